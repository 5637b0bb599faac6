/*
 * Uploads files to the user service: a portrait sent as one multipart part, or any prebuilt
 * request body. Both replies come back as a raw ResponseBody, which the caller must parse and
 * close.
 */
package com.normevex.net.http.reqmod;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface FuseUploadMod {
    @Multipart
    @POST("api-user/users/{id}/portraits")
    Call<ResponseBody> uploadAvatar(
            @Path("id") String id,
            @Part MultipartBody.Part file
    );
    @POST("/api-user/base/upload")
    Call<ResponseBody> uploadFuse(
            @Body RequestBody requestBody
    );
}
