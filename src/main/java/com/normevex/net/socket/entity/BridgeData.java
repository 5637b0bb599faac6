/*
 * Builds an outgoing bridge frame: an 11-byte DefaultBridgeHeader carrying the service and command
 * ids, then the body, then two check bytes the header computes from the body. parse builds the
 * frame and keeps it for getData and getHead.
 */
package com.normevex.net.socket.entity;

import android.util.Log;

import com.normevex.net.socket.header.DefaultBridgeHeader;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;

public class BridgeData implements ISendable {

    private DefaultBridgeHeader head;
    private byte serverId;
    private byte commandId;
    private byte[] cache;
    private byte[] body;

    public BridgeData(byte serverId, byte commandId, byte[] body) {
        this.serverId = serverId;
        this.commandId = commandId;
        this.body = body;
    }

    public DefaultBridgeHeader getHead() {
        return head;
    }

    /**
     * Null until parse has run.
     */
    public byte[] getData() {
        return cache;
    }

    @Override
    public byte[] parse() {
        head = new DefaultBridgeHeader();
        // The length field counts header plus body but not the two check bytes, and is stored as
        // one byte. A 4-byte body gives 15 here and a 17-byte frame.
        head.setLength((byte) (body.length + 11));
        head.setSeq((byte) 1);
        head.setPanId((short) 0xffff);
        head.setAes_mode((byte) 1);
        head.setServiceId(serverId);
        head.setCommandId(commandId);
        head.setShortAddr((short) 0xffff);
        // Sized for header, body and check bytes, so encode must return exactly 11 bytes and body
        // must not be null.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 11 + 2);
        byte[] head_bb = head.encode();
        bb.put(head_bb);
        bb.put(body);
        byte[] validate = head.validate(body);
        bb.put(validate[0]);
        bb.put(validate[1]);
        cache = bb.array();
        Log.d("test", " head:" + 15 + " body:" + body.length + " cache:" + cache.length);
        return cache;
    }

}
