package com.rs.yunstone.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * One shared Gson, set up like the one HttpUtil gives Retrofit: final, transient and static fields
 * are neither written nor read.
 */
public class GsonUtil {
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            .create();

    public static Gson getGson() {
        return GSON;
    }
}
