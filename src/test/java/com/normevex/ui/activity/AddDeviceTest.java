/*
 * Robolectric tests drive the app's screens from a logged-in home through scanning codes, adding
 * gateways and devices, and handing Wi-Fi credentials to hardware, then check what the backend
 * recorded. Tests seed users, areas, gateways and devices through backend, start or follow screens
 * with the Driver calls and the static helpers of AreaTest, and wait for the app's asynchronous
 * work with waitFor. A screen opened for a result is launched from the intent the previous screen
 * asked for, and its answer is handed back with receiveResult. The private helpers pick the single
 * record of a kind in the user's area and turn backend records into the table types that the app's
 * start methods take.
 */
package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.launch;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.nextForResult;
import static com.normevex.standin.Driver.waitFor;
import static com.normevex.ui.activity.AreaTest.answer;
import static com.normevex.ui.activity.AreaTest.open;
import static com.normevex.ui.activity.AreaTest.shown;
import static com.normevex.ui.activity.AreaTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.activity.share.ShareActivity;
import com.normevex.ui.bean.QrCodeEntity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Scanning codes and adding gateways and devices, and bringing devices onto the network: the Wi-Fi
 * bridge, smart-config and join mode (J35–J40).
 */
public class AddDeviceTest extends AppTest {

    /** J35: a code picked as an image from the scanner is read; a name card opens the share screen. */
    @Test
    public void scansACodeFromAnImage() throws Exception {
        // Kept as a controller because the menu and every later screen are reached from the
        // intents home asked for.
        ActivityController<HomeActivity> home = logIn();
        // The scanner and the image picker need these permissions granted before they are opened.
        grant(Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The centre button of the bottom bar asks for a result, so the menu is started from that
        // request rather than from a plain next intent.
        click(home.get(), "bottom_img_center");
        Activity menu = launch(nextForResult(home.get()).intent).get();
        click(menu, "menu_scan");
        Activity scanner = launch(nextForResult(menu).intent).get();

        // The card text is built by the app's own QrCodeEntity, so the scanner must read back
        // exactly what the app would show for user "4242".
        String card = new QrCodeEntity().makeCard(new QrCodeEntity.CardBean("4242")).toString();
        // The image is written to the app's cache dir so that a file Uri to it can be handed back
        // as the picker's answer.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 400×400 code is rendered and stored as lossless PNG; the stream is closed by
            // try-with-resources before the scanner reads the file.
            CodeUtils.createImage(card, 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(scanner, "toolbar_right");
        // The right toolbar button must have asked for a result with ACTION_GET_CONTENT, which is
        // the picker being answered next.
        ShadowActivity.IntentForResult pick = nextForResult(scanner);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Lets the scanner decode the image and react on the main looper before its next intent
        // and result are read.
        idle();

        // A card code leads to the share screen, and the scanner's result carries type 1 and the
        // decoded entity.
        assertEquals(ShareActivity.class.getName(), next(scanner).getComponent().getClassName());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(1, result.getIntExtra("type", 0));
        assertEquals("4242", ((QrCodeEntity) result.getSerializableExtra("result")).getCard().user_id);
    }

    /** J36: a scanned gateway code opens the add step; submitting stores the gateway in the area. */
    @Test
    public void addsAGateway() throws Exception {
        logIn();
        // The scanner is started directly, without home, since the add step is reached from the
        // scan alone.
        ScannerActivity scanner = (ScannerActivity) launch(ScannerActivity.class).get();
        // The decode callback is called with no bitmap, so only the text reaches the app; the
        // assertions below show it splits into category "AA", type "002" and the MAC.
        scanner.analyzeCallback.onAnalyzeSuccess(null, "xxsmart|AA002|A0B1C2D3E4F5");
        Activity detail = open(scanner);
        // The detail screen shows the MAC taken from the scanned text.
        assertEquals("A0B1C2D3E4F5", text(detail, "device_detail_mac"));

        click(detail, "device_detail_submit");
        // The add step closes only after the backend answered, so the record can be read once it
        // is finishing.
        waitFor("the add step to close", detail::isFinishing);
        JsonObject gateway = inArea("gateway");
        assertEquals("AA", gateway.get("gateWayCategory").getAsString());
        assertEquals("002", gateway.get("gateWayType").getAsString());
        assertEquals("A0B1C2D3E4F5", gateway.get("mac").getAsString());
    }

    /** J37: a scanned device is put under a picked gateway, listed, and uploaded with "finish". */
    @Test
    public void addsDevicesUnderAGateway() throws Exception {
        logIn();
        String gateway = backend.addGateway(areaId, "Hall gateway", "AA", "001", "A1B2C3D4E5F6");
        ScannerActivity scanner = (ScannerActivity) launch(ScannerActivity.class).get();
        scanner.analyzeCallback.onAnalyzeSuccess(null, "xxsmart|AB001|00AA11BB22CC");
        // A device code first asks which gateway to use; the sheet's "select gateway" entry leads
        // to the filter screen.
        answer(scanner, sheet -> tap(sheet, sheet.getString(R.string.device_filter_select_gateway)));

        Activity filter = open(scanner);
        tap(filter, "Hall gateway");
        click(filter, "device_filter_next");
        Activity detail = open(filter);
        // The generated name is read before submitting so the upload list can be checked for it.
        String name = text(detail, "device_detail_name");
        click(detail, "device_detail_submit");
        Activity upload = open(detail);
        shown(upload, name);

        click(upload, "device_upload_finish");
        // Nothing is stored until "finish"; the list closes once the upload succeeded.
        waitFor("the list to close", upload::isFinishing);
        JsonObject device = inArea("device");
        // The device is stored under the gateway picked on the filter screen, with category and
        // type from the scanned text.
        assertEquals(gateway, device.get("gatewayId").getAsString());
        assertEquals("AB", device.get("deviceCategory").getAsString());
        assertEquals("001", device.get("deviceType").getAsString());
    }

    /** J37: a device bound in another area is refused; its tile shows the reason. */
    @Test
    public void marksADeviceTheBackendRefuses() throws Exception {
        // Another user's area already holds a device with the MAC scanned below, which makes the
        // backend refuse it.
        String stranger = backend.addUser("13600003333", null, "other1234");
        backend.addDevice(backend.addArea(stranger, "Elsewhere"), null, "Taken", "AB", "001", "00DD11EE22FF");
        ActivityController<HomeActivity> home = logIn();
        backend.addGateway(areaId, "Hall gateway", "AA", "001", "A1B2C3D4E5F6");
        // scanDevice starts the scanner for a result from home, with the area's one gateway
        // already chosen, so no gateway sheet appears.
        ScannerActivity.scanDevice(home.get(), gateway(), 0);
        ScannerActivity scanner = (ScannerActivity) launch(nextForResult(home.get()).intent).get();
        scanner.analyzeCallback.onAnalyzeSuccess(null, "xxsmart|AB001|00DD11EE22FF");
        Activity detail = open(scanner);
        click(detail, "device_detail_submit");
        Activity upload = open(detail);

        click(upload, "device_upload_finish");
        // The tile shows the message SettingManager keeps for error code 10003, and the list stays
        // open.
        shown(upload, SettingManager.getManager().getError(10003));
        assertFalse(upload.isFinishing());
        // No device at all may have been added to the user's area.
        assertEquals(0, backend.all("device").stream().filter(d -> areaId.equals(d.get("areaId").getAsString())).count());
    }

    /** J38: a bridge-capable device hands the home Wi-Fi to the gateway's hotspot, then the user logs in again. */
    @Test
    public void givesTheGatewayTheHomeWifi() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        String gatewayId = backend.addGateway(areaId, "Hall gateway", "AA", "001", "A1B2C3D4E5F6");
        String deviceId = backend.addDevice(areaId, gatewayId, "Bridge", "AB", "001", "0102030405AB");
        // The reported values are what make the device's info screen offer the bridge step.
        backend.report(deviceId, "45", "0");
        // The phone is connected to the gateway's hotspot, which the bridge step sends the home
        // Wi-Fi to.
        joinWifi("GW-hotspot");
        // Location mode and the location permissions are set before the screen opens, since Wi-Fi
        // scanning needs them.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE);

        DeviceInfoActivity.startActivity(home.get(), device(deviceId));
        Activity info = open(home.get());
        click(info, "device_info_grouping");
        Activity bridge = open(info);
        type(bridge, "bridge_user", "HomeWiFi");
        type(bridge, "bridge_pass", "secret123");
        click(bridge, "bridge_submit");

        // standIns.bridge holds the SSID and password the gateway received; the password is
        // checked once the SSID has arrived.
        waitFor("the gateway to take the Wi-Fi", () -> "HomeWiFi".equals(standIns.bridge.ssid()));
        assertEquals("secret123", standIns.bridge.password());
        // After the hand-over the app logs the user out.
        waitFor("the logout", () -> !LoginManager.getManager().isLogin());
        // Runs the tasks posted to the main looper with delays of up to 61 seconds before the
        // latest alert dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next(bridge).getComponent().getClassName());
    }

    /** J39: a gateway just added gets the Wi-Fi by smart-config over UDP; it joins, and the push closes the screen. */
    @Test
    public void smartConfiguresAGateway() throws Exception {
        logIn();
        // The smart-config side answers with the same MAC as the scanned code, which is how the
        // app recognises its gateway.
        standIns.smartConfig.setMac("A2B3C4D5E6F7");
        // The bridge screen below fills its SSID field from this connection, as the assertion
        // shows.
        joinWifi("HomeWiFi");
        grant("android.permission.ACCESS_WIFI_STATE", Manifest.permission.ACCESS_COARSE_LOCATION);

        ScannerActivity scanner = (ScannerActivity) launch(ScannerActivity.class).get();
        scanner.analyzeCallback.onAnalyzeSuccess(null, "xxsmart|AA001|A2B3C4D5E6F7");
        Activity detail = open(scanner);
        click(detail, "device_detail_submit");
        Activity bridge = open(detail);
        // This screen uses the brage_ view ids, not the bridge_ ids of the screen in the previous
        // test.
        assertEquals("HomeWiFi", text(bridge, "brage_user"));
        type(bridge, "brage_pass", "secret123");
        click(bridge, "brage_comit");

        waitFor("the device to join", () -> "HomeWiFi".equals(standIns.smartConfig.ssid()));
        assertEquals("secret123", standIns.smartConfig.password());
        // The screen closes only after the join is reported as a success.
        waitFor("the screen to close after the success", bridge::isFinishing);
    }

    /** J40: join mode for a gateway from its detail screen; the reply closes the progress and the screen. */
    @Test
    public void putsAGatewayIntoJoinMode() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        String gatewayId = backend.addGateway(areaId, "Hall gateway", "AA", "001", "A1B2C3D4E5F6");
        DeviceInfoActivity.startActivity(home.get(), gateway());
        Activity info = open(home.get());

        click(info, "device_info_grouping");
        // The request is stored asynchronously, so the test waits for the field to appear before
        // reading it.
        waitFor("join mode stored", () -> backend.find("gateway", gatewayId).has("workStatus"));
        // The gateway's workStatus after the join-mode request is 2.
        assertEquals(2, backend.find("gateway", gatewayId).get("workStatus").getAsInt());
        waitFor("the detail screen to close", info::isFinishing);
    }

