/*
 * Shows a two-column grid of diseases for the HealthBean passed in the "bean" intent extra, and
 * submits the user's choices together with the rest of that bean. onCreate reads the bean, then
 * initView fills diseaseList from the bean's own disease entries so the grid has something to show
 * while loadDiseases fetches the server list. When that list arrives, each entry's state is copied
 * over by position, and the shared list is replaced in place so the adapter, which holds the same
 * list object, redraws. submitDiseases runs from the next button or from an unhandled server code
 * in loadDiseases. It posts the bean as JSON, and on success it posts Message(5) on RxBus and
 * closes both EditPersonalDataActivity and this screen.
 */
package com.brilavex.provincialgovernment.android.ui.nutrition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.adapter.DiseaseRVAdapter;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.base.MyApp;
import com.brilavex.provincialgovernment.android.bean.DiseaseBean;
import com.brilavex.provincialgovernment.android.bean.HealthBean;
import com.brilavex.provincialgovernment.android.bean.NutritionBaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivitySelectDiseaseBinding;
import com.brilavex.provincialgovernment.android.ui.login.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SelectDiseaseActivity extends BaseActivity<ActivitySelectDiseaseBinding> {

    /**
     * Same list object the adapter receives in initView, so it is only changed with clear and
     * addAll; assigning a new list would leave the grid showing the old one.
     */
    private ArrayList<DiseaseBean> diseaseList ;
    private DiseaseRVAdapter diseaseAdapter ;

    private HealthBean healthBean ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_disease);
        setTitle("个人资料");
        showContent();

        // The extra is cast straight to HealthBean, and its disease list is made non-null so
        // initView's addAll and submitDiseases' clear can run on it.
        healthBean = (HealthBean) getIntent().getSerializableExtra("bean");
        if(healthBean.disease == null) healthBean.disease = new ArrayList<>();

        // initView must come first: it needs the non-null disease list and creates diseaseList and
        // diseaseAdapter, which the loadDiseases callback uses.
        initView();
        loadDiseases();

        contentBinding.nextButton.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        submitDiseases();
    }

    private void submitDiseases() {
        // Replaces the entries the bean arrived with by the on-screen list, then sends the whole
        // bean as JSON.
        healthBean.disease.clear();
        healthBean.disease.addAll(diseaseList);

        // The request body declares UTF-8 JSON and carries the full bean, not just the disease
        // entries.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(healthBean));

        RetrofitClient.getService().addHealthRecord(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the service emits NutritionBaseBean objects.
                        handleResult((NutritionBaseBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // BaseActivity's addDisposable receives the subscription.
                        addDisposable(d);
                    }

                    public void handleResult(NutritionBaseBean bean) {
                        if (bean.code == 10000) {
                            // 提交成功，发送事件，关闭上一页
                            RxBus.getInstance().post(new Message(5));
                            // ActivityUtils.finishActivity(Class) closes the open
                            // EditPersonalDataActivity as well, so the user returns past both
                            // screens.
                            com.blankj.utilcode.util.ActivityUtils.finishActivity(EditPersonalDataActivity.class);
                            finish();
                        } else if(bean.code == 10003){
                            // 未登录
                            startActivity(new Intent(SelectDiseaseActivity.this, LoginActivity.class));
                            finish();
                        }
                        // Runs for every code, so a message is shown even on success; for codes
                        // other than 10000 and 10003 the screen stays open.
                        ToastUtils.showLong(bean.msg); // 提示信息
                    }
                });

    }

    private void loadDiseases() {
        RetrofitClient.getService().getDiseases()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver(this) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NutritionBaseBean) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    public void handleResult(NutritionBaseBean bean) {
                        if(bean.code == 10000) {
                            Gson gson = new Gson();
                            // data comes back untyped, so it is turned back into JSON and parsed
                            // again as a DiseaseBean list.
                            ArrayList<DiseaseBean> list = gson.fromJson(gson.toJson(bean.data), new TypeToken<ArrayList<DiseaseBean>>() {}.getType());
                            // Matches by index, not by searching: a state is copied only where
                            // both lists hold the same code at the same position, up to the
                            // shorter length. For example, local [A(checked), B] against server
                            // [A, C, B] copies A's state, and B's state is lost because index 1
                            // holds C.
                            for(int i=0; i<diseaseList.size() && i<list.size(); i++){
                                if(diseaseList.get(i).code.equals(list.get(i).code)) {
                                    list.get(i).state = diseaseList.get(i).state;
                                }
                            }
                            diseaseList.clear();
                            diseaseList.addAll(list);
                            diseaseAdapter.notifyDataSetChanged();
                            // With no entries, the two texts are hidden and the adapter's empty
                            // view (set in initView) is shown instead.
                            if(diseaseList.size() == 0) {
                                contentBinding.textOne.setVisibility(View.INVISIBLE);
                                contentBinding.textTwo.setVisibility(View.INVISIBLE);
                            }

                        } else if(bean.code == 10002) {
                            // Code 10002 opens the agreement screen and closes this one.
                            startActivity(new Intent(SelectDiseaseActivity.this, UserAgreementActivity.class));
                            finish();
                        } else if(bean.code == 10003){
                            // 未登录
                            startActivity(new Intent(SelectDiseaseActivity.this, LoginActivity.class));
                            ToastUtils.showLong(bean.msg);
                            finish();
                        } else {
                            // Any other code hides the texts and submits immediately, using the
                            // entries currently in diseaseList, which came from the intent bean.
                            contentBinding.textOne.setVisibility(View.INVISIBLE);
                            contentBinding.textTwo.setVisibility(View.INVISIBLE);
                            submitDiseases();
                        }
                    }

                });
    }

    private void initView() {
        diseaseList = new ArrayList<>();
        diseaseList.addAll(healthBean.disease);

        // Grid with two columns.
        contentBinding.recyclerView.setLayoutManager(new GridLayoutManager(MyApp.getContext(), 2));
        diseaseAdapter = new DiseaseRVAdapter(R.layout.item_disease, diseaseList);
        contentBinding.recyclerView.setAdapter(diseaseAdapter);

        // Inflated with no parent; the adapter shows it only while diseaseList is empty.
        View view = View.inflate(MyApp.getContext(), R.layout.view_no_disease, null);
        diseaseAdapter.setEmptyView(view);
    }


}
