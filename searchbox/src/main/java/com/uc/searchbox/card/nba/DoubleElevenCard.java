/*
 * Shopping-deal card showing three to six shortcut tiles, exactly two recommended items and a
 * coupon reminder toggle. bindData stores the Card record and calls loadData. Online, loadData
 * sends CardListRequest, whose reply reaches CouponDataCallback; offline, it parses the cached
 * JSON. Both paths end in onDataLoaded, which checks the item counts and switches between the
 * loading, error and content views. The shortcuts and recommends lists are shared with the click
 * listeners, which read them by index at click time. Toggling the reminder disables its area and
 * sends DeviceShenquanRequest; RemindStateCallback then stores the result and calls
 * updateRemindState.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.card.items.ExpandableCardHolder;
import com.uc.searchbox.card.items.ImageFourTextHolder;
import com.uc.searchbox.card.items.ThreeColumnHolder;
import com.uc.searchbox.card.model.CardContent;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.util.ToastUtils;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.engine.dto.TextInfo;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.qa.CardListRequest;
import com.uc.searchbox.engine.qa.DeviceShenquanRequest;
import com.uc.searchbox.prefs.AppPrefs;
import com.uc.searchbox.prefs.CouponPrefs;
import com.uc.searchbox.theme.CouponCallback;
import com.uc.searchbox.theme.TimeFormatter;

import java.util.List;

public class DoubleElevenCard extends AbstractCardView implements CouponCallback {

    /**
     * Record whose cached content is read when offline and rewritten by CouponDataCallback after
     * each successful fetch; null until bindData receives a Card.
     */
    Card couponCard;

    /**
     * Ring animation shown while the reminder is off; assigned only when the coupon_animation
     * background is installed, so it stays null if the reminder was already on at setup.
     */
    AnimationDrawable remindAnimation;
    /**
     * Holds three to six entries once content is shown; tile listeners keep only an index into
     * this list, so replacing the list changes what an existing tile opens.
     */
    List<TextInfo> shortcuts;
    /**
     * Holds exactly two entries once content is shown, read at indexes 0 and 1 by the two
     * recommend panels.
     */
    List<com.uc.searchbox.engine.dto.CardContent> recommends;

    public DoubleElevenCard(CardTemplate template, Activity activity) {
        super(template, activity);
    }

    /**
     * Relies on viewHolder already being the holder built by createDoubleElevenHolder, since
     * textFive, panelThree and iconTwo come from it; the more-deals button is looked up here
     * instead.
     */
    @Override
    protected void findViews(View v) {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        holder.textFive.setOnClickListener(new SetAlarmClickListener(this));
        holder.textSix = (TextView) v.findViewById(R.id.double_eleven_more_button);
        holder.textSix.setOnClickListener(new MoreDealsClickListener(this));
        // The right view is the one showErrorView makes visible, so tapping it is how the user
        // retries after an error.
        holder.rightView.setOnClickListener(new RefreshClickListener(this));
        setupRemindAnimation();

    }

    @Override
    public void bindData(Object obj) {
        // A non-Card argument keeps the previous couponCard but still triggers a load.
        if (obj instanceof Card) {
            couponCard = (Card) obj;
        }

        loadData();
    }

    final void loadData() {
        // Online always fetches fresh data; the cache is consulted only when the network is
        // unavailable.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            requestCouponList();
        } else {
            try {
                // offline: fall back to the cached card content
                if (couponCard != null) {
                    String data = CardManager.getInstance().getCardContent(couponCard);
                    // An empty cache leaves the views unchanged: no content and no error view
                    // appear.
                    if (!TextUtils.isEmpty(data)) {
                        CardContent content = GsonProvider.getGson().fromJson(data, new CardDataTypeToken(this).getType());
                        onDataLoaded(content);
                    }
                }
            } catch (Exception e) {
                showErrorView();
            }
        }
    }

    /**
     * Relies on onDataLoaded having checked the list sizes; shortcut rows are bound first, then
     * recommends 0 and 1, and only then is the content made visible.
     */
    private void bindAndShowContent() {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        showShortcuts();

        bindRecommendItem(holder.panelFour, 0);
        bindRecommendItem(holder.panelFive, 1);
        showContentOnly();
    }

    /**
     * Maps the shortcut count to row layouts: a three-tile row takes three consecutive indexes and
     * a two-tile row takes a pair. For 5, layoutOne gets 0 to 2, divider textThree shows, and
     * layoutThree gets 3 and 4. For 4, layoutThree gets 0 and 1 and layoutFour gets 2 and 3, with
     * divider textFour between them. Counts outside 3 to 6 never reach here.
     */
    private void showShortcuts() {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        switch (shortcuts.size()) {
            case 3:
                bindShortcutGroup(holder.layoutOne, 0, 2);
                holder.layoutOne.setVisibility(View.VISIBLE);
                break;
            case 4:
                createShortcutPair(holder.layoutThree, 0, 1);
                holder.layoutThree.setVisibility(View.VISIBLE);
                holder.textFour.setVisibility(View.VISIBLE);
                createShortcutPair(holder.layoutFour, 2, 3);
                holder.layoutFour.setVisibility(View.VISIBLE);
                break;
            case 5:
                bindShortcutGroup(holder.layoutOne, 0, 2);
                holder.layoutOne.setVisibility(View.VISIBLE);
                holder.textThree.setVisibility(View.VISIBLE);
                createShortcutPair(holder.layoutThree, 3, 4);
                holder.layoutThree.setVisibility(View.VISIBLE);
                break;
            case 6:
                bindShortcutGroup(holder.layoutOne, 0, 2);
                holder.layoutOne.setVisibility(View.VISIBLE);
                holder.textTwo.setVisibility(View.VISIBLE);

                bindShortcutGroup(holder.layoutTwo, 3, 5);
                holder.layoutTwo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Binds a three-tile row: createShortcutPair fills the first two tiles from start and start +
     * 1, and the third tile uses end, so callers pass end = start + 2 (0 to 2 or 3 to 5).
     */
    private void bindShortcutGroup(View v, int start, int end) {
        ThreeColumnHolder threeColumnHolder = createShortcutPair(v, start, end);
        // Unlike the icon and text lookups below, this layout is not null-checked, so every row
        // layout passed here must contain third_short_cut_layout.
        threeColumnHolder.rightLayout = (LinearLayout) v.findViewById(R.id.third_short_cut_layout);
        threeColumnHolder.rightLayout.setOnClickListener(new ShortcutClickListener(this, end));
        threeColumnHolder.rightIcon = (ImageView) v.findViewById(R.id.third_short_cut_image);
        if (threeColumnHolder.rightIcon != null) {
            DisplayImageOptions options = ImageOptionsFactory.createOptions(R.color.double_eleven_shortcut_bg);
            // The prefix supplies the icon image URL and is trimmed of surrounding whitespace
            // before loading.
            ImageLoader.getInstance().displayImage(shortcuts.get(end).getPrefix().trim(), threeColumnHolder.rightIcon, options);
        }
        threeColumnHolder.rightText = (TextView) v.findViewById(R.id.third_short_cut_text);
        if (threeColumnHolder.rightText != null) {
            // Labels go through ellipsize, so long shortcut names are cut to 7 characters plus an
            // ellipsis.
            threeColumnHolder.rightText.setText(ellipsize(shortcuts.get(end).getText()));
        }
    }

    // the second shortcut is always the one right after p1
    private ThreeColumnHolder createShortcutPair(View v, int p1, int p2) {
        // Returns the partly filled holder so that bindShortcutGroup can add the third tile to it.
        ThreeColumnHolder threeColumnHolder = new ThreeColumnHolder();

        threeColumnHolder.topLayout = (LinearLayout) v.findViewById(R.id.first_short_cut_layout);
        threeColumnHolder.topLayout.setOnClickListener(new FirstShortcutClickListener(this, p1));
        threeColumnHolder.topIcon = (ImageView) v.findViewById(R.id.first_short_cut_image);
        if (threeColumnHolder.topIcon != null) {
            DisplayImageOptions options = ImageOptionsFactory.createOptions(R.color.double_eleven_shortcut_bg);
            ImageLoader.getInstance().displayImage(shortcuts.get(p1).getPrefix().trim(), threeColumnHolder.topIcon, options);
        }
        threeColumnHolder.titleView = (TextView) v.findViewById(R.id.first_short_cut_text);
        if (threeColumnHolder.titleView != null) {
            threeColumnHolder.titleView.setText(ellipsize(shortcuts.get(p1).getText()));
        }

        threeColumnHolder.leftLayout = (LinearLayout) v.findViewById(R.id.second_short_cut_layout);
        // Passes p1 and not p1 + 1, because SecondShortcutClickListener adds one itself when it
        // reads shortcuts.
        threeColumnHolder.leftLayout.setOnClickListener(new SecondShortcutClickListener(this, p1));
        threeColumnHolder.leftIcon = (ImageView) v.findViewById(R.id.second_short_cut_image);
        if (threeColumnHolder.leftIcon != null) {
            DisplayImageOptions options = ImageOptionsFactory.createOptions(R.color.double_eleven_shortcut_bg);
            ImageLoader.getInstance().displayImage(shortcuts.get(p1 + 1).getPrefix().trim(), threeColumnHolder.leftIcon, options);
        }
        threeColumnHolder.leftText = (TextView) v.findViewById(R.id.second_short_cut_text);
        if (threeColumnHolder.leftText != null) {
            threeColumnHolder.leftText.setText(ellipsize(shortcuts.get(p1 + 1).getText()));
        }

        return threeColumnHolder;
    }

    /**
     * Fills one recommend panel from recommends[index]. getUrl feeds the thumbnail, and getTitle,
     * getContent and getSubContent fill the text views. The whole panel gets a
     * ShoppingClickListener for the same index.
     */
    private void bindRecommendItem(RelativeLayout v, int index) {
        ImageFourTextHolder imageFourTextHolder = new ImageFourTextHolder();

        imageFourTextHolder.imageView = (ImageView) v.findViewById(R.id.recommend_thumbnail);
        if (imageFourTextHolder.imageView != null) {
            DisplayImageOptions options = ImageOptionsFactory.createOptions(R.color.double_eleven_shortcut_bg);
            ImageLoader.getInstance().displayImage(recommends.get(index).getUrl().trim(), imageFourTextHolder.imageView, options);
        }
        imageFourTextHolder.titleView = (TextView) v.findViewById(R.id.recommend_title);
        if (imageFourTextHolder.titleView != null) {
            imageFourTextHolder.titleView.setText(recommends.get(index).getTitle());
        }
        imageFourTextHolder.subtitleView = (TextView) v.findViewById(R.id.recommend_time);
        if (imageFourTextHolder.subtitleView != null) {
            // The string from getImageUrl is passed to formatTimeAgoFromString as the time text
            // for the relative time label.
            String createTime = TimeFormatter.formatTimeAgoFromString(v.getContext(), recommends.get(index).getImageUrl());
            imageFourTextHolder.subtitleView.setText(createTime);
        }
        imageFourTextHolder.descView = (TextView) v.findViewById(R.id.recommend_item_content);

        if (imageFourTextHolder.descView != null) {
            imageFourTextHolder.descView.setText(recommends.get(index).getContent());
        }
        imageFourTextHolder.footerView = (TextView) v.findViewById(R.id.recommend_item_sub_content);
        if (imageFourTextHolder.footerView != null) {
            imageFourTextHolder.footerView.setText(recommends.get(index).getSubContent());
        }

        v.setOnClickListener(new ShoppingClickListener(this, index));
    }

    @Override
    protected CardHolder createHolder(View rootView) {
        return createDoubleElevenHolder(rootView);
    }

    /**
     * Looks up every view once from the inflated layout and stores it in a holder slot. layoutOne
     * and layoutTwo are the three-tile rows, layoutThree and layoutFour the two-tile rows, and
     * textTwo to textFour the dividers. panelFour and panelFive are the recommend items, and
     * panelTwo and panelThree are the coupon content and reminder areas.
     */
    protected ExpandableCardHolder createDoubleElevenHolder(View rootView) {
        ExpandableCardHolder holder = new ExpandableCardHolder();
        holder.rootLayout = (LinearLayout) rootView.findViewById(R.id.main_content);
        holder.layoutOne = (LinearLayout) rootView.findViewById(R.id.first_three_short_cut);
        holder.textTwo = (TextView) rootView.findViewById(R.id.first_divider);
        holder.layoutTwo = (LinearLayout) rootView.findViewById(R.id.second_three_short_cut);
        holder.textThree = (TextView) rootView.findViewById(R.id.second_divider);
        holder.layoutThree = (LinearLayout) rootView.findViewById(R.id.first_two_short_cut);
        holder.textFour = (TextView) rootView.findViewById(R.id.third_divider);
        holder.layoutFour = (LinearLayout) rootView.findViewById(R.id.second_two_short_cut);

        holder.panelFour = (RelativeLayout) rootView.findViewById(R.id.first_recommend_item);
        holder.panelFive = (RelativeLayout) rootView.findViewById(R.id.second_recommend_item);

        holder.panelTwo = (RelativeLayout) rootView.findViewById(R.id.coupon_item_content_area);
        holder.panelThree = (RelativeLayout) rootView.findViewById(R.id.coupon_item_remind_ares);
        holder.panelTwo.setOnClickListener(new NewsChannelClickListener(this));
        holder.iconOne = (ImageView) rootView.findViewById(R.id.coupon_image);
        holder.iconTwo = (ImageView) rootView.findViewById(R.id.ring_image);
        holder.textOne = (TextView) rootView.findViewById(R.id.tv_open_remind);
        // The label reflects the stored preference when the holder is created; updateRemindState
        // changes it afterwards.
        holder.textOne.setText(CouponPrefs.isCouponRemindOn(activity) ? R.string.coupon_remind_opened : R.string.open_remind);
        holder.textFive = (TextView) rootView.findViewById(R.id.set_alarm);

        return holder;
    }

    /**
     * Starts the ring animation only when the reminder is off; with it on, the ring keeps the
     * layout's background and remindAnimation is not assigned.
     */
    private void setupRemindAnimation() {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        if (!CouponPrefs.isCouponRemindOn(activity)) {
            holder.iconTwo.setBackgroundResource(R.drawable.coupon_animation);
            remindAnimation = (AnimationDrawable) holder.iconTwo.getBackground();
            remindAnimation.start();
        }

        holder.panelThree.setOnClickListener(new RemindClickListener(this));
    }

    /**
     * Handles a preference that says the reminder is on while the ring still shows the animation
     * drawable. It switches the UI to the opened state and returns true, so RemindClickListener
     * ends the tap without sending a request.
     */
    public boolean stopRemindAnimationIfOpened() {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        if (holder.iconTwo.getBackground() instanceof AnimationDrawable
                && CouponPrefs.isCouponRemindOn(activity)) {
            updateRemindState(true);
            return true;
        }

        return false;
    }

    /**
     * This card is given to showCloseCouponDialog as its CouponCallback; this entry runs the same
     * toggle as a direct tap on the reminder area.
     */
    @Override
    public void onCouponConfirmed() {
        toggleRemind();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.double_eleven_card_layout;
    }

    /**
     * The three view states are exclusive: leftView while loading, rightView on error, and
     * rootLayout for content; each of the three methods shows exactly one of them.
     */
    private void showLoadingView() {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        holder.leftView.setVisibility(View.VISIBLE);
        holder.rightView.setVisibility(View.INVISIBLE);
        holder.rootLayout.setVisibility(View.INVISIBLE);
    }

    final void showErrorView() {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        holder.leftView.setVisibility(View.INVISIBLE);
        holder.rightView.setVisibility(View.VISIBLE);
        holder.rootLayout.setVisibility(View.INVISIBLE);
    }

    private void showContentOnly() {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        holder.leftView.setVisibility(View.INVISIBLE);
        holder.rightView.setVisibility(View.INVISIBLE);
        holder.rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts content only with 3 to 6 top items and exactly 2 bottom items. For example, 7
     * shortcuts or 1 recommend fall through to the error view. The fields are assigned before the
     * check, so rejected content still replaces them.
     */
    final void onDataLoaded(CardContent content) {
        if (content != null) {
            shortcuts = content.getTopItems();
            recommends = content.getBottomItems();
            if (shortcuts != null && recommends != null) {
                if (shortcuts.size() >= 3 && shortcuts.size() <= 6 && recommends.size() == 2) {
                    bindAndShowContent();
                    return;
                }
            }
            showErrorView();
        } else {
            showErrorView();
        }
    }

    /**
     * Shows the loading state before sending. The card passed to deliverResult matches the owner
     * whose tasks onDestroy cancels.
     */
    private void requestCouponList() {
        showLoadingView();
        new CardListRequest("haodongxi", "single", new CouponDataCallback(this)
                , "").deliverResult(this);
    }

    /**
     * Disables the reminder area first so repeated taps cannot send a second request. It is
     * re-enabled on each exit: the offline branch here, and RemindStateCallback on success or
     * error. The request asks for the opposite of the stored preference.
     */
    final void toggleRemind() {
        disableRemindButton();

        if (!NetworkUtil.isNetworkAvailable(activity)) {
            // The offline message depends on the current state: the close-error text if the
            // reminder is on, the open-error text if it is off.
            ToastUtils.makeToast(activity, activity.getString(CouponPrefs.isCouponRemindOn(activity) ? R.string.coupon_net_close_error_toast : R.string.coupon_net_open_error_toast), 1000);
            enableRemindButton();
            return;
        }

        new DeviceShenquanRequest(new RemindStateCallback(this), !CouponPrefs.isCouponRemindOn(activity)).deliverResult(this);
    }

    private void disableRemindButton() {
        ((ExpandableCardHolder) viewHolder).panelThree.setClickable(false);

    }

    final void enableRemindButton() {
        ((ExpandableCardHolder) viewHolder).panelThree.setClickable(true);
    }

    /**
     * With true, it stops the ring animation and shows the opened icon and label; the first time,
     * the success toast is skipped and the first-open flag is cleared instead. With false, it
     * shows the close toast, reinstalls and starts the animation, keeps a fresh reference to it,
     * and restores the open-reminder label.
     */
    final void updateRemindState(boolean enabled) {
        ExpandableCardHolder holder = (ExpandableCardHolder) viewHolder;
        ImageView iconRing = holder.iconTwo;
        if (enabled) {
            remindAnimation.stop();
            iconRing.setBackgroundResource(R.drawable.icon_remind_opened);
            holder.textOne.setText(R.string.coupon_remind_opened);
            if (!AppPrefs.isFirstOpenCouponRemind(activity)) {
                ToastUtils.makeToast(activity, activity.getResources().getString(R.string.coupon_success_toast),
                        1000);
            } else {
                AppPrefs.setFirstOpenCouponRemind(activity, false);
            }
        } else {
            ToastUtils.makeToast(activity, activity.getResources().getString(R.string.coupon_close_success_toast),
                    1000);

            iconRing.setBackgroundResource(R.drawable.coupon_animation);
            remindAnimation = (AnimationDrawable) iconRing.getBackground();
            remindAnimation.start();

            holder.textOne.setText(R.string.open_remind);
        }

    }


    /**
     * Null becomes empty, and text longer than 7 characters keeps its first 7 plus "...". For
     * example, a 10-character name becomes 7 characters and "...", while exactly 7 characters pass
     * through unchanged.
     */
    private String ellipsize(String text) {
        if (text == null) {
            text = "";
        } else if (text.length() > 7) {
            text = text.substring(0, 7) + "...";
        }
        return text;
    }

    @Override
    public void onPause() {
        // Stops only an animation that is running, so a static ring is left alone.
        if (remindAnimation != null && remindAnimation.isRunning()) {
            remindAnimation.stop();
        }
    }

    @Override
    public void onResume() {
        // Restarts the animation only while the reminder is off, so an opened reminder keeps its
        // static icon.
        if (remindAnimation != null && !CouponPrefs.isCouponRemindOn(activity)) {
            remindAnimation.start();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels this card's pending requests before the base teardown, so their callbacks do not
        // reach views after destroy.
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        super.onDestroy();
    }

}
