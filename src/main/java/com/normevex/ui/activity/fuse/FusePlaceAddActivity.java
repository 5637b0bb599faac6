/*
 * Creates or edits one place record, whose existing data arrives as the serialized "PLACE" extra;
 * when that extra is missing the screen starts a new record. Each edit comes back either through
 * onActivityResult (text dialogs and album picks) or through the region picker. It is written into
 * mEntity, the views are redrawn by updataData, and for a record that already exists it is saved
 * at once through FuseManager. A new record is saved only by the save button; FuseManager then
 * reports back through Otto events handled in FuseEvent, which supply the new id, switch isNew off
 * and reveal the image area. Image uploads start only for records that have an id, and their
 * progress, lock, unlock and close signals all arrive as event codes.
 */
package com.normevex.ui.activity.fuse;

import amagi82.flexibleratingbar.FlexibleRatingBar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.PlaceTable;
import com.normevex.manager.FuseManager;
import com.normevex.ottobus.event.FuseEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.OptionPickerBean;
import com.normevex.util.FileUtilcll;
import com.normevex.util.FormatUtil;
import com.normevex.util.GetPathFromUri;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.io.File;

public class FusePlaceAddActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(FusePlaceAddActivity.class);

    /**
     * Edited in place by every handler; saveEntity always sends the whole object, not just the
     * changed field.
     */
    private PlaceTable mEntity;//场所实体

    /**
     * Decides whether edits save immediately, whether the delete action appears and whether images
     * upload; it turns false only when event code 7 delivers an id.
     */
    private boolean isNew = false;//是否是新增

    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvPlace;
    private TextView mTvStreet;
    private TextView mTvDes;

    private FlexibleRatingBar mStar;
    private ImageView mIvLocal;//本地照片
    private ImageView mIvArea;//示意图
    private RelativeLayout mImages;
    private NumberProgressBar mProgLocal;
    private NumberProgressBar mProgArea;

    /**
     * Local file paths picked from the album; when set they take priority over the server URLs in
     * updataData and are never cleared here.
     */
    private String img1;//本地图片地址
    private String img2;//示意图地址

    /**
     * Set true by event 45 and false by 46, 47 or 48; while it is true, verifyPick refuses new
     * image picks.
     */
    private boolean isUploading;//是否正在上传
    private TextView mTvSave;//保存

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // A missing extra means the screen creates a record, so a fresh PlaceTable with default
        // fields is used instead.
        mEntity = (PlaceTable) getIntent().getSerializableExtra("PLACE");
        if(null == mEntity){
            isNew = true;
            mEntity = new PlaceTable();
        }
        // Province, city and district lists are loaded once here and read later by
        // showOptionsPicker.
        optionPickerBean = FileUtilcll.readCityFromAssets(this);
    }


    /**
     * Pass null as entityold to open the screen for a new place.
     */
    public static void startActivity(BaseActivity mContext, PlaceTable entityold){
        Intent intent = new Intent(mContext,FusePlaceAddActivity.class);
        intent.putExtra("PLACE",entityold);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(
                ContextCompat.getColor(this,R.color.colorWhite),
                ContextCompat.getColor(this,R.color.colorHomeBg)
        );

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorRed));

        setTitle(R.string.fuse_place_title);
        // Deletion needs an existing id, so the right toolbar action is shown only for records
        // that are not new.
        if(isNew){
            setRight(false,null);
        }else{
            setRight(true,getString(R.string.public_delete));
        }

        mTvName = findViewById(R.id.fuse_place_add_text_name);
        mTvPhone = findViewById(R.id.fuse_place_add_text_phone);
        mTvPlace = findViewById(R.id.fuse_place_add_text_place);
        mTvStreet = findViewById(R.id.fuse_place_add_text_street);
        mTvDes = findViewById(R.id.fuse_place_add_des);
        mIvLocal = findViewById(R.id.fuse_place_add_img_local);
        mIvArea = findViewById(R.id.fuse_place_add_img_area);
        mStar = findViewById(R.id.fuse_place_add_star);
        mTvSave = findViewById(R.id.fuse_place_add_btn_save);
        mProgLocal = findViewById(R.id.fuse_place_add_prog_local);
        mProgArea = findViewById(R.id.fuse_place_add_prog_area);
        mImages = findViewById(R.id.fuse_place_add_tip_imgs);

        mStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The star is copied into the entity on every change, including programmatic ones
                // such as setRating in updataData. Only user changes on an existing record save,
                // so redrawing the views never triggers a save.
                mEntity.star = (int)rating;
                if(isNew || !fromUser) return;
                saveEntity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears FuseManager's upload state when the screen goes away.
        FuseManager.getManager().clearUploadFuse();
    }

    @Override
    protected void initData() {
        // Images cannot upload without a placeId, so the image area stays hidden until the record
        // exists.
        mImages.setVisibility(isNew? View.GONE : View.VISIBLE);
        updataData();
    }

    @Override
    protected void updataData() {
        if(!isNew){
            // Existing records save on each edit, so the save button is only needed while
            // creating.
            mTvSave.setVisibility(View.GONE);
        }
        // A negative star value is clamped to 0 before it reaches the rating bar.
        if(mEntity.star < 0){
            mEntity.star = 0;
        }
        mTvName.setText(mEntity.placeName);
        mTvPhone.setText(mEntity.phone);
        mTvPlace.setText(mEntity.local);
        mTvStreet.setText(mEntity.address);
        mTvDes.setText(mEntity.descrip);
        mStar.setRating(mEntity.star);

        // The local path is preferred, for example right after a pick while the upload is still
        // running. Otherwise the server URL's thumbnail from FormatUtil.getThum is shown, and if
        // both are empty the view keeps its current image.
        if (!TextUtils.isEmpty(img1)) {
            Glide.with(FusePlaceAddActivity.this)
                    .load(img1)
                    .placeholder(R.drawable.ic_bg_upload)
                    .dontAnimate()
                    .into(mIvLocal);
        } else {
            if(!TextUtils.isEmpty(mEntity.backImageUrl)) {
                Glide.with(FusePlaceAddActivity.this)
                        .load(FormatUtil.getThum(mEntity.backImageUrl))
                        .placeholder(R.drawable.ic_bg_upload)
                        .dontAnimate()
                        .into(mIvLocal);
            }
        }
        if(!TextUtils.isEmpty(img2)) {
            Glide.with(FusePlaceAddActivity.this)
                    .load(img2)
                    .placeholder(R.drawable.ic_bg_upload)
                    .dontAnimate()
                    .into(mIvArea);
        }else{
            if(!TextUtils.isEmpty(mEntity.sketchMapUrl)) {
                Glide.with(FusePlaceAddActivity.this)
                        .load(FormatUtil.getThum(mEntity.sketchMapUrl))
                        .placeholder(R.drawable.ic_bg_upload)
                        .dontAnimate()
                        .into(mIvArea);
            }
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
                if(!isNew) {
                    // Only the request is sent here; the result comes back as a bus event.
                    FuseManager.getManager().deletePlace(mEntity.placeId);
                }
                break;
            case R.id.fuse_place_add_text_name:
                // Request codes 201, 202, 204 and 205 match the cases in onActivityResult, which
                // read the edited text from the "VALUE" extra.
                _Dialog.showEditorDialog(FusePlaceAddActivity.this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvName.getText().toString(),
                        R.color.toolbarBackColorDar2,
                        201);
                break;
            case R.id.fuse_place_add_text_phone://手机
                _Dialog.showEditorDialogNum(FusePlaceAddActivity.this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvPhone.getText().toString(),
                        R.color.toolbarBackColorDar2,
                        202);
                break;
            case R.id.fuse_place_add_text_place://位置
                showOptionsPicker();
                break;
            case R.id.fuse_place_add_text_street://街道
                _Dialog.showEditorDialog(FusePlaceAddActivity.this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvStreet.getText().toString(),
                        R.color.toolbarBackColorDar2,
                        204);
                break;
            case R.id.fuse_place_add_des://描述
                _Dialog.showEditorDialog(FusePlaceAddActivity.this,
                        getString(R.string.public_input_title),
                        getString(R.string.public_input_tip),
                        mTvDes.getText().toString(),
                        R.color.toolbarBackColorDar2,
                        205);
                break;
            case R.id.fuse_place_add_img_local:
                // A new pick is blocked while an upload is in flight, so that img1 or img2 is not
                // replaced under a running upload.
                if(verifyPick()) return;
                openSysAlbum(301);
                break;
            case R.id.fuse_place_add_img_area://示意图
                if(verifyPick()) return;
                openSysAlbum(302);
                break;
            case R.id.fuse_place_add_btn_save://保存
                saveEntity();
                break;
        }
    }

    /**
     * Returns true and shows a toast when picking must be refused.
     */
    private boolean verifyPick(){
        if(isUploading) {
            ToastUtil.getManager().showShort(getString(R.string.public_picture_full));
            return true;
        }
        return false;
    }

    private void saveEntity(){
        // Empty image URLs are sent as null instead of empty strings.
        if(TextUtils.isEmpty(mEntity.backImageUrl)){
            mEntity.backImageUrl = null;
        }
        if(TextUtils.isEmpty(mEntity.sketchMapUrl)){
            mEntity.sketchMapUrl = null;
        }
        if (isNew) {
            // A created record has no id yet; it arrives later through event code 7.
            FuseManager.getManager().createPlace(mEntity);
        } else {
            FuseManager.getManager().changePlace(mEntity.placeId,mEntity);
        }
    }

    private void openSysAlbum(final int reqCode){
        //动态申请权限
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                //相册，需要sd卡读写权限
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, reqCode);
            }
        });
        requestPermission(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so the cases below assume data is present.
        if (resultCode != RESULT_OK) return;

        String value;
        switch (requestCode){
            case 201://名称
                value = data.getStringExtra("VALUE");
                // Each text case follows the same pattern: store the value, redraw, and save at
                // once unless the record is new.
                mEntity.placeName = value;
                updataData();
                if(!isNew)
                    saveEntity();
                break;
            case 202://手机号
                value = data.getStringExtra("VALUE");
                mEntity.phone = value;
                updataData();
                if(!isNew)
                    saveEntity();
                break;
            case 204://街道
                value = data.getStringExtra("VALUE");
                mEntity.address = value;
                updataData();
                if(!isNew)
                    saveEntity();
                break;
            case 205://描述
                value = data.getStringExtra("VALUE");
                mEntity.descrip = value;
                updataData();
                if(!isNew)
                    saveEntity();
                break;
            case 301://本地图片
                Uri selectedImage = data.getData();
                String path = GetPathFromUri.getPath(FusePlaceAddActivity.this, selectedImage);

                // A file whose size, as returned by FormetFileSize2M, is over 10 is rejected with
                // a toast, and img1 keeps its previous value.
                double fileS = FormatUtil.FormetFileSize2M(new File(path).length());
                if (fileS > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                // The path is shown immediately; the upload uses code 101, which comes back as the
                // event's requestCode to pick the matching progress bar.
                img1 = path;
                updataData();

                if(!isNew)
                    uploadFile(101);
                break;
            case 302://示意图
                Uri map = data.getData();
                String mapPath = GetPathFromUri.getPath(FusePlaceAddActivity.this, map);

                // Uses the same size limit as the local photo; here the upload code is 102.
                fileS = FormatUtil.FormetFileSize2M(new File(mapPath).length());
                if (fileS > 10) {
                    ToastUtil.getManager().showShort(getString(R.string.public_picture_large));
                    return;
                }
                img2 = mapPath;
                updataData();

                if(!isNew)
                    uploadFile(102);
                break;
        }
    }

    @Subscribe
    public void FuseEvent(FuseEvent event) {
        // The requestCode on each event matches the value passed to uploadFile, so 101 updates the
        // local-photo bar and 102 updates the sketch bar.
        switch (event.getCode()){
            case 45://开始上传
                // The flag is shared by both images, so any upload in progress blocks both pick
                // buttons.
                isUploading = true;
                if(event.getRequestCode() == 101){//本地图片
                    mProgLocal.setVisibility(View.VISIBLE);
                } else if(event.getRequestCode() == 102){//示意图
                    mProgArea.setVisibility(View.VISIBLE);
                }
                break;
            case 49://正在上传
                if(event.getRequestCode() == 101){//本地图片
                    mProgLocal.setProgress(event.getProgress());
                } else if(event.getRequestCode() == 102){//示意图
                    mProgArea.setProgress(event.getProgress());
                }
                break;
            case 46://成功
                isUploading = false;
                if(event.getRequestCode() == 101){//本地图片
                    mProgLocal.setVisibility(View.GONE);
                } else if(event.getRequestCode() == 102){//示意图
                    mProgArea.setVisibility(View.GONE);
                }
                break;
            case 47://失败
                // On failure the bar turns red and stays visible, while picking is allowed again.
                isUploading = false;
                if(event.getRequestCode() == 101){//本地图片
                    mProgLocal.setBackgroundColor(Color.RED);
                } else if(event.getRequestCode() == 102){//示意图
                    mProgArea.setBackgroundColor(Color.RED);
                }
                break;
            case 48:
                // Code 48 only releases the upload flag and leaves both bars unchanged.
                isUploading = false;
                break;
            case 7://新建的场所已获得id
                // From here on, edits save immediately and images can upload under this id. The
                // save button is not hidden here, though.
                mEntity.placeId = event.getObjectId();
                setRight(true,getString(R.string.public_delete));
                mImages.setVisibility(View.VISIBLE);
                isNew = false;//不再是新建页面
                break;
            case 6://已经被锁定
                // Only the text fields, the rating and the save button are locked; the image views
                // stay clickable.
                mTvName.setEnabled(false);
                mTvPhone.setEnabled(false);
                mTvPlace.setEnabled(false);
                mTvStreet.setEnabled(false);
                mTvDes.setEnabled(false);
                mStar.setEnabled(false);
                mTvSave.setVisibility(View.GONE);
                break;
            case 8://已经解锁
                mTvName.setEnabled(true);
                mTvPhone.setEnabled(true);
                mTvPlace.setEnabled(true);
                mTvStreet.setEnabled(true);
                mTvDes.setEnabled(true);
                mStar.setEnabled(true);
                mTvSave.setVisibility(View.VISIBLE);
                break;
            case 13:
                // Code 13 closes the screen.
                finish();
                break;
        }
    }

    //上传图片
    private void uploadFile(int type){
        // The type picks both the local path and the server field name ("backImageUrl" or
        // "sketchMapUrl"); an empty path uploads nothing.
        if(type == 101){
            if(!TextUtils.isEmpty(img1)) {
                FuseManager.getManager()
                        .uploadFuse(FuseManager.FUSE_TYPE_PLACE,
                                "backImageUrl",
                                mEntity.placeId,
                                new File(img1),
                                type);
            }
        }else if(type == 102){
            if(!TextUtils.isEmpty(img2)) {
                FuseManager.getManager()
                        .uploadFuse(FuseManager.FUSE_TYPE_PLACE,
                                "sketchMapUrl",
                                mEntity.placeId,
                                new File(img2),
                                type);
            }
        }
    }

    /**
     * Region data read from assets in initSupport; the three lists below hold the last chosen
     * names.
     */
    private OptionPickerBean optionPickerBean; //选行政区
    private OptionsPickerView pvOptions;
    private String Province;
    private String City;
    private String District;
    //显示地区选择器
    private void showOptionsPicker() {

        // A new picker is built every time it is opened.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Province = optionPickerBean.provinces.get(options1);
                City = optionPickerBean.citys.get(options1).get(options2);
                District = optionPickerBean.districts.get(options1).get(options2).get(options3);
                mEntity.local = Province + "-" + City + "-" + District;
                updataData();

                // The chosen region is saved at once only for existing records; new ones keep it
                // until the save button is pressed.
                if(!isNew)
                    saveEntity();
            }
        })
                .setTitleText(getString(R.string.fuse_place_picker_title))
                .setSubmitText(getString(R.string.public_OK))//确定按钮文字
                .setCancelText(getString(R.string.public_cancel))//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(15)//滚轮文字大小
                .setLinkage(true)
                .setLabels("", "", "")//设置选择的三级单位
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部不关闭
                .isDialog(false)//是否显示为对话框样式
                .build();

        // With linkage enabled, the city and district wheels follow the province selection, which
        // is why the lists are nested by province index.
        pvOptions.setPicker(optionPickerBean.provinces, optionPickerBean.citys, optionPickerBean.districts);
        pvOptions.show();
    }

    @Override
    public int getLayout() {
        // Layout resource inflated for this screen.
        return R.layout.activity_fuse_place_add;
    }

}
