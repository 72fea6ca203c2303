/*
 * A runnable walkthrough that asserts nothing. It drives the start page into the game screen, then
 * makes the startup, alarm and full-screen ad calls the C++ side would make. It prints each step
 * and finally every native call recorded by Game.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;

import org.cocos2dx.cpp.AdSdk.AdSdk;
import org.cocos2dx.cpp.Notify.WakeupAlarmManager;
import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app started as Android starts it, then the calls that the C++ game makes over JNI. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        StartUpActivity page = Robolectric.setupActivity(StartUpActivity.class);
        System.out.println("start page shown");
        // Waits in real time before draining the looper, so the start page's delayed hand-over to
        // the game screen has run.
        Thread.sleep(1000);
        Game.idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        System.out.println("after 500 ms it opens " + next.getComponent().getShortClassName() + " and finishes: " + page.isFinishing());
        // The game screen is built from the intent the start page sent, so it gets whatever that
        // page put on the intent.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();

        FunctionLibrary.initAndroidData(1, 0);
        FunctionLibrary.initWakeupAlarm();
        Game.idle();
        System.out.println("app version " + FunctionLibrary.getVersionName());
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WakeupAlarmManager.sendAlarmRemind();
        System.out.println("alarm at " + new java.util.Date(shadowOf(game.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs()));
        // Each ad step posts its result, so the looper is drained after the load and again after
        // the show before the recorded calls are printed.
        AdSdk.loadFullAd();
        Game.idle();
        AdSdk.showFullAd();
        Game.idle();
        for (String call : Game.calls) {
            System.out.println("to the game: " + call);
        }
    }
}
