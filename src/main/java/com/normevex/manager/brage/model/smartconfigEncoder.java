package com.normevex.manager.brage.model;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes a Wi-Fi SSID and password as a sequence of UDP packet lengths ("packet-length" smart
 * config): a device that cannot join the network yet can still see the lengths of the broadcast
 * packets and read the data from them.
 * <p>
 * The sequence, as returned by {@link #getEncodedData()}:
 * <ol>
 * <li>Guide: the four lengths {@code offset, offset + 1, offset + 2, offset + 3}, repeated
 * {@code guideRepeat} times. They mark the start of the data.</li>
 * <li>Data: the payload {@code [ssidLength, passwordLength, ssid..., password..., checksum]}
 * (SSID and password as UTF-8 bytes; checksum = sum of all preceding payload bytes, modulo 256).
 * Each payload byte is cut into {@code 8 / bitsPerPacket} chunks of {@code bitsPerPacket} bits,
 * high bits first. Chunk number k (counting from 0 over the whole payload) is sent as a packet of
 * length {@code offset + 4 + ((k % indexCycle) << bitsPerPacket) + chunk}, so each length carries
 * the chunk and its position index modulo {@code indexCycle}.</li>
 * </ol>
 * A receiver waits for the guide, then reads data lengths L: {@code v = L - offset - 4},
 * index {@code v >> bitsPerPacket} (must equal k modulo indexCycle, otherwise a packet was lost and
 * it waits for the next guide), chunk {@code v & ((1 << bitsPerPacket) - 1)}. After the first two
 * bytes it knows the payload length, and the checksum confirms it.
 * <p>
 * With the app's parameters (20, 50, 4, 20) the lengths run from 50 to 373, well inside one
 * 1500-byte packet.
 */
public class smartconfigEncoder {

    private static final int GUIDE_SIZE = 4;

    private final int[] encodedData;

    /**
     * @param guideRepeat   how many times the four guide lengths are sent
     * @param offset        smallest length used; the guide starts there and data lengths follow it
     * @param bitsPerPacket payload bits carried by one data packet (a divisor of 8)
     * @param indexCycle    data packets carry their position modulo this value
     */
    public smartconfigEncoder(int guideRepeat, int offset, int bitsPerPacket, int indexCycle, String ssid, String password) {
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        // Two length bytes, the text bytes and one checksum byte: SSID "ab" with password "c"
        // gives 2 + 2 + 1 + 1 = 6 bytes.
        byte[] payload = new byte[2 + ssidBytes.length + passwordBytes.length + 1];
        payload[0] = (byte) ssidBytes.length;
        payload[1] = (byte) passwordBytes.length;
        System.arraycopy(ssidBytes, 0, payload, 2, ssidBytes.length);
        System.arraycopy(passwordBytes, 0, payload, 2 + ssidBytes.length, passwordBytes.length);
        int checksum = 0;
        for (int i = 0; i < payload.length - 1; i++) {
            // The mask gives 0 to 255 because Java bytes are signed. For [2, 1, 'a', 'b', 'c'] the
            // sum is 297, stored as 41.
            checksum += payload[i] & 0xFF;
        }
        payload[payload.length - 1] = (byte) checksum;

        List<Integer> lengths = new ArrayList<>();
        for (int r = 0; r < guideRepeat; r++) {
            for (int g = 0; g < GUIDE_SIZE; g++) {
                // With offset 50 each repeat adds 50, 51, 52, 53.
                lengths.add(offset + g);
            }
        }
        int mask = (1 << bitsPerPacket) - 1;
        int k = 0;
        for (byte b : payload) {
            // The high chunk goes first: with 4 bits the shift is 4, then 0.
            for (int shift = 8 - bitsPerPacket; shift >= 0; shift -= bitsPerPacket) {
                int chunk = ((b & 0xFF) >> shift) & mask;
                // Byte 0xA7 with offset 50 and 4 bits: k = 0 gives 54 + 0 + 10 = 64, and k = 1
                // gives 54 + 16 + 7 = 77.
                lengths.add(offset + GUIDE_SIZE + ((k % indexCycle) << bitsPerPacket) + chunk);
                k++;
            }
        }
        encodedData = new int[lengths.size()];
        for (int i = 0; i < encodedData.length; i++) {
            encodedData[i] = lengths.get(i);
        }
    }

    /**
     * The packet lengths to send, in order.
     */
    public int[] getEncodedData() {
        // The array itself is returned, so writing into it changes what later callers send.
        return encodedData;
    }
}
