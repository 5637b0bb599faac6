package com.normevex.ui.activity;

import static com.normevex.standin.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.normevex.ui.view.dialog.CommomDialog;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** Steps a user takes between screens, shared by the job tests. */
final class Steps {

    private Steps() {
    }

    /** What the user does on a screen that was opened for a result. */
    interface Step {
        void on(ActivityController<? extends Activity> screen) throws Exception;
    }

    /** The screen the activity started, shown while the activity goes to the background. */
    static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from) throws Exception {
        Intent intent = next(from.get());
        // Robolectric lists every started screen twice (started, and started for a result); both are taken.
        shadowOf(from.get()).getNextStartedActivityForResult();
        from.pause();
        return launch(intent);
    }

    /** The user is back on the screen below once the top one has finished. */
    static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below) {
        leave(top);
        below.resume();
        idle();
    }

    /** Runs the screen opened for a result as the user acts on it, then hands its result back. */
    static void forResult(ActivityController<? extends Activity> from, Step user) throws Exception {
        ShadowActivity.IntentForResult request = nextForResult(from.get());
        shadowOf(from.get()).getNextStartedActivity();
        from.pause();
        ActivityController<? extends Activity> screen = launch(request.intent);
        user.on(screen);
        Activity done = screen.get();
        waitFor(done.getClass().getSimpleName() + " to close", done::isFinishing);
        leave(screen);
        shadowOf(from.get()).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        from.resume();
        idle();
    }

    /** Types the text into the editor dialog the screen opened, and presses OK. */
    static void typeIn(ActivityController<? extends Activity> from, String value) throws Exception {
        forResult(from, dialog -> {
            ((TextView) find(dialog.get(), "single_editor_edt")).setText(value);
            click(dialog.get(), "single_editor_btn_ok");
        });
    }

    /** Presses OK on the confirmation dialog on top. */
    static void confirm() {
        waitFor("a confirmation", () -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog_commom_submit");
    }

    /** Starts the screen the intent names, as the system would. */
    static ActivityController<? extends Activity> open(Intent intent) {
        try {
            return launch(intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the screen the caller opened for a result, lets the user act on it, and hands its
     * result back once it has closed.
     */
    static void answer(Activity caller, int requestCode, Consumer<Activity> user) {
        ShadowActivity.IntentForResult request = nextForResult(caller);
        assertEquals(requestCode, request.requestCode);
        ActivityController<? extends Activity> screen = open(request.intent);
        user.accept(screen.get());
        waitFor("the screen to close", () -> screen.get().isFinishing());
        ShadowActivity result = shadowOf(screen.get());
        leave(screen);
        shadowOf(caller).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        idle();
    }

    /** The text the view shows. */
    static String text(Activity activity, String id) {
        return ((TextView) find(activity, id)).getText().toString();
    }
}
