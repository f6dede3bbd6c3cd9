/*
 * Base for holders of reused list views: inflate builds the view from the subclass's layout id,
 * then lets the subclass find its child views in initView. isNeedDraw compares a new string with a
 * TextView's current text to decide whether the text must be set again.
 */
package com.uc.searchbox.pullrefresh.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;

/**
 * 随ListView重用的视图需要依赖的组件
 */
public abstract class ViewHolder implements Serializable {
    /**
     * item position from adapter 
     */
    public int position = -1;

    public ViewGroup parentView;

    public String tag;

    /**
     * 根据getLayoutId()返回的布局创建视图，并初始化视图
     * @param context
     * @param parent 用于View::inflate的parent参数
     * @return 创建的视图
     */
    public View inflate(Context context, ViewGroup parent) {
        View convertView = View.inflate(context, getLayoutId(), parent);
        //绑定View后设置View详细内容
        initView(convertView);
        return convertView;
    }

    protected abstract int getLayoutId();

    /**
     * 子类需创建view视图，并赋值给具体定义的view实例
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * Returns true when exactly one of the two is non-empty, or when both are non-empty and equals
     * finds them different; two empty values give false. Example: an empty new text against a
     * shown "b" gives true, and both empty gives false.
     */
    public static boolean isNeedDraw(String newAddress, TextView addressView) {
        boolean needDraw = false;
        boolean isNewAddressValid = !TextUtils.isEmpty(newAddress) ? true : false;
        boolean isOldAddressValid = !TextUtils.isEmpty(addressView.getText()) ? true : false;
        if (isNewAddressValid && isOldAddressValid) {
            if (!newAddress.equals(addressView.getText())) {
                needDraw = true;
            }
        } else if (isNewAddressValid || isOldAddressValid) {
            needDraw = true;
        }
        return needDraw;
    }
}
