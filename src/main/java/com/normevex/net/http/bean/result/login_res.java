package com.normevex.net.http.bean.result;

/**
 * Login reply carrying the session token and user id.
 */
public class login_res extends base_res {
    public Data data;

    @Override
    public String toString() {
        // Throws NullPointerException when data is null, such as on a failed login.
        return " userId[" + data.useId + "]" +
                " token[" + data.token + "]";
    }

    public class Data {
        public String token;
        public String useId;
    }
}
