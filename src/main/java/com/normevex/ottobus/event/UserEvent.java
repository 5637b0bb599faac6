/*
 * Carries user-related results over the event bus: the int code says which operation an event is
 * about and what stage it has reached, and the other fields are optional payloads for particular
 * codes. Each operation has its own in-progress, fail and success codes. Setters return this, so a
 * sender can build the event in one chained expression, such as new
 * UserEvent(CHANGE_SUCCESS).setNowAction(Action.CHG_CONTACT). Subscribers switch on getCode(), and
 * some also check getNowAction(), before reading the payload that goes with that code.
 */
package com.normevex.ottobus.event;

import com.normevex.db.table.UserTable;
import com.normevex.net.http.bean.result.friends_get_res;

public class UserEvent {

    /**
     * GET_ING is -1 while its fail and success codes are 0 and 1, so a plain get does not follow
     * the ascending order of the other groups.
     */
    public static final int GET_FAIL = 0;
    public static final int GET_SUCCESS = 1;
    public static final int GET_ING = -1;

    public static final int CHANGE_FAIL = 3;
    public static final int CHANGE_SUCCESS = 4;
    public static final int CHANGE_ING = 2;

    public static final int UPLOAD_HEAD_ING = 5;
    public static final int UPLOAD_HEAD_FAIL = 6;
    public static final int UPLOAD_HEAD_SUCCESS = 7;

    public static final int VERIFY_GET_ING = 8;
    public static final int VERIFY_GET_FAIL = 9;
    public static final int VERIFY_GET_SUCCESS = 10;

    public static final int VERIFY_CODE_ING = 11;
    public static final int VERIFY_CODE_FAIL = 12;
    public static final int VERIFY_CODE_SUCCESS = 13;

    public static final int CHANGE_INAREA_ING = 14;
    public static final int CHANGE_INAREA_FAIL = 15;
    public static final int CHANGE_INAREA_SUCCESS = 16;

    public static final int GET_TARGET_ING = 17;
    public static final int GET_TARGET_FAIL = 18;
    public static final int GET_TARGET_SUCCESS = 19;

    public static final int GET_FILTER_ING = 20;
    public static final int GET_FILTER_FAIL = 21;
    public static final int GET_FILTER_SUCCESS = 22;

    public static final int GET_FRIEND_ING = 23;
    public static final int GET_FRIEND_FAIL = 24;
    public static final int GET_FRIEND_SUCCESS = 25;

    public static final int ADD_FRIEND_ING = 26;
    public static final int ADD_FRIEND_FAIL = 27;
    public static final int ADD_FRIEND_SUCCESS = 28;

    /**
     * Progress updates reuse one code and put the value in setProgress, instead of using a code
     * per step.
     */
    public static final int UPLOAD_HEAD_PROGRESS_CHANGE = 29;

    public static final int CHANGE_PWD_ING = 30;
    public static final int CHANGE_PWD_FAIL = 31;
    public static final int CHANGE_PWD_SUCCESS = 32;

    /**
     * The sort codes start at 601, well above the 0 to 32 range, so they cannot collide with any
     * code above.
     */
    public static final int SORT_ING = 601;
    public static final int SORT_FAIL = 602;
    public static final int SORT_SUCCESS = 603;

    private String avatarPath;

    /**
     * The -1 initializer is always replaced by the constructor argument, so getCode never sees it
     * unless -1 was passed, which is GET_ING.
     */
    private int code = -1;
    private int progress;

    public UserEvent(int code){
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    /**
     * 特定用户信息
     */
    private UserTable targetUser;

    /**
     * Payload for the friend codes; setFrends writes it and getFriends reads it.
     */
    private friends_get_res.FriendsBean friends;

    public UserEvent setTargetUserInfo(UserTable targetUser) {
        this.targetUser = targetUser;
        return this;
    }

    public UserEvent setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Says which user change a CHANGE_* event is about, because all the changes share one set of
     * CHANGE codes.
     */
    public enum Action{
        // 关闭推送
        CHG_PUSH_SHIELD_STATUS_ON,
        CHG_PUSH_SHIELD_STATUS_OFF,
        // 修改昵称
        CHG_NICK,
        CHG_PWD,
        CHG_CONTACT,
        CHG_IS_ALI_BIND
    }

    public UserEvent setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
        return this;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public UserTable getTargetUser() {
        return targetUser;
    }

    public UserEvent setFrends(friends_get_res.FriendsBean frends) {
        this.friends = frends;
        return this;
    }

    private Action nowAction;

    public UserEvent setNowAction(Action action) {
        this.nowAction = action;
        return this;
    }

    public Action getNowAction() {
        return nowAction;
    }

    public friends_get_res.FriendsBean getFriends() {
        return friends;
    }
}
