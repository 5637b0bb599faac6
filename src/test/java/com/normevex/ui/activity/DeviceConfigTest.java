/*
 * Robolectric tests open a device's control panel from the devices tab of home and follow it to
 * its settings screens, acting on lists, charts and dialogs, then compare what the backend stored
 * with what the screens show. Every test first logs in through logInSettled, which keeps home in
 * the shared field and waits until no request for the user is left in the app's call queue, so
 * data seeded afterwards is fetched by fresh requests. openPanel and deviceTab tap cards on the
 * devices tab; row, count and swipeLeft work on RecyclerViews, whose rows exist only after layout
 * and so are awaited. The times of seeded readings, lock openings and faults are taken relative to
 * the current clock or to midnight.
 */
package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.waitFor;
import static com.normevex.ui.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.net.http.callback.CallQuene;
import com.normevex.ui.activity.bottom.BottomAirTouchTool;
import com.normevex.ui.activity.bottom.BottomEleMeterTool;
import com.normevex.ui.activity.bottom.BottomSmartLockTool;
import com.normevex.ui.activity.bottom.BottomSwitchTool;
import com.normevex.ui.activity.bottom.BottomVRVTool;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * J54–J60: what a device's panel leads to: switch key bindings, VRV nodes, air-touch links, lock
 * history, meter and area electricity, and device faults.
 */
public class DeviceConfigTest extends AppTest {

    /**
     * Set by each test through logInSettled; deviceTab and openPanel read it, so they work only
     * after that call.
     */
    private ActivityController<HomeActivity> home;

    /** J54: a key is bound to two groups picked from the list; its list then shows the binding. */
    @Test
    public void bindsASwitchKeyToGroups() {
        home = logInSettled();
        // The switch is added after login settled, so the devices tab's next request returns it.
        String sw = backend.addDevice(areaId, null, "Hall switch", "AC", "002", "00AC00000002");
        String lamp = backend.addDevice(areaId, null, "Desk lamp", "AD", "001", "00AD00000001");
        // Living holds the lamp and Kitchen is empty; the picker still lists both groups, in that
        // order.
        String living = backend.addGroup(areaId, "Living", lamp);
        String kitchen = backend.addGroup(areaId, "Kitchen");
        Activity panel = openPanel("Hall switch", BottomSwitchTool.class);
        Activity list = keyBindings(panel);
        // A key with no binding shows "Not bound"; the list screen's text is polled because it
        // arrives from the backend.
        waitFor("the key's binding", () -> "Not bound".equals(text(list, "switch_bind_list_tv_bind")));

        click(list, "toolbar_right");
        Activity bind = open(next(list)).get();
        click(bind, "switch_bind_group");
        answer(bind, 1, picker -> {
            RecyclerView rows = find(picker, "switch_picker_recycle");
            waitFor("the groups", () -> count(rows) == 2);
            // Rows 0 and 1 are Living and Kitchen, the order in which the stored objectList is
            // checked below.
            row(rows, 0).performClick();
            row(rows, 1).performClick();
            click(picker, "toolbar_right");
        });
        waitFor("the binding saved", bind::isFinishing);
        // The binding of the left key is stored under the switch id followed by "-1".
        JsonObject binding = backend.find("switch", sw + "-1");
        assertEquals(1, binding.get("memberType").getAsInt());
        assertEquals(living, binding.getAsJsonArray("objectList").get(0).getAsJsonObject().get("objectId").getAsString());
        assertEquals(kitchen, binding.getAsJsonArray("objectList").get(1).getAsJsonObject().get("objectId").getAsString());

        Activity again = keyBindings(panel);
        RecyclerView bound = find(again, "switch_bind_list_recycle");
        waitFor("the bound groups", () -> count(bound) == 2);
        // After two groups the list reads "Bound: Groups2".
        assertEquals("Bound: Groups2", text(again, "switch_bind_list_tv_bind"));
    }

