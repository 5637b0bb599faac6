/*
 * Drives the building-model screens end to end under Robolectric: each test logs in, seeds or
 * creates places, buildings, floors, areas and groups in the shared backend store, and walks from
 * the place list down one level at a time with Driver calls. After each action it polls with
 * waitFor until the store or an open list shows the change. Every launched controller passes
 * through kept, so closeScreens can close them all after the test. Screens opened for a result
 * (editor, sheet, scanner, gallery) are answered by type, choose, scan and pickPicture, which act
 * in the requested screen and hand its result back through deliver. The area test also counts
 * area-list bus events before it switches tabs.
 */
package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.launch;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.nextForResult;
import static com.normevex.standin.Driver.waitFor;
import static com.normevex.ui.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.activity.fuse.FusePlaceActivity;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The building model (J79–J83): places, their buildings, the floors of a building, the areas bound
 * to a floor and the groups of an area, with pictures and coordinates.
 */
public class FuseTest extends AppTest {

    /**
     * A scanned code payload whose msg holds two points; the area test expects the screen to show
     * it as "(1.5,2.0) (3.0,4.0)", and both scan tests check the stored mapping list built from
     * it.
     */
    private static final String COORDINATES = "{\"company_tag\":\"xxsmart\",\"qrcode_type\":\"COORDINATES\",\"msg\":\"1.5,2_3,4\"}";

    /**
     * Controllers in launch order, filled by kept; open, enter and the dialog helpers all add to
     * it, so every screen a test starts is closed afterwards.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Runs after every test, pass or fail, so no activity outlives its test.
     */
    @After
    public void closeScreens() {
        // Walks backwards so screens close in reverse launch order, each child before the screen
        // that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        // Lets the lifecycle work queued by the closes run before the next test starts.
        idle();
    }

    /** Area lists of a floor asked for and answered. */
    private final int[] areaLists = new int[2];

    /**
     * Only receives events while the area test has this object registered on the bus; all other
     * tests leave it unregistered.
     */
    @Subscribe
    public void areaList(FuseEvent event) {
        // Only codes 50 and 51 are counted, and subtracting 50 turns them into slots 0 and 1 (code
        // 51 bumps areaLists[1]); any other code would fall outside the two-slot array, so it is
        // ignored.
        if (event.getCode() == 50 || event.getCode() == 51) {
            areaLists[event.getCode() - 50]++;
        }
    }

    /**
     * Runs before each test so screens that check camera, vibrate or storage permissions find them
     * already granted.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** J79: Me, settings, the building model: a new place, its photo uploaded, its phone changed, the place deleted. */
    @Test
    public void createsEditsAndDeletesAPlace() throws Exception {
        // The home controller is kept so it is closed with the rest; every later screen is reached
        // from it by following the started intents.
        ActivityController<HomeActivity> home = kept(logIn());
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_setting");
        // next returns the intent the tapped screen started, and open launches and keeps it; the
        // chain settings, places, add screen repeats this pattern.
        Activity settings = open(next(home.get())).get();
        click(settings, "setting_fuse");
        Activity places = open(next(settings)).get();
        click(places, "toolbar_img_right");
        Activity screen = open(next(places)).get();

        // type expects this tap to have started an editor screen for a result and answers it.
        click(screen, "fuse_place_add_text_name");
        type(screen, "Tower park");
        click(screen, "fuse_place_add_btn_save");
        // Polls until the user's first place exists and carries the typed name; only then is the
        // id read from it.
        waitFor("the new place", () -> place("Tower park") != null);
        String id = place("Tower park").get("placeId").getAsString();
        RecyclerView list = find(places, "fuse_place_recycle");
        // The places screen stays alive under the add screen, so its list must refresh to one row
        // on its own.
        waitFor("the place in the list", () -> list.getAdapter().getItemCount() == 1);

        click(screen, "fuse_place_add_img_local");
        // The gallery answer triggers an upload whose end writes backImageUrl to the stored place.
        pickPicture(screen, "picture");
        waitFor("the uploaded photo", () -> backend.find("place", id).has("backImageUrl"));
        NumberProgressBar progress = find(screen, "fuse_place_add_prog_local");
        // The progress bar is hidden when the upload ends, and it must then be at 100.
        waitFor("the upload's end", () -> progress.getVisibility() == View.GONE);
        assertEquals(100, progress.getProgress());
        click(screen, "fuse_place_add_text_phone");
        type(screen, "13812345678");
        // Typing the phone saves it at once; no save button is pressed.
        waitFor("the changed phone", () -> backend.find("place", id).has("phone"));
        assertEquals("13812345678", backend.find("place", id).get("phone").getAsString());

        // This toolbar button deletes the place: the screen finishes, the record is gone and the
        // places list empties.
        click(screen, "toolbar_right");
        waitFor("the place screen to close", screen::isFinishing);
        assertNull(backend.find("place", id));
        waitFor("the empty list", () -> list.getAdapter().getItemCount() == 0);
    }

