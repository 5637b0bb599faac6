/*
 * Drives the group screens under Robolectric from where a user starts each job: home cards and
 * their edit mode, the add, info, control, mode and area group-manager screens. Each test logs in,
 * seeds devices, groups, modes or functions straight into the backend store, acts on views by id
 * or by row text through Driver and Steps, then polls with waitFor until the store or the screen
 * shows the result. homeGroups finds the home group page and keeps triggering a refresh until a
 * wanted card appears. The store helpers at the end read single fields back, returning null for an
 * unset one so polls can keep waiting.
 */
package com.normevex.ui.activity;

import static com.normevex.standin.Driver.*;
import static com.normevex.ui.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.manager.AreaManager;
import com.normevex.ui.activity.area.AreaAddActivity;
import com.normevex.ui.activity.group.GroupAddActivity;
import com.normevex.ui.adapter.HomeGroupAdapter;
import com.normevex.ui.fragment.sonview.HomePagerViewGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Groups (rooms) and their modes: jobs J61 to J66, each from the screen where a user starts it. The screen is a
 * tall one so that every row of the short lists is laid out without scrolling.
 */
@Config(qualifiers = "h2000dp")
public class GroupTest extends AppTest {

    /** J61: a long press on a home card starts editing; a drag re-orders and save sends it; selected cards are deleted. */
    @Test
    public void homeGroupsReorderAndDelete() {
        ActivityController<HomeActivity> home = logIn();
        String a = backend.addGroup(areaId, "Hall");
        String b = backend.addGroup(areaId, "Kitchen");
        String c = backend.addGroup(areaId, "Study");
        RecyclerView cards = homeGroups(home, "Study");
        // Expects the three seeded cards plus one more item in the grid.
        assertEquals(4, cards.getAdapter().getItemCount());

        // The long press enters edit mode, which shows the bottom edit bar.
        row(cards, "Hall").performLongClick();
        idle();
        assertEquals(View.VISIBLE, find(home.get(), "bottom_edit").getVisibility());
        // what the grid's touch helper calls when the first card is dragged to the third place
        ((HomeGroupAdapter) cards.getAdapter()).onItemMove(0, 2);
        click(home.get(), "bottom_edit_save");
        // Moving Hall from slot 0 to 2 leaves Kitchen, Study, Hall, so the saved seqNo values
        // become b=0, c=1, a=2.
        waitFor("the new order in the store", () -> seq(a) == 2 && seq(b) == 0 && seq(c) == 1);
        assertEquals(View.GONE, find(home.get(), "bottom_edit").getVisibility());

        // This long press only re-enters edit mode; the count of two and Hall surviving show it
        // leaves Hall unselected.
        row(cards, "Hall").performLongClick();
        idle();
        row(cards, "Kitchen").performClick();
        row(cards, "Study").performClick();
        idle();
        assertEquals("2 selected", text(home.get(), "frag_home_title"));
        click(home.get(), "bottom_edit_delete");
        // The delete asks for confirmation before anything is sent.
        confirm();
        waitFor("the two groups gone from the store", () -> backend.find("group", b) == null && backend.find("group", c) == null);
        waitFor("one card left", () -> cards.getAdapter().getItemCount() == 1 && row(cards, "Hall") != null);
        // Leaving edit mode brings the count back to two: Hall plus the extra item seen at the
        // start.
        click(home.get(), "frag_home_left");
        assertEquals(2, cards.getAdapter().getItemCount());
    }

    /** J62: the add card opens the new-group screen; the chosen device joins the named group. */
    @Test
    public void createGroupWithChosenDevices() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        String lamp = backend.addDevice(areaId, null, "Lamp", "AC", "001", "0A0000000001");
        String fan = backend.addDevice(areaId, null, "Fan", "AC", "001", "0A0000000002");
        RecyclerView cards = homeGroups(home, "Add");
        row(cards, "Add").performClick();
        ActivityController<? extends Activity> add = open(home);

        RecyclerView devices = find(add.get(), "group_add_recycle");
        // Waiting for the second device makes sure both rows are present before one is picked.
        waitFor("the area's devices", () -> row(devices, "Fan") != null);
        row(devices, "Lamp").performClick();
        idle();
        assertEquals("1 selected", text(add.get(), "group_add_tip"));
        click(add.get(), "group_add_rl_name");
        typeIn(add, "Bedroom");
        click(add.get(), "toolbar_right");
        waitFor("the add screen to close", add.get()::isFinishing);
        back(add, home);

