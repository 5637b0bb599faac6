/*
 * Shows release notes for one firmware entry: the HardUpdateTable passed in the ENTITY extra is
 * read in initSupport and rendered in updataData as its version, file size and HTML description.
 * Only the back button is handled.
 */
package com.normevex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.db.table.HardUpdateTable;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.FormatUtil;

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 描述:控制器、读写器版本说明
 */
public class HardUpdateReaderActivity extends BaseActivity {

    private TextView mTvVersionLast;
    private TextView mTvSize;
    private HtmlTextView mTvText;

    private HardUpdateTable mEntity;
    /**
     * Extra key shared by startActivity and initSupport.
     */
    private static String ENTITY = "ENTITY";

    /**
     * The entry goes in as a Serializable extra, matching getSerializableExtra in initSupport.
     */
    public static void startActivity(Context context, HardUpdateTable hardVersion) {
        Intent intent = new Intent();
        intent.setClass(context, HardUpdateReaderActivity.class);
        intent.putExtra(ENTITY,hardVersion);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_hardupdate_reader;
    }

    @Override
    protected void initSupport() {
        mEntity = (HardUpdateTable) getIntent().getSerializableExtra(ENTITY);
    }

    @Override
    public void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.hard_title);
        setRight(false, null);
        mTvVersionLast = findViewById(R.id.hard_update_txt_version);
        mTvSize = findViewById(R.id.hard_update_txt_size);
        mTvText = (HtmlTextView) findViewById(R.id.hard_update_txt_text);
    }

    @Override
    protected void initData() {
        // Rendering happens once here; nothing else calls updataData in this class.
        updataData();
    }

    @Override
    protected void updataData() {
        // Without an entity, for example when started without the extra, the views keep their
        // layout defaults.
        if(mEntity==null){
            return;
        }
        mTvVersionLast.setText(mEntity.fwVersion);
        // fwFileSize is run through FormatUtil.FormetFileSize2M and then FormatUtil.save2After,
        // and the result fills the hard_update_last_size string.
        mTvSize.setText(getString(R.string.hard_update_last_size, FormatUtil.save2After(FormatUtil.FormetFileSize2M(mEntity.fwFileSize))));
        // descripCN is rendered as HTML, and any images it references are loaded from the app's
        // assets by HtmlAssetsImageGetter.
        mTvText.setHtml(mEntity.descripCN, new HtmlAssetsImageGetter(mTvText));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
