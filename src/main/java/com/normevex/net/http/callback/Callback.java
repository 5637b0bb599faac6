/*
 * Retrofit callback that, when built with a key, records its call in the shared CallQuene map, but
 * only if no call is already stored under that key. When a call finishes through onResponse or
 * onFailure, every key mapped to that call is removed, which frees the key for the next request.
 * Subclasses override onRequest to act when a request starts.
 */
package com.normevex.net.http.callback;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 回调类
 */

public class Callback<T> implements retrofit2.Callback<T> {

    private CallQuene callQuene = CallQuene.getInstance();

    /**
     * onRequest runs from the constructor, so a subclass override runs before that subclass's own
     * field initialisers.
     */
    public Callback() {
        onRequest();
    }

    /**
     * @param key  请求唯一标识
     * @param call 请求
     */
    public Callback(String key, Call<T> call) {
        onRequest();
        // A stored call under the key means an earlier request is still in flight: the new call is
        // cancelled, and the earlier entry is left in place.
        Call lastCall = callQuene.getCallMap().get(key);
        if (lastCall != null) {
            call.cancel();
            return;
        }
        callQuene.getCallMap().put(key, call);
    }

    /**
     * 请求开始时回调
     */
    public void onRequest() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (callQuene.getCallMap() != null) {
            // Entries are removed through the key-set iterator so the map can change while it is
            // being scanned.
            Iterator<String> iterator = callQuene.getCallMap().keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Call lastCall = callQuene.getCallMap().get(key);
                if (lastCall.equals(call)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (callQuene.getCallMap() != null) {
            Iterator<String> iterator = callQuene.getCallMap().keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Call lastCall = callQuene.getCallMap().get(key);
                if (lastCall.equals(call)) {
                    iterator.remove();
                }
            }
        }
    }

    public void onCancel(String key) {
    }


}
