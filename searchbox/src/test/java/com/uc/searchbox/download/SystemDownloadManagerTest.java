/*
 * The manager comes from the factory for the system download service. One item is added, paused,
 * started again and deleted, and the factory is reset at the end so later tests get a new manager.
 */
package com.uc.searchbox.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DownloadManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A download started from the browser is listed, counted while it runs, kept when paused (the
 * system manager cannot pause) and enqueued again when started.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemDownloadManagerTest {

    @Test
    public void downloadsAreListedPausedAndStartedAgain() {
        IDownloadManager manager = DownloadManagerFactory.getManager(IDownloadManager.DownloadServiceType.SERVICE_SYSTEM,
                RuntimeEnvironment.getApplication());
        DownloadItem item = new DownloadItem();
        item.url = "http://files.example/app.apk";
        item.savePath = RuntimeEnvironment.getApplication().getCacheDir().getPath();

        assertTrue(manager.addDownload(item));
        assertEquals("app.apk", item.mTitle);
        assertEquals(1, manager.getDownloads().size());
        assertEquals(1, manager.getDownloadingCount());

        manager.pause(item);
        // The paused item stays in the list, is found again by id, and carries STATUS_PAUSED but
        // is no longer counted as downloading.
        assertEquals(DownloadManager.STATUS_PAUSED, manager.getItem(item.id).status);
        assertEquals(0, manager.getDownloadingCount());
        assertEquals(1, manager.getDownloads().size());

        long pausedId = item.id;
        manager.start(item);
        // Starting again enqueues a new system download, so the item gets a new id, yet the list
        // still holds one entry.
        assertNotEquals(pausedId, item.id);
        assertEquals(1, manager.getDownloads().size());
        assertEquals(1, manager.getDownloadingCount());

        manager.delete(item);
        assertTrue(manager.isIdle());
        DownloadManagerFactory.reset();
    }
}
