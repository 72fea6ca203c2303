/*
 * Checks the start page and the notch hand-over. The page locks portrait and fullscreen, except on
 * a large Google device. It saves the top cutout height it is given, and the game screen later
 * passes a saved height to the game through setTopNotchHeight.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Test
    public void startPageSavesTheNotchAndOpensTheGame() throws Exception {
        StartUpActivity page = Robolectric.setupActivity(StartUpActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertNotEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A top inset of 80 px with a bounding box on the top edge. It is dispatched straight to
        // the decor view as if the system had sent it.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 220, 80), null, null);
        page.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        Thread.sleep(1000);
        Game.idle();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        Robolectric.buildActivity(AppActivity.class, next).setup();
        Game.idle();
        int width = page.getResources().getDisplayMetrics().widthPixels;
        // The height is expected scaled to a 720-wide screen. On a display 320 px wide, 80 * 720 /
        // 320 = 180, and the cast drops any fraction.
        assertTrue(Game.calls.contains("setTopNotchHeight " + (int) (80 * 720f / width)));
    }

    @Test
    @Config(qualifiers = "w1600dp-h1000dp-mdpi")
    public void chromebookKeepsSensorOrientation() {
        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("google");
        StartUpActivity page = Robolectric.setupActivity(StartUpActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, page.getRequestedOrientation());
        assertTrue(FunctionLibrary.isChromeBook());
    }

    @Test
    public void gameScreenSendsTheSavedNotchHeight() {
        // No start page runs in this test, so the height reaches the game only through the saved
        // value.
        FunctionLibrary.saveTopNotchHeight(42);
        Robolectric.setupActivity(AppActivity.class);
        Game.idle();
        assertTrue(Game.calls.contains("setTopNotchHeight 42"));
    }
}
