/*
 * Lists the socket clients logged in for the current user and lets one be kicked out by tapping
 * it. Each resume triggers a pull-to-refresh whose listener asks SocketManager for the client list
 * of the stored login's userId. The list comes back as SocketEvent code 10, which fills the
 * adapter and ends the refresh animation. The refresh request and its answer are tied together
 * only through that event.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.LoginTable;
import com.normevex.manager.LoginManager;
import com.normevex.net.socket.SocketManager;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.ui.adapter.MultiAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.SocketBean;
import com.normevex.util.Logger;

import java.util.List;

public class MultiActivity extends BaseActivity
{
    private Logger logger = Logger.getLogger(MultiActivity.class);

    private RecyclerView multiRecycler;
    private RefreshLayout refreshLayout;
    /**
     * Holds the rows shown; replaced wholesale by setData on each code-10 event.
     */
    private MultiAdapter multiAdapter;

    @Override
    public void initBeforeLayout()
    {
        super.initBeforeLayout();
    }

    public static void startActivity(BaseActivity activity)
    {
        final Intent intent = new Intent(activity, MultiActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView()
    {
        ultimateBar.setColorBar(ContextCompat.getColor(MultiActivity.this, R.color.colorWhite),
                ContextCompat.getColor(MultiActivity.this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.mutil_title);
        setRight(false, null);

        multiRecycler = findViewById(R.id.multiRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        multiRecycler.setLayoutManager(layoutManager);
        multiAdapter = new MultiAdapter(this);
        multiRecycler.setAdapter(multiAdapter);
        multiAdapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, SocketBean item)
            {
                // Passes the tapped client to kitOutClient with true; the list is not changed here
                // and only a later code-10 event updates it.
                SocketManager.getManager().kitOutClient(item, true);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        BezierCircleHeader bezierRadarHeader = findViewById(R.id.multi_header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refresh)
            {
                // The login record is read on every refresh; with none stored no request is sent,
                // and the refresh is ended only by the code-10 handler.
                LoginTable loginTable = LoginManager.getManager().readLoginInfo();
                if (loginTable != null)
                {
                    SocketManager.getManager().getClientList(loginTable.userId);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void initSupport()
    {
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void updataData()
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // autoRefresh runs the OnRefreshListener, so the client list is requested each time the
        // screen comes to the front.
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_multi;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Subscribe
    public void SocketEvent(final SocketEvent event)
    {
        switch (event.getCode())
        {
            // 获取当前登录列表
            case 10:
                // The new list replaces the adapter's data and the refresh animation stops.
                List<SocketBean> socketList = event.getSocketList();
                multiAdapter.setData(socketList);
                refreshLayout.finishRefresh();
                break;
        }
    }
}
