/*
 * Hands out a new ShareManager on each call as the ShareController for the share screen.
 */
package com.uc.searchbox.commonui.share;

import android.content.Context;

/**
 * 创建分享控制器的工厂类
 */
public class ShareFactory {

  public static ShareController createController(Context context){
    return new ShareManager(context);
  }
}
