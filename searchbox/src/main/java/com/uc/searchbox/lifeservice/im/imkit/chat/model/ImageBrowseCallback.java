/*
 * Receives the earlier local messages fetched for a tapped sent image and turns each one into a
 * URI. It then opens the image browser at the tapped image. If loading fails, it shows a long
 * toast with the image-load error text, using the listener's context.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.net.Uri;
import android.widget.Toast;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.fragment.ImageBrowserFragment;

import java.util.ArrayList;
import java.util.List;

class ImageBrowseCallback implements Callback<List<Message>> {
    final ImageSendClickListener listener;

    ImageBrowseCallback(ImageSendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        ArrayList<Uri> urls = new ArrayList<>();
        // Stays 0 when no message id matches the tapped one, so the browser then opens on the
        // first image.
        int selectIndex = 0;
        // Every message is cast to image content, so the list must hold only image messages. For
        // example, a matching id at i = 3 of five messages opens the browser on the fourth image.
        for (int i = 0; i < messages.size(); i++) {
            urls.add(Uri.parse(((MessageContent.ImageContent) messages.get(i).messageContent()).url()));
            if (listener.message.mMessage.messageId() == messages.get(i).messageId()) {
                selectIndex = i;
            }
        }
        ImageBrowserFragment.launchUris(urls, selectIndex, true, listener.context);
    }

    @Override
    public void onException(String s, String s1) {
        Toast.makeText(listener.context,
                listener.context.getString(LifeServiceStringIds.im_load_image_error),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(List<Message> messages, int i) {

    }
}
