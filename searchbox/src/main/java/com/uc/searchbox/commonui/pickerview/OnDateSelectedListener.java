/*
 * Callback that receives a selected Date.
 */
package com.uc.searchbox.commonui.pickerview;

import java.util.Date;

public abstract interface OnDateSelectedListener
{
  public abstract void onDateSelected(Date paramDate);
}
