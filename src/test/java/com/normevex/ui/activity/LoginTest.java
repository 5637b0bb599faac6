/*
 * Robolectric tests that drive the login screen through the Driver helpers and check the result
 * against the backend fixture and the user fields that come from AppTest. Each test starts from a
 * fresh user and a launched LoginActivity. Every screen the test opens is recorded through open()
 * and closed after the test, and the chosen country is reset. submitPassword and requestCode fill
 * the two login forms. dialogText gathers the visible text of the latest dialog so assertions can
 * search it.
 */
package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.launch;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.nextForResult;
import static com.normevex.standin.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.UserSaving;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.RequestManager;
import com.raizlabs.android.dbflow.sql.language.Delete;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J02–J06 on the login screen: password and code login, the country code, the hidden server picker
 * and the forgotten password, with the errors the screen handles.
 */
public class LoginTest extends AppTest {

    /**
     * Every controller passed through open(). closeScreens closes them last-opened first, so a
     * screen is closed before the one that launched it.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private ActivityController<LoginActivity> login;

    /** The login screen of an install that has saved no account yet, in its first mode (code). */
    @Before
    public void openLogin() {
        app();
        Delete.table(UserSaving.class);
        newUser();
        // Going through open() registers the login controller, so it is closed after each test
        // like any screen opened later.
        login = open(launch(LoginActivity.class));
    }

    @After
    public void closeScreens() {
        // Walks backwards so screens close in the reverse of their opening order.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        idle();
        // Puts the country back to index 0, so the country picked in
        // theChosenCountryCodeIsKeptAndShown does not carry into the next test.
        SettingManager.getManager().setCountry(0);
    }

    @Test
    public void passwordLogsIn() {
        submitPassword(phone, password);
        // The login screen finishing is the sign of success; waitFor keeps checking until it
        // happens.
        waitFor("the login screen to close", login.get()::isFinishing);
        assertEquals(userId, LoginManager.getManager().readLoginInfo().userId);
        // The token the app stored must be one the backend accepts for this user, not just any
        // non-null value.
        assertTrue(backend.tokenValid(userId, LoginManager.getManager().readLoginInfo().token));
    }

    @Test
    public void wrongPasswordShowsTheFailureAndStays() {
        submitPassword(phone, "wrong999");
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast begins with the code 100100 and a colon; the dialog below must also
        // carry the screen's own failure text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("100100:"));
        assertTrue(dialogText().contains(login.get().getString(R.string.login_fail)));
        assertFalse(login.get().isFinishing());
        assertFalse(LoginManager.getManager().isLogin());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        submitPassword(phone, "");
        idle();
        // With an empty password no dialog appears at all, unlike the wrong-password case, where a
        // dialog holds the failure.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.get().isFinishing());
        assertFalse(LoginManager.getManager().isLogin());
    }

    @Test
    public void codeLogsInOnItsSixthDigit() {
        ViewGroup quick = requestCode();
        ((TextView) find(quick, "login_pass")).setText(backend.lastCode(phone));
        // Nothing is clicked: setting the six-digit code as the text must start the login by
        // itself.
        waitFor("the login screen to close", login.get()::isFinishing);
        assertEquals(userId, LoginManager.getManager().readLoginInfo().userId);
    }

