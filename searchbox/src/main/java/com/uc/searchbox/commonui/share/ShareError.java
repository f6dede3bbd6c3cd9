/*
 * Turns share error codes into localized messages: each code from 0 to 6 has its own string, and
 * any other code falls back to the default string.
 */
package com.uc.searchbox.commonui.share;

import android.content.Context;

import com.uc.searchbox.resources2.StringResources;

public class ShareError
{
  private int mErrorCode;
  public ShareError(int Code){
    mErrorCode = Code;
  };

  /**
   * Static, so callers pass a code directly without building a ShareError; ShareItemClickListener
   * uses codes 4, 5 and 6.
   */
  public static String getMessage(Context context, int code){
    String msg;
    switch(code){
      case 0:
        msg = context.getString(StringResources.share_code_0);
        break;
      case 1:
        msg = context.getString(StringResources.share_code_1);
        break;
      case 2:
        msg = context.getString(StringResources.share_code_2);
        break;
      case 3:
        msg = context.getString(StringResources.share_code_3);
        break;
      case 4:
        msg = context.getString(StringResources.share_code_4);
        break;
      case 5:
        msg = context.getString(StringResources.share_code_5);
        break;
      case 6:
        msg = context.getString(StringResources.share_code_6);
        break;
      default:
        msg = context.getString(StringResources.share_code_default);
        break;
    }
    return msg;
  }
}
