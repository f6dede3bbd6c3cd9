/*
 * Serializable holder for two paged lists, one of Collector and one of Visitor. Neither field is
 * initialized here, so each stays null until it is assigned.
 */
package com.uc.searchbox.lifeservice.engine.dto.user;

import com.uc.searchbox.commonui.ptr.fragments.PageListDto;

import java.io.Serializable;

/**
 * 收藏起、足迹用户的DTO
 */
public class CollectorsAndVistors implements Serializable {
    private static final long serialVersionUID = 8679003308619659805L;

    /**
     * 收藏者列表
     */
    public PageListDto<Collector> collectors;

    /**
     * 用户的最近访问列表
     */
    public PageListDto<Visitor> visitors;
}
