/*
 * Binds orders to list rows in two layouts, a speech layout for order type 2 and a normal one
 * otherwise. getView inflates a row once, ties an OrderItemHolder to it through the view tag, then
 * on every call rebinds avatar, nick, status, body, comment, amount and up to two action buttons
 * from OrderUtils. The adapter type picks whose avatar and name appear. Every holder created is
 * kept so activity results and stop requests reach all rows.
 */
package com.uc.searchbox.lifeservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.fragment.OrderListFragment;
import com.uc.searchbox.lifeservice.order.OrderUtils;
import com.uc.searchbox.lifeservice.order.view.SpeechView;
import com.uc.searchbox.ptr.DataListAdapter;

import java.util.LinkedList;

public class OrderListAdapter extends DataListAdapter<Order> {
  private LayoutInflater mInflater;
  private DisplayImageOptions avatarOptions;
  /**
   * Handed out by OrderItemHolder.getDialogHelper; destroy clears it and the holder refills it
   * from the fragment.
   */
  ActivityDialogHelper taskHost;
  OrderListFragment fragment;
  /**
   * Returned unchanged to action helpers as the request token.
   */
  Object extra;
  /**
   * Chooses whose avatar and name appear: 1 the provider's, 2 the user's; any other value leaves
   * both blank.
   */
  final int type;
  /**
   * Every holder made by getView, in creation order; onActivityResult and onStop walk this list.
   */
  LinkedList<OrderItemHolder> items;

  public OrderListAdapter(OrderListFragment fragment, int type,
                          ActivityDialogHelper taskHost, Object extra) {
    super();
    mInflater = LayoutInflater.from(fragment.getActivity());
    this.taskHost = taskHost;
    this.fragment = fragment;
    this.extra = extra;
    this.type = type;
    this.avatarOptions = ImageOptionsFactory.createOptions(DrawableResources.default_avatar);
    this.items = new LinkedList<OrderItemHolder>();
  }

