/*
 * Screen where the user edits the text of a Weibo share before posting it. onCreate reads a
 * WeiboShareModel from the "model" extra that start puts in, then initViews and bindData fill the
 * views: a preview image and a summary cut to fit the limit that getSummaryLimit derives from the
 * model's tail. On submit, the edited text is cut again, the tail and H5 link are appended, and
 * the model goes to WeiboShareHelper. onActivityResult hands results to that same helper instance.
 */
package com.uc.searchbox.commonui.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.uc.searchbox.R.DrawableIds;
import com.uc.searchbox.R.LayoutIds;
import com.uc.searchbox.R.StringResources;
import com.uc.searchbox.R.ViewIds;
import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.commonui.share.ShareError;
import com.uc.searchbox.commonui.share.ShareFileManager;
import com.uc.searchbox.commonui.share.ShareManager;
import com.uc.searchbox.commonui.share.model.BaseShareModel;
import com.uc.searchbox.commonui.share.model.WeiboShareModel;
import com.uc.searchbox.commonui.share.util.WeiboTokenStore;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;

public class WeiboEditorActivity extends BaseActivity implements OnClickListener{

	private WeiboShareModel mModel;
	private WeiboShareHelper mShareHelper;

	private TextView userNameView;
	TextView remainingText;
	private View cancelView, submitView, linkedLayout;
	private EditText contentEdit;
	ImageView linkImageView;
	View linkSelectedView;
	
