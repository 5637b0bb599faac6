// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client written from the app's calls.
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Heartbeat of one connection. {@link #pulse()} sends the pulse frame at once and then every
 * pulse frequency; each pulse counts as lost until {@link #feed()} is called (when the peer
 * answers). When the next pulse is due and the lost count has reached the allowed number, the
 * connection is dropped instead. A limit of -1 never drops it.
 */
public class PulseManager {

    private final ConnectionManagerImpl manager;
    private final AtomicInteger lost = new AtomicInteger();
    private volatile IPulseSendable sendable;
    private Timer timer;

    PulseManager(ConnectionManagerImpl manager) {
        this.manager = manager;
    }

    public PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    /** Starts (or restarts) the heartbeat with the connection's current options. */
    public synchronized void pulse() {
        dead();
        timer = new Timer("OkSocket pulse", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                beat();
            }
        }, 0, manager.getOption().getPulseFrequency());
    }

    /** The peer answered: no pulse is outstanding any more. */
    public void feed() {
        lost.set(0);
    }

    /** Stops the heartbeat and clears the lost count. */
    public synchronized void dead() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        lost.set(0);
    }

    private void beat() {
        int allowed = manager.getOption().getPulseFeedLoseTimes();
        if (allowed >= 0 && lost.get() >= allowed) {
            dead();
            manager.disconnect(new Exception("Heartbeat not answered " + allowed + " time(s)"));
            return;
        }
        lost.incrementAndGet();
        manager.send(sendable);
    }
}
