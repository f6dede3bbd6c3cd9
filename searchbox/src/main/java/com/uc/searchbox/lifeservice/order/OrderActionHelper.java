/*
 * Runs the user's actions on the order that an OrderActionHost holds: paying, confirming, closing,
 * deleting, refreshing, and opening the detail, service and comment screens. Most server actions
 * take two stages. doAction first re-queries the order, and OrderFetchCallback then either applies
 * a status change found by that query or runs a fallback Runnable that sends the real request or
 * opens a payment dialog. Those results meet in handleOrderResult, which usually refreshes through
 * performOrderAction and OrderRefreshCallback, while failures go to handleTaskError. Launched
 * screens set awaitingResult for handleActivityResult, and resume/pause bracket event delivery.
 */
package com.uc.searchbox.lifeservice.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.task.GsonProvider;
import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.task.TaskError;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.commonui.dialog.CommonDialog;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.engine.request.ApiTask;
import com.uc.searchbox.engine.order.CloseOrderRequest;
import com.uc.searchbox.engine.order.ConfirmOrderRequest;
import com.uc.searchbox.engine.order.DeleteOrderRequest;
import com.uc.searchbox.engine.order.OfflinePayOrderRequest;
import com.uc.searchbox.engine.order.OrderQueryRequest;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.fragment.MyServiceDetailFragment;
import com.uc.searchbox.lifeservice.fragment.OrderDetailFragment;
import com.uc.searchbox.lifeservice.fragment.SendCommentFragment;
import com.uc.searchbox.lifeservice.fragment.ServiceDetailFragment;
import com.uc.searchbox.lifeservice.im.event.MessageViewEvent;
import com.uc.searchbox.lifeservice.im.imkit.message.base.SystemMessage;
import com.uc.searchbox.lifeservice.im.imkit.message.sender.MessageSender;
import com.uc.searchbox.lifeservice.pay.PayHelper;
import com.uc.searchbox.lifeservice.pay.PayResultListener;

public class OrderActionHelper {

	private static final String TAG = "OrderActionHelper";

	/**
	 * Callback for the pre-check query that doAction sends before a server action; it keeps the
	 * order as it was when the action began, so the fetched copy can be compared with it.
	 */
	private static class OrderFetchCallback extends JsonTaskCallback {

		final OrderActionHelper helper;

		final Context context;
		final Order order;
		final int actionType;
		final Runnable fallback;

		OrderFetchCallback(OrderActionHelper helper, Context context, Order order, int actionType, Runnable fallback) {
			this.helper = helper;
			this.context = context;
			this.order = order;
			this.actionType = actionType;
			this.fallback = fallback;
		}

		@Override
		public void onSuccess(Object t) {
			Order fetched = (Order) t;
			onOrderFetched(fetched);
		}

		/**
		 * If OrderUtils reports a status change between the old and the fetched order, the action
		 * is dropped: the fetched order goes through handleOrderResult and the change message is
		 * toasted. The fallback, which does the real work, runs only when no change is reported.
		 */
		public void onOrderFetched(Order fetched) {
			CharSequence message = OrderUtils.getStatusChangeMessage(context, order, fetched);
			if (message != null) {
				helper.handleOrderResult(this.actionType, fetched);
				helper.host.getDialogHelper().showToast(message);
			} else {
				fallback.run();
			}
		}

		@Override
		public void onError(TaskError error) {
			helper.handleTaskError(actionType, error);
		}
	}

	/**
	 * Callback for performOrderAction's refresh query; it hands the fresh order to the host and
	 * closes the progress dialog, whether or not this refresh opened it.
	 */
	private static class OrderRefreshCallback extends JsonTaskCallback {

		final OrderActionHelper helper;
		final int actionType;

		OrderRefreshCallback(OrderActionHelper helper, int actionType) {
			this.helper = helper;
			this.actionType = actionType;
		}

		@Override
		public void onSuccess(Object t) {
			Order order = (Order) t;
			handleOrderLoaded(order);
		}

