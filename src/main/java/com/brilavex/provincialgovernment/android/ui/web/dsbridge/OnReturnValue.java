package com.brilavex.provincialgovernment.android.ui.web.dsbridge;

/** Receives, on the main thread, what a page handler called through DWebView.callHandler returned. */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
