/*
 * Full-screen filter sheet with no toolbar, opened for a result by startActivity with a tab index
 * and four filter words. The words are kept twice: the L fields hold what the caller passed, and
 * the others seed a DeviceFilterView. OK returns the view's current words, while an outside tap or
 * back returns the originals, both with RESULT_OK. getList requests gateway or device lists. The
 * replies arrive on the event bus as codes 25 and 49 and reach the view only while the matching
 * tab is selected.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.UserTable;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.DeviceFilterView;
import com.normevex.util.Logger;

public class DeviceFilterTool extends BaseActivity {
    private LinearLayout mInside;
    private DeviceFilterView filterView;

    /**
     * Working copies handed to filterView, set equal to the L fields in initSupport.
     */
    private String gatewayWord, coorWord, inputWord, statusWord;
    /**
     * The caller's values, returned unchanged whenever the sheet closes without OK.
     */
    private String gatewayWordL, coorWordL, inputWordL, statusWordL;
    private int selectIndex;

    private static final String INDEX = "INDEX";
    private static final String GATEWAY = "GATEWAY";
    private static final String COOR = "COOR";
    private static final String STATUS = "STATUS";
    private static final String INPUT = "INPUT";
    Logger logger = Logger.getLogger(DeviceFilterTool.class);


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    public int getLayout() {
        return R.layout.item_tool_device_filter;
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // Stretches the window to match the screen in both directions so the layout fills it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));

        // Missing extras give -1 for the index and null for each word.
        selectIndex=getIntent().getIntExtra(INDEX,-1);
        gatewayWordL=getIntent().getStringExtra(GATEWAY);
        coorWordL=getIntent().getStringExtra(COOR);
        statusWordL=getIntent().getStringExtra(STATUS);
        inputWordL=getIntent().getStringExtra(INPUT);


        gatewayWord=gatewayWordL;
        coorWord=coorWordL;
        statusWord=statusWordL;
        inputWord=inputWordL;
    }

    @Override
    protected void initView() {
       mInside=(LinearLayout)findViewById(R.id.bottom_inside);

        filterView = new DeviceFilterView(this, mInside, true);
        // Seeds the view with the tab index and the caller's words.
        filterView.setModeAndKey(selectIndex,gatewayWord,coorWord,statusWord,inputWord);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_outsite:
                finishWithAnim(false);
                break;
            case R.id.bottom_OK:
                finishWithAnim(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Launches with request code 100. The caller reads GATEWAY, COOR, STATUS and INPUT back from
     * the result. Passing 0, 0 turns off the transition animation, here and again on finish.
     */
    public static void startActivity(BaseActivity mActivity, int selectIndex, String gatewayWord, String coorWord, String statusWord, String inputWord) {
        Intent i = new Intent(mActivity, DeviceFilterTool.class);
        i.putExtra(INDEX, selectIndex);
        i.putExtra(GATEWAY, gatewayWord);
        i.putExtra(COOR, coorWord);
        i.putExtra(STATUS, statusWord);
        i.putExtra(INPUT, inputWord);
        mActivity.startActivityForResult(i, 100); //跳转页面
        mActivity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // filterView is created in initView, so this relies on initView having run before any
        // pause.
        filterView.focusFalse();
    }

    /**
     * Both branches set RESULT_OK, so the result code never tells OK from dismissal; only the
     * returned words differ.
     */
    public void finishWithAnim(boolean canRefresh) {

        Intent result = new Intent();
        if(canRefresh) {
            result.putExtra(GATEWAY, filterView.getGatewayWord());
            result.putExtra(COOR, filterView.getCoorWord());
            result.putExtra(STATUS, filterView.getStatusWord());
            result.putExtra(INPUT, filterView.getInputWord());
            setResult(RESULT_OK,result);

        }else{
            result.putExtra(GATEWAY, gatewayWordL);
            result.putExtra(COOR, coorWordL);
            result.putExtra(STATUS, statusWordL);
            result.putExtra(INPUT, inputWordL);
            setResult(RESULT_OK, result);
        }


        finish();

        overridePendingTransition(0, 0);
    }
    /**
     * Gives the same result as finishWithAnim(false): the caller's original words.
     */
    public void cancel() {//后退
        Intent result = new Intent();
        result.putExtra(GATEWAY, gatewayWordL);
        result.putExtra(COOR, coorWordL);
        result.putExtra(STATUS, statusWordL);
        result.putExtra(INPUT, inputWordL);
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim(false);
    }

    /**
     * Index 0 asks for gateways. Index 1 asks for "AT" devices in the user's area, and quietly
     * does nothing when there is no stored user or area id. Other indexes do nothing.
     */
    public void getList(int index){
        switch (index) {
            case 0:
                DeviceManager.getManager().getFilterGatewayList();
                break;
            case 1:
                UserTable userInfo = LoginManager.getManager().readUserInfo();

                if(userInfo == null){
                    return;
                }

                //如果区域id为空，就不再执行任何操作
                if(TextUtils.isEmpty(userInfo.inAreaId)){
                    return;
                }

                String areaId = userInfo.inAreaId;
                //设置重新加载数据
                DeviceManager.getManager().getDeviceList(areaId,"AT",null,null,0);
                break;
        }

    }

    @Subscribe
    public void DeviceEvent(DeviceEvent mEvent) {
        switch (mEvent.getCode()) {
            case 25:
                // Gateway lists go to the view only while tab 0 is selected.
                if(filterView.getSelectIndex()!=0)return;
                filterView.setData(true,mEvent.getGatewayList());
                break;
            case 49:
                // Otto posts every device list to all subscribers, so only the "AT" category that
                // getList asks for is passed to the filter view, and only while its tab is open.
                if("AT".equals(mEvent.getCategory())&&filterView.getSelectIndex()==1){
                    filterView.setData(false,mEvent.getResultDevice().records);
                }
                break;
        }
    }
}
