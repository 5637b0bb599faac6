/*
 * Bottom-sheet screen for one box device that shows its power state, battery level, linked node
 * grid and, for two device types, a meter list, and sends control commands for the box and its
 * nodes. The device arrives as a serialized intent extra and is decoded into a DeviceStatus. All
 * reads and writes go through DeviceManager, whose answers come back asynchronously as Otto events
 * handled by the @Subscribe methods. Those handlers replace mEntity or the two node lists and then
 * call updataData, which redraws every view from that shared state. Dialogs and the scanner hand
 * results back through onActivityResult, keyed by request code, with tempNode holding the node the
 * dialog was opened for.
 */
package com.normevex.ui.activity.bottom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.VrvNodeTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.net.http.bean.result.vrv_nodes_get_res;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity.FaultListActivity;
import com.normevex.ui.activity.ScannerActivity;
import com.normevex.ui.activity.VRVConfigActivity;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.EleBoxAdapterSmart;
import com.normevex.ui.adapter.EleBoxMeterAdapterSmart;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.RecycleScrollView;
import com.normevex.ui.view.dialog.CommomDialog;
import com.normevex.util.Logger;
import com.normevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomEleBoxToolSmart extends BaseActivity {

	/**
	 * Intent extra key under which both startActivity variants store the DeviceTable that
	 * initSupport reads back.
	 */
	private static final  String DATA = "DATA";
	Logger                        logger              = Logger.getLogger(BottomEleBoxToolSmart.class);
	private              LinearLayout        mInside;
	private              Animation           animUpIn;
	private              Animation           animUpOut;
	private              DeviceTable         mEntity;
	private              TextView            mTvPowerPercent;
	private              LinearLayout        mLiPower;
	private              TextView            mTvName;
	private              TextView            mTvNodesCount;
	private              ImageView           mIvError;
	private              TextView            mTvMeterCount;
	private              ImageView           mIvEdit;
	private              ImageView           mIvMetterView;
	private              LinearLayout        mLiMeter;
	private              RecycleScrollView   mRecycle;
	private              EleBoxAdapterSmart   mEleBoxAdapterSmart;
	private              TextView            mTvMeterTip;
	private              RelativeLayout      mRlMeter;
	private              RecycleScrollView   mMeterRecycle;
	private              ScrollView          mScrollView;
	private              EleBoxMeterAdapterSmart mEleBoxMeterAdapterSmart;

	/**
	 * Linked nodes shown in the five-column grid; replaced wholesale when a node-list event with
	 * code 58 arrives.
	 */
	private List<VrvNodeTable> vrvList   = new ArrayList<>();
	/**
	 * Meter nodes shown in the two-column list; replaced wholesale by the event with code 9058,
	 * and its size drives the meter count and empty tip.
	 */
	private List<VrvNodeTable> aqList    = new ArrayList<>();
	/**
	 * Whether the meter panel is expanded; toggled by tapping the meter row and applied in
	 * updataData.
	 */
	private        boolean             isMeterShow = false;
	private        SweetAlertDialog    swtDialog;
	/**
	 * Node a fault, rename or edit dialog was opened for, read back in onActivityResult for
	 * request codes 700, 800 and 9890; stays null until an adapter callback sets it.
	 */
	private        VrvNodeTable        tempNode;

	/**
	 * Opens the sheet with no enter transition, so only the in-layout slide animation from
	 * initView is seen.
	 */
	public static void startActivity(BaseActivity activity, DeviceTable deviceTable) {
		Intent intent = new Intent(activity, BottomEleBoxToolSmart.class);
		intent.putExtra(DATA, deviceTable);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Same as the two-argument variant but started for a result with the caller's request code.
	 */
	public static void startActivity(BaseActivity activity, DeviceTable deviceTable, int requestCode) {
		Intent intent = new Intent(activity, BottomEleBoxToolSmart.class);
		intent.putExtra(DATA, deviceTable);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(0, 0);
	}

	@Override
	public void initBeforeLayout() {
		super.initBeforeLayout();
	}

	@Override
	protected void initSupport() {
		setHasToolbar(false);
		// Stretches the window to full size so the dimmed outside area can receive the tap that
		// closes the sheet.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2),
								ContextCompat.getColor(this, R.color.colorHomeBg));

		// Without a device, configStatus is skipped and mStatus stays unset, which updataData
		// reads on every redraw.
		mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
		if (mEntity == null) {
			return;
		}
		configStatus();
	}

	/**
	 * Rebuilds mStatus from the raw funtion and funtionValue fields; must run each time mEntity is
	 * replaced, because updataData reads power and battery from mStatus.
	 */
	private void configStatus() {
		if(mEntity == null) return;
		mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
	}

	@Override
	protected void initView() {
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl),
								ContextCompat.getColor(this, R.color.colorHomeBg));
		mInside = (LinearLayout) findViewById(R.id.bottom_inside);
		animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
		animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
		mTvPowerPercent = (TextView) findViewById(R.id.bottom_outsite_power);
		mTvMeterCount = (TextView) findViewById(R.id.bottom_ele_box_meter_count);
		mLiPower = (LinearLayout) mInside.findViewById(R.id.bottom_ele_box_power);
		mTvName = (TextView) mInside.findViewById(R.id.bottom_outsite_name);
		mTvNodesCount = (TextView) mInside.findViewById(R.id.bottom_ele_box_nodes_count);
		mTvMeterTip = (TextView) mInside.findViewById(R.id.bottom_ele_box_meter_tip);
		mIvEdit = (ImageView) mInside.findViewById(R.id.bottom_ele_box_nodes_edit);
		mIvError = (ImageView) mInside.findViewById(R.id.item_ele_box_error);
		mIvMetterView = (ImageView) mInside.findViewById(R.id.bottom_ele_box_meter_view);
		mRlMeter = (RelativeLayout) mInside.findViewById(R.id.bottom_ele_box_meter_re);
		mLiMeter = (LinearLayout) mInside.findViewById(R.id.bottom_ele_box_meter_li);
		mRecycle = (RecycleScrollView) mInside.findViewById(R.id.bottom_ele_box_recycler);
		mMeterRecycle = (RecycleScrollView) mInside.findViewById(R.id.bottom_ele_box_meter_recycler);
		mScrollView = (ScrollView) mInside.findViewById(R.id.item_ele_box_scroll);
		mRecycle.setNestedScrollingEnabled(false);
		mRecycle.setHasFixedSize(true);
		mRecycle.setFocusable(false);
		// Each grid keeps up to 18 item views cached, and nested scrolling is off so both grids
		// scroll with the outer ScrollView instead of separately.
		mRecycle.setItemViewCacheSize(18);
		mMeterRecycle.setNestedScrollingEnabled(false);
		mMeterRecycle.setHasFixedSize(true);
		mMeterRecycle.setFocusable(false);
		mMeterRecycle.setItemViewCacheSize(18);
		// Linked nodes use five columns and meters use two.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
		GridLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
		mRecycle.setLayoutManager(layoutManager);
		mMeterRecycle.setLayoutManager(layoutManager1);
		mEleBoxAdapterSmart = new EleBoxAdapterSmart(this);
		mEleBoxMeterAdapterSmart = new EleBoxMeterAdapterSmart(this);
		mRecycle.setAdapter(mEleBoxAdapterSmart);
		mMeterRecycle.setAdapter(mEleBoxMeterAdapterSmart);

		// Node taps: a node with non-zero status opens the fault dialog, edit mode opens the
		// rename dialog, otherwise a confirmation to switch that node is shown.
		mEleBoxAdapterSmart.setListener(new EleBoxAdapterSmart.onEleBoxListener() {
			@Override
			public void onPowerChange(final VrvNodeTable node, final boolean isOpen) {
				tempNode = node;
				// Any non-zero status counts as a fault; the dialog's result comes back as request
				// 9890 and opens the fault list for tempNode.
				if (node.status != 0) {
					// 故障了
					_Dialog.showFault(BottomEleBoxToolSmart.this, true, getString(R.string.device_fault_part),
									  R.color.toolbarBackColorDar2, 9890);
					return;
				}
				// 编辑模式是更改名字
				if (mEleBoxAdapterSmart.isEditor()) {
					_Dialog.showEditorDialog(BottomEleBoxToolSmart.this, getString(R.string.ele_box_node_change_name),
											 null, node.name, R.color.toolbarBackColorDar2, 700);
				} else {
					// isOpen is the state requested by the adapter, so the prompt names the action
					// to be performed, not the current state.
					String content = getString(R.string.ele_box_power_quest_node,
											   getString(isOpen ? R.string.public_open : R.string.public_close));
					final CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							if (confirm) {
								dialog.dismiss();
								// encode returns a two-element pair that deviceControl takes as
								// its two command arguments.
								String[] command = new DeviceStatus().setOpen(isOpen).setMachineNo(node.machineNo)
										.encode();
								DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId,
																		 command[0], command[1], null);
							}
						}
					};
					new CommomDialog(BottomEleBoxToolSmart.this, R.style.dialog, content, listener)
							.setTitle(getString(R.string.public_please_sure)).show();
				}
			}
		});

		// Meter callbacks; each one that changes a node checks the fault status first, except
		// onSign, which sends its command directly.
		mEleBoxMeterAdapterSmart.setListener(new EleBoxMeterAdapterSmart.onEleBoxListener() {
			@Override
			public void onNameChange(final VrvNodeTable node) {
				tempNode = node;
				if (node.status != 0) {
					// 故障了
					_Dialog.showFault(BottomEleBoxToolSmart.this, true, getString(R.string.device_fault_part),
									  R.color.toolbarBackColorDar2, 9890);
					return;
				}
				_Dialog.showEditorDialog(BottomEleBoxToolSmart.this, getString(R.string.ele_box_node_change_name),
										 null, node.name, R.color.toolbarBackColorDar2, 800);
			}

			@Override
			public void onSign(final VrvNodeTable node) {
				// Sends interval 0 for this meter, while onDelayChange always sends a value of at
				// least 1.
				String[] command = new DeviceStatus().setEleInterval(0).setMachineNo(node.machineNo).encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, command[0], command[1], null);
			}

			@Override
			public void onDelete(final VrvNodeTable node) {
				if (node.status != 0) {
					// 故障了
					_Dialog.showFault(BottomEleBoxToolSmart.this, true, getString(R.string.device_fault_part),
									  R.color.toolbarBackColorDar2, 9890);
					return;
				}
				String content = getString(R.string.ele_meter_delete_vrv_node);
				CommomDialog.OnCloseListener listener = new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							dialog.dismiss();
							// Deletion is by vrvId; the grid is not edited locally and only
							// changes when a later node-list event arrives.
							DeviceManager.getManager().deleteVrvNode(node.vrvId);
						}
					}
				};
				new CommomDialog(BottomEleBoxToolSmart.this, R.style.dialog, content, listener)
						.setTitle(getString(R.string.public_please_sure)).show();
			}

			@Override
			public void onDelayChange(final VrvNodeTable node, int position) {
				if (node.status != 0) {
					// 故障了
					_Dialog.showFault(BottomEleBoxToolSmart.this, true, getString(R.string.device_fault_part),
									  R.color.toolbarBackColorDar2, 9890);
					return;
				}
				// The picker position is zero-based, so position 0 sends interval 1 and position 4
				// sends interval 5.
				String[] command = new DeviceStatus().setEleInterval(position + 1).setMachineNo(node.machineNo)
						.encode();
				DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, command[0], command[1], null);
			}

			@Override
			public void onClick(VrvNodeTable node) {
				// Opens the single-meter sheet, passing both the box device and the selected
				// meter.
				BottomEleMeterTool.startActivity(BottomEleBoxToolSmart.this, mEntity, node);
			}
		});
		// Slides the sheet contents in after every view and listener is in place.
		mInside.startAnimation(animUpIn);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests the node list on every return to the foreground, so lists changed while another
		// screen was on top are reloaded; the reply arrives as DeviceEvent 58 or 9058.
		DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled dialogs or scans do nothing; each handled case reads its value from the
		// "VALUE" extra.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 700: {
					String name = data.getStringExtra("VALUE");
					// Rename requests carry a fresh node with only vrvId and the new name set, not
					// a copy of tempNode.
					VrvNodeTable node = new VrvNodeTable();
					node.vrvId = tempNode.vrvId;
					node.name = name;
					DeviceManager.getManager().changeDeviceVrvNode(node);
					break;
				}
				case 800: {
					String name = data.getStringExtra("VALUE");
					VrvNodeTable node = new VrvNodeTable();
					node.vrvId = tempNode.vrvId;
					node.name = name;
					DeviceManager.getManager().changeDeviceVrvNode(node);
					break;
				}
				case 900: {
					// 扫描
					String pn = data.getStringExtra("VALUE");
					// A scanned string is sent to the box as a command built with setElePn;
					// requests 900 and 1000 are handled the same way.
					String[] command = new DeviceStatus().setElePn(pn).encode();
					DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, command[0], command[1], null);
					break;
				}

				case 1000: {
					String pn = data.getStringExtra("VALUE");
					String[] command = new DeviceStatus().setElePn(pn).encode();
					DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, command[0], command[1], null);
					break;
				}
				case 9890: {
					// Opens the fault list for the node whose fault dialog was confirmed.
					FaultListActivity.startActivitySon(BottomEleBoxToolSmart.this, tempNode.vrvId, false);
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// Shows zero counts until the first node-list events arrive, then redraws the rest from
		// current state.
		mTvMeterCount.setText(getString(R.string.ele_box_meter_count, 0));
		mTvNodesCount.setText(getString(R.string.ele_box_count_link_node, 0));
		updataData();
	}

	/**
	 * Redraws every view from mEntity, mStatus, both node lists, isMeterShow and the adapter's
	 * editor flag; safe to call repeatedly because it only sets state and never appends.
	 */
	@Override
	protected void updataData() {
		mTvName.setText(mEntity.name);
		mLiPower.setSelected(mEntity.mStatus.isOpen());
		mTvNodesCount.setText(getString(R.string.ele_box_count_link_node, vrvList.size()));
		mEleBoxAdapterSmart.setData(vrvList);
		mIvMetterView.setSelected(isMeterShow);
		mRlMeter.setVisibility(isMeterShow ? View.VISIBLE : View.GONE);
		// The meter row appears only when deviceCategory and deviceType, joined, equal "BD001" or
		// "BD002"; a null part would be joined as the text "null" and never match.
		mLiMeter.setVisibility(
				"BD001".equals(mEntity.deviceCategory + mEntity.deviceType) || "BD002"
						.equals(mEntity.deviceCategory + mEntity.deviceType) ? View.VISIBLE : View.GONE);
		mTvMeterTip.setVisibility(aqList.size() > 0 ? View.GONE : View.VISIBLE);
		mTvMeterCount.setText(getString(R.string.ele_box_meter_count, aqList.size()));
		mEleBoxMeterAdapterSmart.setData(aqList);
		mIvEdit.setSelected(mEleBoxAdapterSmart.isEditor());
		// The error icon shows only for device status 254 or 255.
		mIvError.setVisibility(
				mEntity.status == 254 || mEntity.status == 255
						?
						View.VISIBLE : View.GONE);
		// Battery 20 or below is drawn in red, so 20 is red and 21 is gray.
		mTvPowerPercent
				.setTextColor(mEntity.mStatus.getBattery() <= 20 ? getResources().getColor(R.color.red_btn_bg_color) :
						getResources().getColor(R.color.gray_btn_bg_color));
		mTvPowerPercent.setText(getString(R.string.public_power, mEntity.mStatus.getBattery()));
		// Posting the scroll waits until the newly visible meter panel has been laid out, so the
		// scroll reaches its real bottom.
		if (isMeterShow) {
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	@Override
	public int getLayout() {
		return R.layout.item_bottom_ele_box_smart;
	}

	@Override
	public void onClick(View view) {
		// The hide button, the OK button and the outside area all close the sheet the same way.
		switch (view.getId()) {
			case R.id.bottom_ele_box_hidden:
			case R.id.bottom_OK:
			case R.id.bottom_outsite: {
				finishWithAnim();
				break;
			}
			case R.id.bottom_ele_box_power: {
				String content = getString(R.string.ele_box_power_quest_device,
										   getString(mEntity.mStatus.isOpen() ? R.string.public_close :
															 R.string.public_open));
				new CommomDialog(this, R.style.dialog, content, new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							dialog.dismiss();
							// The whole-box command asks for the opposite of the current state and
							// uses machine number "255" instead of a node's number.
							String[] command = new DeviceStatus().setOpen(!mEntity.mStatus.isOpen()).setMachineNo("255")
									.encode();
							DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, command[0], command[1],
																	 null);

						}
					}
				}).setTitle(getString(R.string.public_please_sure)).show();
				break;
			}
			case R.id.bottom_ele_box_meter_add: {
				ScannerActivity.scanString(this, 900);
				break;
			}
			case R.id.bottom_ele_box_meter_li: {
				// Only flips the flag; updataData applies visibility and scrolling.
				isMeterShow = !isMeterShow;
				updataData();
				break;
			}
			case R.id.bottom_ele_box_nodes_edit: {
				// mIvEdit's selected state mirrors the adapter's editor flag after each
				// updataData, so negating it toggles edit mode.
				mEleBoxAdapterSmart.setEditor(!mIvEdit.isSelected());
				updataData();
				break;
			}
			case R.id.bottom_ele_box_config: {
				// Opens the configuration screen for this device with the literal arguments 1 and
				// 255.
				VRVConfigActivity.startActivity(this, mEntity, 1, 255);
				break;
			}
			default:
				break;
		}
	}

	private Handler handler = new Handler();

	/**
	 * Plays the slide-out animation, then finishes 180 ms later with no window transition, so
	 * back, the outside tap and the hide buttons all close alike.
	 */
	public void finishWithAnim() {
		mInside.startAnimation(animUpOut);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BottomEleBoxToolSmart.this.finish();
				BottomEleBoxToolSmart.this.overridePendingTransition(0, 0);
			}
		}, 180);
	}

	@Override
	public void onBackPressed() {
		finishWithAnim();
	}

	/**
	 * Otto delivers device events here; isFont gates the steps that request more data or touch
	 * dialogs.
	 */
	@Subscribe
	public void DeviceEvent(DeviceEvent event) {
		switch (event.getCode()) {
			// Device-info update: refreshes the node list when in front, then accepts the new
			// device only if its deviceId matches the shown one.
			case 16: {
				if (isFont()) {
					DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
				}
				DeviceTable deviceTable = event.getDeviceInfo();
				if(deviceTable == null) return;
				// When the device has a link node, an update for that linked node is also
				// accepted, but it only reaches the dialog dismissal below and never replaces
				// mEntity.
				if(!mEntity.mStatus.isHasLinkNode()){
					if (!deviceTable.deviceId.equals(mEntity.deviceId)) return;
					mEntity = deviceTable;
					configStatus();
					updataData();
				}else{
					if(!deviceTable.deviceId.equals(mEntity.deviceId) && !deviceTable.deviceId.equals(mEntity.mStatus.getLinkNode())){
						return;
					}
					if(deviceTable.deviceId.equals(mEntity.deviceId)){
						mEntity = deviceTable;
						configStatus();
						updataData();
					}
				}
				// Any accepted device update ends a pending progress dialog, since it shows the
				// control request was answered.
				if(isFont()) {
					if(swtDialog != null){
						swtDialog.dismiss();
					}
				}
				break;
			}
			// A null list leaves the current grid untouched; otherwise the received records
			// replace vrvList.
			case 58: {
				vrv_nodes_get_res.NodeList nodeList = event.getVrvNodeList();
				if (nodeList == null) return;
				vrvList = nodeList.records;
				updataData();
				break;
			}
			// Same as code 58 but fills the meter list.
			case 9058: {
				vrv_nodes_get_res.NodeList nodeList = event.getVrvNodeList();
				if (nodeList == null) return;
				aqList = nodeList.records;
				updataData();
				break;
			}
			case 57:
				updataData();
				break;
			case 33: {
				if(isFont()) {
					if (swtDialog != null) {
						swtDialog.dismiss();
					}
				}
				break;
			}
			// Shows the waiting dialog after a control command; any dialog still showing is
			// dismissed first so only one stays on screen.
			case 32:{
				if(isFont()){
					if(swtDialog != null && swtDialog.isShowing()){
						swtDialog.dismiss();
					}
					swtDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
					swtDialog
							.setTitleText(getString(R.string.public_waiting))
							.setCancancelable(true);
					// If no reply ends it within WAITING_TIMEOUT, the dialog turns into an error
					// and closes itself 1500 ms later.
					swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
					swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
						@Override
						public void onError() {
							swtDialog.setAutoDissmiss(1500);
							swtDialog.setTitleText(getString(R.string.socket_time_out));
							swtDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
						}
					});
					swtDialog.show();
				}
				break;
			}
			// the node list has changed, reload it
			case 98:
			// These codes only trigger a reload; the reload's reply is handled by cases 58 and
			// 9058.
			case 9007: {
				DeviceManager.getManager().getDeviceVrvNodeList(mEntity.deviceId);
				break;
			}
			// Replaces every grid entry whose machineNo matches the updated node; a node with no
			// match is not added.
			case 61: {
				final VrvNodeTable node = event.getVrvNode();
				for (int i = 0; i < vrvList.size(); i++) {
					if (node.machineNo.equals(vrvList.get(i).machineNo)) {
						vrvList.set(i, node);
					}
				}
				updataData();
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Push events are ignored unless they name the shown device.
	 */
	@Subscribe
	public void PushEvent(PushEvent event) {
		switch (event.getCode()) {
			case 7: {
				if(mEntity == null) return;
				if (mEntity.deviceId.equals(event.getDeviceId())) {
					if(!isFont())return;
					DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
				}
				break;
			}
			// When the shown device is deleted, a toast is shown and the screen finishes 1500 ms
			// later, without the slide-out animation.
			case 12: {
				if(mEntity == null) return;
				if (mEntity.deviceId.equals(event.getDeviceId())) {
					// 删除掉，马上弹框，并且退出去
					if(!isFont()) return;
					ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1500);
				}
				break;
			}
			default:
				break;
		}
	}


	/**
	 * Group changes with codes 14 or 18 refetch this device's info, since they may change its
	 * state.
	 */
	@Subscribe
	public void GroupEvent(GroupEvent event) {
		switch (event.getCode()) {
			case 14:
			case 18: {
				DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Scene changes with codes 10 or 13 refetch device info in the same way.
	 */
	@Subscribe
	public void SceneEvent(SceneEvent event) {
		switch (event.getCode()) {
			case 10:
			case 13: {
				DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
				break;
			}
			default:
				break;
		}
	}

}
