/*
 * List adapter for service visitors: each row shows the visitor's avatar, display name and last
 * visit time. Inflated rows are reused through a VisitorViewHolder stored as the view's tag.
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
import com.uc.searchbox.engine.dto.user.Visitor;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.ptr.DataListAdapter;

class VisitorListAdapter extends DataListAdapter<Visitor> {
    private LayoutInflater mInflater;

    public VisitorListAdapter(Context context) {
        // The inflater is fetched once from the given context and reused for every new row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitorViewHolder viewHolder;
        // A null convertView means there is no row to recycle. The adapter inflates one, looks up
        // its views once and keeps them in the tag, and recycled rows take the holder back from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutRes.item_service_visitor, null);
            viewHolder = new VisitorViewHolder();
            viewHolder.avatarView = (RoundedImageView) convertView.findViewById(
                    LifeServiceViewIds.iv_avatar);
            viewHolder.avatarView.setCornerRadius(
                    DimensionIds.common_round_corner_radius);
            viewHolder.nickView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_nick);
            viewHolder.timeView = (TextView) convertView.findViewById(LifeServiceViewIds.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VisitorViewHolder) convertView.getTag();
        }
        Visitor visitor = getItemAt(position);
        ImageLoader.getInstance().displayImage(visitor.userLogo, viewHolder.avatarView);
        viewHolder.nickView.setText(visitor.displayName);
        // lastTime is multiplied by 1000 to get milliseconds. The long literal keeps the product
        // in long even if lastTime is an int, so 1500000000 becomes 1500000000000 without
        // overflow.
        viewHolder.timeView.setText(DateUtils.formatDateTime(visitor.lastTime * 1000L));
        return convertView;
    }
}
