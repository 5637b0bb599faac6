/*
 * Hosts a two-step flow in one container: a warning fragment at index 0 and an account-check
 * fragment at index 1. initView adds both fragments to R.id.fl_content in one transaction and then
 * shows the one at nowStep, which starts at 0. showFragment hides every fragment before showing
 * the requested one. Back from step 1 returns to step 0, and back from any other step finishes the
 * activity. initData loads the logged-in user into the public userInfo field.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.base.BaseFragment;
import com.normevex.ui.fragment.UnsubscribeAccountCheckFragment;
import com.normevex.ui.fragment.UnsubscribeWarningFragment;
import com.normevex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UnsubscribeActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(UnsubscribeActivity.class);

    private FragmentManager fm;
    private FrameLayout mFlContent;

    /**
     * An item's index in this list is its step number for showFragment and nowStep, so the add
     * order in initFragment sets the step order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public UserTable userInfo;

    /**
     * Current step index; onBackPressed reads it to decide between stepping back and finishing.
     */
    private int nowStep = 0;

    public static void startActivity(BaseActivity activity){
        activity.startActivity(new Intent(activity, UnsubscribeActivity.class));
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this,R.color.colorWhite),ContextCompat.getColor(this,R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.me_unsubscribe);
        setRight(false,"");

        mFlContent = findViewById(R.id.fl_content);
        fm = getSupportFragmentManager();
        initFragment();

        showFragment(nowStep);
    }

    private void initFragment() {
        //添加未显示的
        BaseFragment warning = new UnsubscribeWarningFragment();
        BaseFragment accountCheck = new UnsubscribeAccountCheckFragment();
        fragments.add(warning);
        fragments.add(accountCheck);
        // Both fragments are added once, in a single transaction, so showFragment only has to
        // toggle their visibility afterwards.
        FragmentTransaction transaction = fm.beginTransaction();
        for (BaseFragment fragment:fragments) {
            if(fragment != null) {
                transaction.add(R.id.fl_content,fragment);
            }
        }
        transaction.commit();
    }

    public void showFragment(int step){
        // Only the upper bound is checked. For example, step 2 with two fragments is ignored and
        // nowStep keeps its old value.
        if(step > fragments.size()-1){
            return;
        }
        nowStep = step;
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every fragment before showing the target leaves just one visible, whichever was
        // shown before.
        hideFragment(transaction);
        transaction.show(fragments.get(step));
        transaction.commit();
        updataData();
    }

    public void hideFragment(FragmentTransaction transaction){
        for (BaseFragment fragment:fragments) {
            if(fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        userInfo = LoginManager.getManager().readUserInfo();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                // Routes the toolbar back button through onBackPressed so it follows the same
                // step-back rule as the system back key.
                onBackPressed();
                break;

        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_unsubscribe;
    }

    @Override
    protected void initSupport() {

    }

    @Override
    public void onBackPressed() {
        // Step 1 goes back to the warning fragment; step 0 or any other value closes the screen.
        switch (nowStep){
            case 1:
                showFragment(0);
                break;
            default:
                finish();
                break;
        }
    }
}
