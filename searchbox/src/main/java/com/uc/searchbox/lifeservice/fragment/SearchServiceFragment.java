/*
 * Shows service categories in a catalog list beside a content list that has one header row per
 * category, followed by that category's tags three per row. Both adapters are created over this
 * fragment's own lists, which loadCategories later clears and refills. sectionPositions records
 * where each header row sits in the content list. findSection maps a content position back to a
 * section index, selectCategory moves the selected flag, smoothScrollTo scrolls a list, and
 * isDoubleClick detects rapid repeated calls. The click and scroll listeners are built with a
 * reference to this fragment.
 */
package com.uc.searchbox.lifeservice.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.uc.searchbox.base.BaseFragment;
import com.uc.searchbox.engine.dto.service.Category;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.adapter.CategoryAdapter;
import com.uc.searchbox.lifeservice.adapter.TagLineAdapter;
import com.uc.searchbox.lifeservice.model.ServiceItem;
import com.uc.searchbox.skin.CategoryInfoLoader;

import java.util.ArrayList;
import java.util.List;

import java.util.Objects;

public class SearchServiceFragment extends BaseFragment{
    ListView catalogList;
    ListView contentList;
    CategoryAdapter catalogAdapter;
    /**
     * Content-list indexes of the header rows, in ascending order, filled by loadCategories.
     */
    List<Integer> sectionPositions = new ArrayList<Integer>();
    /**
     * Time of the previous isDoubleClick call in milliseconds; starting at 0 makes the first call
     * return false.
     */
    long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_search_service, container, false);
        catalogList = (ListView) view.findViewById(LifeServiceViewIds.lv_catalog);
        contentList = (ListView) view.findViewById(LifeServiceViewIds.lv_catalog_content);
        // The adapter holds the categories list, which is still empty here and gets filled in
        // loadCategories, called from onViewCreated.
        catalogAdapter = new CategoryAdapter(getActivity().getApplicationContext(), 0, categories);
        catalogList.setAdapter(catalogAdapter);
        catalogList.setOnItemClickListener(new CatalogItemClickListener(this));
        catalogList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The first catalog row starts checked, matching the isSelected flag that loadCategories
        // sets on the first category.
        catalogList.setItemChecked(0, true);
        contentAdapter = new TagLineAdapter(getActivity(), 0, contentItems, categories);
        contentList.setAdapter(contentAdapter);
        scrollListener = new CatalogScrollListener(this);
        contentList.setOnScrollListener(scrollListener);
        return view;
    }

    private AbsListView.OnScrollListener scrollListener;

    boolean scrollLocked;

    private TagLineAdapter contentAdapter;

    private List<Category> categories = new ArrayList<Category>();

    private List<ServiceItem> contentItems = new ArrayList<ServiceItem>();

    final boolean isDoubleClick() {
        // Returns true when less than 500 ms have passed since the previous call, and the time is
        // updated either way. Calls arriving 400 ms apart therefore keep returning true.
        boolean isFast = true;
        if ((System.currentTimeMillis() - lastClickTime) < 500) {
            lastClickTime = System.currentTimeMillis();
        } else {
            isFast = false;
            lastClickTime = System.currentTimeMillis();
        }
        return isFast;
    }

    final void selectCategory(int position) {
        // Clears every flag first so that exactly one category is selected; position must be a
        // valid index.
        for (int index = 0; index < categories.size(); index++) {
            categories.get(index).isSelected = false;
        }
        categories.get(position).isSelected = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCategories();
    }

    private void loadCategories() {
        List<Category> categories = CategoryInfoLoader.loadCategoryList(getActivity()).list;
        // Needs a non-empty category list, since the first entry is marked selected.
        categories.get(0).isSelected = true;
        // Clears and refills the list the adapters already hold, then notifies them, instead of
        // replacing it.
        this.categories.clear();
        this.categories.addAll(categories);
        catalogAdapter.notifyDataSetChanged();
        List<ServiceItem> contentItems_ = buildContentItems(categories);
        contentItems.clear();
        sectionPositions.clear();
        contentItems.addAll(contentItems_);
        contentAdapter.notifyDataSetChanged();
        // For example, categories with 7 and 2 tags give header, three rows, header, one row, so
        // sectionPositions becomes [0, 4].
        for (int index = 0; index < contentItems_.size(); index++) {
            if (contentItems_.get(index).mType == 1) {
                sectionPositions.add(index);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each category yields a header row followed by its tags packed three per row as firstTag,
     * secondTag, thirdTag. For example, 7 tags give rows of 3, 3 and 1, so 4 items including the
     * header.
     */
    private List<ServiceItem> buildContentItems(List<Category> categories) {
        List<ServiceItem> items = new ArrayList<ServiceItem>();
        for (Category category : categories) {
            // A category without a tag list throws NullPointerException and stops the whole build.
            Objects.requireNonNull(category.tag);
            ServiceItem header = new ServiceItem();
            header.mType = 1;
            header.sectionName = category.categoryName;
            items.add(header);
            ServiceItem content = null;
            for (int index = 0, size = category.tag.size(); index < size; index++) {
                // content is non-null at positions 1 and 2 because position 0 of each category
                // always creates it.
                if (index % 3 == 0) {
                    content = new ServiceItem();
                    items.add(content);
                    content.firstTag = category.tag.get(index);
                } else if (index % 3 == 1) {
                    content.secondTag = category.tag.get(index);
                } else if (index % 3 == 2) {
                    content.thirdTag = category.tag.get(index);
                }
            }
        }
        return items;
    }


    /**
     * Returns i where positions[i] <= selector < positions[i + 1]. With positions [0, 4], selector
     * 2 gives 0, while selector 5 gives -1 because the last section has no next position to bound
     * it. A selector before the first position also gives -1.
     */
    final int findSection(int selector, List<Integer> positions) {
        int sectionIndex = -1;
        for (int index = 0; index < positions.size(); index++) {
            if (selector >= positions.get(index)) {
                if (index + 1 < positions.size()
                        && selector < positions.get(index + 1)) {
                    sectionIndex = index;
                    break;
                }
            }
        }
        return sectionIndex;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final void smoothScrollTo(AbsListView listView, int index) {
        // From API 14 the item is scrolled to the top of the list with zero offset; older versions
        // only scroll until the item is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            listView.smoothScrollToPositionFromTop(index, 0);
        } else {
            listView.smoothScrollToPosition(index);
        }
    }
}