    /** J80: a place's buildings: a new one, its number changed, then deleted. */
    @Test
    public void createsEditsAndDeletesABuilding() throws Exception {
        kept(logIn());
        // Seeded straight into the store with the logged-in userId, so the place list shows it
        // without using the add screen.
        String placeId = add("place", "placeName", "Tower park", "userId", userId);
        // The place list opens first and enter taps its only row, landing on the buildings screen.
        Activity buildings = enter(open(FusePlaceActivity.class).get(), "fuse_place_recycle");

        click(buildings, "toolbar_right");
        // The create entry is picked by its label text from the sheet dialog that the toolbar tap
        // opened.
        choose(buildings, buildings.getString(R.string.public_create));
        Activity screen = open(next(buildings)).get();
        click(screen, "fuse_building_add_text_name");
        type(screen, "Block A");
        click(screen, "fuse_building_add_btn_save");
        // The building is found by its placeId, which it gets only from being created under this
        // place.
        waitFor("the new building", () -> one("building", "placeId", placeId) != null);
        JsonObject building = one("building", "placeId", placeId);
        assertEquals("Block A", building.get("buildingName").getAsString());
        String id = building.get("buildingId").getAsString();

        click(screen, "fuse_building_add_text_num");
        type(screen, "2");
        // The typed "2" must reach the store as the integer seqNo 2.
        waitFor("the new number", () -> backend.find("building", id).get("seqNo").getAsInt() == 2);
        RecyclerView list = find(buildings, "fuse_building_recycle");
        waitFor("the building in the list", () -> list.getAdapter().getItemCount() == 1);

        click(screen, "toolbar_right");
        waitFor("the building screen to close", screen::isFinishing);
        assertNull(backend.find("building", id));
    }

    /** J81: a building's floors: a new one with a colour, its name changed, then deleted. */
    @Test
    public void createsEditsAndDeletesAFloor() throws Exception {
        kept(logIn());
        // add returns the new id, so the place id nests straight into the building's placeId.
        String buildingId = add("building", "buildingName", "Block A", "placeId", add("place", "placeName", "Tower park", "userId", userId));
        // Two enters: place row to the building list, then building row to the floors screen.
        Activity floors = enter(enter(open(FusePlaceActivity.class).get(), "fuse_place_recycle"), "fuse_building_recycle");

        click(floors, "toolbar_img_right");
        Activity screen = open(next(floors)).get();
        click(screen, "fuse_floor_add_text_name");
        type(screen, "Ground");
        click(screen, "fuse_floor_add_text_color");
        type(screen, "#ff8800");
        click(screen, "fuse_floor_add_btn_save");
        waitFor("the new floor", () -> one("floor", "buildingId", buildingId) != null);
        JsonObject floor = one("floor", "buildingId", buildingId);
        assertEquals("Ground", floor.get("floorName").getAsString());
        // The typed "#ff8800" is stored upper case without the leading '#'.
        assertEquals("FF8800", floor.get("themeColor").getAsString());
        String id = floor.get("floorId").getAsString();

        click(screen, "fuse_floor_add_text_name");
        type(screen, "Lobby");
        // Renaming saves immediately, so the store is polled for the new name.
        waitFor("the new name", () -> "Lobby".equals(backend.find("floor", id).get("floorName").getAsString()));
        RecyclerView list = find(floors, "fuse_floor_recycle");
        waitFor("the floor in the list", () -> list.getAdapter().getItemCount() == 1);

        click(screen, "toolbar_right");
        waitFor("the floor screen to close", screen::isFinishing);
        assertNull(backend.find("floor", id));
    }

