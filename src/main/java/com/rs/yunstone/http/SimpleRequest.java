package com.rs.yunstone.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Request body of the .Net API calls: collects key/value pairs and sends them as one JSON object
 * in a single form field named "Data". Adding an existing key replaces its value; a null value
 * leaves the key out. build() returns the request itself, which is the body.
 *
 * <p>Wire format:
 * <pre>
 * Content-Type: application/x-www-form-urlencoded; charset=UTF-8
 *
 * Data=%7B%22phone%22%3A%2213800000000%22%2C%22c%22%3A1%7D
 * </pre>
 * that is "Data=" followed by URLEncoder.encode(json, "UTF-8"), json being the compact JSON object
 * of the pairs as Gson writes it ({"phone":"13800000000","c":1} above; Gson's HTML-safe escaping
 * of &lt; &gt; &amp; = and ' applies): strings as JSON strings, numbers as JSON numbers, booleans
 * as JSON booleans, {} with no pairs. HttpLoggingInterceptor signs the text after "Data=" exactly
 * as sent (still URL-encoded): VerifyCode = VerifyUtil.getVerifyCode(TimeStamp, RequestKey,
 * VerifyKey, that text). A server checks the signature over the raw body text after "Data=", then
 * URL-decodes it to get the JSON.
 */
public class SimpleRequest extends RequestBody {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private final JsonObject mElement = new JsonObject();

    public SimpleRequest() {
    }

    public SimpleRequest(String key, String value) {
        addPair(key, value);
    }

    public SimpleRequest(String key, Number value) {
        addPair(key, value);
    }

    public SimpleRequest(String key, Boolean value) {
        addPair(key, value);
    }

    public SimpleRequest addPair(String key, String value) {
        mElement.addProperty(key, value);
        return this;
    }

    public SimpleRequest addPair(String key, Number value) {
        mElement.addProperty(key, value);
        return this;
    }

    public SimpleRequest addPair(String key, Boolean value) {
        mElement.addProperty(key, value);
        return this;
    }

    /**
     * The finished body (this request).
     */
    public SimpleRequest build() {
        return this;
    }

    @Override
    public MediaType contentType() {
        return FORM;
    }

    @Override
    public long contentLength() {
        return content().length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content());
    }

    private byte[] content() {
        try {
            return ("Data=" + URLEncoder.encode(new Gson().toJson(mElement), "UTF-8")).getBytes(Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
