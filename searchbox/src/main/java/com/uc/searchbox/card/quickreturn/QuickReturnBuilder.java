/*
 * Collects settings for a QuickReturnScrollListener through chained setters. build() passes the
 * builder itself to the listener's constructor, which copies each package-private field once, so
 * changes made after build() do not reach that listener.
 */
package com.uc.searchbox.card.quickreturn;

import android.view.View;

import com.uc.searchbox.views.MainSearchController;

@SuppressWarnings("UnusedDeclaration")
public class QuickReturnBuilder {
	
	final QuickReturnViewType viewType;

	View headerView = null;
	int headerOffset = 0;

	View footerView = null;
	int footerOffset = 0;
	
	int spanCount = 1;

	boolean animateEnabled = false;

    MainSearchController toolbarController;

	public QuickReturnBuilder(QuickReturnViewType viewType) {
		this.viewType = viewType;
	}

	public QuickReturnBuilder setHeaderView(View headerView) {
		this.headerView = headerView;
		return this;
	}

    public QuickReturnBuilder setToolbarController(MainSearchController controller) {
        this.toolbarController = controller;
        return this;
    }

	/**
	 * Expected to be zero or negative, because the listener clamps the header translation between
	 * this value and 0.
	 */
	public QuickReturnBuilder setHeaderOffset(int headerOffset) {
		this.headerOffset = headerOffset;
		return this;
	}

	public QuickReturnScrollListener build() {
		return new QuickReturnScrollListener(this);
	}

}
