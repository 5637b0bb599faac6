package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.leave;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.waitFor;
import static com.normevex.ui.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.net.http.callback.CallQuene;
import com.normevex.db.table.AreaTable;
import com.normevex.manager.AreaManager;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.view.X5WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * J44–J53: a device's or gateway's details and what the detail screen offers: rename and
 * description, delete, replace, transformer ratio, firmware, reboot now and on a schedule, and the
 * SIM traffic-card page.
 */
public class DeviceInfoTest extends AppTest {

    /**
     * Static, so it is never reset between tests and each seeded MAC in a run is new. For example
     * category AD with counter 3 gives "00AD00000003".
     */
    private static int macs;
    private ActivityController<HomeActivity> home;

    /** J44: a device's details from its card; the name and the description are changed. */
    @Test
    public void renamesADeviceAndEditsItsDescription() {
        String lamp = seedDevice("Desk lamp", "AD", "001");
        Activity info = deviceInfo();
        // The details show the MAC stored in the backend.
        assertEquals(mac(lamp), text(info, "device_info_mac"));
        assertEquals("Desk lamp", text(info, "device_info_name"));

        click(info, "device_info_change_name");
        // The name editor uses request code 113 and the description editor 114.
        answer(info, 113, dialog -> type(dialog, "Reading lamp"));
        waitFor("the new name on screen", () -> "Reading lamp".equals(text(info, "device_info_name")));
        assertEquals("Reading lamp", backend.find("device", lamp).get("name").getAsString());

        click(info, "device_info_change_des");
        answer(info, 114, dialog -> type(dialog, "By the sofa"));
        // "descrip" is absent until the first description is saved, so its presence is awaited.
        waitFor("the description stored", () -> backend.find("device", lamp).has("descrip"));
        assertEquals("By the sofa", backend.find("device", lamp).get("descrip").getAsString());
        waitFor("the description on screen", () -> "By the sofa".equals(text(info, "device_info_des")));
    }

    /** J44: a gateway's details from the area's gateway list, with its 4G SIM card; it is renamed. */
    @Test
    public void showsAGatewayWithItsSimCardAndRenamesIt() {
        String gw = seedGateway();
        // Of the network names, only spn is shown on screen.
        backend.update("gateway", gw, JsonParser.parseString("{\"simInfo\":{\"simStatus\":1,\"simIccId\":\"89860012345678901234\","
                + "\"signalQuality\":20,\"networkRegistrationStatus\":{\"fnn\":\"CMCC\",\"snn\":\"CM\",\"spn\":\"China Mobile\",\"alphabet\":0}}}").getAsJsonObject());
        Activity info = gatewayInfo();
        assertEquals(backend.find("gateway", gw).get("mac").getAsString(), text(info, "device_info_mac"));
        assertEquals("89860012345678901234", text(info, "device_info_sim_ccid"));
        // A signal quality of 20 shows as -73 dBm, which fits -113 + 2 × 20.
        assertEquals("-73 dBm", text(info, "device_info_sim_quality"));
        assertEquals("China Mobile", text(info, "device_info_sim_spn"));

        click(info, "device_info_change_name");
        answer(info, 113, dialog -> type(dialog, "Office gateway"));
        waitFor("the gateway renamed", () -> "Office gateway".equals(backend.find("gateway", gw).get("name").getAsString()));
        waitFor("the new name on screen", () -> "Office gateway".equals(text(info, "device_info_name")));
    }

    /** J45: a device is deleted after the yes/no; the screen closes. */
    @Test
    public void deletesADevice() {
        String lamp = seedDevice("Desk lamp", "AD", "001");
        Activity info = deviceInfo();
        click(info, "device_info_delete");
        // The confirmation uses request code 115 for a device and 116 for a gateway.
        answer(info, 115, dialog -> click(dialog, "single_editor_btn_ok"));
        waitFor("the screen to close", info::isFinishing);
        assertNull(backend.find("device", lamp));
    }

    /** J45: a gateway is deleted with its devices after the yes/no; the screen closes. */
    @Test
    public void deletesAGateway() {
        String gw = seedGateway();
        // The device hangs under the gateway, so deleting the gateway must take the device with
        // it.
        String lamp = backend.addDevice(areaId, gw, "Desk lamp", "AD", "001", String.format("00AD%08d", ++macs));
        Activity info = gatewayInfo();
        click(info, "device_info_delete");
        answer(info, 116, dialog -> click(dialog, "single_editor_btn_ok"));
        waitFor("the screen to close", info::isFinishing);
        assertNull(backend.find("gateway", gw));
        assertNull(backend.find("device", lamp));
    }

