package com.normevex.util;

/**
 * Masks personal data for display.
 */
public class HideDataUtil {

    /**
     * Keeps the first three and last four characters and masks the rest with '*', e.g.
     * "13812345678" gives "138****5678". Numbers of seven characters or fewer are returned as
     * they are.
     */
    public static String hidePhoneNo(String phone) {
        // With seven characters or fewer, nothing is left to mask between the three kept at the
        // start and the four kept at the end.
        if (phone == null || phone.length() <= 7) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }
}
