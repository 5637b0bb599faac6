/*
 * Manages the ZhaoYun binding for the logged-in user and lists the user's areas once bound.
 * initData asks LoginManager for user info, and the reply comes in as a UserEvent. Code 1 shows
 * the binding state and, when bound, requests the area list, which comes back as AreaEvent -3 to
 * fill the adapter. The bind button opens a yes/no dialog whose result (121 bind, 222 unbind)
 * sends an isAliBind change, and the resulting UserEvent code 4 reloads user info so the code-1
 * path redraws the screen.
 */
package com.normevex.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.UserTable;
import com.normevex.manager.AreaManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.AreaEvent;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.ZhaoYunAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.RecycleViewDivider;
import com.normevex.util.Logger;

import java.util.ArrayList;

public class SettingAIZhaoYunActivity extends BaseActivity{
    private Logger logger = Logger.getLogger(SettingAIZhaoYunActivity.class);

    private TextView mTvBindingState;
    private RecyclerView mRvZhaoYunConfig;
    private ZhaoYunAdapter zhaoYunAdapter;
    /**
     * Not read or written by any method here.
     */
    private String tempAreaId;

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {

    }

    public static void startActivity(BaseActivity act) {
        Intent intent = new Intent(act, SettingAIZhaoYunActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.setting_ai_zhaoyun_title);
        setRight(false,null);

        mTvBindingState = (TextView) findViewById(R.id.setting_ai_zhaoyun_txt_binding);
        mRvZhaoYunConfig = (RecyclerView) findViewById(R.id.setting_ai_zhaoyun_rv);
        initRecycleView();
    }

    private void initRecycleView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvZhaoYunConfig.setLayoutManager(mLayoutManager);
        // Draws a 1-pixel divider between rows.
        mRvZhaoYunConfig.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL,1,0));
        zhaoYunAdapter = new ZhaoYunAdapter(this);
        mRvZhaoYunConfig.setAdapter(zhaoYunAdapter);

        // A row tap opens the device screen for that area, passing the row position along with it.
        zhaoYunAdapter.setOnItemClickListener(new ZhaoYunAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, AreaTable entity) {
                SettingAIZhaoYunDeviceActivity.startActivity(SettingAIZhaoYunActivity.this,entity,position);
            }
        });
    }

    @Override
    protected void initData() {
        // The screen is drawn only when the user-info UserEvent arrives; until then the label and
        // list keep their layout state.
        LoginManager.getManager().getUserInfo();
    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back:
                this.finish();
                break;
            case R.id.setting_ai_zhaoyun_bind:
                // "0" means unbound, so the dialog asks to bind (request 121). Any other value,
                // null included, asks to unbind (request 222) in red.
                String isBind = LoginManager.getManager().readUserInfo().isAliBind;
                if ("0".equals(isBind)){
                    _Dialog.showYesOrNo(this,getString(R.string.public_please_sure),getString(R.string.public_please_sure_bind_zhaoyun),R.color.toolbarBackColorDarl,121);
                }else {
                    _Dialog.showYesOrNo(this,getString(R.string.public_please_sure),getString(R.string.public_please_sure_unbind_zhaoyun),R.color.colorRed,222);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only isAliBind is filled in on a new UserTable, and the CHG_IS_ALI_BIND action names
            // the field being changed. Unbinding sends "0"; binding sends "1".
            case 222:
                if (resultCode == RESULT_OK) {
                    UserTable entity = new UserTable();
                    entity.isAliBind = "0";
                    LoginManager.getManager().changeUserInfo(entity, UserEvent.Action.CHG_IS_ALI_BIND);
                }
                break;
            case 121:
                if (resultCode == RESULT_OK) {
                    UserTable entity = new UserTable();
                    entity.isAliBind = "1";
                    LoginManager.getManager().changeUserInfo(entity, UserEvent.Action.CHG_IS_ALI_BIND);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        // Code 1 carries fresh user info; code 4 with CHG_IS_ALI_BIND reports a bind change and
        // triggers a reload, so the label is updated only from user info that has been read again.
        switch (event.getCode()) {
            case 1:
                String isBind = LoginManager.getManager().readUserInfo().isAliBind;
                if ("0".equals(isBind)) {
                    mTvBindingState.setText(getString(R.string.public_unbinding));
                    // The area list is hidden while unbound and is not fetched.
                    mRvZhaoYunConfig.setVisibility(View.GONE);
                }else {
                    mTvBindingState.setText(getString(R.string.public_binding));
                    mRvZhaoYunConfig.setVisibility(View.VISIBLE);
                    // The areas arrive later as AreaEvent code -3.
                    AreaManager.getManager().getAreaList("0");
                }
                break;
            case 4:
                if (event.getNowAction() == UserEvent.Action.CHG_IS_ALI_BIND) {
                    LoginManager.getManager().getUserInfo();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void AreaEvent(AreaEvent event) {
        switch (event.getCode()) {
            case -3:
                ArrayList<AreaTable> areaList = event.getResultAreaList();
                // A null list leaves the adapter's current rows in place.
                if (areaList != null) {
                    zhaoYunAdapter.updateOwnerLocations(areaList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_setting_ai_zhaoyun;
    }
}
