/*
 * Shows either the user agreement or the privacy policy as plain text. The launch intent's type
 * selects a title string and a raw resource, which initSupport reads before initView puts them in
 * the toolbar and the text view.
 */
package com.normevex.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.FileUtilcll;
import com.normevex.util.Logger;

public class PolicyOrAgreementActivity extends BaseActivity{
    private Logger logger = Logger.getLogger(PolicyOrAgreementActivity.class);

    /**
     * Values the caller passes to startActivity as the type extra.
     */
    private final int USER_AGREEMENT = 1;
    private final int PRIVACY_POLICY = 2;

    private static String CONTENT_TYPE = "TYPE";
    private String title;
    private String content;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        // A missing type extra falls back to 2, the privacy policy.
        int type = getIntent().getIntExtra(CONTENT_TYPE,2);
        switch (type){
            case USER_AGREEMENT:
                title = getString(R.string.setting_user_agreement);
                content = FileUtilcll.readFileFromRaw(this, R.raw.user_agreement, false);
                break;
            case PRIVACY_POLICY:
                title = getString(R.string.setting_service);
                content = FileUtilcll.readFileFromRaw(this, R.raw.privacy_policy,false);
                break;
            default:
                break;
        }
    }

    public static void startActivity(BaseActivity act, int type) {
        Intent intent = new Intent(act, PolicyOrAgreementActivity.class);
        intent.putExtra(CONTENT_TYPE,type);
        act.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(title);
        setRight(false,null);
        TextView textView = (TextView) findViewById(R.id.dialog_condition_txt_text);
        // Literal two-character "\n" sequences in the raw text become real line breaks before
        // display.
        textView.setText(content.replace("\\n","\n"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updataData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_policy_or_agreement;
    }
}
