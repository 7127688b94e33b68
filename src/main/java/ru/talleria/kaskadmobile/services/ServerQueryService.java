/*
 * Schedules a one-shot broadcast to ServerQueryReceiver five minutes ahead each time the service
 * is created, picking the alarm API by platform level. The PendingIntent is kept in a public
 * static field. FLAG_CANCEL_CURRENT cancels any earlier intent with request code 0, so repeated
 * starts leave one pending alarm. Binding is not offered.
 */
package ru.talleria.kaskadmobile.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import ru.talleria.kaskadmobile.KaskadApplication;

public class ServerQueryService extends Service {
    public static PendingIntent pendingIntent = null;

    public ServerQueryService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceServerQueryStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only runs when it is started.
        return null;
    }

    public static void serviceServerQueryStart() {

        Intent alarmIntent = new Intent(KaskadApplication.appContext, ServerQueryReceiver.class);

        // FLAG_CANCEL_CURRENT drops a previously scheduled intent for the same receiver, so only
        // the newest alarm fires.
        pendingIntent = PendingIntent.getBroadcast(KaskadApplication.appContext, 0, alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (pendingIntent!=null) {
            AlarmManager am = (AlarmManager) KaskadApplication.appContext.getSystemService(Context.ALARM_SERVICE);
            // 5*60*1000 is 300000 ms, five minutes from now. API 21 and above uses setAlarmClock,
            // which also passes the same intent as the show intent. API 19 and 20 use setExact.
            // Older versions use set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 5*60*1000, pendingIntent), pendingIntent);
            } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) //API 19 and 20
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5*60*1000,
                        pendingIntent);
            else
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5*60*1000,
                        pendingIntent);

        }
    }
}
