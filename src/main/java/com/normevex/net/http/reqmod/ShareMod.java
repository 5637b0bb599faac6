/*
 * Declares the Retrofit endpoints for shares: create within an area, edit, delete, list and read
 * by user, plus the screen-saver images tied to a share. Each method yields a Call that sends only
 * when executed or enqueued. Images are uploaded as multipart, saved with the same ScreenSaver
 * type that getScreenSaver returns, and deleted by imgId.
 */
package com.normevex.net.http.reqmod;

import com.normevex.db.table.LocalShareEntity;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.screen_saver_data_res;
import com.normevex.net.http.bean.result.screen_saver_upload_res;
import com.normevex.net.http.bean.result.share_get_res;
import com.normevex.net.http.bean.result.shares_get_res;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShareMod {
    /**
     * Creation takes a list, so several shares go to one area in one request, while edit and
     * delete below address a share by user only, with no areaId.
     */
    @POST("api-device/users/{userId}/areas/{areaId}/shares")
    Call<data_object_res> createShare(@Path("userId") String userId,
                                      @Path("areaId") String areaId,
                                      @Body List<LocalShareEntity> shareEntities);

    @PUT("api-device/users/{userId}/shares/{shareId}")
    Call<data_object_res> changeShare(@Path("userId") String userId,
                                      @Path("shareId") String shareId,
                                      @Body LocalShareEntity shareEntity);

    @HTTP(method = "DELETE", path = "api-device/users/{userId}/shares", hasBody = true)
    Call<data_object_res> deleteShare(@Path("userId") String userId,
                                      @Body List<String> shareIds);

    /**
     * Here areaId is a query filter rather than a path segment, and a null String filter is left
     * out, while roleType, page and limit are always sent.
     */
    @GET("api-device/users/{userId}/shares")
    Call<shares_get_res> getShareList(@Path("userId") String userId,
                                      @Query("roleType") int roleType,
                                      @Query("shareType") String shareType,
                                      @Query("status") String status,
                                      @Query("areaId") String areaId,
                                      @Query("page") int page,
                                      @Query("limit") int limit);

    @GET("api-device/users/{userId}/shares/{shareId}")
    Call<share_get_res> getShareInfo(@Path("userId") String userId,
                                     @Path("shareId") String shareId);

    @GET("api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings")
    Call<screen_saver_data_res> getScreenSaver(@Path("userId") String userId,
                                               @Path("areaId") String areaId,
                                               @Path("shareId")String shareId);

    /**
     * This path and the next two begin with '/', so Retrofit resolves them against the host root
     * of the base URL and drops any path the base URL holds. The Part brings its own form name and
     * file name.
     */
    @Multipart
    @POST("/api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings/up")
    Call<screen_saver_upload_res>uploadScreenSaver(@Path("userId") String userId,
                                                  @Path("areaId") String areaId,
                                                  @Path("shareId")String shareId,
                                                  @Part MultipartBody.Part logo);


    @POST("/api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings/save")
    Call<data_object_res>saveScreenSaver(@Path("userId") String userId,
    @Path("areaId") String areaId,
    @Path("shareId")String shareId,
    @Body screen_saver_data_res.ScreenSaver screenSaver);

    @DELETE("/api-device/users/{userId}/areas/{areaId}/shares/{shareId}/savings")
    Call<data_object_res>deleteScreenSaver(@Path("userId") String userId,
                                           @Path("areaId") String areaId,
                                           @Path("shareId")String shareId,@Query("imgId") String imgId);
}
