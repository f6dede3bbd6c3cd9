/*
 * Shows a list that switches between saved search history and live suggestions as the user types
 * into the search box, and turns a chosen word into a search. Text changes reach the text watcher:
 * non-empty input starts a background suggestion task whose callback refills mSearchSugList, while
 * empty input refills it from stored history plus a trailing clear-history row. The adapter keeps
 * its own copy of that list and resyncs only inside notifyDataSetChanged, so every change to
 * mSearchSugList must be followed by that call. Submitting, tapping a row or a voice result all go
 * through search, which saves the word, routes it by launch origin and finishes the activity.
 */
package com.uc.searchbox.search.sug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrano.speech.SpeechFragment;
import com.uc.searchbox.baselib.base.BaseFragment;
import com.uc.searchbox.baselib.task.Failure;
import com.uc.searchbox.baselib.task.TaskCallback;
import com.uc.searchbox.baselib.threadpool.ThreadManager;
import com.uc.searchbox.commonui.utils.ToastUtils;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.activities.CommonFragmentActivity;
import com.uc.searchbox.search.engine.dto.SearchSuggests;
import com.uc.searchbox.search.engine.task.GetSearchSuggestTask;
import com.uc.searchbox.search.manager.MultiWindowManager;
import com.uc.searchbox.search.preference.CorePreference;
import com.uc.searchbox.search.views.ClearableEditText;
import com.uc.searchbox.search.views.CommonDialog;
import com.uc.searchbox.search.views.SearchBox;
import com.uc.searchbox.search.views.SearchBox.SearchBoxListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想界面
 */