    /** J54: swiping a bound item away, after the yes/no, posts the rest of the key's binding. */
    @Test
    public void swipeDeleteRepostsTheRestOfTheBinding() {
        home = logInSettled();
        String sw = backend.addDevice(areaId, null, "Hall switch", "AC", "002", "00AC00000002");
        String living = backend.addGroup(areaId, "Living");
        String kitchen = backend.addGroup(areaId, "Kitchen");
        // The binding is stored directly in the backend's record shape: id, device, key 1,
        // memberType 1 and two group members.
        JsonObject binding = new JsonObject();
        binding.addProperty("id", sw + "-1");
        binding.addProperty("deviceId", sw);
        binding.addProperty("buttonKey", 1);
        binding.addProperty("memberType", 1);
        JsonArray objects = new JsonArray();
        objects.add(member(living, "Living"));
        objects.add(member(kitchen, "Kitchen"));
        binding.add("objectList", objects);
        backend.put("switch", binding);
        Activity list = keyBindings(openPanel("Hall switch", BottomSwitchTool.class));
        RecyclerView bound = find(list, "switch_bind_list_recycle");
        waitFor("the bound groups", () -> count(bound) == 2);

        // Swiping the first row away asks yes or no before anything is posted.
        swipeLeft(bound, row(bound, 0));
        Dialog sure = ShadowDialog.getLatestDialog();
        click(sure.getWindow().getDecorView(), "dialog_commom_submit");
        // The backend keeps only the group that was not swiped, so the object list shrinks from
        // two to one.
        waitFor("the rest posted", () -> backend.find("switch", sw + "-1").getAsJsonArray("objectList").size() == 1);
        assertEquals(kitchen, backend.find("switch", sw + "-1").getAsJsonArray("objectList").get(0).getAsJsonObject().get("objectId").getAsString());
        waitFor("the list reloaded", () -> count(bound) == 1);
        // The reloaded list shows Kitchen, the group that was left, at position 0.
        assertEquals("Kitchen", ((TextView) find(row(bound, 0), "switch_bind_list_name")).getText().toString());
    }

    /** J55: indoor units of a VRV host are bound by number, then one is renamed in edit mode. */
    @Test
    public void bindsAndRenamesVrvNodes() {
        home = logInSettled();
        String host = backend.addDevice(areaId, null, "VRV host", "AM", "007", "00AM00000007");
        Activity panel = openPanel("VRV host", BottomVRVTool.class);
        Activity config = vrvConfig(panel);
        RecyclerView nodes = find(config, "vrv_config_recycler");
        // Tapping positions 1 and 2 selects nodes whose numbers read "1,2" in the description.
        row(nodes, 1).performClick();
        row(nodes, 2).performClick();
        idle();
        assertEquals("1,2", text(config, "vrv_config_des"));
        click(config, "toolbar_right");
        waitFor("the nodes bound", config::isFinishing);
        List<JsonObject> bound = new ArrayList<>();
        for (JsonObject node : backend.all("vrv")) {
            if (host.equals(node.get("hostDeviceId").getAsString())) {
                bound.add(node);
            }
        }
        // Only the nodes of this host are counted; two were chosen, and each is stored with
        // category "AZ".
        assertEquals(2, bound.size());
        assertEquals("AZ", bound.get(0).get("deviceCategory").getAsString());

        Activity again = vrvConfig(panel);
        // Reopening the settings shows the stored numbers, proving the binding was read back from
        // the backend.
        waitFor("the bound numbers", () -> "1,2".equals(text(again, "vrv_config_des")));
        // Edit mode lists only the bound nodes, two here, instead of the full number range.
        click(again, "vrv_config_edit");
        RecyclerView boundRows = find(again, "vrv_config_recycler");
        waitFor("the bound nodes", () -> count(boundRows) == 2);
        row(boundRows, 0).performClick();
        answer(again, 700, dialog -> {
            ((EditText) find(dialog, "single_editor_edt")).setText("Bedroom unit");
            click(dialog, "single_editor_btn_ok");
        });
        String id = bound.get(0).get("vrvId").getAsString();
        // The rename is checked on the backend record of the first bound node.
        waitFor("the node renamed", () -> "Bedroom unit".equals(backend.find("vrv", id).get("name").getAsString()));
    }

