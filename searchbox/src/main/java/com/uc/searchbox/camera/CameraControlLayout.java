/*
 * Compound control bar for the camera scan screen. It inflates the flash, close and album buttons
 * and a scan-line slider into a vertical layout. Button clicks go to a CameraControlListener, and
 * the flash icon follows the on/off state that the listener returns. setEnable switches the light
 * and album buttons together and starts or cancels the looping scan-line animation. The flash
 * button is hidden on devices without a camera flash.
 */
package com.uc.searchbox.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.searchbox.search.Dimens;
import com.uc.searchbox.search.Drawables;
import com.uc.searchbox.search.Layouts;
import com.uc.searchbox.search.ViewIds;

public class CameraControlLayout extends LinearLayout implements View.OnClickListener{
    private ImageView lightButton, albumButton;
    private ImageView scanSlider;

    /**
     * May be null. Every click branch checks it, so taps before setCameraControlListener, or after
     * it is set to null, do nothing.
     */
    private CameraControlListener cameraControlListener;

    /**
     * Kept as a field so setEnable can start and cancel the same animation instance that is
     * attached to the slider.
     */
    private TranslateAnimation scanAnimation;

    public CameraControlLayout(Context context) {
        this(context, null);
    }

    /**
     * Used when the view is inflated from XML. All constructors end in initView, so the child
     * views exist before any setter is called.
     */
    public CameraControlLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    /**
     * The three-argument LinearLayout constructor exists only from API 11, so this form is marked
     * for that level.
     */
    @TargetApi(11)
    public CameraControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(Layouts.camera_control_layout, this, true);
        lightButton = (ImageView) findViewById(ViewIds.camera_light);
        lightButton.setOnClickListener(this);
        // The button is hidden, not removed, so setEnable still changes its enabled state even
        // when it is not shown.
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            lightButton.setVisibility(View.GONE);
        }

        final View cameraClose = findViewById(ViewIds.camera_close);
        cameraClose.setOnClickListener(this);

        albumButton = (ImageView) findViewById(ViewIds.camera_album);
        albumButton.setOnClickListener(this);

        scanSlider = (ImageView) findViewById(ViewIds.camera_scan_slider);
        // This must run after scanSlider is looked up, because createScanAnimation attaches the
        // animation to the slider.
        scanAnimation = createScanAnimation();
    }

    public void setEnable(boolean enable){
        lightButton.setEnabled(enable);
        albumButton.setEnabled(enable);
        // Enabling restarts the scan line from the top, and disabling stops it, so the scan line
        // only moves while the controls are active.
        if(enable){
            scanAnimation.startNow();
        }else{
            scanAnimation.cancel();
        }
    }

    public void setAlbumEnable(boolean enable) {
        albumButton.setEnabled(enable);
    }

    // Endless slide of the scan line over the scan area height
    private TranslateAnimation createScanAnimation(){
        // For example, with a 300 px dimension the slider moves from 0 to 300 px down over 3000
        // ms. It then jumps back to 0 because of RESTART and repeats forever.
        int height = getResources().getDimensionPixelOffset(Dimens.camera_scan_height);
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, height);
        trans.setInterpolator(new AccelerateDecelerateInterpolator());
        trans.setDuration(3000);
        trans.setRepeatCount(Animation.INFINITE);
        trans.setRepeatMode(Animation.RESTART);
        // Attached here so that startNow and cancel in setEnable act on the slider's own
        // animation.
        scanSlider.setAnimation(trans);
        return trans;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ViewIds.camera_light){

            if(cameraControlListener != null){
                // The icon is taken from the state the listener reports, not flipped locally, so
                // it stays in step with the real torch mode.
                boolean on = cameraControlListener.toggleFlash();
                if(on){
                    lightButton.setImageResource(Drawables.camera_light_on);
                }else{
                    lightButton.setImageResource(Drawables.camera_light_off);
                }
            }

        } else if(v.getId() == ViewIds.camera_close){

            if(cameraControlListener != null){
                cameraControlListener.goBack();
            }

        } else if(v.getId() == ViewIds.camera_album) {

            if(cameraControlListener != null){
                cameraControlListener.openAlbum();
            }

        }
    }

    /**
     * Exposed so the host can reset the flash icon when it forces the torch off.
     */
    public ImageView getCameraLight() {
        return lightButton;
    }

    public void setCameraControlListener(CameraControlListener cameraControlListener) {
        this.cameraControlListener = cameraControlListener;
    }
}
