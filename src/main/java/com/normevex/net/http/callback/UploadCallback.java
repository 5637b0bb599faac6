/*
 * Retrofit callback for uploads that tracks one call per key in a map the caller supplies. A new
 * call under a key replaces and cancels the earlier one, and onLoading receives per-part progress
 * from UploadRequestBody.
 */
package com.normevex.net.http.callback;

import android.util.ArrayMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上传文件回调类
 */

public class UploadCallback<T> implements retrofit2.Callback<T> {
    private String key;
    private Call lastCall;
    private boolean useFlag = false;
    private ArrayMap<String, Call> callMap;


    public UploadCallback() {
        onRequest();
    }

    /**
     * An earlier call under the key is cancelled, and onCancel removes it from the map. useFlag is
     * then reset, so the new call's first response is still handled, and the new call is stored.
     */
    public UploadCallback(ArrayMap<String, Call> callMap, String key, Call<T> call) {
        onRequest();
        this.callMap = callMap;
        this.key = key;
        this.lastCall = callMap.get(key);
        if (this.lastCall != null && !useFlag) {
            callMap.get(key).cancel();
            onCancel(key);
            useFlag = false;
        }

        callMap.put(key, call);
    }

    public void onRequest() {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only the first response is handled; later ones return at once.
        if (useFlag) {
            return;
        }
        useFlag = true;
        if (callMap != null) {
            // The map is keyed by string; the entry is removed only while it still holds this call.
            if (callMap.get(key) == call) {
                callMap.remove(key);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Unlike onResponse, failures are not guarded by useFlag.
        if (callMap != null && callMap.get(key) == call) {
            callMap.remove(key);
        }
    }

    public void onCancel(String key) {
        if (useFlag) {
            return;
        }
        useFlag = true;
        if (callMap != null && callMap.get(key) == lastCall) {
            callMap.remove(key);
        }
    }

    public void onLoading(String key, int index, long contentLength, long bytesWritten) {
    }


}
