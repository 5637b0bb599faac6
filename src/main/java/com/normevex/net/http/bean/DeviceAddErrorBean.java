/*
 * Serializable holder for an error reply's message, code, redirect flag and string data.
 */
package com.normevex.net.http.bean;

import java.io.Serializable;

public class DeviceAddErrorBean implements Serializable {

    public String message;
    public int code;
    public boolean redirect;
    public String data;
}
