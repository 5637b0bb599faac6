/*
 * Response whose data is a single String, with nothing else added.
 */
package com.normevex.net.http.bean.result;

public class data_string_res extends base_res {
    public String data;
}
