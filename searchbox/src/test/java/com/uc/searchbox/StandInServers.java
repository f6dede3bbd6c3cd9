package com.uc.searchbox;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import localserver.LocalServers;

/**
 * Starts the stand-in servers of stubs/localserver once for the whole test run, on free ports of
 * 127.0.0.1, and points the app's host settings at them, as start.sh does for the program. Under
 * start.sh, which starts them itself and passes the settings, it leaves them be.
 */
public class StandInServers extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        // Android's runtime has a default handler before the app starts, which the app's crash
        // handler keeps and calls; without one, each test's Application would chain it to itself.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.out.println("FATAL EXCEPTION: " + thread.getName());
            error.printStackTrace(System.out);
        });
        if (System.getProperty("searchbox.apiHost") != null) {
            return;
        }
        int[] ports = LocalServers.start(0, 0, 0, 0, 0);
        String backend = "http://127.0.0.1:" + ports[0];
        System.setProperty("searchbox.apiHost", backend + "/4/");
        System.setProperty("searchbox.sugUrl", backend + "/sug");
        System.setProperty("searchbox.searchUrl", backend + "/s");
        System.setProperty("searchbox.feedbackUrl", backend + "/feedback?do=channel&from=searchapp");
        System.setProperty("searchbox.cardUrl", "http://127.0.0.1:" + ports[1] + "/");
        System.setProperty("searchbox.openApiUrl", "http://127.0.0.1:" + ports[2] + "/");
        System.setProperty("searchbox.upgradeUrl", "http://127.0.0.1:" + ports[3] + "/upgrade/index.xhtml?from=pb_query");
        System.setProperty("lwp.server", "tcp://127.0.0.1:" + ports[4]);
    }
}
