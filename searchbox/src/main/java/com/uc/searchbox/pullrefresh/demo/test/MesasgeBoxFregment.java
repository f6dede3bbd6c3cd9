/*
 * Demo pull-to-refresh fragment that fills a MessageBoxListAdapter with ten generated text
 * messages once its activity is created. Each message is turned into a display item by
 * MessageExpandFactory, and the page request methods are empty, so they fetch nothing.
 */
package com.uc.searchbox.pullrefresh.demo.test;

import android.os.Bundle;

import com.uc.searchbox.pullrefresh.demo.adapter.MessageBoxListAdapter;
import com.uc.searchbox.pullrefresh.demo.factory.MessageExpandFactory;
import com.uc.searchbox.pullrefresh.demo.message.MessageBoxMessageExpand;
import com.uc.searchbox.pullrefresh.demo.module.Message;
import com.uc.searchbox.pullrefresh.multiple_items.MultipleListItemAdapter;
import com.uc.searchbox.pullrefresh.multiple_items.MultipleListItemPullToRefreshFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple test pull-to-refresh listview fragment
 */
public class MesasgeBoxFregment extends
        MultipleListItemPullToRefreshFragment<MessageBoxMessageExpand> {

    @Override
    protected MultipleListItemAdapter<MessageBoxMessageExpand> createMultipleAdapter() {
        return new MessageBoxListAdapter(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<MessageBoxMessageExpand> list = new ArrayList<MessageBoxMessageExpand>(/* initialCapacity: */10);
        // The pattern hh uses the 12-hour clock, so the shown times repeat every twelve hours.
        SimpleDateFormat sFormat = new SimpleDateFormat("hh-mm-ss");
        for (int i = 0; i < 10; i++) {
            Message m = new Message();
            m.id = i;
            // Each item is formatted from the clock at its own loop step, so all ten times are the
            // same or nearly the same.
            m.time = sFormat.format(System.currentTimeMillis());
            m.content = "测试消息内容";
            m.title = "测试消息<" + i + ">";
            // Type 1 is the only type the factory converts, to TextMessageExpand; any other type
            // would make convertItem return null.
            m.type = 1;
            list.add((MessageBoxMessageExpand) MessageExpandFactory.getInstance().convert(m));
        }
        adapter6.setItems(list);
    }

    @Override
    protected void requestFirstPage(int pageSize) {

    }

    @Override
    protected boolean isMultipleMode() {
        return false;
    }

    @Override
    protected void requestPage(String pageLastID, int direction, int pageSize) {

    }

}
