/*
 * Shows one promotional card (title, description, icon and button) filled from the first Content
 * of a list, which arrives either through setContent or through the ContentListCallback method
 * showContents; both paths end in setView. A button click does nothing when UiUtils.isFastClick
 * reports true. Otherwise, a logged-in user gets MyServiceListFragment opened inside
 * CommonFragmentActivity. A user who is not logged in triggers a stats event and a login prompt
 * that carries a PublishLoginCallback holding this view. Opening the list casts the view's Context
 * to Activity, so the card must be inflated with an Activity context.
 */
package com.uc.searchbox.lifeservice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.vicinity.Content;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.fragment.MyServiceListFragment;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.util.UiUtils;

import java.util.List;

public class PublishView extends LinearLayout implements ContentListCallback, View.OnClickListener {

    private TextView titleView;

    private TextView descView;

    private ImageView iconView;

    private Button actionButton;

    private DisplayImageOptions defaultOptions;

    public PublishView(Context context) {
        super(context);
        initView();
    }

    public PublishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Both constructors call this, so the child views and image options exist before any content
     * is set. The layout is attached directly to this view.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(LayoutRes.item_publish_service, this, true);
        setBackgroundResource(ColorIds.white);
        setOrientation(VERTICAL);
        // Only bottom padding is applied; the other three sides are set to zero.
        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(DimensionIds.banner_img_text_margin));

        titleView = (TextView) findViewById(LifeServiceViewIds.service_title);
        descView = (TextView) findViewById(LifeServiceViewIds.service_desc);
        iconView = (ImageView) findViewById(LifeServiceViewIds.service_icon);

        actionButton = (Button) findViewById(LifeServiceViewIds.service_button);
        actionButton.setOnClickListener(this);

        // Built once and reused for every icon load, with default_service_image passed as the
        // drawable resource for the options.
        defaultOptions = ImageOptionsFactory.createOptions(DrawableResources.default_service_image);

    }

    /**
     * Only the first element is shown. A null or empty list returns without touching the views, so
     * the previous title, text and icon stay on screen.
     */
    private void setView(List<Content> contents) {
        if (contents != null && contents.size() > 0) {
            Content content = contents.get(0);
            titleView.setText(content.title);
            descView.setText(content.desc);
            actionButton.setText(content.button_name);
            ImageLoader.getInstance().displayImage(content.img, iconView, defaultOptions);

        }
    }

    public void setContent(List<Content> contents) {
        setView(contents);
    }

    @Override
    public void showContents(List<Content> contents) {
        setView(contents);
    }

    @Override
    public void onClick(View v) {
        if(!UiUtils.isFastClick()){
            if(LoginHelper.isLoggedIn()){
                // Precondition: getContext() must be an Activity, otherwise this cast throws
                // ClassCastException.
                openServiceList((Activity)getContext());
            }else{
                StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Login",
                        "\u6211\u7684\u4e3b\u9875\u70b9\u6211\u63d0\u4f9b\u7684\u670d\u52a1");
                // The callback receives this view so that it can act on the card after login.
                LoginHelper.showLogin(getContext(), new PublishLoginCallback(this));
            }
        }
    }

    /**
     * The stats event is recorded before the new screen starts. The intent targets
     * MyServiceListFragment and passes null as its second argument.
     */
    final void openServiceList(Activity activity){

        StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Me_Operate",
                "\u6211\u63d0\u4f9b\u7684\u670d\u52a1");

        Intent intent = CommonFragmentActivity.createIntent(
                activity,
                null,
                MyServiceListFragment.class);

        activity.startActivity(intent);
    }


}
