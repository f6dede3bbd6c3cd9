/*
 * Shows a photo for cropping before it is submitted. It decodes the file at "image.path" into a
 * bitmap, shows it in a crop view, and rotates the cancel and done buttons by the "orien"
 * argument. It shows one of three prompt views chosen by that angle. Back press reopens the camera
 * screen in photo mode, and the bitmap is recycled when the view is destroyed.
 */
package com.uc.searchbox.camera.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.camera.CameraBaseFragment;
import com.uc.searchbox.camera.ImageSaver;
import com.uc.searchbox.camera.cropwindow.CropImageView;
import com.uc.searchbox.camera.view.VerticalTextView;
import com.uc.searchbox.commonui.view.BackPressListener;

public class ImageEditFragment extends BaseFragment implements BackPressListener {

	CropImageView cropImageView;
	ImageView cancelButton;
	ImageView doneButton;
	Uri imageUri;
	private Bitmap bitmap;
	private String imagePath;
	/**
	 * Rotation in degrees from the camera screen; 0, 90 and -90 each pick a prompt layout.
	 */
	private int orientation = 0;
	private TextView promptView;
	private VerticalTextView landPromptView;
	private VerticalTextView landRotatePromptView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.camera_edit_image_fragment, container, false);
		Bundle imageBundle = getArguments();
		if (getArguments() != null) {
			orientation = imageBundle.getInt("orien", 0);
			imagePath = imageBundle.getString("image.path");
			if (imagePath != null) {
				// Without a path the bitmap stays null and the crop view is given null.
				bitmap = ImageSaver.decodeSampledFile(imagePath);
			}
		}
		initView(rootView);
		cropImageView.setVisibility(View.VISIBLE);
		cropImageView.setImageBitmap(bitmap);
		return rootView;
	}

	private void initView(View rootView) {
		cropImageView = (CropImageView) rootView.findViewById(R.id.crop_image);
		promptView = (TextView) rootView.findViewById(R.id.camera_edit_prompt);
		landPromptView = (VerticalTextView) rootView.findViewById(R.id.camera_edit_prompt_land);
		landRotatePromptView = (VerticalTextView) rootView.findViewById(R.id.camera_edit_prompt_land_rotate);
		cancelButton = (ImageView) rootView.findViewById(R.id.camera_edit_btn_cancel);
		cancelButton.setOnClickListener(new ImageEditCancelListener(this));
		doneButton = (ImageView) rootView.findViewById(R.id.camera_edit_btn_done);
		doneButton.setOnClickListener(new ImageEditDoneListener(this));
		ViewHelper.setRotation(cancelButton, orientation);
		ViewHelper.setRotation(doneButton, orientation);
		// Any angle other than 0, 90 or -90 leaves the prompt views as the layout defines them.
		if (orientation == 90) {
			promptView.setVisibility(View.GONE);
			landPromptView.setVisibility(View.VISIBLE);
			landRotatePromptView.setVisibility(View.GONE);
		} else if (orientation == -90) {
			promptView.setVisibility(View.GONE);
			landPromptView.setVisibility(View.GONE);
			landRotatePromptView.setVisibility(View.VISIBLE);
		} else if (orientation == 0) {
			promptView.setVisibility(View.VISIBLE);
			landPromptView.setVisibility(View.GONE);
			landRotatePromptView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (bitmap != null) {
			// The crop view is dropped too, so nothing keeps drawing the recycled bitmap through
			// this fragment.
			bitmap.recycle();
		}
		cropImageView = null;
	}

	@Override
	public boolean handleBackPress() {
		if (getActivity() != null) {
			StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Question_Edit", "点击关闭");
			Bundle args = new Bundle();
			// CameraScanFragment reads "scan.type" in onCreateView, so the camera reopens on the
			// photo tab rather than its default.
			args.putSerializable("scan.type", CameraBaseFragment.ScanTab.TAKE_PHOTO_EXERCISE);
			Intent intent = CommonFragmentActivity.createIntent(getActivity(), args, CameraScanFragment.class);
			getActivity().startActivity(intent);
			getActivity().finish();
		}
		// Always reports the press as handled, even when detached and nothing is started.
		return true;
	}
}
