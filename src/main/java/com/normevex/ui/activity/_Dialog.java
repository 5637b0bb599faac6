/*
 * Hosts a family of modal dialogs in one activity, picked by an integer type carried in the
 * launching intent. Each static show method packs the type, its arguments and a color into an
 * intent and starts this activity for a result under the caller's request code. initBeforeLayout
 * copies the extras into fields, getLayout picks a layout from the type, and initView fills that
 * layout. onClick turns a press into a result code plus an optional VALUE extra, then finishes
 * with no transition animation. The result starts as canceled, so a dialog closed any other way
 * reports a cancel.
 */
package com.normevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.X2Application;
import com.normevex.util.FileUtilcll;
import com.normevex.util.ViewUtil;

import java.util.Arrays;

/**
 * 弹出框
 */
public class _Dialog extends BaseActivity {
    //**********各种类型弹出框集合
    //公用接收参数键
    private static final String TYPE = "TYPE";
    /**
     * Shared key used both ways: in the launching intent it carries the color, and in the returned
     * intent it carries the answer, which is a string, an int index, a boolean array or the
     * literal "OK", depending on the type.
     */
    private static final String VALUE = "VALUE";

    //用户协议和隐私政策
    private static final int TYPE_CONDITION = 0x65;

    //通用中心编辑框
    private static final String TITLE = "TITLE";
    private static final String SUBTITLE = "SUBTITLE";
    private static final String DEFAULT = "DEFAULT";
    private static final int TYPE_SINGLE_EDITOR = 0x66;
    private static final int TYPE_SINGLE_EDITOR_NUM = 0x67;

    //通用是否弹框
    private static final String TEXT = "TEXT";
    /**
     * Every show method writes its arguments under these keys, and initBeforeLayout reads them
     * back under the same keys, so a renamed key must change on both sides.
     */
    private static final String DELAY = "DELAY";
    private static final int TYPE_Y_OR_N = 0x68;
    private static final int TYPE_Y_OR_N_DELAY = 0x69;

    //通用底部列表
    private static final String SHEETTITLE = "SHEETTITLE";
    private static final String SHEETLIST = "SHEETLIST";
    private static final String CHECKLIST = "CHECKLIST";
    private static final int TYPE_SHEET = 0x6A;
    private static final int TYPE_MUTILE_SHEET = 0x6B;

    /**
     * The wheel's items travel under their own key, but initBeforeLayout reads them into
     * mSheetList, so onClick and the wheel setup in initView share one array with the sheet types.
     */
    private static final String WHEEL = "WHEEL";
    private static final int TYPE_WHEEL = 0x6C;
    private static final int TYPE_FAULT = 0x6D;
    /**
     * Absent from the intent, it is read as true, so a fault dialog started without it shows its
     * skip button.
     */
    private static final String CANSKIP = "CANSKIP";

    private static final int TYPE_BRAGE_Y_OR_N = 0x6E;

    //**********变量
    private int startType;
    /**
     * Always a resolved color int by the end of initBeforeLayout, whether the caller passed a raw
     * color or a color resource id.
     */
    private int mColor;

    //公用参数
    private String mTitle;
    private String mSubTitle;

    //编辑框
    private String mDefaultString;

    //是否弹框
    private String mText;

    //底部列表
    private String mSheetTitle;
    private String[] mSheetList;
    /**
     * Runs parallel to mSheetList: entry i is the checked state of row i. Row taps change it in
     * place, and the sheet_ok branch returns it as the result.
     */
    private boolean[] mSheetCheck;
    private LinearLayout mSheetLayout;
    private Animation animUpIn, animUpOut;
    /**
     * Assigned only for the multi-select type, and verifySheetCheck writes to it, so that method
     * must run only after initView has set it.
     */
    private TextView mTvMutileSheetOk;


    //滚轮
    private WheelView wheelView;
    /**
     * Index into mSheetList of the wheel's current item. It stays 0 when the default value matches
     * no item, so OK then returns the first entry.
     */
    private int wheelPosition = 0;

    //故障弹框
    private boolean isCanSkip;

