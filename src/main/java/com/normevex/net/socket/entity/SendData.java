/*
 * Builds an outgoing text frame: a 15-byte DefaultHeader carrying the length and ids, followed by
 * the string's bytes. parse builds the frame and keeps it for getData and getHead, which return
 * null until then.
 */
package com.normevex.net.socket.entity;

import android.util.Log;

import com.normevex.net.socket.header.DefaultHeader;
import com.normevex.net.socket.header.Header;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class SendData implements ISendable {

    private Header head;
    private int serverId;
    private int commandId;
    private byte[] cache;
    private String str = "";

    public SendData(int serverId, int commandId, String str) {
        this.serverId = serverId;
        this.commandId = commandId;
        // A null string is kept as the empty string, which gives a 15-byte frame.
        if (str != null) {
            this.str = str;
        }
    }


    public Header getHead() {
        return head;
    }

    public byte[] getData() {
        return cache;
    }

    @Override
    public byte[] parse() {
        head = new DefaultHeader();
        // Uses the platform default charset, unlike PulseData's UTF-8. The length counts bytes,
        // not characters, so "abc" gives 18.
        byte[] str_bb = str.getBytes(Charset.defaultCharset());
        head.setLength(str_bb.length + 15);
        // The int ids are narrowed to short, so values above 32767 wrap.
        head.setServiceId((short) serverId);
        head.setCommandId((short) commandId);
        ByteBuffer bb = ByteBuffer.allocate(str_bb.length + 15);
        byte[] head_bb = head.encode();
        bb.put(head_bb);
        bb.put(str_bb);
        cache = bb.array();
        Log.d("sendData", "\n" +
                "head：" + head + "\n" +
                "body：" + str + "\n" +
                "headLength:" + 15 + "\n" +
                "bodyLength:" + str_bb.length + "\n" +
                "totalLength:" + cache.length);
        return cache;
    }
}
