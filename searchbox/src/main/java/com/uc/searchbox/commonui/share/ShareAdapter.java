/*
 * Fills the share grid from a ShareController. The count and items come straight from the
 * controller by position, the id is the position itself, and each cell shows the target's icon and
 * name resources.
 */
package com.uc.searchbox.commonui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.resources2.LayoutIds;
import com.uc.searchbox.resources2.ViewIds;

public class ShareAdapter extends BaseAdapter {

  private final ShareController controller;

  private final LayoutInflater inflater;

  /**
   * The inflater is taken once from the given context and reused for every cell.
   */
  public ShareAdapter(Context context, ShareController shareController) {
    this.controller = shareController;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return controller.getCount();
  }

  @Override
  public Object getItem(int position) {
    return controller.getTarget(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new cell is inflated only when no recycled view is given. Recycled cells are refilled
    // below, so each bind must set both the icon and the text or old values would show.
    if (convertView == null) {
      convertView = inflater.inflate(LayoutIds.share_item_layout, null);
    }

    // The controller is asked again by position instead of through getItem; both give the same
    // target.
    ShareTarget target = controller.getTarget(position);

    ImageView imageView = (ImageView) convertView.findViewById(ViewIds.share_item_icon);
    TextView textView = (TextView) convertView.findViewById(ViewIds.share_item_name);

    imageView.setImageResource(target.getIconResId());
    textView.setText(target.getNameResId());

    return convertView;
  }
}
