/*
 * Builds and shows a popup date-and-time picker and records what the user selects. The constructor
 * loads the labels, the date format and maxYear. The first show() captures the current time
 * rounded up to five minutes, puts today into the date lists, builds the hour and minute lists and
 * hands all lists to the popup. PickerRefreshTask later appends the dates after today on the main
 * looper, into the same list objects, and then message 1001 turns cyclic scrolling off.
 * DateSelectionListener reads yearItems, monthItems and dayItems and writes selectedText and
 * selectedMillis back here.
 */
package com.uc.searchbox.commonui.pickerview;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.uc.searchbox.baselib.util2.DateUtils;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.resources2.StringResources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Popup picker whose date list runs from today to December 31 of maxYear, with hour and
 * five-minute lists. It implements MessageCallback so the later date fill can report back on
 * the main looper.
 */
public class DateTimePicker implements MessageCallback {
    private PickerPopupWindow popupWindow;
    private Activity mActivity;
    private String yearLabel;
    private String monthLabel;
    private String dayLabel;
    private String hourLabel;
    private String minuteLabel;
    private Resources mResources;
    /**
     * Full date titles with year, month and day labels, index-aligned with dateValues.
     * Package-visible so DateSelectionListener can read them.
     */
    ArrayList<String> yearItems;
    private ArrayList<String> dateValues;
    /**
     * Holds one element, added in showPicker: the hour list from the current hour onward.
     */
    ArrayList<ArrayList<String>> monthItems;
    /**
     * Holds one element, which wraps the minute list from the current minute onward.
     */
    ArrayList<ArrayList<ArrayList<String>>> dayItems;
    private int status = 101;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;
    /**
     * Last year included in the date list, parsed from a string resource in initData.
     */
    private int maxYear;
    /**
     * Package-visible so PickerRefreshTask can send message 1001 through it.
     */
    WeakHandler mHandler;
    SimpleDateFormat dateFormat;
    private Date currentDate;
    String selectedText;
    /**
     * Returned by getSelectedMillis. It stays 1 until a selection parses successfully.
     */
    long selectedMillis = 1L;
    OnTimeSelectedListener timeSelectListener;

    private DateTimePicker() {
    }

    /**
     * Reads the Activity's resources here. The popup and its lists are not built until the first
     * show.
     */
    public DateTimePicker(Activity activity) {
        this.mActivity = activity;
        if (status == 101) {
            initData();
        }
    }

    public void show(View row) {
        if (status == 101) {
            showPicker(row);
        }
    }

    /**
     * Must run before showPicker. The handler, format, labels and the four lists created here are
     * read there and by the later fill.
     */
    private void initData() {
        this.mHandler = new WeakHandler(Looper.getMainLooper(), this);
        this.dateFormat = DateUtils.getChineseDateTimeFormat();
        this.mResources = this.mActivity.getResources();
        this.yearLabel = this.mResources.getString(StringResources.time_picker_year);
        this.monthLabel = this.mResources.getString(StringResources.time_picker_mouth);
        this.dayLabel = this.mResources.getString(StringResources.time_picker_date);
        this.hourLabel = this.mResources.getString(StringResources.time_picker_hour);
        this.minuteLabel = this.mResources.getString(StringResources.time_picker_minute);
        this.maxYear = ParseUtils.parseInt(this.mResources.getString(StringResources.time_picker_max_year));
        this.yearItems = new ArrayList<String>();
        this.monthItems = new ArrayList<ArrayList<String>>();
        this.dayItems = new ArrayList<ArrayList<ArrayList<String>>>();
        this.dateValues = new ArrayList<String>();
    }

