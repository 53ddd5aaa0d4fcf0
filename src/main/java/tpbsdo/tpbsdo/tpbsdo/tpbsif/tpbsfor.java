/*
 * schedule and cancelAll run inside the app and share BasicSDK.localPushIntents. onReceive may run
 * when the app is not otherwise running, so everything it needs travels as Intent extras rather
 * than through that list. The type of each push ties together its alarm, its tap intent and its
 * notification.
 */
package tpbsdo.tpbsdo.tpbsdo.tpbsif;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.core.BasicSDKLog;

import java.util.Map;

/**
 * 本地推送：每条推送用 AlarmManager 定在其时间，到时由本接收器（在 manifest 中注册）发出通知；
 * 已定的 PendingIntent 记在 BasicSDK.localPushIntents 中，以便全部取消
 */
public class tpbsfor extends BroadcastReceiver {

    /**
     * 定好每条推送
     */
    public static void schedule(Context context, Map<Integer, tpbsint> map) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the map's values are used; the keys play no part.
        for (tpbsint push : map.values()) {
            Intent intent = new Intent(context, tpbsfor.class);
            intent.putExtra("type", push.type);
            intent.putExtra("icon", push.icon);
            intent.putExtra("title", push.title);
            intent.putExtra("content", push.content);
            // The Activity travels by class name because a Class object cannot be an Intent extra.
            intent.putExtra("activity", push.activityClass.getName());
            intent.putExtra("channel_id", push.channel_id);
            intent.putExtra("channel_name", push.channel_name);
            // The requestCode is the push type, so two pushes with the same type share one
            // PendingIntent, and with UPDATE_CURRENT the later push's extras win. The later set
            // also replaces the earlier alarm, yet both copies are added to localPushIntents.
            PendingIntent pi = PendingIntent.getBroadcast(context, push.type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // RTC_WAKEUP reads firstTime as wall-clock epoch milliseconds and wakes the device.
            // set is inexact on newer systems, so delivery may come late.
            am.set(AlarmManager.RTC_WAKEUP, push.firstTime, pi);
            BasicSDK.getInstance().localPushIntents.add(pi);
            BasicSDKLog.d("local push " + push.type + " at " + push.firstTime);
        }
    }

    /**
     * 取消所有已定的推送
     */
    public static void cancelAll(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (PendingIntent pi : BasicSDK.getInstance().localPushIntents) {
            am.cancel(pi);
            // Cancelling the PendingIntent as well keeps a later getBroadcast from handing back
            // this one.
            pi.cancel();
        }
        // Clearing after the loop leaves nothing for a second cancelAll to do.
        BasicSDK.getInstance().localPushIntents.clear();
    }

    /**
     * 到时发出通知，点击打开游戏的 Activity
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type falls back to 0, which then also serves as the notification id.
        int type = intent.getIntExtra("type", 0);
        String channelId = intent.getStringExtra("channel_id");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The Activity is rebuilt from its class name within this app's package.
        Intent open = new Intent().setClassName(context, intent.getStringExtra("activity"));
        // NEW_TASK is required when starting from a receiver's context. SINGLE_TOP reuses the
        // Activity when it is already on top.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, type, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel is created on each delivery from Android 8 on, and an existing id does not
            // produce a second channel. Older systems use the builder without a channel.
            nm.createNotificationChannel(new NotificationChannel(channelId, intent.getStringExtra("channel_name"), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification once it is tapped.
        builder.setSmallIcon(intent.getIntExtra("icon", 0))
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // A later delivery with the same type replaces the notification already shown.
        nm.notify(type, builder.build());
    }

}
