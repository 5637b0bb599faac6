// Stand-in for the TSnackbar library (com.trycatch.mysnackbar): a snackbar shown at the top of the screen, written from the app's calls.
package com.trycatch.mysnackbar;

import android.graphics.Color;

/**
 * Preset looks of a snackbar: its background colour.
 */
public enum Prompt {
    SUCCESS(Color.rgb(76, 175, 80)),
    ERROR(Color.rgb(244, 67, 54)),
    WARNING(Color.rgb(255, 152, 0));

    final int backgroundColor;

    Prompt(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
