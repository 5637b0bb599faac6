/*
 * Declares the Retrofit endpoints for gateways and devices: listing, reading, adding, editing,
 * replacing, deleting and controlling them, plus VRV nodes, switch bindings, electricity figures,
 * firmware, fault reports, unlock history and scene music. Each method only describes a request. A
 * Retrofit instance built elsewhere turns the interface into an implementation, and nothing is
 * sent until the returned Call is executed or enqueued. Most reads go to the api-device service
 * and most writes to api-control, so the same resource can appear under both prefixes with
 * different verbs. Paths and query names must match the server exactly as spelled here.
 */
package com.normevex.net.http.reqmod;

import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.SwitchModeTable;
import com.normevex.db.table.TimingTable;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceAddTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.net.http.bean.request.bind_controller_member_req;
import com.normevex.net.http.bean.request.bind_scene_music_req;
import com.normevex.net.http.bean.request.control_req;
import com.normevex.net.http.bean.request.device_fault_report_req;
import com.normevex.net.http.bean.request.device_faults_device_res;
import com.normevex.net.http.bean.request.device_faults_res;
import com.normevex.net.http.bean.request.hard_update_req;
import com.normevex.net.http.bean.request.one_key_req;
import com.normevex.net.http.bean.result.categorys_get_res;
import com.normevex.net.http.bean.result.data_device_add_res;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.device_get_res;
import com.normevex.net.http.bean.result.devices_area_get_res;
import com.normevex.net.http.bean.result.devices_group_get_res;
import com.normevex.net.http.bean.result.electric_get_res;
import com.normevex.net.http.bean.result.function_get_res;
import com.normevex.net.http.bean.result.fw_version_get_res;
import com.normevex.net.http.bean.result.gateway_filter_res;
import com.normevex.net.http.bean.result.gateways_filter_res;
import com.normevex.net.http.bean.result.hard_version_res;
import com.normevex.net.http.bean.result.menber_data_res;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.net.http.bean.result.multi_types_res;
import com.normevex.net.http.bean.result.musics_get_res;
import com.normevex.net.http.bean.result.switch_mode_get_res;
import com.normevex.net.http.bean.result.unlock_res;
import com.normevex.net.http.bean.result.vrv_id_get_res;
import com.normevex.net.http.bean.result.vrv_node_get_res;
import com.normevex.net.http.bean.result.vrv_nodes_get_res;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Some paths start with a slash and some do not. Retrofit resolves a leading slash against the
 * host root, dropping any path on the base URL, and appends the others to the base URL, so the two
 * forms reach the same server path only when the base URL has no path of its own.
 */
