/*
 * Shows a dialog with two tabs over one RecyclerView, listing either current shared entries (tab
 * 0) or history (tab 1), and reports the tapped entry to the listener before closing. The caller
 * passes both lists through setList; the adapter shows the list for the current tab, and switching
 * tabs swaps it. The adapter is created in onCreate, so setList works only after the dialog has
 * been shown once. cancel and dismissWithAnimation both play the out animation, and when it ends
 * the real Dialog cancel or dismiss runs.
 */
package com.normevex.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.normevex.R;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.ui.view.selectsharedialog.SelectSharedAdapter;
import com.normevex.util.OptAnimationLoader;

import java.util.List;

public class SelectSharedDialog extends Dialog {

    private List<LocalShareEntity> appletList;
    private List<LocalShareEntity> appletHistory;
    private SelectSharedAdapter adapter;
    private RecyclerView mRecycleView;
    private TabLayout mTabLayout;

    private onSelectListener mListener;
    private int mTabPosition = 0;
    /**
     * Records which close was requested, so the end of the out animation can choose between the
     * real cancel and dismiss.
     */
    private boolean mCloseFromCancel;
    private View mDialogView;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;

    public SelectSharedDialog(Context context, onSelectListener listener) {
        super(context, R.style.VersionDialog);
        mListener = listener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The cast requires each animation resource to have a set as its root.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_out);

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the content stops it from reappearing once the animation stops holding
                // it.
                mDialogView.setVisibility(View.GONE);

                // The actual close runs in a posted message rather than inside the animation
                // callback.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calling super skips the overridden cancel, which would otherwise
                            // start the out animation again.
                            SelectSharedDialog.super.cancel();
                        } else {
                            SelectSharedDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fades the whole window by lowering its alpha, e.g. at interpolatedTime 0.5 the alpha is
        // 0.5, reaching 0 at the end of 120 ms.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };

        mOverlayOutAnim.setDuration(120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_shared);

        // The content root is the view that the in and out animations run on.
        mDialogView = getWindow().getDecorView()
                .findViewById(android.R.id.content);
        mRecycleView = mDialogView.findViewById(R.id.dialog_select_shared_recycle);
        mTabLayout = mDialogView.findViewById(R.id.dialog_select_shared_tab);
        // The null checks mean that a selection before setList, including the one TabLayout makes
        // when the first tab is added while adapter is still null, leaves adapter untouched.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTabPosition = mTabLayout.getSelectedTabPosition();
                if(mTabPosition == 0){
                    if(appletList != null) adapter.setList(appletList);
                }else {
                    if(appletHistory != null) adapter.setList(appletHistory);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Clears any tabs the layout already holds, so exactly two exist.
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.share_manager_ing));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.share_manager_right1));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new SelectSharedAdapter(getContext());
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClick(new SelectSharedAdapter.OnItemClickLinstener() {
            @Override
            public void onClick(LocalShareEntity applet) {
                // The listener is told about the choice before the close animation starts.
                if(mListener != null) mListener.onSelectPosition(applet);
                dismissWithAnimation();
            }
        });
        changeAlertType(true);
    }

    public void setList(List<LocalShareEntity> appletList, List<LocalShareEntity> appletHistory){
        this.appletList = appletList;
        this.appletHistory = appletHistory;
        // Shows the list that matches the tab currently selected.
        if(mTabPosition == 0){
            adapter.setList(appletList);
        }else{
            adapter.setList(appletHistory);
        }
    }

    private void changeAlertType(boolean flag) {

        if (mDialogView != null) {
            if (!flag) {
                restore();
            }

            if (!flag) {
                playAnimation();
            }
        }
    }

    @Override
    protected void onStart() {
        // Plays the entry animation on the content each time the dialog starts.
        mDialogView.startAnimation(mModalInAnim);
        playAnimation();
    }

    @Override
    public void cancel() {
        // Back presses and outside touches reach cancel, so they also close through the out
        // animation.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        // The listener on mModalOutAnim finishes the close once this animation ends.
        mDialogView.startAnimation(mModalOutAnim);
    }


    private void restore() {

    }

    private void playAnimation() {

    }

    public interface onSelectListener{
        void onSelectPosition(LocalShareEntity entity);
    }
}
