/*
 * Response whose data is left untyped as Object for the caller to cast.
 */
package com.normevex.net.http.bean.result;

public class data_object_res extends base_res {
    public Object data;
}
