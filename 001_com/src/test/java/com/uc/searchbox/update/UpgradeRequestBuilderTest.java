package com.uc.searchbox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.update.pb.KeyValue;
import com.uc.searchbox.update.pb.Upgrade$UpgParam;
import com.uc.searchbox.update.pb.Upgrade$UpgRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The update check's request packet (16-byte header and an UpgParam) and the answer's UpgRet, as
 * the upgrade server and the update manager read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeRequestBuilderTest {

    @Test
    public void requestCarriesHeaderPackageAndDevice() throws Exception {
        AppState.init(RuntimeEnvironment.getApplication(), null, null);
        byte[] packet = UpgradeRequestBuilder.serializeUpgParam(1);

        assertEquals('_', packet[0]);
        assertEquals((byte) 206, packet[3]);
        Upgrade$UpgParam param = Upgrade$UpgParam.parseFrom(Arrays.copyOfRange(packet, 16, packet.length));
        assertEquals(1, param.getUdpType());
        assertEquals("android", param.getPackInfo().getFr());
        assertEquals("AliSearch", param.getPackInfo().getPrd());
        boolean hasPackage = false;
        for (KeyValue keyValue : param.getKeyValList()) {
            hasPackage |= "pkname".equals(keyValue.getKey())
                    && RuntimeEnvironment.getApplication().getPackageName().equals(keyValue.getValue());
        }
        assertTrue(hasPackage);
        assertTrue(param.toString().contains("pack_info"));
    }

    @Test
    public void answerRoundTripsThroughItsParser() throws Exception {
        Upgrade$UpgRet sent = Upgrade$UpgRet.newBuilder().setUpdRst(3).setUpdMsg("forced").setUrlType(0).setVersion("2.0").setUrl1("http://a/full.apk")
                .setUrl4("http://a/fallback.apk").setFullApkSize(1234)
                .addKeyVal(KeyValue.newBuilder().setKey("k").setValue("v")).build();

        Upgrade$UpgRet read = Upgrade$UpgRet.parseFrom(sent.toByteArray());

        assertEquals(3, read.getUpdRst());
        assertEquals("2.0", read.getVersion());
        assertEquals("http://a/fallback.apk", read.getUrl4());
        assertEquals(1234, read.getFullApkSize());
        assertEquals("v", read.getKeyVal(0).getValue());
        assertEquals(sent, read);
    }
}
