/*
 * Posts and removes one ongoing notification under a fixed id, so each send replaces the previous
 * one. From Android O on, the channel is created on every send and named by the title. A tap opens
 * the given activity class with SINGLE_TOP.
 */
package com.didi.sdk.safety.onealarm.record;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** The notification that tells the user a one-key alarm recording goes on in the background; a tap reopens the page. */
public final class NotificationManager {

    private static final String CHANNEL_ID = "safety_record";
    /**
     * Shared by send and cancel; cancel only removes what was posted with this id.
     */
    private static final int NOTIFICATION_ID = 0x5AFE;

    private NotificationManager() {
    }

    public static void sendNotification(Context context, String title, String content, Class<?> cls) {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with the same id updates the existing one rather than
            // adding a second.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, android.app.NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent per target.
        // FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Falls back to a system alert icon when the app declares no icon (0).
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_alert;
        // setOngoing keeps the user from swiping it away, so it stays until cancelNotification
        // runs.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pending)
                .setOngoing(true)
                .build());
    }

    public static void cancelNotification(Context context) {
        // A null context is ignored here, unlike in sendNotification, which needs a non-null one.
        if (context == null) {
            return;
        }
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
