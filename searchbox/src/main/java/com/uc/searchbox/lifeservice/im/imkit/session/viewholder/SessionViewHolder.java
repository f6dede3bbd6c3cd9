/*
 * Base holder for one row of the conversation list. initView looks up the row's views once, and
 * the public setters then bind a session's draft text, send status, unread badge, time and
 * background onto those cached views. Subclasses choose the layout through getLayoutId, and every
 * layout they return must contain all the ids looked up here, because the setters use the fields
 * without null checks. The setters do not depend on each other, so a row is rebound by calling
 * whichever of them apply, in any order, after initView.
 */
package com.uc.searchbox.lifeservice.im.imkit.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;
import com.uc.searchbox.lifeservice.im.imkit.widget.TimeFormatter;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

/**
 * description: 会话列表 view holder 抽象层
 */

public abstract class SessionViewHolder extends ViewHolder {
    /**
     * setDraft colours a span ending at index 4, which assumes the bracketed tag fills exactly the
     * first four characters of this prefix.
     */
    public static final String DRAFT_TIP = "[草稿] ";

    public RoundedImageView sessionIconView;
    public TextView sessionTitleTxt;
    public TextView sessionUnreadTxt;
    public EmojiconTextView sessionContentTxt;
    public TextView sessionGmtTxt;
    public ImageView messageStatusIcon;


    public ViewGroup sessionItemParentLayout;
    public View sessionDivider;

    /**
     * Read once in initView from ColorIds.session_draft and reused for every draft span of this
     * row.
     */
    protected int draftColor;


    @Override
    abstract protected int getLayoutId();

    /**
     * Called with the inflated row view. sessionIconView is dereferenced at once, so a layout
     * without session_icon fails here rather than at the first bind.
     */
    @Override
    protected void initView(View view) {
        sessionContentTxt = (EmojiconTextView) view.findViewById(LifeServiceViewIds.session_content);
        sessionGmtTxt = (TextView) view.findViewById(LifeServiceViewIds.session_gmt);
        sessionIconView = (RoundedImageView) view.findViewById(LifeServiceViewIds.session_icon);
        sessionTitleTxt = (TextView) view.findViewById(LifeServiceViewIds.session_title);
        sessionUnreadTxt = (TextView) view.findViewById(LifeServiceViewIds.session_unread);
        draftColor = view.getContext().getResources().getColor(ColorIds.session_draft);
        messageStatusIcon = (ImageView) view.findViewById(LifeServiceViewIds.chatting_notsuccess_iv);
        sessionItemParentLayout = (ViewGroup) view.findViewById(LifeServiceViewIds.session_item_parent_layout);
        sessionDivider = view.findViewById(LifeServiceViewIds.session_divider);
        sessionIconView.setCornerRadius(DimensionIds.common_round_corner_radius);
    }



    /**
     * Replaces the preview text with the prefix followed by the draft, so the draft itself starts
     * at index 5.
     */
    public void setDraft(String content) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(DRAFT_TIP);
        spannableStringBuilder.append(content);
        // 只给 "[草稿]" 上色，不含末尾空格
        spannableStringBuilder.setSpan(new ForegroundColorSpan(draftColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sessionContentTxt.setText(spannableStringBuilder);
    }



    public void showMessageStatusSendFailed() {
        messageStatusIcon.setImageResource(DrawableResources.message_failed);
        messageStatusIcon.setVisibility(View.VISIBLE);
    }

    public void showMessageStatusSending() {
        messageStatusIcon.setImageResource(DrawableResources.sending_arrow);
        messageStatusIcon.setVisibility(View.VISIBLE);
    }

    public void hideMessageStatus() {
        messageStatusIcon.setVisibility(View.GONE);
    }

    /**
     * Shows the exact count below 100 and caps it otherwise: 7 shows as 7, and 100 or 250 show as
     * 99+. A count of 0 or below hides the badge.
     */
    public void showSessionUnread(int unreadCount) {
        if (unreadCount > 0) {
            sessionUnreadTxt.setVisibility(View.VISIBLE);
            if (unreadCount < 100) {
                //显示消息数目
                sessionUnreadTxt.setText(unreadCount + "");
            } else {
                sessionUnreadTxt.setText("99+");
            }
        } else {
            sessionUnreadTxt.setVisibility(View.GONE);
        }
    }

    //显示会话时间
    public void showTime(long time) {
        // A time of 0 is treated as no time and hides the label. Any other value is formatted by
        // TimeFormatter relative to the current clock, using the content view's context.
        if (time == 0L) {
            sessionGmtTxt.setVisibility(View.GONE);
        } else {
            sessionGmtTxt.setVisibility(View.VISIBLE);
            String timeStr = TimeFormatter.formatTime(sessionContentTxt.getContext(), time);
            Log.d("session time", timeStr);
            sessionGmtTxt.setText(timeStr);
        }
    }


    //根据是否置顶更新背景。
    public void updateBackgroundByTop(Context context, int position, boolean isOffical) {
        // Row 0 gets a white background, with the divider indented 69dp for non-official sessions
        // and flush for official ones. Every other position gets the session_top colour and a
        // flush divider. Each branch writes the margin explicitly because a recycled holder may
        // carry the margin from its previous position.
        if (position == 0) {
            //未置顶状态
            sessionItemParentLayout.setBackgroundColor(Color.WHITE);
            if (!isOffical) {
                sessionDivider.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams divider = (RelativeLayout.LayoutParams) sessionDivider.getLayoutParams();
                divider.leftMargin = UiUtils.dpToPx(context, 69);
                sessionDivider.setLayoutParams(divider);
            } else {
                RelativeLayout.LayoutParams divider = (RelativeLayout.LayoutParams) sessionDivider.getLayoutParams();
                divider.leftMargin = UiUtils.dpToPx(context, 0);
                sessionDivider.setLayoutParams(divider);
            }
        } else {
            //置顶状态
            sessionItemParentLayout.setBackgroundColor(context.getResources().getColor(ColorIds.session_top));
            RelativeLayout.LayoutParams divider = (RelativeLayout.LayoutParams) sessionDivider.getLayoutParams();
            divider.leftMargin = 0;
            sessionDivider.setLayoutParams(divider);
        }

    }

}
