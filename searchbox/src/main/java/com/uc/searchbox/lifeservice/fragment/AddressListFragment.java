/*
 * Builds an address chooser on top of the AMap POI search. onCreate reads the starting place from
 * the arguments that startAddressList packs, and onActivityCreated creates the progress dialog and
 * calls locate, whose fix goes to AddressListLocationListener. createPoiSearch must run before any
 * paging, because it creates poiSearch and puts the current place in the adapter as the first row.
 * Paging, the keyword search in onActivityResult and handleBack all share searchMode, mType and
 * pageIndex, and they switch lists by setting the three together.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the address of a service: the current place first, then the places around it a page at a
 * time (mType 203), or the places found for a searched keyword. The picked place goes back as the
 * PoiItem extra "address_item".
 */
public class AddressListFragment extends BaseFragment {
    /**
     * Row count asked of every search call, both nearby pages and the single keyword page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * These fields are package-private, so the listener classes that get this fragment can reach
     * them.
     */
    String cityCode;
    String keyword;
    double latitude;
    double longitude;
    String snippet;
    String mTitle;
    String poiId;
    /**
     * Centre used both for the first row that createPoiSearch adds and for every searchNearby
     * call.
     */
    LatLonPoint latLonPoint;
    ActivityDialogHelper progressDialog;
    ListView listView;
    TextView loadErrorText;
    /**
     * True while the list is scrolled to its last rows.
     */
    boolean noLocation;
    /**
     * 203 while nearby paging can go on; set to 0 after an empty page and while keyword results
     * are shown.
     */
    int mType;
    /**
     * The next page to load; after page 2 comes back non-empty it holds 3, and retryLoad reloads
     * from it.
     */
    int pageIndex;
    /**
     * 301 for the places around, 302 for a keyword's places.
     */
    int searchMode = 301;
    /**
     * Only recorded here; locate asks for a location whether or not the permission is granted.
     */
    boolean locationDenied;
    /**
     * The place chosen on an earlier visit, used to keep it out of the nearby rows.
     */
    private PoiItem pickedItem;
    private PoiSearch poiSearch;
    private PoiItemAdapter adapter;

