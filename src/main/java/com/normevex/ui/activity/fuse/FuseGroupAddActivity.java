/*
 * Edits one group record passed in through the intent: it shows the group's coordinate list,
 * replaces that list from a scanned QR code, and lets the user pick two images that are uploaded
 * in the background. Scan results and gallery picks come back through onActivityResult. That
 * method either updates the record and saves it through GroupManager, or stores a local image path
 * and starts a FuseManager upload. Upload start, end, failure and progress arrive as FuseEvent bus
 * events keyed by request code 101 (outline image) or 102 (back image). The isUploading flag set
 * from those events blocks new picks while an upload runs.
 */
package com.normevex.ui.activity.fuse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.LocationMapping;
import com.normevex.manager.FuseManager;
import com.normevex.manager.GroupManager;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.activity.ScannerActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.QrCodeEntity;
import com.normevex.util.FormatUtil;
import com.normevex.util.GetPathFromUri;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.io.File;

public class FuseGroupAddActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FuseGroupAddActivity.class);
    private TextView mTvLocations;
    private TextView mTvScanner;
    private ImageView mIvLocal;
    private ImageView mIvArea;
    private NumberProgressBar mProgLocal;
    private NumberProgressBar mProgArea;
    private GroupTable mEntity;
    /**
     * Reused buffer for the coordinate text; updataData empties it before each rebuild.
     */
    StringBuilder sb = new StringBuilder();

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // The record must be present: initView and updataData dereference mEntity with no null
        // check, so it has to be read here before those run.
        mEntity = (GroupTable) getIntent().getSerializableExtra("GROUP");
    }

    /**
     * Stores the group under the "GROUP" key, which initSupport reads back; the two keys must
     * match.
     */
    public static void startActivity(BaseActivity activity, GroupTable mEntity) {
        Intent mIntent = new Intent(activity, FuseGroupAddActivity.class);
        mIntent.putExtra("GROUP", mEntity);
        activity.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(mEntity.name);
        setRight(false, null);

        mTvLocations = findViewById(R.id.fuse_group_add_locations);
        mTvScanner = findViewById(R.id.fuse_group_add_scanner);
        mIvLocal = findViewById(R.id.fuse_group_add_img_local);
        mIvArea = findViewById(R.id.fuse_group_add_img_area);
        mProgLocal = findViewById(R.id.fuse_group_add_prog_local);
        mProgArea = findViewById(R.id.fuse_group_add_prog_area);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared FuseManager to clear its upload work when this screen is destroyed.
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {

        // Without this reset, each redraw would append to the previous text.
        sb.delete(0, sb.length());
        // Builds space-separated "(x,y)" pairs; for example, mappings (1,2) and (3,4) give "(1,2)
        // (3,4)". A null list leaves the text empty.
        if (mEntity.coordinatesMappingEntityList != null) {
            for (int i = 0; i < mEntity.coordinatesMappingEntityList.size(); i++) {
                if (i != 0) sb.append(" ");
                sb.append('(');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).x);
                sb.append(',');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).y);
                sb.append(')');
            }
        }
        mTvLocations.setText(sb.toString());

        // A local path picked on this screen takes priority over the stored URL, which is loaded
        // as a thumbnail through FormatUtil.getThum. If neither is set, the image view is left as
        // it was.
        if (!TextUtils.isEmpty(img1)) {
            Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvLocal);
        } else if (!TextUtils.isEmpty(mEntity.outlineImageUrl)) {
            Glide.with(this).load(FormatUtil.getThum(mEntity.outlineImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvLocal);
        }
        if (!TextUtils.isEmpty(img2)) {
            Glide.with(this).load(img2).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvArea);
        } else if (!TextUtils.isEmpty(mEntity.backImageUrl)) {
            Glide.with(this).load(FormatUtil.getThum(mEntity.backImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIvArea);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_group_add;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.fuse_group_add_scanner:
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        ScannerActivity.scanNormal(FuseGroupAddActivity.this, 103);
                    }
                });
                // The callback is registered before the request, so the scan with request code 103
                // starts only after both permissions are granted.
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE});
                break;

            case R.id.fuse_group_add_img_local:
                // Picks are refused with a toast while an upload is running.
                if (verifyPick()) return;
                openSysAlbum(301);
                break;
            case R.id.fuse_group_add_img_area:
                if (verifyPick()) return;
                openSysAlbum(302);
                break;
        }
    }

    /**
     * Returns true when a pick must be blocked, so callers return early.
     */
    private boolean verifyPick(){
        if (isUploading) {
            ToastUtil.getManager().showShort(getString(R.string.public_picture_full));
            return true;
        } else {
            return false;
        }
    }

    private void saveEntity() {
        // Empty image URLs are sent to GroupManager as null rather than as empty strings.
        if (TextUtils.isEmpty(mEntity.outlineImageUrl)) {
            mEntity.outlineImageUrl = null;
        }
        if (TextUtils.isEmpty(mEntity.backImageUrl)) {
            mEntity.backImageUrl = null;
        }
        GroupManager.getManager().changeGroup(mEntity.groupId, mEntity);
    }

    private String img1;
    private String img2;
    private boolean isUploading;

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results stop here, so the code below assumes data is non-null.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 103://扫描二维码
                // Only a QR result that reports locations changes the record; any other scan is
                // ignored.
                QrCodeEntity qrEntity = (QrCodeEntity) data.getSerializableExtra("result");
                if (qrEntity != null) {
                    if (qrEntity.isLocations()) {
                        mEntity.coordinatesMappingEntityList = qrEntity.getMsglocations();
                        for (LocationMapping mLMap : mEntity.coordinatesMappingEntityList) {
                            // Every scanned mapping is tagged with objectType 5 before the record
                            // is saved.
                            mLMap.objectType = 5;
                        }
                        updataData();
                        saveEntity();
                    }
                }
                break;
            case 301:
                String path = GetPathFromUri.getPath(this, data.getData());
                // A file larger than 10 MB, as measured by FormatUtil, is rejected and img1 keeps
                // its old value. For example, a 12 MB file gives result 12, which is more than 10,
                // so a toast is shown. A file of exactly 10 passes.
                long fileSize = new File(path).length();
                double result = FormatUtil.FormetFileSize2M(fileSize);
                if (result > 10) {//大于10M
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                // The path is stored before updataData so the preview shows the local file, and
                // then upload 101 sends it as "outlineImageUrl".
                img1 = path;
                updataData();
                uploadFile(101);
                break;
            case 302:
                // Same steps as request 301, but for img2 and upload 102, which is sent as
                // "backImageUrl".
                String path1 = GetPathFromUri.getPath(this, data.getData());
                File file = new File(path1);
                long fileSize1 = file.length();
                double result1 = FormatUtil.FormetFileSize2M(fileSize1);
                if (result1 > 10) {//大于10M
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img2 = path1;
                updataData();
                uploadFile(102);
                break;

        }
    }

    @Subscribe
    public void FuseEvent(final FuseEvent event) {
        switch (event.getCode()) {
            case 45://开始上传
                isUploading = true;
                if (event.getRequestCode() == 101) {
                    mProgLocal.setVisibility(View.VISIBLE);
                } else if (event.getRequestCode() == 102) {
                    mProgArea.setVisibility(View.VISIBLE);
                }
                break;
            case 46://上传结束
                isUploading = false;
                if (event.getRequestCode() == 101) {
                    mProgLocal.setVisibility(View.GONE);
                } else if (event.getRequestCode() == 102) {
                    mProgArea.setVisibility(View.GONE);
                }
                break;
            case 47://上传失败
                isUploading = false;
                if (event.getRequestCode() == 101) {
                    mProgLocal.setBackgroundColor(Color.RED);
                } else if (event.getRequestCode() == 102) {
                    mProgArea.setBackgroundColor(Color.RED);
                }
                break;
            case 48:
                isUploading = false;
                break;
            case 49://上传进度
                // Progress goes to the bar that matches the request code; events with other
                // request codes change nothing.
                if (event.getRequestCode() == 101) {
                    mProgLocal.setProgress(event.getProgress());
                } else if (event.getRequestCode() == 102) {
                    mProgArea.setProgress(event.getProgress());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Request code 101 maps to img1 and "outlineImageUrl", and 102 maps to img2 and
     * "backImageUrl". An empty path or any other code starts no upload.
     */
    private void uploadFile(int requestCode) {
        if (requestCode == 101) {
            if (!TextUtils.isEmpty(img1))
                FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_GROUP, "outlineImageUrl", this.mEntity.groupId, new File(img1), requestCode);
        } else if (requestCode == 102) {
            if (!TextUtils.isEmpty(img2))
                FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_GROUP, "backImageUrl", this.mEntity.groupId, new File(img2), requestCode);
        }

    }

    private void openSysAlbum(final int reqCode) {
        // The gallery opens only after the storage permissions are granted, and its result returns
        // under reqCode (301 or 302) to onActivityResult.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                // 访问相册的action
                Intent mIntent = new Intent(Intent.ACTION_PICK);
                // 访问的数据类别以及路径——图片
                mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(mIntent, reqCode);
            }
        });
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }


}
