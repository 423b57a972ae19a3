/*
 * Shows the stored health profile as title and content rows and opens EditPersonalDataActivity
 * from a footer button. loadHealthData posts the saved user id to verifyHealth and, depending on
 * the response code, fills the rows, sends the user to the agreement or login screen, or shows the
 * message. initList creates the rows and their adapter, which must exist before any response
 * arrives. The healthData field holds the last successful result and is what the edit screen
 * receives. A bus message with code 5, or a retry from the error view, reloads the data.
 */
package com.brilavex.provincialgovernment.android.ui.nutrition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.NetworkErrorObserver;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.adapter.PersonalDataRVAdapter;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.HealthBean;
import com.brilavex.provincialgovernment.android.bean.NutritionBaseBean;
import com.brilavex.provincialgovernment.android.bean.TitleContentBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityPersonalDataBinding;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalDataActivity extends BaseActivity<ActivityPersonalDataBinding> {
    /**
     * Rows 0 to 4 are fixed by initList and filled by position; row 5 exists only while a health
     * description is present.
     */
    private ArrayList<TitleContentBean> items;
    private PersonalDataRVAdapter adapter;

    /**
     * Null until the first successful load; the edit screen then falls back to its default values.
     */
    private HealthBean healthData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        setTitle("个人资料");
        //初始化列表
        initList();
        showContent();
        //加载数据
        loadHealthData();

        //注册RxBus
        RxBus.getInstance().toObservable(Message.class)
                            .subscribe(new NetworkErrorObserver<Message>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    addDisposable(d);
                                }

                                @Override
                                public void onNext(Message message) {
                                    // Only code 5 triggers a reload; every other bus message is
                                    // ignored.
                                    if (message.code == 5) {
                                        //重新加载数据
                                        loadHealthData();
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

    }

    @Override
    protected void onRetry() {
        // Switches back from the error view before reloading, because onError shows that view
        // again on failure.
        super.onRetry();
        showContent();
        loadHealthData();
    }


    private void loadHealthData() {
        // A fresh HealthBean carrying the stored id is serialized with Gson as the request body.
        HealthBean h = new HealthBean();
        h.id = SPUtils.getInstance().getString(AppConfig.idKey);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(h));

        RetrofitClient.getService().verifyHealth(body)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new ProgressObserver<NutritionBaseBean>(this) {
                          @Override
                          public void onSubscribe(Disposable d) {
                              addDisposable(d);
                          }

                          @Override
                          public void onNext(NutritionBaseBean value) {
                              // 10000 fills the rows, 10002 opens the user agreement, 10003
                              // returns to login, and any other code only shows the message.
                              if (value.code == 10000) {
                                  //返回的数据
                                  healthData = new Gson().fromJson(new Gson().toJson(value.data), HealthBean.class);

                                  //设置性别、出生日期等文本
                                  items.get(0).content = healthData.sex.equals("0") ? "男" : "女";
                                  items.get(1).content = healthData.birthday;
                                  items.get(2).content = healthData.height + "  CM";
                                  items.get(3).content = healthData.weight + "  Kg";
                                  items.get(4).content = healthData.actLevel.equals("1") ? "轻" : healthData.actLevel.equals("2") ? "中" : "重";
                                  //判断是否有健康状态
                                  if (!StringUtils.isEmpty(healthData.healthdesc)) {
                                      // Adds the row only when the list still has five entries, so
                                      // repeated loads reuse one row; an empty description removes
                                      // it again.
                                      if (items.size() == 5)
                                          items.add(new TitleContentBean("健康状态"));
                                      items.get(5).content = healthData.healthdesc;
                                  } else {
                                      if (items.size() == 6) items.remove(5);
                                  }
                                  // The whole list is redrawn, since a row may have been added or
                                  // removed.
                                  adapter.notifyDataSetChanged();

                              } else if (value.code == 10002) {
                                  //前往用户协议填写
                                  startActivity(new Intent(PersonalDataActivity.this, UserAgreementActivity.class));
                                  finish();
                              } else if (value.code == 10003) {
                                  startActivity(new Intent(PersonalDataActivity.this, LoginActivity.class));
                                  // For this and other failure codes, data is read as the message
                                  // string.
                                  ToastUtils.showLong((String) value.data);
                                  finish();
                              } else {
                                  ToastUtils.showLong((String) value.data);
                              }
                          }

                          @Override
                          public void onError(Throwable e) {
                              super.onError(e);
                              // Replaces the list with the error view; its retry action leads to
                              // onRetry.
                              showErrorRefresh();
                          }
                      });
    }

    private void initList() {
        // Insertion order defines the indices that onNext writes by position.
        items = new ArrayList<>();
        items.add(new TitleContentBean("性别"));
        items.add(new TitleContentBean("出生日期"));
        items.add(new TitleContentBean("身高"));
        items.add(new TitleContentBean("体重"));
        items.add(new TitleContentBean("活动水平"));
        contentBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PersonalDataRVAdapter(R.layout.item_personal_data, items);
        contentBinding.recyclerView.setAdapter(adapter);
        View footView = View.inflate(this, R.layout.item_personal_data_foot, null);
        footView.findViewById(R.id.btn).setOnClickListener(this::onEditClick);
        // The footer stays after the rows, so a sixth row is inserted above the button.
        adapter.addFooterView(footView);
    }

    //编辑个人资料
    private void onEditClick(View view) {
        // Passes the last loaded bean, or null before any success.
        startActivity(new Intent(this, EditPersonalDataActivity.class).putExtra("data", healthData));
    }


}
