/*
 * Manages the signed-in session and the account requests of the app. It keeps the login token and
 * the user profile in local database tables, and it sends the login, host-lookup, profile,
 * contact, verification-code, password and avatar-upload requests. It also streams file downloads
 * to disk. Each request is enqueued asynchronously, and its outcome is posted as a LoginEvent,
 * UserEvent, SocketEvent or HomeEvent on the shared bus, with a toast on failure, so screens learn
 * results by subscribing rather than from return values. The stored LoginTable row is the shared
 * state: login writes it, clearLogin removes it, and most other calls read its userId and token
 * first and do nothing when it is absent. A successful host lookup hands the returned address and
 * the login row to SocketManager and connects, so getHost depends on a completed login.
 */
package com.normevex.manager;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.UserTable_Table;
import com.normevex.db.table.device.DeviceAddTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.RequestUpManager;
import com.normevex.net.http.bean.FilterBean;
import com.normevex.net.http.bean.request.changePw_req;
import com.normevex.net.http.bean.request.host_req;
import com.normevex.net.http.bean.request.login_req;
import com.normevex.net.http.bean.request.verify_req;
import com.normevex.net.http.bean.result.base_res;
import com.normevex.net.http.bean.result.data_boolean_res;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.friends_get_res;
import com.normevex.net.http.bean.result.host_res;
import com.normevex.net.http.bean.result.login_res;
import com.normevex.net.http.bean.result.user_info_res;
import com.normevex.net.http.bean.result.version_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.net.http.callback.LoginCallback;
import com.normevex.net.http.callback.UploadCallback;
import com.normevex.net.http.download.DownloadListener;
import com.normevex.net.http.reqmod.DownloadMod;
import com.normevex.net.socket.SocketManager;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.X2Application;
import com.normevex.util.GsonUtil;
import com.normevex.util.Logger;
import com.normevex.util.MD5Util;
import com.normevex.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Process-wide singleton: init must run once before getManager returns a usable instance, because
 * getManager only returns the stored field and gives null until then.
 */
public class LoginManager extends BaseManager{
    /**
     * Single shared instance, created lazily by init and returned unchanged by every later init or
     * getManager call.
     */
    private static LoginManager mIns;
    private Logger logger = Logger.getLogger(LoginManager.class);
    /**
     * Chunk size in bytes for copying a download from the network stream to the file.
     * writeFileFromIS reads and writes at most this many bytes per loop turn and posts one
     * progress update per chunk.
     */
    private int sBufferSize = 8192;

    /**
     * Creates the instance on the first call only; later calls return the same object, so repeated
     * calls do not reset anything.
     */
    public static LoginManager init() {
        if (mIns == null) {
            mIns = new LoginManager();
        }
        return mIns;

    }
    /**
     * Unlike init, this never creates the instance, so callers such as getFriendList and addFriend
     * depend on init having run earlier.
     */
    public static LoginManager getManager() {
        return mIns;
    }

    /**
     * The session is a single LoginTable row. querySingle returns the first row or null, and null
     * is what isLogin and the guards in the request methods treat as signed out.
     */
    public LoginTable readLoginInfo(){
        return new Select().from(LoginTable.class).querySingle();
    }

