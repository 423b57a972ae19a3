package com.brilavex.provincialgovernment.android.ui.recharge;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static com.brilavex.provincialgovernment.android.TestSupport.awaitToast;
import static com.brilavex.provincialgovernment.android.TestSupport.idle;
import static com.brilavex.provincialgovernment.android.TestSupport.message;
import static com.brilavex.provincialgovernment.android.TestSupport.started;
import static com.brilavex.provincialgovernment.android.TestSupport.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.bean.RechargePayBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RechargePayActivityTest {

    /**
     * Request paths whose last posted bodies the tests read through server.last.
     */
    private static final String ORDER = "/WisDining/trade/orderpreapp.do";
    private static final String QUERY = "/WisDining/trade/paymentQuery.do";
    private StandInServer server;
    private Activity pay;
    /** Destroyed after each test, so no earlier screen still listens on the RxBus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        AppConfig.currentBaseUrl = AppConfig.serverHost;
        // Cleared so the WeChat test can see the screen fill it in after an order.
        AppConfig.wechatAppId = "";
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);
        // Default account for tests such as hubOpensPayAndHistory that never call open.
        SPUtils.getInstance().put(AppConfig.phoneKey, "13800000001");
    }

    @After
    public void tearDown() {
        opened.forEach(ActivityController::destroy);
    }

    private Activity launch(Class<? extends Activity> screen) {
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<?> c = Robolectric.buildActivity(screen).setup();
        opened.add(c);
        return (Activity) c.get();
    }

    /** Opens the pay screen and waits until the channels are loaded (or the error view is up). */
    private void open(String phone) {
        SPUtils.getInstance().put(AppConfig.phoneKey, phone);
        pay = launch(RechargePayActivity.class);
        // isShown is false both when the channels have loaded and when the error view has replaced
        // the progress bar, so this returns in either case.
        await(() -> !pay.findViewById(R.id.ll_progress_bar).isShown());
        // The fake clock starts near 0, which the pay button's double-tap guard would swallow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RadioButton radio(int id) {
        return pay.findViewById(id);
    }

    /** Taps the pay button and waits for the order request. */
    private JsonObject payNow() {
        pay.findViewById(R.id.recharge_go).performClick();
        // Waits only for the request to be recorded, not for its answer.
        await(() -> server.last(ORDER) != null);
        return server.last(ORDER);
    }

    private AlertDialog awaitDialog(String title) {
        // The title is read from appcompat's alertTitle view; matching it keeps an older dialog
        // that is still the latest from ending the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void hubOpensPayAndHistory() {
        Activity hub = launch(RechargeActivity.class);
        hub.findViewById(R.id.recharge_pay).performClick();
        started(hub, RechargePayActivity.class);
        hub.findViewById(R.id.recharge_history).performClick();
        started(hub, RechargeHistoryActivity.class);
    }

    @Test
    public void channelsFollowTheAccountAndPreselectCcbThenAlipayThenWeChat() {
        open("13800000001");
        assertTrue(radio(R.id.recharge_ccb).isShown() && radio(R.id.recharge_ali).isShown() && radio(R.id.recharge_wx).isShown());
        assertTrue(radio(R.id.recharge_ccb).isChecked());
        // This account has no CCB channel, so Alipay is checked instead; open can be called again
        // in one test because each screen goes into opened.
        open("13800000003");
        assertFalse(radio(R.id.recharge_ccb).isShown());
        assertTrue(radio(R.id.recharge_ali).isChecked());
        // Removing alipay from the server's copy of the account leaves only WeChat for the next
        // open.
        server.user("13800000003").getAsJsonObject("pay").remove("alipay");
        open("13800000003");
        assertFalse(radio(R.id.recharge_ali).isShown());
        assertTrue(radio(R.id.recharge_wx).isChecked());
    }

    @Test
    public void noChannelDisablesPay() {
        open("13800000002");
        // This account has no pay channel at all.
        awaitToast("您还没有充值权限");
        assertFalse(pay.findViewById(R.id.recharge_go).isEnabled());
        assertFalse(radio(R.id.recharge_ccb).isShown() || radio(R.id.recharge_ali).isShown() || radio(R.id.recharge_wx).isShown());
    }

    @Test
    public void networkErrorAndRefusalShowTheErrorViewAndRetryAsksAgain() {
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:1");
        // The error text is checked only after open has waited out the progress view.
        open("13900000009");
        TextView error = pay.findViewById(R.id.text_err);
        assertEquals("网络连接失败，点击空白处刷新", error.getText().toString());
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);
        pay.findViewById(R.id.ll_error_refresh).performClick();
        // The server refuses this account as an expired login, so the retry shows the second error
        // text.
        await(() -> "登录已失效，请重新登录".equals(error.getText().toString()));
        // Each retry reads the stored phone again, so switching it here makes the next try
        // succeed.
        SPUtils.getInstance().put(AppConfig.phoneKey, "13800000001");
        pay.findViewById(R.id.ll_error_refresh).performClick();
        await(() -> pay.findViewById(R.id.recharge_go).isShown());
        assertTrue(radio(R.id.recharge_ccb).isChecked());
    }

    /** yyyyMMddHHmmss of the moment of the tap, then the given account or phone. */
    private static void assertOrderNo(String owner, JsonObject order) throws ParseException {
        String no = order.get("term_order_no").getAsString();
        // Everything after the 14 date digits is the owner: an order number that ends in "A10001"
        // passes for owner "A10001".
        assertEquals(owner, no.substring(14));
        long at = new SimpleDateFormat("yyyyMMddHHmmss").parse(no.substring(0, 14)).getTime();
        // The parsed time must be within one minute of System.currentTimeMillis().
        assertTrue(Math.abs(System.currentTimeMillis() - at) < 60_000);
    }

    private static TextView preset(RecyclerView presets, int i) {
        // Child views exist only after layout, which open's idle has already run.
        return presets.getChildAt(i).findViewById(R.id.tv_money);
    }

    @Test
    public void presetTapClearsTheCustomAmountAndZeroIsRefused() throws ParseException {
        open("13800000001");
        RecyclerView presets = pay.findViewById(R.id.recharge_pay_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) presets.getAdapter();
        EditText custom = pay.findViewById(R.id.text);
        for (int i = 0; i < 4; i++) {
            // The four presets read 50, 100, 150 and 200 元.
            assertEquals((50 + 50 * i) + "元", preset(presets, i).getText().toString());
        }
        assertTrue(((RechargePayBean) adapter.getItem(0)).check);
        custom.setText("300");
        // Typing a custom amount unchecks every preset, which the loop checks after the idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 4; i++) {
            assertFalse(((RechargePayBean) adapter.getItem(i)).check);
        }
        // Preset 1 is 100元; tapping it empties the custom field and checks that preset.
        preset(presets, 1).performClick();
        assertEquals("", custom.getText().toString());
        assertTrue(((RechargePayBean) adapter.getItem(1)).check);
        // The phone ends the order number while no account is stored; the fee goes in fen.
        JsonObject order = payNow();
        // CCB is preselected for this account, and it is sent as pay_type 7.
        assertEquals("7", order.get("pay_type").getAsString());
        // 100 yuan is 100 × 100 = 10000 fen.
        assertEquals("10000", order.get("deal_fee").getAsString());
        assertOrderNo("13800000001", order);
        awaitToast("未检测到建行支付（本机无建设银行App），订单未支付");
        // With no CCB app the order stays unpaid and no result query is sent.
        assertNull(server.last(QUERY));
        custom.setText("0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pay.findViewById(R.id.recharge_go).performClick();
        // An amount of 0 is refused with this toast after the pay tap.
        awaitToast("请输入有效金额后进行支付");
    }

    @Test
    public void customAmountIsSentInFenUnderTheStoredAccount() throws ParseException {
        // With an account stored, the order number ends with it instead of the phone.
        SPUtils.getInstance().put(AppConfig.accountKey, "A10001");
        open("13800000001");
        ((EditText) pay.findViewById(R.id.text)).setText("300");
        JsonObject order = payNow();
        // 300 yuan becomes 30000 fen.
        assertEquals("30000", order.get("deal_fee").getAsString());
        assertOrderNo("A10001", order);
    }

    @Test
    public void alipayOrderGoesToTheAlipaySdk() {
        open("13800000001");
        radio(R.id.recharge_ali).setChecked(true);
        // Alipay is sent as pay_type 1.
        assertEquals("1", payNow().get("pay_type").getAsString());
        // The served SDK refuses a payV2 within 3 s of its last one (the fake clock is under 3 s):
        // any answer but 9000 is only logged, and no result is asked for.
        await(() -> ShadowLog.getLogsForTag("PgLog").stream().anyMatch(l -> l.msg.equals("resultStatus = 5000")));
        assertNull(server.last(QUERY));
    }

    @Test
    public void refusedOrderShowsTheServerError() {
        open("13800000001");
        // Changed after the screen has loaded, so the channels are still shown but the order
        // request is refused.
        server.user("13800000001").getAsJsonObject("pay").addProperty("lzf", "0");
        payNow();
        assertEquals("您没有该支付方式的权限", message(awaitDialog("您没有该支付方式的权限")));
    }

    @Test
    public void weChatResultShowsUnpaidThenPaidWithTheAmount() {
        open("13800000001");
        radio(R.id.recharge_wx).setChecked(true);
        JsonObject order = payNow();
        // WeChat is sent as pay_type 0.
        assertEquals("0", order.get("pay_type").getAsString());
        String no = order.get("term_order_no").getAsString();
        AlertDialog missing = awaitDialog("微信未安装");
        assertEquals("请安装微信后再进行微信支付", message(missing));
        // The order answer fills in the WeChat app id that setUp cleared.
        assertEquals("wx5f0000000000c0de", AppConfig.wechatAppId);
        missing.dismiss();
        // A cancelled payment (-2) asks nothing; a finished one asks the server for the result.
        weChatAnswers(-2);
        assertNull(server.last(QUERY));
        weChatAnswers(0);
        // The order is not yet marked paid, so the query reports it unpaid.
        assertEquals("错误信息：订单未支付", message(awaitDialog("支付失败")));
        assertEquals(no, server.last(QUERY).get("term_order_no").getAsString());
        // Once the server marks the order paid, the next query reports success.
        server.markPaid(no);
        weChatAnswers(0);
        AlertDialog paid = awaitDialog("支付成功");
        // 50.0 is preset 0, the amount checked when the screen opens.
        assertEquals("支付金额：50.0 元\n\n余额充值一般五分钟内到账，请稍后在“我的余额”中查询。", message(paid));
        paid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's OK button finishes the pay screen.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void resultQueryNetworkErrorOffersRetry() {
        open("13800000001");
        radio(R.id.recharge_wx).setChecked(true);
        payNow();
        awaitDialog("微信未安装").dismiss();
        // The result query fails, while the order itself was already placed.
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:1");
        weChatAnswers(0);
        AlertDialog failed = awaitDialog("网络发生错误");
        assertEquals("支付结果查询失败", message(failed));
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);
        // The retry goes to the restored server, where the order is still unpaid.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog("支付失败");
    }
}
