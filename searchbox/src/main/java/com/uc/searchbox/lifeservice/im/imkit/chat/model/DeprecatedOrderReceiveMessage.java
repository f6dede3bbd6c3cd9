/*
 * Displays an order-style received message: it parses an OrderMessage from extraMessage on first
 * display and fills in the service type, price, time and order number, then attaches a click
 * listener to the content layout.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.model;

import android.content.Context;

import com.uc.searchbox.holder.HolderRegistration;
import com.uc.searchbox.lifeservice.im.imkit.chat.viewholder.OrderReceiveImViewHolder;
import com.uc.searchbox.lifeservice.im.imkit.message.base.TextExtraMessage;
import com.uc.searchbox.pullrefresh.base.ViewHolder;

@HolderRegistration(
   holders = OrderReceiveImViewHolder.class
)
@Deprecated
public class DeprecatedOrderReceiveMessage extends ReceiveMessage {
   @Override
   public void showChatMessage(Context context, ViewHolder holder) {
      super.showChatMessage(context, holder);
      OrderReceiveImViewHolder orderHolder = (OrderReceiveImViewHolder)holder;
      // Parsing happens only while no parsed object is stored, so it runs once per message unless
      // it yields nothing.
      if(this.extraMessage.getExttaMessage() == null) {
         this.extraMessage.initExtaMessage(TextExtraMessage.OrderMessage.class);
      }

      TextExtraMessage.OrderMessage orderMessage = (TextExtraMessage.OrderMessage)this.extraMessage.getExttaMessage();
      orderHolder.chatting_content.setText(this.extraMessage.getContent());
      // A null order shows the placeholder text in all four fields.
      if(orderMessage == null) {
         orderHolder.mServiceType.setText("暂无");
         orderHolder.mServicePrice.setText("暂无");
         orderHolder.mServiceTime.setText("暂无");
         orderHolder.mOrderNumber.setText("暂无");
      } else {
         orderHolder.mServiceType.setText(orderMessage.service_type);
         orderHolder.mServicePrice.setText(orderMessage.price);
         orderHolder.mServiceTime.setText(orderMessage.order_time);
         orderHolder.mOrderNumber.setText(orderMessage.order_number);
      }

      // The listener receives orderMessage even when it is null.
      orderHolder.mContentLayout.setOnClickListener(new OrderReceiveClickListener(this, orderMessage, context));
   }
}
