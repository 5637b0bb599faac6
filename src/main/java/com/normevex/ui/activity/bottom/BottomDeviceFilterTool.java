/*
 * Shows a full-screen bottom filter panel where the user picks a filter mode (gateway list,
 * coordinates list, free keyword or none) and a keyword, then hands both back to the launching
 * activity. The mode and keyword arrive as intent extras and then change through tab taps, list
 * picks and typing; updataData redraws the panel from them. For modes 0 and 1, getList sends a
 * request to DeviceManager, and the reply arrives later through the @Subscribe handler, which
 * drops replies that no longer match the current mode. Submitting or picking a row returns the
 * mode and keyword, while dismissing finishes without setting a result.
 */
package com.normevex.ui.activity.bottom;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.DeviceManager;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.DeviceFilterAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

public class BottomDeviceFilterTool extends BaseActivity {

    private LinearLayout mInside;

    /**
     * The launch intent and the result intent use the same extra keys, so the caller reads the
     * result with the keys it launched with.
     */
    private static final String TYPE = "TYPE";
    private static final String DATA = "DATA";
    Logger logger = Logger.getLogger(BottomDeviceFilterTool.class);

    /**
     * 0 means gateway list, 1 means device list of category "AT", 2 means typed keyword and -1
     * means no filter; it is -1 when the caller passed no type.
     */
    private int mMode;
    /**
     * Holds the value that is returned: a row picked from the list, the editor's text, or null
     * after the clear button.
     */
    private String mKeyword;
    private EditText mTvEditor;
    private TextView mTvGateway;
    private TextView mTvCoordiantes;
    private TextView mTvKeyword;
    private TextView mTvSubmit;
    private TextView mTvNone;
    private RecyclerView recyclerView;
    private DeviceFilterAdapter adapter;


    /**
     * The caller gets mode and keyword back in onActivityResult under reqCode, but only when the
     * user submits or picks a row.
     */
    public static void startActivity(BaseActivity activity, int type, String keyword, int reqCode) {
        Intent intent = new Intent(activity, BottomDeviceFilterTool.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(DATA, keyword);

        activity.startActivityForResult(intent, reqCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return  R.layout.item_bottom_filter;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();

    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.toolbarBackColorDarl), ContextCompat.getColor(this,  R.color.colorHomeBg));

        mMode = getIntent().getIntExtra(TYPE, -1);
        mKeyword = getIntent().getStringExtra(DATA);
    }

    @Override
    protected void initView() {

        mInside = (LinearLayout) findViewById(R.id.bottom_inside);
        mTvGateway = (TextView) mInside.findViewById(R.id.layout_bottom_filter_gateway);
        mTvCoordiantes = (TextView) mInside.findViewById(R.id.layout_bottom_filter_coordinates);
        mTvKeyword = (TextView) mInside.findViewById(R.id.layout_bottom_filter_keyword);
        mTvSubmit = (TextView) mInside.findViewById(R.id.layout_bottom_filter_submit);
        mTvNone = (TextView) mInside.findViewById(R.id.layout_bottom_filter_none);
        mTvEditor = (EditText) mInside.findViewById(R.id.layout_bottom_filter_editor);
        recyclerView = (RecyclerView) mInside.findViewById(R.id.layout_bottom_filter_list);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceFilterAdapter(this, true);
        recyclerView.setAdapter(adapter);
        // A row pick ends the panel at once, returning the current mode with that row's keyword.
        adapter.setListener(new DeviceFilterAdapter.FilterPickListener() {
            @Override
            public void onPick(String keyword, boolean isGateway) {
                mKeyword = keyword;
                finishWithAnimReturn();
            }
        });

        // Every edit is copied into mKeyword, so submitting returns the typed text without reading
        // the view again.
        mTvEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mKeyword = editable.toString();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        // Asks for the list of the starting mode before drawing; rows appear only when the
        // matching DeviceEvent arrives.
        getList(mMode);
        updataData();
    }


