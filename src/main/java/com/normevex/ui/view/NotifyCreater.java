/*
 * Posts a notification that opens the given intent when tapped. Each call creates the same channel
 * and posts under the same numeric id, parsed from the channel id, so a new notification replaces
 * the previous one instead of stacking. The notification cancels itself when tapped and is not
 * ongoing. NotificationChannel exists only from API 26.
 */
package com.normevex.ui.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.normevex.R;

public class NotifyCreater {
    public static void showNotification(Context context, String title, String content, Intent intent) {
        String id = "8111";
        String name = "x2_channel";
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.GREEN);
        mChannel.setShowBadge(true);
        // The channel id is set on the builder so the notification is posted to the channel
        // created below.
        Notification n = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_x2_launcher))
                .setSmallIcon(R.drawable.ic_x2_launcher)
                .setTicker("normevex")
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setContentIntent(PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT))
                .setChannelId(id).build();

        // The channel is created before notify so the channel id set on the builder already exists
        // when the notification is posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(mChannel);
        // Parsing "8111" gives a fixed id of 8111, so repeated calls update one notification.
        notificationManager.notify(Integer.parseInt(id), n);
    }
}
