package com.normevex;

import static com.normevex.standin.Driver.launch;
import static com.normevex.standin.Driver.waitFor;

import android.app.Activity;

import com.normevex.manager.AreaManager;
import com.normevex.manager.LoginManager;
import com.normevex.standin.Backend;
import com.normevex.standin.Driver;
import com.normevex.standin.StandIns;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.base.X2Application;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the job tests: the stand-ins for every host the app talks to (one set per test class), and
 * a user logged in the way the app logs in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandIns standIns;
    protected static Backend backend;
    /**
     * Counts users over the whole class run, so every newUser gets a fresh phone on the shared
     * backend.
     */
    private static int users;

    protected String phone;
    protected String password = "pass1234";
    protected String userId;
    protected String areaId;

    @BeforeClass
    public static void startStandIns() throws IOException {
        // One set of servers serves all tests of the class; data from earlier tests stays on the
        // backend.
        standIns = new StandIns().start();
        backend = standIns.backend;
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.stop();
    }

    /**
     * Closes the screens a test left open and lets the requests still in flight answer, so that they
     * land in this test's state and not in the next one's; then logs out.
     */
    @After
    public void logOut() {
        // Copied so the app's list can change while the screens are destroyed.
        List<Activity> open = new ArrayList<>(X2Application.getApp().activitys);
        // Newest screen first, so screens close in the reverse of their opening order.
        Collections.reverse(open);
        for (Activity activity : open) {
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
        }
        // A fixed second: the wait ends by time alone, not when any particular request finishes.
        long end = System.currentTimeMillis() + 1000;
        waitFor("the requests in flight", () -> System.currentTimeMillis() > end);
        // getManager is null when the test never ran app().
        if (LoginManager.getManager() != null && LoginManager.getManager().isLogin()) {
            LoginManager.getManager().clearLogin();
        }
        Driver.idle();
    }

    /** The application's own setup, as the first screen after the splash runs it. */
    protected static X2Application app() {
        X2Application app = (X2Application) RuntimeEnvironment.getApplication();
        // A null or empty UUID means initBeforeStart has not run yet, so repeat calls skip it.
        if (app.UUID == null || app.UUID.isEmpty()) {
            app.initBeforeStart();
        }
        return app;
    }

    /** Seeds a new user owning one area; the user is not logged in yet. */
    protected String newUser() {
        // The first user gets "13900000001"; past 9999 users the number grows to 12 digits.
        phone = String.format("1390000%04d", ++users);
        userId = backend.addUser(phone, null, password);
        areaId = backend.addArea(userId, "Home " + users);
        return userId;
    }

    /**
     * Seeds a new user and logs in with the password, then opens home, which connects the cloud socket
     * and loads the user and the areas.
     */
    protected ActivityController<HomeActivity> logIn() {
        newUser();
        app();
        LoginManager.getManager().login_User_Pass(phone, password);
        waitFor("the login", () -> LoginManager.getManager().isLogin());
        ActivityController<HomeActivity> home = launch(HomeActivity.class);
        waitFor("the cloud socket login", () -> standIns.cloud.online(userId));
        waitFor("the user and the areas", () -> LoginManager.getManager().readUserInfo() != null
                && !AreaManager.getManager().readAreaList().isEmpty());
        return home;
    }
}
