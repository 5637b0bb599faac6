package com.normevex.manager;

import android.text.TextUtils;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.TimingTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.FaultInfo;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.device_fault_report_req;
import com.normevex.net.http.bean.request.sort_req;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.fw_version_get_res;
import com.normevex.net.http.bean.result.vrv_id_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Wraps the device-related HTTP calls. Each method reports its progress only through events on
 * BusProvider: one event when the request starts, then one for success or one for failure. Callers
 * must listen for those event codes, because no method returns a result.
 */
public class DeviceManager extends BaseManager {

    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * Start, success and failure post DeviceEvent 123, 125 and 124. faultInfo must not be null,
     * because its fields are read before the request is built.
     */
    public void markFault(final String token, FaultInfo faultInfo) {
        // The last argument depends only on machineNo. For example, machineNo 255 sends "1", and
        // any other value such as 12 sends "0".
        device_fault_report_req req = new device_fault_report_req(faultInfo.areaId, faultInfo.hostId, faultInfo.machineNo, (faultInfo.machineNo == 255 ? "1" : "0"));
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
                // Responses with no body end here as HomeEvent 9800 instead of DeviceEvent 124.
                // Retrofit leaves body() null for non-2xx replies, so most HTTP errors take this
                // path. The else-branch that toasts response.message() further down is reached
                // only by a non-2xx reply that still carries a body.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both an HTTP 2xx status and body code 0. A 2xx reply with a
                // non-zero code falls through to the failure path below.
                if (response.isSuccessful()) {
                    logger.e("设备#获取故障标记解决 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(125));
                        return;
                    }
                }
                logger.e("设备#获取故障标记解决 失败:" + response.message());
                // The toast shows "code:message" from the server body when HTTP succeeded, for
                // example "3:…". Otherwise it shows the HTTP status message.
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
                // A failure whose message is exactly "Canceled" (Retrofit/OkHttp's text for a
                // cancelled call) returns here with no toast and no failure event. A listener that
                // saw start event 123 gets no closing event for a cancelled call.
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(124));
            }
        });
    }

    /**
     * Start, success and failure post DeviceEvent 5, 9007 and 9006. If there is no stored login or
     * its userId is empty, the method returns before any request or event, so callers get no
     * feedback in that case.
     */
    public void deleteVrvNode(String id) {
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // The path parameters come from readUserInfo(), not from the loginTable checked above.
        // userInfo is captured by the callback and read again in onRequest for the log line.
        RequestManager.get().DeviceInterface().deleteVrvNode(userInfo.userId, userInfo.inAreaId, id).enqueue(new Callback<vrv_id_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#删除VRV节点 请求 areaId "+userInfo.inAreaId);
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

    /**
     * Start, success and failure post DeviceEvent 126, 128 and 127. The whole list is sent in one
     * request, so the server accepts or rejects it as a unit from this side.
     */
    public void postFault(final String token, List<device_fault_report_req> req) {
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
                    // These log lines share their text with markFault. Only the event codes tell
                    // the two calls apart in listeners.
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
     * Start, success and failure post DeviceEvent 506, 508 and 507. Success carries no version
     * data in the event, so the response body is not forwarded to listeners.
     */
    public void getFwVersion(final String token, String machineNo) {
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
                        BusProvider.getInstance().post(new DeviceEvent(508));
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

    /**
     * Start, success and failure post DeviceEvent 500, 502 and 501.
     */
    public void rebootGateway(final String token, String hostId, String machineNo) {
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
                // Code 0 is already required by the outer condition, so any non-zero code goes
                // straight to the failure toast with the server's code and message.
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

    /**
     * Start, success and failure post DeviceEvent 503, 505 and 504. The timingTable and mode are
     * passed to the interface unchanged.
     */
    public void setRebootGateway(final String token, String hostId, String machineNo, TimingTable timingTable, int mode) {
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

    /**
     * This call goes through UserInterface and posts UserEvent rather than DeviceEvent: 601 at
     * start, 603 on success and 602 on failure. Listeners for device events will not see it.
     */
    public void sortItems(int objectType, String token, List<sort_req.Sort> seqList) {
        sort_req req = new sort_req();
        req.objectType = objectType;
        // The list is assigned by reference, so changes the caller makes to it before the request
        // is serialized may be sent.
        req.seqList = seqList;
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
                    // As in the other calls, a cancelled sort posts no 602 event, so a
                    // pending-state UI started on 601 must not wait for it.
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new UserEvent(602));
            }
        });
    }

}
