/*
 * Schedules local reminder alarms and cancels them. addNotify packs its arguments into a JSON
 * string, and alarmNotify parses it, works out the next wall-clock time for the given time of day,
 * and registers a one-shot or repeating RTC alarm. That alarm's broadcast carries the notification
 * text under the action game_receiver. The alarm, its PendingIntent request code and the
 * notification share one integer id, which is how both cancelNotify overloads find what to cancel.
 * The class keeps no state of its own; the system alarm service holds the scheduled alarms.
 */
package com.jalrenia.gameins;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 定时器
 */

public class GameAlarmManager {

    /**
     * 设置定时闹钟
     */
    public static void addNotify(Context ctx, String title, String content, int time, int id, int interval_time){
        // time is a time of day in seconds since midnight and id is the alarm and notification id.
        // interval_time is an interval code read by alarmNotify, not a duration; zero or less
        // gives a one-shot alarm.
        JSONObject desc = new JSONObject();
        try {
            desc.put("ticker", content);
            desc.put("title", title);
            desc.put("text", content);
            // A one-shot alarm omits intervalAtMillis, so alarmNotify keeps its one-day interval,
            // and that day is used only to push a time already past today to tomorrow.
            if(interval_time <= 0){
                desc.put("tag", "once");
            }else{
                desc.put("intervalAtMillis", interval_time);
            }
            desc.put("triggerOffset", time);
            desc.put("id", id);
            // This package name travels in the alarm extras to the receiver, which hands it on to
            // GameNotification.doNotify.
            desc.put("packageName", "com.lddy.mtgd");
            alarmNotify(ctx, desc.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left-pads a one-digit number with a zero for the log line in alarmNotify: 7 gives 07, while
     * 12 stays 12.
     */
    public static String format(long value)
    {
        String nn = value + "";
        if (nn.length() == 1)
        {
            nn = "0" + nn;
        }

        return nn;
    }

    public static void alarmNotify(Context ctx, String desc)
    {
        AlarmManager alarmmanager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        // Interval in seconds: one day unless intervalCode picks another.
        long intervalSeconds = 86400L;
        // Invalid JSON in desc is caught below and ignored, so no alarm is set and nothing reports
        // it.
        try {
            JSONObject jsonObject = new JSONObject(desc);
            // Missing keys fall back to defaults: the context's package name, the string null for
            // the texts, and a repeating alarm unless tag is once.
            String packageName = jsonObject.optString("packageName", ctx.getPackageName());
            String ticker = jsonObject.optString("ticker","null");
            String title = jsonObject.optString("title", "null");
            String text = jsonObject.optString("text", "null");
            String tag = jsonObject.optString("tag", "noonce");
            long triggerAtMillis = jsonObject.optLong("triggerAtMillis", System.currentTimeMillis() / 1000L);
            long triggerOffset = jsonObject.optLong("triggerOffset", 0L);
            long intervalCode = jsonObject.optLong("intervalAtMillis", 0L);
            String countTimeType = jsonObject.optString("countTimeType", "rtc");
            triggerAtMillis *= 1000L;
            long triggerOffsetMillis = triggerOffset * 1000L;
            int id = jsonObject.optInt("id", 0);
            if (triggerOffsetMillis > 0L)
            {
                triggerAtMillis += triggerOffsetMillis;
            }

            // Only the rtc count type schedules anything; addNotify never sets this key, so its
            // alarms always take this branch.
            if (countTimeType.equals("rtc"))
            {
                Intent intent = new Intent("game_receiver");
                Bundle bundle = new Bundle();
                bundle.putInt("flag", id);
                bundle.putString("packageName", packageName);
                bundle.putString("ticker", ticker);
                bundle.putString("title", title);
                bundle.putString("text", text);
                bundle.putInt("trigger_time", (int)triggerOffset);
                intent.putExtras(bundle);
                // intervalCode is a code, not a duration: 3 is 30 days, 4 a day, 5 an hour, 6
                // a minute, 7 a second and 8 a week. Any other value, including 0, keeps one day.
                if (intervalCode == 3L)
                {
                    intervalSeconds = 2592000L;
                }
                else if (intervalCode == 4L)
                {
                    intervalSeconds = 86400L;
                }
                else if (intervalCode == 5L)
                {
                    intervalSeconds = 3600L;
                }
                else if (intervalCode == 6L)
                {
                    intervalSeconds = 60L;
                }
                else if (intervalCode == 7L)
                {
                    intervalSeconds = 1L;
                }
                else if (intervalCode == 8L)
                {
                    intervalSeconds = 604800L;
                }
                long intervalMillis = intervalSeconds * 1000L;
                Calendar curCalendar = Calendar.getInstance();
                curCalendar.setTimeInMillis(System.currentTimeMillis());
                // triggerOffset is the time of day in seconds
                long hours = triggerOffset / 3600L;
                long minute = triggerOffset / 60L % 60L;
                curCalendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so an hour of 24 or more rolls forward into a
                // later day instead of failing.
                curCalendar.set(Calendar.HOUR_OF_DAY, (int)hours);
                curCalendar.set(Calendar.MINUTE, (int)minute);
                curCalendar.set(Calendar.SECOND, 0);
                curCalendar.set(Calendar.MILLISECOND, 0);

                int hour = curCalendar.get(Calendar.HOUR_OF_DAY);
                int minute1 = curCalendar.get(Calendar.MINUTE);
                Calendar now = Calendar.getInstance();
                // If today's time has already passed, one interval is added, once: at 20:00 with a
                // time of 8:30 and a one-day interval, the alarm is set for 8:30 tomorrow.
                if (curCalendar.getTimeInMillis() < now.getTimeInMillis()) {
                    curCalendar.setTimeInMillis(curCalendar.getTimeInMillis() + intervalMillis);
                }

                triggerAtMillis = curCalendar.getTimeInMillis();

                // Built from the calendar after it was normalised, so the log shows the hour and
                // minute actually scheduled.
                String time = "time:" + format(hour) + ":" + format(minute1);
                // FLAG_UPDATE_CURRENT gives an existing PendingIntent for the same id the new
                // extras. Setting an alarm with it replaces that PendingIntent's earlier alarm.
                PendingIntent pi = PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (tag.equals("once"))
                {

                    // RTC uses wall-clock time and does not wake the device; an alarm that falls
                    // due while the device sleeps is delivered when it next wakes.
                    alarmmanager.set(AlarmManager.RTC, triggerAtMillis, pi);

                }
                else
                {
                    alarmmanager.setRepeating(AlarmManager.RTC, triggerAtMillis, intervalMillis, pi);
                }
                Log.v("MyService", "GameNotification :" + time);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 取消定时/通知
     */
    public static void cancelNotify(Context ctx, int id){
        // id is both the notification id used by doNotify and the alarm's PendingIntent request
        // code.
        NotificationManager mNotificationManager  = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any notification already shown under this id before the pending alarm is
        // cancelled.
        mNotificationManager.cancel(id);
        AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("game_receiver");
        // FLAG_NO_CREATE only looks up an existing PendingIntent with the same action and request
        // code, ignoring extras, and returns null when none exists, so an id that was never
        // scheduled cancels nothing.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_NO_CREATE);
        if(pi != null){
            alarmManager.cancel(pi);
        }
    }

    /**
     * Cancels several alarms listed in JSON of the form {"piids":[1,2]}; unlike the int overload,
     * it leaves notifications already shown in place.
     */
    public static void cancelNotify(Context ctx, String desc)
    {
        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        try {
            JSONObject jsonObject = new JSONObject(desc);
            JSONArray array = jsonObject.optJSONArray("piids");
            int i = 0;
            while (i < array.length())
            {
                // A non-integer entry throws JSONException, which ends the loop after the earlier
                // ids have already been cancelled.
                int id = array.getInt(i);
                Intent intent = new Intent("game_receiver");
                PendingIntent pi = PendingIntent.getBroadcast(ctx, id, intent, PendingIntent.FLAG_NO_CREATE);
                if (pi != null)
                {
                    am.cancel(pi);
                }
                ++i;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
