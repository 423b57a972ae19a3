/*
 * RxJava counterpart of ProgressCallback: it shows a non-cancelable progress dialog on
 * construction and dismisses it when the stream terminates, adding a toast and a log entry on
 * error.
 */
package com.brilavex.provincialgovernment.android.net;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.brilavex.provincialgovernment.android.R;
import com.brilavex.provincialgovernment.android.util.PgLog;

import io.reactivex.Observer;

public abstract class ProgressObserver<T> implements Observer<T> {

    private AlertDialog dialog;

    protected ProgressObserver(Activity activity) {
        dialog = new AlertDialog.Builder(activity, R.style.dialog_no_bg)
                .setView(R.layout.view_progress)
                .setCancelable(false)
                .show();
    }

    @Override
    public void onError(Throwable e) {
        // onError and onComplete are each terminal, so one of them runs to close the dialog once a
        // stream ends.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShort("请检查网络连接");
        PgLog.error("okhttp = " + e);
    }

    @Override
    public void onComplete() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
