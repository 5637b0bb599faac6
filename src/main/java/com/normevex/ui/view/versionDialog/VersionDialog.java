/*
 * A non-cancelable update dialog that shows one of four panels (update message, download progress,
 * ready to install, error) above a shared button row whose OK action depends on the current alert
 * type. The constructor loads the entry, exit and state animations. onCreate binds the views,
 * fills size and description from the VersionEntity and shows the panel for the initial type, and
 * onStart plays the animations. Callers then move it between states with the change methods, and
 * button taps go to a VersionButtonListener. Closing always plays the exit animation first; the
 * animation's end handler then does the real cancel or dismiss.
 */
package com.normevex.ui.view.versionDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.normevex.R;
import com.normevex.util.OptAnimationLoader;

public class VersionDialog extends Dialog {

    /**
     * 提示类型
     */
    public static final int MESSAGE_TYPE = 0;
    /**
     * The download state hides the button row, so the OK handler has no case for it.
     */
    public static final int DOWNLOAD_TYPE = 1;
    public static final int INSTALL_TYPE = 2;
    public static final int ERROR_TYPE = 3;

    private int mAlertType;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private Animation mErrorInAnim;
    private AnimationSet mErrorXInAnim;
    private AnimationSet mSuccessLayoutAnimSet;
    private Animation mSuccessBowAnim;
    private FrameLayout mSuccessFrame;
    private SuccessTickView mSuccessTick;
    private ImageView mErrorX;
    private View mSuccessLeftMask;
    private View mSuccessRightMask;
    private FrameLayout mErrorFrame;
    /**
     * Passed to onInstallClick when OK is pressed in INSTALL_TYPE; set by setInstallPath or
     * changeInstall.
     */
    private String installPath;
    private LinearLayout linMessage, linDownload, linOpen, linError, linButton;
    private Button btnCancel, btnOK;
    private TextView txtMsg, txtSize, txtProgress;
    private NumberProgressBar progressBar;
    /**
     * Must be set before the dialog is first shown, because onCreate reads its size, des and
     * isForce fields.
     */
    private VersionEntity versionEntity;

    public VersionDialog setVersionEntity(VersionEntity versionEntity) {
        this.versionEntity = versionEntity;
        return this;
    }

    /**
     * Set by dismissWithAnimation and read when the exit animation ends, to pick super.cancel or
     * super.dismiss.
     */
    private boolean mCloseFromCancel;

    public VersionDialog(Context context) {
        this(context, MESSAGE_TYPE);
    }

