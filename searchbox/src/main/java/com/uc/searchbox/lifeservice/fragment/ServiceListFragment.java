/*
 * Shows a paged, pull-to-refresh list of services and, above it, a row of filter tabs that open
 * drop-down group/child lists over a dimmed background. Callers set the query (category, filter
 * type, sort, keyword, location, area name) and add tabs before the fragment is attached; each
 * page request copies those fields into a new ServiceSearchTask whose results come back through
 * ServiceListTask. Tab views are built once in onActivityCreated and tagged with their index, and
 * later label, arrow and panel updates find them by that tag. The selectedTab field holds the open
 * tab, with -1 meaning no panel is showing, and collapseCurrentTab restores that state.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.commonui.dialog2.ActivityDialogHelper;
import com.uc.searchbox.engine.dto.account.AccountInfo;
import com.uc.searchbox.engine.dto.service.Category;
import com.uc.searchbox.engine.dto.service.Service;
import com.uc.searchbox.engine.request3.ServiceExtraInfoTask;
import com.uc.searchbox.engine.request3.ServiceSearchTask;
import com.uc.searchbox.lifeservice.R;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.activity.TitleBarFragmentActivity;
import com.uc.searchbox.lifeservice.adapter.ServiceContactAdapter;
import com.uc.searchbox.lifeservice.login.LoginHelper;
import com.uc.searchbox.lifeservice.tbfilter.FilterChildAdapter;
import com.uc.searchbox.lifeservice.tbfilter.FilterDataUtil;
import com.uc.searchbox.lifeservice.tbfilter.FilterIconPair;
import com.uc.searchbox.lifeservice.tbfilter.FilterSelectionListener;
import com.uc.searchbox.lifeservice.tbfilter.FilterTab;
import com.uc.searchbox.lifeservice.tbfilter.FilterTab.FilterLevel;
import com.uc.searchbox.lifeservice.tbfilter.GroupFilterAdapter;
import com.uc.searchbox.lifeservice.util.UiUtils;
import com.uc.searchbox.ptr.DataListAdapter;
import com.uc.searchbox.ptr.PageListAdapter;
import com.uc.searchbox.ptr.PullToRefreshListFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ServiceListFragment extends PullToRefreshListFragment {
    private LinearLayout tabLayout;
    ArrayList<FilterTab> filterTabs;
    String keyword;
    private String areaName;
    private int entryType;  // 入口来源 1:服务列表页，其他:搜索结果页

    /**
     * Only read when a tab's level needs icons, to build icon pairs for the group list.
     */
    private List<Category> categories;
    FilterChildAdapter childAdapter;
    GroupFilterAdapter groupAdapter;
    private int filterType;
    private int sort;

    private ListView groupList;

    private ListView childList;

    private LinearLayout listLayout;

    /**
     * 以下属性保存筛选功能所需信息
     */
    private String categoryId;
    /**
     * -1000 is outside the valid latitude/longitude range, so it marks "no location"; hasLocation
     * and loadServices test both values against it.
     */
    private double latitude = -1000;
    private double longitude = -1000;

    /** 点击下拉列表触发事件回调 */
    FilterSelectionListener filterListener;

    /** 下拉列表显示引发的背景色变化 */
    private View backgroundLayout;

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
    
    /**
     * Tabs must be added before onActivityCreated, because the tab views are only inflated there
     * from this list.
     */
    public void addFilterTab(FilterTab tab){
        if (filterTabs == null) {
            filterTabs = new ArrayList<FilterTab>();
        }
        filterTabs.add(tab);
    }
    
    /**
     * Assumes at least one tab was added; with none, the list is null and this throws.
     */
    public String getFirstTabLabel() {
        return filterTabs.get(0).getLabel();
    }
    ActivityDialogHelper loadingDialog;
    /** 筛选器选中状态值 */
    int selectedTab = -1;
    private ServiceContactAdapter serviceAdapter; //实际列表页列表适配器

    /**
     * 更新筛选标签文字，第二个标签同时更新列表的过滤文字
     */
    public void updateTabLabel(int tabIndex, String label){
        filterTabs.get(tabIndex).setLabel(label);
        // Finds the view by the Integer tag set in onActivityCreated, so the index must match the
        // position it was added at.
        LinearLayout tabItem=(LinearLayout) tabLayout.findViewWithTag(tabIndex);
        TextView tabText = (TextView) tabItem.findViewById(LifeServiceViewIds.tabLabel);
        tabText.setText(label);
        if(tabIndex == 1) {
            serviceAdapter.setCategory(label);
        }
    }
    /**
     * 清除筛选列表选中状态值
     * @param tabIndex 列表索引
     */
    public void clearTabSelection(int tabIndex){
        // Walks every child of every group in the tab's source and deselects each one; a tab with
        // no groups is left unchanged.
        for (int i = 0; i < filterTabs.get(tabIndex).getSource().getGroupCount(); i++) {
            for(int j=0;j<filterTabs.get(tabIndex).getSource().getChildrenCount(i);j++) {
                filterTabs.get(tabIndex).getSource().getChild(i, j).setSelected(false);
            }
        }
    }
    /**
     * 按关键字过滤列表中数据
     */
    public void filterByKeyword(String keyword) {
        serviceAdapter.setCategory(keyword);
    }
    
    public void setFilterListener(FilterSelectionListener listener){
        this.filterListener = listener;;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the waiting text until the first load finishes; showEmptyText later swaps in the
        // no-service text and icon.
        getEmptyView().setEmptyText(LifeServiceStringIds.common_waiting);
        initViews(view);
        setupListDivider();
    }

    private void initViews(View view) {
        tabLayout = (LinearLayout) view.findViewById(LifeServiceViewIds.tabLayout);
        backgroundLayout = view.findViewById(LifeServiceViewIds.backgroundLayout);
        listLayout = (LinearLayout) view.findViewById(LifeServiceViewIds.listLayout);
        groupList = (ListView) view.findViewById(LifeServiceViewIds.groupList);
        childList = (ListView) view.findViewById(LifeServiceViewIds.childList);
    }

    private void setupListDivider() {
        ListView lv = (ListView) getListView();

        lv.setDivider(getResources().getDrawable(DrawableResources.service_list_divider_bg));
        // Converts 11dp to pixels with the screen density and truncates: density 1.5 gives 16.5,
        // stored as 16 px.
        lv.setDividerHeight((int)(getResources().getDisplayMetrics().density * 11.0f));
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        // Repeated taps within the fast-click window are dropped, so one tap cannot open two
        // detail screens.
        if (UiUtils.isFastClick()) {
            return;
        }

        // Positions at or beyond the adapter's data count, such as a trailing loading row, are
        // ignored.
        if (position < serviceAdapter.getCount()) {
            Service service = serviceAdapter.getItemAt(position);
            AccountInfo accountInfo = LoginHelper.getAccountInfo();
            // When the logged-in user's uid matches the service owner, their own-service detail
            // screen opens; anyone else, including a logged-out user, gets the generic detail
            // screen with the Service passed as an extra.
            if (accountInfo != null && accountInfo.uid == service.uid) {
                MyServiceDetailFragment.startDetailWithId(service.serviceId,false,101, getActivity());
            } else {
                Intent intent = TitleBarFragmentActivity.createIntentWithName(getActivity().getApplicationContext(),
                        getString(LifeServiceStringIds.service_detail), null, ServiceDetailFragment.class);
                intent.putExtra("extra.service", service);
                startActivity(intent);
            }
            // The event label depends on where the list was opened from: entryType 1 is the
            // service list page, any other value the search result page.
            if (entryType == 1) {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_ServiceDetail",
                        "\u670d\u52a1\u5217\u8868\u9875\u8fdb\u5165");
            } else {
                StatsReportHelper.onEventWithLabel(getActivity(), "View_ServiceDetail",
                        "\u641c\u7d22\u7ed3\u679c\u9875\u8fdb\u5165");
            }
            // 记录访问次数
            recordVisit(service.serviceId);
        }
    }

    private void recordVisit(String serviceId) {
        // No listener is passed here; the task is only started, under an owner id that onDestroy
        // cancels.
        ServiceExtraInfoTask serviceDetailTask = new ServiceExtraInfoTask(
                serviceId, null);
        serviceDetailTask.deliverResult("task_id_visit_service");
    }

    @Override
    public void onItemClick(AbsListView parent, View view, int position, long id) {
        // Casts the parent to ListView, so this only works while the list is hosted in a ListView.
        onListItemClick((ListView) parent, view, position, id);
    }

    @Override
    protected void showEmptyText() {
        emptyView.setEmptyText(getString(LifeServiceStringIds.no_service));
        emptyView.setEmptyIcon(DrawableResources.no_service_icon);
    }
    /**
     * 事件初始化
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = new ActivityDialogHelper(getActivity());
        // Without tabs, no tab views are built and the background, group and child lists get no
        // click listeners.
        if(filterTabs!= null){
            // One listener instance serves every tab; it tells them apart by the index stored as
            // each view's tag.
            TabClickListener listener = new TabClickListener(this);
            for (int i = 0; i < filterTabs.size(); i++){
                FilterTab filterTab = filterTabs.get(i);
                LinearLayout tabItem=(LinearLayout) getActivity().getLayoutInflater().inflate(LayoutRes.uik_filter_tab, null);
                TextView tabText = (TextView) tabItem.findViewById(LifeServiceViewIds.tabLabel);
                tabText.setText(filterTab.getLabel());
                tabText.setCompoundDrawables(filterTab.getIcon(),null,null,null);
                tabItem.setTag(i);
                tabItem.setOnClickListener(listener);
                // Weight 1 on every tab splits the row's width equally, e.g. three tabs each take
                // a third.
                LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                param.weight=1;
                tabLayout.addView(tabItem, param);
            }
            backgroundLayout.setOnClickListener(new BackGroundClickListener(this));
            groupList.setOnItemClickListener(new GroupListItemClickListener(this));
            childList.setOnItemClickListener(new ChildListItemClickListener(this));
        }
    }

    /**
     * 设置标签箭头样式（选中时标签文字变为高亮色）并播放箭头动画
     */
    final void animateTabArrow(int tabIndex, boolean animate){
        LinearLayout tabItem=(LinearLayout) tabLayout.findViewWithTag(tabIndex);
        ImageView iv=(ImageView) tabItem.findViewById(LifeServiceViewIds.tabArrow);
        // When true, the label turns orange and the arrow becomes the orange unfold icon; when
        // false, only the arrow changes to gray and the label keeps its color. The select
        // animation plays in both cases.
        if(animate){
            TextView label=(TextView) tabItem.findViewById(LifeServiceViewIds.tabLabel);
            label.setTextColor(Color.parseColor("#ff5500"));
            iv.setImageResource(DrawableResources.uikit_filter_unfold_orange);
        }else{
            iv.setImageResource(DrawableResources.uikit_filter_unfold_gray);
        }
        Animation anim=AnimationUtils.loadAnimation(getActivity(), R.anim.uikit_filter_select);
        iv.startAnimation(anim);
    }

    /**
     * Returns a tab to its closed look: gray label, fold arrow and the unselect animation.
     */
    final void resetTabStyle(int tabIndex){
        LinearLayout tabItem=(LinearLayout) tabLayout.findViewWithTag(tabIndex);
        ImageView iv=(ImageView) tabItem.findViewById(LifeServiceViewIds.tabArrow);
        TextView label = (TextView) tabItem.findViewById(LifeServiceViewIds.tabLabel);
        label.setTextColor(Color.parseColor("#555555"));
        iv.setImageResource(DrawableResources.uikit_filter_fold);
        Animation anim=AnimationUtils.loadAnimation(getActivity(), R.anim.uikit_filter_unselect);
        iv.startAnimation(anim);
    }

    private void hideListLayout(){
        // INVISIBLE keeps the panel's space in the layout, unlike GONE.
        listLayout.setVisibility(View.INVISIBLE);
        Animation anim=AnimationUtils.loadAnimation(getActivity(), R.anim.uikit_filter_fold);
        listLayout.startAnimation(anim);
    }
    /**
     * 显示列表，打开列表中相应的弹出列表
     */
    final void showTabPanel(int tabIndex){
        listLayout.setVisibility(View.VISIBLE);
        // The lists are filled before the unfold animation starts, so the panel appears with its
        // content.
        showFilterContent(tabIndex);
        Animation anim=AnimationUtils.loadAnimation(getActivity(), R.anim.uikit_filter_unfold);
        listLayout.startAnimation(anim);
    }

    final void showBackground(){
        backgroundLayout.setVisibility(View.VISIBLE);
        backgroundLayout.setBackgroundColor(Color.parseColor("#88000000"));
        Animation anim=AnimationUtils.loadAnimation(getActivity(), R.anim.uikit_filter_fadein);
        backgroundLayout.startAnimation(anim);
    }

    private void hideBackground(){
        backgroundLayout.setVisibility(View.INVISIBLE);;
        Animation anim=AnimationUtils.loadAnimation(getActivity(), R.anim.uikit_filter_fadeout);
        backgroundLayout.startAnimation(anim);
    }

    private void showFilterContent(int selectedTab){
        FilterTab filterTab = filterTabs.get(selectedTab);
        // ONLY_CHILD shows just the child list, GROUP_AND_CHILD shows groups without icons, and
        // any other level shows groups with icons built from categories.
        if (filterTab.getLevel() == FilterLevel.ONLY_CHILD) {
            showChildOnly(selectedTab);
        } else if (filterTab.getLevel() == FilterLevel.GROUP_AND_CHILD) {
            showGroupAndChild(selectedTab, false);
        } else {
            showGroupAndChild(selectedTab, true);
        }
    }

    private void showChildOnly(int selectedTab) {
        groupList.setVisibility(View.GONE);
        // A new adapter is built each time the panel opens, so it reflects the tab's current
        // selection state.
        childAdapter = new FilterChildAdapter(selectedTab, getActivity(), filterTabs);
        // More than 7 entries caps the list at 334dp so it scrolls; 7 or fewer lets it wrap its
        // content.
        if (childAdapter.getCount() > 7) {
            childList.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    334, getResources().getDisplayMetrics());
        } else {
            childList.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        childList.setAdapter(childAdapter);
        childAdapter.notifyDataSetChanged();

    }

    private void showGroupAndChild(int selectedTab, boolean showIcon) {
        groupList.setVisibility(View.VISIBLE);
        // The tab source's selected group index tells the group adapter which group to mark.
        int groupId = filterTabs.get(selectedTab).getSource().getSelectedGroupIndex();
        if (showIcon) {
            List<FilterIconPair> pairs = FilterDataUtil.buildIconPairs(categories);
            groupAdapter = new GroupFilterAdapter(selectedTab, getActivity(), filterTabs, groupId, pairs);
        } else {
            groupAdapter = new GroupFilterAdapter(selectedTab, getActivity(), filterTabs, groupId, null);
        }
        childAdapter = new FilterChildAdapter(selectedTab, getActivity(), filterTabs);
        // Heights are first reset to wrap content, so a cap left over from a larger tab does not
        // stick.
        groupList.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        childList.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        // Both lists are capped at 334dp if there are more than 7 groups or, in the loop below, if
        // any single group has more than 7 children. Example: 5 groups where the third has 9
        // children means both are capped. These size checks read the tab at the selectedTab field.
        if (filterTabs.get(this.selectedTab).getSource().getGroupCount() > 7) {
            groupList.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    334, getResources().getDisplayMetrics());
            childList.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    334, getResources().getDisplayMetrics());
        }
        for (int i = 0; i < filterTabs.get(this.selectedTab).getSource().getGroupCount(); i++) {
            if (filterTabs.get(this.selectedTab).getSource().getChildrenCount(i) > 7) {
                groupList.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        334, getResources().getDisplayMetrics());
                childList.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        334, getResources().getDisplayMetrics());
                // One oversized group is enough, so the scan stops at the first.
                break;
            }
        }
        groupList.setAdapter(groupAdapter);
        childList.setAdapter(childAdapter);
        groupAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }

    public void collapseCurrentTab() {
        // Does nothing when no panel is open; otherwise closes it and resets selectedTab so the
        // next tab click starts from the closed state.
        if (selectedTab != -1) {
            resetTabStyle(selectedTab);
            hideListLayout();
            hideBackground();
            selectedTab = -1;
        }
    }
    
    public String getCategoryId(){
        return this.categoryId;
    }
    
    public double getLatitude(){
        return this.latitude;
    }
    
    public double getLongitude(){
        return this.longitude;
    }
    
    public int getFilterType(){
        return this.filterType;
    }
    
    public int getSort(){
        return this.sort;
    }
    
    public void setCategoryId(String categoryId){
        this.categoryId = categoryId;
    }
    public void setFilterType(int filterType){
        this.filterType = filterType;
    }
    public void setSort(int sort){
        this.sort = sort;
    }
    /**
     * Sets all three query fields at once; they take effect on the next page request.
     */
    public void setQueryParams(String categoryId, int filterType, int sort){
        this.categoryId = categoryId;
        this.filterType = filterType;
        this.sort = sort;
    }
    public void setAreaName(String areaName){
        this.areaName=areaName;
    }
    public void setLocation(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }
    /**
     * Both coordinates must differ from -1000; a single unset value counts as no location.
     */
    public boolean hasLocation() {
        return this.latitude != -1000 && this.longitude != -1000;
    }
    public void setKeyword(String keyword){
        this.keyword=keyword;
    }
    
    public void setEntryType(int type) {
        this.entryType = type;
    }
    
    public int getSelectedTab() {
        return this.selectedTab;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.fragment_service_list;
    }
    
    @Override
    protected PageListAdapter createAdapter(Context context){
        return createServiceAdapter(context);
    }
    
    /**
     * Keeps the adapter in serviceAdapter, which item clicks, label updates and onDestroy use.
     * areaName must be set before this runs to become the initial filter text.
     */
    protected DataListAdapter<Service> createServiceAdapter(Context context) {
        serviceAdapter = new ServiceContactAdapter(context);
        serviceAdapter.setCategory(areaName);
        return serviceAdapter;
    }

    @Override
    protected void requestFirstPage(int state) {
        // Scrolls back to the top before the first page loads again.
        setSelection(0);
        // A null anchor is used for the first page.
        loadServices(null, 0, state);
    }

    @Override
    protected void requestPage(String anchor, int state, int start) {
        loadServices(anchor, state, start);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    private void loadServices(String anchor, int state, int start) {
        // Each request builds a new task whose callback, ServiceListTask, holds this fragment.
        ServiceSearchTask task = new ServiceSearchTask(new ServiceListTask(this));
        task.setParams(categoryId,filterType,sort, anchor, state, start);
        // The keyword is only sent when one was set, and GPS only when both coordinates are set.
        if (keyword != null) {
            task.setQuery(keyword);
        }
        if (latitude != -1000 && longitude != -1000) {
            task.setGps(latitude, longitude);
        }
        // The owner id "task_id_fetch_data" is the key onDestroy uses to cancel pending fetches.
        task.deliverResult("task_id_fetch_data");
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Type getDtoType() {
        // The type token from ServiceListTypeToken gives the generic response type used to parse
        // list results.
        return new ServiceListTypeToken(this).getType();
    }
    
    @Override
    public void onDestroy() {
        // Assumes the adapter was created; onDestroy runs before this fragment ever built its
        // list, serviceAdapter is null here.
        serviceAdapter.cancelTimers();
        serviceAdapter.destroy();
        if (loadingDialog != null) {
            loadingDialog.finish();
        }
        // Cancels the fetch and visit-count tasks by the same owner ids they were started with,
        // before the base fragment is destroyed.
        ThreadPoolManager.getInstance().cancelOwnerTasks("task_id_fetch_data", true);
        ThreadPoolManager.getInstance().cancelOwnerTasks("task_id_visit_service", true);
        super.onDestroy();
    }

}
