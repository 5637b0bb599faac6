package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.launch;
import static com.normevex.standin.Driver.leave;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.nextForResult;
import static com.normevex.standin.Driver.waitFor;
import static com.normevex.ui.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.manager.AreaManager;
import com.normevex.standin.Driver;
import com.normevex.ui.activity.transmit.LocationTransmitActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.Consumer;

/**
 * Areas: switching the current one, the list, creating, editing and deleting, the gateways of an
 * area, and handing areas to another account (J27–J34).
 */
public class AreaTest extends AppTest {

    /**
     * Id of the second area, set anew for each user in newUser.
     */
    private String office;

    /** Every user here owns a second area, "Office", besides the one newUser gives. */
    @Override
    protected String newUser() {
        // The parent creates the user and the home area first, so userId is set when Office is
        // added. The parent's return value is replaced by userId.
        super.newUser();
        office = backend.addArea(userId, "Office");
        return userId;
    }

    /** J27: the home title opens the area picker; the chosen area becomes the current one. */
    @Test
    public void switchesTheCurrentArea() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        click(home.get(), "frag_home_title");
        // The area picker is a screen opened for a result. Picking "Office" and handing its result
        // back switches the area.
        answer(home.get(), pop -> tap(pop, "Office"));

        TextView title = find(home.get(), "frag_home_title");
        waitFor("the new area in the title", () -> "Office".equals(title.getText().toString()));
        // The switch must also be stored on the user record, not only shown in the title.
        assertEquals(office, backend.find("user", userId).get("inAreaId").getAsString());
    }

    /** J28: the Me tab lists the areas; pulling down reloads them; a long press deletes one. */
    @Test
    public void managesTheAreaList() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        Activity list = areaList(home);
        shown(list, homeName());

        // Added behind the app's back, so only the pull-down refresh can bring "Garage" into the
        // list.
        backend.addArea(userId, "Garage");
        pullDown(find(list, "refreshLayout"));
        shown(list, "Garage");

        View row = shown(list, "Office");
        // The text view found is usually not the long-clickable row itself. This climbs until an
        // ancestor is.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        confirm();
        // The backend deletion is awaited before the list, because the list updates only after the
        // delete request returns.
        waitFor("the area deleted", () -> backend.find("area", office) == null);
        waitFor("the area gone from the list", () -> withText(list.getWindow().getDecorView(), "Office") == null);
    }

    /** J29: a new area with name, location from the place spinners, description and time zone. */
    @Test
    public void createsAnArea() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        Activity list = areaList(home);
        click(list, "toolbar_right");
        Activity add = open(list);

        edit(add, "area_add_name", "Villa");
        // Location and phone-state permissions are granted before the location picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        click(add, "area_add_local");
        answer(add, map -> {
            // Chosen in province, city, district order. The stored "local" joins the three with
            // hyphens in that order, as asserted below.
            choose(find(map, "map_spi1"), "广东省");
            choose(find(map, "map_spi2"), "深圳市");
            choose(find(map, "map_spi3"), "南山区");
            click(map, "toolbar_right");
        });
        edit(add, "area_add_descrip", "By the sea");
        click(add, "area_add_time_zone");
        answer(add, zones -> {
            tap(zones, "Amsterdam/Netherlands");
            click(zones, "toolbar_right");
        });
        // The picked zone shows as "GMT +01:00" and is stored as 3600, one hour in seconds.
        assertEquals("GMT +01:00", Driver.<TextView>find(add, "area_add_txt_time_zone").getText().toString());

        click(add, "toolbar_right");
        waitFor("the area screen to close", add::isFinishing);
        // The new area's id is not known to the test, so it is found by its name.
        JsonObject area = backend.all("area").stream().filter(a -> "Villa".equals(a.get("name").getAsString()))
                .findFirst().orElseThrow(() -> new AssertionError("no area Villa"));
        assertEquals(userId, area.get("userId").getAsString());
        assertEquals("广东省-深圳市-南山区", area.get("local").getAsString());
        assertEquals("By the sea", area.get("descrip").getAsString());
        assertEquals(3600, area.get("timeZone").getAsInt());
    }

    /** J30: tapping an area opens it with its details; a new name is saved. */
    @Test
    public void editsAnArea() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        describeArea();
        Activity list = areaList(home);
        tap(list, homeName());
        Activity edit = open(list);
        TextView local = find(edit, "area_add_txt_local");
        // Editing starts only once the area's stored location has loaded into the screen.
        waitFor("the area's location", () -> "北京市-北京市-东城区".equals(local.getText().toString()));

        edit(edit, "area_add_name", "Cottage");
        click(edit, "toolbar_right");
        waitFor("the new name stored", () -> "Cottage".equals(backend.find("area", areaId).get("name").getAsString()));
        waitFor("the area screen to close", edit::isFinishing);
        // Saving a new name leaves the description describeArea set unchanged.
        assertEquals("Old house", backend.find("area", areaId).get("descrip").getAsString());
    }

    /** J31: the delete button of an area's screen, confirmed, deletes it and closes the screen. */
    @Test
    public void deletesAnArea() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        describeArea();
        Activity list = areaList(home);
        tap(list, homeName());
        Activity edit = open(list);

        click(edit, "area_add_btn_delete");
        confirm();
        waitFor("the area screen to close", edit::isFinishing);
        assertNull(backend.find("area", areaId));
    }

    /** J32: the gateways of an area; tapping one opens its detail screen. */
    @Test
    public void listsTheGatewaysOfAnArea() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        describeArea();
        backend.addGateway(areaId, "Hall gateway", "AA", "001", "A1B2C3D4E5F6");
        Activity list = areaList(home);
        tap(list, homeName());
        Activity edit = open(list);

        click(edit, "area_add_gateway");
        Activity gateways = open(edit);
        tap(gateways, "Hall gateway");
        Activity info = open(gateways);
        TextView mac = find(info, "device_info_mac");
        waitFor("the gateway's MAC", () -> "A1B2C3D4E5F6".equals(mac.getText().toString()));
    }

    /** J33: the area goes to an account found by phone, after the code sent to that phone. */
    @Test
    public void transfersAnAreaToAnotherAccount() throws Exception {
        String receiverPhone = "13700001111";
        // The receiver must already exist, since the area goes to an account looked up by this
        // phone.
        String receiver = backend.addUser(receiverPhone, null, "other1234");
        logIn();
        Activity transmit = launch(LocationTransmitActivity.class).get();

        Driver.<TextView>find(transmit, "login_user").setText(receiverPhone);
        // The first submit only checks the phone and reveals the code field. The second submit,
        // with the code, goes on to the sheet.
        click(transmit, "login_submit");
        View code = find(transmit, "login_code");
        waitFor("the code step", () -> code.getVisibility() == View.VISIBLE);
        click(transmit, "login_get");
        // The code is read from the backend's record of what it sent to that phone.
        waitFor("the code sent", () -> backend.lastCode(receiverPhone) != null);
        Driver.<TextView>find(transmit, "login_pass").setText(backend.lastCode(receiverPhone));
        click(transmit, "login_submit");
        answer(transmit, sheet -> tap(sheet, sheet.getString(R.string.location_transmit_area)));

        Activity create = open(transmit);
        tap(create, homeName());
        click(create, "toolbar_right");
        waitFor("the new owner", () -> receiver.equals(backend.find("area", areaId).get("userId").getAsString()));
        waitFor("the screen to close", create::isFinishing);
    }

    /** J34: the history lists a transfer made before. */
    @Test
    public void showsTheTransferHistory() throws Exception {
        String receiver = backend.addUser("13700002222", null, "other1234");
        logIn();
        // The transfer goes straight through AreaManager, so only the history screen is driven
        // through the UI.
        AreaManager.getManager().transmitArea(4, receiver, Collections.singletonList(areaId));
        waitFor("the transfer", () -> receiver.equals(backend.find("area", areaId).get("userId").getAsString()));

        Activity transmit = launch(LocationTransmitActivity.class).get();
        click(transmit, "toolbar_right");
        Activity history = open(transmit);
        shown(history, homeName());
        // The receiver line uses the app's own format string, so it matches whatever wording the
        // resources hold.
        shown(history, history.getString(R.string.location_transmit_receiver, "13700002222"));
    }

    // ------------------------------------------------------------------ helpers (AddDeviceTest uses the static ones)


    /** The Me tab's "areas" entry, opened from home. */
    private Activity areaList(ActivityController<HomeActivity> home) throws Exception {
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_area");
        return open(home.get());
    }

    /** The seeded area gets the location and description the area screen needs to save. */
    private void describeArea() {
        JsonObject fields = new JsonObject();
        fields.addProperty("local", "北京市-北京市-东城区");
        fields.addProperty("descrip", "Old house");
        backend.update("area", areaId, fields);
    }

    /** The name of the area that newUser gave the user. */
    private String homeName() {
        return backend.find("area", areaId).get("name").getAsString();
    }

    /** Starts the screen the activity opened last. */
    static Activity open(Activity from) throws Exception {
        // Launches the intent the activity started last. A screen asked for a result must use
        // answer instead.
        return launch(next(from)).get();
    }

    /** Opens the screen the activity asked a result of, lets the user act on it, and hands the result back. */
    static void answer(Activity from, Consumer<Activity> act) throws Exception {
        ShadowActivity.IntentForResult request = nextForResult(from);
        ActivityController<? extends Activity> screen = launch(request.intent);
        Activity done = screen.get();
        // The callback drives the opened screen. It must make that screen finish, or the wait
        // below times out.
        act.accept(done);
        waitFor(done.getClass().getSimpleName() + " to close", done::isFinishing);
        // The screen is torn down before its result reaches the caller, matching the order Android
        // uses when a screen returns.
        leave(screen);
        // The request's own intent identifies which startActivityForResult is answered. Result
        // code and data are taken from the finished screen.
        shadowOf(from).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Fills the editor dialog that the row opens. */
    static void edit(Activity activity, String row, String text) throws Exception {
        click(activity, row);
        answer(activity, editor -> {
            Driver.<TextView>find(editor, "single_editor_edt").setText(text);
            click(editor, "single_editor_btn_ok");
        });
    }

    /** Presses "OK" in the confirm dialog on top. */
    static void confirm() {
        // Acts on the dialog shown most recently, so it must be called right after the action that
        // opens the confirm dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "dialog_commom_submit");
    }

    /** Taps the row or button that shows the text. */
    static void tap(Activity activity, String text) {
        View view = shown(activity, text);
        // Climbs from the text view to the first ancestor that has a click listener, such as a
        // list row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The view that shows the text, once it is on the screen. */
    static View shown(Activity activity, String text) {
        // A one-element array lets the polled lambda hand back the view it found.
        View[] found = new View[1];
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> (found[0] = withText(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** Selects the entry of the spinner that reads so. */
    private static void choose(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are compared with equals, so the spinner's items must be Strings equal to
            // the given text.
            if (entry.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the spinner");
    }

    /** Drags a finger down across the view, as a pull-to-refresh. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // Half the view's width. It is 0 if the view has not been laid out.
        float x = view.getWidth() / 2f;
        // The finger lands at y 10 and drags to 400, 390 pixels in all, in three moves.
        float[] ys = {10, 60, 200, 400};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            // Moves are stamped 20, 40 and 60 ms after the down, and the up comes at 100 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        idle();
    }
}
