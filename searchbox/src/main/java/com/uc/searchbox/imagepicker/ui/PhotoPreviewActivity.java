/*
 * Pages full screen through the image list that PhotoPickerActivity left in ImagePickerManager,
 * starting at the "position" extra. A checkbox adds the current image to the manager's shared
 * selection or removes it. The title shows the index and total, and tapping a photo slides the
 * title and bottom bars out or back. OK returns RESULT_OK, and the picker then finishes with the
 * selection. Back returns RESULT_CANCELED, and the picker then resyncs its grid. When nothing is
 * selected, OK first checks the current image.
 */
package com.uc.searchbox.imagepicker.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.imagepicker.album.ImagePickerManager;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.R;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener,
                Animation.AnimationListener, CompoundButton.OnCheckedChangeListener, BackPressListener, PhotoViewAttacher.OnViewTapListener {

    private AppTitleBar titleBar;
    private Button okButton;
    private ViewPager pager;
    private PagerAdapter pagerAdapter = new PreviewPagerAdapter(this);
    LayoutInflater mInflater;

    private Animation topOutAnim;
    private Animation topInAnim;
    private Animation bottomInAnim;
    private Animation bottomOutAnim;
    private View bottomBar;
    private CheckBox mCheckBox;

    List<ImageEntry> entries;
    private int currentPosition;
    /**
     * True while the title and bottom bars are hidden. onViewTap flips it.
     */
    private boolean chromeHidden;

    DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_photopreview);
        titleBar = (AppTitleBar)findViewById(LifeServiceViewIds.titlebar);
        titleBar.setBackPressListener(this);

        okButton = PhotoPickerActivity.createOkButton(titleBar, this);
        // Enabled from the start, unlike in the picker, because onClick also handles an empty
        // selection.
        okButton.setEnabled(true);

        pager = (ViewPager)findViewById(LifeServiceViewIds.vp_base_app);
        bottomBar = findViewById(LifeServiceViewIds.fl_bottom);
        mCheckBox = (CheckBox)bottomBar.findViewById(LifeServiceViewIds.cb_photo);

        okButton.setOnClickListener(this);
        pager.setOnPageChangeListener(this);

        mCheckBox.setOnCheckedChangeListener(this);
        mInflater = LayoutInflater.from(this);

        topOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_top_out);
        topInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_top_in);
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_bottom_in);
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_bottom_out);

        // No loading or failure placeholders here. Images are cached in memory only, scaled
        // exactly and held as RGB_565.
        displayOptions =
                        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                                        .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

        // animation listeners
        setupAnimation(topOutAnim);
        setupAnimation(topInAnim);
        setupAnimation(bottomInAnim);
        setupAnimation(bottomOutAnim);

        loadEntries(getIntent().getExtras());
    }

    /**
     * fillAfter keeps the last frame after an animation ends. This activity is the listener, so
     * onAnimationEnd can clear that frame from the bar.
     */
    private void setupAnimation(Animation anim) {
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        anim.setAnimationListener(this);
    }

    /**
     * 加载图像列表
     */
    protected void loadEntries(Bundle bundle) {
        // A missing bundle leaves the pager without an adapter. An absent or empty list in the
        // manager ends the screen with RESULT_CANCELED.
        if (bundle != null) {
            entries = ImagePickerManager.getInstance(this).getImageList();
            if (entries == null || entries.isEmpty()) {
                finishWithResult(RESULT_CANCELED);
            } else {
                currentPosition = bundle.getInt("position", 0);
                updateTitleCounter();
                showInitialPhoto();
            }
        }
    }

    protected void showInitialPhoto() {
        // The adapter must be set before setCurrentItem, or there is no page to jump to.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPosition);

        // The listener is detached while the box is synced, so setChecked doesn't run
        // onCheckedChanged and add or remove the image.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(entries.get(currentPosition).isChecked());
        mCheckBox.setOnCheckedChangeListener(this);

        // With an empty selection, the button keeps the plain OK text from createOkButton.
        if (!ImagePickerManager.getInstance(this).getSelectedImages().isEmpty()) {
            okButton.setText(String.format("%s(%d/%d)", getString(LifeServiceStringIds.ok),
                            ImagePickerManager.getInstance(this).getSelectedImages().size(),
                            ImagePickerManager.getInstance(this).getMaxSelectCount()));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the OK button uses this listener. With nothing chosen, checking the box runs
        // onCheckedChanged and adds the current image before PreviewRunnable is run. Called on the
        // UI thread, runOnUiThread runs it at once.
        if (ImagePickerManager.getInstance(this).getSelectedImages().isEmpty()) {
            mCheckBox.setChecked(true);
            runOnUiThread(new PreviewRunnable(this));
        } else {
            finishWithResult(RESULT_OK);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // ignored
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // ignored
    }

    @Override
    public void onPageSelected(int i) {
        // The zoom of the page being left is reset while currentPosition still holds its index.
        resetPhotoScale(currentPosition);
        currentPosition = i;
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(entries.get(currentPosition).isChecked());
        mCheckBox.setOnCheckedChangeListener(this);
        updateTitleCounter();
    }

    protected void updateTitleCounter() {
        // For example, position 2 in a list of 5 shows "3/5".
        titleBar.setTitle((currentPosition + 1) + "/" + entries.size());
    }

    /** 点击图片时切换标题栏与底栏的显示 */
    @Override
    public void onViewTap(View view, float x, float y) {
        // Each bar is animated and its visibility set in the same step, and chromeHidden records
        // which way the next tap goes.
        if (!chromeHidden) {
            titleBar.startAnimation(topOutAnim);
            bottomBar.startAnimation(bottomOutAnim);
            titleBar.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            chromeHidden = true;
        } else {
            titleBar.startAnimation(topInAnim);
            bottomBar.startAnimation(bottomInAnim);
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            chromeHidden = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ImageEntry entry = entries.get(currentPosition);
        if (isChecked) {
            // A rejected add unchecks the box. That re-enters this method with false, which finds
            // nothing to remove, marks the entry unchecked and refreshes the button text.
            if (!ImagePickerManager.getInstance(this).addSelectedImage(entry)) {
                buttonView.setChecked(false);
                return;
            }
            entry.setChecked(true);
        } else {
            ImagePickerManager.getInstance(this).getSelectedImages().remove(entry);
            entry.setChecked(false);
        }

        if (ImagePickerManager.getInstance(this).getSelectedImages().isEmpty()) {
            okButton.setText(LifeServiceStringIds.ok);
        } else {
            okButton.setText(String.format("%s(%d/%d)", getString(LifeServiceStringIds.ok),
                            ImagePickerManager.getInstance(this).getSelectedImages().size(),
                            ImagePickerManager.getInstance(this).getMaxSelectCount()));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // ignored
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the fill-after state on the bar the finished animation belongs to. Any animation
        // other than the two top ones is treated as a bottom-bar animation.
        if (animation == topOutAnim
                        || animation == topInAnim) {
            titleBar.clearAnimation();
        } else {
            bottomBar.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // ignored
    }

    private void resetPhotoScale(int pos) {
        if (pagerAdapter != null) {
            // Finds the page by a tag equal to its position as a string and animates its PhotoView
            // back to scale 1.
            View view = pager.findViewWithTag(String.valueOf(pos));
            if (view != null) {
                PhotoView photoView = (PhotoView)view.findViewById(LifeServiceViewIds.pic_photo);
                if (photoView != null) {
                    photoView.setScale(1, true);
                }
            }
        }
    }

    final void finishWithResult(int result) {
        setResult(result);
        // Calls super.finish directly with the given result.
        super.finish();
    }

    @Override
    public boolean handleBackPress() {
        // Cancelling sends the picker down its resync path for request 2.
        finishWithResult(RESULT_CANCELED);
        return false;
    }

}
