/*
 * Shows a summary of the pending share: what kind of item is shared, how many items, how many
 * recipients and the end date. updateData reads all of this from ShareManager each time it runs.
 * It uses the formatter built in initView, so initView must run first.
 */
package com.normevex.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.normevex.R;
import com.normevex.manager.ShareManager;
import com.normevex.ui.base.BaseFragment;
import com.normevex.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareTermFragment extends BaseFragment implements View.OnClickListener {

    Logger logger = Logger.getLogger(ShareTermFragment.class);

    private TextView mTvUserCount;
    private TextView mTvDeviceCount;
    private TextView mTvData;
    private TextView mTvItemType;
    private SimpleDateFormat sdf;

    @Override
    protected int getLayout() {
        return R.layout.fragment_share_term;
    }

    @Override
    protected void initView(View view) {

        // The pattern puts localized unit strings between the year, month, day, hour and minute
        // fields.
        sdf = new SimpleDateFormat("yyyy" + getString(R.string.public_time_year)
                + "MM" + getString(R.string.public_time_month)
                + "dd" + getString(R.string.public_time_day)
                + " HH" + getString(R.string.public_time_hour)
                + "mm" + getString(R.string.public_time_min_end));

        mTvUserCount = view.findViewById(R.id.share_term_count_user);
        mTvDeviceCount = view.findViewById(R.id.share_term_count_device);
        mTvData = view.findViewById(R.id.share_term_count_data);
        mTvItemType = view.findViewById(R.id.share_term_type);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateData() {
        super.updateData();
        // The type comes from ShareManager, not from the host activity as in ShareItemFragment.
        int type = ShareManager.getManager().getUserType();
        int itemCount = 0;
        String itemName;
        // Types 1, 2 and 4 count only the first inner list. itemCount stays 0 when the item list
        // is empty.
        if (type == 1) {
            itemName = getString(R.string.public_device);
            if (ShareManager.getManager().getItemList().size() > 0)
                itemCount = ShareManager.getManager().getItemList().get(0).size();
        } else if (ShareManager.getManager().getUserType() == 2) {
            itemName = getString(R.string.public_group);
            if (ShareManager.getManager().getItemList().size() > 0)
                itemCount = ShareManager.getManager().getItemList().get(0).size();
        } else if (ShareManager.getManager().getUserType() == 4) {
            itemName = getString(R.string.public_scene);
            if (ShareManager.getManager().getItemList().size() > 0)
                itemCount = ShareManager.getManager().getItemList().get(0).size();
        } else if (ShareManager.getManager().getUserType() == 6) {
            itemName = getString(R.string.share_object);
            // Type 6 adds both inner lists; the item list leaves out an empty kind, so the second
            // may be missing.
            if (ShareManager.getManager().getItemList().size() > 0)
                itemCount = ShareManager.getManager().getItemList().get(0).size() + (ShareManager.getManager().getItemList().size() > 1 ? ShareManager.getManager().getItemList().get(1).size() : 0);
        } else {
            // Any other type leaves itemName null unless lock mode below replaces it.
            itemName = null;
        }
        // Lock mode overrides the result of the type branch, the same order as in
        // ShareItemFragment.
        if (ShareManager.getManager().isLockItem()) {
            itemName = getString(R.string.public_place);
            itemCount = ShareManager.getManager().getPlace().size();
        }

        mTvItemType.setText(getString(R.string.share_wait_share) + itemName);
        // The recipient count is the size of ShareManager's target list.
        mTvUserCount.setText("" + ShareManager.getManager().getTargetList().size());
        mTvDeviceCount.setText("" + itemCount);
        // The end date is formatted with the pattern built in initView.
        mTvData.setText(getTime(ShareManager.getManager().getEndData()));
    }

    private String getTime(Date date) {
        return sdf.format(date);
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
