// Start runner (not a test): starts the stand-ins, seeds a demo user and runs the app from its launcher
// as a person would, printing every screen it reaches.
package com.normevex.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Run with {@code mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * Splash, the welcome pages with the consent dialog, home, then the password login of the demo user
 * and home again with the user's area. Screens are found by class name and views by resource name,
 * the way they appear to the runner.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String PACKAGE = "com.normevex";
    private static final String PHONE = "13800000000";
    private static final String PASSWORD = "demo1234";
    private static final String AREA = "Demo home";
    private static final long WAIT = 20000;

    private StandIns standIns;
    private String userId;

    @Before
    public void startStandIns() throws Exception {
        standIns = new StandIns().start();
        userId = standIns.backend.addUser(PHONE, null, PASSWORD);
        String areaId = standIns.backend.addArea(userId, AREA);
        standIns.backend.addGateway(areaId, "Demo gateway", "AA", "001", "AABBCCDDEEFF");
        System.out.println("Stand-ins up, backend " + standIns.backend.baseUrl() + ", demo user " + PHONE + " / " + PASSWORD);
    }

    @After
    public void stopStandIns() throws Exception {
        standIns.stop();
    }

    @Test
    public void run() throws Exception {
        ActivityController<? extends Activity> splash = launch(new Intent().setClassName(
                RuntimeEnvironment.getApplication(), PACKAGE + ".ui.activity.SplashActivity"));
        show(splash.get());

        ActivityController<? extends Activity> welcome = launch(next(splash.get()));
        leave(splash);
        show(welcome.get());

        // the consent dialog the welcome screen opens for request 917: accept it
        ShadowActivity.IntentForResult request = nextForResult(welcome.get());
        welcome.pause();
        ActivityController<? extends Activity> condition = launch(request.intent);
        show(condition.get());
        click(condition.get(), "dialog_condition_btn_OK");
        idle();
        ShadowActivity shadowCondition = shadowOf(condition.get());
        leave(condition);
        shadowOf(welcome.get()).receiveResult(request.intent, shadowCondition.getResultCode(), shadowCondition.getResultIntent());
        welcome.resume();
        idle();

        // swipe to the last page, where the enter button shows, and press it
        ViewPager pager = find(welcome.get(), "viewPager");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        show(welcome.get());
        click(welcome.get(), "wel_enter");
        ActivityController<? extends Activity> home = launch(next(welcome.get()));
        leave(welcome);
        show(home.get());

        // tapping the area title asks a guest to log in
        click(home.get(), "frag_home_title");
        ActivityController<? extends Activity> login = launch(next(home.get()));
        home.pause().stop();
        show(login.get());
        click(login.get(), "login_to_pass");
        idle();
        ViewGroup passForm = find(login.get(), "login_include_pass");
        ((TextView) find(passForm, "login_user")).setText(PHONE);
        ((TextView) find(passForm, "login_pass")).setText(PASSWORD);
        show(login.get());
        click(passForm, "login_submit");
        Activity loginActivity = login.get();
        waitFor("the login screen to close", loginActivity::isFinishing);
        leave(login);

        home.restart().resume();
        waitFor("the cloud socket login", () -> standIns.cloud.online(userId));
        TextView title = find(home.get(), "frag_home_title");
        waitFor("the area on the home screen", () -> AREA.equals(title.getText().toString()));
        show(home.get());
    }

    // ------------------------------------------------------------------ screens

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Ends a screen that finished itself, as the system does. */
    private static void leave(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        idle();
    }

    private static Intent next(Activity from) {
        Intent[] intent = new Intent[1];
        waitFor("the screen after " + from.getClass().getSimpleName(),
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor("the screen " + from.getClass().getSimpleName() + " opens for a result",
                () -> (request[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return request[0];
    }

    // ------------------------------------------------------------------ views

    private static <T extends View> T find(Activity activity, String name) {
        return find(activity.getWindow().getDecorView(), name);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", PACKAGE);
        T view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + name + " on screen");
        }
        return view;
    }

    private static void click(Activity activity, String name) {
        click(activity.getWindow().getDecorView(), name);
    }

    private static void click(View root, String name) {
        find(root, name).performClick();
        idle();
    }

    /** Prints the screen's class and the texts of its visible text views, and of a dialog over it. */
    private static void show(Activity activity) {
        System.out.println("=== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("  --- dialog " + dialog.getClass().getName());
            texts(dialog.getWindow().getDecorView());
        }
    }

    private static void texts(View view) {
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background work run in short steps until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) {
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
