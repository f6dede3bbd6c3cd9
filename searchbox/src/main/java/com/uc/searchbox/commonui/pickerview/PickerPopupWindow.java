/*
 * Popup that inflates confirm and cancel buttons and a WheelPicker over up to three wheels, with
 * the text sized from the screen height. The two-list setPicker shows plain option wheels. The
 * date form keeps the hour and minute lists. Once setupWheels registers this popup on every wheel,
 * onChanged swaps index 0 of hourItems and minuteItems, so the second and third wheels show
 * today's remaining times or all times. Either button dismisses the popup; only confirm reports
 * the positions.
 */
package com.uc.searchbox.commonui.pickerview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.uc.searchbox.R;
import com.uc.searchbox.commonui.pickerview.lib.OnWheelChangedListener;
import com.uc.searchbox.commonui.pickerview.lib.PickerContainer;
import com.uc.searchbox.commonui.pickerview.lib.WheelPicker;
import com.uc.searchbox.commonui.pickerview.lib.WheelView;

import java.util.ArrayList;

/**
 * Popup with up to three wheels and a confirm and a cancel button; confirm reports the wheel
 * positions to the listener.
 */
public class PickerPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    private final WheelPicker wheelPicker;
    private OnItemSelectedListener listener;
    private ArrayList<ArrayList<String>> hourItems;
    private ArrayList<ArrayList<ArrayList<String>>> minuteItems;
    private ArrayList<String> allHours;
    private ArrayList<ArrayList<String>> allMinutes;
    private ArrayList<String> todayHours;
    private ArrayList<ArrayList<String>> todayMinutes;

    public PickerPopupWindow(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // Together with the background drawable set above, this lets a tap outside the popup
        // dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.pw_options, null);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        wheelPicker = new WheelPicker(view.findViewById(R.id.optionspicker));
        // setPicker computes the text size from this height, so it must be set first; 1920 pixels
        // gives 1920 / 100 * 3 = 57.
        wheelPicker.containerHeight = new PickerContainer(activity).getHeight();
        setContentView(view);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        // A null third list hides the third wheel; with linkage, the second wheel follows the
        // first.
        wheelPicker.setPicker(options1Items, options2Items, null, linkage);
    }

    /**
     * Date, hour and minute wheels. The first wheel shows the date labels; hourItems and minuteItems
     * hold at index 0 the lists the other two wheels show: the hours and minutes from now on while
     * today is chosen, all of them on a later day.
     */
    public void setPicker(ArrayList<String> dateTitles, ArrayList<String> dateLabels,
                          ArrayList<ArrayList<String>> hourItems, ArrayList<ArrayList<ArrayList<String>>> minuteItems,
                          ArrayList<String> allHours, ArrayList<ArrayList<String>> allMinutes,
                          ArrayList<String> todayHours, ArrayList<ArrayList<String>> todayMinutes) {
        // The date form keeps these lists so that onChanged can swap them later.
        this.hourItems = hourItems;
        this.minuteItems = minuteItems;
        this.allHours = allHours;
        this.allMinutes = allMinutes;
        this.todayHours = todayHours;
        this.todayMinutes = todayMinutes;
        // With linkage false, WheelPicker swaps nothing itself; this popup does it in onChanged
        // once setupWheels has run.
        wheelPicker.setPicker(dateLabels, hourItems, minuteItems, false);
    }

    /**
     * Makes the hour and minute wheels follow the chosen date and hour.
     */
    public void setupWheels() {
        // Registers on all three wheels, so turning any wheel, even the minute wheel, reruns
        // onChanged.
        wheelPicker.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int[] items = wheelPicker.getCurrentItems();
        // Date index 0 counts as today.
        boolean today = items[0] == 0;
        // Writes into the caller's hourItems; index 0 is the only entry the wheels read.
        hourItems.set(0, today ? todayHours : allHours);
        // Today's minutes apply only while both today and the first hour are chosen; date 0 with
        // hour 2 gives all minutes.
        minuteItems.set(0, today && items[1] == 0 ? todayMinutes : allMinutes);
        // setItems keeps the position where the new list allows it. An hour wheel at index 10 with
        // only 5 hours left today moves to 4.
        wheelPicker.setItems(1, hourItems.get(0));
        // The minute wheel always shows the first inner list of whichever set was chosen above.
        wheelPicker.setItems(2, minuteItems.get(0).get(0));
    }

    public void setCyclic(boolean cyclic) {
        wheelPicker.setCyclic(cyclic);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnOptionsSelectListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Cancel, or confirm without a listener, only dismisses the popup.
        if (v.getId() == R.id.btnSubmit && listener != null) {
            int[] items = wheelPicker.getCurrentItems();
            // Hidden wheels still report their current item.
            listener.onItemSelected(items[0], items[1], items[2]);
        }
        dismiss();
    }
}
