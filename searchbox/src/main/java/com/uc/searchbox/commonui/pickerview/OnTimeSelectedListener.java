/*
 * Callback that receives the chosen date-time text and its millisecond value.
 */
package com.uc.searchbox.commonui.pickerview;

public abstract interface OnTimeSelectedListener
{
  public abstract void onTimeSelected(String paramString, long paramLong);
}
