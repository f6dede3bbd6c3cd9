/*
 * Renders a novel card. createView inflates the layout and caches its views, bind stores a Novel
 * and the image options and fills the views, and update refills them from the same Novel. With
 * full data, filling first merges in saved reading history, which sets the resume link and the
 * current chapter, and then builds the description, reading and update lines. Both click areas
 * carry the Novel as their tag, and onClick opens the detail page or resumes reading, then calls
 * CardSortManager.requestSort. createView must run before bind or update, because filling uses the
 * cached views.
 */
package com.uc.searchbox.card.items;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardSortManager;
import com.uc.searchbox.commonui.util.ActivityNavigator;
import com.uc.searchbox.db.cache.NovelHistoryCache;
import com.uc.searchbox.db.model.NovelHistory;
import com.uc.searchbox.engine.dto.card.Novel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 小说卡片
 */
public class NovelCard extends CardHolder implements View.OnClickListener {

    /**
     * The last bound novel, which stays null until bind and makes update do nothing while null.
     * updateHistory writes historyUrl and reading into this same object.
     */
    private Novel novel;

    private RelativeLayout leftLayout ;
    private ImageView iconView ;
    private TextView titleView ;
    private TextView descView ;
    private TextView readingView ;
    private TextView updateView ;
    private ImageView continueIcon ;
    private TextView continueText ;
    private View rightLayout ;

    /**
     * Options passed to the image loader for the cover image, set together with the novel in bind.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_novel_card, parent, false);
        initView(view);
        return view;
    }

    //初始化view
    private void initView(View view) {
        leftLayout = (RelativeLayout) view.findViewById(R.id.novel_left_layout);
        iconView = (ImageView) view.findViewById(R.id.novel_icon);
        titleView = (TextView) view.findViewById(R.id.novel_title);
        descView = (TextView) view.findViewById(R.id.novel_desc);
        readingView = (TextView) view.findViewById(R.id.novel_reading);
        updateView = (TextView) view.findViewById(R.id.novel_update);
        continueIcon = (ImageView) view.findViewById(R.id.novel_continue_icon);
        continueText = (TextView) view.findViewById(R.id.novel_continue_text);
        rightLayout = view.findViewById(R.id.novel_right_layout);

        // Both halves route to onClick, which tells them apart by view id.
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    public void update() {
        if (novel != null) {
            fillViews();
        }
    }

    public void bind(Novel novel, com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions) {
        this.novel = novel;
        this.displayOptions = displayOptions;
        if (this.novel != null) {
            fillViews();
        }
    }

    /**
     * 设置view信息
     */
    private void fillViews() {
        titleView.setText(novel.card_name);
        // The image is reloaded on every fill, even without full data.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(novel.img, iconView, displayOptions);

        // Without full data only the title and image change and both tags are cleared. The right
        // layout's visibility keeps whatever an earlier bind set.
        if(novel.isGetAllData){
            rightLayout.setVisibility(View.VISIBLE);
            // Must run before the reading text is built below, since it may replace novel.reading
            // with the saved chapter name.
            updateHistory(novel);

            // onClick reads the Novel from these tags, not from the field, so the null tags set in
            // the else branch turn off both click actions.
            leftLayout.setTag(novel);
            rightLayout.setTag(novel);

            //设置描述
            String desc;
            // An empty author gives only the status text. A 6-character author with a non-empty
            // status gives author + " | " + status text. A 10-character author, or any author with
            // an empty status, shows the author alone.
            if (TextUtils.isEmpty(novel.author)) {
                desc = getStatusText(novel);
            } else if (novel.author.length() <= 9 && !TextUtils.isEmpty(novel.status)) {
                desc = novel.author + " | " + getStatusText(novel);
            } else {
                desc = novel.author;
            }
            setTextOrHide(descView, desc);

            String reading ;
            // An empty reading means no history filled it, so the card offers to start reading;
            // otherwise it shows the chapter and offers to continue.
            if (TextUtils.isEmpty(novel.reading)) {
                reading = titleView.getResources().getString(R.string.novel_not_start_read);
                continueText.setText(titleView.getResources().getString(R.string.novel_start_read));
            } else {
                reading = titleView.getResources().getString(R.string.novel_reading, novel.reading);
                continueText.setText(titleView.getResources().getString(R.string.novel_continue_read));
            }
            setTextOrHide(readingView, reading);

            String status;
            // Only a status equal to the loading string gets an update line with the chapter. Any
            // other status leaves the text empty, which hides the view, and only that branch
            // resets the text colour.
            if (titleView.getResources().getString(R.string.loading).equals(novel.status)) {
                status = titleView.getResources().getString(R.string.novel_update, novel.chapter);
            } else {
                status = "";
                updateView.setTextColor(titleView.getResources().getColor(R.color.c1));
            }
            setTextOrHide(updateView, status);
        } else {
            leftLayout.setTag(null);
            rightLayout.setTag(null);
        }
    }


