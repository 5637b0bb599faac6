/*
 * Wraps the scene requests of the HTTP API (list, per-area list, details, create, edit, on/off
 * status, run, delete) behind one lazily created instance, and reports each outcome as an event on
 * BusProvider's bus instead of returning a value. Each request method first reads the stored login
 * record, and all but runScene also read the user record, through LoginManager; it returns
 * silently when a required record or id is missing, then enqueues a Retrofit call. Every callback
 * has the same shape: a start SceneEvent from onRequest, HomeEvent(9800) when the response or its
 * body is null, a success SceneEvent when the HTTP status is successful and the body code is 0,
 * and otherwise a toast plus a failure SceneEvent. Besides the singleton, the only state kept
 * between calls is runScene's timestamp, used to reject runs that come too close together.
 */
package com.normevex.manager;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.normevex.R;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.SceneActionTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.SceneTermTable;
import com.normevex.db.table.UserTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.scene_get_res;
import com.normevex.net.http.bean.result.scenes_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.base.X2Application;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Only init() and getManager() hand out instances, so callers share the single mIns object and its
 * runSceneDelay timestamp.
 */
public class SceneManager extends BaseManager {
    private Logger logger = Logger.getLogger(SceneManager.class);
    /**
     * Stays null until init() runs for the first time; getManager() does not create it.
     */
    private static SceneManager mIns;
    /**
     * Time in milliseconds from System.currentTimeMillis() of the last run that was sent or the
     * last run rejected as too soon. It starts at 0, so the first runScene call always passes the
     * 500 ms check.
     */
    long runSceneDelay=0;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Code that only calls getManager() must run after some call to init(), or it gets null.
     */
    public static SceneManager init() {
        if (null == mIns) {
            mIns = new SceneManager();
        }
        return mIns;
    }

