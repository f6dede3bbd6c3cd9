/*
 * Runs the screen that creates, edits or republishes a service listing: title, description, price,
 * up to nine pictures and a location, sent as a new service or as an update. The static launchers
 * pass the edit and publish flags and a Service through fragment arguments. onViewCreated reads
 * them, initView wires the widgets, and onActivityCreated fills the form from the Service or
 * starts locating. Pictures are held in picItems, kept in step with the views in picContainer, and
 * results from the image browser, address list and image chooser all return through
 * onActivityResult. On submit, pictures with no uploaded URL are uploaded first; postService then
 * sends an AddServiceTask or, when editing, a ServiceUpdateTask carrying only the changed picture
 * slots.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.qa.UploadRequest;
import com.uc.searchbox.engine.request3.AddServiceTask;
import com.uc.searchbox.engine.request3.ServiceUpdateTask;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.FileUtils;
import com.uc.searchbox.imagechooser.ChooserListener;
import com.uc.searchbox.imagechooser.ChooserResult;
import com.uc.searchbox.imagechooser.ImageChooserManager;
import com.uc.searchbox.imagechooser.PathHolder;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.IntegerIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

public class PostServiceFragment extends BaseFragment implements
		View.OnClickListener, BackPressListener, ChooserListener {
	/**
	 * Upper bound on pictures: the add button is hidden when picItems reaches it, and the chooser
	 * is asked for only the remaining slots, e.g. 9 - 4 = 5 when four are attached.
	 */
	static final int MAX_PIC_COUNT = 9;
	ActivityDialogHelper loadingDialog;
	EditText descEdit;
	private FlowLayout picContainer;
	ImageView addPicView;
	private ImageChooserManager photoPicker;
	boolean editMode;
	Service service;
	private Button postButton;
	TextView locationView;

	// 当前选择的位置
	double latitude;
	double longitude;
	String poiId;
	String address;
	private String city;
	String cityCode;

	// 首次确定的位置
	String savedAddress;
	String savedPoiId;
	double savedLatitude;
	double savedLongitude;
	String savedAddressAlias;
	String savedCityCode;

	String title;
	private EditText titleEdit;
	// 是否是发布模式
	private boolean publishMode;


	/**
	 * One entry per attached picture, in the same order as the picture views at the start of
	 * picContainer; removePicAt and removePicItem rely on list index equalling view index.
	 */
	List<PostServiceImageItem> picItems;
	/**
	 * Position-to-URL map of the pictures the edited service already had, filled in initData;
	 * postService reworks it into the changed slots only and then puts the copy it took back.
	 */
	private Map<Integer, String> picUrlMap;
	boolean formSaved;
	private EditText priceEdit;
	private PoiItem poiItem;
	/**
	 * Path returned by chooseImage, handed to a new ImageChooserManager in onActivityResult when
	 * photoPicker is null.
	 */
	private String pendingPhotoPath;
	private LayoutInflater inflater;

	/**
	 * Set only when an address is picked from the address list; sent to ServiceUpdateTask.
	 */
	private boolean addressPicked;

	/**
	 * Opens the hosting title-bar activity for a result with no arguments, so getArguments is null
	 * and both modes stay false: a new post that starts by locating.
	 */
	public static void startPostService(BaseFragment parent, int requestCode) {
		BaseFragmentActivity activity = (BaseFragmentActivity) parent
				.getActivity();
		parent.startActivityForResult(
				TitleBarFragmentActivity.createIntentWithName(activity,
						activity.getString(LifeServiceStringIds.post_service),
						null, PostServiceFragment.class), requestCode);
		activity.overridePendingTransitionByName("anim_slide_bottom_in",
				"anim_hold");
	}

	/**
	 * Opens the form for an existing service; the "edit_mode" and "extra.service" keys must match
	 * those read in onViewCreated.
	 */
	public static void startEditService(BaseFragment parent, Service service,
			int requestCode, boolean isEdit) {
		BaseFragmentActivity activity = (BaseFragmentActivity) parent
				.getActivity();
		Bundle bundle = new Bundle();
		bundle.putBoolean("edit_mode", isEdit);
		bundle.putSerializable("extra.service", service);
		parent.startActivityForResult(TitleBarFragmentActivity
				.createIntentWithName(activity, activity
						.getString(LifeServiceStringIds.post_service), bundle,
						PostServiceFragment.class), requestCode);
		activity.overridePendingTransitionByName("anim_slide_bottom_in",
				"anim_hold");
	}

	/**
	 * Same as startEditService plus "publish_mode", which enables the post button at once and
	 * relocates instead of reusing the service's stored location.
	 */
	public static void startPublishService(BaseFragment parent,
			Service service, int requestCode, boolean isEdit, boolean isPublish) {
		BaseFragmentActivity activity = (BaseFragmentActivity) parent
				.getActivity();
		Bundle bundle = new Bundle();
		bundle.putBoolean("edit_mode", isEdit);
		bundle.putBoolean("publish_mode", isPublish);
		bundle.putSerializable("extra.service", service);
		parent.startActivityForResult(TitleBarFragmentActivity
				.createIntentWithName(activity, activity
						.getString(LifeServiceStringIds.post_service), bundle,
						PostServiceFragment.class), requestCode);
		activity.overridePendingTransitionByName("anim_slide_bottom_in",
				"anim_hold");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutRes.fragment_post_service,
				container, false);
		return root;
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		// Arguments are read before initView because initView picks the title text and the post
		// button state from editMode and publishMode.
		Bundle intent = getArguments();
		if (intent != null) {
			editMode = intent.getBoolean("edit_mode", false);
			publishMode = intent.getBoolean("publish_mode", false);
			service = (Service) intent
					.getSerializable("extra.service");
		}
		inflater = LayoutInflater.from(getActivity());
		initView(root);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The helper is created before initData because initData may call showLoading on it right
		// away.
		loadingDialog = new ActivityDialogHelper(getActivity());
		initData();

		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initView(View root) {
		AppTitleBar titleBar = ((TitleBarFragmentActivity) getActivity())
				.getTitleBar();
		// Only plain edit mode gets the edit title; publish mode keeps the post-service title set
		// by the launcher.
		if (editMode && !publishMode) {
			titleBar.setTitleText(getString(LifeServiceStringIds.edit_service));
		}
		titleBar.addTextButton(LifeServiceStringIds.cancel, this).setId(
				LifeServiceViewIds.left_nav_bar_item);
		postButton = (Button)LayoutInflater.from(getActivity()).inflate(LayoutRes.photo_orange_button, null);
		postButton.setOnClickListener(this);
		postButton.setId(LifeServiceViewIds.right_nav_bar_item);
		postButton.setText(LifeServiceStringIds.post);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				getResources()
						.getDimensionPixelSize(DimensionIds.btn_height_normal));
		params.gravity = Gravity.CENTER_VERTICAL;
		titleBar.addCustomView(postButton, params);
		// Outside publish mode the button starts disabled until updatePostButton finds every
		// required field filled.
		if(publishMode){
			postButton.setEnabled(true);
		}else{
			postButton.setEnabled(false);
		}

		descEdit = (EditText) root
				.findViewById(LifeServiceViewIds.edt_service_desc);
		priceEdit = (EditText) root
				.findViewById(LifeServiceViewIds.edt_service_price);
		titleEdit = (EditText) root
				.findViewById(LifeServiceViewIds.edt_service_title);
		// One watcher is shared by all three text fields.
		FormTextWatcher watcher = new FormTextWatcher(this);

		descEdit.addTextChangedListener(watcher);
		priceEdit.addTextChangedListener(watcher);
		titleEdit.addTextChangedListener(watcher);
		descEdit.setOnTouchListener(new DescTouchListener(this));

		picContainer = (FlowLayout) root
				.findViewById(LifeServiceViewIds.ll_service_pic_container);

		addPicView = (ImageView) picContainer
				.findViewById(LifeServiceViewIds.iv_add_pic);
		locationView = (TextView) root
				.findViewById(LifeServiceViewIds.tv_service_loc);

		addPicView.setOnClickListener(this);
		locationView.setOnClickListener(this);
	}

	private void initData() {
		// The temp image directory set here is the one onDestroy deletes.
		PathHolder.setPath(FileUtils.getDirectory(getActivity(), "tmp_images").getAbsolutePath());
		if (editMode && service != null) {
			descEdit.setText(service.serviceContent);
			titleEdit.setText(service.serviceTitle);
			// The cursor is clamped to the title length limit resource: a 40-character title with
			// a limit of 30 puts the selection at 30.
			if(!TextUtils.isEmpty(service.serviceTitle)){
				int selectionIndex = service.serviceTitle.length();
				if(selectionIndex > getResources().getInteger(IntegerIds.post_title_max_len)){
					selectionIndex = getResources().getInteger(IntegerIds.post_title_max_len);
				}
				titleEdit.setSelection(selectionIndex);
			}
			if(!TextUtils.isEmpty(service.serviceContent)){
				// Placing the description cursor is posted to the decor view so it runs after the
				// pending layout pass.
				getActivity().getWindow().getDecorView().post(new PostServiceSelectionRunnable(this));
			}
			priceEdit.setText(service.servicePrice);
			if (service.servicePicList != null
					&& service.servicePicList.size() > 0) {
				// Existing pictures keep their list index as key, so postService can compare each
				// slot with the picture now in that position.
				picUrlMap = new HashMap<Integer, String>(
						service.servicePicList.size());
				for (int i = 0; i < service.servicePicList.size(); i++) {
					String picUrl = service.servicePicList.get(i);
					picUrlMap.put(i, picUrl);
					if (picItems == null) {
						picItems = new ArrayList<PostServiceImageItem>(9);
					}
					PostServiceImageItem item = new PostServiceImageItem();
					item.uploadedUrl = picUrl;
					picItems.add(item);
					// When the ninth picture is added, the add button is hidden.
					if (picItems.size() == MAX_PIC_COUNT)
						addPicView.setVisibility(View.GONE);
					// The view is inserted at the item's list index, ahead of the add button.
					ImageView picView = addPicItemView(picItems.size() - 1, item);
					ImageLoader.getInstance().displayImage(picUrl, picView);
				}
			}
			// Publish mode discards the stored location and locates afresh, showing a loading
			// dialog meanwhile.
			if(publishMode)
			{
				locate();
				loadingDialog.showLoading(getString(LifeServiceStringIds.try_to_locate));
			}
			else
			{
				// Plain edit mode trusts the service's stored location, copying it both to the
				// current fields and to the saved first-location fields that the address list is
				// opened with.
				this.locationValid = true;
				this.latitude = service.gpsLat;
				this.longitude = service.gpsLon;
				this.city = service.city;
				this.cityCode = service.cityCode;
				this.address = service.address;
				this.title = service.addressAlias;
				this.savedLatitude = latitude;
				this.savedLongitude = longitude;
				this.savedCityCode = cityCode;
				this.savedAddress = address;
				this.savedAddressAlias = title;

				// With no street address, the city name is shown instead.
				if(TextUtils.isEmpty(address)){
					locationView.setText(city);
				}else{
					locationView.setText(address);
				}
			}
		} else {
			locate();
			loadingDialog.showLoading(getString(LifeServiceStringIds.try_to_locate));
		}
	}

	/**
	 * Inflates one picture cell, tags both the image and its delete button with the item so
	 * onClick can find its list index, and inserts it at index with square pt_2 sizing and equal
	 * right and top margins.
	 */
	final ImageView addPicItemView(int index, PostServiceImageItem item) {
		FrameLayout picItemContainer = (FrameLayout) inflater.inflate(
				LayoutRes.item_post_service_pic, null);
		ImageView picView = (ImageView) picItemContainer
				.findViewById(LifeServiceViewIds.iv_service_pic);
		picView.setTag(item);
		picView.setOnClickListener(this);
		View delPicView = picItemContainer
				.findViewById(LifeServiceViewIds.iv_del_service_pic);
		delPicView.setTag(item);
		delPicView.setOnClickListener(this);

		int spaceSize = getResources()
				.getDimensionPixelSize(DimensionIds.pt_2);
		FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
				spaceSize, spaceSize);
		layoutParams.rightMargin = getResources().getDimensionPixelSize(
				DimensionIds.post_service_margin);
		layoutParams.topMargin = layoutParams.rightMargin;
		picContainer.addView(picItemContainer, index, layoutParams);
		return picView;
	}

	/**
	 * Each clickable view in this screen is told apart by id; the picture and delete views share
	 * ids across cells and are told apart by their tag.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == LifeServiceViewIds.left_nav_bar_item) {
			exit();
		} else if (id == LifeServiceViewIds.right_nav_bar_item) {
			submit();
		} else if (id == LifeServiceViewIds.iv_add_pic) {
			// 291 falls through to the final branch of onActivityResult, which hands the result to
			// the photo picker.
			startPhotoPicker(291);
		} else if (id == LifeServiceViewIds.iv_del_service_pic) {
			removePicItem(v);
			// Outside edit mode, removing a picture leaves the post button state as it is.
			if(editMode){
				updatePostButton();
			}
		} else if (id == LifeServiceViewIds.tv_service_loc) {
			// isFastClick drops a repeated tap so the address list is not opened twice.
			if (UiUtils.isFastClick()) {
				return;
			}
			hideKeyboard();
			// The saved first location is passed, not the current one, along with the last picked
			// PoiItem; the result comes back under request code 101.
			AddressListFragment.startAddressList(
					savedLatitude, savedLongitude, savedAddressAlias, savedAddress, savedPoiId, savedCityCode, poiItem, 101, this);
		} else if (id == LifeServiceViewIds.iv_service_pic) {
			if(UiUtils.isFastClick()){
				return;
			}
			// Each picture is shown by its local display URI if it has one, otherwise by its
			// uploaded URL; the browser returns under 100 with the URLs that were kept.
			if(picItems != null && picItems.size() > 0){
				ArrayList<String> displayUrls = new ArrayList<String>(picItems.size());
				for(PostServiceImageItem item : picItems){
					if(!TextUtils.isEmpty(item.displayUri)){
						displayUrls.add(item.displayUri);
					}else if(!TextUtils.isEmpty(item.uploadedUrl)){
						displayUrls.add(item.uploadedUrl);
					}
				}
				ImageBrowserFragment.launchUrlsForResult(displayUrls, picItems.indexOf(v.getTag()), !editMode, true, 100, this);
			}
		}
	}

	/**
	 * A new chooser is made per tap; exceptions from chooseImage are swallowed, so a failed launch
	 * leaves the form unchanged.
	 */
	private void startPhotoPicker(int request) {
		hideKeyboard();
		photoPicker = new ImageChooserManager(this, request, true);
		photoPicker.setListener(this);
		try {
			pendingPhotoPath = photoPicker.chooseImage(MAX_PIC_COUNT
					- picCount());
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Null picItems counts as zero pictures.
	 */
	private int picCount() {
		return picItems == null ? 0 : picItems.size();
	}

	/**
	 * The view is removed before the list entry because removePicAt reads the item at the same
	 * index.
	 */
	private void removePicItem(View v) {
		int index = picItems.indexOf(v.getTag());
		removePicAt(index);
		picItems.remove(index);
	}

	/**
	 * Removes the cell at index, deletes the local output, thumbnail and source files of a chosen
	 * picture, and shows the add button again since a slot is now free.
	 */
	private void removePicAt(int index) {
		picContainer.removeViewAt(index);
		PostServiceImageItem item = picItems.get(index);
		// Pictures loaded from the edited service have no imageSource, so they have no local files
		// to delete.
		if (item.imageSource != null) {
			FileUtils.deleteFile(new File(item.imageSource.getOutputPath()));
			FileUtils.deleteFile(new File(item.imageSource.getThumbnailPath()));
			FileUtils.deleteFile(new File(item.imageSource.getSourceUri()));
		}
		if (addPicView.getVisibility() == View.GONE)
			addPicView.setVisibility(View.VISIBLE);
	}

	/**
	 * Uploading and posting start only when formSaved is false; the waiting progress appears
	 * either way, with a listener for cancelling.
	 */
	private void submit() {
		if (!formSaved)
			uploadPendingPics();
		loadingDialog.showWaitingProgress(true, new PostServiceCancelListener(this));
	}

	// 先上传未上传的图片，没有待上传图片时直接提交
	final void uploadPendingPics() {
		// wait turns true once any upload starts; in that case postService is not called here, and
		// each upload callback gets the picture index and the form values.
		boolean wait = false;
		String desc = descEdit.getText().toString().trim();
		String price = priceEdit.getText().toString().trim();
		String title = titleEdit.getText().toString().trim();
		if (picItems != null && picItems.size() > 0) {
			for (int i = 0; i < picItems.size(); i++) {
				PostServiceImageItem item = picItems.get(i);
				// Items filled from the service's picture list already carry uploadedUrl, so only
				// newly chosen pictures are uploaded, from their thumbnail path.
				if (TextUtils.isEmpty(item.uploadedUrl)) {
					wait = true;
					uploadPic(item.imageSource.getThumbnailPath(), i, desc,
							price, title);
				}
			}
		}
		if (!wait) {
			postService(desc, price, title);
		}
	}

	/**
	 * Plain edit mode sends a ServiceUpdateTask with only changed picture slots; new posts and
	 * publish mode send an AddServiceTask with every uploaded URL in order.
	 */
	final void postService(String desc, String price, String title) {
		if(editMode && !publishMode){
			Map<Integer, String> originalPicUrls = picUrlMap == null ? null
					: new HashMap<Integer, String>(picUrlMap);
			if (picItems != null && picItems.size() > 0) {
				if (picUrlMap == null) {
					picUrlMap = new HashMap<Integer, String>(picItems.size());
				}
				// Example: original {0:a, 1:b, 2:c} and current pictures [a, d] give minCount 2;
				// slot 0 is unchanged, 1 becomes d, 2 becomes "", and dropping slot 0 leaves {1:d,
				// 2:""}.
				int minCount = Math.min(picItems.size(), picUrlMap.size());
				ArrayList<Integer> deleteIndexs = new ArrayList<Integer>(minCount);
				// 找出更新删除
				for (int i = 0; i < minCount; i++) {
					// Slots whose URL has not changed are collected here and removed from the map
					// after the loops.
					if (TextUtils.equals(picItems.get(i).uploadedUrl, picUrlMap.get(i))) {
						deleteIndexs.add(i);
					} else {
						picUrlMap.put(i, picItems.get(i).uploadedUrl);
					}
				}
				// 以上入参已经不在集合的索引清单加入删除
				if (minCount < picUrlMap.size()) {
					// An empty string marks a slot whose picture was removed.
					for (int i = minCount; i < picUrlMap.size(); i++) {
						picUrlMap.put(i, "");
					}
				} else if (minCount < picItems.size()) {
					for (int i = minCount; i < picItems.size(); i++) {
						picUrlMap.put(i, picItems.get(i).uploadedUrl);
					}
				}
				// 未变化的图片不再提交
				for (int index : deleteIndexs) {
					picUrlMap.remove(index);
				}
			} else {
				if (picUrlMap != null) {
					for (Map.Entry<Integer, String> entry : picUrlMap.entrySet()) {
						entry.setValue("");
					}
				}
			}
			// picUrlMap is changed in place above, so the original URLs are put back after the
			// task is created.
			new ServiceUpdateTask(
					service.serviceId,
					desc,
					price,
					title,
					cityCode,
					latitude,
					longitude,
					address,
					this.title,
					addressPicked,
					picUrlMap,
					new PostServiceSubmitWithResultCallback(this)).deliverResult(this);
			picUrlMap = originalPicUrls;
		}else{
			// Pictures that never uploaded add a null entry, so the list length still equals the
			// picture count.
			List<String> picList = null;
			if (picItems != null && picItems.size() > 0) {
				picList = new ArrayList<String>(picItems.size());
				for (PostServiceImageItem item : picItems) {
					picList.add(item.uploadedUrl);
				}
			}
			new AddServiceTask(desc, price, title, cityCode, latitude, longitude,
					address, this.title, picList, new PostServiceSubmitCallback(this)).deliverResult(this);
		}
	}

	private void uploadPic(String path, int index, String desc, String price,
			String title) {
		new UploadRequest(path, new PostServiceImageUploadCallback(this, index,
				desc, price, title)).deliverResult(this);
	}

	/**
	 * Request 100 is the image browser, 101 the address list, and any other code goes to the image
	 * chooser; results other than RESULT_OK are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				 ArrayList<String> urls = (ArrayList<String>) data.getSerializableExtra("url");
				 // An empty list means every picture was removed; views and files are dropped from
				 // the last index down so the remaining indexes stay valid.
				 if(urls.size() == 0){
				 	for (int i = picItems.size() -1 ; i >= 0 ; i--) {
						removePicAt(i);
					}
					picItems.clear();
				 }else{
					 // A picture is kept if any returned URL matches its display URI or uploaded
					 // URL; indexes are gathered from high to low so the removals below do not
					 // shift later ones.
					 ArrayList<Integer> deletedIndexs = new ArrayList<Integer>(picItems.size());
					 for (int i = picItems.size() -1 ; i >= 0 ; i--) {
					 	boolean inResult = false;
					 	for(String url : urls){
							if(isSamePic(picItems.get(i), url)){
								inResult = true;
								break;
							}
						}
						if(!inResult){
							deletedIndexs.add(i);
						}
					 }
					 // 比对出的删除数量不符时，改用返回的删除列表
					 if((deletedIndexs.size() != picItems.size() - urls.size())){
					 	ArrayList<Integer> indexes = (ArrayList<Integer>) data.getSerializableExtra("delete_list");
						 if(indexes != null && indexes.size() > 0 && indexes.size() == picItems.size() - urls.size()){
							 deletedIndexs.clear();
							 deletedIndexs.addAll(indexes);
						 }
					 }
					 // Each index is removed from both the container and the list, in the order
					 // collected.
					 for(int position : deletedIndexs){
					 	removePicAt(position);
					 	picItems.remove(position);
					 }
				 }
				if(editMode){
					updatePostButton();
				}
			} else if (requestCode == 101) {
				// The picked PoiItem becomes the current location, and is kept so the address list
				// reopens with it.
				this.addressPicked = true;
				poiItem = (PoiItem) data.getParcelableExtra("address_item");
				this.latitude = poiItem.getPoint().getLatitude();
				this.longitude = poiItem.getPoint().getLongitude();
				this.title = poiItem.getTitle();
				this.address = poiItem.getSnippet();
				this.poiId = poiItem.getPoiId();
				this.cityCode = poiItem.getCityCode();

				// A stats event is sent only when the picked address differs from the saved first
				// address.
				if(!TextUtils.isEmpty(address) && !address.equals(savedAddress)){
					StatsReportHelper.onEventWithLabel(getActivity(), "View_Servicepublish_operate", "\u4fee\u6539\u5b9a\u4f4d\u5730\u5740");
				}
				// Zero saved coordinates mean no first location was set yet, so the first pick
				// becomes the saved one.
				if(savedLatitude == 0 && savedLongitude == 0){
					this.savedLatitude = latitude;
					this.savedLongitude = longitude;
					this.savedAddressAlias = title;
					this.savedAddress = address;
					this.savedPoiId = poiId;
					this.savedCityCode = cityCode;
				}
				// The location counts only with a non-empty address and non-zero coordinates; the
				// post button then re-checks every field.
				if(!TextUtils.isEmpty(address) && latitude != 0.0 && longitude != 0.0){
					locationValid = true;
				}else{
					locationValid = false;
				}
				locationView.setText(address);
				updatePostButton();
			}else{
				// If no chooser exists when this result arrives, a new one is built with the
				// stored pending path so it can find the captured photo.
				if (photoPicker == null) {
					photoPicker = new ImageChooserManager(this, requestCode,true);
					photoPicker.setListener(this);
					photoPicker.restorePhotoPath(pendingPhotoPath);
				}
				photoPicker.handleActivityResult(requestCode, data);
			}
		}
	}

	/**
	 * A returned URL matches an item if it equals either its local display URI or its uploaded
	 * URL.
	 */
	private boolean isSamePic(PostServiceImageItem item, String url){
		return TextUtils.equals(item.displayUri, url) || TextUtils.equals(item.uploadedUrl, url);
	}

	/**
	 * The back press is consumed and the same exit confirmation as the cancel button is shown.
	 */
	@Override
	public boolean handleBackPress() {
		exit();
		return true;
	}

	/**
	 * The chosen file is handed to a runnable on the UI thread, which adds the picture to the
	 * form.
	 */
	@Override
	public void onFileChosen(ChooserResult chosen, boolean isBigImage) {
		getActivity().runOnUiThread(
				new PostServiceImageAddRunnable(this, chosen, isBigImage));
	}

	@Override
	public void onError(String errors) {

	}

	/**
	 * Closes the dialog helper, cancels any chooser work, deletes the temp image directory and
	 * evicts each local display image from the image cache.
	 */
	@Override
	public void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.finish();
		}
		if (photoPicker != null) {
			photoPicker.cancel();
		}
		FileUtils.deleteDir(new File(PathHolder.getPath()));
		if(picItems!=null&&picItems.size()>0){
			for(PostServiceImageItem item:picItems){
				if(item.displayUri!=null){
					ImageOptionsFactory.removeImageCache(item.displayUri);
				}
			}
		}
		super.onDestroy();
	}

	private void hideKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Location results go to PostServiceLocationListener, which gets this fragment.
	 */
	private void locate() {
		PostServiceLocationListener locationListener = new PostServiceLocationListener(this);
		LocationHelper locationHelper = LocationHelper.getInstance(getActivity().getApplicationContext());
		locationHelper.requestUpdates(null, -1L, 10.0F, locationListener);
	}

	/**
	 * Set from the stored service location, from address picks in onActivityResult, and possibly
	 * by other classes in the package; the post button stays disabled while it is false.
	 */
	boolean locationValid;

	/**
	 * Enables posting only when the location is valid, cityCode is non-blank and not the text
	 * "null" in any case (so " null " fails), and description, price and title are non-blank after
	 * trimming.
	 */
	final void updatePostButton(){
		if(!locationValid){
			postButton.setEnabled(false);
		}else if(TextUtils.isEmpty(cityCode) || "".equals(cityCode.trim()) || "null".equalsIgnoreCase(cityCode.trim())){
			postButton.setEnabled(false);
		}else if(TextUtils.isEmpty(descEdit.getText().toString().trim())){
			postButton.setEnabled(false);
		}else if(TextUtils.isEmpty(priceEdit.getText().toString().trim())){
			postButton.setEnabled(false);
		}else if(TextUtils.isEmpty(titleEdit.getText().toString().trim())){
			postButton.setEnabled(false);
		}else{
			postButton.setEnabled(true);
		}
	}

	/**
	 * Asks for confirmation before leaving; the confirm action is handled by
	 * PostServiceBottomClickListener, and the cancel button has no listener.
	 */
	private void exit() {
		CommonDialog tipsDialog = new CommonDialog(getActivity());
		tipsDialog.setTitle(LifeServiceStringIds.exit_edit_hint);
		tipsDialog.setPositiveButton(LifeServiceStringIds.ok, new PostServiceBottomClickListener(this));
		tipsDialog.setCancelButton(LifeServiceStringIds.cancel, null);
		tipsDialog.show();
	}

}
