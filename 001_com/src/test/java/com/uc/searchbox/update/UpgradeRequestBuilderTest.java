package com.uc.searchbox.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc.searchbox.update.pb.KeyValue;
import com.uc.searchbox.update.pb.Upgrade$UpgParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The update check's request packet (16-byte header and an UpgParam), as the upgrade server reads
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeRequestBuilderTest {

    @Test
    public void requestCarriesHeaderPackageAndDevice() throws Exception {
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
}
