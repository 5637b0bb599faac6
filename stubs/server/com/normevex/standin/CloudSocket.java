// Stand-in for the cloud socket server: a TCP server on this machine that speaks the app's framed protocol
// (15-byte header, JSON body), written from SocketManager and its header and entity classes.
package com.normevex.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cloud socket on 127.0.0.1. A client logs in with service 1 command 1; the token is checked by the
 * {@link Backend}. Logged-in sessions get heartbeat replies, pushes, control results, the online client
 * list, and can kick each other's machines off.
 */
public class CloudSocket implements Backend.PushSink {

    private static final int HEADER_LENGTH = 15;
    private static final byte FLAG = 0x1F;
    private static final short VERSION = 6;
    /** Result codes the app knows: the token is no longer valid (forced logout), and no such user. */
    private static final int TOKEN_INVALID = 600200;
    private static final int NO_USER = 100104;

    private final Backend backend;
    private final int requestedPort;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<String> controls = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private short seqnum;

    /**
     * @param backend checks the login tokens; null for the socket test server, which takes any login
     * @param port the port to listen on, 0 for a free one
     */
    public CloudSocket(Backend backend, int port) {
        this.backend = backend;
        this.requestedPort = port;
    }

    public CloudSocket start() throws IOException {
        server = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::accept, "cloud-socket-" + server.getLocalPort());
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Session session : sessions) {
            session.close();
        }
        sessions.clear();
    }

    /** Whether a client of this user is logged in. */
    public boolean online(String userId) {
        for (Session session : sessions) {
            if (session.loggedIn && session.uid.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Closes the connections of the user's logged-in clients, as a network failure would. */
    public void drop(String userId) {
        for (Session session : sessions) {
            if (session.loggedIn && session.uid.equals(userId)) {
                session.close();
            }
        }
    }

    /** The texts of the control commands (service 3 command 1) logged-in clients sent, in order. */
    public List<String> controls() {
        return controls;
    }

    /**
     * Waits until every push sent so far has been acknowledged (service 2 command 2).
     *
     * @return false when some are still unacknowledged after the given time
     */
    public synchronized boolean awaitAcks(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (unacknowledged() > 0) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private int unacknowledged() {
        int count = 0;
        for (Session session : sessions) {
            count += session.pendingAcks;
        }
        return count;
    }

    @Override
    public void push(String userId, int type, int function, String typeValue, int locationType, String locationId,
                     String msgContent) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            o.put("function", function);
            o.put("type_value", typeValue);
            o.put("location_type", locationType);
            o.put("location_id", locationId);
            o.put("msg_content", msgContent);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (Session session : sessions) {
            if (session.loggedIn && session.uid.equals(userId)) {
                sendPush(session, o);
            }
        }
    }

    @Override
    public void controlResult(String userId, String deviceId, int result) {
        JSONObject o = new JSONObject();
        try {
            o.put("result", result);
            o.put("data", new JSONObject().put("deviceId", deviceId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        for (Session session : sessions) {
            if (session.loggedIn && session.uid.equals(userId)) {
                session.send(3, 2, nextSeqnum(), o.toString());
            }
        }
    }

    private void sendPush(Session session, JSONObject push) {
        synchronized (this) {
            session.pendingAcks++;
        }
        session.send(2, 1, nextSeqnum(), push.toString());
    }

    private synchronized short nextSeqnum() {
        return ++seqnum;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Session session = new Session(server.accept());
                sessions.add(session);
                Thread thread = new Thread(session::read, "cloud-session-" + session.socket.getPort());
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Session session, short serviceId, short commandId, short seq, String body)
            throws JSONException {
        switch (serviceId) {
            case 1:
                if (commandId == 1) {
                    login(session, seq, new JSONObject(body));
                } else if (commandId == 3) {
                    session.send(1, 4, seq, "");
                }
                break;
            case 2:
                if (commandId == 2) {
                    synchronized (this) {
                        if (session.pendingAcks > 0) {
                            session.pendingAcks--;
                        }
                        notifyAll();
                    }
                }
                break;
            case 3:
                if (!session.loggedIn) {
                    return;
                }
                if (commandId == 1) {
                    controls.add(body);
                } else if (commandId == 3) {
                    String uid = new JSONObject(body).getString("uid");
                    if (uid.equals(session.uid)) {
                        session.send(3, 4, seq, clientList(uid).toString());
                    }
                } else if (commandId == 5) {
                    kick(session, seq, new JSONObject(body));
                }
                break;
        }
    }

    private void login(Session session, short seq, JSONObject o) throws JSONException {
        JSONObject data = o.optJSONObject("data");
        String uid = data == null ? null : data.optString("uid", null);
        int result;
        if (backend != null && uid == null) {
            result = NO_USER;
        } else if (backend != null && !backend.tokenValid(uid, o.optString("token", null))) {
            result = TOKEN_INVALID;
        } else {
            result = 0;
            session.uid = uid == null ? "" : uid;
            session.machineType = data.optString("machine_type");
            session.machineCode = data.optString("machine_code");
            session.machineName = data.optString("machine_name");
            session.time = String.valueOf(System.currentTimeMillis() / 1000);
            session.loggedIn = true;
        }
        session.send(1, 2, seq, new JSONObject().put("result", result).toString());
    }

    private JSONArray clientList(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        for (Session s : sessions) {
            if (s.loggedIn && s.uid.equals(uid)) {
                list.put(new JSONObject()
                        .put("uid", s.uid)
                        .put("machine_type", s.machineType)
                        .put("machine_code", s.machineCode)
                        .put("machine_name", s.machineName)
                        .put("time", s.time));
            }
        }
        return list;
    }

    /**
     * Type "1" closes every session of the user on that machine, "2" only one of them. Each is told
     * first with the push "kicked out" (type 2, function 20); the kicker then gets the new client list.
     */
    private void kick(Session session, short seq, JSONObject o) throws JSONException {
        String uid = o.getString("uid");
        String machineCode = o.getString("machine_code");
        boolean all = "1".equals(o.getString("type"));
        if (!uid.equals(session.uid)) {
            return;
        }
        JSONObject push = new JSONObject()
                .put("type", 2)
                .put("function", 20)
                .put("type_value", uid);
        for (Session s : sessions) {
            if (s.loggedIn && s.uid.equals(uid) && s.machineCode.equals(machineCode)) {
                s.loggedIn = false;
                sessions.remove(s);
                s.send(2, 1, nextSeqnum(), push.toString());
                s.shutdownOutput();
                if (!all) {
                    break;
                }
            }
        }
        if (session.loggedIn) {
            session.send(3, 4, nextSeqnum(), clientList(uid).toString());
        }
    }

    private class Session {
        final Socket socket;
        final OutputStream out;
        volatile boolean loggedIn;
        String uid;
        String machineType;
        String machineCode;
        String machineName;
        String time;
        int pendingAcks;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[HEADER_LENGTH];
                while (true) {
                    in.readFully(head);
                    ByteBuffer header = ByteBuffer.wrap(head);
                    byte flag = header.get();
                    int length = header.getInt();
                    header.getShort();
                    short serviceId = header.getShort();
                    short commandId = header.getShort();
                    short seq = header.getShort();
                    if (flag != FLAG || length < HEADER_LENGTH) {
                        break;
                    }
                    byte[] body = new byte[length - HEADER_LENGTH];
                    in.readFully(body);
                    handle(this, serviceId, commandId, seq, new String(body, StandardCharsets.UTF_8));
                }
            } catch (IOException | JSONException e) {
                // the client went away or sent a frame that is not the protocol: the session ends
            }
            close();
            synchronized (CloudSocket.this) {
                sessions.remove(this);
                CloudSocket.this.notifyAll();
            }
        }

        synchronized void send(int serviceId, int commandId, short seq, String body) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(HEADER_LENGTH + bytes.length);
            frame.put(FLAG);
            frame.putInt(HEADER_LENGTH + bytes.length);
            frame.putShort(VERSION);
            frame.putShort((short) serviceId);
            frame.putShort((short) commandId);
            frame.putShort(seq);
            frame.putShort((short) 0);
            frame.put(bytes);
            try {
                out.write(frame.array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        synchronized void shutdownOutput() {
            try {
                socket.shutdownOutput();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
