package com.uc.searchbox.lifeservice.activity;

import android.os.Bundle;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.lifeservice.search.SearchFragment;

/**
 * Shows the service search page; SearchFragment reads its options from this activity's intent.
 */
public class SearchActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContentFragment(SearchFragment.class);
    }
}
