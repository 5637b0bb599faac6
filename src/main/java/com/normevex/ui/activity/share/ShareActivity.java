/*
 * Runs a three-step share wizard: pick who receives the share, pick what is shared, set when it
 * expires. On Finish it builds one LocalShareEntity for each target and passes the list to
 * ShareManager.createShare. Targets, chosen items, the lock flag, the place and the end date live
 * in the ShareManager singleton, which the step fragments and this activity read and write. The
 * local fields nowStep and mType track the current step and share kind. Scanner, item-picker and
 * friend-picker results (request codes 701, 801, 1001) and Otto events feed that state, and
 * updataData refreshes the visible step and its Next button after each change.
 */
package com.normevex.ui.activity.share;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.TimePickerView;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.db.table.PlaceTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.ShareManager;
import com.normevex.net.http.bean.result.friends_get_res;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity.FriendActivity;
import com.normevex.ui.activity.ScannerActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.bean.QrCodeEntity;
import com.normevex.ui.fragment.ShareItemFragment;
import com.normevex.ui.fragment.ShareTargetFragment;
import com.normevex.ui.fragment.ShareTermFragment;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 分享页面
 */

public class ShareActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(ShareActivity.class);
    /**
     * Share kinds. NONE means no kind is chosen yet. The other values are stored as shareType or
     * dataType in the built entities and are compared with the "type" extras that the pickers
     * return.
     */
    public static final int NONE = -1;
    public static final int DEVICE = 1;
    public static final int GROUP = 2;
    public static final int SCENE = 4;
    public static final int FUSE = 5;
    public static final int XPAD = 6;


    // 0.选择对象，1.选择共享项 ，2.设置过期时间
    private int nowStep = 0;

    /**
     * Step indicators. moveToStep clears all three and selects only the one for the current step;
     * the tips below follow the same rule.
     */
    private ImageView mIvStep1;
    private ImageView mIvStep2;
    private ImageView mIvStep3;
    private TextView mTvTip1;
    private TextView mTvTip2;
    private TextView mTvTip3;

    /**
     * Next/Finish button. updataData sets its label and enabled state for each step.
     */
    public TextView mTvShareNext;

    private FragmentManager fm;

    /**
     * Current share kind. configShare rewrites FUSE to DEVICE, so the finish step only meets
     * DEVICE, GROUP, SCENE, XPAD or whatever a picker returned.
     */
    private int mType;
    /**
     * Parsed QR payload, taken from the launch intent or from a scan result. It is read only in
     * the DEVICE and GROUP branches of configShare.
     */
    private QrCodeEntity mQrCode;
    /**
     * Place being shared. It is set only when the activity starts with type FUSE and is read back
     * as the fuse id in the finish step.
     */
    private PlaceTable mPlace;

    public int getUserType() {
        return mType;
    }

    /**
     * Setting NONE makes validateType accept any kind and lets a friend result choose the default
     * kind again.
     */
    public void clearType() {
        mType = NONE;
    }

    /**
     * Index equals step number: 0 targets, 1 items, 2 expiry. initFragment adds them in that
     * order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // Clears targets before reading the new extras so targets from an earlier share are not
        // carried into this one. A missing TYPE gives 0, which matches no case in configShare, so
        // nothing is preselected.
        ShareManager.getManager().clearTargetList();
        mType = getIntent().getIntExtra("TYPE", 0);
        if (mType == FUSE) {
            mPlace = (PlaceTable) getIntent().getSerializableExtra("INFO");
        } else {
            mQrCode = (QrCodeEntity) getIntent().getSerializableExtra("INFO");
        }
        ShareManager.init();
        // Unlocked is the default; configShare locks it only for FUSE.
        ShareManager.getManager().setLockItem(false);
        configShare(mType);
    }

    /**
     * These keys match the literals read in initSupport, so the static launchers and that method
     * must stay in step.
     */
    private static final String TYPE = "TYPE";
    private static final String INFO = "INFO";

    //解析二维码或者友链分享内容
    private void configShare(int type) {
        // true means the new kind conflicts with targets already chosen; the share then keeps its
        // current kind and targets.
        if (validateType(type)) {
            ToastUtil.getManager().showLong(getString(R.string.public_type_error));
            return;
        }
        mType = type;
        switch (mType) {
            // A fuse share fixes the item to the given place, then continues as a DEVICE share
            // whose finish step takes the locked branch.
            case FUSE:
                ShareManager.getManager().setLockItem(true);
                ShareManager.getManager().setPlace(mPlace);
                mType = DEVICE;
                break;
            case DEVICE:
                //首先看目标是谁
                QrCodeEntity.CardBean card = mQrCode.getCard();
                LoginManager.getManager().getTargetUserInfo(card.user_id);
                break;
            // The target here is a device, not an account, so the target is built locally from the
            // card data without a lookup.
            case GROUP:
                QrCodeEntity.XPADBean xpad = mQrCode.getXpad();
                UserTable user = new UserTable();
                user.type = mType;
                // Takes the last four characters of the imei, e.g. an imei ending in 9876 gives
                // "Yu-9876". The imei must have at least four characters or substring throws.
                user.nick = "Yu-" + (xpad.imei.substring(xpad.imei.length() - 4));
                user.w = xpad.w;
                user.h = xpad.h;
                user.imei = xpad.imei;
                ShareManager.getManager().addTarget(user);
                updataData();
                break;
        }
    }


    /**
     * Returns true for a conflict. It reads the field mType, not the argument: when mType is NONE
     * any kind passes. Otherwise a conflict is any existing target whose type differs from the
     * argument, so an empty target list always passes. Example: targets of type 1 and a scan of
     * type 2 give true.
     */
    private boolean validateType(int type) {
        if (mType == NONE) return false;
        boolean ret = false;
        for (UserTable user : ShareManager.getManager().getTargetList()) {
            if (user.type != type) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Opens the wizard for a scanned or preset QR entity with no transition animation. INFO must
     * be a QrCodeEntity here, because initSupport casts it by type.
     */
    public static void startActivity(BaseActivity activity, int type, QrCodeEntity entity) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(INFO, entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Fuse entry point. INFO carries a PlaceTable, which initSupport reads only when TYPE is FUSE.
     */
    public static void startShareFuse(BaseActivity activity, PlaceTable place) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(TYPE, FUSE);
        intent.putExtra(INFO, place);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initView() {
        // White status bar over the home background colour, matching the white toolbar set below.
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        // 设置背景颜色
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // 返回按钮
        toolbar_back.setSelected(true);
        // 标题
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        // 右侧按钮
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setRight(false, null);

        mIvStep1 = (ImageView) findViewById(R.id.share_step1);
        mIvStep2 = (ImageView) findViewById(R.id.share_step2);
        mIvStep3 = (ImageView) findViewById(R.id.share_step3);
        mTvTip1 = (TextView) findViewById(R.id.share_tip1);
        mTvTip2 = (TextView) findViewById(R.id.share_tip2);
        mTvTip3 = (TextView) findViewById(R.id.share_tip3);

        mTvShareNext = (TextView) findViewById(R.id.share_next);

        //默认选择好友
        mIvStep1.setSelected(true);
        // init Fragment
        fm = getSupportFragmentManager();
        // Must run before moveToStep, which shows fragments by index from the list this fills.
        initFragment();

        // nowStep starts at 0, so the first screen is the target step.
        moveToStep();
    }

    /**
     * All three fragments are added to the same container in one transaction. Steps are then
     * switched by hide and show rather than replace, so each fragment keeps its selections while
     * hidden.
     */
    private void initFragment() {
        ShareTargetFragment targetFragment = new ShareTargetFragment();
        ShareItemFragment itemFragment = new ShareItemFragment();
        ShareTermFragment termFragment = new ShareTermFragment();
        fragments.add(targetFragment);
        fragments.add(itemFragment);
        fragments.add(termFragment);
        FragmentTransaction ft = fm.beginTransaction();
        for (BaseFragment fragment : fragments) {
            if (fragment != null) {
                ft.add(R.id.share_frame, fragment);
            }
        }
        ft.commit();
    }

    /**
     * Steps beyond the last index are ignored. One transaction hides all fragments and shows the
     * chosen one, then updataData refreshes that fragment and the button.
     */
    public void showFragment(int step) {
        if (step > (fragments.size() - 1)) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        ft.show(fragments.get(step));
        ft.commit();

        updataData();
    }

    /**
     * Only queues hide operations on the caller's transaction; the caller commits it.
     */
    public void hideFragment(FragmentTransaction ft) {
        for (BaseFragment fragment : fragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * Steps 0 to 2 show that step's screen. Pressing Finish on step 2 raises nowStep to 3, which
     * builds and sends the share instead.
     */
    public void moveToStep() {
        if (nowStep < 0) {
            return;
        }
        // 点击完成
        if (nowStep > 2) {
            List<LocalShareEntity> entityList = new ArrayList<>();
            // One entity per target, so two chosen targets send two share records with the same
            // items.
            for (UserTable user : ShareManager.getManager().getTargetList()) {
                LocalShareEntity entity = new LocalShareEntity();
                // The area comes from the currently selected area; the fuse branch below
                // overwrites areaId.
                entity.areaId = AreaManager.getManager().readSelectAreaInfo().areaId;
                entity.areaName = AreaManager.getManager().readSelectAreaInfo().name;
                entity.passOnType = 0;
                entity.roleType = 0;
                entity.sourceUserId = LoginManager.getManager().readUserInfo().userId;
                entity.status = 1;
                switch (mType) {
                    case DEVICE: {
                        // Locked means a fuse share: shareType 5, locationType 3, and areaId
                        // carries the place id instead of an area id.
                        if (ShareManager.getManager().isLockItem()) {
                            entity.receiverUserId = user.userId;
                            entity.receiverUserContact = (user.phone != null ? user.phone : user.email);
                            entity.shareType = FUSE;
                            entity.locationType = 3;
                            entity.areaId = mPlace.placeId; //熔断器id
                        } else {
                            entity.receiverUserId = user.userId;
                            entity.receiverUserContact = (user.phone != null ? user.phone : user.email);
                            entity.shareType = 1;
                            entity.dataType = 1;
                            List<String> shareTypeIds = new ArrayList<>();
                            if (ShareManager.getManager().getItemList().size() > 0) {
                                // The DEVICE picker result is stored as a single inner list, so
                                // only index 0 is read. For example, three chosen devices give
                                // three device ids.
                                for (int i = 0; i < ((List) ShareManager.getManager().getItemList().get(0)).size(); i++) {
                                    shareTypeIds.add(((DeviceTable) ((List) ShareManager.getManager().getItemList().get(0)).get(i)).deviceId);
                                }
                            }
                            entity.shareTypeId = shareTypeIds;
                        }
                        break;
                    }
                    case XPAD: {
                        entity.goalDeviceHeight = user.h;
                        entity.goalDeviceWidth = user.w;
                        entity.receiverUserContact = user.imei;
                        entity.shareType = XPAD;
                        ArrayList<LocalShareEntity.TypeBean> beanList = new ArrayList<>();
                        // For XPAD, the inner lists hold scenes and groups; an empty kind is left
                        // out of the item list, so each list is typed by its first element.
                        for (int i = 0; i < ShareManager.getManager().getItemList().size(); i++) {
                            LocalShareEntity.TypeBean bean = new LocalShareEntity.TypeBean();
                            ArrayList<String> ids = new ArrayList<>();
                            // The first element decides whether an inner list holds scenes or
                            // groups, so every inner list must be non-empty. Example: [[scene a,
                            // scene b], [group c]] gives a SCENE bean with [a, b] and a GROUP bean
                            // with [c].
                            if (ShareManager.getManager().getItemList().get(i).get(0) instanceof SceneTable) {
                                bean.type = SCENE;
                                List<SceneTable> itemList = new ArrayList<>();
                                if (ShareManager.getManager().getItemList().size() > 0) {
                                    // The raw double cast lets the untyped inner list be iterated
                                    // as SceneTable.
                                    for (SceneTable bean1 : (ArrayList<SceneTable>) (ArrayList) ShareManager.getManager().getItemList().get(i)) {
                                        ids.add(bean1.sceneId);
                                    }
                                }
                            } else {
                                bean.type = GROUP;
                                List<GroupTable> itemList = new ArrayList<>();
                                if (ShareManager.getManager().getItemList().size() > 0) {
                                    for (GroupTable bean1 : (ArrayList<GroupTable>) (ArrayList) ShareManager.getManager().getItemList().get(i)) {
                                        ids.add(bean1.groupId);
                                    }
                                }
                            }
                            bean.typeIds = ids;
                            beanList.add(bean);
                        }
                        entity.typeList = beanList;
                        break;
                    }
                    // Group and scene shares go to a device, so the receiver contact is its imei
                    // and the device width and height go with it.
                    case GROUP: {
                        entity.goalDeviceHeight = user.h;
                        entity.goalDeviceWidth = user.w;
                        entity.receiverUserContact = user.imei;
                        entity.shareType = GROUP;
                        entity.dataType = GROUP;
                        List<String> shareTypeIds = new ArrayList<>();
                        if (ShareManager.getManager().getItemList().size() > 0) {
                            // Like the device branch, ids come only from the first inner list that
                            // the picker result produced.
                            for (int i = 0; i < ((List) ShareManager.getManager().getItemList().get(0)).size(); i++) {
                                shareTypeIds.add(((GroupTable) ((List) ShareManager.getManager().getItemList().get(0)).get(i)).groupId);
                            }
                        }
                        entity.shareTypeId = shareTypeIds;
                        break;
                    }
                    case SCENE: {
                        entity.goalDeviceHeight = user.h;
                        entity.goalDeviceWidth = user.w;
                        entity.receiverUserContact = user.imei;
                        entity.shareType = SCENE;
                        entity.dataType = SCENE;
                        List<String> shareTypeIds = new ArrayList<>();
                        if (ShareManager.getManager().getItemList().size() > 0) {
                            for (int i = 0; i < ((List) ShareManager.getManager().getItemList().get(0)).size(); i++) {
                                shareTypeIds.add(((SceneTable) ((List) ShareManager.getManager().getItemList().get(0)).get(i)).sceneId);
                            }
                        }
                        entity.shareTypeId = shareTypeIds;
                        break;
                    }
                }
                entity.name = "";
                // Both times are in seconds, e.g. 12345 ms becomes 12 s after integer division.
                entity.startTime = System.currentTimeMillis() / 1000;
                // The end date is the one last chosen in the time picker.
                entity.endTime = ShareManager.getManager().getEndData().getTime() / 1000;
                entityList.add(entity);
            }
            // After the request, the activity stays open until ShareEvent code 3 arrives.
            ShareManager.getManager().createShare(LoginManager.getManager().readUserInfo().userId, LoginManager.getManager().readUserInfo().inAreaId, entityList);
        } else {
            // Shows the fragment first, then resets all indicators and tips before marking the
            // current step.
            showFragment(nowStep);
            mIvStep1.setSelected(false);
            mIvStep2.setSelected(false);
            mIvStep3.setSelected(false);
            mTvTip1.setVisibility(View.INVISIBLE);
            mTvTip2.setVisibility(View.INVISIBLE);
            mTvTip3.setVisibility(View.INVISIBLE);
            if (nowStep == 0) {
                mIvStep1.setSelected(true);
                mTvTip1.setVisibility(View.VISIBLE);
                setTitle(R.string.share_target_title);
            } else if (nowStep == 1) {
                mIvStep2.setSelected(true);
                mTvTip2.setVisibility(View.VISIBLE);
                setTitle(R.string.share_item_title);
            } else {
                mIvStep3.setSelected(true);
                mTvTip3.setVisibility(View.VISIBLE);
                setTitle(R.string.share_term_title);
            }
        }
    }

    /**
     * The scanner opens with request code 701 only once camera and vibrate are both granted.
     * setResult sets this activity's own result, not the scanner's.
     */
    public void callScanner() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                setResult(RESULT_OK);
                ScannerActivity.scanUserCard(ShareActivity.this, 701);
            }
        });
        requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE});
    }

    /**
     * Each picker uses request code 801; only the first two arguments differ, and onActivityResult
     * case 801 reads the returned kind.
     */
    public void callDevicePicker() {
        ShareItemActivity.startActivity(this, 0, 0, 801);
    }

    public void callGroupPicker() {
        ShareItemActivity.startActivity(this, 1, 1, 801);
    }

    public void callScenePicker() {
        ShareItemActivity.startActivity(this, 1, 2, 801);
    }

    public void callXpadPicker() {
        ShareItemActivity.startActivity(this, 1, 2, 801);
    }

    /**
     * The chosen friend comes back under request code 1001.
     */
    public void callFriend() {
        FriendActivity.startActivity(this, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 701: { //二维码返回值
                    // configShare takes the scanned type only when validateType accepts it next to
                    // the existing targets; otherwise the share keeps its type.
                    mQrCode = (QrCodeEntity) data.getSerializableExtra("result");
                    // A missing type extra counts as 1, i.e. DEVICE.
                    configShare(data.getIntExtra("type", 1));
                    break;
                }
                case 801: { //设备，群组，场景，友链（xpad)添加完成
                    // The picker's kind replaces mType directly, without the validateType check
                    // that scans go through.
                    mType = data.getIntExtra("type", DEVICE);
                    // Single-kind results are wrapped in one outer list, so the item list is
                    // always a list of lists. XPAD returns its own list of lists, one per kind.
                    List<List> groupTables = new ArrayList<>();
                    switch (mType) {
                        case DEVICE: {
                            List<DeviceTable> deviceTables = (ArrayList<DeviceTable>) data.getSerializableExtra("entity");
                            groupTables.add(deviceTables);
                            ShareManager.getManager().setItemList(DEVICE, groupTables);
                            break;
                        }
                        case GROUP: {
                            List<GroupTable> groupTables1 = (ArrayList<GroupTable>) data.getSerializableExtra("entity");
                            groupTables.add(groupTables1);
                            ShareManager.getManager().setItemList(GROUP, groupTables);
                            break;
                        }
                        case SCENE: {
                            List<SceneTable> sceneTables = (ArrayList<SceneTable>) data.getSerializableExtra("entity");
                            groupTables.add(sceneTables);
                            ShareManager.getManager().setItemList(SCENE, groupTables);
                            break;
                        }
                        case XPAD: {
                            List<List> userTableList = (ArrayList<List>) data.getSerializableExtra("xentity");
                            ShareManager.getManager().setItemList(XPAD, userTableList);
                            break;
                        }
                    }
                    updataData();
                    break;
                }
                case 1001: {
                    friends_get_res.FriendBean friend = (friends_get_res.FriendBean) data.getSerializableExtra("entity");
                    UserTable user;
                    // relationType 0 is an account friend and only fits DEVICE shares; 3 is a
                    // device and fits GROUP, SCENE or XPAD; 2 does nothing.
                    switch (friend.relationType) {
                        case 0: {
                            //友链分享
                            if (mType != NONE) {
                                // Here 1 is DEVICE. The break leaves the inner switch, so a
                                // mismatched friend is not added.
                                if (friend.relationType == 0 && mType != 1) {
                                    ToastUtil.getManager().showLong(getString(R.string.public_type_error));
                                    break;
                                }
                            }
                            // A first friend with no kind chosen starts a DEVICE share. The user
                            // is then added when UserEvent code 19 arrives.
                            if (mType == NONE) mType = DEVICE;
                            LoginManager.getManager().getTargetUserInfo(friend.relatedUserId);
                            break;
                        }
                        case 2: {
                            // 你的好友
                            break;
                        }
                        case 3: {
                            if (mType != NONE) {
                                if (friend.relationType == 3) {
                                    if (mType != GROUP && mType != SCENE && mType != XPAD) {
                                        ToastUtil.getManager().showLong(getString(R.string.public_type_error));
                                        break;
                                    }
                                }
                            }
                            // Whatever the share kind, the target is stored with type GROUP.
                            if (mType == NONE) mType = GROUP;
                            user = new UserTable();
                            user.type = GROUP;
                            // Same "Yu-" plus last four characters rule as the scanned case, so
                            // relatedUserId needs at least four characters.
                            user.nick = "Yu-" + (friend.relatedUserId.substring(friend.relatedUserId.length() - 4));
                            user.w = friend.width;
                            user.h = friend.high;
                            user.imei = friend.relatedUserId;
                            ShareManager.getManager().addTarget(user);
                            updataData();
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void updataData() {
        // 检查是否需要更新数据
        if (fragments.size() >= 3 && fragments.size() > 0) {
            // After Finish, nowStep is 3 and has no fragment, so only the button code below runs.
            if (nowStep < 3) {
                fragments.get(nowStep).updateData();
            }
        }

        // Guards calls that arrive before initView binds the button, such as configShare adding a
        // scanned target.
        if (mTvShareNext == null) {
            return;
        }
        if (nowStep == 0) {
            mTvShareNext.setText(getString(R.string.public_next));
            // Step 0 needs at least one target. Step 1 needs a place when locked, otherwise at
            // least one item list. Step 2 checks targets again.
            mTvShareNext.setEnabled(ShareManager.getManager().getTargetList().size() > 0 ? true : false);
        } else if (nowStep == 1) {
            mTvShareNext.setText(getString(R.string.public_next));
            if (ShareManager.getManager().isLockItem()) {
                mTvShareNext.setEnabled(ShareManager.getManager().getPlace().size() > 0 ? true : false);
            } else {
                mTvShareNext.setEnabled(ShareManager.getManager().getItemList().size() > 0 ? true : false);
            }
        } else if (nowStep == 2) {
            mTvShareNext.setText(getString(R.string.public_finish));
            mTvShareNext.setEnabled(ShareManager.getManager().getTargetList().size() > 0 ? true : false);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Next advances one step. The indicator taps for steps 2 and 3 only jump when the earlier step
     * has data. The buttons inside the fragments only jump back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_next:
                nowStep++;
                moveToStep();
                break;
            case R.id.share_step1:
                nowStep = 0;
                moveToStep();
                break;
            case R.id.share_step2:
                if (ShareManager.getManager().getTargetList().size() > 0){
                    nowStep = 1;
                    moveToStep();
                }
                break;
            case R.id.share_step3:
                if (ShareManager.getManager().getItemList().size() > 0){
                    nowStep = 2;
                    moveToStep();
                }
                break;

            case R.id.share_term_friend:
                nowStep = 0;
                moveToStep();
                break;
            case R.id.share_term_device:
                nowStep = 1;
                moveToStep();
                break;
            case R.id.share_term_data:
                initTimePicker();
                break;

            case R.id.share_item_friend:
                nowStep = 0;
                moveToStep();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * The range runs from now to 1 February 2050, since Calendar months start at 0 and 1 means
     * February.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 1, 1);
        //时间选择器
        TimePickerView pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Stores the chosen expiry and refreshes the step so the button reflects it.
                ShareManager.getManager().setEndData(date);
                updataData();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel(getString(R.string.public_time_year), getString(R.string.public_time_month), getString(R.string.public_time_day), getString(R.string.public_time_hour), getString(R.string.public_time_min_end), "")
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
        // Opens on the current end date, so ShareManager must already hold a non-null end date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ShareManager.getManager().getEndData());
        pvCustomTime.setDate(calendar);
        pvCustomTime.show();
    }

    /**
     * Code 19 delivers the user requested through getTargetUserInfo. It is tagged with the current
     * kind so that later validateType checks compare against it.
     */
    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            case 19:
                UserTable userTable = event.getTargetUser();
                userTable.type = mType;
                ShareManager.getManager().addTarget(userTable);
                updataData();
                break;
        }
    }

    /**
     * Code 3 closes the wizard after a share completes.
     */
    @Subscribe
    public void ShareEvent(ShareEvent event) {
        switch (event.getCode()) {
            case 3:
                finish();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share;
    }
}
