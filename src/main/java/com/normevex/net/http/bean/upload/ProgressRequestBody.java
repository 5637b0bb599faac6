/*
 * Streams a file into an OkHttp request and posts progress to the listener through a main-looper
 * Handler. contentLength and writeTo both take the size from File.length. Each call to writeTo
 * reads the file again from its start.
 */
package com.normevex.net.http.bean.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file request body that reports upload progress as it is written: whole percentages to
 * UploadCallbacks.onProgressUpdate (each new value once), then onFinish. The callbacks run on the
 * main thread.
 */
public class ProgressRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;

    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        long uploaded = 0;
        // Starts at -1 so the first chunk always posts a value, even 0.
        int lastPercentage = -1;
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Multiplying before dividing keeps whole percentages: for a 5000-byte file the
                // reads give 100*2048/5000 = 40, then 81, then 100. An empty file never enters the
                // loop, so there is no division by zero.
                final int percentage = (int) (100 * uploaded / fileLength);
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    // percentage is a fresh final copy on each pass, so each posted Runnable
                    // reports its own value.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onProgressUpdate(percentage);
                        }
                    });
                }
            }
        }
        // Runs only after the stream closed normally; if a read or write throws, onFinish is never
        // posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFinish();
            }
        });
    }
}
