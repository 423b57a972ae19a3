/*
 * Shows a sectioned list of privacy controls: three permission rows with their current granted
 * state, a privacy agreement withdrawal row, and an account cancellation row. loadItems rebuilds
 * the list in place on each onResume and on pull-to-refresh, so changes made in system settings
 * show when the user returns. A tap on a content row is routed by its type to the system app
 * settings page, a withdrawal confirmation that wipes stored preferences and exits, or
 * AccountCancellationActivity.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.adapter.PrivacyWithdrawRVAdapter;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.PrivacyWithdrawBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityPrivacyWithdrawBinding;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

public class PrivacyWithdrawActivity extends BaseActivity<ActivityPrivacyWithdrawBinding> {
    /**
     * The adapter holds this same list, so loadItems changes it in place and only needs
     * notifyDataSetChanged; reassigning the field would leave the adapter on the old list.
     */
    private ArrayList<PrivacyWithdrawBean> items;
    private PrivacyWithdrawRVAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_withdraw);
        setTitle("隐私撤回");
        showContent();

        // Created before initRecyclerView hands it to the adapter; it stays empty until onResume
        // calls loadItems.
        items = new ArrayList<PrivacyWithdrawBean>();
        contentBinding.refreshLayout.setOnRefreshListener(() -> loadItems());
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView rv = contentBinding.recyclerView;
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrivacyWithdrawRVAdapter(items);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Header rows are skipped, so content is only read for rows built with a ContentBean.
        if (adapter.getItemViewType(position) != PrivacyWithdrawBean.CONTENT) {
            return;
        }
        switch (items.get(position).content.type) {
            case PrivacyWithdrawBean.ContentBean.competence:
                // Every permission row opens the same system app details page; the user changes
                // the permission there and onResume reloads the states.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",
                                getApplicationContext().getPackageName(),
                                null));
                startActivity(intent);
                break;
            case PrivacyWithdrawBean.ContentBean.privacy:
                // The confirmation dialog is built from this row's own ContentBean.
                showWithdrawDialog(items.get(position).content);
                break;
            case PrivacyWithdrawBean.ContentBean.logout:
                startActivity(new Intent(this, AccountCancellationActivity.class));
                break;
            default:
                break;
        }
    }

    private void showWithdrawDialog(PrivacyWithdrawBean.ContentBean content) {
        new AlertDialog.Builder(this)
                .setTitle(content.text)
                .setMessage(content.description)
                .setPositiveButton("确定撤回", PrivacyWithdrawActivity::withdrawPrivacy)
                .setNegativeButton("关闭", null)
                .show();
    }

    /**
     * clear(true) empties the default SPUtils store with a synchronous commit before
     * AppUtils.exitApp is called.
     */
    private static void withdrawPrivacy(DialogInterface dialog, int which) {
        SPUtils.getInstance().clear(true);
        AppUtils.exitApp();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadItems() {
        // The spinner is set and cleared within this one synchronous call, since the rows are
        // built locally without waiting on anything.
        contentBinding.refreshLayout.setRefreshing(true);
        items.clear();

        items.add(new PrivacyWithdrawBean(PrivacyWithdrawBean.HEAD,
                new PrivacyWithdrawBean.HeadBean("权限设置")));
        // Each permission row captures isGranted when it is built; that snapshot changes only on
        // the next loadItems.
        items.add(new PrivacyWithdrawBean(PrivacyWithdrawBean.CONTENT,
                new PrivacyWithdrawBean.ContentBean(
                        PrivacyWithdrawBean.ContentBean.competence,
                        "允许" + StringUtils.getString(R.string.app_name) + "访问位置信息",
                        "用于快速找到最近的食堂",
                        new RxPermissions(this)
                                .isGranted(Manifest.permission.ACCESS_FINE_LOCATION))));
        items.add(new PrivacyWithdrawBean(PrivacyWithdrawBean.CONTENT,
                new PrivacyWithdrawBean.ContentBean(
                        PrivacyWithdrawBean.ContentBean.competence,
                        "允许" + StringUtils.getString(R.string.app_name) + "使用相机功能",
                        "上传图片等需要使用该权限的相关功能",
                        new RxPermissions(this)
                                .isGranted(Manifest.permission.CAMERA))));
        items.add(new PrivacyWithdrawBean(PrivacyWithdrawBean.CONTENT,
                new PrivacyWithdrawBean.ContentBean(
                        PrivacyWithdrawBean.ContentBean.competence,
                        "允许" + StringUtils.getString(R.string.app_name) + "使用文件存储和访问功能",
                        "上传图片等需要使用该权限的相关功能",
                        new RxPermissions(this)
                                .isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))));

        items.add(new PrivacyWithdrawBean(PrivacyWithdrawBean.HEAD,
                new PrivacyWithdrawBean.HeadBean("隐私协议撤回")));
        // Withdrawal and logout rows use the ContentBean constructor that takes no granted flag.
        items.add(new PrivacyWithdrawBean(PrivacyWithdrawBean.CONTENT,
                new PrivacyWithdrawBean.ContentBean(
                        PrivacyWithdrawBean.ContentBean.privacy,
                        "撤回隐私协议",
                        "如您撤回隐私协议，将无法使用" + StringUtils.getString(R.string.app_name))));

        items.add(new PrivacyWithdrawBean(PrivacyWithdrawBean.HEAD,
                new PrivacyWithdrawBean.HeadBean("账号注销")));
        items.add(new PrivacyWithdrawBean(PrivacyWithdrawBean.CONTENT,
                new PrivacyWithdrawBean.ContentBean(
                        PrivacyWithdrawBean.ContentBean.logout,
                        "账号注销",
                        "")));

        // A full refresh is needed because the whole list was cleared and rebuilt.
        adapter.notifyDataSetChanged();
        contentBinding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here keeps the permission rows current after returning from the settings page
        // or any other screen.
        loadItems();
    }
}
