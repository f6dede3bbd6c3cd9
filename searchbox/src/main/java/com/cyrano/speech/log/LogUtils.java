/*
 * Debug logging helpers, all of which do nothing unless LibConfigs.DEBUG_LOG is set. Each level
 * (d, e, i, v, w) has a String form that forwards to android.util.Log. Each also has a Throwable
 * form that renders the stack trace to text with logFormat and calls the String form. log2file
 * appends a timestamped entry to a log file on external storage, and its Throwable form renders
 * the trace the same way.
 */
package com.cyrano.speech.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.uc.searchbox.baselib.utils.LibConfigs;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    public static void d(String tag, String msg) {
        if (LibConfigs.DEBUG_LOG) {
            Log.d(tag, msg);
        }
    }

    /**
     * The flag is checked here and again in the String form, and the trace is only formatted when
     * logging is on.
     */
    public static void d(String tag, Throwable tr) {
        if (LibConfigs.DEBUG_LOG) {
            d(tag, logFormat(tr));
        }
    }

    public static void e(String tag, String msg) {
        if (LibConfigs.DEBUG_LOG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (LibConfigs.DEBUG_LOG) {
            e(tag, logFormat(tr));
        }
    }

    public static void i(String tag, String msg) {
        if (LibConfigs.DEBUG_LOG) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, Throwable tr) {
        if (LibConfigs.DEBUG_LOG) {
            i(tag, logFormat(tr));
        }
    }

    public static void log2file(String tag, String msg) {
        if (LibConfigs.DEBUG_LOG) {
            // If the path is empty, nothing is written.
            String logFileDir = Environment.getExternalStorageDirectory().getPath();
            if (!TextUtils.isEmpty(logFileDir)) {
                // Fixed file name under the storage root.
                String logFilePath = logFileDir + "/shenmaspeech.log";
                FileWriter fileWriter = null;
                BufferedWriter bufferedWriter = null;
                try {
                    // The true flag opens the file for appending, so entries accumulate across
                    // calls.
                    fileWriter = new FileWriter(logFilePath, true);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    // Each entry is a header line with the current time between runs of equals
                    // signs, then the tag and message separated by a tab. For example, tag "ASR"
                    // and message "start" give the line ASR, tab, start, each line ending in CRLF.
                    bufferedWriter.write("=========="
                            + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                            + "==========");
                    bufferedWriter.write("\r\n");
                    bufferedWriter.write(tag + "\t" + msg);
                    bufferedWriter.write("\r\n");
                    // Closing the buffered writer flushes the entry to the file; the file writer
                    // is then closed again.
                    bufferedWriter.close();
                    fileWriter.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    throw th;
                }
            }
        }
    }

    public static void log2file(String tag, Throwable tr) {
        if (LibConfigs.DEBUG_LOG) {
            log2file(tag, logFormat(tr));
        }
    }

    /**
     * printStackTrace writes the full trace, including causes, into the string; a null throwable
     * throws.
     */
    private static String logFormat(Throwable tr) {
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        tr.printStackTrace(pWriter);
        pWriter.close();
        return sWriter.toString();
    }

    public static void v(String tag, String msg) {
        if (LibConfigs.DEBUG_LOG) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, Throwable tr) {
        if (LibConfigs.DEBUG_LOG) {
            v(tag, logFormat(tr));
        }
    }

    public static void w(String tag, String msg) {
        if (LibConfigs.DEBUG_LOG) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (LibConfigs.DEBUG_LOG) {
            w(tag, logFormat(tr));
        }
    }
}
