// Drives the app's screens under Robolectric as a person would, for the start runner and the tests.
package com.normevex.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Screens are found by class name and views by resource name, the way they appear to a user; the main
 * looper and the app's background work run in short steps while waiting.
 */
public final class Driver {

    private static final String PACKAGE = "com.normevex";
    private static final long WAIT = 20000;

    private Driver() {
    }

    // ------------------------------------------------------------------ screens

    public static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    public static <A extends Activity> ActivityController<A> launch(Class<A> type) {
        ActivityController<A> controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller;
    }

    /** Ends a screen that finished itself, as the system does. */
    public static void leave(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        idle();
    }

    public static Intent next(Activity from) {
        Intent[] intent = new Intent[1];
        waitFor("the screen after " + from.getClass().getSimpleName(),
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    public static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor("the screen " + from.getClass().getSimpleName() + " opens for a result",
                () -> (request[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return request[0];
    }

    // ------------------------------------------------------------------ views

    public static <T extends View> T find(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", PACKAGE);
        T view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + name + " on screen");
        }
        return view;
    }

    public static void click(Activity activity, String name) {
        click(activity.getWindow().getDecorView(), name);
    }

    public static void click(View root, String name) {
        find(root, name).performClick();
        idle();
    }

    /** Prints the screen's class and the texts of its visible text views, and of a dialog over it. */
    public static void show(Activity activity) {
        System.out.println("=== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("  --- dialog " + dialog.getClass().getName());
            texts(dialog.getWindow().getDecorView());
        }
    }

    public static void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
            if (!text.isEmpty()) {
                System.out.println("  " + (text.length() > 100 ? text.substring(0, 100) + "..." : text));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i));
            }
        }
    }

    // ------------------------------------------------------------------ time

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background work run in short steps until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