    /** J56: nodes of a VRV host are linked to an air-touch controller; its list shows them. */
    @Test
    public void linksVrvNodesToAnAirTouchController() {
        home = logInSettled();
        String touch = backend.addDevice(areaId, null, "Air touch", "AM", "010", "00AM00000010");
        String host = backend.addDevice(areaId, null, "VRV host", "AM", "007", "00AM00000007");
        backend.addVrvNode(host, "1", "Unit 1");
        backend.addVrvNode(host, "2", "Unit 2");
        backend.addVrvNode(host, "3", "Unit 3");
        Activity panel = openPanel("Air touch", BottomAirTouchTool.class);
        click(panel, "bottom_air_touch_config");
        Activity links = open(next(panel)).get();
        RecyclerView linked = find(links, "touch_config_recycler");
        // Nothing is linked before the bind screen is used.
        assertEquals(0, count(linked));

        click(links, "toolbar_right");
        Activity bind = open(next(links)).get();
        ExpandableListView hosts = find(bind, "touch_bind_expend_list");
        // The three nodes all belong to one VRV host, which is the only group row.
        waitFor("the VRV host", () -> hosts.getChildCount() == 1);
        hosts.performItemClick(hosts.getChildAt(0), 0, 0);
        // Expanding the host adds its three node rows under it, four children in all.
        waitFor("its nodes", () -> hosts.getChildCount() == 4);
        // Children 1 and 2 are the first two nodes, stored as node numbers "1" and "2".
        hosts.getChildAt(1).findViewById(R.id.item_son_text).performClick();
        hosts.getChildAt(2).findViewById(R.id.item_son_text).performClick();
        click(bind, "toolbar_right");
        waitFor("the links saved", bind::isFinishing);

        JsonArray members = backend.find("controller", touch).getAsJsonArray("controllerMembers");
        assertEquals(2, members.size());
        assertEquals("1", members.get(0).getAsJsonObject().get("memberNodeNo").getAsString());
        assertEquals("2", members.get(1).getAsJsonObject().get("memberNodeNo").getAsString());
        waitFor("the links listed", () -> count(linked) == 2);
    }

    /** J57: a smart lock's openings of today are listed; the day before shows its own. */
    @Test
    public void showsASmartLocksUnlockHistoryByDay() {
        home = logInSettled();
        String lock = backend.addDevice(areaId, null, "Front door", "AJ", "002", "00AJ00000002");
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Midnight of today in seconds; milliseconds are not cleared but the division drops them.
        long today = midnight.getTimeInMillis() / 1000;
        // Two openings fall after midnight (at 00:01 and 00:02) and one an hour before it, which
        // counts as yesterday.
        backend.addUnlock(lock, "1", today + 60);
        backend.addUnlock(lock, "2", today + 120);
        backend.addUnlock(lock, "1", today - 3600);
        Activity panel = openPanel("Front door", BottomSmartLockTool.class);
        click(panel, "smart_lock_history");
        Activity history = open(next(panel)).get();
        RecyclerView rows = find(history, "control_history_recycler");
        waitFor("today's openings", () -> count(rows) == 2);

        // One step back shows yesterday, with its single opening.
        click(history, "control_history_data_last");
        waitFor("yesterday's opening", () -> count(rows) == 1);

        // Two days back nothing was seeded, so the list is empty.
        click(history, "control_history_data_last");
        answered();
        assertEquals(0, count(rows));
        // Today's button resets the day, so the next step back again lands on yesterday, not on
        // three days back.
        click(history, "control_history_data_today");
        waitFor("today's openings again", () -> count(rows) == 2);
        click(history, "control_history_data_last");
        waitFor("a step back from today is yesterday", () -> count(rows) == 1);
    }

