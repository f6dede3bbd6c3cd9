/*
 * Camera screen in the picker flow: a taken picture is saved and handed to ImageEditBaseFragment,
 * and an accepted edit or a single photo chosen from the album becomes this activity's result
 * before it finishes. The entry argument decides whether the album button goes back to a calling
 * picker or opens SinglePhotoPickerActivity.
 */
package com.uc.searchbox.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;

import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.camera.CameraBaseFragment;
import com.uc.searchbox.camera.ImageSaver;
import com.uc.searchbox.imagepicker.model.ImageEntry;

import java.util.List;

/**
 * 相册打开拍照页面
 *
 */

public class CameraTakePhotoFragment extends CameraBaseFragment {

    /**
     * Value of the "entry" argument; "photopicker" means PhotoBrowserActivity opened this screen.
     */
    private String entryMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            entryMode = args.getString("entry");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent in) {
        super.onActivityResult(requestCode, resultCode, in);
        // 101 is the edit screen started in onPictureTaken: on OK its intent is forwarded
        // unchanged; otherwise the inherited capture controls and captureInProgress are reset so
        // another shot can be taken.
        if (requestCode == 101) {
            if (getActivity() != null && resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK,in);
                getActivity().finish();
                // Zero animations make the screen close without a transition.
                getActivity().overridePendingTransition(0, 0);
            } else {
                setControlsEnabled(true);
                takePhotoButton.setEnabled(true);
                captureInProgress = false;
            }
        }else if (requestCode == 100){
            if(getActivity() != null && resultCode == Activity.RESULT_OK){
                List<ImageEntry> list = (List<ImageEntry>)in.getSerializableExtra("photos");
                if (list != null && list.size() == 1) {
                    String path = list.get( 0 ).getPath();
                    Intent intent = new Intent();
                    intent.setData( Uri.parse( path ) );
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        Uri takenPhotoUri = ImageSaver.getInstance().saveBytes(bytes,saveDirectory,saveFileName);
        Bundle bundle = new Bundle();
        // If saving fails no image.path is put, and the edit screen then shows no preview.
        if (takenPhotoUri != null) {
            bundle.putString("image.path", takenPhotoUri.toString());
        }
        bundle.putInt("orien", rotation);
        Intent intent = CommonFragmentActivity.createIntent(getActivity(), bundle, ImageEditBaseFragment.class);
        startActivityForResult(intent,101);
    }

    @Override
    public boolean handleBackPress() {
        if(getActivity() != null){
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void openAlbum() {
        if("photopicker".equals(entryMode)){
            if(getActivity() != null){
                getActivity().finish();
            }
        }else {
            Intent intent = new Intent(getActivity(),SinglePhotoPickerActivity.class);
            intent.putExtra("entry","camera");
            startActivityForResult(intent, 100);
        }

    }
}