public class SearchSuggestFragment extends BaseFragment implements OnItemClickListener
        , ClearableEditText.Listener, SearchBoxListener {
    /**
     * Looked up in onActivityCreated, so null before then; its raw text decides history versus
     * suggest mode.
     */
    ClearableEditText mSearchboxEt;
    /**
     * Matched in onActivityResult to recognise the speech screen's reply.
     */
    private static final int REQUEST_CODE_SPEECH = 100;
    private CommonDialog dialog;
    /**
     * Read from the "extra.from" intent extra, -1 when absent; search sends the word back as a
     * result for 3, posts it through MultiWindowManager for 1, and opens a new window for any
     * other value.
     */
    private int mFrom;
    /**
     * Shared source of rows for both modes; the adapter reads only its own copy, refreshed by
     * notifyDataSetChanged.
     */
    List<SearchSuggests> mSearchSugList = new ArrayList<SearchSuggests>();  //历史模式下最后一项为"清除搜索历史"
    SearchAdapter adapter;
    ListView mListView;
    /**
     * Cap on history words shown, not counting the clear row.
     */
    private static int SEARCH_HISTORY_COUNT = 10;

    /**
     * 把搜索记录列表SearchHistory转成SearchSuggest格式, 并且在结尾加上"清除搜索历史"选项
     *
     * @return 要显示的搜索历史
     */
    final List<SearchSuggests> convertSearchHistoryToSearchSuggest() {
        List<SearchSuggests> searchHistorys = new ArrayList<SearchSuggests>();

        //检查是否有历史搜索结果
        String searchHistoryString = CorePreference.getSearchWords(getActivity().getApplicationContext());
        // With nothing stored, no clear row is added either, so the list is fully empty.
        if (searchHistoryString.length() == 0) {
            return searchHistorys;
        }

        //如果有历史搜索结果,则转成  SearchSuggest 格式
        String[] searchHistoryArray = searchHistoryString.split("\\|");
        for (String singleWord : searchHistoryArray) {
            // Blank entries are skipped without being added, so up to ten real words are still
            // kept even when blank slots come first.
            if (searchHistorys.size() >= SEARCH_HISTORY_COUNT) {  //最多显示 SEARCH_HISTORY_COUNT 条历史 (不包括清除历史)
                break;
            }

            if (singleWord.trim().length() == 0) {  //跳过空格和空格串
                continue;
            }

            SearchSuggests searchSuggests = new SearchSuggests();
            searchSuggests.showWord = singleWord;
            searchHistorys.add(searchSuggests);
        }

        //加上 "清除搜索历史" 选项
        {
            SearchSuggests cleanSearchSuggest = new SearchSuggests();
            // onItemClick and getView recognise this row only by comparing text with the same
            // string resource.
            cleanSearchSuggest.showWord = getString(R.string.clean_search_history);
            searchHistorys.add(cleanSearchSuggest);
        }

        return searchHistorys;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String strInput = s.toString().trim();
            // Passes the same watcher object that execute receives below, pairing each cancel with
            // the requests started here.
            ThreadManager.getInstance().cancelTask(this, true);
            if (strInput.length() != 0) {
                // Same 100-character cap that search applies before saving.
                if (strInput.length() > 100) {
                    strInput = strInput.substring(0, 100);
                }
                GetSearchSuggestTask task = new GetSearchSuggestTask(getActivity(), strInput, responeTaskCallBack);
                task.execute(this);
            } else {
                //转换显示状态为 搜索历史
                mSearchSugList.clear();
                mSearchSugList.addAll(convertSearchHistoryToSearchSuggest());
                // The null check covers calls that arrive before onActivityCreated creates the
                // adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                //确保显示界面回到顶部
                if (canScrollUp()) {
                    // Any earlier queued scroll is removed so only one runs, and it runs 50 ms
                    // later rather than during the text change.
                    mListView.removeCallbacks(mScrollToTopRunnable);
                    mListView.postDelayed(mScrollToTopRunnable, 50);
                }
            }
        }

    };

    /**
     * Also removed in onDestroyView so it cannot touch the list after the view is gone.
     */
    Runnable mScrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
            mListView.smoothScrollToPosition(0);
        }
    };

    /**
     * 搜索联想回调
     */
    TaskCallback<List<SearchSuggests>> responeTaskCallBack = new TaskCallback<List<SearchSuggests>>() {
        @Override
        public void onFailure(Failure failure) {
            // Failure empties the list rather than leaving rows for older text on screen.
            mSearchSugList.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(List<SearchSuggests> result) {
            mSearchSugList.clear();
            // The result replaces the list wholesale; setSelection(0) jumps to the top without the
            // animated scroll the history path uses.
            mSearchSugList.addAll(result);
            adapter.notifyDataSetChanged();
            mListView.setSelection(0);
        }

    };

    private boolean isHistoryMode() {
        // Tests the untrimmed text, so text of only spaces counts as suggest mode here even though
        // the watcher shows history for it.
        return mSearchboxEt.getText().toString().length() == 0;
    }

    /**
     * 发起一个新搜索
     *
     * @param keyWords 搜索词
     * @param by       搜索触点(直接使用字符串, 如 "submit")
     */
    private void search(String keyWords, String by) {
        // Null or empty input only shows a toast; the activity stays open.
        if (TextUtils.isEmpty(keyWords)) {
            ToastUtils.showToast(getActivity(), getString(R.string.no_search_words), Toast.LENGTH_SHORT);
        } else {
            if (keyWords.length() > 100) {
                keyWords = keyWords.substring(0, 100);
            }
            // Saved before routing, on every non-empty path.
            SugUtils.saveSearchHistory(keyWords, getActivity());

            if (mFrom == 3) {
                Intent data = new Intent();
                data.putExtra("extra.keyword", keyWords);
                data.putExtra("extra.by", by);
                // Hands the keyword and its source label back to the caller; the finish below
                // delivers it.
                getActivity().setResult(Activity.RESULT_OK, data);
            } else if (mFrom == 1) {
                MultiWindowManager.getInstance().postSearch(keyWords, getActivity(), by);
            } else {
                MultiWindowManager.getInstance().openNewWindow(keyWords, getActivity(), 4, by);
            }

            // Reached on every non-empty path, closing the search screen.
            getActivity().finish();
        }
    }

    @Override
    public void onSearch(String str) {
        // "submit" is the source label for searches sent from the search box itself.
        search(str, "submit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // Views are not taken from this inflated layout; onActivityCreated finds them through the
        // activity.
        return inflater.inflate(R.layout.search_suggest_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //保证软键盘一直弹出
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity, so the fragment's layout must already be attached by this
        // point.
        mListView = (ListView) getActivity().findViewById(R.id.mListView);
        mSearchboxEt = (ClearableEditText) getActivity().findViewById(R.id.search_box_et);
        mSearchboxEt.setListener(this);
        // Added before setText below, so a prefilled keyword immediately starts a suggestion
        // request.
        mSearchboxEt.addTextChangedListener(mTextWatcher);

        SearchBox searchBox = (SearchBox) getActivity().findViewById(R.id.search_box);
        searchBox.setSearchListener(this);

        Intent intent = getActivity().getIntent();
        String keyword = null;
        if (intent != null) {
            keyword = intent.getStringExtra("extra.keyword");
            if (!TextUtils.isEmpty(keyword)) {
                mSearchboxEt.setText(keyword);
                // Puts the cursor after the prefilled keyword.
                mSearchboxEt.setSelection(keyword.length());
            }
            mFrom = intent.getIntExtra("extra.from", -1);
        }

        //如果输入框无字符,则显示搜索历史
        if (TextUtils.isEmpty(keyword)) {
            // A prefilled keyword leaves the list empty until its suggestions arrive.
            mSearchSugList.addAll(convertSearchHistoryToSearchSuggest());
        }

        // The adapter copies the list now; later edits need notifyDataSetChanged to show.
        adapter = new SearchAdapter(this, mSearchSugList, getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Drops a pending scroll so it cannot run after the view is destroyed.
        mListView.removeCallbacks(mScrollToTopRunnable);
        super.onDestroyView();
    }

    /**
     * Below API 14 it infers scrollability: with the first position at 0 and padding 8, a first
     * child top of 8 gives false while a top of 3 gives true; with no children it returns false.
     */
    public boolean canScrollUp() {
        if (Build.VERSION.SDK_INT < 14) {
            boolean ret = false;
            if (mListView.getChildCount() > 0) {

                boolean firstItemVisible = mListView.getFirstVisiblePosition() == 0;
                boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
                ret = !firstItemVisible || !topOfFirstItemVisible;
            }
            return ret;
        } else {
            return ViewCompat.canScrollVertically(mListView, -1);
        }
    }

    @Override
    public void didClearText() {

    }

    @Override
    public void didEmptyPressed() {
        // Opens the speech screen in a CommonFragmentActivity with from value 2; its keyword
        // returns through onActivityResult.
        Intent it = CommonFragmentActivity.createIntent(getActivity(), null, SpeechFragment.class);
        it.putExtra("extra.from", 2);
        startActivityForResult(it, REQUEST_CODE_SPEECH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_SPEECH == requestCode) {   //语音搜索
                // A missing keyword reaches search as null and ends in the empty-input toast.
                String keywords = data.getStringExtra("extra.keyword");
                search(keywords, "voice");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped row is identified by its displayed text, not by position or id.
        String showWord = ((TextView) view.findViewById(R.id.word_tv)).getText().toString();

        if (showWord.equals(getString(R.string.clean_search_history))) {

            // Closes any dialog still showing before the reference is replaced.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new CommonDialog(getActivity());
            dialog.setTitle(R.string.alert_title);
            dialog.setMessage(R.string.clear_search_history);
            dialog.setOkBtn(R.string.clear_history, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears both the on-screen rows and the stored history string, so the clear
                    // row also disappears.
                    mSearchSugList.clear();
                    adapter.notifyDataSetChanged();
                    CorePreference.setSearchWords(getActivity().getApplicationContext(), "");
                }

            });
            dialog.setCancelBtn(R.string.cancel, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Restores the always-visible keyboard after the dialog, together with
                    // adjust-resize as onResume sets it.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }

            });
            dialog.show();

        } else {
            // The source label follows the current mode: "history" when the box is empty,
            // "suggest" otherwise.
            search(showWord, isHistoryMode() ? "history" : "suggest");
        }

    }

    class SearchAdapter extends BaseAdapter {

        List<SearchSuggests> mDisplayedSearchSugList;
        private Context mContext;

        public SearchAdapter(SearchSuggestFragment searchSuggestFragment
                , List<SearchSuggests> searchSugList, Context context) {
            this.mContext = context;
            // Private copy; only notifyDataSetChanged brings it in line with mSearchSugList.
            mDisplayedSearchSugList = new ArrayList<SearchSuggests>(searchSugList);
        }

        @Override
        public int getCount() {
            return mDisplayedSearchSugList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDisplayedSearchSugList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; onItemClick does not use it.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.search_suggest_item_layout, null);
                holder.wordTv = (TextView) convertView.findViewById(R.id.word_tv);
                holder.addImg = (ImageView) convertView.findViewById(R.id.add_img);
                // Created once per row view; at click time it reads the holder from the tag, so a
                // recycled row uses its current position.
                holder.addImg.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Holder tempHolder = (Holder) v.getTag();
                        if (tempHolder != null) {
                            // Filling the box fires the text watcher, which requests suggestions
                            // for this word.
                            mSearchboxEt.setText(mDisplayedSearchSugList.get(tempHolder.position).showWord);
                            mSearchboxEt.setSelection(mDisplayedSearchSugList.get(tempHolder.position).showWord.length());
                        }

                    }
                });

                convertView.setTag(holder);
                // The row and its add icon share one holder, so both see the position set below.
                holder.addImg.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Rewritten on every bind because row views are reused across positions.
            holder.position = position;
            holder.wordTv.setText(mDisplayedSearchSugList.get(position).showWord);
            // The clear row is centred and hides the add icon; other rows are left-aligned with
            // the icon.
            if (mDisplayedSearchSugList.get(position).showWord.equals(getString(R.string.clean_search_history))) {
                holder.addImg.setVisibility(View.GONE);
                holder.wordTv.setGravity(Gravity.CENTER);
                // setTextAppearance runs first because it sets colour and size, which the next two
                // calls then override.
                holder.wordTv.setTextAppearance(mContext, R.style.MyWidget_CommonSummaryText);
                holder.wordTv.setTextColor(mContext.getResources().getColor(R.color.gray));
                holder.wordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_summary_size));
            } else {
                holder.addImg.setVisibility(View.VISIBLE);
                holder.wordTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.wordTv.setTextAppearance(mContext, R.style.MyWidget_CommonSummaryText_Dark);
                holder.wordTv.setTextColor(getResources().getColor(R.color.dark_gray));
                holder.wordTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_summary_size));
            }
            return convertView;
        }

        /**
         * Copies mSearchSugList into the displayed list first, then calls super so observers
         * read the new count. The order of these two steps should be kept.
         */
        @Override
        public void notifyDataSetChanged() {
            mDisplayedSearchSugList.clear();
            mDisplayedSearchSugList.addAll(mSearchSugList);
            super.notifyDataSetChanged();
        }
    }

    /**
     * Row view cache; position is rewritten on each getView and read by the add icon's click
     * listener.
     */
    static class Holder {
        ImageView addImg;
        TextView wordTv;
        int position;
    }

}
