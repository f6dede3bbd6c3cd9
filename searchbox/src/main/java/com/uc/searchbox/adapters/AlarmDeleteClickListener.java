/*
 * Deletes one alarm row: it removes the time from the alarm manager, drops it from the adapter's
 * list, refreshes the list and reports a stats event.
 */
package com.uc.searchbox.adapters;

import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.skin.AlarmClockManager;

class AlarmDeleteClickListener implements View.OnClickListener {
    final AlarmAdapter adapter;
    final int position;

    AlarmDeleteClickListener(AlarmAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The time is read before the list removal on the next line; after the removal, position
        // would point at a different entry.
        AlarmClockManager.removeAlarmTime(adapter.inflater.getContext(), adapter.alarmTimes.get(position));
        adapter.alarmTimes.remove(position);
        adapter.notifyDataSetChanged();
        //用户删除闹钟
        StatsReportHelper.onEventWithLabel(adapter.inflater.getContext(), "View_ClockSet", "用户点击删除");
    }
}
