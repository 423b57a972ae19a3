// Stand-in for OkGo 3.x's request base (not served by any registry here): builds an OkHttp call,
// runs it on the shared client, retries failed transfers retryCount times and answers the
// callback on the main thread (onStart, then onSuccess or onError, then onFinish).
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    protected final String url;
    private Object tag;
    /**
     * Starts at 0, so a failed call is not retried unless retryCount is set; in OkGo 3 a request
     * starts from the global retry count, 3 by default.
     */
    private int retryCount;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /** The body to send, or null for a GET. */
    protected abstract RequestBody body();

    public void execute(Callback<T> callback) {
        OkGo.getInstance().getDelivery().post(() -> callback.onStart(this));
        Call call;
        try {
            RequestBody body = body();
            call = OkGo.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(url).tag(tag).method(body == null ? "GET" : "POST", body).build());
        } catch (RuntimeException e) {
            deliver(callback, Response.error(e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried++ < retryCount) {
                    call.clone().enqueue(this);
                } else {
                    deliver(callback, Response.error(e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    // Any code outside 200 to 299 fails here, while OkGo only fails 404 and codes
                    // from 500 up and hands other codes to convertResponse.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " " + r.message());
                    }
                    deliver(callback, Response.success(callback.convertResponse(r)));
                } catch (Throwable e) {
                    deliver(callback, Response.error(e));
                }
            }
        });
    }

    private static <T> void deliver(Callback<T> callback, Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
