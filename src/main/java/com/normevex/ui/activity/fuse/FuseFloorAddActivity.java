/*
 * Edits one floor under a building, either a new floor seeded with the parent building's ids or an
 * existing floor passed in the intent. Text fields are changed through editor dialogs, and two
 * pictures are picked from the gallery. Both kinds of result come back in onActivityResult, which
 * updates mEntity, redraws it through updataData and, for an existing floor, saves or uploads at
 * once through FuseManager. Replies arrive as FuseEvent messages on the Otto bus. They drive the
 * upload progress bars and the isUploading flag, lock and unlock the fields, switch the screen
 * from create to edit mode, and close it.
 */
package com.normevex.ui.activity.fuse;

import android.Manifest;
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
import com.normevex.db.table.FloorTable;
import com.normevex.manager.FuseManager;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.FormatUtil;
import com.normevex.util.GetPathFromUri;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.io.File;

public class FuseFloorAddActivity extends BaseActivity {
    private Logger logger = Logger.getLogger(FuseFloorAddActivity.class);

    private TextView mTvName, mTvFloor, mTvDes, mTvColor, mTvSave, mTvLocations;
    private ImageView mIv1, mIv2;
    private LinearLayout mImages;
    private NumberProgressBar mProgImg1, mProgImg2;

    private FloorTable mEntity;
    private BuildingTable mParent;

    /**
     * True when no FLOOR extra was passed. Event 37 sets it to false, and from then on every
     * dialog result is saved immediately and picked pictures are uploaded.
     */
    private boolean isNew;

    /**
     * Local file paths of the pictures picked in this session. When set, updataData shows them
     * instead of the entity's server URLs.
     */
    private String img1;
    private String img2;
    /**
     * Set by event 45 and cleared by events 46, 47 and 48. verifyPick reads it to refuse a new
     * picture pick while an upload is running.
     */
    private boolean isUploading;

