package com.normevex.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

/**
 * Small helpers around system services: running services, foreground state, keyboard, dialer.
 */
public class CommonUtil {

    /**
     * Whether a service of this app with the given class name is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a shortened list. The match
        // is on the class name alone, so pass the fully qualified name.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this app's process is the one the user sees.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package counts; app processes under other names are
            // not looked at.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The device's Android id, which names this install to the push broker.
     */
    public static String getClientId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Closes the soft keyboard if the activity's focused view has it open.
     */
    public static void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shrinks the text size of a laid-out TextView until its text fits the width on one line.
     */
    public static void autoFixTextView(TextView textView) {
        // Width is 0 before layout, so the check below leaves the size alone until the view has
        // been measured.
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        float textWidth = textView.getPaint().measureText(textView.getText().toString());
        if (available <= 0 || textWidth <= available) {
            return;
        }
        // Scales the size by the ratio of room to text width. With 200 px of room for 250 px of
        // text at 40 px, the new size is 32 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * available / textWidth);
    }

    public static int dip2px(Context context, float dpValue) {
        return PxUtil.dip2px(context, dpValue);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // NEW_TASK lets a context that is not an activity, such as a service or the application,
        // start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
