/*
 * Presents a place search: a keyword typed with the keyboard's search action goes to
 * OnSearchListener.onSearch, the caller hands suggestions back through addPlaceData, and a tapped
 * suggestion is turned into a MyLocationData sent to onPlaceResult along with its key before the
 * dialog cancels. The cancel text reports onCancel and cancels. Views are only looked up in
 * onCreate, so results or settings given before the dialog is first shown are not applied.
 */
package com.normevex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.normevex.R;

import java.util.List;

public class SearchPleaceDialog extends Dialog {

    private EditText mEtSearch;
    private TextView mTvCancel;
    private ListView mLvResults;
    private boolean isCancelOutside = false;
    private OnSearchListener listener;

    public SearchPleaceDialog(Context context) {
        super(context);
    }

    public SearchPleaceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SearchPleaceDialog(Context context, int themeResId, OnSearchListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    /**
     * Read only in onCreate, so it takes effect only when set before the dialog is first shown.
     */
    public SearchPleaceDialog setCanCancelOutSide(boolean isCancelOutside) {
        this.isCancelOutside = isCancelOutside;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_place);
        setCanceledOnTouchOutside(isCancelOutside);
        initView();
    }


    private void initView() {
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mLvResults = findViewById(R.id.lv_search_results);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
                SearchPleaceDialog.this.cancel();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions and an empty keyword are ignored; returning false lets the
                // editor still apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEtSearch.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        if (listener != null) listener.onSearch(keyword);
                    }
                }
                return false;
            }
        });

        mLvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from MyAdapter, so each one is a SuggestionInfo.
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) parent.getItemAtPosition(position);
                // A suggestion without coordinates cannot become a location, so the user gets a
                // toast and the dialog stays open for another choice.
                if (info.pt == null) {
                    Toast.makeText(getContext(), R.string.location_pt_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only latitude and longitude come from the suggestion; accuracy and direction are
                // fixed values.
                MyLocationData myLocationData = new MyLocationData.Builder().accuracy(30).direction(0).latitude(info.pt.latitude).longitude(info.pt.longitude).build();
                if (listener != null) listener.onPlaceResult(myLocationData, info.key);
                SearchPleaceDialog.this.cancel();
            }
        });
    }

    /**
     * Each call replaces the whole list with a new adapter; before onCreate the list view is null
     * and the places are dropped.
     */
    public void addPlaceData(List<SuggestionResult.SuggestionInfo> places) {
        MyAdapter adapter = new MyAdapter(places, getContext());
        if (mLvResults != null) {
            mLvResults.setAdapter(adapter);
        }
    }

    public class MyAdapter extends BaseAdapter {
        private List<SuggestionResult.SuggestionInfo> places;
        private LayoutInflater inflater;
        private Context ctx;

        public MyAdapter(List<SuggestionResult.SuggestionInfo> places, Context ctx) {
            this.places = places;
            this.ctx = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public SuggestionResult.SuggestionInfo getItem(int position) {
            return places.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SuggestionResult.SuggestionInfo place = getItem(position);
            // Rows are reused when the list passes one back, so only the label text is reset.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_citylist, null);
            }
            TextView name = convertView.findViewById(R.id.default_item_city_name_tv);
            // The parts are joined with no separator, so city A, district B and key C show as ABC;
            // a null part prints as null.
            name.setText(String.format("%s%s%s", place.city, place.district, place.key));
            return convertView;
        }
    }

    public interface OnSearchListener {
        void onSearch(String keyword);

        void onPlaceResult(MyLocationData result, String address);

        void onCancel();
    }
}
