/*
 * Content view shared by the three payment dialogs. It inflates the payment layout, fills in the
 * order number, amount, counterpart name and avatar, and adapts the labels and visible fields to
 * the PayType. The amount field carries AmountTextWatcher, which reports validity to
 * validateListener, plus a decimal filter and a length cap. Keyboard display is driven by delayed
 * runnables: one after setup, and one from each dismiss listener. Both keyboard methods cast the
 * context to Activity, so the view must be created with an Activity context.
 */
package com.uc.searchbox.lifeservice.pay;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.commonui.view.ClearableEditText;
import com.uc.searchbox.commonui.view.RoundedImageView;
import com.uc.searchbox.engine.dto.order.Order;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.IntegerIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.order.OrderUtils;

public class PayDialogView extends RelativeLayout {

	/**
	 * Package-private so AmountTextWatcher can read it. It stays null until setValidatePayListener
	 * is called, and edits made before then report nothing.
	 */
	ValidateListener validateListener;
	private RoundedImageView avatarImage;
	private ClearableEditText amountEt;
	private TextView nameText;
	private TextView nameLabel;
	private TextView amountText;
	private TextView orderText;

	private TextView amountLabel;
	private String imgUrl = "";
	private String name = "";
	private Order order;
	private PayType payType;
	/**
	 * Field initializers run after super() and before setupViews, so the watcher and filter
	 * already exist when setupViews attaches them.
	 */
	private TextWatcher amountWatcher = new AmountTextWatcher(this);
	private InputFilter amountFilter = new DecimalInputFilter(this);

	/**
	 * Layout-inflation path. Here order and payType stay null, so no order number, amount, name
	 * label or visibility change is applied.
	 */
	public PayDialogView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PayDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews();
	}

	public PayDialogView(Context context, Order order, PayType payType) {
		super(context);
		// Both fields must be assigned before setupViews, because it reads them while building the
		// views.
		this.payType = payType;
		this.order = order;
		setupViews();
	}

	public void setValidatePayListener(ValidateListener validateListener) {
		this.validateListener = validateListener;
	}

	private void setupViews() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		// Inflated without a parent, then attached at the end of setupViews with addView.
		View view = mInflater.inflate(LayoutRes.pay_dialog_layout, null);

		amountEt = (ClearableEditText) view
				.findViewById(LifeServiceViewIds.amountEt);
		amountEt.addTextChangedListener(amountWatcher);
		// Filters run in array order: the decimal limit first, then the total length cap from
		// pay_price_max_length.
		amountEt.setFilters(new InputFilter[] {
				amountFilter,
				new InputFilter.LengthFilter(getContext().getResources()
						.getInteger(IntegerIds.pay_price_max_length)) });// 限制输入总长度
		nameLabel = (TextView) view.findViewById(LifeServiceViewIds.nameLabel);

		orderText = (TextView) view.findViewById(LifeServiceViewIds.orderTv);
		if (order != null) {
			orderText.setText(order.orderId + "");
		}

		avatarImage = (RoundedImageView) view.findViewById(LifeServiceViewIds.headImg);
		avatarImage.setCornerRadius(DimensionIds.common_round_corner_radius);
		amountText = (TextView) view.findViewById(LifeServiceViewIds.amountTv);
		if (order != null) {
			amountText.setText(OrderUtils.formatPrice(getContext(), order.amount));
		}

		nameText = (TextView) view.findViewById(LifeServiceViewIds.nameTv);

		amountLabel = (TextView) view.findViewById(LifeServiceViewIds.amountLabel);
		String amount_string = getContext().getString(
				LifeServiceStringIds.amount_label);
		SpannableString amount_label_string = new SpannableString(
				amount_string);
		// The span covers only the first character. Its exclusive-exclusive bounds keep it from
		// spreading to text inserted at either edge.
		amount_label_string.setSpan(new ForegroundColorSpan(
				0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置首字前景色
		amountLabel.setText(amount_label_string);

		// 根据支付类型显示标签，是否那显示输入框
		if (payType == PayType.Collect) {
			// Collect and Laucher expose the editable amount, while Pay shows the order's fixed
			// amount instead. A null payType leaves the layout's default visibility.
			nameLabel
					.setText(getContext().getString(LifeServiceStringIds.pay_label));
			amountEt.setVisibility(View.VISIBLE);
		} else if (payType == PayType.Laucher) {
			nameLabel.setText(getContext().getString(
					LifeServiceStringIds.service_label));
			amountEt.setVisibility(View.VISIBLE);
		} else if (payType == PayType.Pay) {
			nameLabel.setText(getContext().getString(
					LifeServiceStringIds.service_label));
			amountText.setVisibility(View.VISIBLE);
		}

		// 判断订单角色
		if (order != null) {
			int role = OrderUtils.getUserRole(order);
			// Role 1 shows the spImg and spName fields, and any other role shows the user fields.
			// Without an order, the name and the image URL both stay empty.
			if (role == 1) {
				imgUrl = order.spImg;
				name = order.spName;
			} else {
				imgUrl = order.userImg;
				name = order.userName;
			}
		}
		nameText.setText(name);
		ImageLoader.getInstance().displayImage(imgUrl,avatarImage);

		addView(view);
		amountEt.postDelayed(new DialogShowRunnable(this), 100);
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		Activity activity = (Activity) getContext();
		InputMethodManager immManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		immManager.showSoftInput(amountEt, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		Activity activity = (Activity) getContext();
		InputMethodManager immManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Uses the amount field's window token. The dismiss listeners call this 50 ms after a
		// dialog closes.
		immManager.hideSoftInputFromWindow(amountEt.getWindowToken(), 0);
	}

	public ClearableEditText getAmountEt() {
		return amountEt;
	}

}
