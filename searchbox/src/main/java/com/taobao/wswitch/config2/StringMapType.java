/*
 * Carries the generic type Map<String, String> for fastjson, used by string2Map.
 */
package com.taobao.wswitch.config2;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class StringMapType extends TypeReference<Map<String, String>> {
}
