/*
 * ViewPager adapter for the photo preview. It reads the entries, inflater and display options from
 * the owning PhotoPreviewActivity. Each page is a freshly inflated layout whose image is loaded
 * asynchronously from the entry's local path.
 */
package com.uc.searchbox.imagepicker.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import uk.co.senab.photoview.PhotoView;

class PreviewPagerAdapter extends PagerAdapter{
    final PhotoPreviewActivity activity;
    PreviewPagerAdapter(PhotoPreviewActivity ui){
        super();
        activity = ui;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public int getCount() {
        // A null entry list means zero pages rather than an exception.
        return activity.entries == null ? 0 : activity.entries.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page view itself is the key object returned by instantiateItem.
        return arg0 == arg1;
    }
    
    public View createPage(ViewGroup container, int position){
        // Inflated without a parent. Its size comes from the addView call below.
        RelativeLayout layout = (RelativeLayout) activity.mInflater.inflate(LayoutRes.img_browser_item_layout, null);
        // Tags the page with its position as a string, for example "3".
        layout.setTag(String.valueOf(position));
        PhotoView pic_photo = (PhotoView) layout.findViewById(LifeServiceViewIds.pic_photo);
        // Taps on the photo are delivered to the activity.
        pic_photo.setOnViewTapListener(activity);
        PhotoLoadListener listener = new PhotoLoadListener(layout);
        ImageLoader.getInstance().loadImage("file://" + activity.entries.get(position).getPath(), activity.displayOptions, listener);
        // The page fills the pager in both directions.
        container.addView(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that createPage added, since pages are their own keys.
        View view = (View) object;
        container.removeView(view);
        
    }
    
}
