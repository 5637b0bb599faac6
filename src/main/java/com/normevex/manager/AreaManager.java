/*
 * Keeps the stored area list in step with the server and runs the server-side area operations for
 * the logged-in user. The read methods query the AreaTable rows through DBFlow on the calling
 * thread. The request methods first check the stored login or user info and return silently if it
 * is missing. They then enqueue a Retrofit call through RequestManager and report through the Otto
 * bus: an AreaEvent start code when the request begins, a success code when the body code is 0,
 * and otherwise a failure code plus a toast. A null response or null body posts HomeEvent(9800)
 * instead. init must run before getManager returns an instance.
 */
package com.normevex.manager;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.normevex.db.LocalDatabase;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.AreaTable_Table;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.bindZY_req;
import com.normevex.net.http.bean.request.transmit_req;
import com.normevex.net.http.bean.result.area_get_res;
import com.normevex.net.http.bean.result.areas_get_res;
import com.normevex.net.http.bean.result.bean.transmit_history_res;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.data_string_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One shared instance lives in mIns. Every request method follows the same shape, so a new
 * operation should keep the order of its checks: null response, then null body, then HTTP success,
 * then business code 0.
 */
public class AreaManager extends BaseManager {

    /**
     * Every trace here, including normal request and response logs, goes through the error-level
     * e() call.
     */
    private Logger logger = Logger.getLogger(AreaManager.class);
    /**
     * Created on the first init call and never cleared in this class.
     */
    private static AreaManager mIns;

    /**
     * The first call creates the instance; later calls return that same object, so calling it
     * repeatedly is harmless.
     */
    public static AreaManager init(){
        if(mIns == null)
            mIns = new AreaManager();
        return mIns;
    }
    /**
     * Creates nothing; it returns null until init has been called once.
     */
    public static AreaManager getManager(){
        return mIns;
    }

    /** 获取区域列表 */
    public List<AreaTable> readAreaList(){
        // Returns all stored rows with no filter. The result reflects whatever the last
        // getAreaList refresh or deleteArea call left in the table.
        return new Select().from(AreaTable.class).queryList();
    }

    /** 获取选中的区域信息 */
    public AreaTable readSelectAreaInfo(){
        // The selected area is whichever row matches the stored user's inAreaId.
        UserTable user = LoginManager.getManager().readUserInfo();
        if(user == null){
            // With no stored user, a new empty AreaTable is returned rather than null, so callers
            // get an object with unset fields in that case.
            return new AreaTable();
        }
        // querySingle gives null when no stored row has this areaId, for example before the first
        // list refresh, so callers must still check for null here.
        return new Select().from(AreaTable.class).where(AreaTable_Table.areaId.is(user.inAreaId)).querySingle();
    }

    /** 获取指定区域的信息 */
    public AreaTable readAreaInfo(String areaId){
        // Returns null when the id is not stored; deleteArea relies on this to skip the local
        // delete.
        return new Select().from(AreaTable.class).where(AreaTable_Table.areaId.is(areaId)).querySingle();
    }

