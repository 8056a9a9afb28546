/*
 * Posts Android notifications and plays an alert sound with vibration. Every notification is built
 * by buildNotification, which registers the "normal" channel on Android O and later and gives each
 * content intent its own PendingIntent request code. showNewNotification draws ids from the shared
 * lastNotificationId counter. showOrUpdateNotification keeps a tag-to-id map, so repeated calls
 * with one tag replace a single notification instead of adding new ones. Channel setup for
 * foreground services is offered separately through createForegroundChannel.
 */
package com.lorsavio.base.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lorsavio.base.R;

import java.util.HashMap;
import java.util.Map;

public abstract class NotificationHelper
    {
        /**
         * Last id used by showNewNotification; it is incremented before use, so the first id
         * handed out is 11.
         */
        public static int lastNotificationId = 10;
        /**
         * Maps each tag given to showOrUpdateNotification to the Integer id of its notification.
         * Entries are never removed here, so a tag keeps its id even after the notification is
         * cancelled.
         */
        public static final Map notificationIdsByTag = new HashMap();
        /**
         * Request code for the next content PendingIntent, so each notification keeps its own extras.
         */
        private static int nextRequestCode = (int) System.currentTimeMillis();
    
        public static void cancelNotification(Context ctx, int id)
        {
    
            NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel(id);
    
        }
    
        /**
         * Returns null below Android O, where channels do not exist. The channel is only built,
         * not registered, so the caller must pass it to NotificationManager.
         */
        public static NotificationChannel createForegroundChannel()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel foreChannel = new NotificationChannel("foreground", "前台服务", NotificationManager.IMPORTANCE_DEFAULT);
                foreChannel.setDescription("程序前台服务");
                foreChannel.setSound(null, null);
                return foreChannel;
            }
            return null;
        }
    
        public static NotificationChannel createNormalChannel()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel normalChannel = new NotificationChannel("normal", "必要通知", NotificationManager.IMPORTANCE_HIGH);
                normalChannel.setDescription("程序必要通知");
                normalChannel.setSound(null, null);
                return normalChannel;
            }
            return null;
        }
    
    
        public static Notification buildNotification(Context context, NotificationManager nMgr, String title, CharSequence message, Intent i)
        {
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel normalChannel = createNormalChannel();
                if(normalChannel != null){
                    nMgr.createNotificationChannel(normalChannel);
                }
                // Registering the channel on every build is harmless, because creating a channel
                // that already exists only updates its name and description. On O and later, the
                // channel's settings, which have no sound, govern instead of setDefaults.
                builder = new NotificationCompat.Builder(context, "normal");
            }else {
                builder = new NotificationCompat.Builder(context);
            }
            builder
                    .setContentTitle(title)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.logo)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL);
            if (i!=null) {
                // Each notification gets its own request code, so notifications with equal intents
                // do not share one PendingIntent or overwrite each other's extras.
                builder.setContentIntent(PendingIntent.getActivity(context, nextRequestCode++, i, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            return builder.build();
        }
    
        public static boolean areNotificationsEnabled(Context ctx) {
            boolean enable = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
            return enable;
        }
    
        /**
         * 直接创建通知
         *
         * @param ctx
         * @param notificationId
         * @param title
         * @param msg
         * @param intent
         */
        public static void showNotification(Context ctx, int notificationId, String title, CharSequence msg, Intent intent) {
            NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = buildNotification(ctx, nMgr, title, msg, intent);
            // Posting with an id that is already showing replaces that notification.
            nMgr.notify(notificationId, notification);
        }
    
        public static void playAlertSound(Context ctx) {
            MediaPlayer mediaPlayer = null;
            try {
                //默认通知铃声.
                Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION);
                //获取播放实例
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(ctx, ringtone);
                // The player releases itself on completion. The catch releases it only when setup
                // or start fails, so a successfully started player is never released twice here.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
                //震动提醒.
                Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                // The first entry is the wait before vibrating and the second the vibration
                // length, so this waits 800 ms, vibrates 150 ms, and the −1 stops it from
                // repeating.
                long[] pattern = {800, 150};
                vibrator.vibrate(pattern, -1);
            } catch (Exception e) {
                e.printStackTrace();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        }
    
        /**
         * 按次显示通知，点击可以查看此次通知。
         *
         * @return 通知id
         */
        public static int showNewNotification(Context ctx, String title, CharSequence msg, Intent i) {
            NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    
            Notification n = buildNotification(ctx, nMgr, title, msg, i);
    
            // Pre-increments the shared counter, so each call gets a fresh id, and returns that id
            // for later update or cancel calls.
            nMgr.notify(++lastNotificationId, n);
            return lastNotificationId;
        }
        /**
         * 显示或更新某个标签对应的通知。
         * @param ctx
         * @param tag 标签
         * @param title
         * @param msg
         * @param i
         */
        public static synchronized void showOrUpdateNotification(Context ctx,String tag,
                String title, CharSequence msg, Intent i) {
            // synchronized keeps the lookup and the put together, so two calls with one new tag
            // cannot each create a separate notification.
            Integer notiId = (Integer) notificationIdsByTag.get(tag);
            if (notiId != null) {
                showNotification(ctx, notiId, title, msg, i);
            } else {
                notificationIdsByTag.put(tag, showNewNotification(ctx, title, msg, i));
            }
        }
    
    }
