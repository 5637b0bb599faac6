/*
 * Declares the Retrofit endpoints for scenes in one user's area: create, update, delete, list,
 * read one and execute. Each method returns an unsent Call that goes out only when the caller
 * executes or enqueues it. Writes and execution use api-control, and reads use api-device.
 */
package com.normevex.net.http.reqmod;

import com.normevex.db.table.SceneTable;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.scene_get_res;
import com.normevex.net.http.bean.result.scenes_get_res;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SceneMod {

    @POST("api-control/users/{userId}/areas/{areaId}/scenes")
    Call<data_object_res> createScene(@Path("userId") String userId,
                                      @Path("areaId") String areaId,
                                      @Body SceneTable mSceneTable);

    /**
     * This and changeSceneStatu build the identical PUT with the same path and body type, so the
     * caller decides which SceneTable fields to fill.
     */
    @PUT("api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}")
    Call<data_object_res> changeScene(@Path("userId") String userId,
                                      @Path("areaId") String areaId,
                                      @Path("sceneId") String sceneId,
                                      @Body SceneTable mSceneTable);

    @PUT("api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}")
    Call<data_object_res>changeSceneStatu(@Path("userId") String userId,
                                     @Path("areaId") String areaId,
                                     @Path("sceneId") String sceneId,
                                     @Body SceneTable sceneTable);

    @HTTP(method = "DELETE", path = "api-control/users/{userId}/areas/{areaId}/scenes", hasBody = true)
    Call<data_object_res> deleteScene(@Path("userId") String userId,
                                      @Path("areaId") String areaId,
                                      @Body List<String> sceneIds);


    /**
     * The int values are always sent, even when zero, while a null isYun, deviceId or function
     * makes Retrofit leave that query value out.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/scenes")
    Call<scenes_get_res> getSceneList(@Path("userId") String userId,
                                             @Path("areaId") String areaId,
                                             @Query("sceneType") int sceneType,
                                             @Query("frequency") int frequency,
                                             @Query("deviceId") String deviceId,
                                             @Query("function") String function,
                                             @Query("isYun") Integer isYun,
                                             @Query("pageSize") int pageSize,
                                             @Query("limit") int limit);

    @GET("api-device/users/{userId}/areas/{areaId}/scenes/{sceneId}")
    Call<scene_get_res> getSceneInfo(@Path("userId") String userId,
                                      @Path("areaId") String areaId,
                                      @Path("sceneId") String sceneId);

    /**
     * Execution is a GET, and status is always appended, e.g. status=1 gives
     * .../scenes/{sceneId}/execute?status=1.
     */
    @GET("api-control/users/{userId}/areas/{areaId}/scenes/{sceneId}/execute")
    Call<data_object_res> runScene(@Path("userId") String userId,
                                   @Path("areaId") String areaId,
                                   @Path("sceneId") String sceneId,
                                   @Query("status")int status);
}
