package com.selrovel.protocol;

import java.util.Map;

/**
 * Headers that the first request after a cache refresh carries.
 */
public interface ExtraHeaderProvider {
    Map<String, String> getExtraHeaders();
}
