/*
 * Runs the search-input screen hosted by SearchActivity. The static start methods pack the mode,
 * an optional keyword and either a window snapshot or a city code into one nested bundle, which
 * onActivityCreated unpacks to set up the list for that mode. onViewCreated finds the views and
 * registers this fragment as their listener. Keywords from the search box, list rows and hot
 * service items all end in search, which checks and shortens the text, lets submitKeyword act for
 * the mode and finishes the activity. Package-visible fields are shared with the listeners and
 * tasks of this package.
 */
package com.uc.searchbox.lifeservice.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.services.help.Tip;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.baselib.cache.CacheManager;
import com.uc.searchbox.baselib.cache.Query;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.util2.BitmapUtils;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.UrlUtils;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.commonui.view.ClearableEditText;
import com.uc.searchbox.commonui.view.SearchEditListener;
import com.uc.searchbox.engine.request3.HotWordsTask;
import com.uc.searchbox.engine.dto.service.HotService;
import com.uc.searchbox.engine.dto.service.SearchService;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.SearchActivity;
import com.uc.searchbox.lifeservice.activity.SearchServicesActivity;
import com.uc.searchbox.lifeservice.adapter.SearchSuggestAdapter;
import com.uc.searchbox.lifeservice.adapter.SearchWordListener;
import com.uc.searchbox.lifeservice.view.Cancelable;
import com.uc.searchbox.lifeservice.view.ResultCallback;
import com.uc.searchbox.lifeservice.view.SearchBox;

import java.util.ArrayList;
import java.util.List;

/**
 * mFrom picks the mode: 1 shows hot services and history, 3 shows location tips, 2 submits
 * nothing, and other values only record history and search.
 */
public class SearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchEditListener, SearchWordListener, OnHotServiceClickListener, Cancelable, ResultCallback {

  /**
   * Keys of the nested bundle: the start methods write them and onActivityCreated reads them back,
   * so both sides must use the same names.
   */
  private static String fromKey = "from";
  private static String keywordKey = "keyword";
  private static String extraDataKey = "extra_data";
  private static String coverBitmapKey = "cover_bitmap";
  private static String cityCodeKey = "city_code";
  private static int maxInputLength = 500;

  private ListView mListView;
  private ClearableEditText searchEditText;
  private LinearLayout suggestContainer;
  private SearchBox searchBox;
  /**
   * Stays 0 when the intent carries no nested bundle, which makes submitKeyword take its default
   * branch.
   */
  private int mFrom;

  /**
   * Package-visible because the dialog listeners, LocationTipTask and TipSearchListener fill or
   * clear it directly.
   */
  SearchSuggestAdapter adapter;
  /**
   * Created only in service mode, so it is null in every other mode.
   */
  HotServiceView hotServiceView;
  private String initialKeyword;
  private Bitmap coverBitmap;
  /**
   * Only startForResult stores a city code, so it is null for screens opened through start or
   * startWithKeyword; it is passed to each tip request.
   */
  String cityCode;
  com.amap.api.services.help.InputTipsQuery tipSearch;
  /**
   * May be null; onClearClick checks for that before cancelling it.
   */
  LocationTipTask locationTask;
  private TextWatcher locationWatcher = new LocationSearchWatcher(this);

  public static void start(Context context, Bundle data, int from) {
    startWithKeyword(context, data, from, null);
  }

  /**
   * A null or empty keyword is not stored, so the new screen opens with an empty field.
   */
  public static void startWithKeyword(Context context, Bundle data, int from, String keyword) {
    // The context must be a BaseFragmentActivity. A non-null caller bundle is changed in place.
    BaseFragmentActivity baseActivity = (BaseFragmentActivity) context;
    // A null bundle is replaced so the mode and the snapshot can still be stored.
    if (data == null) {
      data = new Bundle();
    }
    data.putInt(fromKey, from);

    if (!TextUtils.isEmpty(keyword)) {
      data.putString(keywordKey, keyword);
    }
    // A snapshot of the calling window becomes the new window's background in onActivityCreated.
    data.putParcelable(coverBitmapKey, createCoverBitmap(context));

    Intent intent = new Intent(context, SearchActivity.class);
    // Everything travels as one nested bundle, which extractBundle unwraps on the other side and
    // submitKeyword forwards to SearchServicesActivity.
    intent.putExtra(extraDataKey, data);

    baseActivity.startActivity(intent);
    baseActivity.overridePendingTransitionByName("anim_slide_bottom_in", "anim_hold");
  }

  /**
   * Opens the screen for a result; in mode 3 submitKeyword sets RESULT_OK with the chosen text
   * before the activity finishes.
   */
  public static void startForResult(BaseFragment baseFragment, Bundle data, String cityCode,
      String keyword, int from,
      int requestCode) {
    BaseFragmentActivity baseActivity = (BaseFragmentActivity) baseFragment.getActivity();
    if (data == null) {
      data = new Bundle();
    }
    data.putInt(fromKey, from);

    if (!TextUtils.isEmpty(keyword)) {
      data.putString(keywordKey, keyword);
    }
    // No cover bitmap here, so the window background stays unchanged. cityCode is stored even when
    // null.
    data.putString(cityCodeKey, cityCode);

    Intent intent = new Intent(baseFragment.getActivity(), SearchActivity.class);
    intent.putExtra(extraDataKey, data);

    // Started through the fragment, so the result comes back to that fragment's onActivityResult
    // with requestCode.
    baseFragment.startActivityForResult(intent, requestCode);
    baseActivity.overridePendingTransitionByName("anim_slide_bottom_in", "anim_hold");
  }

