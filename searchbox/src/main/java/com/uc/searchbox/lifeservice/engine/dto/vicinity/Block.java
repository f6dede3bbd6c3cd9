/*
 * A display block that can nest: each Block holds content items, child Blocks in subBlocks, a
 * type, a title and a Local item, so blocks form a tree.
 */
package com.uc.searchbox.lifeservice.engine.dto.vicinity;

import java.io.Serializable;
import java.util.List;

public class Block implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1423262384535308975L;
    /**
     * 区块内容
     */
    public List<Content> contents;
    /**
     * 子区块
     */
    public List<Block> subBlocks;
    public int type;
    public String title;
    public Local local;
}
