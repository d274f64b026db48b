/*
 * Keeps a second process-wide Retrofit, set up like HttpUtil's with the shared OkHttp client, the
 * filtered Gson converter and the RxJava adapter. It is aimed at BASE_JAVA_URL followed by
 * JAVA_SERVER_PORT. getService creates API proxies from the current instance, and setBaseUrl swaps
 * that instance for one pointed at another host.
 */
package com.rs.yunstone.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rs.yunstone.app.App;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.util.OKHttpUtil;

import java.lang.reflect.Modifier;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class JavaHttpUtil {
    /**
     * Services created before setBaseUrl keep using the Retrofit they came from.
     */
    private Retrofit retrofit;

    private JavaHttpUtil() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(App.mContext);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient build = OKHttpUtil.getUtil().getOkHttpClient();
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .setExclusionStrategies(new SpecificClassExclusionStrategy(null, null))
                .create();
        // The port string is joined straight after the host, so the combined base URL must end
        // with '/' for Retrofit to accept it.
        String port = URLConstants.JAVA_SERVER_PORT;
        retrofit = new Retrofit.Builder()
                .client(build)
                .baseUrl(URLConstants.BASE_JAVA_URL + port)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

    }

    /**
     * baseUrl is given without the port, which is appended here, e.g. setBaseUrl(h) yields base
     * URL h + JAVA_SERVER_PORT; the rest of the setup matches the constructor.
     */
    public void setBaseUrl(String baseUrl) {
        String port = URLConstants.JAVA_SERVER_PORT;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .setExclusionStrategies(new SpecificClassExclusionStrategy(null, null))
                .create();
        OkHttpClient build = OKHttpUtil.getUtil().getOkHttpClient();
        retrofit = new Retrofit.Builder()
                .client(build)
                .baseUrl(baseUrl + port)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Lazy single instance created through Holder's class initialization.
     */
    public static JavaHttpUtil getUtil() {
        return Holder.util;
    }

    public <T> T getService(Class<T> tClass) {
        return retrofit.create(tClass);
    }

    private static class Holder {
        static JavaHttpUtil util = new JavaHttpUtil();
    }

}
