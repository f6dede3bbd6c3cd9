/*
 * Search suggestion screen: hosts a SearchBox, its text field and a suggestion list, animates the
 * box open, then shows the keyboard and the list. Typing goes through SearchTextWatcher, which
 * either reloads local suggestions or requests remote ones, and SuggestTaskCallback puts the
 * results into the adapter, deferring the refresh while an animation runs. A chosen row, a
 * submitted query and a voice result all reach submitSearch, which trims the word, saves it to
 * history and routes it by mFrom or to a SuggestClickListener. Closing goes through the
 * FragmentVisibilityListener when one is set; otherwise it finishes the host activity.
 */
package com.uc.searchbox.sug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.cyrano.speech.SpeechFragment;
import com.uc.searchbox.R;
import com.uc.searchbox.adapters.SuggestAdapter;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.UrlUtils;
import com.uc.searchbox.commonui.dialog.SingleSelectDialog;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.commonui.view.ClearableEditText;
import com.uc.searchbox.commonui.view.SearchEditListener;
import com.uc.searchbox.engine.dto.SearchSuggests;
import com.uc.searchbox.skin.MultiWindowManager;
import com.uc.searchbox.skin.ValueCallback;
import com.uc.searchbox.views.Cancellable;
import com.uc.searchbox.views.QuerySubmitListener;
import com.uc.searchbox.views.SearchBox;

import java.util.List;

/**
 * 搜索推荐界面
 */
