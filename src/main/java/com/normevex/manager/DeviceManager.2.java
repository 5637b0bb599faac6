package com.normevex.manager;

import android.text.TextUtils;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.hard_update_req;
import com.normevex.net.http.bean.result.categorys_get_res;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.gateways_filter_res;
import com.normevex.net.http.bean.result.hard_version_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class DeviceManager extends BaseManager {
    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * 根据ID更新DeviceTable
     */
    public void replaceDevice(final String deviceId, final DeviceTable deviceTable) {
        // Nothing is sent and no event is posted when the login info is missing, its userId is
        // empty, or the user info is missing. Callers get no signal in that case.
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        // deviceType of five or more characters loses its first two characters before upload;
        // shorter or null values go as they are. Example: "ABCDE" is sent as "CDE". The field is
        // changed on the caller's object itself, so calling this twice with the same table strips
        // two more characters.
        if (deviceTable.deviceType != null && deviceTable.deviceType.length() >= 5) {
            deviceTable.deviceType = deviceTable.deviceType.substring(2);
        }
        // The path uses the user's id and current area id from UserTable, not the userId on
        // LoginTable that was checked above.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().replaceDevice(userTable.userId, userTable.inAreaId, deviceId, deviceTable);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#替换设备 请求 deviceId " + deviceId + " ,new DeviceMac " + deviceTable.mac);
                BusProvider.getInstance().post(new DeviceEvent(77));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // A null response or a null body posts HomeEvent 9800 instead of the device
                // failure event 78, so screens that listen only for DeviceEvent never see these
                // two outcomes.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both HTTP success and a body code of 0; any other code falls
                // through to the failure path below.
                if (response.isSuccessful()) {
                    logger.e("设备#替换设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(79).setDeviceId(deviceId));
                        return;
                    }
                }
                // This point is reached on an HTTP error, or on HTTP success with a nonzero code.
                // The toast shows "code:message" from the body when HTTP succeeded, and the HTTP
                // reason phrase otherwise.
                logger.e("设备#替换设备 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(78));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#替换设备 错误: " + t.getMessage());
                // A failure whose message is exactly "Canceled" ends here with no toast and no
                // failure event, so listeners that are waiting for 78 get nothing when the call is
                // cancelled.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(78));
            }
        });
    }

    /**
     * 修改网关信息
     */
    public void changeGateway(final String gatewayId, final GatewayTable gatewayTable) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        logger.e("### " + gatewayTable.gateWayType);
        // Same rule as for devices: a gateway type of length five or more drops its first two
        // characters, changing the caller's GatewayTable in place. A repeated call on the same
        // object trims it again.
        if (gatewayTable.gateWayType != null && gatewayTable.gateWayType.length() >= 5) {
            gatewayTable.gateWayType = gatewayTable.gateWayType.substring(2);
        }
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeGateway(userTable.userId, userTable.inAreaId, gatewayId, gatewayTable);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改网关信息 请求 deviceId " + gatewayId);
                BusProvider.getInstance().post(new DeviceEvent(53));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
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
                    logger.e("设备#修改网关信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(55));
                        return;
                    }
                }
                logger.e("设备#修改网关信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(54));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#修改网关信息 错误: " + t.getMessage());
                // A cancelled call posts no 54 event and shows no toast; only the log line above
                // is written.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(54));
            }
        });
    }

    /**
     * 修改设备编组信息
     */
    public void changeDeviceGroup(final String modifiedId, final String deviceId, final String groupId) {
        changeDeviceGroup(modifiedId, deviceId, groupId, false);
    }

    /**
     * isUpdate only selects the event ids: 71, 73 and 72 when true; 35, 37 and 36 when false, for
     * request, success and failure.
     */
    public void changeDeviceGroup(final String modifiedId, final String deviceId, final String groupId, boolean isUpdate) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        // The argument order differs from the signature: groupId goes before deviceId.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeDeviceGroup(userTable.userId, modifiedId, groupId, deviceId);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改设备编组信息 请求 deviceId " + deviceId + " groupId=" + groupId);
                BusProvider.getInstance().post(new DeviceEvent(isUpdate ? 71 : 35));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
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
                    logger.e("设备#修改设备编组信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(isUpdate ? 73 : 37).setDeviceId(deviceId));
                        return;
                    }
                }
                logger.e("设备#修改设备编组信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(isUpdate ? 72 : 36));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#修改设备编组信息 错误 " + t.getMessage());
                // A cancelled call returns here before the failure event, so neither 72 nor 36 is
                // posted.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(isUpdate ? 72 : 36));
            }
        });
    }

    /**
     * 获取设备大类列表
     */
    public void getDevicesCategory() {
        // Unlike the overload it calls, this one also returns silently when the user has no
        // current area.
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(userTable.inAreaId)) return;
        getDevicesCategory(userTable.inAreaId);
    }

    public void getDevicesCategory(String areaId) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        // Asks for page 1 with 100 records per page. Only that one page is read, so categories
        // past the first 100 are not delivered.
        Call<categorys_get_res> call = RequestManager.get().DeviceInterface().getCategorys(userTable.userId, areaId, 1, 100);
        // This callback is the only one given a name built from userId and areaId together with
        // the call. That lets it reach onCancel below, which the other requests do not override.
        call.enqueue(new Callback<categorys_get_res>(getMethodName(new String[]{userTable.userId, areaId}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                // The log shows the user's current area, which can differ from the areaId actually
                // requested by this overload.
                logger.e("设备#获取设备大类 请求 areaId " + userTable.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(11));
            }

            @Override
            public void onResponse(Call<categorys_get_res> call, Response<categorys_get_res> response) {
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
                    logger.e("设备#获取设备大类 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // data and data.records are used without a null check once code is 0. A
                        // success body without them throws here and no event is posted.
                        logger.e("设备#获取设备大类 size:" + response.body().data.records.size());
                        // The areaId is attached so listeners can tell which area the list belongs
                        // to, since this overload can fetch any area.
                        BusProvider.getInstance().post(new DeviceEvent(13).setCategoryList(response.body().data.records).setAreaId(areaId));
                        return;
                    }
                }
                logger.e("设备#获取设备大类 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(12));
            }

            @Override
            public void onFailure(Call<categorys_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取设备大类 错误:" + t.getMessage());
                // A cancelled call gets no 12 event here. The onCancel override below is a
                // separate path that only logs and shows a toast.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(12));
            }

            @Override
            public void onCancel(String message) {
                super.onCancel(message);
                logger.e("设备#获取设备大类 cancel");
                ToastUtil.getManager().showLong("cancel:" + message);
            }
        });
    }

    /**
     * 获取固件版本信息
     */
    public void getHardVersion(int type, int subtype, String model) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        // Here the user id comes from LoginTable rather than UserTable, unlike replaceDevice and
        // changeDeviceGroup.
        Call<hard_version_res> call = RequestManager.get().DeviceInterface().getHardwareVersion(tokenTable.userId, type, subtype, model);
        // Unlike the other requests, the start of this one posts no event, so listeners only hear
        // 83 or 84.
        call.enqueue(new Callback<hard_version_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取固件版本信息 请求");
            }

            @Override
            public void onResponse(Call<hard_version_res> call, Response<hard_version_res> response) {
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
                    logger.e("设备#获取固件版本信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // data is passed through without a null check, so listeners of event 83
                        // may receive null.
                        BusProvider.getInstance().post(new DeviceEvent(83).setHardVersion(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取固件版本信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(84));
            }

            @Override
            public void onFailure(Call<hard_version_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取固件版本信息 错误:" + t.getMessage());
                // A cancelled call stops before event 84 is posted.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(84));
            }
        });
    }

    /**
     * 升级硬件（升级网关）
     *
     * @param gateway 选择的网关
     * @param version 将要升级的版本号
     */
    public void updateHardware(GatewayTable gateway, String version) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        // The gateway's own areaId is used, not the user's current area. gateway must not be null,
        // since its fields are read before any check.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().updateHardware(
                tokenTable.userId,
                gateway.areaId,
                new hard_update_req(
                        tokenTable.userId,
                        gateway.gatWayId,
                        version
                )
        );
        // No event marks the start of this request; the outcome is 85 on success or 86 on failure.
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#更新固件版本 请求");
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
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
                    logger.e("设备#更新固件版本 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(85));
                        return;
                    }
                }
                logger.e("设备#更新固件版本 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(86));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#更新固件版本 错误:" + t.getMessage());
                // A cancelled call stops before event 86 is posted.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(86));
            }
        });
    }

    /**
     * 获取当前区域网关列表
     */
    public void getFilterGatewayList() {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(userTable.inAreaId)) return;
        // Returns silently, with no event posted, when the user has no current area.
        getFilterGatewayList(userTable.inAreaId);
    }

    public void getFilterGatewayList(String areaId) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;

        // Asks for page 1 with 500 gateways per page, passing null for both filter arguments. Only
        // that one page is used, so any gateways past 500 are dropped.
        Call<gateways_filter_res> call = RequestManager.get().DeviceInterface().filterGateway(userTable.userId, areaId, null, null, 1, 500);
        call.enqueue(new Callback<gateways_filter_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // The log shows the user's current area rather than the areaId that was sent.
                logger.e("设备#获取当前区域网关列表 请求 areaId " + userTable.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(23));
            }

            @Override
            public void onResponse(Call<gateways_filter_res> call, Response<gateways_filter_res> response) {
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
                    logger.e("设备#获取当前区域网关列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // records is read without a null check after code 0.
                        logger.e("设备#获取当前区域网关列表 size:" + response.body().data.records.size());
                        // Unlike the category list, no areaId is attached, so listeners cannot
                        // tell which area a list came from when the overload with an explicit
                        // areaId is used.
                        BusProvider.getInstance().post(new DeviceEvent(25).setGatewayList(response.body().data.records));
                        return;
                    }
                }
                logger.e("设备#获取当前区域网关列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(24));
            }

            @Override
            public void onFailure(Call<gateways_filter_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取当前区域网关列表 错误:" + t.getMessage());
                // A cancelled call stops before event 24 is posted.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(24));
            }
        });
    }
}
