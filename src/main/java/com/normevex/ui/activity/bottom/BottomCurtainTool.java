/*
 * Shows a full-screen bottom sheet for one curtain device, passed in the launching intent, and
 * decodes its raw function data into a DeviceStatus that drives every on-screen value. Buttons,
 * preset percentages, the seek bar and a long press turn user actions into encoded DeviceStatus
 * parameter pairs that are sent through DeviceManager.deviceControl. Fresh state arrives over Otto
 * bus subscriptions: push, group and scene events ask DeviceManager for device info, and a
 * matching DeviceEvent replaces mEntity, decodes its status again and redraws. The alignment value
 * inside mStatus decides what the open, close and stop buttons mean at any moment.
 */
package com.normevex.ui.activity.bottom;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ottobus.event.GroupEvent;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.bean.DeviceStatus;
import com.normevex.ui.view.CurtainImageView;
import com.normevex.util.Logger;
import com.normevex.util.PxUtil;
import com.normevex.util.ToastUtil;

/**
 * 弹出设备-窗帘
 */
public class BottomCurtainTool extends BaseActivity {

    Logger logger= Logger.getLogger(BottomCurtainTool.class);
    /**
     * Passes the device row as a Serializable extra under DATA; the zero transition ids turn off
     * the window animation, because the sheet animates its own inner layout in initView.
     */
    public static void startActivity(BaseActivity activity, DeviceTable entity) {
        Intent intent = new Intent(activity, BottomCurtainTool.class);
        intent.putExtra(DATA, entity);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_device_curtain;
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions and taps outside
        // the inner layout can land on the close area.
        getWindow().setLayout(-1, -1);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        mEntity = (DeviceTable) getIntent().getSerializableExtra(DATA);
        // A missing extra leaves mEntity null and skips status decoding.
        if (mEntity == null) return;
        configStatus();
    }

    /**
     * Rebuilds mStatus from the entity's raw function and value strings. It must run each time
     * mEntity is replaced, as the DeviceEvent handler does, because updataData reads only mStatus
     * and returns early when it is null.
     */
    private void configStatus() {
        if (mEntity == null) return;
        mEntity.mStatus = new DeviceStatus().decode(mEntity.funtion, mEntity.funtionValue);
    }

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mProgress = (SeekBar) findViewById(R.id.bottom_curtain_progress);
        mProgressText = (TextView) findViewById(R.id.bottom_curtain_progress_text);
        mCIV = (CurtainImageView) findViewById(R.id.bottom_curtain_img);
        mTvName = (TextView) findViewById(R.id.bottom_curtain_name);
        mTvAlignCancel = (TextView) findViewById(R.id.bottom_curtain_align_cancel);
        mTvTipLeft = (TextView) findViewById(R.id.bottom_curtain_tip_left);
        mTvTipMid = (TextView) findViewById(R.id.bottom_curtain_tip_mid);
        mTvTipRight = (TextView) findViewById(R.id.bottom_curtain_tip_right);

