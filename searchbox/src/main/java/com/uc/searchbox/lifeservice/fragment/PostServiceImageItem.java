/*
 * Per-image record for the post-service form: the chooser result, the display URI, and the
 * uploaded URL, which is null until the upload succeeds.
 */
package com.uc.searchbox.lifeservice.fragment;

import com.uc.searchbox.imagechooser.ChooserResult;

final class PostServiceImageItem {

    String displayUri;
    ChooserResult imageSource;

    // 已上传的图片地址
    String uploadedUrl;
}
