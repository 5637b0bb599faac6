// Stand-in for the Baidu Search SDK (com.baidu.mapapi.search): the search calls the app makes; Baidu's servers are not reachable here, so every search answers with an empty result.
package com.baidu.mapapi.search.sug;

/**
 * A suggestion search: keyword, city hint and whether results stay in that city.
 */
public class SuggestionSearchOption {
    private String mKeyword;
    private String mCity;
    private boolean mCityLimit;

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public SuggestionSearchOption citylimit(boolean cityLimit) {
        mCityLimit = cityLimit;
        return this;
    }
}
