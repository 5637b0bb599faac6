package com.normevex.manager;

import android.text.TextUtils;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.bind_controller_member_req;
import com.normevex.net.http.bean.request.bind_scene_music_req;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.electric_get_res;
import com.normevex.net.http.bean.result.menber_data_res;
import com.normevex.net.http.bean.result.unlock_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.net.http.reqmod.DeviceMod;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Issues device-related HTTP requests and reports their progress over the bus as DeviceEvent
 * codes. Each request has three of them: a start code, a success code and a failure code. Every
 * method returns without any request or event when no stored login, no stored user, or an empty
 * login userId is found.
 */
public class DeviceManager extends BaseManager{

    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * Requests power-usage statistics for one device using query type "6". The VRV variant below
     * is identical except that it sends "7". The null argument and the trailing "0" are passed the
     * same way by both.
     */
    public void getDeviceElectriesCharge(String deviceId, String beginDate,
                                         String endDate, String unitId) {

        // Login and user records are both required, but only the login record's userId is checked
        // for emptiness. The request itself is sent with the user record's userId.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        Call<electric_get_res> call = RequestManager.get().DeviceInterface()
                .getElectricCharge(userTable.userId, "6",
                        deviceId, null, beginDate, endDate, unitId, "0");

        // The callback is keyed by a name built from the same request values. The null argument
        // and the trailing "0" are not part of that key.
        call.enqueue(new Callback<electric_get_res>(getMethodName(new String[]{userTable.userId, "6",
                deviceId, beginDate, endDate, unitId}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取指定设备用电量统计 请求 userId " + userTable.userId);
                // Posts the start code 93. Success posts 95 with the data attached, and any
                // reported failure posts 94.
                BusProvider.getInstance().post(new DeviceEvent(93));
            }

            @Override
            public void onResponse(Call<electric_get_res> call, Response<electric_get_res> response) {
                super.onResponse(call, response);

                // Both a missing response and a missing body post HomeEvent(9800) rather than this
                // request's failure event. A listener that only waits for the device failure event
                // will therefore not see these two cases.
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
                // This point is reached on an HTTP error, and also on HTTP success where the body
                // code is not 0. The toast below picks the body's "code:message" for the second
                // case and the HTTP status message for the first.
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
                // A failure whose message is exactly "Canceled" ends silently, with no toast and
                // no failure event. Cancellation is reported through onCancel instead, so screens
                // waiting on the failure event will not hear about it.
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
                // A cancel only logs and shows the reference id. It posts no failure event, so a
                // waiting screen keeps its loading state unless it clears that state itself.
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

    /**
     * Fetches unlock history for linkId within the user's current area. It posts 80 when the
     * request starts, 82 with the records on success, and 81 on failure.
     */
    public void getUnlockHistory(String linkId, long startTime, long endTime) {
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        DeviceMod deviceMod = RequestManager.get().DeviceInterface();
        // Timestamps arrive in milliseconds and are sent as whole seconds, e.g. 1700000000123 ms
        // becomes "1700000000". The last two arguments are constants 1 and 500, so at most one
        // fixed batch is requested per call.
        Call<unlock_res> call = deviceMod.getUnLockHistory(userTable.userId
                , userTable.inAreaId, linkId
                , startTime / 1000 + "", endTime / 1000 + "",1,500);

        // The key passed to the callback uses the same second values as the request, so it matches
        // the request actually sent. The constants 1 and 500 are left out of it.
        call.enqueue(new Callback<unlock_res>(getMethodName(new String[]{userTable.userId,
                userTable.inAreaId, linkId, (startTime / 1000) + "", (endTime / 1000) + ""}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取解锁记录 请求 userId " + userTable.userId);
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

    /**
     * Fetches the touch-panel bindings of an air conditioner. It posts 87 when the request starts,
     * 88 with the member data on success, and 89 on failure. Unlike the power-usage and unlock
     * requests, it sends the login record's userId.
     */
    public void getTouchAirLinks(final String deviceId) {
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        DeviceMod mod = RequestManager.get().DeviceInterface();

        Call<menber_data_res> call = mod.getTouchAirLinks(loginTable.userId, userTable.inAreaId, deviceId);

        call.enqueue(new Callback<menber_data_res>(getMethodName(new String[]{loginTable.userId, userTable.inAreaId, deviceId}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取空调触控板绑定信息 请求 userId " + userTable.userId);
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
                        // The size is read from data.controllerMembers without a null check. A
                        // code-0 reply must therefore carry both data and its member list, or this
                        // logging line throws.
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

    /**
     * Sends a binding request of type bindType for air conditioner acId with the given nodes. It
     * posts 90 when the request starts, 91 on success and 92 on failure. No data is returned to
     * listeners.
     */
    public void bindTouchAirLink(final int bindType, String acId, List<bind_controller_member_req.Nodes> nodes) {
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();

        if (loginTable == null) return;
        if (userTable == null) return;
        if (TextUtils.isEmpty(loginTable.userId)) return;

        DeviceMod mod = RequestManager.get().DeviceInterface();

        Call<data_object_res> call = mod.bindTouchAirLink(loginTable.userId, userTable.inAreaId,
                new bind_controller_member_req(acId, bindType, nodes));

        // bindType is turned into text so it can be part of the callback key. The nodes list is
        // not part of the key.
        call.enqueue(new Callback<data_object_res>(getMethodName(new String[]{loginTable.userId, userTable.inAreaId,
                acId, bindType + ""}), call) {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#空调触控板绑定 请求 userId " + userTable.userId);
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

    /**
     * Binds the given songs to a scene with the type fixed at 1. It uses no login or user record
     * and performs no early-return checks. It posts 99 when the request starts, 101 on success and
     * 100 on failure.
     */
    public void bindSceneMusic(String shareId,String typeId,List<String> musicIds) {

        bind_scene_music_req req = new bind_scene_music_req();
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
                        // musicIds is read when the request starts, so a null list throws at this
                        // point.
                        logger.e("设备#绑定场景音乐 请求 songIds.size():" + musicIds.size());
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

}
