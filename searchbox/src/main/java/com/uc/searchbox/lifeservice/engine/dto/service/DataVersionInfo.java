package com.uc.searchbox.lifeservice.engine.dto.service;

import java.io.Serializable;

/**
 * 版本服务dto
 */
public class DataVersionInfo implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 2529639355566910740L;

    /**
     * 城市数据是否需要更新
     */
    public boolean cityUpdated;

    /**
     * 服务分类数据是否发生变化
     */
    public boolean categoryUpdated;
}
