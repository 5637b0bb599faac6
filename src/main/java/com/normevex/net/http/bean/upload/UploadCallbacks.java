/*
 * Listener told of upload progress as an int percentage, then of completion.
 */
package com.normevex.net.http.bean.upload;

/**
 * 上传回调接口类
 */
public interface UploadCallbacks {
    void onFinish();

    void onProgressUpdate(int percentage);
}
