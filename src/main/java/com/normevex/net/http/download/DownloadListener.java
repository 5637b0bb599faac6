package com.normevex.net.http.download;

/**
 * 下载事件回调接口
 */

public interface DownloadListener {

    //获取下载进度
    void onProgress(long fileSize, long downloadedSize);

    //完成下载
    void onFinish(String resultFile);

    // 下载失败
    void onFail(String error);

    // 开始下载
    void onStart();

}