        // Slide-in for the inner panel; finishWithAnim plays the matching slide-out before
        // closing.
        mInside.startAnimation(animUpIn);
        // Long press puts the screen into the display alignment mode only when the model is not
        // AR002 (category and type joined), the status reports alignment support, and alignment is
        // currently ALIGN_CANCEL. It changes mStatus locally without sending a command, and every
        // branch returns true so the press is consumed.
        mCIV.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ("AR002".equals(mEntity.deviceCategory + mEntity.deviceType)) {//该型号不进入对齐
                    return true;
                }
                if (!mEntity.mStatus.isHasCurtainAlign()) {//不支持信标序列时
                    return true;
                }
                if (mEntity.mStatus.getCurtainAlign() != ALIGN_CANCEL) {//信标未为取消时
                    return true;
                }
                mEntity.mStatus.setCurtainAlign(ALIGN_VIEW);
                updataData();
                return true;
            }
        });
    }

    private SeekBar mProgress;
    private TextView mProgressText, mTvName, mTvAlignCancel, mTvTipLeft, mTvTipMid, mTvTipRight;
    private CurtainImageView mCIV;
    private Animation animUpIn, animUpOut;
    private RelativeLayout mInside;

    /* 对齐状态：展示状态用*/
    private static final int ALIGN_VIEW = 3;
    /* 对齐状态：停动作取消*/
    private static final int ALIGN_CANCEL = 0;
    /* 对齐状态：动作触发,左正转*/
    private static final int ALIGN_RUNNING_L = 1;
    /* 对齐状态：动作触发,右反转*/
    private static final int ALIGN_RUNNING_R = 2;
    /**
     * Intent extra key shared by startActivity and initSupport.
     */
    private static final String DATA = "DATA";
    /**
     * Replaced as a whole when a matching DeviceEvent with code 16 arrives; its mStatus is the
     * only source the UI is drawn from.
     */
    private DeviceTable mEntity;
    /**
     * Waiting dialog, held so that a later event can dismiss it or replace it.
     */
    private SweetAlertDialog swtDialog;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        mTvName.setText(mEntity.name);
        updataData();
    }

    /**
     * Redraws from mStatus. The alignment value picks which tip labels and which cancel label are
     * visible, then the seek bar and curtain image are set from the open percentage. A new
     * blinking animation is built on each call but started only in the two running modes; the
     * cancel and view modes clear it. An alignment value outside the four constants leaves label
     * visibility as it was.
     */
    @Override
    protected void updataData() {
        if (mEntity == null) return;
        if (mEntity.mStatus == null) return;
        //文字闪烁动画
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(650);
        animation.setInterpolator(new LinearInterpolator());//线性变化
        animation.setRepeatCount(Animation.INFINITE);//循环次数
        animation.setRepeatMode(Animation.REVERSE);//效果：fade out,执行完成后进行反转，即反向操作
        int align = mEntity.mStatus.getCurtainAlign();
        switch (align) {
            case ALIGN_CANCEL:
                mTvAlignCancel.setVisibility(View.GONE);
                mTvTipLeft.setVisibility(View.GONE);
                mTvTipRight.setVisibility(View.GONE);
                mTvTipMid.setVisibility(View.GONE);
                mTvTipMid.clearAnimation();
                break;
            case ALIGN_RUNNING_L:
                mTvAlignCancel.setVisibility(View.GONE);
                mTvTipLeft.setVisibility(View.VISIBLE);
                mTvTipRight.setVisibility(View.GONE);
                mTvTipMid.setVisibility(View.VISIBLE);
                mTvTipLeft.setText(getString(R.string.curtain_align_running));
                mTvTipMid.startAnimation(animation);
                break;
            case ALIGN_RUNNING_R:
                mTvAlignCancel.setVisibility(View.GONE);
                mTvTipLeft.setVisibility(View.GONE);
                mTvTipRight.setVisibility(View.VISIBLE);
                mTvTipMid.setVisibility(View.VISIBLE);
                mTvTipRight.setText(getString(R.string.curtain_align_running));
                mTvTipMid.startAnimation(animation);
                break;
            case ALIGN_VIEW:
                mTvAlignCancel.setVisibility(View.VISIBLE);
                mTvTipLeft.setVisibility(View.VISIBLE);
                mTvTipRight.setVisibility(View.VISIBLE);
                mTvTipMid.setVisibility(View.GONE);
                mTvTipLeft.setText(getString(R.string.curtain_align_run));
                mTvTipRight.setText(getString(R.string.curtain_align_run));
                mTvTipMid.clearAnimation();
                break;
        }

        mProgress.setProgress(mEntity.mStatus.getCurtainOpen());
        // The image gets the complement of the open value: open 30 gives image progress 70.
        mCIV.setProgress(100 - mEntity.mStatus.getCurtainOpen());

        // Each redraw installs a new listener that replaces the previous one.
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so the label follows programmatic setProgress calls as well
                // as drags.
                markProgressText(seekBar, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A command goes out only when the user releases the bar, using a fresh
                // DeviceStatus that holds just the open value. mEntity is not updated here; the
                // screen waits for the DeviceEvent refresh.
                String[] params = new DeviceStatus().setCurtainOpen(seekBar.getProgress()).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, params[0], params[1], null);
            }
        });
    }

    /**
     * Created during field initialisation, so it posts to the thread that builds the activity.
     */
    private Handler mHandler = new Handler();
    /**
     * Steps the seek bar one unit every 20 ms toward mStatus's open value and mirrors each step
     * into the image. For example, with the bar at 40 and a target of 43 it posts 41, 42 and 43,
     * then returns once they are equal.
     */
    private Runnable curtaionRun = new Runnable() {
        @Override
        public void run() {
            // Stops at either end of the range and drops any pending post.
            if (mProgress.getProgress() >= 100 | mProgress.getProgress() <= 0) {
                mHandler.removeCallbacks(curtaionRun);
                return;
            }
            int pgs = mProgress.getProgress();
            if (mEntity.mStatus.getCurtainOpen() > mProgress.getProgress()) {
                pgs++;
            } else if (mEntity.mStatus.getCurtainOpen() < mProgress.getProgress()) {
                pgs--;
            } else {
                return;
            }
            mProgress.setProgress(pgs);
            mCIV.setProgress(100 - pgs);
            mHandler.postDelayed(this, 20);
        }
    };

    /**
     * Centres the percentage label over the thumb. It treats 15dp at each end of the bar as inset:
     * with left 0, label width 40, 15dp equal to 45px, bar width 1000, max 100 and progress 50,
     * the result is 0 - 20 + 45 + 910/100*50 = 480.
     */
    private void markProgressText(SeekBar seekBar, int progress) {
        mProgressText.setText(String.valueOf(progress + "%"));
        float textWidth = mProgressText.getWidth();
        float left = seekBar.getLeft();
        float m = Math.abs(seekBar.getMax());
        float dp = PxUtil.dip2px(this, 15);
        float end = left - textWidth / 2 + dp + (seekBar.getWidth() - dp * 2) / m * progress;
        mProgressText.setX(end);
    }

    /**
     * In ALIGN_VIEW the open and close buttons start left or right alignment instead of moving the
     * curtain. Both are ignored while an alignment is running. The stop button cancels a running
     * alignment, sends play 0 otherwise, and does nothing in view mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_curtain_open:
                if (mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_L | mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_R) {
                    return;//不能在运行时下达此命令
                }
                if (mEntity.mStatus.getCurtainAlign() == ALIGN_VIEW) {//此时可左向对齐
                    String[] param = new DeviceStatus().setCurtainAlign(ALIGN_RUNNING_L).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, param[0], param[1], null);
                } else {
                    // Outside alignment, open means sending an open value of 100 and close means
                    // sending 0.
                    String[] params = new DeviceStatus().setCurtainOpen(100).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, params[0], params[1], null);
                }
                break;
            case R.id.bottom_curtain_close:
                if (mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_L | mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_R) {
                    return;//不能在运行时下达此命令
                }
                if (mEntity.mStatus.getCurtainAlign() == ALIGN_VIEW) {//此时可右向对齐
                    String[] param = new DeviceStatus().setCurtainAlign(ALIGN_RUNNING_R).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, param[0], param[1], null);
                } else {
                    String[] params = new DeviceStatus().setCurtainOpen(0).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, params[0], params[1], null);
                }
                break;
            case R.id.bottom_curtain_wait:
                if (mEntity.mStatus.getCurtainAlign() == ALIGN_VIEW) {//展示状态下不处理
                    return;
                }
                if (mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_L | mEntity.mStatus.getCurtainAlign() == ALIGN_RUNNING_R) {
                    String[] param = new DeviceStatus().setCurtainAlign(ALIGN_CANCEL).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, param[0], param[1], null);
                } else {
                    String[] params = new DeviceStatus().setPlay(0).encode();
                    DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, params[0], params[1], null);
                }
                break;
            case R.id.bottom_curtain_progress1:
                // The preset moves the bar before the device answers; the later DeviceEvent
                // refresh sets it to the reported value.
                mProgress.setProgress(30);
                String[] param1 = new DeviceStatus().setCurtainOpen(30).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, param1[0], param1[1], null);
                break;
            case R.id.bottom_curtain_progress2:
                mProgress.setProgress(50);
                String[] param2 = new DeviceStatus().setCurtainOpen(50).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, param2[0], param2[1], null);
                break;
            case R.id.bottom_curtain_progress3:
                mProgress.setProgress(70);
                String[] param3 = new DeviceStatus().setCurtainOpen(70).encode();
                DeviceManager.getManager().deviceControl(mEntity, mEntity.deviceId, param3[0], param3[1], null);
                break;
            case R.id.bottom_curtain_align_cancel:
                // Leaves view mode only on screen; no command is sent.
                mEntity.mStatus.setCurtainAlign(ALIGN_CANCEL);
                updataData();
                break;
            // A tap outside the panel and the OK button both close the sheet.
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the slide-out, then finishes after 180 ms with no window transition. It uses the
     * inherited handler, not mHandler, so removing curtaionRun callbacks does not cancel the
     * close.
     */
    public void finishWithAnim() {
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    /**
     * Back takes the same animated close instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    /**
     * Code 16 is applied only when the device id matches. Codes 32 and 33 are not checked against
     * mEntity's id, so any device's command shows or dismisses the waiting dialog.
     */
    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        switch (event.getCode()) {
            case 16://获取设备数据成功
                DeviceTable info = event.getDeviceInfo();
                if (info == null) return;
                if (!info.deviceId.equals(mEntity.deviceId)) return;

                mEntity = info;
                configStatus();
                updataData();
                // Removing before posting keeps at most one stepping chain pending.
                mHandler.removeCallbacks(curtaionRun);
                mHandler.post(curtaionRun);

                if (isFont()) {
                    if (swtDialog != null) swtDialog.dismiss();
                }
                break;
            case 32://设备开始下达命令
                if (isFont()) {
                    if (swtDialog != null && swtDialog.isShowing()) {
                        swtDialog.dismiss();
                    }
                    // Any dialog already showing is dismissed first, so only one waiting dialog
                    // exists. If the command does not finish within WAITING_TIMEOUT, onError
                    // switches it to the timeout text and closes it after 1500 ms.
                    swtDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.public_waiting)).setCancancelable(true);
                    swtDialog.setAutoError(BaseConstance.WAITING_TIMEOUT);
                    swtDialog.setAutoListener(new SweetAlertDialog.AutoListener() {
                        @Override
                        public void onError() {
                            swtDialog.setAutoDissmiss(1500);
                            swtDialog.setTitleText(getString(R.string.socket_time_out));
                            swtDialog.changeAlertType(1);
                        }
                    });
                    swtDialog.show();
                }
                break;
            case 33://设备命令下达完毕
                if (isFont()) {
                    if (swtDialog != null) {
                        swtDialog.dismiss();
                    }
                }
                break;
        }
    }

    @Subscribe
    public void PushEvent(PushEvent event) {
        switch (event.getCode()) {
            case 7://更新设备状态
                if (mEntity == null) return;
                if (!mEntity.deviceId.equals(event.getDeviceId())) return;
                if (isFont()) {
                    // Info is requested only while isFont() is true; the reply is applied in the
                    // code 16 branch of DeviceEvent.
                    DeviceManager.getManager().getDeviceInfo(event.getDeviceId());
                }
                break;
            case 12://单个设备已经删除
                if (mEntity == null) return;
                if (!mEntity.deviceId.equals(event.getDeviceId())) return;
                if (isFont()) {
                    ToastUtil.getManager().showLong(getString(R.string.push_device_be_deleted));
                    // Closes after 1500 ms without the slide-out, leaving time for the toast to be
                    // seen.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                }
                break;
        }
    }

    /**
     * These group codes trigger a refetch of this device whatever group the event concerns, and
     * the refetch is not gated on isFont().
     */
    @Subscribe
    public void GroupEvent(GroupEvent event) {
        switch (event.getCode()) {
            case 14:
            case 18:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

    /**
     * These scene codes refetch this device in the same ungated way as the group handler.
     */
    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 10:
            case 13:
                DeviceManager.getManager().getDeviceInfo(mEntity.deviceId);
                break;
        }
    }

}
