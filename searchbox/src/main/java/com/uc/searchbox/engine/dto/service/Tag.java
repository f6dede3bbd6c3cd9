/*
 * One tag with its parent id, owning category id, sort order, hot flag, url and timestamps;
 * Category keeps a list of these.
 */
package com.uc.searchbox.engine.dto.service;

import java.io.Serializable;

public class Tag implements Serializable { //标签

    private static final long serialVersionUID = -5255142645113468580L;

    public int tagId;       //标签id
    public String tagName;     //标签名称
    public int parentId;          //  父id
    public int tagType;           //  标签类型
    public int tagSort;           // 标签排序
    public boolean tagHot;        //标签是否热门
    public int categoryId;        // 所属分类id
    public String url;
    public long createTime;                  //创建时间
    public long updateTime;                  //更新时间

}
