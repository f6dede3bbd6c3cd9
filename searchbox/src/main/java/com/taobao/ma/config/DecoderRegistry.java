/*
 * Holds one ClientInfo created when the class loads and hands it out through getDecoder, so every
 * caller receives the same object.
 */
package com.taobao.ma.config;

import com.taobao.ma.common.info.ClientInfo;

import java.util.HashMap;
import java.util.Map;

public class DecoderRegistry {

	private static ClientInfo decoder  = new ClientInfo();
	
	private static Map<String,String> cache = new HashMap<String,String>();
	
	public static ClientInfo getDecoder() {
		return decoder;
	}

}
