// Stand-in for a device in smart-config mode: listens on UDP 127.0.0.1:10000, reads the Wi-Fi credentials
// from the packet lengths the app's smartconfigEncoder makes, answers on port 33333 and reports to the backend.
package com.normevex.standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The device with the MAC given by {@link #setMac}. It waits for the guide lengths
 * {@code offset .. offset + 3}, then reads 4-bit chunks from the data lengths
 * {@code offset + 4 + (index << 4) + chunk} (index = chunk number modulo 20) into the payload
 * {@code [ssidLength, passwordLength, ssid, password, checksum]}. With a whole payload and a right
 * checksum it has joined the Wi-Fi: it sends the 7-byte answer (its 6 MAC bytes and status 0) to the
 * sender's port 33333, and the backend pushes "bridge succeeded" (type 10, function 100, the MAC as
 * type value) to the users of the gateway or device with that MAC. Then it stops listening to
 * smart-config until the next {@link #setMac}.
 */
public class SmartConfigResponder {

    public static final int PORT = 10000;
    public static final int REPLY_PORT = 33333;
    /** The parameters the app passes to smartconfigEncoder. */
    private static final int OFFSET = 50;
    private static final int BITS = 4;
    private static final int INDEX_CYCLE = 20;
    private static final int GUIDE_SIZE = 4;

    private final Backend backend;
    private DatagramSocket socket;
    private volatile String mac;
    private volatile boolean joined;
    private volatile String ssid;
    private volatile String password;

    /** Decoder state: guide lengths seen in a row (GUIDE_SIZE = reading data), chunks read, bytes. */
    private int guide;
    private int chunks;
    private int current;
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();

    public SmartConfigResponder(Backend backend) {
        this.backend = backend;
    }

    public SmartConfigResponder start() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        Thread thread = new Thread(this::listen, "smart-config-device");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        socket.close();
    }

    /** Puts the device with this MAC (12 hex digits, separators allowed) into smart-config mode. */
    public synchronized void setMac(String mac) {
        this.mac = mac;
        joined = false;
        ssid = null;
        password = null;
        guide = 0;
    }

    /** The SSID the device joined, or null. */
    public String ssid() {
        return ssid;
    }

    /** The password the device joined with, or null. */
    public String password() {
        return password;
    }

    private void listen() {
        byte[] buffer = new byte[1500];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            if (received(packet.getLength())) {
                answer(packet.getAddress());
            }
        }
    }

    /** Takes one packet length; true when it completed a right payload. */
    private synchronized boolean received(int length) {
        if (mac == null || joined) {
            return false;
        }
        if (length >= OFFSET && length < OFFSET + GUIDE_SIZE) {
            int g = length - OFFSET;
            guide = g == 0 ? 1 : (guide == g ? g + 1 : 0);
            if (guide == GUIDE_SIZE) {
                chunks = 0;
                current = 0;
                payload.reset();
            }
            return false;
        }
        if (guide != GUIDE_SIZE) {
            return false;
        }
        int v = length - OFFSET - GUIDE_SIZE;
        if (v >> BITS != chunks % INDEX_CYCLE) {
            // a packet was lost: wait for the next guide
            guide = 0;
            return false;
        }
        current = (current << BITS) | (v & ((1 << BITS) - 1));
        chunks++;
        if (chunks % (8 / BITS) != 0) {
            return false;
        }
        payload.write(current);
        current = 0;
        byte[] p = payload.toByteArray();
        if (p.length < 2 || p.length < 2 + (p[0] & 0xFF) + (p[1] & 0xFF) + 1) {
            return false;
        }
        guide = 0;
        int sum = 0;
        for (int i = 0; i < p.length - 1; i++) {
            sum += p[i] & 0xFF;
        }
        if ((byte) sum != p[p.length - 1]) {
            return false;
        }
        ssid = new String(p, 2, p[0] & 0xFF, StandardCharsets.UTF_8);
        password = new String(p, 2 + (p[0] & 0xFF), p[1] & 0xFF, StandardCharsets.UTF_8);
        joined = true;
        return true;
    }

    private void answer(InetAddress sender) {
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "");
        byte[] reply = new byte[7];
        for (int i = 0; i < 6; i++) {
            reply[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            socket.send(new DatagramPacket(reply, reply.length, sender, REPLY_PORT));
        } catch (IOException e) {
            return;
        }
        synchronized (backend) {
            for (String kind : new String[]{"gateway", "device"}) {
                for (JsonObject o : backend.all(kind)) {
                    if (mac.equals(Backend.s(o, "mac"))) {
                        backend.pushArea(Backend.s(o, "areaId"), 10, 100, mac);
                    }
                }
            }
        }
        backend.flush();
    }
}
