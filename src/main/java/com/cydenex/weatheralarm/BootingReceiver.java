/*
 * Handles the boot-completed broadcast by starting BootingService, which re-registers the saved
 * alarms, and by posting a notification that opens IntroActivity when tapped.
 */
package com.cydenex.weatheralarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class BootingReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
            Intent in = new Intent(context, BootingService.class);
            in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(in);

            setNotification(context);
        }
    }

    /**
     * Builds and posts a notification with fixed text that clears itself when tapped; the tap
     * launches IntroActivity through a PendingIntent with request code 1.
     */
    public void setNotification(Context context){

        Intent i = new Intent(context, IntroActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker("알람정보를 불러왔습니다");

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.sun1);
        builder.setLargeIcon(bm);
        builder.setSmallIcon(R.mipmap.icon);

        builder.setContentTitle("WeatherAlarm");
        builder.setContentText("저장된 알람 정보를 불러왔습니다.");
        PendingIntent pending = PendingIntent.getActivity(context,1,i,PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pending);
        builder.setAutoCancel(true);

        Notification notification = builder.build();

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is always 1, a later call replaces the earlier notification instead of
        // adding another.
        manager.notify(1, notification);
    }
}
