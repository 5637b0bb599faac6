/*
 * Sends group and group-mode requests for the signed-in user through RequestManager's group
 * interface, and reports each outcome on the BusProvider event bus. Outcomes are posted as a
 * GroupEvent with a numeric code, or as a HomeEvent with code 9800 when the reply or its body is
 * null. Every request method first reads the login and user records from LoginManager and returns
 * without sending or posting anything when they are missing. Each then enqueues one call whose
 * callback posts a start code, a success code or a failure code, and shows a toast for most
 * failures. Group list and group info replies join device ids into a pipe-separated devices
 * string, and mode add and change calls first prune and check the device motion list against the
 * user's per-device limit.
 */
package com.normevex.manager;

import android.text.TextUtils;

import com.normevex.R;
import com.normevex.db.table.DeviceMotionTable;
import com.normevex.db.table.DeviceMotions;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserTable;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.group_mode_req;
import com.normevex.net.http.bean.request.group_power_req;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.group_get_res;
import com.normevex.net.http.bean.result.groups_get_res;
import com.normevex.net.http.bean.result.mode_get_res;
import com.normevex.net.http.bean.result.modes_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.HomeEvent;
import com.normevex.ui.base.X2Application;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The only state is the singleton reference and two throttle timestamps, all plain fields shared
 * by every caller of the one instance.
 */
public class GroupManager extends BaseManager {

    /**
     * Instance logger; every trace in this class goes through its e method, including ordinary
     * request and response lines, not just errors.
     */
    private Logger logger = Logger.getLogger(GroupManager.class);
    /**
     * Set only by init and never cleared, so it stays null until init has run once.
     */
    private static GroupManager mIns;

    /**
     * Creates the instance on the first call and hands back the same one afterward; later calls do
     * not reset the throttle timestamps.
     */
    public static GroupManager init() {
        if (null == mIns) {
            mIns = new GroupManager();
        }
        return mIns;
    }


    /**
     * Returns whatever init stored, so this is null if init has never been called; callers
     * elsewhere need init to have run first.
     */
    public static GroupManager getManager() {
        return mIns;
    }


