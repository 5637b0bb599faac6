package com.normevex.manager.brage.utils;

/**
 * Hex text of binary data.
 */
public class Str_Hex {

    /**
     * Two upper-case hex digits per byte, no separators; {0x1A, 0x00} gives "1A00".
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits: (byte) 0xF0 >> 4 is -1, and masked it is 0x0F.
            // forDigit gives lower case, hence toUpperCase.
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0F, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0x0F, 16)));
        }
        return sb.toString();
    }
}