	/**
	 * One listener instance serves both the image-URL and file-path branches of bindData.
	 */
	private ImageLoadingListener mImageLoadListener = new LinkImageLoadListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.weibo_editor_layout);
		mShareHelper = new WeiboShareHelper();
		
		if (getIntent() != null) {
			mModel = (WeiboShareModel) getIntent().getSerializableExtra("model");
		}
		
		// A null intent or a missing extra both end here; the share listener gets error 4 and the
		// activity finishes before any view is looked up.
		if (mModel == null) {
			ShareManager.getShareListener(this).onShareError(new ShareError(4));
			finish();
			return;
		}
		
		initViews();
		bindData();
	}

	private void bindData()
	{
		// Start with the image disabled and the marker hidden; of the three image branches, only
		// the bitmap branch turns them back on here.
		linkImageView.setEnabled(false);
		linkSelectedView.setVisibility(View.GONE);
		
		// show picture description in this order [bitmap, imageUrl, imagePath], if none is set, no pics will be shown. 
		if (mModel.getBitmap() != null) {
			Bitmap linkImage = ShareFileManager.decodeBytes(mModel.getBitmap());
			if (linkImage != null) {
				linkSelectedView.setVisibility(View.VISIBLE);
				linkImageView.setEnabled(true);
				linkSelectedView.setSelected(true);
				linkImageView.setImageBitmap(linkImage);
			} else {
				// If the bytes do not decode, the linked layout stays visible but no marker is
				// shown, so toggleLinkImage has no effect.
				linkSelectedView.setVisibility(View.GONE);
			}
		} else if (!TextUtils.isEmpty(mModel.getImageUrl())) {
			ImageLoader.getInstance().displayImage(mModel.getImageUrl(), linkImageView, ImageOptionsFactory.createOptions(DrawableIds.common_default_bg), mImageLoadListener);
		}
		else if (!TextUtils.isEmpty(mModel.getImagePath())) {
			ShareFileManager.loadFileImage(mModel.getImagePath(), mImageLoadListener);
		} else {
			linkedLayout.setVisibility(View.GONE);
		}
		
		String tail = mModel.getTail();
		String summary = mModel.getSummary();
		// Example: a 9-character tail gives a limit of 120 - 9 - 1 = 110, so a 150-character
		// summary is cut to its first 110 characters.
		if (!TextUtils.isEmpty(summary) && summary.length() > getSummaryLimit(tail)) {
			summary = summary.substring(0, getSummaryLimit(tail));
		}
		if (!TextUtils.isEmpty(summary)) {
			contentEdit.setText(summary);
			final int len = contentEdit.getText().length();
			contentEdit.setSelection(len);
			// The remaining count is the limit minus the text length, e.g. 110 - 110 = 0 for the
			// cut example above.
			remainingText.setText(getString(StringResources.availd_text, getSummaryLimit(tail)-len));
		}
		
		// These are installed after setText, so the pre-filled summary does not pass through the
		// filter and does not trigger the watcher.
		contentEdit.setFilters(new InputFilter[] { new SummaryLengthFilter(this, tail) });
		contentEdit.addTextChangedListener(new SummaryTextWatcher(this, tail));
	}
	
	// room left for the summary: 120 characters minus the tail and its separating space
	final int getSummaryLimit(String tail)
	{
		// Example: a 5-character tail gives 114; a null or empty tail gives the full 120.
		return TextUtils.isEmpty(tail) ? 120 : 120 - tail.length() - 1;
	}
	
	private void initViews() {
		cancelView = findViewById(ViewIds.weibo_cancle);
		submitView = findViewById(ViewIds.weibo_submit);
		userNameView = (TextView) findViewById(ViewIds.weibo_nike);
		contentEdit = (EditText) findViewById(ViewIds.weibo_share_text);
		linkImageView = (ImageView) findViewById(ViewIds.weibo_link_image);
		linkSelectedView = findViewById(ViewIds.weibo_link_selected);
		remainingText = (TextView) findViewById(ViewIds.weibo_avalid_text);
		linkedLayout = findViewById(ViewIds.weibo_linked_layout);
		
		cancelView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		linkImageView.setOnClickListener(this);
		// Falls back to a generic user label when no screen name is stored.
		String screenName = WeiboTokenStore.loadScreenName();
		if (TextUtils.isEmpty(screenName)) {
			screenName = getString(StringResources.sina_user);
		}
		userNameView.setText(screenName);
	}

	/**
	 * onCreate casts the extra to WeiboShareModel, so passing any other BaseShareModel subtype
	 * makes that cast throw.
	 */
	public static void start(Activity activity, BaseShareModel model) {
		Intent intent = new Intent(activity, WeiboEditorActivity.class);
		intent.putExtra("model", model);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.weibo_cancle) {
			cancelShare();
		} else if (v.getId() == ViewIds.weibo_submit) {
			submitShare();
		} else if (v.getId() == ViewIds.weibo_link_image) {
			toggleLinkImage();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is passed to mShareHelper without filtering.
		mShareHelper.onActivityResult(requestCode, resultCode, data);
	}

	private void submitShare() {
		// Without a network, the method returns before the model is changed.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ShareManager.showNetworkError(this);
			return;
		}
		
		// All four view conditions are checked again at submit time, and the result overrides any
		// flag that toggleLinkImage set earlier.
		boolean uploadImage = linkImageView.getVisibility() == View.VISIBLE
				&& linkImageView.isEnabled()
				&& linkSelectedView.getVisibility() == View.VISIBLE
				&& linkSelectedView.isSelected();
		
		mModel.setIsUpLoadImage(uploadImage);
		
		// truncate the share content in case exceeding the summary length limit.
		String content = contentEdit.getText().toString();
		String tail = mModel.getTail();
		if (!TextUtils.isEmpty(content) && content.length() > getSummaryLimit(tail)) {
			content = content.substring(0, getSummaryLimit(tail));
		}
		
		// The content is followed directly by the tail, then a space, then the link: "Hello", tail
		// "@A" and link "L" give "Hello@A L"; with no tail the result is "HelloL". The limit
		// reserves room only for the tail and one space, not for the link.
		StringBuilder summaryContent = new StringBuilder(content);
		if (!TextUtils.isEmpty(mModel.getTail())) {
			summaryContent.append(mModel.getTail()).append(" ").append(mModel.getH5Link());
		} else {
			summaryContent.append(mModel.getH5Link());
		}
		mModel.setSummary(summaryContent.toString());
		
		mShareHelper.share(this, mModel, ShareManager.getShareListener(this));
	}

	
	private void cancelShare() {
		ShareManager.cancelShare(this, true);
	}
	
	private void toggleLinkImage() {
		// A tap does nothing while the marker is hidden, for example after a bitmap fails to
		// decode.
		if (linkSelectedView.getVisibility() == View.VISIBLE) {
			if (linkSelectedView.isSelected()) {
				linkSelectedView.setSelected(false);
				mModel.setIsUpLoadImage(false);
			} else {
				linkSelectedView.setSelected(true);
				mModel.setIsUpLoadImage(true);
			}
		}
	}
}
