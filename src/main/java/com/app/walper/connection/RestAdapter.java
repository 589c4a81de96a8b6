/*
 * createAPI builds a new OkHttp client and a new Retrofit instance on every call, with 10-second
 * connect and read timeouts. It reads Constant.WEB_URL each time, so a changed base URL takes
 * effect on the next call. Retrofit requires that URL to end in "/".
 */
package com.app.walper.connection;

import android.os.Handler;
import android.os.Looper;

import com.app.walper.data.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static API createAPI() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.WEB_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                // the callbacks touch views: they run on the main thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(API.class);
    }
}
