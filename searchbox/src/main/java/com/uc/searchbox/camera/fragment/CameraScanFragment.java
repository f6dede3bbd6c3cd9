/*
 * Runs a camera screen with two modes, QR scanning and taking a photo of an exercise, switched by
 * the tab indicator or a horizontal swipe. In QR mode a DecodeTask is started and fed preview
 * frames through onPreviewFrame. Decode results arrive as message 1000 and go through onScanResult
 * to either a browser page or a result page. In photo mode, a taken or album-picked picture is
 * handed to ImageEditFragment and this activity finishes. The inherited scanTab field holds the
 * current mode, and most handlers branch on it.
 */
package com.uc.searchbox.camera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.taobao.ma.common.result.MaType;
import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.baselib.prefs.CameraSettings;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.UrlUtils;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.camera.CameraBaseFragment;
import com.uc.searchbox.camera.ImageSaver;
import com.uc.searchbox.camera.view.OnPageSelectedListener;
import com.uc.searchbox.camera.view.TabPageIndicator;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.imagepicker.ui.SinglePhotoPickerActivity;

import java.util.List;

public class CameraScanFragment extends CameraBaseFragment implements
		Camera.PreviewCallback{

	public final String TAG = "CameraScanFragment";
	/**
	 * X of the last ACTION_DOWN, compared with the X at ACTION_UP in onTouch to detect a swipe.
	 */
	private int touchDownX;
	private CommonEmptyView loadingView;
	private View loadingLayout;
	/**
	 * The running QR decode task, or null when no scan is active; startScan and stopScan keep at
	 * most one alive.
	 */
	private DecodeTask scanTask;
	private TabPageIndicator tabIndicator;
	private View scanLayout;
	private View centerTextLayout;
	private ImageView scanSlider;
	private ObjectAnimator scanSliderAnimator;
	/**
	 * Rotation recorded by rotateControls while in photo mode; it is reset to 0 when the QR tab is
	 * selected.
	 */
	private int lastTabPosition = 0;
	private OnPageSelectedListener pageSelectedListener = new CameraScanPageListener(this);

	@Override
	protected int getLayout() {
		return R.layout.camera_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		Bundle extra = getArguments();
		// The tab comes from the "scan.type" argument if present, else from the saved entry
		// setting, else QR.
		ScanTab tab = null;
		if (extra != null) {
			tab = (ScanTab) extra.getSerializable("scan.type");
		}
		if (tab == null) {
			tab = defaultScanTab();
		}
		if (tab != null) {
			tabIndicator.setCurrentItem(tab.ordinal());
			selectTab(tab);
		} else {
			tabIndicator.setCurrentItem(ScanTab.SCAN_QR.ordinal());
			selectTab(ScanTab.SCAN_QR);
		}
		return rootView;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		loadingLayout = rootView.findViewById(R.id.loading_layout);
		loadingView = (CommonEmptyView) rootView.findViewById(R.id.loading_view);
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.tab_page_indicator);
		tabIndicator.setOnPageSelectedListener(pageSelectedListener);
		scanLayout = rootView.findViewById(R.id.camera_scan_layout);
		centerTextLayout = rootView.findViewById(R.id.camera_center_txt_layout);
		scanSlider = (ImageView) rootView.findViewById(R.id.camera_scan_slider);
		// The animator is built once here and is started or cancelled by setControlsEnabled.
		scanSliderAnimator = createSliderAnimator();
	}

	private ObjectAnimator createSliderAnimator() {
		Resources res = getResources();
		int scanHeight = res.getDimensionPixelOffset(R.dimen.camera_scan_height);
		// Moves the slider from its rest position down by the scan area height, restarting from
		// the top every 3 seconds without end.
		ObjectAnimator animator = ObjectAnimator.ofFloat(scanSlider, "translationY", 0.0F, scanHeight);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(3000L);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		return animator;
	}

	/**
	 * Maps the stored entry type, 1 to QR and 2 to photo; any other value gives null, which
	 * onCreateView turns into QR.
	 */
	private ScanTab defaultScanTab() {
		ScanTab tab = null;
		if (CameraSettings.getScanEntryType(getActivity()) == 1) {
			tab = ScanTab.SCAN_QR;
		} else if (CameraSettings.getScanEntryType(getActivity()) == 2) {
			tab = ScanTab.TAKE_PHOTO_EXERCISE;
		}
		return tab;
	}

	@Override
	public void setControlsEnabled(boolean enabled) {
		super.setControlsEnabled(enabled);
		if (enabled) {
			scanSliderAnimator.start();
		} else {
			scanSliderAnimator.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopScan();
		unregisterListener();
		// Pending result messages are removed before the handler is dropped, so no queued 1000
		// message reaches onScanResult after the views are gone.
		if (cameraHandler != null) {
			cameraHandler.removeMessages(1000);
			cameraHandler = null;
		}
		loadingView = null;
		loadingLayout = null;
		if (tabIndicator != null) {
			tabIndicator.setOnPageSelectedListener(null);
			tabIndicator = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// Scanning and the preview callback start only in QR mode; in photo mode the surface comes
		// up with no frame delivery.
		if(ScanTab.SCAN_QR.equals(scanTab)){
		    startScan();
		}
		if(cameraController!=null && ScanTab.SCAN_QR.equals(scanTab)){
		    cameraController.setPreviewCallback(this);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The decode task is stopped before the base class handles the surface, while the camera
		// is still available.
		stopScan();
		super.surfaceDestroyed(holder);
	}
	   
	@Override
    public void onPreviewFrame(byte[] data, Camera camera) {
	    // Each frame overwrites the task's previous data and camera fields, so the task only ever
	    // sees the newest frame.
	    if (ScanTab.SCAN_QR.equals(scanTab) && scanTask != null) {
	        scanTask.mData = data;
	        scanTask.camera = camera;
	    }
    }

	final void selectTab(ScanTab tab) {
		if (tab == null) {
			return;
		}
		// Reselecting the current tab is a no-op, so the scan is not restarted or the stats event
		// sent twice.
		if (tab.equals(scanTab)) {
			return;
		}
		this.scanTab = tab;
		if (ScanTab.SCAN_QR.equals(tab)) {
			scanLayout.setVisibility(View.VISIBLE);
			centerTextLayout.setVisibility(View.GONE);
            takePhotoButton.setImageResource(R.drawable.camera_take_photo_disable);
            takePhotoButton.setEnabled(false);
            focusImageView.dismiss();
            // Calls the base rotation directly, because the override below ignores calls outside
            // photo mode and scanTab is already QR here.
            super.rotateControls(0, rotation);
            lastTabPosition = 0;
		} else if (ScanTab.TAKE_PHOTO_EXERCISE.equals(tab)) {
			scanLayout.setVisibility(View.GONE);
			centerTextLayout.setVisibility(View.VISIBLE);
            takePhotoButton.setImageResource(R.drawable.camera_take_photo_enable);
            takePhotoButton.setEnabled(true);
            // Goes through the override, which rotates only in photo mode and then stores rotation
            // in lastTabPosition.
            rotateControls(rotation,lastTabPosition);
		}
		onTabSwitched(tab);
	}

	@Override
	public void rotateControls(int rotation, int to) {
		if (rotation == to) {
			return;
		}
		if (ScanTab.TAKE_PHOTO_EXERCISE.equals(scanTab)) {
		    super.rotateControls(rotation, to);
		    lastTabPosition = rotation;
		}
	}

	@Override
	public boolean toggleFlash() {
		if (ScanTab.SCAN_QR.equals(scanTab)) {
			StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Operate", "点击闪光灯");
		} else if (ScanTab.TAKE_PHOTO_EXERCISE.equals(scanTab)) {
			StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Question", "点击闪光灯");
		}
		return super.toggleFlash();
	}

	@Override
	public void finishActivity() {
		if (getActivity() != null) {
			if (ScanTab.SCAN_QR.equals(scanTab)) {
				StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Operate", "点击返回");
			} else if (ScanTab.TAKE_PHOTO_EXERCISE.equals(scanTab)) {
				StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Question", "点击关闭");
			}
			getActivity().finish();
		}
		// The base finishActivity runs even when the fragment is detached and getActivity() is
		// null.
		super.finishActivity();
	}

	@Override
	public boolean handleBackPress() {
		finishActivity();
		return true;
	}

	@Override
	public void openAlbum() {
		if (ScanTab.SCAN_QR.equals(scanTab)) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Operate", "点击相册");
        } else if (ScanTab.TAKE_PHOTO_EXERCISE.equals(scanTab)) {
            StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Question", "点击相册");
        }
		// Disabled until onActivityResult re-enables it, so a second tap cannot open the picker
		// twice.
		albumButton.setEnabled(false);
		Intent intent = new Intent(getActivity(), SinglePhotoPickerActivity.class);
		intent.putExtra("entry", "camera");
		startActivityForResult(intent, 100);
	}

	@Override
	public void takePhoto() {
	    StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Question", "点击拍照");
		super.takePhoto();
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// If saving fails the uri is null and "image.path" is left out; the rotation is still
		// passed as "orien".
		Uri uri = ImageSaver.getInstance().saveBytes(data, saveDirectory, saveFileName);
		Bundle arguments = new Bundle();
		if (uri != null) {
			arguments.putString("image.path", uri.toString());
		}
		arguments.putInt("orien", rotation);
		Intent intent = CommonFragmentActivity.createIntent(getActivity(), arguments, ImageEditFragment.class);
		startActivity(intent);

		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Request code 100 is the one openAlbum uses; other results fall through to re-enabling
		// the album button.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			if (ScanTab.SCAN_QR.equals(scanTab)) {
				if (result != null) {
					handleScanIntent(result);
				} else {
					// An OK result with no intent data restarts scanning instead of decoding.
					startScan();
				}
			} else if (ScanTab.TAKE_PHOTO_EXERCISE.equals(scanTab) && result != null) {
				String imgPath = getPickedPhotoPath(result);
				if (!TextUtils.isEmpty(imgPath) && !imgPath.startsWith("file://")) {
					imgPath = "file://" + imgPath;
				}
				Bundle args = new Bundle();
				args.putSerializable("scan.type", scanTab);
				args.putString("image.path", imgPath);
				Intent intent = CommonFragmentActivity.createIntent(getActivity(), args, ImageEditFragment.class);
				startActivity(intent);
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}
		albumButton.setEnabled(true);
	}
	
	private void startScan() {
		// Stopping first ensures a new task never runs alongside an old one.
		stopScan();
		scanTask = new DecodeTask(this);
		scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void stopScan() {
		if (scanTask != null) {
			// The task is flagged as not running before cancel(true), and the reference is cleared
			// so onPreviewFrame stops feeding it.
			scanTask.running = false;
			scanTask.cancel(true);
			scanTask = null;
		}
	}

	private void handleScanIntent(Intent scanIntent) {
		showLoading(true);
		// The runnable is registered with this fragment as owner, so unregisterListener can cancel
		// it through cancelOwnerTasks when the view is destroyed.
		ThreadPoolManager.getInstance().executeUiForOwner(new DecodeRunnable(this, scanIntent), this);
	}

	private void unregisterListener() {
		ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			// Message 1000 carries a DecodeResult, possibly null, in obj.
			onScanResult((com.taobao.ma.common.result.DecodeResult) msg.obj);
			break;
		default:
			break;
		}
	}

	private void onTabSwitched(ScanTab tab) {
		if (ScanTab.SCAN_QR.equals(tab)) {
			StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Question", "切换至二维码");
			startScan();
			// In QR mode the scan restarts and frames are routed to this fragment; in photo mode
			// the scan stops and the preview callback is cleared.
			applyScanTab();
			cameraController.setPreviewCallback(this);
		} else if (ScanTab.TAKE_PHOTO_EXERCISE.equals(tab)) {
			StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Operate", "切换至拍题");
			stopScan();
			applyScanTab();
			cameraController.setPreviewCallback(null);
		}
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handle = true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = (int) event.getX();
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // A horizontal move over 100 px picks a tab: e.g. down at x=300 and up at x=450 gives
            // 150, switching to QR; up at x=150 gives -150, switching to photo.
            int distence = (int) (event.getX() - touchDownX);
            if (distence > 100 && !ScanTab.SCAN_QR.equals(scanTab)) {
                selectTab(ScanTab.SCAN_QR);
                tabIndicator.setCurrentItem(ScanTab.SCAN_QR.ordinal());
            } else if (distence < -100 && !ScanTab.TAKE_PHOTO_EXERCISE.equals(scanTab)) {
                selectTab(ScanTab.TAKE_PHOTO_EXERCISE);
                tabIndicator.setCurrentItem(ScanTab.TAKE_PHOTO_EXERCISE.ordinal());
            }
            Point p = new Point((int) event.getX(), (int) event.getY());
            Rect tabIndicatorRect = new Rect();
            tabIndicator.getGlobalVisibleRect(tabIndicatorRect);
            Rect bottomLayoutRect = new Rect();
            controlBottomLayout.getGlobalVisibleRect(bottomLayoutRect);
            // A touch that ends on the tabs or the bottom controls is consumed here and not passed
            // to the base handler.
            if (tabIndicatorRect.contains(p.x, p.y) || bottomLayoutRect.contains(p.x, p.y)) {
                return handle;
            }
            break;
        default:
            break;
        }
        // Only photo mode forwards touches to the base class; in QR mode every touch is reported
        // as handled.
        if (ScanTab.TAKE_PHOTO_EXERCISE.equals(scanTab)) {
            handle = super.onTouch(v, event);
        }
        return handle;
    }

	public void onScanResult(com.taobao.ma.common.result.DecodeResult scanResult) {
		showLoading(false);
		// A null result shows a toast, restarts scanning and logs a stats event, but only while
		// the fragment is attached.
		if (scanResult == null) {
			if (isAdded()) {
				Toast toast = Toast.makeText(getActivity(), getActivity()
						.getString(R.string.camera_QR_parse_failed), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				startScan();
				StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Result", "没有扫出结果");
			}
		} else {
			showScanResult(scanResult);
		}
	}

	void showScanResult(com.taobao.ma.common.result.DecodeResult scanResult) {
		if (scanResult == null) {
			return;
		}
		if (!isAdded()) {
			return;
		}
		// Results from a scan that finishes after switching to photo mode are dropped.
		if (!ScanTab.SCAN_QR.equals(scanTab)) { // scan tab changed
			return;
		}
		Bundle data = new Bundle();
		MaType mType = scanResult.getType();
		String digest = scanResult.getText();
		String url = UrlUtils.extractUrl(digest);
		// Only QR codes whose text yields a URL open the browser and close this screen; any other
		// type or text opens the result page with the raw type and text.
		if (MaType.QR.equals(mType) && url != null) {
			StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Result", "扫描之后跳转url");
			StatsReportHelper.onEventWithLabel(getActivity(), "View_Page", "扫码扫出url后进入");
			WebBrowserFragment.startBrowserPage(url, null, null, 3, getActivity(), -1);
			getActivity().finish();
		} else {
			data.putString("QR.type", mType.toString());
			data.putString("QR.txt", digest);
			startActivity(TitleBarFragmentActivity.createIntentWithName(getActivity(),
					getActivity().getString(R.string.camera_scan_relust), data, ScanResultFragment.class));
		}
	}

	protected String getPickedPhotoPath(Intent result) {
		List<ImageEntry> data = (List<ImageEntry>) result.getSerializableExtra("photos");
		// A path is returned only when exactly one photo was picked; none or several give null.
		if (data != null && data.size() == 1) {
			return data.get(0).getPath();
		} else {
			return null;
		}
	}

	private void showLoading(boolean visible) {
		if (isAdded()) {
			if (visible) {
				loadingLayout.setVisibility(View.VISIBLE);
				loadingView.showLoadingView();
				loadingView.setEmptyTextColor(getActivity().getResources().getColor(R.color.white));
				// Camera controls are hidden while the loading view shows and restored when it
				// hides; nothing happens if the fragment is not attached.
				cameraControlView.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				cameraControlView.setVisibility(View.VISIBLE);
			}
		}
	}

}
