// Start runner (not a test): starts the stand-ins, seeds a demo user and runs the app from its launcher
// as a person would, printing every screen it reaches.
package com.normevex.standin;

import static com.normevex.standin.Driver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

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
}
