package com.uc.searchbox.lifeservice.engine.dto.service;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务分类
 */
public class Category implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -2254145514616940496L;

    /**
     * cid：服务id
     */
    public int categoryId;

    /**
     * 服务的icon链接地址
     */
    public String categoryLogo;

    /**
     * 服务的icon链接地址press
     */
    public String categoryLogoPressed;

    /**
     * 服务名称
     */
    public String categoryName;

    /**
     * 是否发布为首页的tab
     */
    public boolean categoryOpen;

    /**
     * 本地标识是否选中的选项，服务端没有此字段，前端自定义增加
     */
    public boolean isSelected = false;

    /**
     * 服务排序：排序的依据
     */
    public int categorySort;

    /**
     * 服务类型
     */
    public int categoryType;

    /**
     * 标签：一个服务下的一组标签
     */
    public ArrayList<Tag> tag;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * 是否热门
     */
    public boolean categoryHot;

}
