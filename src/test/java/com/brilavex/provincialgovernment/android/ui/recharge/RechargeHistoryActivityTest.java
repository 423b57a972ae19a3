/*
 * Robolectric tests for the recharge history screen, run against the local server that
 * TestSupport.server() returns. setUp points both AppConfig.currentBaseUrl and
 * RetrofitUrlManager's global domain at AppConfig.serverHost. open stores the phone, builds the
 * activity and waits for the first qryRechargemx request to be recorded and the refresh spinner to
 * stop. page() reads back which page the screen last asked for, so each test can check both the
 * adapter's rows and the request behind them.
 */
package com.brilavex.provincialgovernment.android.ui.recharge;

import static com.brilavex.provincialgovernment.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.TestSupport;
import com.brilavex.provincialgovernment.android.adapter.PayHistoryRVAdapter;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.view.MRefreshLayout;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeHistoryActivityTest {

    private StandInServer server;
    /**
     * Set only by open and destroyed in tearDown, so every test has to call open before it ends.
     */
    private ActivityController<RechargeHistoryActivity> history;
    private RecyclerView list;
    private PayHistoryRVAdapter adapter;

    @Before
    public void setUp() {
        server = TestSupport.server();
        AppConfig.currentBaseUrl = AppConfig.serverHost;
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);
    }

    @After
    public void tearDown() {
        history.destroy();
    }

    private void open(String phone) {
        // Written before the activity is built so the screen's first load is for this phone.
        SPUtils.getInstance().put(AppConfig.phoneKey, phone);
        history = Robolectric.buildActivity(RechargeHistoryActivity.class).setup();
        list = history.get().findViewById(R.id.recycler);
        adapter = (PayHistoryRVAdapter) list.getAdapter();
        // The spinner check is needed because a request is recorded before its answer reaches the
        // adapter, so waiting on the request alone could read an empty list.
        await(() -> server.last("qryRechargemx") != null && !((MRefreshLayout) list.getParent()).isRefreshing());
    }

    private int page() {
        // Reads req_page from the content object of the last qryRechargemx body; it throws if no
        // such request has been recorded yet.
        return server.last("qryRechargemx").getAsJsonObject("content").get("req_page").getAsInt();
    }

    /**
     * A finished pull calls the layout's listener at the end of an animation that runs only when
     * views are drawn, which Robolectric does not do; so call that listener as the pull would.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, so getDeclaredField throws
        // NoSuchFieldException if the library names it otherwise.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void pagesOfThirtyLoadMoreUntilTheEndAndPullRefreshes() throws Exception {
        open("13800000001");
        assertEquals(30, adapter.getData().size());
        assertEquals(30, server.last("qryRechargemx").getAsJsonObject("content").get("page_recnum").getAsInt());
        // Advancing the main looper's clock lets posted layout work run, so the list has child
        // views to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView first = list.getChildAt(0).findViewById(R.id.tv_money);
        assertEquals("100.00元", first.getText().toString());
        // Scrolling to the end asks for page 2, the last one (35 seeded top-ups); a failed try is
        // tapped to ask for the same page again.
        RetrofitUrlManager.getInstance().setGlobalDomain("http://127.0.0.1:1");
        // With the domain on port 1 the load-more request is refused, which puts the module in
        // Fail.
        list.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // Restored before the tap so the retry reaches the server.
        RetrofitUrlManager.getInstance().setGlobalDomain(AppConfig.serverHost);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last child is the load-more footer, which retries the same page when tapped in Fail.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // 30 rows from page 1 plus the 5 left on page 2 make 35.
        await(() -> adapter.getData().size() == 35);
        assertEquals(2, page());
        // End, because page 2 held the last 5 of the 35 seeded top-ups.
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        // A pull (made at the top) replaces the list with page 1.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull((SwipeRefreshLayout) list.getParent());
        // The size falls back to 30, so page 1 replaced the rows instead of being added to them.
        await(() -> adapter.getData().size() == 30);
        assertEquals(1, page());
        // Complete rather than End, as page 2 remains after a fresh page 1.
        assertEquals(LoadMoreStatus.Complete, adapter.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void noTopUpsShowsTheEmptyView() {
        // This account has no seeded top-ups.
        open("13800000003");
        assertEquals(0, adapter.getData().size());
        assertTrue(adapter.getEmptyLayout().getChildAt(0) instanceof ImageView);
        assertTrue(adapter.getEmptyLayout().isShown());
    }
}