    @Override
    protected void updataData() {
        String gateway = getResources().getString(R.string.public_gateway);
        String coordinates = getResources().getString(R.string.public_coordinates);

        // All three tabs are reset to the normal colour first, so only the active mode's tab stays
        // highlighted after the switch.
        mTvGateway.setTextColor(getResources().getColor(R.color.contents_text));
        mTvCoordiantes.setTextColor(getResources().getColor(R.color.contents_text));
        mTvKeyword.setTextColor(getResources().getColor(R.color.contents_text));

        switch (mMode) {
            case 0:
                focusFalse();
                mTvGateway.setTextColor(getResources().getColor(R.color.colorPrimary));
                recyclerView.setVisibility(View.VISIBLE);
                mTvEditor.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.GONE);
                mTvNone.setVisibility(View.GONE);
                break;
            case 1:
                focusFalse();
                mTvCoordiantes.setTextColor(getResources().getColor(R.color.colorPrimary));
                recyclerView.setVisibility(View.VISIBLE);
                mTvEditor.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.GONE);
                mTvNone.setVisibility(View.GONE);
                break;
            case 2:
                focusFalse();
                mTvKeyword.setTextColor(getResources().getColor(R.color.colorPrimary));
                recyclerView.setVisibility(View.GONE);
                mTvEditor.setVisibility(View.VISIBLE);
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvNone.setVisibility(View.GONE);
                break;
            // In the cleared state the list and editor are hidden, the "none" label shows, and
            // submit stays visible so an empty filter can be confirmed.
            case -1:
                recyclerView.setVisibility(View.GONE);
                mTvEditor.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvNone.setVisibility(View.VISIBLE);
                break;
        }

        mTvGateway.setText(gateway);
        mTvCoordiantes.setText(coordinates);
        // Setting the editor text runs the text watcher, so mKeyword ends up equal to the text set
        // here, whether that is the stored keyword or an empty string.
        if (mMode == 2) {
            mTvEditor.setText(mKeyword);
        } else {
            mTvEditor.setText("");
        }
    }


    /**
     * Hides the soft keyboard using the editor's window token whenever the panel switches away
     * from or into a mode.
     */
    public void focusFalse() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(mTvEditor.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_bottom_filter_clear:
                mMode = -1;
                mKeyword = null;
                updataData();
                break;

            case R.id.layout_bottom_filter_gateway:
                // Tapping the tab that is already active returns early, so its list is not cleared
                // and fetched again; otherwise old rows are cleared before the new request so the
                // other mode's rows don't linger.
                if(mMode == 0) return;
                adapter.clearData();
                getList(0);
                mMode = 0;
                updataData();
                break;
            case R.id.layout_bottom_filter_coordinates:
                if(mMode == 1) return;
                adapter.clearData();
                getList(1);
                mMode = 1;
                updataData();
                break;
            // Keyword mode makes no request, because it shows the editor instead of the list.
            case R.id.layout_bottom_filter_keyword:
                mMode = 2;
                updataData();
                break;

            case R.id.layout_bottom_filter_submit:
                finishWithAnimReturn();
                break;
            // Tapping outside, pressing OK or pressing back all close through finishWithAnim, so
            // the caller receives no RESULT_OK.
            case R.id.bottom_outsite:
            case R.id.bottom_OK:
                finishWithAnim();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void finishWithAnim() {
        // The 180 ms delay lets the tap show before the activity closes;
        // overridePendingTransition(0, 0) then turns off the close animation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, 180);
    }

    /**
     * Returns RESULT_OK with the current mode and keyword; for example, picking a row in gateway
     * mode returns TYPE 0 and that row's text as DATA.
     */
    public void finishWithAnimReturn() {
        Intent intent = new Intent();
        intent.putExtra(TYPE, mMode);
        intent.putExtra(DATA, mKeyword);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }


    /**
     * Only modes 0 and 1 fetch anything; modes 2 and -1 fall through the switch with no request.
     */
    public void getList(int mode) {
        switch (mode) {
            case 0:
                DeviceManager.getManager().getFilterGatewayList();
                break;
            // Coordinates mode asks for devices of category "AT" in the signed-in user's area.
            case 1:
                // 获取设备列表
                DeviceManager.getManager().getDeviceList(LoginManager.getManager().readUserInfo().inAreaId,
                        "AT", null, null, 0);
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {
        // Code 25 carries the gateway list and code 49 a device result; any other code is ignored.
        switch (event.getCode()) {
            case 25:
                // A gateway reply that arrives after the user left mode 0 is dropped, so a late
                // reply cannot fill another mode's list.
                if (mMode != 0) return;
                adapter.setData(true, event.getGatewayList());
                break;
            case 49:
                // The category check skips device replies with any category other than "AT", and
                // the mode check skips them once the user has left mode 1.
                if(!"AT".equals(event.getCategory()) || mMode != 1) {
                    return;
                }
                adapter.setData(false, event.getResultDevice().records);
                break;
        }
    }
}
