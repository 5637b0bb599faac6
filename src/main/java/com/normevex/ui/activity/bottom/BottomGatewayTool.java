/*
 * A pop-up picker that lets the user choose a gateway and returns it to the caller as the result.
 * initData asks DeviceManager for the filtered gateway list. The list arrives later through
 * DeviceEvent code 25, and updataData hands it to DeviceFilterAdapter and preselects the id passed
 * in as "last". On OK, the selected GatewayTable goes back under "value" with RESULT_OK; any other
 * way of closing leaves the RESULT_CANCELED set at startup.
 */
package com.normevex.ui.activity.bottom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.GatewayTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.DeviceFilterAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.List;

public class BottomGatewayTool extends BaseActivity {

    private RelativeLayout mInside;
    private DeviceFilterAdapter adapter;
    private Animation animUpIn, animUpOut;
    private RecyclerView recyclerView;
    /**
     * Id to preselect, taken from the "last" extra; it stays null when the overload without an id
     * is used.
     */
    private String mLast;
    private List<GatewayTable> gatewayList;

    Logger logger = Logger.getLogger(BottomGatewayTool.class);

    /**
     * 启动
     */
    public static void startActivity(BaseActivity context, int type) {
        Intent intent = new Intent(context, BottomGatewayTool.class);
        context.startActivityForResult(intent, type);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Same as the other overload, but also passes mID as "last" so the adapter can mark the
     * gateway chosen before.
     */
    public static void startActivity(BaseActivity context, String mID, int type) {
        Intent intent = new Intent(context, BottomGatewayTool.class);
        intent.putExtra("last", mID);
        context.startActivityForResult(intent, type);
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDar2), ContextCompat.getColor(this, R.color.colorHomeBg));
        // Setting the result to canceled up front means back, outside taps and an empty list all
        // report RESULT_CANCELED, and only the OK path replaces it.
        setResult(Activity.RESULT_CANCELED);
        mLast = getIntent().getStringExtra("last");
    }

    @Override
    protected void initView() {
        mInside = (RelativeLayout) findViewById(R.id.bottom_inside);
        animUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        animUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_out);
        mInside.startAnimation(animUpIn);
        recyclerView = (RecyclerView) findViewById(R.id.bottom_gateway_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new DeviceFilterAdapter(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.item_bottom_gateway;
    }

    @Override
    protected void initData() {
        // The list is not returned here; it arrives later through DeviceEvent code 25, and until
        // then gatewayList stays null.
        DeviceManager.getManager().getFilterGatewayList();
    }

    @Override
    protected void updataData() {
        // The adapter gets the same list object that onClick indexes into, so the selected index
        // and gatewayList stay in step.
        adapter.setData(true,gatewayList);
        adapter.setSelece(mLast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_gateway_back:
            case R.id.bottom_gateway_out:
                finishWithAnim();
                break;
            case R.id.bottom_gateway_ok:
                // A null or empty list, meaning nothing has loaded yet or no gateways were found,
                // closes the picker with the canceled result still set.
                if (gatewayList == null) {
                    finishWithAnim();
                    return;
                }
                if (gatewayList.size()<=0) {
                    finishWithAnim();
                    return;
                }
                Intent intent = new Intent();
                // getSeleceIndex() picks the entry from gatewayList, so the adapter's index must
                // lie within this list.
                intent.putExtra("value", gatewayList.get(adapter.getSeleceIndex()));
                setResult(Activity.RESULT_OK, intent);
                finishWithAnim();
                break;
        }
    }

    public void finishWithAnim() {
        // Plays the slide-out and finishes after 180 ms, so the result set just before is
        // delivered once the animation has run.
        mInside.startAnimation(animUpOut);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180L);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }


    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        if (!isFont()) {
            return;
        }
        switch (event.getCode()) {
            // The list is only accepted while isFont() is true, so a list that arrives while the
            // screen is in the background is never shown.
            case 25:
                gatewayList = event.getGatewayList();
                updataData();
                break;
        }
    }

}
