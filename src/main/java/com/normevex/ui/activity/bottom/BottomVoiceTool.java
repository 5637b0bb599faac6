/*
 * Runs as a sheet over the screen. Its inner panel slides up on open, and TalkManager starts
 * listening in initData. Each recognised text or error code is written into the text view. A tap
 * on the outside area or the back key plays the slide-down animation and finishes 180 ms later.
 * onDestroy stops the listening, so the recogniser is tied to this activity's lifetime.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normevex.R;
import com.normevex.manager.TalkManager;
import com.normevex.ui.base.BaseActivity;

/**
 * Voice helper sheet: listens as soon as it opens and shows what was recognised.
 */
public class BottomVoiceTool extends BaseActivity {

    private LinearLayout mInside;
    private TextView mTvText;
    private Animation animUpIn, animUpOut;

    public static void startActivity(BaseActivity context) {
        Intent intent = new Intent(context, BottomVoiceTool.class);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // The window is stretched to the full screen so the outside area covers everything around
        // the panel and can catch the dismissing tap.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_voice;
    }

    @Override
    protected void initView() {
        mInside = findViewById(R.id.bottom_inside);
        mTvText = findViewById(R.id.bottom_voice_text);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        // Only the inner panel is animated; the activity itself opens with no window transition.
        mInside.startAnimation(animUpIn);
    }

    @Override
    protected void initData() {
        mTvText.setText(R.string.voice_listening);
        // The callbacks write straight into mTvText, so each result replaces the previous text.
        TalkManager.getManager().startListening(new TalkManager.TalkListener() {
            @Override
            public void onResult(String text) {
                mTvText.setText(text);
            }

            @Override
            public void onError(int error) {
                // The numeric error code is formatted into the voice_error string, e.g. code 7
                // appears inside that message.
                mTvText.setText(getString(R.string.voice_error, error));
            }
        });
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_outsite:
                finishWithAnim();
                break;
        }
    }

    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        // The 180 ms delay lets the slide-out animation play on the panel before the activity is
        // finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                // A zero transition keeps the system window animation from running on top of the
                // panel animation.
                overridePendingTransition(0, 0);
            }
        }, 180L);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same animated close instead of an immediate finish.
        finishWithAnim();
    }

    @Override
    protected void onDestroy() {
        // Listening is stopped before the base teardown, so the recogniser does not keep running
        // after the sheet is gone.
        TalkManager.getManager().stopListening();
        super.onDestroy();
    }
}
