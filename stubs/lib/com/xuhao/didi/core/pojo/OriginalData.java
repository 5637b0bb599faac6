// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.core.pojo;

/**
 * One frame as read from the socket: the header bytes and the body bytes the reader protocol sized.
 */
public class OriginalData {

    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
