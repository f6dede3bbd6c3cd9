/*
 * Performs on one background looper the log writes queued by LogCache. Message 1 appends one
 * string to a LogFile, which is opened on first use and cached in the shared logFiles map. Message
 * 2 flushes the buffer of every cached file.
 */
package com.taobao.tao.log.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogFileUtils;
import com.taobao.tao.log.TLogGlobal;

class CacheHandler extends Handler {

	final LogCache cache;

	CacheHandler(LogCache cache, Looper looper) {
		super(looper);
		this.cache = cache;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {

			Bundle bundle = msg.getData();

			String fileName = null;
			if (bundle != null) {
				fileName = bundle.getString("fileName");
			}

			String data = (String) msg.obj;

			// Subtracts the same byte count that put added, before the write is attempted, so the
			// pending total drops even if the write fails.
			cache.pendingBytes.addAndGet(-1 * data.getBytes().length);

			LogFile logFile = null;
			// An empty or missing name uses the default key, because put attaches a bundle only
			// for a non-empty name.
			if (TextUtils.isEmpty(fileName)) {
				logFile = cache.logFiles.get("TAOBAO");
			} else {
				logFile = cache.logFiles.get(fileName);
			}

			if (logFile != null) {
				logFile.write(data);
			} else {
				String preFileName = null;
				if (TLogGlobal.getFileSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
					// In the multi-file strategy, the path that LogFile last saved for this
					// process is reopened, so writing continues in the same file after a restart.
					preFileName = PreferenceManager.getDefaultSharedPreferences(TLogGlobal.getContext()).getString("tlog_current_file_name" + TLogFileUtils.getProcessName(TLogGlobal.getContext()), null);
					if (TLogGlobal.isDebug()) {
						Log.i("TLog.LogCache", "The preFileName is : " +  preFileName);
					}
				}

				LogFile file = null;
				if (TextUtils.isEmpty(preFileName)) {
					file = new LogFile(TLogFileUtils.getLogFilePath(TLogGlobal.getContext(), fileName));
				} else {
					file = new LogFile(preFileName);
				}
				if (file.init()) {

					if (TextUtils.isEmpty(fileName)) {
						cache.logFiles.put("TAOBAO", file);
					} else {
						cache.logFiles.put(fileName, file);
					}
					file.write(data);
				} else {
					// An unopenable file stops the looper, so later put calls find a dead thread
					// and drop their data.
					cache.mHandler.getLooper().quit();
				}

			}

			break;
		}
		case 2: {
			for (LogFile file : cache.logFiles.values()) {
				file.flushBuffer();
			}
			break;
		}
		default:
			break;
		}
	}
}
