// Stand-in for the Baidu Search SDK (com.baidu.mapapi.search): the search calls the app makes; Baidu's servers are not reachable here, so every search answers with an empty result.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Suggests places for a keyword. The answer comes later on the main thread, as the real search
 * does; here it is always empty.
 */
public class SuggestionSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        mHandler.post(() -> mListener.onGetSuggestionResult(new SuggestionResult(new ArrayList<>())));
    }
}
