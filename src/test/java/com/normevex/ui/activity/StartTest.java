/*
 * Drives the first-run flow under Robolectric. Setup marks the welcome as pending, launches the
 * splash and follows its next intent to WelcomeActivity. It then captures the for-result intent
 * that screen starts and launches it as the consent screen while welcome stays paused. Every
 * controller goes through open, so teardown can close them in reverse order and reset the welcome
 * flag.
 */
package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.launch;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.nextForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.normevex.AppTest;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.X2Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * J01: the first launch, from the splash through the welcome pages and the consent dialog (request
 * 917) to home.
 */
public class StartTest extends AppTest {

    /**
     * Controllers in launch order; closeScreens walks it backward so later screens close before
     * the ones beneath them.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private ActivityController<? extends Activity> welcome;
    private ActivityController<? extends Activity> consent;
    /**
     * Kept so the accept test can return the consent result against the same intent the welcome
     * screen started.
     */
    private ShadowActivity.IntentForResult request;

    /** The splash of a first launch opens the welcome pages, which ask for consent at once. */
    @Before
    public void firstLaunch() throws Exception {
        SettingManager.getManager().setWelcome(null, true);
        ActivityController<SplashActivity> splash = open(launch(SplashActivity.class));
        welcome = open(launch(next(splash.get())));
        assertEquals(WelcomeActivity.class, welcome.get().getClass());
        request = nextForResult(welcome.get());
        assertEquals(917, request.requestCode);
        // Clears the queue so later checks on welcome see only intents started after setup.
        shadowOf(welcome.get()).clearNextStartedActivities();
        // Welcome is paused while the consent screen is on top, and the accept test resumes it
        // after returning the result.
        welcome.pause();
        consent = open(launch(request.intent));
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        idle();
        // Restores the pending-welcome flag, since the accept test clears it.
        SettingManager.getManager().setWelcome(null, true);
    }

    @Test
    public void acceptingAndEnteringOpensHomeAndSkipsTheWelcomeNextTime() throws Exception {
        assertNull(X2Application.getApp().UUID);
        click(consent.get(), "dialog_condition_btn_OK");
        ShadowActivity result = shadowOf(consent.get());
        // The result is carried by hand from the consent screen's shadow to welcome, matched by
        // the original request intent.
        shadowOf(welcome.get()).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        welcome.resume();
        idle();
        assertNotNull(X2Application.getApp().UUID);
        // turning the phone rebuilds the welcome pages
        welcome.recreate();
        // The recreated instance gets an empty queue, so the next intent checked below is the one
        // that enter starts.
        shadowOf(welcome.get()).clearNextStartedActivities();

        ViewPager pager = find(welcome.get(), "viewPager");
        // Moves to the last page, at index count minus one (2 for a three-page adapter), before
        // clicking enter.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        click(welcome.get(), "wel_enter");
        assertEquals(HomeActivity.class.getName(), next(welcome.get()).getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
        assertFalse(SettingManager.getManager().isWelcome());

        // A second splash launch reads the cleared welcome flag, so its next intent goes straight
        // to home.
        ActivityController<SplashActivity> again = open(launch(SplashActivity.class));
        assertEquals(HomeActivity.class.getName(), next(again.get()).getComponent().getClassName());
    }

    @Test
    public void decliningClosesTheApp() {
        click(consent.get(), "dialog_condition_btn_CANCEL");
        assertTrue(consent.get().isFinishing());
        assertTrue(welcome.get().isFinishing());
        assertTrue(SettingManager.getManager().isWelcome());
    }

    /**
     * Registers a controller for teardown and returns it with its exact type kept for callers.
     */
    private <A extends Activity> ActivityController<A> open(ActivityController<A> screen) {
        screens.add(screen);
        return screen;
    }
}
