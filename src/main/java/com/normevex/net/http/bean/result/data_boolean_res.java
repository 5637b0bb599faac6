/*
 * Response whose data is a primitive boolean, so it reads false if never set.
 */
package com.normevex.net.http.bean.result;

public class data_boolean_res extends base_res {
    public boolean data;
}
