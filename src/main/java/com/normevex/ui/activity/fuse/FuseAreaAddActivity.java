/*
 * Edits one area passed in as "AREA" and shows its coordinate mappings as text along with its
 * background image. Scanning a QR code replaces the mappings and saves at once through
 * AreaManager. Picking a gallery image previews the local file and uploads it through FuseManager,
 * with progress reported back as FuseEvents. The right toolbar button unbinds the area by setting
 * floorId to "0" and saving; the screen then closes when an AreaEvent confirms that floorId.
 * mEntity is changed in place by every action and sent whole on each save.
 */
package com.normevex.ui.activity.fuse;

import android.Manifest;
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
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.LocationMapping;
import com.normevex.manager.AreaManager;
import com.normevex.manager.FuseManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.activity.ScannerActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.QrCodeEntity;
import com.normevex.util.FormatUtil;
import com.normevex.util.GetPathFromUri;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.io.File;

public class FuseAreaAddActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FuseAreaAddActivity.class);

    private TextView mTvLocations;
    private TextView mTvScanner;
    private ImageView mIv;
    private NumberProgressBar mProgImg;

    private AreaTable mEntity;
    /**
     * Local path of the picked image. updataData gives it priority over the server image, and
     * uploadFile sends this file.
     */
    private String img1;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        mEntity = (AreaTable) getIntent().getSerializableExtra("AREA");
    }

    public static void startActivity(BaseActivity activity, AreaTable areaTable) {
        Intent intent = new Intent(activity, FuseAreaAddActivity.class);
        intent.putExtra("AREA", areaTable);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorRed));

        setTitle(R.string.fuse_area_title);
        setRight(true, getString(R.string.public_unbind));
        mTvLocations = findViewById(R.id.fuse_area_add_locations);
        mTvScanner = findViewById(R.id.fuse_area_add_scanner);
        mIv = findViewById(R.id.fuse_area_add_img);
        mProgImg = findViewById(R.id.fuse_area_add_img_prog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        updataData();
    }

    /**
     * The buffer is reused across calls and emptied at the start of every updataData.
     */
    StringBuilder sb = new StringBuilder();

    @Override
    protected void updataData() {
        sb.delete(0, sb.length());
        // Mappings are joined as "(x,y)" with single spaces between them. For example, two
        // mappings at 1,2 and 3,4 give "(1,2) (3,4)". A null list clears the text.
        if (mEntity.coordinatesMappingEntityList != null) {
            for (int i = 0; i < mEntity.coordinatesMappingEntityList.size(); i++) {
                if (i != 0) {
                    sb.append(" ");
                }
                sb.append('(');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).x);
                sb.append(',');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).y);
                sb.append(')');
            }
        }
        mTvLocations.setText(sb.toString());
        // A freshly picked file is shown straight from its path before its upload finishes.
        // Otherwise the stored backImage is loaded through FormatUtil.getThum. With neither set,
        // the ImageView keeps whatever it already showed.
        if (!TextUtils.isEmpty(img1)) {
            Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv);
        } else if (!TextUtils.isEmpty(mEntity.backImage)) {
            Glide.with(this).load(FormatUtil.getThum(mEntity.backImage)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // "0" is the parent id that FuseAreaActivity's second tab queries, so the area
                // moves there. After saving, the AreaEvent handler closes this screen once it sees
                // that floorId.
                mEntity.floorId = "0";
                saveEntity();
                break;
            case R.id.fuse_area_add_scanner:
                // The callback has to be registered before requestPermission, because scanning
                // starts only from allPermissionGranted. Request code 103 is the one
                // onActivityResult expects for the scan result.
                setPermissionCallback(new BaseActivity.PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        ScannerActivity.scanNormal(FuseAreaAddActivity.this,103);
                    }
                });
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE});
                break;
            case R.id.fuse_area_add_img:
                openSysAlbum(301);
                break;
        }
    }

    private void saveEntity(){
        // An empty backImage is sent as null instead of an empty string.
        if(TextUtils.isEmpty(mEntity.backImage)){
            mEntity.backImage = null;
        }
        AreaManager.getManager().changeArea(mEntity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and scans end here, so data is only read below after a successful
        // result.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 103:
                QrCodeEntity entity = (QrCodeEntity) data.getSerializableExtra("result");
                // The result is applied only when it is a locations QR code. It then replaces the
                // whole mapping list, and each mapping is retyped to 4. The text is refreshed and
                // the area saved right away, with no separate confirm step.
                if (entity != null && entity.isLocations()) {
                    mEntity.coordinatesMappingEntityList = entity.getMsglocations();
                    for (LocationMapping mapping:mEntity.coordinatesMappingEntityList){
                        mapping.objectType = 4; //区域类型
                    }
                    updataData();
                    saveEntity();
                }
                break;
            case 301: // 选图
                String path = GetPathFromUri.getPath(this, data.getData());
                File file = new File(path);
                double size = FormatUtil.FormetFileSize2M(file.length());
                // A file above the limit of 10 from FormetFileSize2M gets a toast and is neither
                // previewed nor uploaded.
                if (size > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                // img1 must be set before updataData runs so the preview switches to the local
                // file. uploadFile also reads it.
                img1 = path;
                updataData();
                uploadFile(101);
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {
            // The progress bar is driven only by these events. uploadFile itself never shows,
            // hides or advances it.
            case 45:
                mProgImg.setVisibility(View.VISIBLE);
                break;
            case 46:
                mProgImg.setVisibility(View.GONE);
                break;
            case 47:
                mProgImg.setBackgroundColor(Color.RED);
                break;
            case 49:
                mProgImg.setProgress(event.getProgress());
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case 10:
                // Only an unbind closes the screen. A save after scanning keeps the area's
                // floorId, so the screen stays open.
                if("0".equals(event.getAreaEntity().floorId)){
                    finish();
                }
                break;
        }
    }

    private void uploadFile(int reqCode) {
        // 101 is the only code this screen passes. Nothing is uploaded until a picture has been
        // picked. The file is sent as the area's "backImage" field, keyed by areaId.
        if (reqCode == 101 && !TextUtils.isEmpty(img1)) {
            FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_AREA, "backImage", mEntity.areaId, new File(img1), reqCode);
        }
    }

    private void openSysAlbum(final int reqCode) {
        // This follows the same order as scanning: the callback is registered first, then storage
        // permissions are requested. The chosen picture returns to onActivityResult under the
        // given reqCode (301 here).
        setPermissionCallback(new BaseActivity.PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intent, reqCode);
            }
        });
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public int getLayout(){
        return R.layout.activity_fuse_area_add;
    }
}
