/*
 * Wraps the share and screen saver HTTP endpoints and keeps the state of a share being composed in
 * one shared instance. Each network method enqueues a Retrofit call. It reports back through
 * toasts and ShareEvent objects posted on the bus, each with its own numeric codes for start,
 * success (with any payload) and failure. A null response or null body posts HomeEvent(9800)
 * instead. The share methods first require a stored login with a non-empty userId, while the
 * screen saver methods take their ids as arguments. The target, item, place, end-date and lock
 * fields hold selections between calls; init resets targets, items and end date, and must run
 * before getManager returns an instance.
 */
package com.normevex.manager;

import android.text.TextUtils;

import com.normevex.db.table.GroupTable;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.PlaceTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.screen_saver_data_res;
import com.normevex.net.http.bean.result.screen_saver_upload_res;
import com.normevex.net.http.bean.result.share_get_res;
import com.normevex.net.http.bean.result.shares_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 分享管理
 */
public class ShareManager extends BaseManager {
    /**
     * Single shared instance, created lazily by init; it stays null until init first runs.
     */
    private static ShareManager mIns;
    private Logger logger = Logger.getLogger(ShareManager.class);
    /**
     * Chosen share recipients; addTarget keeps entries unique by userId or imei.
     */
    private List<UserTable> targetList = new ArrayList<>();
    /**
     * The device, group and scene lists start as the manager's own lists, but setItemList can
     * replace them with the caller's list objects, and later clear calls then empty those caller
     * lists too.
     */
    private List<DeviceTable> deviceList = new ArrayList<>();
    private List<GroupTable> groupList = new ArrayList<>();
    private List<SceneTable> sceneList = new ArrayList<>();
    private List<PlaceTable> placeList = new ArrayList<>();
    /**
     * The one place handed out by getPlace; only setPlace changes it, and init leaves it as it
     * was.
     */
    private PlaceTable mFusePlace;
    /**
     * Selects which item lists setItemList fills and getItemList returns: 1 devices, 2 groups, 4
     * scenes, 6 scenes plus groups, per the branch comments below; it defaults to 1.
     */
    private int mUserType = 1;
    /**
     * Share end time; null means getEndData supplies a default one day after the moment of the
     * call.
     */
    private Date endData;
    /**
     * Flag stored for callers through isLockItem and setLockItem; init does not reset it.
     */
    private boolean isLockItem = false;

    /**
     * Reuses the existing instance but clears all selection lists and the end date on every call,
     * so calling it again mid-flow discards chosen targets and items; mUserType, mFusePlace and
     * isLockItem keep their values.
     */
    public static ShareManager init() {
        if (mIns == null) {
            mIns = new ShareManager();
        }
        mIns.clearTargetList();
        mIns.clearItemList();
        mIns.setEndData(null);
        return mIns;
    }

    /**
     * Returns null if init has never been called.
     */
    public static ShareManager getManager() {
        return mIns;
    }

