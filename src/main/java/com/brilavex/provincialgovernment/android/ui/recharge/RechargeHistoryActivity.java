/*
 * Lists the user's recharge records in pages of 30, fetched through updateUserInfo with a JSON
 * body whose method is qryRechargemx and whose content holds phone, page number and page size.
 * loadHistory serves the first load and pull-to-refresh and replaces the list, while loadMore,
 * driven by the adapter's load-more listener, appends to it. Both pre-increment the shared page
 * counter before building the request, so refresh must reset it to 0 first. The records list
 * handed to the adapter is the one loadHistory rewrites in place.
 */
package com.brilavex.provincialgovernment.android.ui.recharge;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.NetworkErrorObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.adapter.PayHistoryRVAdapter;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityRechargeHistoryBinding;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RechargeHistoryActivity extends BaseActivity<ActivityRechargeHistoryBinding> {
    private PayHistoryRVAdapter adapter;
    private ArrayList<BaseBean.ContentBean> records;
    /**
     * Number of the last page requested, 0 meaning none yet. Because requests send ++page, the
     * first load asks for page 1 and the next load-more for page 2.
     */
    int page = 0;
    /**
     * Sent as page_recnum in every request.
     */
    int pageSize = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        showContent();
        initList();
        loadHistory();
        setTitle("充值记录");

        contentBinding.refreshLayout.setOnRefreshListener(this::refresh);
    }

    private void refresh() {
        // Resetting to 0 makes loadHistory's ++page ask for page 1 again, e.g. after three pages
        // the counter goes 3 to 0 to 1.
        page = 0;
        loadHistory();
    }

    private void loadHistory() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method","qryRechargemx");
        JsonObject object = new JsonObject();
        object.addProperty("phone",AppConfig.getPhone());
        object.addProperty("req_page",++page);
        object.addProperty("page_recnum",pageSize);
        jsonObject.add("content",object);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RetrofitClient.getService().updateUserInfo(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetworkErrorObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean rechargeBean) {
                        handleBean(rechargeBean);
                    }

                    public void handleBean(BaseBean rechargeBean) {
                        // Only rtn 0 changes the list. clear then addAll swaps in the new page, so
                        // a refresh drops earlier pages instead of showing them twice; any other
                        // rtn leaves the list and the counter as they are.
                        if (rechargeBean.rtn == 0) {
                            records.clear();
                            records.addAll(rechargeBean.mx);
                            adapter.notifyDataSetChanged();
                            // hasPage keeps load-more going; otherwise the adapter is told the end
                            // of the data has been reached.
                            if (rechargeBean.hasPage){
                                adapter.loadMoreComplete();
                            }else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The spinner is turned on here, so both the first load and a manual
                        // refresh show it, and onComplete turns it off.
                        addDisposable(d);
                        contentBinding.refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onComplete() {
                        contentBinding.refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Must run before loadHistory, because the response handler writes to records and notifies
     * adapter.
     */
    private void initList() {
        records = new ArrayList<>();

        RecyclerView recyclerView = contentBinding.recycler;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayHistoryRVAdapter(R.layout.item_pay_history,records);
        recyclerView.setAdapter(adapter);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_no_health);
        // The image is shown by the adapter while records is empty.
        adapter.setEmptyView(imageView);

        // Scrolling to the end of this RecyclerView calls loadMore.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
    }

    /**
     * Sends the same request as loadHistory but appends the returned page, and leaves the refresh
     * spinner alone. A failed page is asked for again on the next load-more.
     */
    private void loadMore() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method","qryRechargemx");
        JsonObject object = new JsonObject();
        object.addProperty("phone",AppConfig.getPhone());
        object.addProperty("req_page",++page);
        object.addProperty("page_recnum",pageSize);
        jsonObject.add("content",object);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RetrofitClient.getService().updateUserInfo(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NetworkErrorObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean rechargeBean) {
                        handleBean(rechargeBean);
                    }

                    public void handleBean(BaseBean rechargeBean) {
                        if (rechargeBean.rtn == 0) {
                            // addData puts the page after the rows already shown, unlike the
                            // clear-and-add in loadHistory.
                            adapter.addData(rechargeBean.mx);
                            adapter.notifyDataSetChanged();
                            if (rechargeBean.hasPage){
                                adapter.loadMoreComplete();
                            }else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // Undoes this call's ++page, e.g. 2 back to 1, so the next load-more
                            // sends page 2 again.
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network failures roll the counter back the same way as a non-zero rtn.
                        page--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
