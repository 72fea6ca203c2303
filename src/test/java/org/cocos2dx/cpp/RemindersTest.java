/*
 * Checks the daily reminder alarm. Each test fakes the local time by setting a default time zone,
 * opens the game, runs the alarm setup and then reads the alarms held by the shadow AlarmManager.
 * Delays are compared against now, so the tests do not depend on the real time of day.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.cocos2dx.cpp.Notify.WakeupAlarmManager;
import org.cocos2dx.cpp.Tools.FunctionLibrary;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private static final long HOUR = 3600 * 1000L;
    private AppActivity game;

    /** Opens the game with the local clock at hour:30, and lets it ask for the permission. */
    private List<ScheduledAlarm> alarms(int hour, boolean granted) {
        // Gives the offset that makes local time hour:30. For example, at 08:00 UTC (28800000 ms
        // into the day) and hour 10, the offset is 37800000 - 28800000 = 9000000, which is
        // UTC+2:30. The remainder keeps the offset under one day, and a negative result is a valid
        // zone.
        long offset = (hour * HOUR + HOUR / 2 - System.currentTimeMillis() % (24 * HOUR)) % (24 * HOUR);
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        game = Game.start();
        FunctionLibrary.initWakeupAlarm();
        // The permission is granted only after initWakeupAlarm has run, so it is still missing
        // when the game may ask for it. sendAlarmRemind then sees it as granted.
        if (granted) shadowOf(game.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WakeupAlarmManager.sendAlarmRemind();
        return shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private static void assertAhead(long expected, ScheduledAlarm alarm) {
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Compares the delay rather than the absolute time, allowing 60000 ms either way for the
        // time the test takes.
        assertEquals(expected, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60 * 1000);
    }

    @Test
    public void remindsAtNoonAndTheNotificationOpensTheGame() {
        List<ScheduledAlarm> alarms = alarms(10, true);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1, alarms.size());
        // At 10:30 the noon reminder is 1.5 hours ahead.
        assertAhead(HOUR + HOUR / 2, alarms.get(0));
        shadowOf(game.getSystemService(AlarmManager.class)).fireAlarm(alarms.get(0));
        Game.idle();
        Notification notification = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(StartUpActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void after20TheReminderIsTomorrowNoon() {
        // At 21:30 the next noon is 14.5 hours away: 2.5 hours to midnight plus 12.
        assertAhead(14 * HOUR + HOUR / 2, alarms(21, true).get(0));
    }

    @Test
    public void noPermissionNoAlarm() {
        assertTrue(alarms(10, false).isEmpty());
    }

    @Test
    public void stopRemindCancelsAndSendRemindIsFiveSecondsAhead() {
        alarms(10, true);
        WakeupAlarmManager.stopRemind(game);
        assertTrue(shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        WakeupAlarmManager.sendRemind(game, 5);
        assertAhead(5000, shadowOf(game.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0));
    }
}
