/*
 * Base RxJava observer that shows a network-check toast and logs the throwable on any failure,
 * leaving onSubscribe, onNext and onComplete to subclasses.
 */
package com.brilavex.provincialgovernment.android.net;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;

import com.brilavex.provincialgovernment.android.util.PgLog;

public abstract class NetworkErrorObserver<T> implements Observer<T> {
    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("请检查网络连接");
        PgLog.error("okhttp = " + e);
    }
}