    private void showPicker(View row) {
        this.hideKeyboard();
        // The popup and all lists are built only once. Later shows reuse them, so the from-now
        // hour and minute lists keep the time of the first show.
        if (this.popupWindow == null) {
            this.popupWindow = new PickerPopupWindow(this.mActivity);
            ArrayList<String> futureDates = new ArrayList<String>();
            ArrayList<String> futureMonths = new ArrayList<String>();
            ArrayList<ArrayList<String>> futureMonthOfFutureDays = new ArrayList<ArrayList<String>>();

            ArrayList<ArrayList<String>> currentDays = new ArrayList<ArrayList<String>>();
            ArrayList<String> currentHours = new ArrayList<String>();
            ArrayList<String> currentMinutes = new ArrayList<String>();

            // Must come before the loops below. It sets currentMinute and currentHour, which the
            // loops compare against, and it posts the fill of later dates.
            this.resetToNow();

            //build minutes
            for (int i = 0; i < 60; i += 5) {
                currentMinutes.add(String.valueOf(i) + this.minuteLabel);
                // Example: with currentMinute 35, currentMinutes gets all 12 entries from 0 to 55
                // and futureDates only 35 through 55. Rounding keeps currentMinute a multiple of
                // five below 60, so futureDates is never empty.
                if (i >= this.currentMinute) {
                    futureDates.add(String.valueOf(i) + this.minuteLabel);
                }
            }
            // Each outer list holds a single minute list. currentDays carries all minutes and
            // futureMonthOfFutureDays only the ones from now on.
            currentDays.add(currentMinutes);
            futureMonthOfFutureDays.add(futureDates);

            //build hours
            for (int i = 0; i < 24; i++) {
                currentHours.add(String.valueOf(i) + this.hourLabel);
                // Hours from currentHour onward go into futureMonths. For example, currentHour 21
                // gives three entries, 21 to 23. After rounding, currentHour is at most 23.
                if (i >= this.currentHour) {
                    futureMonths.add(String.valueOf(i) + this.hourLabel);
                }
            }
            // These two single entries are what DateSelectionListener reads at index 0.
            this.monthItems.add(futureMonths);
            this.dayItems.add(futureMonthOfFutureDays);
            //set item data to View
            this.popupWindow.setPicker(this.yearItems,
                    this.dateValues,
                    this.monthItems,
                    this.dayItems,
                    currentHours,
                    currentDays,
                    futureMonths,
                    futureMonthOfFutureDays);
            this.popupWindow.setupWheels();
            this.popupWindow.setOnItemSelectedListener(new DateSelectionListener(this));
        }
        // Runs on every call, including when an existing popup is reused.
        this.popupWindow.showAtLocation(row, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts PickerRefreshTask to the main looper, so the lists the wheels read only change on the UI
     * thread.
     */
    private void postRefresh() {
        this.mHandler.post(new PickerRefreshTask(this));
    }

    public boolean isShowing() {
        // False before the first show, because the popup is created lazily.
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public void hide() {
        // Does nothing if the popup was never shown or is already dismissed.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard through the focused view's window token. With nothing focused,
        // nothing happens.
        if (this.mActivity != null) {
            View focusView = this.mActivity.getCurrentFocus();
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) this.mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Captures the current time rounded up to five minutes, appends today as the first date entry,
     * then posts the fill of later dates.
     */
    private void resetToNow() {
        // dateFormat formats the current time here and also parses selections in
        // DateSelectionListener. The fixed offsets in parseCurrentTime depend on its layout.
        currentDate = new Date();
        this.parseCurrentTime(dateFormat.format(currentDate));
        this.addCurrentDate();
        this.postRefresh();
    }

    /**
     * Adds today at index 0 of yearItems and dateValues, ahead of the dates fillFutureDates
     * appends.
     */
    private void addCurrentDate() {
        StringBuilder titleBuilder = new StringBuilder();
        StringBuilder valueBuilder = new StringBuilder();
        appendDate(titleBuilder, valueBuilder, currentYear, currentMonth, currentDay);
    }

    /**
     * Appends every date after today through December 31 of maxYear, in order. Months of the
     * current year before currentMonth are skipped, and the current month starts at currentDay + 1
     * because today is already present. If maxYear is below currentYear, nothing is added. Called
     * from PickerRefreshTask on the main thread.
     */
    final void fillFutureDates() {
        // The same two builders serve every day, because appendDate empties them after each entry.
        StringBuilder titleBuilder = new StringBuilder();
        StringBuilder valueBuilder = new StringBuilder();

        // Example: with currentYear equal to maxYear, currentMonth 11 and currentDay 29, this
        // appends day 30 of month 11 and all 31 days of month 12.
        for (int y = currentYear; y <= maxYear; y++) {
            for (int m = 1; m <= 12; m++) {
                if (currentYear == y) {
                    if (m >= currentMonth) {
                        if (m == currentMonth) {
                            for (int d = currentDay + 1; d <= this.daysInMonth(y, m); d++) {
                                this.appendDate(titleBuilder, valueBuilder, y, m, d);
                            }
                        } else {
                            for (int d = 1; d <= this.daysInMonth(y, m); d++) {
                                this.appendDate(titleBuilder, valueBuilder, y, m, d);
                            }
                        }
                    }
                } else {
                    // Every later year contributes all of its days, 365 or 366 depending on
                    // daysInMonth.
                    for (int d = 1; d <= this.daysInMonth(y, m); d++) {
                        this.appendDate(titleBuilder, valueBuilder, y, m, d);
                    }
                }
            }
        }
    }

    /**
     * Month and day are zero-padded to two digits, so m 3 and d 7 give 03 and 07 before their
     * labels. titleBuilder also starts with the year and its label, while valueBuilder leaves the
     * year out. Both lists grow together, so one index names the same day in each.
     */
    private void appendDate(StringBuilder titleBuilder, StringBuilder valueBuilder, int y, int m, int d) {
        titleBuilder.append(y + this.yearLabel);
        if (m < 10) {
            titleBuilder.append("0" + m + this.monthLabel);
            valueBuilder.append("0" + m + this.monthLabel);
            if (d < 10) {
                titleBuilder.append("0" + d + this.dayLabel);
                valueBuilder.append("0" + d + this.dayLabel);
            } else {
                titleBuilder.append(d + this.dayLabel);
                valueBuilder.append(d + this.dayLabel);
            }
        } else {
            titleBuilder.append(m + this.monthLabel);
            valueBuilder.append(m + this.monthLabel);
            if (d < 10) {
                titleBuilder.append("0" + d + this.dayLabel);
                valueBuilder.append("0" + d + this.dayLabel);
            } else {
                titleBuilder.append(d + this.dayLabel);
                valueBuilder.append(d + this.dayLabel);
            }
        }
        this.yearItems.add(titleBuilder.toString());
        this.dateValues.add(valueBuilder.toString());
        // Clearing both builders lets the caller reuse them for the next day.
        titleBuilder.setLength(0);
        valueBuilder.setLength(0);
    }

    /**
     * Month is 1-based. Any value not matched below, including out-of-range ones, gets 30 days.
     */
    private int daysInMonth(int yr, int month) {
        int days = 0;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            days = 31;
        } else if (month == 2) {
            // Gregorian leap rule: 2000 gets 29 days in month 2, 1900 gets 28.
            if (yr % 4 == 0 && yr % 100 != 0 || yr % 400 == 0) {
                days = 29;
            } else {
                days = 28;
            }
        } else {
            days = 30;
        }
        return days;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1001 comes from PickerRefreshTask after all later dates are appended. Other
            // message codes are ignored.
            case 1001:
                if (this.popupWindow != null) {
                    this.popupWindow.setCyclic(false);
                }
                break;
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectedListener listener) {
        this.timeSelectListener = listener;
    }

    public long getSelectedMillis() {
        return this.selectedMillis;
    }

    /**
     * The fixed offsets assume a four-digit year at 0, a two-digit month at 5 and a two-digit day
     * at 8. The string must end with two hour digits, one character, two minute digits and one
     * character. A tail like 14X37X yields hour 14 and minute 37. A null or empty string leaves
     * all current fields unchanged.
     */
    private void parseCurrentTime(String formattedDateTime) {
        if (formattedDateTime != null && formattedDateTime.length() > 0) {
            currentYear = ParseUtils.parseInt(formattedDateTime.substring(0, 4));
            currentMonth = ParseUtils.parseInt(formattedDateTime.substring(5, 7));
            currentDay = ParseUtils.parseInt(formattedDateTime.substring(8, 10));
            currentHour = ParseUtils.parseInt(formattedDateTime.substring(formattedDateTime.length() - 6,
                    formattedDateTime.length() - 4));
            currentMinute = ParseUtils.parseInt(formattedDateTime.substring(formattedDateTime.length() - 3,
                    formattedDateTime.length() - 1));
            // Round the minute up to the next multiple of five, carrying over into hour, day, month and year
            while (currentMinute % 5 != 0) {
                currentMinute += 1;
                // Example: 23:58 steps to 23:59, then 60 wraps to 0 and carries, giving 00:00 of
                // the next day. On the last day of month 12 the year also advances.
                if (currentMinute == 60) {
                    currentMinute = 0;
                    currentHour += 1;
                    if (currentHour >= 24) {
                        currentHour = 0;
                        currentDay += 1;
                        // Uses currentMonth before it is incremented, so the day limit is that of
                        // the month being left.
                        if (currentDay > daysInMonth(currentYear, currentMonth)) {
                            currentDay = 1;
                            currentMonth += 1;
                            if (currentMonth > 12) {
                                currentMonth = 1;
                                currentYear += 1;
                            }
                        }
                    }
                }
            }
        }
    }

}
