/*
 * Carries results for applet-share list, detail, create, change and delete operations, and for
 * screen-saver update, save, delete and fetch operations, as a mutable value tagged by an int
 * code. Chained setters attach a share list or a single share entity, a status string, a
 * screen-saver record and a saver image. Each field stays null until set.
 */
package com.normevex.ottobus.event;

import com.normevex.db.table.LocalShareEntity;
import com.normevex.net.http.bean.result.screen_saver_data_res;

import java.util.List;

public class ShareEvent {

    /**
     * Applet list codes run -1, 0, 1, and applet detail codes go further negative, from -2 to -4.
     * All codes in this class fall between -4 and 23, with no duplicates.
     */
    public static final int APPLET_SHARE_LIST_ING = -1;
    public static final int APPLET_SHARE_LIST_SUCCESS = 0;
    public static final int APPLET_SHARE_LIST_FAIL = 1;
    //小程序
    public static final int APPLET_SHARE_INFO_ING = -2;
    public static final int APPLET_SHARE_INFO_SUCCESS = -3;
    public static final int APPLET_SHARE_INFO_FAIL = -4;
    //小程序
    public static final int APPLET_CREATE_ING = 2;
    public static final int APPLET_CREATE_SUCCESS = 3;
    public static final int APPLET_CREATE_FAIL = 4;
    //小程序
    public static final int APPLET_CHANGE_ING = 5;
    public static final int APPLET_CHANGE_SUCCESS = 6;
    public static final int APPLET_CHANGE_FAIL = 7;
    //小程序删除
    public static final int APPLET_DELETE_ING = 8;
    public static final int APPLET_DELETE_SUCCESS = 9;
    public static final int APPLET_DELETE_FAIL = 10;
    //屏保更新列表
    public static final int SCREEN_SAVER_UP_ING = 11;
    /**
     * Screen-saver trios order their codes as in progress, fail, success, the reverse of the
     * applet trios above; for save, 14 is in progress, 15 fail and 16 success.
     */
    public static final int SCREEN_SAVER_UP_FAIL = 12;
    public static final int SCREEN_SAVER_UP_SUCCESS = 13;
    //屏保保存
    public static final int SCREEN_SAVER_SAVE_ING = 14;
    public static final int SCREEN_SAVER_SAVE_FAIL = 15;
    public static final int SCREEN_SAVER_SAVE_SUCCESS = 16;
    //屏保删除
    public static final int SCREEN_SAVER_DELETE_ING = 17;
    public static final int SCREEN_SAVER_DELETE_FAIL = 18;
    public static final int SCREEN_SAVER_DELETE_SUCCESS = 19;
    //屏保
    public static final int SCREEN_SAVER_ING = 20;
    public static final int SCREEN_SAVER_FAIL = 21;
    public static final int SCREEN_SAVER_SUCCESS = 22;

    /**
     * A single code with no in-progress or fail partner.
     */
    public static final int SCREEN_SAVER_UPDATE = 23;


    private int mType;


    private List<LocalShareEntity> shareList;
    private LocalShareEntity shareInfo;

    private String statu;
    /**
     * screenData and upScreenData hold two different nested types of the same response class,
     * ScreenSaver and SaverImg, and each is set on its own.
     */
    private screen_saver_data_res.ScreenSaver screenData;
    private screen_saver_data_res.SaverImg upScreenData;

    public ShareEvent(int type) {
        mType = type;
    }

    //获取Code
    public int getCode() {
        return mType;
    }


    public ShareEvent setShareList(List<LocalShareEntity> shareList) {
        this.shareList = shareList;
        return this;
    }

    public List<LocalShareEntity> getShareList() {
        return shareList;
    }

    public ShareEvent setShareInfo(LocalShareEntity shareInfo) {
        this.shareInfo = shareInfo;
        return this;
    }

    public LocalShareEntity getShareInfo() {
        return shareInfo;
    }


    public ShareEvent setStatu(String statu) {
        this.statu = statu;
        return this;
    }

    public String getStatu() {
        return statu;
    }

    public ShareEvent setScreenData(screen_saver_data_res.ScreenSaver screenData) {
        this.screenData = screenData;
        return this;
    }

    public screen_saver_data_res.ScreenSaver getScreenData() {
        return screenData;
    }

    public ShareEvent setUpScreenData(screen_saver_data_res.SaverImg upScreenData) {
        this.upScreenData = upScreenData;
        return this;
    }

    public screen_saver_data_res.SaverImg getUpScreenData() {
        return upScreenData;
    }
}