    /**
     * Packs the keys that onCreate reads back; the picked place returns to the calling fragment's
     * onActivityResult under requestCode.
     */
    public static void startAddressList(double latitude, double longitude, String addressAlias, String address,
                                        String poiId, String cityCode, PoiItem poiItem, int requestCode,
                                        BaseFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString("address_alias", addressAlias);
        bundle.putString("address", address);
        bundle.putString("poi_id", poiId);
        bundle.putString("city_code", cityCode);
        bundle.putParcelable("address_item", poiItem);
        fragment.startActivityForResult(CommonFragmentActivity.createIntent(fragment.getActivity(), bundle,
                AddressListFragment.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments exist, as startAddressList sets them; a missing latitude or
        // longitude reads as 0.0.
        Bundle args = getArguments();
        latitude = args.getDouble("latitude");
        longitude = args.getDouble("longitude");
        mTitle = args.getString("address_alias");
        snippet = args.getString("address");
        poiId = args.getString("poi_id");
        cityCode = args.getString("city_code");
        pickedItem = args.getParcelable("address_item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.address_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppTitleBar titleBar = (AppTitleBar) view.findViewById(LifeServiceViewIds.address_titlebar);
        titleBar.setTitle(getString(LifeServiceStringIds.address_search));
        titleBar.setBackPressListener(new AddressListBackListener(this));
        view.findViewById(LifeServiceViewIds.search_titlebar).setOnClickListener(new AddressSearchClickListener(this));
        loadErrorText = (TextView) view.findViewById(LifeServiceViewIds.address_load_error);
        loadErrorText.setOnClickListener(new AddressListClickListener(this));
        listView = (ListView) view.findViewById(LifeServiceViewIds.address_list);
        adapter = new PoiItemAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AddressListScrollListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before locate, which shows its progress through this dialog.
        progressDialog = new ActivityDialogHelper(getActivity());
        locate();
    }

    private void locate() {
        locationDenied = getActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        progressDialog.showProgress(getString(LifeServiceStringIds.service_address_list_loading));
        // Uses the same accuracy arguments as LifeServiceApp.enableLocation: no provider, -1 and
        // 10 metres.
        LocationHelper.getInstance(getActivity().getApplicationContext())
                .requestLocation(null, -1L, 10.0f, new AddressListLocationListener(this));
    }

    /**
     * Starts the places around the current one, which leads the list.
     */
    final void createPoiSearch() {
        poiSearch = new PoiSearch(getActivity(), cityCode);
        searchMode = 301;
        mType = 203;
        pageIndex = 0;
        // The old rows are cleared first so the current place is always row 0 of a fresh list.
        adapter.clearItems();
        adapter.addItem(new PoiItem(poiId, latLonPoint, mTitle, snippet, cityCode));
    }

    /**
     * The current place and the one picked before are not listed twice. An empty page ends the
     * paging.
     */
    final void loadNearbyPage(int page) {
        try {
            List<PoiItem> items = poiSearch.searchNearby(latLonPoint, PAGE_SIZE, page);
            if (items.isEmpty()) {
                mType = 0;
                progressDialog.showToast(getString(LifeServiceStringIds.service_address_no_more_list_tip));
            } else {
                // Example: page 0 returning 20 places sets pageIndex to 1; an empty page leaves it
                // unchanged.
                pageIndex = page + 1;
                // The adapter gets its own copy of the page, filtered against the current place
                // and pickedItem.
                adapter.filterAndAddItems(new ArrayList<PoiItem>(items), snippet, mTitle,
                        pickedItem != null ? pickedItem.getSnippet() : null, pickedItem != null ? pickedItem.getTitle() : null);
                adapter.notifyDataSetChanged();
            }
            // Dismissed on both the data and the empty-page path; the failure path dismisses
            // inside showLoadError.
            progressDialog.dismissProgress();
        } catch (AMapException e) {
            showLoadError(LifeServiceStringIds.service_search_address_error);
        }
    }

    /**
     * Swaps the list for a tappable error text; retryLoad swaps them back.
     */
    private void showLoadError(int textId) {
        progressDialog.dismissProgress();
        listView.setVisibility(View.GONE);
        loadErrorText.setText(getString(textId));
        loadErrorText.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the next page, or after a failure locates again.
     */
    final void retryLoad() {
        loadErrorText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // No search object yet means the failure came before or during locating, so the whole flow
        // starts over.
        if (poiSearch == null) {
            locate();
        } else {
            loadNearbyPage(pageIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the keyword screen's request; a result that arrives before poiSearch exists is
        // dropped.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK && poiSearch != null) {
            keyword = data.getStringExtra("keyword");
            searchMode = 302;
            // mType 0 stops the nearby paging while keyword rows are shown.
            mType = 0;
            adapter.clearItems();
            try {
                // Only the first keyword page is fetched; it replaces the list outright.
                adapter.setItems(new ArrayList<PoiItem>(poiSearch.searchKeyword(keyword, PAGE_SIZE, 0)));
                adapter.notifyDataSetChanged();
            } catch (AMapException e) {
                showLoadError(LifeServiceStringIds.service_search_address_error);
            }
        }
    }

    /**
     * 101 goes back: from a keyword's places to the places around, else out of the screen. 102
     * leaves with the place just picked.
     */
    final void handleBack(int type) {
        if (type == 101 && searchMode == 302) {
            searchMode = 301;
            // Going back restores 203 so nearby paging can resume from pageIndex.
            mType = 203;
            keyword = null;
            adapter.resetItems();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Null when the fragment is destroyed before onActivityCreated ran.
        if (progressDialog != null) {
            progressDialog.finish();
        }
        super.onDestroy();
    }
}
