/*
 * Shows share recipients from ShareManager's target list as a grid sized to the screen width. A
 * long press asks for confirmation and then removes the recipient. When none remain, it calls
 * ShareManager.init, clears the activity's type and disables its next button. The import and add
 * buttons hand over to the host ShareActivity's friend list and scanner. The grid reloads each
 * time the fragment is shown again.
 */
package com.normevex.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.ShareManager;
import com.normevex.ui.activity.share.ShareActivity;
import com.normevex.ui.adapter.ShareTargetAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;
import com.normevex.util.PxUtil;

public class ShareTargetFragment extends BaseFragment implements View.OnClickListener {

    Logger logger = Logger.getLogger(ShareTargetFragment.class);

    private ShareTargetAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_share_target;
    }

    @Override
    protected void initView(View view) {

        // Column count: usable screen width divided by the 70dp card width
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        float p = dm.widthPixels - PxUtil.dip2px(getActivity(), 24);
        int width = PxUtil.dip2px(getActivity(), 70);
        // Worked example: 1080 px wide at density 3 gives 1080 − 72 = 1008 px, over 210 px per
        // card gives 4.8, which Math.round makes 5 columns. Rounding up can give one more column
        // than fits at full card width.
        int count = Math.round(p * 1.0f / width);

        RecyclerView mRecycle = view.findViewById(R.id.share_target_recycle);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), count);
        mRecycle.setLayoutManager(gridLayoutManager);

        adapter = new ShareTargetAdapter((BaseActivity) getActivity());
        adapter.setListener(new ShareTargetAdapter.DeviceAdapterListener() {
            public void onCardClick(int position, UserTable user) {

            }

            public void onCardLongClick(int position, UserTable user) {
                new CommomDialog(getActivity(), R.style.dialog, getString(R.string.share_target_remove), new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            adapter.removeItem(user);
                            // Checked after each removal. Only removing the last target runs the
                            // reset steps.
                            if (adapter.getItemCount() <= 0) {
                                ShareManager.init();
                                ((ShareActivity) getActivity()).clearType();
                                ((ShareActivity) getActivity()).mTvShareNext.setEnabled(false);
                            }
                        }
                    }
                }).setTitle(getString(R.string.public_please_sure)).show();
            }

            public void onCardSetting(int position, UserTable user) {

            }
        });
        mRecycle.setAdapter(adapter);
        view.findViewById(R.id.share_target_import).setOnClickListener(this);
        view.findViewById(R.id.share_target_add).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void updateData() {
        // The null check covers calls made before initView has built the adapter.
        if (adapter != null)
            adapter.setData(ShareManager.getManager().getTargetList());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_target_import:
                ((ShareActivity) getActivity()).callFriend();
                break;
            case R.id.share_target_add:
                ((ShareActivity) getActivity()).callScanner();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from ShareManager each time the fragment is shown, picking up targets added
        // while it was hidden.
        if (hidden == false) {
            updateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
