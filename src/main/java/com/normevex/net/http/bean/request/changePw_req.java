/*
 * Request body holding a phone and a pwd string, both set at construction.
 */
package com.normevex.net.http.bean.request;

public class changePw_req {

    public String phone;
    public String pwd;

    public changePw_req(String phone, String pwd) {
        this.phone = phone;
        this.pwd = pwd;
    }
}