    /** J46: a scanned device of the same type replaces the old one after the five-second yes/no. */
    @Test
    public void replacesADeviceWithAScannedOne() {
        String lamp = seedDevice("Desk lamp", "AD", "001");
        Activity info = deviceInfo();
        click(info, "device_info_replace");
        // The scanned code is "xxsmart|<category><type>|<MAC>". AD001 matches the lamp.
        answer(info, 901, scanner -> scan(scanner, "xxsmart|AD001|00AD99999999"));

        // The confirm button stays disabled for five seconds of clock. idleFor moves the clock
        // past that.
        answer(info, 101, dialog -> {
            Button ok = find(dialog, "single_editor_btn_ok");
            assertFalse(ok.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(ok.isEnabled());
            ok.performClick();
        });
        waitFor("the screen to close", info::isFinishing);
        assertEquals(info.getString(R.string.device_info_replace_success), ShadowToast.getTextOfLatestToast());
        // The device keeps its id and only its MAC changes.
        assertEquals("00AD99999999", mac(lamp));
    }

    /** J46: a scanned device of another type, or with the same MAC, is refused with a toast. */
    @Test
    public void refusesAReplacementOfAnotherTypeOrTheSameMac() {
        String lamp = seedDevice("Desk lamp", "AD", "001");
        String before = mac(lamp);
        Activity info = deviceInfo();
        click(info, "device_info_replace");
        // AC001 is another type, so the toast comes and no confirmation opens.
        answer(info, 901, scanner -> scan(scanner, "xxsmart|AC001|00AC99999999"));
        assertEquals(info.getString(R.string.device_info_replace_type_error), ShadowToast.getTextOfLatestToast());

        click(info, "device_info_replace");
        answer(info, 901, scanner -> scan(scanner, "xxsmart|AD001|" + before));
        assertEquals(info.getString(R.string.device_info_replace_mac_error), ShadowToast.getTextOfLatestToast());
        // Neither refusal may start the confirmation with request code 101.
        ShadowActivity.IntentForResult last = shadowOf(info).peekNextStartedActivityForResult();
        assertTrue(last == null || last.requestCode != 101);
        assertEquals(before, mac(lamp));
    }

    /** J47: a meter's transformer ratio is set with the number editor; 0 is refused. */
    @Test
    public void setsAMetersTransformerRatio() {
        String meter = seedDevice("Main meter", "AQ", "001");
        backend.report(meter, "47", "1");
        Activity info = deviceInfo();
        // The row shows the value 1 reported just before.
        assertEquals("1", text(info, "device_info_tramsformer_times_value"));

        click(info, "device_info_tramsformer_times");
        // 0 is refused with the same toast as an empty entry.
        answer(info, 1101, dialog -> type(dialog, "0"));
        assertEquals(info.getString(R.string.device_info_tramsformer_empty), ShadowToast.getTextOfLatestToast());

        click(info, "device_info_tramsformer_times");
        answer(info, 1101, dialog -> type(dialog, "40"));
        waitFor("the ratio on screen", () -> "40".equals(text(info, "device_info_tramsformer_times_value")));
    }

    /** J48: a device is asked for its firmware version; the answer shows it and closes the waiting dialog. */
    @Test
    public void asksADeviceForItsFirmwareVersion() {
        String lamp = seedDevice("Desk lamp", "AD", "001");
        Activity info = deviceInfo();
        JsonObject version = new JsonObject();
        version.addProperty("fwVersion", "2.1.0");
        // The version is stored before the click, so the device's answer carries it.
        backend.update("device", lamp, version);
        click(info, "device_info_frameware");
        // The waiting dialog shows on the click and closes when the answer arrives.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertNotNull(waiting);
        waitFor("the answer", () -> !waiting.isShowing());
        assertEquals("2.1.0", text(info, "device_info_frameware_version"));
    }

    /** J49: new gateway firmware brings a notification that opens the gateway's details. */
    @Test
    public void newGatewayFirmwareNotifiesAndOpensTheGateway() {
        String gw = seedGateway();
        backend.addFirmware(2, 2, "2.0.0", "Faster joins", "firmware".getBytes(StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Seeding the firmware alone must bring exactly one notification.
        waitFor("the notification", () -> shadowOf(manager).size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(home.get().getString(R.string.hard_update_title), n.extras.getString(Notification.EXTRA_TITLE));

        // The intent saved in the notification's PendingIntent is opened the way a tap would.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        Activity info = open(intent).get();
        assertEquals(DeviceInfoActivity.class, info.getClass());
        waitFor("the gateway's details", () -> "Hall gateway".equals(text(info, "device_info_name")));
        assertEquals(gw, intent.getStringExtra("DEVICE_ID"));
        // The dot shows because newer firmware exists for the gateway.
        assertTrue(find(info, "device_info_frameware_point").isShown());
    }

    /** J50: the gateway's firmware is upgraded from its details when a newer one exists. */
    @Test
    public void upgradesGatewayFirmware() {
        String gw = seedGateway();
        backend.addFirmware(2, 2, "2.0.0", "Faster joins", "firmware".getBytes(StandardCharsets.UTF_8));
        Activity info = gatewayInfo();
        click(info, "device_info_frameware");
        ActivityController<? extends Activity> update = open(next(info));
        assertEquals(HardUpdateActivity.class, update.get().getClass());
        Button button = find(update.get(), "hard_update");
        // The button is enabled only once the newer firmware has been found.
        waitFor("the firmware found", button::isEnabled);
        assertEquals("2.0.0", text(update.get(), "hard_update_txt_version"));

        button.performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        click(sure.getWindow().getDecorView(), "dialog_commom_submit");
        // The stored version number matches the firmware seeded in this test.
        waitFor("the upgrade started", () -> backend.find("gateway", gw).get("fwVersionNo").getAsInt() == 2);
        waitFor("the updating toast", () -> update.get().getString(R.string.hard_update_update_ing).equals(ShadowToast.getTextOfLatestToast()));
        // One more second after the toast, the update screen closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(update.get().isFinishing());
    }

    /** J51: a gateway is rebooted after the confirmation. */
    @Test
    public void rebootsAGateway() {
        String gw = seedGateway();
        Activity info = gatewayInfo();
        click(info, "device_info_reboot_restart");
        // The reboot confirmation uses request code 9880 and the same dialog_fault_info button as
        // the fault dialog.
        answer(info, 9880, dialog -> click(dialog, "dialog_fault_info"));
        waitFor("the rebooting toast", () -> info.getString(R.string.device_info_gateway_reboot).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.find("gateway", gw).has("lastRebootTime"));
    }

    /** J52: a weekly reboot is set on; the details show its day and time. */
    @Test
    public void schedulesGatewayReboots() {
        String gw = seedGateway();
        Activity info = gatewayInfo();
        click(info, "device_info_reboot_timing");
        ActivityController<? extends Activity> set = open(next(info));
        Switch on = find(set.get(), "gateway_reboot_switch");
        on.setChecked(true);
        click(set.get(), "gateway_reboot_day");
        // Child 3 of the day sheet is "Wed", which is stored as customRepeatRate "3".
        answer(set.get(), 120, sheet -> click(((ViewGroup) find(sheet, "bottom_fill")).getChildAt(3), "item_dialog_sheet_view_layout"));
        assertEquals("Wed", text(set.get(), "gateway_reboot_day_value"));
        View hours = find(set.get(), "hour");
        // In this layout a tap at 90% of the hour picker's height selects 2 o'clock, and the tip
        // shows it.
        tap(hours, hours.getHeight() * 0.9f);
        assertTrue(text(set.get(), "gateway_reboot_time_tip").contains("02:00"));

        click(set.get(), "toolbar_right");
        waitFor("the schedule saved", set.get()::isFinishing);
        JsonObject timing = backend.find("gateway", gw).getAsJsonObject("timingEntity");
        // 02:00 is stored as seconds after midnight: 2 × 3600 = 7200.
        assertEquals(7200, timing.get("triggerTiming").getAsLong());
        assertEquals("3", timing.get("customRepeatRate").getAsString());
        // The details show the saved schedule only after the schedule screen is left.
        leave(set);
        waitFor("the schedule on the details", () -> "Wed 02:00".equals(text(info, "device_info_reboot_timing_tip")));
    }

    /** J53: the traffic-card page loads the H5 page with its Referer and asks it for this gateway's card. */
    @Test
    public void opensTheSimTrafficCardPage() {
        String gw = seedGateway();
        Activity info = gatewayInfo();
        click(info, "device_info_trafficcard");
        Intent intent = next(info);
        assertEquals(gw, intent.getStringExtra("GATEWAYID"));
        Activity page = open(intent).get();
        X5WebView x5 = find(page, "webSerch");
        // Under test the X5 view wraps a platform WebView, which the shadow can read.
        WebView web = (WebView) x5.getView();
        assertEquals("http://test.example/H5/trafficcard/index.html", shadowOf(web).getLastLoadedUrl());
        // The Referer is the root of the page's URL.
        assertEquals("http://test.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // The shadow loads nothing, so the page's finish is called by hand. The script call is
        // made only then.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
        // The card is asked for as "<user id>-<gateway id>-x16".
        assertEquals("javascript:getTrafficCard(\"" + userId + "-" + gw + "-x16\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in and lets the requests home sends on login come back, so that an identical request
     * made after seeding is not dropped as a duplicate of one still running.
     */
    private ActivityController<HomeActivity> logInSettled() {
        ActivityController<HomeActivity> started = logIn();
        settle();
        return started;
    }

    /** Waits until the requests the app made for this user have come back. */
    private void settle() {
        waitFor("the requests of the screen", () -> {
            for (String key : CallQuene.getInstance().getCallMap().keySet()) {
                if (key.contains(userId)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Logs in and seeds one device of the area. */
    private String seedDevice(String name, String category, String type) {
        home = logInSettled();
        // MACs are "00" + category + an 8-digit counter.
        return backend.addDevice(areaId, null, name, category, type, String.format("00%s%08d", category, ++macs));
    }

    /** Logs in and seeds one gateway of the area. */
    private String seedGateway() {
        home = logInSettled();
        // Gateway MACs are "AABB" + an 8-digit counter, for example 5 gives "AABB00000005".
        return backend.addGateway(areaId, "Hall gateway", "AA", "001", String.format("AABB%08d", ++macs));
    }

    /** The details of the only device, opened from its card's settings icon on the devices tab. */
    private Activity deviceInfo() {
        click(home.get(), "bottom_tab_device");
        RecyclerView list = find(home.get(), "deviceRecycle");
        // Exactly one card is expected, the seeded device.
        waitFor("the device in the list", () -> list.getChildCount() == 1);
        // The settings icon opens the details. A tap on base_card opens the control panel instead.
        find(list.getChildAt(0), "card_setting").performClick();
        return details(next(home.get()));
    }

    /** The details of the only gateway, opened from the area's gateway list. */
    private Activity gatewayInfo() {
        AreaTable area = null;
        // The area is found by id in the local area list. If none matches, a null AREA is passed.
        for (AreaTable a : AreaManager.getManager().readAreaList()) {
            if (areaId.equals(a.areaId)) {
                area = a;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatewayListActivity.class).putExtra("AREA", area);
        Activity gateways = open(intent).get();
        RecyclerView list = find(gateways, "gateway_list_recycle");
        waitFor("the gateway in the list", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        return details(next(gateways));
    }

    private Activity details(Intent intent) {
        assertEquals(DeviceInfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity info = open(intent).get();
        // An empty MAC means the details have not loaded. settle then lets the details' own
        // requests return before the test sends more.
        waitFor("the details", () -> !text(info, "device_info_mac").isEmpty());
        settle();
        return info;
    }

    private static String mac(String deviceId) {
        return backend.find("device", deviceId).get("mac").getAsString();
    }

    /** Types into the editor dialog and confirms. */
    private static void type(Activity dialog, String value) {
        ((EditText) find(dialog, "single_editor_edt")).setText(value);
        click(dialog, "single_editor_btn_ok");
    }

    /** The camera of the scanner reads the code. */
    private static void scan(Activity scanner, String code) {
        ((ScannerActivity) scanner).analyzeCallback.onAnalyzeSuccess(null, code);
        idle();
    }

    /** A finger taps the view at the height y. */
    private static void tap(View view, float y) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

}
