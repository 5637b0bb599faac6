/*
 * Walks the sharing screens of the logged-in app under Robolectric, tapping views by id name, and
 * then checks the shares and related records the test backend holds. A screen opened for a result
 * (scanner, picker, editor or sheet dialog) is launched from the request the requester recorded,
 * operated, and its result handed back by deliver. share and place write backend records directly
 * so the management tests begin from existing data, while shareTo and get read back what the app
 * sent. Every controller passes through kept so closeScreens can close them newest first after
 * each test.
 */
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.ui.activity.fuse.FusePlaceActivity;
import com.normevex.ui.bean.QrCodeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sharing (J71–J78): with a user, with an XPAD panel, of a building-model place; managing shares,
 * an XPAD's screen saver and scene music; applet shares. J78 (deleting shares) is not here:
 * {@code ShareManager.deleteShare} has no caller in the app.
 */
public class ShareTest extends AppTest {

    /**
     * Static so it survives the new instance JUnit creates for each test; each otherUser call
     * raises it, giving each added user a distinct phone.
     */
    private static int others;

    /**
     * Controllers recorded by kept in opening order, closed in reverse after each test.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        idle();
    }

    @Before
    public void grantPermissions() {
        // Granted before each test so the scanner and picture screens find these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** J71: the menu's share, a receiver from a scanned name card, devices picked, the end date, done. */
    @Test
    public void sharesDevicesWithAScannedUserUntilTheEndDate() throws Exception {
        String friend = otherUser();
        kept(logIn());
        String lamp = backend.addDevice(areaId, null, "Lamp", "BD", "001", "A1B2C3D4E5F6");

        ActivityController<MenuActivity> menu = open(MenuActivity.class);
        click(menu.get(), "menu_share");
        // next returns the Intent the menu started; the Activity opened from it stays the same
        // share screen through the receiver, item and term steps below, each ended by share_next.
        Activity screen = open(next(menu.get())).get();

        click(screen, "share_target_add");
        // The scanner is opened from the recorded request, given a name card for friend as a
        // gallery picture, and its result passed back; the next button enabling shows the receiver
        // was taken.
        ShadowActivity.IntentForResult scan = nextForResult(screen);
        deliver(screen, scan, scan(scan.intent, new QrCodeEntity().makeCard(new QrCodeEntity.CardBean(friend)).toString()));
        TextView next = find(screen, "share_next");
        waitFor("the scanned receiver", next::isEnabled);
        click(screen, "share_next");

        click(screen, "share_item_edit");
        pickFirst(screen, "scene_group_recycle");
        click(screen, "share_next");

        click(screen, "share_term_data");
        // The end-date picker is closed by tapping its OK text, accepting the date it shows.
        clickText(screen, screen.getString(android.R.string.ok));
        click(screen, "share_next");
        waitFor("the share screen to close", screen::isFinishing);

        JsonObject shared = shareTo("receiverUserId", friend);
        assertEquals(userId, shared.get("sourceUserId").getAsString());
        assertEquals(1, shared.get("shareType").getAsInt());
        // shareTypeId is compared as JSON text, so the array must hold the lamp's id and nothing
        // else.
        assertEquals("[\"" + lamp + "\"]", shared.get("shareTypeId").toString());
        // endTime is in Unix seconds; the difference must be above 82,800 and at most 86,400, so
        // an end 86,000 seconds ahead passes and one 80,000 seconds ahead fails.
        long day = shared.get("endTime").getAsLong() - System.currentTimeMillis() / 1000;
        assertTrue("ends in a day: " + day, day > 23 * 3600 && day <= 24 * 3600);
        // get asks the backend directly, so the check is on friend's device list for that area,
        // not on anything the app shows.
        assertTrue(get("api-device/users/" + friend + "/areas/" + areaId + "/devices").contains(lamp));
    }