    /** J58: a meter's panel charts its consumption of the chosen period from the readings. */
    @Test
    public void chartsAMetersConsumption() {
        home = logInSettled();
        String meter = backend.addDevice(areaId, null, "Main meter", "AQ", "001", "00AQ00000001");
        long now = System.currentTimeMillis();
        backend.addReading(meter, now - 1000, 1.5);
        backend.addReading(meter, now - 2000, 2.25);
        // Today's readings are 1.5 and 2.25 kWh; the one two days back falls outside today's
        // period.
        backend.addReading(meter, now - 2 * 24 * 3600 * 1000L, 9);
        Activity panel = openPanel("Main meter", BottomEleMeterTool.class);
        // The total of today is 1.5 + 2.25 = 3.75 kWh.
        waitFor("the total of today", () -> "Total: 3.75 kWh".equals(text(panel, "item_eme_ele_total")));
        BarChart chart = find(panel, "bottom_ele_meter_chart_bar");
        List<BarEntry> bars = chart.getData().getDataSet().getEntries();
        // The bar at index 1 carries today's 3.75.
        assertEquals(3.75f, bars.get(1).getY(), 0.001f);
    }

    /** J59: the area's pie, from the "me" tab; tapping a slice asks for the last 30 days and charts them by day. */
    @Test
    public void chartsAreaElectricityForAPieSlice() {
        home = logInSettled();
        String meter = backend.addDevice(areaId, null, "Main meter", "AQ", "001", "00AQ00000001");
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        backend.addReading(meter, now - 3 * day, 1);
        backend.addReading(meter, now - 2 * day, 2);
        // Readings of 1, 2 and 4 kWh on the three previous days; the 8 kWh from 40 days back is
        // outside the 30 days asked for.
        backend.addReading(meter, now - day, 4);
        backend.addReading(meter, now - 40 * day, 8);
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_power");
        Activity count = open(next(home.get())).get();
        assertEquals(CountPowerActivity.class, count.getClass());
        PieChart pie = find(count, "chart_pie");
        BarChart bars = find(count, "chart_bar");
        // The pie of the area holds five entries.
        assertEquals(5, pie.getData().getEntryCount());

        // Highlighting the first slice with its listener called is what asks for the daily
        // figures.
        pie.highlightValue(0, 0, true);
        waitFor("the daily bars", () -> bars.getData() != null);
        List<BarEntry> entries = bars.getData().getDataSet().getEntries();
        // Bars 1 to 3 hold 1, 2 and 4 kWh, and bar 4 holds 0; the 8 kWh from 40 days back appears
        // in none of them.
        assertEquals(1f, entries.get(1).getY(), 0.001f);
        assertEquals(2f, entries.get(2).getY(), 0.001f);
        assertEquals(4f, entries.get(3).getY(), 0.001f);
        assertEquals(0f, entries.get(4).getY(), 0.001f);
    }