    @Test
    public void aBadOrExpiredCodeIsRefused() {
        ViewGroup quick = requestCode();
        String code = backend.lastCode(phone);
        ((TextView) find(quick, "login_pass")).setText(code.equals("000000") ? "111111" : "000000");
        waitFor("the bad code refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("600101:"));

        // A lifetime of 0 makes the stored code already expired, so the right code is now refused
        // with 600102 rather than accepted.
        backend.setCodeLifetime(0);
        try {
            ((TextView) find(quick, "login_pass")).setText(code);
            // The toast still shows the earlier 600101 refusal, so this waits for the prefix to
            // change instead of for any toast.
            waitFor("the expired code refused", () -> ShadowToast.getTextOfLatestToast().startsWith("600102:"));
        } finally {
            // Restores a lifetime of 5 × 60 × 1000 = 300000 ms even when the wait fails, so later
            // tests get working codes.
            backend.setCodeLifetime(5 * 60 * 1000L);
        }
        assertFalse(login.get().isFinishing());
        assertFalse(LoginManager.getManager().isLogin());
    }

    @Test
    public void theChosenCountryCodeIsKeptAndShown() throws Exception {
        click(login.get(), "toolbar_right");
        ActivityController<? extends Activity> countries = open(launch(next(login.get())));
        assertEquals(SelectCountryActivity.class, countries.get().getClass());
        RecyclerView list = find(countries.get(), "country_recycleview");
        // Taps the second country. The assertions below expect its code to be +82 and its name to
        // appear on the toolbar.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(countries.get(), "toolbar_back");
        assertTrue(countries.get().isFinishing());

        // Pausing and resuming the login screen mimics returning from the picker; the toolbar is
        // read only after that cycle.
        login.pause().resume();
        assertEquals("+82", SettingManager.getManager().getCountry().getCode());
        assertEquals(SettingManager.getManager().getCountrys().get(1).getName(),
                ((TextView) find(login.get(), "toolbar_right")).getText().toString());
    }

    @Test
    public void threeTapsOnTheLogoPickTheServer() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each tap counts; after the third, the screen must have started an activity for a
            // result.
            click(login.get(), "login_logo");
        }
        ShadowActivity.IntentForResult request = nextForResult(login.get());
        // 111 is the request code under which the login screen asks for the server choice.
        assertEquals(111, request.requestCode);
        ActivityController<? extends Activity> sheet = open(launch(request.intent));
        ((ViewGroup) find(sheet.get(), "bottom_fill")).getChildAt(1).performClick();
        ShadowActivity result = shadowOf(sheet.get());
        try {
            // The sheet's result code and intent are read from its shadow and handed to the login
            // screen by hand, since the two controllers are driven separately.
            shadowOf(login.get()).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
            assertEquals(1, SettingManager.getManager().isLastServer());
            assertEquals("https://test.server.example:12010/", BaseConstance.BaseUrl);
        } finally {
            // Resets the server choice, the base URL and the request manager, so later tests reach
            // the backend fixture again.
            SettingManager.getManager().setLastServer(0);
            BaseConstance.BaseUrl = backend.baseUrl();
            RequestManager.get().refrushBaseUrl();
        }
    }

    @Test
    public void aForgottenPasswordIsResetWithACode() throws Exception {
        click(login.get(), "login_to_pass");
        click(login.get(), "login_to_forget");
        ActivityController<? extends Activity> forget = open(launch(next(login.get())));
        // The login screen stays paused while the reset screen is in front and is resumed before
        // logging in with the new password.
        login.pause();
        Activity screen = forget.get();
        ((TextView) find(screen, "forget_phone")).setText(phone);
        click(screen, "forget_get_code");
        // The phone field being disabled marks the code countdown as running.
        waitFor("the countdown", () -> !find(screen, "forget_phone").isEnabled());
        ((TextView) find(screen, "forget_code")).setText(backend.lastCode(phone));
        click(screen, "forget_submit");
        // The first submit checks the code; only then do the new-password fields appear.
        waitFor("the new password fields", () -> find(screen, "forget_li_setpass").getVisibility() == View.VISIBLE);
        ((TextView) find(screen, "forget_new1")).setText("newpass");
        ((TextView) find(screen, "forget_new2")).setText("newpass");
        click(screen, "forget_submit");
        // "newpass" has no digit, so the screen refuses it at once with a toast, and no wait is
        // needed.
        assertEquals("The new password needs 6 to 16 characters with at least one letter and one digit", ShadowToast.getTextOfLatestToast());
        ((TextView) find(screen, "forget_new1")).setText("newpass99");
        ((TextView) find(screen, "forget_new2")).setText("newpass99");
        click(screen, "forget_submit");
        waitFor("the reset screen to close", screen::isFinishing);

        login.resume();
        submitPassword(phone, "newpass99");
        waitFor("the login screen to close", login.get()::isFinishing);
        assertEquals(userId, LoginManager.getManager().readLoginInfo().userId);
    }

    /** Fills the password form (switching to it when needed) and presses log in. */
    private void submitPassword(String account, String secret) {
        ViewGroup form = find(login.get(), "login_include_pass");
        // The screen opens in code mode, so the password form is switched to only when it is still
        // hidden.
        if (form.getVisibility() != View.VISIBLE) {
            click(login.get(), "login_to_pass");
        }
        ((TextView) find(form, "login_user")).setText(account);
        ((TextView) find(form, "login_pass")).setText(secret);
        click(form, "login_submit");
    }

    /** Types the phone number in the code form and asks for a code; returns the form. */
    private ViewGroup requestCode() {
        ViewGroup quick = find(login.get(), "login_include_quick");
        ((TextView) find(quick, "login_user")).setText(phone);
        click(quick, "login_get");
        // The form is handed back only once the backend holds a code for this phone, so callers
        // can read it right away.
        waitFor("the code", () -> backend.lastCode(phone) != null);
        return quick;
    }

    private static String dialogText() {
        StringBuilder text = new StringBuilder();
        // Reads the text of every TextView in the latest dialog's window, one per line, so a test
        // can look for a string anywhere in it.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Walks the tree depth first, adding a view's text before visiting its children.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private <A extends Activity> ActivityController<A> open(ActivityController<A> screen) {
        // Registers the controller for closeScreens and returns it, so calls can be chained around
        // launch().
        screens.add(screen);
        return screen;
    }
}
