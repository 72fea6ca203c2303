/*
 * Checks what initAndroidData(1, 0) starts once the game screen is open: the consent dialog,
 * remote config, billing, version info and the ad networks. Each is seen through dialogs, logs or
 * the calls recorded by Game. Every step posts to the main looper, so each check comes after
 * Game.idle.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void initAndroidDataStartsEverySdk() {
        Game.start();
        FunctionLibrary.initAndroidData(1, 0);
        Game.idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(Game.calls.contains("onRemoteConfigLoaded"));
        assertTrue(ShadowLog.getLogsForTag("GameDev Debug Log: ").stream().anyMatch(log -> log.msg.equals("Billing setup finished: 0")));
        assertEquals("1", FunctionLibrary.getVersionCode());
        assertEquals("1.0", FunctionLibrary.getVersionName());
        assertTrue(Game.calls.contains("onAdInitialized"));
    }

    @Test
    public void consentIsAskedUntilAnswered() {
        Game.start();
        FunctionLibrary.initAndroidData(1, 0);
        Game.idle();
        // Answering stores consent on the device, so the second initAndroidData shows no new
        // dialog. The count stays 1 because the first dialog remains in the list of shown dialogs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        FunctionLibrary.initAndroidData(1, 0);
        Game.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unsupportedDeviceGetsNoAds() {
        ShadowBuild.setDevice("a02");
        Game.start();
        FunctionLibrary.initAndroidData(1, 0);
        Game.idle();
        assertTrue(Game.calls.contains("onRemoteConfigLoaded"));
        assertFalse(Game.calls.contains("onAdInitialized"));
    }
}