    /** J72: scanning an XPAD's code opens sharing with the panel; a group goes to it. */
    @Test
    public void sharesAGroupWithAScannedXpad() throws Exception {
        kept(logIn());
        String group = backend.addGroup(areaId, "Hall", backend.addDevice(areaId, null, "Lamp", "BD", "001", "A1B2C3D4E5F7"));

        ActivityController<MenuActivity> menu = open(MenuActivity.class);
        click(menu.get(), "menu_scan");
        // The menu's scan gets an XPAD code with this IMEI and a 1920 x 1080 size; the scanner
        // then starts the share screen with the panel as receiver.
        ActivityController<? extends Activity> scanner = scan(nextForResult(menu.get()).intent,
                new QrCodeEntity().makeXPad(new QrCodeEntity.XPADBean("860000000123456", 1920, 1080)).toString());
        Activity screen = open(next(scanner.get())).get();
        // The panel's first row is expected to read Yu- followed by the IMEI's last four digits,
        // 3456.
        assertEquals("Yu-3456", ((TextView) find(row(find(screen, "share_target_recycle"), 0), "share_target_name")).getText().toString());
        // a person's card is refused beside the panel, and the share stays the panel's
        click(screen, "share_target_add");
        ShadowActivity.IntentForResult card = nextForResult(screen);
        deliver(screen, card, scan(card.intent, new QrCodeEntity().makeCard(new QrCodeEntity.CardBean(userId)).toString()));
        assertEquals(screen.getString(R.string.public_type_error), ShadowToast.getTextOfLatestToast());

        click(screen, "share_next");
        // a scene picked on the scenes tab stays while the group is picked on the first tab
        JsonObject evening = new JsonObject();
        evening.addProperty("areaId", areaId);
        evening.addProperty("name", "Evening");
        evening.addProperty("sceneType", 0);
        evening.addProperty("seqNo", 0);
        evening.addProperty("status", 1);
        backend.put("scene", evening);
        click(screen, "share_item_edit");
        // The scene is picked on tab 1, then the group on tab 0, and the scene must still be
        // listed; picking the first scene again leaves only the group in the saved share, as the
        // assertion below requires.
        pickFirst(screen, "scene_group_recycle", 1);
        click(screen, "share_item_edit");
        pickFirst(screen, "scene_group_recycle");
        waitFor("the scene still listed", () -> shows(screen.getWindow().getDecorView(), "Evening"));
        click(screen, "share_item_edit");
        pickFirst(screen, "scene_group_recycle", 1);
        click(screen, "share_next");
        // The second share_next passes the term step with whatever it shows.
        click(screen, "share_next");
        waitFor("the share screen to close", screen::isFinishing);

        // A panel receiver has no user id, so the share is found by its receiverUserContact, the
        // scanned IMEI.
        JsonObject shared = shareTo("receiverUserContact", "860000000123456");
        assertEquals(2, shared.get("shareType").getAsInt());
        assertEquals("[\"" + group + "\"]", shared.get("shareTypeId").toString());
        // The width and height come from the scanned XPAD code.
        assertEquals(1920, shared.get("goalDeviceWidth").getAsInt());
        assertEquals(1080, shared.get("goalDeviceHeight").getAsInt());
    }

    /** J73: a place of the building model, shared from its buildings with a contact. */
    @Test
    public void sharesAPlaceWithAContact() throws Exception {
        String friend = otherUser();
        kept(logIn());
        String placeId = place("Tower park");
        JsonObject contact = new JsonObject();
        // A relation record with relationType 0 links the user to friend, so the list
        // share_target_import opens has a row to pick.
        contact.addProperty("keyUserId", userId);
        contact.addProperty("relatedUserId", friend);
        contact.addProperty("relationType", 0);
        backend.put("relation", contact);

        Activity screen = sharePlace();
        click(screen, "share_target_import");
        pickFirst(screen, "friend_recycle");
        TextView next = find(screen, "share_next");
        waitFor("the contact as receiver", next::isEnabled);
        click(screen, "share_next");
        // row with a text looks the row up by its text and gives null until the place has loaded.
        waitFor("the place listed", () -> row(find(screen, "share_item_recycle"), "Tower park") != null);
        click(screen, "share_next");
        click(screen, "share_next");
        waitFor("the share screen to close", screen::isFinishing);

        JsonObject shared = shareTo("receiverUserId", friend);
        assertEquals(5, shared.get("shareType").getAsInt());
        assertEquals(3, shared.get("locationType").getAsInt());
        assertEquals(placeId, shared.get("areaId").getAsString());
        // Besides the codes the app sent, friend's places must now list Tower park.
        assertTrue(get("api-user/users/" + friend + "/places").contains("Tower park"));
    }

    /** After a place share was begun, the menu's share is for devices again, not for that place. */
    @Test
    public void menuShareAfterAPlaceShareSharesDevices() throws Exception {
        kept(logIn());
        place("Harbour");
        // The place share screen is left at once through toolbar_back, before any step is taken.
        click(sharePlace(), "toolbar_back");

        ActivityController<MenuActivity> menu = open(MenuActivity.class);
        click(menu.get(), "menu_share");
        Activity screen = open(next(menu.get())).get();
        // A visible item edit button shows the screen offers picking items rather than keeping the
        // earlier place.
        assertEquals(View.VISIBLE, find(screen, "share_item_edit").getVisibility());
    }

