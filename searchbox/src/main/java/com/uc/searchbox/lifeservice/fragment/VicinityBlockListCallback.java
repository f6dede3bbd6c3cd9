/*
 * Handles a page of vicinity blocks. A non-empty page is passed to saveTaoCache, gets the block
 * from createTaoBlock inserted at its front and is appended to the adapter. On a network error the
 * fragment loads its cached page instead.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.vicinity.Block;

class VicinityBlockListCallback extends JsonTaskCallback {
    final VicinityFragment fragment;

    VicinityBlockListCallback(VicinityFragment vicinityFragment) {
        this.fragment = vicinityFragment;
    }

    @Override
    public void onSuccess(Object data) {
        PageListDto<Block> blockPageListDto = (PageListDto<Block>) data;
        showBlocks(blockPageListDto);
    }

    public void showBlocks(PageListDto<Block> pageListDto) {
        // An empty page is neither cached nor appended, so the adapter keeps what it already
        // shows.
        if (pageListDto.dataList.size() != 0) {
            fragment.saveTaoCache(pageListDto);

            //每次请求成功后，添加第一个淘搜索
            pageListDto.dataList.add(0, fragment.createTaoBlock());
            fragment.vicinityAdapter.appendData(pageListDto);
        }
    }

    /**
     * 网络回调错误
     */
    @Override
    public void onError(TaskError error) {
        fragment.loadTaoCache();
    }
}
