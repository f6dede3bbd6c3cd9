/*
 * Shows a full-screen, swipeable gallery of pictures taken from a serialized article list passed
 * in the launching intent, with back, save and share actions. onCreate reads the extras, flattens
 * every article's picture list into one list, hands it to the pager adapter and selects the
 * starting page. Each page selection updates the index and title bar, enables share and save
 * according to the page's load state, and may request more cards when an album's last picture or
 * the page past the last picture is reached. Tapping an image toggles the bottom bar with fade
 * animations. On back, the articles from the current one onward and an index inside that article
 * are returned to the caller.
 */
package com.uc.searchbox.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.searchbox.R;
import com.uc.searchbox.adapters.BeautyImgAdapter;
import com.uc.searchbox.adapters.BeautyImgAdapter.ListState;
import com.uc.searchbox.adapters.ImageLoadCallback;
import com.uc.searchbox.adapters.PageVisibilityListener;
import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.card.nba.BeautyCard;
import com.uc.searchbox.commonui.share.ShareActivity;
import com.uc.searchbox.commonui.share.ShareManager;
import com.uc.searchbox.commonui.share.log.ShareLogHelper;
import com.uc.searchbox.commonui.share.model.ShareModelUtils;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.qa.CardListRequest;
import com.uc.searchbox.engine.dto.Article;
import com.uc.searchbox.engine.dto.Picture;
import com.uc.searchbox.theme.ImageSaver;
import com.uc.searchbox.theme.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class BeautyCardActivity extends BaseActivity implements OnPageChangeListener, View.OnClickListener,ImageLoadCallback,PageVisibilityListener,uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener{

    /**
     * Flattened pictures of all articles in article order; a position here is the same position
     * the pager and adapter use. Created on first append.
     */
    private List<Picture> pictures;
    /**
     * Articles as received in the extras; indexOfArticle, getArticleUrl and prepareResult look
     * pictures up in it.
     */
    ArrayList<Article> articles;

    private View bottomLayout,picContent;
    private Button saveButton;
    private ImageView backButton, shareButton;
    private Animation fadeOutAnim, fadeInAnim;
    private ViewPager viewPager;
    private TextView titleView,indexView,totalView;

    BeautyImgAdapter adapter;
    /**
     * Previously selected page; used to reset that page's zoom and to tell forward swipes from
     * backward ones.
     */
    private  int lastIndex;
    String cardType;
    private int initialIndex=0;
    /**
     * Selected pager position; it can equal the picture count when the pager sits on the page
     * after the last picture.
     */
    int currentIndex =0;
    /**
     * Guards checkLoadMore against starting a second request for the same album end;
     * appendPictures clears it.
     */
    private boolean loadingMore = false;
    private boolean barsVisible = true;
    /**
     * When set, refreshAdapter puts the adapter in an error state instead of pushing pictures.
     */
    boolean loadFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, pictures stays null and setPictures leaves the pager empty.
            loadArguments(bundle);
        }
        // load view
        setContentView(R.layout.beauty_card_activity);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);

        // The activity serves as the adapter's image-load, page-visibility and tap callbacks.
        adapter = new BeautyImgAdapter(this,this,this);
        picContent =findViewById(R.id.pic_content);
        viewPager.setAdapter(adapter);


        titleView = (TextView) findViewById(R.id.beauty_activity_pic_title_tv);
        indexView =(TextView)findViewById(R.id.beauty_activity_pic_index_tv);
        totalView =(TextView)findViewById(R.id.beauty_activity_pic_total_tv);
        bottomLayout = findViewById(R.id.beauty_activity_bottom_layout);

        initEvent();
        initAnimations();

        // These labels are written again by updateTitleBar when setPictures selects the page.
        if (pictures != null && pictures.size() > 0 && currentIndex < pictures.size()) {
            indexView.setText(String.valueOf(pictures.get(currentIndex).getIndexInAlbum()));
            totalView.setText("/"+String.valueOf(pictures.get(currentIndex).getAlbumCount()));
        }
        setPictures(pictures);
    }

    private void loadArguments(Bundle bundle) {
        articles = (ArrayList<Article>) bundle.getSerializable("beauty_list_bundle");
        // The last picture is flagged before flattening; addAll copies the same Picture
        // references, so the flag is visible in the flattened list.
        if(articles!=null&&articles.size()>0)
            markLastPictureInAlbum(articles.get(articles.size()-1));
        initialIndex = bundle.getInt("pic_index_bundle",0);
        cardType = bundle.getString("CARD_TYPE");
        // An index of 0 needs no call because currentIndex already starts at 0.
        if (initialIndex != 0) {
            setCurrentIndex(initialIndex);
        }
        appendPictures(flattenPictures(articles));
    }

    /**
     * 标记图集的最后一张图片
     */
    void markLastPictureInAlbum(Article lastArticle) {
        // Only item type 2 with a picture list is flagged, and the flag goes on the last element
        // of that list.
        if(lastArticle.getItemType()==Article.CARD_TYPE_PIC&&lastArticle.getPicList()!=null) {
            //图集中最后一个图片
            lastArticle.getPicList().get(lastArticle.getPicList().size() - 1).setLastInAlbum(true);
        }
    }

    /**
     * Keeps article order: articles with 3 and 2 pictures give 5 entries, the first article's at
     * positions 0 to 2 and the second's at 3 and 4.
     */
    final ArrayList<Picture> flattenPictures(List<Article> marticles) {
        ArrayList<Picture> retValues = new ArrayList<Picture>();
        if (marticles != null && marticles.size() > 0) {
            for (Article infobyte:marticles){
                retValues.addAll(infobyte.getPicList());
            }
        }
        return retValues;
    }

    /**
     * Falls back to 0 when the stored index is outside the adapter's range; for example, index 7
     * with 5 pages starts at 0.
     */
    private int getValidStartIndex() {
        int index = getCurrentIndex();
        if( index>0 && index<adapter.getCount())
            return index;
        return 0;
    }

    /**
     * Index must be computed after the adapter gets the new list, since getCount depends on it.
     * onPageSelected is called directly so the first page's labels, buttons and loading are set
     * even when the pager reports no change, as when the index is already 0.
     */
    protected void setPictures(List<Picture> pictureList) {
        if (!ListUtils.isEmpty(pictureList)) {
            adapter.setPictures(pictureList);
            int index = getValidStartIndex();
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(index, false);
            onPageSelected(index);
            viewPager.setOnPageChangeListener(this);
        }
    }

    private void initEvent() {
        backButton = (ImageView) findViewById(R.id.back_img);
        backButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.save_tv);
        saveButton.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.share_img);
        shareButton.setOnClickListener(this);

    }


    public void appendPictures(List<Picture> pictureList) {
        if (pictures == null) {
            pictures = new ArrayList<Picture>();
        }
        pictures.addAll(pictureList);
        // Reopens checkLoadMore for the next album end.
        loadingMore = false;
    }

    final void refreshAdapter() {
        if (loadFailed) {
            // The page one past the last picture shows the network error and a blank title; any
            // other page gets the preload-failure state.
            if (currentIndex == adapter.getPictureCount()) {
                adapter.setListState(ListState.NET_ERROR);
                clearTitleBar();
            }else {
                adapter.setListState(ListState.PRELOAD_FAIL);
            }
        } else if (adapter != null){
            adapter.setPictures(pictures);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理返回、图片保存和分享操作
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_img) {
            StatsReportHelper.onEventWithLabel(this, "View_Beauty", "大图模式里点击返回");
            // The result must be set before finish so the caller receives it.
            prepareResult();
            finish();
        } else if (id == R.id.save_tv) {
            StatsReportHelper.onEventWithLabel(this, "View_Beauty", "大图模式里点击保存图片");
            ImageSaver.getInstance().saveImageForPicture(this, getCurrentPicture());

        } else if (id == R.id.share_img) {
            StatsReportHelper.onEventWithLabel(this, "View_Beauty", "大图模式里点击分享");
            Picture picture = getCurrentPicture();
            // Shares the cached bitmap when one exists; otherwise the share model carries the
            // image URL instead.
            Bitmap bitmap = loadShareBitmap(picture);
            String url = getArticleUrl(picture);
            String summary = buildShareSummary(picture);
            ShareActivity.launch(this,
                    bitmap != null ? ShareModelUtils.createBitmapModel(ShareManager.Type.WEB_PAGE, picture.getTitle(), summary, url, bitmap) :
                            ShareModelUtils.createImageUrlModel(ShareManager.Type.WEB_PAGE, picture.getTitle(), summary, url, picture.getSuitableImgUrl(this)), ShareLogHelper.LunchPlatform.BEAUTY);
        }
    }

    /**
     * Link of the article holding the picture; indexOfArticle falls back to the last article when
     * no picture matches.
     */
    private String getArticleUrl(Picture picture){
       int idx = indexOfArticle(picture.getOriginalUrl());
        return articles.get(idx).getUrl();
    }

    private String buildShareSummary(Picture picture){
        String title =picture.getTitle();
        title =
                String.format(getResources().getString(R.string.beauty_share_summary), title);
        return title;
    }

    /**
     * 分享的bitmap
     */
    private Bitmap loadShareBitmap(Picture picture){
        Bitmap result = ImageOptionsFactory.getCachedBitmap(picture.getSuitableImgUrl(this));
        return result==null? null : result;
    }

    /**
     * Pages are tagged with their position as a string; if that page's view no longer exists,
     * nothing is reset.
     */
    private void resetPhotoScale(int pos) {
        if(adapter!=null){
            View  pageView =viewPager.findViewWithTag(String.valueOf( pos));
            if(pageView!=null){
                PhotoView pic_photo = (PhotoView) pageView.findViewById(R.id.pic_photo);
                if(pic_photo!=null){
                    pic_photo.setScale(1f, true);
                }
            }
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(final int pos) {
        currentIndex = pos;
        // The page state is updated first; the zoom reset and lastIndex update then use the old
        // value. Going 3 to 4 logs a forward swipe, 4 to 3 does not.
        updatePageState(pos);
        if(lastIndex !=currentIndex){
            resetPhotoScale(lastIndex);
            if(currentIndex >lastIndex){
                StatsReportHelper.onEventWithLabel(this, "View_Beauty", "大图模式里滑动查看下一张图");
            }
            lastIndex = currentIndex;
        }
        loadPageImage(pos);
    }

    private void prepareResult() {
        if (ListUtils.isEmpty(pictures))
            return;
        // The pager can sit one past the last picture; with 10 pictures, index 10 is clamped to 9
        // so get does not fail.
        if (currentIndex >= pictures.size())
            currentIndex = pictures.size() - 1;

        String url = pictures.get(currentIndex).getOriginalUrl();

        int size = articles.size();
        int listIndex = indexOfArticle(url);
        ArrayList<Article> resultList =new ArrayList<Article>() ;
        // Returns the containing article and every later one, dropping those already passed.
        for (int i = listIndex; i < size; i++) {
            resultList.add(articles.get(i));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("beauty_list_bundle", resultList);
        //发回来图片应该指向结果列表的第一位
        bundle.putInt("pic_index_bundle", pictures.get(currentIndex).getIndexInAlbum()-1);

        Intent data = new Intent();
        data.putExtras(bundle);

        // Result code 101 answers the request code 100 used in launch.
        setResult(101, data);
    }

    // Returns the index of the article containing the picture, or the last index if none does
    private int indexOfArticle(String picUrl){
        int size = articles.size();
        int idx=0;
        boolean flag =false;
        Article item =null;
        for(int i=0;i<size;i++){
            item = articles.get(i);
            for(Picture pic: item.getPicList()){
                if(pic.getOriginalUrl().equals(picUrl)){
                    flag =true;
                    break;
                }
            }
            // Assigning before the flag check makes a match at i stop with idx equal to i.
            idx = i;
            if(flag){
                break;
            }
        }
        return idx;
    }

    private void updatePageState(int pos) {
        // Share and save are enabled only for pages whose position state is 2.
        setShareEnabled(isLocalImage(pos));
        if ((adapter.getPictureCount() > 0) && (pos < adapter.getPictureCount())) {
            updateTitleBar(pos);
        } else if (pos == adapter.getPictureCount()) {
            clearTitleBar();
        }
        checkLoadMore(pos);
        // Reapplies the bar state chosen by taps so a newly selected page matches it.
        if (picContent!=null && picContent.getVisibility() == View.VISIBLE) {
            if (barsVisible) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index and total come from currentIndex and the title from curPos; every shown caller passes
     * a position equal to currentIndex.
     */
    final void updateTitleBar(int curPos) {
        indexView.setText(String.valueOf(pictures.get(currentIndex).getIndexInAlbum()));
        totalView.setText("/"+String.valueOf(pictures.get(currentIndex).getAlbumCount()));
        titleView.setText(pictures.get(curPos).getTitle());
    }

    private void clearTitleBar() {
        titleView.setText("");
        indexView.setText("");
        totalView.setText("");
    }

    private void checkLoadMore(int pos) {
        // First trigger: the last picture of an album whose position the adapter holds a state
        // for, guarded by loadingMore. Second trigger: the page past the last picture, skipped
        // after a network error and not guarded by loadingMore.
        if (pos != adapter.getPictureCount() && pictures.get(pos).isLastInAlbum() && adapter.hasPositionState(pos)) {
            if (!loadingMore) {
                loadingMore = true;
                requestMorePictures();
            }
        } else if (pos == adapter.getPictureCount()) {
            if (adapter.getListState() != ListState.NET_ERROR) {
                requestMorePictures();
            }
        }
    }

    private void requestMorePictures(){
        // The response goes to a BeautyCardTask built with this activity.
        new CardListRequest("meinv", "single", new BeautyCardTask(this), BeautyCard.getCategory()).deliverResult(this);
    }


    private void loadPageImage(int pos) {
        // Preloading runs only for pages whose position state is 1, into the page view found by
        // its position tag.
        if (isPageLoaded(pos)) {
            if (adapter != null) {
                adapter.preloadPicture((ViewGroup) viewPager.findViewWithTag(String.valueOf(pos)), pos);
            }
        }
    }

    private boolean isPageLoaded(int pos) {
        return (adapter.getPositionState(pos) == 1);
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onImageLoaded(boolean success, int pos) {
        // Load results for pages other than the current one do not change the buttons.
        if (currentIndex==pos) {
            setShareEnabled(success);
        }
    }

    private void setShareEnabled(boolean enabled) {
        shareButton.setEnabled(enabled);
        saveButton.setEnabled(enabled);
    }

    protected Picture getCurrentPicture(){
        // Uses the pager's own current item, which can differ from the field it shadows.
        int currentIndex = viewPager.getCurrentItem();
        Picture picture =adapter.getPicture(currentIndex);
        return picture;
    }

    @Override
    public void onShown() {
        checkLoadMore(currentIndex);
    }

    @Override
    public void onHidden() {
        // Resets the adapter's per-position state and asks for more cards when the page is hidden.
        adapter.resetState();
        requestMorePictures();
    }

    protected int getCurrentIndex() {
        return currentIndex;
    }

    protected void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Taps are ignored outside the picture range, such as on the page after the last picture.
        if (adapter == null || currentIndex < 0 || currentIndex > adapter.getPictureCount() - 1) {
            return;
        }
        boolean localImage = isLocalImage(currentIndex);

        // Clearing the running animation lets a quick second tap start the opposite fade at once.
        bottomLayout.clearAnimation();
        if (barsVisible) {
            barsVisible = false;
            bottomLayout.startAnimation(fadeOutAnim);
            StatsReportHelper.onEventWithLabel(view.getContext(),"View_Beauty","大图模式里点击图片进入全屏模式");
        } else {
            barsVisible = true;
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(fadeInAnim);
        }

        // A non-local image is loaded on tap only when at least 50 KB of storage is free;
        // otherwise a no-space toast is shown.
        if (!localImage && StorageUtils.getAvailableKilobytes() < 50L) {
            Toast.makeText(this, getString(R.string.save_image_no_space), Toast.LENGTH_SHORT).show();
        } else if (!localImage && adapter != null) {
            // The tapped view's parent is passed as the page container to load the original URL
            // into.
            adapter.loadPicture((ViewGroup) view.getParent(), currentIndex,
                    pictures.get(currentIndex).getOriginalUrl());
        }

    }

    protected boolean isLocalImage(int pos) {
        return (adapter.getPositionState(pos) == 2);
    }

    /**
     * Must run after bottomLayout is found, because the listeners are built with that view.
     * Fill-after keeps each fade's final state once it ends.
     */
    private void initAnimations() {
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.pic_more_fade_in);
        fadeInAnim.setFillAfter(true);
        fadeInAnim.setFillBefore(true);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.pic_more_fade_out);
        fadeOutAnim.setFillAfter(true);
        fadeInAnim.setAnimationListener(new VisibilityAnimationListener(0, bottomLayout));
        fadeOutAnim.setAnimationListener(new VisibilityAnimationListener(1, bottomLayout));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        StatsReportHelper.onEventWithLabel(this, "View_Beauty", "大图模式里点击返回");
        prepareResult();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        String packge = getPackageName();
        // The exit animation is looked up by name; an id of 0 from getIdentifier means no
        // animation.
        overridePendingTransition(0, getResources()
                .getIdentifier("pic_anim_scale_out", "anim", packge));
    }


    @Override
    protected void onDestroy() {
        adapter.clear();
        // Cancels the thread-pool tasks registered with this activity as owner.
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        super.onDestroy();
    }

    /**
     * @param index
     *            起始图片索引
     */
    public static void launch(Activity from,String cartType,ArrayList<Article> curList,int index) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("beauty_list_bundle", curList);
        bundle.putInt("pic_index_bundle",index);
        bundle.putString("CARD_TYPE",cartType);
        Intent intent = new Intent(from,BeautyCardActivity.class);
        intent.putExtras(bundle);
        from.startActivityForResult(intent, 100);
        String packge = from.getPackageName();
        from.overridePendingTransition(from.getResources().getIdentifier("pic_anim_scale_in", "anim", packge), 0);

    }

}
