/*
 * Lazily creates one shared ApiService backed by Gson conversion and RxJava 2 call adapters, and
 * logs its base URL when it is first built.
 */
package com.brilavex.provincialgovernment.android.net;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.brilavex.provincialgovernment.android.base.AppConfig;
import com.brilavex.provincialgovernment.android.util.PgLog;

public class RetrofitClient {
    private static ApiService mService;

    public static ApiService getService() {

        // A fresh builder is wrapped on every call, but only the one from the first call is used
        // to build the client.
        OkHttpClient.Builder okHttpClientBuilder =
                RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder());

        // The base URL is read from AppConfig.currentBaseUrl just once, so the cached service does
        // not pick up later changes to that field.
        if (mService == null) {
            Retrofit mRetrofit = new Retrofit.Builder()
                    .client(okHttpClientBuilder.build())
                    .baseUrl(AppConfig.currentBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            mService = mRetrofit.create(ApiService.class);
            PgLog.info("BASE_URL = " + mRetrofit.baseUrl().toString());
        }

        return mService;
    }
}
