/*
 * Lists shares, switching between current shares (status "1") and history (statuses "0,2,3,4,5")
 * from the toolbar's right button. Two cards pick a type of 0 or 1. Every change re-requests the
 * list through ShareManager.getShareList, and the reply arrives as a ShareEvent that fills the
 * adapter. Tapping a row opens ShareDetailActivity for it.
 */
package com.normevex.ui.activity.share;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.manager.ShareManager;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.ui.adapter.ShareListAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.List;

/**
 * 分享管理
 **/
public class ShareManagerActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(ShareManagerActivity.class);

    private TextView card1;
    private TextView card2;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private ShareListAdapter adapter;
    /**
     * Last list received; kept so a clear event can empty it in place.
     */
    private List<LocalShareEntity> shareList;

    private boolean isHistory = false;
    /**
     * Type sent with every list request; set to 0 or 1 by the two cards.
     */
    private int type = 0;
    /**
     * Comma-separated status filter sent with every request; updataRight sets it.
     */
    private String status = "1";

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, ShareManagerActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.share_manager_title);
        updataRight();

        card1 = findViewById(R.id.share_manager_card1);
        card2 = findViewById(R.id.share_manager_card2);

        recyclerView = findViewById(R.id.share_manager_recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LocalShareEntity shareEntity) {
                ShareDetailActivity.startActivity(ShareManagerActivity.this, shareEntity);
            }
        });

    }

    /**
     * Sets the right-button label for the current mode and the matching status filter, then
     * reloads. Since initView calls it, this also performs the first load.
     */
    private void updataRight() {
        if (!isHistory) {
            setRight(true, R.string.share_manager_right1);
            status = "1";
        } else {
            setRight(true, R.string.share_manager_right2);
            status = "0,2,3,4,5";
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the share list with the current type and status; the fixed second argument is
     * passed unchanged on every request.
     */
    @Override
    protected void initData() {
        ShareManager.getManager().getShareList(type,
                "1,2,4,5,6", status, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                overridePendingTransition(0, 0);
                break;

            case R.id.toolbar_right:
                // Flips between current and history, then reloads with the new status.
                isHistory = !isHistory;
                updataRight();
                initData();
                break;

            case R.id.share_manager_card1:
                // The chosen card is disabled and the other enabled, so the disabled card marks
                // the active type and cannot be tapped again.
                v.setEnabled(false);
                card2.setEnabled(true);
                type = 0;
                initData();
                break;

            case R.id.share_manager_card2:
                card1.setEnabled(true);
                v.setEnabled(false);
                type = 1;
                initData();
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void ShareEvent(ShareEvent event) {
        // Code 0 delivers a new list, code 1 empties the shown list, and code 6 triggers a fresh
        // request.
        switch (event.getCode()) {
            case 0:
                shareList = event.getShareList();
                adapter.setData(shareList);
                break;

            case 1:
            {
                // Nothing is cleared before a first list has arrived.
                if (shareList != null) {
                    shareList.clear();
                    adapter.setData(shareList);
                }
            }
                break;

            case 6:
                initData();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sharemanager;
    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void updataData() {

    }
}
