/*
 * Base class for a card view, tying its view, holder and load state together. createView inflates
 * the subclass layout, then bindView has the subclass build a holder and fills in the views every
 * card shares before the subclass finds its own. The holder's leftView, rightView and bottomView
 * act as loading, error and content panels; the show methods keep one visible at a time, and
 * isLoading and isError read that back. All lifecycle callbacks are empty except onDestroy. The
 * holder exists only after bindView, so the show and is methods throw NullPointerException if
 * called before it.
 */
package com.uc.searchbox.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.engine.dto.card.CardTemplate;

public abstract class AbstractCardView<T extends CardHolder> implements CardBinder { 

	/**
	 * Set once by the constructor and only stored by this class, for subclasses to read.
	 */
	protected final CardTemplate cardTemplate;
	protected View mView;
	/**
	 * Cleared by onDestroy, so any read after destruction sees null.
	 */
	public Activity activity;
	/**
	 * Null until bindView runs, then replaced on each later bindView call.
	 */
	public T viewHolder;
	
	public AbstractCardView(CardTemplate cardTemplate, Activity activity) {
		this.cardTemplate = cardTemplate;
		this.activity = activity;
	}
	
	@Override
	public void bindView(View view) {
		// The shared fields are set after createHolder, replacing any values it gave them.
		// Missing ids leave nulls, which the show methods tolerate.
		viewHolder = createHolder(view);
		viewHolder.titleText = (TextView) view.findViewById(R.id.card_name);
		viewHolder.subView = view.findViewById(R.id.add_card_layout);
		viewHolder.subTitleText = (TextView) view.findViewById(R.id.add_card_title);
		viewHolder.timeText  = (TextView) view.findViewById(R.id.add_card_summary);
		viewHolder.rightView = view.findViewById(R.id.include_error);
		viewHolder.leftView  = view.findViewById(R.id.include_loading);
		viewHolder.bottomView = view.findViewById(R.id.card_content);
		bindViews(view);
	}
	
	/**
	 * Runs after the shared holder fields are filled, so subclasses can rely on them in findViews.
	 * The error panel gets a refresh listener bound to this card. An override that skips super
	 * loses both that listener and the findViews call.
	 */
	protected void bindViews(View view) {
		if(viewHolder.rightView!=null){
			viewHolder.rightView.setOnClickListener(new RefreshClickListener(this));
		}
		findViews(view);
	}
	
	@Override
	public View createView(Context context, ViewGroup parent) {
		// attachToRoot is false, so parent only supplies layout params and the caller must add the
		// view. mView keeps only the most recently inflated view.
		mView = LayoutInflater.from(context).inflate(getLayoutId(), parent,false);
		return mView;
	}
	
	/**
	 * A card whose layout lacks the loading view is never reported as loading.
	 */
	protected boolean isLoading() {
		return viewHolder.leftView!=null && viewHolder.leftView.getVisibility()==View.VISIBLE;
	}
	
	protected boolean isError() {
		return viewHolder.rightView!=null && viewHolder.rightView.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the hidden panels' space, so the card keeps its height
	 * across loading, content and error.
	 */
	protected void showLoading(){
		if(viewHolder.rightView!=null){
			viewHolder.rightView.setVisibility(View.INVISIBLE);
		}
        if(viewHolder.bottomView!=null){
        	viewHolder.bottomView.setVisibility(View.INVISIBLE);
		}
		if(viewHolder.leftView!=null){
			viewHolder.leftView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the loading and error panels and shows the content; each missing panel is skipped.
	 */
	protected void showContent() {
		if(viewHolder.leftView!=null){
			viewHolder.leftView.setVisibility(View.INVISIBLE);
		}
		if (viewHolder.rightView!=null) {
			viewHolder.rightView.setVisibility(View.INVISIBLE);
		}
		if (viewHolder.bottomView!=null) {
			viewHolder.bottomView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirror of showLoading with the error panel as the one left visible.
	 */
	protected void showError(){
		if(viewHolder.leftView!=null){
			viewHolder.leftView.setVisibility(View.INVISIBLE);
		}
        if(viewHolder.bottomView!=null){
        	viewHolder.bottomView.setVisibility(View.INVISIBLE);
		}
		if(viewHolder.rightView!=null){
			viewHolder.rightView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onDestroy() {
		// Drops the activity reference so a card outliving its screen does not hold the activity.
		activity = null;
	}

	@Override
	public void onActivityStart(Activity activity) {
		
	}

	@Override
	public void onActivityStop(Activity activity) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onCardEvent(int eventId, String opId, int total) {
		
	}

	@Override
	public void onCardShown() {
		
	}

	@Override
	public void onCardHidden() {
		
	}
	
	@Override
	public void bindData(Object data) {
		
	}

	/**
	 * getLayoutId feeds createView; createHolder and findViews are called, in that order, from
	 * bindView.
	 */
	protected abstract int getLayoutId();
	protected abstract void findViews(View view);
	protected abstract T createHolder(View view);
	protected void onViewsBound() {}
}