public interface DeviceMod {
    /**
     * 获取网关过滤列表
     */
    @GET("api-device/users/{userId}/areas/{areaId}/gateways")
    Call<gateways_filter_res> filterGateway(@Path("userId") String userId, @Path("areaId") String areaId, @Query("gateWayCategory") String gateWayCategory
            , @Query("gatWayId") String gatWayId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Reads one gateway by id within the area. Every value is substituted into the path, and
     * Retrofit rejects a null path value with an IllegalArgumentException.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/gateways/{gateWayId}")
    Call<gateway_filter_res> getGatewayInfo(@Path("userId") String userId, @Path("areaId") String areaId, @Path("gateWayId") String gateWayId);

    /**
     * Posts a GatewayTable, serialized by the converter configured on the Retrofit instance, to
     * create a gateway in the area. The reply is parsed into the same type addDevice uses.
     */
    @POST("api-control/users/{userId}/areas/{areaId}/gateways")
    Call<data_device_add_res> addGateway(@Path("userId") String userId, @Path("areaId") String areaId, @Body GatewayTable gw);


    @HTTP(path = "api-control/users/{userId}/areas/{areaId}/gateways", method = "DELETE", hasBody = true)
    Call<data_object_res> deleteGateway(@Path("userId") String userId, @Path("areaId") String areaId, @Body List<String> delete_ids);

    /**
     * Unlike most device reads, this path has no area segment. The mac query is left out of the
     * URL when null, since Retrofit skips null query values.
     */
    @GET("api-device/users/{userId}/devices/{deviceId}")
    Call<device_get_res> getDeviceInfo(@Path("userId") String userId, @Path("deviceId") String deviceId, @Query("mac") String mac);

    /**
     * Edits a device's stored details on api-device. replaceDevice below sends the same
     * DeviceTable body with PUT to the same path shape under api-control.
     */
    @PUT("api-device/users/{userId}/areas/{areaId}/devices/{deviceId}")
    Call<data_object_res> changeDeviceInfo(@Path("userId") String userId, @Path("areaId") String areaId, @Path("deviceId") String deviceId, @Body DeviceTable dt);

    /**
     * Only the service prefix distinguishes this from changeDeviceInfo: the path, verb and body
     * type are otherwise the same.
     */
    @PUT("api-control/users/{userId}/areas/{areaId}/devices/{deviceId}")
    Call<data_object_res> replaceDevice(@Path("userId") String userId, @Path("areaId") String areaId, @Path("deviceId") String deviceId, @Body DeviceTable dt);

    /**
     * Gateway counterpart of replaceDevice, on the same api-control service:
     * api-control/users/{userId}/areas/{areaId}/gateways/{gatewayId}, by analogy with replaceDevice.
     */
    @PUT("api-control/users/{userId}/areas/{areaId}/gateways/{gatewayId}")
    Call<data_object_res> replaceGateway(@Path("userId") String userId, @Path("areaId") String areaId, @Path("gatewayId") String gatewayId, @Body GatewayTable gt);

    /**
     * Sends a control_req as the body of a PUT to the device's control sub-path.
     */
    @PUT("api-control/users/{userId}/areas/{areaId}/devices/{deviceId}/control")
    Call<data_object_res> deviceControl(@Path("userId") String userId, @Path("areaId") String areaId, @Path("deviceId") String deviceId, @Body control_req ctrl);

    /**
     * Takes a list, so several DeviceAddTable entries are added in one POST. An empty list is
     * still sent as a body.
     */
    @POST("api-control/users/{userId}/areas/{areaId}/devices")
    Call<data_device_add_res> addDevice(@Path("userId") String userId, @Path("areaId") String areaId, @Body List<DeviceAddTable> dt);

    /**
     * Returns a paged device list for an area. The String filters and the Integer isYun are
     * dropped from the URL when null, while page and limit are primitives and are always sent.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/devices")
    Call<devices_area_get_res> getDevicesForArea(@Path("userId") String userId, @Path("areaId") String areaId, @Query("gatewayId") String gwId,
                                                 @Query("deviceCategory") String deviceCategory, @Query("deviceType") String deviceType, @Query("dangerLevel") String dangerLevel,
                                                 @Query("isYun") Integer isYun, @Query("page") int page, @Query("limit") int limit);

    /**
     * Uses the same endpoint as getDevicesForArea, with extra linkStatus, coordinatorId and blurry
     * filters. Because null queries are skipped, passing null for the three extras builds the same
     * request the shorter method does.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/devices")
    Call<devices_area_get_res> getDevicesForFilter(@Path("userId") String userId, @Path("areaId") String areaId, @Query("gatewayId") String gwId, @Query("linkStatus") String linkStatus,
                                                   @Query("coordinatorId") String coordinatorId, @Query("blurry") String blurry,
                                                   @Query("deviceCategory") String deviceCategory, @Query("deviceType") String deviceType, @Query("dangerLevel") String dangerLevel,
                                                   @Query("isYun") Integer isYun, @Query("page") int page, @Query("limit") int limit);

    /**
     * isThis is a primitive int and is always sent, unlike the nullable String filters.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/group/{groupId}/devices")
    Call<devices_group_get_res> getDevicesForGroup(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Query("isThis") int isThis,
                                                   @Query("gatewayId") String gwId, @Query("coordinatorId") String coordinatorId, @Query("blurry") String blurry,
                                                   @Query("page") int page, @Query("limit") int limit);

    @HTTP(path = "api-control/users/{userId}/areas/{areaId}/devices", method = "DELETE", hasBody = true)
    Call<data_object_res> deleteDevices(@Path("userId") String userId, @Path("areaId") String areaId, @Body List<String> delete_ids);

    @PUT("api-control/users/{userId}/areas/{areaId}/gateway/status")
    Call<data_object_res> changeGatewayStatus(@Path("userId") String userId, @Path("areaId") String areaId, @Query("objectType") String objectType,
                                              @Query("objectId") String objectId, @Query("workStatus") String workStatus);

    @POST("api-control/users/{userId}/areas/{areaId}/switch_members/")
    Call<data_object_res> bindSwitchDevices(@Path("userId") String userId, @Path("areaId") String areaId, @Body SwitchModeTable st);

    /**
     * Every input is in the path and there is no body, so both groupId and deviceId must be
     * non-null.
     */
    @PUT("api-control/users/{userId}/areas/{areaId}/groups/{groupId}/devices/{deviceId}")
    Call<data_object_res> changeDeviceGroup(@Path("userId") String userId, @Path("areaId") String areaId, @Path("groupId") String groupId, @Path("deviceId") String deviceId);

    /**
     * buttonKey is a primitive int, so it is always sent and cannot be left out of the query.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/devices/{deviceId}/switch_members")
    Call<switch_mode_get_res> getSwitchDevices(@Path("userId") String userId, @Path("areaId") String areaId, @Path("deviceId") String deviceId, @Query("buttonKey") int buttonKey);

    /**
     * Scoped by user only, with no area segment. Every filter, including the time range, is a
     * String and is left out of the URL when null.
     */
    @GET("api-device/users/{userId}/electricity")
    Call<electric_get_res> getElectricCharge(@Path("userId") String userId, @Query("type") String type, @Query("typeId") String typeId, @Query("deviceCategory") String deviceCategory, @Query("queryType") String queryType, @Query("beginTime") String beginTime, @Query("endTime") String endTime, @Query("isNumber") String isNumber);

    /**
     * Unlike most writes, binding and editing VRV nodes go to api-device, and changeVrvNodes
     * updates with POST rather than PUT.
     */
    @POST("api-device/users/{userId}/areas/{areaId}/vrv")
    Call<data_object_res> bindVrvNodes(@Path("userId") String userId, @Path("areaId") String areaId, @Body VrvNodeTable vnt);

    /**
     * Lists VRV nodes under the given host device, paged by page and limit.
     */
    @GET("api-device/users/{userId}/areas/{areaId}/vrv")
    Call<vrv_nodes_get_res> getDeviceVrvNodes(@Path("userId") String userId, @Path("areaId") String areaId, @Query("hostDeviceId") String hostDeviceId, @Query("page") int page, @Query("limit") int limit);

    @GET("api-device/users/{userId}/areas/{areaId}/vrv/{vrvId}")
    Call<vrv_node_get_res> getDeviceVrvNodeInfo(@Path("userId") String userId, @Path("areaId") String areaId, @Path("vrvId") String vrvId);

    /**
     * Edits an existing VRV node by POSTing the whole VrvNodeTable to its id path.
     */
    @POST("api-device/users/{userId}/areas/{areaId}/vrv/{vrvId}")
    Call<data_object_res> changeVrvNodes(@Path("userId") String userId, @Path("areaId") String areaId, @Path("vrvId") String vrvId, @Body VrvNodeTable vnt);

    /**
     * Reads controller members for controllerId. bindTouchAirLink posts to the same path under
     * api-control.
     */
    @GET("/api-device/users/{userId}/areas/{areaId}/controller_members")
    Call<menber_data_res> getTouchAirLinks(@Path("userId") String userId, @Path("areaId") String areaId, @Query("controllerId") String controllerId);

    /**
     * The userId placeholder is filled from the parameter named tenantId. The node is identified
     * by the path alone, and the reply is parsed as vrv_id_get_res rather than data_object_res.
     */
    @HTTP(path = "api-control/users/{userId}/areas/{areaId}/vrv/{vrv_id}", method = "DELETE", hasBody = true)
    Call<vrv_id_get_res> deleteVrvNode(@Path("userId") String tenantId, @Path("areaId") String areaId, @Path("vrv_id") String vrv_id);

    /**
     * Combines a TimingTable body with a timingStatus query value in one POST. timingStatus is
     * primitive, so it is always sent.
     */
    @POST("api-control/users/{userId}/areas/{areaId}/gateway/{gatewayId}/timingReboot")
    Call<data_object_res> setRebootGateway(@Path("userId") String userId, @Path("areaId") String areaId, @Path("gatewayId") String gatewayId, @Body TimingTable tt, @Query("timingStatus") int timingStatus);

    @POST("/api-control/users/{userId}/areas/{areaId}/gateway_upgrade")
    Call<data_object_res> updateHardware(@Path("userId") String userId, @Path("areaId") String areaId, @Body hard_update_req hard);

    /**
     * functionUseType is a primitive and always sent. The category and type strings may be null to
     * leave them out.
     */
    @GET("api-device/users/{userId}/devices/functions")
    Call<function_get_res> getDeviceFunctions(@Path("userId") String userId, @Query("deviceCategory") String deviceCategory, @Query("deviceType") String deviceType, @Query("functionUseType") int functionUseType);

    /**
     * Built as a GET with only path values, so no body or query string is produced.
     */
    @GET("/api-control/users/{userId}/areas/{areaId}/gateway/{gatewayId}/reboot")
    Call<data_object_res> rebootGateway(@Path("userId") String userId, @Path("areaId") String areaId, @Path("gatewayId") String gatewayId);

    @GET("/api-device/users/{userId}/batchControlCategories")
    Call<multi_types_res> getMultiDeviceList(@Path("userId") String userId, @Query("type") String type, @Query("typeId") String typeId);

    /**
     * type is an int here but a String in getMultiDeviceList, so callers pass it differently to
     * the two endpoints.
     */
    @GET("/api-device/users/{userId}/batchControlCategories/{batchControlId}")
    Call<multi_info_res> getMultiDeviceInfo(@Path("userId") String userId, @Path("batchControlId") String batchControlId,
                                            @Query("gwDeviceCode") String gwDeviceCode, @Query("type") int type, @Query("typeId") String typeId, @Query("batchCategoryName") String batchCategoryName);

    /**
     * fwType and fwVersionNo are primitives and always sent, while fwVersion is omitted when null.
     */
    @GET("/api-device/users/{userId}/firmware/version")
    Call<hard_version_res> getHardwareVersion(@Path("userId") String userId,@Query("fwType") int fwType,@Query("fwVersionNo") int fwVersionNo,@Query("fwVersion") String fwVersion);

    /**
     * Looks up the version by MAC address alone, on the api-control service rather than
     * api-device.
     */
    @GET("/api-control/users/{userId}/device/version")
    Call<fw_version_get_res> getFwVersion(@Path("userId") String userId, @Query("mac") String deviceMacAddress);

    /**
     * deviceId, startTime and endTime are optional strings dropped when null. The paging values
     * are always sent.
     */
    @GET("/api-device/users/{userId}/areas/{areaId}/unlock_histories")
    Call<unlock_res> getUnLockHistory(@Path("userId") String userId, @Path("areaId") String areaId, @Query("deviceId") String deviceId, @Query("startTime") String startTime, @Query("endTime") String endTime, @Query("page") int page, @Query("limit") int limit);

    /**
     * Same fault query as getFaultList, except that objectId is a query value here instead of a
     * path segment and the reply type differs.
     */
    @GET("/api-device/users/{userId}/faultInfos")
    Call<device_faults_device_res> getFaultDevice(@Path("userId") String userId, @Query("objectId") String objectId, @Query("objectType") int objectType, @Query("faultType") int faultType);

    @GET("/api-device/users/{userId}/faultInfos/{objectId}")
    Call<device_faults_res> getFaultList(@Path("userId") String userId, @Path("objectId") String objectId, @Query("objectType") int objectType, @Query("faultType") int faultType);

    @GET("api-device/users/{userId}/areas/{areaId}/devices/categories")
    Call<categorys_get_res> getCategorys(@Path("userId") String userId, @Path("areaId") String areaId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Edits gateway details on api-device. replaceGateway above PUTs a GatewayTable to the
     * api-control path instead.
     */
    @PUT("/api-device/users/{userId}/areas/{areaId}/gateways/{gatewayId}")
    Call<data_object_res> changeGateway(@Path("userId") String userId, @Path("areaId") String areaId, @Path("gatewayId") String gatewayId, @Body GatewayTable gwt);

    /**
     * Neither user nor area appears in the path, so the list is keyed only by imei.
     */
    @GET("/api-device/song/{imei}")
    Call<musics_get_res> getAllMusic(@Path("imei") String imei);

    /**
     * Reads the music bound to a scene for a share id. bindMusic posts the binding body to the
     * parent song path.
     */
    @GET("/api-device/song/scenes/{sceneId}/share/{shareId}")
    Call<musics_get_res> getBindingMusic(@Path("sceneId") String sceneId, @Path("shareId") String shareId);

    @POST("/api-device/song")
    Call<data_object_res> bindMusic(@Body bind_scene_music_req req);

    @POST("/api-control/users/{userId}/areas/{areaId}/controller_members")
    Call<data_object_res> bindTouchAirLink(@Path("userId") String userId, @Path("areaId") String areaId, @Body bind_controller_member_req controller);

    /**
     * The user segment is a fixed literal rather than a path parameter, so only the one_key_req
     * body varies between calls.
     */
    @POST("/api-control/users/0/one_key")
    Call<data_object_res> oneKeyControl(@Body one_key_req req);

    /**
     * Reports a batch of faults in one list body. changeFaultInfo posts a single item to the
     * parent faultInfos path.
     */
    @POST("/api-device/users/{userId}/faultInfos/faultInfoReport")
    Call<data_object_res> postFaultInfo(@Path("userId") String userId, @Body List<device_fault_report_req> deviceFaultReportReq);

    @POST("/api-device/users/{userId}/faultInfos")
    Call<data_object_res> changeFaultInfo(@Path("userId") String userId, @Body device_fault_report_req DeviceFaultReportReq);


}
