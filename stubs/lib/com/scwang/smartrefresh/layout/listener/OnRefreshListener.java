// Stand-in for the SmartRefreshLayout library 1.1.x (com.scwang.smartrefresh): a pull-to-refresh container written from the app's calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
