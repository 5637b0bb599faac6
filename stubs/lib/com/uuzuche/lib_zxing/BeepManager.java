// Stand-in for the android-zxingLibrary (com.uuzuche.lib_zxing): written from the app's calls; codes are made and read with zxing core.
package com.uuzuche.lib_zxing;

import android.content.Context;

/**
 * The library's scan-success beeper. The app only creates one and never asks for a beep, so this
 * stand-in has nothing more.
 */
public class BeepManager {

    public BeepManager(Context context) {
    }
}