    /**
     * Returns the instance without creating it, so the result is null if init() has never been
     * called.
     */
    public static SceneManager getManager() {
        return mIns;
    }
    /**
     * @param type /场景类型 0手动场景 1自动场景
     * @brief 获取场景列表
     */
    public void getSceneList(final int type) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        // Each failed precondition returns with no toast and no event, so a screen waiting on the
        // bus gets no reply at all when the login or user record is missing.
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.inAreaId)) {
            return;
        }
        // The area comes from the stored user record, not from a parameter, so this always lists
        // the scenes of the user's current area. The type argument is passed through unchanged,
        // and the same type is echoed back in the success event.
        Call<scenes_get_res> call = RequestManager.get().SceneInterface().getSceneList(loginInfo.userId, userInfo.inAreaId, type, 0, null, null,null, 1, 500);
        call.enqueue(new Callback<scenes_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#获取场景列表 请求 userId "+loginInfo.userId + " areaId " + userInfo.inAreaId );
                // SceneEvent(-1) marks the start of a list fetch; the matching outcomes are 1 on
                // success and 0 on failure.
                BusProvider.getInstance().post(new SceneEvent(-1));
            }

            @Override
            public void onResponse(Call<scenes_get_res> call, Response<scenes_get_res> response) {
                super.onResponse(call, response);
                // A null response or body posts HomeEvent(9800) and stops, so no SceneEvent(0)
                // follows on this path.
                if (null == response) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (null == response.body()) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Success needs both a successful HTTP status and a body code of 0; an HTTP
                // success with any other code falls through to the failure path below.
                if (response.isSuccessful()) {
                    logger.e("场景#获取场景列表 响应:" + response.body().code + "-" + response.body().message);

                    if (response.body().code == 0) {
                        // Clears all three scene tables before the list is posted. The records are
                        // not written back here, so the local scene, term and action rows stay
                        // empty unless a subscriber stores them.
                        Delete.tables(SceneTable.class, SceneTermTable.class, SceneActionTable.class);
                        logger.e("场景#获取场景列表 size:" + response.body().data.records.size());
                        // Subscribers get the raw records list along with the requested type,
                        // which lets them tell a manual-list reply from an automatic-list reply.
                        SceneEvent event = new SceneEvent(1).setSceneType(type).setSceneList(response.body().data.records);
                        BusProvider.getInstance().post(event);
                        return;

                    }
                }
                logger.e("场景#获取场景列表 失败:" + response.message());
                // An HTTP success here means the server answered with a nonzero code, so the toast
                // shows "code:message", for example "1001:..." for code 1001; otherwise the HTTP
                // status message is shown.
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                //error message
                BusProvider.getInstance().post(new SceneEvent(0));
            }

            @Override
            public void onFailure(Call<scenes_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#获取场景列表 错误 " + e.getMessage());
                // A failure whose message is exactly "Canceled", which OkHttp reports for a
                // cancelled call, is dropped with no toast and no failure event. Any other failure
                // toasts its message and posts SceneEvent(0).
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                //error message
                BusProvider.getInstance().post(new SceneEvent(0));
            }
        });
    }

    /**
     * @param areaId: 房间id
     * @param type               type: /场景类型 0手动场景 1自动场景
     * @param isYun              是否是兆云场景
     * @brief 获取兆云场景列表
     */
    public void getZhaoYunSceneList(final String areaId, final int type, final Integer isYun) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Unlike getSceneList, the area comes from the caller, and only its emptiness is checked;
        // the user record just has to exist.
        if (TextUtils.isEmpty(areaId)) {
            return;
        }
        // Same endpoint as getSceneList, but isYun is passed in the filter slot that getSceneList
        // leaves null. The earlier fixed arguments match getSceneList.
        Call<scenes_get_res> call = RequestManager.get().SceneInterface().getSceneList(loginInfo.userId, areaId, type, 0, null, null,isYun, 1, 500);
        call.enqueue(new Callback<scenes_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#AI获取场景列表 请求 userId "+loginInfo.userId + " areaId " + areaId );
                // This fetch uses its own codes, 18 at start, 20 on success and 19 on failure, so
                // its replies never reach handlers of the plain list codes -1, 1 and 0.
                BusProvider.getInstance().post(new SceneEvent(18));
            }

            @Override
            public void onResponse(Call<scenes_get_res> call, Response<scenes_get_res> response) {
                super.onResponse(call, response);
                if (null == response) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (null == response.body()) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("场景#AI获取场景列表 响应:" + response.body().code + "-" + response.body().message);

                    if (response.body().code == 0) {
                        logger.e("场景#AI获取场景列表 size:" + response.body().data.records.size());
                        // Unlike getSceneList, no tables are cleared. The event carries isYun,
                        // type and areaId, so a subscriber can match the reply to the request it
                        // made.
                        SceneEvent event = new SceneEvent(20).setIsYun(isYun).setSceneType(type).setAreaId(areaId);
                        // The records go into one of two lists on the event: with isYun equal to 1
                        // they are set as the scene list, and with any other value, such as 0,
                        // they are set as the scene-not list.
                        if(isYun==1){
                            event.setSceneList(response.body().data.records);
                        }else {
                            event.setSceneNotList(response.body().data.records);
                        }
                        BusProvider.getInstance().post(event);
                        return;

                    }
                }
                logger.e("场景#AI获取场景列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                //error message
                BusProvider.getInstance().post(new SceneEvent(19));
            }

            @Override
            public void onFailure(Call<scenes_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#AI获取场景列表 错误 " + e.getMessage());
                // A cancelled call ends here without posting SceneEvent(19), so a screen that
                // showed progress on SceneEvent(18) must not wait for a failure event after
                // cancelling.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                //error message
                BusProvider.getInstance().post(new SceneEvent(19));
            }
        });
    }

    /**
     * @param sceneId 场景id
     * @brief 获取场景信息
     */
    public void getSceneInfo(final String sceneId) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // userInfo is checked here as in the sibling methods, so a missing user record returns
        // before the request is sent.
        if (userInfo == null) {
            return;
        }
        // The area is the user's inAreaId, and unlike getSceneList it is not checked for emptiness
        // before it is sent.
        Call<scene_get_res> call = RequestManager.get().SceneInterface().getSceneInfo(loginInfo.userId, userInfo.inAreaId, sceneId);
        call.enqueue(new Callback<scene_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#获取场景信息 请求 userId:" + loginInfo.userId + " sceneId:" + sceneId);
                // Codes for this request: 2 at start, 4 on success, 3 on failure.
                BusProvider.getInstance().post(new SceneEvent(2));
            }

            @Override
            public void onResponse(Call<scene_get_res> call, Response<scene_get_res> response) {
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
                    logger.e("场景#获取场景信息 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The success event carries the response's data object as the scene info;
                        // the failure event SceneEvent(3) carries nothing.
                        BusProvider.getInstance().post(new SceneEvent(4).setSceneInfo(response.body().data));
                        return;
                    }
                }
                logger.e("场景#获取场景信息 失败：" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(3));
            }

            @Override
            public void onFailure(Call<scene_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#获取场景信息 错误:" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new SceneEvent(3));
            }
        });
    }

    /**
     * @param scene /自动场景属性
     * @brief 创建场景
     */
    public void createScene(final SceneTable scene) {
        // The caller's SceneTable is sent as the request body, and this method changes its
        // sceneType before sending.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Derives sceneType from the term list: if any term has termType 1 the scene becomes type
        // 1, otherwise type 0. For example, terms with types [0, 2] give 0, [0, 1] give 1, and an
        // empty list gives 0.
        boolean anto = true;
        for (int i = 0; i<scene.sceneTermEntityList.size();i++){
            if (scene.sceneTermEntityList.get(i).termType==1){
                anto = false;
                break;
                    }
        }
        // The assignment happens before the userInfo check, so the caller's object is changed even
        // when the method then returns without sending anything.
        scene.sceneType = anto?0:1;
        if (userInfo == null) {
            return;
        }
        // Scene fields are sent as built by the caller; only sceneType is set here, and the area
        // id goes as a separate argument from userInfo.inAreaId.
        Call<data_object_res> call = RequestManager.get().SceneInterface().createScene(loginInfo.userId, userInfo.inAreaId, scene);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#创建场景 请求 userId "+loginInfo.userId);
                // Create uses codes 5 at start, 7 on success and 6 on failure. Success carries no
                // data from the response body.
                BusProvider.getInstance().post(new SceneEvent(5));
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
                    logger.e("场景#创建场景 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new SceneEvent(7));
                        return;

                    }
                }
                logger.e("场景#创建场景 失败：" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                //error message
                BusProvider.getInstance().post(new SceneEvent(6));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#创建场景 错误" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new SceneEvent(6));

            }
        });
    }

    /**
     * @param req 自动场景属性
     * @brief 修改场景
     */
    public void changeScene(final SceneTable req) {
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Recomputes sceneType from the current term list exactly as createScene does, so an edit
        // that adds or removes a termType 1 term also switches the scene between types 1 and 0.
        boolean anto = true;
        for (int i = 0; i<req.sceneTermEntityList.size();i++){
            if (req.sceneTermEntityList.get(i).termType==1){
                anto = false;
                break;
                    }
        }
        req.sceneType = anto?0:1;
        // The area sent is always the current user's inAreaId, replacing req.areaId; a missing
        // user record returns before any request is made.
        if (userInfo == null) {
            return;
        }
        req.areaId = userInfo.inAreaId;

        // The scene id is both a path argument and part of the body, so req.sceneId must already
        // be set by the caller.
        Call<data_object_res> call = RequestManager.get().SceneInterface().changeScene(loginInfo.userId,req.areaId, req.sceneId, req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#修改场景 请求 userId "+loginInfo.userId + " areaId " + req.areaId );
                // Edit and status change post the same codes, 8 at start, 10 on success and 9 on
                // failure, so a subscriber cannot tell the two requests apart by the code alone.
                BusProvider.getInstance().post(new SceneEvent(8));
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
                    logger.e("场景#修改场景 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new SceneEvent(10));
                        return;

                    }
                }
                logger.e("场景#修改场景 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                //error message
                BusProvider.getInstance().post(new SceneEvent(9));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#修改场景 错误:" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new SceneEvent(9));

            }
        });
    }
    /**
     * @param req 自动场景属性
     * @brief 修改场景开关状态
     */
    public void changeSceneStatus(final SceneTable req) {
        // Unlike changeScene, sceneType is not recomputed here; only areaId on the caller's object
        // is overwritten before sending.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // Overwrites the caller's areaId with the user's current area, so the value seen later in
        // the log line and on the request is the user's, not the one originally set.
        req.areaId = userInfo.inAreaId;

        // Sends the whole SceneTable as the body, and the server reads the new on/off state from
        // it, so the caller must set that field before calling.
        Call<data_object_res> call = RequestManager.get().SceneInterface().changeSceneStatu(loginInfo.userId,req.areaId, req.sceneId, req);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#修改场景开关状态 请求 userId "+loginInfo.userId + " areaId " + req.areaId );
                BusProvider.getInstance().post(new SceneEvent(8));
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
                    logger.e("场景#修改场景开关状态 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        BusProvider.getInstance().post(new SceneEvent(10));
                        return;

                    }
                }
                logger.e("场景#修改场景开关状态 失败：" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                //error message
                BusProvider.getInstance().post(new SceneEvent(9));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#修改场景开关状态 错误:" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new SceneEvent(9));

            }
        });
    }

    /**
     * @param req 自动场景属性
     * @brief 运行场景
     */
    public void runScene(final SceneTable req, final boolean reverse) {
        // Rejects a run that comes less than 500 ms after the stored timestamp, and each rejection
        // moves the timestamp forward. For example, a run sent at 1000 stamps 1000; a call at 1300
        // is rejected (300 < 500) and stamps 1300; a call at 1700 is rejected again (400 < 500); a
        // call at 2300 passes (600).
        if (System.currentTimeMillis()-runSceneDelay<500){
            runSceneDelay = System.currentTimeMillis();
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        // Returns when BaseManager's verifySocket() returns true. This and the login checks below
        // return without updating runSceneDelay, so they do not delay the next attempt.
        if (verifySocket()){
            return;
        }
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        // Picks the executeStatus that is sent. A scene with sceneType 1 always gets 1, whatever
        // the value of reverse; any other type gets 3 when reverse is true and 2 when it is false.
        if (req.sceneType == 1) {
            req.executeStatus = 1;
        } else {
            if (reverse) {
                req.executeStatus = 3;
            } else {
                req.executeStatus = 2;
            }
        }
        // Unlike the other requests, the area comes from req.areaId as the caller left it, and the
        // user record is never read.
        Call<data_object_res> call = RequestManager.get().SceneInterface().runScene(loginInfo.userId, req.areaId, req.sceneId, req.executeStatus);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#手动场景运行 请求 userId "+loginInfo.userId + " areaId " + req.areaId + " sceneId " + req.sceneId);
                BusProvider.getInstance().post(new SceneEvent(11));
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
                    logger.e("场景#手动场景运行 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // Both the success event 13 and the failure event 12 carry the same req
                        // object, with the executeStatus set above, so a subscriber can tell which
                        // scene and which direction the reply is for.
                        BusProvider.getInstance().post(new SceneEvent(13).setScene(req));
                        return;
                    }
                }
                logger.e("场景#手动场景运行 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                //error message
                BusProvider.getInstance().post(new SceneEvent(12).setScene(req));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#手动场景运行 错误" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                // A failure whose message is "Canceled" returns above without posting
                // SceneEvent(12), even though SceneEvent(11) was already posted at start.
                BusProvider.getInstance().post(new SceneEvent(12).setScene(req));
            }
        });
        // The timestamp is set right after the call is enqueued, not when it completes, so the 500
        // ms window counts from the time the request was sent.
        runSceneDelay = System.currentTimeMillis();
    }

    /**
     * @param sceneId 场景id
     * @brief 删除场景
     */
    public void deleteScene(final String sceneId) {
        // The login record only gates this method; its userId is not used in the request below.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.userId)) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(sceneId);
        // The ids sent come from userInfo, so a null userInfo returns here before any request.
        // The single id goes in a one-element list.
        if (userInfo == null) {
            return;
        }
        // Unlike the other methods, the user id sent comes from the user record, userInfo.userId,
        // and the area from userInfo.inAreaId, which is not checked for emptiness.
        Call<data_object_res> call = RequestManager.get().SceneInterface().deleteScene(userInfo.userId, userInfo.inAreaId, list);
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#删除场景 请求 sceneId "+sceneId);
                // Delete uses codes 14 at start, 16 on success and 15 on failure. None of these
                // events carries the scene id, so a subscriber must track which scene it asked to
                // delete.
                BusProvider.getInstance().post(new SceneEvent(14));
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
                    logger.e("场景#删除场景  响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // Only the server record is removed here; the local scene tables are not
                        // touched, and they are only cleared by a later successful getSceneList.
                        BusProvider.getInstance().post(new SceneEvent(16));
                        return;

                    }
                }
                logger.e("场景#删除场景 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                //error message
                BusProvider.getInstance().post(new SceneEvent(15));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#删除场景 错误:" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                // A non-cancelled failure toasts the throwable's message and posts SceneEvent(15).
                // That message may be null, in which case the toast gets a null string.
                BusProvider.getInstance().post(new SceneEvent(15));

            }
        });
    }

}
