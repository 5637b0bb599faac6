/*
 * Presets a BridgeHeader with flag 0x7F, depth 0 and a sequence number from SequenceNumberMaker
 * cut to its low byte.
 */
package com.normevex.net.socket.header;

import com.normevex.util.Logger;

/**
 * 默认的头各式
 *
 */
public class DefaultBridgeHeader extends BridgeHeader {

    private Logger logger = Logger.getLogger(DefaultBridgeHeader.class);

    public DefaultBridgeHeader() {
        setFlag((byte) 0x7F);
        setSeq((byte) SequenceNumberMaker.getInstance().make());
        setDepth((byte) 0x00);
    }
}
