/*
 * Wraps the device and gateway operations of the app: three methods read pending-add rows from the
 * local DBFlow database, and the rest each enqueue one Retrofit call and report the outcome on the
 * Otto bus. Most request methods first read the stored login and user records and return silently
 * when either is null or the login userId is empty, then take the user id and current area id from
 * the user record. Their callbacks share one shape: onRequest posts a start DeviceEvent, a 2xx
 * answer with body code 0 posts a success event carrying the parsed data, and any other answer
 * toasts and posts a failure event, while a null response or body posts HomeEvent(9800) instead. A
 * handful of methods take a token from the caller or skip the stored-record checks. deviceControl
 * and deviceVrvControl share the runDeviceDelay field, and callers reach the instance through
 * init() before getManager().
 */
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
import com.normevex.net.http.bean.request.hard_update_req;
import com.normevex.net.http.bean.result.categorys_get_res;
import com.normevex.net.http.bean.result.gateways_filter_res;
import com.normevex.net.http.bean.result.hard_version_res;
import com.normevex.net.http.bean.result.device_get_res;
import com.normevex.net.http.bean.result.devices_area_get_res;
import com.normevex.net.http.bean.result.devices_group_get_res;
import com.normevex.net.http.bean.result.gateway_filter_res;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.db.table.SwitchModeTable;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.net.http.bean.result.switch_mode_get_res;
import com.normevex.net.http.bean.result.vrv_node_get_res;
import com.normevex.net.http.bean.result.vrv_nodes_get_res;
import com.normevex.R;
import com.normevex.net.http.bean.request.control_req;
import com.normevex.net.http.bean.result.electric_get_res;
import com.normevex.net.http.bean.result.function_get_res;
import com.normevex.ui.base.X2Application;
import com.zjj.spinnerlibrary.model.SpinnerModel;
import com.normevex.net.http.bean.request.bind_controller_member_req;
import com.normevex.net.http.bean.request.bind_scene_music_req;
import com.normevex.net.http.bean.result.menber_data_res;
import com.normevex.net.http.bean.result.unlock_res;
import com.normevex.net.http.reqmod.DeviceMod;
import com.normevex.net.http.bean.request.device_faults_device_res;
import com.normevex.net.http.bean.request.device_faults_res;
import com.normevex.net.http.bean.request.one_key_req;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.net.http.bean.result.multi_types_res;
import com.normevex.net.http.bean.result.musics_get_res;
import com.normevex.db.table.TimingTable;
import com.normevex.db.table.device.FaultInfo;
import com.normevex.net.http.bean.request.device_fault_report_req;
import com.normevex.net.http.bean.request.sort_req;
import com.normevex.net.http.bean.result.fw_version_get_res;
import com.normevex.net.http.bean.result.vrv_id_get_res;
import com.normevex.ottobus.event.UserEvent;

/**
 * getMethodName and verifySocket are called unqualified but not declared in this class, so they
 * are inherited from BaseManager; every network method also relies on RequestManager.get()
 * returning a ready service object.
 */
public class DeviceManager extends BaseManager {

    /**
     * Single shared instance, created lazily by init() and never replaced afterwards.
     */
    private static DeviceManager mIns;

    /**
     * Creates the instance on the first call and returns the same object on every later call, so
     * it is the method to call at start-up before anything uses getManager().
     */
    public static DeviceManager init() {
        if (mIns == null) {
            mIns = new DeviceManager();
        }
        return mIns;
    }

    /**
     * Returns mIns as it stands, which is null until init() has run once; callers that use it
     * earlier get a NullPointerException on the first method call.
     */
    public static DeviceManager getManager() {
        return mIns;
    }

    /**
     * Every log line in this class goes through logger.e, the error level, including the request
     * and success traces, so filtering by level will not separate normal traffic from failures.
     */
    private Logger logger = Logger.getLogger(DeviceManager.class);


    /**
     * Loads every row of the pending-add device table with no condition and no ordering clause, so
     * the order is whatever the database returns.
     */
    public List<DeviceAddTable> readAddDeviceList() {
        List<DeviceAddTable> deviceAddTables = new Select().from(DeviceAddTable.class).queryList();
        return deviceAddTables;
    }

    /**
     * The two conditions passed to where() are combined with AND by DBFlow, so a row must match
     * both the category and the type; a null argument becomes an IS NULL style comparison handled
     * by DBFlow rather than an error here.
     */
    public List<DeviceAddTable> readAddDeviceListFromType(String deviceCategory, String deviceType) {
        List<DeviceAddTable> deviceAddTables = new Select().from(DeviceAddTable.class).where(DeviceAddTable_Table.deviceCategory.is(deviceCategory), DeviceAddTable_Table.deviceType.is(deviceType)).queryList();
        return deviceAddTables;
    }

    /**
     * Counts by loading the whole table into a list and taking its size, so the cost grows with
     * the number of rows; the result is 0 for an empty table.
     */
    public int countAddDeviceList() {
        List<DeviceAddTable> deviceAddTables = new Select().from(DeviceAddTable.class).queryList();
        return deviceAddTables.size();
    }


