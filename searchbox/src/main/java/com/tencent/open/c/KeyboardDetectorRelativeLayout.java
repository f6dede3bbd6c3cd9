/*
 * Reports keyboard show and hide events to a listener from onMeasure. It does this by comparing
 * the height the parent offers the layout with the screen height below the status bar. The context
 * must be an Activity, because its window and display are read.
 */
package com.tencent.open.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

/**
 * 主要用于查看是否显示键盘
 */
public class KeyboardDetectorRelativeLayout extends RelativeLayout
{
	private static final String TAG = KeyboardDetectorRelativeLayout.class.getName();
	private Rect visibleFrame = null;
	private boolean c = false;
	private KeyboardListener keyboardListener = null;
	
	public KeyboardDetectorRelativeLayout(Context context)
	{
		super(context);
		if( visibleFrame == null)
		{
			visibleFrame = new Rect();
		}
	}
	
	/**
	 * @param keyboardListener 设置keyboard监听
	 */
	public void setKeyboardListener(KeyboardListener keyboardListener)
	{
		this.keyboardListener = keyboardListener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		int frameHeight = 0;
		int visibleHeight = MeasureSpec.getSize(heightMeasureSpec);
		Activity activity = (Activity)getContext();
		Window window = activity.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(visibleFrame);
		frameHeight = Math.abs(visibleFrame.height());
		int statusBarHeight = visibleFrame.top;
		/*
		 *  可显示高度
		 */
		int showHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
		// E.g. a 1920-pixel screen with a 60-pixel status bar gives a showHeight of 1860; with
		// 1100 offered, diff is 760, which is above 100, so the keyboard counts as shown.
		int diff =  showHeight- visibleHeight;
		// A zero offered height, or no listener, reports nothing.
		if( keyboardListener != null && visibleHeight != 0 )
		{
			if( diff > 100 ) //showing keyboard
			{
				// The listener gets the visible frame height minus the vertical padding.
				keyboardListener.onKeyboardShown(frameHeight - getPaddingBottom() - getPaddingTop());
			}
			else  // keyboard hidden
			{
				keyboardListener.onKeyboardHidden();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
