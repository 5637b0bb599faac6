/*
 * Routes server push messages to the event bus: push switches on the message type, then on its
 * function code, and either posts a DeviceEvent, LoginEvent, SceneEvent or PushEvent carrying a
 * fixed code or asks DeviceManager to refresh a gateway. Some branches attach the message's
 * type_value to the event as a gateway id, device id, batch-control id, share id or gateway MAC,
 * depending on the type. Types and function codes without a case, such as TYPE_NORMAL or
 * FUNCTION_ACCOUNT_WARING, are dropped after logging. init keeps one instance in a static field.
 */
package com.normevex.manager;

import com.normevex.net.socket.entity.PushMessage;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.base.X2Application;
import com.normevex.util.Logger;

public class MessageManager extends BaseManager {
    private Logger logger = Logger.getLogger(MessageManager.class);
    /**
     * Single instance created by init; getInstance returns null until then.
     */
    private static MessageManager mIns;
    private X2Application mContext;

    /**
     * In the function codes below, the value divided by 10 equals the type constant that push
     * dispatches it under: for example, 20 and 21 fall under TYPE_USER (2) and 110 under
     * TYPE_SYSTEM (11).
     */
    public static final int FUNCTION_KICK_OUT = 20;
    public static final int FUNCTION_ACCOUNT_WARING = 21;

    public static final int FUNCTION_GATEWAY_NET = 10;
    public static final int FUNCTION_GATEWAY_LINK_STATUS = 11;
    public static final int FUNCTION_GATEWAY_DELETE_SUCCESS = 12;
    public static final int FUNCTION_GATEWAY_DELETE_FAIL = 13;
    public static final int FUNCTION_GATEWAY_UPDATE_NEW = 14;
    public static final int FUNCTION_GATEWAY_UPDATE_SUCCESS = 15;
    public static final int FUNCTION_GATEWAY_UPDATE_FAIL = 16;


    public static final int FUNCTION_SERVER_SWITCH = 110;

    public static final int FUNCTION_DEVICE_STATUS = 30;
    public static final int FUNCTION_DEVICE_LINK_STATUS = 31;
    public static final int FUNCTION_DEVICE_DELETE_SUCCESS = 32;
    public static final int FUNCTION_DEVICE_DELETE_FAILED = 33;
    public static final int FUNCTION_DEVICE_ERROR = 34;

    public static final int FUNCTION_SCENE_STATU_CHANGE = 40;
    public static final int FUNCTION_SCENE_CREATE_SUCCESS = 41;
    public static final int FUNCTION_SCENE_CREATE_FAIL = 42;
    public static final int FUNCTION_SCENE_DELETE_SUCCESS = 43;
    public static final int FUNCTION_SCENE_DEIETE_FAIL = 44;
    public static final int FUNCTION_SCENE_EDIT_SUCCESS = 45;
    public static final int FUNCTION_SCENE_EDIT_FAIL = 46;
    public static final int FUNCTION_SCENE_RUN = 47;

    public static final int FUNCTION_GROUP_STATUS = 50;
    public static final int FUNCTION_GROUP_DELETE_SUCCESS = 51;
    public static final int FUNCTION_GROUP_DELETE_FAIL = 52;

    public static final int FUNCTION_SHARE_CHANGE = 60;
    public static final int FUNCTION_SHARE_SCREENSAVER_CHANGE = 61;
    public static final int FUNCTION_SHARE_APPLET_CHANGE = 62;

    public static final int FUNCTION_GROUP_MODE_STATUS = 70;
    public static final int FUNCTION_MODE_DELETE_SUCCESS = 71;
    public static final int FUNCTION_MODE_DELETE_FAIL = 72;

    public static final int FUNCTION_AREA_UPDATE = 80;
    public static final int FUNCTION_AREA_DELETE_SUCCESS = 81;
    public static final int FUNCTION_AREA_DELETE_FAIL = 82;

    public static final int FUNCTION_ONE_KEY_STATUS = 90;

    public static final int FUNCTION_BRIDGE_SUCCESS = 100;

    /**
     * These are the outer switch keys of push; TYPE_NORMAL has no case there.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GATEWAY = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_DEVICE = 3;
    public static final int TYPE_SCENE = 4;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_SHARE = 6;
    public static final int TYPE_GROUP_MODE = 7;
    public static final int TYPE_AREA_MODE = 8;
    public static final int TYPE_ONE_KEY = 9;
    public static final int TYPE_BRIDGE = 10;
    public static final int TYPE_SYSTEM = 11;

    /**
     * Later calls return the existing instance and ignore their argument.
     */
    public static MessageManager init( X2Application application ) {
        if( mIns == null ) {
            mIns = new MessageManager(application);
        }
        return mIns;
    }

    public static MessageManager getInstance() {
        return mIns;
    }

    public MessageManager( X2Application application) {
        this.mContext = application;
    }

