package com.normevex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The password hash that password login (LoginManager.login_User_Pass) and the password change
 * send: the MD5 hex digest of the password.
 */
public class MD5UtilTest {

    @Test
    public void hashIsTheLowerCaseMd5HexDigest() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.get_XiuXiang_Md5("123456"));
        // The digest of empty input, so an empty password is hashed and not refused.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.get_XiuXiang_Md5(""));
    }
}
