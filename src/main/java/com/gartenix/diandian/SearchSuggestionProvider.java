/*
 * Provides recent-query search suggestions under the same authority and mode that
 * SchoolSelectActivity uses when saving queries.
 */
package com.gartenix.diandian;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider
{
  public SearchSuggestionProvider()
  {
    setupSuggestions("com.gartenix.diandian.SearchSuggestionProvider", DATABASE_MODE_QUERIES);
  }
}
