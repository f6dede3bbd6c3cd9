/*
 * Wraps a request body byte array in a BytesPayload for the network layer, gzip-compressing it
 * first only when the caller passes a positive size threshold and a header map and compression
 * succeeds; otherwise the original bytes are sent and the headers are left untouched.
 */
package mtopsdk.mtop.body.factory;

import anetwork.channel.a_2;

import java.util.Map;

import mtopsdk.common.util.GzipUtil;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.entity.BytesPayload;

/**
 * 根据数据大小创建Body数据实体
 * 
 */
public class BodyHandlerFactory{

    /**
     * 根据数据大小创建Body数据实体
     * @param bodyData 待封装的数据源
     * @param gzipBodyByteSize 大于等于该值时进行gzip
     * @param requestHeader 请求头，gzip成功后写入content-length和content-encoding
     * @return Body数据实体，无数据时为null
     */
    public static a_2 createBodyHandler(byte [] bodyData, int gzipBodyByteSize, Map<String, String> requestHeader) {
        a_2 bodyHandler = null;
        if (bodyData != null && bodyData.length != 0) {
            int originLength = bodyData.length;
            byte [] gzipedData = null;
            
            // The cheap checks run before GzipUtil.gzip, so compression is attempted only for
            // eligible bodies: with a threshold of 1024, a 2000-byte body is compressed and a
            // 500-byte body is not. A zero or negative threshold turns compression off.
            if(gzipBodyByteSize > 0 && requestHeader != null && originLength >= gzipBodyByteSize && (gzipedData = GzipUtil.gzip(bodyData)) != null ){
                    // The length header must match the compressed bytes actually sent, not the
                    // original length.
                    requestHeader.put("content-length", String.valueOf(gzipedData.length));
                    requestHeader.put("content-encoding", "gzip");
                    bodyHandler = new BytesPayload(gzipedData);
                    
                    if(TBSdkLog.isLogEnable(LogEnable.DebugEnable)){
                    	TBSdkLog.d("mtopsdk.MtopBodyHandlerFactory", "[createBodyHandler]bodydata length=" + originLength + ";gziped bodylength="+gzipedData.length);
                    }
            }else{
            	// Here the original bytes are sent unchanged, so a body still goes out even when
            	// compression was skipped or returned null.
            	bodyHandler = new BytesPayload(bodyData);
            	
            	// gzip只在满足条件且压缩失败时记录日志
            	if(gzipBodyByteSize > 0 && requestHeader != null && originLength >= gzipBodyByteSize){
            		if(TBSdkLog.isLogEnable(LogEnable.DebugEnable)){
                    	TBSdkLog.d("mtopsdk.MtopBodyHandlerFactory", "[createBodyHandler] gzip bodydata failed. ");
                    }
            	}
            }  
        }
        return bodyHandler;
    }
}
