/*
 * Runs when the reminder broadcast arrives: checks notification permission, makes sure the channel
 * exists, and posts one notification whose tap starts StartUpActivity in a new task.
 */
package org.cocos2dx.cpp.Notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.cocos2dx.cpp.R;
import org.cocos2dx.cpp.StartUpActivity;
import org.cocos2dx.cpp.Tools.FunctionLibrary;

/** Posts the reminder notification when WakeupAlarmManager's alarm goes off; a tap opens the game. */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the permission nothing is posted and the alarm is only logged.
        if (!WakeupAlarmManager.checkPermission(context, "android.permission.POST_NOTIFICATIONS")) {
            FunctionLibrary.PrintLogI("Lack Notification Permission.");
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8.0; creating an existing channel again does not
            // add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context has no task of its own.
        Intent open = new Intent(context, StartUpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12.
        PendingIntent tap = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each reminder replace the previous one instead of stacking.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notify_text))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
