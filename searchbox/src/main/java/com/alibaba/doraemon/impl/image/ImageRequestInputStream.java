/*
 * Wraps a cached entry's InputStream together with its length and forwards every stream call to it
 * unchanged. toBytes copies the whole entry into a new array through a pooled buffer. It marks
 * first and resets afterwards, so the read position returns to where it started.
 */
package com.alibaba.doraemon.impl.image;

import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBuffer;
import com.alibaba.doraemon.request.RequestInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存返回数据InputStream（真正的缓存数据实现）
 */
class ImageRequestInputStream extends RequestInputStream {
    private final ImageCache imageCache;
    private InputStream inputStream;
    private int length;

    public ImageRequestInputStream(ImageCache imageCache, InputStream inputStream, int length) {
    	this.imageCache = imageCache;
        this.inputStream = inputStream;
        this.length= length;
    }
    
    @Override
    public byte[] toBytes() {
    	// 与ImageCache中的MaxContentSizeToFile一致
    	if (length >= 500 * 1024 || length <= 0)
			return null;
    	
    	byte[] temp = null;
    	
    	PooledByteBuffer buffer = null;
    	
		try
		{
			// The mark is set before the pooled buffer consumes this stream, so that reset can
			// rewind to this point once the copy is done.
			mark(length);

			buffer = PoolFactory.getInstance().getPooledByteBufferFactory().newByteBuffer(this, length);
			temp = new byte[length];
			buffer.read(0, temp, 0, length);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// The calls are nested so the buffer is closed even if reset throws. An
				// IOException from either step is printed, not thrown.
				try
				{
					reset();
				}
				finally
				{
				
					if (buffer != null)
					{
						buffer.close();
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
    	
		return temp;
    }
    
    @Override
    public int length() {
        return length;
    }

    @Override
    public int available() throws IOException {
        return inputStream.available();
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    @Override
    public void mark(int readlimit) {
        inputStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return inputStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return inputStream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return inputStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return inputStream.read(buffer, offset, count);
    }

    @Override
    public synchronized void reset() throws IOException {
        inputStream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return inputStream.skip(byteCount);
    }
}
