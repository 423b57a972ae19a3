/*
 * OkGo string callback that puts up a non-cancelable progress dialog as soon as it is constructed.
 * It closes the dialog when the request finishes and shows a network-check toast on error.
 */
package com.brilavex.provincialgovernment.android.net;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.brilavex.provincialgovernment.android.R;

public abstract class ProgressCallback extends StringCallback {

    private AlertDialog dialog;

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // OkGo calls onFinish after both success and error, so the dialog closes on either
        // outcome.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        ToastUtils.showShort("请检查网络连接");
    }

    /**
     * The dialog is shown here, before the request starts, so the callback must be built on the
     * main thread with a live activity. It cannot be cancelled and stays until onFinish.
     */
    protected ProgressCallback(Activity activity) {
        dialog = new AlertDialog.Builder(activity, R.style.dialog_no_bg)
                .setView(R.layout.view_progress)
                .setCancelable(false)
                .show();
    }
}
