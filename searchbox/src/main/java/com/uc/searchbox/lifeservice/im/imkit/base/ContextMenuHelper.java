/*
 * Gives an AdapterView a context menu whose content comes from the long-pressed item itself. A
 * long press records the item and opens the menu. onCreateContextMenu then lets that item fill the
 * menu if it implements ContextMenuDelegate. onContextItemSelected passes the chosen id and the
 * stored WeakHandler back to the same item. The host must forward its own onContextItemSelected
 * here, because this class is not registered for selections.
 */
package com.uc.searchbox.lifeservice.im.imkit.base;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.uc.searchbox.baselib.util2.WeakHandler;

/**
 * 为ListView，GridView等AdapterView增加ContextMenu，
 * 通过onItemLongClick,onCreateContextMenu,onContextItemSelected采用SDK提供的ContextMenu做实现其过程是
 * （1）通过AdapterView设置OnItemLongClickListener和创建ContextMenu监听器，当有LongClick事件时，
 * 使AdapterView调用“onCreateContextMenu”创建菜单，等待点击menu点击事件的发生；
 * （2）等待用户的长按操作，当有长按事件发生时，得到Item的object,等待设置弹出菜单； （3）当用户点击菜单后，onContextItemSelected被调用，
 *      完成菜单项的点击
 */
public class ContextMenuHelper implements View.OnCreateContextMenuListener,
        AdapterView.OnItemLongClickListener {
    private Context mContext;
    private AdapterView<?> listView;
    private WeakHandler callback;
    /**
     * Item from the last long press. It is kept after the menu closes and is read again when an
     * entry is selected.
     */
    private Object clickedItem;

    public static ContextMenuHelper create(Context context, AdapterView<?> listView, WeakHandler callback) {
        return new ContextMenuHelper(context, listView, callback);
    }

    public ContextMenuHelper(Context context, AdapterView<?> listView, WeakHandler callback) {
        this.mContext = context;
        this.listView = listView;
        this.callback = callback;
        // Registers itself as both listeners, replacing any long-click or context-menu listener
        // set on the view before.
        listView.setOnItemLongClickListener(this);
        listView.setOnCreateContextMenuListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        clickedItem = parent.getItemAtPosition(position);
        listView.showContextMenu();
        // Returning true consumes the long press, so no further long-click handling follows.
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // No entries are added unless the auth service reports a login.
        if (ImServices.getAuthService().isLogin()) {
            if (clickedItem != null && clickedItem instanceof ContextMenuDelegate) {
                ContextMenuDelegate delegate = (ContextMenuDelegate) clickedItem;
                delegate.onCreateMenu(mContext, menu);
            }
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        if (clickedItem != null && clickedItem instanceof ContextMenuDelegate) {
            ContextMenuDelegate delegate = (ContextMenuDelegate) clickedItem;
            return delegate.onMenuItemSelected(mContext, item.getItemId(), callback);
        } else {
            return false;
        }
    }
}
