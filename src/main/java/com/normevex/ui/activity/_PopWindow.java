package com.normevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.manager.AreaManager;
import com.normevex.ui.adapter.AreaMiniAdapter;
import com.normevex.ui.base.BaseActivity;

/**
 * Area picker dropping down from the home title: lists the stored areas and returns the index of
 * the chosen one under "value", in the order of AreaManager.readAreaList.
 */
public class _PopWindow extends BaseActivity {

    private static final String COLOR = "COLOR";

    private RecyclerView recyclerView;
    private AreaMiniAdapter adapter;

    /**
     * colorRes is a colour resource; it tints the status bar so the list continues the caller's
     * title bar.
     */
    public static void show(Activity activity, int colorRes, int requestCode) {
        Intent intent = new Intent(activity, _PopWindow.class);
        intent.putExtra(COLOR, colorRes);
        activity.startActivityForResult(intent, requestCode);
        // The picker appears with no window animation, so it reads as dropping down from the
        // caller's title bar rather than opening as a new screen.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Closing the list without a choice reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        // Without the COLOR extra, the status bar takes the toolbar colour.
        int color = getIntent().getIntExtra(COLOR, R.color.toolbarBackColor);
        ultimateBar.setColorBar(ContextCompat.getColor(this, color), ContextCompat.getColor(this, R.color.colorHomeBg));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_pop_window;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.pop_window_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaMiniAdapter(this);
        adapter.setOnItemClickListener(new AreaMiniAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AreaTable area) {
                Intent intent = new Intent();
                // Only the position is returned, not the area itself, so the caller must index a
                // list read in the same order as the one loaded here.
                intent.putExtra("value", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setData(AreaManager.getManager().readAreaList());
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping outside the list closes it with the RESULT_CANCELED already set in
            // initSupport.
            case R.id.pop_window_outside:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }
}
