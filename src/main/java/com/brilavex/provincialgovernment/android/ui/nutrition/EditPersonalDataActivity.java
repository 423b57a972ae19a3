/*
 * Two-step form that edits the profile used by the nutrition screens: sex, birth year and month,
 * height, weight and activity level. onCreate takes a HealthBean from the "data" extra or builds
 * defaults, fills the views through fillForm, and wires the rulers, the next and submit buttons
 * and a picture dialog. On submit the view values are written back into that same healthData
 * object, the stored user id is added, and the bean is passed to SelectDiseaseActivity. An
 * entryInfo of "1" hides the toolbar back button, and on the first step the back key then shows a
 * toast instead of leaving.
 */
package com.brilavex.provincialgovernment.android.ui.nutrition;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.HealthBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityEditPersonalDataBinding;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Calendar;

public class EditPersonalDataActivity extends BaseActivity<ActivityEditPersonalDataBinding> {

    /**
     * Not null once onCreate has run, because either the extra or setDefaultValues supplies it;
     * onSubmitClick writes into it directly.
     */
    private HealthBean healthData;
    /**
     * Kept as a field because onBackPressed checks it again after onCreate.
     */
    private String entryInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_data);
        showContent();
        setTitle("个人资料");
        //获取healthbean对象
        healthData = (HealthBean) getIntent().getSerializableExtra("data");
        if (healthData == null) {
            //默认值
            setDefaultValues();
        } else {
            //填充表单
            fillForm(healthData);
        }

        // The listeners only refresh the labels; the ruler values themselves are read when submit
        // is pressed.
        contentBinding.rulerHeight.setOnValueChangedListener(this::showHeight);
        contentBinding.rulerWeight.setOnValueChangedListener(this::showWeight);

        contentBinding.btnNext.setOnClickListener(this::onNextClick);

        //查看运动量
        ImageView im = new ImageView(this);
        im.setAdjustViewBounds(true);
        im.setImageResource(R.drawable.ic_motion);
        // Built once and reused, so toggleDialog can check isShowing on the same instance.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_transparent)
                .setView(im)
                .create();
        contentBinding.ivMotion.setOnClickListener(view -> toggleDialog(dialog, view));

        //设置分割线颜色
        setDatePickerDividerColor(contentBinding.datePicker);

        //最大日期(今天时间-3年)
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -3);
        contentBinding.datePicker.setMaxDate(maxDate.getTimeInMillis());
        //最小日期 = 今天时间-100年
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, -100);
        contentBinding.datePicker.setMinDate(minDate.getTimeInMillis());


        contentBinding.btnSubmit.setOnClickListener(this::onSubmitClick);

        entryInfo = getIntent().getStringExtra("entryInfo");
        // The comparison is null-safe, so a missing extra behaves like a normal entry with the
        // back button shown.
        if (entryInfo != null && entryInfo.equals("1")) {

            baseBinding.toolBarBack.setVisibility(View.GONE);
        }

    }

    //展示身高数字
    private void showHeight(float value) {
        // The cast truncates, so 170.9 is shown as 170, the same rounding onSubmitClick stores.
        contentBinding.tvHeight.setText(new SpanUtils().append("您的身高  ").append(String.valueOf((int) value))
                .setForegroundColor(ColorUtils.getColor(R.color.colorTextAccent)).append("  CM").create());
    }

    //展示体重数字
    private void showWeight(float value) {
        contentBinding.tvWeight.setText(new SpanUtils().append("您的体重  ").append(String.valueOf((int) value))
                .setForegroundColor(ColorUtils.getColor(R.color.colorTextAccent)).append("  Kg").create());
    }

    //切换到第二步
    private void onNextClick(View view) {
        // Only visibility changes; both steps keep their values, and onBackPressed reverses this.
        contentBinding.llFirstStep.setVisibility(View.GONE);
        contentBinding.llSecondStep.setVisibility(View.VISIBLE);
    }

    //切换显示/隐藏运动量对话框
    private static void toggleDialog(AlertDialog dialog, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    //启动选择疾病页面
    private void onSubmitClick(View view) {
        // Any state other than the man button, including none checked, is stored as "1".
        healthData.sex = contentBinding.rgSex.getCheckedRadioButtonId() == R.id.data_rb_man ? "0" : "1";
        // Builds "yyyyMM" by concatenation, e.g. year 1990 with getMonth 0 gives "1990" plus "01"
        // = "199001"; DecimalFormat pads the month to two digits so fillForm can read it back.
        healthData.birthday = new SpanUtils()
                .append(String.valueOf(contentBinding.datePicker.getYear()))
                .append(String.valueOf(new DecimalFormat("00").format(contentBinding.datePicker.getMonth() + 1))).create().toString();
        healthData.height = String.valueOf((int) contentBinding.rulerHeight.getCurrentValue());
        healthData.weight = String.valueOf((int) contentBinding.rulerWeight.getCurrentValue());
        int motionLevel = contentBinding.rgMotion.getCheckedRadioButtonId();
        // Light maps to "1", medium to "2", and anything else, including no selection, to "3".
        healthData.actLevel = motionLevel == R.id.data_motion_light ? "1" : motionLevel == R.id.data_motion_medium ? "2" : "3";
        // The id is taken from preferences at submit time, not from the incoming bean.
        healthData.id = SPUtils.getInstance().getString(AppConfig.idKey);
        //选择慢性病
        startActivity(new Intent(this, SelectDiseaseActivity.class).putExtra("bean", healthData));
    }


    //默认值填充表单
    private void setDefaultValues() {
        // The defaults use the same string formats that fillForm parses, such as the six-character
        // birthday.
        healthData = new HealthBean();
        healthData.sex = "0";
        healthData.height = "170";
        healthData.weight = "60";
        healthData.birthday = "199001";
        healthData.actLevel = "1";
        fillForm(healthData);
    }

    //填充表单
    private void fillForm(HealthBean healthData) {
        // Any sex value other than "0" checks the woman button.
        contentBinding.rgSex.check(healthData.sex.equals("0") ? R.id.data_rb_man : R.id.data_rb_woman);
        //显示身高、体重
        contentBinding.tvHeight.setText(new SpanUtils().append("您的身高  ").append(String.valueOf(healthData.height))
                .setForegroundColor(ColorUtils.getColor(R.color.colorTextAccent)).append("  CM").create());
        contentBinding.tvWeight.setText(new SpanUtils().append("您的体重  ").append(String.valueOf(healthData.weight))
                .setForegroundColor(ColorUtils.getColor(R.color.colorTextAccent)).append("  Kg").create());
        //设置当前显示值
        contentBinding.rulerHeight.setValue(130, 240, Float.valueOf(healthData.height), 1, 10);
        contentBinding.rulerWeight.setValue(30, 200, Float.valueOf(healthData.weight), 1, 10);
        //出生日期
        contentBinding.datePicker.updateDate(Integer.valueOf(healthData.birthday.substring(0, 4)), Integer.valueOf(healthData.birthday.substring(4, 6)) - 1, 1);
        // Mirrors onSubmitClick: "1" light, "2" medium, any other value the third button.
        contentBinding.rgMotion.check(healthData.actLevel.equals("1") ? R.id.data_motion_light : healthData.actLevel.equals("2") ? R.id.data_motion_medium : R.id.data_motion_weight);

    }

    @Override
    public void onBackPressed() {
        // On the second step, back returns to the first step rather than closing the screen.
        if (contentBinding.llSecondStep.getVisibility() == View.VISIBLE) {
            contentBinding.llFirstStep.setVisibility(View.VISIBLE);
            contentBinding.llSecondStep.setVisibility(View.GONE);
        } else {
            if (entryInfo != null && entryInfo.equals("1")) {
                ToastUtils.showLong("请完善信息");
            } else {
                super.onBackPressed();
            }
        }
    }

    //设置分隔线颜色
    public void setDatePickerDividerColor(DatePicker datePicker) {
        // Relies on the spinner layout: the first child is a LinearLayout whose first child holds
        // one NumberPicker per date field.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            // Scans the declared fields for the divider by name, sets it and stops at the first
            // match; a failing set is only printed and the next picker is still handled.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(ColorUtils.getColor(R.color.colorAccent)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }


}
