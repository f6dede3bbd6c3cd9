/*
 * Shows or hides the service detail screen's collectors and visitors section from a combined
 * result holding two pages. The whole section is hidden on error, when both pages are absent, or
 * when both report a total of zero. Otherwise each half is shown and bound only when its total is
 * positive, and the divider between the halves appears only when both are.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.engine.dto.account.PageListDto;
import com.uc.searchbox.engine.dto.user.CollectorsAndVistors;

class CollectorsVisitorsCallback extends JsonTaskCallback {
  final MyServiceDetailFragment fragment;

  CollectorsVisitorsCallback(MyServiceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    bindCollectorsAndVisitors((CollectorsAndVistors) result);
  }

  public void bindCollectorsAndVisitors(CollectorsAndVistors collectorsModule) {
    PageListDto visitors = collectorsModule.visitors;
    PageListDto collectors = collectorsModule.collectors;

    if (visitors == null && collectors == null) {
      fragment.collectVisitorLayout.setVisibility(View.GONE);
      fragment.collectVisitorLayout.setVisibility(View.GONE);
      return;
    }

    // Both pages must be present with zero totals to hide the section here. For example, with
    // visitors null and collectors.total 0, both early checks fail, the section stays visible, and
    // both halves are then hidden below.
    if ((visitors != null && visitors.total == 0) && (collectors != null && collectors.total == 0)) {
      fragment.collectVisitorLayout.setVisibility(View.GONE);
      fragment.collectVisitorLayout.setVisibility(View.GONE);
      return;
    }

    fragment.collectVisitorLayout.setVisibility(View.VISIBLE);
    fragment.collectVisitorLayout.setVisibility(View.VISIBLE);

    if (collectors == null || collectors.total == 0) {
      fragment.totalCollectText.setVisibility(View.GONE);
      fragment.collectContainer.setVisibility(View.GONE);
    } else if (collectors.total > 0) {
      fragment.totalCollectText.setVisibility(View.VISIBLE);
      fragment.collectContainer.setVisibility(View.VISIBLE);
      fragment.bindCollectors(collectors);
    }

    if (visitors == null || visitors.total == 0) {
      fragment.totalVisitorText.setVisibility(View.GONE);
      fragment.visitorContainer.setVisibility(View.GONE);
    } else if (visitors.total > 0) {
      fragment.totalVisitorText.setVisibility(View.VISIBLE);
      fragment.visitorContainer.setVisibility(View.VISIBLE);
      fragment.bindVisitors(visitors);
    }

    // The divider shows only when visitors and collectors both have a positive total; for example,
    // 3 visitors and 0 collectors hides it.
    if ((visitors != null && visitors.total > 0)) {
      if (collectors != null && collectors.total > 0) {
        fragment.collectLine.setVisibility(View.VISIBLE);
      } else {
        fragment.collectLine.setVisibility(View.GONE);
      }
    } else {
      fragment.collectLine.setVisibility(View.GONE);
    }
  }

  @Override
  public void onError(TaskError error) {
    fragment.collectVisitorLayout.setVisibility(View.GONE);
    fragment.collectVisitorLayout.setVisibility(View.GONE);
  }
}
