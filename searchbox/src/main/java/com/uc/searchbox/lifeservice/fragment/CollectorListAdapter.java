/*
 * Builds list rows for the users who collected a service, each showing an avatar, a display name
 * and the collect time. Rows are recycled through a CollectorViewHolder kept in the view tag, so
 * the child views are looked up only when a row is first inflated.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.util2.DateUtils;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.user.Collector;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.ptr.DataListAdapter;

class CollectorListAdapter extends DataListAdapter<Collector> {
	private LayoutInflater mInflater;

	public CollectorListAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectorViewHolder holder;
		if (convertView == null) {
			// A new row gets a fresh holder that is stored as its tag; recycled rows reuse that
			// holder further down.
			convertView = mInflater.inflate(LayoutRes.item_service_visitor, null);
			holder = new CollectorViewHolder();
			holder.avatarView = (RoundedImageView) convertView.findViewById(LifeServiceViewIds.iv_avatar);
			holder.avatarView.setCornerRadius(DimensionIds.common_round_corner_radius);
			holder.nickView = (TextView)convertView.findViewById(LifeServiceViewIds.tv_nick);
			holder.timeView = (TextView)convertView.findViewById(LifeServiceViewIds.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (CollectorViewHolder) convertView.getTag();
		}

		Collector collector = getItemAt(position);
		ImageLoader.getInstance().displayImage(collector.userLogo, holder.avatarView);
		holder.nickView.setText(collector.displayName);
		// The 1000L factor forces long arithmetic, so favoTime is scaled from seconds to
		// milliseconds without int overflow; for example 1500000000 becomes 1500000000000.
		holder.timeView.setText(DateUtils.formatDateTime(collector.favoTime * 1000L));
		return convertView;
	}
}
