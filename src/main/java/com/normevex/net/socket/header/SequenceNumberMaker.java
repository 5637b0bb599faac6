package com.normevex.net.socket.header;

/**
 * Sequence numbers for the socket frame header's 2-byte seqnum: each call gives the next value,
 * running through all 65536 values of the field (0, 1, ... 0x7FFF, then 0x8000 ... 0xFFFF, which
 * read as negative shorts) and wrapping back to 0.
 */
public class SequenceNumberMaker {

    private static final SequenceNumberMaker INSTANCE = new SequenceNumberMaker();

    private short seq = 0;

    public static SequenceNumberMaker getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two frames never get the same number; the short wraps from 0x7FFF to 0x8000
     * by itself.
     */
    public synchronized short make() {
        return seq++;
    }
}
