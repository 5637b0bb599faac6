/*
 * Shows the signed-in user's profile and lets the user change the avatar and nickname or open the
 * password, phone, email, unsubscribe and logout flows. initData paints the locally stored
 * UserTable at once and asks LoginManager for a fresh copy, and the UserEvent handler re-reads the
 * stored record and repaints when told to. An avatar change runs in three steps: a sheet choice
 * arrives in onActivityResult, a permission-gated camera or gallery intent runs, and the
 * size-checked file goes to uploadUserAvatar. Upload progress and the upload result then come back
 * as UserEvent codes that drive the progress bar and the head image.
 */
package com.normevex.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.FileProvider7;
import com.normevex.util.FormatUtil;
import com.normevex.util.GlideCacheUtil;
import com.normevex.util.Logger;
import com.normevex.util.MyToast;
import com.normevex.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class MeActivity extends BaseActivity
{
    private Logger logger = Logger.getLogger(MeActivity.class);
    // 相机
    private final static int CAMERA_RESULT_CODE = 9001;
    // 从图库选择
    private final static int IMAGE_RESULT_CODE = 9002;
    /**
     * Shared by openSysCamera, which hands its Uri to the camera as the output target, and by the
     * CAMERA_RESULT_CODE branch, which reads its length and path, so both must use this same file.
     */
    private final File mTempFile = SettingManager.getManager().getTempFile();

    // 头像
    private CircleImageView mIvHead;
    private NumberProgressBar mProgress;
    // 昵称
    private TextView mIvNick;
    // 用户ID
    private TextView mIvUserId;
    // 手机号
    private TextView mIvPhone;
    // 邮箱
    private TextView mIvMail;

    /**
     * Cached copy of the stored user record, replaced in initData and in UserEvent code 1;
     * updataData, the email click, both upload branches and UserEvent code 6 read it.
     */
    private UserTable userInfo;

    @Override
    protected void initSupport()
    {

    }

    @Override
    protected void initView()
    {
        // The status bar is white here, so the toolbar below is also set to white with a black
        // title and primary-coloured right text.
        ultimateBar.setColorBar(ContextCompat.getColor(MeActivity.this, R.color.colorWhite),
                ContextCompat.getColor(MeActivity.this, R.color.colorHomeBg));
        //白色
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.me_title);
        // The right toolbar text is the unsubscribe label; its click id, toolbar_right, opens
        // UnsubscribeActivity in onClick.
        setRight(true, getString(R.string.me_unsubscribe));

        mIvHead = (CircleImageView) findViewById(R.id.me_head);
        mProgress = findViewById(R.id.me_add_head_prog);
        mIvNick = (TextView) findViewById(R.id.me_nick);
        mIvUserId = (TextView) findViewById(R.id.me_userid);
        mIvPhone = (TextView) findViewById(R.id.me_phone);
        mIvMail = (TextView) findViewById(R.id.me_mail);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void initData()
    {
        // Stored data is painted immediately so the screen is not blank; values fetched by
        // getUserInfo reach the views only through the UserEvent handler, which re-reads the
        // record and calls updataData.
        userInfo = LoginManager.getManager().readUserInfo();
        updataData();
        //获取用户信息
        LoginManager.getManager().getUserInfo();
    }

    @Override
    protected void updataData()
    {
        // With no stored record nothing is drawn and the views keep their layout defaults.
        if(userInfo != null)
        {
            // The thumbnail URL is preferred; TextUtils.isEmpty treats null and "" alike, so
            // either falls back to the full avatar, with the upload icon shown until loading ends.
            Glide.with(MeActivity.this).load(TextUtils.isEmpty(userInfo.avatarThumb) ? userInfo.avatar : userInfo.avatarThumb)
                    .placeholder(R.drawable.ic_avatar_upload).dontAnimate().into(mIvHead);
            mIvNick.setText(userInfo.nick);
            // Appending "" turns userId into text, so setText does not receive a bare number that
            // it could treat as a resource id if userId is an int.
            mIvUserId.setText(userInfo.userId + "");
            mIvPhone.setText(userInfo.phone);
            mIvMail.setText(userInfo.email);
        }
    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_me;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 头像
            case R.id.me_head:
                // Option order matters: onActivityResult reads the picked index under request code
                // 1001, where 0 opens the large view, 1 the camera and anything else the gallery.
                _Dialog.showSheet(this,
                        new String[]{
                                getString(R.string.me_activity_large),
                                getString(R.string.me_activity_take_photo),
                                getString(R.string.me_activity_from_pictures)
                        },
                        null, R.color.toolbarBackColorDar2, 1001);
                break;
            // 修改昵称
            case R.id.me_item_nickname:
                // The editor is prefilled with the nickname currently shown; the edited text is
                // read back under request code 1002.
                _Dialog.showEditorDialog(MeActivity.this, getString(R.string.me_title_change_nick), getString(R.string.me_subtitle_input_nick),
                        mIvNick.getText().toString(), R.color.toolbarBackColorDar2,
                        1002);
                break;
            // 修改密码
            case R.id.me_setpass:
                SetPassActivity.startActivity(MeActivity.this);
                break;
            // 修改手机号码
            case R.id.me_setphone:
                PhoneInfoActivity.startActivity(MeActivity.this);
                break;
            // 退出登录
            case R.id.me_item_logout:
                // The screen is not closed here; LoginEvent code -3 clears the image cache and
                // finishes it.
                LoginManager.getManager().clearLogin();
                break;
            case R.id.me_email:
                ValidateActivity.startActivity(this, false, "", userInfo.email);
                break;
            case R.id.toolbar_right:
                UnsubscribeActivity.startActivity(this);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, picker, sheet or editor leaves
        // everything unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode)
            {
                // 拍照
                case CAMERA_RESULT_CODE:
                    // The camera wrote straight to mTempFile, so the size check and the upload
                    // read that file, not the returned Intent.
                    if (FormatUtil.FormetFileSize2M(mTempFile.length()) > 10.0)
                    {
                        ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                        return;
                    }

                    LoginManager.getManager().uploadUserAvatar(userInfo.userId, mTempFile.getPath());
                    break;

                // 从图库选择
                case IMAGE_RESULT_CODE:
                    // The picked content Uri is turned into a file path so its length can be
                    // checked; the same path is resolved again for the upload.
                    Uri dataPhoto = data.getData();
                    File file = new File(FileProvider7.getRealFilePath(this, dataPhoto));
                    long longPhoto = file.length();
                    if (FormatUtil.FormetFileSize2M(longPhoto) > 10.0)
                    {
                        ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                        return;
                    }

                    LoginManager.getManager().uploadUserAvatar(userInfo.userId, FileProvider7.getRealFilePath(this, dataPhoto));
                    break;
                case 1001:
                    // Example: the sheet returns VALUE 2, neither 0 nor 1 matches, so
                    // openFromFolder runs; a missing extra defaults to 0 and opens the large view.
                    final int value = data.getIntExtra("VALUE", 0);
                    if (value == 0)
                    {
                        LargeViewActivity.startActivity(this);
                    } else if (value == 1)
                    {
                        openSysCamera();
                    } else
                    {
                        openFromFolder();
                    }
                    break;
                case 1002:
                    String nick = data.getStringExtra("VALUE");
                    // This local shadows the field: only nick is set on a fresh record for
                    // changeUserInfo, and the cached userInfo and the views stay as they are until
                    // a UserEvent reload.
                    UserTable userInfo = new UserTable();
                    userInfo.nick = nick;
                    LoginManager.getManager().changeUserInfo(userInfo, UserEvent.Action.CHG_NICK);
                    break;
            }
    }

    public static void startActivity(BaseActivity activity)
    {
        activity.startActivity(new Intent(activity, MeActivity.class));
    }

    @Subscribe
    public void UserEvent(final UserEvent event)
    {
        // Each code only adjusts views or triggers another LoginManager call; codes not listed are
        // ignored.
        switch (event.getCode())
        {
            case 1:
                // Re-reads the stored record rather than using event data, then repaints every
                // field.
                userInfo = LoginManager.getManager().readUserInfo();
                updataData();
                break;
            case 4:
                LoginManager.getManager().getUserInfo();
                break;
            case 29:
                // Upload progress is written to the bar, which code 5 makes visible.
                mProgress.setProgress(event.getProgress());
                break;
            case 5:
                mProgress.setVisibility(View.VISIBLE);
                // The local file is shown as an immediate preview while the upload runs.
                Glide.with(MeActivity.this).load(new File(event.getAvatarPath())).placeholder(R.drawable.ic_avatar_upload).dontAnimate().into(mIvHead);
                break;
            case 7:
                // After a successful upload the bar is hidden and the profile is fetched again, so
                // the stored avatar URLs can replace the local preview.
                mProgress.setVisibility(View.INVISIBLE);
                MyToast.show(MeActivity.this, getString(R.string.me_avatar_upload_success));
                LoginManager.getManager().getUserInfo();
                break;
            case 6:
                mProgress.setVisibility(View.INVISIBLE);
                // The upload did not succeed, so the preview is replaced by the stored avatar URLs
                // again.
                Glide.with(MeActivity.this).load(TextUtils.isEmpty(userInfo.avatarThumb) ? userInfo.avatar : userInfo.avatarThumb)
                        .placeholder(R.drawable.ic_avatar_upload).dontAnimate().into(mIvHead);
                break;
            case 32:
                LoginManager.getManager().getUserInfo();
                break;
        }
    }

    @Subscribe
    public void LoginEvent(final LoginEvent event)
    {
        // Ignored unless isFont() returns true.
        if (!isFont()) return;
        switch (event.getCode())
        {
            case -3:
                // Every Glide-cached image is dropped before the screen closes.
                GlideCacheUtil.getInstance().clearImageAllCache(getApplicationContext());
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void Socket(final SocketEvent event)
    {
        // Ignored unless isFont() returns true; only code 3 acts, closing the screen.
        if (!isFont()) return;
        Log.e("MeActivity", "Socket");
        switch (event.getCode())
        {
            case 3:
                finish();
                break;
        }
    }

    private void openSysCamera()
    {
        // The callback is registered before the request, and the capture intent starts only from
        // allPermissionGranted.
        setPermissionCallback(new PermissionCallback()
        {
            @Override
            public void allPermissionGranted()
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera app saves the full image to this Uri instead
                // of returning it in the result Intent.
                Uri photoUri = FileProvider7.getUriForFile(MeActivity.this, mTempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, CAMERA_RESULT_CODE);
            }
        });

        // Both storage permissions are asked for as well as the camera, because the photo is
        // written to and then read from mTempFile.
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void openFromFolder()
    {
        setPermissionCallback(new PermissionCallback()
        {
            @Override
            public void allPermissionGranted()
            {
                // The chosen image's content Uri comes back in the result data under
                // IMAGE_RESULT_CODE.
                Intent chooseImageFromAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                chooseImageFromAlbumIntent.setType("image/*");
                startActivityForResult(chooseImageFromAlbumIntent, IMAGE_RESULT_CODE);
            }
        });

        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onBackPressed()
    {
        // Back only finishes, with no result set.
        finish();
    }
}
