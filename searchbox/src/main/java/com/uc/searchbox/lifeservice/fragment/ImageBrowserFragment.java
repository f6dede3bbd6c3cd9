/*
 * Shows a list of image addresses full screen in a ViewPager, with one PhotoView page per image
 * and a title bar giving the position as "n / total". The static launchers pack the images, the
 * start index and two flags into the fragment arguments, and later calls read them back from
 * there. With edit_mode set, the screen adds a delete button, hides the bar while paging and
 * toggles it on taps. When isModified is set, handleBackPress returns the remaining urls and the
 * deleted indexes. The adapter's mItems list drives the title, tap handling and the result.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.resources2.AnimResources;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, BackPressListener, PhotoViewAttacher.OnViewTapListener {
    static int sCurrentIndex = -1;
    private ViewPager viewPager;
    ImageBrowserPagerAdapter adapter;
    AppTitleBar titleBar;
    /**
     * Indexes of deleted images, handed back to the caller under "delete_list" by handleBackPress.
     */
    ArrayList<Integer> deletedIndexes = new ArrayList<Integer>();
    private int currentIndex;

    /**
     * Launcher for Uri lists that always opens read-only; the Uris are stored under "uri" and
     * turned into strings in onViewCreated.
     */
    public static void launchUris(final ArrayList<Uri> data,
                                  int startIndex,
                                  boolean inList,
                                  Context context) {
        launchUrisEditable(data, startIndex, inList, false, context);
    }

    public static void launchUrisEditable(final ArrayList<Uri> data,
                                          int startIndex,
                                          boolean inList,
                                          boolean editable,
                                          Context context) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("uri", data);
        bundle.putInt("index", startIndex);
        // When only_memory is true, disk caching is turned off for these images (see
        // onViewCreated).
        bundle.putBoolean("only_memory", inList);
        bundle.putBoolean("edit_mode", editable);
        Intent intent = CommonFragmentActivity.createIntent(context, bundle, ImageBrowserFragment.class);
        context.startActivity(intent);
    }

    public static void launchUrls(final ArrayList<String> data,
                                  int startIndex,
                                  boolean inList,
                                  Context context) {
        launchUrlsEditable(data, startIndex, inList, false, context);
    }

    public static void launchUrlsEditable(final ArrayList<String> data,
                                          int startIndex,
                                          boolean inList,
                                          boolean editable,
                                          Context context) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", data);
        bundle.putInt("index", startIndex);
        bundle.putBoolean("only_memory", inList);
        bundle.putBoolean("edit_mode", editable);
        Intent intent = CommonFragmentActivity.createIntent(context, bundle, ImageBrowserFragment.class);
        context.startActivity(intent);
    }

    /**
     * Takes the same arguments as launchUrlsEditable but starts from the fragment with a request
     * code, so the fragment receives the result that handleBackPress sets.
     */
    public static void launchUrlsForResult(final ArrayList<String> data,
                                           int startIndex,
                                           boolean inList,
                                           boolean editable,
                                           int requestCode,
                                           BaseFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", data);
        bundle.putInt("index", startIndex);
        bundle.putBoolean("only_memory", inList);
        bundle.putBoolean("edit_mode", editable);
        Intent intent = CommonFragmentActivity.createIntent(fragment.getActivity(), bundle, ImageBrowserFragment.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_image_browser,
                container, false);
        return v;
    }

    /**
     * Read from the arguments on every call rather than cached; the default is false.
     */
    private boolean isEditMode() {
        return getArguments().getBoolean("edit_mode", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        boolean inList = bundle.getBoolean("only_memory", false);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(!inList)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(DrawableResources.default_avatar)
                .showImageForEmptyUri(DrawableResources.default_avatar)
                .build();

        titleBar = (AppTitleBar) view.findViewById(LifeServiceViewIds.titlebar);
        titleBar.setBackPressListener(this);

        if (isEditMode()) {
            titleBar.setRightImageItem(DrawableResources.del_service_bg, this).setId(LifeServiceViewIds.right_nav_bar_item);
        }

        viewPager = (ViewPager) view.findViewById(LifeServiceViewIds.view_pager);
        viewPager.setOnPageChangeListener(this);
        ArrayList<String> items = null;
        // "uri" wins when both keys exist; otherwise the "url" list is used as given.
        if (bundle.containsKey("uri")) {
            ArrayList<Uri> uris = (ArrayList<Uri>) bundle.getSerializable("uri");
            items = new ArrayList<String>(uris.size());
            for (Uri uri : uris) {
                items.add(uri.toString());
            }
        } else {
            items = (ArrayList<String>) bundle.getSerializable("url");
        }
        adapter = new ImageBrowserPagerAdapter(items, options, this, getActivity());
        viewPager.setAdapter(adapter);

        currentIndex = bundle.getInt("index", 0);
        // Set before setCurrentItem so the scroll callback caused by jumping to the start page is
        // ignored and does not hide the bar.
        initialScrollPending = true;
        viewPager.setCurrentItem(currentIndex, false);
        updateTitle();
        showBarAnimation = AnimationUtils.loadAnimation(getActivity(), AnimResources.anim_slide_top_in);
        hideBarAnimation = AnimationUtils.loadAnimation(getActivity(), AnimResources.anim_slide_top_out);

        showBarAnimation.setAnimationListener(barAnimationListener);
        hideBarAnimation.setAnimationListener(barAnimationListener);
    }

    /**
     * True only between onViewCreated and the first onPageScrolled call.
     */
    private boolean initialScrollPending;

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // The first callback is consumed; after that, in edit mode any swipe hides the visible bar
        // unless a bar animation is already attached.
        if (initialScrollPending) {
            initialScrollPending = false;
        } else {
            if (isEditMode()) {
                if (titleBar.getAnimation() == null) {
                    if (titleBar.getVisibility() == View.VISIBLE) {
                        titleBar.startAnimation(hideBarAnimation);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Acts only on a real page change: the page being left is zoomed back to scale 1, then the
        // title follows the new index, e.g. moving from index 2 to 3 of 5 items shows "4 / 5".
        if (this.currentIndex != position) {
            resetPhotoScale(this.currentIndex);
            this.currentIndex = position;
            updateTitle();
            StatsReportHelper.onEventWithLabel(getActivity(), "View_ImageBrowser", "大图模式里滑动查看下一张图");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * In edit mode a tap toggles the bar and reloads the current image; otherwise it reloads the
     * image, or closes the browser when handleTapOnItem returns false.
     */
    @Override
    public void onViewTap(View view, float v, float v1) {
        if (isEditMode()) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_ImageBrowser", "大图模式里点击图片进入全屏模式");
            toggleBars();
            handleTapOnItem(view);
        } else {
            if (!handleTapOnItem(view)) {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_ImageBrowser", "大图模式里点击返回");
                getActivity().finish();
            }
        }
    }

    private void toggleBars() {
        if (isEditMode()) {
            // Taps that arrive while an animation is still attached to the bar are ignored.
            if (titleBar.getAnimation() == null) {
                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.startAnimation(hideBarAnimation);
                } else {
                    titleBar.startAnimation(showBarAnimation);
                }
            }
        }
    }

    /**
     * Returns false when the adapter is missing, currentIndex is outside 0..size-1 or the item's
     * state is 2; otherwise it asks the adapter to load the item's url into the tapped view's
     * parent and returns true.
     */
    private boolean handleTapOnItem(View view) {
        if (adapter != null && currentIndex >= 0 && currentIndex <= adapter.mItems.size() - 1) {
            if (!isItemInvalid(currentIndex)) {
                ViewGroup parent = (ViewGroup) view.getParent();
                ImageItem curItem = adapter.mItems.get(currentIndex);
                adapter.loadImage(parent, currentIndex, curItem.url);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    boolean isModified;

    @Override
    public boolean handleBackPress() {
        // Without changes no result is set, so a caller using startActivityForResult gets
        // RESULT_CANCELED; the activity finishes either way and the press always counts as
        // handled.
        if (isModified) {
            ArrayList<String> urls = new ArrayList<String>(adapter.mItems.size());
            for (ImageItem item : adapter.mItems) {
                urls.add(item.url);
            }
            Intent intent = new Intent();
            intent.putExtra("url", urls);
            intent.putExtra("delete_list", deletedIndexes);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // A view with this id exists only in edit mode, where onViewCreated gives the delete image
        // item this id.
        if (v.getId() == LifeServiceViewIds.right_nav_bar_item) {
            confirmDelete(viewPager.getCurrentItem());
        }
    }

    /**
     * Only asks for confirmation; the delete itself is left to DeleteImageClickListener, which
     * gets this fragment and the page index.
     */
    public void confirmDelete(final int index) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(LifeServiceStringIds.common_hint);
        dialog.setMessageRes(LifeServiceStringIds.delete_image_hint);
        dialog.setPositiveButton(LifeServiceStringIds.ok, new DeleteImageClickListener(this, index));
        dialog.setCancelButton(LifeServiceStringIds.cancel, null);
        dialog.show();
    }

    Animation showBarAnimation;
    Animation hideBarAnimation;
    /**
     * Shared by both bar animations and created at construction, before onViewCreated attaches it
     * to them.
     */
    private Animation.AnimationListener barAnimationListener = new ImageBrowserAnimationListener(this);

    private boolean isItemInvalid(int index) {
        return adapter.mItems.get(index).state == 2;
    }

    final void updateTitle() {
        // currentIndex is zero-based, so the first of 5 images reads "1 / 5".
        String title = String.format("%d / %d", (currentIndex + 1), adapter.mItems.size());
        titleBar.setTitleText(title);
    }

    private void resetPhotoScale(int index) {
        if (adapter != null) {
            // Page views are found by their tag, which is the index as a string; a page not in the
            // pager, or one without a PhotoView, is left alone.
            View view0 = viewPager.findViewWithTag(String.valueOf(index));
            if (view0 != null) {
                PhotoView photoView = (PhotoView) view0
                        .findViewById(LifeServiceViewIds.pic_photo);
                if (photoView != null) {
                    photoView.setScale(1f, true);
                }
            }
        }
    }
}
