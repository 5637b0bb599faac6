package com.normevex.util;

import android.graphics.Color;

import java.util.Locale;

/**
 * Conversions between color ints, "#RRGGBB" strings and RGB arrays.
 */
public class ColorUtil {

    /**
     * "#RRGGBB" without alpha, upper case; the form sent to lights as their color.
     */
    public static String int2Hex(int color) {
        // Masking to the low 24 bits drops the alpha. Without it an opaque color (alpha FF) would
        // print as eight hex digits instead of six.
        return String.format(Locale.ENGLISH, "#%06X", color & 0xFFFFFF);
    }

    /**
     * "#AARRGGBB", keeping the alpha of a resource color.
     */
    public static String int2Hex2(int color) {
        return String.format(Locale.ENGLISH, "#%08X", color);
    }

    /**
     * {red, green, blue} of a color int, each 0–255.
     */
    public static int[] int2Rgb(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /**
     * {red, green, blue} of a color string such as "#ff8800".
     */
    public static int[] hex2Rgb(String hex) {
        return int2Rgb(Color.parseColor(hex));
    }

    /**
     * Whether light text reads better on this color: its perceived brightness
     * (0.299 R + 0.587 G + 0.114 B) is below half.
     */
    public static boolean isDark(int color) {
        // The weights sum to 1, so brightness runs 0–255. Pure red gives 76.2, which counts as
        // dark.
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return brightness < 128;
    }
}
