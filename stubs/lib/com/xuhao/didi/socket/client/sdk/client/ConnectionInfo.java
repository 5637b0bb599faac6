// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.socket.client.sdk.client;

/**
 * Host and port of a connection.
 */
public class ConnectionInfo {

    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
