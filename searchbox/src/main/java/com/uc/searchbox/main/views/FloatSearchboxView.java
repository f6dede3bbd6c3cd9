/*
 * Floating search bar that moves a host layout's logo and search box between their resting
 * positions and a floated state near the top, with a blurred cover and the search suggestion
 * panel. setRootView and setSearchboxView must be called first, because every move uses the logo,
 * search box and cover from the root view and the blur bitmap from the SearchboxView.
 * setFloatMarginTop places the logo and box at resource offsets minus the host's shift.
 * setFloatState floats the bar, either animated or at once; setFloatVisible reverts it, hides the
 * suggestions and can notify a FloatRevertListener. Each animation gets a listener built with this
 * view.
 */
package com.uc.searchbox.main.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrano.speech.SpeechFragment;
import com.cyrano.speech.util.DensityUtils;
import com.uc.searchbox.camera.CameraFragment;
import com.uc.searchbox.main.MainDimenRes;
import com.uc.searchbox.main.MainIdRes;
import com.uc.searchbox.main.MainLayoutRes;
import com.uc.searchbox.main.util.CoverBlurHelper;
import com.uc.searchbox.baselib.hint.SearchHintUtils;
import com.uc.searchbox.baselib.stats.StatisticsHelper;
import com.uc.searchbox.search.activities.CommonFragmentActivity;
import com.uc.searchbox.search.sug.SearchSuggestFragment;
import com.uc.searchbox.search.sug.SuggestPanelListener;

public class FloatSearchboxView extends FrameLayout implements View.OnClickListener, SuggestPanelListener{
    
    /**
     * Both durations are 150 ms. Every translate and alpha animation starts from
     * shortAnimDuration; longAnimDuration only seeds the logo's float animation before it is
     * rescaled by travel distance.
     */
    private static int shortAnimDuration = 150;
    private static int longAnimDuration = 150;
    
    View logoView;
    ImageView coverView;
    View searchBoxLayout;
    FloatRevertListener revertListener;

    Context mContext;
    /**
     * Pixel offsets read from dimension resources in setupViews and read again at the end of
     * animateSuggest; every float and revert position is computed from them minus floatMarginTop.
     */
    int mainSearchboxTop = 0;
    int appLogoTop = 0;
    /**
     * 9 dp in pixels. It is the smallest top margin the search box may get and the gap it keeps
     * from the top once floated.
     */
    int searchboxGap = 0;
    private View rootView;
    private SearchboxView searchboxView;
    private TextView hintView;
    private SearchSuggestFragment suggestFragment;
    /**
     * The amount the host has shifted the content upward, set by setFloatMarginTop and subtracted
     * from both resource offsets in every position calculation.
     */
    int floatMarginTop = 0;
    