public class SearchSuggestFragment extends BaseFragment
        implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        Animator.AnimatorListener, SearchEditListener, ValueCallback, Cancellable,
        QuerySubmitListener
{
    /**
     * show_anim, quick_text, show_clear and input_mode are read from the fragment arguments, while
     * extra_capture is read from the activity intent.
     */
    static final String INTENT_EXTRA_SHOW_ANIM = "show_anim";
    static final String INTENT_EXTRA_QUICK_TEXT = "quick_text";
    static final String INTENT_EXTRA_SHOW_CLEAR = "show_clear";
    static final String INTENT_EXTRA_INPUT_MODE = "input_mode";
    static final String INTENT_EXTRA_CAPTURE = "extra_capture";

    private static final int ANIMATION_DURATION = 100;
    /**
     * Shared with onActivityResult so it can recognise the voice input result.
     */
    private static final int REQUEST_CODE_VOICE = 200;

    SearchBox searchBox;
    private ClearableEditText searchEditText;
    private LinearLayout suggestContainer;

    /**
     * Package-private views and the adapter are reached directly by the listener and runnable
     * classes in this package.
     */
    ListView mListView;
    SuggestAdapter suggestAdapter;
    private SingleSelectDialog historyDialog;

    /**
     * enterAnimator widens the box by shrinking its right margin, and exitAnimator then fades the
     * search button in; either one being non-null makes isAnimating return true.
     */
    ValueAnimator enterAnimator;
    private ValueAnimator exitAnimator;
    /**
     * -1 means nothing has been saved; a value is stored only when a visibility callback exists,
     * so otherwise restoreSoftInputMode does nothing.
     */
    private int savedSoftInputMode = -1;
    /**
     * The first onResume hides the keyboard, and later resumes force it shown while the fragment
     * is visible.
     */
    private boolean firstResume = true;
    /**
     * from, 来源
     */
    private int mFrom;
    /**
     * toMultiWindow, 批量输入窗口的索引
     */
    private int mIndex;

    /**
     * When set, the host shows and hides this fragment instead of the activity being finished.
     */
    FragmentVisibilityListener activityCallback;
    private SuggestClickListener suggestCallback;
    /**
     * Set by SuggestTaskCallback when results arrive during an animation, and consumed in
     * showSuggestList.
     */
    boolean pendingRefresh;

    Runnable scrollToTopRunnable = new ScrollToTopRunnable(this);

    private Runnable showSearchBoxRunnable = new ShowSearchBoxRunnable(this);

    private TextWatcher textWatcher = new SearchTextWatcher(this);

    JsonTaskCallback<List<SearchSuggests>> suggestTaskCallback = new SuggestTaskCallback(this);

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        return inflater.inflate(R.layout.search_suggest_layout, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle inState) {
        super.onViewCreated(v, inState);

        // Clicks that land on the root view itself are handled by BackClickListener.
        v.setOnClickListener(new BackClickListener(this));

        mListView = (ListView) v.findViewById(R.id.mListView);

        // make the overscroll footer transparent
        mListView.setOverscrollFooter(new ColorDrawable(0));

        searchEditText = (ClearableEditText) v.findViewById(R.id.search_box_et);
        searchEditText.setListener(this);
        searchEditText.addTextChangedListener(textWatcher);

        searchBox = (SearchBox) v.findViewById(R.id.search_box);
        searchBox.setSearchListener(this);

        suggestContainer = (LinearLayout) v.findViewById(R.id.suggest_container);

        // Only in hosted mode is the cancel listener registered and the host notified; the
        // window's soft input mode is saved here so onPause can restore it.
        if (activityCallback != null) {
            searchBox.setCancelListener(this);
            activityCallback.onFragmentShown(this);
            saveSoftInputMode();
        }
    }

    @Override
    public void onActivityCreated(Bundle inState) {
        super.onActivityCreated(inState);

        String text = null;
        // Created before the setText call below, because setting the text fires the text watcher,
        // which uses the adapter.
        suggestAdapter = new SuggestAdapter(getActivity(), this);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle arguments = getArguments();
            // The intent keyword is used only when no non-empty quick_text argument is set;
            // otherwise text stays null.
            if (arguments == null || TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_QUICK_TEXT))) {
                text = intent.getStringExtra("extra.keyword");
            }
            // Arguments take priority over the intent; mFrom defaults to -1 when neither has
            // extra.from.
            if (arguments != null && arguments.containsKey("extra.from")) {
                mFrom = arguments.getInt("extra.from");
            } else {
                mFrom = intent.getIntExtra("extra.from", -1);
            }
            // The window index is read only for source 1001, and submitSearch later returns it in
            // the activity result; it defaults to 0.
            if (mFrom == 1001) {
                if (arguments != null && arguments.containsKey("extra.win_index")) {
                    mIndex = arguments.getInt("extra.win_index", 0);
                } else {
                    mIndex = intent.getIntExtra("extra.win_index", 0);
                }
            }

            // window capture
            if (intent.hasExtra(INTENT_EXTRA_CAPTURE)) {
                // The captured bitmap from the intent becomes the suggest container's background.
                suggestContainer.setBackgroundDrawable(new BitmapDrawable(
                        getResources(),
                        (Bitmap) intent.getParcelableExtra(INTENT_EXTRA_CAPTURE)
                ));
            }

        }

        // With no keyword, the default suggestions load and the clipboard word is saved; with a
        // keyword, the text is set, which starts a suggestion request through the watcher, and the
        // cursor moves to the end.
        if (TextUtils.isEmpty(text)) {
            suggestAdapter.loadSuggests(shouldShowClear());
            SearchSuggestHelper.saveClipboardWord(AppState.getAppContext());
        } else {
            searchEditText.setText(text);
            searchEditText.setSelection(text.length());
        }

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);

        // Hiding the keyboard on scroll is wired only when the input mode is the default
        // adjust-nothing.
        if (getInputMode() == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            mListView.setOnScrollListener(this);
        }

        Bundle arguments = getArguments();
        // If show_anim is false, the list shows at once; otherwise the search button is hidden and
        // the box animation is posted to run on a later pass of the message loop.
        if (arguments != null && !arguments.getBoolean(INTENT_EXTRA_SHOW_ANIM, true)) {
            showSuggestList();
        } else {
            searchBox.setSearchButtonVisible(false);
            searchBox.post(showSearchBoxRunnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The voice screen returns the recognised text under extra.keyword, and it is submitted
        // with the label voice.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VOICE) { //have text to show
            String voiceText = intent.getStringExtra("extra.keyword");
            submitSearch(voiceText, "voice");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The adjust mode is combined with a state flag, for example adjust-nothing | state-hidden
        // on the first resume; the keyboard is then shown only by showSoftKeyboard after the
        // animation.
        if (firstResume) {
            getActivity().getWindow().setSoftInputMode(getInputMode() | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            firstResume = false;
        } else if (isVisible()) {
            getActivity().getWindow().setSoftInputMode(getInputMode() | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        if (activityCallback != null) {
            activityCallback.onFragmentShown(this);
        }
    }

    @Override
    public void onPause() {
        // The saved mode is restored before super.onPause, while the activity is still available.
        restoreSoftInputMode();
        super.onPause();
    }

    public void setContainerBackgroundColor(int color) {
        // The isAdded guard is needed because getResources requires an attached fragment; color is
        // a resource id that is resolved here.
        if(isAdded()) {
            suggestContainer.setBackgroundColor(getResources().getColor(color));
        }
    }

    private int getInputMode() {
        Bundle arguments = getArguments();
        // Falls back to SOFT_INPUT_ADJUST_NOTHING when there are no arguments or the key is
        // missing.
        return arguments != null ? arguments.getInt(INTENT_EXTRA_INPUT_MODE, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
    }

    private void saveSoftInputMode() {
        savedSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
    }

    private void restoreSoftInputMode() {
        // Skipped when nothing was saved or the activity is finishing.
        if (savedSoftInputMode != -1 && !getActivity().isFinishing()) {
            getActivity().getWindow().setSoftInputMode(savedSoftInputMode);
        }
    }

    public void setActivityCallback(FragmentVisibilityListener activityCallback) {
        this.activityCallback = activityCallback;
    }

    public boolean hasActivityCallback() {
        return activityCallback != null;
    }

    public void setSuggestCallback(SuggestClickListener suggestCallback) {
        this.suggestCallback = suggestCallback;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding clears the text, which also fires the watcher to reload the default suggestions;
        // showing reloads the suggestions, refocuses the field and brings the keyboard back.
        if (hidden) { // hidden
            if (searchEditText != null) {
                searchEditText.setText("");
            }
        } else { // show
            //resume keyboard and suggest list
            resumeSuggestions();
            SearchSuggestHelper.saveClipboardWord(AppState.getAppContext());

        }
    }

    final boolean shouldShowClear() {
        Bundle arguments = getArguments();
        // True unless the arguments explicitly set show_clear to false.
        return arguments == null || arguments.getBoolean(INTENT_EXTRA_SHOW_CLEAR, true);
    }

    public boolean canScrollUp() {
        // Before API 14, the list counts as scrollable up when its first visible row is not item 0
        // or its top child sits above the top padding; an empty list reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return mListView.getChildCount() > 0 && (mListView.getFirstVisiblePosition() > 0
                    || mListView.getChildAt(0).getTop() < mListView.getPaddingTop());
        } else {
            return ViewCompat.canScrollVertically(mListView, -1);
        }
    }

    final boolean isAnimating() {
        return enterAnimator != null || exitAnimator != null;
    }

    private boolean isInputEmpty() {
        Editable keyword = searchEditText.getText();
        // No trimming is done here, so spaces alone count as input, unlike in the watcher.
        return keyword.toString().length() == 0;
    }

    // suggest
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        final SearchSuggests suggest = (SearchSuggests) parent.getAdapter().getItem(position);
        // Null items and clear-history rows are ignored; the submit label is history when the box
        // is empty and suggest otherwise, whatever the row type.
        if (suggest != null && suggest.type != SearchSuggests.SuggestType.CLEAR_HISTORY) {
            switch (suggest.type){
                case HISTORY: //历史词
                    StatsReportHelper.onEventWithLabel(getActivity(),
                            "View_Page", "\u641c\u7d22\u5386\u53f2\u8fdb\u5165");
                    break;
                case SUGGEST:
                    StatsReportHelper.onEventWithLabel(getActivity(),
                            "View_Page", "\u641c\u7d22\u5efa\u8bae\u8bcd\u8fdb\u5165");
                    break;
                case CLIPBOARD:
                    StatsReportHelper.onEventWithLabel(getActivity(),
                            "View_Page", "\u526a\u5207\u677f\u70b9\u51fb\u8fdb\u5165");
                    break;
                default:
                    break;
            }
            submitSearch(suggest.searchWord, isInputEmpty() ?
                    "history" : "suggest");
        }
    }

    // delete history item
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        final SearchSuggests suggest = (SearchSuggests) parent.getAdapter().getItem(position);
        // Returns true for every non-null row, so the long press is consumed even when no dialog
        // opens; only history rows open the delete dialog.
        if (suggest == null) return false;
        if (suggest.type == SearchSuggests.SuggestType.HISTORY) {
            if (historyDialog != null) {
                historyDialog = null;
            }
            // A new dialog is built on each long press, and its delete listener captures this
            // row's word and position.
            historyDialog = new SingleSelectDialog(getActivity());
            historyDialog.setTitleText(suggest.searchWord);
            historyDialog.setItems(new int[]{R.string.delete_search_history_item});

            historyDialog.setOnSelectListener(new DeleteItemListener(this, suggest, position));
            historyDialog.setOnCancelListener(new SoftInputCancelListener(this));
            historyDialog.show();
        }

        return true;
    }

    public void dismissHistoryDialog() {
        if (historyDialog != null) {
            historyDialog.dismiss();
        }
    }

    @Override
    public void onQuerySubmit(String query, boolean enterKey) {
        // The event name depends on whether the enter key or the button submitted; the label comes
        // from getEntryLabel.
        StatsReportHelper.onEventWithLabel(getActivity(), enterKey ? "Click_KeyboardSearch" : "Click_Search", getEntryLabel());
        StatsReportHelper.onEventWithLabel(getActivity(), "View_Page", "\u641c\u7d22\u6846\u76f4\u63a5\u8f93\u5165\u8fdb\u5165");
        submitSearch(query, "submit");
    }

    private String getEntryLabel() {
        String str;
        // mFrom values 5, 7 and 8 get their own labels; any other value, including the default -1,
        // takes the last one.
        switch (mFrom) {
            case 5:
                str = "\u5feb\u6377\u641c\u7d22\u5165\u53e3\u8fdb\u5165";
                break;
            case 7:
                str = "\u641c\u7d22\u7ed3\u679c\u9875\u5e95\u90e8\u641c\u7d22\u6846\u70b9\u51fb\u8fdb\u5165";
                break;
            case 8:
                str = "\u9996\u9875\u641c\u7d22\u6846\u8fdb\u5165";
                break;
            default://非首页的其他页面进入
                str = "\u6d4f\u89c8\u9875\u641c\u7d22\u6846\u8fdb\u5165";
                break;
        }
        return str;
    }

    private void submitSearch(String keyword, String by) {
        // An empty keyword shows a toast and returns without saving or closing.
        if (TextUtils.isEmpty(keyword)) {
            String toast = getString(R.string.no_search_words);
            ToastUtils.makeToast(getActivity(), toast, Toast.LENGTH_SHORT);
            return;
        }

        // When UrlUtils.extractUrl finds nothing, a keyword longer than 100 characters is cut; a
        // 150-character phrase keeps characters 0–99, while text with a URL is kept whole.
        if (TextUtils.isEmpty(UrlUtils.extractUrl(keyword)) && keyword.length() > 100) {
            // cut the search word to 100 chars
            keyword = keyword.substring(0, 100);
        }

        // History stores the possibly shortened keyword before it is routed.
        SearchSuggestHelper.saveSearchHistory(keyword, getActivity());

        // With no suggest callback, mFrom picks the route: 1 and 7 return the keyword to the
        // caller, 3 and 5 open a window and set RESULT_OK, 1001 returns the keyword, label and
        // window index in the result, and any other value opens a window.
        if (suggestCallback == null) {
            switch (mFrom) {
                // return the keyword to caller
                case 1:
                case 7: {
                    MultiWindowManager.getInstance().returnResultToActivity(getActivity(), keyword, by);
                    break;
                }
                case 3: {
                    Intent data = new Intent();
                    MultiWindowManager.getInstance().openWindow(keyword, getActivity(), 3, by);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    break;
                }

                case 5: {
                    Intent data = new Intent();
                    MultiWindowManager.getInstance().openWindow(keyword, getActivity(), 3, by);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    break;
                }
                case 1001: {
                    Intent data = new Intent();
                    data.putExtra("extra.keyword", keyword);
                    data.putExtra("extra.by", by);
                    data.putExtra("extra.win_index", mIndex);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    break;
                }
                default: {
                    MultiWindowManager.getInstance().openWindow(keyword, getActivity(), -1, by);
                    break;
                }
            }
        } else {
            suggestCallback.onSuggestClick(keyword, by);
        }

        // The screen closes after every non-empty submit, without animation in hosted mode.
        if (activityCallback != null) {
            finishSearch(false);
        } else {
            hideSoftKeyboard();
            getActivity().finish();
        }
    }

    @Override
    public void onClearClick() {
        StatsReportHelper.onEvent(AppState.getAppContext(), "Click_Sug_Delete");
    }

    @Override
    public void onVoiceClick() {
        if (mFrom != 5) {
            StatsReportHelper.onEventWithLabel(getActivity(), "Click_Voice", "Sug\u9875\u641c\u7d22\u6846\u8fdb\u5165");
        } else {
            StatsReportHelper.onEventWithLabel(getActivity(), "Click_Voice", "\u5feb\u6377\u641c\u7d22\u5165\u53e3\u8fdb\u5165");
        }
        Intent intent = CommonFragmentActivity.createIntent(getActivity(), null, SpeechFragment.class);
        intent.putExtra("extra.from", 2);
        // When this fragment is nested, the voice activity is started from the parent fragment, so
        // the parent receives the result instead of this fragment's onActivityResult.
        Fragment parent = getParentFragment();
        if (parent != null) {
            parent.startActivityForResult(intent, REQUEST_CODE_VOICE);
        } else {
            startActivityForResult(intent, REQUEST_CODE_VOICE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        //do nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animations are chained: when the box animation ends, the search button is shown at alpha
        // 0 and faded to 255 over 100 ms, and when that fade ends the list is shown.
        if (animation == enterAnimator) {
            enterAnimator = null;
            searchBox.setSearchButtonVisible(true);
            ViewHelper.setAlpha(
                    searchBox.getSearchButton(), 0);
            exitAnimator = ValueAnimator.ofInt(
                    0, 255);
            exitAnimator.addListener(this);

            exitAnimator.addUpdateListener(new SearchButtonAlphaListener(this));

            exitAnimator.setDuration(ANIMATION_DURATION);
            exitAnimator.setInterpolator(new LinearInterpolator());
            exitAnimator.start();
        } else {
            exitAnimator = null;
            showSuggestList();
        }
    }

    private void showSuggestList() {
        // Results that arrived during an animation are applied here, and the list jumps to the top
        // before the adapter is attached.
        searchEditText.requestFocus();
        showSoftKeyboard();
        if (pendingRefresh) {
            pendingRefresh = false;
            suggestAdapter.notifyDataSetChanged();
            mListView.setSelection(0);
        }

        // The adapter is attached only at this point, so the list stays empty while the box
        // animates.
        mListView.setAdapter(suggestAdapter);
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        //do nothing
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        //do nothing
    }

    public void resumeSuggestions() {
        // Reload suggestions
        suggestAdapter.loadSuggests(shouldShowClear());
        // Select search edittext and show soft keyboard
        searchEditText.setSelected(true);
        searchEditText.requestFocus();
        showSoftKeyboard();
    }

    /**
     * Restores the soft input mode and clears the search text and the suggestions.
     */
    public void reset() {
        restoreSoftInputMode();
        searchEditText.setText("");
        suggestAdapter.clearSuggests();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll hides the keyboard; flings and the idle state do not.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            hideSoftKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onDestroyView() {
        // Clears the window background, then removes posted runnables and cancels animators so
        // that none of them run against the destroyed views.
        getActivity().getWindow().setBackgroundDrawable(null);
        mListView.removeCallbacks(scrollToTopRunnable);
        searchBox.removeCallbacks(showSearchBoxRunnable);
        if (enterAnimator != null) {
            enterAnimator.cancel();
            enterAnimator = null;
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
            exitAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so a later cancel() does nothing.
        activityCallback = null;
        super.onDestroy();
        SearchSuggestHelper.saveClipboardWord(AppState.getAppContext());
    }

    @Override
    public void cancel() {
        // Only hosted mode reacts to cancel, and it closes with animation.
        if (activityCallback != null) {
            finishSearch(true);
        }
    }

    /**
     * activityCallback must be non-null; every caller checks it before calling.
     */
    final void finishSearch(boolean withAnim) {
        if (searchEditText != null) {
            searchEditText.clearFocus();
            searchEditText.setSelected(false);
        }

        hideSoftKeyboard();
        activityCallback.onFragmentVisibilityChanged(this, withAnim);
    }

    @Override
    public void onValue(String value) {
        // Empty values are ignored; otherwise the value replaces the box text, which starts a
        // suggestion request through the watcher.
        if (!TextUtils.isEmpty(value)){
            searchEditText.setText(value);
            searchEditText.setSelection(value.length());
        }
    }
}
