/*
 * Toolbar for an article page that shows comment and like counts and a purchase entry, and routes
 * clicks to a WebViewController. loadItemInfo stores the page URL, parses its article id into
 * itemId and starts a FeedInfoRequest; updateItemInfo fills in the counts and wires up comment,
 * like and purchase. A like updates the view at once and sends a ZanFeedRequest, and revertLike
 * undoes the view if it still shows the same article. setToolbarListener must be called before any
 * click. destroy cancels both requests by the owner tags they were started with.
 */
package com.uc.searchbox.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.db.cache.HighLightPageCache;
import com.uc.searchbox.engine.qa.FeedInfo;
import com.uc.searchbox.engine.qa.FeedInfoRequest;
import com.uc.searchbox.engine.qa.ZanFeedRequest;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.theme.UrlHelper;

public class WebBrowserKuaibaoToolbar extends FrameLayout implements View
        .OnClickListener {
    /**
     * Set through setToolbarListener; the back, menu, comment, purchase and like branches use it
     * without a null check.
     */
    private WebViewController toolbarListener;
    private ImageButton backButton;
    private ImageButton menuButton;
    private TextView commentView;
    private TextView likeView;
    private View purchaseContainer;
    /**
     * Article id from the last loadItemInfo call, sent with both requests and compared in
     * isItemChanged.
     */
    private int itemId;

    /**
     * Null until item info arrives; the comment, purchase and like branches skip their action
     * while it is null.
     */
    FeedInfo itemInfo;
    private String url;

    public WebBrowserKuaibaoToolbar(Context context) {
        super(context);
        initView(context);
    }

    public WebBrowserKuaibaoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebBrowserKuaibaoToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WebBrowserKuaibaoToolbar(Context context, AttributeSet attrs, int defStyleAttr, int rotId) {
        super(context, attrs, defStyleAttr, rotId);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.high_light_browser_tool_bar, this, true);
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        menuButton = (ImageButton) findViewById(R.id.menu);
        menuButton.setOnClickListener(this);
        commentView = (TextView) findViewById(R.id.comment);
        likeView = (TextView) findViewById(R.id.like);
        // Both counts show a default text until updateItemInfo replaces them.
        commentView.setText(R.string.default_high_light_item_info);
        likeView.setText(R.string.default_high_light_item_info);
        purchaseContainer = findViewById(R.id.high_light_purchase_container);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            StatsReportHelper.onEventWithLabel(v.getContext(), "Click_KB_Details", "点击返回");
            toolbarListener.goBack();

        } else if (id == R.id.menu) {
            // The menu button asks the controller to hide the menu button itself.
            toolbarListener.setViewVisible(findViewById(R.id.menu), false);

        } else if (id == R.id.comment) {
            StatsReportHelper.onEventWithLabel(getContext(), "Click_KB_Details", "点击评论");

            // Without a network a toast is shown and the click ends before any URL is loaded.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showShortToast(R.string.net_error);
                return;
            }
            if (itemInfo != null) {
                toolbarListener.loadUrl(itemInfo.getCommentUrl());
            }

        } else if (id == R.id.high_light_purchase_container) {
            StatsReportHelper.onEventWithLabel(getContext(), "Click_KB_Details", "点击立即购买");

            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showShortToast(R.string.buy_error_for_net);
                return;
            }
            if (itemInfo != null) {
                toolbarListener.loadUrl(itemInfo.getSaleLink());
            }

        } else if (id == R.id.like) {
            // An already selected like or a fast repeat click is ignored, so a selected like
            // cannot be sent again.
            if (!v.isSelected() && !UiUtils.isFastClick()) {
                StatsReportHelper.onEventWithLabel(getContext(), "Click_KB_Details", "点击赞");

                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtils.showShortToast(R.string.send_like_failure_toast);
                    return;
                }
                if (itemInfo != null) {
                    // The count before liking is kept so revertLike can restore it. The view then
                    // shows the count plus one, e.g. 41 becomes 42 and 999 becomes 999+.
                    int before = itemInfo.getZanNum();
                    String detailPath = UrlHelper.buildDetailPath(url);
                    sendLike(before, detailPath);
                    v.setSelected(true);
                    ((TextView) v).setText(formatCount(itemInfo.getZanNum() + 1));
                }
            }
        }
    }

    public void loadItemInfo(String url) {
        this.url = url;
        // Throws NumberFormatException for a non-numeric id. The owner tag passed to deliverResult
        // is the one destroy cancels by.
        itemId = Integer.valueOf(UrlHelper.getArticleId(url));
        FeedInfoRequest task = new FeedInfoRequest(
                new ToolbarResultCallback(this), itemId);
        task.deliverResult("HighLightItemInfoTask");
    }

    /**
     * Re-reads the article id from url and compares it with itemId; an unparsable id counts as
     * changed.
     */
    final boolean isItemChanged() {
        try {
            int reqId = Integer.parseInt(UrlHelper.getArticleId(url));
            return itemId != reqId;
        } catch (NumberFormatException ignored) {
        }
        return true;
    }

    final void updateItemInfo(FeedInfo item) {
        // An empty sale link dims the purchase text and makes the container unclickable; otherwise
        // the text is fully opaque and clicks reach onClick.
        if (TextUtils.isEmpty(item.getSaleLink())) {
            findViewById(R.id.high_light_purchase_btn_text).setAlpha(0.8f);
            purchaseContainer.setClickable(false);
        } else {
            findViewById(R.id.high_light_purchase_btn_text).setAlpha(1.0f);
            purchaseContainer.setOnClickListener(this);
            purchaseContainer.setOnClickListener(this);
        }

        commentView.setText(formatCount(item.getCommentNum()));
        likeView.setText(formatCount(item.getZanNum()));

        findViewById(R.id.purchase_placeholder).setVisibility(View.VISIBLE);
        purchaseContainer.setVisibility(View.VISIBLE);
        commentView.setClickable(true);
        commentView.setOnClickListener(this);

        // The like starts selected when the cache already holds this page's detail path, which
        // blocks a second like.
        likeView.setSelected(
                HighLightPageCache.getInstance().exists(UrlHelper.buildDetailPath(url)));
        likeView.setOnClickListener(this);
    }

    private String formatCount(int number) {
        // Caps the display at three digits: 999 shows as 999, 1000 as 999+.
        return number > 999 ? "999+" : String.valueOf(number);
    }

    private void sendLike(int before, String detailPath) {
        // The callback gets the count before the like and the detail path, so a failure can be
        // reverted.
        new ZanFeedRequest(new ToolbarHighlightCallback(this, before, detailPath),
                itemId).deliverResult("LikeTask");
    }

    final void revertLike(int before, String detail) {
        // The cache entry is always removed. The toast and view are reset only when the same
        // article is still loaded and its detail path matches, so a late failure does not change a
        // newer page.
        HighLightPageCache.getInstance().deleteByUrl(detail);
        if (!isItemChanged() && TextUtils.equals(detail, UrlHelper.buildDetailPath(url))) {
            ToastUtils.showShortToast(R.string.send_like_failure_toast);
            likeView.setText(formatCount(before));
            likeView.setSelected(false);
        }
    }
    public void destroy() {
        // The tags match the owners passed to deliverResult in loadItemInfo and sendLike.
        ThreadPoolManager.getInstance()
                .cancelOwnerTasks("HighLightItemInfoTask", true);
        ThreadPoolManager.getInstance().cancelOwnerTasks("LikeTask", true);
    }

    public void setToolbarListener(WebViewController toolbarListener) {
        this.toolbarListener = toolbarListener;
    }
}
