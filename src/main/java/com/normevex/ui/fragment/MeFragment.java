/*
 * Shows the stored user's avatar, nick and phone, or a login prompt, together with the night-mode
 * switch state. All of it comes from updateData, which runs when the views are found, in initData,
 * when the tab is shown again and on UserEvent 1 and LoginEvent -3 or -4. Each entry click reaches
 * onClick. Most entries first call SettingManager.verify with VERIFY_LOGIN and stop when it
 * returns true; settings and the update check do not. The host is cast to BaseActivity, and to
 * HomeActivity for night mode and the status bar, so the fragment relies on living inside
 * HomeActivity.
 */
package com.normevex.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity.BusinessActivity;
import com.normevex.ui.activity.CountPowerActivity;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.activity.MeActivity;
import com.normevex.ui.activity.MessageActivity;
import com.normevex.ui.activity.QuickUpdateActivity;
import com.normevex.ui.activity.area.AreaManagerActivity;
import com.normevex.ui.activity.setting.SettingActivity;
import com.normevex.ui.activity.share.ShareManagerActivity;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The "me" tab: a summary of the logged-in user and the entries to the profile, areas, shares,
 * messages, the business card, the area's power statistics, the update check, settings and night
 * mode. Clicks are wired here, since the host activity's onClick does not reach fragments.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView mIvHead;
    private TextView mTvNick;
    private TextView mTvPhone;
    /**
     * Shows the stored night mode, and on a click its new checked state is sent to SettingManager.
     */
    private Switch mSwNight;

    @Override
    protected int getLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View view) {
        mIvHead = view.findViewById(R.id.me_frag_head);
        mTvNick = view.findViewById(R.id.me_frag_nick);
        mTvPhone = view.findViewById(R.id.me_frag_phone);
        mSwNight = view.findViewById(R.id.me_frag_night);
        // Every entry row shares this fragment as its listener and is told apart by view id in
        // onClick.
        view.findViewById(R.id.me_frag_user).setOnClickListener(this);
        view.findViewById(R.id.me_frag_area).setOnClickListener(this);
        view.findViewById(R.id.me_frag_share).setOnClickListener(this);
        view.findViewById(R.id.me_frag_message).setOnClickListener(this);
        view.findViewById(R.id.me_frag_business).setOnClickListener(this);
        view.findViewById(R.id.me_frag_power).setOnClickListener(this);
        view.findViewById(R.id.me_frag_update).setOnClickListener(this);
        view.findViewById(R.id.me_frag_setting).setOnClickListener(this);
        // A click listener rather than a checked-change listener, so the setChecked call in
        // updateData does not start a mode change.
        mSwNight.setOnClickListener(this);
        // The views are filled as soon as they are found; initData repeats the same read.
        updateData();
    }

    @Override
    protected void initData() {
        updateData();
    }

    /**
     * Shows the stored user, or the login prompt when there is none.
     */
    @Override
    public void updateData() {
        UserTable userInfo = LoginManager.getManager().readUserInfo();
        if (userInfo != null) {
            // The thumbnail is preferred and the full avatar is used when it is empty; the
            // placeholder shows while loading, and dontAnimate loads without the default
            // transition.
            Glide.with(getActivity()).load(TextUtils.isEmpty(userInfo.avatarThumb) ? userInfo.avatar : userInfo.avatarThumb)
                    .placeholder(R.drawable.ic_avatar_upload).dontAnimate().into(mIvHead);
            mTvNick.setText(userInfo.nick);
            mTvPhone.setText(userInfo.phone);
        } else {
            mIvHead.setImageResource(R.drawable.ic_avatar_upload);
            mTvNick.setText(R.string.public_please_login);
            // The phone is cleared so a previous user's number does not stay on screen.
            mTvPhone.setText("");
        }
        // This runs for both the logged-in and logged-out cases, so the switch always follows the
        // stored setting.
        mSwNight.setChecked(SettingManager.getManager().isNightMode());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A logout deletes the user after its event was handled, so the tab reads it again.
            updateData();
            ((HomeActivity) getActivity()).ultimateBar.setColorBar(
                    ContextCompat.getColor(getActivity(), R.color.colorHomeBg),
                    ContextCompat.getColor(getActivity(), R.color.colorHomeBg));
        }
    }

    @Override
    public void onClick(View view) {
        // The cast assumes a BaseActivity host, which the verify calls and the start helpers need.
        BaseActivity activity = (BaseActivity) getActivity();
        switch (view.getId()) {
            case R.id.me_frag_night:
                // Restarts the app from the splash screen with the new mode.
                SettingManager.getManager().setChangeNightMode((HomeActivity) activity, mSwNight.isChecked());
                break;
            case R.id.me_frag_setting:
                // The settings screen checks the login itself for the entries that need it.
                SettingActivity.startActivity(activity);
                break;
            case R.id.me_frag_user:
                // When verify returns true, the click stops here and the entry is not opened; the
                // same check guards the next five entries.
                if (SettingManager.getManager().verify(activity, SettingManager.VERIFY_LOGIN, null)) {
                    return;
                }
                MeActivity.startActivity(activity);
                break;
            case R.id.me_frag_area:
                if (SettingManager.getManager().verify(activity, SettingManager.VERIFY_LOGIN, null)) {
                    return;
                }
                AreaManagerActivity.startActivity(activity);
                break;
            case R.id.me_frag_share:
                if (SettingManager.getManager().verify(activity, SettingManager.VERIFY_LOGIN, null)) {
                    return;
                }
                ShareManagerActivity.startActivity(activity);
                break;
            case R.id.me_frag_message:
                if (SettingManager.getManager().verify(activity, SettingManager.VERIFY_LOGIN, null)) {
                    return;
                }
                MessageActivity.startActivity(activity);
                break;
            case R.id.me_frag_business:
                if (SettingManager.getManager().verify(activity, SettingManager.VERIFY_LOGIN, null)) {
                    return;
                }
                BusinessActivity.startActivity(activity);
                break;
            case R.id.me_frag_power:
                if (SettingManager.getManager().verify(activity, SettingManager.VERIFY_LOGIN, null)) {
                    return;
                }
                CountPowerActivity.startActivity(activity);
                break;
            case R.id.me_frag_update:
                // No login check here, and the screen is started with a plain Intent rather than a
                // static helper.
                activity.startActivity(new Intent(activity, QuickUpdateActivity.class));
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        switch (event.getCode()) {
            // Only code 1 refreshes the summary; other user event codes are ignored.
            case 1:
                updateData();
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        switch (event.getCode()) {
            // Codes -3 and -4 both refresh the summary; other login codes are ignored.
            case -3:
            case -4:
                updateData();
                break;
        }
    }
}
