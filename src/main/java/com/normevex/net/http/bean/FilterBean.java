/*
 * Pairs a parameter name with a value, both set by the constructor.
 */
package com.normevex.net.http.bean;

public class FilterBean {
    public String param;
    public String value;

    public FilterBean(String param, String value) {
        this.param = param;
        this.value = value;
    }
}