    @Override
    public int getLayout() {//重写方法获取布局id
        // Depends on startType, so it returns the right layout only after initBeforeLayout has
        // read the type. A missing or unknown type gets the condition layout.
        int ret = R.layout.dialog_condition;
        switch (startType) {
            case TYPE_SINGLE_EDITOR:
            case TYPE_SINGLE_EDITOR_NUM:
                ret = R.layout.dialog_single_editor;
                break;
            case TYPE_Y_OR_N:
            case TYPE_Y_OR_N_DELAY:
            case TYPE_BRAGE_Y_OR_N:
                ret = R.layout.dialog_y_n;
                break;
            case TYPE_SHEET:
                ret = R.layout.dialog_sheet;
                break;
            case TYPE_MUTILE_SHEET:
                ret = R.layout.dialog_mutile_sheet;
                break;
            case TYPE_CONDITION:
                ret = R.layout.dialog_condition;
                break;
            case TYPE_WHEEL:
                ret = R.layout.dialog_wheel;
                break;
            case TYPE_FAULT:
                ret = R.layout.dialog_fault;
                break;
        }
        return ret;
    }

    /**
     * 用户协议和隐私政策
     */
    public static void showConditionDialog(BaseActivity mContext, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_CONDITION);
        // Unlike every other show method, this one passes resultColor as a ready color value;
        // initBeforeLayout skips the resource lookup for this type only.
        intent.putExtra(VALUE, resultColor);
        mContext.startActivityForResult(intent, resultKey);
    }

    /*
     * 单行输入框
     *
     */
    public static void showEditorDialog(BaseActivity mContext, String title, String subtitle, String showEt, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_SINGLE_EDITOR);
        intent.putExtra(TITLE, title);
        intent.putExtra(SUBTITLE, subtitle);
        // Here resultColor must be a color resource id, because initBeforeLayout resolves it with
        // ContextCompat.getColor.
        intent.putExtra(VALUE, resultColor);
        intent.putExtra(DEFAULT, showEt);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * 单行数字输入框
     */
    public static void showEditorDialogNum(BaseActivity mContext, String title, String subtitle, String showEt, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_SINGLE_EDITOR_NUM);
        intent.putExtra(TITLE, title);
        intent.putExtra(SUBTITLE, subtitle);
        intent.putExtra(VALUE, resultColor);
        intent.putExtra(DEFAULT, showEt);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * 通用是否对话框
     */
    public static void showYesOrNo(BaseActivity mContext, String title, String text, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_Y_OR_N);
        intent.putExtra(TITLE, title);
        intent.putExtra(TEXT, text);
        intent.putExtra(VALUE, resultColor);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * 闯关存档界面
     */
    public static void showBrageYesOrNo(BaseActivity mContext, String title, String text, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_BRAGE_Y_OR_N);
        intent.putExtra(TITLE, title);
        intent.putExtra(TEXT, text);
        intent.putExtra(VALUE, resultColor);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * 通用时间延迟是否对话框
     */
    public static void showYesOrNoDelay(BaseActivity mContext, String title, String text, int delay, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_Y_OR_N_DELAY);
        intent.putExtra(TITLE, title);
        intent.putExtra(TEXT, text);
        intent.putExtra(DELAY, delay);
        intent.putExtra(VALUE, resultColor);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * 通用底部弹出框
     */
    public static void showSheet(BaseActivity mContext, String[] list, String title, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_SHEET);
        intent.putExtra(SHEETLIST, list);
        intent.putExtra(SHEETTITLE, title);
        intent.putExtra(VALUE, resultColor);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * 通用多选底部弹出框
     */
    public static void showMutileSheet(BaseActivity mContext, String[] listString, boolean[] boolArray, String title, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_MUTILE_SHEET);
        intent.putExtra(SHEETLIST, listString);
        // boolArray needs at least one entry per item in listString, since initView and onClick
        // index it with the list's positions.
        intent.putExtra(CHECKLIST, boolArray);
        intent.putExtra(SHEETTITLE, title);
        intent.putExtra(VALUE, resultColor);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * 滚轮弹出框
     */
    public static void showWheel(BaseActivity mContext, String[] list, String title, String defValue, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_WHEEL);
        intent.putExtra(WHEEL, list);
        intent.putExtra(TITLE, title);
        intent.putExtra(VALUE, resultColor);
        // defValue is compared with equals() while initView searches the items, so it must not be
        // null.
        intent.putExtra(DEFAULT, defValue);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * 故障弹出框
     */
    public static void showFault(BaseActivity mContext, boolean canSkip, String title, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_FAULT);
        intent.putExtra(CANSKIP, canSkip);
        intent.putExtra(TITLE, title);
        intent.putExtra(VALUE, resultColor);
        mContext.startActivityForResult(intent, resultKey);
    }

    /**
     * Stay null unless showFaultZdy supplied them, and a null value leaves the layout's own button
     * labels in place.
     */
    String faultOk = null;
    String faultCancel = null;

    public static void showFaultZdy(BaseActivity mContext, boolean canSkip, String title, String ok, String cancel, int resultColor, int resultKey) {
        Intent intent = new Intent(mContext, _Dialog.class);
        intent.putExtra(TYPE, TYPE_FAULT);
        intent.putExtra(CANSKIP, canSkip);
        intent.putExtra(TITLE, title);
        intent.putExtra(VALUE, resultColor);
        // These two extras use literal keys rather than the shared constants, and initBeforeLayout
        // reads the same literals.
        intent.putExtra("OK", ok);
        intent.putExtra("CANCEL", cancel);
        mContext.startActivityForResult(intent, resultKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        initStatuBar = false;

        startType = getIntent().getIntExtra(TYPE, 0);
        // The color extra means different things by type: a color value for the condition dialog
        // and a color resource id for the rest.
        int tempColor = getIntent().getIntExtra(VALUE, 0);
        if (startType == TYPE_CONDITION) {
            mColor = tempColor;
        } else {
            mColor = ContextCompat.getColor(getApplicationContext(), tempColor);
        }

        switch (startType) {
            case TYPE_SINGLE_EDITOR:
            case TYPE_SINGLE_EDITOR_NUM:
                mTitle = getIntent().getStringExtra(TITLE);
                mSubTitle = getIntent().getStringExtra(SUBTITLE);
                mDefaultString = getIntent().getStringExtra(DEFAULT);
                break;
            case TYPE_Y_OR_N:
            case TYPE_Y_OR_N_DELAY:
            case TYPE_BRAGE_Y_OR_N:
                mTitle = getIntent().getStringExtra(TITLE);
                mText = getIntent().getStringExtra(TEXT);
                break;
            case TYPE_SHEET:
            case TYPE_MUTILE_SHEET:
                // Both sheet types share the list and title, but only the multi-select type has a
                // check array. For a single sheet, mSheetCheck stays null.
                mSheetList = getIntent().getStringArrayExtra(SHEETLIST);
                mSheetTitle = getIntent().getStringExtra(SHEETTITLE);
                if (startType == TYPE_MUTILE_SHEET) {
                    mSheetCheck = getIntent().getBooleanArrayExtra(CHECKLIST);
                }
                break;
            case TYPE_WHEEL:
                mTitle = getIntent().getStringExtra(TITLE);
                mSheetList = getIntent().getStringArrayExtra(WHEEL);
                mDefaultString = getIntent().getStringExtra(DEFAULT);
                break;
            case TYPE_FAULT:
                mTitle = getIntent().getStringExtra(TITLE);
                isCanSkip = getIntent().getBooleanExtra(CANSKIP, true);
                faultOk = getIntent().getStringExtra("OK");
                faultCancel = getIntent().getStringExtra("CANCEL");
                break;
        }
    }

    @Override
    protected void initSupport() {
        // Sets the default result up front. Back presses, outside taps and cancel buttons then
        // report RESULT_CANCELED with no extra set.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void initView() {

        // ultimateBar may be null, and the status bar is tinted only when it exists.
        if (ultimateBar != null) {
            ultimateBar.setColorBar(mColor, ContextCompat.getColor(this, R.color.colorWhite));
        }

        switch (startType) {
            case TYPE_SINGLE_EDITOR:
            case TYPE_SINGLE_EDITOR_NUM:
                ((TextView) findViewById(R.id.single_editor_txt_title)).setText(mTitle);
                // The subtitle view is made visible only when text is present, so an empty or null
                // subtitle keeps the layout's default visibility.
                if (!TextUtils.isEmpty(mSubTitle)) {
                    ((TextView) findViewById(R.id.single_editor_txt_subtitle)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.single_editor_txt_subtitle)).setText(mSubTitle);
                }
                ((EditText) findViewById(R.id.single_editor_edt)).setText(mDefaultString);
                if (startType == TYPE_SINGLE_EDITOR_NUM)
                    ((EditText) findViewById(R.id.single_editor_edt)).setInputType(InputType.TYPE_CLASS_NUMBER);
                // Places the caret after the prefilled default text, so typing appends to it.
                ViewUtil.moveCursorToEnd((EditText) findViewById(R.id.single_editor_edt));
                break;
            case TYPE_Y_OR_N:
            case TYPE_Y_OR_N_DELAY:
            case TYPE_BRAGE_Y_OR_N:
                ((TextView) findViewById(R.id.y_n_title)).setText(mTitle);
                ((TextView) findViewById(R.id.y_n_text)).setText(mText);
                // The save-game variant reuses the yes/no layout and only relabels its two
                // buttons; clicks still go through the shared OK and cancel branches.
                if (startType == TYPE_BRAGE_Y_OR_N) {
                    Button mBtnOK = (Button) findViewById(R.id.single_editor_btn_ok);
                    Button mBtnCancel = (Button) findViewById(R.id.single_editor_btn_cancel);
                    mBtnOK.setText(getString(R.string.brage_go_brage));
                    mBtnCancel.setText(getString(R.string.brage_next_brage));
                } else if (startType == TYPE_Y_OR_N_DELAY) {
                    Button mBtnOK = (Button) findViewById(R.id.single_editor_btn_ok);
                    // A one-element array, so the anonymous Runnable can decrement the counter.
                    // The countdown always starts at 5 here.
                    final int[] delayTime = {5};
                    final Handler handle = new Handler();
                    // 倒计时结束前确定按钮不可用
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (delayTime[0] <= 0) {
                                mBtnOK.setEnabled(true);
                                mBtnOK.setText(getString(R.string.public_OK));
                            } else {
                                mBtnOK.setEnabled(false);
                                mBtnOK.setText(getString(R.string.public_OK) + "(" + delayTime[0] + ")");
                            }
                            // Trace: at 0 ms it shows "(5)" disabled and drops the count to 4, and
                            // so on once a second. At 4000 ms it shows "(1)", then the count
                            // becomes 0 and it reposts. At 5000 ms the button is enabled and the
                            // count becomes -1, so nothing more is posted.
                            delayTime[0]--;
                            if (delayTime[0] >= 0) {
                                handle.postDelayed(this, 1000);
                            }
                        }
                    };
                    // The first tick runs at once, so the disabled "(5)" label appears without a
                    // one-second gap.
                    handle.postDelayed(runnable, 0);

                }
                break;
            case TYPE_SHEET:
            case TYPE_MUTILE_SHEET:
                TextView mTvSheetTitle = (TextView) findViewById(R.id.sheet_title);
                if (startType == TYPE_MUTILE_SHEET) {
                    mTvMutileSheetOk = (TextView) findViewById(R.id.sheet_ok);
                }
                mSheetLayout = (LinearLayout) findViewById(R.id.bottom_fill);
                animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
                animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
                // Only the slide-in animation is started here; dismissals finish with
                // overridePendingTransition(0, 0).
                mSheetLayout.startAnimation(animUpIn);
                if (!TextUtils.isEmpty(mSheetTitle)) {
                    mTvSheetTitle.setText(mSheetTitle);
                } else {
                    mTvSheetTitle.setVisibility(View.GONE);
                }
                // One row per list entry. For the multi-select type, mSheetCheck[i] supplies the
                // row's initial state.
                for (int i = 0; i < mSheetList.length; i++) {
                    if (startType == TYPE_SHEET) {
                        addView(mSheetList[i]);
                    } else {
                        addMutileView(mSheetList[i], mSheetCheck[i]);
                    }
                }
                break;
            case TYPE_CONDITION:
                // Turns the two-character sequence backslash-n in the raw text into real line
                // breaks before display.
                final String privatePolicy = FileUtilcll.readFileFromRaw(this, R.raw.privacy_policy, false).replace("\\n", "\n");
                final String userAgreement = FileUtilcll.readFileFromRaw(this, R.raw.user_agreement, false).replace("\\n", "\n");
                final TextView tvPrivacy = (TextView) findViewById(R.id.dialog_condition_txt_text);
                // The user agreement shows first, which matches tab position 0 in the listener
                // below.
                tvPrivacy.setText(userAgreement);
                final ScrollView mSvContent = (ScrollView) findViewById(R.id.sv_content);
                ((TabLayout) findViewById(R.id.private_policy_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Both branches scroll back to the top before swapping text, so a new
                        // document never opens partway down.
                        if (tab.getPosition() == 0) {
                            mSvContent.scrollTo(0, 0);
                            tvPrivacy.setText(userAgreement);
                        } else {
                            mSvContent.scrollTo(0, 0);
                            tvPrivacy.setText(privatePolicy);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                break;
            case TYPE_WHEEL:
                TextView mTvWheelTitle = (TextView) findViewById(R.id.sheet_title);
                wheelView = (WheelView) findViewById(R.id.dialog_wheel_wheel);
                wheelView.setGravity(Gravity.CENTER);
                mTvWheelTitle.setText(mTitle);
                // Items are shown in array order, so an index from the wheel maps straight to
                // mSheetList.
                wheelView.setAdapter(new ArrayWheelAdapter<>(Arrays.asList(mSheetList)));
                wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        wheelPosition = index;
                    }
                });
                // First match wins. If nothing matches, the wheel stays on its first item and
                // wheelPosition stays 0.
                for (int i = 0; i < mSheetList.length; i++) {
                    if (mDefaultString.equals(mSheetList[i])) {
                        wheelView.setCurrentItem(i);
                        wheelPosition = i;
                        break;
                    }
                }
                break;
            case TYPE_FAULT:
                TextView dialog_fault_title = (TextView) this.findViewById(R.id.dialog_fault_title);
                // When skipping is not allowed, the dialog_fault_ok button and its divider are
                // hidden, leaving only dialog_fault_info, which returns RESULT_OK.
                this.findViewById(R.id.dialog_fault_ok).setVisibility(isCanSkip ? View.VISIBLE : View.GONE);
                this.findViewById(R.id.dialog_fault_split).setVisibility(isCanSkip ? View.VISIBLE : View.GONE);
                dialog_fault_title.setText(mTitle);
                // The custom OK label goes on dialog_fault_info and the custom cancel label on
                // dialog_fault_ok, which matches the result codes those ids return in onClick.
                if (faultOk != null) {
                    ((TextView) this.findViewById(R.id.dialog_fault_info)).setText(faultOk);
                }
                if (faultCancel != null) {
                    ((TextView) this.findViewById(R.id.dialog_fault_ok)).setText(faultCancel);
                }
                break;
        }
    }

    /**
     * Inflates one single-select row without a parent and appends it to the sheet container. Taps
     * reach onClick through the row layout's id.
     */
    public void addView(String data) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_sheet_view, null);
        ((TextView) view.findViewById(R.id.item_dialog_sheet_view_text)).setText(data);
        mSheetLayout.addView(view);
    }

    public void addMutileView(String data, boolean isCheck) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_sheet_mutile_view, null);
        TextView dataView = (TextView) view.findViewById(R.id.item_dialog_sheet_view_text);
        ImageView checkView = (ImageView) view.findViewById(R.id.item_dialog_sheet_view_check);
        dataView.setText(data);
        checkView.setSelected(isCheck);
        mSheetLayout.addView(view);
        // Runs after each row is added, so the OK button's state already matches the initial
        // checks before any tap.
        verifySheetCheck();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The outside area and the editor's cancel button only close the dialog; the result
            // stays RESULT_CANCELED from initSupport.
            case R.id.bottom_outsite:
            case R.id.single_editor_btn_cancel:
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.single_editor_btn_ok: {
                Intent intent = new Intent();
                // Only the editor types attach text. The yes/no types share this button id and
                // return RESULT_OK with an empty intent.
                if (startType == TYPE_SINGLE_EDITOR || startType == TYPE_SINGLE_EDITOR_NUM) {
                    intent.putExtra(VALUE, ((EditText) findViewById(R.id.single_editor_edt)).getText().toString());
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.sheet_ok: {
                Intent intent = new Intent();
                // Returns the live check array with one boolean per item, as changed by the taps.
                intent.putExtra(VALUE, mSheetCheck);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.sheet_cancel: {
                setResult(Activity.RESULT_CANCELED);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.item_dialog_sheet_view_layout: {
                if (startType == TYPE_SHEET) {
                    Intent intent = new Intent();
                    // The tapped row is found by its text. With duplicate texts the last match
                    // wins, and text that matches nothing yields index 0.
                    String tag = ((TextView) view.findViewById(R.id.item_dialog_sheet_view_text)).getText().toString();
                    int index = 0;
                    for (int i = 0; i < mSheetList.length; i++) {
                        if (tag.equals(mSheetList[i])) {
                            index = i;
                        }
                    }
                    intent.putExtra(VALUE, index);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(0, 0);
                } else if (startType == TYPE_MUTILE_SHEET) {
                    String tag = ((TextView) view.findViewById(R.id.item_dialog_sheet_view_text)).getText().toString();
                    ImageView checkView = (ImageView) view.findViewById(R.id.item_dialog_sheet_view_check);
                    // Flips the row's selected state first, then copies the new state into
                    // mSheetCheck, so the view and the array stay in step.
                    checkView.setSelected(!checkView.isSelected());
                    int index = 0;
                    for (int i = 0; i < mSheetList.length; i++) {
                        if (tag.equals(mSheetList[i])) {
                            index = i;
                        }
                    }
                    mSheetCheck[index] = checkView.isSelected();
                    verifySheetCheck();
                }
                break;
            }
            case R.id.dialog_condition_btn_CANCEL:
                // Declining the terms finishes every activity in the application's list, not just
                // this dialog.
                for (Activity mActivity : X2Application.getApp().activitys) {
                    mActivity.finish();
                }
                break;
            case R.id.dialog_condition_btn_OK: {
                Intent intent = new Intent();
                intent.putExtra(VALUE, "OK");
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.dialog_fault_ok:
                // Three fault outcomes are possible: RESULT_FIRST_USER from this button, RESULT_OK
                // from dialog_fault_info, and the default RESULT_CANCELED for anything else.
                setResult(Activity.RESULT_FIRST_USER);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.dialog_fault_info:
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.dialog_wheel_ok: {
                Intent intent1 = new Intent();
                // Returns the item text rather than its index. If the list is empty, position 0 is
                // out of range.
                intent1.putExtra(VALUE, mSheetList[wheelPosition]);
                setResult(Activity.RESULT_OK, intent1);
                finish();
                overridePendingTransition(0, 0);
                break;
            }
        }
    }

    // 至少选中一项时确定按钮可用，否则显示删除线
    private void verifySheetCheck() {
        // Loops over every entry with no early exit. One true entry is enough to enable OK.
        boolean isTrue = false;
        for (boolean analy : mSheetCheck) {
            if (analy) {
                isTrue = true;
            }
        }
        mTvMutileSheetOk.setEnabled(isTrue);
        // When something is checked, only the strike-through bit is cleared. When nothing is
        // checked, the flags are replaced by the strike-through flag alone.
        mTvMutileSheetOk.setPaintFlags(isTrue ? mTvMutileSheetOk.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG) : Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onBackPressed() {
        // The fault dialog closes with the default transition and the default canceled result.
        // Other types close without animation.
        if (startType == TYPE_FAULT) {
            finish();
        } else {
            // Backing out of the terms dialog closes every activity in the app, as the decline
            // button does.
            if (startType == TYPE_CONDITION) {
                for (Activity mActivity : getApp().activitys) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If this dialog opened another screen and that screen returns RESULT_OK, the dialog
        // closes too, keeping its own current result.
        if (resultCode == Activity.RESULT_OK) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
