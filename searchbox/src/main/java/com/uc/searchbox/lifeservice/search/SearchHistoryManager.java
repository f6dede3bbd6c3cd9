/*
 * Keeps the search history as one delimited string in LifeServicePrefs, newest first. addHistory
 * puts a keyword at the front and blanks out older copies of it. getHistory splits the string,
 * skips blank entries, stops at maxHistorySize and adds a clear-history entry at the end.
 * clearHistory stores an empty string. The static block sets the delimiter once, before any of
 * these methods run.
 */
package com.uc.searchbox.lifeservice.search;

import android.content.Context;
import android.text.TextUtils;

import com.uc.searchbox.engine.dto.service.SearchService;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.prefs.LifeServicePrefs;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager
{
  /**
   * Applied only when reading; the stored string keeps every entry that addHistory writes.
   */
  private static int maxHistorySize = 10;
  private static String historySource = "1|1454913822|Tn0xEr9h|c3dbf48cd5257e2f4876debf05ba492a";
  private static String separator = "\\|";

  static
  {
    // The stored history entries are joined with the last segment of historySource
    String[] arrayOfString = historySource.split(separator);
    separator = arrayOfString[(arrayOfString.length - 1)];
  }

  public static void addHistory(String paramString, Context paramContext)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      String[] arrayOfString1 = LifeServicePrefs.getSearchHistory(paramContext.getApplicationContext()).split(separator);
      // Blank out an older occurrence of the same keyword
      for (int i = 0; i < arrayOfString1.length; i++)
      {
        if (arrayOfString1[i].equals(paramString))
        {
          // A single space keeps the array positions unchanged, and getHistory's trim check later
          // drops the entry.
          arrayOfString1[i] = " ";
        }
      }
      StringBuilder localStringBuilder = new StringBuilder();
      String[] arrayOfString2 = arrayOfString1;
      int j = arrayOfString2.length;
      for (int k = 0; k < j; k++)
      {
        String str = arrayOfString2[k];
        localStringBuilder.append(str).append(separator);
      }
      // Example: with "a<sep>b<sep>" stored, adding "b" stores "b<sep>a<sep> <sep>", so "b"
      // appears once and first.
      String historyStr = paramString + separator + localStringBuilder.toString();
      LifeServicePrefs.setSearchHistory(paramContext.getApplicationContext(), historyStr);
    }
  }

  public static void clearHistory(Context paramContext)
  {
    LifeServicePrefs.setSearchHistory(paramContext, "");
  }

  public static List<SearchService> getHistory(Context paramContext)
  {
    ArrayList<SearchService> localArrayList = new ArrayList<SearchService>();
    String str = LifeServicePrefs.getSearchHistory(paramContext);
    // An empty stored string gives an empty list with no clear entry. Any other string always gets
    // the clear entry at the end, even if every entry was blank.
    if (str.length() != 0)
    {
      for (String s : str.split(separator))
      {
        // Only real entries count toward the cap, so the list holds at most ten history items plus
        // the clear entry.
        if (localArrayList.size() >= maxHistorySize)
          break;
        if (!s.trim().isEmpty())
        {
          SearchService searchService = new SearchService();
          searchService.searchWord = s;
          searchService.historyType = SearchService.HistoryType.HISTORY;
          localArrayList.add(searchService);
        }
      }
      SearchService cleanService = new SearchService();
      cleanService.searchWord = paramContext.getString(LifeServiceStringIds.clean_search_history);
      cleanService.historyType = SearchService.HistoryType.CLEAR_HISTORY;
      localArrayList.add(cleanService);
      return localArrayList;
    }
    return localArrayList;
  }
}