        String group = backend.find("device", lamp).get("groupId").getAsString();
        assertEquals("Bedroom", backend.find("group", group).get("name").getAsString());
        // The unpicked fan keeps groupId "0", the store's value for a device in no group.
        assertEquals("0", backend.find("device", fan).get("groupId").getAsString());
        waitFor("the new card on home", () -> row(cards, "Bedroom") != null);
    }

    /** J62: a safety device (a breaker box) picked together with a lamp is refused with a warning; no group is made. */
    @Test
    public void groupMixingSafetyDeviceIsRefused() throws Exception {
        logIn();
        backend.addDevice(areaId, null, "Breaker", "BC", "004", "0F0000000001");
        backend.addDevice(areaId, null, "Lamp", "AC", "001", "0F0000000002");
        // Opened directly with the area id extra rather than through the home add card.
        ActivityController<? extends Activity> add = launch(new Intent(RuntimeEnvironment.getApplication(), GroupAddActivity.class)
                .putExtra("AREAID", areaId));
        RecyclerView devices = find(add.get(), "group_add_recycle");
        waitFor("the area's devices", () -> row(devices, "Breaker") != null && row(devices, "Lamp") != null);
        row(devices, "Breaker").performClick();
        row(devices, "Lamp").performClick();
        click(add.get(), "group_add_rl_name");
        typeIn(add, "Mixed");
        click(add.get(), "toolbar_right");
        // The warning dialog is already up right after the tap, before any idle, and shows the
        // safety error text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(onScreen(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.get().getString(R.string.public_safe_error)));
        idle();
        // After idle no group of this area exists; every stored group is expected to carry an
        // areaId.
        assertTrue(backend.all("group").stream().noneMatch(g -> areaId.equals(g.get("areaId").getAsString())));
    }

    /** J63: the settings icon of a card opens the group; rename it, move a device out and another in, apply. */
    @Test
    public void editGroupNameAndDevices() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        String lamp = backend.addDevice(areaId, null, "Lamp", "AC", "001", "0B0000000001");
        String fan = backend.addDevice(areaId, null, "Fan", "AC", "001", "0B0000000002");
        String heater = backend.addDevice(areaId, null, "Heater", "AC", "001", "0B0000000003");
        // Lamp and fan start in Hall; the heater is left outside it.
        String group = backend.addGroup(areaId, "Hall", lamp, fan);
        RecyclerView cards = homeGroups(home, "Hall");
        tap(cards, "Hall", "home_group_setting");
        ActivityController<? extends Activity> info = open(home);

        RecyclerView devices = find(info.get(), "group_info_recycle");
        waitFor("the group's devices", () -> row(devices, "Fan") != null);
        assertEquals("2 devices in the group", text(info.get(), "group_info_count"));
        click(info.get(), "group_info_rl_name");
        typeIn(info, "Living room");
        waitFor("the new name on screen", () -> "Living room".equals(text(info.get(), "group_info_edit")));
        assertEquals("Living room", backend.find("group", group).get("name").getAsString());

        tap(devices, "Fan", "item_group_edit_bind");
        // Unbinding on the in-group tab sets the fan's groupId back to "0".
        waitFor("the fan out of the group", () -> "0".equals(groupOf(fan)));
        answered();
        assertEquals("1 devices in the group", text(info.get(), "group_info_count"));
        ((TabLayout) find(info.get(), "group_info_device_tag")).getTabAt(1).select();
        // The second tab lists devices outside the group, now heater and fan.
        waitFor("the devices outside the group", () -> row(devices, "Heater") != null);
        tap(devices, "Heater", "item_group_edit_bind");
        waitFor("the heater in the group", () -> group.equals(groupOf(heater)));
        // The lamp was never touched and stays in the group.
        assertEquals(group, groupOf(lamp));
        // binding the last device outside the group leaves an empty tab open
        tap(devices, "Fan", "item_group_edit_bind");
        waitFor("the fan back in the group", () -> group.equals(groupOf(fan)));
        answered();
        // The fan row has left the outside tab and the info screen stays open.
        assertTrue(row(devices, "Fan") == null && !info.get().isFinishing());

        long before = backend.find("group", group).get("updated").getAsLong();
        click(info.get(), "toolbar_right");
        // The toast text is what proves the apply arrived; the updated check only requires the
        // stamp not to go backwards.
        waitFor("the apply to reach the group", () -> backend.find("group", group).get("updated").getAsLong() >= before
                && saveSuccess().equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J64: a card opens group control: all on, run a mode, and switch the lights by kind on the batch tab. */
    @Test
    public void controlGroupOnOffModeAndBatch() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        String lamp = backend.addDevice(areaId, null, "Lamp", "AC", "001", "0C0000000001");
        // The lenient JSON sets the fields the batch tab needs, with a single kind named Lights.
        backend.update("device", lamp, json("{gwDeviceCode: '0x00,0x00', batchCategoryName: 'Lights'}"));
        String group = backend.addGroup(areaId, "Hall", lamp);
        // A stored mode for the group whose only action sets function "3" to "40" on the lamp.
        String mode = backend.put("mode", json("{groupId: '" + group + "', modeName: 'Reading', deviceMotionEntityList: "
                + "[{deviceId: '" + lamp + "', motions: [{function: '3', value: '40'}]}]}"));
        RecyclerView cards = homeGroups(home, "Hall");
        row(cards, "Hall").performClick();
        ActivityController<? extends Activity> control = open(home);

        RecyclerView modes = find(control.get(), "group_control_recycle");
        // The control list shows built-in rows such as All on next to the group's own modes.
        waitFor("all on, all off and the group's mode", () -> row(modes, "Reading") != null && row(modes, "All on") != null);
        tap(modes, "All on", "home_group_run");
        waitFor("the group switched on", () -> backend.find("group", group).get("switchStatus").getAsInt() == 1);
        tap(modes, "Reading", "home_group_run");
        // field returns null until the run is recorded, so the poll waits instead of failing.
        waitFor("the mode run", () -> mode.equals(field("group", group, "lastRunGroupModeId")));
        // The mode's value 40 must have reached the lamp's stored record.
        assertTrue(backend.find("device", lamp).toString().contains("40"));

        answered();
        ((TabLayout) find(control.get(), "group_control_tab")).getTabAt(2).select();
        Spinner kinds = find(control.get(), "multi_control_spi");
        // The third tab's kind spinner must hold just the one seeded kind.
        waitFor("the lights kind", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 1);
        // The switch is looked up by id and checked for null first because it only appears after
        // the batch control loads.
        waitFor("the light batch control", () -> control.get().findViewById(R.id.bottom_outsite_switch) != null
                && control.get().findViewById(R.id.bottom_outsite_switch).isShown());
        View power = find(control.get(), "bottom_outsite_switch");
        boolean wasOn = power.isSelected();
        click(control.get(), "bottom_outsite_switch");
        // Success is read from the screen: the pushed state flips the switch's selected flag.
        waitFor("the pushed batch state on screen", () -> power.isSelected() != wasOn);
    }

    /** J65: from the group's settings, add a mode with a device action, rename it and delete it. */
    @Test
    public void groupModesCreateEditDelete() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        // Gives lamps of this type a Brightness function with code "3" and the bounds "0" and
        // "100".
        backend.addFunction("AC", "002", 2, "3", "Brightness", "0", "100");
        String lamp = backend.addDevice(areaId, null, "Lamp", "AC", "002", "0D0000000001");
        String blind = backend.addDevice(areaId, null, "Blind", "AM", "007", "0D0000000002");
        String group = backend.addGroup(areaId, "Hall", lamp, blind);
        RecyclerView cards = homeGroups(home, "Hall");
        tap(cards, "Hall", "home_group_setting");
        ActivityController<? extends Activity> info = open(home);
        click(info.get(), "group_info_rl_mode");
        ActivityController<? extends Activity> modes = open(info);

        click(modes.get(), "toolbar_right");
        ActivityController<? extends Activity> add = open(modes);
        RecyclerView motions = find(add.get(), "group_mode_add_recycle");
        waitFor("the group's device", () -> row(motions, "Lamp") != null);
        click(add.get(), "group_mode_add_rl_name");
        typeIn(add, "Evening");
        row(motions, "Lamp").performClick();
        // The lamp row opens a config screen for a result; the lambda checks Brightness, taps its
        // progress control and saves.
        forResult(add, config -> {
            RecyclerView functions = find(config.get(), "area_manager_recycle");
            tap(functions, "Brightness", "item_device_motion_config_check");
            tap(functions, "Brightness", "bottom_curtain_progress2");
            click(config.get(), "toolbar_right");
        });
        click(add.get(), "toolbar_right");
        waitFor("the add screen to close", add.get()::isFinishing);
        back(add, modes);
        JsonObject saved = modeNamed(group, "Evening");
        assertNotNull(saved);
        // the blind's default motion, left as it is, goes into the new mode too
        assertEquals(blind, saved.getAsJsonArray("deviceMotionEntityList").get(1).getAsJsonObject().get("deviceId").getAsString());
        // The lamp comes first in the saved actions, with function "3" and the value "50" the
        // progress tap left.
        JsonObject motion = saved.getAsJsonArray("deviceMotionEntityList").get(0).getAsJsonObject();
        assertEquals(lamp, motion.get("deviceId").getAsString());
        assertEquals("3", motion.getAsJsonArray("motions").get(0).getAsJsonObject().get("function").getAsString());
        assertEquals("50", motion.getAsJsonArray("motions").get(0).getAsJsonObject().get("value").getAsString());

        RecyclerView list = find(modes.get(), "group_mode_recycle");
        waitFor("the new mode in the list", () -> row(list, "Evening") != null);
        // Tapping the mode card opens the same add screen in edit mode.
        find(row(list, "Evening"), "group_mode_card").performClick();
        ActivityController<? extends Activity> edit = open(modes);
        waitFor("the mode loaded", () -> "Evening".equals(text(edit.get(), "group_mode_add_name")));
        click(edit.get(), "group_mode_add_rl_name");
        typeIn(edit, "Night");
        String id = saved.get("groupModeId").getAsString();
        // The rename is written to the store at once, before the screen is left.
        waitFor("the new name in the store", () -> "Night".equals(backend.find("mode", id).get("modeName").getAsString()));
        click(edit.get(), "toolbar_back");
        back(edit, modes);

        waitFor("the renamed mode in the list", () -> row(list, "Night") != null);
        // A long press on the card asks to delete the mode, and confirm accepts it.
        find(row(list, "Night"), "group_mode_card").performLongClick();
        idle();
        confirm();
        waitFor("the mode gone from the store", () -> backend.find("mode", id) == null);
    }

    /** J66: the area's group management list (from the area screen): shows each group and deletes one on a long press. */
    @Test
    public void areaGroupManagerListAndDelete() throws Exception {
        logIn();
        String lamp = backend.addDevice(areaId, null, "Lamp", "AC", "001", "0E0000000001");
        backend.addGroup(areaId, "Hall", lamp);
        String study = backend.addGroup(areaId, "Study");
        // IS_NEW false and the first cached area make the screen edit that existing area.
        ActivityController<? extends Activity> area = launch(new Intent(RuntimeEnvironment.getApplication(), AreaAddActivity.class)
                .putExtra("IS_NEW", false).putExtra("AREA", AreaManager.getManager().readAreaList().get(0)));
        click(area.get(), "area_add_group");
        ActivityController<? extends Activity> manager = open(area);

        RecyclerView groups = find(manager.get(), "group_manager_recycle");
        waitFor("the area's groups", () -> row(groups, "Study") != null && row(groups, "Hall") != null);
        // Hall's line counts its one seeded device and no modes.
        assertEquals("1 devices, 0 modes", ((TextView) find(row(groups, "Hall"), "group_manager_item_des")).getText().toString());
        row(groups, "Study").performLongClick();
        idle();
        confirm();
        waitFor("the group gone from the store", () -> backend.find("group", study) == null);
    }

    // ------------------------------------------------------------------ steps a user takes

    /** The home group page, pulled down until the card with the text shows (a pull during an earlier load is dropped). */
    private static RecyclerView homeGroups(ActivityController<HomeActivity> home, String card) {
        // Searches the children of every added fragment for the home group page; the last match
        // wins, and none leaves page null.
        View page = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (child instanceof HomePagerViewGroup) {
                    page = child.getView();
                }
            }
        }
        RecyclerView cards = find(page, "homeRecycleView");
        SmartRefreshLayout refresh = find(page, "refreshLayout");
        waitFor("the card " + card + " on home", () -> {
            if (row(cards, card) != null) {
                return true;
            }
            // Each poll without the card starts another refresh, since a pull during an earlier
            // load is dropped.
            refresh.autoRefresh();
            return false;
        });
        return cards;
    }

    /** Taps the view in the list row that shows the text, once the row is on screen. */
    private static void tap(RecyclerView list, String text, String view) {
        // Waits for the row first, because a list may still be loading when the tap is asked for.
        waitFor("the row " + text, () -> row(list, text) != null);
        click(row(list, text), view);
    }

    // ------------------------------------------------------------------ what the user sees

    private static String saveSuccess() {
        // The toast text the info screen shows after a successful apply: the save label followed
        // by the success label.
        return RuntimeEnvironment.getApplication().getString(R.string.public_save) + RuntimeEnvironment.getApplication().getString(R.string.public_success);
    }

    private static boolean onScreen(View view, String text) {
        // Text alone is not enough; the view itself must be shown.
        return view.isShown() && shows(view, text);
    }

    private static String text(Activity activity, String view) {
        return ((TextView) find(activity, view)).getText().toString();
    }

    // ------------------------------------------------------------------ the store

    private static int seq(String groupId) {
        // The record must exist; a deleted group makes this throw.
        return backend.find("group", groupId).get("seqNo").getAsInt();
    }

    private static String groupOf(String deviceId) {
        return field("device", deviceId, "groupId");
    }

    /** A field of a stored record, or null while it has none. */
    private static String field(String kind, String id, String name) {
        JsonElement value = backend.find(kind, id).get(name);
        // A missing field and a JSON null both read as null; the record itself must exist.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject modeNamed(String groupId, String name) {
        for (JsonObject m : backend.all("mode")) {
            // First mode of the group with that name, or null if none matches.
            if (groupId.equals(m.get("groupId").getAsString()) && name.equals(m.get("modeName").getAsString())) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject json(String text) {
        // parseString reads leniently, so the single quotes and unquoted keys used in the tests
        // parse.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
