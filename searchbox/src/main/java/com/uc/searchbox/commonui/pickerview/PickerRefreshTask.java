package com.uc.searchbox.commonui.pickerview;

class PickerRefreshTask
  implements Runnable
{
  final DateTimePicker picker;

  PickerRefreshTask(DateTimePicker paramDateTimePicker)
  {
    this.picker = paramDateTimePicker;
  }

  @Override
  public void run()
  {
    // Runs on the main looper and posts 1001 to the main-thread handler once all dates are appended.
    this.picker.fillFutureDates();
    if (this.picker.mHandler != null)
      this.picker.mHandler.sendEmptyMessage(1001);
  }
}
