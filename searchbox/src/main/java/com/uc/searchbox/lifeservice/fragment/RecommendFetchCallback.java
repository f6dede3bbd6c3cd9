/*
 * Handles the recommended service list fetch for RecommendCraftFragment. Each result is wrapped in
 * one RecommendBlock of type 2. On the first load, while initialized is true, the block is
 * appended to the fragment's existing craftEntity. Later loads deliver a new entity holding only
 * that block. A first-load error falls back to the cached entity's block, while later errors are
 * shown to the user.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.service.ServiceList;
import com.uc.searchbox.engine.dto.vicinity.RecommendBlock;
import com.uc.searchbox.engine.dto.vicinity.RecommendCraftEntity;

import java.util.ArrayList;

class RecommendFetchCallback extends JsonTaskCallback<ServiceList> {
	final RecommendCraftFragment fragment;

	RecommendFetchCallback(RecommendCraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ServiceList serviceList) {
		handleServiceList(serviceList);
	}

	public void handleServiceList(ServiceList serviceList) {
		Logger.debug("RecommendCraftFragment", "fetch service data--onSuccess--");
		try {
			RecommendBlock recommendMeBlock = new RecommendBlock();
			recommendMeBlock.type = 2;
			recommendMeBlock.recommends = serviceList.dataList;
			// initialized is cleared here, so only the first response merges into craftEntity and
			// shows the search bar when the adapter holds data.
			if (fragment.initialized) {
				fragment.initialized = false;
				fragment.craftEntity.pageKey = serviceList.pageKey;
				fragment.craftEntity.total = serviceList.total;
				fragment.craftEntity.dataList.add(recommendMeBlock);
				fragment.onDataLoaded(fragment.craftEntity);
				if (!fragment.adapter4.isDataEmpty()) {
					fragment.showSearchBar();
				}
			} else {
				RecommendCraftEntity entity = new RecommendCraftEntity();
				entity.pageKey = serviceList.pageKey;
				entity.total = serviceList.total;
				entity.dataList = new ArrayList<RecommendBlock>();
				entity.dataList.add(recommendMeBlock);
				fragment.onDataLoaded(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(TaskError error) {
		Logger.debug("RecommendCraftFragment", "fetch service data--onFailure--");
		try {
			if (fragment.initialized) {
				// With no cached entity, craftEntity is delivered as it stands, without a service
				// block.
				if (fragment.cachedEntity != null) {
					fragment.craftEntity.pageKey = fragment.cachedEntity.pageKey;
					fragment.craftEntity.total = fragment.cachedEntity.total;
					RecommendBlock block = fragment.extractCraftBlock(fragment.cachedEntity);
					fragment.craftEntity.dataList.add(block);
				}
				fragment.onDataLoaded(fragment.craftEntity);
				fragment.initialized = false;
			} else {
				fragment.onLoadError(error);
				fragment.loadingDialog.showError(error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
