/*
 * Carries the generic type Map<String, List<String>> for fastjson so parseExtAttrs gets typed
 * attribute lists.
 */
package com.taobao.wswitch.config2;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class ExtAttrsType extends TypeReference<Map<String, List<String>>> {
}
