/*
 * One home-page search entrance cell: an icon loaded from the entrance's image URL plus its title
 * text. The constructor inflates the cell, attaches an EntranceClickListener built with this view
 * to the entrance layout, picks image options, starts the image load and sets the title. If the
 * title equals one of six localized entry titles, the caller's display options are replaced by
 * options built from the matching bundled icon; any other title keeps the options passed in.
 */
package com.uc.searchbox.launcher.main.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.utils.ViewUtils;
import com.uc.searchbox.launcher.DrawableRes;
import com.uc.searchbox.launcher.IdRes;
import com.uc.searchbox.launcher.LayoutIds;
import com.uc.searchbox.launcher.StringRes;
import com.uc.searchbox.launcher.engine.dto.SearchEntrances;

/**
 * @Description: 首页搜索入口: 图标加文字描述
 */
public class SearchEntranceCellView extends RelativeLayout {

	private Context mContext;
	/**
	 * Package-visible entrance data that this cell renders.
	 */
	SearchEntrances entrance;

	public SearchEntranceCellView(Context context, SearchEntrances entrance, DisplayImageOptions displayOptions) {
		super(context);
		this.mContext = context;
		this.entrance = entrance;
		View view = LayoutInflater.from(context).inflate(LayoutIds.entranceCellLayout, this, true);
		ImageView entranceImage = (ImageView) findViewById(IdRes.entranceImage);

		view.findViewById(IdRes.entranceLayout).setOnClickListener(new EntranceClickListener(this));
		
        // 已知入口使用本地默认图标
        if(this.entrance.title.equals( mContext.getString(StringRes.firstEntryTitle))){
        	// Matching uses exact String.equals, tried in order. For example, a title equal to the
        	// secondEntryTitle string fails this test and takes the next branch, so its options
        	// come from secondEntryIcon. A title that differs only in case or spacing matches none
        	// of the branches and keeps the caller's options.
        	displayOptions = ViewUtils.createDisplayImageOptions(DrawableRes.firstEntryIcon);
        }else if(this.entrance.title.equals(mContext.getString(StringRes.secondEntryTitle))){
			displayOptions = ViewUtils.createDisplayImageOptions(DrawableRes.secondEntryIcon);
		}else if(this.entrance.title.equals(mContext.getString(StringRes.thirdEntryTitle))){
			displayOptions = ViewUtils.createDisplayImageOptions(DrawableRes.thirdEntryIcon);
		}else if(this.entrance.title.equals(mContext.getString(StringRes.fourthEntryTitle))){
			displayOptions = ViewUtils.createDisplayImageOptions(DrawableRes.fourthEntryIcon);
		}else if(this.entrance.title.equals(mContext.getString(StringRes.fifthEntryTitle))){
			displayOptions = ViewUtils.createDisplayImageOptions(DrawableRes.fifthEntryIcon);
		}else if(this.entrance.title.equals(mContext.getString(StringRes.sixthEntryTitle))){
			displayOptions = ViewUtils.createDisplayImageOptions(DrawableRes.sixthEntryIcon);
		}
		
		// Universal Image Loader fetches imgUrl into the icon asynchronously, using whichever
		// options were chosen above.
		ImageLoader.getInstance().displayImage(this.entrance.imgUrl, entranceImage ,displayOptions);

		TextView entranceTitle = (TextView) findViewById(IdRes.entranceTitle);
		entranceTitle.setText(this.entrance.title);
	}
}