    StringBuilder sb = new StringBuilder();

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // A missing FLOOR extra means create mode. In that case PARENT must be present, because
        // its buildingId and placeId are copied into the new FloorTable.
        mEntity = (FloorTable) getIntent().getSerializableExtra("FLOOR");
        mParent = (BuildingTable) getIntent().getSerializableExtra("PARENT");
        if (mEntity == null) {
            isNew = true;
            mEntity = new FloorTable();
            mEntity.buildingId = mParent.buildingId;
            mEntity.placeId = mParent.placeId;
        }
    }

    /**
     * Pass a null entity to create a floor under parent. Pass an existing FloorTable to edit it,
     * which enables the delete action in the toolbar.
     */
    public static void startActivity(BaseActivity context, BuildingTable parent, FloorTable entity) {
        Intent intent = new Intent(context, FuseFloorAddActivity.class);
        intent.putExtra("FLOOR", entity);
        intent.putExtra("PARENT", parent);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorRed));
        setTitle(R.string.fuse_floor_title);
        if (isNew) {
            setRight(false, null);
        } else {
            setRight(true, getString(R.string.public_delete));
        }
        mTvName = (TextView) findViewById(R.id.fuse_floor_add_text_name);
        mTvFloor = (TextView) findViewById(R.id.fuse_floor_add_text_floor);
        mTvDes = (TextView) findViewById(R.id.fuse_floor_add_text_des);
        mTvColor = (TextView) findViewById(R.id.fuse_floor_add_text_color);
        mTvSave = (TextView) findViewById(R.id.fuse_floor_add_btn_save);
        mIv1 = (ImageView) findViewById(R.id.fuse_floor_add_img1);
        mProgImg1 = (NumberProgressBar) findViewById(R.id.fuse_floor_add_img_prog1);
        mIv2 = (ImageView) findViewById(R.id.fuse_floor_add_img2);
        mProgImg2 = (NumberProgressBar) findViewById(R.id.fuse_floor_add_img_prog2);
        mImages = (LinearLayout) findViewById(R.id.fuse_place_add_tip_imgs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        // The picture area is hidden for a new floor because uploads are keyed by mEntity.floorId,
        // which only arrives with event 37.
        mImages.setVisibility(isNew ? View.GONE : View.VISIBLE);
        if (isNew) {
            mTvSave.setText(getString(R.string.public_save));
        } else {
            mTvSave.setText(getString(R.string.public_change));
        }
        updataData();
    }

    @Override
    protected void updataData() {
        // An existing floor has no save button because each dialog result is already saved in
        // onActivityResult.
        if (!isNew) {
            mTvSave.setVisibility(View.GONE);
        }
        // Normalises the stored colour so that "#ff8800" becomes "FF8800". Repeated calls leave an
        // already normalised value unchanged.
        mEntity.themeColor = mEntity.themeColor.toUpperCase().replace("#", "");
        mTvName.setText(mEntity.floorName);
        mTvFloor.setText(mEntity.floorNo + "");
        mTvDes.setText(mEntity.descrip);
        mTvColor.setText(mEntity.themeColor);
        try {
            // Color.parseColor throws on strings such as "XYZ". The exception is swallowed, so the
            // text keeps its previous colour.
            mTvColor.setTextColor(Color.parseColor("#" + mEntity.themeColor));
        } catch (Exception e) {

        }

        sb.delete(0, sb.length());


        // A freshly picked local file takes precedence. Otherwise the thumbnail of the server URL
        // from FormatUtil.getThum is loaded. If neither exists, the view is left as it is.
        if (!TextUtils.isEmpty(img1)) {
            Glide.with(this).load(img1).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv1);
        } else {
            if (!TextUtils.isEmpty(mEntity.backImageUrl)) {
                Glide.with(this).load(FormatUtil.getThum(mEntity.backImageUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv1);
            }
        }

        if (!TextUtils.isEmpty(img2)) {
            Glide.with(this).load(img2).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv2);
        } else {
            if (!TextUtils.isEmpty(mEntity.logoUrl)) {
                Glide.with(this).load(FormatUtil.getThum(mEntity.logoUrl)).placeholder(R.drawable.ic_bg_upload).dontAnimate().into(mIv2);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fuse_floor_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Only an existing floor has a floorId to delete. The outcome comes back as a
                // FuseEvent, and event 43 closes this screen.
                if (!isNew) {
                    FuseManager.getManager().deleteFloor(mEntity.floorId);
                }
                break;
            case R.id.fuse_floor_add_btn_save:
                this.saveEntity();
                break;
            case R.id.fuse_floor_add_img1:
                // verifyPick returns true while an upload is running, so the return skips the
                // picker.
                if (verifyPick()) return;
                // Request codes 301 and 302 mark the two picture picks. They are later mapped to
                // upload request codes 101 and 102, which FuseEvent echoes back to pick the
                // matching progress bar.
                openSysAlbum(301);
                break;
            case R.id.fuse_floor_add_img2:
                if (verifyPick()) return;
                openSysAlbum(302);
                break;
            case R.id.fuse_floor_add_text_name:
                // The dialog is prefilled with the current text. Its result returns in
                // onActivityResult under request code 201, in the "VALUE" extra.
                _Dialog.showEditorDialog(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvName.getText().toString(),
                        R.color.toolbarBackColorDar2, 201);
                break;
            case R.id.fuse_floor_add_text_floor:
                _Dialog.showEditorDialog(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvFloor.getText().toString(),
                        R.color.toolbarBackColorDar2, 202);
                break;
            case R.id.fuse_floor_add_text_des:
                _Dialog.showEditorDialog(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvDes.getText().toString(),
                        R.color.toolbarBackColorDar2, 203);
                break;
            case R.id.fuse_floor_add_text_color:
                _Dialog.showEditorDialog(this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvColor.getText().toString(),
                        R.color.toolbarBackColorDar2, 204);
                break;
            default:
        }
    }

    /**
     * Returns true when the pick must be blocked and shows a toast in that case.
     */
    private boolean verifyPick() {
        if (isUploading) {
            ToastUtil.getManager().showShort(getString(R.string.public_picture_full));
            return true;
        }
        return false;
    }

    private void saveEntity() {
        // An empty back image URL is sent as null rather than "". The logo URL is not treated the
        // same way.
        if (TextUtils.isEmpty(mEntity.backImageUrl)) {
            mEntity.backImageUrl = null;
        }
        // Chooses between creating the floor and updating it by floorId, depending on isNew.
        if (isNew) {
            FuseManager.getManager().createFloor(mEntity);
        } else {
            FuseManager.getManager().changeFloor(mEntity.floorId, mEntity);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or dialog leaves all state untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 301:
                String img = GetPathFromUri.getPath(this, data.getData());
                File imgFile = new File(img);
                // The byte length is converted by FormetFileSize2M. Anything above 10 is rejected
                // with a toast, and img1 keeps its previous value.
                if (FormatUtil.FormetFileSize2M(imgFile.length()) > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img1 = img;
                updataData();
                // A new floor only previews the picture, because uploadFile needs the floorId that
                // is assigned on event 37.
                if (!isNew) {
                    uploadFile(101);
                }
                break;
            case 302:
                String img2 = GetPathFromUri.getPath(this, data.getData());
                File imgFile2 = new File(img2);
                if (FormatUtil.FormetFileSize2M(imgFile2.length()) > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                this.img2 = img2;
                updataData();
                if (!isNew) {
                    uploadFile(102);
                }
                break;

            case 201:
                mEntity.floorName = data.getStringExtra("VALUE");
                updataData();
                if (!isNew) {
                    this.saveEntity();
                }
                break;
            case 202:
                String floor = data.getStringExtra("VALUE");
                try {
                    // Input that does not parse as an integer, such as "3F" or an empty string,
                    // stores floor number 0 instead of being rejected.
                    mEntity.floorNo = Integer.parseInt(floor);
                } catch (Exception e) {
                    mEntity.floorNo = 0;
                }
                updataData();
                if (!isNew) {
                    this.saveEntity();
                }
                break;
            case 203:
                mEntity.descrip = data.getStringExtra("VALUE");
                updataData();
                if (!isNew) {
                    this.saveEntity();
                }
                break;
            case 204:
                // Normalised the same way as in updataData, so " #ff8800" would fail to parse,
                // while "#ff8800" is stored as "FF8800".
                String color = data.getStringExtra("VALUE").toUpperCase().replace("#", "");
                int parsedColor = 0;
                try {
                    parsedColor = Color.parseColor("#" + color);
                } catch (Exception e) {

                }

                // 0 doubles as the failure marker. A valid fully transparent "00000000" also
                // parses to 0 and is rejected like an unparseable string.
                if (parsedColor == 0) {
                    ToastUtil.getManager().showShort(getString(R.string.public_color_error));
                    return;
                }
                mEntity.themeColor = color;
                updataData();
                if (!isNew) {
                    this.saveEntity();
                }
                break;
        }

    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        switch (event.getCode()) {

            case 45:
                // Code 45 marks an upload as running and reveals that picture's progress bar.
                isUploading = true;
                if (event.getRequestCode() == 101) {
                    mProgImg1.setVisibility(View.VISIBLE);
                } else if (event.getRequestCode() == 102) {
                    mProgImg2.setVisibility(View.VISIBLE);
                }
                break;
            case 46:
                isUploading = false;
                if (event.getRequestCode() == 101) {
                    mProgImg1.setVisibility(View.GONE);
                } else if (event.getRequestCode() == 102) {
                    mProgImg2.setVisibility(View.GONE);
                }
                break;
            case 48:
                isUploading = false;
                break;
            // Code 47 clears the flag and tints the bar red, leaving it visible.
            case 47:
                isUploading = false;
                if (event.getRequestCode() == 101) {
                    mProgImg1.setBackgroundColor(Color.RED);
                } else if (event.getRequestCode() == 102) {
                    mProgImg2.setBackgroundColor(Color.RED);
                }
                break;
            case 49:
                // Code 49 carries the current upload progress value for the matching bar.
                if (event.getRequestCode() == 101) {
                    mProgImg1.setProgress(event.getProgress());
                } else if (event.getRequestCode() == 102) {
                    mProgImg2.setProgress(event.getProgress());
                }
                break;
            case 36:
                // Code 36 locks all four editable fields and hides the save button, and code 38
                // restores them.
                mTvName.setEnabled(false);
                mTvFloor.setEnabled(false);
                mTvDes.setEnabled(false);
                mTvColor.setEnabled(false);
                mTvSave.setVisibility(View.GONE);
                break;
            case 43:
                finish();
                break;
            case 38:
                mTvName.setEnabled(true);
                mTvFloor.setEnabled(true);
                mTvDes.setEnabled(true);
                mTvColor.setEnabled(true);
                mTvSave.setVisibility(View.VISIBLE);
                break;
            case 37:
                // Code 37 adopts the id carried in the event and turns the screen into edit mode.
                // The image area, the delete action and immediate saving become available, and the
                // save button is hidden, matching updataData's rule for existing floors.
                mEntity.floorId = event.getObjectId();
                mImages.setVisibility(View.VISIBLE);
                mTvSave.setVisibility(View.GONE);
                mTvColor.setEnabled(true);
                setRight(true, getString(R.string.public_delete));
                isNew = false;
                break;
        }
    }

    /**
     * Sends the picked file for the entity field named by the string, "backImageUrl" for 101 or
     * "logoUrl" for 102. Nothing is sent when no file was picked.
     */
    private void uploadFile(int reqestCode) {
        if (reqestCode == 101) {
            if (!TextUtils.isEmpty(img1)) {
                FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_FLOOR, "backImageUrl", mEntity.floorId, new File(img1), reqestCode);
            }
        } else if (reqestCode == 102) {
            if (!TextUtils.isEmpty(img2)) {
                FuseManager.getManager().uploadFuse(FuseManager.FUSE_TYPE_FLOOR, "logoUrl", mEntity.floorId, new File(img2), reqestCode);
            }
        }
    }

    private void openSysAlbum(final int reqCode) {
        // The callback is registered before requestPermission so it is in place when the grant
        // result arrives. The gallery only opens once both storage permissions are granted.
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, reqCode);
            }
        });

        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
