/*
 * Drives the account and settings screens end to end. Each test starts from AppTest's logIn() or
 * app(), moves between screens by clicking views by their id names and launching the intent each
 * click starts, and uses waitFor to wait for asynchronous results. Outcomes are checked on screen,
 * in the backend's stored records, or on a raw cloud socket. Screens started for a result go
 * through answer, which launches them, lets the test act, and delivers their result back to the
 * caller. secondClient and frame use the same 15-byte header framing as the app's cloud socket to
 * sign in a second machine.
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
import static com.normevex.ui.activity.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.manager.SettingManager;
import com.normevex.manager.ShareManager;
import com.normevex.ui.activity.bottom.BottomVoiceTool;
import com.normevex.ui.activity.fuse.FusePlaceActivity;
import com.normevex.ui.activity.setting.PolicyOrAgreementActivity;
import com.normevex.ui.activity.setting.SettingAIActivity;
import com.normevex.ui.activity.share.ShareActivity;
import com.normevex.ui.activity.transmit.LocationTransmitActivity;
import com.normevex.util.MD5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The account and settings jobs: other clients (J20), night mode (J21), agreement and policy (J22),
 * feedback (J23), messages (J24), contacts (J25), the third-party profile (J26), the voice assistant
 * (J84), the voice-cloud binding (J85), the settings hub (J86) and the socket test console (J87).
 */
public class AccountSettingsTest extends AppTest {

    /** J20: a second machine of the user shows in the client list and is kicked off from there. */
    @Test
    public void otherClientIsListedAndKicked() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        // The second machine logs in before the client list is opened, so the list the screen
        // loads already includes it.
        Socket office = secondClient("office-pc");
        Activity multi = fromSettings(home, "setting_multi_client");
        RecyclerView list = find(multi, "multiRecycler");
        waitFor("both clients", () -> list.getAdapter().getItemCount() == 2);
        // Row order is not fixed, so the other client's row is found by the name Office PC that
        // secondClient sent as machine_name. The remaining row must show the this-device label in
        // its multi_kit view.
        int other = row(list, 0).<TextView>findViewById(R.id.multi_name).getText().toString().equals("Office PC") ? 0 : 1;
        assertEquals(multi.getString(R.string.multi_this),
                row(list, 1 - other).<TextView>findViewById(R.id.multi_kit).getText().toString());

