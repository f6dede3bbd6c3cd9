/*
 * Binds one comment row (avatar, nickname, rating, text and first reply) and handles its reply
 * button. The same holder is rebound whenever the list recycles the row, so its comment field
 * always follows the row currently shown. On click it opens a ReplyCommentDialog, prefilled with a
 * saved unsent reply when that draft belongs to this comment. It then hands a copy of itself to
 * ReplyDialogDismissListener, which sends the reply when the dialog closes.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.comment.Comment;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.service.ReplyCommentDialog;
import com.uc.searchbox.prefs.LifeServicePrefs;

class CommentViewHolder implements View.OnClickListener {

    final ServiceDetailFragment fragment;
    RoundedImageView avatarView;
    TextView nickView;
    RatingBar ratingBar;
    TextView contentView;
    TextView replyContentView;
    View replyButton;
    Comment comment;

    public CommentViewHolder(ServiceDetailFragment fragment, View root) {
        this.fragment = fragment;
        avatarView = (RoundedImageView) root.findViewById(LifeServiceViewIds.iv_avatar);
        avatarView.setCornerRadius(DimensionIds.common_round_corner_radius);
        replyButton = root.findViewById(LifeServiceViewIds.iv_reply_comment);
        replyButton.setOnClickListener(this);
        nickView = (TextView) root.findViewById(LifeServiceViewIds.tv_nick);
        ratingBar = (RatingBar) root.findViewById(LifeServiceViewIds.rating_bar);
        contentView = (TextView) root
                .findViewById(LifeServiceViewIds.tv_content);
        replyContentView = (TextView) root.findViewById(LifeServiceViewIds.tv_reply_content);
    }

    /**
     * Shallow copy: the view references are shared with the source, and only the comment reference
     * is fixed at its value when the copy is made.
     */
    private CommentViewHolder(CommentViewHolder source) {
        this.fragment = source.fragment;
        avatarView = source.avatarView;
        nickView = source.nickView;
        ratingBar = source.ratingBar;
        contentView = source.contentView;
        replyContentView = source.replyContentView;
        replyButton = source.replyButton;
        comment = source.comment;
    }
    
    public void bind(Comment comment) {
        this.comment = comment;
        ImageLoader.getInstance().displayImage(comment.userLogo, avatarView);
        nickView.setText(comment.displayName);
        ratingBar.setRating(comment.score);
        contentView.setText(comment.content);
        // Only the first reply is shown, prefixed by reply_comment_hint; with two replies, only
        // replyList.get(0).content appears.
        if (comment.replyList != null && comment.replyList.size() > 0) {
            // The reply button is toggled only when the fragment's header is enabled; otherwise
            // its visibility stays as it was, even from an earlier binding of this recycled row.
            if (fragment.isHeaderEnabled()) {
                replyButton.setVisibility(View.GONE);
            }
            replyContentView.setVisibility(View.VISIBLE);
            replyContentView.setText(fragment.getString(
                    LifeServiceStringIds.reply_comment_hint)
                    + comment.replyList.get(0).content);
        } else {
            if (fragment.isHeaderEnabled()) {
                replyButton.setVisibility(View.VISIBLE);
            }
            replyContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        StatsReportHelper.onEventWithLabel(fragment.getActivity(), "View_ServiceDetail_Operate", "回复评价");
        String lastReply = null;
        // The saved draft is offered only when its stored id equals this comment's cmtId;
        // ReplyCommentTask writes both values when sending fails and clears them on success.
        if (comment.cmtId == LifeServicePrefs.getLastCmtReplyId(fragment.getActivity())) {
            //last uncommitted reply
            lastReply = LifeServicePrefs.getLastCmtReply(fragment.getActivity());
        }
        ReplyCommentDialog dialog = new ReplyCommentDialog(fragment.getActivity(), lastReply);
        // The listener keeps a copy of this holder fixed to the current comment, so the reply goes
        // to the comment the user replied to even if the row is rebound meanwhile.
        dialog.setOnDismissListener(new ReplyDialogDismissListener(new CommentViewHolder(this)));
        dialog.show();
    }
}
