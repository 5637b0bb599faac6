/*
 * Drives a device filter bar with four tabs (gateway, coordinate, search, status) that either runs
 * inside a DeviceFilterTool host or sits on another screen. The open tab lives in selectIndex and
 * the chosen filter lives in four string words. Click handlers, list picks and the search key
 * update that state, activeSelect redraws tabs and panels from it, and getters expose it. Outside
 * the host, tapping a tab hands the whole state to DeviceFilterTool.startActivity; inside, a
 * finished choice ends with the host's finishWithAnim(true). setModeAndKey loads saved words, maps
 * the status code to a row, redraws the tabs and then marks that row.
 */
package com.normevex.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.ui.activity.DeviceFilterTool;
import com.normevex.ui.activity.HomeActivity;
import com.normevex.ui.adapter.DeviceFilterAdapter;
import com.normevex.ui.base.BaseActivity;

import java.util.List;

public class DeviceFilterView {

    /**
     * Only consulted by the reset button when the bar is outside the host and the activity is a
     * HomeActivity.
     */
    private onResetListener listener;

    public interface onResetListener {
        void onReset();
    }

    private BaseActivity mActivity;
    private LinearLayout mLayout;
    /**
     * True when the bar lives inside the DeviceFilterTool screen; false makes tab taps forward to
     * DeviceFilterTool.startActivity and limits which panels activeSelect shows.
     */
    private boolean mIsInside;
    /**
     * Open tab: -1 none, 0 gateway, 1 coordinate, 2 search, 3 status; activeSelect switches on
     * exactly these values.
     */
    private int selectIndex = -1;
    private String gatewayWord;
    private String coorWord;
    private String inputWord;
    /**
     * Status code kept in step with statusPicker: "3" all (row 0), "1" online (row 1), "0" offline
     * (row 2), "2" group (row 3); "3" is the default and matches statusPicker 0.
     */
    private String statusWord = "3";
    public TextView mTvGateway;
    private final TextView mTvStatus;
    public TextView mTvCoordiantes;
    public EditText mTvEditor;
    public TextView mTvCancel;
    private final ImageView mIvClear;
    private final LinearLayout mLiStatusAll;
    private final LinearLayout mLiStatusOnline;
    private final LinearLayout mLiStatusOffline;
    private final LinearLayout mLiStatusGroup;
    private RecyclerView recyclerView;
    private final LinearLayout statusScroll;
    private DeviceFilterAdapter adapter = null;
    /**
     * Row of the marked status option, 0 to 3; any value other than 0 also lights the status tab
     * in activeSelect.
     */
    private int statusPicker = 0;

    public DeviceFilterView(BaseActivity activity, View view, boolean isInside) {
        mActivity = activity;
        mIsInside = isInside;

        //筛选界面初始化
        mLayout = view.findViewById(R.id.filter_background);

        mTvGateway = mLayout.findViewById(R.id.layout_device_filter_gateway);
        mTvStatus = mLayout.findViewById(R.id.layout_device_filter_status);
        mTvCoordiantes = mLayout.findViewById(R.id.layout_device_filter_coordinates);
        mTvEditor = mLayout.findViewById(R.id.layout_device_filter_editor);
        mTvCancel = mLayout.findViewById(R.id.layout_device_filter_cancel);
        mIvClear = mLayout.findViewById(R.id.layout_device_filter_clear);
        mLiStatusAll = mLayout.findViewById(R.id.layout_device_filter_status_all);
        mLiStatusOnline = mLayout.findViewById(R.id.layout_device_filter_status_online);
        mLiStatusOffline = mLayout.findViewById(R.id.layout_device_filter_status_offline);
        mLiStatusGroup = mLayout.findViewById(R.id.layout_device_filter_status_group);
        recyclerView = mLayout.findViewById(R.id.layout_device_filter_list);
        statusScroll = mLayout.findViewById(R.id.layout_device_status);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter = new DeviceFilterAdapter(mActivity, true));
        // A list pick makes its id the only active key word: the gateway or coordinate word is
        // set, the other word and the typed input are cleared, and the status is kept. The cast
        // requires the host to be a DeviceFilterTool.
        adapter.setListener(new DeviceFilterAdapter.FilterPickListener() {
            @Override
            public void onPick(String masterId, boolean isGateway) {
                if (isGateway) {
                    gatewayWord = masterId;
                    coorWord = null;
                    inputWord = null;
                } else {
                    gatewayWord = null;
                    coorWord = masterId;
                    inputWord = null;
                }
                ((DeviceFilterTool) mActivity).finishWithAnim(true);
            }
        });
        // All ten clickable views share one listener that dispatches on view id in click();
        // listner is a field initializer, so it is already assigned when this constructor body
        // runs.
        mTvGateway.setOnClickListener(listner);
        mTvStatus.setOnClickListener(listner);
        mTvCoordiantes.setOnClickListener(listner);
        mIvClear.setOnClickListener(listner);
        mTvEditor.setOnClickListener(listner);
        mTvCancel.setOnClickListener(listner);
        mLiStatusAll.setOnClickListener(listner);
        mLiStatusOnline.setOnClickListener(listner);
        mLiStatusOffline.setOnClickListener(listner);
        mLiStatusGroup.setOnClickListener(listner);

