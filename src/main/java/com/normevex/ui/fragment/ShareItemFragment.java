/*
 * Lists the items queued for sharing and their count, all read from ShareManager's shared state.
 * updateData picks the source. In lock mode it shows the place list. Otherwise it chooses by the
 * host activity's user type (1, 2, 4 or 6) and takes the first inner list of the item list, or for
 * type 6 both lists. The edit button asks the host ShareActivity to open the picker for the same
 * type. Both the edit button and updateData cast getActivity() to ShareActivity.
 */
package com.normevex.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.ShareManager;
import com.normevex.ui.activity.share.ShareActivity;
import com.normevex.ui.adapter.ShareItemAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareItemFragment extends BaseFragment implements View.OnClickListener {

    Logger logger = Logger.getLogger(ShareItemFragment.class);

    private TextView mTvCount;
    private TextView mTvShare;
    private TextView mTvEdit;
    private RecyclerView mRecycle;
    private LinearLayoutManager layoutManager;
    private ShareItemAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_share_item;
    }

    @Override
    protected void initView(View view) {
        mTvCount = view.findViewById(R.id.share_item_count);
        mTvShare = view.findViewById(R.id.share_item_share);
        // Placeholder text with count 0 and an empty name until updateData fills in real values.
        mTvShare.setText(getString(R.string.share_item_count, 0, ""));
        mTvEdit = view.findViewById(R.id.share_item_edit);
        mTvEdit.setOnClickListener(this);

        mRecycle = view.findViewById(R.id.share_item_recycle);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycle.setLayoutManager(layoutManager);

        adapter = new ShareItemAdapter((BaseActivity) getActivity());
        mRecycle.setAdapter(adapter);

        // Locked items cannot be edited, so the edit button is removed. updateData then takes the
        // place branch for the same condition.
        if (ShareManager.getManager().isLockItem()) {
            mTvEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void updateData() {
        super.updateData();
        // The count shown is the number of share targets, not the number of items.
        mTvCount.setText("" + ShareManager.getManager().getTargetList().size());
        if (ShareManager.getManager().isLockItem()) {
            String itemName = getString(R.string.public_place);
            mTvShare.setText(getString(R.string.share_item_count, ShareManager.getManager().getPlace().size(), itemName));
            // In lock mode the adapter gets type 5 and the place list, whatever type the activity
            // reports.
            adapter.setData(5, ShareManager.getManager().getPlace(), true);
        } else {
            // The type comes from the host activity here, while ShareTermFragment reads it from
            // ShareManager.
            int userType = ((ShareActivity) getActivity()).getUserType();
            if (userType == 1) {
                String itemName = getString(R.string.public_device);
                // With an empty item list the text and adapter keep their previous contents.
                if (ShareManager.getManager().getItemList().size() > 0) {
                    mTvShare.setText(getString(R.string.share_item_count, ShareManager.getManager().getItemList().get(0).size(), itemName));
                    adapter.setData(userType, ShareManager.getManager().getItemList().get(0), true);
                }
            } else if (userType == 2) {
                String itemName = getString(R.string.public_group);
                if (ShareManager.getManager().getItemList().size() > 0) {
                    mTvShare.setText(getString(R.string.share_item_count, ShareManager.getManager().getItemList().get(0).size(), itemName));
                    adapter.setData(userType, ShareManager.getManager().getItemList().get(0), true);
                }
            } else if (userType == 4) {
                String itemName = getString(R.string.public_scene);
                if (ShareManager.getManager().getItemList().size() > 0) {
                    mTvShare.setText(getString(R.string.share_item_count, ShareManager.getManager().getItemList().get(0).size(), itemName));
                    adapter.setData(userType, ShareManager.getManager().getItemList().get(0), true);
                }
            } else if (userType == 6) {
                String itemName = getString(R.string.share_object);
                // Type 6 reads scenes then groups; the item list leaves out an empty kind, so a
                // lone list is put back in its place beside an empty one.
                List<List> lists = new ArrayList<>(ShareManager.getManager().getItemList());
                if (lists.size() == 1)
                    lists.add(lists.get(0).get(0) instanceof GroupTable ? 0 : 1, new ArrayList());
                if (lists.size() > 1) {
                    // Both inner lists are counted: 3 scenes and 2 groups show 5.
                    mTvShare.setText(getString(R.string.share_item_count, lists.get(0).size() + lists.get(1).size(), itemName));
                    adapter.setMultiData(userType, lists, true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_item_edit:
                int userType = ((ShareActivity) getActivity()).getUserType();
                // Uses the same type numbers as updateData. A type outside 1, 2, 4 and 6 opens no
                // picker.
                if (userType == 1) {
                    ((ShareActivity) getActivity()).callDevicePicker();
                } else if (userType == 2) {
                    ((ShareActivity) getActivity()).callGroupPicker();
                } else if (userType == 4) {
                    ((ShareActivity) getActivity()).callScenePicker();
                } else if (userType == 6) {
                    ((ShareActivity) getActivity()).callXpadPicker();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
