/*
 * Adapts a card built by CardFactory from a CardTemplate to the CardItem interface, forwarding
 * view creation, data binding, lifecycle calls and card events to that delegate. createView has
 * the delegate create the view, then passes the same view to the delegate's bindView, and keeps it
 * for getView, which returns null until createView has run. The server type it reports is the
 * template's card_name.
 */
package com.uc.searchbox.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.searchbox.engine.dto.card.CardTemplate;

/**
 * wraps the card created from a {@link CardTemplate}
 */
public class CardWrapper implements CardItem {

	private final CardTemplate template;

	private final CardBinder delegate;

	protected View mView;

	public CardWrapper(CardTemplate template, Activity activity) {
		super();
		delegate = CardFactory.createTemplateCard(template, activity);
		this.template = template;
	}

	@Override
	public View createView(Context context, ViewGroup parent) {
		// Each call replaces mView with a newly created view.
		inflateView(context, parent);
		attachView(mView);
		return mView;
	}

	@Override
	public View getView() {
		return mView;
	}

	private void attachView(View view) {
		if (delegate != null) {
			delegate.bindView(view);
		}
	}

	private void inflateView(Context context, ViewGroup parent) {
		mView = delegate.createView(context, parent);
	}


	@Override
	public String getServerType() {
		return template.card_name;
	}

	@Override
	public void bindData(Object data) {
		delegate.bindData(data);
	}

	@Override
	public void onResume() {
		delegate.onResume();
	}

	@Override
	public void onPause() {
		delegate.onPause();
	}

	@Override
	public void onDestroy() {
		delegate.onDestroy();
	}

	@Override
	public void onActivityStart(Activity activity) {
		delegate.onActivityStart(activity);
	}

	@Override
	public void onActivityStop(Activity activity) {
		delegate.onActivityStop(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		delegate.onNewIntent(intent);
	}

	@Override
	public void onCardShown() {
		delegate.onCardShown();
	}

	@Override
	public void onCardHidden() {
		delegate.onCardHidden();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		delegate.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCardEvent(int bizTag, String extra, int eventCode) {
		delegate.onCardEvent(bizTag, extra, eventCode);
		
	}
}
