/*
 * Lets the user pick devices, or groups and scenes, to share, and hands the picks back to the
 * caller as an activity result. startActivity passes TARGET and TYPE. A TYPE of 0 builds one
 * device tab; any other TYPE builds group and scene tabs. Picking a tab turns TARGET and the tab
 * position into an internal type (1 device, 2 group, 4 scene). initData uses that type to request
 * data from the managers. The replies arrive as Otto events that fill the cached lists and the
 * matching adapter, and updataData shows that adapter and refreshes the counters. Save runs
 * returnEntity, which maps the selected ids back to cached rows.
 */
package com.normevex.ui.activity.share;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SceneManager;
import com.normevex.manager.ShareManager;
import com.normevex.net.http.bean.result.bean.DeviceBean;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity.bottom.BottomDeviceFilterTool;
import com.normevex.ui.adapter.ShareItemAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享的项目
 **/
public class ShareItemActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(ShareItemActivity.class);

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    /**
     * Rows received so far for each kind; returnEntity can return only selected items that are
     * present in these lists.
     */
    private List<DeviceTable> deviceEntities = new ArrayList<>();
    private List<GroupTable> groupEntities = new ArrayList<>();
    private List<SceneTable> sceneEntities = new ArrayList<>();

    /**
     * One adapter per kind, so each tab keeps its own selection while the RecyclerView swaps
     * between them.
     */
    private ShareItemAdapter adapter;
    private ShareItemAdapter adapterGroup;
    private ShareItemAdapter adapterScene;

    /**
     * Select-all state per kind; it sets the label text and makes newly loaded rows selected too.
     */
    private boolean isDeviceAll = false;
    private boolean isSceneAll = false;
    private boolean isGroupAll = false;
    /**
     * Starts at 1, unlike the initial tab position 0, so the first updataData call on tab 0 still
     * attaches an adapter.
     */
    private int lastSelestIndex = 1;
    private TabLayout mTabLayout;
    /**
     * Filter mode last chosen in the filter screen (-1 means none); onActivityResult copies
     * mKeyword into gatewayId, coordain or keyword depending on it.
     */
    private int mMode = -1;
    private String gatewayId;
    private String coordain;
    private String mKeyword;
    private String keyword;
    private int mTarget;
    private TextView mTvCount;
    private TextView mTvFilter;
    private TextView mTvSelectAll;
    /**
     * Last device page received; loadMore reads current and pages from it to decide whether to ask
     * for another page.
     */
    private DeviceBean page;
    private int mType;

    /**
     * Intent extra keys shared by startActivity and initSupport.
     */
    private static final String TYPE = "TYPE";
    private static final String TARGET = "TARGET";

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    /**
     * Marks the result as cancelled up front, so leaving by any path other than save returns
     * RESULT_CANCELED; then reads the launch extras (both default to 0).
     */
    @Override
    protected void initSupport() {
        setResult(RESULT_CANCELED);
        mTarget = getIntent().getIntExtra(TARGET, 0);
        mType = getIntent().getIntExtra(TYPE, 0);
    }

    /**
     * Opens the picker for a result; the caller receives the picks in onActivityResult under
     * requestCode.
     */
    public static void startActivity(BaseActivity activity, int target, int type, int requestCode) {
    	Intent intent = new Intent(activity, ShareItemActivity.class);
    	intent.putExtra(TARGET, target);
    	intent.putExtra(TYPE, type);
    	activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Styles the toolbar, wires the three adapters to updataData, and builds the tabs. It also
     * restores earlier picks from ShareManager's item list into the adapters.
     */
    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),
                ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(getString(R.string.share_item_share));
        setRight(true, getString(R.string.public_save));
        mTvCount = findViewById(R.id.applet_create_tv_count);
        mTvFilter = findViewById(R.id.share_item_tv_filter);
        mTvSelectAll = findViewById(R.id.share_item_tv_select_all);

        recyclerView = findViewById(R.id.scene_group_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ShareItemAdapter(this);
        adapterGroup = new ShareItemAdapter(this);
        adapterScene = new ShareItemAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable sceneEntity) {

            }
        });

        adapterGroup.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable sceneEntity) {

            }
        });

        adapterScene.setListener(new ShareItemAdapter.DeviceAddListener() {
            @Override
            public void onSelect() {
                updataData();
            }

            @Override
            public void onSceneClick(SceneTable sceneEntity) {

            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        // Pull-to-refresh is off; only load-more is used, for device paging.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        mTabLayout = findViewById(R.id.share_item_tab);
        // The listener is registered before any tab is added, because adding the first tab to an
        // empty TabLayout selects it and fires onTabSelected, which starts the first load through
        // initData.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            	selectPosition = tab.getPosition();
            	// With TARGET 0 only tab 0 sets a type (1, devices). With TARGET 1, tab 0 gives 2
            	// (groups) and tab 1 gives 4 (scenes). Any other pair leaves mType unchanged.
            	if (mTarget == 0) {
	            	if (selectPosition == 0) {
	            		mType = 1;
	            	}
            	} else if (mTarget == 1) {
            		switch (selectPosition) {
					case 0:
						mType = 2;
						break;

					case 1:
						mType = 4;
						break;
					}
            	}
                initData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mTabLayout.removeAllTabs();

        // Earlier picks, kept as a list of lists; in the device case only the first sub-list is
        // used.
        List<List> itemList = ShareManager.getManager().getItemList();
        if (mType == 0) {
        	mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_device));
        	if (itemList != null && itemList.size() > 0) {
        		adapter.selectDevice(itemList.get(0));
        	}
        } else {
        	mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_group));
        	mTabLayout.addTab(mTabLayout.newTab().setText(R.string.public_scene));
        	if (itemList != null && itemList.size() > 0) {
        		// Each sub-list's kind is found from its first element, so empty sub-lists are
        		// skipped and a mixed list goes by its first item.
        		for (int i = 0; i < itemList.size(); i++) {
        			List list = itemList.get(i);
        			if (list != null && list.size() > 0) {
        				Object obj = list.get(0);
        				if (obj instanceof SceneTable) {
							adapterScene.selectScene(itemList.get(i));
						} else if (obj instanceof GroupTable) {
							adapterGroup.selectGroup(itemList.get(i));
						}
        			}
        		}
        	}
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes the visible state, then asks the manager for the current kind; the reply comes
     * back through the event handlers below.
     */
    @Override
    protected void initData() {
    	// The device filter is offered only on the device tab of a TARGET 0 picker.
    	mTvFilter.setVisibility(mTarget == 0 && selectPosition == 0 ? View.VISIBLE : View.GONE);
    	// Returns early while initView has not yet created the refresh layout.
    	if (refreshLayout == null) return;
        updataData();
        switch (mType) {
        case 1:
            // Requests the first device page, 100 rows, with whichever single filter
            // onActivityResult set.
            DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, 0, 100);
            refreshLayout.setEnableLoadMore(true);
        	break;

        case 2:
            GroupManager.getManager().getGroupList(LoginManager.getManager().readUserInfo().inAreaId);
            // Scenes are loaded too, so scenes picked earlier are returned when saving from here.
            SceneManager.getManager().getSceneList(-1);
            refreshLayout.setEnableLoadMore(false);
        	break;

        case 4:
			SceneManager.getManager().getSceneList(-1);
			refreshLayout.setEnableLoadMore(false);
        	break;
        }
    }

    /**
     * Asks for the next device page, or just ends the load-more animation when no page has arrived
     * or the last is reached.
     */
    private void loadMore() {
    	if (page == null) {
    		refreshLayout.finishLoadMore();
    		return;
    	}
    	// Example: after current 2 of pages 3, page 3 is requested; once current reaches 3,
    	// nothing more is asked.
    	if (page.current >= page.pages) {
    		refreshLayout.finishLoadMore();
    		return;
    	}
        DeviceManager.getManager().getDeviceListFromFilter(null, null, gatewayId, coordain, keyword, page.current + 1, 100);
	}

    /**
     * Builds the result Intent from the three adapters' selected ids and finishes with RESULT_OK.
     */
    public void returnEntity() {
    	List<String> deviceIds = adapter.getSeleceList();
    	List<String> groupIds = adapterGroup.getSeleceList();
    	List<String> sceneIds = adapterScene.getSeleceList();

        Intent intent = new Intent();
        // The type is derived from what is selected: group and scene picks give 6, only groups 2,
        // only scenes 4. With neither, mType keeps the value set by the current tab.
        if (mTarget == 0) {
	        mType = 1;
        } else {
        	if (groupIds.size() > 0) {
        		if (sceneIds.size() > 0) {
        			mType = 6;
        		} else {
        			mType = 2;
        		}
        	} else if (sceneIds.size() > 0) {
        		mType = 4;
        	}
        }

        intent.putExtra("type", mType);
        switch (mType) {
		case 1:
		{
			ArrayList<DeviceTable> list = new ArrayList<>();
			for (DeviceTable entity: deviceEntities) {
				if (deviceIds.contains(entity.deviceId)) {
					list.add(entity);
				}
			}
	        intent.putExtra("entity", list);
		}
			break;

		case 2:
		{
			ArrayList<GroupTable> list = new ArrayList<>();
			for (GroupTable entity: groupEntities) {
				if (groupIds.contains(entity.groupId)) {
					list.add(entity);
				}
			}
	        intent.putExtra("entity", list);
		}
			break;

		case 4:
		{
			ArrayList<SceneTable> list = new ArrayList<>();
			for (SceneTable entity: sceneEntities) {
				if (sceneIds.contains(entity.sceneId)) {
					list.add(entity);
				}
			}
	        intent.putExtra("entity", list);
		}
			break;

		case 6:
		{
			// Type 6 returns an untyped list under "xentity": index 0 holds the scenes, index 1
			// the groups.
			ArrayList list = new ArrayList<>();
			ArrayList<SceneTable> lists = new ArrayList<>();
			ArrayList<GroupTable> groups = new ArrayList<>();
			for (SceneTable entity: sceneEntities) {
				if (sceneIds.contains(entity.sceneId)) {
					lists.add(entity);
				}
			}
			for (GroupTable entity: groupEntities) {
				if (groupIds.contains(entity.groupId)) {
					groups.add(entity);
				}
			}
			list.add(lists);
			list.add(groups);
	        intent.putExtra("xentity", list);
		}
			break;
		}
        setResult(RESULT_OK, intent);
        finish();
    }

	/**
	 * Position of the selected tab; the event handlers compare it to decide whether the reply
	 * belongs to the visible list.
	 */
	private int selectPosition = 0;

	/**
	 * Shows the adapter for the current type and updates the select-all label, the selection count
	 * and load-more. Each adapter calls this on every selection change.
	 */
	@Override
    protected void updataData() {
        refreshLayout.finishLoadMore();
        switch (mType) {
		case 1:
        {
            // The adapter is replaced only when the tab changed since the last call, so selection
            // changes inside a tab do not reset the list.
            if (lastSelestIndex != selectPosition) {
                recyclerView.setAdapter(adapter);
            }
            mTvSelectAll.setText(isDeviceAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
            mTvCount.setText(getString(R.string.applet_create_select_device_count, adapter.getSeleceList().size()));
            refreshLayout.setEnableLoadMore(true);
            lastSelestIndex = selectPosition;
		}
			break;

		case 2:
        {
            if (lastSelestIndex != selectPosition) {
                recyclerView.setAdapter(adapterGroup);
            }
            mTvSelectAll.setText(isGroupAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
            mTvCount.setText(getString(R.string.applet_create_select_group_count, adapterGroup.getSeleceList().size()));
            refreshLayout.setEnableLoadMore(false);
            lastSelestIndex = selectPosition;
		}
			break;

		case 4:
        {
            if (lastSelestIndex != selectPosition) {
                recyclerView.setAdapter(adapterScene);
            }
            mTvSelectAll.setText(isSceneAll ? getString(R.string.public_select_noall) : getString(R.string.public_select_all));
            mTvCount.setText(getString(R.string.applet_create_select_scene_count, adapterScene.getSeleceList().size()));
            refreshLayout.setEnableLoadMore(false);
            lastSelestIndex = selectPosition;
		}
			break;
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_item_tv_filter:
                BottomDeviceFilterTool.startActivity(this, mMode, mKeyword, 104);
                break;

            case R.id.toolbar_back:
                finish();
                break;

            // Toggles select-all for the visible kind. TARGET 0 always means devices; otherwise
            // the tab position chooses groups (0) or scenes (1).
            case R.id.share_item_tv_select_all:
            {	
            	if (mTarget == 0) {
            		if (!isDeviceAll) {
            			isDeviceAll = true;
            			adapter.selectAll();
            		} else {
            			isDeviceAll = false;
            			adapter.unSelectAll();
            		}
            	} else if (selectPosition == 0) {
            		if (!isGroupAll) {
            			isGroupAll = true;
            			adapterGroup.selectAll();
            		} else {
            			isGroupAll = false;
            			adapterGroup.unSelectAll();
            		}
            	} else if (selectPosition == 1) {
            		if (!isSceneAll) {
            			isSceneAll = true;
            			adapterScene.selectAll();
            		} else {
            			isSceneAll = false;
            			adapterScene.unSelectAll();
            		}
            	}
			}
	    	break;

            case R.id.toolbar_right:
            {
            	returnEntity();
            }
	    	break;

            default:
                break;
        }
    }

    /**
     * Receives device pages requested through DeviceManager.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 19:
            {
                // Results that carry a category belong to another request and are ignored.
                if (event.getCategory() != null) {
                    return;
                }
                page = event.getResultDevice();
                if (page == null) return;
                // Page 1 replaces the cached rows; any later page is appended, so load-more grows
                // the list.
                if (page.current == 1) {
                    deviceEntities.clear();
                }
                deviceEntities.addAll(page.records);
                // Rows are still cached off the device tab, but the adapter is only fed while tab
                // 0 is shown.
                if (selectPosition != 0) {
                	return;
                }
                adapter.setData(1, deviceEntities, false);
                // With select-all on, new rows are selected as well. Otherwise only the counters
                // are refreshed.
                if (isDeviceAll) {
                    adapter.selectAll();
                } else {
                    updataData();
                }
            }
        }
    }

    /**
     * Group replies replace the cached list whole (no paging) and are shown only on tab 0.
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 0:
            {
                groupEntities = event.getGroupList();
                if (selectPosition != 0) {
                	return;
                }
                adapterGroup.setData(2, groupEntities, false);
                if (isGroupAll) {
                	adapterGroup.selectAll();
                } else {
                    updataData();
                }
            }
        }
    }

    /**
     * Scene replies are shown only on tab 1, but are cached either way, so a group-and-scene save
     * can still return scenes.
     */
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 1:
            {
            	// Only replies for the -1 scene type requested by initData are taken.
            	if (event.getSceneType() != -1) return;
                sceneEntities = event.getSceneList();
                if (selectPosition != 1) {
                	return;
                }
                adapterScene.setData(4, sceneEntities, false);
                if (isSceneAll) {
                    adapterScene.selectAll();
                } else {
                    updataData();
                }
            }
        }
    }

    /**
     * Handles the filter screen (request 104), whose result has a mode under "TYPE" and text under
     * "DATA".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 104:
                {
                    mMode = data.getIntExtra("TYPE", 0);
                    mKeyword = data.getStringExtra("DATA");
                    // Exactly one filter field gets the text: mode 0 gatewayId, 1 coordain, 2
                    // keyword. Mode -1 clears all three before reloading.
                    switch (mMode) {
                        case -1:
                            gatewayId = null;
                            coordain = null;
                            keyword = null;
                            break;

                        case 0:
                            gatewayId = mKeyword;
                            coordain = null;
                            keyword = null;
                            break;

                        case 1:
                            gatewayId = null;
                            coordain = mKeyword;
                            keyword = null;
                            break;

                        case 2:
                            gatewayId = null;
                            coordain = null;
                            keyword = mKeyword;
                            break;
                    }
                    initData();
                    mMode = data.getIntExtra("TYPE", 0);
                    mKeyword = data.getStringExtra("DATA");
                    switch (mMode) {
                        case -1:
                            gatewayId = null;
                            coordain = null;
                            keyword = null;
                            break;

                        case 0:
                            gatewayId = mKeyword;
                            coordain = null;
                            keyword = null;
                            break;

                        case 1:
                            gatewayId = null;
                            coordain = mKeyword;
                            keyword = null;
                            break;

                        case 2:
                            gatewayId = null;
                            coordain = null;
                            keyword = mKeyword;
                            break;
                    }
                    initData();
                }
                    break;
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scene_group;
    }
}
