/*
 * Shows search entrance shortcuts six to a page, each slot with an icon loaded through
 * ImageLoader, a title and a click listener. setEntrances stores the list and rounds the page
 * count up. The pager gets one page for six or fewer entries and an endless count otherwise, and
 * instantiateItem folds positions back onto real pages by modulo. Each inflated page must hold one
 * child group per slot, with the icon as first child and the title as second.
 */
package com.uc.searchbox.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.SearchEntrances;

import java.util.ArrayList;

/**
 * SearchEntrance Pager Adapter
 */
public class SearchEntrancePagerAdapter extends PagerAdapter {
	/**
	 * Slots per page; instantiateItem reads this many children from the page layout.
	 */
	public int pageSize = 6;
	private ArrayList<SearchEntrances> entrances;
	Context mContext;
	/**
	 * Shared display options that instantiateItem overwrites per entry, so an entry whose title
	 * matches no category reuses whichever options were set last.
	 */
	private DisplayImageOptions iconOptions;
	private int pageCount = 0;
	
	public SearchEntrancePagerAdapter(Context context) {
		super();
		mContext = context;
		iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_news_icon);
	}

	public void setEntrances(ArrayList<SearchEntrances> entrances) {
		// Null is ignored, but an empty list is stored and gives a page count of 0.
		if (entrances == null) {
			return ;
		}
		
		this.entrances = entrances;
		// Example: 14 entries give 2 full pages plus a remainder, so pageCount becomes 3; 12
		// entries give exactly 2.
		int pageCount = this.entrances.size() / pageSize;
		boolean hasLeft = this.entrances.size() % pageSize != 0;
		this.pageCount = hasLeft ? pageCount + 1 : pageCount;
	}
	
	public int getPageCount() {
		return pageCount;
	}
	
	@Override
	public int getCount() {
		if (entrances == null || entrances.size() <= 0) {
			return 0;
		}
		// A single page is not made endless, so six or fewer entries cannot be swiped.
		return entrances.size() <= pageSize ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Example: with 3 pages, position 4 shows page 1, which holds entries 6 to 11.
		int index = position % pageCount;

		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.searchen_page_layout, null);

		int listSize = entrances.size();

		for (int i = 0; i < pageSize; i++) {
			LinearLayout sub = (LinearLayout) layout.getChildAt(i);

			// Slots past the end of the list are made INVISIBLE rather than GONE, so they keep
			// their space in the page layout.
			if (listSize > (index * pageSize + i)) {
				final SearchEntrances entrance = entrances.get(index * pageSize + i);

				ImageView img = (ImageView)sub.getChildAt(0);
				TextView txt = (TextView)sub.getChildAt(1);

				// Matching the title against the category strings picks display options that name
				// a local icon for that category; the icon shown is still loaded from the entry's
				// imgUrl.
				if (entrance.title.equals(mContext.getString(R.string.news))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_news_icon);
				} else if (entrance.title.equals(mContext.getString(R.string.video))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_video_icon);
				} else if (entrance.title.equals(mContext.getString(R.string.novel))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_novel_icon);
				} else if (entrance.title.equals(mContext.getString(R.string.app))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_app_icon);
				} else if (entrance.title.equals(mContext.getString(R.string.beauty))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_beauty_icon);
				} else if (entrance.title.equals(mContext.getString(R.string.joke))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_joke_icon);
				} else if (entrance.title.equals(mContext.getString(R.string.kuaibao))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_kuaibao_icon);
				} else if (entrance.title.equals(mContext.getString(R.string.nearby))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_nearby_icon);
				} else if (entrance.title.equals(mContext.getString(R.string.service))) {
					iconOptions = ImageOptionsFactory.getDisplayOptions(R.drawable.searchen_service_icon);
				}
				ImageLoader.getInstance().displayImage(entrance.imgUrl, img, iconOptions);
				txt.setText(entrance.title);
				final String url = entrance.url;
				
				// The listener is given the container, the entry and its URL, and is set on the
				// whole slot.
				View.OnClickListener listener = new PagerEntranceClickListener(this, container, entrance, url);

				sub.setOnClickListener(listener);
				sub.setVisibility(View.VISIBLE);
			} else {
				sub.setVisibility(View.INVISIBLE);
			}
		}
		
		container.addView(layout);
		return layout;
	}

	public void onDestroy() {
		// Drops the context and empties the entrance list, which is the caller's list object
		// because setEntrances keeps it by reference.
		mContext = null;
		
		if (entrances != null) {
			entrances.clear();
		}
	}
}