    // ------------------------------------------------------------------ helpers

    private static void grant(String... permissions) {
        // Robolectric grants these to the application itself, so every screen checked afterwards
        // sees them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The phone is on the Wi-Fi network with this SSID. */
    private static void joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // WifiManager.getConnectionInfo then returns a WifiInfo with this SSID, which is how the
        // app reads the current network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** The area's gateway as the app receives it from the gateway list. */
    private GatewayTable gateway() {
        // Gson maps the record's fields onto GatewayTable by name; inArea fails unless the area
        // holds exactly one gateway.
        return new Gson().fromJson(inArea("gateway"), GatewayTable.class);
    }

    /** The device as the app receives it from the device list. */
    private DeviceTable device(String deviceId) {
        return new Gson().fromJson(backend.find("device", deviceId), DeviceTable.class);
    }

    /** The one record of the kind in the user's area. */
    private JsonObject inArea(String kind) {
        List<JsonObject> records = backend.all(kind);
        // Keeps only records whose areaId is the logged-in user's area, so records of other users'
        // areas are ignored.
        records.removeIf(r -> !areaId.equals(r.get("areaId").getAsString()));
        // Exactly one record is expected; zero or several fail the test here rather than returning
        // an arbitrary one.
        assertEquals(1, records.size());
        return records.get(0);
    }

    private static String text(Activity activity, String name) {
        return ((TextView) find(activity, name)).getText().toString();
    }

    private static void type(Activity activity, String name, String text) {
        ((TextView) find(activity, name)).setText(text);
        // Lets whatever the text change posted on the main looper run before the next click.
        idle();
    }
}
