/*
 * List adapter that shows saved alarm times, one row per entry, each with a delete button. Rows
 * reuse a view holder kept in the row's tag. Each bind attaches a new delete listener that
 * captures the row position and changes this adapter's alarmTimes list directly.
 */
package com.uc.searchbox.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储闹钟时间的数据适配器
 */
public class AlarmAdapter extends BaseAdapter {
    List<Integer> alarmTimes = new ArrayList<>();
    final LayoutInflater inflater;

    public AlarmAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setAlarms(List<Integer> contents) {
        // Null or empty input becomes a new empty list, so alarmTimes is never null after this
        // call; a non-empty list is kept by reference rather than copied.
        if (ListUtils.isEmpty(contents)) {
            alarmTimes = new ArrayList<>();
        } else {
            alarmTimes = contents;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (alarmTimes != null) ? alarmTimes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return alarmTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alarm_added_item, null);
            holder = new AlarmViewHolder((TextView) convertView.findViewById(R.id.alarm_item_text),
                    convertView.findViewById(R.id.alarm_item_close));

            convertView.setTag(holder);
        } else {
            holder = (AlarmViewHolder) convertView.getTag();
        }
        holder.closeButton.setOnClickListener(new AlarmDeleteClickListener(this, position));
        // The stored value is divided by 100 with integer division before formatting, so 730 is
        // shown as 7.
        holder.timeText.setText(String.format(inflater.getContext().getString(R.string.alarm_time), alarmTimes.get(position)/100));
        return convertView;
    }

    public void clear() {
        alarmTimes = new ArrayList<>();
        notifyDataSetChanged();
    }

}
