/*
 * Reports socket connection, login, heartbeat, push and client-list states as an int type. A
 * received Message can be passed to the two-argument constructor. The message has no setter, so it
 * is null for events built with the one-argument constructor. The login result, test text and
 * socket list are attached by chained setters.
 */
package com.normevex.ottobus.event;

import com.normevex.net.socket.entity.Message;
import com.normevex.ui.bean.SocketBean;

import java.util.List;

/**
 * Description : socket全局事件
 */
public class SocketEvent {

    public static final int SOCKET_TYPE_CONNECTING = -1;
    public static final int SOCKET_TYPE_CONNECT = 0;
    public static final int SOCKET_TYPE_DISCONNECT = 1;
    public static final int SOCKET_TYPE_LOGIN = 2;
    public static final int SOCKET_TYPE_LOGIN_TIME_OUT = 3;
    public static final int SOCKET_TYPE_LOGIN_ERROR = 4;
    public static final int SOCKET_TYPE_LOGIN_PATCHER_FAIL = 5;
    public static final int SOCKET_TYPE_LOGIN_PATCHER_ERROR = 6;
    public static final int SOCKET_TYPE_PUSH = 7;
    public static final int SOCKET_TYPE_PULES_SEND = 8;
    public static final int SOCKET_TYPE_PULES_FEED = 9;
    public static final int SOCKET_TYPE_CLIENT_LIST = 10;
    public static final int SOCKET_LINK_SHUT = 11;
    public static final int SOCKET_IO_SHUTDOWN = 12;


    /**
     * The initial 1, equal to SOCKET_TYPE_DISCONNECT, never survives, because both constructors
     * overwrite it; getCode returns this field.
     */
    private int socketType = 1;

    private Message data;
    private String test;

    /**
     * Stays false until setLoginResult is called, so a receiver cannot tell an unset result from a
     * failed one.
     */
    private boolean loginResult = false;

    private List<SocketBean> socketList;

    public SocketEvent(int socketType) {
        this.socketType = socketType;
    }

    public SocketEvent(int socketType, Message data) {
        this.socketType = socketType;
        this.data = data;
    }

    public Message getData() {
        return data;
    }

    public String getTest() {
        return test;
    }

    public SocketEvent setTest(String test) {
        this.test = test;
        return this;
    }

    public SocketEvent setLoginResult(boolean loginResult) {
        this.loginResult = loginResult;
        return this;
    }

    public boolean isLoginResult() {
        return loginResult;
    }

    public int getCode() {
        return socketType;
    }

    public SocketEvent setSocketList(List<SocketBean> socketList) {
        this.socketList = socketList;
        return this;
    }

    public List<SocketBean> getSocketList() {
        return socketList;
    }
}
