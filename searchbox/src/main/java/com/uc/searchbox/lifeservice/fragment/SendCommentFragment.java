/*
 * Shows an order so the user can rate it with stars and write a comment before sending.
 * onActivityCreated reads the Order from the host activity's intent and fills the avatar and name.
 * It shows either the speech player or the text content, then sets up the title bar send button
 * and the five star views. Each star click goes to onClick, which repaints the stars and then
 * enables sending only when getStarRating is above zero. The star drawables' levels are the only
 * rating state: updateStars writes them and getStarRating reads them back.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.order.OrderUtils;
import com.uc.searchbox.lifeservice.order.view.SpeechView;

/**
 * 发送评论的fragment
 */
public class SendCommentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the intent's "order" extra; the content, the speech data, the role check and the
     * displayed name and image all come from it.
     */
    Order order;
    ActivityDialogHelper loadingDialog;
    /**
     * imgUrl and name start empty, and onActivityCreated overwrites both with either the sp fields
     * or the user fields, depending on the role.
     */
    String imgUrl = "";
    String name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.comment_send_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Asks for the soft keyboard to show when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // order stays null unless the intent carries an "order" extra, and the code below reads it
        // without a check.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("order")) {
            order = (Order) intent.getExtras().getSerializable("order");
        }
        // These views are looked up through the activity, not the fragment's own view, so their
        // IDs have to resolve in the activity's hierarchy when this runs.
        avatarView = (RoundedImageView) getActivity().findViewById(LifeServiceViewIds.headImg);
        nameView = (TextView) getActivity().findViewById(LifeServiceViewIds.nameTv);
        serviceView = (TextView) getActivity().findViewById(LifeServiceViewIds.serviceTv);
        commentInput = (EditText) getActivity().findViewById(LifeServiceViewIds.commentEt);
        speechView = (SpeechView) getActivity().findViewById(LifeServiceViewIds.speechView);
        // Order type 2 shows the speech player in place of the text content.
        if (order.orderType == Order.TYPE_SPEECH) {
            speechView.setVisibility(View.VISIBLE);
            serviceView.setVisibility(View.GONE);
            Order.Speech mSpeech = order.getSpeech();
            speechView.setData(mSpeech.url, mSpeech.time);
        } else {
            speechView.setVisibility(View.GONE);
            serviceView.setVisibility(View.VISIBLE);
            serviceView.setText(order.content);
        }
        commentInput.addTextChangedListener(new CommentTextWatcher(this));
        avatarView.setCornerRadius(DimensionIds.common_round_corner_radius);
        // Role 1 shows the sp image and name; any other role shows the user's.
        if (OrderUtils.getUserRole(order) == 1) {
            imgUrl = order.spImg;
            name = order.spName;
        } else {
            imgUrl = order.userImg;
            name = order.userName;
        }
        nameView.setText(name);
        ImageLoader.getInstance().displayImage(imgUrl, avatarView);
        // The cast requires the host to be a TitleBarFragmentActivity; any other host throws
        // ClassCastException here.
        AppTitleBar customActionBar = ((TitleBarFragmentActivity) getActivity()).getTitleBar();
        loadingDialog = new ActivityDialogHelper(getActivity());
        // Submitting is handed to SubmitCommentClickListener, which gets this fragment.
        sendButton = customActionBar.addRightButton(LifeServiceStringIds.send_comment, new SubmitCommentClickListener(this));
        sendButton.setId(LifeServiceViewIds.right_nav_bar_item);
        // Sending stays disabled until a star rating is chosen; updateSendButton turns it on.
        sendButton.setEnabled(false);
        star1View = (ImageView) getActivity().findViewById(LifeServiceViewIds.star_1);
        star2View = (ImageView) getActivity().findViewById(LifeServiceViewIds.star_2);
        star3View = (ImageView) getActivity().findViewById(LifeServiceViewIds.star_3);
        star4View = (ImageView) getActivity().findViewById(LifeServiceViewIds.star_4);
        star5View = (ImageView) getActivity().findViewById(LifeServiceViewIds.star_5);
        // All five stars share this fragment as their click listener, so onClick tells them apart
        // by view ID.
        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        star5View.setOnClickListener(this);
    }

    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    private ImageView star5View;
    private View sendButton;
    EditText commentInput;
    private TextView nameView;
    private RoundedImageView avatarView;
    private TextView serviceView;
    private SpeechView speechView;

    @Override
    public void onClick(View v) {
        // The order matters: updateStars must set the levels before updateSendButton reads them
        // back through getStarRating.
        updateStars(v);
        updateSendButton();
    }

    /**
     * Resets stars 2 to 5 to level 0 and lights stars up to the clicked one. Star 1 is always left
     * at level 1, so after any click the rating is at least 1.
     */
    private void updateStars(View v) {
        // Every star is reset before the clicked range is lit, so a lower click clears higher
        // stars. For example, tapping star 2 after star 4 leaves levels 1,1,0,0,0, which gives a
        // rating of 2.
        int rid = v.getId();
        star2View.getBackground().setLevel(0);
        star3View.getBackground().setLevel(0);
        star1View.getBackground().setLevel(1);
        star5View.getBackground().setLevel(0);
        star4View.getBackground().setLevel(0);
        if (rid == LifeServiceViewIds.star_1) {
            star1View.getBackground().setLevel(1);
        } else if (rid == LifeServiceViewIds.star_2) {
            star1View.getBackground().setLevel(1);
            star2View.getBackground().setLevel(1);
        } else if (rid == LifeServiceViewIds.star_3) {
            star1View.getBackground().setLevel(1);
            star2View.getBackground().setLevel(1);
            star3View.getBackground().setLevel(1);
        } else if (rid == LifeServiceViewIds.star_4) {
            star1View.getBackground().setLevel(1);
            star2View.getBackground().setLevel(1);
            star3View.getBackground().setLevel(1);
            star4View.getBackground().setLevel(1);
        } else if (rid == LifeServiceViewIds.star_5) {
            star1View.getBackground().setLevel(1);
            star2View.getBackground().setLevel(1);
            star3View.getBackground().setLevel(1);
            star4View.getBackground().setLevel(1);
            star5View.getBackground().setLevel(1);
        }
    }

    /**
     * The rating is the highest star at level 1, or 0 when none is lit.
     */
    final int getStarRating() {
        // Checking from star 5 downward makes the first lit star found the highest one. Before any
        // click all levels are the drawable default of 0, so the result is 0.
        int rate = 0;
        if (star5View.getBackground().getLevel() == 1) {
            rate = 5;
        } else if (star4View.getBackground().getLevel() == 1) {
            rate = 4;
        } else if (star3View.getBackground().getLevel() == 1) {
            rate = 3;
        } else if (star2View.getBackground().getLevel() == 1) {
            rate = 2;
        } else if (star1View.getBackground().getLevel() == 1) {
            rate = 1;
        }
        return rate;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops speech playback when the screen is no longer visible.
        if (speechView != null) {
            // The null check covers onStop arriving before onActivityCreated has assigned
            // speechView.
            speechView.stop();
        }
    }

    final void updateSendButton() {
        // Any rating from 1 to 5 enables sending. updateStars always lights star 1, so the button
        // is enabled from the first star click onward and is never disabled again by a later
        // click.
        if (getStarRating() == 0) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is finished before super.onDestroy.
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        super.onDestroy();
    }
}
