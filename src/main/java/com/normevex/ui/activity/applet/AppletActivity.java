/*
 * Lists the share entries of type "3" that this user made. ShareManager is asked for them on
 * creation and again each time the activity restarts, and the list comes back on the Otto bus as
 * ShareEvent code 0. It is kept in shareList and pushed into the adapter by updataData. A tapped
 * row opens AppletCreateActivity with that entity; the right toolbar button opens it with null.
 */
package com.normevex.ui.activity.applet;

import android.content.Intent;
import android.view.View;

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

import java.util.List;

/**
 * The user's mini-app shares (share type 3): a tap edits one, the toolbar button creates a new
 * one, both in AppletCreateActivity.
 */
public class AppletActivity extends BaseActivity {

    /**
     * Role 0 lists the shares this user made.
     */
    private static final int ROLE_SHARER = 0;
    /**
     * The share type filter, passed to getShareList as a string rather than a number.
     */
    private static final String SHARE_TYPE_APPLET = "3";

    private ShareListAdapter adapter;
    /**
     * Written only by ShareEvent code 0 and stays null until the first list arrives; updataData
     * hands it to the adapter as it is.
     */
    private List<LocalShareEntity> shareList;

    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, AppletActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initSupport() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_applet;
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.applet_title);
        // The right toolbar button carries the create label; its click is handled under
        // toolbar_right in onClick.
        setRight(true, getString(R.string.applet_create_create));

        RecyclerView recyclerView = findViewById(R.id.applet_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareListAdapter(this);
        adapter.setOnItemClickListener(new ShareListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LocalShareEntity shareEntity) {
                AppletCreateActivity.startActivity(AppletActivity.this, shareEntity);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Every status is listed; the row shows each share's state. The list arrives as ShareEvent 0.
        ShareManager.getManager().getShareList(ROLE_SHARER, SHARE_TYPE_APPLET, null, null);
    }

    /**
     * Reloads after a mini app was created or changed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs whenever the stopped activity comes back, not only after the create
        // screen, so each return sends a fresh request.
        initData();
    }

    @Override
    protected void updataData() {
        adapter.setData(shareList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // Passing null instead of a LocalShareEntity starts the create screen for a new
                // mini app rather than an edit.
                AppletCreateActivity.startActivity(this, null);
                break;
        }
    }

    @Subscribe
    public void ShareEvent(ShareEvent event) {
        // The event is dropped when isFont() returns false, so a list delivered then stays unseen
        // until the next initData request.
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            // Only code 0 carries a list here; any other code is ignored.
            case 0:
                shareList = event.getShareList();
                updataData();
                break;
        }
    }
}
