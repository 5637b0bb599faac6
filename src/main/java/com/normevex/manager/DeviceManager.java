package com.normevex.manager;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.DeviceAddTable;
import com.normevex.db.table.device.DeviceAddTable_Table;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.result.data_device_add_res;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DeviceManager extends BaseManager {

    private static DeviceManager mIns;

    /**
     * Creates the shared instance on first call and returns the same one afterwards. The check is
     * not synchronized.
     */
    public static DeviceManager init() {
        if (mIns == null) {
            mIns = new DeviceManager();
        }
        return mIns;
    }

    /**
     * Returns null until init() has been called.
     */
    public static DeviceManager getManager() {
        return mIns;
    }

    private Logger logger = Logger.getLogger(DeviceManager.class);
    long runDeviceDelay = 0L;


    public List<DeviceAddTable> readAddDeviceList() {
        List<DeviceAddTable> deviceAddTables = new Select().from(DeviceAddTable.class).queryList();
        return deviceAddTables;
    }

    public List<DeviceAddTable> readAddDeviceListFromType(String deviceCategory, String deviceType) {
        // Returns only the rows that match both category and type.
        List<DeviceAddTable> deviceAddTables = new Select().from(DeviceAddTable.class).where(DeviceAddTable_Table.deviceCategory.is(deviceCategory), DeviceAddTable_Table.deviceType.is(deviceType)).queryList();
        return deviceAddTables;
    }

    public int countAddDeviceList() {
        // Loads every row to count them, so the cost grows with the table size.
        List<DeviceAddTable> deviceAddTables = new Select().from(DeviceAddTable.class).queryList();
        return deviceAddTables.size();
    }


    /**
     * 添加网关
     *
     * @param gatewayTable
     */
    public void addGateway(GatewayTable gatewayTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        // Without a login record, or with an empty userId, the method returns without sending a
        // request and without posting any event.
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        RequestManager.get().DeviceInterface().addGateway(
                userInfo.userId,
                userInfo.inAreaId,
                gatewayTable).enqueue(new Callback<data_device_add_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#添加网关 请求 areaId " + userInfo.inAreaId);
                // Posts -1 when the request starts; the outcome follows as 1 on success or 0 on
                // failure.
                BusProvider.getInstance().post(new DeviceEvent(-1));
            }

            @Override
            public void onResponse(Call<data_device_add_res> call, Response<data_device_add_res> response) {
                super.onResponse(call, response);
                // A null response or body posts HomeEvent 9800 instead of a DeviceEvent, so device
                // listeners get no end event for this request.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both an HTTP 2xx status and body code 0. A 2xx response with a
                // non-zero code falls through to the failure path below.
                if (response.isSuccessful()) {
                    logger.e("设备#添加网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(1));
                        return;
                    }
                }

                // The failure detail is taken from the first entry of data only when the category
                // and type, joined as strings, equal one of these two values. Every other gateway
                // uses the HTTP status message. An empty or null data list leaves the message
                // empty.
                if ("BD002".equals(gatewayTable.gateWayCategory + gatewayTable.gateWayType) ||
                        "BD003".equals(gatewayTable.gateWayCategory + gatewayTable.gateWayType)) {
                    String message = "";
                    if (response.body().data != null && response.body().data.size() > 0) {
                        message = response.body().data.get(0).message;
                    }
                    logger.e("设备#添加网关 失败:" + message);
                } else {
                    logger.e("设备#添加网关 失败:" + response.message());
                }
                // For a 2xx response the toast shows the body's code and message. Otherwise it
                // shows the HTTP status message.
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else
                    ToastUtil.getManager().showLong(response.message());
                // The event message follows the same rule as the toast: the body message for a 2xx
                // response, otherwise the HTTP status message.
                BusProvider.getInstance().post(new DeviceEvent(0).setMessage(response.isSuccessful() ? response.body().message : response.message()));
            }

            @Override
            public void onFailure(Call<data_device_add_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#添加网关 错误:" + e.getMessage());
                // A cancelled call ends here with no toast and no DeviceEvent, so listeners still
                // waiting on the start event get no failure event for it.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(0));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("设备#添加网关 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }


    /**
     * 删除网关
     *
     * @param gatewayTable
     */
    public void deleteGateway(GatewayTable gatewayTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        // The endpoint takes a list of ids, so the single gateway id is wrapped in a one-element
        // list.
        List<String> gateways = new ArrayList<>();
        gateways.add(gatewayTable.gatWayId);
        RequestManager.get().DeviceInterface().deleteGateway(
                userInfo.userId,
                userInfo.inAreaId,
                gateways
        ).enqueue(new Callback<data_object_res>() {
            // Posts 38 when the request starts; the outcome follows as 40 on success or 39 on
            // failure, except on cancellation or an empty response.
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除网关 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(38));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // A null response or body posts HomeEvent 9800 instead of event 39.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#删除网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(40));
                        return;
                    }
                }
                logger.e("设备#删除网关 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(39));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#删除网关 错误 " + e.getMessage());
                // A cancelled call ends here with no toast and no event 39.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(39));
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                logger.e("设备#删除网关 请求 cancel key:" + key);
                ToastUtil.getManager().showLong("cancel:" + key);
            }
        });
    }


    /**
     * 添加设备
     *
     * @param list 设备列表
     */
    public void addDevice(List<DeviceAddTable> list) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        for (DeviceAddTable item : list) {
            logger.e(item.name);
        }
        // Strips the first two characters of each type that is five or more characters long, e.g.
        // "AB123" becomes "123". This changes the caller's items in place, so sending the same
        // list again strips them a second time. A null deviceType throws here.
        for (DeviceAddTable item : list) {
            if (item.deviceType.length() >= 5) {
                item.deviceType = item.deviceType.substring(2);
            }
        }

        RequestManager.get().DeviceInterface().addDevice(
                userInfo.userId,
                userInfo.inAreaId,
                list).enqueue(new Callback<data_device_add_res>() {
            // Posts 2 and shows a progress toast when the request starts. Success posts 4.
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#添加设备 请求 userId:" + userInfo.userId + " inAreaId:" + userInfo.inAreaId);
                ToastUtil.getManager().showLong("添加中...");
                BusProvider.getInstance().post(new DeviceEvent(2));
            }

            @Override
            public void onResponse(Call<data_device_add_res> call, Response<data_device_add_res> response) {
                super.onResponse(call, response);
                // A null response or body shows a toast and posts HomeEvent 9800, not event 3.
                if (response == null) {
                    ToastUtil.getManager().showLong("服务端异常！");
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    ToastUtil.getManager().showLong("服务端异常！");
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#添加设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(4));
                        return;
                    }
                }
                logger.e("设备#添加设备 失败:" + response.message());

                // Code 300100 sends the per-device error list in event 3 and shows no toast. Any
                // other non-zero code, or an HTTP error, only shows a toast and posts no
                // DeviceEvent.
                if (response.isSuccessful()) {
                    //300100添加失败
                    if (response.body().code == 300100) {
                        BusProvider.getInstance().post(new DeviceEvent(3).setDeviceAddErrors(response.body().data));
                        return;
                    }
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
            }

            @Override
            public void onFailure(Call<data_device_add_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#添加设备 错误 :" + e.getMessage());
                // A cancelled call ends here with no toast and no event 3.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(3));
            }
        });
    }

    /**
     * 删除设备
     *
     * @param ids
     */
    public void deleteDevice(List<String> ids) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        RequestManager.get().DeviceInterface().deleteDevices(
                userInfo.userId,
                userInfo.inAreaId,
                ids
        ).enqueue(new Callback<data_object_res>() {
            // Posts 5 when the request starts; the outcome follows as 7 on success or 6 on
            // failure.
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除设备 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(5));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // A null response or body posts HomeEvent 9800 instead of event 6.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#删除设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // On success only the first id is reported in the event, so ids must not
                        // be empty.
                        BusProvider.getInstance().post(new DeviceEvent(7).setDeviceId(ids.get(0)));
                        return;
                    }
                }
                logger.e("设备#删除设备 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(6));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#删除设备 错误 " + e.getMessage());
                // A cancelled call ends here with no toast and no event 6.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(6));
            }
        });
    }

    /**
     * 修改设备信息
     *
     * @param deviceTable 表
     */
    public void changeDevice(String deviceId, DeviceTable deviceTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Strips the first two characters of a type that is five or more characters long, e.g.
        // "AB123" becomes "123". A shorter or null type is sent unchanged. This changes the
        // caller's DeviceTable in place, so a second call with the same object strips two more
        // characters.
        if (deviceTable.deviceType != null && deviceTable.deviceType.length() >= 5) {
            deviceTable.deviceType = deviceTable.deviceType.substring(2);
        }

        RequestManager.get().DeviceInterface().changeDeviceInfo(
                userInfo.userId,
                userInfo.inAreaId,
                deviceId,
                deviceTable).enqueue(new Callback<data_object_res>() {
            // Posts 8 when the request starts; the outcome follows as 10 with deviceId on success
            // or 9 on failure.
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改设备信息 请求 deviceId " + deviceId + " presetValue=" + deviceTable.presetValue);
                BusProvider.getInstance().post(new DeviceEvent(8));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // A null response or body posts HomeEvent 9800 instead of event 9.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#修改设备信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(10).setDeviceId(deviceId));
                        return;
                    }
                }
                logger.e("设备#修改设备信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(9));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#修改设备信息 错误: " + e.getMessage());
                // A cancelled call ends here with no toast and no event 9.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(9));
            }
        });
    }

    /**
     * 替换网关
     *
     * @param gatewayTable 网关表
     */
    public void replaceGateway(String gatewayId, GatewayTable gatewayTable) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Same in-place trimming as for device types, applied to the gateway passed in. addGateway
        // does not trim.
        if (gatewayTable.gateWayType != null && gatewayTable.gateWayType.length() >= 5) {
            gatewayTable.gateWayType = gatewayTable.gateWayType.substring(2);
        }
        RequestManager.get().DeviceInterface().replaceGateway(
                userInfo.userId,
                userInfo.inAreaId,
                gatewayId,
                gatewayTable).enqueue(new Callback<data_object_res>() {
            // Posts 74 when the request starts; the outcome follows as 76 with gatewayId on
            // success or 75 on failure.
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#替换网关 请求 gatewayId " + gatewayId + " ,new GatewayMac " + gatewayTable.mac);
                BusProvider.getInstance().post(new DeviceEvent(74));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // A null response or body posts HomeEvent 9800 instead of event 75.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#替换网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(76).setDeviceId(gatewayId));
                        return;
                    }
                }
                logger.e("设备#替换网关 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(75));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#替换网关 错误:" + e.getMessage());
                // A cancelled call ends here with no toast and no event 75.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(75));
            }
        });
    }

}
