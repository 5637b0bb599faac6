package com.normevex.net.socket.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Wi-Fi bridge frame as WifiBridgeActivity sends it (service 0x01, command 28, SSID and
 * password in 32 zero-padded bytes each): its last two bytes are the CRC-16/MODBUS of every byte
 * after the flag, low byte first.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeDataTest {

    @Test
    public void frameEndsWithCrc16ModbusOfHeaderWithoutFlagAndBody() {
        byte[] body = new byte[64];
        // The bytes after "home" stay zero, as the 32-byte fields are zero-padded; the password
        // starts at offset 32.
        System.arraycopy("home".getBytes(), 0, body, 0, 4);
        System.arraycopy("12345678".getBytes(), 0, body, 32, 8);

        byte[] frame = new BridgeData((byte) 0x01, (byte) 28, body).parse();

        // 77 = 11 bytes before the body (flag included) + 64 body bytes + 2 CRC bytes.
        assertEquals(77, frame.length);
        assertEquals(0x7F, frame[0]);
        // CRC-16/MODBUS over frame[1..74], worked out independently: 0x9290.
        assertEquals((byte) 0x90, frame[75]);
        assertEquals((byte) 0x92, frame[76]);
    }
}
