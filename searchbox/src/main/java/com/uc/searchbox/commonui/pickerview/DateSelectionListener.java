/*
 * Turns a three-wheel selection into the picker's selected text and milliseconds, then forwards
 * both to its OnTimeSelectedListener.
 */
package com.uc.searchbox.commonui.pickerview;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

class DateSelectionListener
        implements OnItemSelectedListener
{
  final DateTimePicker picker;

  DateSelectionListener(DateTimePicker paramDateTimePicker)
  {
    picker = paramDateTimePicker;
  }

  @Override
  public void onItemSelected(int index1, int index2, int index3)
  {
    String year = picker.yearItems.get(index1);
    // index2 and index3 read element 0 of monthItems and dayItems. These hold the hour list from
    // the current hour onward and the minute list from the current minute onward.
    String month = (String)((ArrayList)picker.monthItems.get(0)).get(index2);
    String day = (String)((ArrayList)((ArrayList)picker.dayItems.get(0)).get(0)).get(index3);
    String date = year + " " + month + day;
    picker.selectedText = (year + " " + month + day);
    try
    {
      // If parsing fails, selectedMillis keeps its earlier value, which is 1 before any success.
      // That value is still forwarded.
      Date mDate = picker.dateFormat.parse(date);
      picker.selectedMillis = mDate.getTime();
    } catch (ParseException pe) {
      pe.printStackTrace();
    }
    if (picker.timeSelectListener != null)
      picker.timeSelectListener.onTimeSelected(picker.selectedText, picker.selectedMillis);
  }
}