        // Clicking the other row's multi_kit must send the second machine a service 2, command 1
        // frame whose function is 20. The list then shrinks to one row.
        row(list, other).findViewById(R.id.multi_kit).performClick();
        JSONObject kicked = new JSONObject(frame(office, 2, 1));
        assertEquals(20, kicked.getInt("function"));
        waitFor("the list without it", () -> list.getAdapter().getItemCount() == 1);
        office.close();
    }

    /** J21: the night switch of the "me" tab stores the mode and restarts the app through the splash. */
    @Test
    public void nightModeRestartsThroughSplash() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_night");
        // Both the stored setting and AppCompat's process-wide default mode must change, and the
        // next activity started must be SplashActivity.
        assertTrue(SettingManager.getManager().isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(SplashActivity.class.getName(), next(home.get()).getComponent().getClassName());

        // and back to day mode
        click(home.get(), "me_frag_night");
        assertFalse(SettingManager.getManager().isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /** J22: the agreement and the privacy policy show their texts. */
    @Test
    public void agreementAndPolicyShowTheirTexts() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        Activity agreement = fromSettings(home, "tv_user_agreement");
        // raw() trims the stored text and turns its \n marks into line breaks, so it can be
        // compared with the text the TextView shows.
        assertEquals(raw(R.raw.user_agreement), ((TextView) find(agreement, "dialog_condition_txt_text")).getText().toString());
        Activity policy = fromSettings(home, "tv_private");
        assertEquals(raw(R.raw.privacy_policy), ((TextView) find(policy, "dialog_condition_txt_text")).getText().toString());
    }

    /** J23: feedback shows waiting, then success, then closes (nothing is sent). */
    @Test
    public void feedbackSaysSuccess() throws Exception {
        Activity feedback = fromSettings(logIn(), "tv_feedback");
        ((TextView) find(feedback, "et_detail_feedback")).setText("The lights flicker");
        click(feedback, "btn_feedback_commit");
        // texts() gathers the text of every TextView under the dialog's decor view, so the success
        // check does not depend on that dialog's layout ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("success", () -> texts(dialog.getWindow().getDecorView()).contains(feedback.getString(R.string.public_success)));
        waitFor("the screen to close", feedback::isFinishing);
    }

    /** J24: the message centre opens a category with its title. */
    @Test
    public void messageCentreOpensACategory() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_message");
        Activity messages = launch(next(home.get())).get();
        click(messages, "li_message_ring");
        Activity category = launch(next(messages)).get();
        // The category screen's title must be the label of the message_ring category that was
        // clicked.
        assertEquals("通知消息", ((TextView) find(category, "toolbar_title")).getText().toString());
    }

    /** J25: a contact is added by phone number and picked as a share target. */
    @Test
    public void contactIsAddedAndPicked() throws Exception {
        // addUser creates the friend's account on the backend and returns its id. That id is
        // checked below against both the stored relation and the picked target.
        String friend = backend.addUser("13700001111", null, "other123");
        logIn();
        // a new share, as the centre menu of home starts it
        Activity share = launch(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("TYPE", -1)).get();
        click(share, "share_target_import");
        // The import button starts the contact list for a result. pick keeps that request so its
        // result can be handed back to share by hand.
        ShadowActivity.IntentForResult pick = nextForResult(share);
        Activity contacts = launch(pick.intent).get();
        click(contacts, "toolbar_right");
        // toolbar_right opens the number editor for a result. answer types the number with spaces,
        // confirms it, and returns the editor's result to contacts.
        answer(contacts, editor -> {
            ((TextView) find(editor, "single_editor_edt")).setText("137 0000 1111");
            click(editor, "single_editor_btn_ok");
        });
        RecyclerView list = find(contacts, "friend_recycle");
        waitFor("the new contact", () -> list.getAdapter().getItemCount() == 1);
        // The number typed with spaces still reached the friend's account, as relatedUserId in the
        // stored relation shows.
        assertEquals(friend, backend.all("relation").get(0).get("relatedUserId").getAsString());

        row(list, 0).performClick();
        assertTrue(contacts.isFinishing());
        // Clicking the row finishes contacts with a result. Here receiveResult delivers that
        // result to share with the original request intent.
        shadowOf(share).receiveResult(pick.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        waitFor("the contact as a target", () -> !ShareManager.getManager().getTargetList().isEmpty());
        assertEquals(friend, ShareManager.getManager().getTargetList().get(0).userId);
    }

    /** J26: the third-party profile shows what the login passed. */
    @Test
    public void thirdPartyProfileShowsItsExtras() throws Exception {
        // Only app() runs here, with no login: the screen is started directly with the extras a
        // third-party login would pass.
        app();
        Activity profile = launch(new Intent(RuntimeEnvironment.getApplication(), LoginRegActivity.class)
                .putExtra("userId", "wx-1").putExtra("userName", "Grace").putExtra("userIcon", "")
                .putExtra("userGender", "m")).get();
        assertEquals("Grace", ((TextView) find(profile, "loginreg_nick")).getText().toString());
        assertEquals("男", ((TextView) find(profile, "loginreg_gendar")).getText().toString());
    }

    /** J84: the assistant switch shows home's voice button, which opens the assistant and shows what was said. */
    @Test
    public void voiceAssistantShowsWhatWasSaid() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        Activity ai = fromSettings(home, "setting_ai_set");
        click(ai, "setting_ai_talking_helper");
        Activity talking = launch(next(ai)).get();
        click(talking, "talking_change_night");
        // The assistant switch on the talking screen sets the stored flag that makes home show its
        // voice button.
        assertTrue(SettingManager.getManager().isTalking());

        click(home.get(), "bottom_tab_main");
        View button = find(home.get(), "talking_helper");
        assertEquals(View.VISIBLE, button.getVisibility());
        // The permissions are granted before the click, which must then start BottomVoiceTool.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
        button.performClick();
        idle();
        Intent voice = next(home.get());
        assertEquals(BottomVoiceTool.class.getName(), voice.getComponent().getClassName());
        Activity tool = launch(voice).get();
        Bundle said = new Bundle();
        said.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("turn on the light")));
        // The phrase is placed under RESULTS_RECOGNITION, the key that recognition results are
        // read from. After idle() it must appear in bottom_voice_text.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(said);
        idle();
        assertEquals("turn on the light", ((TextView) find(tool, "bottom_voice_text")).getText().toString());

        // and off again
        click(talking, "talking_change_night");
        assertFalse(SettingManager.getManager().isTalking());
    }

    /** J85: the account is bound to the voice cloud, then a device of an area is exposed to it. */
    @Test
    public void voiceCloudBindsAndExposesADevice() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        // The lamp is added to the test user's area. Its id is used later to check isYunBind in
        // the stored device record.
        String lamp = backend.addDevice(areaId, null, "Lamp", "01", "001", "A1B2C3D4E5F6");
        Activity ai = fromSettings(home, "setting_ai_set");
        click(ai, "setting_ai_zhaoyun");
        Activity cloud = launch(next(ai)).get();
        TextView state = find(cloud, "setting_ai_zhaoyun_txt_binding");
        // The screen first shows unbound. Binding is confirmed through a dialog answered with OK,
        // after which both the label and the user record's isAliBind must change.
        waitFor("the state", () -> cloud.getString(R.string.public_unbinding).equals(state.getText().toString()));
        click(cloud, "setting_ai_zhaoyun_bind");
        answer(cloud, yes -> click(yes, "single_editor_btn_ok"));
        waitFor("the binding", () -> cloud.getString(R.string.public_binding).equals(state.getText().toString()));
        assertEquals("1", backend.find("user", userId).get("isAliBind").getAsString());

        RecyclerView areas = find(cloud, "setting_ai_zhaoyun_rv");
        // One area is expected, so clicking its row opens the device screen for a result.
        waitFor("the areas", () -> areas.getAdapter().getItemCount() == 1);
        row(areas, 0).performClick();
        ShadowActivity.IntentForResult devices = nextForResult(cloud);
        Activity exposed = launch(devices.intent).get();
        RecyclerView categories = find(exposed, "setting_ai_zhaoyun_rv_category");
        waitFor("the categories", () -> categories.getAdapter().getItemCount() == 1);
        // The lamp gives the one category. Selecting it lists the devices not yet exposed, and the
        // lamp is the only one of them.
        row(categories, 0).findViewById(R.id.bottom_value_select).performClick();
        RecyclerView hidden = find(exposed, "setting_ai_zhaoyun_rv_not");
        waitFor("the hidden device", () -> hidden.getAdapter().getItemCount() == 1);
        // The bind button asks for confirmation. After OK, the stored isYunBind must become 1 and
        // the exposed count must read 1.
        row(hidden, 0).findViewById(R.id.zhaoyun_tv_bind).performClick();
        answer(exposed, yes -> click(yes, "single_editor_btn_ok"));
        waitFor("the device exposed", () -> backend.find("device", lamp).get("isYunBind").getAsInt() == 1);
        TextView count = find(exposed, "setting_ai_zhaoyun_tv_has");
        waitFor("the exposed count", () -> "1".equals(count.getText().toString()));
    }

    /** J86: the settings hub, from the marked "me" tab, shows the app's version and opens each of its entries. */
    @Test
    public void settingsOpenEachEntry() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        click(home.get(), "bottom_tab_me");
        // The me tab is marked by a text colour that differs from the main tab's.
        assertNotEquals(((TextView) find(home.get(), "bottom_txt_main")).getCurrentTextColor(),
                ((TextView) find(home.get(), "bottom_txt_me")).getCurrentTextColor());
        click(home.get(), "me_frag_setting");
        Activity settings = launch(next(home.get())).get();
        // Each entry id is paired with the activity its click must start. The id doubles as the
        // assertion message, so a failure names the entry.
        Object[][] entries = {
                {"tv_feedback", FeedBackActivity.class}, {"tv_private", PolicyOrAgreementActivity.class},
                {"tv_user_agreement", PolicyOrAgreementActivity.class}, {"setting_multi_client", MultiActivity.class},
                {"setting_fuse", FusePlaceActivity.class}, {"setting_location_give", LocationTransmitActivity.class},
                {"setting_ai_set", SettingAIActivity.class}};
        for (Object[] entry : entries) {
            click(settings, (String) entry[0]);
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(), next(settings).getComponent().getClassName());
        }
        // The version line must be public_version formatted with these three arguments.
        assertEquals(settings.getString(R.string.public_version, "1.0-1", "Release", "20230601"),
                ((TextView) find(settings, "setting_version")).getText().toString());
    }

    /** J87: the socket test console connects to the test server, counts heartbeats and sends text. */
    @Test
    public void socketConsoleConnectsAndSends() throws Exception {
        app();
        Activity console = launch(TcpTestActivity.class).get();
        click(console, "tcp_btn_connect");
        TextView sent = find(console, "tcp_txt_beat_send");
        TextView fed = find(console, "tcp_txt_beat_receive");
        // The length check comes first because parseInt of the still empty text would throw before
        // the first heartbeat is answered.
        waitFor("a heartbeat answered", () -> fed.getText().length() > 0 && Integer.parseInt(fed.getText().toString()) > 0);
        assertEquals("CONNECT", ((TextView) find(console, "tcp_txt_state")).getText().toString());
        assertTrue(Integer.parseInt(sent.getText().toString()) > 0);

        ((TextView) find(console, "tcp_edit")).setText("hello");
        click(console, "tcp_send");
        // The typed text must reach the server's recorded controls.
        waitFor("the text at the server", () -> standIns.testSocket.controls().contains("hello"));
        click(console, "tcp_btn_connect"); // disconnects
    }

    // ------------------------------------------------------------------ helpers

    /** Settings from the "me" tab of home, then one of its entries. */
    private Activity fromSettings(ActivityController<HomeActivity> home, String entry) throws Exception {
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_setting");
        Activity settings = launch(next(home.get())).get();
        click(settings, entry);
        // Always starts from the me tab, so it works whichever tab home is showing. It returns the
        // launched screen of the entry.
        return launch(next(settings)).get();
    }

    /**
     * Opens the dialog screen the activity started for a result, lets the user act on it, and hands
     * its result back as the system would.
     */
    static void answer(Activity from, Consumer<Activity> user) throws Exception {
        // The caller's last action must have started a screen for a result, because this takes
        // that pending request.
        ShadowActivity.IntentForResult request = nextForResult(from);
        ActivityController<? extends Activity> dialog = launch(request.intent);
        user.accept(dialog.get());
        ShadowActivity result = shadowOf(dialog.get());
        // The result is read from the dialog's shadow and handed to from with the original request
        // intent. idle() then runs whatever the caller's result handling posted.
        leave(dialog);
        shadowOf(from).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        idle();
    }

    /** A raw text as a reader sees it: its "\\n" marks are line breaks. */
    private static String raw(int id) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().replace("\\n", "\n");
        }
    }

    /**
     * Depth-first: each TextView adds its text and a newline, and other leaf views add nothing. So
     * contains() in the callers matches text from any single view, buttons included.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Logs the user in from another machine: the password login with its own client id, then the
     * cloud socket login, in the app's framing.
     */
    private Socket secondClient(String machineCode) throws Exception {
        // The same password login the app sends, but with this machine's own clientId, so the
        // backend counts it as another client.
        JsonObject login = new JsonObject();
        login.addProperty("loginType", 0);
        login.addProperty("account", phone);
        login.addProperty("password", MD5Util.get_XiuXiang_Md5(password));
        login.addProperty("clientId", machineCode);
        // A blocking call on the test thread. body().string() reads the whole response, and the
        // token is then taken from data.token.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "api-user/login")
                .post(RequestBody.create(MediaType.parse("application/json"), login.toString())).build()).execute().body().string();
        String token = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();

        Socket socket = new Socket(standIns.cloud.host(), standIns.cloud.port());
        // With a 20-second read timeout, frame() fails instead of hanging if the expected frame
        // never comes.
        socket.setSoTimeout(20000);
        JSONObject hello = new JSONObject().put("token", token).put("data", new JSONObject().put("uid", userId)
                .put("machine_type", "5").put("machine_code", machineCode).put("machine_name", "Office PC"));
        byte[] body = hello.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(15 + body.length);
        // The header is the flag, total length, 6, service 1, command 1, sequence 1 and 0,
        // followed by the JSON body. The reply must be command 2 with result 0.
        frame.put((byte) 0x1F).putInt(15 + body.length).putShort((short) 6).putShort((short) 1).putShort((short) 1)
                .putShort((short) 1).putShort((short) 0).put(body);
        socket.getOutputStream().write(frame.array());
        assertEquals(0, new JSONObject(frame(socket, 1, 2)).getInt("result"));
        return socket;
    }

    /** The body of the next frame of that service and command the socket receives. */
    private static String frame(Socket socket, int service, int command) throws IOException {
        // Reads whole frames and skips each one whose service and command differ, until a match
        // arrives. The body length is the header's total length minus 15.
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (true) {
            byte[] head = new byte[15];
            in.readFully(head);
            ByteBuffer header = ByteBuffer.wrap(head);
            header.get();
            byte[] body = new byte[header.getInt() - 15];
            // Skips the short after the length, leaving the service at offset 7 and the command at
            // offset 9.
            header.getShort();
            short s = header.getShort();
            short c = header.getShort();
            in.readFully(body);
            if (s == service && c == command) {
                return new String(body, StandardCharsets.UTF_8);
            }
        }
    }
}
