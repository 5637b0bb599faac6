package com.normevex.ui.activity;

import static com.normevex.standin.Driver.click;
import static com.normevex.standin.Driver.find;
import static com.normevex.standin.Driver.idle;
import static com.normevex.standin.Driver.launch;
import static com.normevex.standin.Driver.next;
import static com.normevex.standin.Driver.nextForResult;
import static com.normevex.standin.Driver.waitFor;
import static com.normevex.ui.activity.AccountSettingsTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.normevex.AppTest;
import com.normevex.R;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.ui.view.dialog.SingleDialog;
import com.normevex.util.HideDataUtil;
import com.normevex.util.MD5Util;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The profile jobs, from the "me" tab of home: profile and avatar (J13, J14), password (J15), phone
 * and email (J16, J17), cancelling the account and recalling it (J18), and the business card (J19).
 */
public class ProfileTest extends AppTest {

    /** The phone's shared storage is mounted: the app keeps its pictures there. */
    @Before
    public void mountStorage() {
        // Set before each test, so every test starts with shared storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** J13: the nickname is changed through the editor dialog, and a picked picture becomes the avatar. */
    @Test
    public void profileChangesNicknameAndAvatar() throws Exception {
        // logIn() supplies home, and openMe walks from its "me" tab to the profile screen.
        Activity me = openMe(logIn());

        click(me, "me_item_nickname");
        // The nickname is typed before OK is tapped, so the editor hands the new text back when it
        // closes.
        answer(me, editor -> {
            type(editor, "single_editor_edt", "Grace");
            click(editor, "single_editor_btn_ok");
        });
        TextView nick = find(me, "me_nick");
        // The screen is waited on first. The store is then read only once, with no wait of its
        // own.
        waitFor("the new nickname on screen", () -> "Grace".equals(nick.getText().toString()));
        assertEquals("Grace", backend.find("user", userId).get("nick").getAsString());

        // Granted before the avatar is tapped. The grant holds for the rest of the test.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(me, "me_head");
        // Rows count from 0: row 2 leads to the gallery picker here, and row 0 shows the avatar in
        // J14.
        answer(me, sheet -> choose(sheet, 2));
        // The picker is started for a result, so its answer has to be delivered with the same
        // intent.
        ShadowActivity.IntentForResult pick = nextForResult(me);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A RESULT_OK with a file Uri stands for the picture the gallery hands back.
        shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(40, 30))));
        waitFor("the upload to finish", () -> me.getString(R.string.me_avatar_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // Read only after the success toast, so the bar has had time to reach its end.
        assertEquals(100, ((NumberProgressBar) find(me, "me_add_head_prog")).getProgress());
        // The avatar the store now holds. The wait below needs LoginManager's stored user to catch
        // up with it.
        String avatar = backend.find("user", userId).get("avatar").getAsString();
        waitFor("the user re-fetched", () -> avatar.equals(LoginManager.getManager().readUserInfo().avatar));
    }

    /** J14: the avatar entry of the picture sheet shows the avatar full size. */
    @Test
    public void avatarShowsFullSize() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        // The avatar is uploaded straight to the backend, without the app, so it exists before the
        // profile screen opens.
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "face.png",
                RequestBody.create(MediaType.parse("image/png"), Files.readAllBytes(picture(40, 30).toPath()))).build();
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "api-user/users/" + userId + "/portraits")
                .post(upload).build()).execute().close();
        Activity me = openMe(home);
        // The sheet's first row needs an avatar to show, so the stored user must carry one before
        // the tap.
        waitFor("the avatar in the stored user", () -> LoginManager.getManager().readUserInfo().avatar != null);

        click(me, "me_head");
        answer(me, sheet -> choose(sheet, 0));
        Activity large = launch(next(me)).get();
        // Cross products avoid rounding in a division. For example, 40 x 30 scaled to 1080 wide is
        // 1080 x 810, and 1080 * 3 = 810 * 4 = 3240.
        ImageView photo = find(large, "large_photoView");
        // the 40 x 30 picture, scaled to the screen
        waitFor("the picture", () -> photo.getDrawable() instanceof GlideBitmapDrawable
                && photo.getDrawable().getIntrinsicWidth() * 3 == photo.getDrawable().getIntrinsicHeight() * 4);
    }

    /** J15: the password is changed with the old one, and the new one logs in. */
    @Test
    public void passwordChangeLetsTheNewOneLogIn() throws Exception {
        Activity setPass = openFromMe("me_setpass");
        changePassword(setPass, password, "secret42");
        waitFor("the screen to close", setPass::isFinishing);
        // The store keeps the MD5Util hash of the password, not its text.
        assertEquals(MD5Util.get_XiuXiang_Md5("secret42"), backend.find("user", userId).get("password").getAsString());

        // The old session is cleared and its queued work run before the new password logs in.
        LoginManager.getManager().clearLogin();
        idle();
        LoginManager.getManager().login_User_Pass(phone, "secret42");
        waitFor("the login with the new password", () -> LoginManager.getManager().isLogin());
    }

    /** J15: a weak new password and a wrong old one are refused before anything is sent. */
    @Test
    public void passwordChangeRefusesAWrongOldPassword() throws Exception {
        Activity setPass = openFromMe("me_setpass");
        // "secret" has 6 characters but no digit, so it fails the format rule whatever the old
        // password is.
        changePassword(setPass, password, "secret");
        assertEquals("The new password needs 6 to 16 characters with at least one letter and one digit", ShadowToast.getTextOfLatestToast());
        // "wrong123" has 8 characters with letters and digits, so this refusal can only come from
        // the old password.
        changePassword(setPass, "wrong123", "secret42");
        assertEquals(setPass.getString(R.string.forget_vertify_old_error), ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the screen stays open and the stored hash is still the old password's.
        assertFalse(setPass.isFinishing());
        assertEquals(MD5Util.get_XiuXiang_Md5(password), backend.find("user", userId).get("password").getAsString());
    }

    /** J16: a new phone number is bound with the code sent to the present one. */
    @Test
    public void phoneNumberChangesWithACode() throws Exception {
        Activity validate = newPhone("13912345678");
        click(validate, "validate_get_code");
        // The code goes to the present number (phone), not to the new one.
        waitFor("the code", () -> backend.lastCode(phone) != null);
        type(validate, "validate_code", backend.lastCode(phone));
        click(validate, "validate_submit");
        waitFor("the screen to close", validate::isFinishing);
        assertEquals("13912345678", backend.find("user", userId).get("phone").getAsString());
    }

    /** J16: a wrong code is refused and the number stays. */
    @Test
    public void phoneNumberChangeRefusesAWrongCode() throws Exception {
        Activity validate = newPhone("13912345678");
        click(validate, "validate_get_code");
        waitFor("the code", () -> backend.lastCode(phone) != null);
        // Picked to differ from the real code, whichever of the two the backend sent.
        String wrong = backend.lastCode(phone).equals("000000") ? "111111" : "000000";
        type(validate, "validate_code", wrong);
        click(validate, "validate_submit");
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("600101:"));
        assertFalse(validate.isFinishing());
        // The number in the store is unchanged after the refusal.
        assertEquals(phone, backend.find("user", userId).get("phone").getAsString());
    }

    /** J17: an email address is bound with the code sent to it. */
    @Test
    public void emailIsBoundWithACode() throws Exception {
        Activity validate = openFromMe("me_email");
        type(validate, "validate_tv_mail", "grace@home.example");
        // The first submit takes the address. The code is asked for after it and goes to the
        // address itself.
        click(validate, "validate_submit");
        click(validate, "validate_get_code");
        waitFor("the code", () -> backend.lastCode("grace@home.example") != null);
        type(validate, "validate_code", backend.lastCode("grace@home.example"));
        click(validate, "validate_submit");
        waitFor("the screen to close", validate::isFinishing);
        assertEquals("grace@home.example", backend.find("user", userId).get("email").getAsString());
    }

    /** J18: the account is cancelled with a code; home then offers to recall it, which restores it. */
    @Test
    public void accountIsCancelledAndRecalled() throws Exception {
        // On the profile screen the toolbar's right button opens the cancellation screen.
        Activity unsubscribe = openFromMe("toolbar_right");
        click(unsubscribe, "unsubscribe_go");
        // Cancelling is confirmed in a CommomDialog before the code step.
        click(shown(CommomDialog.class).getWindow().getDecorView(), "dialog_commom_submit");
        click(unsubscribe, "validate_get_code");
        waitFor("the code", () -> backend.lastCode(phone) != null);
        type(unsubscribe, "validate_code", backend.lastCode(phone));
        click(unsubscribe, "validate_submit");
        // A cancelled account is stored with pushShieldStatus 1, and the recall sets it back to 0.
        waitFor("the cancellation", () -> backend.find("user", userId).get("pushShieldStatus").getAsInt() == 1);
        waitFor("the notice", () -> shown(SingleDialog.class) != null);
        click(shown(SingleDialog.class).getWindow().getDecorView(), "submit");
        assertTrue(unsubscribe.isFinishing());

        // Closing the notice starts home, which offers the recall in a CommomDialog.
        Activity home = launch(next(unsubscribe)).get();
        View recall = shown(CommomDialog.class).getWindow().getDecorView();
        assertEquals(home.getString(R.string.unsubscribe_recall), ((TextView) find(recall, "dialog_commom_submit")).getText().toString());
        // The recall button opens a second CommomDialog, which has to be confirmed as well.
        click(recall, "dialog_commom_submit");
        click(shown(CommomDialog.class).getWindow().getDecorView(), "dialog_commom_submit");
        waitFor("the recall", () -> backend.find("user", userId).get("pushShieldStatus").getAsInt() == 0);
        // The stored user has to follow the store, not only the backend.
        waitFor("the stored user", () -> LoginManager.getManager().readUserInfo().pushShieldStatus == 0);
    }

    /** J19: the business card, from the "me" tab, holds the user's card as a QR code, and is saved as a picture. */
    @Test
    public void businessCardIsSavedAndReadsBack() throws Exception {
        ActivityController<HomeActivity> home = logIn();
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_business");
        Activity card = launch(next(home.get())).get();
        assertEquals(BusinessActivity.class, card.getClass());
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(card, "toolbar_img_right");
        answer(card, sheet -> choose(sheet, 0));
        // Exactly one file is expected in the folder, so the save writes a single picture there.
        File[] saved = new File(SettingManager.getManager().getRootFolder() + "/user/").listFiles();
        assertEquals(1, saved.length);
        View frame = find(card, "bussiness_img_frame");
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // Sizes are compared as "WxH" text, so a failure shows both sizes at once.
        assertEquals(frame.getWidth() + "x" + frame.getHeight(), image.getWidth() + "x" + image.getHeight());

        // Robolectric's window capture does not follow the layout, so the code is read from the QR on
        // screen; the saved picture is checked for the card's size
        File code = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // The QR on screen is written to a PNG file, because analyzeBitmap reads from a path.
        try (OutputStream out = new FileOutputStream(code)) {
            ((BitmapDrawable) ((ImageView) find(card, "business_img_qrcode")).getDrawable()).getBitmap()
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the anonymous callback hand its result out.
        String[] read = new String[1];
        CodeUtils.analyzeBitmap(code.getPath(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                read[0] = result;
            }

            @Override
            public void onAnalyzeFailed() {
            }
        });
        // Read right after the call: read[0] is set only if analyzeBitmap calls back with success
        // before it returns.
        JSONObject json = new JSONObject(read[0]);
        assertEquals("NAME_CARD", json.getString("qrcode_type"));
        assertEquals(userId, json.getJSONObject("msg").getString("user_id"));
    }

    // ------------------------------------------------------------------ helpers

    /** The profile screen, from the "me" tab of home. */
    private Activity openMe(ActivityController<HomeActivity> home) throws Exception {
        click(home.get(), "bottom_tab_me");
        click(home.get(), "me_frag_user");
        // The screen that the tap started is launched and returned.
        return launch(next(home.get())).get();
    }

    /** Logs in and opens the screen behind an entry of the profile screen. */
    private Activity openFromMe(String entry) throws Exception {
        Activity me = openMe(logIn());
        click(me, entry);
        return launch(next(me)).get();
    }

    /**
     * Both new-password fields get the same text, so only the old password and the format rule
     * decide.
     */
    private static void changePassword(Activity setPass, String old, String secret) {
        type(setPass, "setpass_old", old);
        type(setPass, "setpass_new1", secret);
        type(setPass, "setpass_new2", secret);
        click(setPass, "setpass_submit");
    }

    /** The phone screen (showing the present number masked), then the new number, then validation. */
    private Activity newPhone(String number) throws Exception {
        Activity info = openFromMe("me_setphone");
        // The present number is shown masked as HideDataUtil masks it.
        assertTrue(((TextView) find(info, "phone_info_tip")).getText().toString().contains(HideDataUtil.hidePhoneNo(phone)));
        click(info, "phone_info_submit");
        Activity bandding = launch(next(info)).get();
        type(bandding, "banding_edit", number);
        // The toolbar's right button submits the new number and opens the validation screen.
        click(bandding, "toolbar_right");
        return launch(next(bandding)).get();
    }

    /** Taps a row of a _Dialog sheet. */
    private static void choose(Activity sheet, int row) {
        ((ViewGroup) find(sheet, "bottom_fill")).getChildAt(row).performClick();
        // Runs the work the click posted before the caller goes on.
        idle();
    }

    /** The last dialog of the type that is showing, or null. */
    private static Dialog shown(Class<? extends Dialog> type) {
        // getShownDialogs keeps dialogs that were dismissed, so only showing ones count, and the
        // latest one wins.
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                last = dialog;
            }
        }
        return last;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, String field, String text) {
        ((TextView) find(activity, field)).setText(text);
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A PNG picture of the given size, as a gallery would hold it. */
    private static File picture(int width, int height) throws IOException {
        // Kept in the app's cache dir, which the app can read through a file Uri.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filled red so the PNG holds opaque pixels rather than blank ones.
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
