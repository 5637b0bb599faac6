package com.normevex.ui.activity;

import static com.normevex.standin.Driver.*;
import static com.normevex.ui.activity.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.adapter.AutoSceneAdapter;
import com.normevex.ui.fragment.AutoSceneFragment;
import com.normevex.ui.fragment.ManualSceneFragment;
import com.normevex.ui.fragment.sonview.HomePagerViewScene;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Scenes: jobs J67 to J70, each from the screen where a user starts it. The screen is a tall one so that
 * every row of the short lists is laid out without scrolling.
 */
@Config(qualifiers = "h2000dp")
public class SceneTest extends AppTest {

    /**
     * J67: a manual scene runs from its home card and from the automation page's manual tab; the note on top
     * says it started once the scene's run push arrives.
     */
    @Test
    public void runManualScene() {
        ActivityController<HomeActivity> home = logIn();
        String group = backend.addGroup(areaId, "Hall");
        // The action aims at the group, so a run shows as the group's switchStatus turning 1.
        scene("Movie", 1, "[{actionType: 6, actionObjectId: '" + group + "', actionValue: 1}]");

        ((TabLayout) find(home.get(), "home_scene_tab")).getTabAt(1).select();
        // Tab 1 of home's scene tabs was selected above, so its card page is the one pulled.
        RecyclerView cards = pull(fragment(home, HomePagerViewScene.class), "homeRecycleView", "Movie");
        tap(cards, "Movie", "home_group_run");
        waitFor("the started note", () -> onScreen(home.get(), "Scene started"));
        assertEquals(1, backend.find("group", group).get("switchStatus").getAsInt());
        // The note must go before the second run; otherwise the manual tab's check could see the
        // first note.
        waitFor("the note gone", () -> !onScreen(home.get(), "Scene started"));

        // Reset to 0, so the second run has to switch the group on again.
        backend.update("group", group, json("{switchStatus: 0}"));
        click(home.get(), "bottom_tab_scene");
        RecyclerView manual = pull(fragment(home, ManualSceneFragment.class), "viewPager", "Movie");
        tap(manual, "Movie", "card_activity");
        waitFor("the started note on the manual tab", () -> onScreen(home.get(), "Scene started"));
        assertEquals(1, backend.find("group", group).get("switchStatus").getAsInt());
    }

    /** Scene lists asked for and answered. */
    private final int[] sceneLists = new int[2];

    /**
     * Code -1 counts into slot 0, and codes 0 and 1 count into slot 1. Any other code is ignored.
     */
    @Subscribe
    public void sceneList(SceneEvent event) {
        if (event.getCode() == -1 || event.getCode() == 0 || event.getCode() == 1) {
            sceneLists[event.getCode() == -1 ? 0 : 1]++;
        }
    }

    /** J68: automatic scenes: drag one above the other, switch the other on, swipe it away. */
    @Test
    public void automaticScenesSwitchReorderDelete() {
        // Registered before logIn, so the first list request is counted too.
        BusProvider.getInstance().register(this);
        ActivityController<HomeActivity> home = logIn();
        String morning = scene("Morning", 0, "[]");
        String night = scene("Night", 0, "[]");
        click(home.get(), "bottom_tab_scene");
        ((TabLayout) find(home.get(), "automation_tab")).getTabAt(1).select();
        RecyclerView list = pull(fragment(home, AutoSceneFragment.class), "groupRecycle", "Night");
        // a list answered after the drag would put the old order back before it is sent
        waitFor("the scene lists answered", () -> sceneLists[0] == sceneLists[1]);
        // Unregistered once the counts match; later lists are not watched.
        BusProvider.getInstance().unregister(this);

        // what the list's touch helper calls when Night is dragged above Morning, and later when Morning is swiped
        AutoSceneAdapter cards = (AutoSceneAdapter) list.getAdapter();
        // Night was created second, so it sits at position 1. Moving it to 0 puts it above
        // Morning.
        RecyclerView.ViewHolder dragged = list.getChildViewHolder(row(list, "Night"));
        // Select, move, then clearView, in the order the touch helper calls them for one drag.
        cards.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        cards.onItemMove(1, 0);
        cards.clearView(list, dragged);
        // seq gives -1 while a scene has no seqNo, so the wait cannot pass on scenes the drag has
        // not stored.
        waitFor("the new order in the store", () -> seq(night) == 0 && seq(morning) == 1);

        tap(list, "Morning", "item_base_model_check");
        // Scenes are stored with executeStatus 2, and switching one on makes it 3.
        waitFor("the scene switched on", () -> backend.find("scene", morning).get("executeStatus").getAsInt() == 3);

        // Called with the row's adapter position, as a swipe would call it. The delete is then
        // confirmed.
        cards.onItemDelete(list.getChildAdapterPosition(row(list, "Morning")));
        confirm();
        waitFor("the scene gone from the store", () -> backend.find("scene", morning) == null);
        // Night must still be there, so an emptied list does not pass.
        waitFor("the card gone", () -> row(list, "Morning") == null && row(list, "Night") != null);
    }