		public void handleOrderLoaded(Order order) {
			Context context = helper.host.getContext();
			// After a payment action, a refreshed order with status code 105 opens a conversation
			// chosen by user role: role 1 uses the order's spId, role 2 its userId, and any other
			// role leaves the id at 0.
			if (OrderUtils.getOrderStatusCode(order) == 105
					&& OrderUtils.isPaymentAction(actionType)) {
				long spId = 0;
				switch (OrderUtils.getUserRole(order)) {
					case 1:
						spId = order.spId;
						break;
					case 2:
						spId = order.userId;
						break;
				}
				String orderText = OrderUtils.formatPrice(context, order.amount);
				MessageSender.startConversation(context, spId, orderText, Long.toString(order.orderId));
			}
			helper.host.onOrderUpdated(order);
			helper.host.getDialogHelper().dismissProgress();
		}

		@Override
		public void onError(TaskError error) {
			helper.handleTaskError(actionType, error);
		}
	}

	/**
	 * Owner of the order being acted on; the nested callbacks reach it through their helper
	 * reference to update the order and the dialogs.
	 */
	OrderActionHost host;
	/**
	 * Set when this helper launches a screen for a result and cleared once handleActivityResult
	 * consumes one, so results for screens it did not launch are ignored.
	 */
	private boolean awaitingResult;

	/**
	 * True from construction; when false, no waiting dialog is shown and so no cancel listener
	 * exists for that action.
	 */
	private boolean progressEnabled;

	public OrderActionHelper(OrderActionHost host) {
		this.host = host;
		this.progressEnabled = true;
	}

	public void setProgressEnabled(boolean progressEnabled) {
		this.progressEnabled = progressEnabled;
	}

	/**
	 * Returns true only when a result from a screen this helper launched was consumed; every false
	 * return leaves awaitingResult set.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (!awaitingResult) {
			return false;
		}

		Logger.debug(TAG, "handleActivityResult requestCode: " + requestCode +
				" resultCode: " + resultCode + " data: " + data);

		// The id comes from the host's current order, not from the result, and is what the
		// refreshes below query.
		long orderId = host.getOrder().orderId;
		switch (requestCode) {
			case 100: // order detail screen
				// Result codes 1 and 2 carry the edited order as JSON in the extra; any other code
				// breaks out, clears the flag and returns true without changing anything.
				switch (resultCode) {
					case 1:
					case 2:
						Order update;
						try {
							update = GsonProvider.getGson().fromJson(
									data.getStringExtra("extra.order_data"), Order.class);
						} catch (JsonSyntaxException e) {
							Logger.error(TAG, "", e);
							return false;
						}
						// An id the host does not accept is rejected. Code 1 always applies the
						// update; code 2 applies it only when the host does not count the updated
						// order as pending.
						if (host.isOrderValid(update.orderId)) {
							if (resultCode == 1) {
								host.onOrderUpdated(update);
							} else if (!host.isOrderPending(update)) {
								// A list that keeps closed orders shows the closed one.
								host.onOrderUpdated(update);
							}
						} else {
							return false;
						}
						break;
				}
				break;
			case 101: // service detail screen
				switch (resultCode) {
					// An OK result from the service detail screen, as from the comment screen
					// below, triggers a full refresh under action 213 with progress shown.
					case Activity.RESULT_OK:
						performOrderAction(213, orderId, true);
						break;
				}
				break;
			case 102: // comment screen
				switch (resultCode) {
					case Activity.RESULT_OK:
						performOrderAction(213, orderId, true);
						break;
				}
				break;
			// Request codes other than 100, 101 and 102 are not handled here and leave the flag
			// set.
			default:
				return false;
		}

		awaitingResult = false;
		return true;
	}

	/**
	 * OrderUtils supplies a title and message for the action; null means no confirmation is needed
	 * and the action runs at once. Otherwise items[0] is the title, items[1] an optional message,
	 * and only the positive button runs doAction, so cancelling does nothing.
	 */
	public void showConfirmAndAct(Context context, int actionId, String from) {
		CharSequence[] items = OrderUtils.getActionDialogItems(context, actionId, host.getOrder());
		if (items == null) {
			doAction(context, actionId, from);
		} else {
			CommonDialog dialog = new CommonDialog(context);
			dialog.setTitle(items[0]);
			CharSequence message = items[1];
			if (!TextUtils.isEmpty(message)) {
				dialog.setMessage(message);
			}
			dialog.setCancelButton(0, null);
			dialog.setPositiveButton(0, new ActionClickListener(this, context, actionId, from));
			dialog.show();
		}
	}

	/**
	 * Callback for the confirm, close, delete and offline-pay requests the fallbacks send; success
	 * ignores the response and passes a null order, so handleOrderResult refetches the order.
	 */
	final JsonTaskCallback createTaskCallback(int actionId) {
		return new ActionTaskCallback(this, actionId);
	}