    /**
     * 编组#添加编组
     */
    public void addGroup(String areaId, GroupTable groupTable) {
        // Both records are read at call time, so if either is missing by the next call, that call
        // returns quietly.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        // The guard checks loginTable and userTable, and the request takes its user id from
        // userTable. The same pattern appears in every method; getGroupList also needs inAreaId.
        if (loginTable == null || userTable == null) {
            // Returns without posting any GroupEvent, so a subscriber waiting for code 4, 5 or 6
            // receives none of them.
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // enqueue returns at once and the callback runs later, so addGroup itself yields nothing
        // and every result arrives as a bus event.
        RequestManager
                .get()
                .GroupInterface()
                .addGroup(userTable.userId, areaId, groupTable)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("编组#添加编组 请求 " + "areaId：" + areaId);
                        // Code 4 marks the add-group start; 5 below is its success code and 6 its
                        // failure code.
                        BusProvider.getInstance().post(new GroupEvent(4));
                    }

                    @Override
                    public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                        super.onResponse(call, response);
                        // A null response and a null body both end with HomeEvent 9800 and no
                        // GroupEvent, so failure code 6 is not posted for them. Retrofit leaves
                        // body() null for a non-2xx status, so an HTTP error reply also takes the
                        // null-body branch.
                        if (response == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }
                        if (response.body() == null) {
                            BusProvider.getInstance().post(new HomeEvent(9800));
                            return;
                        }
                        // Success needs both a 2xx status and a body code of 0; a 2xx reply with
                        // any other code falls through to the failure handling below.
                        if (response.isSuccessful()) {
                            logger.e("编组#添加编组 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new GroupEvent(5));
                                return;
                            }
                        }
                        // Logs the HTTP status message, not the body message, even when the status
                        // was 2xx.
                        logger.e("编组#添加编组 失败:" + response.message());
                        if (response.isSuccessful()) {
                            // For a 2xx reply with a non-zero code, the toast joins the server's
                            // code and message, so code 3 with message busy shows 3:busy.
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // Posted for each rejected reply that got past the null checks, whatever
                        // the server code.
                        BusProvider.getInstance().post(new GroupEvent(6));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#添加编组 错误:" + t.getMessage());
                        // Matched on the exact message text: a throwable whose message is Canceled
                        // returns with no toast and no code 6, so subscribers see only code 4 for
                        // that call.
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        // Any other failure toasts the throwable's message and posts code 6, the
                        // same code used for a rejected reply.
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(6));
                    }
                });
    }

    /**
     * 编组#修改编组
     */
    public void changeGroup(String groupId, GroupTable groupTable) {
        // Follows the same guard and callback pattern as addGroup, with codes 7 for the start, 8
        // for success and 9 for failure.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        RequestManager
                .get()
                .GroupInterface()
                .changeGroup(userTable.userId, groupId, groupTable)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        // groupTable must not be null, because this log reads
                        // groupTable.switchStatus.
                        logger.e("编组#修改编组 请求 groupId:" + groupId + " switchStatus:" + groupTable.switchStatus);
                        BusProvider.getInstance().post(new GroupEvent(7));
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
                            logger.e("编组#修改编组 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                // Only this success event carries the group id, which lets
                                // subscribers tell which group was changed.
                                BusProvider.getInstance().post(new GroupEvent(8).setGroupId(groupId));
                                return;
                            }
                        }
                        logger.e("编组#修改编组 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        // Code 9 covers both a 2xx reply with a non-zero code and a transport
                        // failure below.
                        BusProvider.getInstance().post(new GroupEvent(9));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#修改编组 错误:" + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(9));
                    }
                });
    }

    /**
     * 编组#删除编组
     */
    public void deleteGroup(String areaId, List<String> deleteGroups) {
        // Same guard and callback pattern, with codes 10, 11 and 12; the ids to remove go out
        // together as one list for the given area.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        RequestManager
                .get()
                .GroupInterface()
                .deleteGroup(userTable.userId, areaId, deleteGroups)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        // deleteGroups must be non-null, since this log converts it to an array;
                        // an empty list is still sent.
                        logger.e("编组#删除编组 请求:" + Arrays.toString(deleteGroups.toArray()));
                        BusProvider.getInstance().post(new GroupEvent(10));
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
                            logger.e("编组#删除编组 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                // The success event carries neither ids nor area, so subscribers
                                // need their own record of what was removed.
                                BusProvider.getInstance().post(new GroupEvent(11));
                                return;
                            }
                        }
                        logger.e("编组#删除编组 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new GroupEvent(12));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#删除编组 错误:" + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(12));
                    }
                });
    }

    /**
     * 获取编组列表
     */
    public void getGroupList(String areaId) {
        // Passes null for isYun, which takes the branch that sends null in that argument and
        // leaves isYun unset on the success event.
        getGroupList(areaId, null);
    }

    /**
     * 编组#获取编组列表
     */
    public void getGroupList(String areaId, Boolean isYun) {
        // The request uses loginTable.userId and the areaId argument; userTable.inAreaId is only
        // tested for emptiness and never sent.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        // The checks run one at a time, so the empty-userId test happens before userTable is
        // examined; each failed check returns with no event.
        if (loginTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(userTable.inAreaId)) {
            return;
        }
        Call<groups_get_res> call;
        // isYun true sends 1, false sends 0 and null sends null in that position; the last two
        // arguments are 1 and 500 in both branches.
        if (isYun != null) {
            call = RequestManager
                    .get()
                    .GroupInterface()
                    .getGroupList(loginTable.userId, areaId, (isYun ? 1 : 0), 1, 500);
        } else {
            call = RequestManager
                    .get()
                    .GroupInterface()
                    .getGroupList(loginTable.userId, areaId, null, 1, 500);
        }
        // Code -1 marks the start, 0 success with the list, and 1 failure.
        call.enqueue(new Callback<groups_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#获取编组列表 请求 areaId:" + areaId);
                BusProvider.getInstance().post(new GroupEvent(-1));
            }

            @Override
            public void onResponse(Call<groups_get_res> call, Response<groups_get_res> response) {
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
                    logger.e("编组#获取编组列表 响应 :" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // The size log and the next line guard against a null data or records. A
                        // code-0 reply with no records gives an empty list.
                        logger.e("编组#获取编组列表 size:" + (response.body().data != null && response.body().data.records != null ? response.body().data.records.size() : 0));
                        List<GroupTable> group = response.body().data != null && response.body().data.records != null ? response.body().data.records : new ArrayList<>();
                        // Rebuilds devices for each group from deviceIds joined by a pipe: ids a,
                        // b, c give a|b|c, and null deviceIds gives an empty string that
                        // overwrites whatever devices held.
                        for (GroupTable groupTable : group) {
                            StringBuilder d = new StringBuilder();
                            if (groupTable.deviceIds != null) {
                                for (String deviceId : groupTable.deviceIds) {
                                    // The separator is added only when the builder already has
                                    // text, so there is no leading or trailing pipe. An empty id
                                    // adds nothing, so ids empty then b give b, not |b.
                                    if (d.length() > 0) {
                                        d.append("|");
                                    }
                                    d.append(deviceId);
                                }
                            }
                            groupTable.devices = d.toString();
                        }
                        // Code 0 carries the area id and the list; isYun is set only when the
                        // caller passed one, otherwise the event keeps its own default.
                        GroupEvent groupEvent = new GroupEvent(0);
                        if (isYun != null) {
                            groupEvent.setIsYun(isYun);
                        }
                        groupEvent.setAreaId(areaId);
                        // The list posted is the same list object from the reply, with devices
                        // already filled in for each group.
                        groupEvent.setGroupList(group);
                        BusProvider.getInstance().post(groupEvent);
                        return;
                    }
                }
                logger.e("编组#获取编组列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                // Failure code 1 carries no area id, so a subscriber cannot tell which area's load
                // failed from the event alone.
                BusProvider.getInstance().post(new GroupEvent(1));
            }

            @Override
            public void onFailure(Call<groups_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#获取编组列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(1));
            }
        });
        call.request().headers();
    }

    /**
     * 编组#获取编组信息
     */
    public void getGroupInfo(String groupId) {
        // Same guard and callback pattern, with codes 2 for the start, 34 for success with the
        // group, and 3 for failure.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        RequestManager
                .get()
                .GroupInterface()
                .getGroupInfo(userTable.userId, groupId)
                .enqueue(new Callback<group_get_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("编组#获取编组信息 请求 groupId:" + groupId);
                        BusProvider.getInstance().post(new GroupEvent(2));
                    }

                    @Override
                    public void onResponse(Call<group_get_res> call, Response<group_get_res> response) {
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
                            logger.e("编组#获取编组信息 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                // A code-0 reply must include data, because the next line reads
                                // its deviceIds.
                                GroupTable groupTable = response.body().data;
                                // Unlike the list path, devices is only rewritten when deviceIds
                                // is non-null; otherwise the value from the server is kept. The
                                // join rule is the same: ids x, y give x|y.
                                if (groupTable.deviceIds != null) {
                                    StringBuilder d = new StringBuilder();
                                    for (String deviceId : groupTable.deviceIds) {
                                        if (d.length() > 0) {
                                            d.append("|");
                                        }
                                        d.append(deviceId);
                                    }
                                    groupTable.devices = d.toString();
                                }
                                // Code 34 carries the group with devices already joined.
                                BusProvider.getInstance().post(new GroupEvent(34).setGroupInfo(groupTable));
                                return;
                            }
                        }
                        logger.e("编组#获取编组信息 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new GroupEvent(3));
                    }

                    @Override
                    public void onFailure(Call<group_get_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#获取编组信息 错误:" + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(3));
                    }
                });
    }


    /**
     * Time in milliseconds of the last sent or rejected status switch; it starts at 0, so the
     * first call is not throttled.
     */
    long runGroupDelay = 0;

    /**
     * 编组#修改编组状态
     */
    public void changeGroupStatus(String areaId, String groupId, boolean mStatus) {
        // Rejects a call within 500 ms of the last stamp and also moves the stamp, so rapid taps
        // keep extending the block. Example: sent at 1000; taps at 1300 and 1700 are rejected and
        // restamp; a tap at 2300 is 600 ms after 1700 and goes through.
        if (System.currentTimeMillis() - runGroupDelay < 500) {
            runGroupDelay = System.currentTimeMillis();
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        // These returns come before the stamp at the end, so a call that stops here leaves the
        // throttle window unchanged.
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        RequestManager
                .get()
                .GroupInterface()
                .changeGroupStatus(userTable.userId, areaId, groupId, new group_power_req(mStatus))
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("编组#修改编组状态 请求 areaId:" + areaId + " groupId:" + groupId + " mStatus:" + mStatus);
                        // Codes 13, 14 and 15 are the start, success and failure events; none of
                        // them carries the group id or the new status.
                        BusProvider.getInstance().post(new GroupEvent(13));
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
                            logger.e("编组#修改编组状态 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new GroupEvent(14));
                                return;
                            }
                        }
                        logger.e("编组#修改编组状态 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new GroupEvent(15));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#修改编组状态 错误");
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(15));
                    }
                });
        // Stamped right after enqueue, not when the reply arrives, so the 500 ms window counts
        // from sending and a slow reply does not lengthen it.
        runGroupDelay = System.currentTimeMillis();
    }


    /**
     * Separate stamp for mode switches, so a status switch never throttles a mode switch, or the
     * other way round.
     */
    long runGroupModeDelay = 0;

    /**
     * 编组#变更编组模式
     */
    public void replaceGroupMode(String areaId, String groupId, String groupModeId, boolean isTime) {
        // Same throttle rule as changeGroupStatus, with its own timestamp: a rejected call
        // restamps, and the window runs 500 ms from the latest attempt.
        if (System.currentTimeMillis() - runGroupModeDelay < 500) {
            runGroupModeDelay = System.currentTimeMillis();
            ToastUtil.getManager().showShort(X2Application.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // isTime goes into a group_mode_req body; the request log below labels the same flag
        // canGoback.
        RequestManager
                .get()
                .GroupInterface()
                .replaceGroupMode(userTable.userId, areaId, groupId, groupModeId, new group_mode_req(isTime))
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("编组#变更编组模式 请求 areaId:" + areaId + " groupId:" + groupId + " modeId:" + groupModeId + " canGoback:" + isTime);
                        // Start is 16, but success is 18 and failure 17, the reverse of the order
                        // used elsewhere, so subscribers must match these exact values.
                        BusProvider.getInstance().post(new GroupEvent(16));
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
                            logger.e("编组#变更编组模式 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new GroupEvent(18));
                                return;
                            }
                        }
                        logger.e("编组#变更编组模式 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new GroupEvent(17));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#变更编组模式 错误:" + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(17));
                    }
                });
        // As in changeGroupStatus, the stamp is set once the call is queued, whatever the reply
        // later turns out to be.
        runGroupModeDelay = System.currentTimeMillis();
    }


    /**
     * 编组#【编组】获取编组模式列表
     */
    public void getModeList(String areaId, String groupId) {
        // Delegates with isYun null, which selects the interface method without the extra flag
        // argument.
        getModeList(areaId, groupId, null);
    }


    /**
     * 编组#【编组】获取编组模式列表
     */
    public void getModeList(String areaId, String groupId, Boolean isYun) {
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // An empty groupId returns before any request and posts no event; the mode list is only
        // ever loaded per group.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        Call<modes_get_res> call;
        // Two different interface methods are used: with a flag, an extra 1 or 0 is sent; without
        // one, the shorter signature is called, unlike getGroupList, which passes null.
        if (isYun != null) {
            call = RequestManager
                    .get()
                    .GroupInterface()
                    .getModeList(userTable.userId, areaId, groupId, (isYun ? 1 : 0), 1, 500);
        } else {
            call = RequestManager
                    .get()
                    .GroupInterface()
                    .getModeList(userTable.userId, areaId, groupId, 1, 500);
        }
        call.enqueue(new Callback<modes_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("编组#获取编组模式列表 请求 areaId:" + areaId + " groupId:" + groupId);
                // Codes 19, 20 and 21 are the start, success and failure events.
                BusProvider.getInstance().post(new GroupEvent(19));
            }

            @Override
            public void onResponse(Call<modes_get_res> call, Response<modes_get_res> response) {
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
                    logger.e("编组#获取编组模式列表 响应 :" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        // A code-0 reply with no data or records posts event 20 with an empty
                        // list.
                        logger.e("编组#获取编组模式列表 size:" + (response.body().data != null && response.body().data.records != null ? response.body().data.records.size() : 0));
                        // Success carries the group id and the caller's isYun exactly as passed,
                        // including null.
                        BusProvider
                                .getInstance()
                                .post(new GroupEvent(20)
                                        .setGroupId(groupId)
                                        .setIsYun(isYun)
                                        .setGroupModeList(response.body().data != null && response.body().data.records != null ? response.body().data.records : new ArrayList<>()));
                        return;
                    }
                }
                logger.e("编组#获取编组模式列表 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new GroupEvent(21));
            }

            @Override
            public void onFailure(Call<modes_get_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("编组#获取编组模式列表 错误:" + t.getMessage());
                if ("Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new GroupEvent(21));
            }
        });
    }


    /**
     * 编组#【编组】获取编组模式详情
     */
    public void getModeInfo(String areaId, String groupId, String modeId) {
        // No check is made on groupId or modeId here; codes 28, 29 and 30 are the start, success
        // and failure events.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        RequestManager
                .get()
                .GroupInterface()
                .getModeInfo(userTable.userId, areaId, groupId, modeId)
                .enqueue(new Callback<mode_get_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("编组#获取编组模式详情 请求 areaId:" + areaId + " groupId:" + groupId + " modeId:" + modeId);
                        BusProvider.getInstance().post(new GroupEvent(28));
                    }

                    @Override
                    public void onResponse(Call<mode_get_res> call, Response<mode_get_res> response) {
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
                            logger.e("编组#获取编组模式详情 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                GroupModeTable groupModeInfo = response.body().data;
                                // The log reads deviceMotionEntityList.size(), and logs 0 for a
                                // mode with a null list.
                                logger.e("编组#获取编组模式详情 deviceMotionSize:" + (groupModeInfo.deviceMotionEntityList != null ? groupModeInfo.deviceMotionEntityList.size() : 0));
                                // The mode is posted as received; unlike groups, no device id
                                // joining is done for modes.
                                BusProvider.getInstance().post(new GroupEvent(29).setGroupModeInfo(groupModeInfo));
                                return;
                            }
                        }
                        logger.e("编组#获取编组模式详情 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new GroupEvent(30));
                    }

                    @Override
                    public void onFailure(Call<mode_get_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#获取编组模式详情 错误:" + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(30));
                    }
                });
    }


    /**
     * 编组#【编组】添加编组模式
     */
    public void addMode(String areaId, String groupId, GroupModeTable groupTable) {
        // Before sending, the device motion list inside groupTable is pruned and checked against
        // userTable.bindGroupModeMax. Entries are removed from the caller's own list, so the
        // removals stay visible to the caller after this returns.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        // A null groupTable or a null list skips the checks and is sent as is.
        if (groupTable != null && groupTable.deviceMotionEntityList != null) {
            for (Iterator<DeviceMotionTable> iterator = groupTable.deviceMotionEntityList.iterator(); iterator.hasNext(); ) {
                DeviceMotionTable deviceMotionTable = iterator.next();
                // Starts from the device's current mode count; only a new binding adds one to it.
                int deviceModeCount = deviceMotionTable.groupModeCount;
                boolean error = false;
                // 任一动作的功能码为空或为 0 时，清空该设备的全部动作
                if (deviceMotionTable.motions != null) {
                    for (DeviceMotions motions : deviceMotionTable.motions) {
                        if (TextUtils.isEmpty(motions.function) || "0".equals(motions.function)) {
                            error = true;
                            break;
                        }
                    }
                }
                // A device emptied here is then treated like one with no motions: dropped if it
                // has no id, kept with null motions if it has one.
                if (error) {
                    deviceMotionTable.motions = null;
                }
                // A deviceMotionId that is empty or 0 marks an entry with no server binding yet.
                // If motions remain, such an entry counts as one more mode for the device; if none
                // remain, it is removed and skips the limit check.
                if (deviceMotionTable.motions != null && deviceMotionTable.motions.size() > 0) {
                    if (TextUtils.isEmpty(deviceMotionTable.deviceMotionId) || "0".equals(deviceMotionTable.deviceMotionId)) {
                        deviceModeCount++;
                    }
                } else {
                    // An entry that already has an id but no motions stays in the list with
                    // motions null, and its count is left unchanged.
                    if (TextUtils.isEmpty(deviceMotionTable.deviceMotionId) || "0".equals(deviceMotionTable.deviceMotionId)) {
                        iterator.remove();
                        continue;
                    }
                }
                // Example: groupModeCount 4 and bindGroupModeMax 4; a new entry with motions makes
                // 5 and is rejected, while an entry with an existing id stays at 4 and passes. An
                // existing entry already above the limit is rejected too.
                if (deviceModeCount > userTable.bindGroupModeMax) {
                    ToastUtil.getManager().showShort("[" + deviceMotionTable.deviceName + "]:" + X2Application.getApp().getResources().getString(R.string.public_device_too_much));
                    // Posts 24, the same code as a failed request, and returns before any request;
                    // entries removed earlier in the loop stay removed.
                    BusProvider.getInstance().post(new GroupEvent(24));
                    return;
                }
            }
        }
        // Codes 22, 23 and 24 are the start, success and failure events; success carries no mode
        // data.
        RequestManager
                .get()
                .GroupInterface()
                .addMode(userTable.userId, areaId, groupId, groupTable)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("编组#添加编组模式 请求 areaId " + areaId + " groupId " + groupId);
                        BusProvider.getInstance().post(new GroupEvent(22));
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
                            logger.e("编组#添加编组模式 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new GroupEvent(23));
                                return;
                            }
                        }
                        logger.e("编组#添加编组模式 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new GroupEvent(24));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#添加编组模式 错误 " + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(24));
                    }
                });
    }


    /**
     * 编组#【编组】修改编组模式
     */
    public void changeMode(String areaId, String groupId, String modeId, GroupModeTable groupTable) {
        // Runs the same pruning and limit check as addMode on the same fields, then sends the
        // pruned table for the given modeId.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        if (groupTable != null && groupTable.deviceMotionEntityList != null) {
            for (Iterator<DeviceMotionTable> iterator = groupTable.deviceMotionEntityList.iterator(); iterator.hasNext(); ) {
                DeviceMotionTable deviceMotionTable = iterator.next();
                int deviceModeCount = deviceMotionTable.groupModeCount;
                boolean error = false;
                // 任一动作的功能码为空或为 0 时，清空该设备的全部动作
                if (deviceMotionTable.motions != null) {
                    for (DeviceMotions motions : deviceMotionTable.motions) {
                        if (TextUtils.isEmpty(motions.function) || "0".equals(motions.function)) {
                            error = true;
                            break;
                        }
                    }
                }
                if (error) {
                    deviceMotionTable.motions = null;
                }
                if (deviceMotionTable.motions != null && deviceMotionTable.motions.size() > 0) {
                    if (TextUtils.isEmpty(deviceMotionTable.deviceMotionId) || "0".equals(deviceMotionTable.deviceMotionId)) {
                        deviceModeCount++;
                    }
                } else {
                    if (TextUtils.isEmpty(deviceMotionTable.deviceMotionId) || "0".equals(deviceMotionTable.deviceMotionId)) {
                        iterator.remove();
                        continue;
                    }
                }
                if (deviceModeCount > userTable.bindGroupModeMax) {
                    ToastUtil.getManager().showShort("[" + deviceMotionTable.deviceName + "]:" + X2Application.getApp().getResources().getString(R.string.public_device_too_much));
                    // A limit breach posts 27, the failure code also used for a rejected reply, so
                    // subscribers cannot tell the two apart by code.
                    BusProvider.getInstance().post(new GroupEvent(27));
                    return;
                }
            }
        }
        // Codes 25, 26 and 27 are the start, success and failure events; only success carries the
        // group id.
        RequestManager
                .get()
                .GroupInterface()
                .changeMode(userTable.userId, areaId, groupId, modeId, groupTable)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("编组#修改编组模式 请求 areaId:" + areaId + " groupId:" + groupId + " modeId:" + modeId);
                        BusProvider.getInstance().post(new GroupEvent(25));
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
                            logger.e("编组#修改编组模式 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new GroupEvent(26).setGroupId(groupId));
                                return;
                            }
                        }
                        logger.e("编组#修改编组模式 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new GroupEvent(27));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#修改编组模式 错误:" + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(27));
                    }
                });
    }


    /**
     * 编组#【编组】删除编组模式
     */
    public void deleteMode(String areaId, String groupId, List<String> deleteGroupsMode) {
        // Same guard and callback pattern, with codes 31, 32 and 33 for the start, success and
        // failure.
        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
        UserTable userTable = LoginManager.getManager().readUserInfo();
        if (loginTable == null || userTable == null) {
            return;
        }
        if (TextUtils.isEmpty(loginTable.userId)) {
            return;
        }
        RequestManager
                .get()
                .GroupInterface()
                .deleteMode(userTable.userId, areaId, groupId, deleteGroupsMode)
                .enqueue(new Callback<data_object_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        // deleteGroupsMode must be non-null, because this log reads its size; an
                        // empty list is still sent.
                        logger.e("编组#删除编组模式 请求 size " + deleteGroupsMode.size());
                        BusProvider.getInstance().post(new GroupEvent(31));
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
                            logger.e("编组#删除编组模式 响应:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                BusProvider.getInstance().post(new GroupEvent(32));
                                return;
                            }
                        }
                        logger.e("编组#删除编组模式 失败:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new GroupEvent(33));
                    }

                    @Override
                    public void onFailure(Call<data_object_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("编组#删除编组模式 错误:" + t.getMessage());
                        if ("Canceled".equals(t.getMessage())) {
                            return;
                        }
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new GroupEvent(33));
                    }
                });
    }


}
