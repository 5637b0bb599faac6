package com.normevex.manager;

import android.text.TextUtils;
import com.normevex.R;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.control_req;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.electric_get_res;
import com.normevex.net.http.bean.result.function_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ui.base.X2Application;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;
import com.zjj.spinnerlibrary.model.SpinnerModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DeviceManager extends BaseManager {
    private Logger logger = Logger.getLogger(DeviceManager.class);

    /**
     * The network value is sent to the server as its decimal string, for example 2 becomes "2".
     */
    public void changeGatewayNetwork(final String obType, final String deviceId, int network) {
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        Call<data_object_res> call = RequestManager.get().DeviceInterface().changeGatewayStatus(user.userId, user.inAreaId, obType, deviceId, network + "");
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#修改网关工作状态 请求 objectType " + obType + "  objectId " + deviceId);
                // Posted before the call completes. The result then arrives as 31 on success or 30
                // on failure, and both carry the same gateway id.
                BusProvider.getInstance().post(new DeviceEvent(29).setGatewayId(deviceId));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // A missing response or body posts the general HomeEvent 9800 instead of the
                // gateway failure event 30.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success means HTTP success and body code 0. HTTP success with a nonzero code
                // falls through to the failure path, which shows the code and message from the
                // body.
                if (response.isSuccessful()) {
                    logger.e("设备#修改网关工作状态 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new DeviceEvent(31).setGatewayId(deviceId));
                        return;
                    }
                }
                logger.e("设备#修改网关工作状态 失败:" + response.message());
                // The body code is shown only for an HTTP success. For other statuses the HTTP
                // message is shown instead.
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
                // A cancelled call ends here with only a log line: no toast and no failure event.
                // Listeners waiting after the request event get no closing event in that case.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new DeviceEvent(30).setGatewayId(deviceId));
            }
        });
    }

    /**
     * Time of the last control attempt in milliseconds, accepted or refused. deviceControl and
     * deviceVrvControl share it, so a VRV command and a normal command sent within 500 ms of each
     * other throttle one another.
     */
    long runDeviceDelay = 0;

    public void deviceControl(DeviceTable device, final String deviceId, final String function, final String funcionValue, final String preSetValue) {
        long temp = System.currentTimeMillis();
        // A rejected call still moves runDeviceDelay forward, so each tap inside the window
        // restarts it. With taps at 0, 400 and 800 ms, both later taps are refused, because each
        // lands 400 ms after the tap before it. A call goes through only after 500 ms with no tap
        // at all.
        if (temp - runDeviceDelay < 500) {
            runDeviceDelay = temp;
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        runDeviceDelay = temp;
        // When verifySocket() returns true, the command is dropped without a request or an event.
        // The throttle timestamp has already been updated by then.
        if (verifySocket())
            return;
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;

        // UI type sent with the control request, derived from the device category and type
        int flag;
        // The key is category and type joined, for example "AM" and "007" give "AM007". Any
        // unmatched key leaves flag at -1 so the category fallback below decides it.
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
                // Without both electricity flags this case has no break and falls into default, so
                // flag becomes -1 and the category switch below turns it into 4 for these BD
                // devices.
                if (device.mStatus.isHasEleInterval() && device.mStatus.isHasElePn()) {
                    flag = 5;
                    break;
                }
            default:
                flag = -1;
                break;
        }
        // This fallback runs only when no exact key matched: categories BA to BD get 4 and every
        // other category gets 0. So an AM007 device keeps 1, while a BD001 device without both
        // electricity flags ends at 4.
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

        Call<data_object_res> call = RequestManager.get().DeviceInterface().deviceControl(user.userId, user.inAreaId, deviceId, new control_req(function, funcionValue, preSetValue, flag));
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#设备控制 请求 deviceId " + deviceId + " function " + function + " funcionValue " + funcionValue + " preSetValue " + preSetValue);
                // Request event 32 is answered by 34 on success or 33 on failure, each tagged with
                // the device id. The VRV command reuses these same event numbers.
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
     * Keeps only the checked spinner entries, in list order, and passes their values on. If
     * nothing is checked, deviceVrvControl refuses the command.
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
        // An empty selection is refused with a toast before any request is built, so no VRV
        // command is ever sent with no target units.
        if (list.size() <= 0) {
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_no_select_vrv));
            return;
        }
        // This is the same shared throttle as in deviceControl. It runs only after the
        // empty-selection check, so an empty selection neither consumes nor restarts the window.
        long temp = System.currentTimeMillis();
        if (temp - runDeviceDelay < 500) {
            runDeviceDelay = temp;
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        runDeviceDelay = temp;
        if (verifySocket())
            return;
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;

        // UI type sent with the control request, derived from the device category and type
        int flag;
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
        // Unlike deviceControl, this switch runs after the key switch and has no default. A BA to
        // BD category therefore always overrides the key result with 4, and any other category
        // keeps what the key switch gave.
        switch (device.deviceCategory) {
            case "BA":
            case "BB":
            case "BC":
            case "BD":
                flag = 4;
                break;
        }

        // The VRV request sends the selected unit values and the constant 1 in place of the preset
        // value that deviceControl sends.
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
        // Unlike the control methods, these fetches also return when user is null, because
        // user.userId is read to build the request.
        if (user == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        Call<function_get_res> call = RequestManager.get().DeviceInterface().getDeviceFunctions(user.userId, areaId, proCode, proCodeType);
        // The method name built from these arguments is handed to the callback together with the
        // call. A cancelled call then reaches onCancel, which shows a toast, and posts no event
        // 66.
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
                        logger.e("设备#获取设备功能列表 size:" + response.body().data.list.size());
                        // A combinationType of 1 marks the functions as multi-function. Any other
                        // value, including 0, posts the list as single-function.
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
        final LoginTable login = LoginManager.getManager().readLoginInfo();
        final UserTable user = LoginManager.getManager().readUserInfo();
        if (login == null)
            return;
        if (user == null)
            return;
        if (TextUtils.isEmpty(login.userId))
            return;
        // The constants "4" and "1" are fixed request parameters. They also appear in the
        // callback's method name so that it matches these exact arguments.
        Call<electric_get_res> call = RequestManager.get().DeviceInterface().getElectricCharge(user.userId, "4", user.inAreaId, gatewayId, date, startTime, endTime, "1");
        call.enqueue(new Callback<electric_get_res>(getMethodName(new String[]{user.userId, "4", user.inAreaId, gatewayId, date, startTime, endTime, "1"}), call) {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取设备用电量统计 请求 userId " + user.userId);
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
                        // The caller's label is passed back with the data so that listeners can
                        // tell which request this result answers.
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

}
