/*
 * Base camera screen that shows a live preview on a SurfaceView and offers flash, tap-to-focus,
 * capture, close and album buttons. The camera opens when the surface is created, but only while
 * the fragment is added and resumed. It closes when the surface or the view is destroyed. A photo
 * is taken at once if a tap focus has already succeeded. Otherwise the screen center is focused,
 * and the shot is taken on the focus callback or on a message 1001 delayed by 2 seconds, whichever
 * comes first; captureInProgress stops the second one. A wake lock is held from onResume to
 * onPause.
 */
package com.uc.searchbox.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.StoragePaths;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.resources2.DrawableIds;
import com.uc.searchbox.resources2.LayoutIds;
import com.uc.searchbox.resources2.StringResources;
import com.uc.searchbox.resources2.ViewIds;
import com.uc.searchbox.theme.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class CameraBaseFragment extends BaseFragment implements Camera.PictureCallback,
        SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener, MessageCallback, BackPressListener {

    /**
     * These constants are constant variables, so applyMode can use them as switch labels even
     * though they are instance fields.
     */
    public final int MODE_NONE = 0;
    public final int MODE_SCAN_QR = 1;
    public final int MODE_TAKE_PHOTO = 2;

    /**
     * Chooses how applyScanTab sizes the camera when it opens; null falls back to MODE_NONE.
     */
    public ScanTab scanTab;

    public final String TAG = "CameraBaseFragment";
    private SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;

    protected View cameraControlView;
    protected View controlBottomLayout;
    protected CameraFocusImageView focusImageView;
    protected ImageView lightButton;
    protected ImageView takePhotoButton;
    protected ImageView closeButton;
    protected ImageView albumButton;

    /**
     * Becomes null in onDestroyView, so callback paths check it before use.
     */
    protected CameraManager cameraController;

    /**
     * Paging touch slop in pixels. onTouch treats horizontal movement beyond a quarter of it as a
     * drag, not a tap.
     */
    protected int touchSlop;
    private boolean hasMoved;
    private int downX;

    /**
     * Carries the delayed 1001 capture message back to handleMessage.
     */
    public WeakHandler cameraHandler;

    /**
     * TapFocusCallback sets this after a tap focus succeeds; while it is true, takePhoto skips the
     * center focus.
     */
    boolean focusLocked = false;
    /**
     * Blocks a second capture when both the focus callback and the 2-second timeout reach
     * capturePhoto. This class never clears it.
     */
    protected boolean captureInProgress = false;
    /**
     * 闪光灯
     */
    private boolean flashOn = false;

    protected String saveFileName;
    protected String saveDirectory;

    /**
     * 横竖屏变化的时候进行一下控件的动画
     */
    protected int rotation = 0;
    /**
     * Recreated in onCreateView because onDestroyView sets it to null.
     */
    protected OrientationListener rotationListener = new CameraRotationHandler(this);

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    protected int getLayout() {
        return LayoutIds.camera_base_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        initView(rootView);
        createCameraController();
        // Default output location. An "output" argument replaces both parts: for example,
        // a/b/c.jpg gives directory a/b and name c.jpg.
        saveDirectory = StoragePaths.cameraDir;
        saveFileName = ImageSaver.getCacheFileName();
        //允许自定义文件夹及文件名
        Bundle bundle = getArguments();
        if (bundle != null) {
            String file = bundle.getString("output");
            if (!TextUtils.isEmpty(file)) {
                String name = file.substring(file.lastIndexOf(File.separator) + 1);
                String directory = file.substring(0, file.lastIndexOf(File.separator));
                saveFileName = name;
                saveDirectory = directory;
            }
        }
        cameraHandler = new WeakHandler(this);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getActivity()));

        if (rotationListener == null) {
            rotationListener = new CameraRotationHandler(this);
        }
        // Added here and removed in onDestroyView, so the listener lives exactly as long as the
        // view.
        OrientationManager.getInstance(getActivity()).addListener(rotationListener);

        powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // Only created here. It is acquired in onResume and released in onPause, which keeps the
        // screen on while the camera is visible.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "CameraBaseFragment");
        return rootView;
    }

    protected void initView(View view) {
        surfaceView = (SurfaceView) view.findViewById(ViewIds.surface_view);
        surfaceHolder = surfaceView.getHolder();
        // The surface callbacks drive the camera: surfaceCreated opens it, and surfaceDestroyed
        // turns the torch off and closes it.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        cameraControlView = view.findViewById(ViewIds.camera_control_view);
        cameraControlView.setOnTouchListener(this);
        lightButton = (ImageView) view.findViewById(ViewIds.camera_light);
        lightButton.setOnClickListener(this);
        // Devices without a flash never show the light button.
        if (!getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            lightButton.setVisibility(View.GONE);
        }

        closeButton = (ImageView) view.findViewById(ViewIds.camera_close);
        closeButton.setOnClickListener(this);

        albumButton = (ImageView) view.findViewById(ViewIds.camera_album);
        albumButton.setOnClickListener(this);

        controlBottomLayout = view.findViewById(ViewIds.camera_control_bottom_layout);
        focusImageView = (CameraFocusImageView) view.findViewById(ViewIds.focus_image_view);

        takePhotoButton = (ImageView) view.findViewById(ViewIds.camera_take_photo);
        takePhotoButton.setOnClickListener(this);
    }

    protected void createCameraController() {
        cameraController = new CameraManager(getActivity());
    }

    /**
     * 打开摄像头
     */
    protected synchronized void openCamera() {
        // If the surface appears before the fragment is resumed, nothing opens here, and the
        // controls stay disabled from surfaceCreated.
        if (this.isAdded() && isResumed()) {
            if (!cameraController.isOpen()) {
                try {
                    // If opening or starting the preview fails, the error dialog appears; both of
                    // its exits finish the activity.
                    cameraController.openDriver(surfaceHolder);
                    cameraController.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                    showOpenError();
                }
                // Sizes are applied only when this call opened the camera, and it runs even after
                // a failed open.
                applyScanTab();
            }

            // Controls are re-enabled in both cases, whether the camera was just opened or was
            // already open.
            setControlsEnabled(true);
        }

    }

    /**
     * 关闭摄像头
     */
    protected synchronized void closeCamera() {
        if (cameraController.isOpen()) {
            // The preview callback is cleared first, so frames stop arriving before the preview
            // stops and the camera is released.
            cameraController.setPreviewCallback((Camera.PreviewCallback) null);
            cameraController.stopPreview();
            cameraController.close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        surfaceView = null;
        surfaceHolder = null;
        OrientationManager.getInstance(getActivity()).removeListener(rotationListener);
        rotationListener = null;
        if (cameraController != null) {
            closeCamera();
        }
        cameraController = null;
        if (cameraHandler != null) {
            // Drops any pending capture timeout, so it cannot fire after the view is gone.
            cameraHandler.removeMessages(1001);
            cameraHandler = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceHolder is null after onDestroyView, so a late callback opens nothing.
        if (surfaceHolder != null) {
            setControlsEnabled(false);
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Turns the torch off and resets the button before closing, so flashOn still matches the
        // light when the camera reopens.
        if (cameraController != null) {
            Camera.Parameters parameters = cameraController.getParameters();
            if (parameters != null) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cameraController.setParameters(parameters);
                flashOn = false;
                if (lightButton != null) {
                    lightButton.setImageResource(DrawableIds.camera_light_off);
                }
            }
        }
        if (cameraController != null) {
            closeCamera();
        }
    }

    private void showOpenError() {
        // getActivity and getString need an attached fragment, so the method returns quietly when
        // detached.
        if (!isAdded()) return;
        StatsReportHelper.onEventWithLabel(getActivity(), "View_Pic_Operate", "摄像头打开失败");
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(getString(StringResources.camera_open_error_title));
        dialog.setMessage(getActivity().getString(StringResources.camera_open_error_des));
        dialog.setPositiveButton(StringResources.ok, new CloseOnClickListener(this));
        dialog.setOnCancelListener(new FinishOnCancelListener(this));
        dialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1001 is the 2-second timeout from takePhoto. If the focus callback has already
        // captured, captureInProgress makes this call do nothing.
        if (msg.what == 1001) {
            if (!isAdded()) return;
            if (cameraController == null) return;
            capturePhoto();
        }
    }

    /**
     * This covers only the light and album buttons; capturePhoto disables the shutter button
     * separately.
     */
    public void setControlsEnabled(boolean enabled) {
        lightButton.setEnabled(enabled);
        albumButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.camera_light) {
            toggleFlash();
        } else if (v.getId() == ViewIds.camera_take_photo) {
            takePhoto();
        } else if (v.getId() == ViewIds.camera_close) {
            finishActivity();
        } else if (v.getId() == ViewIds.camera_album) {
            openAlbum();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A gesture counts as a tap only if its x position stays within touchSlop / 4 of the down
        // point (4 px when touchSlop is 16) and it ends outside the bottom bar. Vertical movement
        // is not checked.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                hasMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getX() - downX);
                if (Math.abs(dx) > touchSlop / 4) {
                    hasMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Point touchPoint = new Point((int) event.getX(), (int) event.getY());
                Rect bottomArea = new Rect();
                // The bar's visible rect is in root coordinates. Shifting it by this view's window
                // origin puts it in the same local space as event.getX and getY.
                controlBottomLayout.getGlobalVisibleRect(bottomArea);
                int[] origin = new int[2];
                v.getLocationInWindow(origin);
                bottomArea.offset(-origin[0], -origin[1]);
                if (!bottomArea.contains(touchPoint.x, touchPoint.y)
                        && !hasMoved) {
                    focusImageView.startFocus(touchPoint);
                    focusAt(touchPoint, tapFocusCallback);
                }
                break;

        }
        // Every event is consumed, so this view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    /**
     * 切换闪光灯状态
     *
     * @return 切换后的状态 true:开 false:关
     */
    public boolean toggleFlash() {
        // Torch mode keeps the light on continuously. Without parameters, the current state is
        // returned unchanged.
        if (cameraController != null) {
            Camera.Parameters parameters = cameraController.getParameters();
            if (parameters == null) {
                return flashOn;
            }

            if (flashOn) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                lightButton.setImageResource(DrawableIds.camera_light_off);
                flashOn = false;
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                lightButton.setImageResource(DrawableIds.camera_light_on);
                flashOn = true;
            }

            // flashOn and the icon have already changed before the parameters are applied.
            cameraController.setParameters(parameters);
        }
        return flashOn;
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public abstract void openAlbum();

    public void takePhoto() {
        if (!this.isAdded()) return;
        if (cameraController == null) return;

        //未对焦时先对焦，对焦回调或2秒超时后拍照
        if (!focusLocked) {
            // The center of the default display is the focus point.
            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            Point point = new Point(screenWidth / 2, screenHeight / 2);

            focusAt(point, photoFocusCallback);
            focusImageView.startFocus(point);

            //如果聚焦刚好调用回调并释放拍照锁，但是MSG队列还是会收到2秒后的消息，如果不阻塞，会重复调用拍照方法
            cameraHandler.sendEmptyMessageDelayed(1001, 2000L);
        } else {
            capturePhoto();
        }
    }

    final void capturePhoto() {
        // The shutter and the controls are disabled even if takePicture threw, and
        // captureInProgress is set in every case, so any later call does nothing.
        if (!captureInProgress) {
            try {
                cameraController.takePicture(this);
            } catch (Exception e) {
                e.printStackTrace();
                showOpenError();
            }
            takePhotoButton.setEnabled(false);
            setControlsEnabled(false);
        }
        captureInProgress = true;
    }

    /**
     * Shared callbacks: tap focus only marks focus as locked, while photo focus always ends in
     * capturePhoto.
     */
    Camera.AutoFocusCallback tapFocusCallback = new TapFocusCallback(this);
    /**
     * 拍照对焦的回调
     */
    Camera.AutoFocusCallback photoFocusCallback = new PhotoFocusCallback(this);

    /**
     * 聚焦到屏幕指定点
     */
    @SuppressLint("NewApi")
    public void focusAt(Point point, Camera.AutoFocusCallback callback) {
        if (cameraController != null) {
            Camera.Parameters parameters = cameraController.getParameters();
            // With no parameters or no focus-area support, the camera autofocuses on its own
            // default region.
            if (parameters == null || parameters.getMaxNumFocusAreas() <= 0) {
                cameraController.requestAutoFocus(callback);
                return;
            }
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            // A box of focusRectSize on each side of the point. For example, with focusRectSize
            // 200 and min 1000, the point (540, 960) gives left 340, top 760, right 740 and bottom
            // 1160.
            int focusRectSize = DensityUtils.dip2px(100.0F);
            int min = DensityUtils.dip2px(500.0F);
            int left = point.x - focusRectSize;
            int top = point.y - focusRectSize;
            int right = point.x + focusRectSize;
            int bottom = point.y + focusRectSize;
            // Left and top are kept no lower than -min, and right and bottom no higher than min;
            // in the example, bottom 1160 becomes 1000.
            left = left < -min ? -min : left;//限制对焦区域范围，注意这里是个小于
            top = top < -min ? -min : top;
            right = right > min ? min : right;
            bottom = bottom > min ? min : bottom;
            // There is only one area, so its weight of 100 gives it all the focus priority.
            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameters.setFocusAreas(areas);
            cameraController.setParameters(parameters);
            cameraController.requestAutoFocus(callback);
        }
    }

    /**
     * Rotate controls for this fragment from the old to the new rotation.
     */
    public void rotateControls(final int newRotation, final int oldRotation) {
        // The three buttons turn from the old angle to the new one over 500 ms; equal angles start
        // no animation.
        if (newRotation != oldRotation) {
            ObjectAnimator.ofFloat(takePhotoButton, "rotation", new float[]{oldRotation, newRotation}).setDuration(500L).start();
            ObjectAnimator.ofFloat(closeButton, "rotation", new float[]{oldRotation, newRotation}).setDuration(500L).start();
            ObjectAnimator.ofFloat(albumButton, "rotation", new float[]{oldRotation, newRotation}).setDuration(500L).start();
        }
    }

    /**
     * Maps the tab to a mode: null gives MODE_NONE, SCAN_QR gives MODE_SCAN_QR, and
     * TAKE_PHOTO_EXERCISE gives MODE_TAKE_PHOTO.
     */
    protected void applyScanTab() {
        // 调节显示比例
        if (scanTab == null) {
            applyMode(MODE_NONE);
        } else if (scanTab.equals(ScanTab.SCAN_QR)) {
            applyMode(MODE_SCAN_QR);
        } else if (scanTab.equals(ScanTab.TAKE_PHOTO_EXERCISE)) {
            applyMode(MODE_TAKE_PHOTO);
        }
    }

    @SuppressLint("NewApi")
    private void applyMode(int mode) {
        if (cameraController == null) {
            return;
        }
        switch (mode) {
            case MODE_TAKE_PHOTO:
            case MODE_NONE:
                // Photo and default modes pick their own preview and picture sizes, each below
                // 3,000,000 pixels.
                Camera.Parameters parameters = cameraController.getParameters();
                if (parameters == null) {
                    break;
                }
                // 设置预览尺寸
                int[] previewSize = chooseSize(parameters.getSupportedPreviewSizes());
                // An empty size list gives 0 x 0, and that value is passed to the parameters as
                // is.
                parameters.setPreviewSize(previewSize[0], previewSize[1]);
                // 设置拍照尺寸
                int[] iamgeSize = chooseSize(parameters.getSupportedPictureSizes());
                parameters.setPictureSize(iamgeSize[0], iamgeSize[1]);
                cameraController.setParameters(parameters);
                break;
            case MODE_SCAN_QR:
                // QR scanning leaves size choice to CameraManager.applySizes.
                cameraController.applySizes();
            default:
                break;
        }
    }

    /**
     * 选择像素数小于300万的最大尺寸
     */
    private int[] chooseSize(List<Camera.Size> list) {
        // Starts at 0 x 0, which is also the result for a null or empty list.
        int[] resultSize = new int[]{0, 0};
        if (list == null || list.size() < 1) {
            // 如果size列表为空，则直接返回
            return resultSize;
        }
        for (Camera.Size size : list) {
            // A size is accepted only if it is at least as wide and as tall as the current pick,
            // so the result depends on list order. For example, [1920x1080, 2048x1536, 1600x1200]
            // gives 1920x1080: 2048x1536 has 3,145,728 pixels, and 1600x1200 is narrower.
            if (size.width >= resultSize[0] && size.height >= resultSize[1] && size.width * size.height < 3000000) {
                resultSize[0] = size.width;
                resultSize[1] = size.height;
            }
        }
        return resultSize;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock != null) {
            // Held while the fragment is resumed and released in onPause, so each acquire has a
            // matching release.
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        super.onPause();
    }

    /**
     * 扫描页的类型枚举
     */
    public enum ScanTab {
        SCAN_QR, TAKE_PHOTO_EXERCISE, ;

        public static ScanTab get(int pos) {
            // Any index from 0 up to the number of tabs minus 1 returns that tab; anything else
            // returns null.
            if (pos > -1 && pos < ScanTab.values().length) {
                return ScanTab.values()[pos];
            } else {
                return null;
            }
        }
    }

}
