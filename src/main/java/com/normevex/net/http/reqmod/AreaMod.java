/*
 * Retrofit service for user areas. Each method builds a Call that the caller runs with execute or
 * enqueue, and each path is resolved against the Retrofit base URL. @Path values fill the URL
 * segments, roleType is sent as a query parameter, and @Body objects are serialized by the
 * converter of the Retrofit instance.
 */
package com.normevex.net.http.reqmod;

import com.normevex.db.table.AreaTable;
import com.normevex.net.http.bean.request.bindZY_req;
import com.normevex.net.http.bean.request.transmit_req;
import com.normevex.net.http.bean.result.area_get_res;
import com.normevex.net.http.bean.result.areas_get_res;
import com.normevex.net.http.bean.result.bean.transmit_history_res;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.data_string_res;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Several routes share a path and differ only by verb. GET and POST on users/{userId}/areas list
 * and create areas. GET and POST on areas/shift read the history and shift an area. PUT and POST
 * on users/areas/{areaId} are changeArea and bindZY. deleteArea is the only route that uses the
 * api-control prefix.
 */
public interface AreaMod {
    //获取区域列表
    @GET("api-device/users/{userId}/areas")
    Call<areas_get_res> getAreas(
            @Path("userId") String userId,@Query("roleType") String roleType);

    //获取区域详情
    @GET("api-device/users/{userId}/areas/{areaId}")
    Call<area_get_res> getAreaInfo(
            @Path("userId") String userId,@Path("areaId") String areaId);

    //修改区域
    @PUT("api-device/users/areas/{areaId}")
    Call<data_object_res> changeArea(
            @Path("areaId") String areaId,@Body AreaTable area_req);

    //删除区域
    @DELETE("api-control/users/{userId}/areas/{areaId}")
    Call<data_string_res> deleteArea(
            @Path("userId") String userId,@Path("areaId") String areaId);

    //转移区域历史记录
    @GET("api-device/users/{userId}/areas/shift")
    Call<transmit_history_res> getTransmitHistory(
            @Path("userId") String userId);

    //转移区域
    @POST("api-device/users/{userId}/areas/shift")
    Call<data_object_res> transmitArea(
            @Path("userId") String userId, @Body transmit_req transmit_req_path);

    //创建区域
    @POST("api-device/users/{userId}/areas")
    Call<area_get_res> createArea(
            @Path("userId") String userId,@Body AreaTable area_req_path);

    //绑定ZY网关
    @POST("api-device/users/areas/{areaId}")
    Call<data_object_res> bindZY(@Path("areaId") String areaId,@Body bindZY_req bindZYReq);
}