        // The editor starts non-focusable so a tap reaches the click listener as a tab choice
        // instead of starting text entry; focusTrue enables focus only for the search tab inside
        // the host.
        mTvEditor.setFocusable(false);
        mTvEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps inputWord equal to the editor text, including setText calls from
                // activeSelect and the clear button; setText(null) arrives here as an empty
                // string.
                inputWord = s.toString();
            }
        });
        mTvEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled: it hides the keyboard and drops the gateway and
                // coordinate words so the typed text is the remaining key. Returning true consumes
                // the action; other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    gatewayWord = null;
                    coorWord = null;
                    if (mActivity instanceof DeviceFilterTool) {
                        ((DeviceFilterTool) mActivity).finishWithAnim(true);
                    }
                    return true;
                }
                return false;
            }
        });
        // Draws the first state while selectIndex is still -1, so all panels start hidden and a
        // DeviceFilterTool host gets getList(-1).
        activeSelect();
    }

    private static final String DATA = "DATA";
    private static final String TYPE = "TYPE";

    /**
     * Forwards the list and its gateway flag to the adapter without changing any state held here.
     */
    public void setData(boolean isGatway, List data) {
        adapter.setData(isGatway, data);
    }

    /**
     * Restores a saved state. An empty or null status becomes "3", then the code is mapped to a
     * row, e.g. "0" gives row 2; an unknown code leaves statusPicker as it was. statusPicker is
     * set before activeSelect so the status tab colour reflects it, and pickStatus then marks the
     * row.
     */
    public void setModeAndKey(int index, String gatewayWord, String coorWord, String statusWord, String inputWord) {
        this.gatewayWord = gatewayWord;
        this.coorWord = coorWord;
        this.statusWord = statusWord;
        this.inputWord = inputWord;
        this.selectIndex = index;

        if (TextUtils.isEmpty(statusWord)) {
            this.statusWord = "3";
        }
        switch (this.statusWord) {
            case "0":
                statusPicker = 2;
                break;
            case "1":
                statusPicker = 1;
                break;
            case "2":
                statusPicker = 3;
                break;
            case "3":
                statusPicker = 0;
                break;
        }
        activeSelect();
        pickStatus(statusPicker);
    }

    public void setModeAndKey() {

    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Rebuilds the bar from the current fields. It first asks a DeviceFilterTool host for the list
     * of the open tab, refills the editor from inputWord (which rewrites inputWord through the
     * TextWatcher) and resets the three tab labels.
     */
    public void activeSelect() {
        if (mActivity instanceof DeviceFilterTool) {
            ((DeviceFilterTool) mActivity).getList(selectIndex);
        }
        mTvEditor.setText(inputWord);
        String gateway = mActivity.getResources().getString(R.string.public_gateway);
        String status = mActivity.getResources().getString(R.string.public_status);
        String coordinate = mActivity.getResources().getString(R.string.public_coordinates);
        mTvGateway.setText(gateway);
        mTvStatus.setText(status);
        mTvCoordiantes.setText(coordinate);
        // A tab is lit when it is open or its filter is set; e.g. selectIndex -1 with a non-empty
        // gatewayWord still colours the gateway tab colorPrimary.
        mTvGateway.setTextColor(mActivity.getResources().getColor(selectIndex == 0 || !TextUtils.isEmpty(gatewayWord) ? R.color.colorPrimary : R.color.contents_text));
        mTvCoordiantes.setTextColor(mActivity.getResources().getColor(selectIndex == 1 || !TextUtils.isEmpty(coorWord) ? R.color.colorPrimary : R.color.contents_text));
        mTvStatus.setTextColor(mActivity.getResources().getColor(selectIndex == 3 || statusPicker != 0 ? R.color.colorPrimary : R.color.contents_text));
        // Each case sets the list, the status panel, the clear icon and the cancel button for one
        // tab; cases 0 and 3 leave the list and status panel unchanged outside the host.
        switch (selectIndex) {
            case 0://gateway
                focusFalse();
                if (mIsInside) {
                    recyclerView.setVisibility(View.VISIBLE);
                    statusScroll.setVisibility(View.GONE);
                    mIvClear.setVisibility(View.GONE);
                }
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText(mActivity.getString(R.string.public_reset));
                break;
            case 1://coordinate
                focusFalse();
                recyclerView.setVisibility(mIsInside ? View.VISIBLE : View.GONE);
                statusScroll.setVisibility(View.GONE);
                mIvClear.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText(mActivity.getString(R.string.public_reset));
                break;
            case 2://search
                if (mIsInside) {
                    focusTrue();
                } else {
                    focusFalse();
                }
                mIvClear.setVisibility(mIsInside ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(View.GONE);
                statusScroll.setVisibility(View.GONE);
                // This later clear-icon line decides the result: the icon shows only inside the
                // host with non-empty input. The button text is public_cancel inside and
                // public_reset outside.
                mIvClear.setVisibility(!TextUtils.isEmpty(inputWord) && mIsInside ? View.VISIBLE : View.GONE);
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText(mIsInside ? mActivity.getString(R.string.public_cancel) : mActivity.getString(R.string.public_reset));
                break;
            case 3://status
                focusFalse();
                if (mIsInside) {
                    recyclerView.setVisibility(View.GONE);
                    statusScroll.setVisibility(View.VISIBLE);
                    mIvClear.setVisibility(View.GONE);
                }
                mTvCancel.setVisibility(View.GONE);
                mTvCancel.setText(mActivity.getString(R.string.public_reset));
                break;
            // No open tab: both panels, the clear icon and the cancel button are hidden and the
            // keyboard is closed.
            case -1:
                focusFalse();
                recyclerView.setVisibility(View.GONE);
                statusScroll.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
                mIvClear.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Resets all four status rows to a hidden icon and text_color, stores which, then marks one
     * row with its icon and colorPrimary; a value outside 0 to 3 leaves every row unmarked. The
     * row views are looked up again on each call.
     */
    public void pickStatus(int which) {
        ImageView ivAll = (ImageView) mLayout.findViewById(R.id.layout_device_filter_status_iv_all);
        TextView tvAll = (TextView) mLayout.findViewById(R.id.layout_device_filter_status_tv_all);
        ImageView ivOnline = (ImageView) mLayout.findViewById(R.id.layout_device_filter_status_iv_online);
        TextView tvOnline = (TextView) mLayout.findViewById(R.id.layout_device_filter_status_tv_online);
        ImageView ivOffline = (ImageView) mLayout.findViewById(R.id.layout_device_filter_status_iv_offline);
        TextView tvOffline = (TextView) mLayout.findViewById(R.id.layout_device_filter_status_tv_offline);
        ImageView ivGroup = (ImageView) mLayout.findViewById(R.id.layout_device_filter_status_iv_group);
        TextView tvGroup = (TextView) mLayout.findViewById(R.id.layout_device_filter_status_tv_group);
        ivAll.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        ivOnline.setVisibility(View.INVISIBLE);
        tvOnline.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        ivOffline.setVisibility(View.INVISIBLE);
        tvOffline.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        ivGroup.setVisibility(View.INVISIBLE);
        tvGroup.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        statusPicker = which;
        switch (which) {
            case 0:
                ivAll.setVisibility(View.VISIBLE);
                tvAll.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                ivOnline.setVisibility(View.VISIBLE);
                tvOnline.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                ivOffline.setVisibility(View.VISIBLE);
                tvOffline.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                break;
            case 3:
                ivGroup.setVisibility(View.VISIBLE);
                tvGroup.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                break;
        }
    }

    /**
     * Does nothing outside the host. Focusability has to be switched on before requestFocus,
     * because a non-focusable editor refuses focus; the keyboard is then forced open.
     */
    public void focusTrue() {
        if (!mIsInside) {
            return;
        }
        mTvEditor.setFocusable(true);
        mTvEditor.setFocusableInTouchMode(true);
        mTvEditor.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mTvEditor, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * Clears focus and turns focusability off so later taps go back to the click listener, then
     * hides the keyboard using the editor's window token.
     */
    public void focusFalse() {
        mTvEditor.clearFocus();
        mTvEditor.setFocusable(false);
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mTvEditor, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(mTvEditor.getWindowToken(), 0);
    }

    /**
     * Handles every tap by view id. Tab taps record the tab, redraw, and outside the host forward
     * the full state to DeviceFilterTool.startActivity; status rows set both picker and code and
     * finish the host.
     */
    private void click(int id) {
        switch (id) {
            case R.id.layout_device_filter_gateway:
                // Tapping the already open gateway tab inside the host first calls the host's
                // cancel(); the normal path below still runs afterwards.
                if (mIsInside && selectIndex == 0) {
                    if (mActivity instanceof DeviceFilterTool)
                        ((DeviceFilterTool) mActivity).cancel();
                }
                // Gateway and coordinate taps run clearHistory first; status and search taps do
                // not.
                clearHistory();
                selectIndex = 0;
                activeSelect();
                if (!mIsInside) {
                    DeviceFilterTool.startActivity(mActivity, selectIndex, gatewayWord, coorWord, statusWord, inputWord);
                }
                break;
            case R.id.layout_device_filter_coordinates:
                if (mIsInside && selectIndex == 1) {
                    if (mActivity instanceof DeviceFilterTool)
                        ((DeviceFilterTool) mActivity).cancel();
                }
                clearHistory();
                selectIndex = 1;
                activeSelect();
                if (!mIsInside) {
                    DeviceFilterTool.startActivity(mActivity, selectIndex, gatewayWord, coorWord, statusWord, inputWord);
                }
                break;
            case R.id.layout_device_filter_status:
                if (mIsInside && selectIndex == 3) {
                    if (mActivity instanceof DeviceFilterTool)
                        ((DeviceFilterTool) mActivity).cancel();
                }
                selectIndex = 3;
                activeSelect();
                if (!mIsInside) {
                    DeviceFilterTool.startActivity(mActivity, selectIndex, gatewayWord, coorWord, statusWord, inputWord);
                }
                break;
            case R.id.layout_device_filter_editor:
                selectIndex = 2;
                activeSelect();
                if (!mIsInside) {
                    DeviceFilterTool.startActivity(mActivity, selectIndex, gatewayWord, coorWord, statusWord, inputWord);
                }
                break;
            case R.id.layout_device_filter_clear:
                // Clearing the text goes through the TextWatcher, which sets inputWord to an empty
                // string.
                mTvEditor.setText(null);
                break;
            // Status rows set both fields together, e.g. offline gives row 2 and code "0"; inside
            // the host the tab is closed (-1) before finishing. These casts require the host to be
            // a DeviceFilterTool.
            case R.id.layout_device_filter_status_all:
                statusPicker = 0;
                statusWord = "3";
                if (mIsInside) {
                    selectIndex = -1;
                }
                ((DeviceFilterTool) mActivity).finishWithAnim(true);
                break;
            case R.id.layout_device_filter_status_online:
                statusPicker = 1;
                statusWord = "1";
                if (mIsInside) {
                    selectIndex = -1;
                }
                ((DeviceFilterTool) mActivity).finishWithAnim(true);
                break;
            case R.id.layout_device_filter_status_offline:
                statusPicker = 2;
                statusWord = "0";
                if (mIsInside) {
                    selectIndex = -1;
                }
                ((DeviceFilterTool) mActivity).finishWithAnim(true);
                break;
            case R.id.layout_device_filter_status_group:
                statusPicker = 3;
                statusWord = "2";
                if (mIsInside) {
                    selectIndex = -1;
                }
                ((DeviceFilterTool) mActivity).finishWithAnim(true);
                break;
            // Inside the host, the search tab's button calls cancel(); from any other tab it
            // resets all words to empty strings, the status to "3" and row 0, and the tab to -1,
            // then finishes. Outside, it only fires onReset when the activity is a HomeActivity
            // and a listener is set.
            case R.id.layout_device_filter_cancel:
                if (mIsInside) {
                    if (mActivity instanceof DeviceFilterTool) {
                        if (selectIndex == 2) {
                            ((DeviceFilterTool) mActivity).cancel();
                        } else {
                            selectIndex = -1;
                            gatewayWord = "";
                            coorWord = "";
                            inputWord = "";
                            statusWord = "3";
                            statusPicker = 0;
                            ((DeviceFilterTool) mActivity).finishWithAnim(true);
                        }
                    }
                } else {
                    if (mActivity instanceof HomeActivity) {
                        if (listener != null) {
                            listener.onReset();
                        }
                    }
                }
                break;
        }
    }

    View.OnClickListener listner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            click(v.getId());
        }
    };

    /**
     * Nulls a gateway or coordinate word equal to "0"; every other value, including an empty
     * string, is kept.
     */
    private void clearHistory() {
        if ("0".equals(gatewayWord)) {
            gatewayWord = null;
        }
        if ("0".equals(coorWord)) {
            coorWord = null;
        }
    }

    /**
     * Getters return the words as stored: after a reset they are empty strings, and after a list
     * pick the unused ones are null.
     */
    public String getGatewayWord() {
        return gatewayWord;
    }

    public String getCoorWord() {
        return coorWord;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public String getInputWord() {
        return inputWord;
    }

    public void setOnResetListener(onResetListener listener) {
        this.listener = listener;
    }
}
