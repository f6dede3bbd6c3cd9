/*
 * Child fragment whose camera and album buttons open the camera screen or the photo picker. Both
 * are started through the parent fragment, so results return to the parent's onActivityResult with
 * request code 0 for the album and 1 for the camera.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.imagepicker.ui.CameraTakePhotoFragment;
import com.uc.searchbox.imagepicker.ui.PhotoPickerActivity;
import com.uc.searchbox.lifeservice.R;

public class ChatMessageToolsBox extends BaseFragment implements View.OnClickListener {

    private ImageView cameraButton;
    private ImageView albumButton;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.chat_message_tools_box, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        cameraButton = (ImageView) rootView.findViewById(R.id.iv_camera);
        cameraButton.setOnClickListener(this);
        albumButton = (ImageView) rootView.findViewById(R.id.iv_album);
        albumButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This fragment must be nested in a parent fragment, since getParentFragment returns null
        // for a fragment attached directly to an activity.
        if (v.getId() == R.id.iv_album) {
            Intent intent_select = new Intent(getActivity(), PhotoPickerActivity.class);
            intent_select.putExtra("key_max", 9);
            getParentFragment().startActivityForResult(intent_select, 0);
        } else if (v.getId() == R.id.iv_camera) {
            Intent intent = CommonFragmentActivity.createIntent(getActivity(), null, CameraTakePhotoFragment.class);
            getParentFragment().startActivityForResult(intent, 1);
        }
    }
}
