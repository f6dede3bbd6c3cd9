/*
 * A bottom popup for picking an hour and adding it as an alarm, with the saved alarms listed in a
 * grid below the picker. Each showAtLocation call first rebuilds the hour wheel from the current
 * time and reloads the saved times from AlarmClockManager. It then shows the window and only after
 * that sets the grid padding. The add button looks up the wheel index in hourValues, stores that
 * hour times 100 and reloads the grid on success. The constructor casts its context to Activity,
 * so only an Activity can create it.
 */
package com.uc.searchbox.views;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.adapters.AlarmAdapter;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.pickerview.lib.PickerContainer;
import com.uc.searchbox.commonui.pickerview.lib.WheelPicker;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.skin.AlarmClockManager;
import com.uc.searchbox.theme.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class AlarmPopupWindow extends PopupWindow implements View.OnClickListener {

    private final View popupView;
    private final View closeView;
    private final TextView titleView;
    private final View addView;
    private final GridView addedGrid;
    private final AlarmAdapter addedAdapter;

    /**
     * Hour for each wheel row, rebuilt on every show; the wheel's selected index is looked up here
     * when adding.
     */
    private List<Integer> hourValues;
    WheelPicker optionsPicker;

    /**
     * Registered on addedAdapter at the end of the constructor, so changes to the alarm list reach
     * this window.
     */
    private DataSetObserver alarmObserver = new AdapterDataObserver(this);

    public AlarmPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background for setOutsideTouchable to dismiss it on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.MyWidget_PopupAnimation);
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.alarm_clock_popup, null);
        closeView = popupView.findViewById(R.id.alarm_popup_close);
        titleView = (TextView) popupView.findViewById(R.id.alarm_popup_title);
        closeView.setOnClickListener(this);
        addView = popupView.findViewById(R.id.alarm_popup_add);
        addView.setOnClickListener(this);
        addedGrid = (GridView) popupView.findViewById(R.id.alarm_popup_added_panel);

        View optionsView = popupView.findViewById(R.id.optionspicker);
        // Throws ClassCastException unless the context is an Activity; the container's height is
        // copied into the wheel below.
        PickerContainer pickerContainer = new PickerContainer((Activity) context);
        optionsPicker = new WheelPicker(optionsView);

        addedAdapter = new AlarmAdapter(inflater);
        addedGrid.setAdapter(addedAdapter);
        optionsPicker.containerHeight = pickerContainer.getHeight();
        setFocusable(true);
        setTouchable(true);
        setContentView(popupView);
        addedAdapter.registerDataSetObserver(alarmObserver);
    }

    /**
     * Does nothing while hidden, so it must run after super.showAtLocation. Horizontal padding
     * comes from a dimension. Vertical padding is 0 for an empty list and 15dp otherwise, so an
     * empty grid adds no height.
     */
    final void applyGridPadding() {
        if (isShowing() && addedAdapter != null && addedGrid != null) {
            int paddingLR = addedGrid.getContext()
                    .getResources().getDimensionPixelOffset(R.dimen.alarm_grid_view_padding);
            int paddingTB = 0;
            if (addedAdapter.getCount() == 0) {
                addedGrid.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
            } else {
                paddingTB = DensityUtils.dpToPx(15f);
                addedGrid.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
            }
        }
    }

    /**
     * 设置选项列表
     */
    public void setPickerOptions(ArrayList<String> options1Items) {
        optionsPicker.setPicker(options1Items, null,
                null, false);
    }

    public void setCyclic(boolean cyclic1) {
        optionsPicker.setCyclic(cyclic1);
    }

    /**
     * 设置选中的item位置
     */
    public void setPickerPosition(int option1) {
        optionsPicker.setSelection(option1);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Picker and list are rebuilt before showing, so they match the current hour and the saved
        // alarms.
        setupHourPicker();
        reloadAddedAlarms();
        super.showAtLocation(parent, gravity, x, y);
        // Runs after showing because applyGridPadding checks isShowing.
        applyGridPadding();
    }

    private void reloadAddedAlarms() {
        // A null result clears the grid.
        Integer[] times = AlarmClockManager.loadAlarmTimes(popupView.getContext());
        if (times == null) {
            addedAdapter.clear();
        } else {
            // The TreeSet drops duplicates and sorts ascending, e.g. [2100, 900, 2100] becomes
            // [900, 2100].
            TreeSet<Integer> treeSet = new TreeSet<>();
            Collections.addAll(treeSet, times);
            Integer[] sortedTimes = new Integer[treeSet.size()];
            treeSet.toArray(sortedTimes);
            ArrayList<Integer> addedTimes = new ArrayList<>();
            Collections.addAll(addedTimes, sortedTimes);
            addedAdapter.setAlarms(addedTimes);
        }
    }

    private void setupHourPicker() {
        Calendar calendar = Calendar.getInstance();
        // Rows run from the next hour to 24 inclusive: at 20:30 min is 21 and the wheel holds 21,
        // 22, 23 and 24; at 23:10 it holds only 24.
        int min = calendar.get(Calendar.HOUR_OF_DAY) + 1;

        hourValues = new ArrayList<>();
        final ArrayList<String> hours = new ArrayList<>();

        for (int i = min, size = 24; i <= size; i++) {
            hourValues.add(i);
            hours.add(String.format(popupView.getContext()
                    .getString(R.string.alarm_time), i));
        }
        setPickerOptions(hours);
        setCyclic(true);
        // The initial selection is row 5 whatever the number of rows built above.
        setPickerPosition(5);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alarm_popup_close) {
            dismiss();

        } else if (id == R.id.alarm_popup_add) {
            StatsReportHelper.onEventWithLabel(v.getContext(), "View_ClockSet", "用户点击添加");
            // Only the first wheel column is used; its index matches hourValues from the last
            // setupHourPicker call.
            int[] opt = optionsPicker.getCurrentItems();
            int timePos = opt[0];
            // Stored as the hour times 100, e.g. hour 21 becomes 2100.
            int time = hourValues.get(timePos) * 100;

            boolean isSuccess = AlarmClockManager.addAlarmTime(v.getContext(), time);

            // On success the grid is reloaded from storage rather than appended to, which keeps it
            // sorted and free of duplicates.
            if (isSuccess) {
                reloadAddedAlarms();
                ToastUtils.showShortToast(R.string.alarm_added_success);
            } else {
                ToastUtils.showShortToast(R.string.alarm_added_failed);
            }
        }
    }
}
