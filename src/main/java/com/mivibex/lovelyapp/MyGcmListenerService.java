/*
 * Turns each incoming GCM message into a system notification whose text is the message's "message"
 * field and whose title is fixed.
 */
package com.mivibex.lovelyapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

    private NotificationManager nm;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // This is null when the payload has no "message" key, and the notification is then shown
        // with no text.
        String message = data.getString("message");

        System.out.println("GET:" + message);

        Context context = getBaseContext();
        Notification.Builder builder = new Notification.Builder(context);

        Intent notificationIntent = new Intent();
        // The wrapped intent names no target, and FLAG_CANCEL_CURRENT replaces any earlier pending
        // intent with request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(contentIntent)
                // маленькая иконка
                .setSmallIcon(R.drawable.not)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle("Пуш")
                .setContentText(message); // текст уведомления

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is always 1, so each new message replaces the previous notification rather than
        // adding another.
        notificationManager.notify(1, notification);
    }

}
