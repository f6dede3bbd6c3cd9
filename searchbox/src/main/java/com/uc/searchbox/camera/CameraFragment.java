/*
 * Drives the QR scan screen: a SurfaceView camera preview, the control bar and a loading overlay.
 * Surface callbacks run the camera lifecycle. surfaceCreated disables the controls, runs
 * previewRunnable on the TaskExecutor and starts a PreviewTask. surfaceDestroyed stops that task,
 * forces the torch off and runs PreviewStopRunnable. Picking an album image pauses the camera.
 * onActivityResult then either decodes the chosen image with a DecodeTask behind the loading
 * overlay or starts a fresh preview task. onScanResult routes a decoded result: a QR code whose
 * text contains a URL opens the browser, and anything else opens ScanResultFragment.
 */
package com.uc.searchbox.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taobao.ma.common.result.MaType;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.baselib.task.TaskExecutor;
import com.uc.searchbox.baselib.util.UrlUtils;
import com.uc.searchbox.commonui.view.CommonEmptyView;
import com.uc.searchbox.commonui.view.OnBackPressedListener;
import com.uc.searchbox.search.Colors;
import com.uc.searchbox.search.Drawables;
import com.uc.searchbox.search.Layouts;
import com.uc.searchbox.search.ViewIds;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.browser.WebBrowserFragment;

