/*
 * Edits the screen saver of a shared area: the standby and rotation times, and an ordered grid of
 * images shaped to the target device's aspect ratio. Start values come from defaults and are then
 * replaced wholesale by a ShareManager fetch whose result arrives as a ShareEvent. A new image
 * goes through a chain of activity results: a camera-or-gallery sheet, the chosen source, a crop
 * to the target device size, then compression and upload. Server replies come back as ShareEvents
 * whose codes show or dismiss a waiting dialog, fetch the data again or close the screen. Save
 * sends the whole mScreenSaver object, including any reordered sort numbers.
 */
package com.normevex.ui.activity.share;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.manager.ShareManager;
import com.normevex.net.http.bean.result.screen_saver_data_res;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.ScreenImageAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.FileProvider7;
import com.normevex.util.Logger;
import com.normevex.util.MyImageCaptureManager;
import com.normevex.util.MyToast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class ShareScreenActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(ShareScreenActivity.class);

    private LocalShareEntity mEntity;
    /**
     * Working copy of the screen saver that save sends. Its times are in milliseconds, and
     * imgUrlList holds the images in display order.
     */
    private screen_saver_data_res.ScreenSaver mScreenSaver;

    /**
     * The camera writes its photo to this file. Its parent directory is both the capture manager's
     * base and the folder Luban writes compressed images to.
     */
    private final File mTempScreenSaver = SettingManager.getManager().getScreenSaverFile();

    private final static String LOCAL_SHARE = "LOCAL_SHARE";

    /**
     * Request codes for the camera, the gallery and the crop step that follows each one;
     * onActivityResult matches them.
     */
    private final static int CAMERA_RESULT_CODE = 9001, IMAGE_RESULT_CODE = 9002, REQ_FROM_SCALE_CAMERA = 9003, REQ_FROM_SCALE_IMAGE = 9004;

    private LinearLayout mLlTimeContainer;
    private TextView mTvTimeConfirm;

    private EditText mEtStand;
    private EditText mEtRotation;

    private ScreenImageAdapter adapter;
    private SweetAlertDialog swtDialog;

    private RecyclerView mRecycler;
    private MyImageCaptureManager imageCaptureManager;

    /**
     * Set once any drag reorders the images, so that saving renumbers each sortNumber from its
     * list position.
     */
    private boolean isMove = false;

    private String userId;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_screen;
    }

    @Override
    protected void initSupport() {
        userId = LoginManager.getManager().readLoginInfo().userId;
        mEntity = (LocalShareEntity) getIntent().getSerializableExtra(LOCAL_SHARE);
        mScreenSaver = new screen_saver_data_res.ScreenSaver();
        mScreenSaver.areaId = mEntity.areaId;
        mScreenSaver.shareId = mEntity.shareId;
        // The defaults are 60,000 ms (60 s standby) and 3,000 ms (3 s rotation), which equal the
        // minimums the time form accepts. imgUrlList stays null until the fetch fills it.
        mScreenSaver.standbyTime = 60 * 1000;
        mScreenSaver.rotationTime = 3 * 1000;
        mScreenSaver.imgUrlList = null;
        imageCaptureManager = new MyImageCaptureManager(mTempScreenSaver.getParentFile());

    }

    public static void startActivity(BaseActivity activity, LocalShareEntity entity) {
        Intent intent = new Intent(activity, ShareScreenActivity.class);
        //需要传递的参数
        intent.putExtra(LOCAL_SHARE, entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    protected void initView() {

        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(true, getString(R.string.public_save));
        setTitle(getString(R.string.share_detail_screen));

        mLlTimeContainer = findViewById(R.id.ll_time_container);
        mEtStand = findViewById(R.id.et_stand_by_time);
        mEtRotation = findViewById(R.id.et_round_time);
        mTvTimeConfirm = findViewById(R.id.tv_time_confirm);

        mRecycler = findViewById(R.id.screen_image_recycler);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        int maxWidth = getWindowManager().getDefaultDisplay().getWidth();

        mRecycler.setLayoutManager(manager);
        // The 1.0f factors force float division. A target 1080 wide and 1920 tall gives 1920 /
        // 1080 ≈ 1.78, where int division would give 1.
        adapter = new ScreenImageAdapter(this, maxWidth, mEntity.goalDeviceHeight * 1.0f / (mEntity.goalDeviceWidth * 1.0f));
        adapter.initGridTocher(mRecycler, true, false);
        manager.setSmoothScrollbarEnabled(false);
        mRecycler.setAdapter(adapter);

        setListener();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new ScreenImageAdapter.onItemClickListener() {
            @Override
            public void onItemClick(screen_saver_data_res.SaverImg status) {
                // Confirming sends a delete by image id. The local list is left as it is and is
                // rebuilt only when a later ShareEvent delivers new data.
                new CommomDialog(ShareScreenActivity.this, R.style.dialog, getString(R.string.screen_delete), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            ShareManager.getManager().deleteScreenSaver(userId, mScreenSaver.areaId, mScreenSaver.shareId, status.imgId);
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            @Override
            public void onCardMove(int fromPosition, int toPosition) {
                isMove = true;
                logger.e("onCardMove:" + fromPosition + " -> " + toPosition);
                // Swaps the two positions in mScreenSaver.imgUrlList and rebuilds the adapter from
                // it, so this list order is what save later turns into sortNumbers.
                Collections.swap(mScreenSaver.imgUrlList, fromPosition, toPosition);
                updataList();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        updataData();
        ShareManager.getManager().getScreenSaver(userId, mScreenSaver.areaId, mScreenSaver.shareId);
    }

    @Override
    protected void updataData() {
        // Milliseconds are shown as whole seconds, so 60000 becomes "60". The summary text is
        // rewritten only while the edit container is hidden, because while it is visible that view
        // holds the confirm prompt.
        mEtStand.setText("" + (mScreenSaver.standbyTime / 1000));
        mEtRotation.setText("" + (mScreenSaver.rotationTime / 1000));
        if (mLlTimeContainer.getVisibility() == View.GONE) {
            mTvTimeConfirm.setText(getString(R.string.screen_time_desc, "" + (mScreenSaver.standbyTime / 1000), "" + (mScreenSaver.rotationTime / 1000)));
        }
    }

    private void updataList() {
        adapter.setData(mScreenSaver.imgUrlList);
    }

    /**
     * Parses whole seconds for the range checks only. Integer strings too large for an int are
     * clamped instead of failing: "99999999999" becomes Integer.MAX_VALUE and trips the maximum
     * check, and "-99999999999" becomes Integer.MIN_VALUE and trips the minimum check. Text that
     * is not a signed digit string still throws NumberFormatException to the caller.
     */
    private static int parseSeconds(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            if (!text.matches("[+-]?\\d+")) {
                throw e;
            }
            return text.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Saving is refused while the time form is open, so values that were not confirmed
                // are never sent.
                if (mLlTimeContainer.getVisibility() == View.VISIBLE) {
                    MyToast.showLong(this, getString(R.string.screen_confirm_time_warning));
                    return;
                }
                // After any drag, each image's sortNumber is set to its list index, so the numbers
                // 0, 1, 2 follow the grid as shown.
                if (isMove) {
                    for (int i = 0; i < mScreenSaver.imgUrlList.size(); i++) {
                        mScreenSaver.imgUrlList.get(i).sortNumber = i;
                    }
                }
                ShareManager.getManager().saveScreenSaver(userId, mScreenSaver.areaId, mScreenSaver.shareId, mScreenSaver);
                break;
            case R.id.screen_img_upload:
                // The sheet lists taking a photo first and picking from pictures second. The
                // choice comes back under request 1001, where index 0 opens the camera and 1 opens
                // the gallery.
                _Dialog.showSheet(this, new String[]{getString(R.string.me_activity_take_photo), getString(R.string.me_activity_from_pictures)}, null, R.color.toolbarBackColorDar2, 1001);
                break;
            case R.id.tv_time_confirm:
                // The same view toggles the form. When the form is open it validates the fields
                // and closes; when the form is closed it opens it and turns into the confirm
                // prompt.
                if (mLlTimeContainer.getVisibility() == View.VISIBLE) {
                    String s = mEtStand.getText().toString();
                    String r = mEtRotation.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        MyToast.showLong(this, getString(R.string.screen_stand_by_time_needed));
                        return;
                    }
                    // The allowed ranges are 60 to 86400 seconds for standby and 3 to 3600 seconds
                    // for rotation. Each bound has its own message and returns early, which leaves
                    // the form open.
                    if (parseSeconds(s) < 60) {
                        MyToast.showLong(this, getString(R.string.screen_stand_by_time_min_warning));
                        return;
                    }
                    if (parseSeconds(s) > 86400) {
                        MyToast.showLong(this, getString(R.string.screen_stand_by_time_max_warning));
                        return;
                    }
                    if (TextUtils.isEmpty(r)) {
                        MyToast.showLong(this, getString(R.string.screen_rotation_time_needed));
                        return;
                    }
                    if (parseSeconds(r) < 3) {
                        MyToast.showLong(this, getString(R.string.screen_rotation_time_min_warning));
                        return;
                    }
                    if (parseSeconds(r) > 3600) {
                        MyToast.showLong(this, getString(R.string.screen_rotation_time_max_warning));
                        return;
                    }

                    mLlTimeContainer.setVisibility(View.GONE);
                    mTvTimeConfirm.setText(getString(R.string.screen_time_desc, s, r));

                    // Conversion to milliseconds runs only after the range checks pass, so the
                    // largest value, 86400 * 1000 = 86,400,000, fits in an int.
                    mScreenSaver.standbyTime = Integer.parseInt(s) * 1000;
                    mScreenSaver.rotationTime = Integer.parseInt(r) * 1000;

                } else if (mLlTimeContainer.getVisibility() == View.GONE) {
                    mLlTimeContainer.setVisibility(View.VISIBLE);
                    mTvTimeConfirm.setText(R.string.screen_time_confirm);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The index picked in the sheet; the default of 0 sends a missing extra to the
                    // camera.
                    int value = data.getIntExtra("VALUE", 0);

                    if (value == 0) {
                        openSysCamera();
                    } else if (value == 1) {
                        openFromFolder();
                    }

                    break;
                case CAMERA_RESULT_CODE:
                    try {
                        // The camera wrote its photo to mTempScreenSaver through EXTRA_OUTPUT, so
                        // the crop reads that path and targets the share's device width and
                        // height.
                        Intent cropIntent = imageCaptureManager.getCropScreenSaverIntent(this, mTempScreenSaver.getPath(), mEntity.goalDeviceWidth, mEntity.goalDeviceHeight);
                        startActivityForResult(cropIntent, REQ_FROM_SCALE_CAMERA);
                    } catch (IOException e) {
                        BGAPhotoPickerUtil.show(R.string.bga_pp_photo_not_support);
                    }
                    break;
                case IMAGE_RESULT_CODE:
                    Uri uri = data.getData();
                    Log.e("test-PickImage", uri.getPath() + "");
                    try {
                        // A gallery result is a content Uri, so it is turned into a file path
                        // before cropping to the device size.
                        Intent cropIntent = imageCaptureManager.getCropScreenSaverIntent(this, FileProvider7.getRealFilePath(this, uri), mEntity.goalDeviceWidth, mEntity.goalDeviceHeight);
                        startActivityForResult(cropIntent, REQ_FROM_SCALE_IMAGE);
                    } catch (IOException e) {
                        BGAPhotoPickerUtil.show(R.string.bga_pp_photo_not_support);
                    }
                    break;
                case REQ_FROM_SCALE_CAMERA://从拍照获取
                    // Both crop results read the capture manager's current photo path. The flag
                    // tells compression whether to delete the last captured photo once compression
                    // succeeds.
                    String path = imageCaptureManager.getCurrentPhotoPath();
                    compressImage(path, true);
                    Log.e("REQ_FROM_SCALE_CAMERA", path);
                    adapter.notifyDataSetChanged();
                    break;
                case REQ_FROM_SCALE_IMAGE://从文件夹获取
                    String pathImg = imageCaptureManager.getCurrentPhotoPath();
                    compressImage(pathImg, false);
                    Log.e("REQ_FROM_SCALE_IMAGE", pathImg);
                    adapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && (requestCode == REQ_FROM_SCALE_CAMERA || requestCode == REQ_FROM_SCALE_IMAGE)) {
            imageCaptureManager.deletePhotoFile();

        }
    }

    private void openSysCamera() {
        // The callback is registered before the permission request so it is in place when the
        // grant is reported. The camera then writes its full-size image straight to
        // mTempScreenSaver through a FileProvider Uri.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                Intent intent = new Intent();
                // 指定开启系统相机的Action
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(ShareScreenActivity.this, mTempScreenSaver));
                startActivityForResult(intent, CAMERA_RESULT_CODE);
            }
        });
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 相册选择
     */
    private void openFromFolder() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                // 打开手机中的相册
                Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                innerIntent.setType("image/*");
                startActivityForResult(innerIntent, IMAGE_RESULT_CODE);
            }
        });
        // Picking from the gallery asks only for the storage permissions, not the camera.
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Compresses the cropped image into mTempScreenSaver's directory and, once Luban reports
     * success, uploads the resulting file. Camera images keep their source file name, and the last
     * captured photo is deleted afterwards. Gallery images get a name built from the current time
     * in milliseconds plus ".jpeg", so each pick writes a separate file. Errors are only logged,
     * and then nothing is uploaded.
     */
    public void compressImage(String path, boolean isNeedDelete) {
        File f = new File(path);
        Luban.with(this)
                .load(path)
                .ignoreBy(1000)
                .setTargetDir(mTempScreenSaver.getParent())
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        String fileName = f.getName();
                        Log.e("compressImage", fileName);
                        if (isNeedDelete) {
                            return fileName;
                        } else {
                            return System.currentTimeMillis() + ".jpeg";
                        }
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (isNeedDelete) {
                            Log.e("compressImage", "LastImage:" + imageCaptureManager.getLastPhotoPath());
                            imageCaptureManager.deleteLastPhoto();
                        }
                        Log.e("compressImage", "onSuccess:" + file.getPath());
                        ShareManager.getManager().uploadScreenSaver(userId, mScreenSaver.areaId, mScreenSaver.shareId, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.e("compressImage", "onError:" + e.getMessage());
                    }
                }).launch();
    }


    @Subscribe
    public void ShareEvent(ShareEvent event) {

        // Code 16 closes the screen; codes not listed here are ignored.
        switch (event.getCode()) {
            case 22:
                if (event.getScreenData() == null) {
                    return;
                }
                // The event data replaces the whole working copy, and then the grid and time
                // fields are redrawn from it. A null payload is ignored, so the current state
                // stays.
                mScreenSaver = event.getScreenData();
                updataList();
                updataData();
                break;

            case 16:
                finish();
                break;

            // Codes 13 and 19 close the waiting dialog and fetch again, so the grid shows the
            // server's current images; codes 12 and 18 only close the dialog.
            case 13:
            case 19:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                ShareManager.getManager().getScreenSaver(userId, mScreenSaver.areaId, mScreenSaver.shareId);
                break;

            case 12:
            case 18:
                if (swtDialog != null) {
                    swtDialog.dismiss();
                }
                break;

            // Codes 11 and 17 replace any waiting dialog already showing with a new one. After the
            // 180,000 ms given to setAutoError, its listener switches to the timeout text and sets
            // a one-second auto-dismiss.
            case 11:
            case 17:
                if (swtDialog != null && swtDialog.isShowing()) {
                    swtDialog.dismiss();
                }
                swtDialog = new SweetAlertDialog(ShareScreenActivity.this, 5)
                        .setTitleText(getString(R.string.public_waiting))
                        .setAutoError(180 * 1000)
                        .setAutoListener(new SweetAlertDialog.AutoListener() {
                            @Override
                            public void onError() {
                                swtDialog.setAutoDissmiss(1000);
                                swtDialog.setTitleText(getString(R.string.socket_time_out));
                                swtDialog.changeAlertType(1);
                            }
                        });
                swtDialog.show();
                break;


        }

    }
}
