package com.brivolix.streamhub.utils;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {

    /**
     * Must match the authority declared for this provider, or suggestions are not found.
     */
    public final static String AUTHORITY = "com.brivolix.fgrtv.utils.MySuggestionProvider";

    /**
     * Stores only query text, with no second display line.
     */
    public final static int MODE = DATABASE_MODE_QUERIES;

    public MySuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
