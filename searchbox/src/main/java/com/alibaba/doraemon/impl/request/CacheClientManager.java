/*
 * Lazily created singleton that builds two CacheClient implementations over the Doraemon cache
 * artifacts, one default and one temporary. The default client buffers bodies with a known length
 * of at most 500 KB and writes them whole; any other body, and every body of the temporary client,
 * is streamed with appendHuge. Reads wrap a stored CacheEntity in ResponseImpl. ResponseImpl
 * always reports success with status 200 and takes its headers from the JSON description saved
 * with the entry.
 */
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CacheClientManager {

	public static final String DEFAULT_ARTIFACT = "REQDEFCACHE";
	public static final String TMP_ARTIFACT = "REQTTMPCACHE";
	
	/**
	 * 这个是大包下载的上限，当下载小于这个上限的时候，这个时候全部读取进来再写入缓存，
	 * 当下载大于这个数据的时候，会采用InputStream方式保存
	 */
	private static final int MaxContentSizeToFile = 500 * 1024;

	/* package */ class ResponseImpl implements Response{

		private CacheEntity mCache;
		/**
		 * -1 means the length is unknown.
		 */
		private long mLength;
		private InputStream mDataInputStream;
		private Map<String,String> mMap;

		public ResponseImpl(CacheEntity data){
			mLength = -1;
			byte[] descript = data.getCacheDescription();
			if(descript!=null && descript.length>0){
				mMap = CommonUtils.json2Map(new String(descript));
			}else{
				mMap = new HashMap<String,String>();
			}
			mCache = data;
			mDataInputStream = mCache.getCacheData();
			// The stored content-length header takes precedence. For example, a description with
			// content-length 1024 gives 1024 whatever the entity holds. Without that header, a
			// complete entity's own length is used; otherwise the length stays -1. A non-numeric
			// value makes parseLong throw NumberFormatException.
			String len = mMap.get("content-length");
			if(len!=null){
				mLength = Long.parseLong(len);
			}else if(mCache.isIntegrity()){
				mLength = mCache.length();
			}
		}

		@Override
		public boolean isSuccess() {
			return true;
		}

		@Override
		public String getErrorDescription() {
			return null;
		}

		@Override
		public int getStatusCode() {
			return 200;
		}

		@Override
		public Map<String, String> getResponseHeaders() {
			return mMap;
		}

		@Override
		public String getResponseHeader(String key) {
			return mMap!=null? mMap.get(key) : null;
		}

		@Override
		public RequestInputStream getResponseBody() {
			// The body length comes from the entity itself, not from mLength, so the two can
			// differ when the header and the stored data disagree.
			return OutInputStream.fromInputStream(mDataInputStream,mCache.length());
		}

		@Override
		public long dataLength() {
			return mLength;
		}

	}


	private static CacheClientManager sInstance = null;

	/**
	 * Synchronized so that concurrent first calls create only one manager.
	 */
	public static synchronized CacheClientManager getInstance(){
		if(sInstance == null){
			sInstance = new CacheClientManager();
		}
		return sInstance;
	}

	private final CacheClient mDefaultCacheClient;
	private final CacheClient mTmpCacheClient ;
	public CacheClient getDefaultCacheClient(){
		return mDefaultCacheClient;
	}

	public CacheClient getTmpCacheClient(){
		return mTmpCacheClient;
	}

	private CacheClientManager(){
	    // Each artifact gets a directory named after itself. The clients below look the artifact
	    // up by name again on every call.
	    Cache cache = (Cache)Doraemon.getArtifact(DEFAULT_ARTIFACT);
        cache.setCacheDir(DEFAULT_ARTIFACT);
        Cache tmpCache = (Cache)Doraemon.getArtifact(TMP_ARTIFACT);
        tmpCache.setCacheDir(TMP_ARTIFACT);

        mDefaultCacheClient = new CacheClient(){

			@Override
			public boolean onSaveData(Request request, InputStream input, long length ,byte[] description) {
				Cache cache = (Cache)Doraemon.getArtifact(DEFAULT_ARTIFACT);
				boolean result = false;
				// A length of 0 or -1 (unknown) or above 500 KB, for example 600 KB, takes the
				// streaming path; 100 KB is read fully into a pooled buffer.
				if(length<=0 || length>MaxContentSizeToFile){
					String key = request.getCacheKey();
					if(input!=null){
						result = cache.appendHuge(key,input,description);
					}
				}else{
					String key = request.getCacheKey();
					if(input!=null){
						byte[]buf = ByteArrayPool.getBuf((int) length);
						try {
							int total = 0;
							int n;
							// The loop ends once the expected bytes are read, or earlier when read
							// returns 0 or -1 at end of stream.
							while(total < (int)length && (n = input.read(buf, total, (int)length - total)) > 0){
								total += n;
							}
							// Thanks to the short-circuit, a stream shorter than the declared
							// length writes nothing and yields false.
							result = total == (int)length && cache.write(key,buf,(int)length,description);
						} catch (IOException e) {
							e.printStackTrace();
						}finally{
							if(buf!=null){
								// The buffer goes back to the pool in finally, so an IOException
								// does not keep it out of the pool.
								ByteArrayPool.returnBuf(buf);
							}
						}
					}
				}
				return result;
			}

			@Override
			public Response onReadData(Request request) {
				String method = request.getCacheKey();
				Cache cache = (Cache)Doraemon.getArtifact(DEFAULT_ARTIFACT);
				CacheEntity result = cache.read(method);
				if(result!=null){
					return new ResponseImpl(result);
				}else{
					return null;
				}
			}

			@Override
			public boolean onRemoveData(Request request) {
				String method = request.getCacheKey();
                Cache cache = (Cache)Doraemon.getArtifact(DEFAULT_ARTIFACT);
				return cache.remove(method);
			}
		};

		mTmpCacheClient = new CacheClient(){

			@Override
			public boolean onSaveData(Request request, InputStream input, long length,byte[] description) {
				Cache cache = (Cache)Doraemon.getArtifact(TMP_ARTIFACT);
				boolean result = false;
				String key = request.getCacheKey();
				if(input!=null){
					// The length is ignored here; the temporary client always streams.
					result = cache.appendHuge(key,input,description);
				}
				return result;
			}

			@Override
			public Response onReadData(Request request) {
				String method = request.getCacheKey();
				Cache cache = (Cache)Doraemon.getArtifact(TMP_ARTIFACT);
				final CacheEntity result = cache.read(method);
				if(result!=null){
					return new ResponseImpl(result){};
				}else{
					return null;
				}
			}

			@Override
			public boolean onRemoveData(Request request) {
				String method = request.getCacheKey();
                Cache cache = (Cache)Doraemon.getArtifact(TMP_ARTIFACT);
				return cache.remove(method);
			}
		};
	}
}
