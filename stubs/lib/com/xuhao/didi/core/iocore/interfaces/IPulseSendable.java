// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.core.iocore.interfaces;

/**
 * The heartbeat frame sent by the PulseManager; reported through onPulseSend instead of
 * onSocketWriteResponse.
 */
public interface IPulseSendable extends ISendable {
}
