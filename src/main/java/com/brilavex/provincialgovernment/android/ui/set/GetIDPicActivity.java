/*
 * Looks up the photo on record for a name and card number and passes it on to face binding. The
 * start button checks both fields, then sends the number and the name, URL-encoded twice, to
 * queryTradePhoto. A "200" reply stores the Base64 image in imageBase64 and shows it decoded. The
 * next button forwards that string to BindFaceActivity.
 */
package com.brilavex.provincialgovernment.android.ui.set;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.net.ProgressObserver;
import com.brilavex.provincialgovernment.android.net.RetrofitClient;
import com.brilavex.provincialgovernment.android.base.AppState;
import com.brilavex.provincialgovernment.android.base.BaseActivity;
import com.brilavex.provincialgovernment.android.bean.TradeBean;
import com.brilavex.provincialgovernment.android.databinding.ActivityGetIdPicBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetIDPicActivity extends BaseActivity<ActivityGetIdPicBinding> {
    /**
     * An empty string means no photo has been fetched yet, and onNextClick checks for it.
     */
    private String imageBase64 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_id_pic);
        showContent();
        setTitle("照片查询");

        contentBinding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so input of only whitespace counts as empty and is
                // rejected below.
                String name = contentBinding.nameEdit.getText().toString().trim();
                String num = contentBinding.numEdit.getText().toString().trim();

                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showLong("请填写姓名");
                    return;
                }
                if (StringUtils.isEmpty(num)) {
                    ToastUtils.showLong("请填写卡号");
                    return;
                }

                // Encoded twice: each % produced by the first pass becomes %25 in the second, so
                // the name is sent in doubly encoded form.
                String newName = EncodeUtils.urlEncode(EncodeUtils.urlEncode(name));
                // The request runs on the io scheduler and its callbacks on the main thread, which
                // the view updates in onNext need.
                RetrofitClient.getService().queryTradePhoto(num, newName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressObserver(GetIDPicActivity.this) {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is handed to BaseActivity through
                                // addDisposable.
                                GetIDPicActivity.this.addDisposable(d);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            @Override
                            public void onNext(Object data) {
                                TradeBean bean = (TradeBean) data;
                                // A "200" reply replaces any earlier photo; any other code keeps
                                // it and toasts respdes.
                                if (bean.respcode.equals("200")) {
                                    imageBase64 = bean.jpgphotobase64;
                                    byte[] bitmapArray = Base64.decode(imageBase64, Base64.DEFAULT);
                                    // BitmapFactory returns null for bytes that are not a
                                    // decodable image, and setImageBitmap(null) then clears
                                    // faceImage.
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                                    contentBinding.faceImage.setImageBitmap(bitmap);
                                } else {
                                    ToastUtils.showLong(bean.respdes);
                                }
                            }
                        });
            }
        });

        contentBinding.nextButton.setOnClickListener((view) -> onNextClick(view));
    }

    /**
     * The photo reaches BindFaceActivity through the static AppState.photoBase64.
     */
    private void onNextClick(View view) {
        if ("".equals(imageBase64)) {
            ToastUtils.showLong("请先获取照片");
            return;
        }
        AppState.photoBase64 = imageBase64;
        startActivity(new Intent(this, BindFaceActivity.class));
    }
}
