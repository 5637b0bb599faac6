/*
 * Shows the user's business card screen, with nickname, phone or email, avatar and a QR code built
 * from the user id, and lets the user save the card area as an image. initSupport loads the user
 * record from LoginManager, and initData later reads it to fill the views. The toolbar's right
 * image first asks for the storage permissions and then opens a one-item sheet. The chosen item
 * comes back through onActivityResult under request code 111. That path captures the card frame
 * from the window, writes it under the root folder's user directory and shows a snackbar whose
 * action opens the saved file.
 */
package com.normevex.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.trycatch.mysnackbar.TSnackbar;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.QrCodeEntity;
import com.normevex.ui.view.X2SnackBar;
import com.normevex.util.FileProvider7;
import com.normevex.util.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BusinessActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(BusinessActivity.class);

    private LinearLayout mLiImage;
    private ImageView mIvQrCode;
    private CircleImageView mIvHead;
    private TextView mTvNick,mTvSub;

    /**
     * Labels for the action sheet; the index the sheet returns in the VALUE extra points into this
     * array, so index 0 is the save entry.
     */
    private String[] sheetList;
    /**
     * Set in initSupport and read by initData without a null check, so initData relies on a user
     * record having been stored.
     */
    private UserTable userInfo;

    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        userInfo = LoginManager.getManager().readUserInfo();
    }

    public static void startActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, BusinessActivity.class));
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.business_title);
        setRight(false, null);

        toolbar_img_right.setVisibility(View.VISIBLE);
        toolbar_img_right.setImageResource(R.drawable.ic_business_more);

        mLiImage = (LinearLayout) findViewById(R.id.bussiness_img_frame);
        mIvQrCode = (ImageView) findViewById(R.id.business_img_qrcode);
        mIvHead = (CircleImageView) findViewById(R.id.business_img_head);
        mTvNick = (TextView) findViewById(R.id.business_nick);
        mTvSub = (TextView) findViewById(R.id.business_sub);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Built here rather than in a field initializer because getString needs the activity's
        // resources.
        sheetList = new String[] {getString(R.string.business_save)};

        mTvNick.setText(userInfo.nick);
        // Falls back to the email only when the phone is null or empty, so a user with both shows
        // the phone.
        mTvSub.setText(TextUtils.isEmpty(userInfo.phone) ? userInfo.email : userInfo.phone);
        // The thumbnail is preferred and the full avatar is used only when the thumbnail is empty;
        // the StringSignature changes Glide's cache key whenever the setting value changes, so a
        // changed value forces a fresh load instead of the cached image.
        Glide.with(this)
            .load(TextUtils.isEmpty(userInfo.avatarThumb) ? userInfo.avatar : userInfo.avatarThumb)
            .placeholder(R.drawable.ic_avatar_upload)
            .dontAnimate()
            .signature(new StringSignature(SettingManager.getManager().getImgSigture() + ""))
            .into(mIvHead);

        QrCodeEntity.CardBean card = new QrCodeEntity.CardBean(userInfo.userId);
        QrCodeEntity entity = new QrCodeEntity();

        // The text of the card made from the user id is encoded into a 400 by 400 bitmap, with the
        // splash logo decoded from resources passed as the logo argument.
        Bitmap qrCode = CodeUtils.createImage(entity.makeCard(card).toString(), 400, 400, BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_splash_logo));
        // The image view keeps whatever it had (the layout's content) when no bitmap is produced.
        if (qrCode != null) {
            mIvQrCode.setImageBitmap(qrCode);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_img_right:
                // The callback is registered before requestPermission so that the grant result can
                // reach it; the sheet opens only from allPermissionGranted.
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        // 111 is the request code that onActivityResult checks to recognise the
                        // sheet's answer.
                        _Dialog.showSheet(BusinessActivity.this, sheetList, null, R.color.toolbarBackColorDar2, 111);
                    }
                });

                requestPermission(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                // A missing VALUE extra reads as 0, which is the save entry.
                int selectedItem = data.getIntExtra("VALUE", 0);
                if (selectedItem == 0) {
                    // Crops the card frame out of the window's drawing cache; a null bitmap makes
                    // compressAndGenImage return an empty path, so no snackbar is shown.
                    Bitmap bitmap = getBitmap(mLiImage);
                    // The target is the root folder from SettingManager plus "/user/", and the
                    // trailing slash lets the file name be appended directly.
                    String path = compressAndGenImage(bitmap, SettingManager.getManager().getRootFolder() + "/user/");
                    if (!TextUtils.isEmpty(path)) {
                        // show snackbar
                        X2SnackBar.make(BusinessActivity.this)
                                .setDuration(4000)
                                .setBackColor(getResources().getColor(R.color.colorPrimary))
                                .setTextColor(getResources().getColor(R.color.colorHomeBg))
                                .setText(getString(R.string.save_file_tips, path))
                                .setAction(getString(R.string.save_file_jump), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // path is captured by this listener, so tapping the action
                                        // opens the file that was just written.
                                        BusinessActivity.this.openAssignFolder(path);
                                    }
                                })
                                .setCallback(new TSnackbar.Callback() {
                                    @Override
                                    public void onDismissed(TSnackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                    }

                                    @Override
                                    public void onShown(TSnackbar snackbar) {
                                        super.onShown(snackbar);
                                    }
                                })
                                .show();
                    }
                }
            }
        }
    }

    private void openAssignFolder(String path) {
        File file = new File(path);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProvider7.setIntentDataAndType(BusinessActivity.this, intent, "image/*", file, false);
        startActivity(intent);
    }

    /**
     * Snapshots the whole window from the decor view's drawing cache, then cuts out the rectangle
     * that v covers on screen; for v at screen position (40, 300) sized 600 by 800, the crop takes
     * x 40 to 640 and y 300 to 1100.
     */
    private Bitmap getBitmap(View v) {
        View screenView = getWindow().getDecorView();
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        Bitmap bitmap = screenView.getDrawingCache();
        if (bitmap != null) {
            int width = v.getWidth();
            int height = v.getHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The crop uses v's screen coordinates as offsets into the window bitmap.
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);
        }
        return bitmap;
    }

    /**
     * Returns the written file's full path, or an empty string when the image is null or writing
     * fails, so callers test the result with TextUtils.isEmpty.
     */
    public String compressAndGenImage(Bitmap image, String imagePath) {
        if (image == null) {
            return "";
        }
        File temp = new File(imagePath);
        // Creates any missing parent folders so the FileOutputStream below can open the file.
        if (!temp.exists()) {
            temp.mkdirs();
        }

        // The file name is the current time in milliseconds plus ".png", which keeps names
        // distinct for saves made in different milliseconds.
        imagePath += (System.currentTimeMillis() + ".png");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 70 into memory, and the whole byte array is
        // written to the file in one call.
        int options = 70;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);

        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            return imagePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public int getLayout() {
        return R.layout.activity_business;
    }
}