  private static Bitmap createCoverBitmap(Context context) {
    // The context must be an Activity, because its decor view is what gets captured.
    Activity activity = (Activity) context;
    return BitmapUtils.captureScaled(8.0F, 10, activity.getWindow().getDecorView(), context, context.getResources().getColor(ColorIds.common_10_percent_transparent));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutRes.search_service_layout, container, false);
  }

  /**
   * Runs after onViewCreated, so mListView and searchEditText are already set.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Null when the activity was started without the nested extra; the fields then keep their
    // defaults, mFrom being 0.
    Bundle data = extractBundle(getActivity().getIntent());
    if (data != null) {
      mFrom = data.getInt(fromKey);
      initialKeyword = data.getString(keywordKey);
      coverBitmap = (Bitmap) data.getParcelable(coverBitmapKey);
      cityCode = data.getString(cityCodeKey);
    }

    // Built after mFrom is read, because the adapter is given the mode.
    adapter = new SearchSuggestAdapter(getActivity(), this, mFrom);
    if (isServiceMode(mFrom)) {
      // The one-argument constructor also adds the history label, which setHistoryLabelEnable
      // relies on.
      hotServiceView = new HotServiceView(getActivity());
      hotServiceView.setOnHotServiceClickListener(this);
      // The header is added before setAdapter, which older ListView versions require. Its null
      // data makes getItem return null for it.
      mListView.addHeaderView(hotServiceView, null, false);
      // History is loaded first so the label reflects it: an empty history gives a count of 0 and
      // hides the label.
      adapter.reloadHistory();
      hotServiceView.setHistoryLabelEnable(adapter.getCount() != 0);
      // The header is filled later, once hot services arrive.
      requestHotServices();

      searchEditText.setHint(getResources().getString(LifeServiceStringIds.search_service_hint));
    } else if (isLocationMode(mFrom)) {
      searchEditText.addTextChangedListener(locationWatcher);
      searchEditText.setHint(getResources().getString(LifeServiceStringIds.search_location_hint));
    }

    mListView.setAdapter(adapter);
    mListView.setOnItemClickListener(this);

    // In location mode the watcher is already attached, so an initial keyword starts a tip search
    // at once.
    if (!TextUtils.isEmpty(initialKeyword)) {
      searchEditText.setText(initialKeyword);
      searchEditText.setSelection(initialKeyword.length());
    }

    // Only startWithKeyword supplies a snapshot; without one the window keeps its own background.
    if (coverBitmap != null)
      getActivity().getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), coverBitmap));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views are looked up in the activity, not in the fragment's view, so these ids must be unique
    // in the activity layout.
    mListView = (ListView) getActivity().findViewById(LifeServiceViewIds.mListView);
    mListView.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));

    searchEditText = (ClearableEditText) getActivity().findViewById(LifeServiceViewIds.search_box_et);
    searchEditText.setListener(this);
    searchEditText.setHintTextColor(getResources().getColor(ColorIds.gray_c));

    searchBox = (SearchBox) getActivity().findViewById(LifeServiceViewIds.search_box);
    // The search box reports searches to notifyResult and its cancel action to cancel.
    searchBox.setSearchListener(this);
    searchBox.setCancelListener(this);

    suggestContainer = (LinearLayout) getActivity().findViewById(LifeServiceViewIds.suggest_container);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    coverBitmap = null;
  }

  @Override
  public void notifyResult(String keyword, boolean searchButton) {
    // The usage event is logged only in service mode; the search itself runs in every mode.
    if (isServiceMode(mFrom)) {
      StatsReportHelper.onEventWithLabel(getActivity(), "View_SearchInput_Operate", "点击搜索按钮");
    }
    search(keyword);
  }

  @Override
  public void onClearClick() {
    // Only outside service mode: cancels a pending tip task and empties the suggestions.
    if (!isServiceMode(mFrom)) {
      if (locationTask != null) {
        // Cancelling makes a task that has not posted yet skip its request, and makes
        // TipSearchListener ignore a late result.
        locationTask.cancel(true);
      }

      Logger.debug("SearchFragment", "SearchFragment click EditText clear");
      adapter.clearServices();
    }
  }

  @Override
  public void onEditClick() {
  }

  @Override
  public void cancel() {
    // Closes the screen without setting a result, so a startForResult caller receives
    // RESULT_CANCELED.
    getActivity().finish();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The parent's adapter, not the field: with a header it wraps ours, so position counts the
    // header row.
    Adapter adapter = parent.getAdapter();
    SearchService service = (SearchService) adapter.getItem(position);
    // Null for the header row, which is then ignored.
    if (service != null)
      if (service.historyType == SearchService.HistoryType.CLEAR_HISTORY) {
        // Clearing is confirmed first; the two listeners do the clearing and restore the keyboard.
        CommonDialog clearAlertDialog = new CommonDialog(getActivity());
        clearAlertDialog.setTitle(LifeServiceStringIds.alert_title);
        clearAlertDialog.setMessageRes(LifeServiceStringIds.clear_search_history);
        clearAlertDialog.setPositiveButton(LifeServiceStringIds.clear_history, new ClearHistoryClickListener(this));
        clearAlertDialog.setCancelButton(LifeServiceStringIds.cancel, new CancelDialogClickListener(this));
        clearAlertDialog.show();
      } else {
        if (service.historyType == SearchService.HistoryType.HISTORY) {
          StatsReportHelper.onEventWithLabel(getActivity(), "View_SearchInput_Operate", "点击历史记录");
        }
        // Any other row, from history or from tips, starts a search with its word.
        search(service.searchWord);
      }
  }

  private void showKeyboard() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Empty input shows a toast and keeps the screen open. Any other input finishes the activity.
   */
  private void search(String keyword) {
    if (TextUtils.isEmpty(keyword)) {
      ToastUtils.makeToast(getActivity(), getString(LifeServiceStringIds.no_search_words), Toast.LENGTH_SHORT);
    } else {
      // Keywords that are not URLs are cut to 100 characters
      if (TextUtils.isEmpty(UrlUtils.extractUrl(keyword)) && keyword.length() > 100) {
        // For example, a 150-character phrase keeps its first 100 characters, while text from
        // which UrlUtils extracts a URL keeps its full length.
        keyword = keyword.substring(0, 100);
      }
      // Submission precedes finish, so the mode-3 result is already set when the activity closes.
      submitKeyword(keyword);
      getActivity().finish();
    }
  }

  private void submitKeyword(String keyword) {
    switch (mFrom) {
      case 1:
        SearchHistoryManager.addHistory(keyword, getActivity());
        // The same nested bundle this screen received, mode included, is passed on to the results
        // screen.
        SearchServicesActivity.start(getActivity(), extractBundle(getActivity().getIntent()), keyword);
        break;
      case 2:
        break;
      // Callers of startForResult read the text from the "keyword" extra.
      case 3:
        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        getActivity().setResult(Activity.RESULT_OK, intent);
        break;
      default:
        SearchHistoryManager.addHistory(keyword, getActivity());
        SearchServicesActivity.start(getActivity(), extractBundle(getActivity().getIntent()), keyword);
        break;
    }
  }

  /**
   * Fills the field, puts the cursor at the end and opens the keyboard without searching.
   */
  @Override
  public void onSearchWordSelected(String searchWord) {
    if (!TextUtils.isEmpty(searchWord)) {
      searchEditText.setText(searchWord);
      searchEditText.setSelection(searchWord.length());
      showKeyboard();
    }
  }

  /**
   * Duplicates are dropped only as far as SearchService.equals treats them as equal.
   */
  final List<SearchService> toSearchServices(List<Tip> tips) {
    // Tip order is kept; of equal entries the first one wins.
    List<SearchService> services = new ArrayList<SearchService>();
    for (int i = 0; i < tips.size(); ++i) {
      SearchService service = new SearchService();
      service.searchWord = tips.get(i).getName();
      service.historyType = SearchService.HistoryType.SEARCH;
      if (!services.contains(service)) {
        services.add(service);
      }
    }
    return services;
  }

  private boolean isServiceMode(int from) {
    return from == 1;
  }

  private boolean isLocationMode(int from) {
    return from == 3;
  }

  private void requestHotServices() {
    HotWordsTask hotWordsTask = new HotWordsTask(new HotServiceTaskCallback(this));
    // Must match the key read in loadCachedHotServices.
    hotWordsTask.setCacheKey("hot_service");
    hotWordsTask.deliverResult(this);
  }

  /**
   * Fallback after a failed request. A missing or empty cache leaves the view unchanged.
   */
  final void loadCachedHotServices() {
    // The cached value is the JSON text of a hot service list.
    String hotServiceJson = (String) new Query(CacheManager.getCache(), "hot_service").load();
    if (!TextUtils.isEmpty(hotServiceJson)) {
      // The type token from HotServiceListType tells Gson the element type, so the list holds
      // HotService objects.
      List<HotService> services = (List) GsonProvider.getGson().fromJson(hotServiceJson, new HotServiceListType(this).getType());

      hotServiceView.setView(services);
      // Notifying the adapter makes the list lay out again, including the header that setView just
      // filled.
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onHotWordClick(String hotWord) {
    StatsReportHelper.onEventWithLabel(getActivity(), "View_SearchInput_Operate", "点击热搜词");
    search(hotWord);
  }

  /**
   * Returns null for a null intent or one without the nested extra; onActivityCreated checks for
   * that, while submitKeyword passes the result on unchecked.
   */
  private Bundle extractBundle(Intent intent) {
    if ((intent != null) && (intent.hasExtra(extraDataKey))) {
      return intent.getBundleExtra(extraDataKey);
    }
    return null;
  }
}
