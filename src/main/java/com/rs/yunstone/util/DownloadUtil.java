/*
 * Streams an HTTP response body to a file on external storage through the shared OkHttp client,
 * and relays start, progress, success and failure to a listener. The network work runs on OkHttp's
 * background thread, while every listener call is posted to one main-thread Handler. Because that
 * handler's queue is first in, first out, the callbacks arrive in the order they were posted.
 */
package com.rs.yunstone.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.rs.yunstone.http.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the public Download folder (where UpgradeUtil installs the APK from),
 * reporting to the listener on the main thread.
 */
public class DownloadUtil {

    public interface DownloadListener {
        void onStart();

        void onSuccess();

        /**
         * @param total        the size in bytes, or -1 when the server does not say
         * @param current      the bytes written so far
         * @param isUploading  always false here (a download)
         */
        void onLoading(long total, long current, boolean isUploading);

        void onFailure(Exception ex);
    }

    /**
     * Saves url to &lt;external storage&gt;/Download/name, replacing any file of that name.
     */
    public static void download(String url, String name, final DownloadListener listener) {
        // The listener is only ever called through this main-looper handler, so its methods can
        // touch views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        final File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/");
        final File file = new File(dir, name);
        Request request = new Request.Builder().url(PathUtil.getUrl(url)).build();
        // Posted before the call is enqueued, so onStart reaches the queue ahead of any progress,
        // success or failure post from the network thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // enqueue returns at once; the callback below runs later on OkHttp's worker thread.
        OKHttpUtil.getUtil().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Turns a non-2xx reply into an IOException, so it takes the same catch path
                    // that deletes the file and reports failure; a 404 reaches the listener as
                    // "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The result is ignored; if the folder can't be made, opening the
                    // FileOutputStream throws an IOException, which ends in onFailure.
                    dir.mkdirs();
                    final long total = response.body().contentLength();
                    long current = 0;
                    byte[] buffer = new byte[8 * 1024];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // current keeps changing, so each progress post gets its own final
                            // copy of the byte count.
                            final long written = current;
                            // One post goes out per read, so a large file can queue many progress
                            // updates on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLoading(total, written, false);
                                }
                            });
                        }
                    }
                    // Runs only after try-with-resources has closed both streams, so the file is
                    // complete when onSuccess arrives.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final IOException e) {
                    // Removes any partly written file so a failed download leaves nothing behind
                    // under that name.
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                } finally {
                    // Closes the response on every path, success or failure, which releases the
                    // connection.
                    response.close();
                }
            }
        });
    }
}
