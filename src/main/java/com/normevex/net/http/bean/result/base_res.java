/*
 * Parent of the response beans: code and message live here, and subclasses add a data field.
 */
package com.normevex.net.http.bean.result;

import java.io.Serializable;

/**
 * <p>
 * 服务器接口返回数据父类
 */
public class base_res implements Serializable {
    public int code;
    public String message;

    @Override
    public String toString() {
        // Both fields get a leading space and brackets, e.g. code 0 and message "ok" give "
        // code[0] message[ok]"; a null message prints as null.
        return " code[" + code + "]" +
                " message[" + message + "]";
    }
}
