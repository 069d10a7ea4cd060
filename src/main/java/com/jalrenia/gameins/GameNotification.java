/*
 * Shows a status-bar notification that, when tapped, opens the MainActivity class in the context's
 * package. The receiver calls doNotify when an alarm fires, and the notification uses the launcher
 * icon and the default sound.
 */
package com.jalrenia.gameins;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 *
 * 定时通知推送
 */
public class GameNotification {

    /**
     * id is the alarm id. It serves as the notification id and as the content
     * PendingIntent's request code, so cancelNotify with that id removes it.
     */
    public static void doNotify(Context ctx, String packageName, String ticker, String title, String text, int id) {
        // getIdentifier returns 0 when no ic_launcher drawable exists.
        int iconId = ctx.getResources().getIdentifier("ic_launcher", "drawable", ctx.getPackageName());
        Log.v("doNotify", ctx.getPackageName() + "---->" + text + "------>" +iconId );
        String curpn = ctx.getPackageName();
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Log.v("MyService", curpn + "---->" + text);
            // If no such class exists, ClassNotFoundException is caught below and logged, and no
            // notification is shown.
            Intent intent = new Intent(ctx, Class.forName(curpn + ".MainActivity"));
            // CLEAR_TOP with SINGLE_TOP brings a running instance to the front and delivers the
            // intent to it, rather than starting a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            Notification notification = new Notification();
            notification.icon = iconId;
            notification.tickerText = text;
            notification.defaults = Notification.DEFAULT_SOUND;
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this id before creating a
            // new one.
            notification.setLatestEventInfo(ctx, title, text,  PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
            // A later call with the same id replaces the shown notification rather than adding
            // another.
            mNotificationManager.notify(id, notification);
        } catch (ClassNotFoundException e) {
            Log.v("MyService", "-----------------------exit notice");
            e.printStackTrace();
        }
    }
}
