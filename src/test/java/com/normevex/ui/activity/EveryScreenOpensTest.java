/*
 * Opens every screen the app declares and checks each one under Robolectric. The test first seeds
 * the backend with the user's things: a gateway, devices, a group, a scene, a place chain, a
 * share, a friend and firmware. It then runs each caller against the logged-in home screen, takes
 * the intent that caller started and builds that screen from it; manifest screens no caller opened
 * are built from a bare intent. Each screen must reach RESUMED with its layout attached and a view
 * for every app fragment it holds. Problems pile up in one shared list and are reported together
 * with the fragment classes never seen visible.
 */
package com.normevex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.BuildingTable;
import com.normevex.db.table.FloorTable;
import com.normevex.db.table.GatewayTable;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.HardUpdateTable;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.db.table.PlaceTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.SettingManager;
import com.normevex.ui.activity.applet.AppletCreateActivity;
import com.normevex.ui.activity.area.AreaAddActivity;
import com.normevex.ui.activity.bottom.BottomColorPickTool;
import com.normevex.ui.activity.bottom.BottomDeviceFilterTool;
import com.normevex.ui.activity.bottom.BottomEleMeterTool;
import com.normevex.ui.activity.device.DeviceDetailActivity;
import com.normevex.ui.activity.device.DeviceFilterActivity;
import com.normevex.ui.activity.device.DeviceInfoActivity;
import com.normevex.ui.activity.device.DeviceMotionConfigActivity;
import com.normevex.ui.activity.device.DeviceMotionPickTool;
import com.normevex.ui.activity.device.DeviceStatusActivity;
import com.normevex.ui.activity.device.DeviceUploadActivity;
import com.normevex.ui.activity.device.VrvMotionConfigActivity;
import com.normevex.ui.activity.fuse.FuseAreaActivity;
import com.normevex.ui.activity.fuse.FuseAreaAddActivity;
import com.normevex.ui.activity.fuse.FuseBuildingActivity;
import com.normevex.ui.activity.fuse.FuseBuildingAddActivity;
import com.normevex.ui.activity.fuse.FuseFloorActivity;
import com.normevex.ui.activity.fuse.FuseFloorAddActivity;
import com.normevex.ui.activity.fuse.FuseGroupActivity;
import com.normevex.ui.activity.fuse.FuseGroupAddActivity;
import com.normevex.ui.activity.fuse.FusePlaceAddActivity;
import com.normevex.ui.activity.group.GroupAddActivity;
import com.normevex.ui.activity.group.GroupControlActivity;
import com.normevex.ui.activity.group.GroupInfoActivity;
import com.normevex.ui.activity.group.GroupLinkActivity;
import com.normevex.ui.activity.group.GroupManagerActivity;
import com.normevex.ui.activity.group.GroupModeActivity;
import com.normevex.ui.activity.group.GroupModeAddActivity;
import com.normevex.ui.activity.scene.SceneActionActivity;
import com.normevex.ui.activity.scene.SceneActionDelayActivity;
import com.normevex.ui.activity.scene.SceneActionGroupActivity;
import com.normevex.ui.activity.scene.SceneActionGroupModeActivity;
import com.normevex.ui.activity.scene.SceneActivity;
import com.normevex.ui.activity.scene.SceneLinkActivity;
import com.normevex.ui.activity.scene.SceneTermActivity;
import com.normevex.ui.activity.scene.SceneTermTimeActivity;
import com.normevex.ui.activity.setting.PolicyOrAgreementActivity;
import com.normevex.ui.activity.setting.SettingAIZhaoYunDeviceActivity;
import com.normevex.ui.activity.share.ShareActivity;
import com.normevex.ui.activity.share.ShareDetailActivity;
import com.normevex.ui.activity.share.ShareItemActivity;
import com.normevex.ui.activity.share.ShareSceneMusicActivity;
import com.normevex.ui.activity.share.ShareScreenActivity;
import com.normevex.ui.activity.transmit.LocationTransmitCreateActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.cardviewpager.CardFragment;
import com.normevex.ui.bean.DeviceStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Issue 7: every screen of the manifest opens, with the extras its caller passes, and shows its
 * layout and its fragments.
 */
public class EveryScreenOpensTest extends AppTest {

