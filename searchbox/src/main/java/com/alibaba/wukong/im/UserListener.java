package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told when user profiles are added or change.
 */
public interface UserListener {

    void onAdded(List<User> users);

    void onChanged(List<User> users);

    void onAliasChanged(List<User> users);
}
