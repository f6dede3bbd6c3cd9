/*
 * Login dialog content with a title, a close image and a login button. Taps on these two controls
 * go to the LoginListener set by setOnLoginListener. Each tap is also reported as a
 * View_Login_Operate stats event, with a label for the control. Closing dismisses the dialog given
 * to setDialog, if there is one, then calls onCancel. The login tap only calls onLoginClick with
 * this view's context and leaves the dialog open.
 */
package com.uc.searchbox.lifeservice.login;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class LoginView extends RelativeLayout implements
        View.OnClickListener {
    private ImageView closeButton;
    private TextView loginButton;
    private TextView titleView;
    private LoginListener loginListener;
    private Dialog mDialog;

    /**
     * Delegates to the three-argument constructor, which calls setupViews.
     */
    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LoginView(Context context) {
        super(context);
        setupViews();
    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // Null checks let the view work without a dialog or listener; the stats event is sent
        // either way.
        if (v.getId() == LifeServiceViewIds.closeImg) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (loginListener != null) {
                loginListener.onCancel();
            }
            StatsReportHelper.onEventWithLabel(getContext(), "View_Login_Operate", "关闭");

        } else if (v.getId() == LifeServiceViewIds.loginTv) {
            if (loginListener != null) {
                loginListener.onLoginClick(getContext());
            }
            StatsReportHelper.onEventWithLabel(getContext(), "View_Login_Operate", "点击使用淘宝登录");
        }
    }

    public void setOnLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    /**
     * Runs once per construction, whichever constructor is used.
     */
    private void setupViews() {
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes.login_dialog_layout, null);
        closeButton = (ImageView) root.findViewById(LifeServiceViewIds.closeImg);
        closeButton.setOnClickListener(this);
        loginButton = (TextView) root.findViewById(LifeServiceViewIds.loginTv);
        loginButton.setOnClickListener(this);
        titleView = (TextView) root.findViewById(LifeServiceViewIds.titleTv);
        addView(root);
    }

    public void setTitle(String title) {
        // A null title is ignored, which keeps the layout's existing text.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }

    }
}