    /** One-key categories of GroupControlActivity's third tab: one per fragment it switches to, and one it has none for. */
    private static final String[] BATCH_CODES = {"0x0A,0x00", "0x00,0x00", "0x00,0x01", "0x00,0x02", "0x00,0x03", "0x01,0xFF",
            "0x07,0xFF", "0x08,0xFF", "0x11,0x00", "0x11,0x10", "0x11,0x20", "0x12,0xFF", "0x13,0xFF", "0x15,0xFF", "0x7F,0xFF"};

    /**
     * Used by record and json to turn the backend's stored JSON and the seed texts into table
     * objects.
     */
    private final Gson gson = new Gson();
    /**
     * Problems are collected rather than thrown, so one broken screen does not stop the others
     * from being opened; the final assertion joins them all.
     */
    private final List<String> failures = new ArrayList<>();
    /**
     * Class names of app fragments that look found with a view and visible; the test subtracts
     * them from all fragment classes at the end.
     */
    private final Set<String> fragmentsShown = new TreeSet<>();
    /** What a person does inside the screens whose fragments open on a tab or a pick. */
    private final Map<Class<?>, Consumer<AppCompatActivity>> inside = new HashMap<>();
    /**
     * Set by the test before callers() runs, because device() puts every seeded device under this
     * gateway.
     */
    private String gatewayId;
    /**
     * Stays null until callers() seeds the scene; the CardFragment added at the end of the test
     * reads it, so that step must come after callers().
     */
    private SceneTable scene;
    /**
     * Counter behind mac(); it is incremented before use, so the first address ends in 0001.
     */
    private int macs;

