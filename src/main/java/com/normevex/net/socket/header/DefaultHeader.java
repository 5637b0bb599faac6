/*
 * Presets a Header with version 6, flag 0x1F, zero service, command and reserved fields, and the
 * next sequence number from SequenceNumberMaker's shared instance; length stays 0.
 */
package com.normevex.net.socket.header;

import com.normevex.util.Logger;

/**
 * 默认的头各式
 *
 */
public class DefaultHeader extends Header {

    private Logger logger = Logger.getLogger(DefaultHeader.class);

    public DefaultHeader() {
        setVersion((short) 0x0006);
        setFlag((byte) 0x1F);
        setServiceId((short) 0x0000);
        setCommandId((short) 0x0000);
        setSeqnum(SequenceNumberMaker.getInstance().make());
        setReserved((short) 0x00);
    }
}
