/*
 * Builds the order-entry content area from one inflated layout and hands its child widgets out
 * through getters, so a controller can fill, read and toggle them. Every constructor runs
 * setupViews, which inflates the layout into this view and looks each widget up once; the getters
 * return those cached references.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class OrderContentView extends RelativeLayout {

    private Context mContext;
    private View mView;
    private TextView contentTitleView;
    private EditText serviceInfoEditText;
    private EditText priceInfoEditText;
    private TextView serviceTimeView;
    private ListView voiceListView;
    private View timeView;
    private ImageView voiceImg;
    private TextView voiceInfoView;
    private TextView voiceTimeContentView;
    private TextView voiceTimeLeftView;
    private Button retryButton;
    private Button rightRetryButton;
    private RespireMicView respireMic;
    private ScrollView softInputScrollView;
    private View voiceMicLayout;

    public OrderContentView(Context context) {
        super(context);
        mContext = context;
        setupViews();
    }

    public OrderContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setupViews();
    }

    public OrderContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        // Passing this as the root attaches the inflated children to this layout and returns this
        // view, so mView is this view itself and the lookups below search its own children.
        mView = LayoutInflater.from(getContext()).inflate(LayoutRes.order_send_content, this);
        // Each lookup yields null if the layout lacks that id, and the matching getter then
        // returns null; the casts fix the widget type each id must have in the layout, and a
        // mismatch throws ClassCastException here.
        contentTitleView = (TextView) mView.findViewById(LifeServiceViewIds.order_title);
        softInputScrollView = (ScrollView) mView
                .findViewById(LifeServiceViewIds.order_service_softinput_scroll);
        serviceInfoEditText = (EditText) mView.findViewById(LifeServiceViewIds.order_service_info);
        priceInfoEditText = (EditText) mView.findViewById(LifeServiceViewIds.order_price_info);
        voiceInfoView = (TextView) mView.findViewById(LifeServiceViewIds.order_voice_content);
        serviceTimeView = (TextView) mView.findViewById(LifeServiceViewIds.order_service_time);
        timeView = mView.findViewById(LifeServiceViewIds.order_time_view);
        voiceImg = (ImageView) mView.findViewById(LifeServiceViewIds.order_voice_anim_view);
        voiceListView = (ListView) mView.findViewById(LifeServiceViewIds.order_voice_list_content);
        respireMic = (RespireMicView) mView.findViewById(LifeServiceViewIds.order_voice_mic);
        voiceTimeContentView = (TextView) mView
                .findViewById(LifeServiceViewIds.order_time_content);
        retryButton = (Button) mView.findViewById(LifeServiceViewIds.order_retry_record_content);
        rightRetryButton = (Button) mView
                .findViewById(LifeServiceViewIds.order_retry_right_record_content);
        voiceTimeLeftView = (TextView) mView.findViewById(LifeServiceViewIds.order_time_left_content);
        voiceMicLayout = mView
                .findViewById(LifeServiceViewIds.order_voice_mic_layout);
        initData();
    }

    private void initData() {

    }

    /**
     * The getters hand out the live widgets, so any change a caller makes shows on screen at once.
     */
    public RespireMicView getRespireMic() {
        return respireMic;
    }

    public EditText getServiceInfoEditText() {
        return serviceInfoEditText;
    }

    public EditText getPriceInfoEditText() {
        return priceInfoEditText;
    }

    /**
     * Returns the view found by order_time_content; getVoiceTimeView below returns a different
     * view, the one found by order_time_view.
     */
    public TextView getVoiceTimeTextView() {
        return voiceTimeContentView;
    }

    public Button getRetryButton() {
        return retryButton;
    }

    public Button getRightRetryButton() {
        return rightRetryButton;
    }

    public TextView getVoiceInfoTextView() {
        return voiceInfoView;
    }

    public TextView getContentTitleTextView() {
        return contentTitleView;
    }

    public ListView getVoiceListView() {
        return voiceListView;
    }

    /**
     * The view found by order_time_view is typed only as View, so callers can toggle its
     * visibility or layout but cannot set text on it without a cast.
     */
    public View getVoiceTimeView() {
        return timeView;
    }

    public ImageView getVoiceImg() {
        return voiceImg;
    }

    public TextView getVoiceTimeLeftTextView() {
        return voiceTimeLeftView;
    }

    public TextView getServiceTimeTextView() {
        return serviceTimeView;
    }

    public ScrollView getSoftInputScrollView() {
        return softInputScrollView;
    }

    /**
     * Returns the container found by order_voice_mic_layout, typed as View, which is distinct from
     * the RespireMicView returned by getRespireMic.
     */
    public View getVoiceMicLayout() {
        return voiceMicLayout;
    }
}