  @Override
  public int getViewTypeCount() {
    // Must cover both values getItemViewType returns, 0 and 1, so a recycled view is only reused
    // for a row of the same layout.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    Order order = getItemAt(position);
    switch (order.orderType) {
      // speech orders use their own layout
      case 2: return 1;
      default: return 0;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    int itemViewType = getItemViewType(position);
    int itemLayoutId;
    // Because the layout follows the view type, a recycled convertView already has the matching
    // children, such as the speech player for type 1.
    switch (itemViewType) {
      case 1:
        itemLayoutId = LayoutRes.item_order_speech;
        break;
      case 0:
      default:
        itemLayoutId = LayoutRes.item_order_normal;
        break;
    }
    OrderItemHolder holder;
    if (view == null) {
      view = mInflater.inflate(itemLayoutId, parent, false);
      // The holder adds itself to items in its constructor.
      holder = new OrderItemHolder(this);

      holder.avatarView = (RoundedImageView) view.findViewById(LifeServiceViewIds.user_avatar);
      holder.nickView = (TextView) view.findViewById(LifeServiceViewIds.user_nick);
      holder.statusView = (TextView) view.findViewById(LifeServiceViewIds.order_status);
      holder.commentView = (TextView) view.findViewById(LifeServiceViewIds.order_comment);
      holder.amountView = (TextView) view.findViewById(LifeServiceViewIds.order_amount);
      holder.footerView = view.findViewById(LifeServiceViewIds.item_order_footer);
      holder.spaceView = view.findViewById(LifeServiceViewIds.order_space);
      holder.buttonArea = view.findViewById(LifeServiceViewIds.order_btn_area);
      holder.rightButton = (TextView) view.findViewById(LifeServiceViewIds.order_btn_right);
      holder.leftButton = (TextView) view.findViewById(LifeServiceViewIds.order_btn_left);
      // Only one of speechPlayer and descView is looked up, so the other stays null for this
      // holder.
      switch (itemViewType) {
        case 1:
          holder.speechPlayer = (SpeechView) view.findViewById(LifeServiceViewIds.audio_player);
          break;
        case 0:
        default:
          holder.descView = (TextView) view.findViewById(LifeServiceViewIds.order_desc);
          break;
      }

      view.setOnClickListener(holder.itemClickListener);
      holder.rightButton.setOnClickListener(holder.rightClickListener);
      holder.leftButton.setOnClickListener(holder.leftClickListener);
      // The tag lets a later call with this recycled view reuse the holder without looking up the
      // views again.
      view.setTag(holder);
    } else {
      holder = (OrderItemHolder) view.getTag();
    }

    Order order = getItemAt(position);
    // Blank defaults cover adapter types other than 1 and 2.
    String avatarUrl = "";
    String nick = "";
    // Rewritten on each bind because a recycled holder may have shown another row; the click
    // listeners and action host read these.
    holder.position = position;
    holder.order = order;
    switch (type) {
      case 1:
        avatarUrl = order.spImg;
        nick = order.spName;
        break;
      case 2:
        avatarUrl = order.userImg;
        nick = order.userName;
        break;
    }
    int orderStatus = OrderUtils.getOrderStatusCode(order);
    Context context = view.getContext();

    ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, avatarOptions);
    holder.nickView.setText(nick);
    holder.statusView.setText(OrderUtils.getStatusText(context, type, orderStatus));

    switch (itemViewType) {
      case 1:
        Order.Speech speech = order.getSpeech();
        // A type-2 order is expected to carry speech data; its url and time go straight to the
        // player.
        holder.speechPlayer.setData(speech.url, speech.time);
        break;
      case 0:
      default:
        String content = order.content;
        holder.descView.setText(content);
        break;
    }

    // hasHeader marks a visible comment or amount and hasFooter a visible button area; together
    // they decide the spacer and footer below.
    boolean hasHeader = false;
    boolean hasFooter = false;
    CharSequence comment = OrderUtils.getCommentText(context, type, orderStatus);
    if (comment == null) {
      holder.commentView.setVisibility(View.GONE);
    } else {
      holder.commentView.setVisibility(View.VISIBLE);
      holder.commentView.setText(comment);
      hasHeader = true;
    }

    // A zero or negative amount is hidden; a positive one is formatted by OrderUtils and put into
    // the amount pattern string.
    if (order.amount <= 0) {
      holder.amountView.setVisibility(View.GONE);
    } else {
      holder.amountView.setVisibility(View.VISIBLE);
      String price = OrderUtils.formatPrice(context, order.amount);
      holder.amountView.setText(
          context.getString(LifeServiceStringIds.order_amount_pattern, price));
      hasHeader = true;
    }

    int action = OrderUtils.getActionForStatus(type, orderStatus);
    int secAction = OrderUtils.getSecondaryAction(type, orderStatus);
    // Stored for the button listeners, which read them at click time.
    holder.rightAction = action;
    holder.leftAction = secAction;
    // 200 means no action, 210 the comment action
    if (action == 200 && secAction == 200) {
      holder.buttonArea.setVisibility(View.GONE);
    } else {
      holder.buttonArea.setVisibility(View.VISIBLE);
      hasFooter = true;
    }

    // A comment action on an order that can no longer be commented hides the whole button area and
    // overrides the earlier choice; the right button is still set up below.
    if (action == 210 && !order.couldComment()) {
      holder.buttonArea.setVisibility(View.GONE);
      hasFooter = false;
    }

    if (action == 200) {
      holder.rightButton.setVisibility(View.GONE);
    } else {
      holder.rightButton.setVisibility(View.VISIBLE);
      holder.rightButton.setBackgroundResource(OrderUtils.getActionBackground(context, action));
      holder.rightButton.setTextColor(OrderUtils.getActionTextColor(context, action));
      holder.rightButton.setText(OrderUtils.getActionLabel(context, action));
    }

    if (secAction == 200) {
      holder.leftButton.setVisibility(View.GONE);
    } else {
      holder.leftButton.setVisibility(View.VISIBLE);
      holder.leftButton.setBackgroundResource(OrderUtils.getActionBackground(context, secAction));
      holder.leftButton.setTextColor(OrderUtils.getActionTextColor(context, secAction));
      holder.leftButton.setText(OrderUtils.getActionLabel(context, secAction));
    }

    // Example: a comment plus buttons shows spacer and footer; only an amount shows the footer
    // without spacer; no comment, amount or buttons hides the footer too.
    if (hasHeader && hasFooter) {
      holder.spaceView.setVisibility(View.VISIBLE);
    } else {
      holder.spaceView.setVisibility(View.GONE);
    }

    if (hasHeader || hasFooter) {
      holder.footerView.setVisibility(View.VISIBLE);
    } else {
      holder.footerView.setVisibility(View.GONE);
    }

    return view;
  }

  public void destroy(Context ctx) {
    // Holders that later need a dialog helper fetch a fresh one from the fragment.
    taskHost = null;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every holder ever created gets the result, including those of rows no longer on screen.
    for (OrderItemHolder item: items) {
      item.orderActionHandler.handleActivityResult(requestCode, resultCode, data);
    }
  }

  public void onStop() {
    // Holders of the normal layout have no speech player and are skipped.
    for (OrderItemHolder item: items) {
      if (item.speechPlayer != null) {
        item.speechPlayer.stop();
      }
    }
  }

}
