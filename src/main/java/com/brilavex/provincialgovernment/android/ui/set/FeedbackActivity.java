/*
 * Collects feedback text and a contact phone number, plus up to two photos, and posts them through
 * ApiService.sendFeedback; a problem time is also picked in a dialog and shown in timeText. The
 * text field drives a live "count/max" label and enables submit only while it holds text. Photos
 * come from the BGA picker and preview screens, reached after a camera and storage permission
 * request, and return through onActivityResult, which keeps the "n/2" label in step with
 * photoLayout. On submit a blocking progress dialog appears, photos are compressed with Luban
 * first, and the reply closes the screen only when its rtn is 0.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.ApiService;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.BaseBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityFeedbackBinding;
import com.brilavex.provincialgovernment.android.databinding.ViewDatePickerBinding;
import com.brilavex.provincialgovernment.android.util.DebouncedClickListener;
import com.brilavex.provincialgovernment.android.util.PgLog;
import com.brilavex.provincialgovernment.android.util.StoragePathUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.shaohui.advancedluban.Luban;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding> {
    /**
     * Holds up to two local image paths; its getData() is the one source for the photo counter,
     * the picker's remaining quota and the files sent on submit.
     */
    private BGASortableNinePhotoLayout photoLayout;

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("用户反馈");
        showContent();

        contentBinding.okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });

        // Initial counter, e.g. "0/200" when the field carries a LengthFilter of 200; getMaxLength
        // returns 0 when it has none, giving "0/0".
        contentBinding.textNumText.setText(contentBinding.textEdit.getText().toString().length() +
                "/" + getMaxLength(contentBinding.textEdit));
        // Submit stays disabled until afterTextChanged sees non-empty feedback text.
        contentBinding.okButton.setEnabled(false);

        // Both fields use the same scroll handling, each with its own listener instance from
        // createTouchListener.
        contentBinding.textEdit.setOnTouchListener(createTouchListener());
        contentBinding.phoneEdit.setOnTouchListener(createTouchListener());

        contentBinding.textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so typing, pasting or deleting keeps counter and
                // button in step; StringUtils.isEmpty only tests for zero length, so text of only
                // spaces still enables submit.
                contentBinding.textNumText.setText(s.toString().length() +
                        "/" + getMaxLength(contentBinding.textEdit));
                contentBinding.okButton.setEnabled(!StringUtils.isEmpty(contentBinding.textEdit.getText().toString()));
            }
        });

        //初始化日期和时间
        String mTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date());
        // mTime is captured once at creation, so each opening of the dialog below starts its date
        // and time strings from this creation value, not from the last choice shown in timeText.
        contentBinding.timeText.setText(mTime);

        contentBinding.timeLayout.setOnClickListener(new DebouncedClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSingleClick(View v) {
                // One-element arrays let the anonymous listeners below write the chosen date and
                // time, since captured locals must be effectively final.
                final String[] d = new String[1];
                final String[] t = new String[1];
                d[0] = mTime.split(" ")[0];
                // The single space in mTime separates date from time, so index 1 is "HH:mm"; it
                // stays the result unless the picker fires onTimeChanged.
                t[0] = mTime.split(" ")[1];
                final View dialogView = View.inflate(FeedbackActivity.this, R.layout.view_date_picker, null);
                // Binding the inflated layout gives access to its datePicker and timePicker when
                // OK is pressed.
                final ViewDatePickerBinding binding = DataBindingUtil.bind(dialogView);
                binding.timePicker.setIs24HourView(true);
                binding.timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        // Zero-pads both parts, e.g. hour 9 and minute 5 become "09:05", matching
                        // the HH:mm shape of the initial value.
                        t[0] = new DecimalFormat("00").format(hourOfDay) + ":" + new DecimalFormat("00").format(minute);
                    }
                });
                new AlertDialog.Builder(FeedbackActivity.this)
                        .setView(dialogView)
                        .setTitle("请选择问题时间")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // DatePicker months are zero-based, hence the +1; month and day
                                // are not padded, so month index 2 and day 5 give "3月5日".
                                d[0] = binding.datePicker.getYear()
                                        + "年" + (binding.datePicker.getMonth() + 1)
                                        + "月" + binding.datePicker.getDayOfMonth() + "日";
                                // Only OK writes timeText; Cancel has a null listener, so it just
                                // closes the dialog and leaves the earlier text.
                                contentBinding.timeText.setText(d[0] + " " + t[0]);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

        // Sets up photoLayout, which the submit handler below reads.
        initPhotoLayout();

        // Submit shows a progress dialog, then either compresses the chosen photos and sends them,
        // or sends at once with an empty file list.
        contentBinding.okButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // setCancelable(false) keeps the user from closing it; in the code here only
                // send's onFinish or the compression error handler dismisses it.
                final androidx.appcompat.app.AlertDialog progressDialog =
                        new androidx.appcompat.app.AlertDialog.Builder(FeedbackActivity.this, R.style.dialog_no_bg)
                        .setView(R.layout.view_progress)
                        .setCancelable(false)
                        .show();

                // Each stored path becomes a File for Luban, and its size is logged in KB, e.g.
                // 2048000 bytes logs 2000.0.
                ArrayList<String> oldList = photoLayout.getData();
                final ArrayList<File> oldFileList = new ArrayList<>();
                final ArrayList<File> fileList = new ArrayList<>();
                if (oldList.size() != 0) {
                    for (String path : oldList) {
                        oldFileList.add(new File(path));
                        PgLog.debug("file a = " +
                                (new File(path)).length()/1024F);
                    }
                    if (oldFileList.size() != 0) {
                        // asListObservable emits the compressed files as one List, and accept
                        // hands the whole batch to send.
                        Disposable d = Luban.compress(FeedbackActivity.this, oldFileList)
                                .putGear(1)
                                .asListObservable()
                                .subscribe(new Consumer<List<File>>() {
                                    @Override
                                    public void accept(List<File> files) throws Exception {
                                        int len = files.size();
                                        // Walks from the last index down to 0, logging each
                                        // compressed size in KB for comparison with the "file a"
                                        // lines.
                                        while (len-- > 0) {
                                            PgLog.debug("file b = " +
                                                    files.get(len).length()/1024F);
                                        }
                                        // fileList starts empty on each submit, so it ends up
                                        // holding exactly the compressed files.
                                        fileList.addAll(files);
                                        send(progressDialog, fileList);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        // On compression failure nothing is sent: the error
                                        // message is toasted and the progress dialog closed so the
                                        // screen is usable again.
                                        ToastUtils.showLong(e.getMessage());
                                        e.printStackTrace();
                                        if ((progressDialog != null) && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                        addDisposable(d);
                    }
                } else {
                    // No photos chosen: the request goes out at once with an empty list.
                    send(progressDialog, fileList);
                }
            }

            // Reads the feedback and phone text at send time; nothing here checks that the phone
            // field is filled.
            private void send(androidx.appcompat.app.AlertDialog progressDialog, ArrayList<File> fileList) {
                String tag = ApiService.sendFeedback(contentBinding.textEdit.getText().toString(),
                        contentBinding.phoneEdit.getText().toString(),
                        fileList,
                        new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Parses the body as BaseBean; rtn 0 closes the screen through
                                // onBackPressed, and msg is toasted in both cases.
                                BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                                if (bean.rtn == 0) {
                                    onBackPressed();
                                }
                                ToastUtils.showLong(bean.msg);
                            }

                            @Override
                            public void onFinish() {
                                // OkGo calls onFinish when the request ends, whether it succeeded
                                // or failed, so the dialog is closed here rather than in
                                // onSuccess.
                                super.onFinish();
                                if ((progressDialog != null) && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                });
                // The OkGo tag returned by sendFeedback is handed to BaseActivity through
                // addOkHttpTag, as subscriptions are through addDisposable.
                addOkHttpTag(tag);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener createTouchListener() {
        // Each call returns a new lambda wrapping keepScrollInField.
        return (view, event) -> keepScrollInField(view, event);
    }

    /**
     * Lets a field with more content than it shows scroll itself inside a scrolling parent: while
     * it can scroll either way, the parent is told not to intercept the gesture, and the hold is
     * released on ACTION_UP. A field that cannot scroll leaves the parent alone. Returning false
     * keeps the event flowing to the view's own handling, so focus, typing and cursor placement
     * still work.
     */
    private static boolean keepScrollInField(View view, MotionEvent event) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    private void initPhotoLayout() {
        photoLayout = contentBinding.photosLayout;
        // Two photos at most; the picker quota, the onActivityResult guard and every "n/2" label
        // use this same limit.
        photoLayout.setMaxItemCount(2);
        photoLayout.setEditable(true);
        photoLayout.setPlusEnable(true);
        // Drag-reorder is off, which is why onNinePhotoItemExchanged is empty.
        photoLayout.setSortable(false);
        contentBinding.photoNumText.setText(photoLayout.getData().size() + "/2");

        photoLayout.setDelegate(new BGASortableNinePhotoLayout.Delegate() {
            @Override
            public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
                // Every tap on the plus tile goes through the permission request; the picker opens
                // only after it resolves.
                requestStoragePermission();
            }

            private void requestStoragePermission() {
                // Camera and storage are requested together; RxPermissions' request emits true
                // only when every listed permission is granted.
                Disposable d = new RxPermissions(FeedbackActivity.this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isOk) throws Exception {
                        if (isOk) {
                            // Camera shots are written to a "Photo" subfolder of the cache path
                            // from StoragePathUtil.
                            File takePhotoDir = new File(StoragePathUtil.cacheSubDir("Photo"));

                            // maxChooseCount is what is left of the two slots, e.g. one photo
                            // already held leaves 1; the result comes back with request code 1.
                            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(
                                    FeedbackActivity.this)
                                    .cameraFileDir(takePhotoDir)
                                    .maxChooseCount(2 - photoLayout.getData().size())
                                    .selectedPhotos(null)
                                    .pauseOnScroll(true)
                                    .build();
                            startActivityForResult(photoPickerIntent, 1);
                        } else {
                            // When denied, the dialog offers the system app settings page, a fresh
                            // request, or cancel.
                            new androidx.appcompat.app.AlertDialog.Builder(FeedbackActivity.this)
                                    .setTitle("提示")
                                    .setMessage("请在设置-应用-" +
                                            FeedbackActivity.this.getApplicationContext().getString(R.string.app_name) +
                                            "-权限管理中开启以下权限:\n- 相机\n- 存储空间\n否则无法正常使用该功能。")
                                    .setPositiveButton("应用设置", (dialog, which) -> {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package",
                                                FeedbackActivity.this.getApplicationContext().getPackageName(),
                                                null));
                                        startActivity(intent);
                                    })
                                    .setNegativeButton("重新请求", (dialog, which) -> {
                                        dialog.dismiss();
                                        // Re-requesting calls this same method again, so the user
                                        // can repeat until the permissions are granted or they
                                        // cancel.
                                        requestStoragePermission();
                                    })
                                    .setNeutralButton("取消", null)
                                    .show();
                        }
                    }
                });
                addDisposable(d);
            }

            @Override
            public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                // Removes the item, then refreshes the counter; the picker quota is recomputed
                // from getData() on the next plus tap.
                photoLayout.removeItem(position);
                contentBinding.photoNumText.setText(photoLayout.getData().size() + "/2");
            }

            @Override
            public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int oldPosition, int toPosition, ArrayList<String> models) {
            }

            @Override
            public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
                // Preview opens with every current photo both shown and selected, starting at the
                // tapped one; its result (request code 2) replaces the layout's list in
                // onActivityResult.
                Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(FeedbackActivity.this)
                        .previewPhotos(models)
                        .selectedPhotos(models)
                        .maxChooseCount(2)
                        .currentPosition(position)
                        .isFromTakePhoto(false)
                        .build();
                startActivityForResult(photoPickerPreviewIntent, 2);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the picker: results are appended only on RESULT_OK and only while fewer
        // than two photos are held; the picker's quota already limits how many arrive.
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            if (photoLayout.getData().size() < 2) {
                photoLayout.addMoreData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
            }
        } else if (requestCode == 2) {
            // Request 2 is the preview, handled for any result code, and its returned selection
            // replaces the current list.
            photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }

        // The counter is refreshed after every result, including cancelled ones, where the count
        // is unchanged.
        contentBinding.photoNumText.setText(photoLayout.getData().size() + "/2");
    }

    /**
     * Reads the private mMax of any InputFilter.LengthFilter on the field by reflection, matching
     * the class by its binary name. Returns 0 when there is no LengthFilter or reflection throws;
     * if several exist, the last one wins. Example: a field with LengthFilter(200) yields 200.
     */
    public int getMaxLength(EditText editText) {
        int maxLength = 0;
        try {
            InputFilter[] inputFilters = editText.getFilters();
            for (InputFilter filter : inputFilters) {

                Class<?> c = filter.getClass();
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            // mMax is private, so it is made accessible before field.get reads it.
                            field.setAccessible(true);
                            maxLength = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLength;
    }
}