    /**
     * 获取分享列表
     */
    public void getShareList(int shareType, String keyword, String status, String sort) {
        // Without a stored login, or with an empty userId, the method returns at once and posts no
        // event at all, so subscribers see neither a start nor a failure code.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // The request uses the logged-in userId rather than a parameter; loginInfo is final so the
        // anonymous callback can log it.
        RequestManager.get().ShareInterface().getShareList(loginInfo.userId, shareType, keyword, status, sort, 1, 500).enqueue(new Callback<shares_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#获取分享列表 请求 userId " + loginInfo.userId);
                // Code -1 marks the list request as started.
                BusProvider.getInstance().post(new ShareEvent(-1));
            }

            @Override
            public void onResponse(Call<shares_get_res> call, Response<shares_get_res> response) {
                super.onResponse(call, response);
                // A null response or a null body ends here with HomeEvent(9800) rather than a
                // ShareEvent, so list subscribers get no failure code for this case.
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {//http请求成功
                    logger.e("分享#获取分享列表 响应:" + response.body().code + "-" + response.body().message);
                    // Success needs a 2xx status and body code 0 together; the status argument is
                    // attached to the event next to the returned records.
                    if (response.body().code == 0) {
                        logger.e("分享#获取分享列表 " + "size:" + response.body().data.records.size());
                        BusProvider.getInstance().post(new ShareEvent(0).setStatu(status).setShareList(response.body().data.records));
                        return;
                    }
                }
                // Reached on a 2xx response whose body code is not 0, or on a non-2xx status. In
                // the first case the toast joins code and message, so body code 5 with message "m"
                // shows "5:m"; otherwise it shows the HTTP status message.
                logger.e("分享#获取分享列表 失败:" + response.message());
                if (response.isSuccessful()) {//http请求成功
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // Code 1 is posted both here and from onFailure, so a server rejection and a
                // transport error look the same to subscribers.
                BusProvider.getInstance().post(new ShareEvent(1));
            }

            @Override
            public void onFailure(Call<shares_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#获取分享列表 错误：" + e.getMessage());
                // OkHttp reports a cancelled call with the message "Canceled"; such calls return
                // before the toast and post no failure event.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(1));
            }
        });
    }

    /**
     * 获取分享详情
     */
    public void getShareInfo(String shareId) {
        // Same login guard as getShareList; here -2 marks the start, -3 success carrying the share
        // data, and -4 any failure.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        RequestManager.get().ShareInterface().getShareInfo(loginInfo.userId, shareId).enqueue(new Callback<share_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#获取分享详情 请求 userId " + loginInfo.userId);
                BusProvider.getInstance().post(new ShareEvent(-2));
            }

            @Override
            public void onResponse(Call<share_get_res> call, Response<share_get_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {//http请求成功
                    logger.e("分享#获取分享详情 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(-3).setShareInfo(response.body().data));
                        return;
                    }
                }
                logger.e("分享#获取分享详情 失败:" + response.message());
                if (response.isSuccessful()) {//http请求成功
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // -4 is shared by server rejections and by transport errors in onFailure.
                BusProvider.getInstance().post(new ShareEvent(-4));
            }

            @Override
            public void onFailure(Call<share_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#获取分享详情 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(-4));
            }
        });
    }

    /**
     * 创建分享
     */
    public void createShare(String userId, String areaId, List<LocalShareEntity> shareList) {
        // The login must exist with a non-empty userId, but the request itself sends the userId
        // argument, which may differ from the logged-in one.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Codes: 2 started, 3 created, 4 failed; the success event carries no data.
        RequestManager.get().ShareInterface().createShare(userId, areaId, shareList).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#创建分享 请求 userId " + userId + " areaId " + areaId);
                // The start log records the userId and areaId arguments, not the login's userId.
                BusProvider.getInstance().post(new ShareEvent(2));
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
                if (response.isSuccessful()) {//http请求成功
                    logger.e("分享#创建分享 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(3));
                        return;
                    }
                }

                logger.e("分享#创建分享 失败:" + response.message());
                if (response.isSuccessful()) {//http请求成功
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new ShareEvent(4));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#创建分享 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(4));
            }
        });
    }

    /**
     * 修改分享(更新整个shareEntity)
     */
    public void changeShare(LocalShareEntity entity) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Sends the whole entity as the request together with its shareId and the logged-in
        // userId; codes are 5 started, 6 changed, 7 failed.
        RequestManager.get().ShareInterface().changeShare(loginInfo.userId, entity.shareId, entity).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#修改分享 请求 userId " + loginInfo.userId);
                BusProvider.getInstance().post(new ShareEvent(5));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {//http请求成功
                    logger.e("分享#修改分享 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new ShareEvent(6));
                        return;
                    }
                }
                logger.e("分享#修改分享 失败:" + response.message());
                if (response.isSuccessful()) {//http请求成功
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new ShareEvent(7));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#修改分享 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(7));
            }
        });
    }

    /**
     * 删除分享
     */
    public void deleteShare(LocalShareEntity entity) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // The endpoint takes a list of share ids; wrapping the single shareId means each call
        // deletes only this entity's share.
        List<String> list = new ArrayList<>();
        list.add(entity.shareId);
        RequestManager.get().ShareInterface().deleteShare(loginInfo.userId, list).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#删除 请求 userId " + loginInfo.userId);
                // Codes for delete: 8 started, 9 success, 10 failure.
                BusProvider.getInstance().post(new ShareEvent(8));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {//http请求成功
                    logger.e("分享#删除 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The success event carries the same entity that was passed in, which
                        // identifies the removed share to subscribers.
                        BusProvider.getInstance().post(new ShareEvent(9).setShareInfo(entity));
                        return;
                    }
                }
                logger.e("分享#删除 失败:" + response.message());
                if (response.isSuccessful()) {//http请求成功
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new ShareEvent(10));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#删除 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(10));
            }
        });
    }

    /**
     * Unlike the share methods there is no login check; all ids come from the caller. Codes are 20
     * started, 22 success with screen data, 21 failure.
     */
    public void getScreenSaver(String userId, String areaId, String shareId) {
        RequestManager.get().ShareInterface().getScreenSaver(userId, areaId, shareId).enqueue(new Callback<screen_saver_data_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#获取屏保信息 请求 shareId:" + shareId);
                BusProvider.getInstance().post(new ShareEvent(20));
            }

            @Override
            public void onResponse(Call<screen_saver_data_res> call, Response<screen_saver_data_res> response) {
                super.onResponse(call, response);
                // Any status other than exactly 200, including other 2xx codes, takes this branch;
                // status 404 with message "Not Found" toasts "404-Not Found" and posts 21.
                if (response.code() != 200) {
                    logger.e("分享#获取屏保信息 响应:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + "-" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(21));
                } else {
                    // With status 200, body code 0 is success; any other body code falls through
                    // to the toast below, shown as "code:message".
                    if (response.isSuccessful()) {//http请求成功
                        logger.e("分享#获取屏保信息 响应：" + response.body().code + "-" + response.body().message);
                        if (response.body().code == 0) {
                            BusProvider.getInstance().post(new ShareEvent(22).setScreenData(response.body().data));
                            return;
                        }
                    }
                    logger.e("分享#获取屏保信息 失败: " + response.message());
                    if (response.isSuccessful()) {//http请求成功
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    } else {
                        ToastUtil.getManager().showLong(response.message());
                    }
                    BusProvider.getInstance().post(new ShareEvent(21));
                }
            }

            @Override
            public void onFailure(Call<screen_saver_data_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#获取屏保信息 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(21));
            }
        });
    }

    /**
     * Sends the file as one multipart part named imgFiles with media type image/jpg and the file's
     * own name. Codes are 11 started, 13 success carrying the upload data, 12 failure.
     */
    public void uploadScreenSaver(String userId, String areaId, String shareId, File file) {
        // 创建 RequestBody，用于封装 构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // MultipartBody.Part，表单字段名为imgFiles
        MultipartBody.Part body = MultipartBody.Part.createFormData("imgFiles", file.getName(), requestFile);
        RequestManager.get().ShareInterface().uploadScreenSaver(userId, areaId, shareId, body).enqueue(new Callback<screen_saver_upload_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#上传屏保图 请求 shareId:" + shareId);
                BusProvider.getInstance().post(new ShareEvent(11));
            }

            @Override
            public void onResponse(Call<screen_saver_upload_res> call, Response<screen_saver_upload_res> response) {
                super.onResponse(call, response);
                // Same rule as getScreenSaver: only status 200 reaches the body check, and
                // anything else toasts "status-message" and posts 12.
                if (response.code() != 200) {
                    logger.e("分享#上传屏保图 响应:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + "-" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(12));
                } else {
                    if (response.isSuccessful()) {//http请求成功
                        logger.e("分享#上传屏保图 响应:" + response.body().code + "-" + response.body().message);
                        if (response.body().code == 0) {
                            BusProvider.getInstance().post(new ShareEvent(13).setUpScreenData(response.body().data));
                            return;
                        }
                    }
                    logger.e("分享#上传屏保图 失败:" + response.message());
                    if (response.isSuccessful()) {//http请求成功
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    } else {
                        ToastUtil.getManager().showLong(response.message());
                    }
                    BusProvider.getInstance().post(new ShareEvent(12));
                }
            }

            @Override
            public void onFailure(Call<screen_saver_upload_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#上传屏保图 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(12));
            }
        });
    }

    /**
     * Sends the given ScreenSaver object with the three ids; codes are 14 started, 16 saved with
     * no payload, 15 failed.
     */
    public void saveScreenSaver(String userId, String areaId, String shareId, screen_saver_data_res.ScreenSaver screenSaver) {
        RequestManager.get().ShareInterface().saveScreenSaver(userId, areaId, shareId, screenSaver).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#修改屏保信息 请求 shareId:" + shareId);
                BusProvider.getInstance().post(new ShareEvent(14));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // Any non-200 status is a failure here as well, with the toast built from status
                // code and message.
                if (response.code() != 200) {
                    logger.e("分享#修改屏保信息 响应:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + "-" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(15));
                } else {
                    if (response.isSuccessful()) {//http请求成功
                        logger.e("分享#修改屏保信息 响应:" + response.body().code + "-" + response.body().message);
                        if (response.body().code == 0) {
                            BusProvider.getInstance().post(new ShareEvent(16));
                            return;
                        }
                    }
                    logger.e("分享#修改屏保信息 失败：" + response.message());
                    if (response.isSuccessful()) {//http请求成功
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    } else {
                        ToastUtil.getManager().showLong(response.message());
                    }
                    BusProvider.getInstance().post(new ShareEvent(15));
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#修改屏保信息 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(15));
            }
        });
    }

    /**
     * sid is passed through with the other ids; codes are 17 started, 19 removed, 18 failed.
     */
    public void deleteScreenSaver(String userId, String areaId, String shareId, String sid) {
        RequestManager.get().ShareInterface().deleteScreenSaver(userId, areaId, shareId, sid).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("分享#删除屏保图 请求 shareId:" + shareId);
                BusProvider.getInstance().post(new ShareEvent(17));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                // Non-200 statuses post 18, the same code as a body rejection or a transport
                // error.
                if (response.code() != 200) {
                    logger.e("分享#删除屏保图 响应:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + "-" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(18));
                } else {
                    if (response.isSuccessful()) {//http请求成功
                        logger.e("分享#删除屏保图 响应:" + response.body().code + "-" + response.body().message);
                        if (response.body().code == 0) {
                            BusProvider.getInstance().post(new ShareEvent(19));
                            return;
                        }
                    }
                    logger.e("分享#删除屏保图 失败:" + response.message());
                    if (response.isSuccessful()) {//http请求成功
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    } else {
                        ToastUtil.getManager().showLong(response.message());
                    }
                    BusProvider.getInstance().post(new ShareEvent(18));
                }
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("分享#删除屏保图 错误 " + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new ShareEvent(18));
            }
        });
    }

    /**
     * Clears recipients, all three item kinds and placeList, unlike clearItemList, which leaves
     * targets and placeList untouched.
     */
    public void clearTargetList(){
        targetList.clear();
        deviceList.clear();
        groupList.clear();
        sceneList.clear();
        placeList.clear();
    }

    /**
     * Skips the add when any existing entry has a non-empty userId equal to the target's, or a
     * non-empty imei equal to the target's. For an existing entry with userId "u1" and empty imei,
     * a target with userId "u1" is dropped, while one with userId "u2" is added, since the
     * existing entry's empty imei is never compared.
     */
    public void addTarget(UserTable target) {
        for (UserTable userTable : targetList) {
            if (!TextUtils.isEmpty(userTable.userId)){
                if (userTable.userId.equals(target.userId)) {
                    return;
                }
            }
            if (!TextUtils.isEmpty(userTable.imei)) {
                if (userTable.imei.equals(target.imei)) {
                    return;
                }
            }
        }
        targetList.add(target);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the manager's state
     * directly.
     */
    public List<UserTable> getTargetList(){
        return targetList;
    }

    public void clearItemList(){
        deviceList.clear();
        groupList.clear();
        sceneList.clear();
    }

    /**
     * The matching field is replaced by the caller's list object, not copied, and the other kinds
     * are cleared. Type 6 reads index 0 as scenes and index 1 as groups, so it needs at least two
     * lists; an unknown type only updates mUserType and leaves every list as it was.
     */
    public void setItemList(int userType,List<List> lists){
        mUserType = userType;
        if (userType == 1){//设备
            deviceList = lists.get(0);
            groupList.clear();
            sceneList.clear();
        }else if (userType == 2){//组
            groupList = lists.get(0);
            deviceList.clear();
            sceneList.clear();
        }else if (userType == 4){//情景
            sceneList = lists.get(0);
            deviceList.clear();
            groupList.clear();
        }else if (userType == 6){//情景和组
            sceneList = lists.get(0);
            groupList = lists.get(1);
            deviceList.clear();
        }
    }

    /**
     * Builds a fresh outer list holding only the non-empty lists for the current type, so type 6
     * with no scenes returns the groups at index 0, not index 1; an unknown type yields an empty
     * list.
     */
    public List<List> getItemList(){
        List<List> lists = new ArrayList<>();
        if (mUserType == 1){//设备
            if (deviceList.size() > 0) {
                lists.add(deviceList);
            }
        }else if (mUserType == 2){//组
            if (groupList.size() > 0) {
                lists.add(groupList);
            }
        }else if (mUserType == 4){//情景
            if (sceneList.size() > 0) {
                lists.add(sceneList);
            }
        }else if (mUserType == 6){//情景和组
            if (sceneList.size() > 0) {
                lists.add(sceneList);
            }
            if (groupList.size() > 0) {
                lists.add(groupList);
            }
        }
        return lists;
    }

    /**
     * Reflects the last setItemList call, or 1 if there was none; init does not reset it.
     */
    public int getUserType(){
        return mUserType;
    }

    public void setEndData(Date date) {
        endData = date;
    }

    public Date getEndData() {
        // A null end date yields now plus 24 * 3600 * 1000 = 86,400,000 ms, one day, and that
        // product fits in an int. The default is recomputed on every call and never stored, so two
        // calls return slightly different times.
        return endData == null ? new Date(System.currentTimeMillis() + 24 * 3600 * 1000) : endData;
    }

    public boolean isLockItem() {
        return isLockItem;
    }

    public void setLockItem(boolean lockItem) {
        isLockItem = lockItem;
    }

    public void setPlace(PlaceTable place){
        mFusePlace = place;
    }

    /**
     * Returns a new one-element list on every call; if no place was set, its single element is
     * null rather than the list being empty.
     */
    public List<PlaceTable> getPlace(){
        List<PlaceTable> tables = new ArrayList<>();
        tables.add(mFusePlace);
        return tables;
    }
}
