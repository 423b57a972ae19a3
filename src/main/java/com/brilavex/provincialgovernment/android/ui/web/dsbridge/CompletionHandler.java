package com.brilavex.provincialgovernment.android.ui.web.dsbridge;

/** Handed to an asynchronous bridge method name(Object, CompletionHandler): completes the page's call. */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
