/*
 * Shows the pictures of a list of articles as swipeable pages, keeps the index, total and title
 * text in step with the selected page, and lets the user save or share the shown picture. onCreate
 * reads the articles and a start index from the intent extras, flattens every article's pictures
 * into pictureList, and hands that list to BeautyImgAdapter behind the ViewPager. Each page change
 * goes through onPageSelected, which updates the title and buttons, may request more articles
 * through ArticleRequest, and asks the adapter to load the page's picture. Method a toggles the
 * bottom bar with fade animations. On back, setResultData returns to the caller the articles from
 * the current one onward and the picture's album index minus one.
 */
package com.uc.searchbox.search.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.baselib.utils.ContextUtils;
import com.uc.searchbox.baselib.utils.CollectionUtils;
import com.uc.searchbox.baselib.utils.RandomProvider;
import com.uc.searchbox.baselib.utils.NetworkUtils;
import com.uc.searchbox.baselib.utils.IoUtils;
import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.ShareManager;
import com.uc.searchbox.commonui.share.log.ShareLogHelper.LunchPlatform;
import com.uc.searchbox.commonui.share.model.ShareContentFactory;
import com.uc.searchbox.search.adapter.BeautyImgAdapter;
import com.uc.searchbox.search.adapter.BeautyImgAdapter.ListState;
import com.uc.searchbox.search.adapter.BeautyItemStateListener;
import com.uc.searchbox.search.adapter.BeautyViewTapListener;
import com.uc.searchbox.search.AnimRes;
import com.uc.searchbox.search.IdRes;
import com.uc.searchbox.search.LayoutRes;
import com.uc.searchbox.search.StringRes;
import com.uc.searchbox.search.engine.request.ArticleRequest;
import com.uc.searchbox.search.engine.dto.Article;
import com.uc.searchbox.search.engine.dto.Picture;
import com.uc.searchbox.search.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 点击Beauty页面图片浏览的activity <br>
 * 控制底部操作条显隐
 *
 */
public class BeautyCardActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        BeautyItemStateListener, BeautyViewTapListener, uk.co.senab.photoview.l {

    private static final String TAG = "BeautyCardActivity";

    /**
     * Bundle key for the serialized ArrayList of articles, used both in the launch intent built by
     * start and in the result built by setResultData.
     */
    static final String EXTRA_PIC_LIST = "beauty_list_bundle";
    /**
     * Key for an index: start stores the caller's index, while setResultData stores the current
     * picture's index-in-album minus one.
     */
    private static final String EXTRA_PIC_INDEX = "pic_index_bundle";

    /**
     * Passed to startActivityForResult by start.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Given to setResult instead of RESULT_OK, so this is the result code the caller receives.
     */
    private static final int RESULT_CODE = 101;

    private ViewPager viewPager;
    private TextView titleView;
    private TextView indexView;
    private TextView totalView;
    private ImageView backButton;
    private Button saveButton;
    private ImageView shareView;

    /**
     * Flattened pictures of every article, in article order; appendPictures grows it and the
     * adapter is given this list, so a pager position below the picture count indexes into it.
     */
    private List<Picture> pictureList;
    /**
     * Searched by findArticleIndex to map a picture back to the article that holds it.
     */
    ArrayList<Article> articleList;

    BeautyImgAdapter imgAdapter;
    private int initialIndex = 0;
    /**
     * Starts at 0; onPageSelected compares it with currentIndex to find the page that was left.
     */
    private int previousIndex;
    /**
     * May equal the picture count, meaning the page after the last picture, which checkLoadMore
     * and clearTitle treat specially.
     */
    int currentIndex = 0;
    /**
     * Set by checkLoadMore before a request from a last-in-album picture and cleared by
     * appendPictures, so one batch is asked for at a time from that path.
     */
    private boolean pageLoading = false;
    /**
     * Read by updateListState to choose an error state instead of refreshing the pictures.
     */
    boolean loadFailed;
    private View picContentView;

    private View bottomLayout;
    /**
     * Flipped by a and applied to bottomLayout by onPageChanged.
     */
    private boolean barVisible = true;