	/**
	 * Ids 201 to 209 build a pre-check task, 210 to 212 open screens for a result, and 213
	 * refreshes at once; any other id does nothing.
	 */
	public void doAction(Context context, int actionId, String from) {
		Order order = host.getOrder();

		Logger.debug(TAG, "doAction: " + OrderUtils.getActionLabel(context, actionId) + ", order: " + order);

		ApiTask task = null;
		// Captured once and handed to every request of this action; the progress dialog's cancel
		// listener cancels tasks by the token host.getRequestToken() returns.
		Object requestToken = host.getRequestToken();
		long orderId = order.orderId;
		switch (actionId) {
			// Each payment id gets a fallback that closes the progress dialog and shows a
			// PayHelper dialog; 208 and 207 both use the existing-order dialog, each with its own
			// callback.
			case 205:
				StatsReportHelper.onEventWithLabel(context, "Click_Order_Pay", "发起付款");
				task = createActionTask(context, actionId, order, new PayRunnable(this, order, actionId, context));
				break;
			case 208:
				StatsReportHelper.onEventWithLabel(context, "Click_Order_Pay", "继续付款");
				task = createActionTask(context, actionId, order, new PayActionRunnable(
						OrderActionHelper.this, order, actionId, context));
				break;
			case 206:
				task = createActionTask(context, actionId, order, new AlipayRunnable(this, order, actionId, context));
				break;
			case 207:
				StatsReportHelper.onEventWithLabel(context, "Click_Order_Pay", "确认付款");
				task = createActionTask(context, actionId, order, new WalletPayRunnable(
						OrderActionHelper.this, order, actionId, context));
				break;
			case 209:
				task = createActionTask(context, actionId, order,
						new ServiceActionRunnable(OrderActionHelper.this, orderId, actionId, requestToken));
				break;
			case 212:
				StatsReportHelper.onEventWithLabel(context, "View_OrderDetail", from);
				// Detail screen uses request code 100; its returned order JSON is parsed in
				// handleActivityResult.
				Intent intent = OrderDetailFragment.buildIntent(context, orderId, order);
				startActivityForResult(intent, 100);
				break;
			case 211:
				StatsReportHelper.onEventWithLabel(context, "View_ServiceDetail", from);
				// Role 2 opens MyServiceDetailFragment, any other role ServiceDetailFragment; both
				// report back with request code 101.
				if (OrderUtils.getUserRole(order) == 2) {
					// intent is the variable declared under case 212; all cases of a switch share
					// one scope, and it is assigned before each use.
					intent = MyServiceDetailFragment.newIntent(context, order.serviceId, true);
				} else {
					intent = ServiceDetailFragment.newIntent(context, order.serviceId, true);
				}
				startActivityForResult(intent, 101);
				break;
			case 210:
				StatsReportHelper.onEventWithLabel(context, "View_ReviewAdd", from);
				Bundle extras = new Bundle();
				// The comment screen gets the whole order as a Serializable extra and reports back
				// with request code 102.
				extras.putSerializable("order", order);
				intent = TitleBarFragmentActivity.createIntentWithName(
						context, context.getString(LifeServiceStringIds.comment_title),
						extras, SendCommentFragment.class);
				startActivityForResult(intent, 102);
				break;
			case 201:
				task = createActionTask(context, actionId, order,
						new MessageTaskRunnable(OrderActionHelper.this, orderId, actionId, requestToken));
				break;
			case 202:
				task = createActionTask(context, actionId, order,
						new OrderTaskRunnable(OrderActionHelper.this, orderId, actionId, requestToken));
				break;
			case 203:
				task = createActionTask(context, actionId, order,
						new DeleteTaskRunnable(OrderActionHelper.this, orderId, actionId, requestToken));
				break;
			// 213 skips the pre-check and refreshes directly with progress shown.
			case 213:
				performOrderAction(actionId, orderId, true);
				break;
			case 204:
				task = createActionTask(context, actionId, order,
						new ForcedTaskRunnable(OrderActionHelper.this, orderId, actionId, requestToken));
				break;
		}

		// Screen launches and 213 leave task null, so progress is shown here only for pre-check
		// tasks, just before delivery.
		if (task != null) {
			showProgressIfEnabled(actionId);

			task.deliverResult(requestToken);
		}
	}

