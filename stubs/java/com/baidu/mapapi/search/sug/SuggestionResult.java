// Stand-in for the Baidu map SDK's SuggestionResult (com.baidu.mapapi.search.sug): the places that
// fit a keyword; getAllSuggestions() is null when none does (error RESULT_NOT_FOUND).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    List<SuggestionInfo> suggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        /** The place's name. */
        public String key;
        public String city;
        /** The place list has no district column, so this is empty. */
        public String district;
        public LatLng pt;
    }
}
