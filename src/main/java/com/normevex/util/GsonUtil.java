package com.normevex.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * One shared Gson for parsing JSON text outside Retrofit (socket frames, raw response bodies).
 */
public class GsonUtil {

    private static GsonUtil mInstance;

    private final Gson gson = new Gson();

    public static synchronized GsonUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GsonUtil();
        }
        return mInstance;
    }

    /**
     * The JSON as an object of the class; null for empty or malformed JSON.
     */
    public <T> T Json2Bean(String json, Class<T> clazz) {
        try {
            // Gson reports values of the wrong type as JsonSyntaxException too, so those also give
            // null.
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
