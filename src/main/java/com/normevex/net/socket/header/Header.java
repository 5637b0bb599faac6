/*
 * Packs and unpacks a 15-byte request header: the setters fill the fields, encode() writes flag,
 * length, version, serviceId, commandId, seqnum and reserved in that order, and decode() reads the
 * same order back into this object. Values use ByteBuffer's default big-endian order. The setters
 * for seqnum, serviceId and commandId return this so they can be chained; the other setters return
 * nothing.
 */
package com.normevex.net.socket.header;

import com.normevex.util.Logger;

import java.nio.ByteBuffer;

/**
 * 数据请求消息头编码
 */
public class Header {

    private Logger logger = Logger.getLogger(Header.class);
    private byte flag = 0;
    /**
     * Four bytes on the wire; every other numeric field takes two bytes, except flag, which takes
     * one.
     */
    private int length = 0;
    private short version = 0;
    private short serviceId = 0;
    private short commandId = 0;
    private short seqnum = 0;
    private short reserved = 0;

    /**
     * 获取flag
     *
     * @return flag
     */
    public byte getFlag() {
        return this.flag;
    }

    /**
     * 设置flag
     *
     * @param flag flag
     */
    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public short getSeqnum() {
        return this.seqnum;
    }

    public Header setSeqnum(short seqnum) {
        this.seqnum = seqnum;

        return this;
    }

    /**
     * 将Header转换成字节数组
     *
     * @return 字节数组
     */
    public byte[] encode() {
        // 15 = 1-byte flag + 4-byte length + five 2-byte shorts; a length of 300 is written as 00
        // 00 01 2C.
        ByteBuffer buffer = ByteBuffer.allocate(15);
        buffer.put(this.flag);
        buffer.putInt(this.length);
        buffer.putShort(this.version);
        buffer.putShort(this.serviceId);
        buffer.putShort(this.commandId);
        buffer.putShort(this.seqnum);
        buffer.putShort(this.reserved);

        return buffer.array();
    }

    /**
     * 字节数组转换成消息头
     *
     * @return 消息头
     */
    public Header decode(byte[] headerBytes) {
        // A null array throws here, outside the try block.
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
        if (buffer == null)
            return this;

        // Input shorter than 15 bytes throws BufferUnderflowException part way: fields read before
        // it keep their new values, later ones keep their old ones, and only the message is
        // logged. Bytes past the fifteenth are ignored.
        try {
            this.flag = buffer.get();
            this.length = buffer.getInt();
            this.version = buffer.getShort();
            this.serviceId = buffer.getShort();
            this.commandId = buffer.getShort();
            this.seqnum = buffer.getShort();
            this.reserved = buffer.getShort();

            logger.d("decode header, flag:%d,length:%d, version:%d,  serviceId:%d, commandId:%d, seq:%d, reserved:%d",
                    this.flag, this.length, this.version, this.serviceId, this.commandId, this.seqnum, this.reserved);
        } catch (Exception e) {
            logger.e(e.getMessage());
        }

        // Returns this whether or not the read completed, so a failure shows only in the log.
        return this;
    }

    @Override
    public String toString() {
        return "Header [flag=" + this.flag
                + ",length=" + this.length
                + ", version=" + this.version
                + ",  serviceId=" + this.serviceId
                + ", commandId=" + this.commandId
                + ", seq=" + this.seqnum
                + ", reserved=" + this.reserved
                + "]";
    }

    public short getCommandId() {
        return commandId;
    }

    public Header setCommandId(short commandId) {
        this.commandId = commandId;

        return this;
    }

    public short getServiceId() {
        return serviceId;
    }

    public Header setServiceId(short serviceId) {
        this.serviceId = serviceId;

        return this;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

}
