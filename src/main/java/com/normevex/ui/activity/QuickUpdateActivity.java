/*
 * Checks for an app update and walks the user through download and install. initData offers an APK
 * already downloaded into the private "apk" directory when the stored version code beats the
 * installed one; otherwise it asks LoginManager for version info, whose answer arrives as a
 * LoginEvent. That handler shows either a latest-version dialog or a VersionDialog through
 * versionAlert, whose buttons download on a background thread, cancel, retry or install.
 * versionDialog and verDown are shared across these paths, and downloadListener moves the current
 * dialog through its download, progress, install and error states.
 */
package com.normevex.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.LoginManager;
import com.normevex.net.http.download.DownloadListener;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.SingleDialog;
import com.normevex.ui.view.versionDialog.VersionDialog;
import com.normevex.ui.view.versionDialog.VersionEntity;
import com.normevex.util.SPUtils;
import com.normevex.util.VersionUtils;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class QuickUpdateActivity extends BaseActivity {


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        if (ultimateBar != null) {
            ultimateBar.setColorBar(Color.TRANSPARENT, Color.TRANSPARENT);
        }
    }


    @Override
    protected void updataData() {
    }

    @Override
    protected void initData() {
        // The file lives in app-private storage under a fixed name, the same path the download
        // threads write to.
        File targetDir = this.getDir("apk", Context.MODE_PRIVATE);
        File targetFile = new File(targetDir, "YuOS.apk");

        SPUtils spUtils = SPUtils.getInstance(this);
        if (targetFile.exists() && targetFile.isFile()) {
            // With no stored value, the default equals the installed code, so the cached file is
            // deleted; e.g. installed 10 with stored 12 offers the file, while stored 10 deletes
            // it and asks the server.
            int oldCode = spUtils.getInt(APK_VERSION, VersionUtils.getVersionCode(this));
            if (oldCode > VersionUtils.getVersionCode(this)) { //文件缓存未清空
                versionAlert(true, new VersionEntity(), targetFile.getPath());
            } else {
                targetFile.delete();
                LoginManager.getManager().getVersion();
            }
        } else {
            LoginManager.getManager().getVersion();
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent loginEvent) {
        // Only -6 and -5 are handled; -5 shows an update only when the info names YuOS and its
        // versionCode exceeds the installed one, and otherwise shows the latest-version dialog.
        int code = loginEvent.getCode();
        switch (code) {
            case -6:
                showLatestDialog();
                break;
            case -5:
                VersionEntity versionInfo = loginEvent.getVersionInfo();
                if (versionInfo == null || !versionInfo.appName.contains("YuOS")) {
                    showLatestDialog();
                } else {
                    // The newer code is saved under APK_VERSION so that a later launch can offer
                    // the downloaded file from initData.
                    if (versionInfo.versionCode > VersionUtils.getVersionCode(this)) {
                        //更新版本号
                        SPUtils.getInstance(this).setInt(APK_VERSION, versionInfo.versionCode, 3600 * 24);
                        versionAlert(false, versionInfo, null);
                    } else {
                        showLatestDialog();
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * 已经是最新版本提示
     */
    private void showLatestDialog() {
        // Confirming this dialog also finishes the activity, ending a check that found nothing
        // newer.
        new SingleDialog(this, R.style.dialog, getString(R.string.update_no_version), new SingleDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                QuickUpdateActivity.this.finish();
            }
        }).setTitle(getString(R.string.update_version_last)).setPositiveButton(getString(R.string.update_iknow)).show();
    }


    /**
     * Preference key for the newest server version code, compared with the installed one in
     * initData.
     */
    private static final String APK_VERSION = "APK_VERSION";

    private VersionDialog versionDialog;
    /**
     * Download call in flight; it is set on the worker thread and cancelled by cancel or
     * re-download.
     */
    private Call<ResponseBody> verDown;

    /**
     * Replaces any open VersionDialog. isError false means fresh server info and a mode-0 dialog
     * that downloads first; true means the cached file, shown in a mode-2 dialog given its path.
     */
    public void versionAlert(boolean isError, final VersionEntity versionEntity, String path) {
        final File targetDir = this.getDir("apk", Context.MODE_PRIVATE);
        if (versionDialog != null) {
            versionDialog.dismiss();
        }
        if (!isError) {
            versionDialog = new VersionDialog(QuickUpdateActivity.this, 0)
                    .setVersionEntity(versionEntity)
                    .setOnClickListener(new VersionDialog.VersionButtonListener() {
                        @Override
                        public void onCancelClick() {
                            // Stops a running download before closing and finishing.
                            if (verDown != null) {
                                verDown.cancel();
                            }
                            versionDialog.dismiss();
                            versionDialog = null;
                            QuickUpdateActivity.this.finish();
                        }

                        @Override
                        public void onDownloadClick() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Creates the directory, or deletes every file in it, before
                                    // downloading to YuOS.apk; the returned call is kept in
                                    // verDown so cancel and re-download can stop it.
                                    if (!targetDir.exists() | !targetDir.isDirectory()) {
                                        targetDir.mkdirs();
                                    } else {
                                        File[] files = targetDir.listFiles();
                                        for (File file : files) {
                                            file.delete();
                                        }
                                    }
                                    File targetFile = new File(targetDir, "YuOS.apk");
                                    verDown = LoginManager.getManager().download(versionEntity.url, targetFile.getPath(), downloadListener);
                                }
                            }).start();
                        }

                        @Override
                        public void onInstallClick(String path) {
                            // Installing hands the file to VersionUtils and closes this screen.
                            VersionUtils.install(QuickUpdateActivity.this, path);
                            finish();
                        }

                        @Override
                        public void onReDownloadClick() {
                            // The old call is stopped before a fresh download starts.
                            if (verDown != null) {
                                verDown.cancel();
                            }
                            onDownloadClick();
                        }
                    });
        } else {
            versionDialog = new VersionDialog(QuickUpdateActivity.this, 2)
                    .setVersionEntity(versionEntity)
                    .setInstallPath(path)
                    .setOnClickListener(new VersionDialog.VersionButtonListener() {
                        @Override
                        public void onCancelClick() {
                            // Deleting the cached file means the next launch goes to the server
                            // instead of offering the file again.
                            File targetFile = new File(targetDir, "YuOS.apk");
                            targetFile.delete();
                            versionDialog.dismiss();
                            versionDialog = null;
                            QuickUpdateActivity.this.finish();
                        }

                        @Override
                        public void onDownloadClick() {
                            // When the entity carries no url, version info is requested instead; a
                            // newer result then goes through versionAlert, which dismisses this
                            // dialog.
                            if (versionEntity.url == null) {
                                LoginManager.getManager().getVersion();
                                return;
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Creates or recreates the directory, then downloads to
                                    // YuOS.apk and keeps the call in verDown.
                                    if (!targetDir.exists() | !targetDir.isDirectory()) {
                                        targetDir.mkdirs();
                                    } else {
                                        targetDir.delete();
                                        targetDir.mkdirs();
                                    }
                                    File targetFile = new File(targetDir, "YuOS.apk");
                                    verDown = LoginManager.getManager().download(versionEntity.url, targetFile.getPath(), downloadListener);
                                }
                            }).start();

                        }

                        @Override
                        public void onInstallClick(String path) {
                            VersionUtils.install(QuickUpdateActivity.this, path);
                            finish();
                        }

                        @Override
                        public void onReDownloadClick() {
                            if (verDown != null) {
                                verDown.cancel();
                            }
                            onDownloadClick();
                        }
                    });
        }
        versionDialog.show();
    }

    /**
     * Forwards download progress to whichever dialog is current; each step is skipped when the
     * dialog has been cleared, for example after cancel.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {
            if (versionDialog != null) versionDialog.changeDownload();
        }

        @Override
        public void onProgress(long currentLength, long totalSize) {
            if (versionDialog != null) versionDialog.updateProgress(currentLength, totalSize);
        }

        @Override
        public void onFinish(String path) {
            if (versionDialog != null) versionDialog.changeInstall(path);
        }

        @Override
        public void onFail(String errorInfo) {
            if (versionDialog != null) versionDialog.changeError();
        }
    };

    @Override
    protected void initSupport() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_update;
    }


}
