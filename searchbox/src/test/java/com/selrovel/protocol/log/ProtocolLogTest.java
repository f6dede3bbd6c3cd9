/*
 * Exercises the file logger through the log command handler. A logger is registered with the
 * handler, commands go through doExecute, and runPeriodic triggers the handler's timed work. The
 * tests wait for outcomes instead of reading them at once: the first two poll the log directory
 * with awaitLog, and the third blocks on a queue filled by an overridden createLogFileFor. Each
 * test makes its own executor, and each test that writes files uses its own temporary directory.
 */
package com.selrovel.protocol.log;

import android.app.Application;

import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.thread.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The file log of the long connection: what it writes, and the periodic work of its log command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolLogTest {

    /**
     * A do-nothing callback for commands whose reply the tests do not inspect.
     */
    private static final Callback<String> IGNORE = new Callback<String>() {
        @Override
        public void apply(String s) {
        }
    };

    @Test
    public void thePeriodicFlushWritesTheLinesThatAreWaiting() throws Exception {
        File dir = Files.createTempDirectory("lwp-logs").toFile();
        FileLogger logger = new FileLogger(dir, "sdk");
        LogCommandHandler handler = new LogCommandHandler(new TaskExecutor(), null);
        handler.registerLogger(logger);
        // Logged before runPeriodic. The line is expected in a file only once the periodic work
        // has written out what is waiting.
        logger.info("connected");
        handler.runPeriodic();
        String log = awaitLog(dir, "connected");
        // Each written line carries its level name before the message, hence the check for "INFO
        // connected".
        assertTrue(log, log.contains("INFO connected"));
    }

    @Test
    public void aWarningIsWrittenAtTheInfoLevel() throws Exception {
        File dir = Files.createTempDirectory("lwp-logs").toFile();
        FileLogger logger = new FileLogger(dir, "sdk");
        LogCommandHandler handler = new LogCommandHandler(new TaskExecutor(), null);
        handler.registerLogger(logger);
        // With the level at INFO, the debug line below must be dropped while the warning still
        // passes.
        handler.doExecute("setLevel INFO", IGNORE);
        logger.debug("frame sent");
        logger.warn("heartbeat late");
        logger.info("connected");
        handler.runPeriodic();
        // Waits for the line logged last, then checks the two logged before it in the same text.
        String log = awaitLog(dir, "connected");
        assertTrue(log, log.contains("WARN heartbeat late"));
        assertTrue(log, !log.contains("frame sent"));
    }

    @Test
    public void eachPeriodicUploadLooksForTheLogOfItsOwnLastHour() throws Exception {
        // Filled with the requested time each time an upload asks for a log file, so the test
        // thread can wait for requests made on another thread.
        final BlockingQueue<Date> asked = new LinkedBlockingQueue<Date>();
        // A logger without a directory: it only notes which hour's file an upload asks for.
        FileLogger logger = new FileLogger(null, "sdk", false, true, null, 20) {
            @Override
            public File createLogFileFor(Date time) {
                asked.add(time);
                return super.createLogFileFor(time);
            }
        };
        LogCommandHandler handler = new LogCommandHandler(new TaskExecutor(), null);
        handler.registerLogger(logger);
        // Turns on the periodic upload, whose file requests the overridden method records.
        handler.doExecute("openUploadLog", IGNORE);

        // Each run follows a 31-minute jump of the shadow clock, so the second run sees a time 31
        // minutes later than the first.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        handler.runPeriodic();
        Date first = asked.poll(5, TimeUnit.SECONDS);
        assertNotNull(first);
        Thread.sleep(20);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        handler.runPeriodic();
        Date second = asked.poll(5, TimeUnit.SECONDS);
        assertNotNull(second);
        // Date.after is strict, so two requests for the same time fail here.
        assertTrue(first + " then " + second, second.after(first));
    }

    /** Reads the log files of dir until they hold text, for at most five seconds. */
    private static String awaitLog(File dir, String text) throws Exception {
        String log = "";
        // 500 rounds of 10 ms give the five-second bound. The loop stops as soon as the text
        // appears and returns the last text read, whether or not it holds the text.
        for (int i = 0; i < 500 && !log.contains(text); i++) {
            Thread.sleep(10);
            StringBuilder sb = new StringBuilder();
            // listFiles gives null when the directory cannot be listed, which counts as no text
            // yet.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The contents of all files are joined, so the text may sit in any of them.
                    sb.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                }
            }
            log = sb.toString();
        }
        return log;
    }
}