    /** 更新区域列表 */
    public void getAreaList(){
        // Both the login row and the user row are read before the guards, because the callbacks
        // below use the captured copies.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if(loginInfo == null) return;
        if(TextUtils.isEmpty(loginInfo.userId)) return;
        if(userInfo == null) return;
        // A non-empty inAreaId is required because the success path calls userInfo.inAreaId.equals
        // on it.
        if(TextUtils.isEmpty(userInfo.inAreaId)) return;
        // The role argument is null here, unlike the overload below that filters by roleId and
        // never touches the local table.
        RequestManager.get().AreaInterface().getAreas(loginInfo.userId,null).enqueue(new Callback<areas_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#获取区域列表 请求 userId "+loginInfo.userId);
                // -1 marks the start of this refresh; subscribers later get 0 on success or 1 on
                // failure. A cancelled call gets neither.
                BusProvider.getInstance().post(new AreaEvent(-1));
            }

            @Override
            public void onResponse(Call<areas_get_res> call, Response<areas_get_res> response) {
                super.onResponse(call, response);
                // HomeEvent(9800) is posted instead of an AreaEvent, so a screen waiting only for
                // AreaEvent 0 or 1 gets no completion in this case.
                if(response==null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.body()==null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                // Only an HTTP success with body code 0 takes the success path. Every other case
                // falls through to the shared failure handling below.
                if(response.isSuccessful()){
                    logger.e("区域#获取区域列表 响应:"+response.body().code+"-"+response.body().message);
                    if(response.body().code == 0){
                        // The local area table is cleared only once the business code is 0, so a
                        // failed refresh keeps the stored areas.
                        Delete.table(AreaTable.class);
                        // data is read without a null check, so a code-0 body is expected to carry
                        // a list, even an empty one.
                        logger.e("区域#获取区域列表 size:"+response.body().data.size());
                        if(response.body().data.size() > 0){
                            // Each returned model is saved inside one database transaction.
                            // Because the delete ran first, the table ends up holding the server's
                            // list and nothing else.
                            FlowManager.getDatabase(LocalDatabase.class)
                                    .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<AreaTable>() {
                                        @Override
                                        public void processModel(AreaTable model, DatabaseWrapper wrapper) {
                                            model.save(wrapper);
                                        }
                                    }).addAll(response.body().data).build());
                            // Checks whether the user's current area is still in the returned
                            // list.
                            boolean hasCurrent = false;
                            for(AreaTable area : response.body().data){
                                if(userInfo.inAreaId.equals(area.areaId)){
                                    hasCurrent = true;
                                    break;
                                }
                            }
                            // Example: inAreaId "5" with returned ids "2" and "7" leaves
                            // hasCurrent false, so changeInArea receives "2", the first entry's
                            // id.
                            if(!hasCurrent){
                                // 当前所在地点不在列表中，则改为列表中的第一个地点
                                LoginManager.getManager().changeInArea(response.body().data.get(0).areaId);
                            }
                        }else{
                            // 区没有地点，则把此处改成大厅0
                            UserTable user = LoginManager.getManager().readUserInfo();
                            // The user row is read again from storage instead of reusing the
                            // captured userInfo, then inAreaId is set and update writes it before
                            // LoginManager is told about the change.
                            user.inAreaId = "0";
                            user.update();
                            LoginManager.getManager().changeInArea("0");
                        }
                        // Posted after either branch has finished writing, so subscribers can read
                        // the refreshed table through readAreaList.
                        BusProvider.getInstance().post(new AreaEvent(0));
                        return;
                    }
                }
                // response.message() is the HTTP reason phrase, which is logged even when the HTTP
                // status succeeded and only the body code was non-zero.
                logger.e("区域#获取区域列表 失败:"+response.message());
                if(response.isSuccessful()){
                    // HTTP succeeded but the business code was non-zero, so the toast shows the
                    // body's code and message joined by a colon; code 2 with message "x" shows
                    // "2:x".
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else{
                    // On an HTTP error the toast shows the HTTP reason phrase instead, because no
                    // body code is trusted on that path.
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(1));
            }

            @Override
            public void onFailure(Call<areas_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#获取区域列表 错误:"+t.getMessage());
                // A call cancelled through OkHttp fails with the message "Canceled". It exits here
                // without a toast or an AreaEvent, so subscribers get no failure code for a
                // cancellation.
                if("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                // Network or parse errors use the same failure code 1 as a rejected response.
                BusProvider.getInstance().post(new AreaEvent(1));
            }
        });
    }
    /** 获取指定角色可以进入的地点 */
    public void getAreaList(String roleId){
        // Only the login row is required here. Unlike the no-argument refresh, this overload does
        // not depend on the user's current area.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        LoginManager.getManager().readUserInfo();
        if(loginInfo == null) return;
        if(TextUtils.isEmpty(loginInfo.userId)) return;
        // roleId goes to the server as the filter, and its result is not written to the local
        // table.
        RequestManager.get().AreaInterface().getAreas(loginInfo.userId,roleId).enqueue(new Callback<areas_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#按角色获取区域列表 请求 userId "+loginInfo.userId);
                // This lookup has its own codes: -2 start, -3 success with the list attached, -4
                // failure. Subscribers can tell it apart from the stored-list refresh.
                BusProvider.getInstance().post(new AreaEvent(-2));
            }

            @Override
            public void onResponse(Call<areas_get_res> call, Response<areas_get_res> response) {
                super.onResponse(call, response);
                if(response==null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.body()==null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.isSuccessful()){
                    logger.e("区域#按角色获取区域列表 响应:"+response.body().code+"-"+response.body().message);
                    if(response.body().code == 0){
                        logger.e("区域#按角色获取区域列表 size:"+response.body().data.size());
                        // The server's list is handed to subscribers through the event. This is
                        // the only way callers receive it, because nothing is stored.
                        BusProvider.getInstance().post(new AreaEvent(-3)
                        .setResultAreaList(response.body().data));
                        return;
                    }
                }
                logger.e("区域#按角色获取区域列表 失败:"+response.message());
                if(response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else{
                    ToastUtil.getManager().showLong(response.message());
                }
                // Rejected responses and transport errors share code -4.
                BusProvider.getInstance().post(new AreaEvent(-4));
            }

            @Override
            public void onFailure(Call<areas_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#按角色获取区域列表 错误:"+t.getMessage());
                if("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(-4));
            }
        });
    }

    /** 获取某一个区域的信息 */
    public void getAreaInfo(final String areaId){
        // This method identifies the caller by the user row's userId, where the other request
        // methods use the login row.
        final UserTable userInfo = LoginManager.getManager().readUserInfo();
        if(userInfo == null) return;
        if(TextUtils.isEmpty(userInfo.userId)) return;
        // areaId is captured as final so the callbacks can attach it to the log and to the success
        // event.
        RequestManager.get().AreaInterface().getAreaInfo(userInfo.userId,areaId).enqueue(new Callback<area_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#获取区域详情 请求 userId:"+userInfo.userId+" areaId:"+areaId);
                // -12 marks the start; completion arrives as 13 or 14.
                BusProvider.getInstance().post(new AreaEvent(-12));
            }

            @Override
            public void onResponse(Call<area_get_res> call, Response<area_get_res> response) {
                super.onResponse(call, response);
                if(response==null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.body()==null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.isSuccessful()){
                    logger.e("区域#获取区域详情 响应:"+response.body().code+"-"+response.body().message);
                    if(response.body().code == 0){
                        // 更新到数据库
                        response.body().data.update();
                        // bindZY also posts 13 and 14. Here the event carries the requested
                        // areaId, while bindZY's success event carries the type, so subscribers
                        // can tell them apart by which field is set.
                        BusProvider.getInstance().post(new AreaEvent(13).setAreaId(areaId));
                        return;
                    }
                }
                logger.e("区域#获取区域详情 失败:"+response.message());
                if(response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else{
                    ToastUtil.getManager().showLong(response.message());
                }
                // Failure code 14 carries no areaId.
                BusProvider.getInstance().post(new AreaEvent(14));
            }

            @Override
            public void onFailure(Call<area_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#获取区域详情 错误:"+t.getMessage());
                if("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(14));
            }
        });
    }

    /** 创建区域 */
    public void createArea(final AreaTable req)
    {
        // Only the login row is needed; req is sent as the request body unchanged.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if(loginInfo == null) return;
        if(TextUtils.isEmpty(loginInfo.userId)) return;
        RequestManager.get().AreaInterface().createArea(loginInfo.userId,req).enqueue(new Callback<area_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#创建区域 请求 userId "+loginInfo.userId);
                // Codes for creation: 6 start, 7 success, 8 failure.
                BusProvider.getInstance().post(new AreaEvent(6));
            }

            @Override
            public void onResponse(Call<area_get_res> call, Response<area_get_res> response) {
                super.onResponse(call, response);
                if(response==null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.body()==null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.isSuccessful()){
                    logger.e("区域#创建区域 响应:"+response.body().code+"-"+response.body().message);
                    if(response.body().code == 0){
                        // The area returned in the body is neither stored nor passed on. A caller
                        // that needs it locally must refresh the list or fetch the area's details.
                        BusProvider.getInstance().post(new AreaEvent(7));
                        return;
                    }
                }
                logger.e("区域#创建区域 失败:"+response.message());
                if(response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else{
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(8));
            }

            @Override
            public void onFailure(Call<area_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#创建区域 错误:"+t.getMessage());
                if("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(8));
            }
        });
    }

    /** 修改区域 */
    public void changeArea(final AreaTable req)
    {
        // The login row is only checked and logged here; the request itself is addressed by
        // req.areaId.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if(loginInfo == null) return;
        if(TextUtils.isEmpty(loginInfo.userId)) return;
        // Both the path argument and the body come from req, so req.areaId must identify an
        // existing area.
        RequestManager.get().AreaInterface().changeArea(req.areaId,req).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#修改区域 请求 userId "+loginInfo.userId+" areaId "+req.areaId);
                // Codes for this edit: 9 start, 10 success, 11 failure. transmitArea also posts 9
                // when it starts.
                BusProvider.getInstance().post(new AreaEvent(9));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if(response==null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.body()==null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.isSuccessful()){
                    logger.e("区域#修改区域 响应:"+response.body().code+":"+response.body().message);
                    if(response.body().code == 0){
                        // The success event carries the same req object that was sent, not a copy
                        // from the server, and the local table is not updated here.
                        BusProvider.getInstance().post(new AreaEvent(10).setArea(req));
                        return;
                    }
                }
                logger.e("区域#修改区域 失败:"+response.message());
                if(response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else{
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(11));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#修改区域 错误:"+t.getMessage());
                if("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(11));
            }
        });
    }

    /** 删除区域 */
    public void deleteArea(final String areaId){
        // The local row is left untouched until the server confirms the delete.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if(loginInfo == null) return;
        if(TextUtils.isEmpty(loginInfo.userId)) return;
        RequestManager.get().AreaInterface().deleteArea(loginInfo.userId,areaId)
                .enqueue(new Callback<data_string_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("区域#删除区域 请求 areaId "+areaId);
                        // Codes for deletion: 2 start, 3 success, 5 failure.
                        BusProvider.getInstance().post(new AreaEvent(2));
                    }

                    @Override
                    public void onResponse(Call<data_string_res> call, Response<data_string_res> response) {
                        super.onResponse(call, response);
                        if(response==null){
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }
                        if(response.body()==null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }
                        if(response.isSuccessful()){
                            logger.e("区域#删除区域 响应："+response.body().code+"-"+response.body().message);
                            if(response.body().code == 0){
                                // 本地数据库删除这个区域id
                                AreaTable area = readAreaInfo(areaId);
                                if(area != null){
                                    area.delete();
                                }
                                BusProvider.getInstance().post(new AreaEvent(3));
                                return;
                            }
                        }
                        logger.e("区域#删除区域 失败:"+response.message());
                        if(response.isSuccessful()){
                            ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                        }else{
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // A rejected delete keeps the local row, because the delete above runs
                        // only on code 0.
                        BusProvider.getInstance().post(new AreaEvent(5));
                    }

                    @Override
                    public void onFailure(Call<data_string_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("区域#删除区域 错误:"+t.getMessage());
                        if("Canceled".equals(t.getMessage())) return;
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new AreaEvent(5));
                    }
                });
    }

    /**
     * 绑定地点到语音云
     */
    public void bindZY(final String areaId, final int type, final List<String> sendDevices, boolean airkiss){
        // Only the login row is required; its userId goes into the request body along with areaId.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if(loginInfo == null) return;
        if(TextUtils.isEmpty(loginInfo.userId)) return;
        // airkiss is sent as an int: true becomes 1 and false becomes 0. areaId appears both as
        // the call argument and inside the body.
        RequestManager.get().AreaInterface().bindZY(areaId,new bindZY_req(loginInfo.userId,areaId,type,sendDevices,airkiss ? 1 : 0)).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#绑定对象到语音云 请求 areaId:"+areaId+",type:"+type);
                // Codes for this binding: 12 start, 13 success, 14 failure. getAreaInfo also
                // finishes with 13 and 14.
                BusProvider.getInstance().post(new AreaEvent(12));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if(response==null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.body()==null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.isSuccessful()){
                    logger.e("区域#绑定对象到语音云 响应："+response.body().code+"-"+response.body().message);
                    if(response.body().code == 0){
                        // The success event carries the type that was requested, so subscribers
                        // can tell which binding finished.
                        BusProvider.getInstance().post(new AreaEvent(13).setZhaoYunType(type));
                        return;
                    }
                }
                logger.e("区域#绑定对象到语音云 失败:"+response.message());
                if(response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else{
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(14).setZhaoYunType(type));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#绑定对象到语音云 错误:"+t.getMessage());
                if("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(14));
            }
        });
    }

    /**
     * 管理员转交地点
     */
    public void transmitArea(final int type, final String targetUserId, final List<String> sendDevices){
        // The request body is built once, before enqueueing, so onRequest logs exactly what is
        // sent through the body's toString.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if(loginInfo == null) return;
        if(TextUtils.isEmpty(loginInfo.userId)) return;
        // The current user is the sender and targetUserId the receiver; sendDevices and type are
        // passed through as given.
        final transmit_req req = new transmit_req(type,loginInfo.userId,targetUserId,sendDevices);
        RequestManager.get().AreaInterface().transmitArea(loginInfo.userId,req).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#管理员地点转交 请求 userId "+loginInfo.userId+" targetUserId "+targetUserId+" body: "+req.toString());
                // Starts with code 9, the same start code changeArea posts.
                BusProvider.getInstance().post(new AreaEvent(9));
            }

            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if(response==null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.body()==null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.isSuccessful()){
                    logger.e("区域#管理员地点转交 响应："+response.body().code+"-"+response.body().message);
                    if(response.body().code == 0){
                        // 16 is posted before the refresh starts, so subscribers see 16, then -1
                        // from getAreaList, then 0 or 1 when the refresh completes.
                        BusProvider.getInstance().post(new AreaEvent(16));
                        // The area list is refreshed after a successful handover, which may move
                        // the user's current area to the first returned area or to "0". The
                        // refresh has its own guards and returns silently if the stored user has
                        // no inAreaId.
                        getAreaList();
                        return;
                    }
                }
                logger.e("区域#管理员地点转交 失败:"+response.message());
                if(response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else{
                    ToastUtil.getManager().showLong(response.message());
                }
                // Failure code 17 covers both rejected responses and transport errors.
                BusProvider.getInstance().post(new AreaEvent(17));
            }

            @Override
            public void onFailure(Call<data_object_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#管理员地点转交 错误:"+t.getMessage());
                if("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new AreaEvent(17));
            }
        });
    }

    /** 获取转交历史 */
    public void getTransmitHistoryList(){
        // Only the login row is needed; the history is requested for that userId.
        final LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if(loginInfo == null) return;
        if(TextUtils.isEmpty(loginInfo.userId)) return;
        RequestManager.get().AreaInterface().getTransmitHistory(loginInfo.userId).enqueue(new Callback<transmit_history_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("区域#获取转交记录 请求 userId "+loginInfo.userId);
                // Codes for the history: 18 start, 19 success with the list attached, 20 failure.
                BusProvider.getInstance().post(new AreaEvent(18));
            }

            @Override
            public void onResponse(Call<transmit_history_res> call, Response<transmit_history_res> response) {
                super.onResponse(call, response);
                if(response==null){
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.body()==null) {
                    BusProvider.getInstance().post(new HomeEvent(9800));
                    return;
                }
                if(response.isSuccessful()){
                    logger.e("区域#获取转交记录 响应："+response.body().code+"-"+response.body().message);
                    if(response.body().code == 0){
                        logger.e("区域#获取转交记录 size:"+response.body().data.size());
                        // The history list is passed to subscribers through the event and is not
                        // stored anywhere in this class.
                        BusProvider.getInstance().post(new AreaEvent(19)
                        .setTransmitHistory(response.body().data));
                        return;
                    }
                }
                logger.e("区域#获取转交记录 失败:"+response.message());
                if(response.isSuccessful()){
                    ToastUtil.getManager().showLong(response.body().code+":"+response.body().message);
                }else{
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new AreaEvent(20));
            }

            @Override
            public void onFailure(Call<transmit_history_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("区域#获取转交记录 错误:"+t.getMessage());
                if("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                // A transport error other than cancellation ends with the same code 20 as a
                // rejected response.
                BusProvider.getInstance().post(new AreaEvent(20));
            }
        });
    }
}