    /**
     * Logs every message first, so unhandled ones still leave a trace. Example: type 3 with
     * function 32 posts PushEvent(true, 12) carrying type_value as the device id.
     */
    public void push( PushMessage message ) {
        logger.d("receive push type["+message.type+"]"+" function["+message.function+"]" +
                " id["+message.getType_value()+"]"+" msg_content["+message.getMsg_content()+"]");
        // Dispatch uses the getters, while the log line above reads the type and function fields
        // directly.
        switch ( message.getType() ) {
            case TYPE_GATEWAY:
                // Net and link-status changes both make DeviceManager refetch the gateway named by
                // type_value; delete failure (13) has no case and is ignored.
                switch ( message.getFunction() ) {
                    case  FUNCTION_GATEWAY_NET:
                    case FUNCTION_GATEWAY_LINK_STATUS:
                        DeviceManager.getManager().getGatewayInfo(message.getType_value());
                        break;
                    // Delete success and the update results post fixed DeviceEvent codes without
                    // an id; only a new update carries the gateway id.
                    case  FUNCTION_GATEWAY_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new DeviceEvent(400));
                        break;
                    case FUNCTION_GATEWAY_UPDATE_NEW:
                        BusProvider.getInstance().post(
                                new DeviceEvent(401).setGatewayId(message.getType_value()));
                        break;
                    case FUNCTION_GATEWAY_UPDATE_SUCCESS:
                        BusProvider.getInstance().post(new DeviceEvent(402));
                        break;
                    case FUNCTION_GATEWAY_UPDATE_FAIL:
                        BusProvider.getInstance().post(new DeviceEvent(403));
                        break;
                }
                break;
            case TYPE_USER:
                // Only kick-out is handled for users, and it posts LoginEvent(-4).
                switch ( message.getFunction() ) {
                    case FUNCTION_KICK_OUT:
                        BusProvider.getInstance().post(
                                new LoginEvent(-4));
                        break;
                }
                break;
            case TYPE_DEVICE:
                // Status, link status, delete failure and error share one event code, 7; delete
                // success uses 12; both branches attach type_value as the device id.
                switch ( message.getFunction() ) {
                    case FUNCTION_DEVICE_STATUS:
                    case FUNCTION_DEVICE_LINK_STATUS:
                    case FUNCTION_DEVICE_DELETE_FAILED:
                    case FUNCTION_DEVICE_ERROR:
                        BusProvider.getInstance().post(new
                                PushEvent(true, 7)
                                .setDeviceId(
                                message.getType_value()));
                        break;
                    case FUNCTION_DEVICE_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new
                                PushEvent(true, 12)
                                .setDeviceId(
                                        message.getType_value())) ;
                        break;
                }
                break;
            case TYPE_SCENE:
                switch (message.getFunction()) {
                    // Create success and delete success share SceneEvent(21); create, delete and
                    // edit failures and edit success have no case.
                    case FUNCTION_SCENE_STATU_CHANGE:
                        BusProvider.getInstance().post(new SceneEvent(17));
                        break;
                    case FUNCTION_SCENE_CREATE_SUCCESS:
                    case FUNCTION_SCENE_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new SceneEvent(21));
                        break;
                    // A scene run posts a PushEvent built with a single code argument, unlike the
                    // other PushEvent branches.
                    case FUNCTION_SCENE_RUN:
                        BusProvider.getInstance().post(new
                                PushEvent(8002));
                        break;
                }
                break;
            case TYPE_GROUP:
                // Group status, delete failure and delete success map to PushEvent codes 1, 2 and
                // 3, with no id attached.
                switch (message.getFunction()) {
                    case FUNCTION_GROUP_STATUS:
                        BusProvider.getInstance().post(new
                                PushEvent(false, 1));
                        break;
                    case FUNCTION_GROUP_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new
                                PushEvent(false, 3));
                        break;
                    case FUNCTION_GROUP_DELETE_FAIL:
                        BusProvider.getInstance().post(new
                                PushEvent(false, 2));
                        break;
                }
                break;
            case TYPE_GROUP_MODE:
                // Mode status, delete failure and delete success map to codes 4, 5 and 6.
                switch (message.getFunction()) {
                    case FUNCTION_GROUP_MODE_STATUS:
                        BusProvider.getInstance().post(new
                                PushEvent(false, 4));
                        break;
                    case FUNCTION_MODE_DELETE_FAIL:
                        BusProvider.getInstance().post(new
                                PushEvent(false, 5));
                        break;
                    case FUNCTION_MODE_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new
                                PushEvent(false, 6));
                        break;
                }
                break;
            case TYPE_ONE_KEY:
                switch (message.getFunction()) {
                    case FUNCTION_ONE_KEY_STATUS:
                        // type_value becomes the batch-control id.
                        BusProvider.getInstance().post(new
                                PushEvent(true, 9)
                        .setBatchControlId(message.getType_value()));
                        break;
                }
                break;
            case TYPE_BRIDGE:
                switch (message.getFunction()) {
                    case FUNCTION_BRIDGE_SUCCESS:
                        // Here type_value is used as the gateway MAC, not as an id.
                        BusProvider.getInstance().post(new
                                DeviceEvent(404)
                                .setGatewayMac(message.getType_value()));
                        break;
                }
                break;
            case TYPE_SHARE:
                // Only the applet change (62) is handled; share change (60) and screensaver change
                // (61) are ignored.
                switch (message.getFunction()) {
                    case FUNCTION_SHARE_APPLET_CHANGE:
                        BusProvider.getInstance().post(new
                                PushEvent(false, 8)
                        .setShareId(message.getType_value()));
                        break;
                }
                break;
            case TYPE_AREA_MODE:
                // Only delete success is handled; area update (80) and delete failure (82) are
                // ignored.
                switch (message.getFunction()) {
                    case FUNCTION_AREA_DELETE_SUCCESS:
                        BusProvider.getInstance().post(new
                                PushEvent(false, 11));
                        break;
                }
                break;
            case TYPE_SYSTEM:
                switch (message.getFunction()) {
                    // Server switch posts PushEvent(true, 10) with no id.
                    case FUNCTION_SERVER_SWITCH:
                        BusProvider.getInstance().post(new
                                PushEvent(true, 10));
                        break;
                }
                break;
        }
    }
}