    /**
     * 添加网关
     *
     * @param gatewayTable
     */
    public void addGateway(GatewayTable gatewayTable) {
        // Only the user record's userId and inAreaId go into the request; the login record is read
        // just to confirm that a non-empty userId is stored, so both records must exist before a
        // gateway can be added.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        // Without a login or user record, or with an empty userId, the method returns without
        // sending a request and without posting any event.
        if (loginInfo == null || userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        // The gateway row is sent whole, together with the user's current area; this request
        // reports -1 when sent, 1 on success and 0 on failure, unlike the N, N+1, N+2 code runs
        // used by most methods below.
        RequestManager.get().DeviceInterface().addGateway(
                userInfo.userId,
                userInfo.inAreaId,
                gatewayTable).enqueue(new Callback<data_device_add_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#添加网关 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(-1));
            }

            @Override
            public void onResponse(Call<data_device_add_res> call, Response<data_device_add_res> response) {
                super.onResponse(call, response);
                // A null response or a null body posts HomeEvent(9800) and no DeviceEvent at all,
                // so a screen waiting for 0 or 1 after the start event must also listen for that
                // home event to stop waiting.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both an HTTP 2xx answer and a body code of 0; a 2xx answer with
                // any other code falls through to the failure handling below together with non-2xx
                // answers.
                if (response.isSuccessful()) {
                    logger.e("设备#添加网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(1));
                        return;
                    }
                }

                // Category and type are concatenated before the comparison, so category "BD" with
                // type "002" matches "BD002"; only these two combinations log the first entry of
                // the body's data list, and a null or empty list leaves the logged text blank.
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
                // For a 2xx answer with a non-zero code the toast reads "code:message" from the
                // body, otherwise it shows the HTTP status message; the failure event then carries
                // the body message or the status message, chosen by the same test.
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else
                    ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new DeviceEvent(0).setMessage(response.isSuccessful() ? response.body().message : response.message()));
            }

            @Override
            public void onFailure(Call<data_device_add_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#添加网关 错误:" + e.getMessage());
                // A failure whose message is exactly "Canceled" is logged but shows no toast and
                // posts no event, so a cancelled add leaves a waiting screen with only the -1
                // start event.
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
        // Same guard as addGateway: both stored records are required and the login userId must be
        // non-empty, while the request itself uses the user record's ids.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null || userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        // The delete endpoint takes a list of ids, so the one gateway id is wrapped in a
        // single-element list; the id comes from the gatWayId field of the passed row.
        List<String> gateways = new ArrayList<>();
        gateways.add(gatewayTable.gatWayId);
        RequestManager.get().DeviceInterface().deleteGateway(
                userInfo.userId,
                userInfo.inAreaId,
                gateways
        ).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除网关 请求 areaId " + userInfo.inAreaId);
                // Events for this request run 38 on send, 40 on success and 39 on failure; none of
                // them carries the gateway id.
                BusProvider.getInstance().post(new DeviceEvent(38));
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
                    logger.e("设备#删除网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(40));
                        return;
                    }
                }
                // The failure log always uses the HTTP status message, even when a 2xx body
                // carries its own message, which the toast below shows instead.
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
        // The list must be non-null and every row must have a non-null deviceType, since both
        // loops below dereference them without checks.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null || userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        // Names are logged before the type is trimmed, so the log shows the rows as the caller
        // built them.
        for (DeviceAddTable item : list) {
            logger.e(item.name);
        }
        // A type of five or more characters loses its first two: "XY123" is sent as "123", while
        // "1234" is kept. Rows are changed in place, so passing the same list twice trims twice:
        // "ABCD123" becomes "CD123" and then "123".
        for (DeviceAddTable item : list) {
            if (item.deviceType.length() >= 5) {
                item.deviceType = item.deviceType.substring(2);
            }
        }

        // Events for this request run 2 on send, 4 on success and 3 on failure; a toast is also
        // shown as soon as the request starts.
        RequestManager.get().DeviceInterface().addDevice(
                userInfo.userId,
                userInfo.inAreaId,
                list).enqueue(new Callback<data_device_add_res>() {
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
                // Here a null response or body also shows a server-error toast before the home
                // event, which the other request methods in this class do not do.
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

                // Body code 300100 on a 2xx answer posts failure event 3 carrying the body's data
                // list as per-row add errors and skips the toast; any other failed answer only
                // toasts and posts no DeviceEvent from onResponse, while onFailure below does post
                // 3.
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
        // The guard order matches addGateway: null records or an empty login userId end the call
        // before any request is built.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null || userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }

        // The id list goes to the server unchanged; events run 5 on send, 7 on success and 6 on
        // failure.
        RequestManager.get().DeviceInterface().deleteDevices(
                userInfo.userId,
                userInfo.inAreaId,
                ids
        ).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除设备 请求 areaId " + userInfo.inAreaId);
                BusProvider.getInstance().post(new DeviceEvent(5));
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
                    logger.e("设备#删除设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The success event carries only the first id, so ids must hold at least
                        // one element and subscribers learn of no other deleted ids when several
                        // were sent.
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
        // deviceId identifies the device on the server, and deviceTable holds the new values; both
        // are captured by the callback for logging and for the success event.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null || userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Same two-character trim as addDevice but guarded against null; the caller's DeviceTable
        // keeps the trimmed value after the call, so "XY123" stays "123" if the object is reused.
        if (deviceTable.deviceType != null && deviceTable.deviceType.length() >= 5) {
            deviceTable.deviceType = deviceTable.deviceType.substring(2);
        }

        // Events run 8 on send, 10 on success and 9 on failure; only the success event carries
        // deviceId.
        RequestManager.get().DeviceInterface().changeDeviceInfo(
                userInfo.userId,
                userInfo.inAreaId,
                deviceId,
                deviceTable).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改设备信息 请求 deviceId " + deviceId + " presetValue=" + deviceTable.presetValue);
                BusProvider.getInstance().post(new DeviceEvent(8));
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
        // gatewayId names the gateway to replace and gatewayTable carries the replacement, whose
        // mac is logged when the request starts.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null || userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // The gateway type gets the same in-place trim used for device types, so a reused
        // GatewayTable keeps the shortened value.
        if (gatewayTable.gateWayType != null && gatewayTable.gateWayType.length() >= 5) {
            gatewayTable.gateWayType = gatewayTable.gateWayType.substring(2);
        }
        // Events run 74 on send, 76 on success and 75 on failure; the success event stores the old
        // gatewayId through setDeviceId.
        RequestManager.get().DeviceInterface().replaceGateway(
                userInfo.userId,
                userInfo.inAreaId,
                gatewayId,
                gatewayTable).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#替换网关 请求 gatewayId " + gatewayId + " ,new GatewayMac " + gatewayTable.mac);
                BusProvider.getInstance().post(new DeviceEvent(74));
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
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(75));
            }
        });
    }


    /**
     * 根据ID更新DeviceTable
     */
    public void replaceDevice(final String deviceId, final DeviceTable deviceTable) {
        // The three guards run in a different order from the methods above but with the same
        // effect: nothing is sent without both stored records and a non-empty login userId.
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        // The replacement device's type is trimmed in place before sending, exactly as in
        // changeDevice.
        if (deviceTable.deviceType != null && deviceTable.deviceType.length() >= 5) {
            deviceTable.deviceType = deviceTable.deviceType.substring(2);
        }
        // Events run 77 on send, 79 on success and 78 on failure; the success event carries the
        // replaced deviceId.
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
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#替换设备 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(79).setDeviceId(deviceId));
                        return;
                    }
                }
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
        // Guards as in replaceDevice; gatewayId selects the gateway and gatewayTable carries the
        // new values.
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        // Logged before trimming, so this line shows the type as the caller set it.
        logger.e("### " + gatewayTable.gateWayType);
        if (gatewayTable.gateWayType != null && gatewayTable.gateWayType.length() >= 5) {
            gatewayTable.gateWayType = gatewayTable.gateWayType.substring(2);
        }
        // Events run 53 on send, 55 on success and 54 on failure; none carries the gateway id.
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
        // Delegates with isUpdate false, so this form reports through codes 35, 36 and 37.
        changeDeviceGroup(modifiedId, deviceId, groupId, false);
    }

    public void changeDeviceGroup(final String modifiedId, final String deviceId, final String groupId, boolean isUpdate) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        // No area id is sent; the arguments go as userId, modifiedId, groupId, deviceId, which
        // puts groupId before deviceId although this method takes them the other way round, so
        // reordering here would swap the two ids.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeDeviceGroup(userTable.userId, modifiedId, groupId, deviceId);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改设备编组信息 请求 deviceId " + deviceId + " groupId=" + groupId);
                // isUpdate selects the event family: 71, 72, 73 for an update and 35, 36, 37
                // otherwise, for start, failure and success in that order; the success event
                // carries deviceId in both families.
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
        // This form also requires a non-empty current area on the user record and forwards it; the
        // overload below accepts any area id.
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(userTable.inAreaId)) return;
        getDevicesCategory(userTable.inAreaId);
    }

    /**
     * The user's current area is not checked here and appears only in the start log line, while
     * the request and the success event use the areaId argument.
     */
    public void getDevicesCategory(String areaId) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        // Asks for page 1 with 100 as the page size.
        Call<categorys_get_res> call = RequestManager.get().DeviceInterface().getCategorys(userTable.userId, areaId, 1, 100);
        // This callback is built with a name that getMethodName makes from the user id and area
        // id, and with the call itself, instead of the no-argument constructor used above; it also
        // overrides onCancel.
        call.enqueue(new Callback<categorys_get_res>(getMethodName(new String[]{userTable.userId, areaId}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备大类 请求 areaId " + userTable.inAreaId);
                // Events run 11 on send, 13 on success and 12 on failure.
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
                        // A code-0 answer must have data and records set, since their size is
                        // logged before the event is built.
                        logger.e("设备#获取设备大类 size:" + response.body().data.records.size());
                        // The success event also carries areaId so a subscriber can tell which
                        // area the category list belongs to when requests for several areas
                        // overlap.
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
        // The login record's userId is sent here, not the user record's, together with the given
        // type, subtype and model; no area is involved.
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        Call<hard_version_res> call = RequestManager.get().DeviceInterface().getHardwareVersion(tokenTable.userId, type, subtype, model);
        call.enqueue(new Callback<hard_version_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // No start event is posted for this request; only success 83 with the version data
                // and failure 84 reach the bus.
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
        // Requires a non-null gateway, since its areaId and gatWayId are read while building the
        // call.
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        // The area comes from the gateway's own areaId rather than the user's current area, and
        // the login userId appears both as the first argument and inside hard_update_req with the
        // gateway id and target version.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().updateHardware(
                tokenTable.userId,
                gateway.areaId,
                new hard_update_req(
                        tokenTable.userId,
                        gateway.gatWayId,
                        version
                )
        );
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // No start event here either; success posts 85 and failure 86, neither carrying
                // the gateway or version.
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
        // Needs a non-empty current area on the user record and forwards it; the overload below
        // takes the area from the caller.
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(userTable.inAreaId)) return;
        getFilterGatewayList(userTable.inAreaId);
    }

    public void getFilterGatewayList(String areaId) {
        LoginTable tokenTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (tokenTable == null) return;
        if (TextUtils.isEmpty(tokenTable.userId)) return;
        if (userTable == null) return;

        // Two null arguments are passed between the area id and the paging values, which are page
        // 1 and a size of 500.
        Call<gateways_filter_res> call = RequestManager.get().DeviceInterface().filterGateway(userTable.userId, areaId, null, null, 1, 500);
        call.enqueue(new Callback<gateways_filter_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取当前区域网关列表 请求 areaId " + userTable.inAreaId);
                // Events run 23 on send, 25 on success and 24 on failure; the start log prints the
                // user's current area even when another areaId was requested.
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
                        // records must be non-null on a code-0 answer because its size is logged
                        // before the event is posted.
                        logger.e("设备#获取当前区域网关列表 size:" + response.body().data.records.size());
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
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(24));
            }
        });
    }


    /**
     * 根据网关id获取网关信息
     */
    public void getGatewayInfo(String gatewayId) {
        // The user id and area id in the request come from the separately read user record.
        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        // The gateway id is sent with the user's id and current area; events run 26 on send, 28 on
        // success with the gateway data, and 27 on failure.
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
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("设备#获取网关信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(28).setGatewayInfo(response.body().data));

                        return;
                    }
                }
                logger.e("设备#获取网关信息 失败:" + response.message());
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

        // Both stored records must exist and the login userId must be non-empty; the request then
        // uses the user record's ids.
        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        // keyword and type are passed, then three null arguments, then the page and a fixed size
        // of 100.
        Call<devices_area_get_res> getDevicesForArea = RequestManager.get().DeviceInterface().getDevicesForArea(userTable.userId, userTable.inAreaId, keyword, type, null, null, null,
                pageNum, 100);
        // The callback name covers user, area, keyword and type but not pageNum.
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
                        // Events 17, 19 and 18 are shared with getDeviceListFromFilter; the
                        // success event's category here is the type argument, whereas the filter
                        // method puts its area argument there.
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
        // Delegates with a null brand, so only function id, model and ownership narrow the search.
        getDeviceListFromFilter(area, key, funtionid, null, model, haveMy, pageNum, limit);
    }

    /**
     * 筛选当前区域内设备
     */
    public void getDeviceListFromFilter(String area, String key, String funtionid, String brand, String model, String haveMy, int pageNum, int limit) {

        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        // The argument order differs from this method's parameters: function id, brand, model and
        // haveMy come before area and key, then two null arguments, the page and the caller's
        // limit.
        Call<devices_area_get_res> getDevicesForArea = RequestManager.get().DeviceInterface().getDevicesForFilter(userTable.userId, userTable.inAreaId, funtionid, brand, model,
                haveMy, area, key, null, null, pageNum, limit);
        // The callback name leaves out brand and pageNum, so two calls differing only in those get
        // the same name.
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

    /**
     * Shortcut with no function type and a page size of 20; the full form may still raise the size
     * to 300 when isYun is given.
     */
    public void getDeviceList(String areaId, String type, String keyword, Integer isYun, int page) {
        getDeviceList(areaId, type, null, keyword, isYun, page, 20);
    }

    public void getDeviceList(String areaId, String type, String functionType, String keyword, Integer isYun, int page, Integer pageSize) {
        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }

        // 长度大于3时去掉前两位
        if (functionType != null && functionType.length() > 3) {
            functionType = functionType.substring(2);
        }
        // A non-null isYun requires a non-empty type, otherwise nothing is requested or posted;
        // when allowed, the page size becomes 300 whatever the caller passed.
        if (null != isYun) {
            if (TextUtils.isEmpty(type)) {
                return;
            }
            pageSize = 300;
        }
        // A non-empty function type, after trimming, also forces 300: getDeviceList(a, t, null, k,
        // null, 1, 20) asks for 20, while the same call with function type "AB12" asks for 300
        // with "12".
        if (!TextUtils.isEmpty(functionType)) {
            pageSize = 300;
        }
        // The anonymous callback can only read effectively final locals, and functionType was
        // reassigned above, so its trimmed value is copied here for the success event.
        String finalType = functionType;
        // Unlike the area list above, the area comes from the caller; events run 47 on send, 49 on
        // success and 48 on failure.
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
                        // The success event carries the type, the trimmed function type and the
                        // page data, so a subscriber can match it to the query that produced it.
                        DeviceEvent deviceEvent = new DeviceEvent(49).setCategory(type).setType(finalType).setResultDevice(response.body().data);
                        // setIsYun is called only when isYun was given, so a plain listing leaves
                        // that event field untouched.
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
        // Stored records are checked as in the other list methods, but area and group both come
        // from the caller.
        LoginTable table = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (table == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        // 页码是从0开始的，需要加1
        int pageNumNew = pageNum + 1;
        // The caller's pageSize is passed after type, followed by a fixed 100; events run 20 on
        // send, 22 on success and 21 on failure.
        Call<devices_group_get_res> getDevicesForGroup = RequestManager.get().DeviceInterface().getDevicesForGroup(userTable.userId, areaId, groupId,
                pageNumNew, keyword, functionType, type, pageSize, 100);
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
     * Looks up by id alone; with a null mac the id must be non-empty and not "0", otherwise the
     * full form returns without a request.
     */
    public void getDeviceInfo(String deviceId) {
        getDeviceInfo(deviceId, null);
    }

    public void getDeviceInfo(String deviceId, String mac) {
        // Only the login record is read, since this lookup needs neither the user record nor an
        // area.
        LoginTable table = LoginManager.getManager().readLoginInfo();
        if (table == null) {
            return;
        }
        if (TextUtils.isEmpty(table.userId)) {
            return;
        }
        String userId = table.userId;
        Call<device_get_res> getDeviceInfo;
        // An empty id or the id "0" switches to a lookup by mac, which must then be non-empty; the
        // id is still sent as given. Any other id sends a null mac even when the caller passed
        // one, so the id takes precedence.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("0")) {
            if (TextUtils.isEmpty(mac)) {
                return;
            }
            getDeviceInfo = RequestManager.get().DeviceInterface().getDeviceInfo(userId, deviceId, mac);
        } else {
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
                        // data must be non-null on a code-0 answer; its raw function and value
                        // strings are decoded into mStatus before posting, so subscribers receive
                        // a device whose status can be read at once.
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



  /**
   * deviceId is the parent device whose VRV nodes are listed; it is captured by the callback for
   * logging and for the callback name.
   */
  public void getDeviceVrvNodeList(final String deviceId) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    // With no stored login or user, or an empty login userId, the method returns silently: no
    // request is made and no event is posted.
    if (login == null || user == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    // Requests page 1 of the device's nodes with 70 as the size, in the user's current area.
    Call<vrv_nodes_get_res> call =
        RequestManager.get().DeviceInterface().getDeviceVrvNodes(user.userId, user.inAreaId,
            deviceId, 1, 70);
    call.enqueue(
        new Callback<vrv_nodes_get_res>(getMethodName(new String[]{user.userId, user.inAreaId, deviceId}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#获取VRV设备下子节点列表 请求 deviceId " + deviceId);
            // Events run 56 on send, 57 on failure, and on success two events, 58 and 9058.
            BusProvider.getInstance().post(new DeviceEvent(56));
          }

          @Override
          public void onResponse(Call<vrv_nodes_get_res> call, Response<vrv_nodes_get_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#获取VRV设备下子节点列表 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                // A code-0 answer without data or records returns without posting anything, so a
                // waiting screen sees start event 56 and nothing after it.
                if(response.body().data == null)return;
                if(response.body().data.records == null)return;
                logger.e("设备#获取VRV设备下子节点列表 size:" + response.body().data.records.size());
                // AQ 类节点与其他节点分开
                vrv_nodes_get_res.NodeList nodesp = response.body().data;
                vrv_nodes_get_res.NodeList nodes = new vrv_nodes_get_res.NodeList();
                vrv_nodes_get_res.NodeList nodes_aq = new vrv_nodes_get_res.NodeList();
                nodes.current = nodesp.current;
                nodes_aq.current = nodesp.current;
                nodes.pages = nodesp.pages;
                nodes_aq.pages = nodesp.pages;
                nodes.searchCount = nodesp.searchCount;
                nodes_aq.searchCount = nodesp.searchCount;
                nodes.size = nodesp.size;
                nodes_aq.size = nodesp.size;
                nodes.total = nodesp.total;
                nodes_aq.total = nodesp.total;
                nodes.records = new ArrayList<VrvNodeTable>();
                nodes_aq.records = new ArrayList<VrvNodeTable>();
                // Each record goes to exactly one list by deviceCategory, compared against the
                // literal so a null category lands in nodes; categories AQ, AB, AQ give nodes_aq
                // two records and nodes one, both still showing the server's total.
                for(int i=0;i<nodesp.records.size();i++){
                  VrvNodeTable node = nodesp.records.get(i);
                  if("AQ".equals(node.deviceCategory)){
                    nodes_aq.records.add(node);
                  }else{
                    nodes.records.add(node);
                  }
                }
                // Non-AQ nodes are posted first under 58, then the AQ nodes under 9058;
                // subscribers that need both must wait for the second event.
                BusProvider.getInstance().post(
                    new DeviceEvent(58).setVrvNodeListPage(nodes));
                // 同时发出 AQ 类节点的消息
                BusProvider.getInstance().post(
                    new DeviceEvent(9058).setVrvNodeListPage(nodes_aq));
                return;
              } else if(response.body().code == 300102){
                vrv_nodes_get_res.NodeList nodesp = new vrv_nodes_get_res.NodeList();
                nodesp.records = new ArrayList<VrvNodeTable>();
                BusProvider.getInstance().post(
                    new DeviceEvent(58).setVrvNodeListPage(nodesp));
                BusProvider.getInstance().post(
                    new DeviceEvent(9058).setVrvNodeListPage(nodesp));
                return;
              }
            }
            logger.e("设备#获取VRV设备下子节点列表 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(57));
          }

          @Override
          public void onFailure(Call<vrv_nodes_get_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#获取VRV设备下子节点列表 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(57));
          }
        }
    );
  }
  /**
   * Fetches one VRV node by vrvId using the guards and ids of the list method above.
   */
  public void getDeviceVrvNodeInfo(final String vrvId) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null || user == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    // Events run 59 on send, 61 on success with the node data, and 60 on failure; the success log
    // prints the data object itself.
    Call<vrv_node_get_res> call =
        RequestManager.get().DeviceInterface().getDeviceVrvNodeInfo(user.userId, user.inAreaId,
            vrvId);
    call.enqueue(
        new Callback<vrv_node_get_res>(getMethodName(new String[]{user.userId, user.inAreaId, vrvId}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#获取VRV设备下子节点详情 请求 vrvId " + vrvId);
            BusProvider.getInstance().post(new DeviceEvent(59));
          }

          @Override
          public void onResponse(Call<vrv_node_get_res> call, Response<vrv_node_get_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#获取VRV设备下子节点详情 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                logger.e("设备#获取VRV设备下子节点详情 size:" + response.body().data);
                BusProvider.getInstance().post(new DeviceEvent(61).setVrvNode(response.body().data));
                return;
              }
            }
            logger.e("设备#获取VRV设备下子节点详情 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(60));
          }

          @Override
          public void onFailure(Call<vrv_node_get_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#获取VRV设备下子节点详情 错误： " + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(60));
          }
        }
    );
  }
  /**
   * vrvNode must be non-null, and its machineNos must be non-null too, because that list is turned
   * into a string when the request starts.
   */
  public void bindDeviceVrvNode(final VrvNodeTable vrvNode) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null || user == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    // The whole node object goes to the server with the user's id and current area; its toString
    // output is part of the callback name.
    Call<data_object_res> call =
        RequestManager.get().DeviceInterface().bindVrvNodes(user.userId, user.inAreaId, vrvNode);
    call.enqueue(
        new Callback<data_object_res>(getMethodName(new String[]{user.userId, user.inAreaId, vrvNode.toString()}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#设置VRV设备机器号 请求 machineNos: " + vrvNode.machineNos.toString());
            // Events run 62 on send, 64 on success and 63 on failure; none carries the node's id.
            BusProvider.getInstance().post(new DeviceEvent(62));
          }

          @Override
          public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#设置VRV设备机器号 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                BusProvider.getInstance().post(new DeviceEvent(64));
                return;
              }
            }
            logger.e("设备#设置VRV设备机器号 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(63));
          }

          @Override
          public void onFailure(Call<data_object_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#设置VRV设备机器号 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(63));
          }
        }
    );
  }
  /**
   * The node's vrvId selects the record to change and the node itself carries the new values, so
   * vrvId must be set before calling.
   */
  public void changeDeviceVrvNode(final VrvNodeTable vrvNode) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null || user == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    // Events run 96 on send, 98 on success and 97 on failure; only the success event carries
    // vrvId, stored through setDeviceId.
    Call<data_object_res> call =
        RequestManager.get().DeviceInterface().changeVrvNodes(user.userId, user.inAreaId, vrvNode.vrvId, vrvNode);
    call.enqueue(
        new Callback<data_object_res>(getMethodName(new String[]{user.userId, user.inAreaId, vrvNode.vrvId, vrvNode.toString()}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#修改VRV节点信息 请求");
            BusProvider.getInstance().post(new DeviceEvent(96));
          }

          @Override
          public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#修改VRV节点信息 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                BusProvider.getInstance().post(new DeviceEvent(98).setDeviceId(vrvNode.vrvId));
                return;
              }
            }
            logger.e("设备#修改VRV节点信息 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(97));
          }

          @Override
          public void onFailure(Call<data_object_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#修改VRV节点信息 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(97));
          }
        }
    );
  }
  /**
   * smartDeviceType is sent as an int and turned into a string only for the callback name.
   */
  public void getSwitchDevices(final String deviceId, final int smartDeviceType) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null || user == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    Call<switch_mode_get_res> call =
        RequestManager.get().DeviceInterface().getSwitchDevices(user.userId, user.inAreaId, deviceId, smartDeviceType);
    call.enqueue(
        new Callback<switch_mode_get_res>(getMethodName(new String[]{user.userId, user.inAreaId, deviceId, "" + smartDeviceType}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#获取随意贴信息 请求 deviceId " + deviceId);
            // Events run 41 on send, 43 on success with the decoded mode table, and 42 on failure.
            BusProvider.getInstance().post(new DeviceEvent(41));
          }

          @Override
          public void onResponse(Call<switch_mode_get_res> call, Response<switch_mode_get_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#获取随意贴信息 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                // decodeData runs on the body with its own data before modeTable is read from that
                // same body; moving the read above this call would post whatever modeTable held
                // before decoding.
                response.body().decodeData(response.body().data);
                BusProvider.getInstance().post(new DeviceEvent(43).setSwitchMode(response.body().modeTable));
                return;
              }
            }
            logger.e("设备#获取随意贴信息 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(42));
          }

          @Override
          public void onFailure(Call<switch_mode_get_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#获取随意贴信息 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(42));
          }
        }
    );
  }
  /**
   * The switch mode object goes to the server whole; its deviceId is read for logging and its
   * toString output is part of the callback name.
   */
  public void bindSwitchDevices(final SwitchModeTable switchMode) {
    LoginTable login = LoginManager.getManager().readLoginInfo();
    UserTable user = LoginManager.getManager().readUserInfo();
    if (login == null || user == null) {
      return;
    }
    if (TextUtils.isEmpty(login.userId)) {
      return;
    }
    Call<data_object_res> call =
        RequestManager.get().DeviceInterface().bindSwitchDevices(user.userId, user.inAreaId, switchMode);
    call.enqueue(
        new Callback<data_object_res>(getMethodName(new String[]{user.userId, user.inAreaId, switchMode.toString()}),
            call) {
          @Override
          public void onRequest() {
            super.onRequest();
            logger.e("设备#绑定随意贴 请求 deviceId " + switchMode.deviceId);
            // Events run 44 on send, 46 on success and 45 on failure.
            BusProvider.getInstance().post(new DeviceEvent(44));
          }

          @Override
          public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
            super.onResponse(call, response);
            if(response == null){
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.body() == null) {
              BusProvider.getInstance().post(new HomeEvent(9800));
              return;
            }
            if (response.isSuccessful()) {
              logger.e("设备#绑定随意贴 响应:" + response.body().code + "-" +
                  response.body().message);
              if (response.body().code == 0) {
                BusProvider.getInstance().post(new DeviceEvent(46));
                return;
              }
            }
            logger.e("设备#绑定随意贴 失败:" + response.message());
            if (response.isSuccessful()) {
              ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
            } else {
              ToastUtil.getManager().showLong(response.message());
            }
            BusProvider.getInstance().post(new DeviceEvent(45));
          }

          @Override
          public void onFailure(Call<data_object_res> call, Throwable throwable) {
            super.onFailure(call, throwable);
            logger.e("设备#绑定随意贴 错误：" + throwable.getMessage());
            if("Canceled".equals(throwable.getMessage())){
              return;
            }
            ToastUtil.getManager().showLong(throwable.getMessage());
            BusProvider.getInstance().post(new DeviceEvent(45));
          }
        }
    );
  }

    /**
     * obType and deviceId name the object whose state changes, and network is sent as its decimal
     * string, so 1 becomes "1".
     */
    public void changeGatewayNetwork(final String obType, final String deviceId, int network) {
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null || user == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeGatewayStatus(user.userId, user.inAreaId, obType, deviceId, network + "");
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改网关工作状态 请求 objectType " + obType + "  objectId " + deviceId);
                // Events run 29 on send, 31 on success and 30 on failure, and every one of them
                // carries deviceId as the gateway id so several gateways can be switched at once.
                BusProvider.getInstance().post(new DeviceEvent(29).setGatewayId(deviceId));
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
                    logger.e("设备#修改网关工作状态 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(31).setGatewayId(deviceId));
                        return;
                    }
                }
                logger.e("设备#修改网关工作状态 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(30).setGatewayId(deviceId));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#修改网关工作状态 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(30).setGatewayId(deviceId));
            }
        });
    }

    /**
     * Time in milliseconds of the last control attempt, shared by deviceControl and
     * deviceVrvControl; it starts at 0, so the first attempt passes the 500 ms check.
     */
    long runDeviceDelay = 0;

    public void deviceControl(DeviceTable device, final String deviceId, final String function, final String funcionValue, final String preSetValue) {
        long temp = System.currentTimeMillis();
        // Attempts less than 500 ms after the previous one are refused with a busy toast, and the
        // refusal itself moves the mark: attempts at 1000, 1300 and 1700 ms proceed only at 1000,
        // and the next allowed one is 500 ms after the last refusal, at 2200 or later.
        if (temp - runDeviceDelay < 500) {
            runDeviceDelay = temp;
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        runDeviceDelay = temp;
        // verifySocket returning true ends the call here, after runDeviceDelay was already
        // updated, so a blocked attempt still starts a new 500 ms window; the record checks below
        // behave the same way.
        if (verifySocket())
            return;
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null || user == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;

        // UI type sent with the control request, derived from the device category and type
        int flag;
        // The key is category followed by type, so category "AM" with type "007" gives "AM007" and
        // flag 1; "AM010" gives 3 and "AM011" gives 0.
        switch (device.deviceCategory + device.deviceType) {
            case "AM007":
                flag = 1;
                break;
            case "AM010":
                flag = 3;
                break;
            case "AM011":
                flag = 0;
                break;
            case "BD001":
            case "BD002":
                // mStatus is read only for BD001 and BD002, so it must be set for those devices.
                // When either check fails there is no break: control falls into default, which
                // sets -1, and the category switch below turns that into 4.
                if (device.mStatus.isHasEleInterval() && device.mStatus.isHasElePn()) {
                    flag = 5;
                    break;
                }
            default:
                flag = -1;
                break;
        }
        // Keys not matched above arrive as -1: categories BA, BB, BC and BD get 4 and anything
        // else 0. deviceCategory must be non-null when this switch runs, since a switch on a null
        // String throws.
        if (flag == -1) {
            switch (device.deviceCategory) {
                case "BA":
                case "BB":
                case "BC":
                case "BD":
                    flag = 4;
                    break;
                default:
                    flag = 0;
                    break;
            }
        }

        // The function, value and preset value travel with the flag in control_req; events run 32
        // on send, 34 on success and 33 on failure, each carrying deviceId.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().deviceControl(user.userId, user.inAreaId, deviceId, new control_req(function, funcionValue, preSetValue, flag));
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#设备控制 请求 deviceId " + deviceId + " function " + function + " funcionValue " + funcionValue + " preSetValue " + preSetValue);
                BusProvider.getInstance().post(new DeviceEvent(32).setDeviceId(deviceId));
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
                    logger.e("设备#设备控制 响应:" + response.body().code + "-" + response.body().message + ",deviceId:" + deviceId);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(34).setDeviceId(deviceId));
                        return;
                    }
                }
                logger.e("设备#设备控制 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(33).setDeviceId(deviceId));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#设备控制 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(33).setDeviceId(deviceId));
            }
        });
    }

    /**
     * Collects getValue() of the checked spinner entries in list order, so entries A checked, B
     * unchecked and C checked give [A, C]; an empty result is rejected by deviceVrvControl with a
     * toast.
     */
    public void deviceVrvControlModel(DeviceTable d, final String deviceId, String function, String funcionValue, List<SpinnerModel> arrayGroup) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < arrayGroup.size(); i++) {
            if (arrayGroup.get(i).isChecked())
                list.add(arrayGroup.get(i).getValue());
        }
        deviceVrvControl(d, deviceId, function, funcionValue, list);
    }

    public void deviceVrvControl(DeviceTable device, final String deviceId, final String function, final String funcionValue, List<String> list) {
        // The empty-selection check comes before the throttle, so an empty selection neither shows
        // the busy toast nor moves runDeviceDelay.
        if (list.size() <= 0) {
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_no_select_vrv));
            return;
        }
        long temp = System.currentTimeMillis();
        if (temp - runDeviceDelay < 500) {
            runDeviceDelay = temp;
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        runDeviceDelay = temp;
        // As in deviceControl, a true verifySocket or an absent record stops the call after the
        // throttle mark was already taken.
        if (verifySocket())
            return;
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null || user == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;

        // UI type sent with the control request, derived from the device category and type
        int flag;
        // There is no BD001/BD002 case and no -1 step here: AM007 gives 1, AM010 gives 3 and
        // everything else 0.
        switch (device.deviceCategory + device.deviceType) {
            case "AM007":
                flag = 1;
                break;
            case "AM010":
                flag = 3;
                break;
            default:
                flag = 0;
                break;
        }
        // This category switch always runs and overrides the first one for BA, BB, BC and BD, so
        // deviceCategory must be non-null for every call.
        switch (device.deviceCategory) {
            case "BA":
            case "BB":
            case "BC":
            case "BD":
                flag = 4;
                break;
        }

        // The other control_req form is used, with a fixed 1 and the selected list; events are the
        // same 32, 34 and 33 as deviceControl, so subscribers cannot tell the two apart by code.
        Call<data_object_res> call = RequestManager.get().DeviceInterface().deviceControl(user.userId, user.inAreaId, deviceId, new control_req(function, funcionValue, flag, 1, list));
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#VRV设备控制 请求 deviceId " + deviceId + " function " + function + " funcionValue " + funcionValue);
                BusProvider.getInstance().post(new DeviceEvent(32).setDeviceId(deviceId));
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
                    logger.e("设备#VRV设备控制 响应:" + response.body().code + "-" + response.body().message + ",deviceId:" + deviceId);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(34).setDeviceId(deviceId));
                        return;
                    }
                }
                logger.e("设备#VRV设备控制 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(33).setDeviceId(deviceId));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#VRV设备控制 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(33).setDeviceId(deviceId));
            }
        });
    }

    public void getDeviceFunctions(final String areaId, final String proCode, final int proCodeType) {
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null)
            return;
        // Like the control methods, these fetches also return when user is null, because
        // user.userId is read to build the request.
        if (user == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // areaId, proCode and proCodeType come from the caller rather than the user record; events
        // run 65 on send, 67 on success and 66 on failure.
        Call<function_get_res> call = RequestManager.get().DeviceInterface().getDeviceFunctions(user.userId, areaId, proCode, proCodeType);
        call.enqueue(new Callback<function_get_res>(getMethodName(new String[]{user.userId, areaId, proCode, proCodeType + ""}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备功能列表 请求 userId " + user.userId);
                BusProvider.getInstance().post(new DeviceEvent(65));
            }

            @Override
            public void onResponse(Call<function_get_res> call, Response<function_get_res> response) {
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
                    logger.e("设备#获取设备功能列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // data.list must be non-null on a code-0 answer because its size is logged
                        // first.
                        logger.e("设备#获取设备功能列表 size:" + response.body().data.list.size());
                        // combinationType equal to 1 sets the multi-function flag true and any
                        // other value sets it false; the function list is passed on unchanged.
                        BusProvider.getInstance().post(new DeviceEvent(67)
                                .setMutilFunc(response.body().data.combinationType == 1).setFunctions(response.body().data.list));
                        return;
                    }
                }
                logger.e("设备#获取设备功能列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(66));
            }

            @Override
            public void onFailure(Call<function_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取设备功能列表 错误：" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(66));
            }

            @Override
            public void onCancel(String message) {
                super.onCancel(message);
                logger.e("设备#获取设备功能列表 cancel");
                ToastUtil.getManager().showLong("cancel:" + message);
            }
        });
    }

    public void getElectriesCharge(final String label, final String gatewayId, final String date, final String startTime, final String endTime) {
        // Both stored records are needed; label is only carried back on the success event and is
        // never sent.
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null)
            return;
        if (user == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // Sends the fixed strings "4" and "1" around the user's area, the gateway, the date and
        // the time range; the same values, in the same order, form the callback name.
        Call<electric_get_res> call = RequestManager.get().DeviceInterface().getElectricCharge(user.userId, "4", user.inAreaId, gatewayId, date, startTime, endTime, "1");
        call.enqueue(new Callback<electric_get_res>(getMethodName(new String[]{user.userId, "4", user.inAreaId, gatewayId, date, startTime, endTime, "1"}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备用电量统计 请求 userId " + user.userId);
                // Events run 68 on send, 70 on success and 69 on failure.
                BusProvider.getInstance().post(new DeviceEvent(68));
            }

            @Override
            public void onResponse(Call<electric_get_res> call, Response<electric_get_res> response) {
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
                    logger.e("设备#获取设备用电量统计 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取设备用电量统计 size:" + response.body().data);
                        // label rides on the success event so a subscriber with several charts
                        // open can tell which request the data answers.
                        BusProvider.getInstance().post(new DeviceEvent(70)
                                .setLabel(label).setElectric(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取设备用电量统计 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(69));
            }

            @Override
            public void onFailure(Call<electric_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取设备用电量统计 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(69));
            }

            @Override
            public void onCancel(String msg) {
                super.onCancel(msg);
                logger.e("设备#获取设备用电量统计 cancel");
                ToastUtil.getManager().showLong("cancel:" + msg);
            }
        });
    }



    public void getDeviceElectriesCharge(String deviceId, String beginDate,
                                         String endDate, String unitId) {

        // Same guards as the other statistics methods; only the user record's userId is sent.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        // The fixed "6" selects this form, deviceId sits where getElectriesCharge put the area id,
        // the gateway slot is null and the last constant is "0" instead of "1".
        Call<electric_get_res> call = RequestManager.get().DeviceInterface()
                .getElectricCharge(userTable.userId, "6",
                        deviceId, null, beginDate, endDate, unitId, "0");

        // The callback name leaves out the null gateway and the trailing "0" that the request
        // carries.
        call.enqueue(new Callback<electric_get_res>(getMethodName(new String[]{userTable.userId, "6",
                deviceId, beginDate, endDate, unitId}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取指定设备用电量统计 请求 userId " + userTable.userId);
                // Events run 93 on send, 95 on success and 94 on failure, the same codes as
                // getDeviceElectriesChargeVrv, so a subscriber cannot tell the two apart by code.
                BusProvider.getInstance().post(new DeviceEvent(93));
            }

            @Override
            public void onResponse(Call<electric_get_res> call, Response<electric_get_res> response) {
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
                    logger.e("设备#获取指定设备用电量统计 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取指定设备用电量统计 size:" + response.body().data);
                        BusProvider.getInstance().post(new DeviceEvent(95)
                                .setElectric(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取指定设备用电量统计 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(94));
            }

            @Override
            public void onFailure(Call<electric_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取指定设备用电量统计 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(94));
            }

            @Override
            public void onCancel(String refId) {
                super.onCancel(refId);
                logger.e("设备#获取指定设备用电量统计 cancel");
                ToastUtil.getManager().showLong("cancel:" + refId);
            }
        });
    }

    /**
     * vrv设备用电统计
     *
     * @param deviceId
     * @param beginDate
     * @param endDate
     * @param unitId
     */
    public void getDeviceElectriesChargeVrv(String deviceId, String beginDate,
                                            String endDate, String unitId) {

        // Identical to getDeviceElectriesCharge except for the fixed "7" sent in place of "6", in
        // both the request and the callback name.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        Call<electric_get_res> call = RequestManager.get().DeviceInterface()
                .getElectricCharge(userTable.userId, "7",
                        deviceId, null, beginDate, endDate, unitId, "0");

        call.enqueue(new Callback<electric_get_res>(getMethodName(new String[]{userTable.userId, "7",
                deviceId, beginDate, endDate, unitId}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取指定vrv设备用电量统计 请求 userId " + userTable.userId);
                // Shares 93, 95 and 94 with the non-VRV form; a screen showing both kinds must
                // track which one it asked for.
                BusProvider.getInstance().post(new DeviceEvent(93));
            }

            @Override
            public void onResponse(Call<electric_get_res> call, Response<electric_get_res> response) {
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
                    logger.e("设备#获取指定vrv设备用电量统计 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取指定vrv设备用电量统计 size:" + response.body().data);
                        BusProvider.getInstance().post(new DeviceEvent(95)
                                .setElectric(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取指定vrv设备用电量统计 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(94));
            }

            @Override
            public void onFailure(Call<electric_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取指定vrv设备用电量统计 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(94));
            }

            @Override
            public void onCancel(String refId) {
                super.onCancel(refId);
                logger.e("设备#获取指定vrv设备用电量统计 cancel");
                ToastUtil.getManager().showLong("cancel:" + refId);
            }
        });
    }

    public void getUnlockHistory(String linkId, long startTime, long endTime) {
        // startTime and endTime are expected in milliseconds, as the division below converts them.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        DeviceMod deviceMod = RequestManager.get().DeviceInterface();
        // Times become whole seconds by integer division before turning into strings, so 1,999 ms
        // is sent as "1"; the list is asked for as page 1 with 500 as the size.
        Call<unlock_res> call = deviceMod.getUnLockHistory(userTable.userId
                , userTable.inAreaId, linkId
                , startTime / 1000 + "", endTime / 1000 + "",1,500);

        call.enqueue(new Callback<unlock_res>(getMethodName(new String[]{userTable.userId,
                userTable.inAreaId, linkId, (startTime / 1000) + "", (endTime / 1000) + ""}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取解锁记录 请求 userId " + userTable.userId);
                // Events run 80 on send, 82 on success with the history data, and 81 on failure.
                BusProvider.getInstance().post(new DeviceEvent(80));
            }

            @Override
            public void onResponse(Call<unlock_res> call, Response<unlock_res> response) {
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
                    logger.e("设备#获取解锁记录 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        logger.e("设备#获取解锁记录 size:" + response.body().data);
                        BusProvider.getInstance().post(new DeviceEvent(82)
                                .setUnlockHistory(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取解锁记录 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(81));
            }

            @Override
            public void onFailure(Call<unlock_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取解锁记录 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(81));
            }

            @Override
            public void onCancel(String refId) {
                super.onCancel(refId);
                logger.e("设备#获取解锁记录 cancel");
                ToastUtil.getManager().showLong("cancel:" + refId);
            }
        });
    }

    public void getTouchAirLinks(final String deviceId) {
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        DeviceMod mod = RequestManager.get().DeviceInterface();

        // The login record's userId is sent here, with the user record's current area.
        Call<menber_data_res> call = mod.getTouchAirLinks(loginTable.userId, userTable.inAreaId, deviceId);

        call.enqueue(new Callback<menber_data_res>(getMethodName(new String[]{loginTable.userId, userTable.inAreaId, deviceId}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取空调触控板绑定信息 请求 userId " + userTable.userId);
                // Events run 87 on send, 88 on success and 89 on failure, which puts success
                // before failure unlike most code runs in this class.
                BusProvider.getInstance().post(new DeviceEvent(87));
            }

            @Override
            public void onResponse(Call<menber_data_res> call, Response<menber_data_res> response) {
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
                    logger.e("设备#获取空调触控板绑定信息 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // data.controllerMembers must be non-null on a code-0 answer because its
                        // size is logged before posting.
                        logger.e("设备#获取空调触控板绑定信息 size:" + response.body().data.controllerMembers.size());
                        BusProvider.getInstance().post(new DeviceEvent(88).setMemberLink(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取空调触控板绑定信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(89));
            }

            @Override
            public void onFailure(Call<menber_data_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取空调触控板绑定信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(89));
            }

            @Override
            public void onCancel(String refId) {
                super.onCancel(refId);
                logger.e("设备#获取空调触控板绑定信息 cancel");
                ToastUtil.getManager().showLong("cancel:" + refId);
            }
        });
    }

    public void bindTouchAirLink(final int bindType, String acId, List<bind_controller_member_req.Nodes> nodes) {
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        DeviceMod mod = RequestManager.get().DeviceInterface();

        // acId, bindType and the node list are wrapped in one bind_controller_member_req; the
        // callback name covers acId and bindType but not the nodes.
        Call<data_object_res> call = mod.bindTouchAirLink(loginTable.userId, userTable.inAreaId,
                new bind_controller_member_req(acId, bindType, nodes));

        call.enqueue(new Callback<data_object_res>(getMethodName(new String[]{loginTable.userId, userTable.inAreaId,
                acId, bindType + ""}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#空调触控板绑定 请求 userId " + userTable.userId);
                // Events run 90 on send, 91 on success and 92 on failure, again with success
                // before failure.
                BusProvider.getInstance().post(new DeviceEvent(90));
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
                    logger.e("设备#空调触控板绑定 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(91));
                        return;
                    }
                }
                logger.e("设备#空调触控板绑定 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(92));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#空调触控板绑定 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(92));
            }

            @Override
            public void onCancel(String refId) {
                super.onCancel(refId);
                logger.e("设备#空调触控板绑定 cancel");
                ToastUtil.getManager().showLong("cancel:" + refId);
            }
        });
    }

    public void bindSceneMusic(String shareId,String typeId,List<String> musicIds) {

        // No stored records are read; the share id, type id and song ids go into the request as
        // given, and musicIds must be non-null because its size is logged when the request starts.
        bind_scene_music_req req = new bind_scene_music_req();
        // The request type is always 1 for this method.
        req.type = 1;
        req.typeId = typeId;
        req.songId = musicIds;
        req.shareId = shareId;
        RequestManager.get().DeviceInterface()
                .bindMusic(req)
                .enqueue(new Callback<data_object_res>() {

                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("设备#绑定场景音乐 请求 songIds.size():" + musicIds.size());
                        // Events run 99 on send, 101 on success and 100 on failure.
                        BusProvider.getInstance().post(new DeviceEvent(99));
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
                            logger.e("设备#绑定场景音乐 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new DeviceEvent(101));
                                return;
                            }
                        }
                        logger.e("设备#绑定场景音乐 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new DeviceEvent(100));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("设备#绑定场景音乐 错误:" + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new DeviceEvent(100));
                    }
                });
    }


    // --------------------------------------------------------------------------------------------
    /**
     * 获取场景可绑定音乐
     */
    public void getAllSceneMusic(String sceneId) {
        // No stored records are read and no user id is sent; only the scene id selects the list.
        RequestManager.get().DeviceInterface().getAllMusic(sceneId).enqueue(new Callback<musics_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取场景可绑定音乐 请求");
                // Events run 105 on send, 107 on success with the music list, and 106 on failure.
                BusProvider.getInstance().post(new DeviceEvent(105));
            }

            @Override
            public void onResponse(Call<musics_get_res> call, Response<musics_get_res> response) {
                super.onResponse(call, response);

                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    logger.e("设备#获取场景可绑定音乐 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(107).setMusicList(response.body().data));
                        return;
                    }
                }

                //请求失败
                logger.e("设备#获取场景可绑定音乐 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(106));
            }

            @Override
            public void onFailure(Call<musics_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取场景可绑定音乐 错误:" + e.getMessage());

                if ("Canceled".equals(e.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(106));
            }
        });
    }

    /**
     * 获取场景已绑定音乐
     */
    public void getBindingSceneMusic(String sceneId, String deviceId) {
        // Both stored records and a non-empty login userId are required, although the request
        // itself sends only the scene and device ids.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }

        RequestManager.get().DeviceInterface().getBindingMusic(sceneId, deviceId).enqueue(new Callback<musics_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取场景已绑定音乐 请求");
                // Events run 102 on send, 104 on success with the bound music list, and 103 on
                // failure.
                BusProvider.getInstance().post(new DeviceEvent(102));
            }

            @Override
            public void onResponse(Call<musics_get_res> call, Response<musics_get_res> response) {
                super.onResponse(call, response);

                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    logger.e("设备#获取场景已绑定音乐 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(104).setMusicList(response.body().data));
                        return;
                    }
                }

                //请求失败
                logger.e("设备#获取场景已绑定音乐 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(103));
            }

            @Override
            public void onFailure(Call<musics_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取场景已绑定音乐 错误:" + e.getMessage());

                if ("Canceled".equals(e.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(103));
            }
        });
    }

    /**
     * 获取批量控制分类列表
     */
    public void getMultiDeviceList(String levelType, String parentId) {
        // The level name is matched case-insensitively and replaced by its number, so "floor"
        // becomes "3" and "Group" becomes "5"; any other text is sent unchanged. levelType must be
        // non-null, since toUpperCase is called on it before any check.
        if ("PLACE".equals(levelType.toUpperCase())) {
            levelType = "1";
        } else if ("BUILDING".equals(levelType.toUpperCase())) {
            levelType = "2";
        } else if ("FLOOR".equals(levelType.toUpperCase())) {
            levelType = "3";
        } else if ("AREA".equals(levelType.toUpperCase())) {
            levelType = "4";
        } else if ("GROUP".equals(levelType.toUpperCase())) {
            levelType = "5";
        }

        // The level mapping above runs before these guards, so a null levelType throws even when
        // no user is stored.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }

        // Events run 108 on send, 110 on success with the category list, and 109 on failure.
        RequestManager.get().DeviceInterface().getMultiDeviceList(userTable.userId, levelType, parentId).enqueue(new Callback<multi_types_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取批量控制分类列表 请求");
                BusProvider.getInstance().post(new DeviceEvent(108));
            }

            @Override
            public void onResponse(Call<multi_types_res> call, Response<multi_types_res> response) {
                super.onResponse(call, response);

                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    logger.e("设备#获取批量控制分类列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(110).setMultiList(response.body().data));
                        return;
                    }
                }

                //请求失败
                logger.e("设备#获取批量控制分类列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(109));
            }

            @Override
            public void onFailure(Call<multi_types_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取批量控制分类列表 错误:" + e.getMessage());

                if ("Canceled".equals(e.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(109));
            }
        });
    }

    /**
     * 获取批量控制分类详情
     */
    public void getMultiDeviceInfo(String mode, String categoryId, String pageIndex, String levelType, String parentId) {
        // A null, empty or unrecognised level name leaves levelCode at 0; otherwise "place"
        // through "group" map to 1 through 5, so "AREA" gives 4.
        int levelCode = 0;
        if (!TextUtils.isEmpty(levelType)) {
            if ("PLACE".equals(levelType.toUpperCase())) {
                levelCode = 1;
            } else if ("BUILDING".equals(levelType.toUpperCase())) {
                levelCode = 2;
            } else if ("FLOOR".equals(levelType.toUpperCase())) {
                levelCode = 3;
            } else if ("AREA".equals(levelType.toUpperCase())) {
                levelCode = 4;
            } else if ("GROUP".equals(levelType.toUpperCase())) {
                levelCode = 5;
            }
        }

        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }

        // The arguments go as userId, categoryId, pageIndex, levelCode, parentId and mode, with
        // mode last although it is this method's first parameter.
        RequestManager
                .get()
                .DeviceInterface()
                .getMultiDeviceInfo(userTable.userId, categoryId, pageIndex, levelCode, parentId, mode)
                .enqueue(new Callback<multi_info_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("设备#获取批量控制分类详情 请求");
                        // Events run 111 on send, 113 on success with the category detail, and 112
                        // on failure.
                        BusProvider.getInstance().post(new DeviceEvent(111));
                    }

                    @Override
                    public void onResponse(Call<multi_info_res> call, Response<multi_info_res> response) {
                        super.onResponse(call, response);

                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }
                        if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }

                        if (response.isSuccessful() && response.body() != null) {
                            logger.e("设备#获取批量控制分类详情 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new DeviceEvent(113).setMultiInfo(response.body().data));
                                return;
                            }
                        }

                        //请求失败
                        logger.e("设备#获取批量控制分类详情 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new DeviceEvent(112));
                    }

                    @Override
                    public void onFailure(Call<multi_info_res> call, Throwable e) {
                        super.onFailure(call, e);
                        logger.e("设备#获取批量控制分类详情 错误:" + e.getMessage());

                        if ("Canceled".equals(e.getMessage())) {
                            return;
                        }

                        ToastUtil.getManager().showLong(e.getMessage());
                        BusProvider.getInstance().post(new DeviceEvent(112));
                    }
                });
    }

    /**
     * 一键批量控制
     */
    public void oneKeyControl(String batchControlCategoryId, int tatgetType, String tatgetId, String[] valueCommand) {
        // valueCommand must hold at least two entries, the function type and its value; they are
        // decoded into a DeviceStatus that the other overload encodes again, and any entries after
        // the second are ignored.
        oneKeyControl(batchControlCategoryId, tatgetType, tatgetId, new DeviceStatus().decode(valueCommand[0], valueCommand[1]));
    }

    public void oneKeyControl(String batchControlCategoryId, int tatgetType, String tatgetId, DeviceStatus deviceStatus) {
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }

        // encode() must return at least two strings: the first becomes funcitonType and the second
        // functionValue in the request.
        String[] valueCommand = deviceStatus.encode();
        one_key_req req = new one_key_req();
        // The user id comes from the user record; the login record is only checked, not sent.
        req.userId = userTable.userId;
        req.batchControlCategoryId = batchControlCategoryId;
        req.tatgetType = tatgetType;
        req.tatgetId = tatgetId;
        req.funcitonType = valueCommand[0];
        req.functionValue = valueCommand[1];

        // Events run 114 on send, 116 on success and 115 on failure.
        RequestManager.get().DeviceInterface().oneKeyControl(req).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#一键批量控制 请求");
                BusProvider.getInstance().post(new DeviceEvent(114));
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

                if (response.isSuccessful() && response.body() != null) {
                    logger.e("设备#一键批量控制 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(116));
                        return;
                    }
                }

                //请求失败
                logger.e("设备#一键批量控制 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(115));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#一键批量控制 错误:" + e.getMessage());

                if ("Canceled".equals(e.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(115));
            }
        });
    }

    /**
     * 获取故障设备列表
     */
    public void getFaultDevice(String areaCode, int pageIndex, String keyword, boolean isHistory) {
        // No stored records are read; isHistory becomes 1 or 0 in the request and travels back on
        // the success event so the subscriber can tell current from past entries.
        RequestManager.get().DeviceInterface().getFaultDevice(areaCode, keyword, pageIndex, isHistory ? 1 : 0).enqueue(new Callback<device_faults_device_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障设备列表 请求");
                // Events run 120 on send, 122 on success and 121 on failure.
                BusProvider.getInstance().post(new DeviceEvent(120));
            }

            @Override
            public void onResponse(Call<device_faults_device_res> call, Response<device_faults_device_res> response) {
                super.onResponse(call, response);

                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    logger.e("设备#获取故障设备列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(122).setFaultDevice(response.body().data).setIsHistory(isHistory));
                        return;
                    }
                }

                //请求失败
                logger.e("设备#获取故障设备列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(121));
            }

            @Override
            public void onFailure(Call<device_faults_device_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取故障设备列表 错误:" + e.getMessage());

                if ("Canceled".equals(e.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(121));
            }
        });
    }

    /**
     * 获取故障信息列表
     */
    public void getFaultList(String areaCode, int pageIndex, String keyword, boolean isHistory) {
        // Like getFaultDevice, this skips the stored-record checks and sends isHistory as 1 or 0.
        RequestManager.get().DeviceInterface().getFaultList(areaCode, keyword, pageIndex, isHistory ? 1 : 0).enqueue(new Callback<device_faults_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障信息列表 请求");
                // Events run 117 on send, 119 on success and 118 on failure.
                BusProvider.getInstance().post(new DeviceEvent(117));
            }

            @Override
            public void onResponse(Call<device_faults_res> call, Response<device_faults_res> response) {
                super.onResponse(call, response);

                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    logger.e("设备#获取故障信息列表 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // A code-0 answer with null data is replaced by an empty list, so
                        // subscribers to 119 always receive a non-null list.
                        if (response.body().data == null) {
                            response.body().data = new ArrayList<>();
                        }

                        BusProvider.getInstance().post(new DeviceEvent(119).setFaultList(response.body().data).setIsHistory(isHistory));
                        return;
                    }
                }

                //请求失败
                logger.e("设备#获取故障信息列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(118));
            }

            @Override
            public void onFailure(Call<device_faults_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取故障信息列表 错误:" + e.getMessage());

                if ("Canceled".equals(e.getMessage())) {
                    return;
                }

                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(118));
            }
        });
    }


    public void markFault(final String token, FaultInfo faultInfo) {
        // The last request field is "1" when machineNo is 255 and "0" for any other number, so
        // machine 255 sends "1" and machine 12 sends "0"; faultInfo must be non-null since its
        // fields are read here.
        device_fault_report_req req = new device_fault_report_req(faultInfo.areaId, faultInfo.hostId, faultInfo.machineNo, (faultInfo.machineNo == 255 ? "1" : "0"));
        // The token comes from the caller rather than the stored login; events run 123 on send,
        // 125 on success and 124 on failure.
        RequestManager.get().DeviceInterface().changeFaultInfo(token, req).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障标记解决 请求");
                BusProvider.getInstance().post(new DeviceEvent(123));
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
                    logger.e("设备#获取故障标记解决 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(125));
                        return;
                    }
                }
                logger.e("设备#获取故障标记解决 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(124));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取故障标记解决 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(124));
            }
        });
    }

    public void deleteVrvNode(String id) {
        // Guards match deleteDevice, and the node id is sent with the user's id and current area.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        RequestManager.get().DeviceInterface().deleteVrvNode(userInfo.userId, userInfo.inAreaId, id).enqueue(new Callback<vrv_id_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除VRV节点 请求 areaId "+userInfo.inAreaId);
                // The start event reuses 5 from deleteDevice, while success and failure use 9007
                // and 9006, so a screen listening to both deletions sees the same start code for
                // either.
                BusProvider.getInstance().post(new DeviceEvent(5));
            }

            @Override
            public void onResponse(Call<vrv_id_get_res> call, Response<vrv_id_get_res> response) {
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
                    logger.e("设备#删除VRV节点 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(9007));
                        return;
                    }
                }
                logger.e("设备#删除VRV节点 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(9006));
            }

            @Override
            public void onFailure(Call<vrv_id_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#删除VRV节点 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(9006));
            }
        });
    }

    public void postFault(final String token, List<device_fault_report_req> req) {
        // The token and the whole report list are passed through unchanged; events run 126 on
        // send, 128 on success and 127 on failure.
        RequestManager.get().DeviceInterface().postFaultInfo(token, req).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障标记解决 请求");
                BusProvider.getInstance().post(new DeviceEvent(126));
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
                    logger.e("设备#获取故障标记解决 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(128));
                        return;
                    }
                }
                logger.e("设备#获取故障标记解决 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(127));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取故障标记解决 错误: " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(127));
            }
        });
    }

    /**
     * Start, success and failure post DeviceEvent 506, 508 and 507. Success carries the answer's
     * version data in the event.
     */
    public void getFwVersion(final String token, String machineNo) {
        // token and machineNo are passed straight through; no stored login is read.
        RequestManager.get().DeviceInterface().getFwVersion(token, machineNo).enqueue(new Callback<fw_version_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取固件版本信息 请求");
                BusProvider.getInstance().post(new DeviceEvent(506));
            }

            @Override
            public void onResponse(Call<fw_version_get_res> call, Response<fw_version_get_res> response) {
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
                        BusProvider.getInstance().post(new DeviceEvent(508).setFwVersion(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取固件版本信息 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(507));
            }

            @Override
            public void onFailure(Call<fw_version_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#获取固件版本信息 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(507));
            }
        });
    }

    public void rebootGateway(final String token, String hostId, String machineNo) {
        // The token, host id and machine number come from the caller; events run 500 on send, 502
        // on success and 501 on failure.
        RequestManager.get().DeviceInterface().rebootGateway(token, hostId, machineNo).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#重启网关 请求");
                BusProvider.getInstance().post(new DeviceEvent(500));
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
                // The success test combines the 2xx check with code 0, so a 2xx answer with
                // another code skips the response log line and goes straight to the failure toast
                // and event.
                if (response.isSuccessful() && response.body().code == 0) {
                    logger.e("设备#重启网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(502));
                        return;
                    }
                }
                logger.e("设备#重启网关 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(501));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#重启网关 错误 " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(501));
            }
        });
    }

    public void setRebootGateway(final String token, String hostId, String machineNo, TimingTable timingTable, int mode) {
        // timingTable and mode are forwarded with the caller's token; events run 503 on send, 505
        // on success and 504 on failure.
        RequestManager.get().DeviceInterface().setRebootGateway(token, hostId, machineNo, timingTable, mode).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#定时重启网关 请求");
                BusProvider.getInstance().post(new DeviceEvent(503));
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
                    logger.e("设备#定时重启网关 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(505));
                        return;
                    }
                }
                logger.e("设备#定时重启网关 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new DeviceEvent(504));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#定时重启网关 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(504));
            }
        });
    }

    public void sortItems(int objectType, String token, List<sort_req.Sort> seqList) {
        // seqList is sent in the order given, tagged with objectType, so the caller's list order
        // is the order the server receives.
        sort_req req = new sort_req();
        req.objectType = objectType;
        req.seqList = seqList;
        // This request goes through the user service rather than the device service and reports on
        // UserEvent: 601 on send, 603 on success and 602 on failure.
        RequestManager.get().UserInterface().sort(token, req).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#排序 请求");
                BusProvider.getInstance().post(new UserEvent(601));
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
                    logger.e("设备#排序 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new UserEvent(603));
                        return;
                    }
                }
                logger.e("设备#排序 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(602));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("设备#排序 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(602));
            }
        });
    }

}
