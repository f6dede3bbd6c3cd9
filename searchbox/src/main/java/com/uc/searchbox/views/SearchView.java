/*
 * Home-page search entry that shows a stored hint as its text, launches the speech and camera
 * screens from its icons, and fades its animated group in and out. Every constructor runs
 * initViews, which inflates the layout and wires the clicks. The camera icon and its divider only
 * work on platform versions above HONEYCOMB_MR2; below that they are hidden at setup and
 * setCameraViewVisible never shows them. hideAnimView and showAnimView share searchAnimView's
 * layout-animation settings, so each replaces what the other set.
 */
package com.uc.searchbox.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrano.speech.SpeechFragment;
import com.uc.searchbox.R;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.config.AppPrefs;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.camera.fragment.CameraScanFragment;

public class SearchView extends RelativeLayout implements View.OnClickListener {

    TextView searchEditor;
    View speechView;
    View cameraView;
    View sliderLineView;

    private ViewGroup searchAnimView;

    public SearchView(Context context) {
        super(context);
        initViews(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_search_view, this, true);
        speechView = findViewById(R.id.search_view_speech);
        searchEditor  = (TextView) findViewById(R.id.search_view_editor);
        // The text, not the hint, is filled from AppPrefs.getHomeSearchHint, so a later setText
        // overwrites it.
        searchEditor.setText(AppPrefs.getHomeSearchHint(context));
        searchAnimView = (ViewGroup)findViewById(R.id.search_anim_view);
        cameraView = findViewById(R.id.search_view_camera);
        sliderLineView = findViewById(R.id.search_view_slider_line);
        // Versions up to HONEYCOMB_MR2 get no camera listener and lose both the camera icon and
        // the divider.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            cameraView.setOnClickListener(this);
        } else {
            cameraView.setVisibility(View.GONE);
            sliderLineView.setVisibility(View.GONE);
        }
        speechView.setOnClickListener(this);
    }

    public void setText(String text){
        searchEditor.setText(text);
    }

    public void setTextHint(String hint){
        searchEditor.setHint(hint);
    }

    /**
     * Takes a View visibility constant and always applies it to the speech icon, but to the camera
     * icon and divider only on versions where they are in use. GONE ellipsizes the text at the
     * start and VISIBLE at the end; INVISIBLE leaves ellipsizing unchanged.
     */
    public void setCameraViewVisible(int visible){
        speechView.setVisibility(visible);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            cameraView.setVisibility(visible);
            sliderLineView.setVisibility(visible);
        }
        if(visible == View.GONE){
            searchEditor.setEllipsize(TextUtils.TruncateAt.START);
        } else if (visible == View.VISIBLE){
            searchEditor.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.search_view_speech){
            openSpeech();
        } else if(view.getId() == R.id.search_view_camera){
            openCamera();
        }
    }

    /**
     * Starts the camera screen with startActivity, so unlike the speech screen no result comes
     * back.
     */
    private void openCamera() {
        Intent intent = CommonFragmentActivity.createIntent(getContext(), null, CameraScanFragment.class);
        getContext().startActivity(intent);

        StatsReportHelper.onEvent(getContext(), "Click_Pic");
    }

    /**
     * Needs an Activity Context: the result is delivered to the host Activity's onActivityResult
     * under request code 300, and overridePendingTransition(0, 0) turns off the opening
     * transition.
     */
    private void openSpeech() {
        StatsReportHelper.onEvent(getContext(), "Click_Voice", "首页搜索框进入");
        Intent intent = CommonFragmentActivity.createIntent(getContext(),
                null, SpeechFragment.class);
        ((Activity) getContext()).startActivityForResult(intent,
                300);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    /**
     * Duration in milliseconds applied to both fades, replacing whatever the animation resources
     * define.
     */
    private final int animDuration = 100;
    /**
     * A layout animation only animates the children, so the end listener sets the group INVISIBLE
     * to keep it hidden once the fade finishes.
     */
    public void hideAnimView(){
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out);
        fadeOutAnimation.setDuration(animDuration);
        LayoutAnimationController controllerout = new LayoutAnimationController(
                fadeOutAnimation
        );
        searchAnimView.setLayoutAnimation(controllerout);
        searchAnimView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                searchAnimView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        searchAnimView.startLayoutAnimation();
    }

    /**
     * Clears the listener first so a hide still running cannot make the group INVISIBLE when it
     * ends; the fade-in is only installed as the layout animation and is not started here.
     */
    public void showAnimView() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in);
        fadeInAnimation.setDuration(animDuration);
        LayoutAnimationController controllerin = new LayoutAnimationController(fadeInAnimation);
        searchAnimView.setLayoutAnimationListener(null);
        searchAnimView.setLayoutAnimation(controllerin);
        searchAnimView.setVisibility(VISIBLE);
    }
}
