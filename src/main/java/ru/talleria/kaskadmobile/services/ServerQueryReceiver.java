/*
 * Reacts to a broadcast by checking for new server data on a worker thread. When new data is
 * found, it notifies the user and broadcasts a request for the main screen to refresh. A static
 * flag on KaskadApplication is set at that point, and while it stays true later broadcasts do
 * nothing. When no new data is found, ServerQueryService.serviceServerQueryStart() is called
 * instead.
 */
package ru.talleria.kaskadmobile.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ru.talleria.kaskadmobile.KaskadApplication;
import ru.talleria.kaskadmobile.R;

public class ServerQueryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!KaskadApplication.newServerDataFlag) {
            NewDataCheckThread newDataCheck = new NewDataCheckThread();
            newDataCheck.context = context;
            newDataCheck.start();
            try {
                // onReceive blocks until the check finishes, and join makes the thread's newData
                // write visible here. If join is interrupted, newData is read anyway and may still
                // be false.
                newDataCheck.join();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (newDataCheck.newData) {
                KaskadApplication.newServerDataFlag=true;
                createNotification(context);
                Intent localIntent = new Intent();
                // The action is the package name with ACTION_REFRESH_MAIN appended directly, with
                // no separator.
                localIntent.setAction(context.getPackageName() + "ACTION_REFRESH_MAIN");
                localIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                context.sendBroadcast(localIntent);
            }
            else
                ServerQueryService.serviceServerQueryStart();
        }
    }

    private void createNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "kaskad_notif_channel";

        // Notification channels exist from Android 8.0; on older versions the channel id given to
        // the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence channelName = "Уведомления КАСКАД Мобайл";
            String description = "Уведомление о новых данных";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 200, 0, 0});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, new Intent(), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true)
                .setDefaults(-1)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.kaskad_logo)
                .setContentIntent(resultPendingIntent)
                .setContentTitle("Новые данные")
                .setContentText("На сервере появились новые данные")
                .setContentInfo("Info");
        // The fixed id 1 makes each new notification replace the earlier one instead of stacking.
        notificationManager.notify(1, builder.build());
    }
}
