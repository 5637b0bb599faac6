// Stand-in for the Baidu Search SDK (com.baidu.mapapi.search): the search calls the app makes; Baidu's servers are not reachable here, so every search answers with an empty result.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Answer of a suggestion search: the places whose names match the keyword.
 */
public class SuggestionResult {
    private final List<SuggestionInfo> mSuggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        mSuggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return mSuggestions;
    }

    /**
     * One suggested place: its name (key), city, district and position (pt, may be null).
     */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }
}
