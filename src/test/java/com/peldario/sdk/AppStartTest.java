package com.peldario.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.peldario.sdk.core.sdk.BXSDKManager;
import com.peldario.sdk.core.tools.BXLogTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void configFilesLoad() {
        assertNotNull(BXSDKManager.getInstance().getGameConfig());
        assertTrue(BXLogTools.debug);
        assertEquals("10001", BXSDKManager.getInstance().getChannelConfigBean().getGameId());
    }
}
