/*
 * Response whose data is a single String, the same shape as data_string_res.
 */
package com.normevex.net.http.bean.result;

public class host_res extends base_res {
    public String data;
}
