package com.normevex.manager;

import android.text.TextUtils;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.result.device_get_res;
import com.normevex.net.http.bean.result.devices_area_get_res;
import com.normevex.net.http.bean.result.devices_group_get_res;
import com.normevex.net.http.bean.result.gateway_filter_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Issues device-related HTTP requests through Retrofit and reports each stage on the event bus.
 * Each request posts a start event in onRequest and then exactly one of: a success event carrying
 * the data, a failure event, or HomeEvent(9800) when the response or its body is null. A cancelled
 * call posts nothing after the start event.
 */
public class DeviceManager extends BaseManager {

    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * 根据网关id获取网关信息
     */
    public void getGatewayInfo(String gatewayId) {
        // Only the login record is checked for null and empty userId. The user id and area id in
        // the request come from the separately read user record.
        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        Call<gateway_filter_res> getGatewayInfo = RequestManager.get().DeviceInterface().getGatewayInfo(userTable.userId, userTable.inAreaId, gatewayId);
        getGatewayInfo.enqueue(new Callback<gateway_filter_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取网关信息 请求 gatewayId " + gatewayId);
                //发布事件
                BusProvider.getInstance().post(new DeviceEvent(26));
            }

            @Override
            public void onResponse(Call<gateway_filter_res> call, Response<gateway_filter_res> response) {
                super.onResponse(call, response);
                // A null response or body posts HomeEvent(9800) rather than this request's failure
                // event. The body checks must stay first because every later branch dereferences
                // body().
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Only an HTTP success with code 0 counts as success. A success with another code
                // falls through to the failure path below.
                if (response.isSuccessful()) {
                    logger.e("设备#获取网关信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(28).setGatewayInfo(response.body().data));

                        return;
                    }
                }
                logger.e("设备#获取网关信息 失败:" + response.message());
                // For HTTP success with a non-zero code, the toast shows the server's code and
                // message, e.g. "5:xxx". For an HTTP error, it shows the HTTP status message.
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(27));

            }

