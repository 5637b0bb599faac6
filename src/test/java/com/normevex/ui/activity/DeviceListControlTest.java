package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.waitFor;
import static com.normevex.ui.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.net.http.callback.CallQuene;
import com.normevex.ui.activity.bottom.BottomAirConTool;
import com.normevex.ui.activity.bottom.BottomCurtainTool;
import com.normevex.ui.activity.bottom.BottomLightTool;
import com.normevex.ui.activity.bottom.BottomSwitchTool;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.activity.device.DeviceStatusActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * J41–J43: the device list of the current area, a device's control panel and its power-restore
 * mode, from the screens a user starts them on.
 */
public class DeviceListControlTest extends AppTest {

    private ActivityController<HomeActivity> home;

    /** J41: tabs per category, 100 devices a page with the next page on a pull up, a status filter. */
    @Test
    public void listsDevicesByCategoryWithPagingAndFilter() {
        home = logInSettled();
        for (int n = 0; n < 100; n++) {
            // Exactly one full page of 100 lamps with distinct names and addresses; the offline
            // lamp added next is the 101st and lands on page two.
            backend.addDevice(areaId, null, String.format("Lamp %03d", n), "AD", "001", String.format("00AD%08d", n));
        }
        String offline = backend.addDevice(areaId, null, "Lamp 100", "AD", "001", "00AD00000100");
        JsonObject off = new JsonObject();
        off.addProperty("linkStatus", 0);
        // linkStatus 0 makes this lamp the one device the online filter drops, so 101 becomes 100.
        backend.update("device", offline, off);
        // A second category, so the tab bar has two tabs with AD first.
        backend.addDevice(areaId, null, "Wall switch", "AC", "001", "00AC00000001");

        RecyclerView list = deviceTab(100);
        TabLayout tabs = find(home.get(), "device_tab");
        TextView count = find(home.get(), "device_count");
        assertEquals(2, tabs.getTabCount());
        assertEquals("AD", tabs.getTabAt(0).getText().toString());
        // The count shows the total of 101 while only the first page of 100 is loaded.
        assertEquals("101 devices", count.getText().toString());

        // Scrolls to the last row of the first page so the pull below starts at the end of the
        // list.
        list.scrollToPosition(99);
        idle();
        // The pull goes to the list's parent, the view that takes the gesture.
        pullUp((View) list.getParent());
        // 100 rows from the first page plus the single device of the second.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 101);

        click(home.get(), "layout_device_filter_status");
        answer(home.get(), 100, filter -> click(filter, "layout_device_filter_status_online"));
        waitFor("the online devices", () -> "100 devices".equals(count.getText().toString()));
        assertEquals(100, list.getAdapter().getItemCount());

        click(home.get(), "layout_device_filter_status");
        answer(home.get(), 100, filter -> click(filter, "layout_device_filter_status_all"));
        waitFor("all devices again", () -> "101 devices".equals(count.getText().toString()));

        answered();
        tabs.getTabAt(1).select();
        waitFor("the switches", () -> list.getAdapter().getItemCount() == 1);
        // The AC tab holds only the wall switch.
        assertEquals("Wall switch", ((TextView) find(list.getChildAt(0), "card_name")).getText().toString());
    }

    /** J42: a light's panel switches it on and sets the brightness; the panel follows the device. */
    @Test
    public void lightPanelSwitchesOnAndDims() {
        home = logInSettled();
        String lamp = backend.addDevice(areaId, null, "Desk lamp", "AD", "001", "00AD00000001");
        // Function 1 is stored off (0) and function 3 at 20, so the power button starts
        // unselected.
        backend.report(lamp, "1|3", "0|20");
        Activity panel = openPanel(deviceTab(1), "Desk lamp", BottomLightTool.class);
        View power = find(panel, "bottom_outsite_switch");
        assertFalse(power.isSelected());

        click(panel, "bottom_outsite_switch");
        waitFor("the lamp to show on", power::isSelected);
        waitFor("the lamp on in the store", () -> "1".equals(state(lamp, "1")));
        assertTrue(find(panel, "bottom_outsite_left_progress_layout").isShown());

        // Without this pause the next tap would fall within 500 ms of the power tap and be
        // refused.
        quiet();
        click(panel, "bottom_outsite_left_progress2");
        waitFor("brightness 50", () -> "50".equals(state(lamp, "3")));
    }

