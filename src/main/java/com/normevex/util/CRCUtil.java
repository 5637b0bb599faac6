package com.normevex.util;

/**
 * Checksum of the Wi-Fi bridge frames.
 */
public class CRCUtil {

    /**
     * CRC-16/MODBUS (reflected polynomial 0xA001, i.e. 0x8005; initial value 0xFFFF; no final
     * XOR) over the first len bytes, returned low byte first as Modbus sends it. The check value of
     * "123456789" is 0x4B37, i.e. {0x37, 0x4B}.
     */
    public static byte[] getCRC16AllBytes(byte[] bytes, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            // The mask keeps negative bytes from setting bits above the low eight.
            crc ^= bytes[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x0001) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)};
    }
}
