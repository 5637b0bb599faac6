package com.normevex.util;

import java.util.regex.Pattern;

/**
 * Input checks for accounts and passwords.
 */
public class ValidateFormatUtil {

    /**
     * A mobile number as typed, without country code: 7 to 15 digits (the app serves +86, +82
     * and +81 numbers, so no one country's format is assumed).
     */
    private static final Pattern MOBILE = Pattern.compile("^\\d{7,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * 6 to 16 characters with at least one letter and one digit.
     */
    private static final Pattern STRONG_PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d).{6,16}$");

    public static boolean isMobile(String str) {
        return MOBILE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return EMAIL.matcher(str).matches();
    }

    public static boolean isMobileOrEmail(String str) {
        // A digits-only string never matches EMAIL, so putting the mobile check first only saves a
        // second match.
        return isMobile(str) || isEmail(str);
    }

    /**
     * "abc123" passes; "abcdef", "123456" and anything over 16 characters fail.
     */
    public static boolean isStrongPassword(String str) {
        return STRONG_PASSWORD.matcher(str).matches();
    }
}
