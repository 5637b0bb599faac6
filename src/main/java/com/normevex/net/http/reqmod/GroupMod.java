/*
 * Declares the group and group-mode endpoints: paged lists, single reads, adding, editing,
 * deleting and status changes for groups, and the same for the modes inside a group. Reads go to
 * api-device and most writes to api-control, but changeGroup edits through api-device. Reads and
 * edits of a single group use areas/groups/{groupId} with no area id, while mode paths nest both
 * the area and group ids.
 */
package com.normevex.net.http.reqmod;

import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.net.http.bean.request.group_mode_req;
import com.normevex.net.http.bean.request.group_power_req;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.group_get_res;
import com.normevex.net.http.bean.result.groups_get_res;
import com.normevex.net.http.bean.result.mode_get_res;
import com.normevex.net.http.bean.result.modes_get_res;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GroupMod {
    /**
     * isYun is an Integer, so null leaves it out of the query. page and limit are always sent.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/groups")
    Call<groups_get_res> getGroupList(@Path("userId") String userId,@Path("areaId") String areaId, @Query("isYun") Integer isYun, @Query("page") int page, @Query("limit") int limit);

    @GET("api-device/users/{userId}/areas/groups/{groupId}")
    Call<group_get_res> getGroupInfo(@Path("userId") String userId,@Path("groupId") String groupId);

    @POST("api-control/users/{userId}/areas/{areaId}/groups")
    Call<data_object_res> addGroup(@Path("userId") String userId,@Path("areaId") String areaId, @Body GroupTable gt);

    @HTTP(path = "api-control/users/{userId}/areas/{areaId}/groups", method = "DELETE", hasBody = true)
    Call<data_object_res> deleteGroup(@Path("userId") String userId, @Path("areaId") String areaId, @Body List<String> gt);

    @PUT("api-device/users/{userId}/areas/groups/{groupId}")
    Call<data_object_res> changeGroup(@Path("userId") String userId,@Path("groupId") String groupId, @Body GroupTable gt);

    /**
     * Status changes POST a group_power_req to the singular group/{groupId} path, the same path
     * getModeList reads with GET.
     */
    @POST("api-control/users/{userId}/areas/{areaId}/group/{groupId}")
    Call<data_object_res> changeGroupStatus(@Path("userId") String userId,@Path("areaId") String areaId,@Path("groupId") String groupId, @Body group_power_req gt);

    @GET("api-device/users/{userId}/areas/{areaId}/group/{groupId}/group_mode/{modeId}")
    Call<mode_get_res> getModeInfo(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Path("modeId") String modeId);

    /**
     * Uses the same URL as the overload below but has no isYun. Retrofit treats each overload as
     * its own request description, so the choice between them only decides whether isYun can be
     * sent.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/group/{groupId}")
    Call<modes_get_res> getModeList(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Modes are removed in bulk by the id list in the DELETE body.
     */
    @HTTP(path = "api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode", method = "DELETE", hasBody = true)
    Call<data_object_res> deleteMode(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Body List<String> mst);

    @POST("api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode")
    Call<data_object_res> addMode(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Body GroupModeTable mt);

    /**
     * changeMode PUTs a GroupModeTable, while replaceGroupMode POSTs a group_mode_req to the same
     * mode path.
     */
    @PUT("api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode/{modeId}")
    Call<data_object_res> changeMode(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Path("modeId") String modeId, @Body GroupModeTable mt);

    @POST("api-control/users/{userId}/areas/{areaId}/group/{groupId}/group_mode/{modeId}")
    Call<data_object_res> replaceGroupMode(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Path("modeId") String modeId, @Body group_mode_req gt);

    /**
     * When isYun is null, this builds exactly the same request as the overload above.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/group/{groupId}")
    Call<modes_get_res> getModeList(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Query("isYun") Integer isYun, @Query("page") int page, @Query("limit") int limit);
}
