/*
 * Robolectric tests for the nutrition profile flow. PersonalDataActivity lists the profile from
 * verify_health. EditPersonalDataActivity gathers sex, height, weight, birth month and activity
 * level in two steps. SelectDiseaseActivity picks diseases and saves through add_health. Screens
 * are chained by passing the intent one screen started to open() for the next. Each screen opened
 * this way is recorded and destroyed in tearDown.
 */
package com.brilavex.provincialgovernment.android.ui.nutrition;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static com.brilavex.provincialgovernment.android.TestSupport.idle;
import static com.brilavex.provincialgovernment.android.TestSupport.started;
import static com.brilavex.provincialgovernment.android.TestSupport.text;
import static com.brilavex.provincialgovernment.android.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.bean.DiseaseBean;
import com.brilavex.provincialgovernment.android.bean.HealthBean;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;
import com.brilavex.provincialgovernment.android.ui.set.SetActivity;
import com.brilavex.provincialgovernment.android.ui.web.dsbridge.DWebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NutritionTest {

    /** The rows of 13800000001's seeded profile. */
    private static final String[] SEEDED = {"性别=男", "出生日期=199001", "身高=170  CM", "体重=60  Kg", "活动水平=中", "健康状态=高血压"};
    private StandInServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        // as a login leaves it: the canteen's server and the session id
        AppConfig.currentBaseUrl = StandInServer.BASE;
        RetrofitUrlManager.getInstance().setGlobalDomain(StandInServer.BASE);
        SPUtils.getInstance().put(AppConfig.idKey, "S10001");
    }

    /** Closes the screens, so their bus subscriptions end with the test. */
    @After
    public void tearDown() {
        opened.forEach(ActivityController::destroy);
    }

    /**
     * Records the controller before returning, so tearDown also destroys screens a test never
     * closes; a null intent is accepted.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The profile rows on screen, as "title=content". */
    private static List<String> rows(Activity a) {
        ViewGroup c = a.findViewById(R.id.container);
        // The list is the last child of the container; getChildCount counts only laid-out rows.
        RecyclerView list = (RecyclerView) c.getChildAt(c.getChildCount() - 1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows with a title view are collected, so the footer is skipped.
            if (row.findViewById(R.id.title) != null) {
                out.add(label(row, R.id.title) + "=" + label(row, R.id.text));
            }
        }
        return out;
    }

    private static String label(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void awaitRows(Activity a, String... expected) {
        // Polls until the rows match exactly and in order.
        await(() -> rows(a).equals(Arrays.asList(expected)));
    }

    /** Drags a ruler by dx pixels to the left (a positive dx raises the value). */
    private static void drag(Activity a, int id, float dx) {
        View ruler = a.findViewById(id);
        // Presses at x=5000 and moves to 5000-dx. In editFormTakesTwoSteps, 40 px raises the
        // height from 170 to 175, and -16 px lowers the weight from 60 to 58.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5000, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000 - dx, 10, 0));
    }

    private static HealthBean submit(EditPersonalDataActivity edit) {
        edit.findViewById(R.id.btn_submit).performClick();
        // started() takes the next intent, which must target SelectDiseaseActivity, and its "bean"
        // extra holds what the form built.
        return (HealthBean) started(edit, SelectDiseaseActivity.class).getSerializableExtra("bean");
    }

    private static boolean chosen(RecyclerView grid, int i) {
        // Index i is the grid's i-th laid-out child; with all rows on screen, that is its
        // position.
        return ((CheckBox) grid.getChildAt(i).findViewById(R.id.cb_disease)).isChecked();
    }

    private PersonalDataActivity openProfile() {
        PersonalDataActivity profile = open(PersonalDataActivity.class, null);
        awaitRows(profile, SEEDED);
        return profile;
    }

    @Test
    public void viewListsTheProfileAndItsFooterOpensTheEditForm() {
        SetActivity set = open(SetActivity.class, null);
        set.findViewById(R.id.personal_data_text).performClick();
        PersonalDataActivity profile = open(PersonalDataActivity.class, started(set, PersonalDataActivity.class));
        awaitRows(profile, SEEDED);
        // The load request body is exactly the session id set in setUp.
        assertEquals("{\"id\":\"S10001\"}", server.last("/nutrition/api/verify_health").toString());

        profile.findViewById(R.id.btn).performClick();
        // The footer hands the loaded profile on as "data"; a form opened this way starts from it.
        HealthBean data = (HealthBean) started(profile, EditPersonalDataActivity.class).getSerializableExtra("data");
        assertEquals("170", data.height);
        assertEquals("1", data.disease.get(0).state);
    }

    @Test
    public void rowTextsFollowSexActivityLevelAndHealthState() {
        PersonalDataActivity profile = openProfile();
        // Edits the profile the server keeps for 13800000001. Posting Message(5) on RxBus then
        // makes the open screen reload it.
        JsonObject health = server.user("13800000001").getAsJsonObject("health");
        health.addProperty("sex", "1");
        health.addProperty("actLevel", "1");
        health.addProperty("healthdesc", "");
        RxBus.getInstance().post(new Message(5));
        // sex "1" and actLevel "1" change those two rows' texts, and an empty healthdesc removes
        // the health row.
        awaitRows(profile, "性别=女", "出生日期=199001", "身高=170  CM", "体重=60  Kg", "活动水平=轻");
        // actLevel "3" gives a third level text, and a non-empty healthdesc brings the health row
        // back.
        health.addProperty("actLevel", "3");
        health.addProperty("healthdesc", "痛风");
        RxBus.getInstance().post(new Message(5));
        awaitRows(profile, "性别=女", "出生日期=199001", "身高=170  CM", "体重=60  Kg", "活动水平=重", "健康状态=痛风");
    }

    @Test
    public void replyCodesOpenTheirScreens() {
        // 10003: an unknown session goes back to login, on loading and on saving
        SPUtils.getInstance().put(AppConfig.idKey, "S404");
        PersonalDataActivity gone = open(PersonalDataActivity.class, null);
        await(gone::isFinishing);
        started(gone, LoginActivity.class);
        // The toast is posted through the looper, so it is idled before being read.
        idle();
        assertEquals("登录已失效，请重新登录", toast());

        // An edit form opened without data still submits a bean, so saving under S404 can be tried
        // without a profile.
        SelectDiseaseActivity diseases = open(SelectDiseaseActivity.class, new Intent().putExtra("bean", submit(open(EditPersonalDataActivity.class, null))));
        diseases.findViewById(R.id.btn_next).performClick();
        await(diseases::isFinishing);
        started(diseases, LoginActivity.class);
        idle();
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void networkErrorOffersRetry() {
        // Port 1 refuses the connection, so the load fails as a network error.
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:1");
        PersonalDataActivity profile = open(PersonalDataActivity.class, null);
        View retry = profile.findViewById(R.id.ll_error_refresh);
        await(() -> retry.getVisibility() == View.VISIBLE);
        idle();
        assertEquals("请检查网络连接", toast());

        // With the server reachable again, the retry view reloads the same seeded rows.
        RetrofitUrlManager.getInstance().setGlobalDomain(StandInServer.BASE);
        retry.performClick();
        awaitRows(profile, SEEDED);
    }

    @Test
    public void agreementLoadsFromTheCanteenAndNeedsTheBoxTicked() {
        // S10002's profile load does not show rows; the screen finishes and opens
        // UserAgreementActivity.
        SPUtils.getInstance().put(AppConfig.idKey, "S10002");
        PersonalDataActivity profile = open(PersonalDataActivity.class, null);
        await(profile::isFinishing);
        UserAgreementActivity agreement = open(UserAgreementActivity.class, started(profile, UserAgreementActivity.class));
        // The agreement page is loaded from the canteen's base URL plus AppConfig.agreementPath.
        assertEquals(StandInServer.BASE + AppConfig.agreementPath, ((DWebView) agreement.findViewById(R.id.web_view)).getUrl());

        agreement.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("请先勾选协议再进行下一步", toast());
        // Without the tick no screen starts.
        assertNull(shadowOf(agreement).getNextStartedActivity());

        ((CheckBox) agreement.findViewById(R.id.check_box)).setChecked(true);
        agreement.findViewById(R.id.btn_ok).performClick();
        // No "data" extra: the form opened after the agreement starts a new profile.
        assertFalse(started(agreement, EditPersonalDataActivity.class).hasExtra("data"));
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void editFormTakesTwoStepsAndHandsTheProfileOn() {
        EditPersonalDataActivity edit = open(EditPersonalDataActivity.class, null);
        // Without data the form starts at 170 CM and 60 Kg.
        assertEquals("您的身高  170  CM", text(edit, R.id.tv_height));
        assertEquals("您的体重  60  Kg", text(edit, R.id.tv_weight));
        edit.findViewById(R.id.data_rb_woman).performClick();
        drag(edit, R.id.ruler_height, 40);
        drag(edit, R.id.ruler_weight, -16);
        assertEquals("您的身高  175  CM", text(edit, R.id.tv_height));
        assertEquals("您的体重  58  Kg", text(edit, R.id.tv_weight));

        View first = edit.findViewById(R.id.ll_first_step);
        View second = edit.findViewById(R.id.ll_second_step);
        edit.findViewById(R.id.btn_next).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        // Back on the second step returns to the first step instead of finishing the screen.
        edit.onBackPressed();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        assertFalse(edit.isFinishing());

        edit.findViewById(R.id.btn_next).performClick();
        ((DatePicker) edit.findViewById(R.id.date_picker)).updateDate(1985, 5, 20);
        edit.findViewById(R.id.data_motion_weight).performClick();
        HealthBean bean = submit(edit);
        // Worked result: the session id, sex "1" for the woman button, June 1985, 175, 58, and
        // actLevel "3" from data_motion_weight.
        assertEquals("S10001/1/198506/175/58/3", bean.id + "/" + bean.sex + "/" + bean.birthday + "/" + bean.height + "/" + bean.weight + "/" + bean.actLevel);
        // The birth month stays between 100 and 3 years ago.
        DatePicker picker = edit.findViewById(R.id.date_picker);
        SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -3);
        // A year in the future is pulled back to the month three years before today.
        picker.updateDate(2100, 0, 1);
        assertEquals(month.format(limit.getTime()), submit(edit).birthday);
        limit.add(Calendar.YEAR, -97);
        // A year long past is raised to the month one hundred years back, that is, 3 + 97.
        picker.updateDate(1800, 0, 1);
        assertEquals(month.format(limit.getTime()), submit(edit).birthday);
    }

    @Test
    public void aShorterListFromTheServerIsShownAsItComes() {
        JsonArray list = server.diseases();
        // Keeps only the server's first disease and renames it, to show the grid uses the list as
        // the server sends it.
        while (list.size() > 1) {
            list.remove(1);
        }
        list.get(0).getAsJsonObject().addProperty("msg", "高血压 1级");
        HealthBean bean = new HealthBean();
        bean.disease = new ArrayList<>();
        // The bean marks codes 1 and 9. With one row on offer, one checked row is expected, and
        // code 9 gets no row.
        for (String code : new String[]{"1", "9"}) {
            DiseaseBean d = new DiseaseBean();
            d.code = code;
            d.state = "1";
            bean.disease.add(d);
        }
        RecyclerView grid = open(SelectDiseaseActivity.class, new Intent().putExtra("bean", bean)).findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() == 1 && chosen(grid, 0));
        assertEquals("高血压 1级", ((CheckBox) grid.getChildAt(0).findViewById(R.id.cb_disease)).getText().toString());
    }

    @Test
    public void diseasesAreSavedAndTheProfileShowsThem() {
        PersonalDataActivity profile = openProfile();
        profile.findViewById(R.id.btn).performClick();
        EditPersonalDataActivity edit = open(EditPersonalDataActivity.class, started(profile, EditPersonalDataActivity.class));
        // Dragging 40 px lifts the weight from 60 to 65, the value the profile shows after saving.
        drag(edit, R.id.ruler_weight, 40);
        edit.findViewById(R.id.btn_next).performClick();
        SelectDiseaseActivity diseases = open(SelectDiseaseActivity.class, new Intent().putExtra("bean", submit(edit)));
        RecyclerView grid = diseases.findViewById(R.id.recycler_view);
        // The grid has the server's five disease rows.
        await(() -> grid.getChildCount() == 5);
        // the profile's choice is kept; taps toggle
        assertTrue(chosen(grid, 0));
        assertFalse(chosen(grid, 1));
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        grid.getChildAt(3).performClick();
        // Each tap toggles its box: row 0 turns off, rows 1 and 3 turn on.
        await(() -> !chosen(grid, 0) && chosen(grid, 1) && chosen(grid, 3));

        diseases.findViewById(R.id.btn_next).performClick();
        await(diseases::isFinishing);
        idle();
        assertEquals("保存成功", toast());
        // Saving finishes both the disease screen and the edit form behind it.
        assertTrue(edit.isFinishing());
        assertEquals("S10001", server.last("/nutrition/api/add_health").get("id").getAsString());
        // the profile's own entry is sent once, in the on-screen list
        assertEquals(5, server.last("/nutrition/api/add_health").getAsJsonArray("disease").size());
        // The health row lists rows 1 and 3, joined in grid order, and the weight shows 65.
        awaitRows(profile, "性别=男", "出生日期=199001", "身高=170  CM", "体重=65  Kg", "活动水平=中", "健康状态=糖尿病、痛风");
    }
}
