package com.normevex.ui.activity;

import static com.normevex.standin.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.normevex.net.http.RequestManager;
import com.normevex.ui.view.dialog.CommomDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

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
        // Pausing before launching keeps the system's order: the caller leaves the foreground
        // before the new screen comes up.
        from.pause();
        return launch(intent);
    }

    /** The user is back on the screen below once the top one has finished. */
    static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below) {
        // The top screen is closed before the one below resumes; idle then runs what the resume
        // posted.
        leave(top);
        below.resume();
        idle();
    }

    /** Runs the screen opened for a result as the user acts on it, then hands its result back. */
    static void forResult(ActivityController<? extends Activity> from, Step user) throws Exception {
        ShadowActivity.IntentForResult request = nextForResult(from.get());
        // Drops the plain listing of the same start, so a later next(from) sees only what the
        // caller starts after this.
        shadowOf(from.get()).getNextStartedActivity();
        from.pause();
        ActivityController<? extends Activity> screen = launch(request.intent);
        user.on(screen);
        Activity done = screen.get();
        // The result is read only once the screen has called finish; until then its code and
        // intent may not be set.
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
        // Both checks are needed: the latest dialog may be of another kind, or one already
        // dismissed.
        waitFor("a confirmation", () -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog_commom_submit");
    }

    /**
     * Waits until the app's requests have been answered and the main thread has taken the answers,
     * so that a list loaded on opening a screen cannot replace one asked for after it.
     */
    static void answered() {
        try {
            // Reads the private static field named "client"; if the field is renamed, every caller
            // fails with an AssertionError.
            Field client = RequestManager.class.getDeclaredField("client");
            client.setAccessible(true);
            Dispatcher requests = ((OkHttpClient) client.get(null)).dispatcher();
            // Zero queued and zero running calls means OkHttp has nothing pending; the idle below
            // then runs the callbacks it posted to the main thread.
            waitFor("the requests answered", () -> requests.queuedCallsCount() + requests.runningCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Starts the screen the intent names, as the system would. */
    static ActivityController<? extends Activity> open(Intent intent) {
        // Turns the checked ClassNotFoundException into an AssertionError, so this can be called
        // inside lambdas.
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
        // Unlike forResult, this neither pauses nor resumes the caller and leaves the plain
        // listing of the start in place; it checks the request code.
        ShadowActivity.IntentForResult request = nextForResult(caller);
        assertEquals(requestCode, request.requestCode);
        ActivityController<? extends Activity> screen = open(request.intent);
        user.accept(screen.get());
        waitFor("the screen to close", () -> screen.get().isFinishing());
        // The shadow is taken before the screen is closed.
        ShadowActivity result = shadowOf(screen.get());
        leave(screen);
        shadowOf(caller).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        idle();
    }

    /** The text the view shows. */
    static String text(Activity activity, String id) {
        return ((TextView) find(activity, id)).getText().toString();
    }

    /** A picture file: a QR code of the text. */
    static File picture(String code) throws Exception {
        // A 400 by 400 matrix, where true marks a dark module: 0x000000 is written as black and
        // 0xFFFFFF as white.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Written under the app's cache directory so the app under test can open it; nothing here
        // deletes it.
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The row at that position, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        // Rows get view holders only after layout; without measure and layout the lookup gives
        // null. A position below the 1080 by 1920 screen also gives null, and then itemView
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the list that shows the text, or null. */
    static View row(ViewGroup list, String text) {
        // Only direct children are returned, although the text may sit deep inside one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the view or one inside it is a text view showing the text. */
    static boolean shows(View view, String text) {
        // Visibility is not checked here, unlike withText, which needs the view to be shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first text view on screen, inside the view, that shows the text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
