/*
 * Maps an icon name to a drawable resource id, but only for names on a fixed list of 29 entries.
 * Any other name, or a null or empty one, yields -1 without touching resources. A listed name goes
 * to Resources.getIdentifier under the app's own package.
 */
package com.uc.searchbox.card.molest.data;

import android.text.TextUtils;

import com.uc.searchbox.baselib.util2.AppState;

public class MolestCardIcons {

    /**
     * Allowed names. Each is passed to getIdentifier unchanged, so a listed name with no drawable
     * of that exact name makes getIconResId return 0 rather than -1.
     */
    static final String[] iconNames = new String[] {
        "ic01_riqing",
        "ic02_yeqing",
        "ic03_riduoyun",
        "ic04_riyintian",
        "ic05_yeyintian",
        "ic06_wu",
        "ic07_mai",
        "ic08_xiaoyu",
        "ic09_zhongyu",
        "ic10_dayu",
        "ic11_baoyu",
        "ic12_dabaoyu",
        "ic13_tedabaoyu",
        "ic14_rizhenyu",
        "ic15_yezhenyu",
        "ic16_leizhenyu",
        "ic17_leizhenyuzhuanbingbao",
        "ic18_yujiaxue",
        "ic19_dongyu",
        "ic20_xiaoxue",
        "ic21_zhongxue",
        "ic22_daxue",
        "ic23_baoxue",
        "ic24_rizhenxue",
        "ic25_yezhenxue",
        "ic26_fuchen",
        "ic27_yangsha",
        "ic28_shachenbao",
        "ic29_qiangshachenbao",
    };

    /**
     *
     * @param name may be null, will return -1 for null
     * @return the resource id or -1
     */
    public static int getIconResId(String name) {
        int position = -1;
        if (!TextUtils.isEmpty(name)) {
            boolean found = false;
            // The scan does not stop at a match. found only records whether any entry equals name,
            // so the lookup runs at most once.
            for (int index = 0; index < iconNames.length; index++) {
                if (iconNames[index].equals(name)) {
                    found = true;
                }
            }
            if (found) {
                position = lookupIconResId(name);
            }
        }
        return position;
    }

    private static int lookupIconResId(String name) {
        // getIdentifier returns 0 when the package has no drawable by that name, so callers can
        // see -1 (not listed) or 0 (listed but missing).
        return AppState.getAppContext().getResources().getIdentifier(name, "drawable", AppState.getAppContext().getPackageName());
    }

}