    /**
     * The inside actions are registered before callers run, because open looks them up as it
     * builds each screen.
     */
    @Test
    public void everyScreenOpensWithItsFragments() throws Exception {
        // home is the screen every caller starts from, so each started intent is read from its
        // shadow.
        BaseActivity home = logIn().get();
        // The gateway must exist before callers(), since device() passes gatewayId to the backend.
        gatewayId = backend.addGateway(areaId, "Hall gateway", "AA", "001", mac());
        // Selecting each tab and looking after each one lets the fragment of every tab be created
        // and recorded as shown.
        inside.put(SettingAIZhaoYunDeviceActivity.class, screen -> {
            TabLayout tabs = screen.findViewById(R.id.setting_ai_zhaoyun_tab);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                look(screen);
            }
        });
        // The third tab is selected first; then each spinner position is picked in turn, with a
        // look after each, so every fragment a selection switches to gets recorded.
        inside.put(GroupControlActivity.class, screen -> {
            ((TabLayout) screen.findViewById(R.id.group_control_tab)).getTabAt(2).select();
            look(screen);
            Spinner categories = screen.findViewById(R.id.multi_control_spi);
            for (int i = 0; i < categories.getCount(); i++) {
                categories.setSelection(i);
                look(screen);
            }
        });
        // Holds the class names the callers opened; names are removed as the manifest is walked,
        // so whatever remains matched no manifest entry.
        Set<String> opened = new HashSet<>();
        // A caller that throws is recorded and skipped, so the callers after it still run.
        for (Consumer<BaseActivity> caller : callers()) {
            try {
                caller.accept(home);
            } catch (RuntimeException e) {
                failures.add("a caller: " + e);
                continue;
            }
            // Reading the next started intent takes it off the shadow's queue, so each caller's
            // intent is read only once; a caller that started nothing leaves null.
            Intent intent = shadowOf(home).getNextStartedActivity();
            if (intent == null) {
                failures.add("a caller opened no screen");
            } else {
                // The name is remembered so the manifest walk below does not build this screen a
                // second time without extras.
                opened.add(intent.getComponent().getClassName());
                // The screen is built with the exact intent its caller made, so it sees the extras
                // its own start method puts in.
                open(intent);
            }
        }
        // GET_ACTIVITIES fills the package info with every activity the manifest declares.
        ActivityInfo[] manifest = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo screen : manifest) {
            // remove returns false only for screens no caller opened; those are built from an
            // intent carrying no extras.
            if (!opened.remove(screen.name)) {
                // A screen that needs extras may fail here; open records that failure rather than
                // throwing it.
                open(new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.name));
            }
        }
        // A name that is left over was started by a caller but has no manifest entry.
        if (!opened.isEmpty()) {
            failures.add("opened but not in the manifest: " + opened);
        }
        // the scene card of the unused card pager has no screen; it shows in the one that is open
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CardFragment(0, scene))
                .commitNow();
        // Looking at home again picks up the CardFragment just committed; commitNow makes it
        // present at once rather than on a later pass.
        look(home);
        // Starts from every concrete fragment class the app compiles, then drops those seen
        // visible anywhere during the run.
        Set<String> notShown = appFragments();
        notShown.removeAll(fragmentsShown);
        // Comparing with an empty string makes a passing run mean no failures and no unseen
        // fragments; a failing run prints every problem, each on its own line.
        assertEquals("", String.join("\n", failures) + (notShown.isEmpty() ? "" : "\nfragments never shown: " + notShown));
    }

    /** The callers' own ways to open the screens whose class reads extras, with the seeded user's things. */
    private List<Consumer<BaseActivity>> callers() {
        // Each record call reads the backend's JSON for one id and maps it onto the app's table
        // class, as the app would hold it.
        GatewayTable gateway = record(GatewayTable.class, "gateway", gatewayId);
        // The first area AreaManager reads back is the one the seeded user owns.
        AreaTable area = AreaManager.getManager().readAreaList().get(0);
        // Each device call seeds a new device of that category and type under the gateway, with an
        // address no other device shares.
        DeviceTable light = device("AD", "001");
        DeviceTable switchPanel = device("AC", "001");
        DeviceTable vrv = device("AM", "007");
        DeviceTable airTouch = device("AM", "010");
        DeviceTable box = device("BD", "001");
        DeviceTable lock = device("AJ", "002");
        // The meter is replaced by its record read back after reporting an interval of 1, so the
        // screens get a stored status.
        DeviceTable meter = reported(device("AQ", "001"), new DeviceStatus().setEleInterval(1));
        // The node belongs to the box, and the box then reports machine number 1 to go with it.
        String nodeId = backend.addVrvNode(box.deviceId, "1", "Node 1");
        reported(box, new DeviceStatus().setEleInterval(1).setMachineNo("1"));
        VrvNodeTable node = record(VrvNodeTable.class, "vrv", nodeId);
        // The list is wrapped in an ArrayList because Arrays.asList has a fixed size and the loop
        // below adds to it.
        List<String> members = new ArrayList<>(Arrays.asList(light.deviceId));
        // Each code gets its own loop box with that gateway code and a category name built from
        // it; with the 15 codes the group ends up with 16 members, the light included.
        for (String code : BATCH_CODES) {
            String member = device("AB", "001").deviceId;
            backend.update("device", member, json("{gwDeviceCode:'" + code + "',batchCategoryName:'Loops " + code + "'}"));
            members.add(member);
        }
        // The group takes all the members at once, so its control screen has every batch category
        // to show.
        GroupTable group = record(GroupTable.class, "group", backend.addGroup(areaId, "Living room", members.toArray(new String[0])));
        // This mode is never stored; it carries only the group id that GroupModeAddActivity is
        // handed.
        GroupModeTable newMode = new GroupModeTable();
        newMode.groupId = group.groupId;
        // The scene has empty term and action lists, so its screens open on a scene that holds
        // nothing.
        scene = record(SceneTable.class, "scene", backend.put("scene", json("{name:'Evening',areaId:'" + areaId
                + "',sceneType:0,status:1,isYunBind:0,sceneTermEntityList:[],sceneActionEntityList:[]}")));
        // Place, building and floor are created in that order, because each one stores the ids of
        // the ones above it.
        PlaceTable place = record(PlaceTable.class, "place", backend.put("place", json("{placeName:'Campus',userId:'" + userId + "'}")));
        BuildingTable building = record(BuildingTable.class, "building", backend.put("building",
                json("{buildingName:'North',placeId:'" + place.placeId + "'}")));
        FloorTable floor = record(FloorTable.class, "floor", backend.put("floor",
                json("{floorName:'F1',floorNo:1,buildingId:'" + building.buildingId + "',placeId:'" + place.placeId + "'}")));
        // The friend's number is reused below as the receiver of the share, the song and the
        // transfer.
        String friendId = backend.addUser("13911112222", null, "pass1234");
        UserTable friend = record(UserTable.class, "user", friendId);
        // endTime is in seconds: now divided by 1000, plus 86400, puts the share's end one day
        // ahead.
        LocalShareEntity share = record(LocalShareEntity.class, "share", backend.put("share", json("{shareType:1,areaId:'" + areaId
                + "',sourceUserId:'" + userId + "',sourceUserContact:'" + phone + "',receiverUserId:'" + friendId
                + "',receiverUserContact:'13911112222',status:1,endTime:" + (System.currentTimeMillis() / 1000 + 86400) + "}")));
        // Faults and unlocks take seconds, now/1000, while the meter reading takes milliseconds;
        // now - 3600000 is one hour earlier.
        long now = System.currentTimeMillis();
        backend.addFault(box.deviceId, 255, "E1", "Over current", now / 1000);
        backend.addUnlock(lock.deviceId, "1", now / 1000);
        backend.addReading(meter.deviceId, now - 3600000, 1.5);
        backend.addSong("13911112222", "Evening song", "A band");
        // relationType 0 ties the seeded user to the friend, next to a transfer record stamped
        // with the same seconds.
        backend.put("relation", json("{keyUserId:'" + userId + "',relatedUserId:'" + friendId + "',relationType:0}"));
        backend.put("transfer", json("{userId:'" + userId + "',objectType:4,objectName:'Old home',phone:'13911112222',time:'"
                + now / 1000 + "'}"));
        // The firmware record is read back so that HardUpdateReaderActivity gets it in the form
        // the app stores.
        HardUpdateTable firmware = record(HardUpdateTable.class, "firmware",
                backend.addFirmware(2, 2, "2.0", "<p>Fixes</p>", new byte[16]));
        // Each lambda opens a screen through the app's own entry point, a start method, a dialog
        // helper or convert2Control, so the intent carries the extras that code builds; classes
        // listed twice get different arguments.
        return Arrays.asList(
                h -> AirTouchVrvBindActivity.startActivity(h, airTouch),
                h -> BridgeActivity.startActivity(h, light),
                h -> ControlHistoryActivity.startActivity(h, lock.deviceId),
                h -> DeviceFilterTool.startActivity(h, 0, null, null, null, null),
                h -> FaultDeviceActivity.startActivity(h, 4, areaId),
                h -> FaultHistoryActivity.startActivity(h),
                h -> FaultListActivity.startActivityParent(h, box.deviceId, false),
                h -> FaultListActivity.startActivitySon(h, node.vrvId, false),
                h -> GatewayListActivity.startActivity(h, area),
                h -> GatewayRebootSetActivity.startActivity(h, gateway),
                h -> HardUpdateActivity.startActivity(h, gateway),
                h -> HardUpdateReaderActivity.startActivity(h, firmware),
                h -> LoginRegActivity.startActivity(h, userId, "Guest", null, "1"),
                h -> MenuActivity.startActivity(h, 0),
                h -> MessageInfoActivity.startActivity(h, "Notices"),
                h -> NZBindActivity.startActivity(h, switchPanel, 1),
                h -> ScannerActivity.scanNormal(h, 103),
                h -> ScannerActivity.scanDevice(h, gateway, 100),
                h -> SelectTimeZoneActivity.startActivity(h, area.timeZone, 103),
                h -> SwitchBindActivity.startActivity(h, switchPanel, 1),
                h -> SwitchBindListActivity.startActivity(h, switchPanel, 1),
                h -> SwitchBindPickerActivity.startActivity(h, null, 1),
                h -> SwitchBindPickerActivity.startActivity(h, group.groupId, 4),
                h -> TouchConfigActivity.startActivity(h, airTouch),
                h -> VRVConfigActivity.startActivity(h, vrv),
                h -> ValidateActivity.startActivity(h, true, "86", "13922223333"),
                h -> WebTrafficActivity.startActivity(h, gatewayId),
                h -> _Dialog.showConditionDialog(h, R.color.toolbarBackColor, 917),
                h -> _Dialog.showEditorDialog(h, "Name", "New name", "Hall", R.color.toolbarBackColor, 1),
                h -> _Dialog.showEditorDialogNum(h, "Ratio", "Times", "1", R.color.toolbarBackColor, 2),
                h -> _Dialog.showYesOrNo(h, "Delete", "Delete it?", R.color.toolbarBackColor, 3),
                h -> _Dialog.showBrageYesOrNo(h, "Bridge", "Bridge it?", R.color.toolbarBackColor, 4),
                h -> _Dialog.showYesOrNoDelay(h, "Replace", "Replace it?", 3, R.color.toolbarBackColor, 5),
                h -> _Dialog.showSheet(h, new String[]{"One", "Two"}, "Pick", R.color.toolbarBackColor, 6),
                h -> _Dialog.showMutileSheet(h, new String[]{"One", "Two"}, new boolean[]{true, false}, "Pick", R.color.toolbarBackColor, 7),
                h -> _Dialog.showWheel(h, new String[]{"One", "Two"}, "Pick", "Two", R.color.toolbarBackColor, 8),
                h -> _Dialog.showFault(h, true, "Fault", R.color.toolbarBackColorDar2, 9890),
                h -> _Dialog.showFaultZdy(h, false, "Reboot?", "Now", "Later", R.color.toolbarBackColor, 9880),
                h -> _PopWindow.show(h, R.color.toolbarBackColor, 903),
                h -> AppletCreateActivity.startActivity(h, null),
                h -> AreaAddActivity.startActivity(h, true, null),
                h -> AreaAddActivity.startActivity(h, false, area),
                h -> SettingManager.getManager().convert2Control(h, switchPanel),
                h -> SettingManager.getManager().convert2Control(h, device("AC", "008")),
                h -> SettingManager.getManager().convert2Control(h, device("AC", "013")),
                h -> SettingManager.getManager().convert2Control(h, light),
                h -> SettingManager.getManager().convert2Control(h, device("AR", "001")),
                h -> SettingManager.getManager().convert2Control(h, device("AM", "002")),
                h -> SettingManager.getManager().convert2Control(h, device("AM", "004")),
                h -> SettingManager.getManager().convert2Control(h, device("AM", "013")),
                h -> SettingManager.getManager().convert2Control(h, vrv),
                h -> SettingManager.getManager().convert2Control(h, airTouch),
                h -> SettingManager.getManager().convert2Control(h, device("AK", "001")),
                h -> SettingManager.getManager().convert2Control(h, device("AK", "007")),
                h -> SettingManager.getManager().convert2Control(h, device("AK", "012")),
                h -> SettingManager.getManager().convert2Control(h, lock),
                h -> SettingManager.getManager().convert2Control(h, device("BB", "001")),
                h -> SettingManager.getManager().convert2Control(h, device("BA", "001")),
                h -> SettingManager.getManager().convert2Control(h, box),
                h -> SettingManager.getManager().convert2Control(h, meter),
                h -> SettingManager.getManager().convert2Control(h, device("BE", "001")),
                h -> BottomEleMeterTool.startActivity(h, box, node),
                h -> BottomColorPickTool.startActivity(h, "#FF0000", 1010),
                h -> BottomDeviceFilterTool.startActivity(h, -1, null, 1111),
                h -> DeviceDetailActivity.startActivity(h, gateway),
                h -> DeviceDetailActivity.startActivity(h, gateway, light),
                h -> DeviceFilterActivity.startActivity(h, light, true),
                h -> DeviceInfoActivity.startActivity(h, light),
                h -> DeviceInfoActivity.startActivity(h, gateway),
                h -> h.startActivity(DeviceInfoActivity.makeGatewayIntent(h, gatewayId)),
                h -> DeviceMotionConfigActivity.startActivity(h, light, 1, 5008),
                h -> DeviceMotionPickTool.startActivity(h, DeviceMotionPickTool.TYPE_LIGHT, 1),
                h -> DeviceStatusActivity.startActivity(h, light, 117),
                h -> DeviceUploadActivity.startActivity(h, gateway),
                h -> VrvMotionConfigActivity.startActivity(h, vrv, 2, 5009),
                h -> FuseAreaActivity.startActivity(h, floor),
                h -> FuseAreaAddActivity.startActivity(h, area),
                h -> FuseBuildingActivity.startActivity(h, place),
                h -> FuseBuildingAddActivity.startActivity(h, place, building),
                h -> FuseFloorActivity.startActivity(h, building),
                h -> FuseFloorAddActivity.startActivity(h, building, floor),
                h -> FuseGroupActivity.startActivity(h, area),
                h -> FuseGroupAddActivity.startActivity(h, group),
                h -> FusePlaceAddActivity.startActivity(h, place),
                h -> GroupAddActivity.startActivity(h, areaId),
                h -> GroupControlActivity.startActivity(h, group),
                h -> GroupInfoActivity.startActivity(h, group),
                h -> GroupLinkActivity.startActivity(h, true, 120),
                h -> GroupManagerActivity.startActivity(h, areaId),
                h -> GroupModeActivity.startActivity(h, areaId, group.groupId),
                h -> GroupModeAddActivity.startActivity(h, areaId, newMode),
                h -> SceneActionActivity.startActivity(h, null, 112),
                h -> SceneActionDelayActivity.startActivity(h, null, 0, 123),
                h -> SceneActionGroupActivity.startActivity(h, 124),
                h -> SceneActionGroupModeActivity.startActivity(h, group, 100),
                h -> SceneActivity.startActivity(h, null),
                h -> SceneActivity.startActivity(h, scene),
                h -> SceneLinkActivity.startActivity(h, true, 120),
                h -> SceneTermActivity.startActivity(h, null, 111),
                h -> SceneTermTimeActivity.startActivity(h, null, 0, 113),
                h -> PolicyOrAgreementActivity.startActivity(h, 1),
                h -> PolicyOrAgreementActivity.startActivity(h, 2),
                h -> SettingAIZhaoYunDeviceActivity.startActivity(h, area, 0),
                h -> ShareActivity.startActivity(h, -1, null),
                h -> ShareActivity.startShareFuse(h, place),
                h -> ShareDetailActivity.startActivity(h, share),
                h -> ShareItemActivity.startActivity(h, 0, 0, 801),
                h -> ShareSceneMusicActivity.startActivity(h, share.shareId, share.receiverUserContact, scene),
                h -> ShareScreenActivity.startActivity(h, share),
                h -> LocationTransmitCreateActivity.startActivity(h, 4, friend));
    }

    /**
     * Builds the screen as the system would and checks that it is resumed with its layout attached
     * and a view for each of its fragments, showing each fragment in turn where the screen switches
     * them with showFragment(int).
     */
    private void open(Intent intent) {
        // The component's class name is both the class to load and the key for the failure
        // messages.
        String name = intent.getComponent().getClassName();
        try {
            // A name that is not an Activity subclass makes asSubclass throw, and the catch below
            // records it.
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // setup drives the screen through create, start and resume, and makes it visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            AppCompatActivity screen = (AppCompatActivity) controller.get();
            // The count of top-level app fragments sets how many indices showFragment is called
            // with.
            int fragments = look(screen);
            // The first public method named showFragment is used, whatever its class; if the
            // screen holds 3 app fragments it is called with 0, 1 and 2, with a look after each.
            Method show = Stream.of(type.getMethods()).filter(m -> m.getName().equals("showFragment")).findFirst().orElse(null);
            for (int i = 0; show != null && i < fragments; i++) {
                show.invoke(screen, i);
                look(screen);
            }
            // Screens with no registered action are left as they are.
            inside.getOrDefault(type, s -> { }).accept(screen);
            // The first child of android.R.id.content is the layout the screen set as its content.
            View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            Lifecycle.State state = screen.getLifecycle().getCurrentState();
            // A screen fails if it never got to RESUMED, showed no layout, or showed one that is
            // not attached to a window.
            if (state != Lifecycle.State.RESUMED || content == null || !content.isAttachedToWindow()) {
                failures.add(name + " " + intent.getExtras() + ": " + state + ", layout shown " + (content != null));
            }
            // Each screen is torn down before the next one is built, and settle lets the work it
            // posted while stopping run out.
            controller.pause().stop().destroy();
            settle();
        } catch (Throwable e) {
            // The innermost cause is used because reflective calls and the framework wrap the
            // exception that was actually thrown.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            // The first stack frame in the app's own package shows where the app failed, or null
            // if no frame is from the app.
            StackTraceElement at = Stream.of(cause.getStackTrace())
                    .filter(f -> f.getClassName().startsWith("com.normevex")).findFirst().orElse(null);
            failures.add(name + " " + intent.getExtras() + ": " + cause + " at " + at);
        }
    }

    /**
     * Lets the screen settle, then checks that each of the app's fragments it holds has its view;
     * returns how many it holds at the top.
     */
    private int look(AppCompatActivity screen) {
        // Settling first lets fragments posted by requests or tab changes be attached before they
        // are checked.
        settle();
        return look(screen.getSupportFragmentManager());
    }

    /**
     * Only app fragments are counted and looked into; library fragments are skipped together with
     * their children.
     */
    private int look(FragmentManager manager) {
        int own = 0;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getClass().getName().startsWith("com.normevex")) {
                own++;
                // A fragment without a view is a failure; one with a view is recorded only if it
                // is visible, so a hidden fragment counts as neither.
                if (fragment.getView() == null) {
                    failures.add(fragment.getClass().getName() + " in " + manager + ": no view");
                } else if (fragment.isVisible()) {
                    fragmentsShown.add(fragment.getClass().getName());
                }
                // Child fragments are checked too, but they do not add to the returned count,
                // which covers this manager only.
                look(fragment.getChildFragmentManager());
            }
        }
        return own;
    }

    /** Every fragment class the app has, found among its compiled classes. */
    private Set<String> appFragments() throws Exception {
        // The class output root is found from R.class by going up three levels,
        // com/normevex/R.class; this works only when classes are files in a directory.
        Path root = Paths.get(R.class.getResource("R.class").toURI()).getParent().getParent().getParent();
        try (Stream<Path> files = Files.walk(root.resolve("com/normevex"))) {
            Set<String> all = new TreeSet<>();
            // Nested and anonymous classes, whose names contain '$', are skipped; stripping the 6
            // characters of ".class" and changing separators to dots turns a/b/C.class into a.b.C.
            for (String name : files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class") && !f.contains("$"))
                    .map(f -> f.substring(0, f.length() - 6).replace(File.separatorChar, '.')).collect(Collectors.toList())) {
                // Passing false loads the class without running its static initializers.
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                // Only concrete androidx Fragment subclasses count, since abstract ones can never
                // be shown.
                if (Fragment.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())) {
                    all.add(name);
                }
            }
            return all;
        }
    }

    /** A device of the user's area under the gateway, as the device list hands it to its panel. */
    private DeviceTable device(String category, String type) {
        // The name joins category and type, so "AD" and "001" give "AD001", and each device gets a
        // fresh address from mac().
        DeviceTable device = record(DeviceTable.class, "device",
                backend.addDevice(areaId, gatewayId, category + type, category, type, mac()));
        // The status is decoded from the stored function keys and values, so panels that read
        // mStatus find it already filled.
        device.mStatus = new DeviceStatus().decode(device.funtion, device.funtionValue);
        return device;
    }

    /** The device after it reported the status. */
    private DeviceTable reported(DeviceTable device, DeviceStatus status) {
        // encode returns the function keys at index 0 and their values at index 1, the two strings
        // the gateway's report carries.
        String[] functions = status.encode();
        backend.report(device.deviceId, functions[0], functions[1]);
        // The record is read again after the report, so it holds the stored function values rather
        // than the ones it had before.
        DeviceTable now = record(DeviceTable.class, "device", device.deviceId);
        now.mStatus = new DeviceStatus().decode(now.funtion, now.funtionValue);
        return now;
    }

    /**
     * Gson maps the stored JSON fields by name onto the class's fields.
     */
    private <T> T record(Class<T> type, String kind, String id) {
        return gson.fromJson(backend.find(kind, id), type);
    }

    /**
     * Gson's fromJson reads leniently, which lets the seed texts use unquoted names and
     * single-quoted strings.
     */
    private JsonObject json(String text) {
        return gson.fromJson(text, JsonObject.class);
    }

    private String mac() {
        // The counter is printed as four uppercase hex digits, so the first call ends in 0001 and
        // the tenth in 000A.
        return String.format("A0B1C2D3%04X", ++macs);
    }

    /** Lets the screen's first requests answer. */
    private static void settle() {
        // Each of the four rounds runs the main looper's tasks for 50 ms and then sleeps 50 ms, so
        // that work finished on other threads can post its answers back.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of being passed over.
                throw new AssertionError(e);
            }
        }
    }
}
