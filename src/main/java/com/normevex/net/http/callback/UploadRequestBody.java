/*
 * Wraps a request body so that its bytes pass through a counting sink. Length and content type
 * come from the wrapped body. writeTo lets the wrapped body write into the counting sink. Each
 * write then posts onLoading to the main thread with the key, index, total length and bytes
 * counted so far.
 */
package com.normevex.net.http.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传文件附加回调接口
 */

public class UploadRequestBody<T> extends RequestBody {
    private RequestBody requestBody;
    private UploadCallback<T> uploadCallback;
    private final String key;
    /**
     * index and key play no part in writing; they only pass through to onLoading.
     */
    private final int index;
    private BufferedSink bufferedSink;

    public UploadRequestBody(int index, String key, RequestBody requestBody, UploadCallback<T> uploadCallback) {
        this.requestBody = requestBody;
        this.uploadCallback = uploadCallback;
        this.index = index;
        this.key = key;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // The wrapped sink is built on each write, since a retry writes the body to a new sink.
        //包装完成的BufferedSink
        this.bufferedSink = Okio.buffer(sink(bufferedSink));
        try {
            //写入
            requestBody.writeTo(this.bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            this.bufferedSink.flush();
        } catch (IOException e) {
            // The exception is printed and then rethrown, so OkHttp still sees the failed write.
            e.printStackTrace();
            throw e;
        }
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;
            // A handler on the main looper, so onLoading runs on the UI thread whichever thread
            // writes the body.
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are passed on before they are counted, so a failed write throws before the
                // count grows.
                super.write(source, byteCount);
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                // Example: a 20000-byte body written as 8192, 8192 and 3616 bytes takes the count
                // to 8192, then 16384, then 20000, each against the cached length of 20000.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadCallback.onLoading(key, index, contentLength, bytesWritten);
                    }
                });
            }
        };
    }
}