    /** J42: a second tap within 500 ms of the last is refused with a toast and sends nothing. */
    @Test
    public void secondTapWithinHalfASecondIsRefused() {
        home = logInSettled();
        String lamp = backend.addDevice(areaId, null, "Desk lamp", "AD", "001", "00AD00000001");
        backend.report(lamp, "1|3", "1|20");
        Activity panel = openPanel(deviceTab(1), "Desk lamp", BottomLightTool.class);
        click(panel, "bottom_outsite_left_progress1");
        waitFor("brightness 30", () -> "30".equals(state(lamp, "3")));
        quiet();

        // Two taps with no time between them: the second is refused, so brightness ends at 50 from
        // the first and not at the value of the third button.
        find(panel, "bottom_outsite_left_progress2").performClick();
        find(panel, "bottom_outsite_left_progress3").performClick();
        idle();
        assertEquals(panel.getString(R.string.public_busy), ShadowToast.getTextOfLatestToast());
        waitFor("brightness 50", () -> "50".equals(state(lamp, "3")));
        // Waits past the gap again so that a late send of the refused tap would show in the final
        // check.
        quiet();
        assertEquals("50", state(lamp, "3"));
    }

    /** J42: a switch panel sends the tapped key. */
    @Test
    public void switchPanelSendsTheTappedKey() {
        home = logInSettled();
        // Type 002 of category AC gives the two keys checked below.
        String sw = backend.addDevice(areaId, null, "Hall switch", "AC", "002", "00AC00000002");
        Activity panel = openPanel(deviceTab(1), "Hall switch", BottomSwitchTool.class);
        ViewGroup keys = find(panel, "switch_base_socket");
        assertEquals(2, keys.getChildCount());

        find(keys.getChildAt(1), "switch_button").performClick();
        waitFor("the right key", () -> "3".equals(state(sw, "15")));
    }

    /** J42: a curtain panel moves the curtain to a preset position and shows it. */
    @Test
    public void curtainPanelMovesToPosition() {
        home = logInSettled();
        String curtain = backend.addDevice(areaId, null, "Window", "AR", "001", "00AR00000001");
        backend.report(curtain, "17", "0");
        Activity panel = openPanel(deviceTab(1), "Window", BottomCurtainTool.class);
        SeekBar position = find(panel, "bottom_curtain_progress");

        click(panel, "bottom_curtain_progress2");
        waitFor("the curtain half open", () -> position.getProgress() == 50);
        waitFor("the curtain half open in the store", () -> "50".equals(state(curtain, "17")));
    }

    /** J42: an air conditioner's panel powers it on and raises the preset temperature. */
    @Test
    public void airConditionerPanelPowersOnAndPresets() {
        home = logInSettled();
        String ac = backend.addDevice(areaId, null, "Bedroom AC", "AM", "002", "00AM00000002");
        // Off (function 1 is 0) with preset 22 under function 24, so the ring starts hidden and
        // one plus gives 23.
        backend.report(ac, "1|24|6", "0|22|0");
        Activity panel = openPanel(deviceTab(1), "Bedroom AC", BottomAirConTool.class);
        View ring = find(panel, "bottom_air_con_ring");
        assertFalse(ring.isShown());

        click(panel, "bottom_air_con_power");
        waitFor("the ring of a running unit", ring::isShown);

        quiet();
        click(panel, "bottom_air_con_preset_plus");
        // The label changes at once on the tap, while the stored value arrives later and is waited
        // for.
        assertEquals("23°C", ((TextView) find(panel, "bottom_air_con_preset_value")).getText().toString());
        waitFor("preset 23", () -> "23".equals(state(ac, "24")));
    }

