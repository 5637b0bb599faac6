// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

import java.nio.ByteOrder;

/**
 * Settings of one connection, built with {@link Builder}. The reader protocol has no default and
 * must be set before connecting.
 */
public class OkSocketOptions {

    /** Time allowed to open the TCP connection, in milliseconds. */
    public static final int CONNECT_TIMEOUT_MS = 3000;

    /**
     * No default in this stub; OkSocket itself falls back to its DefaultNormalReaderProtocol.
     */
    private IReaderProtocol readerProtocol;
    private long pulseFrequency = 5000;
    private int pulseFeedLoseTimes = 5;
    /**
     * OkSocket's own default policy reconnects by itself.
     */
    private NoneReconnect reconnectionManager = new NoneReconnect();
    private ByteOrder readByteOrder = ByteOrder.BIG_ENDIAN;

    private OkSocketOptions() {
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    /** Milliseconds between two heartbeats. */
    public long getPulseFrequency() {
        return pulseFrequency;
    }

    /** Unfed heartbeats allowed before the connection is dropped; -1 means no limit. */
    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public ByteOrder getReadByteOrder() {
        return readByteOrder;
    }

    public static class Builder {

        private final OkSocketOptions options = new OkSocketOptions();

        public Builder() {
        }

        public Builder(OkSocketOptions base) {
            options.readerProtocol = base.readerProtocol;
            options.pulseFrequency = base.pulseFrequency;
            options.pulseFeedLoseTimes = base.pulseFeedLoseTimes;
            options.reconnectionManager = base.reconnectionManager;
            options.readByteOrder = base.readByteOrder;
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public Builder setPulseFrequency(long pulseFrequency) {
            options.pulseFrequency = pulseFrequency;
            return this;
        }

        public Builder setPulseFeedLoseTimes(int pulseFeedLoseTimes) {
            options.pulseFeedLoseTimes = pulseFeedLoseTimes;
            return this;
        }

        public Builder setReconnectionManager(NoneReconnect reconnectionManager) {
            options.reconnectionManager = reconnectionManager;
            return this;
        }

        public OkSocketOptions build() {
            return new Builder(options).options;
        }
    }
}