    /** J82: the user's area bound to a floor, given coordinates from a code and a background, then unbound. */
    @Test
    public void bindsAnAreaToAFloorAndUnbindsIt() throws Exception {
        kept(logIn());
        // floor() seeds a place, building and floor of the user; the area bound later is the
        // user's existing areaId.
        String floorId = floor();
        // Registered only for the wait below so areaList counts area-list events of this screen.
        BusProvider.getInstance().register(this);
        Activity areas = enter(enter(enter(open(FusePlaceActivity.class).get(), "fuse_place_recycle"), "fuse_building_recycle"), "fuse_floor_recycle");
        // the floor's own areas come first; an answer that came after the tab's would replace it
        waitFor("the floor's areas", () -> areaLists[0] > 0 && areaLists[0] == areaLists[1]);
        // Unregistered right after the wait, so later events no longer change the counts.
        BusProvider.getInstance().unregister(this);

        ((TabLayout) find(areas, "fuse_area_recycle_tag")).getTabAt(1).select();
        // One list serves both tabs; the second tab holds areas not yet bound to any floor.
        RecyclerView list = find(areas, "fuse_area_recycle");
        waitFor("the unbound area", () -> list.getAdapter().getItemCount() == 1);
        // Tapping bind on the only unbound row writes this floor's id into the area.
        click(row(list, 0), "item_group_edit_bind");
        waitFor("the area on the floor", () -> floorId.equals(backend.find("area", areaId).get("floorId").getAsString()));

        ((TabLayout) find(areas, "fuse_area_recycle_tag")).getTabAt(0).select();
        String edit = areas.getString(R.string.public_edit);
        // Back on the first tab, the bound row's button shows the edit label in place of bind,
        // which marks it as bound.
        waitFor("the bound area", () -> list.getAdapter().getItemCount() == 1
                && edit.equals(((TextView) find(row(list, 0), "item_group_edit_bind")).getText().toString()));
        // The same button now opens the area's edit screen instead of binding.
        click(row(list, 0), "item_group_edit_bind");
        Activity screen = open(next(areas)).get();
        click(screen, "fuse_area_add_scanner");
        // The scanner returns the COORDINATES payload, which the screen turns into two shown
        // points and a stored mapping list.
        scan(screen, COORDINATES);
        waitFor("the coordinates", () -> backend.find("area", areaId).has("coordinatesMappingEntityList"));
        assertEquals("(1.5,2.0) (3.0,4.0)", ((TextView) find(screen, "fuse_area_add_locations")).getText().toString());
        // Area mappings are stored with objectType 4; the group test expects 5 for the same
        // payload.
        assertTrue(backend.find("area", areaId).get("coordinatesMappingEntityList").toString().contains("\"objectType\":4"));
        click(screen, "fuse_area_add_img");
        pickPicture(screen, "picture");
        // The picked picture is saved as the area's backImage.
        waitFor("the background", () -> backend.find("area", areaId).has("backImage"));

        // Here the toolbar button unbinds the area: its floorId returns to "0" rather than the
        // record being deleted.
        click(screen, "toolbar_right");
        waitFor("the area screen to close", screen::isFinishing);
        assertEquals("0", backend.find("area", areaId).get("floorId").getAsString());
    }

    /** J83: a group of an area on a floor: coordinates from a code and an outline picture. */
    @Test
    public void placesAGroupOfAnAreaInTheModel() throws Exception {
        kept(logIn());
        String floorId = floor();
        // Copies the floor's placeId and buildingId together with its id so the area counts as
        // bound to it without using the bind tab.
        JsonObject bound = new JsonObject();
        bound.addProperty("placeId", backend.find("floor", floorId).get("placeId").getAsString());
        bound.addProperty("buildingId", backend.find("floor", floorId).get("buildingId").getAsString());
        bound.addProperty("floorId", floorId);
        backend.update("area", areaId, bound);
        // The group belongs to the now-bound area and is the only row the groups screen should
        // list.
        String groupId = backend.addGroup(areaId, "Hall");
        Activity areas = enter(enter(enter(open(FusePlaceActivity.class).get(), "fuse_place_recycle"), "fuse_building_recycle"), "fuse_floor_recycle");
        // Entering the area list's first row opens that area's group list.
        Activity groups = enter(areas, "fuse_area_recycle");

        RecyclerView list = find(groups, "fuse_group_recycle");
        waitFor("the group", () -> list.getAdapter().getItemCount() == 1);
        // The bind button on the group row opens the group's edit screen.
        click(row(list, 0), "item_group_edit_bind");
        Activity screen = open(next(groups)).get();
        click(screen, "fuse_group_add_scanner");
        scan(screen, COORDINATES);
        waitFor("the coordinates", () -> backend.find("group", groupId).has("coordinatesMappingEntityList"));
        // Group mappings carry objectType 5.
        assertTrue(backend.find("group", groupId).get("coordinatesMappingEntityList").toString().contains("\"objectType\":5"));
        click(screen, "fuse_group_add_img_local");
        pickPicture(screen, "picture");
        // The outline picture is saved as outlineImageUrl.
        waitFor("the outline", () -> backend.find("group", groupId).has("outlineImageUrl"));
    }

    // ------------------------------------------------------------------ helpers

    /** A place of the user with a building and a floor in it; the floor's id. */
    private String floor() {
        // Each record links to its parent; the floor stores both buildingId and placeId so the
        // place can be read from it, as the group test does.
        String placeId = add("place", "placeName", "Tower park", "userId", userId);
        String buildingId = add("building", "buildingName", "Block A", "placeId", placeId);
        return add("floor", "floorName", "Ground", "buildingId", buildingId, "placeId", placeId);
    }