	/**
	 * Every pre-check is an OrderQueryRequest for the order's id; the real work lives in the
	 * fallback, which runs only if the fetched order shows no status change.
	 */
	private ApiTask createActionTask(Context context, int actionId, Order order, Runnable fallback) {
		long orderId = order.orderId;
		return new OrderQueryRequest(orderId, new OrderFetchCallback(this, context, order, actionId, fallback));
	}

	/**
	 * The cancel listener is built with the current request token and action id, so cancelling the
	 * dialog cancels that token's pooled tasks and calls the host's onCancelled.
	 */
	private void showProgressIfEnabled(int actionId) {
		if (progressEnabled) {
			ActivityDialogHelper dialogHelper = host.getDialogHelper();
			final Object requestToken = host.getRequestToken();
			dialogHelper.showWaitingProgress(true, new ProgressCancelListener(
					OrderActionHelper.this, requestToken, actionId));
		}
	}

	/**
	 * The flag is set after launching and stays set until a matching result is consumed.
	 */
	private void startActivityForResult(Intent data, int requestCode) {
		host.startActivityForResult(data, requestCode);
		awaitingResult = true;
	}

	/**
	 * Shared end point for pre-checks that found a change (fetched non-null) and for finished
	 * requests or payments (fetched null). A delete (203) on an order the host still counts as
	 * pending only closes the progress; a null order triggers a refresh without reopening
	 * progress, leaving OrderRefreshCallback to close any open dialog; otherwise the fetched order
	 * is applied directly.
	 */
	private void handleOrderResult(int actionId, Order fetched) {
		Order order = host.getOrder();
		ActivityDialogHelper dialogHelper = host.getDialogHelper();
		if (actionId == 203 && host.isOrderPending(order)) {
			dialogHelper.dismissProgress();
		} else if (fetched == null) {
			performOrderAction(actionId, order.orderId, false);
		} else {
			host.onOrderUpdated(fetched);
			dialogHelper.dismissProgress();
		}
	}

	/**
	 * Sends a new OrderQueryRequest whose result goes to OrderRefreshCallback under the given
	 * action id; progress is shown only when asked, so event-driven and post-action refreshes stay
	 * silent.
	 */
	private void performOrderAction(int actionId, long orderId, boolean progress) {
		OrderQueryRequest request = new OrderQueryRequest(orderId,
				new OrderRefreshCallback(OrderActionHelper.this, actionId));
		if (progress) {
			showProgressIfEnabled(actionId);
		}
		request.deliverResult(host.getRequestToken());
	}

	/**
	 * The host learns of the failure before the progress dialog closes and the error is shown; the
	 * full error is logged only when debug is enabled.
	 */
	private void handleTaskError(int actionId, TaskError error) {
		ActivityDialogHelper dialogHelper = host.getDialogHelper();
		host.handleFailure(actionId, error);

		dialogHelper.dismissProgress();
		dialogHelper.showError(error);

		if (AppState.isDebugEnabled()) {
			Logger.error(TAG, error.getContent(), error.getException());
		}
	}

	/**
	 * resume and pause must be called in pairs; onEventMainThread receives events only between
	 * them.
	 */
	public void resume() {
		EventHub.register(OrderActionHelper.this);
	}

	public void pause() {
		EventHub.unregister(OrderActionHelper.this);
	}

	/**
	 * For an event whose message is 10, each non-null system message of content type -107 names an
	 * order id; if the host accepts that id, the order is refreshed silently under action 213.
	 */
	public void onEventMainThread(MessageViewEvent event) {
		if (event.message == 10) {
			for (int i = 0; i < event.getSystemMessages().size(); i++) {
				SystemMessage message = event.getSystemMessages().get(i);
				if (message == null) {
					continue;
				}
				if (message.messageContent().type() == -107) {
					long orderId = message.getActionParams().getId();
					if (host.isOrderValid(orderId)) {
						performOrderAction(213, orderId, false);
					}
				}
			}
		}
	}

	/**
	 * Positive-button handler of the confirm dialog; it runs the action with the context and
	 * source it was built with.
	 */
	private static class ActionClickListener implements View.OnClickListener {

		final OrderActionHelper helper;
		final Context context;
		final int actionId;
		final String from;

		ActionClickListener(OrderActionHelper helper, Context context, int actionId, String from) {
			this.helper = helper;
			this.context = context;
			this.actionId = actionId;
			this.from = from;
		}

