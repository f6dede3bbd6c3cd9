/*
 * Shows a keyword search over services as a list with three filter tabs: city, category and sort.
 * start copies city, coordinates, keyword and category list from a caller's Bundle into an Intent,
 * and onCreate reads them back and drops categories of type 1. onCreate then builds the three
 * FilterTab objects and hands them to a ServiceListFragment. Next it loads city data and either
 * posts a city update task with the given coordinates or requests a location fix behind a
 * cancellable progress dialog. Each filter pick goes through isSelectableWith, which either asks
 * for relocation or writes the changed value into the fragment's query and reloads the list.
 */
package com.uc.searchbox.lifeservice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.uc.searchbox.base.BaseFragmentActivity;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.engine.dto.lbs.City;
import com.uc.searchbox.engine.dto.lbs.Province;
import com.uc.searchbox.engine.dto.service.Category;
import com.uc.searchbox.engine.dto.service.Tag;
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
import com.uc.searchbox.lifeservice.tbfilter.ProvinceFilterSource;
import com.uc.searchbox.lifeservice.tbfilter.SortFilterSource;
import com.uc.searchbox.skin.CategoryInfoLoader;
import com.uc.searchbox.skin.CityInfoLoader;
import com.uc.searchbox.wrapper.stats.location.LocationCallback;
import com.uc.searchbox.wrapper.stats.location.LocationHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SearchServicesActivity extends BaseFragmentActivity implements BackPressListener,FilterSelectionListener {
    private View titleBarView;

    /**
     * Tag id chosen in the category filter, or -1 when none is chosen or findTagId finds no match.
     */
    int selectedCategoryIndex;
    ServiceListFragment serviceList;
    EditText searchInput;
    FilterTab cityFilter;
    private FilterTab categoryFilter;
    private FilterTab sortFilter;
    ActivityDialogHelper loading;
    /**
     * Category list after filterCategories; it is shared by the category filter source, the
     * fragment and findTagId.
     */
    ArrayList<Category> categories;
    /**
     * Loaded in locateAndLoad; applyFilter searches it to turn the city tab's label back into a
     * City.
     */
    List<Province> provinces;
    /**
     * Kept so that requestLocation and onDestroy can unregister the last listener that was
     * registered.
     */
    private LocationCallback locationListener;
    /**
     * Maps each localized sort label to its sort code 1 to 4; applyFilter looks up the sort tab's
     * current label here.
     */
    private HashMap<String,Integer> sortOptions = new HashMap<String, Integer>();

    /**
     * Returns without doing anything when context or keyword is null; bundle is dereferenced and
     * must not be null. A Bundle without the coordinate keys yields 0.0 from getDouble, not the
     * -1000.0 that onCreate treats as missing.
     */
    public static void start(Context context, Bundle bundle, String keyword) {
        if (context == null || keyword == null){
            return;
        }
        Intent intent = new Intent(context, SearchServicesActivity.class);
        intent.putExtra("city_name", bundle.getString("city_name"));
        intent.putExtra("city_code", bundle.getString("city_code"));
        intent.putExtra("user_latitude", bundle.getDouble("user_latitude"));
        // The key user_longtitude must match the one read back in onCreate.
        intent.putExtra("user_longtitude", bundle.getDouble("user_longtitude"));
        intent.putExtra("search_keyword", keyword);
        // Read in onCreate into activityName before the base class is created.
        intent.putExtra("extra.activityname", SearchServicesActivity.class.getSimpleName());
        // Null when the caller passed no list; putCategoryExtra then loads one.
        ArrayList<Category> categories = (ArrayList<Category>) bundle.getSerializable("category_list");
        putCategoryExtra(context, categories, intent);

        context.startActivity(intent);
        StatsReportHelper.onEventWithLabel(context,"View_ServiceList", "智能排序");

    }

    /**
     * 分类列表为空时从本地加载，并放入intent
     */
    private static List<Category> putCategoryExtra(Context context, List<Category> categories, Intent intent) {
        // Only null triggers the local load; an empty list is passed on as is.
        if (categories == null) {
            categories = CategoryInfoLoader.loadCategoryList(context).list;
            intent.putExtra("category_list", (Serializable) categories);
        } else {
            intent.putExtra("category_list", (Serializable) categories);
        }
        return categories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited activityName field is already set while
        // the base class runs its onCreate.
        activityName = getIntent().getStringExtra("extra.activityname");
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_search_services__list);
        loading = new ActivityDialogHelper(this);

        // -1 means no category tag is selected; it is passed to the fragment in initServiceList.
        selectedCategoryIndex = -1;

        //get params passed from previous activity
        Intent intent = getIntent();
        String cityName = intent.getStringExtra("city_name");
        String cityCode = intent.getStringExtra("city_code");
        // -1000.0 marks a missing coordinate; locateAndLoad tests for it before trusting lat and
        // lon.
        double lat = intent.getDoubleExtra("user_latitude", -1000.0);
        double lon = intent.getDoubleExtra("user_longtitude", -1000.0);
        // Must run before initCategoryFilter and initServiceList, which both use the filtered
        // list.
        categories = filterCategories((List<Category>) intent.getSerializableExtra("category_list"));
        String keyword = intent.getStringExtra("search_keyword");

        // Order matters: all three filters must exist before initServiceList adds them to the
        // fragment, and the fragment must exist before locateAndLoad starts loading.
        initTitleBar(keyword);
        initCityFilter();
        initCategoryFilter();
        initSortFilter();
        initServiceList(keyword);
        initSortOptions();
        locateAndLoad(cityName, cityCode, lat, lon);
    }

    /**
     * Copies the input into a new list and removes type-1 categories through the iterator, so the
     * caller's list is not changed and no ConcurrentModificationException occurs; types [0, 1, 2]
     * become [0, 2].
     */
    private static ArrayList<Category> filterCategories(List<Category> rawList) {
        ArrayList<Category> final_ = new ArrayList<Category>(rawList);
        for (Iterator<Category> iterator = final_.iterator(); iterator.hasNext(); ) {
            Category category = iterator.next();
            if (category.categoryType == 1) {
                iterator.remove();
            }
        }
        return final_;
    }

    private void initTitleBar(String searchWord){
        titleBarView = findViewById(LifeServiceViewIds.titlebar);
        searchInput = (EditText) findViewById(LifeServiceViewIds.et_search_keyword);
        searchInput.setText(searchWord);
        // Tapping the prefilled search box is handled by SearchClickListener.
        searchInput.setOnClickListener(new SearchClickListener(this));

        findViewById(LifeServiceViewIds.back).setOnClickListener(new SearchBackClickListener(this));
    }

    /**
     * sort_1 is also the default label set in initSortFilter, so before any pick the lookup in
     * applyFilter yields 1.
     */
    private void initSortOptions(){
        sortOptions.put(getString(LifeServiceStringIds.sort_1), 1);
        sortOptions.put(getString(LifeServiceStringIds.sort_2), 2);
        sortOptions.put(getString(LifeServiceStringIds.sort_3), 3);
        sortOptions.put(getString(LifeServiceStringIds.sort_4), 4);
    }

    private void initServiceList(String searchWord){
        //set fragment
        serviceList = (ServiceListFragment) showFragment(LifeServiceViewIds.root,ServiceListFragment.class);
        serviceList.setEntryType(2);
        if (searchWord != null){
            serviceList.setKeyword(searchWord);
        }
        serviceList.setAreaName(getResources().getString(LifeServiceStringIds.service_category));
        serviceList.setCategories(categories);
        serviceList.addFilterTab(cityFilter);
        serviceList.addFilterTab(categoryFilter);
        serviceList.addFilterTab(sortFilter);
        // selectedCategoryIndex is still -1 here and the sort is 1, the code that sort_1 maps to.
        serviceList.setQueryParams("0571", selectedCategoryIndex, 1);
        serviceList.setFilterListener(this);
        // Turns off the fragment's refresh on creation; onCreate then runs locateAndLoad.
        serviceList.setRefreshOnCreate(false);


    }

    private void initSortFilter(){
        sortFilter =  new FilterTab("sort");
        sortFilter.setLevel(FilterTab.FilterLevel.ONLY_CHILD);
        sortFilter.setLabel(getString(LifeServiceStringIds.sort_1));
        FilterDataSource sortSource = new SortFilterSource();
        // Child (0, 0) is marked selected to match the sort_1 label given to the tab.
        FilterItem selected = sortSource.getChild(0, 0);
        selected.setSelected(true);
        sortFilter.setSource(sortSource);
    }

    private void initCategoryFilter(){
        categoryFilter = new FilterTab("category");
        categoryFilter.setLevel(FilterTab.FilterLevel.ICON_GROUP_AND_CHILD);
        FilterDataSource source2 = new CategoryFilterSource(categories);
        categoryFilter.setLabel(getString(LifeServiceStringIds.service_category));
        //默认选中第一个分类
        source2.getGroup(0).setSelected(true);
        categoryFilter.setSource(source2);
    }

    private void initCityFilter(){
        cityFilter =  new FilterTab("city");
        cityFilter.setLevel(FilterTab.FilterLevel.GROUP_AND_CHILD);
        // The label reads as locating until a city is resolved; the source starts empty and is
        // replaced in locateAndLoad.
        cityFilter.setLabel(getString(LifeServiceStringIds.locating));
        ProvinceFilterSource source1 = new ProvinceFilterSource();
        cityFilter.setSource(source1);
    }

    private void locateAndLoad(String cityName, String cityCode, double lat, double lon) {
        //set city filter data
        provinces = CityInfoLoader.loadCityList(this).list;
        ProvinceFilterSource source1 = new ProvinceFilterSource(provinces);
        cityFilter.setSource(source1);
        // All four values must be present: neither coordinate may be the -1000.0 marker and both
        // city fields must be non-null.
        if (lat != -1000.0 && lon != -1000.0 && cityName != null && cityCode != null) {
            // Posted to the title bar view, so the update runs later on the UI thread after
            // onCreate returns.
            titleBarView.post(new SearchCityUpdateTask(this, cityCode, source1, cityName, lat, lon));
        } else {
            // 如果没有经纬度，直接进行定位.
            requestLocation(1);

            // The progress dialog can be cancelled through SearchCancelListener while the first
            // location fix is pending.
            loading.showProgress(getString(LifeServiceStringIds.try_to_locate), true,new SearchCancelListener(this));
        }
    }

    //request location and register locationListener
    private void requestLocation(int when){
        // Removes the previous listener first so that only one SearchLocationListener is
        // registered at a time.
        if ( locationListener != null){
              LocationHelper.getInstance(this).removeLocationListener(locationListener);
        }
        // when tells the listener which path asked for the fix: 1 from locateAndLoad, 4 from
        // picking the sort_4 option.
        locationListener = new SearchLocationListener(this, when);
        LocationHelper.getInstance(this).requestLocationUpdates(null, -1L, 10.0F, locationListener);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key to the same finish as the title bar's back button.
        handleBackPress();
    }

    @Override
    public boolean handleBackPress() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        serviceList = null;
        if (loading != null) loading.finish();
        // Unregisters from the shared LocationHelper so no location callback reaches the finished
        // activity.
        LocationHelper.getInstance(this).removeLocationListener(locationListener);
        super.onDestroy();
    }

    @Override
    public void onFilterTagChanged(String label) {

    }

    @Override
    public boolean isSelectable(FilterItem item) {
        // Returns false for every single-level item.
        return false;
    }

    @Override
    public boolean isSelectableWith(FilterItem group, FilterItem child) {
        // The tab label is updated to the picked child's title before any other check.
        int tabIndex = serviceList.getSelectedTab();
        serviceList.updateTabLabel(tabIndex, child.getTitle());
        // Tab 2 is the sort tab; picking the sort_4 option while the fragment has no location
        // starts a relocation with when = 4 instead of applying the sort.
        if (tabIndex == 2
                && getString(LifeServiceStringIds.sort_4).equals(child.getTitle())
                && !serviceList.hasLocation()){
            loading.showProgress(getString(LifeServiceStringIds.re_location_tip));
            requestLocation(4);
        }else if (applyFilter(group,child)){
            serviceList.clear();
            serviceList.filterByKeyword(getResources().getString(LifeServiceStringIds.service_category));
            serviceList.refresh(false);
        }
        // Returns false on every path, after the work above is done.
        return false;
    }

    /**
     * Tab 0 is city, 1 is category and 2 is sort; each branch writes the new value into the
     * fragment only when it differs from the current one and returns false otherwise. For example,
     * picking the sort_3 label while getSort() is 1 looks up 3, calls setSort(3) and returns true.
     * Any other tab index reports no change.
     */
    private boolean applyFilter(FilterItem group,FilterItem child){
        boolean change = true;
        int tabIndex = serviceList.getSelectedTab();
        if (tabIndex == 0){
            //set city of current request according to child has been selected
            City city = FilterDataUtil.findCityByName(cityFilter.getLabel(),provinces);
            if (!city.code.equals(serviceList.getCategoryId())){
                serviceList.setCategoryId(city.code);
            }else change = false;
        }else if (tabIndex == 1){
            selectedCategoryIndex = findTagId(group.getTitle(),child.getTitle());
            if (selectedCategoryIndex != serviceList.getFilterType()){
                serviceList.setFilterType(selectedCategoryIndex);
            }else change = false;
        }else if (tabIndex == 2){
            // Looks up the sort tab's current label in the map filled by initSortOptions.
            int sort = sortOptions.get(sortFilter.getLabel());
            if (sort == serviceList.getSort()){
                change = false;
            }else {
                serviceList.setSort(sort);
            }
        }else change = false;
        return change;
    }


    /**
     * Returns the id of the first tag named tagName inside a category named categoryName,
     * comparing tag names null-safely, or -1 when nothing matches. For a category X with tags a
     * (5) and b (7), findTagId("X", "b") returns 7; if several categories share a name, each is
     * searched in list order.
     */
    private int findTagId(String categoryName,String tagName){
        int tagId = -1;
        for (int i = 0;i < categories.size();i++){
            Category tmp = categories.get(i);
            if (tmp.categoryName.equals(categoryName)){
                for (int j = 0;j < tmp.tag.size();j++){
                    Tag tag = tmp.tag.get(j);
                    if (tag != null && TextUtils.equals(tag.tagName, tagName)) {
                        return tag.tagId;
                    }
                }
            }
        }
        return tagId;
    }

}
