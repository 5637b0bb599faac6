/*
 * Shows the user's areas in a pull-to-refresh list and keeps that list in step with changes. Each
 * reload calls AreaManager.getAreaList(), and the answer comes back later as an AreaEvent from the
 * Otto bus. On that event the screen either stops the refresh spinner or reads the stored list and
 * passes it to the adapter. Taps and long presses on an entry open the edit screen or a delete
 * confirmation, but only when the entry's roleType is 0. The toolbar's right button opens
 * AreaAddActivity in add mode.
 */
package com.normevex.ui.activity.area;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.manager.AreaManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ui.adapter.AreaManagerAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AreaManagerActivity extends BaseActivity {

	private Logger logger = Logger.getLogger(AreaManagerActivity.class);
	private List<AreaTable> areaList;
	private AreaManagerAdapter adapter;
	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;

	/**
	 * Adds no extras to the Intent, so every launch starts from the empty list that initData
	 * builds.
	 */
	public static void startActivity(BaseActivity mActivity) {
		Intent selectDev = new Intent(mActivity, AreaManagerActivity.class);
		mActivity.startActivity(selectDev);
	}

	@Override
	protected void initSupport() {

	}

	@Override
	protected void initView() {
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
		toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		toolbar_back.setSelected(true);
		toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
		toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
		setTitle(R.string.area_manager_title);
		setRight(true, R.string.area_manager_add);
		recyclerView = (RecyclerView) findViewById(R.id.area_manager_recycle);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new AreaManagerAdapter(this);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new AreaManagerAdapter.OnItemClickListener() {
			@Override
			public void onItemLongClick(int position, final AreaTable areaEntity) {
				// Only entries with roleType 0 can be deleted; any other value shows a
				// no-permission toast. After deleteArea the row is not removed here, because the
				// list is refreshed through a later AreaEvent.
				if(areaEntity.roleType==0){
					CommomDialog commomDialog = new CommomDialog(AreaManagerActivity.this, R.style.dialog, getString(R.string.area_add_delete_sure,areaEntity.name), new CommomDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							if (confirm) {
								dialog.dismiss();
								AreaManager.getManager().deleteArea(areaEntity.areaId);
							}
						}
					}).setTitle(getString(R.string.public_please_sure));
					commomDialog.show();
				}else{
					ToastUtil.getManager().showShort(getString(R.string.public_no_premission));
				}
			}

			@Override
			public void onItemClick(int position, AreaTable areaEntity) {
				if(areaEntity.roleType==0){
					// The false flag plus the tapped entry opens AreaAddActivity for editing,
					// while the toolbar's right button passes true and null to add an area.
					AreaAddActivity.startActivity(AreaManagerActivity.this,false,areaEntity);
				}else{
					ToastUtil.getManager().showShort(getString(R.string.public_no_premission));
				}

			}
		});
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Pulling only sends the request; the spinner is stopped in AreaEvent when code 0
				// or 1 arrives.
				AreaManager.getManager().getAreaList();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// Starting with an empty list means the adapter shows no rows until the first result
		// arrives, and the code 13 loop always has a list to walk.
		areaList = new ArrayList<>();
		// updataData uses the adapter created in initView, so that view setup must already have
		// run.
		updataData();
		AreaManager.getManager().getAreaList();

	}

	@Override
	protected void updataData() {
		adapter.setData(areaList);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.toolbar_back:
				finish();
				break;
			case R.id.toolbar_right:
				AreaAddActivity.startActivity(AreaManagerActivity.this,true,null);
				break;
		}
	}

	@Subscribe
	public void PushEvent(PushEvent event) {
		// Push code 11 is the only one that triggers a reload; every other code is ignored.
		switch (event.getCode()){
			case 11 :
				AreaManager.getManager().getAreaList();
				break;
		}
	}

	@Subscribe
	public void AreaEvent(AreaEvent event) {
		switch (event.getCode()) {
			case 3:
			case 7:
			case 10:
				// reload the list shortly after a change
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AreaManager.getManager().getAreaList();
					}
				},500);
				break;
			case 1:
				// Ends the refresh as failed and leaves the shown list as it was.
				refreshLayout.finishRefresh(false);
				break;
			case 0:
				refreshLayout.finishRefresh(true);
				// Swaps the whole list for the manager's stored copy instead of merging into it.
				areaList = AreaManager.getManager().readAreaList();
				updataData();
				break;
			case 13:
				// Every entry whose areaId matches the event's id is replaced with freshly read
				// info. If nothing matches, the list stays the same but is still handed to the
				// adapter again.
				for(int i=0;i<areaList.size();i++){
					if(areaList.get(i).areaId.equals(event.getAreaId())){
						areaList.set(i,AreaManager.getManager().readAreaInfo(event.getAreaId()));
					}

				}
				updataData();
				break;
		}
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	public int getLayout() {
		// This layout must contain area_manager_recycle and refreshLayout, because initView looks
		// both up by id.
		return R.layout.activity_area_manager;
	}
}
