package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told when follow relations change.
 */
public interface FollowListener {

    void onChanged(List<Follow> follows);
}
