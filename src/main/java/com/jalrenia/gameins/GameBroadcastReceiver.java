/*
 * Receives the game_receiver broadcasts fired by alarms that GameAlarmManager sets, reads the
 * notification text from the extras and shows it through GameNotification.doNotify.
 */
package com.jalrenia.gameins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 *
 * 定时器推送
 */
public class GameBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("game_receiver")) {
            Log.v("MyService","GameBroadcastReceiver onReceive");
            Bundle bundle = intent.getExtras();

            String packageName = bundle.getString("packageName");
            String ticker = bundle.getString("ticker");
            String title = bundle.getString("title");
            String text = bundle.getString("text");
            // The alarm id arrives under flag and becomes the notification id, so cancelNotify
            // with that id clears it.
            int id = bundle.getInt("flag");
            Log.v("MyService","GameBroadcastReceiver onReceive2  " + packageName);
            GameNotification.doNotify(context, packageName, ticker, title, text, id);
        }
    }
}
