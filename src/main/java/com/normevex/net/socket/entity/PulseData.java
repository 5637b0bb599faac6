/*
 * Heartbeat frame for the OkSocket pulse: a DefaultHeader with service 1 and command 3, followed
 * by the UTF-8 bytes of str. parse rebuilds the header on each call, and getHeader returns null
 * until parse has run.
 */
package com.normevex.net.socket.entity;

import com.normevex.net.socket.header.DefaultHeader;
import com.normevex.net.socket.header.Header;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class PulseData implements IPulseSendable {

    private Header header;
    private String str = "";

    public Header getHeader() {
        return header;
    }

    @Override
    public byte[] parse() {
        header = new DefaultHeader();
        byte[] str_bb = str.getBytes(Charset.forName("utf-8"));
        // str is always empty, so the length field is 15 and the frame is 15 bytes.
        header.setLength(str_bb.length + 15);
        header.setServiceId((short) 1);
        header.setCommandId((short) 3);
        ByteBuffer bb = ByteBuffer.allocate(str_bb.length + 15);
        bb.put(header.encode());
        bb.put(str_bb);
        return bb.array();
    }
}
