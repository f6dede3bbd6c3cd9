/*
 * Waits for the card list to bind its card named "header", then builds the search UI around that
 * card's view. It creates the search controller over the header view and the floating search
 * layout. Taps on the floating view and on the main search view go to the same kind of click
 * handler. It installs a quick-return scroll listener that slides the floating search view, then
 * clears itself as the bind listener.
 */
package com.uc.searchbox.fragments;

import com.uc.searchbox.R;
import com.uc.searchbox.card.CardItem;
import com.uc.searchbox.card.StringResultListener;
import com.uc.searchbox.card.quickreturn.QuickReturnBuilder;
import com.uc.searchbox.card.quickreturn.QuickReturnUtils;
import com.uc.searchbox.card.quickreturn.QuickReturnViewType;
import com.uc.searchbox.views.MainSearchController;

class HeaderBindListener implements StringResultListener {
    final MainFragment mainFragment;

    HeaderBindListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onResult(String name) {
        if ("header".equals(name)) {
            CardItem headerCard = mainFragment.cardRecyclerView.findCard("header");
            mainFragment.searchSugPanel = new MainSearchController(mainFragment, mainFragment.getActivity().getSupportFragmentManager(), headerCard.getView(), mainFragment.rootView.findViewById(R.id.float_search_layout));
            mainFragment.floatSearchAnimView.setOnClickListener(new HeaderClickListener(this));
            mainFragment.searchSugPanel.getMainSearchView().setOnClickListener(new HeaderClickListener(this));

            // The offset is minus the search-box animation height plus 4 dp in pixels. For
            // example, a height of 120 px with dp2px giving 8 px yields -112.
            final int headerOffset = -mainFragment.getResources().getDimensionPixelSize(R.dimen.search_box_anim_height) + QuickReturnUtils.dp2px(mainFragment.getActivity(), 4);

            // 弹出搜索框动画
            mainFragment.quickReturnListener = new QuickReturnBuilder(QuickReturnViewType.HEADER)
                    .setHeaderView(mainFragment.floatSearchAnimView)
                    .setHeaderOffset(headerOffset)
                    .setToolbarController(mainFragment.searchSugPanel)
                    .build();

            mainFragment.cardRecyclerView.setOnScrollListener(mainFragment.quickReturnListener);
            // Unregistering here stops later binds from building a second controller and stacking
            // more listeners.
            mainFragment.cardRecyclerView.setOnBindViewListener(null);
        }
    }
}
