/*
 * Supplies the episode cells of a series card's grid. getView inflates a cell or reuses one, sizes
 * new cells to a fifth of the usable screen width, and tags each cell with a PositionTag. Each new
 * cell gets its own EpisodeClickListener, which looks up the tapped entry through the tag's pos.
 * Text colors come from the SoapOpera given to setOpera, so setOpera must be called before the
 * first getView, because getView dereferences opera.
 */
package com.uc.searchbox.card.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.DeviceInfo;
import com.uc.searchbox.engine.dto.card.Episode;
import com.uc.searchbox.engine.dto.card.SoapOpera;
import com.uc.searchbox.ptr.DataListAdapter;
import com.uc.searchbox.theme.DensityUtils;

public class EpisodeAdapter extends DataListAdapter<Episode> {
    private SoapOpera opera;
	private Context mContext;
	
	/**
	 * Package-visible so EpisodeClickListener can read the holder's fetched episodes and start a
	 * fetch when none are loaded yet.
	 */
	final SeriesViewHolder holder;
	public EpisodeAdapter(SeriesViewHolder holder,Context context) {
		this.holder = holder;
    	mContext = context;
	}
	
	public void setOpera(SoapOpera opera) {
        this.opera = opera;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionTag tag;
    	if (convertView == null) {
    		tag = new PositionTag();
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_episode, parent, false);
            tag.titleView = (TextView) convertView.findViewById(R.id.episode);
            tag.itemView = convertView.findViewById(R.id.item_top_line);
            // pos records the position the cell currently shows and is updated when the view
            // is reused.
            tag.pos = position;
            applyItemSize(convertView);
    		convertView.setTag(tag);
            // A listener is attached only when the cell is created; on reuse it keeps working
            // because it reads pos from the tag at click time.
            convertView.setOnClickListener(new EpisodeClickListener(this));
    	} else {
    		tag = (PositionTag) convertView.getTag();
    		tag.pos = position;
    	}
    	// Positions 0 to 4 show item_top_line. From position 5 on it is INVISIBLE, so it still
    	// keeps its space and every cell stays the same height.
    	if (position >= 5) {
            tag.itemView.setVisibility(View.INVISIBLE);
        } else {
            tag.itemView.setVisibility(View.VISIBLE);
        }
        // history is compared as text with period: history 3 matches the entry whose period is
        // "3". The "..." entry has that text as period and matches no number.
        if (String.valueOf(opera.history).equals(getItemAt(position).period)) {
            tag.titleView.setTextColor(mContext.getResources().getColor(R.color.c1));
        } else {
            tag.titleView.setTextColor(mContext.getResources().getColor(R.color.c3));
        }
        // The last cell's color overrides the history color above: c7 when the opera is updating,
        // otherwise c3.
        if (position == getCount() - 1) {
            if (opera.isUpdate) {
                tag.titleView.setTextColor(mContext.getResources().getColor(R.color.c7));
            } else {
                tag.titleView.setTextColor(mContext.getResources().getColor(R.color.c3));
            }
        }
        // sn takes precedence; period is the fallback, which covers the placeholders and the "..."
        // entry that have only a period.
        if (!TextUtils.isEmpty(getItemAt(position).sn)) {
            tag.titleView.setText(getItemAt(position).sn);
        } else {
            tag.titleView.setText(getItemAt(position).period);
        }
		return convertView;
	}
	
    private void applyItemSize(View convertView) {
        AbsListView.LayoutParams param = (AbsListView.LayoutParams) convertView.getLayoutParams();
        // Integer arithmetic: with a 1080 px screen and 8 dip = 24 px, the width is (1080 - 48) /
        // 5 = 206 and the height is 206 * 11 / 17 = 133.
        param.width = (DeviceInfo.getScreenWidth() - DensityUtils.dipToPx(8.0f) * 2) / 5;
        param.height = param.width * 11 / 17;
        convertView.setLayoutParams(param);
    }
	
}