    /** Stores a record of the kind with the fields (name, value, ...); its id. */
    private static String add(String kind, String... fields) {
        // Fields come in name/value pairs stored as strings: an odd count throws at fields[i + 1],
        // and no fields stores an empty object.
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        // Whatever id the store's put returns for the record is handed back to the caller.
        return backend.put(kind, o);
    }

    /** The user's place of that name, or null. */
    private JsonObject place(String name) {
        // Only the first place of the user found in the store is checked; if its name differs,
        // null is returned even when a later one matches.
        JsonObject place = one("place", "userId", userId);
        return place != null && name.equals(place.get("placeName").getAsString()) ? place : null;
    }

    /** The record of the kind with that value in the field, or null. */
    private static JsonObject one(String kind, String field, String value) {
        // Linear scan in the store's order; records lacking the field are skipped and the first
        // match wins.
        for (JsonObject o : backend.all(kind)) {
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /**
     * Generic so callers keep the precise controller type, e.g. HomeActivity from logIn, while the
     * controller is still recorded for closing.
     */
    private <C extends ActivityController<? extends Activity>> C kept(C screen) {
        screens.add(screen);
        return screen;
    }

    /**
     * Launches the intent a screen started and records the controller for closing.
     */
    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        return kept(launch(intent));
    }

    /**
     * Launches the activity class directly, used to start at the place list without walking from
     * home.
     */
    private <A extends Activity> ActivityController<A> open(Class<A> type) {
        return kept(launch(type));
    }

    /** Taps the first row of the list once it shows, and opens the screen that row leads to. */
    private Activity enter(Activity screen, String list) throws Exception {
        // Waits for at least one row, since the rows arrive only after the screen loads its data.
        RecyclerView rows = find(screen, list);
        waitFor("the rows of " + list, () -> rows.getAdapter().getItemCount() > 0);
        row(rows, 0).performClick();
        // Runs the click handlers before next looks for the intent the row started.
        idle();
        return open(next(screen)).get();
    }

    /** Hands the result of a finished screen to the screen that opened it for that request. */
    private static void deliver(Activity to, ShadowActivity.IntentForResult request, ActivityController<? extends Activity> from) {
        // The helper screen must already be finishing, i.e. it has set its result.
        Activity done = from.get();
        assertTrue(done.isFinishing());
        // Replays that screen's result code and intent as the reply to the original request
        // intent, as Android would on return.
        shadowOf(to).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Closing here tears the helper down before the opener goes on, and idle runs the opener's
        // result handling.
        from.close();
        idle();
    }

    /** Types the text in the editor dialog the screen opened, and presses OK. */
    private void type(Activity screen, String text) throws Exception {
        // Takes the editor request the last tap started and launches that intent as a real screen.
        ShadowActivity.IntentForResult request = nextForResult(screen);
        ActivityController<? extends Activity> dialog = open(request.intent);
        ((TextView) find(dialog.get(), "single_editor_edt")).setText(text);
        click(dialog.get(), "single_editor_btn_ok");
        deliver(screen, request, dialog);
    }

    /** Takes the row with that text in the sheet dialog the screen opened. */
    private void choose(Activity screen, String text) throws Exception {
        ShadowActivity.IntentForResult request = nextForResult(screen);
        ActivityController<? extends Activity> dialog = open(request.intent);
        // Looks for the label anywhere in the dialog's window view tree.
        View row = withText(dialog.get().getWindow().getDecorView(), text);
        // Climbs from the label to its first clickable ancestor, the row that handles taps; a
        // clickable one must exist below the window root or the cast fails.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        deliver(screen, request, dialog);
    }

    /** The gallery the screen opened returns a picture (of a QR code of the text). */
    private static void pickPicture(Activity screen, String drawn) throws Exception {
        // Static: it needs no kept screen, only the pending gallery request, answered with
        // RESULT_OK and a file Uri.
        ShadowActivity.IntentForResult gallery = nextForResult(screen);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(drawn))));
        idle();
    }

    /** The scanner the screen opened reads the code from a picture picked in the gallery, and returns it. */
    private void scan(Activity screen, String code) throws Exception {
        // The scanner screen is launched from the request, its toolbar button asks the gallery for
        // a picture, and pickPicture answers with the code drawn as a picture.
        ShadowActivity.IntentForResult request = nextForResult(screen);
        ActivityController<? extends Activity> scanner = open(request.intent);
        click(scanner.get(), "toolbar_right");
        pickPicture(scanner.get(), code);
        // The scanner's own result, the decoded code, goes back to the screen that asked for it.
        deliver(screen, request, scanner);
    }

}