            @Override
            public void onFailure(Call<gateway_filter_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取网关信息 错误:" + e.getMessage());
                // OkHttp reports a cancelled call as an IOException with the message "Canceled".
                // Such calls skip the toast and the failure event, so a cancelled request is never
                // shown as an error.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(27));

            }
        });
    }

    /**
     * 获取当前区域内设备列表
     *
     * @param type 分类类型
     */
    public void getDeviceListFromArea(String type, String keyword, int pageNum) {

        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        // The page size is fixed at 100 here regardless of the caller. The three null arguments
        // leave those query fields unset.
        Call<devices_area_get_res> getDevicesForArea = RequestManager.get().DeviceInterface().getDevicesForArea(userTable.userId, userTable.inAreaId, keyword, type, null, null, null,
                pageNum, 100);
        getDevicesForArea.enqueue(new Callback<devices_area_get_res>(getMethodName(new String[]{userTable.userId, userTable.inAreaId, keyword, type}), getDevicesForArea) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取当前区域内设备列表 请求 areaId " + userTable.inAreaId);
                //发布事件
                BusProvider.getInstance().post(new DeviceEvent(17));
            }

            @Override
            public void onResponse(Call<devices_area_get_res> call, Response<devices_area_get_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取当前区域内设备列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取当前区域内设备列表 size:" + response.body().data.records.size());
                        // The category requested is echoed on the success event so listeners can
                        // match results to the list they asked for.
                        BusProvider.getInstance().post(new DeviceEvent(19).setCategory(type).setResultDevice(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取当前区域内设备列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(18));

            }

            @Override
            public void onFailure(Call<devices_area_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取当前区域内设备列表 错误:" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(18));
            }
        });
    }

    /**
     * 筛选当前区域内设备
     */
    public void getDeviceListFromFilter(String area, String key, String funtionid, String model, String haveMy, int pageNum, int limit) {
        // This overload sends no brand filter.
        getDeviceListFromFilter(area, key, funtionid, null, model, haveMy, pageNum, limit);
    }

    /**
     * 筛选当前区域内设备
     */
    public void getDeviceListFromFilter(String area, String key, String funtionid, String brand, String model, String haveMy, int pageNum, int limit) {

        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        Call<devices_area_get_res> getDevicesForArea = RequestManager.get().DeviceInterface().getDevicesForFilter(userTable.userId, userTable.inAreaId, funtionid, brand, model,
                haveMy, area, key, null, null, pageNum, limit);
        // brand is not part of this argument list, so two requests that differ only by brand
        // produce the same list here.
        getDevicesForArea.enqueue(new Callback<devices_area_get_res>(getMethodName(new String[]{userTable.userId, userTable.inAreaId, funtionid, model, haveMy, area, key}), getDevicesForArea) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#筛选当前区域内设备列表 请求 areaId " + userTable.inAreaId);
                //发布事件
                BusProvider.getInstance().post(new DeviceEvent(17));
            }


            @Override
            public void onResponse(Call<devices_area_get_res> call, Response<devices_area_get_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#筛选当前区域内设备列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#筛选当前区域内设备列表 size:" + response.body().data.records.size());
                        // This reuses the area-list start, success and failure events, with the
                        // area, not a type, as the category. Listeners cannot tell a filtered
                        // result from a plain area list by event code.
                        BusProvider.getInstance().post(new DeviceEvent(19).setCategory(area).setResultDevice(response.body().data));
                        return;
                    }
                }
                logger.e("设备#筛选当前区域内设备列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(18));

            }

            @Override
            public void onFailure(Call<devices_area_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#筛选当前区域内设备列表 错误：" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(18));
            }
        });
    }

    public void getDeviceList(String areaId, String type, String keyword, Integer isYun, int page) {
        // The short form sends no function type and asks for 20 per page. The page size may still
        // become 300 if isYun is set.
        getDeviceList(areaId, type, null, keyword, isYun, page, 20);
    }

    /**
     * Unlike getDeviceListFromArea, this uses the areaId argument instead of the user's current
     * area. It posts its own start, success and failure events.
     */
    public void getDeviceList(String areaId, String type, String functionType, String keyword, Integer isYun, int page, Integer pageSize) {
        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }

        // 长度大于3时去掉前两位
        if (functionType != null && functionType.length() > 3) {
            // Strings longer than three characters lose their first two characters, so "ABCD" is
            // sent as "CD". A value of length 3 or less is sent unchanged.
            functionType = functionType.substring(2);
        }
        // A non-null isYun requires a category type; without one the method returns before any
        // request or event. When isYun is set, the caller's pageSize is ignored.
        if (null != isYun) {
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // This raises the page size to 300 even when the caller passed 20 through the short
            // overload.
            pageSize = 300;
        }
        // Any non-empty functionType, after trimming, also forces 300 per page.
        if (!TextUtils.isEmpty(functionType)) {
            pageSize = 300;
        }
        // functionType is reassigned above, so the anonymous callback cannot capture it. This copy
        // carries the trimmed value into the success event.
        String finalType = functionType;
        Call<devices_area_get_res> getDevicesForArea = RequestManager.get().DeviceInterface().getDevicesForArea(userTable.userId,
                areaId, keyword, type, functionType, null, isYun, page, pageSize);
        getDevicesForArea.enqueue(new Callback<devices_area_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取指定区域内设备 请求 areaId " + areaId);
                //发布事件
                BusProvider.getInstance().post(new DeviceEvent(47));
            }

            @Override
            public void onResponse(Call<devices_area_get_res> call, Response<devices_area_get_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取指定区域内设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取指定区域内设备 size:" + response.body().data.records.size());
                        DeviceEvent deviceEvent = new DeviceEvent(49).setCategory(type).setType(finalType).setResultDevice(response.body().data);
                        // isYun is copied onto the event only when it was given, so listeners can
                        // tell the filtered query from a plain one.
                        if (isYun != null) {
                            deviceEvent.setIsYun(isYun);
                        }
                        BusProvider.getInstance().post(deviceEvent);

                        return;
                    }
                }
                logger.e("设备#获取指定区域内设备 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(48));

            }

            @Override
            public void onFailure(Call<devices_area_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取指定区域内设备 错误：" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(48));
            }
        });
    }

    /**
     * 获取指定编组内设备
     */
    public void getDeviceListFromGroup(String areaId, String groupId, int pageNum, String keyword, String functionType, String type, int pageSize) {
        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        // 页码是从0开始的，需要加1
        int pageNumNew = pageNum + 1;
        Call<devices_group_get_res> getDevicesForGroup = RequestManager.get().DeviceInterface().getDevicesForGroup(userTable.userId, areaId, groupId,
                pageNumNew, keyword, functionType, type, pageSize, 100);
        // The one-based page number is used here as well, so this list matches the page actually
        // sent.
        getDevicesForGroup.enqueue(new Callback<devices_group_get_res>(getMethodName(new String[]{userTable.userId, areaId, groupId, "" + pageNumNew, keyword, functionType, type}), getDevicesForGroup) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取编组内设备列表 请求 groupId " + groupId);
                //发布事件
                BusProvider.getInstance().post(new DeviceEvent(20));
            }

            @Override
            public void onResponse(Call<devices_group_get_res> call, Response<devices_group_get_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取编组内设备列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取编组内设备列表 size:" + response.body().data.records.size());
                        BusProvider.getInstance().post(new DeviceEvent(22).setResultDevice(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取编组内设备列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(21));

            }

            @Override
            public void onFailure(Call<devices_group_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取编组内设备列表 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(21));
            }
        });

    }

    /**
     * This looks up the device by id only.
     */
    public void getDeviceInfo(String deviceId) {
        getDeviceInfo(deviceId, null);
    }

    public void getDeviceInfo(String deviceId, String mac) {
        LoginTable table = LoginManager.getManager().readLoginInfo();
        if (table == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        // Only the login record's user id is used here. This method never reads the user record.
        String userId = table.userId;
        Call<device_get_res> getDeviceInfo;
        // An empty deviceId, or the literal "0", counts as no id. The device is then looked up by
        // mac instead, and deviceId is still passed as given.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("0")) {
            // With neither an id nor a mac, nothing is requested and no event is posted, not even
            // the start event.
            if (TextUtils.isEmpty(mac)) {
                return;
            }
            getDeviceInfo = RequestManager.get().DeviceInterface().getDeviceInfo(userId, deviceId, mac);
        } else {
            // When a real id is present, mac is not sent, even if the caller supplied one.
            getDeviceInfo = RequestManager.get().DeviceInterface().getDeviceInfo(userId, deviceId, null);
        }
        getDeviceInfo.enqueue(new Callback<device_get_res>(getMethodName(new String[]{userId, deviceId, mac}), getDeviceInfo) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备详情 请求 deviceId :" + deviceId + ",mac:" + mac);
                //发布事件
                BusProvider.getInstance().post(new DeviceEvent(14).setDeviceMacAndId(deviceId, mac));
            }

            @Override
            public void onResponse(Call<device_get_res> call, Response<device_get_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取设备详情 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        DeviceTable deviceTable = response.body().data;
                        //解码
                        deviceTable.mStatus = new DeviceStatus().decode(deviceTable.funtion, deviceTable.funtionValue);
                        BusProvider.getInstance().post(new DeviceEvent(16).setDeviceInfo(deviceTable));
                        return;
                    }
                }
                logger.e("设备#获取设备详情 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // This failure event carries the same id and mac as the start event.
                BusProvider.getInstance().post(new DeviceEvent(15).setDeviceMacAndId(deviceId, mac));

            }

            @Override
            public void onFailure(Call<device_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取设备详情 错误：" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(15).setDeviceMacAndId(deviceId, mac));
            }
        });
    }

}
