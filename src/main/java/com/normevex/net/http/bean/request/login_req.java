/*
 * Login request body with clientType preset to "1"; the constructor sets login type, account,
 * password and client id in that parameter order.
 */
package com.normevex.net.http.bean.request;

public class login_req {
    public String clientType = "1";
    public int loginType;
    public String clientId;
    public String account;
    public String password;

    public login_req(int loginType, String account, String password, String clientId ) {
        this.loginType = loginType;
        this.account = account;
        this.password = password;
        this.clientId = clientId;
    }

    /**
     * Describes the request for logs; the password is masked.
     */
    @Override
    public String toString() {
        // Prints each field as name[value], in declaration order, with the account shown verbatim.
        return (" clientType[" +clientType+ "] loginType[" + loginType + "] clientId[" + clientId + "] account["+account +"] password[***]");
    }
}
