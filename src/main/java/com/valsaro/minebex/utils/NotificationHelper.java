/*
 * Builds and posts notifications under one fixed id through a NotificationCompat.Builder kept on
 * the instance. buildNotification fills that builder with title, text, icons, ticker, time,
 * priority and the sound, vibration and light defaults. Most show methods call it, may add a style
 * or custom RemoteViews, and then build and post with notify. Because the builder is reused,
 * anything one call sets, such as a big-text style or a custom content view, stays on it for later
 * calls on the same helper. On API 26 and above, the first helper also creates the static
 * "default" channel that every builder targets.
 */
package com.valsaro.minebex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.valsaro.minebex.base.R;

public final class NotificationHelper {
    //O及以上的版本中需要指定Channel
    private static NotificationChannel defaultChannel;
    private NotificationManager notificationManager;
    private int notificationId;
    /**
     * Public and shared by every call, so callers can adjust it between buildNotification (or
     * prepare) and notify.
     */
    public NotificationCompat.Builder builder;
    public Context context;

    //指定id的Notification，同一个id的会相互覆盖，以覆盖之前的消息
    public NotificationHelper(Context context, int id) {
        this(context);
        notificationId = id;
    }

    /**
     * The channel is created once per process, tracked by the static defaultChannel. Its id
     * "default" must match the channel id passed to the builder above.
     */
    private NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context, "default");
        this.context = context;
        if (Build.VERSION.SDK_INT >= 26 && defaultChannel == null) {
            NotificationChannel channel = new NotificationChannel("default", "默认", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            defaultChannel = channel;
        }
    }

    public final void buildNotification(PendingIntent pd, String title,
                                        Integer titleColor, String contentText,
                                        int smallIcon, Bitmap largeIcon,
                                        String tickerText,
                                        boolean sound, boolean vibrate, boolean light) {
        // Bit flags are OR-ed together. For example, sound plus vibrate gives DEFAULT_SOUND |
        // DEFAULT_VIBRATE, which is 1 | 2 = 3.
        int defaultsValue = 0;
        if (sound) {
            defaultsValue = defaultsValue | Notification.DEFAULT_SOUND;
        }
        builder.setContentIntent(pd);
        // A color wraps the whole title in one foreground span from 0 to its length, so title must
        // not be null in that case.
        if (titleColor != null) {
            SpannableString coloredTitle = new SpannableString(title);
            ForegroundColorSpan span = new ForegroundColorSpan(titleColor);
            coloredTitle.setSpan(span, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setContentTitle(coloredTitle);
        } else {
            builder.setContentTitle(title);
        }
        builder.setContentText(contentText);
        builder.setSmallIcon(getSmallIcon(smallIcon));
        // A supplied large icon is rescaled to 96×96. Without one, the original smallIcon argument
        // is decoded and scaled instead. A resource that cannot be decoded leaves no large icon.
        if (largeIcon != null) {
            builder.setLargeIcon(scaleBitmap(largeIcon));
        } else {
            builder.setLargeIcon(loadLargeIcon(smallIcon));
        }
        if (tickerText != null) {
            builder.setTicker(tickerText);
        }
        // The time is always reset to now here, and show() may override it afterwards.
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // PRIORITY_MAX only affects devices before API 26. From API 26 on, importance comes from
        // the channel, which is IMPORTANCE_DEFAULT.
        builder.setPriority(Notification.PRIORITY_MAX);
        if (vibrate) {
            defaultsValue = defaultsValue | Notification.DEFAULT_VIBRATE;
        }
        if (light) {
            defaultsValue = defaultsValue | Notification.DEFAULT_LIGHTS;
        }
        // setDefaults replaces earlier defaults rather than adding to them, so each build carries
        // only the flags chosen in this call.
        builder.setDefaults(defaultsValue);
    }

    //显示一个普通样式的消息
    public final void showNotification(PendingIntent pd, String title,
                                       Integer titleColor, String contentText,
                                       int smallIcon, Bitmap largeIcon,
                                       String tickerText) {
        buildNotification(pd, title, titleColor, contentText,
                smallIcon, largeIcon, tickerText,
                true, true, false);
        // setShowWhen(false) runs after build(), so it does not change this notification. It stays
        // on the shared builder and applies to later builds from this helper.
        Notification notification = builder.build();
        builder.setShowWhen(false);
        notify(notification);
    }

    //显示一个大样式的消息
    public final void showBigTextNotification(PendingIntent pd, String title,
                                              Integer titleColor, String contentText,
                                              int smallIcon, Bitmap largeIcon,
                                              String tickerText) {
        buildNotification(pd, title, titleColor, contentText,
                smallIcon, largeIcon, tickerText,
                true, true, false);
        // The big-text style shows the full contentText when the notification is expanded.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(contentText);
        builder.setStyle(bigTextStyle);
        Notification notification = builder.build();
        notify(notification);
    }

    private static int getSmallIcon(int smallIcon) {
        boolean btn = Build.VERSION.SDK_INT >= 21;
        if (btn) {
            // From API 21 on, the caller's smallIcon is ignored and the fixed logo drawable is
            // used.
            smallIcon = R.drawable.minebex_logo_red;
        }
        return smallIcon;
    }

    //使用自定义布局显示消息
    public final void showRemoteNotification(PendingIntent pd, String title,
                                             String contentText, int smallIcon,
                                             Bitmap largeIcon, String delayStr) {
        buildNotification(pd, title, null, contentText,
                smallIcon, largeIcon, null,
                true, true, false);
        //设置自定义样式
        RemoteViews content = new RemoteViews(context.getPackageName(), R.layout.notification_remote_layout);
        // The image slot falls back to the smallIcon resource, not to a scaled bitmap. delayStr
        // only replaces the when view's text if it is given.
        if (largeIcon != null) {
            content.setImageViewBitmap(R.id.image, largeIcon);
        } else {
            content.setImageViewResource(R.id.image, smallIcon);
        }
        content.setTextViewText(R.id.title, title);
        content.setTextViewText(R.id.text, contentText);
        if (delayStr != null) {
            content.setTextViewText(R.id.when, delayStr);
        }
        // setContent sets the custom collapsed view, and it stays on the builder for later calls.
        builder.setContent(content);
        Notification notification = builder.build();
        notify(notification);
    }

    /**
     * The x and y axes scale separately, so the aspect ratio is not kept. For example, 192×128
     * gives factors 0.5 and 0.75 and ends as 96×96, with filtering on.
     */
    private static Bitmap scaleBitmap(Bitmap largeBmp) {
        int largeWidth = largeBmp.getWidth();
        int largeHeigth = largeBmp.getHeight();
        int width = 96;
        int height = 96;
        //尺寸变换
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / largeWidth,
                (float) height / largeHeigth);
        return Bitmap.createBitmap(largeBmp, 0, 0, largeWidth, largeHeigth, matrix, true);
    }

    private Bitmap loadLargeIcon(int iconRes) {
        // decodeResource returns null when the resource cannot be decoded as a bitmap, hence the
        // check.
        Bitmap large = BitmapFactory.decodeResource(context.getResources(), iconRes);
        if (large == null) {
            return null;
        }
        return scaleBitmap(large);
    }

    public final void notify(Notification notification) {
        notificationManager.notify(notificationId, notification);
    }

    /** A notification with sound and vibration, dated when given. */
    public final void show(PendingIntent pd, String title, String contentText, int smallIcon, Bitmap largeIcon, Long when) {
        // Sound and vibration are on and lights are off. A non-null when, in epoch milliseconds,
        // replaces the current time that buildNotification set.
        buildNotification(pd, title, null, contentText, smallIcon, largeIcon, null, true, true, false);
        if (when != null) {
            builder.setWhen(when);
        }
        notify(builder.build());
    }

    public final void show(PendingIntent pd, String title, Integer titleColor, String contentText,
                           int smallIcon, Bitmap largeIcon, String tickerText) {
        showNotification(pd, title, titleColor, contentText, smallIcon, largeIcon, tickerText);
    }

    public final void show(Notification notification) {
        notify(notification);
    }

    public final void showWithColor(PendingIntent pd, String title, Integer titleColor, String contentText,
                                    int smallIcon, Bitmap largeIcon, String tickerText) {
        showNotification(pd, title, titleColor, contentText, smallIcon, largeIcon, tickerText);
    }

    /**
     * The int is boxed to a non-null Integer, so the title is always colored.
     */
    public final void showWithPrimitiveColor(PendingIntent pd, String title, int titleColor, String contentText,
                                             int smallIcon, Bitmap largeIcon, String tickerText) {
        showNotification(pd, title, titleColor, contentText, smallIcon, largeIcon, tickerText);
    }

    /**
     * Only fills the builder, and nothing is posted until notify is called. Any show method that
     * calls buildNotification overwrites these settings.
     */
    public final void prepare(PendingIntent pd, String title, Integer titleColor, String contentText, int smallIcon,
                              Bitmap largeIcon, String tickerText, boolean sound, boolean vibrate, boolean light) {
        buildNotification(pd, title, titleColor, contentText, smallIcon, largeIcon, tickerText, sound, vibrate, light);
    }
}
