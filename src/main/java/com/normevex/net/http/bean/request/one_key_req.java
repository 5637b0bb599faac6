/*
 * Plain field holder with no constructor; callers assign each field directly.
 */
package com.normevex.net.http.bean.request;

public class one_key_req {

    public String functionValue;
    public String funcitonType;
    public String batchControlCategoryId;
    public String tatgetId;
    public String userId;
    public int tatgetType;

}