    /** J60: a faulty box's faults are listed; one is marked, the rest reported; the history shows the box. */
    @Test
    public void handlesDeviceFaults() {
        home = logInSettled();
        String box = backend.addDevice(areaId, null, "Smart box", "BD", "001", "00BD00000001");
        JsonObject fault = new JsonObject();
        // Status 255 marks the box as faulty, so its card opens the fault dialog instead of a
        // panel.
        fault.addProperty("status", 255);
        backend.update("device", box, fault);
        long now = System.currentTimeMillis() / 1000;
        // Three faults are seeded a minute, half a minute and ten seconds before now.
        backend.addFault(box, 255, "E01", "Over current", now - 60);
        backend.addFault(box, 3, "E02", "Leakage", now - 30);
        backend.addFault(box, 5, "E03", "Over voltage", now - 10);
        RecyclerView devices = deviceTab();
        devices.getChildAt(0).findViewById(R.id.base_card).performClick();
        // The card's dialog is answered by its fault-info entry, after which home starts the fault
        // list.
        answer(home.get(), 9890, dialog -> click(dialog, "dialog_fault_info"));
        Activity faults = open(next(home.get())).get();
        RecyclerView rows = find(faults, "fault_recycle");
        waitFor("three faults", () -> count(rows) == 3);
        assertEquals("3 faults to handle", text(faults, "fault_count"));

        // Marking the first row removes it from the list, leaving two.
        click(row(rows, 0), "item_device_fault_sign");
        waitFor("two faults left", () -> count(rows) == 2);
        // Submitting reports the rest, after which the list is empty and every stored fault is
        // handled.
        click(faults, "fault_submit");
        waitFor("all faults handled", () -> count(rows) == 0);
        for (JsonObject f : backend.all("fault")) {
            assertTrue(f.get("handled").getAsBoolean());
        }

        click(faults, "toolbar_right");
        Activity history = open(next(faults)).get();
        RecyclerView hosts = find(history, "fault_recycle");
        // The history lists the box once, though it had three faults.
        waitFor("the box in the history", () -> count(hosts) == 1);
        assertEquals("Smart box", ((TextView) find(row(hosts, 0), "item_device_fault_device_name")).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in and lets the requests home sends on login come back, so that an identical request
     * made after seeding is not dropped as a duplicate of one still running.
     */
    private ActivityController<HomeActivity> logInSettled() {
        // The login's own requests may still be in the queue; settle waits for them before the
        // test seeds anything.
        ActivityController<HomeActivity> started = logIn();
        settle();
        return started;
    }

    /** Waits until the requests the app made for this user have come back. */
    private void settle() {
        // CallQuene's map holds requests still running; any key containing the user's id means a
        // request for this user has not come back.
        waitFor("the requests of the screen", () -> {
            for (String key : CallQuene.getInstance().getCallMap().keySet()) {
                if (key.contains(userId)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Opens the devices tab of home and waits for the first category's rows. */
    private RecyclerView deviceTab() {
        click(home.get(), "bottom_tab_device");
        RecyclerView list = find(home.get(), "deviceRecycle");
        // A positive child count means at least one row has been laid out.
        waitFor("the devices in the list", () -> list.getChildCount() > 0);
        return list;
    }

    /** Taps the card with the name on the devices tab and opens the control panel the app starts for it. */
    private Activity openPanel(String name, Class<? extends Activity> expected) {
        RecyclerView list = deviceTab();
        View card = null;
        // Every row is checked, so if several cards show the name, the last one is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) find(list.getChildAt(i), "card_name")).getText().toString())) {
                card = find(list.getChildAt(i), "base_card");
            }
        }
        card.performClick();
        Intent intent = next(home.get());
        // The card must start the expected panel class; the panel is then launched from that same
        // intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent).get();
    }

    /** A long press on the switch panel's left key opens the key's bindings. */
    private Activity keyBindings(Activity panel) {
        ViewGroup keys = find(panel, "switch_base_socket");
        // The first child of the key row is the left key, key 1 in the stored binding.
        find(keys.getChildAt(0), "switch_button").performLongClick();
        Activity list = open(next(panel)).get();
        assertEquals(SwitchBindListActivity.class, list.getClass());
        return list;
    }

    /** The VRV host panel's settings open the node list for the whole number range. */
    private Activity vrvConfig(Activity panel) {
        click(panel, "bottom_air_vrv_config");
        Activity config = open(next(panel)).get();
        RecyclerView nodes = find(config, "vrv_config_recycler");
        // The full range is listed once the list holds 64 numbers.
        waitFor("the node numbers", () -> count(nodes) == 64);
        // The config screen's own requests are awaited too, so a later request is not dropped as a
        // duplicate.
        settle();
        return config;
    }

    private static int count(RecyclerView list) {
        // The adapter's item count includes rows not yet laid out or scrolled off, unlike the
        // view's child count.
        return list.getAdapter().getItemCount();
    }

    /** The list's row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // A row has a view holder only once it is laid out, so the test scrolls to it and waits
        // before reading it.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject member(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("objectId", id);
        o.addProperty("objectName", name);
        return o;
    }

    /** A finger drags the row to the left across the list, as a swipe to delete. */
    private static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the right edge; with width 1000, ten moves 10 ms apart go to 890,
        // 790 and so on down to -10, and the finger lifts at 0.
        float x = list.getWidth() - 10f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // Runs tasks posted on the main looper with delays of up to a second before the confirm
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