    /**
     * J69: a new scene from the automation page's "+": a time term, then a device action, a delay and a
     * group mode; saved under a name. Then it is opened from its card and renamed.
     */
    @Test
    public void createAndEditScene() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        // Brightness takes 0 to 100. The tap on its bar is expected to store "50" below.
        backend.addFunction("AC", "002", 2, "3", "Brightness", "0", "100");
        String lamp = backend.addDevice(areaId, null, "Lamp", "AC", "002", "1A0000000001");
        String group = backend.addGroup(areaId, "Hall", lamp);
        String mode = backend.put("mode", json("{groupId: '" + group + "', modeName: 'Reading'}"));
        click(home.get(), "bottom_tab_scene");
        click(home.get(), "automation_img_right");
        ActivityController<? extends Activity> scene = open(home);

        click(scene.get(), "scene_if_add");
        forResult(scene, terms -> {
            tap(find(terms.get(), "scene_term_action_base"), "Run on schedule", "scene_term_action_click");
            forResult(terms, time -> {
                // Wheel indexes are taken as the values, 8 h and 30 min, as the stored trigger
                // below shows.
                turn(time.get(), "hour", 8);
                turn(time.get(), "min", 30);
                click(time.get(), "scene_term_time_layout");
                pick(time, "Every day");
                click(time.get(), "toolbar_right");
            });
        });
        click(scene.get(), "scene_action_add");
        forResult(scene, actions -> {
            tap(find(actions.get(), "scene_trem_recycle"), "Lamp", "base_card");
            forResult(actions, config -> {
                RecyclerView functions = find(config.get(), "area_manager_recycle");
                tap(functions, "Brightness", "item_device_motion_config_check");
                tap(functions, "Brightness", "bottom_curtain_progress2");
                click(config.get(), "toolbar_right");
            });
        });
        click(scene.get(), "scene_action_add");
        forResult(scene, actions -> {
            tap(find(actions.get(), "scene_term_action_base"), "Delay", "scene_term_action_click");
            forResult(actions, delay -> {
                turn(delay.get(), "second", 30);
                click(delay.get(), "toolbar_right");
            });
        });
        click(scene.get(), "scene_action_add");
        forResult(scene, actions -> {
            tap(find(actions.get(), "scene_term_action_base"), "Group modes", "scene_term_action_click");
            forResult(actions, groups -> {
                // A null view taps the Hall row itself, which opens the group's modes.
                tap(find(groups.get(), "scene_group_recycle"), "Hall", null);
                forResult(groups, modes -> tap(find(modes.get(), "scene_group_recycle"), "Reading", "scene_group_mode_card"));
            });
        });
        click(scene.get(), "toolbar_right");
        // The save sheet's "Rename" entry names the scene and saves it.
        pick(scene, "Rename");
        typeIn(scene, "Morning");
        waitFor("the scene screen to close", scene.get()::isFinishing);
        back(scene, home);

        JsonObject saved = sceneNamed("Morning");
        assertNotNull(saved);
        JsonObject term = saved.getAsJsonArray("sceneTermEntityList").get(0).getAsJsonObject();
        assertEquals(2, term.get("termType").getAsInt());
        // Seconds from midnight: 8 * 3600 + 30 * 60 = 28800 + 1800 = 30600.
        assertEquals(8 * 3600 + 30 * 60, term.getAsJsonObject("timingEntity").get("triggerTiming").getAsInt());
        assertEquals(1, term.getAsJsonObject("timingEntity").get("repeatType").getAsInt());
        JsonArray done = saved.getAsJsonArray("sceneActionEntityList");
        // The actions are kept in the order they were added: device, delay, group mode.
        assertEquals(3, done.size());
        JsonObject motion = done.get(0).getAsJsonObject().getAsJsonObject("deviceMotionEntity");
        assertEquals(lamp, motion.get("deviceId").getAsString());
        assertEquals("50", motion.getAsJsonArray("motions").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(30, done.get(1).getAsJsonObject().getAsJsonObject("timingEntity").get("triggerTiming").getAsInt());
        assertEquals(mode, done.get(2).getAsJsonObject().get("actionObjectId").getAsString());

        ((TabLayout) find(home.get(), "automation_tab")).getTabAt(1).select();
        RecyclerView list = pull(fragment(home, AutoSceneFragment.class), "groupRecycle", "Morning");
        tap(list, "Morning", "base_layout");
        ActivityController<? extends Activity> edit = open(home);
        click(edit.get(), "toolbar_right");
        pick(edit, "Rename");
        typeIn(edit, "Sunrise");
        waitFor("the new name in the store", () -> "Sunrise".equals(backend.find("scene", saved.get("sceneId").getAsString()).get("name").getAsString()));
        // Renaming in the edit screen keeps all three actions.
        assertEquals(3, sceneNamed("Sunrise").getAsJsonArray("sceneActionEntityList").size());
    }

