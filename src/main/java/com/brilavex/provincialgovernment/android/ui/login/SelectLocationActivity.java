/*
 * Shows a canteen picker as a two-column grid built from the list, type, phone and nearest canteen
 * passed in the Intent. The rows are a location row first, then an optional history section for
 * the phone that keeps only canteens still in the list and is saved back to preferences, then an
 * "全部食堂" header followed by every canteen. Tapping a canteen posts a code 11 EventBus message
 * tagged with the type and closes the screen. Tapping the location row requests fine-location
 * permission, and a grant posts code 13 on RxBus. Code 12 location events recompute the nearest
 * canteen and swap it into the location row.
 */
package com.brilavex.provincialgovernment.android.ui.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.adapter.SelectLocationRVAdapter;
import com.brilavex.provincialgovernment.android.net.bus.Message;
import com.brilavex.provincialgovernment.android.net.bus.RxBus;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.QryDiningDnsBean;
import com.brilavex.provincialgovernment.android.bean.SelectLocationBean;
import com.brilavex.provincialgovernment.android.databinding.ActivitySelectLocationBinding;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.ListIterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectLocationActivity extends BaseActivity<ActivitySelectLocationBinding> {

    /**
     * Returned as the tag of the selection message, so the screen that opened the picker can
     * recognise its own result.
     */
    private String type;
    /**
     * The history section is built only when this is non-empty; the register screen passes no
     * phone.
     */
    private String phone;

    /**
     * Backs the adapter and the span lookup alike, so positions in the grid are indexes into this
     * list.
     */
    private ArrayList<SelectLocationBean> items;

    private SelectLocationRVAdapter adapter;
    private QryDiningDnsBean.ContentBean savedLocation;
    private ArrayList<QryDiningDnsBean.ContentBean> dnsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        EventBus.getDefault().register(this);

        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
        savedLocation = (QryDiningDnsBean.ContentBean) getIntent().getSerializableExtra("location");
        // Both extras are Serializable; a missing list falls back to an empty one so item building
        // and the location handler still work.
        dnsList = (ArrayList<QryDiningDnsBean.ContentBean>) getIntent().getSerializableExtra("list");
        if (dnsList == null) dnsList = new ArrayList<>();

        showContent();
        setTitle("食堂选择");
        buildItems(dnsList);
        setupRecycler();
    }

    /**
     * 构建展示的item部分
     */

    private void buildItems(ArrayList<QryDiningDnsBean.ContentBean> list) {
        items = new ArrayList<>();
        ArrayList<QryDiningDnsBean.ContentBean> recentList = new ArrayList<>();

        if (savedLocation != null) {
            // The location row is always the first item; without a nearest canteen it holds a
            // placeholder bean labelled "定位失败".
            items.add(new SelectLocationBean(SelectLocationBean.LOCATION, savedLocation));
        } else {
            items.add(new SelectLocationBean(SelectLocationBean.LOCATION, new QryDiningDnsBean.ContentBean("定位失败", true)));
        }

        if (!StringUtils.isEmpty(phone)) {
            //构建最近访问食堂
            String lastList = SPUtils.getInstance().getString(AppConfig.historyUrlKey + phone, "");
            if (!StringUtils.isEmpty(lastList)) {
                recentList.clear();
                recentList.addAll(new Gson().fromJson(lastList, new TypeToken<ArrayList<QryDiningDnsBean.ContentBean>>() {
                }.getType()));
            }

            //历史访问食堂列表不为空时，过滤后重新保存
            if (recentList.size() != 0) {
                SelectLocationBean recentTitle = new SelectLocationBean(SelectLocationBean.HEAD, "历史访问食堂");
                items.add(recentTitle);

                //遍历去除已删除的食堂
                int keptCount = 0;
                // A ListIterator is used so stale entries can be removed during the loop.
                ListIterator<QryDiningDnsBean.ContentBean> contentBeanListIterator = recentList.listIterator();
                while (contentBeanListIterator.hasNext()) {
                    QryDiningDnsBean.ContentBean bean = contentBeanListIterator.next();
                    QryDiningDnsBean.ContentBean checkLocation = new QryDiningDnsBean.ContentBean();

                    //俩个参数拼接后是否存在或相等 orgId+dnsId
                    boolean isExisted = false;
                    for (QryDiningDnsBean.ContentBean contentBean : list) {
                        // Entries are matched on the orgID+dnsId concatenation, for example
                        // "A"+"7" equals "A7". The displayed row uses the current list's bean,
                        // while the saved history keeps the stored one.
                        if ((bean.orgID + bean.dnsId).equals(contentBean.orgID + contentBean.dnsId)) {
                            checkLocation = contentBean;
                            isExisted = true;
                            break;
                        }
                    }
                    if (isExisted) {
                        items.add(new SelectLocationBean(SelectLocationBean.TEXT, checkLocation));
                        keptCount += 1;
                    } else {
                        // Canteens that are no longer in the list are dropped from recentList, so
                        // they disappear from the saved history as well.
                        contentBeanListIterator.remove();
                    }
                }

                //判断去除食堂后的加载列表是否为空，如果为空又移除标题
                if (keptCount == 0) {
                    // The header is removed again when no history entry survived.
                    items.remove(recentTitle);
                }
                //保存逻辑处理后的列表
                SPUtils.getInstance().put(AppConfig.historyUrlKey + phone, new Gson().toJson(recentList));
            }

        }
        //添加全部食堂
        items.add(new SelectLocationBean(SelectLocationBean.HEAD, "全部食堂"));
        for (QryDiningDnsBean.ContentBean bean : list) {
            items.add(new SelectLocationBean(SelectLocationBean.TEXT, bean));
        }
    }

    /**
     * 初始化列表，食堂项占一列，其余项占整行
     */
    private void setupRecycler() {
        // Two spans let canteen tiles sit two per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        contentBinding.recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SelectLocationRVAdapter(items);
        contentBinding.recyclerView.setAdapter(adapter);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // TEXT items take one span and the location and header rows take both.
                return items.get(position).itemType == SelectLocationBean.TEXT ? 1 : 2;
            }
        });

        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * 点击事件
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Header rows and items without a bean ignore taps.
        if (items.get(position).itemType != SelectLocationBean.HEAD) {
            QryDiningDnsBean.ContentBean bean = items.get(position).bean;
            if (bean == null) {
                return;
            }
            //点击定位项则请求定位权限
            if (bean.location) {
                requestLocation();
            } else {
                // The chosen bean goes back tagged with type, and the screen closes right away.
                EventBus.getDefault().post(new Message(11, type, bean));
                onBackPressed();
            }
        }
    }

    /**
     * 显示定位权限提示框
     *
     * @param showSettings 如果为true 显示设置跳转按钮，如果为false显示重新请求按钮
     */
    private void showPermissionDialog(boolean showSettings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请在设置-应用-" + getApplicationContext().getString(R.string.app_name) + "-权限管理中开启以下权限:\n" +
                        "- 定位\n" +
                        "否则无法正常使用位置功能。");
        // true adds a positive button that opens the app settings; false adds a negative button
        // that asks again.
        if (showSettings) {
            builder.setPositiveButton("应用设置", this::openAppSettings);
        } else {
            builder.setNegativeButton("重新请求", (di, i) -> onRetryPermission(di, i));
        }
        builder.show();
    }

    private void openAppSettings(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        // Opens the system details page for this package in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void onRetryPermission(DialogInterface dialog, int which) {
        requestLocation();
        // The permission request is started again and the dialog is then dismissed.
        dialog.dismiss();
    }

    /**
     * 处理请求定位业务
     **/
    private void requestLocation() {
        // 创建一个RxPermissions
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits one Permission result for the single permission requested.
        addDisposable(
                rxPermission
                        .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(this::onPermissionResult));
    }

    /**
     * 处理定位权限请求结果
     *
     * @param permission 请求结果类
     */
    private void onPermissionResult(Permission permission) throws Exception {
        // A grant is announced on RxBus rather than EventBus.
        if (permission.granted) {
            //定位权限获取成功，显示定位
            RxBus.getInstance().post(new Message(13, true));
        } else if (permission.shouldShowRequestPermissionRationale) {
            //未授予权限，给予提示以及重新请求
            showPermissionDialog(false);
        } else {
            //用户选择不再询问，直接显示设置按钮
            showPermissionDialog(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMess(Message msg) {
        switch (msg.code) {
            //定位结果：找出离当前位置最近的食堂，更新定位项
            case 12:
                BDLocation location = (BDLocation) msg.data;

                if (dnsList.size() == 0) break;

                //默认取第一个食堂
                QryDiningDnsBean.ContentBean bean = dnsList.get(0);
                //获取距离最短的食堂
                double distance = 0;
                // The distance is seeded with the first entry's value, so the first canteen stays
                // selected unless a later one is strictly closer; for example, 500, 300, 300
                // selects the second, and ties keep the earlier entry.
                for (int i = 0; i < dnsList.size(); i++) {
                    QryDiningDnsBean.ContentBean contentBean = dnsList.get(i);
                    LatLng dns = new LatLng(Double.parseDouble(contentBean.latitude), Double.parseDouble(contentBean.longitude));
                    LatLng my = new LatLng(location.getLatitude(), location.getLongitude());
                    double meter = DistanceUtil.getDistance(dns, my);
                    if (i == 0) {
                        distance = meter;
                    }

                    if (meter < distance) {
                        bean = dnsList.get(i);
                        distance = meter;
                    }
                }
                // The first LOCATION item, built at index 0, gets the new bean only when
                // dnsId+orgID differ, and then the whole adapter is refreshed.
                for (SelectLocationBean item : items) {
                    if (item.itemType == SelectLocationBean.LOCATION) {
                        if (!(bean.dnsId + bean.orgID).equals(item.bean.dnsId + item.bean.orgID)) {
                            item.bean = bean;
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops location events from reaching the closed screen.
        EventBus.getDefault().unregister(this);
    }

}
