// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.socket.client.impl.client;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

/**
 * A TCP client connection. {@link #connect()} opens the socket on a background thread, then a
 * reader thread splits the input into frames with the options' reader protocol and a writer thread
 * writes queued frames. Events go to the registered receivers on the main thread; a receiver
 * unregistered before an event is delivered does not get it. The connection is not reopened by
 * itself once lost.
 */
public class ConnectionManagerImpl implements IConnectionManager {

    private final ConnectionInfo info;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final PulseManager pulseManager = new PulseManager(this);
    private volatile OkSocketOptions options = new OkSocketOptions.Builder().build();

    /** The socket of the current attempt or connection; null when there is none. */
    private Socket socket;
    private Thread writer;
    private LinkedBlockingQueue<ISendable> queue;
    private volatile boolean connected;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public void option(OkSocketOptions options) {
        this.options = options;
    }

    @Override
    public void registerReceiver(SocketActionAdapter receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    @Override
    public void unRegisterReceiver(SocketActionAdapter receiver) {
        receivers.remove(receiver);
    }

    @Override
    public synchronized void connect() {
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        socket = s;
        queue = new LinkedBlockingQueue<>();
        start("OkSocket connect", () -> open(s));
    }

    @Override
    public boolean isConnect() {
        return connected;
    }

    @Override
    public void disconnect(Exception e) {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s != null) {
            close(s, e);
        }
    }

    @Override
    public synchronized void send(ISendable sendable) {
        if (connected) {
            queue.offer(sendable);
        }
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    private void open(Socket s) {
        try {
            // The timeout is the fixed 3000 ms constant; the library reads it from the options,
            // through its connect-timeout setting in seconds, which this stub's options do not
            // offer.
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()), OkSocketOptions.CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            synchronized (this) {
                if (socket != s) {
                    return;
                }
                socket = null;
            }
            dispatch(r -> r.onSocketConnectionFailed(info, SocketActionAdapter.ACTION_CONNECTION_FAILED, e));
            return;
        }
        synchronized (this) {
            if (socket != s) {
                closeQuietly(s);
                return;
            }
            connected = true;
            final LinkedBlockingQueue<ISendable> q = queue;
            start("OkSocket reader", () -> read(s));
            writer = start("OkSocket writer", () -> write(s, q));
        }
        dispatch(r -> r.onSocketConnectionSuccess(info, SocketActionAdapter.ACTION_CONNECTION_SUCCESS));
    }

    private void read(Socket s) {
        dispatch(r -> r.onSocketIOThreadStart(SocketActionAdapter.ACTION_READ_THREAD_START));
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                IReaderProtocol protocol = options.getReaderProtocol();
                byte[] head = new byte[protocol.getHeaderLength()];
                in.readFully(head);
                int bodyLength = protocol.getBodyLength(head, options.getReadByteOrder());
                if (bodyLength < 0) {
                    throw new IOException("Frame header gives a negative body length: " + bodyLength);
                }
                // Any non-negative length is allocated as read; the library also refuses a body
                // larger than its maximum read size option, which this stub lacks.
                byte[] body = new byte[bodyLength];
                in.readFully(body);
                OriginalData data = new OriginalData(head, body);
                dispatch(r -> r.onSocketReadResponse(info, SocketActionAdapter.ACTION_READ_COMPLETE, data));
            }
        } catch (Exception e) {
            close(s, e);
        }
    }

    private void write(Socket s, LinkedBlockingQueue<ISendable> q) {
        dispatch(r -> r.onSocketIOThreadStart(SocketActionAdapter.ACTION_WRITE_THREAD_START));
        try {
            OutputStream out = s.getOutputStream();
            while (true) {
                ISendable sendable = q.take();
                out.write(sendable.parse());
                out.flush();
                if (sendable instanceof IPulseSendable) {
                    dispatch(r -> r.onPulseSend(info, (IPulseSendable) sendable));
                } else {
                    dispatch(r -> r.onSocketWriteResponse(info, SocketActionAdapter.ACTION_WRITE_COMPLETE, sendable));
                }
            }
        } catch (InterruptedException e) {
            // closed by close()
        } catch (Exception e) {
            close(s, e);
        }
    }

    /** Ends the connection on socket s once; later calls for the same socket do nothing. */
    private void close(Socket s, Exception e) {
        boolean wasConnected;
        synchronized (this) {
            if (socket != s) {
                return;
            }
            socket = null;
            wasConnected = connected;
            connected = false;
            if (writer != null) {
                writer.interrupt();
                writer = null;
            }
        }
        pulseManager.dead();
        closeQuietly(s);
        if (wasConnected) {
            dispatch(r -> r.onSocketIOThreadShutdown(SocketActionAdapter.ACTION_READ_THREAD_SHUTDOWN, e));
            dispatch(r -> r.onSocketIOThreadShutdown(SocketActionAdapter.ACTION_WRITE_THREAD_SHUTDOWN, e));
            dispatch(r -> r.onSocketDisconnection(info, SocketActionAdapter.ACTION_DISCONNECTION, e));
        }
    }

    private void dispatch(Consumer<SocketActionAdapter> event) {
        mainHandler.post(() -> {
            for (SocketActionAdapter receiver : receivers) {
                event.accept(receiver);
            }
        });
    }

    private static Thread start(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
