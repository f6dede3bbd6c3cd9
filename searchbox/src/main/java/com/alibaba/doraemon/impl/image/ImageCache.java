/*
 * Stores and serves image bytes through a shared Cache that each method fetches again under the
 * IMAGECACHE_ARTIFACT key, acting as the CacheClient the request layer calls to save, read and
 * remove entries. A payload with a known length up to 500 * 1024 bytes is read fully into a pooled
 * buffer and written in one block. Larger payloads, and those with an unknown length, are streamed
 * through the cache's huge-entry methods. A read wraps the cache entry in an ImageResponse, or
 * directly in an ImageRequestInputStream for getCache. fillCache seeds the cache by URL from bytes
 * already in memory or from a local file.
 */
package com.alibaba.doraemon.impl.image;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.cache.CacheEntity;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/*
 * 图片缓存，根据传入的key保存图片数据
 * 小于MaxContentSizeToFile的数据整块写入缓存，
 * 更大的数据以流的方式写入缓存
 */
public class ImageCache implements CacheClient {
	public final static String IMAGECACHE_ARTIFACT = "IMAGECACHE";
	
	/**
	 * The limit is 512000 bytes. ImageRequestInputStream.toBytes repeats this value, so the two
	 * must change together.
	 */
	private final static int MaxContentSizeToFile = 500 * 1024;
	
	/**
	 * The directory is set on the shared cache object, not on this instance, so it affects every
	 * later lookup of that artifact.
	 */
	public ImageCache() {
		Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		cache.setCacheDir("image");
	}
	
	@Override
	public boolean onSaveData(Request request, InputStream data, long dataLength, byte[] responseHeader) {
		byte[] buff = null;
		Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);

		// Only a positive length within the limit takes the buffered path. A length of 0 or -1
		// (unknown) goes to the streaming branch, as does 600000.
		if ((dataLength > 0) && (dataLength <= MaxContentSizeToFile)) {
			String cacheKey = request.getCacheKey();
			if (null != data) {
				try {
					int contentSize = (int) dataLength;
					buff = ByteArrayPool.getBuf(contentSize);
					int readSize = 0;
					int n;
					// Loops because a single read may return fewer bytes than asked. It stops at
					// contentSize, or when read returns 0 or -1.
					while (readSize < contentSize && (n = data.read(buff, readSize, contentSize - readSize)) > 0)
						readSize += n;
					// A stream that ends early, say 300 of 400 bytes, stores nothing rather than a
					// truncated image.
					if (readSize < contentSize)
						return false;
					// Only the first readSize bytes of buff are written.
					boolean ret = cache.write(cacheKey, buff, readSize, responseHeader);
					return ret;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The pooled buffer is returned on every exit, including the early return.
					// After an IOException, control falls through to return false.
					if (buff != null)
						ByteArrayPool.returnBuf(buff);
				}
			}			
		} else {
			String cacheKey = request.getCacheKey();
			if (null != data) {
				return cache.appendHuge(cacheKey, data, responseHeader);
			}
		}
		
		return false;
	}

	@Override
	public Response onReadData(Request request) {
		Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		String cacheKey = request.getCacheKey();
		CacheEntity cacheEntity = cache.read(cacheKey);
		return (cacheEntity != null) ? new ImageResponse(this, cacheEntity) : null;
	}

	@Override
	public boolean onRemoveData(Request request) {
		Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		return cache.remove(request.getCacheKey());
	}
	
	/**
	 * Returns the bytes for small in-memory data or a small file. Returns null when the url is
	 * empty, the data was large, the file is missing, the file goes through the streaming path, or
	 * a read fails.
	 */
	public byte[] fillCache(String sourcePath, byte[] data, int dataLength, String url) {
		byte[] temp = null;
		String cacheKey = url;
		if (TextUtils.isEmpty(cacheKey))
		{
			return null;
		}
		
		Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		if (cache != null)
		{
			if (data != null) 
			{
				// This tests the array's length, not dataLength. Large arrays are dropped and the
				// entry is copied from sourcePath instead, so without a readable sourcePath
				// nothing is cached.
				if (data.length < MaxContentSizeToFile)
					cache.write(cacheKey, data, dataLength, null);
				else
				{
					//内存内就不处理了
					data = null;
					//直接读文件
					//大数据不要放在内存里面
					FileInputStream inputStream = TextUtils.isEmpty(sourcePath) ? null : getInputStream(sourcePath);
					if (inputStream != null)
					{
						try
						{
							cache.wirteHuge(cacheKey, inputStream, null);
						}
						finally
						{
							try
							{
								inputStream.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				
				return data;
			} 
			else if (!TextUtils.isEmpty(sourcePath))
			{
				FileInputStream inputStream = getInputStream(sourcePath);
				if (inputStream != null)
				{
					FileChannel fc = null;
					try
					{
						fc = inputStream.getChannel();
						if (fc != null)
						{
							// A file under the limit is read into one buffer sized from the
							// channel, cached, and returned. A larger file streams into the cache
							// and temp stays null.
							if (fc.size() < MaxContentSizeToFile)
							{
								ByteBuffer byteBuffer = ByteBuffer.allocate((int)fc.size());
								fc.read(byteBuffer);
								temp = byteBuffer.array();
								
								//把文件写入缓存
								cache.write(cacheKey, temp, null);
							}
							else
							{
								cache.wirteHuge(cacheKey, inputStream, null);
							}
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
						temp = null;
					}
					finally
					{
						try
						{
							inputStream.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						
						if (fc != null)
						{
							try
							{
								fc.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
					
					return temp;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns null when the file does not exist or cannot be opened, so callers check for null
	 * instead of catching.
	 */
	private FileInputStream getInputStream(String filePath)
	{
		FileInputStream inputStream = null;
		try
		{
			File file = new File(filePath);
			if (file.exists())
			{
				inputStream = new FileInputStream(file);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return inputStream;
	}
	
	public boolean hasCache(String url)
	{
		Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		return cache.has(url);
	}
	
	public RequestInputStream getCache(String url)
	{
		RequestInputStream requestInputStream = null;
		Cache cache = (Cache) Doraemon.getArtifact(IMAGECACHE_ARTIFACT);
		CacheEntity entity = cache.read(url);
		// Only a complete entry is exposed. An incomplete entry gives null, just like a missing
		// one.
		if (entity != null && entity.isIntegrity())
		{
			requestInputStream = new ImageRequestInputStream(this, entity.getCacheData(), (int)entity.length());
		}
		
		return requestInputStream;
	}
	
}