    //更新历史记录
    private void updateHistory(Novel novel){
        // The lookup needs both name and author as its key; if either is empty, historyUrl and
        // reading stay as they came.
        if(!TextUtils.isEmpty(novel.card_name) && !TextUtils.isEmpty(novel.author)) {
            if(NovelHistoryCache.getInstance().exists(novel.card_name, novel.author)){
                NovelHistory novelHistory = NovelHistoryCache.getInstance().find(novel.card_name, novel.author);
                //历史url
                novel.historyUrl = buildHistoryUrl(novelHistory);

                //阅读进度
                try {
                    // If decoding throws, reading keeps its earlier value while historyUrl is
                    // already set.
                    novel.reading = URLDecoder.decode(novelHistory.getChapterName(), "utf-8");
                    Logger.debug("Novel", "updateData--novel.reading=" + novel.reading);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //获取连载状态
    private String getStatusText(Novel novel){
        String status;
        // This uses the same test as the update line in fillViews: the loading string yields the
        // ongoing label, and every other status, including null or empty, yields the finished
        // label.
        if (titleView.getResources().getString(R.string.loading).equals(novel.status)) {
            status = titleView.getResources().getString(R.string.novel_loading);
        } else {
            status = titleView.getResources().getString(R.string.novel_end);
        }
        return status;
    }

    //设置内容或隐藏
    private void setTextOrHide(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift when
            // a line is empty.
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }


    //创建历史记录Url
    private String buildHistoryUrl(NovelHistory novelHistory) {
        String historyUrl;
        // Title, author, key and chapter name are percent-encoded, so slashes inside them cannot
        // split the path; cid is appended unencoded.
        historyUrl = "http://reader.example/novel/reader.php#text/" + Uri.encode(novelHistory.getTitle())
                + "/" + Uri.encode(novelHistory.getAuthor())
                + "/" + Uri.encode(novelHistory.getKey())
                + "/" + Uri.encode(novelHistory.getChapterName())
                + "/" + novelHistory.getCid();
        return historyUrl;
    }

    //view点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.novel_left_layout://小说详情
                // The tag is set by fillViews only when the novel has full data; a null tag makes
                // this click do nothing.
                Novel novel = (Novel)v.getTag();
                if(novel != null) {
                    if (!TextUtils.isEmpty(novel.descUrl)) {
                        ActivityNavigator.openUri(Uri.parse(novel.descUrl), (Activity)v.getContext());
                        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Novel", "点击去向详情页");
                    }

                    //用户行为
                    if(this.novel != null){
                        // Reports the click keyed by card name, the separator, and the joined type
                        // and id.
                        CardSortManager.getInstance().requestSort(3, this.novel.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(this.novel.type, this.novel.id), 103);
                    }
                }

                break;
            case R.id.novel_right_layout://继续阅读
                novel = (Novel)v.getTag();
                if(novel !=null){
                    // A saved history link takes priority over the first-chapter link. The stats
                    // event below is sent even when neither link exists.
                    String url = novel.historyUrl;
                    if(!TextUtils.isEmpty(url)){
                       ActivityNavigator.openUri(Uri.parse(url), (Activity)v.getContext());
                    }else if(!TextUtils.isEmpty(novel.firstChapterUrl)){
                        ActivityNavigator.openUri(Uri.parse(novel.firstChapterUrl), (Activity)v.getContext());
                    }
                    StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Novel", "点击继续阅读");
                    //用户行为
                    if(this.novel != null){
                        CardSortManager.getInstance().requestSort(3, this.novel.card_name + StringUtils.getParamSeparator() + StringUtils.joinIntPair(this.novel.type, this.novel.id), 103);
                    }
                }
                break;
        }
    }
}
