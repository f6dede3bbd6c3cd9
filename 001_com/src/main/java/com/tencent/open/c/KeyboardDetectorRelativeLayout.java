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
	private static final String a = KeyboardDetectorRelativeLayout.class.getName();
	private Rect ahB = null;
	private boolean c = false;
	private KeyboardListener ahC = null;
	
	public KeyboardDetectorRelativeLayout(Context context)
	{
		super(context);
		if( ahB == null)
		{
			ahB = new Rect();
		}
	}
	
	/**
	 * @param keyboardListener 设置keyboard监听
	 */
	public void a(KeyboardListener keyboardListener)
	{
		this.ahC = keyboardListener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		int width = 0;
		int visibleHeight = MeasureSpec.getSize(heightMeasureSpec);
		Activity activity = (Activity)getContext();
		Window window = ((Activity)activity).getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(ahB);
		width = Math.abs(ahB.height());
		int statusBarHeight = ahB.top;
		/*
		 *  可显示高度
		 */
		int showHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
		int diff =  showHeight- visibleHeight;
		if( ahC != null && visibleHeight != 0 )
		{
			if( diff > 100 ) //showing keyboard
			{
				ahC.onKeyboardShown(width - getPaddingBottom() - getPaddingTop());
			}
			else  // keyboard hidden
			{
				ahC.onKeyboardHidden();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