    /** J74: the sender cancels a share from its details in share management. */
    @Test
    public void cancelsASentShare() throws Exception {
        String friend = otherUser();
        ActivityController<HomeActivity> home = kept(logIn());
        String lamp = backend.addDevice(areaId, null, "Lamp", "BD", "001", "A1B2C3D4E5F8");
        // The share is written straight to the backend, so the details screen is reached without
        // the sharing flow.
        String id = share(userId, friend, null, 1, lamp);

        Activity details = details(home, "share_manager_card1");
        assertEquals(details.getString(R.string.share_detail_list_device, 1), ((TextView) find(details, "share_detail_list")).getText().toString());
        // a dismissed question leaves the list as it was
        click(details, "share_detail_return");
        // The question's cancel button is pressed and the list text must be unchanged; only the
        // second return, confirmed, acts.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog_commom_cancel");
        assertEquals(details.getString(R.string.share_detail_list_device, 1), ((TextView) find(details, "share_detail_list")).getText().toString());
        click(details, "share_detail_return");
        confirm();
        waitFor("the details to close", details::isFinishing);
        // After confirmation the sender's share must have status 3 and the lamp must be gone from
        // friend's devices; a receiver's return below leaves status 4 instead.
        assertEquals(3, backend.find("share", id).get("status").getAsInt());
        assertFalse(get("api-device/users/" + friend + "/areas/" + areaId + "/devices").contains(lamp));
    }

    /** J74: the receiver returns a share received from another user. */
    @Test
    public void returnsAReceivedShare() throws Exception {
        String friend = otherUser();
        ActivityController<HomeActivity> home = kept(logIn());
        String friendsArea = backend.addArea(friend, "Friend's home");
        // from is friend here, so share looks up friend's area instead of the test user's.
        String id = share(friend, userId, null, 1, backend.addDevice(friendsArea, null, "Fan", "BD", "001", "A1B2C3D4E5F9"));

        Activity details = details(home, "share_manager_card2");
        click(details, "share_detail_return");
        confirm();
        waitFor("the details to close", details::isFinishing);
        assertEquals(4, backend.find("share", id).get("status").getAsInt());
    }

