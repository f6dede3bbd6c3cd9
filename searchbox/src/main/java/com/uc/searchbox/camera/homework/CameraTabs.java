/*
 * Fixed, ordered list of two camera tabs, QR scanning then photo taking. Each tab has a label from
 * string resources and drawable ids for its disabled and enabled icons, and positions index that
 * order.
 */
package com.uc.searchbox.camera.homework;

import android.content.Context;

import com.uc.searchbox.R;
import com.uc.searchbox.camera.model.TabItem;

import java.util.ArrayList;
import java.util.List;

public class CameraTabs {
    private List<TabItem> tabs;
    private Context mContext;

    /**
     * Labels are resolved once here, using this context's resources.
     */
    public CameraTabs(Context context){
        this.mContext = context;
        tabs = getList();
    }

    private List<TabItem> getList(){
        List<TabItem> tabItems = new ArrayList<TabItem>();
        String name = mContext.getResources().getString(R.string.camera_scan_qr);
        tabItems.add(new TabItem(name,
                R.drawable.camera_scan_qr_tab_disable,
                R.drawable.camera_scan_qr_tab_enable));
        name = mContext.getResources().getString(R.string.camera_take_photo);
        tabItems.add(new TabItem(name,
                R.drawable.camera_take_photo_tab_disable,
                R.drawable.camera_take_photo_tab_enable));
        return tabItems;
    }

    /**
     * Position must be 0 or 1; any other value makes List.get throw IndexOutOfBoundsException,
     * here and in the other getters.
     */
    public int getDisableIconRes(int position){
        return tabs.get(position).getDisableIconRes();
    }

    public int getEnableIconRes(int position){
        return tabs.get(position).getEnableIconRes();
    }

    public int getCount(){
        return tabs.size();
    }

    public String getTabName(int position){
        return tabs.get(position).getName();
    }
}
