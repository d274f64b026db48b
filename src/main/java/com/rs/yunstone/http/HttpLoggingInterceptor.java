/*
 * OkHttp interceptor that signs every request with verification headers and then optionally logs
 * the exchange. intercept first reads the request body to extract the Data parameter. It then adds
 * TimeStamp, RequestKey, the stored VerifyKey, platform and app-version headers, and a VerifyCode
 * derived from them; this signing happens at every level, including NONE. At BASIC, HEADERS or
 * BODY it logs request and response lines, headers and bodies through the Logger, skipping
 * chat-detail and image URLs. The static contentLength helpers read the Content-Length header
 * without consuming the body.
 */
package com.rs.yunstone.http;

import android.content.Context;

import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.util.SPUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;

import okio.Buffer;
import okio.BufferedSource;

public final class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Used to read preferences and the app version; only the Context constructor sets it.
     */
    private Context context;

    public interface Logger {
        void log(String message);

        /**
         * A {@link Logger} defaults output appropriate for the current platform.
         */
        HttpLoggingInterceptor.Logger DEFAULT = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Writes each message through OkHttp's Platform at WARN level.
                Platform.get().log(Platform.WARN, message, null);
            }
        };
    }

    public HttpLoggingInterceptor(Context context) {
        this(Logger.DEFAULT);
        // Java requires this(...) to come first, so the context is assigned after the logger is
        // set.
        this.context = context;
    }

    public HttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public enum Level {
        /**
         * No logs.
         */
        NONE,
        /**
         * Logs request and response lines.
         */
        BASIC,
        /**
         * Logs request and response lines and their respective headers.
         */
        HEADERS,
        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         */
        BODY
    }

    private final Logger logger;

    /**
     * Volatile, so a level set from another thread is seen by the next intercept call. It starts
     * at NONE, so nothing is logged until a level is set.
     */
    private volatile HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

    /**
     * Change the level at which this interceptor logs.
     */
    public HttpLoggingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
        // Null is rejected rather than treated as NONE.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public HttpLoggingInterceptor.Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once, so a concurrent setLevel cannot switch levels partway through one exchange.
        HttpLoggingInterceptor.Level level = this.level;
        Request request = chain.request();
        RequestBody body = request.body();
        String format = "";

        if (body != null) {
            // 取出请求体中的Data参数，用于计算VerifyCode
            Buffer buffer = new Buffer();
            // Writing the body into a local buffer makes its text searchable, and the same body
            // object is still sent when the request is rebuilt below.
            body.writeTo(buffer);
            String filterBody = buffer.readString(UTF8);
            // For a form body such as a=1&Data={"k":1}, pos lands on the 'D', and moving 5 past
            // "Data=" leaves format as {"k":1}, the rest of the body. If "Data=" is absent, format
            // stays empty and the next search on it finds nothing.
            int pos = filterBody.indexOf("Data=");
            if (pos != -1) {
                pos += 5;
                format = filterBody.substring(pos);
            }
            // In raw multipart text the Data value is followed by CRLF and the next boundary line,
            // so cutting at "\r\n--" keeps only the value.
            pos = format.indexOf("\r\n--");
            if (pos != -1) {
                format = format.substring(0, pos);
            }

            if (body instanceof MultipartBody) {
                // Splitting on the boundary yields one chunk per part, and the Data part's JSON is
                // taken from its first '{' to its last '}'. The loop stops at the first part named
                // Data, even when that part has no braces.
                String delimitedParams[] = filterBody.split(((MultipartBody) body).boundary());
                for (String pair : delimitedParams) {
                    if (pair.indexOf("name=\"Data\"") != -1) {
                        int lpos = pair.indexOf("{");
                        int rpos = pair.lastIndexOf("}") + 1;
                        if (lpos != -1 && rpos > lpos) {
                            format = pair.substring(lpos, rpos);
                        }
                        break;
                    }
                }
            }
        }


        String timeStamp = String.valueOf(System.currentTimeMillis());
        String requestKey = UUID.nameUUIDFromBytes(String.valueOf(System.currentTimeMillis()).getBytes()).toString();
        String verify = (String) SPUtils.get(context, "VerifyKey", "");
        // addHeader appends rather than replaces, so any headers already on the request stay
        // alongside these. Ls-ApiVersion is "v" plus the version name; for example, 2.3.0 becomes
        // v2.3.0.
        request = request.newBuilder()
                .addHeader("header", "value")
                .addHeader("TimeStamp", timeStamp)
                .addHeader("RequestKey", requestKey)
                .addHeader("VerifyKey", verify)
                .addHeader("Ls-Platform", "Android")
                .addHeader("Ls-ApiVersion", "v" + AppUtils.getVersionName(context))
                .addHeader("VerCode", String.valueOf(AppUtils.getVersionCode(context)))
                .addHeader("VerifyCode", VerifyUtil.getVerifyCode(timeStamp, requestKey, verify, format))
                .build();
        // The signing above runs at every level; here only the logging is skipped.
        if (level == HttpLoggingInterceptor.Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == HttpLoggingInterceptor.Level.BODY;
        boolean logHeaders = logBody || level == HttpLoggingInterceptor.Level.HEADERS;

        // Re-read from the rebuilt request, which carries the same body.
        body = request.body();
        boolean hasRequestBody = body != null;

        Connection connection = chain.connection();
        // Without a connection, for example when running as an application interceptor, the
        // protocol is shown as HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String url = request.url().toString();
        // 聊天详情和图片请求不打印日志
        boolean skipLog = false;
        // These are substring checks, so any URL containing .jpg, .jpeg or .png anywhere is
        // excluded too. Skipping affects only the logging, not the request itself.
        if (url.endsWith("getChatDetailFor") || url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")) {
            skipLog = true;
        }


        String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' +
                protocol(protocol);
        // When headers are not logged, the body size is shown inline instead, for example "
        // (120-byte body)"; an unknown length prints as -1.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + body.contentLength() + "-byte body)";
        }

        if (!skipLog)
            logger.log(requestStartMessage);
        if (logHeaders && !skipLog) {
            if (hasRequestBody) {
                // Request body headers are only present when installed as a network interceptor. Force
                // them to be included (when available) so there values are known.
                if (body.contentType() != null) {
                    logger.log("Content-Type: " + body.contentType());
                }
                if (body.contentLength() != -1) {
                    logger.log("Content-Length: " + body.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    // The login key must not end up in the log.
                    if ("VerifyKey".equalsIgnoreCase(name)) {
                        logger.log(name + ": ██");
                    } else {
                        logger.log(name + ": " + headers.value(i));
                    }
                }
            }

            // The body text is printed only at BODY level and only for an unencoded body; gzip and
            // other encodings get a one-line summary instead.
            if (!logBody || !hasRequestBody) {
                logger.log("--> END " + request.method());
            } else if (bodyEncoded(request.headers())) {
                logger.log("--> END " + request.method() + " (encoded body omitted)");
            } else {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);

                // Falls back to UTF-8 when the content type is missing or names no charset.
                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                logger.log("");
                logger.log(buffer.readString(charset));

                logger.log("--> END " + request.method()
                        + " (" + body.contentLength() + "-byte body)");
            }
        }

        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        // The elapsed time covers the rest of the chain, including the network round trip.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();

        long contentLength = responseBody.contentLength();
        // For example, 512 gives "512-byte", while -1 (no declared length) gives "unknown-length".
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";

        if (!skipLog)
            logger.log("<-- " + response.code() + ' ' + response.message() + ' '
                    + response.request().url() + " (" + tookMs + "ms" + (!logHeaders ? ", "
                    + bodySize + " body" : "") + ')');

        if (logHeaders && !skipLog) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                logger.log(headers.name(i) + ": " + headers.value(i));
            }

            if (!logBody || !hasBody(response)) {
                logger.log("<-- END HTTP");
            } else if (bodyEncoded(response.headers())) {
                logger.log("<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // A known zero length skips the text, while an unknown length (-1) still prints
                // whatever was buffered.
                if (contentLength != 0) {
                    logger.log("");
                    // Reading a clone leaves the buffered bytes in place, so the caller can still
                    // read the full body.
                    logger.log(buffer.clone().readString(charset));
                }

                // The byte count comes from the buffer, so it is exact even when Content-Length
                // was absent.
                logger.log("<-- END HTTP (" + buffer.size() + "-byte body)");
            }
        }

        return response;
    }

    /**
     * Returns true if the response must have a (possibly 0-length) body. See RFC 2616 section 4.3.
     */
    public static boolean hasBody(Response response) {
        // HEAD requests never yield a body regardless of the response headers.
        if (response.request().method().equals("HEAD")) {
            return false;
        }

        int responseCode = response.code();

        // Informational responses, 204 No Content and 304 Not Modified should not have a body.
        return !(((responseCode >= 100 && responseCode < 200)
                || responseCode == 204
                || responseCode == 304)
                && contentLength(response) == -1
                && !"chunked".equalsIgnoreCase(response.header("Transfer-Encoding")));
    }

    /**
     * For example, "gzip" gives true, while "identity" in any case, or a missing header, gives
     * false.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Any protocol other than HTTP/1.0, including HTTP/2, is shown as HTTP/1.1.
     */
    private static String protocol(Protocol protocol) {
        return protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1";
    }

    /**
     * Returns the number of bytes in the request body.
     */
    public static long contentLength(Request request) {
        return contentLength(request.headers());
    }

    /**
     * Returns the number of bytes in the response body.
     */
    public static long contentLength(Response response) {
        return contentLength(response.headers());
    }

    /**
     * Returns the Content-Length header value, or -1 if it is missing or invalid.
     */
    public static long contentLength(Headers headers) {
        return stringToLong(headers.get("Content-Length"));
    }

    /**
     * For example, "42" gives 42, while null or "abc" gives -1, so callers see -1 both when the
     * value is missing and when it is malformed.
     */
    private static long stringToLong(String s) {
        if (s == null) return -1;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