    public FloatSearchboxView(Context context) {
        super(context);
    }
    public FloatSearchboxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setupViews(context);
    }
    public FloatSearchboxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private void setupViews(Context context) {
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(MainLayoutRes.float_searchbox_layout, this, true);
        int sidePadding = DensityUtils.dipToPx(13);
        setPadding(sidePadding, 0, sidePadding, 0);
        findViewById(MainIdRes.searchbox_speech).setOnClickListener(this);
        // The camera entry is wired only on API 14 and above; on older releases the camera button
        // and its divider are removed from layout with GONE.
        if(Build.VERSION.SDK_INT > 13) {
            findViewById(MainIdRes.searchbox_camera).setOnClickListener(this);
        }else {
            findViewById(MainIdRes.searchbox_camera).setVisibility(View.GONE);
            findViewById(MainIdRes.searchbox_slider_line).setVisibility(View.GONE);
        }
        hintView  = (TextView) findViewById(MainIdRes.searchbox_hint);
        setHint(SearchHintUtils.getSearchHint(context));
        searchboxGap = DensityUtils.dipToPx(9);
        // These reads must come after inflation only because they share setupViews; they depend on
        // resources alone and are the base for all margin arithmetic.
        mainSearchboxTop = getResources().getDimensionPixelSize(MainDimenRes.main_searchbox_top);
        appLogoTop = getResources().getDimensionPixelSize(MainDimenRes.app_logo_top);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    public void setFloatRevertListener(FloatRevertListener listener) {
        this.revertListener = listener;
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == MainIdRes.searchbox_speech){
            Intent intent;
            // Speech and camera each open their fragment inside CommonFragmentActivity. The speech
            // branch casts mContext to Activity so overridePendingTransition(0, 0) can suppress
            // the window transition, so the context must be an Activity.
            intent = CommonFragmentActivity.createIntent(mContext,null, SpeechFragment.class);
            mContext.startActivity(intent);
            ((Activity)mContext).overridePendingTransition(0, 0);
        }else if(v.getId() == MainIdRes.searchbox_camera){
            Intent intent;
            intent = CommonFragmentActivity.createIntent(mContext,null, CameraFragment.class);
            mContext.startActivity(intent);
            // Camera launches also record a statistics event with the key "Click_Pic".
            StatisticsHelper.onEvent(mContext, "Click_Pic");
        }else if(v.getId() == MainIdRes.searchbox_layout) {
            // Tapping the bar floats it at once without animation. This branch fires only after
            // setSearchBoxLayoutClickable(true) has registered this listener on searchbox_layout.
            setFloatState(false);
        }
    }
    
    /**
     * Requires setRootView and setSearchboxView to have run, since animateFloat reads the views
     * and blur bitmap they supply.
     */
    public void setFloatState(boolean animate) {
        animateFloat(animate);
    }
    
    public void setSearchBoxLayoutClickable(boolean clickable) {
        // Registering or clearing this view as the listener is the only switch for the bar's
        // tap-to-float behaviour.
        if(clickable) {
            findViewById(MainIdRes.searchbox_layout).setOnClickListener(this);;
        }else {
            findViewById(MainIdRes.searchbox_layout).setOnClickListener(null);
        }
    }
    
    public void setHint(String hint) {
        // A null or empty hint hides the hint view entirely instead of showing blank text.
        if(TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        }else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
    }
    public void setRootView(View rootView) {
        this.rootView = rootView;
        // The three views are looked up in the host's tree, not in this view, so rootView must
        // contain searchbox, logo_img and cover_view; the cover also gets a touch listener bound
        // to this view.
        this.searchBoxLayout = this.rootView.findViewById(MainIdRes.searchbox);
        this.logoView = this.rootView.findViewById(MainIdRes.logo_img);
        this.coverView = (ImageView) this.rootView.findViewById(MainIdRes.cover_view);
        this.coverView.setOnTouchListener(new CoverTouchListener(this));
    }
    public void setSearchboxView(SearchboxView searchboxView) {
        this.searchboxView = searchboxView;
    }
    public void setFloatMarginTop(int floatMarginTop) {
        this.floatMarginTop = floatMarginTop;
        // The search box top is the resource offset minus the shift, clamped from below to
        // searchboxGap. For example, with mainSearchboxTop 300 and a shift of 100 it is 200, while
        // a shift of 320 gives -20, which is raised to the gap. The logo offset is not clamped and
        // can go negative.
        int searchBoxTop = mainSearchboxTop - this.floatMarginTop;
        if(searchBoxTop > searchboxGap) {
        } else {
            searchBoxTop = searchboxGap;
        }
        setMarginTop(this.searchBoxLayout, searchBoxTop);
        int logoTop = appLogoTop - this.floatMarginTop;
        setMarginTop(logoView, logoTop);
    }
    @SuppressWarnings("deprecation")
    private void animateFloat(boolean animated) {
        // Stops any half-finished float or revert first, so the new animations start from the
        // views' laid-out positions.
        cancelAnimations();
        this.searchBoxLayout.setVisibility(View.INVISIBLE);
        // The blurred bitmap comes from the SearchboxView. When it is null, the cover keeps its
        // current image and only its alpha changes.
        Bitmap coverBitmap = this.searchboxView.getCoverBlurBitmap();
        if(coverBitmap != null) {
            CoverBlurHelper.applyCoverBlur(this.coverView);
            this.coverView.setImageBitmap(coverBitmap);
        }
        if(animated) {
            int appLogoTopDiff = appLogoTop - this.floatMarginTop;
            // Distance from the resting search-box top to the shifted origin; with
            // mainSearchboxTop 300 and floatMarginTop 100 it is 200 px, and the logo slides up by
            // that full amount.
            int searchboxTopDiff = mainSearchboxTop - this.floatMarginTop;
            TranslateAnimation logoAnim = createTranslateAnimation(logoView, 0, -searchboxTopDiff, new AccelerateInterpolator(0.5f));
            logoAnim.setAnimationListener(new CoverSlideAnimListener(this));
            logoAnim.setDuration(longAnimDuration);
            
            // scale the duration by the distance the logo still has to travel
            int duration = (int)logoAnim.getDuration()*Math.abs(-searchboxTopDiff)/mainSearchboxTop;
            // Worked example: the cast applies to getDuration() before the multiply, so 150 * 200
            // / 300 gives 100 ms with integer division. A distance equal to mainSearchboxTop keeps
            // the full 150 ms.
            logoAnim.setDuration(duration);
            this.logoView.startAnimation(logoAnim);
            // The cover fades in over the same time as the logo moves, and fillAfter keeps it
            // opaque afterwards.
            AlphaAnimation coverAnim = createAlphaAnimation(0.0f, 1.0f);
            coverAnim.setAnimationListener(new CoverFadeAnimListener(this));
            coverAnim.setDuration(duration);
            this.coverView.startAnimation(coverAnim);
            // The box stops searchboxGap below the top. In the example it moves up 200 minus the
            // gap, while the logo moves the full 200.
            int searchBoxTop = searchboxTopDiff - searchboxGap;
            TranslateAnimation searchBoxAnim = createTranslateAnimation(searchBoxLayout, 0, -searchBoxTop, new AccelerateDecelerateInterpolator());
            // Its listener is given the logo and cover animations as well as this view.
            searchBoxAnim.setAnimationListener(new FloatSlideAnimListener(this,logoAnim,coverAnim));
            // Uses the same distance scaling as the logo, starting from the 150 ms default set by
            // createTranslateAnimation.
            searchBoxAnim.setDuration((int)searchBoxAnim.getDuration()*Math.abs(-searchboxTopDiff)/mainSearchboxTop);
            this.searchBoxLayout.startAnimation(searchBoxAnim);
        }else {
            // The immediate path sizes the search box and the cover to the full display using the
            // deprecated Display getters, which is why the method suppresses deprecation warnings.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
            ViewGroup.LayoutParams params  = searchBoxLayout.getLayoutParams();
            params.height = wm.getDefaultDisplay().getHeight();
            params.width = wm.getDefaultDisplay().getWidth();
            searchBoxLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = coverView.getLayoutParams();
            params2.height = wm.getDefaultDisplay().getHeight();
            params2.width = wm.getDefaultDisplay().getWidth();
            coverView.setLayoutParams(params2);
            AlphaAnimation coverAnim = createAlphaAnimation(0.0f, 1.0f);
            coverAnim.setAnimationListener(new FloatFadeAnimListener(this));
            // A zero-length fade makes the cover opaque at once through fillAfter and still fires
            // its listener.
            coverAnim.setDuration(0);
            this.coverView.startAnimation(coverAnim);
            // A negative margin equal to its height puts the logo just above the top edge;
            // getHeight() is 0 if the logo has not been laid out yet.
            setMarginTop(this.logoView, -this.logoView.getHeight());
            this.searchBoxLayout.setVisibility(View.GONE);
            // The box is hidden, but its margin is already set to the floated gap.
            setMarginTop(this.searchBoxLayout, searchboxGap);
            showSuggestFragment();
        }
    }
    
    /**
     * Cancels, then clears, the animation on the logo, search box and cover. clearAnimation
     * detaches it so getAnimation() returns null, which isAnimating relies on.
     */
    private void cancelAnimations() {
        if(this.logoView.getAnimation() != null) {
            this.logoView.getAnimation().cancel();
        }
        if(this.searchBoxLayout.getAnimation() != null) {
            this.searchBoxLayout.getAnimation().cancel();
        }
        if(this.coverView.getAnimation() != null) {
            this.coverView.getAnimation().cancel();
        }
        logoView.clearAnimation();
        searchBoxLayout.clearAnimation();
        coverView.clearAnimation();
    }
    
    public boolean isAnimating() {
        // Only the search-box animation is checked. It is true between its start and end; a
        // cleared animation gives null and a cancelled one reports ended.
        return (this.searchBoxLayout.getAnimation() != null && this.searchBoxLayout.getAnimation().hasStarted() && !this.searchBoxLayout.getAnimation().hasEnded());
    }
    
    /**
     * Returns false, so setFloatVisible always takes the animateSuggest branch.
     */
    private boolean shouldShowSuggest() {
        boolean visible = false;//默认不显示

        return visible;
    }
    
    final void showSuggestFragment() {
        // Reuses the fragment registered under the tag "sug_frag" in the host's support
        // FragmentManager, so getContext() must be a FragmentActivity. A new fragment is added to
        // float_panel with its arguments and this view as panel listener. An existing one is
        // shown, its text is cleared and its suggestions are refreshed.
        this.suggestFragment = (SearchSuggestFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("sug_frag");
        if (this.suggestFragment == null) {
            this.suggestFragment = new SearchSuggestFragment();
            this.suggestFragment.setSuggestPanelListener(this);
            Bundle b = new Bundle();
            b.putBoolean("show_anim", false);
            b.putInt("input_mode", 48);
            b.putInt("extra.from", 8);
            b.putString("quick_text", "quicksearch");
            this.suggestFragment.setArguments(b);
            FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
            ft.add(MainIdRes.float_panel, this.suggestFragment, "sug_frag");
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, where commit would throw; the change can then be lost on restore.
            ft.commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
            ft.show(suggestFragment);
            ft.commitAllowingStateLoss();
            if (this.suggestFragment.getClearableEditText() != null) {
                this.suggestFragment.getClearableEditText().setText("");
            }
            this.suggestFragment.refreshSuggest();
        }
    }
    
    /**
     * Precondition: showSuggestFragment has run, since this hides the fragment instance it stored.
     */
    final void hideSuggestFragment() {
        FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
        ft.hide(this.suggestFragment);
        ft.commitAllowingStateLoss();
    }
    
    public void setFloatVisible(boolean animated) {
        // Reverting goes through animateSuggest with the given flag. The other branch would reset
        // the margins directly and notify revertListener without animating.
        if(shouldShowSuggest()) {
            hideSuggestFragment();
            setMarginTop(searchBoxLayout, 0);
            setMarginTop(logoView, appLogoTop - floatMarginTop);
            if(this.revertListener != null) {
                this.revertListener.onFloatReverted();
            }
        }else {
            animateSuggest(animated);
        }
    }

    public boolean isSuggestVisible() {
        // False before showSuggestFragment has created the fragment and while it is hidden.
        return this.suggestFragment != null && this.suggestFragment.isVisible();
    }
    
    @SuppressWarnings("deprecation")
    private void animateSuggest(boolean animate) {
        cancelAnimations();
        // Requires suggestFragment to exist, because reset() is called on it before either path.
        this.suggestFragment.reset();
        if(animate) {
            // This reverses the float: the box slides down by mainSearchboxTop - floatMarginTop -
            // searchboxGap. For example, 300 - 100 - 27 gives 173 px.
            TranslateAnimation searchBoxAnim = createTranslateAnimation(searchBoxLayout, 0, mainSearchboxTop - this.floatMarginTop - searchboxGap, new AccelerateDecelerateInterpolator());
            searchBoxAnim.setAnimationListener(new SuggestSlideAnimListener(this));
            // scale the duration by the distance the search box still has to travel
            int duration = (int)searchBoxAnim.getDuration()*Math.abs(-(mainSearchboxTop - this.floatMarginTop))/mainSearchboxTop;
            // Scaled like the float, so 150 * 200 / 300 gives 100 ms in the example. The cover
            // fade reuses this value, and the logo computes the same result below.
            searchBoxAnim.setDuration(duration);
            this.searchBoxLayout.startAnimation(searchBoxAnim);
            AlphaAnimation coverAnim = createAlphaAnimation(1.0f, 0.0f);
            coverAnim.setAnimationListener(new SuggestFadeAnimListener(this));
            coverAnim.setDuration(duration);
            this.coverView.startAnimation(coverAnim);
            int appLogoTopDiff = appLogoTop - this.floatMarginTop;
            // The logo drops by mainSearchboxTop - floatMarginTop. Its listener is built with
            // appLogoTopDiff, the same resting logo margin that setFloatMarginTop applies.
            TranslateAnimation logoAnim = createTranslateAnimation(logoView, 0, mainSearchboxTop - this.floatMarginTop, new AccelerateDecelerateInterpolator());
            logoAnim.setAnimationListener(new LogoSlideAnimListener(this, appLogoTopDiff));
            logoAnim.setDuration((int)logoAnim.getDuration()*Math.abs(mainSearchboxTop - this.floatMarginTop)/mainSearchboxTop);
            this.logoView.startAnimation(logoAnim);
        }else {
            // The immediate revert puts the box and logo at the margins setFloatMarginTop
            // computes, except that the box margin here is not clamped to searchboxGap. It then
            // notifies revertListener if one is set.
            hideSuggestFragment();
            searchBoxLayout.setVisibility(View.VISIBLE);
            int searchBoxTop = mainSearchboxTop - this.floatMarginTop;
            setMarginTop(this.searchBoxLayout, searchBoxTop);
            AlphaAnimation coverAnim = createAlphaAnimation(1.0f, 0.0f);
            coverAnim.setAnimationListener(new LogoFadeAnimListener(this));
            coverAnim.setDuration(0);
            this.coverView.startAnimation(coverAnim);
            setMarginTop(this.logoView, appLogoTop - this.floatMarginTop);
            if(this.revertListener != null) {
                this.revertListener.onFloatReverted();
            }
        }
        // Reads the base offsets from resources again, so later calculations start from the
        // resource values.
        mainSearchboxTop = getResources().getDimensionPixelSize(MainDimenRes.main_searchbox_top);
        appLogoTop = getResources().getDimensionPixelSize(MainDimenRes.app_logo_top);
    }
    public void setMarginTop(View view, int topPx) {
        // The view's LayoutParams must be RelativeLayout.LayoutParams or the cast throws.
        // setLayoutParams applies them again so the new margin triggers a layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        params.topMargin = topPx;
        view.setLayoutParams(params);
    }
    
    private TranslateAnimation createTranslateAnimation(View view, int from, int to, Interpolator interpolator) {
        // Only the Y axis moves. from and to are pixel deltas relative to the view's laid-out
        // position, and callers usually overwrite the 150 ms default.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, from, to);
        animation.setDuration(shortAnimDuration);
        animation.setInterpolator(interpolator);
        return animation;
    }
    
    private AlphaAnimation createAlphaAnimation(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(shortAnimDuration);
        // fillAfter keeps the final alpha after the animation ends, so a fade-in leaves the cover
        // opaque and a fade-out leaves it transparent.
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onSuggestCreated(Fragment suggestFragment) {
    }
    @Override
    public void onSuggestHidden(Fragment suggestFragment) {
        // When the suggestion panel hides itself, a still-visible search box becomes INVISIBLE,
        // which keeps its layout space.
        if(searchBoxLayout.getVisibility() == View.VISIBLE) {
           searchBoxLayout.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onSuggestToggled(Fragment suggestFragment, boolean isHidden) {
        // The panel's hidden flag becomes the animate flag: a hidden panel gives an animated
        // revert, and a shown panel gives an immediate one.
        setFloatVisible(isHidden);
    }
}