    /**
     * Created in initAnimations; both keep their end state through fillAfter.
     */
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the views exist; restoreFromBundle only fills data fields, and
        // the adapter and views are created below.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            restoreFromBundle(data);
        }
        setContentView(LayoutRes.beauty_card_activity);
        viewPager = (ViewPager) findViewById(IdRes.view_pager);
        viewPager.setOnPageChangeListener(this);
        imgAdapter = new BeautyImgAdapter(this, this, this);
        picContentView = findViewById(IdRes.pic_content);
        viewPager.setAdapter(imgAdapter);

        titleView = (TextView) findViewById(IdRes.beauty_activity_pic_title_tv);
        indexView = (TextView) findViewById(IdRes.beauty_activity_pic_index_tv);
        totalView = (TextView) findViewById(IdRes.beauty_activity_pic_total_tv);
        bottomLayout = findViewById(IdRes.beauty_activity_bottom_layout);

        // initEvent must run before setPictures, because setPictures calls onPageSelected, which
        // enables or disables shareView and saveButton.
        initEvent();
        initAnimations();

        // currentIndex came from the extras and may be past the end; in that case the index and
        // total text stay as laid out.
        if (pictureList != null && pictureList.size() > 0 && currentIndex < pictureList.size()) {
            indexView.setText(String.valueOf(pictureList.get(currentIndex).getIndexInAlbum()));
            totalView.setText("/" + String.valueOf(pictureList.get(currentIndex).getAlbumCount()));
        }
        // Does nothing for a null or empty list, leaving the pager empty.
        setPictures(pictureList);
    }

    private void restoreFromBundle(Bundle data) {
        // The cast is unchecked: whatever was stored under EXTRA_PIC_LIST is taken to be an
        // ArrayList of Article.
        articleList = (ArrayList<Article>) data.getSerializable(EXTRA_PIC_LIST);
        if (articleList != null) {
            int size = articleList.size();
            if (size > 0) {
                // Only the final article is marked, so the load-more check fires when the last
                // picture of the loaded set is shown.
                Article lastArticle = articleList.get(size - 1);
                markLastInAlbum(lastArticle);
            }
        }
        // 0 is both the default and currentIndex's starting value, so only a non-zero index is
        // set. For example an extra of 3 opens page 3 if the adapter has more than 3 items;
        // otherwise getSafeIndex falls back to 0.
        initialIndex = data.getInt(EXTRA_PIC_INDEX, 0);
        if (initialIndex != 0) {
            setCurrentIndex(initialIndex);
        }
        // A null article list flattens to an empty list, so pictureList is still created.
        List<Picture> pics = flattenPictures(articleList);
        appendPictures(pics);
    }

    /**
     * Only item type 2 is flagged, and the flag goes on its last picture. A non-null picture list
     * must then be non-empty.
     */
    private void markLastInAlbum(Article article) {
        if (article.getItemType() == 2) {
            if (article.getPicList() != null) {
                article.getPicList().get(article.getPicList().size() - 1).setLastInAlbum(true);
            }
        }
    }

    /**
     * Concatenates each article's pictures in article order, so positions line up with articles:
     * articles holding 3 and 2 pictures give positions 0 to 2 from the first and 3 to 4 from the
     * second.
     */
    @SuppressWarnings("boxing")
    final ArrayList<Picture> flattenPictures(List<Article> list) {
        ArrayList<Picture> pictures = new ArrayList<Picture>();
        if (list == null || list.size() <= 0) {
            return pictures;
        }
        for (Article article : list) {
            pictures.addAll(article.getPicList());
        }
        return pictures;
    }

    /**
     * 获取安全的当前图片浏览位置
     */
    private int getSafeIndex() {
        int index = getCurrentIndex();
        // An index at or past the adapter's count, as well as 0 or a negative one, gives 0; with 5
        // items an index of 7 becomes 0, not 4.
        if (index <= 0 || index >= imgAdapter.getCount()) {
            index = 0;
        }
        return index;
    }

    /**
     * 装载图片集合到ViewPager中
     */
    protected void setPictures(List<Picture> pictures) {
        if (!CollectionUtils.isEmpty(pictures)) {
            imgAdapter.setPictures(pictures);
            // The safe index is computed after the adapter gets the new pictures, so it is checked
            // against the new count.
            int index = getSafeIndex();
            imgAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(index, false);
            // Called directly so the page shown first gets the title, button and load-more updates
            // a swipe would give.
            onPageSelected(index);
            viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * 注册点击事件监听
     */
    private void initEvent() {
        backButton = (ImageView) findViewById(IdRes.back_img);
        backButton.setOnClickListener(this);
        saveButton = (Button) findViewById(IdRes.save_tv);
        saveButton.setOnClickListener(this);
        shareView = (ImageView) findViewById(IdRes.share_img);
        shareView.setOnClickListener(this);
    }

    /**
     * 追加图片到原有List数据集合
     */
    @SuppressWarnings("boxing")
    public void appendPictures(List<Picture> curPicList) {
        // Created on first use, since restoreFromBundle calls this before anything else sets
        // pictureList.
        if (this.pictureList == null) {
            this.pictureList = new ArrayList<Picture>();
        }
        // The adapter is not told here; updateListState later passes pictureList to it.
        this.pictureList.addAll(curPicList);
        // Clearing the flag lets checkLoadMore ask for the next batch once another last-in-album
        // picture is reached.
        this.pageLoading = false;
    }

    /**
     * 加载失败时更新列表状态，否则刷新图片数据
     **/
    final void updateListState() {
        if (loadFailed) {
            // currentIndex equal to the picture count means the user is on the page after the last
            // picture, so a failure there shows NET_ERROR with the title cleared; a failure while
            // still on a picture shows PRELOAD_FAIL.
            if (currentIndex == imgAdapter.getPictureCount()) {
                imgAdapter.setListState(ListState.NET_ERROR);
                clearTitle();
            } else {
                imgAdapter.setListState(ListState.PRELOAD_FAIL);
            }
        } else if (imgAdapter != null) {
            imgAdapter.setPictures(pictureList);
            imgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Back, save and share are told apart by view id; any other id does nothing.
        int id = v.getId();
        if (id == IdRes.back_img) {
            StatisticsHelper.onEvent(this, "View_Beauty",
                    "\u5927\u56fe\u6a21\u5f0f\u91cc\u70b9\u51fb\u8fd4\u56de");
            // The result is set before finish so it is delivered when the activity closes.
            setResultData();
            finish();
        } else if (id == IdRes.save_tv) {
            StatisticsHelper.onEvent(this, "View_Beauty",
                    "\u5927\u56fe\u6a21\u5f0f\u91cc\u70b9\u51fb\u4fdd\u5b58\u56fe\u7247");
            saveImage();
        } else if (id == IdRes.share_img) {
            StatisticsHelper.onEvent(this, "View_Beauty",
                    "\u5927\u56fe\u6a21\u5f0f\u91cc\u70b9\u51fb\u5206\u4eab");
            // The share button is enabled only while isImageItem holds for the shown page, which
            // is what guards the use of picture below.
            Picture picture = getCurrentPicture();
            Bitmap coverBmp = getShareBitmap(picture);
            String defaultImgUrl = getArticleUrl(picture);
            String shareSummary = getShareSummary(picture);
            // With a cached bitmap the share content carries it; otherwise it carries the
            // picture's suitable image URL instead.
            ShareActivity.start(this, coverBmp != null ? ShareContentFactory.create(ShareManager.Type.WEB_PAGE,
                    picture.getTitle(), shareSummary, defaultImgUrl, coverBmp) : ShareContentFactory.create(
                    ShareManager.Type.WEB_PAGE, picture.getTitle(), shareSummary, defaultImgUrl,
                    picture.getSuitableImgUrl(this)), LunchPlatform.BEAUTY);
        }
    }

    /**
     * The shared link is the URL of the article whose pictures include this picture's original
     * URL; if none matches, findArticleIndex gives the last article.
     */
    private String getArticleUrl(Picture p) {
        String url = p.getOriginalUrl();
        int i = findArticleIndex(url);
        String u = articleList.get(i).getUrl();
        return u;
    }

    /**
     * Puts the picture title into the beauty_share_summary format string.
     */
    private String getShareSummary(Picture p) {
        String title = p.getTitle();
        Resources res = getResources();
        String fmt = res.getString(StringRes.beauty_share_summary);
        String summary = String.format(fmt, title);
        return summary;
    }

    /**
     * Only looks in the bitmap cache by the suitable URL and never loads; null makes onClick share
     * the URL instead.
     */
    private Bitmap getShareBitmap(Picture p) {
        String url = p.getSuitableImgUrl(this);
        Bitmap b = ContextUtils.getCachedBitmap(url);
        if (b != null) {
            return b;
        }
        return null;
    }

    /**
     * 重置图片缩放比例
     *
     * @param index 图片在ViewPager中的位置
     */
    private void resetScale(int index) {
        // Pages carry their position as a string tag, so only a page still attached to the pager
        // can be found; a missing page is skipped.
        if (imgAdapter != null) {
            View item = viewPager.findViewWithTag(String.valueOf(index));
            if (item != null) {
                PhotoView view = (PhotoView) item.findViewById(IdRes.pic_photo);
                if (view != null) {
                    // Scale 1, animated, returns the photo to its unzoomed size so it is not still
                    // zoomed when the user swipes back.
                    view.setScale(1, true);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Set first because updateTitle and the later steps read currentIndex.
        currentIndex = position;
        onPageChanged(currentIndex);
        if (previousIndex != currentIndex) {
            // The page left behind is reset before previousIndex moves on.
            resetScale(previousIndex);
            // The sign gives the direction: going from 2 to 3 gives +1 and raises the event, while
            // going back gives a negative value and is not logged.
            int action = currentIndex - previousIndex;
            if (action > 0) {
                StatisticsHelper.onEvent(this, "View_Beauty",
                        "\u5927\u56fe\u6a21\u5f0f\u91cc\u6ed1\u52a8\u67e5\u770b\u4e0b\u4e00\u5f20\u56fe");
            }
            previousIndex = currentIndex;
        }
        // Runs on every selection, including one that did not change the page.
        refreshItem(position);
    }

    /**
     * Builds the caller's result: the articles from the one holding the current picture to the
     * end, plus that picture's index-in-album minus one. For example, with 4 articles and the
     * current picture found in article 1 with album index 3, the result holds articles 1 to 3 and
     * index 2. An empty pictureList sets no result.
     */
    @SuppressWarnings("boxing")
    private void setResultData() {
        // Clamps past the end. For example, with 5 pictures and currentIndex 5 it becomes 4.
        if (CollectionUtils.isEmpty(pictureList)) {
            return;
        }
        if (currentIndex >= pictureList.size()) {
            currentIndex = pictureList.size() - 1;
        }
        String url = pictureList.get(currentIndex).getOriginalUrl();
        int size = articleList.size();
        int start = findArticleIndex(url);
        ArrayList<Article> list = new ArrayList<Article>();
        for (int i = start; i < size; i++) {
            list.add(articleList.get(i));
        }
        Bundle data = new Bundle();
        data.putSerializable(EXTRA_PIC_LIST, list);
        data.putInt(EXTRA_PIC_INDEX, pictureList.get(currentIndex).getIndexInAlbum() - 1);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(data);
        setResult(RESULT_CODE, resultIntent);
    }

    /**
     * 查找包含该图片的文章位置，找不到时返回最后一个文章的位置
     */
    @SuppressWarnings("boxing")
    private int findArticleIndex(String url) {
        // Scans articles in order and returns the first whose pictures include one with an equal
        // original URL, so a URL shared by two articles resolves to the earlier one.
        boolean found = false;
        int size = articleList.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            Article article = articleList.get(i);
            ArrayList<Picture> pics = article.getPicList();
            for (Picture pic : pics) {
                String u = pic.getOriginalUrl();
                if (u.equals(url)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                return i;
            }
            index = i;
        }
        return index;
    }

    /**
     * 切换图片时候的，更新缩略图标题、按钮状态控制等
     */
    private void onPageChanged(int position) {
        // Share and save are enabled only when the adapter reports state 2 for the position.
        setShareSaveEnabled(isImageItem(position));
        // Positions inside the picture list show that picture's text; the position equal to the
        // count, the page after the last picture, clears it.
        if (imgAdapter.getPictureCount() > 0 && position < imgAdapter.getPictureCount()) {
            updateTitle(position);
        } else if (position == imgAdapter.getPictureCount()) {
            clearTitle();
        }
        checkLoadMore(position);
        // Bar visibility follows barVisible only while the picture content is visible, so a hidden
        // bar stays hidden on the new page.
        if (picContentView != null && picContentView.getVisibility() == View.VISIBLE) {
            if (barVisible) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index and total come from currentIndex while the title comes from position; onPageChanged
     * passes currentIndex, so the two agree there.
     */
    @SuppressWarnings("boxing")
    final void updateTitle(int position) {
        indexView.setText(String.valueOf(pictureList.get(currentIndex).getIndexInAlbum()));
        totalView.setText("/" + String.valueOf(pictureList.get(currentIndex).getAlbumCount()));
        titleView.setText(pictureList.get(position).getTitle());
    }

    private void clearTitle() {
        titleView.setText("");
        indexView.setText("");
        totalView.setText("");
    }

    /**
     * 当滑到每个section最后一张时，判断是否请求接口，获得更多数据
     */
    private void checkLoadMore(int index) {
        // On the page after the last picture a load starts unless the adapter already shows
        // NET_ERROR, which waits for onRetry. Elsewhere it starts only on a last-in-album picture
        // whose position already has an adapter state, and pageLoading stops a repeat until
        // appendPictures clears it.
        if (index == imgAdapter.getPictureCount()) {
            if (imgAdapter.getListState() != ListState.NET_ERROR) {
                loadMore();
            }
        } else {
            Picture picture = pictureList.get(index);
            if (picture.isLastInAlbum() && imgAdapter.hasPositionState(index)) {
                if (!pageLoading) {
                    pageLoading = true;
                    loadMore();
                }
            }
        }
    }

    /**
     * 请求页面更多数据
     */
    private void loadMore() {
        // The reply goes to an ArticleLoadCallback that is given this activity.
        ArticleRequest request = new ArticleRequest(1, ArticleRequest.buildParams(), new ArticleLoadCallback(this));
        request.execute(this);
    }

    private void refreshItem(int position) {
        // The page view is found by its position tag; the adapter loads the picture only for
        // positions in state 1.
        if (isItemReady(position) && imgAdapter != null) {
            imgAdapter.loadPicture((ViewGroup) viewPager.findViewWithTag(String.valueOf(position)),
                    position);
        }
    }

    private boolean isItemReady(int position) {
        return imgAdapter.getPositionState(position) == 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemStateChanged(boolean isImageItem, int position) {
        // Changes for pages other than the shown one are ignored, since the buttons reflect only
        // the shown page.
        if (currentIndex == position) {
            setShareSaveEnabled(isImageItem);
        }
    }

    private void setShareSaveEnabled(boolean b) {
        shareView.setEnabled(b);
        saveButton.setEnabled(b);
    }

    protected void saveImage() {
        // Tries the cached bitmap for the wifi URL, then for the mobile URL, and saves the first
        // found. If the adapter reports no cached image, or both lookups give null, the URL for
        // the current network is passed with a new ImageLoadCallback to the call below.
        Picture picture = getCurrentPicture();
        if (picture == null) {
            return;
        }
        String originalUrl = picture.getOriginalUrl();
        String wifiUrl = picture.buildWifiUrl(this, originalUrl);
        String wifiLessUrl = picture.buildMobileUrl(this, originalUrl);
        if (imgAdapter.hasCachedImage(this, wifiUrl, wifiLessUrl)) {
            Bitmap bitmap = ContextUtils.getCachedBitmap(wifiUrl);
            if (bitmap != null) {
                saveBitmap(bitmap);
                return;
            }
            bitmap = ContextUtils.getCachedBitmap(wifiLessUrl);
            if (bitmap != null) {
                saveBitmap(bitmap);
                return;
            }
        }
        // Wi-Fi gets the wifi URL; any other network gets the mobile one.
        if (isWifi()) {
            com.nostra13.universalimageloader.core.g.qP().a(wifiUrl, new ImageLoadCallback(this));
        } else {
            com.nostra13.universalimageloader.core.g.qP().a(wifiLessUrl, new ImageLoadCallback(this));
        }
    }

    private boolean isWifi() {
        // Only network type 1 counts as Wi-Fi here.
        int type = NetworkUtils.getNetworkType(this);
        boolean isWifi = type == 1;
        return isWifi;
    }

    protected Picture getCurrentPicture() {
        // Reads the position from the pager rather than from currentIndex.
        int index = viewPager.getCurrentItem();
        Picture picture = imgAdapter.getPicture(index);
        return picture;
    }

    @Override
    public void onListUpdated() {
        // Re-checks the shown position after the adapter's list changes, so a load can start once
        // a last-in-album picture has a state.
        checkLoadMore(currentIndex);
    }

    @Override
    public void onRetry() {
        // The state is reset first, so checkLoadMore no longer sees NET_ERROR on the end page.
        imgAdapter.resetListState();
        loadMore();
    }

    /**
     * 保存图片到sdcard目录里
     */
    final void saveBitmap(Bitmap bitmap) {
        // Checks in order for a null bitmap, no SD card, too little space, and a failed write,
        // each with its own toast. Space is compared with the bitmap's in-memory size: a 1000 by
        // 1000 ARGB_8888 bitmap counts as 4,000,000 bytes, though the JPEG written is smaller.
        if (bitmap == null) {
            Toast.makeText(this, getString(StringRes.save_image_failure), Toast.LENGTH_SHORT)
                    .show();
        } else if (!StorageUtils.isSdCardAvailable()) {
            Toast.makeText(this, getString(StringRes.save_image_no_sdcard),
                    Toast.LENGTH_SHORT).show();
        } else {
            long freeSize = StorageUtils.getFreeBytes();
            int size = getBitmapSize(bitmap);
            if (size >= freeSize) {
                Toast.makeText(this, getString(StringRes.save_image_no_space), Toast.LENGTH_SHORT)
                        .show();
            } else {
                File file = writeBitmapToFile(bitmap);
                if (file != null) {
                    // Scanning makes the new file appear in the media store.
                    scanMediaFile(file);
                    String msg = getSaveSuccessMessage(file);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(StringRes.save_image_failure), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    private String getSaveSuccessMessage(File file) {
        // The message names the folder, not the file.
        String path = file.getParentFile().getAbsolutePath();
        String format = getResources().getString(StringRes.save_image_success);
        String message = String.format(format, path);
        return message;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected int getBitmapSize(Bitmap bitmap) {
        int size;
        // getByteCount exists only from API 12, so older versions multiply the bytes per row by
        // the height, which gives the same figure.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            size = bitmap.getRowBytes() * bitmap.getHeight();
        } else {
            size = bitmap.getByteCount();
        }
        return size;
    }

    private File writeBitmapToFile(Bitmap bitmap) {
        File dir = getSaveDir();
        // mkdirs also returns false when the folder already exists, so this log alone does not
        // mean the folder is missing.
        if (!dir.mkdirs()) {
            Log.e(TAG, "file mksdir failure");
        }
        // Names range over Image-0 to Image-9999.jpg. A name already taken is skipped for the next
        // free one; only when all are taken is one deleted and overwritten.
        int rand = RandomProvider.getRandom().nextInt(10000);
        String name = "Image-" + rand + ".jpg";
        File pictureFile = new File(dir, name);
        // The counter wraps with % 10000: starting at 9998 with Image-9998 and Image-9999 taken,
        // Image-0 is tried next.
        for (int i = 1; i < 10000 && pictureFile.exists(); i++) {
            pictureFile = new File(dir, "Image-" + ((rand + i) % 10000) + ".jpg");
        }
        if (pictureFile.exists() && !pictureFile.delete()) {
            Log.e(TAG, "file delete failure");
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            // Quality 100 is JPEG's highest setting. fos is closed here and also given to
            // IoUtils.close in finally, which covers the path where compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A null return makes saveBitmap show the failure toast.
            pictureFile = null;
        } finally {
            IoUtils.close(fos);
        }
        return pictureFile;
    }

    /**
     * 更新系统图像库
     *
     * @param file 保存的Bitmap对应文件对象
     */
    public void scanMediaFile(File file) {
        // Null MIME types leave the type to the scanner; the callback is given this activity.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                new MediaScanCallback(this));
    }

    protected int getCurrentIndex() {
        return currentIndex;
    }

    protected void setCurrentIndex(int index) {
        this.currentIndex = index;

    }

    public File getSaveDir() {
        File dir;
        File appDir = getAppDir(this);
        // The app folder is used when writable, else the public Pictures directory.
        if (appDir.canWrite()) {
            dir = new File(appDir.toString());
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e(TAG, "file mkdirs failure");
            }
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        return dir;
    }

    public File getAppDir(Context context) {
        String APP_DIR_NAME = "SMSearchBox";

        StringBuilder sb = new StringBuilder();
        // The folder is placed under external storage only when it is mounted; getSaveDir checks
        // canWrite before using it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sb.append((Environment.getExternalStorageDirectory()).getPath());
        }
        File dir = new File(sb.toString(), APP_DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "file mkdirs failure");
        }

        return (dir);
    }

    @Override
    public void a(View view, float x, float y) {
        // Returns at once unless currentIndex is a picture position, so the page after the last
        // picture ignores it.
        int count = imgAdapter == null ? 0 : imgAdapter.getPictureCount();
        if (imgAdapter == null || currentIndex < 0 || currentIndex > count - 1) {
            return;
        }
        boolean isImage = isImageItem(currentIndex);
        bottomLayout.clearAnimation();
        // Hiding only starts the fade-out, whose end state is kept by fillAfter; showing sets
        // VISIBLE before the fade-in so the bar is drawn while fading in.
        if (barVisible) {
            barVisible = false;
            bottomLayout.startAnimation(fadeOutAnim);
            StatisticsHelper.onEvent(view.getContext(), "View_Beauty",
                    "\u5927\u56fe\u6a21\u5f0f\u91cc\u70b9\u51fb\u56fe\u7247\u8fdb\u5165\u5168\u5c4f\u6a21\u5f0f");
        } else {
            barVisible = true;
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(fadeInAnim);
        }
        // On a page not in state 2, either a low-space toast is shown when getFreeSpace is under
        // 50, or the adapter is asked to load the original URL into the tapped view's parent.
        if (!isImage && StorageUtils.getFreeSpace() < 50L) {
            Toast.makeText(this, getString(StringRes.save_image_no_space), Toast.LENGTH_SHORT)
                    .show();
        } else if (!isImage && imgAdapter != null) {
            imgAdapter.loadImage((ViewGroup) view.getParent(), currentIndex,
                    pictureList.get(currentIndex).getOriginalUrl());
        }
    }

    /**
     * State 2 is the one that enables share and save.
     */
    protected boolean isImageItem(int position) {
        return imgAdapter.getPositionState(position) == 2;
    }

    private void initAnimations() {
        // Must run after bottomLayout is found in onCreate, since each AnimationCallback is given
        // that view.
        fadeInAnim = AnimationUtils.loadAnimation(this, AnimRes.pic_more_fade_in);
        fadeInAnim.setFillAfter(true);
        fadeInAnim.setFillBefore(true);
        fadeOutAnim = AnimationUtils.loadAnimation(this, AnimRes.pic_more_fade_out);
        fadeOutAnim.setFillAfter(true);
        fadeInAnim.setAnimationListener(new AnimationCallback(0, bottomLayout));
        fadeOutAnim.setAnimationListener(new AnimationCallback(1, bottomLayout));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Same steps as the back image: log, set the result, then finish.
        StatisticsHelper.onEvent(this, "View_Beauty",
                "\u5927\u56fe\u6a21\u5f0f\u91cc\u70b9\u51fb\u8fd4\u56de");
        setResultData();
        finish();
    }

    @Override
    public void finish() {
        // The exit animation is looked up by name; getIdentifier gives 0 when the name is missing,
        // and 0 means no animation.
        super.finish();
        String packageName = getPackageName();
        overridePendingTransition(0, getResources().getIdentifier("pic_anim_scale_out", "anim", packageName));
    }

    @Override
    protected void onDestroy() {
        // The adapter is cleared before super.onDestroy.
        imgAdapter.clear();
        super.onDestroy();
    }

    /**
     * 启动页面
     */
    public static void start(Activity activity, ArrayList<Article> list, int index) {
        // Launches for result with REQUEST_CODE, so the caller receives what setResultData stores;
        // the enter animation is looked up by name, as in finish.
        Bundle data = new Bundle();
        data.putSerializable(EXTRA_PIC_LIST, list);
        data.putInt(EXTRA_PIC_INDEX, index);
        Intent intent = new Intent(activity, BeautyCardActivity.class);
        intent.putExtras(data);
        activity.startActivityForResult(intent, REQUEST_CODE);
        String packageName = activity.getPackageName();
        int id = activity.getResources().getIdentifier("pic_anim_scale_in", "anim", packageName);
        activity.overridePendingTransition(id, 0);
    }
}