    /** J75: an XPAD share's screen saver: a picture from the gallery, cropped and uploaded, the times saved, then deleted. */
    @Test
    public void setsUpAnXpadScreenSaver() throws Exception {
        ActivityController<HomeActivity> home = kept(logIn());
        String id = share(userId, null, "860000000123457", 2, backend.addGroup(areaId, "Hall"));
        Activity details = details(home, "share_manager_card1");

        click(details, "toolbar_right");
        ActivityController<? extends Activity> saver = open(next(details));
        Activity screen = saver.get();
        click(screen, "screen_img_upload");
        // The source sheet is answered with its from_pictures row, and the gallery request gets a
        // picture file back.
        choose(screen, screen.getString(R.string.me_activity_from_pictures));
        ShadowActivity.IntentForResult gallery = nextForResult(screen);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("saver"))));
        idle();
        ShadowActivity.IntentForResult crop = nextForResult(screen);
        // The app asks to crop into the Uri it passes as EXTRA_OUTPUT; the test writes the cropped
        // picture there itself, dropping the /root prefix of the Uri path, so /root/data/x.jpg
        // becomes /data/x.jpg, then reports success with no data.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture("cropped").toPath(), new File(cropped.getPath().substring("/root".length())).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        RecyclerView images = find(screen, "screen_image_recycler");
        waitFor("the uploaded picture", () -> images.getAdapter().getItemCount() == 1);

        // tv_time_confirm is tapped before and after the times are typed; the 120 and 5 typed are
        // checked as 120,000 and 5,000 below, so the saver stores them multiplied by 1,000.
        click(screen, "tv_time_confirm");
        ((TextView) find(screen, "et_stand_by_time")).setText("120");
        ((TextView) find(screen, "et_round_time")).setText("5");
        click(screen, "tv_time_confirm");
        click(screen, "toolbar_right");
        waitFor("the screen saver screen to close", screen::isFinishing);
        leave(saver);
        JsonObject saved = backend.find("saver", id);
        assertEquals(120000, saved.get("standbyTime").getAsInt());
        assertEquals(5000, saved.get("rotationTime").getAsInt());
        // The saved record must hold one image URL, the picture uploaded above.
        assertEquals(1, saved.getAsJsonArray("imgUrlList").size());

        click(details, "toolbar_right");
        // Reopening the saver shows the saved picture; tapping it and confirming must empty both
        // the list and the backend's imgUrlList.
        screen = open(next(details)).get();
        RecyclerView again = find(screen, "screen_image_recycler");
        waitFor("the saved picture", () -> again.getAdapter().getItemCount() == 1);
        clickItem(again, 0);
        confirm();
        waitFor("no picture", () -> again.getAdapter().getItemCount() == 0);
        assertEquals(0, backend.find("saver", id).getAsJsonArray("imgUrlList").size());
    }

    /** J76: a scene shared with an XPAD gets a song of the panel bound to it. */
    @Test
    public void bindsMusicToASharedScene() throws Exception {
        ActivityController<HomeActivity> home = kept(logIn());
        JsonObject scene = new JsonObject();
        scene.addProperty("areaId", areaId);
        scene.addProperty("name", "Evening");
        scene.addProperty("sceneType", 0);
        scene.addProperty("seqNo", 0);
        scene.addProperty("status", 1);
        String sceneId = backend.put("scene", scene);
        // Share type 4 sends the scene to the panel with this IMEI, and the backend's song for the
        // same IMEI is the one offered below.
        String id = share(userId, null, "860000000123458", 4, sceneId);
        String song = backend.addSong("860000000123458", "Moon River", "Mancini");

        Activity details = details(home, "share_manager_card1");
        RecyclerView scenes = find(details, "share_detail_recycler");
        waitFor("the shared scene", () -> scenes.getAdapter().getItemCount() == 1);
        clickItem(scenes, 0);
        Activity screen = open(next(details)).get();
        // toolbar_right is tapped before and after picking the song; the second tap saves the
        // binding.
        click(screen, "toolbar_right");
        RecyclerView songs = find(screen, "music_recycler");
        waitFor("the panel's songs", () -> songs.getAdapter().getItemCount() == 1);
        clickItem(songs, 0);
        click(screen, "toolbar_right");
        // Bindings are kept under the share id and scene id joined by a hyphen, so share s1 and
        // scene c2 give s1-c2, and songId must be an array holding only the picked song.
        waitFor("the bound song", () -> backend.find("music", id + "-" + sceneId) != null);
        assertEquals("[\"" + song + "\"]", backend.find("music", id + "-" + sceneId).get("songId").toString());
        waitFor("the bound song on screen", () -> songs.getAdapter().getItemCount() == 1
                && screen.getString(R.string.share_music_title).equals(((TextView) find(screen, "toolbar_title")).getText().toString()));
    }

    /** J77: the menu's applet shares: a new one with a name, an end time and a device, then renamed. */
    @Test
    public void createsAndEditsAnAppletShare() throws Exception {
        kept(logIn());
        String lamp = backend.addDevice(areaId, null, "Lamp", "BD", "001", "A1B2C3D4E5FA");

        ActivityController<MenuActivity> menu = open(MenuActivity.class);
        click(menu.get(), "menu_vshare");
        ActivityController<? extends Activity> applets = open(next(menu.get()));
        click(applets.get(), "toolbar_right");
        ActivityController<? extends Activity> create = open(next(applets.get()));
        // The list of applet shares is paused and stopped as it would be under the create screen,
        // then restarted and resumed below, where it must show the new share.
        applets.pause().stop();
        Activity screen = create.get();
        click(screen, "applet_create_name");
        type(screen, "Guests");
        click(screen, "applet_create_endtime");
        clickText(screen, screen.getString(android.R.string.ok));
        RecyclerView devices = find(screen, "applet_create_share_device_list");
        waitFor("the devices", () -> devices.getAdapter().getItemCount() == 1);
        clickItem(devices, 0);
        click(screen, "applet_create_submit");
        waitFor("the new applet share", screen::isFinishing);
        leave(create);

        // An applet share has no receiver, so it is found by the name typed.
        JsonObject shared = shareTo("name", "Guests");
        assertEquals(3, shared.get("shareType").getAsInt());
        // typeList is matched as text for a typeIds array holding only the lamp.
        assertTrue(shared.get("typeList").toString().contains("\"typeIds\":[\"" + lamp + "\"]"));

        applets.restart().resume();
        RecyclerView list = find(applets.get(), "applet_recycle");
        waitFor("the applet share in the list", () -> list.getAdapter().getItemCount() == 1);
        clickItem(list, 0);
        screen = open(next(applets.get())).get();
        TextView submit = find(screen, "applet_create_submit");
        // The edit screen is ready only once the shared device is selected, which is when its
        // submit button enables.
        waitFor("the shared device selected", submit::isEnabled);
        click(screen, "applet_create_name");
        type(screen, "Family");
        click(screen, "applet_create_submit");
        waitFor("the changed applet share", screen::isFinishing);
        // Editing must rename the same backend share, found by the shareId of the one just
        // created.
        assertEquals("Family", backend.find("share", shared.get("shareId").getAsString()).get("name").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Keeps the screen to close it after the test, so that it no longer hears the app's events. */
    private <C extends ActivityController<? extends Activity>> C kept(C screen) {
        // Returns the controller with the type it came in as, so callers keep HomeActivity or
        // MenuActivity controllers.
        screens.add(screen);
        return screen;
    }

    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        return kept(launch(intent));
    }

    private <A extends Activity> ActivityController<A> open(Class<A> type) {
        return kept(launch(type));
    }

    private String otherUser() {
        // Phones are 1370000 followed by the counter in four digits, so the first call gives
        // 13700000001; the password is pass1234.
        return backend.addUser(String.format("1370000%04d", ++others), null, "pass1234");
    }

    /**
     * An active share as the backend keeps it, ending in an hour: to a user, or to the XPAD panel with
     * that IMEI (1920 x 1080); devices (1), groups (2) or scenes (4).
     */
    private String share(String from, String to, String imei, int type, String... ids) {
        JsonObject s = new JsonObject();
        s.addProperty("sourceUserId", from);
        // Both contacts are read from the backend's user records, so from and to must be ids of
        // users already there.
        s.addProperty("sourceUserContact", backend.find("user", from).get("phone").getAsString());
        if (to != null) {
            s.addProperty("receiverUserId", to);
            s.addProperty("receiverUserContact", backend.find("user", to).get("phone").getAsString());
        } else {
            s.addProperty("receiverUserContact", imei);
            s.addProperty("goalDeviceWidth", 1920);
            s.addProperty("goalDeviceHeight", 1080);
        }
        // The area is the test user's own when from is that user; otherwise it is the first
        // backend area owned by from, and get() throws if from owns none.
        s.addProperty("areaId", from.equals(userId) ? areaId : backend.all("area").stream()
                .filter(a -> from.equals(a.get("userId").getAsString())).findFirst().get().get("areaId").getAsString());
        s.addProperty("shareType", type);
        // dataType ends up equal to shareType.
        s.addProperty("dataType", type == 1 ? 1 : type);
        JsonArray things = new JsonArray();
        for (String id : ids) {
            things.add(id);
        }
        s.add("shareTypeId", things);
        s.addProperty("status", 1);
        // Times are Unix seconds, starting now and ending 3600 seconds later, so a test that runs
        // within the hour sees the share active.
        s.addProperty("startTime", System.currentTimeMillis() / 1000);
        s.addProperty("endTime", System.currentTimeMillis() / 1000 + 3600);
        return backend.put("share", s);
    }

    /** A place of the user's building model; its id. */
    private String place(String name) {
        JsonObject place = new JsonObject();
        place.addProperty("userId", userId);
        place.addProperty("placeName", name);
        return backend.put("place", place);
    }

    /** The user's only place, from the place list to its buildings, whose "share" opens sharing of it. */
    private Activity sharePlace() throws Exception {
        Activity places = open(FusePlaceActivity.class).get();
        RecyclerView list = find(places, "fuse_place_recycle");
        // Waits for exactly one row, so the user must own just the one place, which is then
        // tapped.
        waitFor("the place", () -> list.getAdapter().getItemCount() == 1);
        clickItem(list, 0);
        Activity buildings = open(next(places)).get();
        click(buildings, "toolbar_right");
        // The toolbar's menu is a sheet dialog, and its public_share row opens the share screen
        // returned below.
        choose(buildings, buildings.getString(R.string.public_share));
        return open(next(buildings)).get();
    }

    /** Me, share management, the card (sent or received), its first share: the details screen. */
    private Activity details(ActivityController<HomeActivity> home, String card) throws Exception {
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_share");
        Activity manager = open(next(home.get())).get();
        answered();
        // The card picks the sent or the received list; exactly one share must be in it.
        click(manager, card);
        RecyclerView list = find(manager, "share_manager_recycler");
        waitFor("the share in the list", () -> list.getAdapter().getItemCount() == 1);
        clickItem(list, 0);
        return open(next(manager)).get();
    }

    /** The share the backend holds with that value in the field; there must be one. */
    private static JsonObject shareTo(String field, String value) {
        // Collects every backend share whose field, read as a string, equals the value; shares
        // without the field are skipped, and any count other than one fails the assertion.
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : backend.all("share")) {
            if (s.has(field) && value.equals(s.get(field).getAsString())) {
                found.add(s);
            }
        }
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** What the backend answers anyone asking for the path. */
    private static String get(String path) throws Exception {
        // A fresh OkHttpClient requests the backend's base URL joined with the path, and the body
        // is returned as text.
        return new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path).build())
                .execute().body().string();
    }

    /** Hands the result of a finished screen to the screen that opened it for that request. */
    private static void deliver(Activity to, ShadowActivity.IntentForResult request, ActivityController<? extends Activity> from) {
        // The sending screen must already be finishing; the result code and Intent its shadow
        // recorded are given to the requester before leave(from).
        Activity done = from.get();
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        leave(from);
    }

    /** The scanner reads the code from a picture picked in the gallery, and finishes. */
    private ActivityController<? extends Activity> scan(Intent scanner, String code) throws Exception {
        ActivityController<? extends Activity> screen = open(scanner);
        // toolbar_right makes the scanner ask for a gallery picture; the file picture(code) gives
        // is returned as that result, for the scanner to read the code from.
        click(screen.get(), "toolbar_right");
        ShadowActivity.IntentForResult gallery = nextForResult(screen.get());
        shadowOf(screen.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(code))));
        idle();
        return screen;
    }

    /** Opens the picker the screen asked for, takes its first row (saving where it has a save button). */
    private void pickFirst(Activity screen, String list) throws Exception {
        pickFirst(screen, list, 0);
    }

    /** The same on the picker's tab of that index, once the lists the picker asked for are in. */
    private void pickFirst(Activity screen, String list, int tab) throws Exception {
        // The request is the last one the screen recorded, so the screen must have just asked for
        // the picker.
        ShadowActivity.IntentForResult request = nextForResult(screen);
        ActivityController<? extends Activity> picker = open(request.intent);
        // A tab above 0 is selected before the list is looked up; tab 0 is left as the picker
        // opens.
        if (tab > 0) {
            ((TabLayout) find(picker.get(), "share_item_tab")).getTabAt(tab).select();
        }
        RecyclerView rows = find(picker.get(), list);
        waitFor("the rows to pick from", () -> rows.getAdapter().getItemCount() > 0);
        answered();
        clickItem(rows, 0);
        // Tapping a row may already finish the picker; only when it does not is toolbar_right
        // pressed to save, and the result is delivered either way.
        if (!picker.get().isFinishing()) {
            click(picker.get(), "toolbar_right");
        }
        deliver(screen, request, picker);
    }

    /** Types the text in the editor dialog the screen opened, and presses OK. */
    private void type(Activity screen, String text) throws Exception {
        ShadowActivity.IntentForResult request = nextForResult(screen);
        ActivityController<? extends Activity> dialog = open(request.intent);
        ((TextView) find(dialog.get(), "single_editor_edt")).setText(text);
        click(dialog.get(), "single_editor_btn_ok");
        deliver(screen, request, dialog);
    }

    /** Takes the row with that text in the sheet dialog the screen opened. */
    private void choose(Activity screen, String row) throws Exception {
        ShadowActivity.IntentForResult request = nextForResult(screen);
        ActivityController<? extends Activity> dialog = open(request.intent);
        // clickText taps the row by its text, so the sheet must show that text.
        clickText(dialog.get(), row);
        deliver(screen, request, dialog);
    }

    /** Confirms the question dialog on screen. */
    private static void confirm() {
        // Uses the latest dialog Robolectric saw, so the question must be the last dialog opened,
        // and its submit button is clicked directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commom_submit).performClick();
        idle();
    }

    private static void clickItem(RecyclerView list, int position) {
        // row gives the item view at that position; its click runs the list's item listener.
        row(list, position).performClick();
        idle();
    }

    /** Taps the shown text, e.g. a picker's OK: the tap goes to the text or the row holding it. */
    private static void clickText(Activity activity, String text) {
        // The text is searched for in the whole window, so a dialog's own view tree would need its
        // own decor view.
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " on screen");
        }
        // Climbs from the text view to its nearest clickable ancestor, so a tap meant for a row
        // lands on the row when the text itself does not take clicks.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

}
