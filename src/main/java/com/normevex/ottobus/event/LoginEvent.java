/*
 * Reports login, logout, kick-out, version-check and failure outcomes as an int code fixed at
 * construction. A version payload can be attached through the chained setVersionInfo.
 */
package com.normevex.ottobus.event;

import com.normevex.ui.view.versionDialog.VersionEntity;

/**
 * Description : 登录事件
 */
public class LoginEvent {

    /**
     * The -3 initializer, equal to LOGOUT, is always replaced, because the only constructor
     * assigns code.
     */
    private int code = -3;
    public static final int LOGINING = -1;
    public static final int SUCCESS = -2;
    public static final int FAIL_TIMEOUT = 2;
    public static final int FAIL_DATABASE = 3;
    public static final int KITOUT = -4;//被踢下线
    public static final int LOGOUT = -3;//退出登陆
    public static final int FAIL_ERROR = 5;

    /**
     * Large failure codes sit in separate bands (100100–100101, 600101–600203, 800001), apart from
     * the small local codes from -6 to 5.
     */
    public static final int FAIL_VERIFY_ERROR = 600101;
    public static final int FAIL_VERIFY_CANCEL = 600102;
    public static final int FAIL_SOCKET_TOKEN_ERROR = 600200;
    public static final int FAIL_TOKEN_ERROR = 100101;

    public static final int FAIL_PASS = 100100;

    public static final int QQ_FILLTER = 800001;


    private VersionEntity versionInfo;
    public static final int VERSION_OK = -5;
    public static final int VERSION_FAIL = -6;

    public static final int FAIL_TOKEN = 600203;//token失效



    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public LoginEvent setVersionInfo(VersionEntity versionInfo) {
        this.versionInfo = versionInfo;
        return this;
    }

    public VersionEntity getVersionInfo() {
        return versionInfo;
    }

}
