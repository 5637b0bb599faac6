/*
 * Lists past location transfers. initData asks AreaManager for the history, and bus event 19 hands
 * the result to the adapter. The right toolbar action is hidden and ignored on click.
 * Pull-to-refresh and load-more end at once without fetching again, so the list changes only when
 * another event 19 arrives.
 */
package com.normevex.ui.activity.transmit;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.AreaManager;
import com.normevex.net.http.bean.result.bean.transmit_history_res;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ui.adapter.TransmitHistoryAdapter;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationTransmitHistoryActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private TransmitHistoryAdapter adapter;
    private List<transmit_history_res.TransmitHistory> areaList = new ArrayList<>();
    private RefreshLayout refreshLayout;

    @Override
    protected void updataData() {
    }

    @Override
    protected void initSupport() {
    }


    public static void startActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, LocationTransmitHistoryActivity.class));
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.location_transmit_history);
        // Hides the right action; its click case below is empty.
        setRight(false, null);

        mRecyclerView = (RecyclerView) findViewById(R.id.transmit_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new TransmitHistoryAdapter(this);
        mRecyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Refresh finishes immediately and requests nothing, so pulling down does not reload the
        // history.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
            }
        });
        // Load-more likewise ends at once, and no further page is requested.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initData() {
        // The response comes back as AreaEvent code 19 rather than as a return value.
        AreaManager.getManager().getTransmitHistoryList();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_location_transmit_history;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent areaEvent) {
        switch (areaEvent.getCode()) {
            case 19:
                // Each event 19 hands the whole list to the adapter in a single call.
                adapter.setData(areaEvent.getTransmitHistoryList());
                break;
            default:
                break;
        }
    }

}