    /** J69: a scene with a condition but no action is not saved; the user is told to add an action. */
    @Test
    public void sceneWithoutActionIsNotSaved() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        click(home.get(), "bottom_tab_scene");
        click(home.get(), "automation_img_right");
        ActivityController<? extends Activity> scene = open(home);
        click(scene.get(), "scene_if_add");
        forResult(scene, terms -> tap(find(terms.get(), "scene_term_action_base"), "Run manually", "scene_term_action_click"));
        click(scene.get(), "toolbar_right");
        pick(scene, "Save");
        assertEquals(scene.get().getString(R.string.scene_action_less), ShadowToast.getTextOfLatestToast());
        assertFalse(scene.get().isFinishing());
        // A null name matches any scene of the area, so this proves nothing was saved at all.
        assertNull(sceneNamed(null));
    }

    /** J70: a manual scene is deleted from its card on the automation page. */
    @Test
    public void deleteScene() {
        ActivityController<HomeActivity> home = logIn();
        String movie = scene("Movie", 1, "[]");
        click(home.get(), "bottom_tab_scene");
        RecyclerView cards = pull(fragment(home, ManualSceneFragment.class), "viewPager", "Movie");
        // The card's back view deletes the scene once confirmed.
        tap(cards, "Movie", "card_back");
        confirm();
        waitFor("the scene gone from the store", () -> backend.find("scene", movie) == null);
        waitFor("the card gone", () -> row(cards, "Movie") == null);
    }

    // ------------------------------------------------------------------ steps a user takes

    /** Pulls the page's list down until the row with the text shows (a pull during an earlier load is dropped). */
    private static RecyclerView pull(Fragment page, String list, String text) {
        // A refresh is asked for on every poll until the row shows, since a pull made during a
        // load is dropped.
        RecyclerView rows = find(page.getView(), list);
        SmartRefreshLayout refresh = find(page.getView(), "refreshLayout");
        waitFor("the row " + text, () -> {
            if (row(rows, text) != null) {
                return true;
            }
            refresh.autoRefresh();
            return false;
        });
        return rows;
    }

    /** Picks the item with the text from the sheet dialog the screen opened. */
    private static void pick(ActivityController<? extends Activity> from, String item) throws Exception {
        // The sheet is a screen started for a result; the tapped item is its answer.
        forResult(from, sheet -> tap(find(sheet.get(), "bottom_fill"), item, "item_dialog_sheet_view_layout"));
    }

    /** Turns the picker wheel to the item, as a fling that settles there does. */
    private static void turn(Activity screen, String wheel, int index) {
        WheelView view = find(screen, wheel);
        // setCurrentItem only moves the wheel. The listener is called by hand so the screen gets
        // the choice.
        view.setCurrentItem(index);
        view.getOnItemSelectedListener().onItemSelected(index);
        idle();
    }

    /** Taps the view in the row that shows the text (the row itself when null), once the row is on screen. */
    private static void tap(ViewGroup list, String text, String view) {
        // Waits for the row before tapping, since lists fill after a load.
        waitFor("the row " + text, () -> row(list, text) != null);
        if (view == null) {
            row(list, text).performClick();
            idle();
        } else {
            click(row(list, text), view);
        }
    }

    // ------------------------------------------------------------------ what the user sees

    private static boolean onScreen(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // isShown keeps text on a screen in the background from counting.
        return root.isShown() && withText(root, text) != null;
    }

    /** The first fragment of the type on the screen, among the fragments inside fragments too. */
    private static <F extends Fragment> F fragment(ActivityController<HomeActivity> home, Class<F> type) {
        F found = fragment(home.get().getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " on screen");
        }
        return found;
    }

    private static <F extends Fragment> F fragment(List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Only added fragments are searched: an unattached one throws on
            // getChildFragmentManager.
            F inner = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the store

    /** A scene of the user's area (type 1 manual, 0 automatic) with the given actions. */
    private String scene(String name, int type, String actions) {
        // Stored with executeStatus 2 and no terms.
        return backend.put("scene", json("{areaId: '" + areaId + "', name: '" + name + "', sceneType: " + type
                + ", executeStatus: 2, sceneTermEntityList: [], sceneActionEntityList: " + actions + "}"));
    }

    /** The scene of the user's area with the name (any name when null), or null. */
    private JsonObject sceneNamed(String name) {
        for (JsonObject s : backend.all("scene")) {
            if (areaId.equals(s.get("areaId").getAsString()) && (name == null || name.equals(s.get("name").getAsString()))) {
                return s;
            }
        }
        return null;
    }

    private static int seq(String sceneId) {
        JsonObject scene = backend.find("scene", sceneId);
        return scene.has("seqNo") ? scene.get("seqNo").getAsInt() : -1;
    }

    private static JsonObject json(String text) {
        // Gson's parseString is lenient, which lets the tests write unquoted keys and single
        // quotes.
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
