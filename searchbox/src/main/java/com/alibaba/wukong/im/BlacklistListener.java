package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told when the blacklist changes.
 */
public interface BlacklistListener {

    void onChanged(List<Blacklist> blacklists);
}
