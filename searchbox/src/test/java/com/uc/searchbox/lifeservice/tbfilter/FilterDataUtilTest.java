/*
 * Checks FilterDataUtil's lookups on small hand-built lists: cities by code or name across
 * provinces, and tags by id across categories. It also checks what each lookup returns when
 * nothing matches.
 */
package com.uc.searchbox.lifeservice.tbfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.uc.searchbox.engine.dto.lbs.City;
import com.uc.searchbox.engine.dto.lbs.Province;
import com.uc.searchbox.engine.dto.service.Category;
import com.uc.searchbox.engine.dto.service.Tag;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterDataUtilTest {

    /**
     * Each city is named "city" plus its code, so a name lookup can aim at a known code.
     */
    private static Province province(String... codes) {
        Province province = new Province();
        province.subList = new ArrayList<City>();
        for (String code : codes) {
            City city = new City();
            city.code = code;
            city.name = "city" + code;
            province.subList.add(city);
        }
        return province;
    }

    /**
     * Tag ids are added in order; passing none leaves an empty tag list, as category 3 has.
     */
    private static Category category(int id, int... tagIds) {
        Category category = new Category();
        category.categoryId = id;
        category.tag = new ArrayList<Tag>();
        for (int tagId : tagIds) {
            Tag tag = new Tag();
            tag.tagId = tagId;
            category.tag.add(tag);
        }
        return category;
    }

    @Test
    public void cityIsFoundByCodeOrNameWithFallbacks() {
        List<Province> data = Arrays.asList(province("010"), province("0571", "0574"), province("020"));
        // 0574 is the second city of the second province, giving {1, 1} as province index, then
        // city index.
        assertArrayEquals(new int[] {1, 1}, FilterDataUtil.findCityPositionByCode("0574", data));
        // No city has code 999; the expected answer is the first city of the last province.
        assertArrayEquals(new int[] {2, 0}, FilterDataUtil.findCityPositionByCode("999", data));
        assertEquals("0571", FilterDataUtil.findCityByName("city0571", data).code);
        assertEquals("0571", FilterDataUtil.findCityByName("unknown", data).code);
    }

    @Test
    public void tagIsFoundWithinItsCategoryOrAcrossAll() {
        List<Category> data = Arrays.asList(category(1, 11, 12), category(2, 21, 22), category(3));
        assertArrayEquals(new int[] {1, 1}, FilterDataUtil.findTagPosition(2, 22, data));
        // Tag 12 belongs to category 1, not 2; the expected answer here is {2, 0}.
        assertArrayEquals(new int[] {2, 0}, FilterDataUtil.findTagPosition(2, 12, data));
        assertEquals(12, FilterDataUtil.findTagById(12, data).tagId);
        assertNull(FilterDataUtil.findTagById(99, data));
    }
}
