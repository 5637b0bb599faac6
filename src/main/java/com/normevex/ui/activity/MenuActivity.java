/*
 * Presents a full-screen, translucent pop-up menu, started for a result, that sends the user on to
 * scanning, applet or share screens or just closes. The result defaults to cancelled and is
 * switched to OK when an option is taken or the menu is dismissed, and every exit plays the same
 * fade. Scan and applet entries first pass SettingManager.verify and then wait for camera
 * permission; scanning also needs the user to have an area and clears the pending device-add table
 * before the scanner opens.
 */
package com.normevex.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.device.DeviceAddTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ui.activity.applet.AppletActivity;
import com.normevex.ui.activity.share.ShareActivity;
import com.normevex.ui.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuActivity extends BaseActivity
{
    /**
     * Shared by the scan and applet entries, each of which registers its own callback before
     * requesting it.
     */
    private String[] cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
    /**
     * Extra key for the colour index passed by startActivity and read in initSupport.
     */
    private static String STATU_COLOR = "STATU_COLOR";
    private int mColorIndex;
    private CircleImageView bIvCenter;

    @Override
    public void initBeforeLayout()
    {
        super.initBeforeLayout();
        // Both bars are made translucent before the layout is set, so the menu can draw behind
        // them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void initSupport()
    {
        setHasToolbar(false);
        // Cancelled is the default result; each path that opens a screen or dismisses the menu
        // overwrites it with RESULT_OK.
        setResult(RESULT_CANCELED);
        // A missing extra defaults to 0, the first status bar colour.
        mColorIndex = getIntent().getIntExtra(STATU_COLOR, 0);
    }

    @Override
    protected void initView()
    {
        // Only 0 selects toolbarBackColorDarl; any other index uses toolbarBackColorDar2.
        if (mColorIndex == 0)
        {
            ultimateBar.setColorBar(ContextCompat.getColor(MenuActivity.this, R.color.toolbarBackColorDarl),
                    ContextCompat.getColor(MenuActivity.this, R.color.colorHomeBg));
        } else
        {
            ultimateBar.setColorBar(ContextCompat.getColor(MenuActivity.this, R.color.toolbarBackColorDar2),
                    ContextCompat.getColor(MenuActivity.this, R.color.colorHomeBg));
        }
        
        bIvCenter = (CircleImageView) findViewById(R.id.bottom_menu_center);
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
    public int getLayout()
    {
        return R.layout.activity_menu;
    }

    @Override
    public void onBackPressed()
    {
        // Back counts as a normal dismissal, so the caller gets RESULT_OK, and the fade mirrors
        // the opening one.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.menu_scan:
                // When verify returns true the menu stays open and nothing is started.
                if (SettingManager.getManager().verify(this, 5, null))
                    return;

                setPermissionCallback(new PermissionCallback()
                {
                    @Override
                    public void allPermissionGranted()
                    {
                        // The result is set before the area check, so the caller gets RESULT_OK
                        // even when the toast is shown and the menu stays open.
                        setResult(RESULT_OK);
                        //判断是否拥有区域 没有区域设备无法创建
                        final UserTable usertable = LoginManager.getManager().readUserInfo();
                        // A null or empty area id blocks scanning; the user only sees the toast.
                        if (TextUtils.isEmpty(usertable.inAreaId))
                        {
                            Toast.makeText(getApplicationContext(), "请先创建区域",
                                    Toast.LENGTH_SHORT).show();
                        } else
                        {
                            //清空表数据
                            Delete.table(DeviceAddTable.class);
                            // The table is emptied before the scanner opens, so it starts with no
                            // leftover rows; the menu then closes with the fade.
                            ScannerActivity.scanNormal(MenuActivity.this, 0);

                            finish();

                            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                        }
                        
                    }
                });

                // Request after registering the callback, so a grant runs the block above.
                requestPermission(cameraPermission);
                break;
            case R.id.menu_vshare:
                if (SettingManager.getManager().verify(this, 5, null))
                {
                    return;
                }
                setPermissionCallback(new PermissionCallback()
                {
                    @Override
                    public void allPermissionGranted()
                    {
                        AppletActivity.startActivity(MenuActivity.this);
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                    }
                });
                requestPermission(cameraPermission);
                break;
            case R.id.menu_share:
                if (SettingManager.getManager().verify(this, 5, null))
                    return;
                // Sharing needs no permission and starts at once with -1 and null arguments.
                ShareActivity.startActivity(this, -1, null);
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
            case R.id.bottom_menu_center:
            // The centre button and the blank area both just dismiss the menu with an OK result.
            case R.id.ll_blank:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;
        }
    }

    public static void startActivity(BaseActivity activity, int colorIndex)
    {
        final Intent intent = new Intent(activity, MenuActivity.class);
        intent.putExtra(STATU_COLOR, colorIndex);
        // Started with request code 406, so the caller reads the outcome in its own
        // onActivityResult under that code.
        activity.startActivityForResult(intent, 406);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
