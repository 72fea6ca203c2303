/*
 * Checks FunctionLibrary's helpers under Robolectric by feeding shadowed system services (memory,
 * clipboard, connectivity) and reading back what the helpers return, post or start. Each test
 * opens the game first with Game.start.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunctionLibraryTest {
    /**
     * Sets total memory to mib MiB by shifting left 20 bits, so 4096 gives 4,294,967,296 bytes;
     * available memory stays at 512 MiB.
     */
    private static void totalRam(AppActivity game, long mib) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = mib << 20;
        memory.availMem = 512L << 20;
        shadowOf(game.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }

    @Test
    public void toolCalls() {
        AppActivity game = Game.start();
        FunctionLibrary.copyToClipboard("code 42");
        assertEquals("code 42", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        FunctionLibrary.doAlert("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        FunctionLibrary.doRate();
        // Rating and sharing are checked through the intents the game started, read back in start
        // order.
        Intent rate = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.cocos2dx.cpp", rate.getDataString());
        FunctionLibrary.doShareText("join me");
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("join me", share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceAndAppInfo() {
        AppActivity game = Game.start();
        totalRam(game, 4096);
        // Total memory comes back in MiB and available memory in bytes, and 4096 MiB reads as the
        // string "4.0".
        assertEquals(4096, FunctionLibrary.getTotalMemery());
        assertEquals(512L << 20, FunctionLibrary.getAvaliableMemery());
        assertEquals("4.0", FunctionLibrary.getDeviceTotalRamString());
        assertEquals(Build.BRAND.toLowerCase(), FunctionLibrary.getDeviceBrand());
        assertEquals(Build.MANUFACTURER.toLowerCase(), FunctionLibrary.getDeviceManufacturer());
        double inches = Double.parseDouble(FunctionLibrary.screenIncheStr());
        // Only a phone-size range is asserted, since the result depends on the emulated display.
        assertTrue(inches > 3 && inches < 7);
        FunctionLibrary.checkChromeBook(game);
        assertFalse(FunctionLibrary.isAndroidPad() || FunctionLibrary.isChromeBook());
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Robolectric's clock for the instrumented class
        // The wait until the next 6:00 must be positive and no more than 86,400,000.
        long untilMorning = FunctionLibrary.getSecondsNextEarlyMorning(6, 0);
        assertTrue(untilMorning > 0 && untilMorning <= 24 * 3600 * 1000L);
        // Only checks that the call does not throw.
        FunctionLibrary.testttt();
    }

    @Test
    public void isConnectNetworkNeedsAnActiveNetwork() {
        AppActivity game = Game.start();
        assertTrue(FunctionLibrary.isConnectNetwork());
        // Robolectric starts with an active network; clearing it must make the check fail.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(FunctionLibrary.isConnectNetwork());
    }

    @Test
    public void supportCustomNeeds1024MiB() {
        AppActivity game = Game.start();
        // The boundary sits exactly at 1024 MiB: 1023 fails, 1024 passes.
        totalRam(game, 1023);
        assertFalse(FunctionLibrary.supportCustom());
        totalRam(game, 1024);
        assertTrue(FunctionLibrary.supportCustom());
    }
}
