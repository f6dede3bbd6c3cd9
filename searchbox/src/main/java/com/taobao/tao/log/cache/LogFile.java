/*
 * Appends records to a log file, each compressed and encrypted, and rotates the file by date or
 * size. Every new file starts with a header: the magic bytes, version 1, and the appkey with its
 * length. write(String) compresses and encrypts the content through the global log controller and
 * adds a 4-byte length in front. write(byte[]) rotates the file when needed, then appends to a 50
 * KB buffered stream. That stream is flushed when full, on every tenth write while autoFlush is
 * off, and by flushBuffer or close. In the multi-file strategy the current path is saved per
 * process in the default preferences.
 */
package com.taobao.tao.log.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogConstants;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogFileUtils;
import com.taobao.tao.log.TLogGlobal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFile {

	private File mFile;

	/**
	 * Static, so all instances use the limit read by the most recent init.
	 */
	private static long maxFileSize;

	private String mFileName;

	private boolean autoFlush = true;

	private static long time = 0;

	private FileOutputStream fileStream;

	private BufferedOutputStream bufferedStream;

	/**
	 * Writes since the last explicit flush; counted only when autoFlush is false.
	 */
	private int mCount = 0;

	public LogFile(String fileName) {
		this.mFileName = fileName;
	}

	protected boolean init() {

		// Returns true only for a non-empty path, a positive maximum size and no IOException; on
		// false, CacheHandler stops its looper.
		if (!TextUtils.isEmpty(mFileName)) {

			try {

				maxFileSize = TLogFileUtils.getMaxFileSize(TLogGlobal.getContext());

				if (maxFileSize > 0) {

					autoFlush = TLogFileUtils.isAutoFlush();

					mFile = new File(mFileName);
					// Only a newly created file gets a header; an existing file is appended to
					// without one, unless the stored SDK version is missing or differs.
					if (!mFile.exists()) {

						// 如果文件不存在，说明是新创建的文件，则将上一个文件的切日期标记删除掉

						mFile.getParentFile().mkdirs();

						mFile.createNewFile();

						// 在第一次初始化文件的时候，将上一个文件的日期切换标记都删除掉
						String fileName = mFile.getName();
						if (!TextUtils.isEmpty(fileName)) {
							TLogFileUtils.clearDateMark(TLogFileUtils.getBaseFileName(fileName));
						}

						fileStream = new FileOutputStream(mFile, true);
						bufferedStream = new BufferedOutputStream(fileStream,
								50 * 1024);
						{
							// 文件magic值
							bufferedStream
									.write(TLogConstants.FILE_MAGIC);

							// 版本
							bufferedStream.write(1);
							// 区分平台
							String appkey = TLogGlobal.getAppkey();
							if (appkey != null) {
								// write(int) keeps only the low eight bits, so a 200-byte appkey
								// is recorded as 0xC8.
								byte len = (byte) appkey.getBytes().length;
								bufferedStream.write(len);
								bufferedStream.write(appkey.getBytes());
							}
						}
					} else {
						// 当文件存在时判断是不是升级SDK，如果是，则将文件名后加_new
						SharedPreferences	pre = PreferenceManager.getDefaultSharedPreferences(TLogGlobal.getContext());
						// Set when the stored version is absent or not 1; storing 1 means later
						// inits append to the existing file normally.
						boolean flag = false;
						if (pre.contains("tlog_sdk_version")) {
							if (pre.getInt("tlog_sdk_version", -1) != 1) {
								flag = true;
								SharedPreferences.Editor editor = pre.edit();
								editor.putInt("tlog_sdk_version", 1);
								editor.apply();
							}
						} else {
							flag = true;
							SharedPreferences.Editor editor = pre.edit();
							editor.putInt("tlog_sdk_version", 1);
							editor.apply();
						}
						if (flag) {
							String parent = mFile.getParentFile().getAbsolutePath();

							String[] temp = mFile.getName().split("\\.");
							// Only a name with exactly one dot is redirected, for example "a.log"
							// to "a_new.log" with a fresh header; "a.b.log" is reopened for append
							// with no header.
							if (temp != null && temp.length == 2) {
								String name = temp[0] + "_new" + "." + temp[1];
								if (TLogGlobal.isDebug()) {
									Log.v("TLog.LogFileManager", name);
								}
								String path = parent + File.separator + name;
								if (TLogGlobal.isDebug()) {
									Log.v("TLog.LogFileManager", path);
								}
								mFile = new File(path);
								mFile.getParentFile().mkdirs();

								mFile.createNewFile();
								fileStream = new FileOutputStream(mFile, true);
								bufferedStream = new BufferedOutputStream(fileStream,
										50 * 1024);
								{
									// 文件magic值
									bufferedStream
											.write(TLogConstants.FILE_MAGIC);

									// 版本
									bufferedStream.write(1);
									// 区分平台
									String appkey = TLogGlobal.getAppkey();
									if (appkey != null) {
										byte len = (byte) appkey.getBytes().length;
										bufferedStream.write(len);
										bufferedStream.write(appkey.getBytes());
									}
								}

							} else {
								fileStream = new FileOutputStream(mFile, true);
								bufferedStream = new BufferedOutputStream(fileStream,
										50 * 1024);
							}
						} else {
							fileStream = new FileOutputStream(mFile, true);
							bufferedStream = new BufferedOutputStream(fileStream,
									50 * 1024);
						}
					}

					// This saved path is what CacheHandler reads to reopen the file after a
					// restart.
					if (TLogGlobal.getFileSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {

						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TLogGlobal.getContext()).edit();
						if (mFile != null) {
							editor.putString("tlog_current_file_name" + TLogFileUtils.getProcessName(TLogGlobal.getContext()), mFile.getAbsolutePath());
							editor.apply();
						}
					}


					return true;

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;

	}

	/**
	 * Empty content is ignored. If encryption returns null, nothing is written. Without a log
	 * controller the line is dropped and an error is logged.
	 */
	public void write(String content) {
		if (!TextUtils.isEmpty(content)) {
			byte[] encryptedLogBytes = null;
			byte[] lengthBytes;
			byte[] allDatas;

			if (null != TLogGlobal.getLogController()) {
				String compressedLog = TLogGlobal.getLogController().compress(content);
				// The early return happens only in debug builds; otherwise a null result is passed
				// on to encrypt.
				if (compressedLog == null && TLogGlobal.isDebug()) {
					Log.i("TLog.LogFileManager", "The TLogControler compress the content failed and return!");
					return;
				}
				encryptedLogBytes = TLogGlobal.getLogController().encrypt(compressedLog);
			} else {
				Log.e("TLog.LogFileManager", "The TLogControler can not be null!");
			}

			if (encryptedLogBytes != null) {
				// For 300 encrypted bytes the prefix is 00 00 01 2C, which makes a 304-byte
				// record.
				lengthBytes = lengthPrefix(encryptedLogBytes.length);
				allDatas = new byte[lengthBytes.length
						+ encryptedLogBytes.length];
				System.arraycopy(lengthBytes, 0, allDatas, 0, lengthBytes.length);
				System.arraycopy(encryptedLogBytes, 0, allDatas,
						lengthBytes.length, encryptedLogBytes.length);
				write(allDatas);
			} else {
				if (TLogGlobal.isDebug()) {
					Log.i("TLog.LogFileManager", "\u65e5\u5fd7\u52a0\u5bc6\u5931\u8d25");
				}
			}
		}
	}

	public void write(byte[] content) {
		long start = System.currentTimeMillis();
		if (content != null) {

			try {

				// In the one-file strategy, once the file name no longer contains today's date
				// string, the streams are closed and the path given for the same base name is
				// opened with a new header.
				if (TLogGlobal.getFileSaveStrategy() == TLogFileSaveStrategy.ONEFILE) {

					String currentDate = TLogFileUtils.getCurrentDate();
					if (!mFile.getName().contains(currentDate)) {

						bufferedStream.close();
						fileStream.close();

						String oldFileName = TLogFileUtils.getBaseFileName(mFile.getName());
						String newFile = TLogFileUtils.getLogFilePath(TLogGlobal
								.getContext(), oldFileName);

						// With no path, this record is not written.
						if (TextUtils.isEmpty(newFile)) {
							return;
						}

						mFile = new File(newFile);
						if (!mFile.exists()) {
							mFile.createNewFile();
						}

						// 重新初始化日志文件之前，将上一个文件的切日期标记删除
						TLogFileUtils.clearDateMark(oldFileName);

						fileStream = new FileOutputStream(mFile, true);
						bufferedStream = new BufferedOutputStream(fileStream,
								50 * 1024);

						// 文件magic值
						bufferedStream.write(TLogConstants.FILE_MAGIC);

						// 版本
						bufferedStream.write(1);
						// 区分平台
						String appkey = TLogGlobal.getAppkey();
						if (appkey != null) {
							byte len = (byte) appkey.getBytes().length;
							bufferedStream.write(len);
							bufferedStream.write(appkey.getBytes());
						}
					}
				}

				// Compares the size on disk, so bytes still in the buffer are not counted; the
				// record that triggers rotation goes into the new file.
				if (mFile != null && mFile.length() >= maxFileSize) {

					bufferedStream.flush();
					bufferedStream.close();
					fileStream.close();

					// Keeps a single file by deleting the full one; in the multi-file strategy the
					// old file stays.
					if (TLogGlobal.getFileSaveStrategy() == TLogFileSaveStrategy.ONEFILE) {
						mFile.delete();
					}

					String oldFileName = TLogFileUtils.getBaseFileName(mFile.getName());
					String newFile = TLogFileUtils.getLogFilePath(TLogGlobal
							.getContext(), oldFileName);

					if (TLogGlobal.isDebug()) {
						Log.i("TLog.LogFileManager", "Create new File and the new file name is : " + newFile);
					}

					if (TextUtils.isEmpty(newFile)) {
						return;
					}

					mFile = new File(newFile);

					mFile.createNewFile();

					// 重新初始化日志文件之前，将上一个文件的切日期标记删除
					TLogFileUtils.clearDateMark(oldFileName);

					fileStream = new FileOutputStream(mFile, true);

					bufferedStream = new BufferedOutputStream(fileStream,
							50 * 1024);

					{
						// 文件magic值
						bufferedStream.write(TLogConstants.FILE_MAGIC);

						// 版本
						bufferedStream.write(1);
						// 区分平台
						String appkey = TLogGlobal.getAppkey();
						if (appkey != null) {
							byte len = (byte) appkey.getBytes().length;
							bufferedStream.write(len);
							bufferedStream.write(appkey.getBytes());
						}
					}

					// Saves the new path so a restart continues in the rotated file instead of the
					// full one.
					if (TLogGlobal.getFileSaveStrategy() == TLogFileSaveStrategy.MOREFILE) {
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TLogGlobal.getContext()).edit();
						if (mFile != null) {
							editor.putString("tlog_current_file_name" + TLogFileUtils.getProcessName(TLogGlobal.getContext()), mFile.getAbsolutePath());
							editor.apply();
						}
					}

					bufferedStream.write(content);
				} else {

					bufferedStream.write(content);

				}

				time = System.currentTimeMillis() - start + time;
				// While autoFlush is on, no explicit flush is made here; data reaches the file
				// only when the 50 KB buffer fills or when flushBuffer or close is called.
				if (!autoFlush) {
					mCount++;
					if (mCount >= 10) {
						bufferedStream.flush();
						mCount = 0;
					}
				}
			} catch (IOException e) {
				// The exception is only printed; the caller is not told, and whatever is buffered
				// is pushed to disk.
				try {
					bufferedStream.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
	}

	public static byte[] lengthPrefix(int len) {
		// Big-endian, most significant byte first: 300 becomes {0, 0, 1, 44}.
		return new byte[] { (byte) (len >> 24 & 255),
				(byte) (len >> 16 & 255), (byte) (len >> 8 & 255),
				(byte) (len & 255) };
	}

	/**
	 * 对象被垃圾回收时，关闭输出流
	 */
	@Override
	protected void finalize() {
		try {
			// Closing the buffered stream first writes its pending bytes before the file stream is
			// closed.
			if (bufferedStream != null) {
				bufferedStream.close();
			}

			if (fileStream != null) {
				fileStream.close();
			}

			super.finalize();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	public void flushBuffer() {
		// Called for every cached file when CacheHandler gets message 2.
		try {

			if (bufferedStream != null) {
				bufferedStream.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		// Called by LogCache.shutdown; a failure is logged and not thrown, so shutdown goes on to
		// the remaining files.
		try {
			if (bufferedStream != null) {
				bufferedStream.flush();
				bufferedStream.close();
			}
			if (fileStream != null) {
				fileStream.close();
			}

		} catch (IOException e) {
			Log.i("TLog.LogFileManager", "Close the outputStream failed!");
		}

	}

}
