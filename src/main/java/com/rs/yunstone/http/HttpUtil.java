/*
 * Holds one process-wide Retrofit instance for the main server and downloads files over the shared
 * OkHttp client. The constructor and setBaseUrl build that Retrofit with the same client, a
 * filtered Gson converter and an RxJava call adapter. getService creates API proxies from
 * whichever instance is current. The download methods resolve relative URLs through PathUtil and
 * run a blocking call that occupies the calling thread. They then stream the body in 2 KB chunks
 * to disk and return the saved path.
 */
package com.rs.yunstone.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rs.yunstone.app.App;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.util.OKHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    /**
     * setBaseUrl replaces this whole instance, and services obtained earlier from getService stay
     * bound to the Retrofit that created them.
     */
    private Retrofit retrofit;

    private HttpUtil() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(App.mContext);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient build = OKHttpUtil.getUtil().getOkHttpClient();
        // Gson skips final, transient and static fields when both writing and reading, so such
        // fields are never sent in request bodies or filled from responses.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .setExclusionStrategies(new SpecificClassExclusionStrategy(null, null))
                .create();
        // Retrofit rejects a base URL whose path does not end in '/', so BASE_URL must keep its
        // trailing slash.
        retrofit = new Retrofit.Builder()
                .client(build)
                .baseUrl(URLConstants.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

    }

    /**
     * Rebuilds the Retrofit with a new base URL and the same client and converter setup as the
     * constructor; later getService calls use it, while existing service proxies keep the old URL.
     */
    public void setBaseUrl(String baseUrl) {
        OkHttpClient build = OKHttpUtil.getUtil().getOkHttpClient();
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .setExclusionStrategies(new SpecificClassExclusionStrategy(null, null))
                .create();

        retrofit = new Retrofit.Builder()
                .client(build)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Holder is loaded on the first call, so the instance is created lazily and only once, under
     * the JVM's class-initialization guarantee.
     */
    public static HttpUtil getUtil() {
        return Holder.util;
    }

    public <T> T getService(Class<T> tClass) {
        return retrofit.create(tClass);
    }

    private static class Holder {
        static HttpUtil util = new HttpUtil();
    }

    /**
     * Posts the form field code to url and saves the response as <external
     * storage>/Android/data/com.rs.www/area/<code>, replacing any file of that name. A non-2xx
     * status closes the body and throws IOException before any folder or file is touched.
     */
    public String downloadFile(String url, String code) throws IOException {
        // A relative path is first prefixed with BASE_URL by PathUtil.getUrl, and the current time
        // is then appended as __t so each request URL differs, e.g. "/a/b" becomes BASE_URL +
        // "/a/b?__t=1234".
        url = PathUtil.getUrl(url) + "?__t=" + System.currentTimeMillis();
        String path = PathUtil.getPathByType("area");
        Request jsRequest = new Request.Builder().url(url)
                .post(new SimpleRequest("code", code).build())
                .build();
        Response response = OKHttpUtil.getUtil().getOkHttpClient().newCall(jsRequest).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected response code " + response.code());
        }
        byte[] buffers = new byte[2 * 1024];
        InputStream inputStream = response.body().byteStream();
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            // The mkdirs result is not checked; if the folder cannot be created, the
            // FileOutputStream constructor throws instead.
            if (!file.exists()) {
                file.mkdirs();
            }
            // code doubles as the file name under the area folder.
            file = new File(path + code);
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            int len = -1;
            while ((len = inputStream.read(buffers)) != -1) {
                fileOutputStream.write(buffers, 0, len);
            }
            fileOutputStream.flush();
        } finally {
            // This runs even when a read or write throws; closing the body's stream also releases
            // the response.
            inputStream.close();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
        return path + code;
    }

    public String downloadFile(String url) throws IOException {
        // The current time plus .jpg, e.g. 1234.jpg, is used both as the posted code and as the
        // saved file name.
        return downloadFile(url, System.currentTimeMillis() + ".jpg");
    }

    public String downloadImageFile(String url, String code, OKHttpUtil.UIProgressResponseListener uploadListener) throws IOException {
        // Stores the image under the app's internal files directory.
        return downloadImageFile(url, code, uploadListener, App.mContext.getFilesDir().getPath());
    }

    /**
     * GETs url through a client built around uploadListener for progress and stores the body as
     * basePath/bigImage/<code>. The body goes to <code>.tmp first and is renamed only after the
     * whole stream is copied, so the final name never holds a partly written image.
     */
    public String downloadImageFile(String url, String code, OKHttpUtil.UIProgressResponseListener uploadListener, String basePath) throws IOException {
        url = PathUtil.getUrl(url);

        File file = new File(basePath + "/bigImage/");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file.getPath() + "/" + code);
        Request jsRequest = new Request.Builder().url(url)
                .build();
        Response response = OKHttpUtil.getClientWithProgressListener(uploadListener).newCall(jsRequest).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected response code " + response.code());
        }

        byte[] buffers = new byte[2 * 1024];
        InputStream inputStream = response.body().byteStream();

        File tempFile = new File(file.getPath() + ".tmp");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(tempFile);
            int len = -1;
            while ((len = inputStream.read(buffers)) != -1) {
                fileOutputStream.write(buffers, 0, len);
            }
            fileOutputStream.flush();
        } finally {
            inputStream.close();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
        // The old file is removed first because File.renameTo is platform dependent and may fail
        // when the target exists; a failed rename throws IOException.
        if (file.exists()) {
            file.delete();
        }
        if (!tempFile.renameTo(file)) {
            throw new IOException("Could not move downloaded file to " + file.getPath());
        }
        return file.getPath();
    }

}
