/*
 * ArrayAdapter that shows each Category as an icon with its name. Recycled rows are reused through
 * a CategoryViewHolder kept in the view's tag. The icon shown depends on isSelected: selected
 * categories show the pressed logo, and all others show the normal logo.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.service.Category;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {
	private LayoutInflater mInflater;
	DisplayImageOptions imageOptions;

	public CategoryAdapter(Context context, int textViewResourceId,
			List<Category> objects) {
		super(context, textViewResourceId, objects);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageOptions = ImageOptionsFactory.defaultBuilder().build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Category category = getItem(position);
		// convertView is null when the list has no recycled row to offer. In that case a row is
		// inflated and its holder is stored in the tag; otherwise the holder is read back from the
		// tag.
		CategoryViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(LayoutRes.item_catalog, parent, false);
			holder = new CategoryViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(LifeServiceViewIds.iv_catalog);
			holder.label = (TextView) convertView
					.findViewById(LifeServiceViewIds.tv_catalog);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// Besides the logo it displays, each branch also requests the other logo with a null
		// listener. That request is only of use through whatever caching imageOptions enables, so
		// that a later isSelected change can show the other logo.
		if(category.isSelected){
			ImageLoader.getInstance()
					.displayImage(category.categoryLogoPressed,
							holder.icon, imageOptions);
			ImageLoader.getInstance().loadImage(category.categoryLogo,
					imageOptions, null);
		}else{
			ImageLoader.getInstance()
					.displayImage(category.categoryLogo,
							holder.icon, imageOptions);
			ImageLoader.getInstance().loadImage(category.categoryLogoPressed,
					imageOptions, null);
		}

		// The label is set on every call, so a recycled row never keeps the previous category's
		// name.
		holder.label.setText(category.categoryName);

		return convertView;
	}

}
