/*
 * Turns a list of image messages into URIs and opens the image browser at the position of the
 * tapped message. ImageReceiveClickListener creates it, and it reads that listener's message and
 * context through owner; a load failure shows a long toast.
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

class ImageListCallback implements Callback<List<Message>> {

    private final ImageReceiveClickListener owner;

    ImageListCallback(ImageReceiveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        ArrayList<Uri> list = new ArrayList<Uri>();
        // If the tapped message is not in the list, the browser opens at the first image.
        int index=0;
        for (int i = 0; i < messages.size(); i++) {
            // Each message's content is cast to ImageContent, so any other content type throws
            // ClassCastException.
            list.add(Uri.parse(((MessageContent.ImageContent)messages.get(i).messageContent()).url()));
            if (owner.message.mMessage.messageId() == messages.get(i).messageId()){
                index = i;
            }
        }
        // For example, with three messages where the tapped one is second, index is 1.
        ImageBrowserFragment.launchUris(list,index,true,owner.context);
    }

    @Override
    public void onException(String s, String s1) {
        Toast.makeText(owner.context, owner.context.getString(LifeServiceStringIds.im_load_image_error),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgress(List<Message> messages, int i) {

    }
}
