/*
 * Adapts the Doraemon CACHE artifact to the request Cache interface and stores only metadata. put
 * writes an entry with null data and a JSON description of the Entry's etag, dates, TTLs, content
 * type and headers. get rebuilds the Entry from that description. Both sides use the same key
 * constants, so anything that put writes, json2Entry can read back.
 */
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.CacheEntity;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache implementation that caches file to the artifact doraemon-Cache.
 * @see Cache
 */
public class DiskBasedCache implements Cache {

	private static final String KeyETag = "etag";
	private static final String KeySoftTTL = "softttl";
	private static final String KeyServerDate =  "serverdate";
	private static final String KeyTTL = "ttl";
	private static final String KeyHeaders =  "headers";

	public static final String KeyContentType = "cachedcontenttype";
	public static final String ValueDataCache =  "datacache";
	public static final String ValueFileCache = "filecache";


	/**
	 * Fetched once in the constructor; every method delegates to it.
	 */
	com.alibaba.doraemon.cache.Cache mCache = null;

	public DiskBasedCache(){
		mCache = (com.alibaba.doraemon.cache.Cache)Doraemon.getArtifact("CACHE");
	}

	@Override
	public void clear() {
		mCache.clear();
	}

	@Override
	public Cache.Entry get(String key) {
		CacheEntity entity = mCache.read(key);
		Entry entry = null;
		if(entity!=null){
			entry = json2Entry(new String(entity.getCacheDescription()));
			// An unparseable or empty description still yields an empty Entry, so a stored key is
			// never reported as a miss.
			if(entry==null){
				entry = new Entry();
			}
		}
		return entry;
	}

	@Override
	public void put(String key, Cache.Entry entry) {
		String json = entity2JSON(entry);
		byte[] data = null;
		if(json!=null && json.length()>0){
			data = json.getBytes();
		}
		// The body is always null; data is null too when no JSON could be built.
		mCache.write(key,null,data);
	}

	@Override
	public void remove(String key) {
		mCache.remove(key);
	}

	private  String entity2JSON(Cache.Entry entity){
		String desc = null;
		if(entity!=null){
			try {
				JSONObject result = new JSONObject();
				// An empty etag is omitted; on read, optString then gives an empty string rather
				// than null.
				if(entity.etag!=null && entity.etag.length()>0){
					result.put(KeyETag,entity.etag);
				}
				result.put(KeyServerDate,entity.serverDate);
				result.put(KeyTTL, entity.ttl);
				result.put(KeySoftTTL, entity.softTtl);
				// On read, a missing type falls back to ValueDataCache.
				result.put(KeyContentType,entity.type);
				if(entity.responseHeaders!=null && !entity.responseHeaders.isEmpty()){
					JSONObject map = new JSONObject();
					for(Map.Entry<String, String> e : entity.responseHeaders.entrySet()){
						map.put(e.getKey(), e.getValue());
					}
					result.put(KeyHeaders,map);
				}
				desc = result.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return desc;
	}

	public Cache.Entry json2Entry(String desc){
		Entry entry = null;
		if(desc!=null && desc.length()>0){
			try {
				// If the text is not valid JSON, the constructor throws before an Entry is
				// created, and null is returned.
				JSONObject result = new JSONObject(desc);
				entry = new Entry();
				entry.etag = result.optString(KeyETag);
				// optLong turns missing keys into 0, so an entry without these fields has zero
				// dates and TTLs.
				entry.serverDate = result.optLong(KeyServerDate);
				entry.ttl = result.optLong(KeyTTL);
				entry.softTtl = result.optLong(KeySoftTTL);
				entry.type = result.optString(KeyContentType,ValueDataCache);
				JSONObject headerRsult = result.optJSONObject(KeyHeaders);
				if(headerRsult!=null){
					Iterator<String> i = headerRsult.keys();
					while(i.hasNext()){
						String key = i.next();
						entry.responseHeaders.put(key, headerRsult.optString(key));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return entry;
	}

	@Override
	public void setCacheDir(String dir) {
		mCache.setCacheDir(dir);
	}
	
}
