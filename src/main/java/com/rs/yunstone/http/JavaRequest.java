/*
 * Builds request bodies that carry one JSON object of key/value pairs under a wrapper key,
 * formKey, which defaults to CommonParams. Values come from the key/value constructors or chained
 * addPair calls. build then produces a JSON body, and buildPart produces a multipart form field.
 */
package com.rs.yunstone.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class JavaRequest {
    /**
     * Only the one-argument constructor changes this; the key/value constructors keep
     * CommonParams.
     */
    String formKey = "CommonParams";
    JsonObject element;

    public JavaRequest() {
    }

    public JavaRequest(String formKey) {
        this.formKey = formKey;
    }

    public JavaRequest(String key, Boolean obj) {
        element = new JsonObject();
        element.addProperty(key, obj);
    }

    public JavaRequest(String key, Character obj) {
        element = new JsonObject();
        element.addProperty(key, obj);
    }

    public JavaRequest(String key, Number obj) {
        element = new JsonObject();
        element.addProperty(key, obj);
    }

    public JavaRequest(String key, String obj) {
        element = new JsonObject();
        element.addProperty(key, obj);
    }

    /**
     * Creates the object on first use; adding a key that already exists replaces its earlier
     * value.
     */
    public JavaRequest addPair(String key, String obj) {
        if (element == null) {
            element = new JsonObject();
        }
        element.addProperty(key, obj);
        return this;
    }

    public JavaRequest addPair(String key, Boolean obj) {
        if (element == null) {
            element = new JsonObject();
        }
        element.addProperty(key, obj);
        return this;
    }

    public JavaRequest addPair(String key, Number obj) {
        if (element == null) {
            element = new JsonObject();
        }
        element.addProperty(key, obj);
        return this;
    }

    public JavaRequest addPair(String key, Character obj) {
        if (element == null) {
            element = new JsonObject();
        }
        element.addProperty(key, obj);
        return this;
    }

    public RequestBody build(){
        // The wrapper is built by string concatenation, so new JavaRequest("id", 5).build() sends
        // {'CommonParams':{"id":5}} with the wrapper key in single quotes. With no pairs added,
        // Gson writes null, giving {'CommonParams':null}.
        return RequestBody.create(MediaType.parse( "application/json" ),"{'" + formKey + "':" + new Gson().toJson(element) + "}" );
    }

    /**
     * Unlike build, an empty request yields the field formKey with the value {}.
     */
    public MultipartBody.Part buildPart() {
        if (element == null) {
            element = new JsonObject();
        }
        return MultipartBody.Part.createFormData(formKey, new Gson().toJson(element));
    }
}
