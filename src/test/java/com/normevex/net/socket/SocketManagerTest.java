/*
 * Runs SocketManager against a loopback ServerSocket that plays the server side of the framed
 * protocol, and checks both the frames the client sends and the SocketEvent codes it posts on the
 * bus. setUp binds the server and points the manager at its port with a LoginTable. Each test
 * starts a peer thread, calls connect, and then pumps the main looper in waitUntil, because the
 * manager delivers its callbacks through a main-looper Handler. The peer queues every frame it
 * reads, and the test thread drains them in order. tearDown unregisters, disconnects and closes
 * the server.
 */
package com.normevex.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.normevex.db.table.LoginTable;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.SocketEvent;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/**
 * The cloud socket (login and heartbeat) through SocketManager and the OkSocket stand-in, against a
 * local TCP peer speaking the app's 15-byte header framing.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    /**
     * Filled by onSocketEvent when idle() runs the main looper on the test thread, so only that
     * thread touches these lists.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<SocketEvent> events = new ArrayList<>();
    /**
     * The peer thread writes to this queue and the test thread takes from it, so take() waits if
     * the peer is behind.
     */
    private final BlockingQueue<ByteBuffer> frames = new LinkedBlockingQueue<>();
    private ServerSocket server;
    private SocketManager manager;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port. A backlog of 1 is enough because one client connects per test.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        LoginTable login = new LoginTable();
        login.userId = "u1";
        login.token = "t1";
        // The Handler is on the main looper, so the manager's events arrive only when waitUntil
        // idles that looper.
        manager = new SocketManager(new Handler(Looper.getMainLooper()));
        manager.setAddress("127.0.0.1", server.getLocalPort(), login);
        // The bus instance is shared, so tearDown has to unregister this test object again.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() throws IOException {
        BusProvider.getInstance().unregister(this);
        manager.disConnect(new Exception("test over"));
        server.close();
    }

    @Subscribe
    public void onSocketEvent(SocketEvent event) {
        codes.add(event.getCode());
        events.add(event);
    }

    @Test
    public void loginIsAcceptedThenHeartbeatIsSentAndFed() throws Exception {
        startPeer(false);
        manager.connect();
        // Waits for code 9. The peer has already queued the frames checked below, in the order it
        // read them.
        waitUntil(() -> codes.contains(9));

        ByteBuffer login = frames.take();
        // Offsets follow frame(): the service id is the short at 7 and the command id the short at
        // 9. Login is service 1, command 1, and the heartbeat is service 1, command 3.
        assertEquals(1, login.getShort(7));
        assertEquals(1, login.getShort(9));
        // The body starts after the 15-byte header and runs for the total length (the int at
        // offset 1) minus 15.
        JSONObject body = new JSONObject(new String(login.array(), 15, login.getInt(1) - 15, StandardCharsets.UTF_8));
        assertEquals("t1", body.getString("token"));
        assertEquals("u1", body.getJSONObject("data").getString("uid"));
        ByteBuffer pulse = frames.take();
        assertEquals(1, pulse.getShort(7));
        assertEquals(3, pulse.getShort(9));

        // The first three codes must be -1, 0 and 2 in that order, and the event that carries 2
        // must be the login result.
        assertEquals(Arrays.asList(-1, 0, 2), codes.subList(0, 3));
        assertTrue(events.get(2).isLoginResult());
        assertTrue(codes.containsAll(Arrays.asList(8, 9)));
        assertTrue(manager.isConnect());
    }

    @Test
    public void peerClosingTheConnectionReportsIoShutdownAndDisconnects() throws Exception {
        startPeer(true);
        manager.connect();
        // The peer returns without answering the heartbeat, so try-with-resources closes its
        // socket. The client then sees the end of the stream and posts 12.
        waitUntil(() -> codes.contains(12));

        // Code 2 shows that the login was answered before the close, and isConnect() being false
        // shows that the manager dropped the connection.
        assertTrue(codes.contains(2));
        assertFalse(manager.isConnect());
    }

    /**
     * The peer answers the login with result 0, reads the first heartbeat and then either answers
     * it or closes the connection.
     */
    private void startPeer(boolean closeAfterHeartbeat) {
        Thread peer = new Thread(() -> {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                ByteBuffer login = readFrame(in);
                // The reply copies the request's sequence number (the short at 11), because the
                // client pairs each reply with its request by that number.
                out.write(frame(1, 2, login.getShort(11), "{\"result\":0}"));
                ByteBuffer pulse = readFrame(in);
                if (closeAfterHeartbeat) {
                    return;
                }
                // Answers the heartbeat with command 4 and an empty body. in.read() then blocks
                // until the client closes, which keeps the socket open for the rest of the test.
                out.write(frame(1, 4, pulse.getShort(11), ""));
                in.read();
            } catch (IOException ignored) {
                // the client went away
            }
        });
        // As a daemon, a peer still blocked in accept or read cannot keep the JVM alive after the
        // tests.
        peer.setDaemon(true);
        peer.start();
    }

    /**
     * Reads the fixed 15-byte header, takes the total length from offset 1, copies the header into
     * an array of that length and fills the rest with the body. For example, a 40-byte body gives
     * a length of 55, so 40 more bytes are read.
     */
    private ByteBuffer readFrame(DataInputStream in) throws IOException {
        byte[] header = new byte[15];
        in.readFully(header);
        int length = ByteBuffer.wrap(header).getInt(1);
        byte[] whole = Arrays.copyOf(header, length);
        in.readFully(whole, 15, length - 15);
        ByteBuffer frame = ByteBuffer.wrap(whole);
        frames.add(frame);
        return frame;
    }

    private static byte[] frame(int serviceId, int commandId, short seq, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(15 + bytes.length);
        // The layout is a flag byte, the int total length, a short 6, then the service, command,
        // sequence and a zero short, followed by the body: 1 + 4 + 2 × 5 = 15 header bytes.
        // ByteBuffer's default big-endian order matches the reads in readFrame.
        buffer.put((byte) 0x1F).putInt(15 + bytes.length).putShort((short) 6)
                .putShort((short) serviceId).putShort((short) commandId).putShort(seq).putShort((short) 0)
                .put(bytes);
        return buffer.array();
    }

    /** Runs the main looper (where the socket callbacks arrive) until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Capped at ten seconds. Each round idles the main looper to deliver pending callbacks,
        // then sleeps briefly so that the socket threads can make progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
