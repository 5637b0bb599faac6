/*
 * Edits one building record under a parent place, creating a new building when no "BUILDING" extra
 * is passed and editing an existing one otherwise. Each tappable field opens an editor dialog,
 * image picker or QR scanner under its own request code, and onActivityResult writes the result
 * into mEntity, redraws it through updataData and, for an existing building, saves it at once
 * through FuseManager. A new building is saved only through the save button. FuseEvent codes
 * posted on the Otto bus then switch the screen into edit mode, close it, toggle the fields or
 * drive the image upload progress bar.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.BuildingTable;
import com.normevex.db.table.LocationMapping;
import com.normevex.db.table.PlaceTable;
import com.normevex.manager.FuseManager;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.activity.ScannerActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.QrCodeEntity;
import com.normevex.util.FormatUtil;
import com.normevex.util.GetPathFromUri;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.io.File;

public class FuseBuildingAddActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FuseBuildingAddActivity.class);

    private TextView mTvName;
    private TextView mTvSeq;
    private TextView mTvLocal;
    private TextView mTvStreet;
    private TextView mTvSave;
    private TextView mTvLocations;
    private TextView mTvDes;
    private TextView mTvScanner;
    private ImageView mIv;
    private NumberProgressBar mProgImg;

    private LinearLayout mLlExtra;
    /**
     * Set to true in initSupport when no building is passed, and back to false on event 22; it
     * decides between createBuilding and changeBuilding and whether each edit is saved at once.
     */
    private boolean isNew = false;

    private PlaceTable mParent;
    private BuildingTable mEntity;


    @Override
    public int getLayout() {
        return R.layout.activity_fuse_building_add;
    }


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }


    @Override
    protected void initSupport() {
        mEntity = (BuildingTable) getIntent().getSerializableExtra("BUILDING");
        mParent = (PlaceTable) getIntent().getSerializableExtra("PARENT");
        // A new building needs the "PARENT" extra, since its placeId and local are copied from
        // mParent without a null check.
        if(mEntity == null) {
            isNew = true;
            mEntity = new BuildingTable();
            mEntity.placeId = mParent.placeId;
            mEntity.local = mParent.local;
        }
    }

    /**
     * Pass null as table to open the screen for creating a building under parent.
     */
    public static void startActivity(BaseActivity act, PlaceTable parent, BuildingTable table) {
        Intent intent = new Intent(act, FuseBuildingAddActivity.class);
        intent.putExtra("BUILDING", table);
        intent.putExtra("PARENT", parent);
        act.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.colorWhite),
                ContextCompat.getColor(this,R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(this.getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(this.getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(this.getResources().getColor(R.color.colorRed));

        setTitle(R.string.fuse_building_title);
        // The delete action is shown only for an existing building; event 22 shows it once a new
        // one is created.
        if(isNew) {
            setRight(false, null);
        } else {
            setRight(true, getString(R.string.public_delete));
        }

        mTvName = findViewById(R.id.fuse_building_add_text_name);
        mTvSeq = findViewById(R.id.fuse_building_add_text_num);
        mTvLocal = findViewById(R.id.fuse_building_add_text_place);
        mTvStreet = findViewById(R.id.fuse_building_add_text_street);
        mTvDes = findViewById(R.id.fuse_building_add_des);
        mTvSave = findViewById(R.id.fuse_building_add_btn_save);

        mTvLocations = findViewById(R.id.fuse_building_add_locations);
        mTvScanner = findViewById(R.id.fuse_building_add_scanner);

        mIv = findViewById(R.id.fuse_building_add_img);
        mProgImg = findViewById(R.id.fuse_building_add_img_prog);
        // The place field starts disabled; only event 23 enables it again.
        mTvLocal.setEnabled(false);

        mLlExtra = findViewById(R.id.ll_extra_content);
        // The extra section stays hidden for a new building until event 22 makes it visible.
        if(isNew) mLlExtra.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells FuseManager to drop its upload state when this screen goes away, so pending upload
        // events are not kept for it.
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {
        // Existing buildings save each field as it is edited, so the save button is hidden for
        // them.
        if(!isNew) mTvSave.setVisibility(View.GONE);

        mTvName.setText(mEntity.buildingName);
        // Concatenation turns the int into text, so an unset number shows as "0".
        mTvSeq.setText(""+mEntity.seqNo);
        mTvLocal.setText(mEntity.local);
        mTvStreet.setText(mEntity.address);
        mTvDes.setText(mEntity.descrip);

        // sb is a shared field, so it must be emptied before each redraw; points (1,2) and (3,4)
        // render as "(1,2) (3,4)".
        sb.delete(0, sb.length());
        if(mEntity.coordinatesMappingEntityList != null) {
            for(int i =0; i< mEntity.coordinatesMappingEntityList.size(); i++) {
                if(i!=0) sb.append(" ");
                sb.append('(');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).x);
                sb.append(',');
                sb.append(mEntity.coordinatesMappingEntityList.get(i).y);
                sb.append(')');
            }
        }
        mTvLocations.setText(sb.toString());
        // An image picked on this screen (img1) takes precedence over the stored backImageUrl,
        // which is loaded as a thumbnail through FormatUtil.getThum.
        if(!TextUtils.isEmpty(img1))
            Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv);
        else if(!TextUtils.isEmpty(mEntity.backImageUrl))
            Glide.with(this).load(FormatUtil.getThum(mEntity.backImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // The screen closes only when FuseManager posts event 28, not here.
                if(!isNew) {
                    FuseManager.getManager().deleteBuilding(mEntity.buildingId);
                }
                break;
            case R.id.fuse_building_add_text_name:
                // The request code (201 to 205) routes the dialog result to the matching case in
                // onActivityResult.
                _Dialog.showEditorDialog(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvName.getText().toString(),
                        R.color.toolbarBackColorDar2, 201);
                break;
            case R.id.fuse_building_add_text_num:
                _Dialog.showEditorDialogNum(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvSeq.getText().toString(),
                        R.color.toolbarBackColorDar2, 202);
                break;
            case R.id.fuse_building_add_text_place:
                _Dialog.showEditorDialog(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvLocal.getText().toString(),
                        R.color.toolbarBackColorDar2, 203);
                break;
            case R.id.fuse_building_add_text_street:
                _Dialog.showEditorDialog(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvStreet.getText().toString(),
                        R.color.toolbarBackColorDar2, 204);
                break;
            case R.id.fuse_building_add_des:
                _Dialog.showEditorDialog(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvDes.getText().toString(),
                        R.color.toolbarBackColorDar2, 205);
                break;

            case R.id.fuse_building_add_scanner:
                // The callback must be set before requestPermission so that granting camera and
                // vibrate starts the scanner with request code 103.
                setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void allPermissionGranted() {
                        ScannerActivity.scanNormal(FuseBuildingAddActivity.this, 103);
                    }
                });
                requestPermission(new String[] {
                        Manifest.permission.CAMERA,
                        Manifest.permission.VIBRATE});

                break;

            case R.id.fuse_building_add_btn_save:
                saveEntity();
                break;

            case R.id.fuse_building_add_img:
                openSysAlbum(301);
                break;
        }
    }

    private void saveEntity() {
        // An empty image URL is sent as null rather than as an empty string.
        if(TextUtils.isEmpty(mEntity.backImageUrl)) mEntity.backImageUrl = null;
        if(isNew) {
            FuseManager.getManager().createBuilding(mEntity);
        } else {
            FuseManager.getManager().changeBuilding(mEntity.buildingId, mEntity);
        }
    }

    /**
     * Scratch buffer reused by updataData for the coordinate text.
     */
    StringBuilder sb = new StringBuilder();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, so every case below assumes data is
        // non-null.
        if(resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 201:
                String str1 = data.getStringExtra("VALUE");
                mEntity.buildingName = str1;
                updataData();
                if(!isNew) saveEntity();
                break;
            case 202:
                String str2 = data.getStringExtra("VALUE");
                // Text that is not an integer, such as "12a" or an empty value, sets seqNo to 0
                // instead of failing.
                try {
                    mEntity.seqNo = Integer.parseInt(str2);
                } catch (Exception e) {
                    mEntity.seqNo = 0;
                }
                updataData();
                if(!isNew) saveEntity();
                break;
            case 203:
                String str3 = data.getStringExtra("VALUE");
                mEntity.local = str3;
                updataData();
                if(!isNew) saveEntity();
                break;
            case 204:
                String str4 = data.getStringExtra("VALUE");
                mEntity.address = str4;
                updataData();
                if(!isNew) saveEntity();
                break;
            case 205:
                String str5 = data.getStringExtra("VALUE");
                mEntity.descrip = str5;
                updataData();
                if(!isNew) saveEntity();

                break;
            case 301:
                String img = GetPathFromUri.getPath(this, data.getData());
                File file = new File(img);
                // The file length is converted by FormatUtil.FormetFileSize2M; a value above 10
                // shows a toast and returns, leaving img1 and the picture unchanged.
                double size = FormatUtil.FormetFileSize2M(file.length());
                if( size > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img1 = img;
                updataData();
                // An upload is sent only for an existing building, since it passes
                // mEntity.buildingId.
                if(!isNew) uploadFile(101);
                break;

            case 103:
                // Only a scan result that reports locations replaces the coordinate list; any
                // other scan leaves the building unchanged.
                QrCodeEntity qrCodeEntity = (QrCodeEntity) data.getSerializableExtra("result");
                if(qrCodeEntity!=null && qrCodeEntity.isLocations()) {
                    mEntity.coordinatesMappingEntityList = qrCodeEntity.getMsglocations();
                    // Each scanned mapping gets objectType 2 before the list is shown and saved.
                    for (LocationMapping map:mEntity.coordinatesMappingEntityList) {
                        map.objectType = 2;
                    }
                    updataData();
                    if(!isNew) saveEntity();
                }
                break;


        }
    }



    /**
     * Otto calls this with each FuseEvent posted while the activity is subscribed; the code
     * selects the reaction.
     */
    @Subscribe
    public void FuseEvent(FuseEvent result) {
        switch (result.getCode()) {
            case 22:
                // building created: switch to edit mode
                mEntity.buildingId = result.getObjectId();
                // The delete action, extra section and scanner become available as they are for an
                // existing building.
                setRight(true, getString(R.string.public_delete));
                mLlExtra.setVisibility(View.VISIBLE);
                mTvSave.setVisibility(View.GONE);
                mTvScanner.setEnabled(true);
                // Cleared last, so later edits in onActivityResult save immediately through
                // changeBuilding with the id just stored.
                isNew = false;
                break;

            case 28:
                finish();
                break;



            case 23:
                // Event 23 enables every editable field and the scanner and shows the save button
                // again.
                mTvName.setEnabled(true);
                mTvSeq.setEnabled(true);
                mTvLocal.setEnabled(true);
                mTvStreet.setEnabled(true);
                mTvDes.setEnabled(true);
                mTvScanner.setEnabled(true);
                mTvSave.setVisibility(View.VISIBLE);
                break;
            case 21:
                // Event 21 disables the same fields and the scanner and hides the save button.
                mTvName.setEnabled(false);
                mTvSeq.setEnabled(false);
                mTvLocal.setEnabled(false);
                mTvStreet.setEnabled(false);
                mTvDes.setEnabled(false);
                mTvScanner.setEnabled(false);
                mTvSave.setVisibility(View.GONE);
                break;



            case 49:
                // Upload progress goes to the bar: 45 shows it, 49 updates its value, 46 hides it
                // and 47 colours it red.
                mProgImg.setProgress(result.getProgress());
                break;
            case 46:
                mProgImg.setVisibility(View.GONE);
                break;
            case 47:
                mProgImg.setBackgroundColor(Color.RED);
                break;
            case 45:
                mProgImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void uploadFile(int type) {
        // Only type 101 with a picked image uploads; the file is sent for the building's
        // "backImageUrl" field.
        if(type == 101 && !TextUtils.isEmpty(img1)) {
            FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_BUILDING, "backImageUrl",
                    mEntity.buildingId, new File(img1), type);
        }
    }

    /**
     * Local path of the picture picked from the album; null until a picture under the size limit
     * is chosen.
     */
    private String img1;
    private void openSysAlbum(int reqCode) {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                // The pick intent runs only after storage permissions are granted, and its result
                // returns under reqCode.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI , "image/*");
                startActivityForResult(intent, reqCode);
            }
        });
        requestPermission(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        });
    }

}
