/*
 * Packs and unpacks an 11-byte bridge header: callers set the fields, encode() writes them in a
 * fixed order, decode() reads that order back into this object, and validate() passes the header
 * without its flag byte, followed by a payload, to CRCUtil.getCRC16AllBytes. ByteBuffer's default
 * big-endian order applies to panId and shortAddr. encode() and decode() must keep the same field
 * order for bytes to round-trip.
 */
package com.normevex.net.socket.header;

import com.normevex.util.CRCUtil;
import com.normevex.util.Logger;

import java.nio.ByteBuffer;

/**
 * 透传消息头编码
 */
public class BridgeHeader {

    private Logger logger = Logger.getLogger(BridgeHeader.class);
    private byte flag = 0;
    /**
     * A signed byte, so the decode log and toString show values above 127 as negative.
     */
    private byte length = 0x00;
    private byte seq = 0x00;
    private short panId = 0x00;    //  网络ID
    private byte aes_mode = 0x00;    //  加密方式
    private byte serviceId = 0x00;
    private byte commandId = 0x00;
    private short shortAddr = 0x00;
    private byte depth = 0x00;

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public byte getLength() {
        return length;
    }

    public void setLength(byte length) {
        this.length = length;
    }

    public byte getSeq() {
        return seq;
    }

    public void setSeq(byte seq) {
        this.seq = seq;
    }

    public short getPanId() {
        return panId;
    }

    public void setPanId(short panId) {
        this.panId = panId;
    }

    public byte getAes_mode() {
        return aes_mode;
    }

    public void setAes_mode(byte aes_mode) {
        this.aes_mode = aes_mode;
    }

    public byte getServiceId() {
        return serviceId;
    }

    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public short getShortAddr() {
        return shortAddr;
    }

    public void setShortAddr(short shortAddr) {
        this.shortAddr = shortAddr;
    }

    public byte getDepth() {
        return depth;
    }

    public void setDepth(byte depth) {
        this.depth = depth;
    }

    /**
     * 将Header转换成字节数组
     *
     * @return 字节数组
     */
    public byte[] encode() {
        // 11 = seven single bytes plus the two shorts panId and shortAddr; adding a field needs a
        // larger size, or put() overflows the buffer.
        ByteBuffer buffer = ByteBuffer.allocate(11);
        buffer.put(this.flag);
        buffer.put(this.length);
        buffer.put(this.seq);
        // Big-endian: a panId of 0x1234 goes out as 0x12 then 0x34.
        buffer.putShort(this.panId);
        buffer.put(this.aes_mode);
        buffer.put(this.serviceId);
        buffer.put(this.commandId);
        buffer.putShort(this.shortAddr);
        buffer.put(this.depth);

        return buffer.array();
    }

    /**
     * Checksums the current field values, so set them before calling; a null srcBis throws at
     * srcBis.length.
     */
    public byte[] validate(byte[] srcBis) {
        // 10 = the 11 header bytes minus the flag; a 4-byte payload gives a 14-byte buffer, filled
        // exactly.
        ByteBuffer buffer = ByteBuffer.allocate(srcBis.length + 10);
        buffer.put(this.length);
        buffer.put(this.seq);
        buffer.putShort(this.panId);
        buffer.put(this.aes_mode);
        buffer.put(this.serviceId);
        buffer.put(this.commandId);
        buffer.putShort(this.shortAddr);
        buffer.put(this.depth);
        buffer.put(srcBis);

        byte[] crcBytes = buffer.array();
        return CRCUtil.getCRC16AllBytes(crcBytes, crcBytes.length);
    }

    /**
     * 字节数组转换成消息头
     *
     * @return 消息头
     */
    public BridgeHeader decode(byte[] headerBytes) {
        // A null array throws here, outside the try block.
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        if (buffer == null)
            return this;

        // Input under 11 bytes throws BufferUnderflowException part way: fields read before it
        // keep their new values, later ones keep their old ones, and only the message is logged;
        // bytes past the eleventh are ignored.
        try {
            this.flag = buffer.get();
            this.length = buffer.get();
            this.seq = buffer.get();
            this.panId = buffer.getShort();
            this.aes_mode = buffer.get();
            this.serviceId = buffer.get();
            this.commandId = buffer.get();
            this.shortAddr = buffer.getShort();
            this.depth = buffer.get();

            logger.d("decode header, flag:%d,length:%d, seq:%d, panId:%d, aes_mode:%d,  serviceId:%d, commandId:%d, shortAddr:%d,depth:%d",
                    this.flag, this.length, this.seq, this.panId, this.aes_mode, this.serviceId, this.commandId, this.shortAddr, this.depth);
        } catch (Exception e) {
            logger.e(e.getMessage());
        }

        // Returns this either way, so a failed read shows only in the log.
        return this;
    }

    @Override
    public String toString() {
        return "Header [flag=" + this.flag
                + ",length=" + this.length
                + ", seq=" + this.seq
                + ", panId=" + this.panId
                + ", aes_mode=" + this.aes_mode
                + ",  serviceId=" + this.serviceId
                + ", commandId=" + this.commandId
                + ", shortAddr=" + this.shortAddr
                + ", depth=" + this.depth
                + "]";
    }


}
