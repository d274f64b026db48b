package com.rs.yunstone.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rs.yunstone.http.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * The app's one OkHttp client, shared by HttpUtil, JavaHttpUtil and the raw calls. Every request
 * goes through HttpLoggingInterceptor, which signs it (and logs it while Logger.isDebug is on when
 * the client is first built). init must run before the first getUtil, as App.onCreate does.
 */
public class OKHttpUtil {
    private static final long TIMEOUT_SECONDS = 30;

    private static Context sContext;

    private final OkHttpClient mClient;

    private OKHttpUtil() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(sContext);
        interceptor.setLevel(Logger.isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }

    /**
     * Keeps the context the signing interceptor reads the login key and app version from.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static OKHttpUtil getUtil() {
        return Holder.util;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /**
     * A client like the shared one whose response bodies report their download progress to
     * listener on the main thread.
     */
    public static OkHttpClient getClientWithProgressListener(final UIProgressResponseListener listener) {
        return getUtil().getOkHttpClient().newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
    }

    private static class Holder {
        static OKHttpUtil util = new OKHttpUtil();
    }

    /**
     * Download progress on the main thread: start once with the total size (-1 when unknown), then
     * each read with the bytes so far, the fraction done (0 to 1) and the speed in bytes per
     * second, then finish once at the end of the body.
     */
    public abstract static class UIProgressResponseListener {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private boolean mStarted;
        private boolean mFinished;
        private long mStartTime;

        public abstract void onUIProgressStart(long totalBytes);

        public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

        public abstract void onUIProgressFinish();

        /**
         * Called on the network thread as the body is read.
         */
        void onProgress(final long bytesRead, final long contentLength, final boolean done) {
            if (mFinished) {
                return;
            }
            if (!mStarted) {
                mStarted = true;
                mStartTime = SystemClock.elapsedRealtime();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUIProgressStart(contentLength);
                    }
                });
            }
            long elapsed = Math.max(1, SystemClock.elapsedRealtime() - mStartTime);
            final float speed = bytesRead * 1000f / elapsed;
            final float percent = contentLength > 0 ? (float) bytesRead / contentLength : 0;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onUIProgressChanged(bytesRead, contentLength, percent, speed);
                }
            });
            if (done) {
                mFinished = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUIProgressFinish();
                    }
                });
            }
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final UIProgressResponseListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, UIProgressResponseListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                    long mRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        boolean done = read == -1;
                        if (!done) {
                            mRead += read;
                        }
                        mListener.onProgress(mRead, contentLength(), done);
                        return read;
                    }
                });
            }
            return mSource;
        }
    }
}
