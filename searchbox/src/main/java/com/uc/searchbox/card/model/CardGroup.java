/*
 * Holds one HeadlineItem with its NewsItem cards, and offers a static lookup from numeric category
 * codes to bracketed display labels.
 */
package com.uc.searchbox.card.model;

import java.util.ArrayList;
import java.util.List;

public class CardGroup {

    private HeadlineItem info;

    private List<NewsItem> cards;

    /**
     * cards starts as an empty ArrayList and has no setter, so getCards never returns null and
     * callers fill the returned list directly.
     */
    public CardGroup() {
        cards = new ArrayList<>();
    }

    public List<NewsItem> getCards() {
        return cards;
    }

    public HeadlineItem getInfo() {
        return info;
    }

    public void setInfo(HeadlineItem info) {
        this.info = info;
    }

    /**
     * Always returns a non-null label, and several codes share one: 36 and 510 both give "[财经]",
     * 22 and 710 give "[房产]", and 34 and 1001 give "[体育]". 1201 falls through to 1202's return,
     * and code 0 gets the same label as any unlisted code, so its case changes nothing.
     */
    public static String getCategoryLabel(int categroy) {
        switch (categroy) {
            case 20:
                return "[美食]";
            // Each bare comment below sits after a case's return and names that case's label, not
            // the label of the case that follows it.
            case 28:
                return "[星座]";
            //星座
            case 47:
                return "[母婴]";
            //母婴
            case 105:
                return "[国际]";
            //国际
            case 22:
                return "[房产]";
            //房产
            case 36:
                return "[财经]";
            //财经
            case 46:
                return "[健康]";
            // 健康
            case 23:
                return "[汽车]";
            //汽车
            case 38:
                return "[旅游]";
            //旅游
            case 37:
                return "[教育]";
            //教育
            case 43:
                return "[军事]";
            //军事
            case 50:
                return "[历史]";
            //历史
            case 34:
                return "[体育]";
            //体育
            case 49:
                return "[科技]";
            //科技
            case 52:
                return "[情感]";
            // 情感
            case 56:
                return "[幽默段子]";
            //幽默段子
            case 61:
                return "[时政]";
            // 时政
            case 101:
                return "[国内]";
            //国内
            case 51:
                return "[时尚]";
            //时尚
            case 54:
                return "[社会]";
            //社会
            case 57:
                return "[心灵鸡汤]";
            //心灵鸡汤
            case 59:
                return "[娱乐]";
            //娱乐
            case 48:
                return "[生活]";
            //生活
            case 510:
                return "[财经]";
            case 810:
                return "[汽车]";
            case 710:
                return "[房产]";
            case 306:
                return "[文化]";
            case 301:
                return "[社会]";
            case 1001:
                return "[体育]";
            case 1201:
            case 1202:
                return "[媒体]";
            case 401:
                return "[军事]";
            case 1101:
                return "[生活]";
            case 601:
                return "[科技]";
            case 901:
                return "[娱乐]";
            case 0:
                return "[其他]";
            default:
                return "[其他]";
        }

    }
}