    /** J42: tapping a loop box toggles it at once, without a panel; the card follows. */
    @Test
    public void loopBoxTogglesOnTap() {
        home = logInSettled();
        String box = backend.addDevice(areaId, null, "Loop", "AB", "001", "00AB00000001");
        backend.report(box, "1", "0");
        RecyclerView list = deviceTab(1);
        View card = find(list.getChildAt(0), "base_card");
        assertFalse(card.isSelected());

        card.performClick();
        waitFor("the box on", () -> "1".equals(state(box, "1")));
        waitFor("the card on", () -> find(list.getChildAt(0), "base_card").isSelected());
        // A loop box starts no screen; a panel would have left an intent here.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    /** J42: an offline device gets only a toast. */
    @Test
    public void offlineDeviceOnlyToasts() {
        home = logInSettled();
        String lamp = backend.addDevice(areaId, null, "Desk lamp", "AD", "001", "00AD00000001");
        JsonObject off = new JsonObject();
        off.addProperty("linkStatus", 0);
        backend.update("device", lamp, off);
        RecyclerView list = deviceTab(1);

        find(list.getChildAt(0), "base_card").performClick();
        idle();
        assertEquals(home.get().getString(R.string.public_offline_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    /** J43: the device's details open the power-restore modes; the choice is sent and the screen closes. */
    @Test
    public void setsPowerRestoreMode() {
        home = logInSettled();
        String plug = backend.addDevice(areaId, null, "Plug", "AC", "001", "00AC00000001");
        // Function 44 holds the power-restore mode, stored as 1; with it the status screen
        // preselects device_status_before_check, and choosing close stores 3.
        backend.report(plug, "1|44", "1|1");
        find(deviceTab(1).getChildAt(0), "card_setting").performClick();
        ActivityController<? extends Activity> info = open(next(home.get()));
        assertEquals(DeviceInfoActivity.class, info.get().getClass());
        assertTrue(find(info.get(), "device_info_default_status").isShown());

        click(info.get(), "device_info_default_status");
        answer(info.get(), 117, status -> {
            assertEquals(DeviceStatusActivity.class, status.getClass());
            assertTrue(find(status, "device_status_before_check").isSelected());
            click(status, "device_status_close");
            click(status, "toolbar_right");
        });
        waitFor("the power restore mode in the store", () -> "3".equals(state(plug, "44")));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in and lets the requests home sends on login come back, so that an identical request
     * made after seeding is not dropped as a duplicate of one still running.
     */
    private ActivityController<HomeActivity> logInSettled() {
        ActivityController<HomeActivity> started = logIn();
        waitFor("the requests of home", () -> {
            // A running call's key holds the user id; an empty map means every request sent on
            // login has come back.
            for (String key : CallQuene.getInstance().getCallMap().keySet()) {
                if (key.contains(userId)) {
                    return false;
                }
            }
            return true;
        });
        return started;
    }

    /** Opens the devices tab of home and waits for the first category's rows. */
    private RecyclerView deviceTab(int rows) {
        click(home.get(), "bottom_tab_device");
        RecyclerView list = find(home.get(), "deviceRecycle");
        // Waits for laid-out rows as well as the adapter count, since callers read getChildAt(0)
        // and the count can be reached before the first layout.
        waitFor(rows + " devices in the list", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /** Taps the card with the name and opens the control panel the app starts for it. */
    private Activity openPanel(RecyclerView list, String name, Class<? extends Activity> expected) {
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out now are searched; a name not among them leaves card null and the
            // click below throws.
            if (name.equals(((TextView) find(list.getChildAt(i), "card_name")).getText().toString())) {
                card = find(list.getChildAt(i), "base_card");
            }
        }
        card.performClick();
        Intent intent = next(home.get());
        // Checks the panel class before building it, so a wrong panel fails here and not on a
        // missing view.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent).get();
    }

    /** The stored value of one function of the device, as its gateway reported it. */
    private static String state(String deviceId, String function) {
        JsonObject d = backend.find("device", deviceId);
        if (d == null || !d.has("funtion")) {
            return null;
        }
        // funtion and funtionValue are parallel pipe-separated lists: "1|3" with "0|20" gives "20"
        // for function 3. The pipe is escaped because split takes a regex.
        String[] keys = d.get("funtion").getAsString().split("\\|");
        String[] values = d.get("funtionValue").getAsString().split("\\|");
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(function)) {
                return values[i];
            }
        }
        // Null when the record, its function list or the function itself is missing.
        return null;
    }

    /** Lets more than the 500 ms between two control taps pass. */
    private static void quiet() {
        // Advances both the main looper's clock and real time, so the 500 ms gap has passed on
        // either clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than going on before the gap has passed.
            throw new AssertionError(e);
        }
    }

    /** A finger drags up over the view, as a pull for the next page. */
    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starts 10 px above the bottom edge; ten moves of 40 px, 10 ms apart, then release 400 px
        // up at 120 ms. For a height of 1000 the finger goes from 990 to 590.
        float y = view.getHeight() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        idle();
    }
}
