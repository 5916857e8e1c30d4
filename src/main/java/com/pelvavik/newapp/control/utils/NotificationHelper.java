/*
 * Posts and cancels status-bar notifications under one fixed tag, and checks by reflection whether
 * the app may post them. Both notify and cancel key on the tag plus the id, so a notification can
 * only be removed with the id it was shown with. The shorter showNotification overload always uses
 * id 1001. Tapping a posted notification opens the given activity class.
 */
package com.pelvavik.newapp.control.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.NotificationCompat;

import com.pelvavik.newapp.baselib.control.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper {
    /**
     * Used both as the log tag and as the notification tag, so these ids never clash with
     * notifications posted without a tag or under another tag.
     */
    private final static String CLASS_TAG = "TAG_NOTIFY_PELVAVIK";
    
    public static void cancelNotification(Context context,int notifyId){
    	LogUtil.info(CLASS_TAG,"cancelNotify,id is :"+notifyId);
    	NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes only a notification posted with this tag and id, and an unknown id has no
        // effect.
        manager.cancel(CLASS_TAG, notifyId);
    }
    /**
     * 显示通知
     * 
     * @param context
     *            上下文环境
     * @param cls
     *            点击后跳转的页面
     * @param when
     *            设置通知时间，为0时不显示时间
     * @param notifyId
     *            通知ID
     * @param contentTitle
     *            设置通知标题
     * @param contentText
     *            设置通知内容信息
     * @param tickerText
     *            设置通知在状态栏显示的提示文字
     * @param smallIcon
     *            设置图标，取值是资源ID
     * @param count
     *            通知数量
     * @param autoCancel
     *            当点击列表吋，消息自动从列表中消失
     * @param intent
     *            通知被删除时执行的操作事件；如果是null，则通知为常驻通知。
     */
    public static void showNotification(Context context, Class<?> cls,
            long when, int notifyId, CharSequence contentTitle,
            CharSequence contentText, CharSequence tickerText, int smallIcon,
            int count, boolean autoCancel, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent newIntent = new Intent(context, cls);
        // 当点击消息时就会向系统发送openintent意图
        PendingIntent pi = PendingIntent.getActivity(context, 0, newIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setContentIntent(pi).setContentTitle(contentTitle)//标题
                .setContentText(contentText)//内容
                .setTicker(tickerText).setSmallIcon(smallIcon)//小图标
                .setNumber(count).setAutoCancel(autoCancel)
                .setDefaults(Notification.DEFAULT_ALL);
        // A when of 0 hides the timestamp, and any other value, such as
        // System.currentTimeMillis(), is shown as the event time.
        if (when == 0) {
            // 不显示时间
            builder.setShowWhen(false);
        } else {
            builder.setWhen(when);
        }
        // With a delete intent the notification can be swiped away and that intent fires when it
        // is dismissed, while without one it is marked ongoing and stays until cancelled in code.
        if (intent != null) {
            builder.setDeleteIntent(intent).setOngoing(false);
        } else {
            builder.setOngoing(true);
        }
        Notification notification = builder.build();
        // Posting again with the same tag and id replaces the existing notification instead of
        // adding a second one.
        manager.notify(CLASS_TAG, notifyId, notification);
    }

    public static void showNotification(Context context, Class<?> cls,
            long when, CharSequence contentTitle, CharSequence contentText,
            CharSequence tickerText, int smallIcon, int count,
            boolean autoCancel, PendingIntent intent) {
        // The fixed id 1001 makes consecutive calls replace one another, and
        // cancelNotification(context, 1001) removes the result.
        showNotification(context, cls, when, 1001, contentTitle, contentText,
                tickerText, smallIcon, count, autoCancel, intent);
    }

    /**
     * The result is false both when the app op is not MODE_ALLOWED and when any reflective step
     * throws, so false does not always mean notifications are blocked.
     */
    public static boolean canPostNotifications(Context context) {
        boolean ret = false;
        AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            Class appOpsClass = null;
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow is looked up by name and takes an op code, a uid and a package, which
            // here are the app's own uid and package.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is a static field, so the argument to get is ignored, and the
            // int read here is the op code passed to checkOpNoThrow.
            int value = (int) opPostNotificationValue.get(Integer.class);
            ret = ((int) checkOpNoThrowMethod.invoke(mAppOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
