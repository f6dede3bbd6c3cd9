package com.uc.searchbox.main.card;

/**
 * Type tag used by findCard. HEADER is the only type that gets refreshHeader.
 */
public enum CardManager$CardViewType {
    HEADER,//头部
    SEARCH_ENTRANCE,//搜索条目
    BANNER,//轮播图
    HOT_SEARCH,//热搜条目
    JOKE,//笑话
    BEAUTY,//美女图片
}
