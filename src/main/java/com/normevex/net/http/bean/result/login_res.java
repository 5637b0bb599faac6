/*
 * Login response whose data holds token and useId; toString prints those two instead of the
 * inherited code and message.
 */
package com.normevex.net.http.bean.result;

public class login_res extends base_res {
    public Data data;

    @Override
    public String toString() {
        // data is null on a failed login.
        if (data == null) {
            return " userId[null] token[null]";
        }
        // The field is useId, printed under the label userId; e.g. useId "u1" and token "t" give "
        // userId[u1] token[t]".
        return " userId[" + data.useId + "]" +
                " token[" + data.token + "]";
    }

    public class Data {
        public String token;
        public String useId;
    }
}
