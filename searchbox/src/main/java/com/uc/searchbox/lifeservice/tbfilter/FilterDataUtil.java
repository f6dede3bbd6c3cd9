/*
 * Static lookups over province and category lists that turn a city code, city name or tag id into
 * list positions or objects. Also builds the per-category icon URL pairs that GroupFilterAdapter
 * reads by group position.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import com.uc.searchbox.engine.dto.lbs.City;
import com.uc.searchbox.engine.dto.lbs.Province;
import com.uc.searchbox.engine.dto.service.Category;
import com.uc.searchbox.engine.dto.service.Tag;

import java.util.ArrayList;
import java.util.List;

public class FilterDataUtil {
    /**
     * Returns {provinceIndex, cityIndex} for the first city whose code equals cityCode, skipping
     * provinces with a null subList. position[0] is rewritten for every province scanned, so with
     * no match the result is {data.size() - 1, 0}, or {0, 0} for an empty list.
     */
    public static int[] findCityPositionByCode(String cityCode, List<Province> data){
        int[] position = {0, 0};
        for (int i = 0; i < data.size(); i++) {
            Province province = data.get(i);
            position[0] = i;
            if(province.subList!=null) {
                for (int j = 0; j < province.subList.size(); j++) {
                    if (cityCode.equals(province.subList.get(j).code)) {
                        position[1] = j;
                        return position;
                    }
                }
            }
        }
        return position;
    }
    
    public static City findCityByName(String cityName, List<Province> data){
        for (int i = 0; i < data.size(); i++) {
            Province province = data.get(i);
            if(province.subList!=null) {
                for (int j = 0; j < province.subList.size(); j++) {
                    if (cityName.equals(province.subList.get(j).name)) {
                        return province.subList.get(j);
                    }
                }
            }
        }
        // With no match, a new City carrying a fixed name and code is returned instead of null.
        City city = new City();
        city.name = "杭州";
        city.code="0571";
        return city;
    }
    
    /**
     * Only the category whose id matches is searched for the tag. As in findCityPositionByCode,
     * the first index tracks every category scanned, so a miss yields {data.size() - 1, 0}; with
     * three categories and no match, that is {2, 0}.
     */
    public static int[] findTagPosition(int categoryId, int tagId, List<Category> data){
        int[] position = {0, 0};
        for (int i = 0; i < data.size(); i++) {
            Category category = data.get(i);
            position[0] = i;
            if(categoryId == category.categoryId) {
                for (int j = 0; j < category.tag.size(); j++) {
                    if (tagId == category.tag.get(j).tagId) {
                        position[1] = j;
                        return position;
                    }
                }
            }
        }
        return position;
    }

    public static List<FilterIconPair> buildIconPairs(List<Category> data) {
        List<FilterIconPair> iconPairs = new ArrayList<FilterIconPair>();
        for (int i = 0; i < data.size(); i++) {
            Category category = data.get(i);
            iconPairs.add(new FilterIconPair(category.categoryLogo, category.categoryLogoPressed));
        }
        return iconPairs;
    }

    /**
     * Searches the tags of every category, regardless of category id. Returns the first tag with
     * this id, or null when none has it.
     */
    public static Tag findTagById(int tagId, List<Category> data) {
        for (int i = 0; i < data.size(); i++) {
            Category category = data.get(i);
            for (int j = 0; j < category.tag.size(); j++) {
                if (tagId == category.tag.get(j).tagId) {
                    return category.tag.get(j);
                }
            }
        }
        return null;
    }
}
