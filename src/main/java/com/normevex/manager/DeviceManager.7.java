package com.normevex.manager;

import android.text.TextUtils;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.device_faults_device_res;
import com.normevex.net.http.bean.request.device_faults_res;
import com.normevex.net.http.bean.request.one_key_req;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.multi_info_res;
import com.normevex.net.http.bean.result.multi_types_res;
import com.normevex.net.http.bean.result.musics_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DeviceManager extends BaseManager {
    private Logger logger = Logger.getLogger(DeviceManager.class);

    // --------------------------------------------------------------------------------------------
    /**
     * 获取场景可绑定音乐
     */
    public void getAllSceneMusic(String sceneId) {
        RequestManager.get().DeviceInterface().getAllMusic(sceneId).enqueue(new Callback<musics_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取场景可绑定音乐 请求");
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

        RequestManager
                .get()
                .DeviceInterface()
                .getMultiDeviceInfo(userTable.userId, categoryId, pageIndex, levelCode, parentId, mode)
                .enqueue(new Callback<multi_info_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("设备#获取批量控制分类详情 请求");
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

        String[] valueCommand = deviceStatus.encode();
        one_key_req req = new one_key_req();
        req.userId = userTable.userId;
        req.batchControlCategoryId = batchControlCategoryId;
        req.tatgetType = tatgetType;
        req.tatgetId = tatgetId;
        req.funcitonType = valueCommand[0];
        req.functionValue = valueCommand[1];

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
        RequestManager.get().DeviceInterface().getFaultDevice(areaCode, keyword, pageIndex, isHistory ? 1 : 0).enqueue(new Callback<device_faults_device_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障设备列表 请求");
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
        RequestManager.get().DeviceInterface().getFaultList(areaCode, keyword, pageIndex, isHistory ? 1 : 0).enqueue(new Callback<device_faults_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取故障信息列表 请求");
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
}
