// Stand-in for a gateway's Wi-Fi-bridge hotspot: a TCP server on 127.0.0.1:5677 that takes the Wi-Fi
// credentials in the app's 0x7F frame (written from WiFiBridgeManager, BridgeData and BridgeHeader).
package com.normevex.standin;

import com.normevex.util.CRCUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Frame: flag 0x7F, length (header + body, 1 byte), seq, panId (2), aes mode, service, command,
 * short address (2), depth; then the body and a CRC16 over everything after the flag. Service 0x01
 * command 28 carries the SSID and the password, 32 zero-padded bytes each; the answer body is
 * {@code [0x01, 0x1C, result]} with result 0 when the frame was right and 1 otherwise.
 */
public class BridgeDevice {

    public static final int PORT = 5677;
    private static final int HEADER_LENGTH = 11;
    private static final byte FLAG = 0x7F;
    private static final byte SERVICE = 0x01;
    private static final byte COMMAND = 0x1C;

    private ServerSocket server;
    private volatile String ssid;
    private volatile String password;

    public BridgeDevice start() throws IOException {
        server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::accept, "bridge-device");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    /** The SSID of the last accepted frame, or null. */
    public String ssid() {
        return ssid;
    }

    /** The password of the last accepted frame, or null. */
    public String password() {
        return password;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket), "bridge-device-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[HEADER_LENGTH];
            while (true) {
                in.readFully(head);
                int length = head[1] & 0xFF;
                if (head[0] != FLAG || length < HEADER_LENGTH) {
                    return;
                }
                byte[] body = new byte[length - HEADER_LENGTH];
                in.readFully(body);
                byte[] crc = new byte[2];
                in.readFully(crc);
                byte service = head[6];
                byte command = head[7];
                if (service == SERVICE && command == COMMAND) {
                    boolean right = Arrays.equals(crc, crc(head, body)) && body.length == 64;
                    if (right) {
                        ssid = text(body, 0);
                        password = text(body, 32);
                    }
                    out.write(frame(new byte[]{SERVICE, COMMAND, (byte) (right ? 0 : 1)}));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** The CRC16 of the app's CRCUtil over the header without its flag, then the body. */
    private static byte[] crc(byte[] head, byte[] body) {
        byte[] data = new byte[HEADER_LENGTH - 1 + body.length];
        System.arraycopy(head, 1, data, 0, HEADER_LENGTH - 1);
        System.arraycopy(body, 0, data, HEADER_LENGTH - 1, body.length);
        return CRCUtil.getCRC16AllBytes(data, data.length);
    }

    private static byte[] frame(byte[] body) {
        ByteBuffer head = ByteBuffer.allocate(HEADER_LENGTH);
        head.put(FLAG);
        head.put((byte) (HEADER_LENGTH + body.length));
        head.put((byte) 1);
        head.putShort((short) 0xFFFF);
        head.put((byte) 1);
        head.put(SERVICE);
        head.put(COMMAND);
        head.putShort((short) 0xFFFF);
        head.put((byte) 0);
        byte[] crc = crc(head.array(), body);
        return ByteBuffer.allocate(HEADER_LENGTH + body.length + 2).put(head.array()).put(body).put(crc).array();
    }

    /** 32 bytes from the offset, one char a byte, up to the first zero. */
    private static String text(byte[] body, int offset) {
        int end = offset;
        while (end < offset + 32 && body[end] != 0) {
            end++;
        }
        return new String(body, offset, end - offset, StandardCharsets.ISO_8859_1);
    }
}
