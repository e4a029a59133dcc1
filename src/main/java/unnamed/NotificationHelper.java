/*
 * Schedules local notifications through AlarmManager: one income notification when the background
 * earning time runs out and four reminders at fixed delays. Each notification is built in advance
 * and handed to NotificationPublisher in a broadcast PendingIntent, so the alarm only has to post
 * it. scheduleNotifications clears the shown ones first, and request codes keep each alarm's
 * PendingIntent distinct so rescheduling replaces rather than adds alarms.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.helpers.notifications.NotificationPublisher;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;

import com.galnotix.footballclicker.R;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NotificationHelper {

    /**
     * Reminder delays after scheduling: 90 minutes, 6 hours, 12 hours and one day; the position
     * doubles as each reminder's request code.
     */
    private static final long[] reminderDelays = new long[]{
            TimeUnit.MINUTES.toMillis(90),
            TimeUnit.MINUTES.toMillis(6 * 60),
            TimeUnit.MINUTES.toMillis(12 * 60),
            TimeUnit.DAYS.toMillis(1),
    };

    public static void scheduleNotifications() {
        cancelNotifications();
        scheduleIncomeNotification();
        scheduleReminderNotifications();
    }

    public static void cancelNotifications() {
        NotificationManager mNotificationManager = (NotificationManager) Game.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        // Removes notifications already shown with ids 100 (income) and 0 (reminders).
        mNotificationManager.cancel(100);
        mNotificationManager.cancel(0);
    }

    private static void scheduleIncomeNotification() {
        Context context = Game.getInstance().getContext();

        if (!createChannel(context, "main", R.string.app_name)) {
            return;
        }

        Notification notification = buildNotification(context.getString(R.string.game_notification_income), "main", 100);
        int notificationId = 100;
        int requestCode = 100;
        // Fires when background time, in hours from the upgrade effect, has passed, e.g. 2 gives
        // two hours; elapsed realtime keeps counting during sleep and ignores wall-clock changes.
        long when = SystemClock.elapsedRealtime() + TimeUnit.HOURS.toMillis((long) UpgradeRepository.getInstance().getEffect("background_time"));
        scheduleAlarm(context, notification, notificationId, requestCode, when);
    }

    private static void scheduleReminderNotifications() {
        Context context = Game.getInstance().getContext();

        if (!createChannel(context, "main", R.string.app_name)) {
            return;
        }

        long when;
        int reminderId;

        for (int i = 0; i < reminderDelays.length; i++) {
            long delay = reminderDelays[i];
            // Picks reminder text 1 or 2 at random and looks up its string resource by name.
            reminderId = new Random().nextInt(2) + 1;
            String stringName = "game_notification_reminder_" + reminderId;
            int reminderResource = context.getResources().getIdentifier(stringName, "string", AppConstants.PACKAGE_NAME);

            Notification notification = buildNotification(context.getString(reminderResource), "main", i);
            // All reminders share notification id 0, while request codes 0 to 3 keep their four
            // alarms separate from each other and from income's 100.
            int notificationId = 0;
            int requestCode = i;
            when = SystemClock.elapsedRealtime() + delay;
            scheduleAlarm(context, notification, notificationId, requestCode, when);
        }
    }

    private static Notification buildNotification(String content, String channelId, int requestCode) {
        Context context = Game.getInstance().getContext();
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
        // the tap intent is rebuilt each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An empty vibration pattern asks for no vibration.
            builder.setVibrate(new long[0]);
        }

        // With styled notifications on, the text goes into the custom layout; otherwise a title,
        // the text and an expandable big text style are used.
        if (GameDataManager.getInstance().getSettingsData().getStyledNotificationsEnabled()) {
            final RemoteViews customNotification = new RemoteViews(AppConstants.PACKAGE_NAME, R.layout.custom_notification);
            customNotification.setTextViewText(R.id.text, content);

            builder.setCustomContentView(customNotification);
        } else {
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText(content);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        }

        final Calendar calendar = Calendar.getInstance();
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Sound is only set from 10:00 to 21:59 local time, e.g. hour 9 or 22 is silent.
        if (hour < 22 && hour > 9) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification), AudioManager.STREAM_NOTIFICATION);
        }

        return builder.build();
    }

    private static void scheduleAlarm(Context context, Notification notification, int notificationId, int requestCode, long when) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra("notification_id", notificationId);
        notificationIntent.putExtra("notification", notification);

        // FLAG_UPDATE_CURRENT with the same request code reuses the PendingIntent with fresh
        // extras, and setting an alarm with an equal PendingIntent replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) Game.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }

        // Uses the most exact call the API level offers; from M the alarm may also fire in Doze
        // idle mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, pendingIntent);
        }
    }

    private static boolean createChannel(Context context, String channelId, int channelNameId) {
        // Channels exist only from O; earlier versions return true, and false comes only when the
        // NotificationManager service is unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(channelNameId);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return false;
            } else {
                notificationManager.createNotificationChannel(notificationChannel);
                return true;
            }
        }
        return true;
    }
}
