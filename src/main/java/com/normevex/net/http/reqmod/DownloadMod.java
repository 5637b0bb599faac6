/*
 * Downloads a file from a caller-supplied URL, streaming the raw body instead of buffering it.
 */
package com.normevex.net.http.reqmod;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadMod {

    @GET
    @Streaming
    Call<ResponseBody> download(@Url String fileUrl);
}
