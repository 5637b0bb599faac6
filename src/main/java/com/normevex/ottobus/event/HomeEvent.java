/*
 * Wraps one int position set by the constructor; the class has no code field, only the
 * SERVER_ERROR constant.
 */
package com.normevex.ottobus.event;

public class HomeEvent {


    public static final int SERVER_ERROR = 9800;

    int position = 0;

    public HomeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