    public VersionDialog(Context context, int alertType) {
        super(context, R.style.VersionDialog);
        // The back key and outside taps cannot close it, so only the buttons or the public methods
        // close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mAlertType = alertType;
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.dialog_jump_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.dialog_jump_out);
        mSuccessBowAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_success_bow_roate);
        mSuccessLayoutAnimSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_success_mask_layout);
        mErrorInAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_error_frame_in);
        mErrorXInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.versiondialog_error_x_in);
        // Ending the exit animation is what actually closes the window.
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // Posting runs the close after the animation callback returns. Calling the super
                // methods skips the overridden cancel, so the exit animation is not started again.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            VersionDialog.super.cancel();
                        } else {
                            VersionDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Fades the whole window by setting alpha to 1 - interpolatedTime; at 0.25 the alpha is
        // 0.75, and it reaches 0 after the 120 ms duration.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version);

        // This field is also the marker changeAlertType checks to know the views exist, and it is
        // the view the entry and exit animations run on.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        linMessage = (LinearLayout) findViewById(R.id.dialog_state_message);
        linDownload = (LinearLayout) findViewById(R.id.dialog_state_download);
        linOpen = (LinearLayout) findViewById(R.id.dialog_state_open);
        linError = findViewById(R.id.dialog_state_error);
        linButton = (LinearLayout) findViewById(R.id.dialog_state_linButton);

        btnCancel = (Button) findViewById(R.id.dialog_version_btnCancel);
        btnOK = (Button) findViewById(R.id.dialog_version_btnOK);

        txtMsg = (TextView) findViewById(R.id.textView_msg);
        txtSize = (TextView) findViewById(R.id.dialog_version_txtSize);
        txtProgress = findViewById(R.id.dialog_version_txtprogress);
        progressBar = (NumberProgressBar) findViewById(R.id.dialog_version_progress);

        mSuccessFrame = (FrameLayout) findViewById(R.id.success_frame);
        mSuccessTick = (SuccessTickView) mSuccessFrame.findViewById(R.id.success_tick);
        mSuccessLeftMask = mSuccessFrame.findViewById(R.id.mask_left);
        mSuccessRightMask = mSuccessFrame.findViewById(R.id.mask_right);
        mErrorFrame = (FrameLayout) findViewById(R.id.error_frame);
        mErrorX = (ImageView) mErrorFrame.findViewById(R.id.error_x);

        // Progress is kept as a percentage, which matches the 0–100 value updateProgress computes.
        progressBar.setMax(100);

        //Cancel监听
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() only starts the exit animation, so the listener is told before the
                // dialog is actually gone.
                cancel();
                if (mListener != null) {
                    mListener.onCancelClick();
                }
            }
        });
        //OK监听
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // DOWNLOAD_TYPE has no case, so OK does nothing in that state.
                    switch (mAlertType) {
                        case MESSAGE_TYPE: {
                            mListener.onDownloadClick();
                        }
                        break;
                        case INSTALL_TYPE: {
                            mListener.onInstallClick(installPath);
                        }
                        break;
                        case ERROR_TYPE: {
                            mListener.onReDownloadClick();
                        }
                        break;
                    }
                }
            }
        });

        // Hides every panel so that changeAlertType shows only one. The public_bind label is
        // replaced for each type except DOWNLOAD_TYPE, whose button row is hidden.
        linMessage.setVisibility(View.GONE);
        linDownload.setVisibility(View.GONE);
        linOpen.setVisibility(View.GONE);
        linError.setVisibility(View.GONE);
        btnOK.setText(R.string.public_bind);

        txtSize.setText(getContext().getString(R.string.update_pk_size, versionEntity.size));
        txtMsg.setText(getContext().getString(R.string.update_message, versionEntity.des));
        // A forced update shows no cancel button, so the user must proceed.
        btnCancel.setVisibility(versionEntity.isForce ? View.GONE : View.VISIBLE);

        // Passing true skips restore and playAnimation; onStart plays the state animation once the
        // window is shown.
        changeAlertType(mAlertType, true);
    }

    /**
     * Uses binary steps of 1024, 1 MiB and 1 GiB with two decimals; for example 1536 gives 1536 /
     * 1024.0 = "1.50KB". String.format uses the default locale, so the decimal separator can
     * differ.
     */
    private String getSize(long file) {
        if (file == 0) return "0B";
        if (file < 0x400) {// 1-1023，直接转换为B
            return String.format("%.2f", (double) (file)) + "B";
        } else if (file < 0x100000) {
            return String.format("%.2f", file / 1024.0) + "KB";
        } else if (file < 0x40000000) {
            return String.format("%.2f", file / 1048576.0) + "MB";
        } else {
            return String.format("%.2f", file / 1073741824.0) + "GB";
        }
    }

    /**
     * Resets to the state before any type is applied, so switching types never leaves two panels
     * visible.
     */
    private void restore() {
        linMessage.setVisibility(View.GONE);
        linDownload.setVisibility(View.GONE);
        linOpen.setVisibility(View.GONE);
        linError.setVisibility(View.GONE);
        btnOK.setText(R.string.public_update_atonce);
    }

    /**
     * 显示动画
     */
    private void playAnimation() {
        // Only the install and error states animate; the message and download states just show
        // their panel.
        if (mAlertType == INSTALL_TYPE) {

            mSuccessFrame.setVisibility(View.VISIBLE);
            // Animations 0 and 1 of the mask set go to the left and right masks, so this depends
            // on their order in the resource.
            mSuccessLeftMask.startAnimation(mSuccessLayoutAnimSet.getAnimations().get(0));
            mSuccessRightMask.startAnimation(mSuccessLayoutAnimSet.getAnimations().get(1));
            mSuccessTick.startTickAnim();
            mSuccessRightMask.startAnimation(mSuccessBowAnim);
        } else if (mAlertType == ERROR_TYPE) {

            mErrorFrame.setVisibility(View.VISIBLE);
            mErrorFrame.startAnimation(mErrorInAnim);
            mErrorX.startAnimation(mErrorXInAnim);
        }
    }

    /**
     * 更改类型
     *
     * @param alertType 类型
     * @param fromCreate 是否从onCreate调用
     */
    private void changeAlertType(int alertType, boolean fromCreate) {
        // The type is stored even before the views exist, so a type set before showing is the one
        // onCreate applies.
        mAlertType = alertType;
        // call after created views
        if (mDialogView != null) {
            if (!fromCreate) {
                // restore all of views state before switching alert type
                restore();
            }
            // A type outside the four constants leaves every panel hidden.
            switch (mAlertType) {
                case MESSAGE_TYPE: {
                    linMessage.setVisibility(View.VISIBLE);
                    linButton.setVisibility(View.VISIBLE);
                    btnOK.setText(R.string.public_update_atonce);
                }
                break;
                case DOWNLOAD_TYPE: {
                    linDownload.setVisibility(View.VISIBLE);
                    // While downloading there are no buttons, so the user cannot cancel until the
                    // state changes.
                    linButton.setVisibility(View.GONE);
                }
                break;
                case INSTALL_TYPE: {
                    linOpen.setVisibility(View.VISIBLE);
                    linButton.setVisibility(View.VISIBLE);
                    btnOK.setText(R.string.public_install_atonce);
                }
                break;
                case ERROR_TYPE: {
                    linError.setVisibility(View.VISIBLE);
                    linButton.setVisibility(View.VISIBLE);
                    btnOK.setText(R.string.public_redownload_atonce);
                }
                break;
            }
            if (!fromCreate) {
                // need to start anim after views' state been all restored
                playAnimation();
            }
        }
    }

    //*************************************************************** Public API 事件 ***********************************************************************

    public interface VersionButtonListener {
        void onCancelClick();

        void onDownloadClick();

        void onInstallClick(String path);

        void onReDownloadClick();
    }

    private VersionButtonListener mListener;

    public VersionDialog setOnClickListener(VersionButtonListener listener) {
        mListener = listener;
        return this;
    }

    public int getAlerType() {
        return mAlertType;
    }

    /**
     * Public switches reset the views first and play the state animation, unlike the call from
     * onCreate.
     */
    public void changeAlertType(int alertType) {
        changeAlertType(alertType, false);
    }

    public VersionDialog setInstallPath(String path) {
        this.installPath = path;
        return this;
    }

    //*************************************************************** Public API Override ***********************************************************************

    @Override
    protected void onStart() {
        // Runs on every start, playing both the entry animation and the animation for the current
        // state.
        mDialogView.startAnimation(mModalInAnim);
        playAnimation();
    }

    public void updateProgress(long current, long total) {
        if (progressBar == null) return;
        // Multiplying by 100L before dividing keeps the integer result; 512 of 2048 gives 51200 /
        // 2048 = 25, while 512 / 2048 alone would give 0.
        int progressInt = (int) (100L * current / total);
        // Shows the raw counts next to the percentage bar.
        txtProgress.setText(current + " / " + total);
        progressBar.setProgress(progressInt);
    }

    public void changeMessage() {
        // progressBar is assigned only in onCreate, so state changes made before the dialog is
        // shown are ignored.
        if (progressBar == null) return;
        changeAlertType(MESSAGE_TYPE);
    }

    public void changeDownload() {
        if (progressBar == null) return;
        changeAlertType(DOWNLOAD_TYPE);
    }

    public void changeInstall(String path) {
        if (progressBar == null) return;
        // The path is stored before the switch so that the OK button passes it to onInstallClick.
        this.installPath = path;
        changeAlertType(INSTALL_TYPE);
    }

    public void changeError() {
        if (progressBar == null) return;
        changeAlertType(ERROR_TYPE);
    }

    @Override
    public void cancel() {
        // Back-key and programmatic cancels also go through the exit animation before the real
        // cancel.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * Needs onCreate to have run, because mDialogView is assigned there.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }


}