public class CameraFragment extends BaseFragment
        implements Camera.PreviewCallback, SurfaceHolder.Callback, CameraControlListener, OnBackPressedListener {
    private final String TAG = "CameraFragment";

    private SurfaceView surfaceView;
    /**
     * Assigned outside the code shown here. Every use in this class checks it for null before
     * touching the camera.
     */
    com.taobao.ma.camera.e cameraManager;
    SurfaceHolder surfaceHolder;
    CameraControlLayout cameraControlLayout;
    private CommonEmptyView loadingView;
    private View loadingLayout;

    /**
     * Torch state as this class last set it. toggleFlash returns it so the control bar can pick
     * its icon.
     */
    private boolean flashOn = false;

    /**
     * While this task's running flag is set, preview frames are not handed on and surfaceCreated
     * does not start a new preview task.
     */
    private DecodeTask decodeTask;
    private PreviewTask previewTask;
    /**
     * Created once with a reference to this fragment, and the same instance is submitted on every
     * startPreviewTask call.
     */
    Runnable previewRunnable = new PreviewRunnable(this);
    /**
     * Created in onCreateView on the UI thread, so postPreviewUpdate must not be called before the
     * view exists. Runnables posted to it run on the UI thread.
     */
    Handler mHandler;

    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.camera_fragment, container, false);
        loadingLayout = view.findViewById(ViewIds.loading_layout);
        loadingView = (CommonEmptyView) view.findViewById(ViewIds.loading_view);

        cameraControlLayout = (CameraControlLayout) view.findViewById(ViewIds.camera_control_view);
        cameraControlLayout.setCameraControlListener(this);

        surfaceView = (SurfaceView) view.findViewById(ViewIds.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer surfaces are needed for camera preview before API 11. Later platforms set
        // this automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mHandler = new Handler();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The listener is cleared so the control bar cannot call back into a fragment whose view
        // has been destroyed.
        if ( cameraControlLayout != null ) {
            cameraControlLayout.setCameraControlListener(null);
            cameraControlLayout = null;
        }
        // Both tasks get their running flag cleared and are cancelled before the view references
        // are dropped.
        if ( previewTask != null ) {
            previewTask.running = false;
            previewTask.cancel(true);
            previewTask = null;
        }
        if ( decodeTask != null ) {
            decodeTask.running = false;
            decodeTask.cancel(true);
            decodeTask = null;
        }
        surfaceView = null;
        surfaceHolder = null;
        loadingView = null;
        loadingLayout = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceHolder is nulled in onDestroyView, so a surface callback that arrives after
        // teardown does nothing.
        if(null != surfaceHolder){
            cameraControlLayout.setEnable(false);
            startPreviewTask();
            // A decode of an album image that is still running keeps its task. A new preview task
            // is started only when no such decode is active.
            if ( decodeTask == null || !decodeTask.running ) {
                startDecodeTask();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the task is not cancelled, unlike in onDestroyView.
        if ( previewTask != null ) {
            previewTask.running = false;
        }
        if ( cameraControlLayout != null ) {
            // The torch is forced off whenever the surface goes away. flashOn and the icon are
            // reset together so they match the camera on return.
            if (cameraManager != null && cameraManager.sD() != null) {
                Camera.Parameters parameters = cameraManager.sD().getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cameraManager.sD().setParameters(parameters);
                flashOn = false;
                cameraControlLayout.getCameraLight().setImageResource(Drawables.camera_light_off);
            }
        }
        if ( cameraManager != null ) {
            // The camera is stopped on the task executor rather than on the UI thread.
            TaskExecutor.getInstance().execute(new PreviewStopRunnable(this));
        }

    }

    private void startPreviewTask() {
        TaskExecutor.getInstance().execute(previewRunnable);
    }

    /**
     * Posts to mHandler so the update runs on the UI thread, whichever thread calls this.
     */
    final void postPreviewUpdate() {
        mHandler.post(new PostPreviewRunnable(this));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are handed to the preview task only while no album image is being decoded
        if ( decodeTask == null || !decodeTask.running ) {
            if ( previewTask != null ) {
                previewTask.mData = data;
                previewTask.camera = camera;
            }
        }
    }

    @Override
    public boolean toggleFlash() {
        StatisticsHelper.onEvent(getActivity(), "View_Pic_Operate", "点击闪光灯");
        if ( cameraManager != null && cameraManager.sD() != null ) {
            Camera.Parameters parameters = cameraManager.sD().getParameters();
            if ( flashOn ) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashOn = false;
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                flashOn = true;
            }
            cameraManager.sD().setParameters(parameters);
            return flashOn;
        }
        return flashOn;
    }

    @Override
    public void goBack(){
        if(null != getActivity()){
            StatisticsHelper.onEvent(getActivity(), "View_Pic_Operate", "点击返回");
            getActivity().finish();
        }
    }

    @Override
    public void openAlbum() {
        StatisticsHelper.onEvent(getActivity(), "View_Pic_Operate", "点击相册");
        // The album button stays disabled until onActivityResult re-enables it, so a second picker
        // cannot be opened meanwhile.
        cameraControlLayout.setAlbumEnable(false);
        Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 100 is the one matched in onActivityResult.
        startActivityForResult(innerIntent, 100);
        // The preview and torch are stopped before the picker shows. The body ignores the holder
        // argument, so null is passed. The callback is removed so a surface event cannot restart
        // the camera while the picker is open.
        surfaceDestroyed(null);
        if ( surfaceHolder != null ) {
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The preview is restarted for every result, including a cancelled pick.
        startPreviewTask();
        // Choosing a photo returns RESULT_OK with its URI, which starts a decode behind the
        // loading overlay. Backing out of the picker returns RESULT_CANCELED, which just starts a
        // fresh preview task.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            scanImageFromIntent(data);
            showLoading(true);
        } else {
            startDecodeTask();
        }
        if ( surfaceHolder != null ) {
            // Re-adds the callback removed in openAlbum.
            surfaceHolder.addCallback(this);
        }
        cameraControlLayout.setAlbumEnable(true);
    }

    // Replaces any running preview task with a fresh one
    private void startDecodeTask() {
        if ( previewTask != null ) {
            previewTask.running = false;
            previewTask.cancel(true);
            previewTask = null;
        }
        previewTask = new PreviewTask(this);
        previewTask.execute();
    }

    private void scanImageFromIntent(Intent data) {
        // Any earlier decode is stopped, so at most one decode task is referenced at a time.
        if ( decodeTask != null ) {
            decodeTask.running = false;
            decodeTask.cancel(true);
            decodeTask = null;
        }
        decodeTask = new DecodeTask(this, data);
        decodeTask.execute();
    }

    private void showLoading(boolean show){
        // Results can arrive after the fragment is detached, when the view fields may already be
        // null.
        if(this.isAdded()){
            if(show){
                loadingLayout.setVisibility(View.VISIBLE);
                loadingView.showLoading();
                loadingView.setEmptyTextColor(getActivity().getResources().getColor(Colors.white));
                // The control bar is hidden while loading, so no button can be tapped during a
                // decode.
                cameraControlLayout.setVisibility(View.GONE);
            }else{
                loadingLayout.setVisibility(View.GONE);
                cameraControlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    public void onScanResult(com.taobao.ma.common.result.a rawResult) {
        showLoading(false);
        // A null result means nothing could be decoded. The user gets a centred toast, scanning
        // resumes with a new preview task, and the outcome is counted.
        if(null == rawResult){
            if(this.isAdded()){
                Toast toast = Toast.makeText(getActivity(),
                        getActivity().getString(com.uc.searchbox.search.Strings.camera_QR_parse_failed), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                startDecodeTask();
                StatisticsHelper.onEvent(getActivity(), "View_Pic_Result", "没有扫出结果");
            }
        }else{
            handleScanResult(rawResult);
        }
    }

    final void handleScanResult(com.taobao.ma.common.result.a rawResult) {
        // The result is used only while the fragment is attached, because getActivity is needed
        // for every branch.
        if (null != rawResult && this.isAdded()) {
            Bundle bundle = new Bundle();
            MaType type = rawResult.sF();
            String rawText = rawResult.getText();
            String websiteUrl = UrlUtils.matchUrl(rawText);
            // Only a QR result whose text yields a non-null URL opens the browser and finishes the
            // scan screen. A barcode with the same text goes to the result screen instead.
            if (MaType.QR.equals(type) && websiteUrl != null) {
                StatisticsHelper.onEvent(getActivity(), "View_Pic_Result", "扫描之后跳转url");
                StatisticsHelper.onEvent(getActivity(), "View_Page", "扫码扫出url后进入");
                WebBrowserFragment.openUrl(websiteUrl,
                        null, null, -1, getActivity(), -1);
                getActivity().finish();
            } else {
                // The keys "QR.type" and "QR.txt" must match the ones read by ScanResultFragment.
                bundle.putString("QR.type", type.toString());
                bundle.putString("QR.txt", rawText);
                startActivity(TitleBarFragmentActivity.createIntent(getActivity(),
                        getActivity().getString(com.uc.searchbox.search.Strings.camera_scan_relust), bundle, ScanResultFragment.class));
            }
        }
    }

    private String getPathFromUri(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        String picturePath = null;

        if (null != cursor) {
            cursor.moveToFirst();
            picturePath = cursor.getString(cursor
                    .getColumnIndex(filePathColumn[0]));
            cursor.close();
        }
        return picturePath;
    }

}
