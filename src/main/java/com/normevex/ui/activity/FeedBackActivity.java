/*
 * A feedback form with a category spinner, a text box capped at 150 characters with a live
 * counter, and the service contact lines. The spinner writes the chosen label into
 * mSelectedCategory. The text watcher keeps mTvTextCount in step with the box and cuts longer
 * input. Submitting non-empty text shows a waiting dialog, which switches to a success state and
 * then closes the screen. initSupport, initData and updataData do nothing here.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;
import com.normevex.util.MyToast;

public class FeedBackActivity extends BaseActivity {
    private Spinner mSpProblemCategory;
    private TextView mTvEmail;
    private TextView mTvPhone;
    private EditText mEtFeedback;
    private TextView mTvTextCount;

    private Logger logger = Logger.getLogger(FeedBackActivity.class);

    private ArrayAdapter<String> mAdapter;
    private String[] mCategorys;
    private String mSelectedCategory;
    /**
     * One limit is used for the counter, the toast, the cut-off length and the cursor position.
     */
    private static int LIMIT = 150;
    private SweetAlertDialog mDialog;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColor), ContextCompat.getColor(this, R.color.colorHomeBg));
        setTitle(R.string.feed_title);
        setRight(false, null);
        // Created once in initView and reused on every submit tap.
        mDialog = new SweetAlertDialog(this, 5);
        mTvTextCount = (TextView) findViewById(R.id.tv_text_count);
        mEtFeedback = (EditText) findViewById(R.id.et_detail_feedback);
        mSpProblemCategory = (Spinner) findViewById(R.id.sp_problem_category);
        mTvEmail = (TextView) findViewById(R.id.feedback_email);
        // Both contact lines come from format strings filled with constant arguments.
        mTvEmail.setText(getString(R.string.feedback_service_email, "support@company.example"));
        mTvPhone = (TextView) findViewById(R.id.feedback_phone);
        mTvPhone.setText(getString(R.string.feedback_service_phone, "000-00000000"));

        initSpinner();
        initListener();
    }

    private void initListener() {
        // Sets the counter to 0 of LIMIT before any typing, because the watcher only runs when the
        // text changes.
        mTvTextCount.setText(getString(R.string.feedback_text_count, 0, LIMIT));
        mEtFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logger.d("onTextChanged:content=" + s + ",start=" + start + ",before=" + before + ",count=" + count);
                // For example, pasting 160 characters gives a length of 160, which is over 150: a
                // toast appears, the counter shows 150/150 and only the first 150 characters are
                // kept.
                if (s.toString().length() > LIMIT) {
                    MyToast.show(FeedBackActivity.this, getString(R.string.feedback_text_limit, LIMIT));
                    mTvTextCount.setText(getString(R.string.feedback_text_count, LIMIT, LIMIT));
                    // setText runs onTextChanged again with 150 characters. That pass takes the
                    // normal branch and writes 150/150 again, so the cut does not repeat.
                    mEtFeedback.setText(s.toString().substring(0, LIMIT));
                    // Puts the cursor at index LIMIT, the end of the kept text, after setText
                    // replaces the content.
                    mEtFeedback.setSelection(LIMIT);
                    return;
                }
                mTvTextCount.setText(getString(R.string.feedback_text_count, s.toString().length(), LIMIT));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initSpinner() {
        // Both drop-down offsets are 100 pixels.
        mSpProblemCategory.setDropDownHorizontalOffset(100);
        mSpProblemCategory.setDropDownVerticalOffset(100);
        mCategorys = getResources().getStringArray(R.array.problem_categorys);
        mAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_textview, mCategorys);
        mSpProblemCategory.setAdapter(mAdapter);
        mSpProblemCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label string from the adapter, not the position.
                mSelectedCategory = mAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.btn_feedback_commit:
                // Only an empty box is rejected. Text made of spaces passes this check.
                if (TextUtils.isEmpty(mEtFeedback.getText().toString())) {
                    MyToast.show(this, getString(R.string.feedback_tips));
                    return;
                }
                mDialog.setTitleText(getString(R.string.public_waiting));
                // The dialog is armed with setAutoError(1000). Its first onError callback changes
                // the title to the success text and the type to 2. It also installs a second
                // listener whose onError dismisses and cancels the dialog and finishes the
                // activity.
                mDialog.setAutoError(1000);
                mDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        // The dialog is armed again before the new listener is installed, so the
                        // success state gets its own round before the screen closes.
                        mDialog.setAutoError(1000);
                        mDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                            @Override
                            public void onError() {
                                mDialog.dismiss();
                                mDialog.cancel();
                                finish();
                            }
                        });
                        mDialog.setTitleText(getString(R.string.public_success));
                        mDialog.changeAlertType(2);
                    }
                });
                mDialog.show();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }
}
