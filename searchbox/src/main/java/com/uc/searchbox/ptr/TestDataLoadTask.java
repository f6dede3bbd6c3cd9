/*
 * Simulates a slow load: it waits about two seconds on the running thread, builds a page holding
 * the single string "2222", and posts it to the fragment's handler as message 2001.
 */
package com.uc.searchbox.ptr;

import android.os.Message;

import com.uc.searchbox.engine.dto.account.PageListDto;

import java.util.ArrayList;
import java.util.List;

class TestDataLoadTask implements Runnable {

    final TestListFragment fragment;

    TestDataLoadTask(TestListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 为了调试模拟假数据
        PageListDto pageListDto = new PageListDto<String>();
        List<String> dataList = new ArrayList<String>();
        dataList.add("2222");
        pageListDto.dataList = dataList;

        fragment.handler.sendMessage(Message.obtain(fragment.handler,
                2001, pageListDto));

    }

}
