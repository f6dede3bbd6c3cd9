/*
 * A title bar view that inflates its own child layout, reads its XML attributes into fields in the
 * constructor, and then applies them to the child views in onFinishInflate. When the login API's
 * shared appearance extension is present, it can override the title text and back-button
 * visibility on login pages, and it restyles the title, the back button and the bar background.
 * layoutButton scales icons on the generic and right buttons into a fixed box. Each layout pass
 * widens both buttons' touch areas through touch delegates set on their parents. A flag view can
 * be attached over the generic button's corner and removed again.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.user.mobile.appid.AppIdDef;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.BackButtonStyle;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.common.api.TextStyle;
import com.ali.user.mobile.common.api.TitleBarStyle;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.DensityUtil;

public class AUTitleBar extends RelativeLayout {
    private FrameLayout mGenericButtonContainer;
    private RelativeLayout     mTitleContainer;
    private Button             mBackButton;
    private Button mGenericButton;
    private Button mRightButton;
    private TextView mTitleTextView;
    private LinearLayout mSwitchContainer;
    private String mTitleText;
    private String mRightButtonText;
    private int mRightButtonIcon;
    private String mGenericButtonText;
    private int    mTitleBarGenericButtonIcon;
    private boolean showSwitchContainer;
    private boolean showGenericButton;
    private String mBackButtonText;
    /**
     * Read only in the attribute constructor, where it decides whether the appearance extension
     * may supply the title text and the back-button visibility.
     */
    private boolean isLoginPage;
    /**
     * Also read by setTitleText, so it affects where title text goes after construction too.
     */
    private boolean showBackButton;

    /**
     * The attribute constructor replaces the first four defaults with pixel sizes from dimension
     * resources. The touch sizes keep these values and are compared directly with pixel hit
     * rectangles in adjustTouchDelegate.
     */
    float separate = 7.5f;
    float margin_right = 15.0f;
    float icon_height = 36.0f;
    float icon_width = 36.0f;
    float touch_height = 72.0f;
    float touch_width = 72.0f;

    private View mNewFlagView;

    /**
     * Builds an empty layout: it neither inflates the title bar layout nor reads attributes.
     */
    public AUTitleBar(Context context) {
        super(context);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added here, but they are looked up only later in onFinishInflate. Until
        // then the constructor only stores attribute values in fields.
        LayoutInflater.from(context).inflate(R.layout.au_title_bar, this, true);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.titleBar);
        // indices into R.styleable.titleBar
        mGenericButtonText = attributes.getString(1);
        mTitleBarGenericButtonIcon = attributes.getResourceId(2, 0);

        mRightButtonText = attributes.getString(5);
        mRightButtonIcon = attributes.getResourceId(6, 0);
        showSwitchContainer = attributes.getBoolean(7, false);
        showGenericButton   = attributes.getBoolean(8,   false);

        mBackButtonText        = attributes.getString(11);
        isLoginPage            = attributes.getBoolean(10, false);

        //申明式可以配置标题文字内容
        LoginApprearanceExtensions appearanceExtension = AliUserLogin.mAppreanceExtentions;
        // The extension's title is used only on a login page and only when it is non-empty.
        // Otherwise the title comes from attribute 0, which may be null.
        if(appearanceExtension != null && !TextUtils.isEmpty(appearanceExtension.getLoginPageTitle()) && isLoginPage){
            mTitleText = appearanceExtension.getLoginPageTitle();
        }else {
            mTitleText             = attributes.getString(0);
        }

        // 两个平台可以配置是否显示返回按钮
        if(appearanceExtension != null && isLoginPage){
            // Precedence: on a login page with an extension present, the extension decides, even
            // over the app-id check below. Otherwise the compared app id forces the back button
            // on; failing both, attribute 9 decides and defaults to false.
            showBackButton = appearanceExtension.needLoginBackButton();
        }else if(AppIdDef.currentAppId().equals("TAOBAO")){
            showBackButton  = true;
        }else{
            showBackButton         = attributes.getBoolean(9,  false);
        }
        // The typed array must not be read after recycling, so every attribute read comes before
        // this call.
        attributes.recycle();

        // getDimensionPixelSize turns each dimension into whole pixels. For example, 18dp at
        // density 2 becomes 36, which then serves as the icon box size in layoutButton.
        separate = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_separate);
        margin_right = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_right);
        icon_height = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_height);
        icon_width = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_width);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the children exist, so the lookups succeed here. The values stored by the
        // constructor are then pushed into the views.
        mTitleContainer = (RelativeLayout) findViewById(R.id.title_bar_container);
        mTitleTextView = (TextView) findViewById(R.id.title_bar_title);
        mGenericButton = (Button) findViewById(R.id.title_bar_generic_button);
        mSwitchContainer = (LinearLayout) this.findViewById(R.id.switch_container);
        mRightButton = (Button) findViewById(R.id.title_bar_right_button);
        mGenericButtonContainer = (FrameLayout) findViewById(R.id.title_bar_generic_button_container);
        mBackButton = (Button) findViewById(R.id.title_bar_back_button);
        setGenericButtonText(mGenericButtonText);
        if (mTitleBarGenericButtonIcon != 0) {
            setGenericButtonIcon(getResources().getDrawable(mTitleBarGenericButtonIcon));
        }
        // An icon takes precedence over text for the right button: when an icon is set, the text
        // attribute is never applied.
        if (mRightButtonIcon != 0) {
            setRightButtonIcon(getResources().getDrawable(mRightButtonIcon));
        } else {
            setRightButtonText(mRightButtonText);
        }
        setGenericButtonVisiable(showGenericButton);
        setSwitchContainerVisiable(showSwitchContainer);
        setBackButtonVisiable(showBackButton);
        setBackButtonText(mBackButtonText);
        // Called after setBackButtonText, so when setTitleText routes the title to the back
        // button, the title replaces the back text read from attributes.
        setTitleText(mTitleText);
        // The extension's title style below, when set, overrides this colour because it is applied
        // later.
        if(AppIdDef.currentAppId().equals("TAOBAO")){
            mTitleTextView.setTextColor(getResources().getColor(R.color.colorBlack));
        }
        LoginApprearanceExtensions appearanceExtension = AliUserLogin.mAppreanceExtentions;
        if(appearanceExtension != null && appearanceExtension.getTitleStyle() != null){
            TextStyle mTitleStyle          = appearanceExtension.getTitleStyle();
            mTitleTextView.setTextColor(mTitleStyle.textColor);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleStyle.textSize);
        }
        if(appearanceExtension != null && appearanceExtension.getBackButtonStyle() != null){
            BackButtonStyle mBackButtonStyle    = appearanceExtension.getBackButtonStyle();
            mBackButton.setBackgroundResource(mBackButtonStyle.background);
            mBackButton.setTextColor(mBackButtonStyle.textColor);
            mBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBackButtonStyle.textSize);
            // Only the left padding is configurable, converted from dp. Top, right and bottom
            // padding are reset to zero.
            mBackButton.setPadding(DensityUtil.dip2px(getContext(),mBackButtonStyle.paddingLeft),0,0,0);
            mBackButton.setHeight(DensityUtil.dip2px(getContext(),mBackButtonStyle.layoutHeight));
        }
        if(appearanceExtension != null && appearanceExtension.getTitleBarStyle() != null){
            TitleBarStyle mTitleBarStyle        = appearanceExtension.getTitleBarStyle();
            mTitleContainer.setBackgroundResource(mTitleBarStyle.background);
            // The style height is used as a raw pixel value without dp conversion. The new params
            // replace whatever params the container had from XML.
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleBarStyle.height);
            mTitleContainer.setLayoutParams(lp);
        }

    }

    public void setTitleText(String text) {
        // With the compared app id and a visible back button, the title is shown as the back
        // button's text, and the title view is left untouched.
        if("TAOBAO".equals(AppIdDef.currentAppId()) && showBackButton){
            mBackButton.setText(text);
        }else{
            mTitleTextView.setText(text);
        }
    }

    public void setSwitchContainerVisiable(boolean visiable) {
        mSwitchContainer.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * attach NewFlag view
     */
    public void attachNewFlagView(View view) {

        // A null view is ignored. The view is kept so that unAttachNewFlagView can remove it
        // later.
        if (view != null) {
            this.mNewFlagView = view;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT|Gravity.TOP;
            mNewFlagView.setLayoutParams(layoutParams);

            // Measuring with 0, 0 passes UNSPECIFIED in both directions, so the flag reports its
            // natural size before it has been laid out.
            view.measure(0, 0);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mGenericButton.getLayoutParams();
            // Half-size margins leave room for the flag to overlap the button's top-right corner.
            // For a 20x20 flag, the button gets top, right and bottom margins of 10 px.
            params2.setMargins(0, view.getMeasuredHeight() / 2, view.getMeasuredWidth() / 2,
                               view.getMeasuredHeight() / 2);
            mGenericButton.setLayoutParams(params2);
            mGenericButtonContainer.addView(view);
        }
    }

    /**
     * unAttach NewFlag view
     */
    public void unAttachNewFlagView(View view) {

        // The argument is not used; only the stored flag view is removed. The generic button
        // margins set when the flag was attached are left in place.
        if (mNewFlagView != null) {
            mGenericButtonContainer.removeView(mNewFlagView);
            mNewFlagView = null;
        }
    }

    public void setGenericButtonVisiable(boolean visiable) {
        // Hiding the container also hides any attached flag view, because the flag lives inside
        // the container.
        mGenericButtonContainer.setVisibility(visiable ? VISIBLE : GONE);
        mGenericButton.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setRightButtonVisiable(boolean visiable) {
        mRightButton.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setGenericButtonListener(OnClickListener listener) {
        mGenericButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setBackButtonListener(OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    public void setGenericButtonText(String text) {
        mGenericButton.setText(text);
    }

    public void setRightButtonText(String text) {
        mRightButton.setText(text);
    }

    public Button getGenericButton() {
        return mGenericButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The hit rectangles are read after the superclass positions the children, so the touch
        // delegates reflect the current layout.
        super.onLayout(changed, l, t, r, b);
        adjustTouchDelegate(mRightButton, touch_height, touch_width);
        adjustTouchDelegate(mGenericButton, touch_height, touch_width);
    }

    public void setGenericButtonIconResource(int resId) {
        setGenericButtonIcon(getResources().getDrawable(resId));
    }

    public void resetGenericButtonIcon() {
        setGenericButtonIconResource(R.drawable.aliuser_title_bar_btn_selector);
        // The selector background replaces the icon sizing from layoutButton. The button then gets
        // 10dp side padding, a wrap-content width and a 32dp height, edited in the existing params
        // object.
        mGenericButton.setPadding(DensityUtil.dip2px(getContext(), 10.0f), mGenericButton.getPaddingTop(),
                DensityUtil.dip2px(getContext(), 10.0f), mGenericButton.getPaddingBottom());
        FrameLayout.LayoutParams btnLp = (FrameLayout.LayoutParams) this.mGenericButton.getLayoutParams();
        btnLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnLp.height = DensityUtil.dip2px(getContext(), 32.0f);
    }

    public void setRightButtonIconResource(int resId) {
        setRightButtonIcon(getResources().getDrawable(resId));
    }

    public void setGenericButtonIcon(Drawable icon) {
        // The generic button gets no extra left margin, only margin_right plus centring. Its
        // parent uses FrameLayout params.
        layoutButton(icon, (FrameLayout.LayoutParams) mGenericButton.getLayoutParams(), 0.0f, margin_right, icon_height,
                icon_width, mGenericButton);
    }

    public void setRightButtonIcon(Drawable icon) {
        // The right button gets separate as extra left spacing. Its parent uses LinearLayout
        // params, so its parent differs from the generic button's.
        layoutButton(icon, (LinearLayout.LayoutParams) mRightButton.getLayoutParams(), separate, margin_right,
                icon_height, icon_width, mRightButton);
    }

    /**
     * 计算btn图标的大小
     */
    private void layoutButton(Drawable dr, ViewGroup.MarginLayoutParams lp, float leftDensity, float rightDensity, float converHeight,
            float converWidth, Button button) {
        {
            // A null drawable leaves the button and its params unchanged. A drawable without
            // intrinsic size reports -1, which falls into the else branch and writes -1 into the
            // params.
            if (dr != null) {
                float bmpHeight = dr.getCurrent().getIntrinsicHeight();
                float bmpWidth = dr.getCurrent().getIntrinsicWidth();
                float finalHeight = 0;
                float finalWidth = 0;
                // The icon shrinks only if it overflows the box, scaled by the larger ratio.
                // Example: a 72x48 icon in a 36x36 box gives ratios 2 and 1.33, so the height
                // wins: height 36, width (int)(48*36/72) = 24.
                if (bmpHeight > converHeight || bmpWidth > converWidth) {
                    if (bmpHeight * 1.0 / converHeight > bmpWidth * 1.0 / converWidth) {
                        finalHeight = converHeight;
                        finalWidth = (int) (bmpWidth * converHeight / bmpHeight);
                    } else {
                        finalWidth = converWidth;
                        finalHeight = bmpHeight * converWidth / bmpWidth;
                    }
                } else {
                    finalHeight = bmpHeight;
                    finalWidth = bmpWidth;
                }
                lp.height = (int) finalHeight;
                lp.width = (int) finalWidth;
                button.setBackgroundDrawable(dr);
                // Half of the unused box width goes on each side, so the icon sits centred in a
                // box-wide slot. In the example above, each side gets 6 px more than its base
                // margin.
                float leftMargin = leftDensity + ((converWidth - finalWidth) / 2.0f);
                float rightMargin = rightDensity + ((converWidth - finalWidth) / 2.0f);
                lp.leftMargin = (int) leftMargin;
                lp.rightMargin = (int) rightMargin;

            }
        }
    }

    /**
     * 适配view的touchdelegate
     */
    private void adjustTouchDelegate(Button view, float height, float width) {
        Rect hitbox = new Rect();
        view.getHitRect(hitbox);
        if (hitbox.height() < height) {
            // The shortfall is split across both edges and truncated. A 40 px hit rect against 72
            // grows by 16 on each side to 72; a 41 px one grows by 15 to 71.
            int increaseHitArea = (int) ((height - hitbox.height()) / 2.0f);
            hitbox.top -= increaseHitArea;
            hitbox.bottom += increaseHitArea;
        }
        if (hitbox.width() < width) {
            int increaseHitArea = (int) ((width - hitbox.width()) / 2.0f);
            hitbox.left -= increaseHitArea;
            hitbox.right += increaseHitArea;

        }

        TouchDelegate touchDelegate = new TouchDelegate(hitbox, view);

        // A parent holds a single touch delegate, so each call replaces the previous one. The two
        // buttons keep separate delegates because they sit in different parents.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * Set whether back button is visible
     * @param visable Whenther the back button is visible, view becomes visible when set true, otherwise gone
     */
    public void setBackButtonVisiable(boolean visable) {
        mBackButton.setVisibility(visable ? VISIBLE : GONE);
    }

    /**
     * Set text of back button.
     * @see #setBackButtonVisiable(boolean) 
     */
    public void setBackButtonText(String text){
        mBackButton.setText(text);
    }

}