		@Override
		public void onClick(View v) {
			helper.doAction(context, actionId, from);
		}
	}

	private static class ActionTaskCallback extends JsonTaskCallback {

		final OrderActionHelper helper;
		final int actionId;

		ActionTaskCallback(OrderActionHelper helper, int actionId) {
			this.helper = helper;
			this.actionId = actionId;
		}

		@Override
		public void onSuccess(Object t) {
			helper.handleOrderResult(actionId, null);
		}

		@Override
		public void onError(TaskError error) {
			helper.handleTaskError(actionId, error);
		}
	}

	/**
	 * Cancels every pooled task owned by the token captured when the progress dialog opened, then
	 * tells the host which action was abandoned.
	 */
	private static class ProgressCancelListener implements DialogInterface.OnCancelListener {

		final Object token;
		final int actionId;
		final OrderActionHelper helper;

		ProgressCancelListener(OrderActionHelper helper, Object token, int actionId) {
			this.helper = helper;
			this.token = token;
			this.actionId = actionId;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			ThreadPoolManager.getInstance().cancelOwnerTasks(token, true);
			helper.host.onCancelled(actionId);
		}
	}

	/**
	 * Fallback for 209: sends an OfflinePayOrderRequest; data is the request token captured in
	 * doAction, used as the delivery token.
	 */
	private static class ServiceActionRunnable implements Runnable {

		final OrderActionHelper helper;
		final long orderId;
		final int actionId;
		final Object data;

		ServiceActionRunnable(OrderActionHelper helper, long orderId, int actionId, Object data) {
			this.helper = helper;
			this.orderId = orderId;
			this.actionId = actionId;
			this.data = data;
		}

		@Override
		public void run() {
			new OfflinePayOrderRequest(orderId, helper.createTaskCallback(actionId)).deliverResult(data);
		}
	}

	/**
	 * Fallback for 201: sends a ConfirmOrderRequest under the captured request token.
	 */
	private static class MessageTaskRunnable implements Runnable {

		final OrderActionHelper helper;
		final long orderId;
		final int actionId;
		final Object data;

		MessageTaskRunnable(OrderActionHelper helper, long orderId, int actionId, Object data) {
			this.helper = helper;
			this.orderId = orderId;
			this.actionId = actionId;
			this.data = data;
		}

		@Override
		public void run() {
			new ConfirmOrderRequest(orderId, helper.createTaskCallback(actionId)).deliverResult(data);
		}
	}

	/**
	 * Fallback for 202: sends a CloseOrderRequest with the flag false; 204 differs only by passing
	 * true.
	 */
	private static class OrderTaskRunnable implements Runnable {

		final OrderActionHelper helper;
		final long orderId;
		final int actionId;
		final Object data;

		OrderTaskRunnable(OrderActionHelper helper, long orderId, int actionId, Object data) {
			this.helper = helper;
			this.orderId = orderId;
			this.actionId = actionId;
			this.data = data;
		}

		@Override
		public void run() {
			new CloseOrderRequest(orderId, false, helper.createTaskCallback(actionId)).deliverResult(data);
		}
	}

	/**
	 * Fallback for 203: sends a DeleteOrderRequest; its success is special-cased in
	 * handleOrderResult.
	 */
	private static class DeleteTaskRunnable implements Runnable {

		final OrderActionHelper helper;
		final long orderId;
		final int actionId;
		final Object data;

		DeleteTaskRunnable(OrderActionHelper helper, long orderId, int actionId, Object data) {
			this.helper = helper;
			this.orderId = orderId;
			this.actionId = actionId;
			this.data = data;
		}

		@Override
		public void run() {
			new DeleteOrderRequest(orderId, helper.createTaskCallback(actionId)).deliverResult(data);
		}
	}

	private static class ForcedTaskRunnable implements Runnable {

		final OrderActionHelper helper;
		final long orderId;
		final int actionId;
		final Object data;

		ForcedTaskRunnable(OrderActionHelper helper, long orderId, int actionId, Object data) {
			this.helper = helper;
			this.orderId = orderId;
			this.actionId = actionId;
			this.data = data;
		}

		@Override
		public void run() {
			new CloseOrderRequest(orderId, true, helper.createTaskCallback(actionId)).deliverResult(data);
		}
	}

