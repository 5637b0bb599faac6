/*
 * Empty base type; PushMessage extends it and adds its fields.
 */
package com.normevex.net.socket.entity;

public class Message {

    public Message() {
    }
}
