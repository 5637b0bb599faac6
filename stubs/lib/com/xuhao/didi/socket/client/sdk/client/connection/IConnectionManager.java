// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

/**
 * One TCP connection: connect, send frames, receive them through registered receivers.
 */
public interface IConnectionManager {

    OkSocketOptions getOption();

    /** Replaces the options; they take effect at the next connect. */
    void option(OkSocketOptions options);

    void registerReceiver(SocketActionAdapter receiver);

    void unRegisterReceiver(SocketActionAdapter receiver);

    /** Opens the connection on a background thread; the outcome arrives through the receivers. */
    void connect();

    boolean isConnect();

    void disconnect(Exception e);

    /** Queues a frame for the writer thread; ignored while not connected. */
    void send(ISendable sendable);

    PulseManager getPulseManager();
}
