/*
 * Keeps a short rolling list of receipt records in memory and mirrors it to a text file, one
 * record per line with five pipe-separated fields. init must run first. It resolves the directory,
 * builds the file path and loads the saved lines; until it has run, addReceipt, clear, flushAsJson
 * and write all return without doing anything. addReceipt drops the oldest entry once ten are held
 * and rewrites the whole file on every call. flushAsJson hands the list out as JSON, then empties
 * both the list and the file. Every method is synchronized on the class, so calls on the shared
 * static state run one at a time.
 */
package com.taobao.wswitch.config2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.ReceiptInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

/**
 * 存储最近的回执
 *
 */
public class ReceiptUtil {
    private static String receiptDir = "wswitch3";
    /**
     * Starts as a bare file name; init prefixes the absolute directory path to it once.
     */
    private static String receiptFilePath = "/receipt.d";
	private static List<ReceiptInfo> receipts;
	private static boolean initialized = false;
	
	public static synchronized String flushAsJson(){
		if(!initialized || receipts == null || receipts.isEmpty()){
			return null;
		}
		try{
			String json = JSON.toJSONString(receipts);
			// The list is cleared only after the JSON string has been built, so a serialization
			// failure leaves the receipts in place.
			clear();
			return json;
		}catch(Exception e){
			return null;
		} 
	}
	
	public static synchronized void init(Context context, String wswitchDir){
		if(initialized){
			return;
		}
		// Set before any I/O, so a second call returns at once, and writes are enabled even if the
		// steps below fail.
		initialized = true;
		try{
			receiptDir = ConfigDirCache.getDirPath(context, wswitchDir);
			File dir = new File(receiptDir);
			if(!dir.exists()){
				dir.mkdir();
			}
			// If getDirPath or the File calls above throw, this line is skipped and
			// receiptFilePath keeps its unprefixed value.
			receiptFilePath = dir.getAbsolutePath() + receiptFilePath;
		}catch(Exception e){
			TBSdkLog.w("wswitch.ReceiptUtil", "[init]mkdir " + receiptDir + " failed ", e);
		}
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(receiptFilePath);
			// The list is only replaced once the file opens; a missing file leaves it null, and
			// addReceipt creates it later.
			receipts = new ArrayList<ReceiptInfo>();
			String line = "";
			BufferedReader in = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			int max = 200, readCount = 0;
			try{
				// Reads at most 200 lines, and blank lines count toward that limit; ready() also
				// stops the loop once no buffered input remains.
				while(in.ready() && line != null && readCount++ < max){
					line = in.readLine();
					if(StringUtils.isBlank(line)){
						continue;
					}
					String[] result = line.split("\\|");
					// Lines with fewer than five fields are dropped, and extra fields are ignored;
					// the field order g|v|t|i|e matches serialize.
					if(result.length >= 5){
						ReceiptInfo receipt = new ReceiptInfo();
						receipt.g = result[0];
						receipt.v = EntityHelper.toLongValue(result[1], null);
						receipt.t = EntityHelper.toLongValue(result[2], null);
						receipt.i = EntityHelper.toLongValue(result[3], null);
						receipt.e = result[4];
						receipts.add(receipt);
					}
				}
			}catch(Exception e){
				TBSdkLog.w("wswitch.ReceiptUtil", "[init]decode file " + receiptFilePath + " failed ", e);
			}finally{
				try{ in.close(); } catch(IOException e){}
			}
		}catch(Exception e){
			TBSdkLog.w("wswitch.ReceiptUtil", "[init] open  Receipt file error."+"---"+e.getMessage());
		}finally{
			if(fis != null){
				try{ fis.close(); } catch(IOException e){}
			}
		}
	}
	
	private static String serialize(List<ReceiptInfo> receipts){
		if(receipts == null || receipts.isEmpty()){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		// Only the first ten non-null receipts are written, so the file never holds more than ten
		// lines.
		int max = 10, number = 0;
		for(ReceiptInfo receipt : receipts){
			if(number >= max){
				break;
			}
			if(receipt == null){
				continue;
			}
			if(builder.length() > 0){
				builder.append("\n");
			}
			builder.append(receipt.g).append("|").append(receipt.v)
			.append("|").append(receipt.t).append("|").append(receipt.i)
			.append("|").append(receipt.e);
			number++;
		}
		return builder.toString();
	}
	
	public static synchronized void addReceipt(ReceiptInfo receipt){
		if(!initialized || receipt == null){
			return ;
		}
		if(receipts == null){
			receipts = new ArrayList<ReceiptInfo>();
		}
		// With ten held, the oldest entry (index 0) is removed before the new one is appended.
		if(receipts.size() >= 10){
			receipts.remove(0);
		}
		receipts.add(receipt);
		write(serialize(receipts));
	}
	
	public static synchronized void clear(){
		if(!initialized || receipts == null || receipts.isEmpty()){
			return ;
		}
		receipts.clear();
		write(serialize(receipts));
	}
	
	private synchronized static void write(String text){
		if(!initialized){
			return ;
		}
		FileOutputStream out = null;
		try{
			// An empty list serializes to null, which is written as an empty string, truncating
			// the file.
			if(text == null){
				text = "";
			}
			out = new FileOutputStream(receiptFilePath);
			out.write(text.getBytes("UTF-8"));
			out.flush();
		}catch(Exception e){
			TBSdkLog.w("wswitch.ReceiptUtil", "[write]save file " + receiptFilePath + " failed ", e);
		}finally{
			if(out != null){
				try{ out.close(); } catch(IOException e){ }
			}
		}
	}
}
