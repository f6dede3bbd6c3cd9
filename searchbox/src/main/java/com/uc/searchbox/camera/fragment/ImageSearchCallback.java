/*
 * Receives the question-search response for ImageSearchResultFragment and drives what it shows. On
 * success, the item list is rendered to HTML and loaded into the fragment's WebView. Errors are
 * sorted by exception message into the image, network or server error states. Each outcome is also
 * logged as a stats event. The fragment nulls webView in onDestroyView, so both callbacks return
 * early once the view is gone.
 */
package com.uc.searchbox.camera.fragment;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.camera.homework.HomeworkHtmlBuilder;
import com.uc.searchbox.camera.model.QuestionItem;

import java.util.List;

class ImageSearchCallback extends JsonTaskCallback<List<QuestionItem>> {

    final ImageSearchResultFragment fragment;

    ImageSearchCallback(ImageSearchResultFragment imageSearchResultFragment) {
        this.fragment = imageSearchResultFragment;
    }

    /**
     * 当搜题结果请求成功时，对搜题结果进行处理
     */
    @Override
    public void onSuccess(List<QuestionItem> items) {
        if (fragment.webView == null) {
            return;
        }
        String html = null;
        if (fragment.getActivity() != null) {
            html = HomeworkHtmlBuilder.getInstance().buildHtml(fragment.getActivity(), items);//获取搜题结果
        }
        // A null html, whether from a detached fragment or from buildHtml itself, counts as no
        // result and shows the server-error state.
        if ((html == null || fragment.webView == null)) {
            StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Pic_Question_Result", "无结果");
            fragment.showErrorState(false);//无结果显示错误
        } else {
            fragment.showResultState();
            StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Pic_Question_Result", "有结果");
            fragment.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",
                                                 null); //显示网页结果
        }
    }

    @Override
    public void onError(TaskError error) {
        if (fragment.webView == null) {
            return;
        }
        StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_Pic_Question_Result", "无结果");
        // The checks run in order: a message containing 10005 goes to the image-error state first.
        // Then "error no net" or "UnknownHostException" selects the network state. A null message
        // or anything else falls through to the server-error state.
        if (error.getException().getMessage() != null && error.getException().getMessage().indexOf("10005") != -1) {
            fragment.showImageErrorState();//照片识别错误
        } else if (error.getException().getMessage() != null &&
                   (error.getException().getMessage().indexOf("error no net") != -1 ||
                   error.getException().getMessage().indexOf("UnknownHostException") != -1)) {
            fragment.showErrorState(true);//网络请求错误
        } else {
            fragment.showErrorState(false);//无结果显示错误
        }
    }
}
