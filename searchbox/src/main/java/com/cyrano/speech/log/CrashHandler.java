/*
 * Uncaught-exception handler that logs the stack trace of the throwable, writes it to the local
 * log file and then ends the process.
 */
package com.cyrano.speech.log;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.cyrano.speech.storage.SpeechFileUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return CrashHandlerHolder.getInstance();					
	}
	
	public void install() {
		// Only debug builds replace the default handler.
		if(SpeechDebugLog.DEBUG) {
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		String stackTrace = stackTraceToString(e);
		SpeechDebugLog.e("stackTrace:%s\n", stackTrace);
		
		// 将e以信息写到本地Log文件
		SpeechFileUtils.writeLog(stackTrace);
		
		// The process ends here, so no earlier default handler ever sees the exception.
		// System.exit only runs if killProcess returns.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	private String stackTraceToString(Throwable e) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		// Closing the PrintWriter flushes it, so the whole trace is in the StringWriter before it
		// is read.
		printWriter.close();
		return writer.toString();
	}

}
