/*
 * Drives the logged-in app under Robolectric against the test backend, the cloud socket in
 * standIns.cloud and the broker in standIns.broker. It covers the socket being fed and
 * reconnecting, a firmware push becoming a notification, the push service subscribing, the version
 * dialog and download, and logouts by the user, by a kick-out push or by a rejected token. Each
 * test wraps the screens it starts in open, which records their controllers so closeScreens can
 * close them newest first after the test. The socket test alone registers this object on the Otto
 * bus, so socket fills socketEvents only while that test runs.
 */
package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.launch;
import static com.normevex.standin.Driver.leave;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.manager.LoginManager;
import com.normevex.net.http.bean.result.login_res;
import com.normevex.net.http.callback.LoginCallback;
import com.normevex.net.push.PushService;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.base.X2Application;
import com.normevex.ui.view.dialog.SingleDialog;
import com.normevex.ui.view.versionDialog.VersionDialog;
import com.normevex.util.MD5Util;
import com.normevex.util.VersionUtils;
import com.squareup.otto.Subscribe;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * J07–J12 once logged in: the cloud socket, pushes, the MQTT push service, the update check, and
 * logging out by hand or by force.
 */
public class SessionTest extends AppTest {

    /**
     * Controllers recorded by open, in opening order; closeScreens walks the list backwards so
     * screens opened on top are closed before the ones beneath them.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Codes of the SocketEvents seen on the bus; it only grows while the socket test holds the bus
     * registration, and each test instance starts with an empty list.
     */
    private final List<Integer> socketEvents = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        idle();
    }

    /**
     * Otto calls this for each SocketEvent posted while this object is registered; only the
     * event's code is kept, for the waits to poll.
     */
    @Subscribe
    public void socket(SocketEvent event) {
        socketEvents.add(event.getCode());
    }

    @Test
    public void theSocketIsFedAndComesBackAfterADrop() throws Exception {
        // Registered before the login so no event of the new session is missed; the finally block
        // unregisters even when a wait fails, so this object does not keep hearing events after
        // the test.
        BusProvider.getInstance().register(this);
        try {
            open(logIn());
            // The wait labels code 9 as the answered heartbeat; it passes as soon as socket has
            // recorded that code once.
            waitFor("the heartbeat answered", () -> socketEvents.contains(9));

            standIns.cloud.drop(userId);
            // The wait labels code 12 as the app noticing the drop that standIns.cloud.drop
            // caused.
            waitFor("the drop noticed", () -> socketEvents.contains(12));
            // Moves the main looper's clock to one second short of
            // BaseConstance.SOCKET_RECONN_DELAY, so a reconnect posted with that delay is not yet
            // due; after a short real sleep for other threads, the user must still be offline.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseConstance.SOCKET_RECONN_DELAY - 1000));
            Thread.sleep(300);
            assertFalse(standIns.cloud.online(userId));
            // The wait then has to advance past the remaining second before the cloud sees the
            // user online again.
            waitFor("the reconnect", () -> standIns.cloud.online(userId));
        } finally {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Test
    public void aFirmwarePushShowsTheUpdateNotification() {
        open(logIn());
        String gateway = backend.addGateway(areaId, "Hall gateway", "AA", "001", "A1B2C3D4E5F6");
        backend.addFirmware(2, 2, "2.0", "faster", new byte[]{1, 2, 3});
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.hard_update_title), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent returns the Intent held by the notification's PendingIntent, so the tap
        // target can be checked without sending it.
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DeviceInfoActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(gateway, target.getStringExtra("DEVICE_ID"));
    }

    @Test
    public void thePushServiceSubscribesAtTheBroker() {
        X2Application app = app();
        // MqttService is created directly and registered as the binder that any bind to its
        // component receives, so PushService's bind reaches a running service.
        MqttService mqtt = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqtt.onBind(new Intent(app, MqttService.class)));
        open(logIn());
        // The login is expected to have started PushService; that recorded start Intent is reused
        // to build the service below.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        // the first connect finds no broker; a later start command connects again
        String baseUrl = BaseConstance.BaseUrl;
        // The changed address holds only while the service is created and given start id 1, and is
        // restored right after, so later start commands connect with the real BaseUrl.
        BaseConstance.BaseUrl = baseUrl.replace("127.0.0.1", "127.0.0.2");
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        BaseConstance.BaseUrl = baseUrl;
        try {
            // A one-element array lets the lambda raise the start id on each poll, so every poll
            // sends a new start command; startCommand returns its controller, so the null test
            // only sequences that call before the broker's topics are checked for one starting
            // with X2intells_push_.
            int[] startId = {1};
            waitFor("the subscription", () -> push.startCommand(0, ++startId[0]) != null
                    && standIns.broker.topics().stream().anyMatch(t -> t.startsWith("X2intells_push_")));
        } finally {
            // Destroyed in finally so the service does not keep running if the wait gives up.
            push.destroy();
        }
    }

    /** J10: the "me" tab's check finds the installed version 1 the latest; a newer one is offered at start. */
    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        X2Application app = app();
        byte[] apk = "a newer YuOS".getBytes();
        backend.setAppVersion(1, "1.0", "", false, "YuOS".getBytes());
        try {
            ActivityController<HomeActivity> installed = launch(HomeActivity.class);
            click(installed.get(), "bottom_tab_me");
            click(installed.get(), "me_frag_update");
            ActivityController<? extends Activity> check = launch(next(installed.get()));
            waitFor("the latest-version notice", () -> ShadowDialog.getLatestDialog() instanceof SingleDialog);
            leave(check);
            leave(installed);

            // The offered code is one above the code VersionUtils reads for the installed app, so
            // it is newer whatever that code is; the fresh HomeActivity is expected to show a
            // VersionDialog.
            backend.setAppVersion(VersionUtils.getVersionCode(app) + 1, "9.9", "faster", false, apk);
            open(launch(HomeActivity.class));
            waitFor("the version dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            // Pressing OK starts the download; the same button later reading public_install_atonce
            // is what the test waits for before reading YuOS.apk from the app's private apk
            // directory and comparing it byte for byte.
            click(offer.getWindow().getDecorView(), "dialog_version_btnOK");
            TextView ok = find(offer.getWindow().getDecorView(), "dialog_version_btnOK");
            waitFor("the install button", () -> app.getString(R.string.public_install_atonce).equals(ok.getText().toString()));
            assertArrayEquals(apk, Files.readAllBytes(new File(app.getDir("apk", Context.MODE_PRIVATE), "YuOS.apk").toPath()));
        } finally {
            // Runs even if the test fails, setting the backend back to code 0 so other tests that
            // start HomeActivity are not offered an update.
            backend.setAppVersion(0, "1.0", "", false, "YuOS".getBytes());
        }
    }

    @Test
    public void loggingOutFromTheProfileResetsHome() throws Exception {
        ActivityController<HomeActivity> home = open(logIn());
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_user");
        // The profile screen is started from home's me tab, then home is paused as it would be
        // under that screen, so the later resume shows whether home refreshes.
        ActivityController<? extends Activity> me = open(launch(next(home.get())));
        home.pause();
        click(me.get(), "me_item_logout");
        assertTrue(me.get().isFinishing());
        assertFalse(LoginManager.getManager().isLogin());

        // Only after home resumes are its title and me tab checked: the title back to my_home and
        // the nickname asking to log in.
        home.resume();
        idle();
        assertEquals(app().getString(R.string.my_home), ((TextView) find(home.get(), "frag_home_title")).getText().toString());
        click(home.get(), "bottom_tab_me");
        assertEquals(app().getString(R.string.public_please_login), ((TextView) find(home.get(), "me_frag_nick")).getText().toString());
        // The socket closes apart from the click, so its state is polled instead of asserted at
        // once.
        waitFor("the socket closed", () -> !standIns.cloud.online(userId));
    }

    @Test
    public void aKickOutPushLogsOutAndClosesTheOtherScreens() {
        ActivityController<HomeActivity> home = open(logIn());
        home.pause();
        ActivityController<MeActivity> me = open(launch(MeActivity.class));
        // The test name calls this push a kick-out; the app must then end the login, finish the
        // screen above home and show the public_kitout toast.
        standIns.cloud.push(userId, 2, 20, userId, 0, "", "");
        waitFor("the forced logout", () -> !LoginManager.getManager().isLogin());
        assertTrue(me.get().isFinishing());
        assertEquals(app().getString(R.string.public_kitout), ShadowToast.getTextOfLatestToast());
        waitFor("the socket closed", () -> !standIns.cloud.online(userId));
    }

    @Test
    public void aTokenTheBackendRejectsLogsOut() {
        newUser();
        app();
        // Logs in through LoginManager with no screen open, so the token is replaced before
        // HomeActivity first uses it.
        LoginManager.getManager().login_User_Pass(phone, password);
        waitFor("the login", () -> LoginManager.getManager().isLogin());
        replaceToken();
        // Opening home makes the app use the stale token; the backend refusing it must end the
        // login and leave the socket offline.
        open(launch(HomeActivity.class));
        waitFor("the forced logout", () -> !LoginManager.getManager().isLogin());
        assertFalse(standIns.cloud.online(userId));
    }

    @Test
    public void aRefusedSocketLoginLogsOut() {
        open(logIn());
        replaceToken();
        // With home open and the socket up, the token is made stale and the socket cut, so the
        // app's next socket login uses the old token and its refusal must log the app out.
        standIns.cloud.drop(userId);
        waitFor("the forced logout", () -> !LoginManager.getManager().isLogin());
        assertFalse(standIns.cloud.online(userId));
    }

    /** The account logs in again on this device behind the app's back, so the app's token is stale. */
    private void replaceToken() {
        // Only onSuccess sets the flag; failure, timeout and error leave it false, so the wait
        // keeps polling until it gives up.
        boolean[] done = new boolean[1];
        LoginManager.getManager().login(0, phone, MD5Util.get_XiuXiang_Md5(password), new LoginCallback() {
            @Override
            public void onSuccess(login_res loginRes) {
                done[0] = true;
            }

            @Override
            public void onFailed(int code, String msg) {
            }

            @Override
            public void onTimeOut() {
            }

            @Override
            public void onError(Call call) {
            }
        });
        waitFor("the second login", () -> done[0]);
    }

    /**
     * Records the controller for closeScreens and returns it unchanged, so a launch or logIn call
     * can be wrapped inline.
     */
    private <A extends Activity> ActivityController<A> open(ActivityController<A> screen) {
        screens.add(screen);
        return screen;
    }
}
