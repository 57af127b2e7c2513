/*
 * Checks application start-up: the game config is loaded, debug logging is on, the channel game id
 * is 10001, and the BXSDK log shows the bxGlobal handler being created. A Probe registered as a
 * plug-in then must see exactly the lifecycle calls of the game activity, in order.
 */
package com.peldario.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.peldario.sdk.core.sdk.BXSDKManager;
import com.peldario.sdk.core.tools.BXLogTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void configFilesLoadAndEveryHandlerFollowsTheGameActivity() {
        assertNotNull(BXSDKManager.getInstance().getGameConfig());
        assertTrue(BXLogTools.debug);
        assertEquals("10001", BXSDKManager.getInstance().getChannelConfigBean().getGameId());
        assertTrue(ShadowLog.getLogsForTag("BXSDK").stream()
                .anyMatch(l -> l.msg.startsWith("createHandler:name:bxGlobal")));

        // Start, pause and destroy the game activity. The recorded list must be init followed by
        // onResume, onPause and onDestroy, with nothing extra.
        Probe.startGame().pause().destroy();
        assertEquals(Arrays.asList("initSdk", "onResume", "onPause", "onDestroy"), Probe.calls);
    }
}
