/*
 * Shows a filterable service list. City, category and sort tabs sit on a ServiceListFragment,
 * which is queried by city code, tag id and sort. Each of the three start methods puts the
 * category list in the intent. onCreate reads the tag, builds the tabs, hands them to the
 * fragment, then loads cities and requests a location. ServiceLocationListener writes the located
 * city into the fragment and refreshes it. Filter picks arrive through isSelectableWith, which
 * refreshes only when the query actually changed, or locates again in mode 4 for the distance
 * sort.
 */
package com.uc.searchbox.lifeservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.engine.dto.lbs.City;
import com.uc.searchbox.engine.dto.lbs.Province;
import com.uc.searchbox.engine.dto.service.Category;
import com.uc.searchbox.engine.dto.service.Tag;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.fragment.ServiceListFragment;
import com.uc.searchbox.lifeservice.tbfilter.CategoryFilterSource;
import com.uc.searchbox.lifeservice.tbfilter.FilterDataSource;
import com.uc.searchbox.lifeservice.tbfilter.FilterDataUtil;
import com.uc.searchbox.lifeservice.tbfilter.FilterItem;
import com.uc.searchbox.lifeservice.tbfilter.FilterSelectionListener;
import com.uc.searchbox.lifeservice.tbfilter.FilterTab;
import com.uc.searchbox.lifeservice.tbfilter.FilterTab.FilterLevel;
import com.uc.searchbox.lifeservice.tbfilter.ProvinceFilterSource;
import com.uc.searchbox.lifeservice.tbfilter.SortFilterSource;
import com.uc.searchbox.skin.CategoryInfoLoader;
import com.uc.searchbox.skin.CityInfoLoader;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;
import com.uc.searchbox.baselib.stats.StatsReportHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServiceListActivity extends BaseFragmentActivity implements BackPressListener, FilterSelectionListener {
    /**
     * Package-private because ServiceLocationListener and ServiceSearchClickListener read it; it
     * is set to null in onDestroy.
     */
    ServiceListFragment listFragment;

    FilterTab cityFilterTab;
    private FilterTab categoryFilterTab;
    private FilterTab sortFilterTab;
    private AppTitleBar titleBar;
    /**
     * Maps each sort label string to the sort code, 1 to 4, that is given to the fragment; it is
     * filled by initSortOrders.
     */
    private HashMap<String, Integer> sortOrders = new HashMap<>();
    /**
     * The current tag id, -1 when none; location-driven queries also read it.
     */
    int selectedTagId;
    ArrayList<Category> categories;
    List<Province> provinces;
    /**
     * True when no tag id was passed, so every category is offered and the title shows the hot
     * label.
     */
    private boolean showAllCategories = false;
    ActivityDialogHelper progressDialog;
    /**
     * Only the latest listener is kept; requestLocation unregisters the old one before replacing
     * it.
     */
    private LocationCallback locationListener;

    /**
     * Opens the list for a category and tag, with the tag name as the title; a null categories
     * list makes attachCategories load them locally.
     */
    public static void start(Context context, int categoryId, int tagId, String tagName, List<Category> categories) {
        Intent intent = new Intent(context, ServiceListActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        attachCategories(context, categories, intent);
        context.startActivity(intent);
        StatsReportHelper.onEventWithLabel(context, "View_ServiceList", "智能排序");
    }

    /**
     * No tag extras are set here, so onCreate sees tag id -1 and shows all categories.
     */
    public static void startWithCategories(Context context, List<Category> categories) {
        Intent intent = new Intent(context, ServiceListActivity.class);
        attachCategories(context, categories, intent);
        context.startActivity(intent);
        StatsReportHelper.onEventWithLabel(context, "View_ServiceList", "智能排序");
    }

    /**
     * Loads the categories locally and looks the tag up in them. If no tag matches, no tag extras
     * are added and the list opens on all categories.
     */
    public static void startWithTagId(Context context, int tagId) {
        Intent intent = new Intent(context, ServiceListActivity.class);
        List<Category> categories = attachCategories(context, null, intent);
        Tag tag = FilterDataUtil.findTagById(tagId, categories);
        if (tag != null) {
            intent.putExtra("tag_id", tagId);
            intent.putExtra("tag_name", tag.tagName);
            intent.putExtra("category_id", tag.categoryId);
        }
        context.startActivity(intent);
        StatsReportHelper.onEventWithLabel(context, "View_ServiceList", "智能排序");
    }

    // Puts the given categories (or the locally loaded ones when null) into the intent.
    private static List<Category> attachCategories(Context context, List<Category> categories, Intent intent) {
        // Either way the list is cast to Serializable, which throws ClassCastException for a list
        // type that is not Serializable. The list returned is the one placed in the intent.
        if(categories == null) {
            List<Category> loaded = CategoryInfoLoader.loadCategoryList(context).list;
            intent.putExtra("category_list", (Serializable) loaded);
            return loaded;
        }else {
            intent.putExtra("category_list", (Serializable) categories);
        }
        return categories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_service_list);
        progressDialog = new ActivityDialogHelper(this);

        Intent intent = getIntent();
        // Missing extras default to -1, and tag id -1 selects the all-categories view below.
        int categoryId = intent.getIntExtra("category_id", -1);
        selectedTagId = intent.getIntExtra("tag_id", -1);
        String tagName = intent.getStringExtra("tag_name");
        // The category_list extra must be present, because new ArrayList(null) throws; each start
        // method here puts one.
        categories = filterCategories((List) intent.getSerializableExtra("category_list"));

        showAllCategories = selectedTagId == -1;
        if (showAllCategories) {
            setupTitleBar(getString(LifeServiceStringIds.hot), false);
        } else {
            setupTitleBar(tagName, true);
        }

        // The three tabs must exist before initListFragment adds them. showAllCategories and
        // categories must already be set for initCategoryTab. loadCityAndLocate goes last because
        // its callback writes into listFragment and looks up cities in provinces.
        initCityTab();
        initCategoryTab(categoryId, tagName);
        initSortTab();
        initListFragment();
        initSortOrders();
        loadCityAndLocate();
    }

    /**
     * Adds a search icon to the title bar; tapping it opens the search page through
     * ServiceSearchClickListener. This is used only when a tag is shown.
     */
    private void addSearchAction() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(DrawableResources.titlebar_search);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.rightMargin = 0;
        titleBar.addActionView(imageView, params);
        titleBar.setActionListener(new ServiceSearchClickListener(this));
    }

    // Drops categories of type 1 from a copy of the list.
    private static ArrayList<Category> filterCategories(List<Category> categoryList) {
        // Filters a copy, so the list from the intent is not modified; for example, categories of
        // types 0, 1 and 0 leave two entries.
        ArrayList<Category> clone = new ArrayList<>(categoryList);
        Iterator<Category> iterator = clone.iterator();
        while (iterator.hasNext()) {
            if(iterator.next().categoryType == 1){
                iterator.remove();
            }
        }
        return clone;
    }

    private void setupTitleBar(String titleModel, boolean isNeedSearch) {
        titleBar = (AppTitleBar) findViewById(LifeServiceViewIds.titlebar);
        // When the layout has no title bar, the title and back listener are skipped.
        if (titleBar != null) {
            titleBar.setBackListener(this);
            titleBar.setTitle(titleModel);
        }
        if (isNeedSearch) {
            addSearchAction();
        }
    }

    private void initSortOrders() {
        // The keys are the same label strings the sort tab shows, so applyFilterChange can map the
        // tab label back to a code.
        sortOrders.put(getString(LifeServiceStringIds.sort_1), 1);
        sortOrders.put(getString(LifeServiceStringIds.sort_2), 2);
        sortOrders.put(getString(LifeServiceStringIds.sort_3), 3);
        sortOrders.put(getString(LifeServiceStringIds.sort_4), 4);
    }

    private void initListFragment() {
        listFragment = (ServiceListFragment) showFragment(LifeServiceViewIds.root, ServiceListFragment.class);
        if (showAllCategories) {
            listFragment.setAreaName(getResources().getString(LifeServiceStringIds.service_category));
        }
        listFragment.setCategories(categories);
        // The add order matches the indices used elsewhere: 0 is city, 1 is category and 2 is
        // sort.
        listFragment.addFilterTab(cityFilterTab);
        listFragment.addFilterTab(categoryFilterTab);
        listFragment.addFilterTab(sortFilterTab);
        // Until a location arrives, the query uses the same fallback city code the location
        // listeners use, the current tag id and mode 1.
        listFragment.setQueryParams("0571", selectedTagId, 1);
        listFragment.setFilterListener(this);
        // With refresh on create turned off, the refresh in ServiceLocationListener.applyLocation
        // is what loads the list once locating ends.
        listFragment.setRefreshOnCreate(false);
    }

    private void initSortTab() {
        this.sortFilterTab = new FilterTab("sort");
        this.sortFilterTab.setLevel(FilterLevel.ONLY_CHILD);
        this.sortFilterTab.setLabel(getString(LifeServiceStringIds.sort_1));
        FilterDataSource sortSource = new SortFilterSource();
        // Preselects the first sort entry, matching the sort_1 label set above.
        sortSource.getChild(0, 0).setSelected(true);
        this.sortFilterTab.setSource(sortSource);
    }

    private void initCategoryTab(int categoryId, String defLabel) {
        this.categoryFilterTab = new FilterTab("category");
        this.categoryFilterTab.setLevel(FilterLevel.ICON_GROUP_AND_CHILD);
        FilterDataSource categorySource = new CategoryFilterSource(categories);
        if (showAllCategories) {
            this.categoryFilterTab.setLabel(getString(LifeServiceStringIds.service_category));
            categorySource.getGroup(0).setSelected(true);
        } else {
            this.categoryFilterTab.setLabel(defLabel);
            // The result is the group index and then the child index; both the tag and its
            // category group are marked selected.
            int[] position = FilterDataUtil.findTagPosition(categoryId, selectedTagId, categories);
            categorySource.getChild(position[0], position[1]).setSelected(true);
            categorySource.getGroup(position[0]).setSelected(true);
        }

        this.categoryFilterTab.setSource(categorySource);
    }

    private void initCityTab() {
        this.cityFilterTab = new FilterTab("city");
        this.cityFilterTab.setLevel(FilterLevel.GROUP_AND_CHILD);
        // The tab starts with an empty source and the locating label; loadCityAndLocate swaps in
        // the loaded provinces.
        this.cityFilterTab.setLabel(getString(LifeServiceStringIds.locating));
        ProvinceFilterSource citySource = new ProvinceFilterSource();
        this.cityFilterTab.setSource(citySource);
    }

    private void loadCityAndLocate() {
        // provinces must be set before requestLocation, because the listener's applyLocation looks
        // up the city's position in it.
        provinces = CityInfoLoader.loadCityList(this).list;
        ProvinceFilterSource cityDataSource = new ProvinceFilterSource(provinces);
        this.cityFilterTab.setSource(cityDataSource);
        requestLocation(1);
        // Cancelling this dialog runs ServiceCancelListener, which cancels this activity's pool
        // tasks.
        progressDialog.showProgress(getString(LifeServiceStringIds.try_to_locate), true, new ServiceCancelListener(this));
    }

    private void requestLocation(int locateMode) {
        // Unregisters the previous listener first, so only the newest one stays registered with
        // LocationHelper.
        if (locationListener != null) {
            LocationHelper.getInstance(this).removeListener(locationListener);
        }
        locationListener = new ServiceLocationListener(this, locateMode);
        LocationHelper.getInstance(this).requestLocation(null, -1L, 10.0f, locationListener);
    }

    @Override
    public void onFilterTagChanged(String msg) {
    }

    @Override
    public boolean isSelectable(FilterItem item) {
        return false;
    }

    /**
     * Applies the pick itself: it relabels the open tab and logs it. It then either updates the
     * query and refreshes, or, for the distance sort with no location yet, shows a progress and
     * locates again in mode 4. It returns false in every case.
     */
    @Override
    public boolean isSelectableWith(FilterItem oldItem, FilterItem newItem) {
        int tabIndex = listFragment.getSelectedTab();
        listFragment.updateTabLabel(tabIndex, newItem.getTitle());
        trackFilterChange(newItem, tabIndex);
        // Sorting by distance needs a location, so locate again first when there is none.
        if ((tabIndex != 2) || (!getString(LifeServiceStringIds.sort_4).equals(newItem.getTitle())) || (listFragment.hasLocation())) {
            // For example, choosing sort_2 on tab 2 sets sort 2 and refreshes, while choosing the
            // sort already active changes nothing and skips the refresh.
            if (applyFilterChange(oldItem, newItem)) {
                listFragment.clear();
                listFragment.refresh(false);
            }
        }else{
            // The label is already changed above; the listener created by requestLocation(4) then
            // queries with mode 4 and refreshes.
            progressDialog.showProgress(getString(LifeServiceStringIds.re_location_tip));
            requestLocation(4);
        }
        return false;
    }

    private void trackFilterChange(FilterItem item, int tabIndex) {
        // The sort tab sends a general event first and then one for each known sort label.
        if (tabIndex == 0) {
            StatsReportHelper.onEventWithLabel(this, "View_ServiceList", "更改城市");
        } else if (tabIndex == 1) {
            StatsReportHelper.onEventWithLabel(this, "View_ServiceList", "更改类目");
        } else if (tabIndex == 2) {
            StatsReportHelper.onEventWithLabel(this, "View_ServiceList", "更改排序");
            String label = item.getTitle();
            if(getString(LifeServiceStringIds.sort_1).equals(label)) {
                StatsReportHelper.onEventWithLabel(this, "View_ServiceList", "智能排序");
            } else if (getString(LifeServiceStringIds.sort_2).equals(label)) {
                StatsReportHelper.onEventWithLabel(this, "View_ServiceList", "评价最高");
            } else if (getString(LifeServiceStringIds.sort_3).equals(label)) {
                StatsReportHelper.onEventWithLabel(this, "View_ServiceList", "销量最多");
            } else if (getString(LifeServiceStringIds.sort_4).equals(label)) {
                StatsReportHelper.onEventWithLabel(this, "View_ServiceList", "离我最近");
            }
        }
    }

    // Returns true when the selected filter actually changed the query.
    private boolean applyFilterChange(FilterItem oldItem, FilterItem newItem) {
        int tabIndex = listFragment.getSelectedTab();
        if (tabIndex == 0) {
            // The city is looked up by the tab label, which isSelectableWith has just passed to
            // updateTabLabel. The fragment's category id holds the city code.
            City city = FilterDataUtil.findCityByName(cityFilterTab.getLabel(), provinces);
            if (!city.code.equals(listFragment.getCategoryId())) {
                listFragment.setCategoryId(city.code);
                return true;
            }
        } else if(tabIndex == 1){
            if(titleBar != null) {
                titleBar.setTitle(newItem.getTitle());
            }
            // oldItem's title is matched as a category name and newItem's as a tag name; no match
            // gives -1. selectedTagId is stored even when it is unchanged, and later location
            // queries use it.
            selectedTagId = findTagId(oldItem.getTitle(), newItem.getTitle());
            if(selectedTagId != listFragment.getFilterType()) {
                listFragment.setFilterType(selectedTagId);
                return true;
            }
        } else if(tabIndex == 2){
            // The tab label must be a key from initSortOrders, since unboxing a missing entry
            // throws NullPointerException.
            int sort = sortOrders.get(sortFilterTab.getLabel());
            if(sort != listFragment.getSort()) {
                listFragment.setSort(sort);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the id of the first non-null tag named newTagName inside a category named
     * oldCategoryName, or -1. TextUtils.equals lets a null tag name match only a null newTagName.
     */
    private int findTagId(String oldCategoryName, String newTagName) {
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            if(category.categoryName.equals(oldCategoryName)){
                for (int j = 0; j < category.tag.size(); j++) {
                    Tag tag = category.tag.get(j);
                    if((tag != null) && TextUtils.equals(tag.tagName, newTagName)){
                        return tag.tagId;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title-bar back button end in handleBackPress, which
        // only finishes.
        handleBackPress();
    }

    @Override
    public boolean handleBackPress() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        this.listFragment = null;
        // Closes the dialog helper and unregisters the location listener before the base class
        // tears down.
        progressDialog.finish();
        LocationHelper.getInstance(this).removeListener(locationListener);
        super.onDestroy();
    }
}
