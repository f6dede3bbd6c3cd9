/*
 * Robolectric creates the app's Application before the test runs, so the test only reads what that
 * start left behind: Mtop in EnvModeEnum.ONLINE and ALog printing at level D.
 */
package mtopsdk.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import anet.channel.util.ALog;
import mtopsdk.mtop.domain.EnvModeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start puts the network SDKs into the environment of its release level.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    @Test
    public void startSetsReleaseEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(EnvModeEnum.ONLINE, Mtop.getInstance(app).getEnvMode());
        assertTrue(ALog.isPrintLog(ALog.Level.D));
    }
}