    /**
     * Looks up the cached profile whose userId matches the stored login row. It returns null both
     * when no one is signed in and when a login exists but getUserInfo has not yet saved a
     * matching profile.
     */
    public UserTable readUserInfo(){
        LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null){
            return null;
        }
        return new Select().from(UserTable.class).where(UserTable_Table.userId
                .is(loginInfo.userId)).querySingle();
    }

    /**
     * Password login uses mode 0 and never sends the plain password. The password is hashed with
     * MD5Util first, the same call changePwdByPhone applies, so both requests carry the same form
     * of a given password.
     */
    public void login_User_Pass(String userName, String pass){
        httpLogin(0,userName,MD5Util.get_XiuXiang_Md5(pass));
    }

    /**
     * Code login uses mode 1 and passes the verification code through unchanged, without hashing.
     */
    public void login_User_Verify(String userName, String verifyCode){
        httpLogin(1,userName,verifyCode);
    }

    /**
     * Signs out by closing the socket session first, then deleting the login row and wiping the
     * login, user, area and device-add tables. After this, isLogin returns false and no cached
     * profile or device data is left for the next account.
     */
    public void clearLogin(){
        SocketManager.getManager().logout();
        // Each readLoginInfo call runs a fresh query. The null check avoids calling delete on an
        // absent row, and Delete.tables below clears any remaining rows anyway.
        if (readLoginInfo() != null){
            readLoginInfo().delete();
        }
        Delete.tables(LoginTable.class, UserTable.class,AreaTable.class,DeviceAddTable.class);
    }

    /**
     * Runs a login and turns its outcome into LoginEvents. On success the returned userId and
     * token are saved as the login row and event -2 is posted, or 3 if the save fails. A server
     * rejection posts the server's own code, a non-successful HTTP reply posts 2, and a network
     * error posts 5.
     */
    public void httpLogin(int loginMode,String userName,String password){

        login(loginMode,userName, password, new LoginCallback() {
            @Override
            public void onSuccess(login_res loginRes) {
                LoginTable loginTable = new LoginTable();
                loginTable.userId = loginRes.data.useId;
                loginTable.token = loginRes.data.token;
                // The saved row is what readLoginInfo, getHost and the other calls later read for
                // userId and token, so a failed save leaves the app signed out even though the
                // server accepted the login.
                boolean isSaved = loginTable.save();
                if (isSaved){
                    BusProvider.getInstance().post(new LoginEvent(-2));
                }else{
                    BusProvider.getInstance().post(new LoginEvent(3));
                }
            }

            @Override
            public void onFailed(int code,String msg) {
                BusProvider.getInstance().post(new LoginEvent(code));
            }

            @Override
            public void onTimeOut() {
                BusProvider.getInstance().post(new LoginEvent(2));
            }

            @Override
            public void onError(Call call) {
                BusProvider.getInstance().post(new LoginEvent(5));
            }
        });

        // Posted as soon as the request is enqueued, without waiting for the reply, so subscribers
        // learn a login is in progress ahead of the result event delivered by the asynchronous
        // callback.
        BusProvider.getInstance().post(new LoginEvent(-1));
    }

    public boolean isLogin(){
        return readLoginInfo() != null;
    }

    /**
     * Sends the login request with the method, user name, credential and the app's UUID, and
     * reports through the LoginCallback. onSuccess runs only when the HTTP call succeeds and the
     * body code is 0. onFailed gets the server code and message for any other code, onTimeOut
     * covers a non-successful HTTP status, and onError covers a network failure.
     */
    public void login(final int loginMethod, final String userName, final String credentials, final LoginCallback callback) {
        // The app's UUID from X2Application identifies this device in the request; getHost and
        // getHostManual send the same value.
        final login_req req = new login_req(loginMethod,userName, credentials,X2Application.getApp().UUID);

        Call<login_res> call = RequestManager.get().UserInterface().login(req);
        call.enqueue(new Callback<login_res>() {

            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#登录 请求："+req.toString());
            }

            @Override
            public void onResponse(Call<login_res> call, Response<login_res> response) {
                super.onResponse(call, response);
                // A null response or body is reported only as HomeEvent 9800. The LoginCallback is
                // then not called, so httpLogin posts no result event for this case; the same
                // pattern repeats in every request below.
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("登录#登录 响应："+response.body().code+"-"+response.body().message);
                    // Code 0 is the only success value. Any other code skips the early return and
                    // drops into the failure handling below.
                    if (response.body().code == 0){
                        callback.onSuccess(response.body());
                        return;
                    }
                }
                logger.e("登录#登录 失败:" + response.message());
                // isSuccessful is checked again to tell a server-side rejection, which has a body
                // code and message, apart from an HTTP-level failure, which only has the status
                // message.
                if (response.isSuccessful()){
                    callback.onFailed(response.body().code, response.body().message);
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else {
                    callback.onTimeOut();
                    ToastUtil.getManager().showLong(response.message());
                }
            }

            @Override
            public void onFailure(Call<login_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#登录 错误:"+e.getMessage());
                // A cancelled call reports its failure with the message "Canceled". It is ignored
                // here so a deliberate cancel shows no toast and does not reach onError.
                if ("Canceled".equals(e.getMessage())){
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                callback.onError(call);
            }
        });
    }

    /**
     * Asks the server which socket host to use for the signed-in user, sending the UUID and stored
     * token, and connects SocketManager to the returned address. It returns at once when no login
     * row exists.
     */
    public void getHost(){
        final LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null){return;}
        Call<host_res> call = RequestManager.get().UserInterface().getHost(loginInfo.userId,
                        new host_req(X2Application.getApp().UUID, loginInfo.token));
        call.enqueue(new Callback<host_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // The token is masked in the log, while the userId and UUID are printed.
                logger.e("登录#分配Socket服务器 请求 userId["+loginInfo.userId+"] UUID["+X2Application.getApp().UUID+"] token[***]");
            }

            @Override
            public void onResponse(Call<host_res> call, Response<host_res> response) {
                super.onResponse(call, response);

                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()){
                    logger.e("登录#分配Socket服务器 响应:" + response.body().data);
                    // Both 10002 and 0 are accepted as a usable host reply; any other code is
                    // handled below.
                    if (response.body().code == 10002 || response.body().code == 0){
                        // The data is expected as host and port joined by one colon: for example
                        // "srv:7000" gives host "srv" and port 7000. Any other number of parts,
                        // such as no colon or extra colons, skips the connect and falls through to
                        // the failure handling.
                        String[] hostInfo = response.body().data.split(":");
                        if (hostInfo.length == 2){
                            // A host or port equal to the text "null" is rejected like a real
                            // null. This branch only toasts and returns: it posts no SocketEvent
                            // and does not touch the socket.
                            if (hostInfo[0] == null | hostInfo[1] == null | "null".equals(hostInfo[0]) | "null".equals(hostInfo[1])){
                                ToastUtil.getManager().showLong("error ip:"+hostInfo[0]+",port:"+ hostInfo[1]);
                                return;
                            }
                            // The port must be plain decimal digits, since Integer.parseInt throws
                            // NumberFormatException otherwise. The login row is reread and passed
                            // along so SocketManager gets the current userId and token.
                            SocketManager.getManager().setAddress(hostInfo[0], Integer.parseInt(hostInfo[1]), readLoginInfo());
                            SocketManager.getManager().connect();
                            return;
                        }
                    }
                    // Code 100101 is forwarded unchanged as a LoginEvent instead of a toast.
                    // Unlike the general failure below, it does not call disConnect and posts no
                    // SocketEvent.
                    if (response.body().code == 100101){
                        BusProvider.getInstance().post(new LoginEvent(response.body().code));
                        logger.e("登录#分配Socket服务器 逻辑失败:"+response.body().message);
                        return;
                    }
                }
                logger.e("登录#分配Socket服务器 失败:" + response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }

                // Any other failure tears the socket down with a describing exception and posts
                // SocketEvent 5. A network error in onFailure does the same with SocketEvent 6, so
                // subscribers can tell the two apart.
                SocketManager.getManager().disConnect(new Exception("Socket get host IP failed!"));
                BusProvider.getInstance().post(new SocketEvent(5));
            }

            @Override
            public void onFailure(Call<host_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#分配Socket服务器 错误："+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                SocketManager.getManager().disConnect(new Exception("Socket get host IP error!"));
                BusProvider.getInstance().post(new SocketEvent(6));
            }
        });
    }

    /**
     * Same flow as getHost, except that the request also names a target area id, placed in the
     * request body with the UUID and token.
     */
    public void getHostManual(final String targetAreaid){
        final LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null){return;}
        Call<host_res> call = RequestManager.get().UserInterface().getHostManual(loginInfo.userId, new host_req(targetAreaid, X2Application.getApp().UUID, loginInfo.token));
        call.enqueue(new Callback<host_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#切换区域后>>分配Socket服务器 请求 targetAreaId["+targetAreaid+"] userId["+loginInfo.userId+"] UUID["+X2Application.getApp().UUID+"] token[***]");
            }

            @Override
            public void onResponse(Call<host_res> call, Response<host_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()){
                    logger.e("登录#切换区域后>>分配Socket服务器 响应："+response.body().data);
                    if (response.body().code == 10002 || response.body().code == 0){
                        // Once the server accepts the area, the cached profile's inAreaId is
                        // updated before the host is parsed. The local area therefore changes even
                        // if the host value turns out unusable, and this step expects a cached
                        // profile to exist.
                        UserTable userTable = readUserInfo();
                        userTable.inAreaId = targetAreaid;
                        userTable.update();
                        String[] hostInfo = response.body().data.split(":");
                        if (hostInfo.length == 2){
                            if (hostInfo[0] == null | hostInfo[1] == null | "null".equals(hostInfo[0]) | "null".equals(hostInfo[1])){
                                ToastUtil.getManager().showLong("error ip:"+hostInfo[0]+",port:"+ hostInfo[1]);
                                return;
                            }
                            SocketManager.getManager().setAddress(hostInfo[0], Integer.parseInt(hostInfo[1]), readLoginInfo());
                            SocketManager.getManager().connect();
                            return;
                        }
                    }
                    if (response.body().code == 100101){
                        BusProvider.getInstance().post(new LoginEvent(response.body().code));
                        logger.e("登录#切换区域后>>分配Socket服务器 逻辑失败："+response.body().message);
                        return;
                    }
                }
                logger.e("登录#切换区域后>>分配Socket服务器 失败:" + response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // As in getHost, this failure path disconnects and posts SocketEvent 5, while a
                // network error posts 6.
                SocketManager.getManager().disConnect(new Exception("Socket get host IP failed!"));
                BusProvider.getInstance().post(new SocketEvent(5));
            }

            @Override
            public void onFailure(Call<host_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#切换区域后>>分配Socket服务器 错误 :"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                SocketManager.getManager().disConnect(new Exception("Socket get host IP error!"));
                BusProvider.getInstance().post(new SocketEvent(6));
            }
        });

    }

    /**
     * Requests version information with the fixed argument 6. It posts LoginEvent -5 carrying the
     * data on code 0, or LoginEvent -6 on any failure, and it needs no login.
     */
    public void getVersion(){
        Call<version_res> call;
        call = RequestManager.get().UserInterface().verifyVersion(6);
        call.enqueue(new Callback<version_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#获取版本信息 请求");
            }

            @Override
            public void onResponse(Call<version_res> call, Response<version_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("登录#获取版本信息 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        // The data may be null even on code 0. The log guards for that, and the
                        // null is still passed on inside the event.
                        logger.e("登录#获取版本信息:"+(response.body().data == null ? "NO DATA" : response.body().data.toString()));
                        BusProvider.getInstance().post(new LoginEvent(-5).setVersionInfo(response.body().data));
                        return;
                    }
                }
                logger.e("登录#获取版本信息 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new LoginEvent(-6));
            }

            @Override
            public void onFailure(Call<version_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#获取版本信息 错误:"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new LoginEvent(-6));
            }
        });
    }

    /**
     * Fetches the signed-in user's profile and stores it locally. The returned UserTable is
     * updated when a cached profile already exists and saved as new otherwise. UserEvent 1 is
     * posted only when that database write reports success.
     */
    public void getUserInfo(){
        final LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null){return;}
        final Call<user_info_res> userInfo = RequestManager.get()
                .UserInterface().getUserInfo(loginInfo.userId);

        userInfo.enqueue(new Callback<user_info_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#获取用户信息 请求 userId:"+loginInfo.userId);
                // UserEvent -1 marks the start of the request; 1 and 0 mark success and failure.
                BusProvider.getInstance().post(new UserEvent(-1));
            }

            @Override
            public void onResponse(Call<user_info_res> call, Response<user_info_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("登录#获取用户信息 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        logger.e("登录#获取用户信息 用户:"+response.body().data);
                        UserTable userTable = response.body().data;
                        if (userTable != null){
                            // The existence check picks update for a profile already cached and
                            // save for a first fetch. readUserInfo matches by the login row's
                            // userId, so the check concerns the signed-in user.
                            if (readUserInfo() != null){
                                if (userTable.update()){
                                    BusProvider.getInstance().post(new UserEvent(1));
                                }
                            }else{
                                if (userTable.save()){
                                    BusProvider.getInstance().post(new UserEvent(1));
                                }
                            }
                        }else {
                            // A code-0 reply with no data only shows the server message and posts
                            // neither 1 nor 0, so a subscriber waiting on this request gets no
                            // final UserEvent.
                            ToastUtil.getManager().showLong(response.body().message);
                        }
                        return;
                    }
                }
                logger.e("登录#获取用户信息 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(0));
            }

            @Override
            public void onFailure(Call<user_info_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#获取用户信息 错误:"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(0));
            }
        });
    }

    /**
     * Looks up any user by id without touching local tables or requiring a login. The profile is
     * delivered only inside UserEvent 19, with 17 at the start and 18 on failure.
     */
    public void getTargetUserInfo(final String userId){
        final Call<user_info_res> userInfo = RequestManager.get()
                .UserInterface().getUserInfo(userId);

        userInfo.enqueue(new Callback<user_info_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#获取指定用户信息 请求 userId:"+userId);
                BusProvider.getInstance().post(new UserEvent(17));
            }

            @Override
            public void onResponse(Call<user_info_res> call, Response<user_info_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("登录#获取指定用户信息 响应:"+response.body().code+"-"+response.body().message);
                    // Unlike getUserInfo, a code-0 reply without data counts as a failure here and
                    // posts UserEvent 18.
                    if (response.body().code == 0 && response.body().data != null){
                        logger.e("登录#指定用户信息:"+response.body().data.toString());
                        BusProvider.getInstance().post(new UserEvent(19).setTargetUserInfo(response.body().data));
                        return;
                    }
                }
                logger.e("登录#获取指定用户信息 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(18));
            }

            @Override
            public void onFailure(Call<user_info_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#获取指定用户信息 错误:"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(18));
            }
        });
    }

    /**
     * Requests the signed-in user's contact list filtered by keyWord, passing 1 and 500 as the
     * last two arguments. It posts the result in UserEvent 25, with 23 at the start and 24 on
     * failure. It needs a cached profile with a non-empty userId, not just a login row.
     */
    public void getFriendList(String keyWord){

        // Reads through the static instance from getManager rather than through this object.
        final UserTable userTable = getManager().readUserInfo();
        if (userTable == null){return;}
        if (TextUtils.isEmpty(userTable.userId)){return;}

        final Call<friends_get_res> userInfo = RequestManager.get()
                .UserInterface().getFriendList(userTable.userId,keyWord,1,500);

        userInfo.enqueue(new Callback<friends_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#获取人脉列表 请求 userId:"+userTable.userId);
                BusProvider.getInstance().post(new UserEvent(23));
            }

            @Override
            public void onResponse(Call<friends_get_res> call, Response<friends_get_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("登录#获取人脉列表 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        // The log reads data.records.size(), so a code-0 reply is expected to
                        // carry a non-null data object with a records list.
                        logger.e("登录#获取人脉列表 size:"+(response.body().data.records.size()));
                        BusProvider.getInstance().post(new UserEvent(25).setFrends(response.body().data));
                        return;
                    }
                }
                logger.e("登录#获取人脉列表 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(24));
            }

            @Override
            public void onFailure(Call<friends_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#获取人脉列表 错误:"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(24));
            }
        });
    }

    /**
     * Adds a contact for the signed-in user. The passed bean is changed in place: its keyUserId is
     * overwritten with the current userId before sending, so the caller's object keeps that value
     * afterwards. Events are 26 at the start, 28 with the returned data on success and 27 on
     * failure.
     */
    public void addFriend(friends_get_res.AddFriendBean bean){

        final UserTable userTable = getManager().readUserInfo();
        if (userTable == null){return;}
        if (TextUtils.isEmpty(userTable.userId)){return;}
        bean.keyUserId = userTable.userId;
        final Call<friends_get_res> userInfo = RequestManager.get()
                .UserInterface().addFriend(userTable.userId,bean);

        userInfo.enqueue(new Callback<friends_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#添加人脉 请求 userId:"+userTable.userId);
                BusProvider.getInstance().post(new UserEvent(26));
            }

            @Override
            public void onResponse(Call<friends_get_res> call, Response<friends_get_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("登录#添加人脉 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        BusProvider.getInstance().post(new UserEvent(28).setFrends(response.body().data));
                        return;
                    }
                }
                logger.e("登录#添加人脉 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(27));
            }

            @Override
            public void onFailure(Call<friends_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#添加人脉 错误:"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(27));
            }
        });
    }

    /**
     * Sends the given profile fields to the server for the signed-in user. On code 0 it posts
     * UserEvent 4 carrying the caller's action, so a subscriber can tell which edit finished; 2
     * marks the start and 3 a failure. The local UserTable row is not changed here.
     */
    public void changeUserInfo(final UserTable bean,final UserEvent.Action action){
        final LoginTable loginTable = getManager().readLoginInfo();
        if (loginTable == null){return;}
        if (TextUtils.isEmpty(loginTable.userId)){return;}

        final Call<data_boolean_res> userInfo = RequestManager.get()
                .UserInterface().changeUserInfo(loginTable.userId,bean);

        userInfo.enqueue(new Callback<data_boolean_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#修改用户信息 请求:"+bean.toString());
                BusProvider.getInstance().post(new UserEvent(2));
            }

            @Override
            public void onResponse(Call<data_boolean_res> call, Response<data_boolean_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("用户#修改用户信息 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        logger.e("用户#修改用户信息 结果："+response.body().data);
                        BusProvider.getInstance().post(new UserEvent(4).setNowAction(action));
                        return;
                    }
                }
                logger.e("用户#修改用户信息 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(3));
            }

            @Override
            public void onFailure(Call<data_boolean_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("用户#修改用户信息 错误："+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(3));
            }
        });
    }

    /**
     * Moves the user to another area. The request body is a new UserTable with only inAreaId set,
     * and the cached profile's inAreaId changes only after the server answers code 0, so a failed
     * request leaves the local area as it was.
     */
    public void changeInArea(final String toAreaId){
        final LoginTable loginInfo = readLoginInfo();
        if (loginInfo == null){return;}
        if (TextUtils.isEmpty(loginInfo.userId)){return;}
        final UserTable bean = new UserTable();
        bean.inAreaId = toAreaId;

        final Call<data_boolean_res> userInfo = RequestManager.get()
                .UserInterface().changeUserInfo(loginInfo.userId,bean);

        userInfo.enqueue(new Callback<data_boolean_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#切换用户所在区域 请求 toAreaId："+toAreaId);
                BusProvider.getInstance().post(new UserEvent(14));
            }

            @Override
            public void onResponse(Call<data_boolean_res> call, Response<data_boolean_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("用户#切换用户所在区域 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        logger.e("用户#切换用户所在区域 结果："+response.body().data);
                        // This update expects a cached profile row for the signed-in user;
                        // UserEvent 16 is posted after the local write.
                        UserTable userTable = readUserInfo();
                        userTable.inAreaId = toAreaId;
                        userTable.update();
                        BusProvider.getInstance().post(new UserEvent(16));
                        return;
                    }
                }
                logger.e("用户#切换用户所在区域 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(15));
            }

            @Override
            public void onFailure(Call<data_boolean_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("用户#切换用户所在区域 错误："+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(15));
            }
        });

    }

    /**
     * Looks up a user by one key/value condition wrapped in a FilterBean, with no login needed.
     * The result comes in UserEvent 22, with 20 at the start and 21 on failure.
     */
    public void getFilterUserInfo(final String key, final String value){
        final Call<user_info_res> userInfo = RequestManager.get()
                .UserInterface().getFilterUserInfo(new FilterBean(key,value));

        userInfo.enqueue(new Callback<user_info_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("登录#获取指定条件用户信息 请求:"+key+":"+value);
                BusProvider.getInstance().post(new UserEvent(20));
            }

            @Override
            public void onResponse(Call<user_info_res> call, Response<user_info_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("登录#获取指定条件用户信息 响应："+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        // Code 0 is enough here: the data is passed on even if it is null, unlike
                        // in getTargetUserInfo.
                        BusProvider.getInstance().post(new UserEvent(22).setTargetUserInfo(response.body().data));
                        return;
                    }
                }
                logger.e("登录#获取指定条件用户信息 失败："+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(21));
            }

            @Override
            public void onFailure(Call<user_info_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("登录#获取指定条件用户信息 错误:"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(21));
            }
        });
    }

    /**
     * Uploads an image file as the user's avatar through the upload client. One UploadCallback
     * serves both as the progress sink for the request part and as the reply handler, so it is
     * built before the part. The reply arrives as a raw ResponseBody and is parsed here into
     * base_res.
     */
    public void uploadUserAvatar(final String userId, final String path){
        UploadCallback uploadCallback = new UploadCallback<ResponseBody>(){
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);

                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Only a successful reply with no body is reported as HomeEvent 9800. A
                // non-successful reply goes straight to the failure lines below.
                if (response.isSuccessful() && response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }

                if (response.isSuccessful()){
                    try {
                        // string() reads the whole body. An IOException while reading skips the
                        // return and falls through to the generic failure toast and UserEvent 6.
                        String json = response.body().string();
                        base_res base = (base_res) GsonUtil.getInstance().Json2Bean(json, base_res.class);
                        // Code 0 posts UserEvent 7, and any other code toasts the server code and
                        // message and posts 6. Both cases reach the return, so the generic failure
                        // lines below do not run for a parsed reply.
                        if (base.code == 0){
                            logger.e("用户#上传头像 成功:"+json);
                            BusProvider.getInstance().post(new UserEvent(7));
                        }else {
                            logger.e("用户#上传头像 失败:"+json);
                            ToastUtil.getManager().showLong(base.code + ":" + base.message);
                            BusProvider.getInstance().post(new UserEvent(6));
                        }
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                logger.e("用户#上传头像 失败:"+response.message());
                ToastUtil.getManager().showLong(response.message());
                BusProvider.getInstance().post(new UserEvent(6));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("用户#上传头像 错误:"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(6));
            }

            @Override
            public void onLoading(String fileUrl, int progress, long total, long current) {
                super.onLoading(fileUrl, progress, total, current);
                // The percentage is computed in long arithmetic before the int cast, which avoids
                // int overflow for large files. For example, total 2000 and current 500 bytes give
                // 500*100/2000 = 25.
                BusProvider.getInstance().post(new UserEvent(29).setProgress((int)(current*100/total)));
            }
        };
        final Call<ResponseBody> fileUpload = RequestUpManager.get()
                .UploadInterface().uploadAvatar(userId, RequestUpManager.get().getPartFromPath(path,uploadCallback));

        fileUpload.enqueue(uploadCallback);
        logger.e("用户#上传头像 请求 userId["+userId+"] path["+path+"]");
        // UserEvent 5 with the local path is posted right after the upload is enqueued, without
        // waiting for progress or the reply.
        BusProvider.getInstance().post(new UserEvent(5).setAvatarPath(path));
    }

    /**
     * Requests a verification code for the given type, sub-type, phone and password, with the
     * password sent as passed. UserEvent 8 marks the start, 10 success and 9 failure.
     */
    public void VerifyGet(final int type,final int subType,final String phone,final String pass){
        final verify_req verifyreq = new verify_req(type,subType,phone,pass);
        final Call<data_boolean_res> userInfo = RequestManager.get()
                .UserInterface().verify(verifyreq);

        userInfo.enqueue(new Callback<data_boolean_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#获取验证短信 请求:"+verifyreq.toString());
                BusProvider.getInstance().post(new UserEvent(8));
            }

            @Override
            public void onResponse(Call<data_boolean_res> call, Response<data_boolean_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("用户#获取验证短信 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        logger.e("用户#获取验证短信 结果："+response.body().data);
                        BusProvider.getInstance().post(new UserEvent(10));
                        return;
                    }
                }
                logger.e("用户#获取验证短信 失败:"+response.message());
                if (response.isSuccessful()){
                    // The server code and message are toasted before the special case below, so
                    // code 600103 still shows a toast even though it then posts the success event
                    // 10.
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    // the code was already sent: treat as success
                    if (response.body().code == 600103){
                        BusProvider.getInstance().post(new UserEvent(10));
                        return;
                    }
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(9));
            }

            @Override
            public void onFailure(Call<data_boolean_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("用户#获取验证短信 错误"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(9));
            }
        });
    }

    /**
     * Checks a received verification code against the phone for the given business type, which is
     * converted to a string for the request. UserEvent 11 marks the start, 13 success and 12
     * failure.
     */
    public void VerifyCode(final int businessType, final String phone, final String code){
        Call<data_boolean_res> call = RequestManager.get().UserInterface().verifyCode("" + businessType, phone, code);
        call.enqueue(new Callback<data_boolean_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                // The phone and code are written to the log in full.
                logger.e("用户#验证短信 请求 businessType["+businessType+"] phone["+phone+"] code["+code+"]");
                BusProvider.getInstance().post(new UserEvent(11));
            }

            @Override
            public void onResponse(Call<data_boolean_res> call, Response<data_boolean_res> response) {
                super.onResponse(call, response);
                if (response == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.body() == null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if (response.isSuccessful()){
                    logger.e("用户#验证短信 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        BusProvider.getInstance().post(new UserEvent(13));
                        return;
                    }
                }
                logger.e("用户#验证短信 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(12));
            }

            @Override
            public void onFailure(Call<data_boolean_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("用户#验证短信 错误:"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(12));
            }
        });
    }

    /**
     * Resets the password for a phone number. The new password is hashed with the same MD5Util
     * call as password login, so a later login_User_Pass with the same plain password sends a
     * matching value. UserEvent 30 marks the start, 32 success and 31 failure.
     */
    public void changePwdByPhone(final String phone, final String pass){
        Call<data_object_res> call = null;
        call = RequestManager.get().UserInterface().changePwd(new changePw_req(phone,MD5Util.get_XiuXiang_Md5(pass)));
        call.enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("用户#用手机号修改密码 请求："+phone);
                BusProvider.getInstance().post(new UserEvent(30));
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
                if (response.isSuccessful()){
                    logger.e("用户#用手机号修改密码 响应:"+response.body().code+"-"+response.body().message);
                    if (response.body().code == 0){
                        logger.e("用户#用手机号修改密码 结果："+response.body().data);
                        BusProvider.getInstance().post(new UserEvent(32));
                        return;
                    }
                }
                logger.e("用户#用手机号修改密码 失败:"+response.message());
                if (response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                }else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new UserEvent(31));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("用户#用手机号修改密码 错误"+e.getMessage());
                if ("Canceled".equals(e.getMessage())){return;}
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new UserEvent(31));
            }
        });
    }

    /**
     * Downloads fileUrl into the file named by saveDir and returns the call so the caller can
     * cancel it. A separate Retrofit instance is built with a single-thread callback executor, so
     * onResponse runs off the main thread and the blocking copy to disk can happen inside it.
     * Listener calls on that path are posted back to the main handler.
     */
    public Call<ResponseBody> download(final String fileUrl, final String saveDir, final DownloadListener downloadListener){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseConstance.BaseUrl)
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build();

        final Call<ResponseBody> call = retrofit.create(DownloadMod.class).download(fileUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Logs the request URL as resolved by Retrofit against BaseConstance.BaseUrl.
                logger.e("下载#创建下载任务："+call.request().url().toString());
                // The status code is not checked here. For a non-successful status Retrofit leaves
                // body() null, which writeResponseToDisk reports as a failure.
                writeResponseToDisk(saveDir, response, downloadListener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                logger.e("下载#创建下载 错误："+e.getMessage());
                // Unlike the write path, onFail here is called directly on the callback executor
                // thread rather than posted to the main handler, and with an empty reason.
                downloadListener.onFail("");
            }
        });
        return call;
    }

    /**
     * saveDir is used as the full path of the file to write, not as a directory that will hold a
     * file.
     */
    private void writeResponseToDisk(String saveDir, Response<ResponseBody> response, DownloadListener downloadListener) {
        if (response == null || response.body() == null){
            // The failure is posted to the main handler so the listener gets it on the main
            // thread, like the progress and finish calls.
            X2Application.getApp().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    logger.e("下载#下载失败 "+(response == null ? "" : response.message()));
                    downloadListener.onFail("");
                }
            });
            return;
        }
        File saveFile = new File(saveDir);
        // contentLength is passed as the total for progress reports. OkHttp returns -1 when the
        // length is unknown, and that value then appears as the total in every onProgress call.
        writeFileFromIS(saveFile, response.body().byteStream(), response.body().contentLength(), downloadListener);
    }

    /**
     * Copies the stream into the file on the calling thread while posting onStart, one onProgress
     * per chunk, and then onFinish or onFail to the main handler. The listener therefore runs on
     * the main thread while the copy blocks here.
     */
    private void writeFileFromIS(final File file, InputStream is, final long totalLength, final DownloadListener downloadListener) {
            X2Application.getApp().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onStart();
                    logger.e("下载#下载开始 ");
                }
            });

        // A file that does not exist yet is created first. mkdir makes only the immediate parent
        // folder, not a deeper chain of absent folders.
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            try {
                file.createNewFile();
            } catch (IOException e){
                e.printStackTrace();
                // A creation failure is reported as onFail with the reason text, posted to the
                // main thread.
                X2Application.getApp().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        logger.e("下载#下载失败 路径不存在");
                        downloadListener.onFail("createNewFile IOException");
                    }
                });
            }
        }

        OutputStream os = null;

        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // One buffer of sBufferSize bytes is reused for every read, and only the first len
            // bytes of it are written each time.
            byte data[] = new byte[sBufferSize];
            int len;
            long currentLength = 0;
            while ((len = is.read(data, 0, sBufferSize)) != -1) {
                os.write(data, 0, len);
                // The running total is copied into a final local because the posted Runnable can
                // only capture effectively final values, and each post needs its own snapshot.
                // With an 8192-byte buffer and a 20000-byte file read in full chunks, the reported
                // values are 8192, 16384 and 20000.
                final long finalCurrentLength = currentLength + len;
                X2Application.getApp().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        logger.e("下载#下载进度 "+finalCurrentLength+"/"+totalLength);
                        downloadListener.onProgress(finalCurrentLength, totalLength);
                    }
                });
                currentLength = finalCurrentLength;
            }
            // onFinish is posted once read returns -1 for end of stream, and it carries the file's
            // absolute path.
            X2Application.getApp().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    logger.e("下载#下载完成 "+file.getAbsolutePath());
                    downloadListener.onFinish(file.getAbsolutePath());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write failure, including failure to open the file, posts onFail with the
            // reason "IOException".
            X2Application.getApp().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    logger.e("下载#下载失败 ");
                    downloadListener.onFail("IOException");
                }
            });
        } finally {
            // The two streams are closed in separate try blocks, so a failure closing the input
            // still lets the output close. Closing the BufferedOutputStream also flushes the bytes
            // still held in its buffer to the file.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



}
