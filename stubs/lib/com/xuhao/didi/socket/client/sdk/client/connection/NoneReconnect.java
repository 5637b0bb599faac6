// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.socket.client.sdk.client.connection;

/**
 * Reconnection policy "none": a lost connection stays down until the caller connects again. It is
 * the only policy this stand-in has, so the connection manager never reconnects by itself.
 */
public class NoneReconnect {
}
