/*
 * Signals the state of the network-configuration connection as one int code. When the code is
 * BRIDGE_RESULT, the isBridge flag carries whether the configuration succeeded. The flag stays
 * false unless setBridgeResult is called.
 */
package com.normevex.ottobus.event;

public class WiFiBridgeEvent {

    public static final int NONE = -1;
    /**
     * 连接服务
     */
    public static final int CONNECT_ING = 0;
    /**
     * 服务连接上了，但是中断了
     */
    public static final int IO_SHUTDOWN = 1;
    /**
     * 服务连接上了
     */
    public static final int CONNECT_SUCCESS = 2;
    /**
     * 网络不可用
     */
    public static final int DISCONNECT = 3;
    /**
     * 请求配网的结果
     */
    public static final int BRIDGE_RESULT = 4;
    /**
     * 配网中
     */
    public static final int BRIDGE_ING = 5;

    /**
     * 发起配网，花费超时
     */
    public static final int BRIDGE_OUTTIME = 6;
    private int mType;

    public WiFiBridgeEvent(int type) {
        this.mType = type;
    }

    public int getCode() {
        return mType;
    }

    /**
     * 配网结果
     */
    private boolean isBridge;

    public WiFiBridgeEvent setBridgeResult(boolean bridgeResult) {
        isBridge = bridgeResult;
        return this;
    }

    public boolean isBridge() {
        return isBridge;
    }
}
