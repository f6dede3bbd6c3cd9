/*
 * A menu dialog anchored to the bottom of the screen. Its panel slides in when the dialog is
 * created and slides out before every close, while the backdrop fades between transparent and
 * partly black. Every click, including one on the backdrop, and every dismiss() call go through
 * the same slide-out path. The clicked item's action runs only when that animation ends, followed
 * by the listener's onDismiss and then the real Dialog dismissal. During each slide, a mirror view
 * copies the caller's toolbar while the real bottom strip is hidden.
 */
package com.uc.searchbox.search.browser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.uc.searchbox.baselib.utils.ViewUtils;
import com.uc.searchbox.search.AppUtils;
import com.uc.searchbox.search.R;
import com.uc.searchbox.search.activities.TitleBarFragmentActivity;
import com.uc.searchbox.search.download.DownloadFragment;
import com.uc.searchbox.search.preference.CorePreference;
import com.uc.searchbox.search.settings.fragment.SettingFragment;
import com.uc.searchbox.search.views.MirrorView;

public class BrowserMenuDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Integer arithmetic gives 768 / 10 = 76, so the backdrop reaches about 30% opacity.
     */
    private final static int FADE_ALPHA = 256 * 3 / 10;
    private View mToolbarView;
    private Context mContext;
    private boolean mRefreshEnabled;
    private View mRefreshMenu;
    BrowserMenuDialogListener mMenuListener;
    ValueAnimator mFadeAnimator;

    public BrowserMenuDialog(Context context, int theme, View toolbar) {
        super(context, theme);
        mContext = context;
        mToolbarView = toolbar;
    }

    private void initView() {
        mRefreshMenu = findViewById(R.id.refresh);
        mRefreshMenu.setOnClickListener(this);
        // mRefreshEnabled is read during onCreate, so it must be set before the dialog is shown;
        // show() sets it just before calling dialog.show().
        mRefreshMenu.setEnabled(mRefreshEnabled);

        showDownloadNotify();

        // download
        findViewById(R.id.download_management).setOnClickListener(this);
        // setting
        findViewById(R.id.setting).setOnClickListener(this);
        // exit
        findViewById(R.id.exit).setOnClickListener(this);
        // back
        findViewById(R.id.back).setOnClickListener(this);
        // background
        findViewById(R.id.dialog_root).setOnClickListener(this);
        // mirror toolbar
        ((MirrorView) findViewById(R.id.toobar_mirror)).setSourceView(mToolbarView);

        final View view = findViewById(R.id.dialog_root);
        // The backdrop starts fully transparent, so the fade from alpha 0 begins without first
        // showing the layout's own background.
        view.setBackgroundColor(Color.TRANSPARENT);

        mFadeAnimator = ValueAnimator.ofInt(0, FADE_ALPHA);
        mFadeAnimator.setDuration(mContext.getResources().getInteger(R.integer.animation_duration));
        mFadeAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                // Shifting alpha into the top byte with zero RGB gives translucent black; for
                // example, 76 << 24 is 0x4C000000.
                view.setBackgroundColor(alpha << 24);
            }
        });

        Animation aniSlideInTop = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_slide_bottom_in);
        aniSlideInTop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.toobar_mirror).setVisibility(View.VISIBLE);
                findViewById(R.id.more_bottom).setVisibility(View.INVISIBLE);
                // The fade starts from the slide's start callback so that the backdrop and the
                // panel begin moving together.
                mFadeAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // There will be a duplicate toolbar when animation start, hide
                // it after animation end
                findViewById(R.id.toobar_mirror).setVisibility(View.INVISIBLE);
                findViewById(R.id.more_bottom).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.more_top).startAnimation(aniSlideInTop);
    }

    /**
     * A null clickView means a plain close: the slide-out and listener callback still happen, but
     * no menu action runs.
     */
    private void onClickAndDismiss(final View clickView) {
        Animation aniSlideInTop = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_slide_bottom_out);
        aniSlideInTop.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Show mirror toolbar booster for animation
                findViewById(R.id.toobar_mirror).setVisibility(View.VISIBLE);
                findViewById(R.id.more_bottom).setVisibility(View.INVISIBLE);
                // Start fading animation for background both firstly and lastly
                // to make sure it consist with dialog animation
                mFadeAnimator.cancel();
                // The same animator is reused in reverse. Cancelling first stops a fade-in that
                // may still be running, so the new range starts from full fade.
                mFadeAnimator.setIntValues(FADE_ALPHA, 0);
                mFadeAnimator.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (clickView != null)
                    onClickPostAnim(clickView);
                if (mMenuListener != null)
                    mMenuListener.onDismiss();
                // This must call Dialog's own dismiss(), because this class overrides dismiss() to
                // start the slide-out; calling the override would loop back into this method
                // instead of closing.
                BrowserMenuDialog.super.dismiss();
            }
        });
        findViewById(R.id.more_top).startAnimation(aniSlideInTop);
    }

    /**
     * This runs after the slide-out ends, dispatching on the clicked view's id. Back and the
     * backdrop need nothing beyond the close itself, and an unknown id does nothing.
     */
    final void onClickPostAnim(View v) {
        int id = v.getId();
        if (id == R.id.back || id == R.id.dialog_root) {
            // do nothing just dismiss
        } else if (id == R.id.refresh) {
            if (mMenuListener != null)
                mMenuListener.onRefresh();
        } else if (id == R.id.download_management) {
            ViewUtils.notifyDownload(getContext());
            // Settings and download management both open the same host activity, which is given a
            // title string and the fragment class to display.
            Intent intent = TitleBarFragmentActivity.createIntent(getContext(), getContext()
                    .getString(R.string.download_management), null, DownloadFragment.class);
            getContext().startActivity(intent);
        } else if (id == R.id.setting) {
            Intent intent = TitleBarFragmentActivity.createIntent(getContext(), getContext()
                    .getString(R.string.setting), null, SettingFragment.class);
            getContext().startActivity(intent);
        } else if (id == R.id.exit) {
            AppUtils.exitApp(getContext());
        }
    }

    public static BrowserMenuDialog show(final Context context, boolean refreshEnabled, View toolbar) {
        BrowserMenuDialog dialog = new BrowserMenuDialog(context, R.style.MenuDialog, toolbar);
        dialog.mRefreshEnabled = refreshEnabled;
        // Bottom gravity is set on the window before show(); onCreate then widens the window to
        // full width.
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        // Routing every dismissal through the animation means the window closes only after the
        // slide-out finishes.
        onClickAndDismiss(null);
    }

    @Override
    public void onClick(View view) {
        onClickAndDismiss(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_more_menu);
        WindowManager.LayoutParams t = getWindow().getAttributes();
        t.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(t);
        initView();
    }

    public void setMenuListener(BrowserMenuDialogListener listener) {
        mMenuListener = listener;
    }

    public void setRefreshMenuEnable(boolean enable) {
        // mRefreshMenu is assigned in initView, so this only works after onCreate has run; calling
        // it earlier dereferences null.
        mRefreshMenu.setEnabled(enable);
    }

    public void showDownloadNotify() {
        // This needs the content view to be set, because it looks up the badge by id; the stored
        // preference decides between VISIBLE and GONE.
        if (CorePreference.getDownloadNotify(getContext())) {
            findViewById(R.id.download_notify).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.download_notify).setVisibility(View.GONE);
        }
    }

    /**
     * onRefresh fires only after the slide-out that follows a refresh click. onDismiss fires at
     * the end of every slide-out, just before the window closes.
     */
    public interface BrowserMenuDialogListener {
        void onRefresh();
        void onDismiss();
    }
}