	/**
	 * Outcome of the collect dialog: success refreshes the order through handleOrderResult,
	 * failure goes to handleTaskError; the three pay callbacks below do the same.
	 */
	private static class AlipayCallback implements PayResultListener {

		final AlipayRunnable parent;

		AlipayCallback(AlipayRunnable parent) {
			this.parent = parent;
		}

		@Override
		public void onPaid() {
			parent.helper.handleOrderResult(parent.actionId, null);
		}

		@Override
		public void onPayFailed(TaskError error) {
			parent.helper.handleTaskError(parent.actionId, error);
		}
	}

	/**
	 * Fallback for 206: closes the pre-check's progress dialog before showing the collect dialog,
	 * and a later success refreshes without reopening it.
	 */
	private static class AlipayRunnable implements Runnable {

		final OrderActionHelper helper;
		final Order order;
		final int actionId;
		final Context context;

		AlipayRunnable(OrderActionHelper helper, Order order, int actionId, Context context) {
			this.helper = helper;
			this.order = order;
			this.actionId = actionId;
			this.context = context;
		}

		@Override
		public void run() {
			helper.host.getDialogHelper().dismissProgress();
			PayHelper.showCollectDialog(order, new AlipayCallback(this), context);
		}
	}

	private static class PayActionCallback implements PayResultListener {

		final PayActionRunnable parent;

		PayActionCallback(PayActionRunnable parent) {
			this.parent = parent;
		}

		@Override
		public void onPaid() {
			parent.helper.handleOrderResult(parent.actionId, null);
		}

		@Override
		public void onPayFailed(TaskError error) {
			parent.helper.handleTaskError(parent.actionId, error);
		}
	}

	/**
	 * Fallback for 208: closes progress, then shows the existing-order dialog.
	 */
	private static class PayActionRunnable implements Runnable {

		final OrderActionHelper helper;
		final Order order;
		final int actionId;
		final Context context;

		PayActionRunnable(OrderActionHelper helper, Order order, int actionId, Context context) {
			this.helper = helper;
			this.order = order;
			this.actionId = actionId;
			this.context = context;
		}

		@Override
		public void run() {
			helper.host.getDialogHelper().dismissProgress();
			PayHelper.showExistOrderDialog(order, new PayActionCallback(this), context);
		}
	}

	private static class PayRunnableCallback implements PayResultListener {

		final PayRunnable parent;

		PayRunnableCallback(PayRunnable parent) {
			this.parent = parent;
		}

		@Override
		public void onPaid() {
			parent.helper.handleOrderResult(parent.actionId, null);
		}

		@Override
		public void onPayFailed(TaskError error) {
			parent.helper.handleTaskError(parent.actionId, error);
		}
	}

	/**
	 * Fallback for 205: closes progress, then shows the launcher dialog.
	 */
	private static class PayRunnable implements Runnable {

		final OrderActionHelper helper;
		final Order order;
		final int actionId;
		final Context context;

		PayRunnable(OrderActionHelper helper, Order order, int actionId, Context context) {
			this.helper = helper;
			this.order = order;
			this.actionId = actionId;
			this.context = context;
		}

		@Override
		public void run() {
			helper.host.getDialogHelper().dismissProgress();
			PayHelper.showLauncherDialog(order, new PayRunnableCallback(this), context);
		}
	}

	private static class WalletPayCallback implements PayResultListener {

		final WalletPayRunnable parent;

		WalletPayCallback(WalletPayRunnable parent) {
			this.parent = parent;
		}

		@Override
		public void onPaid() {
			parent.helper.handleOrderResult(parent.actionId, null);
		}

		@Override
		public void onPayFailed(TaskError error) {
			parent.helper.handleTaskError(parent.actionId, error);
		}
	}

	/**
	 * Fallback for 207: closes progress, then shows the existing-order dialog with its own
	 * callback.
	 */
	private static class WalletPayRunnable implements Runnable {

		final OrderActionHelper helper;
		final Order order;
		final int actionId;
		final Context context;

		WalletPayRunnable(OrderActionHelper helper, Order order, int actionId, Context context) {
			this.helper = helper;
			this.order = order;
			this.actionId = actionId;
			this.context = context;
		}

		@Override
		public void run() {
			helper.host.getDialogHelper().dismissProgress();
			PayHelper.showExistOrderDialog(order, new WalletPayCallback(this), context);
		}
	}
}
