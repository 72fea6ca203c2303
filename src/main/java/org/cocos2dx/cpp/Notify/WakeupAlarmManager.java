/*
 * Schedules one wake-up alarm that broadcasts to AlarmReceiver, either a number of seconds ahead
 * or at the next listed hour on the hour. init stores the activity and, on Android 13 and later,
 * asks for notification permission. sendAlarmRemind then schedules the 12:00 or 20:00 reminder
 * only if that permission is held. Every schedule first cancels the pending alarm, using an
 * identical PendingIntent, so at most one alarm from this class is pending. Before init,
 * sendAlarmRemind does nothing and stopRemind cancels nothing.
 */
package org.cocos2dx.cpp.Notify;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Calendar;

import org.cocos2dx.cpp.Tools.FunctionLibrary;

public class WakeupAlarmManager {
    private static Activity mActivity = null;
    private static boolean mIsInited = false;

    protected static boolean checkPermission(Context context, String permission) {
        // Below API 33 there is no runtime notification permission, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void init(Activity activity) {
        mActivity = activity;
        mIsInited = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request is asynchronous, so a sendAlarmRemind made right after init may still
            // find the permission missing and log that instead.
            ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
        }
    }

    public static void sendAlarmRemind() {
        if (!mIsInited) return;

        if (checkPermission(mActivity.getApplicationContext(), "android.permission.POST_NOTIFICATIONS")) {
            // Example: at 15:40 this schedules 20:00 today; at 21:10 it schedules 12:00 tomorrow.
            sendRemindByHours(mActivity, new int[]{12, 20});
            FunctionLibrary.PrintLogI("Alarm Send Success!");
        } else {
            FunctionLibrary.PrintLogI("Lack Notification Permission.");
        }
    }

    /**
     * Cancels any pending alarm, then schedules one delay seconds from now.
     */
    public static void sendRemind(Context context, int delay) {
        // stopRemind returns early before init, so an earlier alarm is not cancelled in that case.
        stopRemind(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delay);

        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            // The intent target and request code 0 match stopRemind exactly, which is what lets
            // am.cancel find and remove this alarm.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // set is inexact on newer Android versions, so the alarm may arrive somewhat after the
            // requested moment.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        } catch (Exception e) {
            FunctionLibrary.PrintLogE("Error in sendRemind : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void sendRemindByHours(Context context, int[] hours) {
        if (null == hours || hours.length == 0) {
            return;
        }
        stopRemind(context);

        // This sorts the caller's array in place, which the search below relies on to find the
        // earliest later hour.
        Arrays.sort(hours);

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int hour = -1;
        for (int i = 0; i < hours.length; i++) {
            // The comparison is strictly greater, so the current hour itself is skipped: at 12:05
            // or 12:00 with {12, 20}, the choice is 20.
            if (hours[i] > currentHour) {
                hour = hours[i];
                break;
            }
        }

        // 今天已无可用时间点时，顺延到明天的第一个
        if (hour < 0) {
            // Example: at 21:30 with {12, 20} no hour is later, so it uses 12 and moves one day
            // ahead, giving 12:00 tomorrow.
            hour = hours[0];
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        // Milliseconds are not reset, so the trigger time keeps the current millisecond within
        // that second.
        calendar.set(Calendar.SECOND, 0);
        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        } catch (Exception e) {
            FunctionLibrary.PrintLogE("Error in sendRemind : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void stopRemind(Context context) {
        if (!mIsInited) {
            return;
        }

        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The PendingIntent built above must equal the one used when scheduling; otherwise
            // this cancel would not match the pending alarm.
            am.cancel(pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
