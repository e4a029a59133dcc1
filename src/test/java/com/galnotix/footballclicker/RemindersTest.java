package com.galnotix.footballclicker;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.math.BigDecimal;
import java.time.Duration;

import unnamed.ExerciseShop;
import unnamed.FreshProcess;
import unnamed.GameDataManager;
import unnamed.NotificationHelper;
import unnamed.UpgradeRepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminders: scheduled when the app goes to the background, posted by NotificationPublisher when
 * their alarms go off while it is still there, cleared when the player comes back. Alarms go off
 * by themselves when the clock passes them (ShadowAlarmManager's auto-schedule).
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager shown;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shown = shadowOf(manager);
        ShadowAlarmManager.setAutoSchedule(true);
        // The trackers and the upgrades are process-wide singletons that earlier tests of this JVM set.
        FreshProcess.start();
        // The game started as the splash starts it.
        Host.loadGame();
    }

    @Test
    public void remindersWhileAway() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        goAway(settings);
        pass(Duration.ofMinutes(89));
        assertEquals(0, shown.size());
        pass(Duration.ofMinutes(2));
        Notification reminder = shown.getNotification(0);
        assertEquals("main", reminder.getChannelId());
        assertEquals(R.layout.custom_notification, reminder.contentView.getLayoutId());

        // Back in the game: the reminder goes, and the income alarm at 2 h is not shown.
        settings.restart().resume();
        Host.idle(1000);
        assertEquals(0, shown.size());
        pass(Duration.ofMinutes(60));
        assertEquals(0, shown.size());
    }

    @Test
    public void remindersWhenLeftFromAnAd() {
        // An ad's screen (another library's activity) covers the settings; the player leaves from it.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Host.idle(1000);
        ActivityController<Activity> ad = Robolectric.buildActivity(Activity.class);
        settings.pause();
        ad.setup();
        settings.stop();
        goAway(ad);
        pass(Duration.ofMinutes(91));
        assertEquals(1, shown.size());

        // Back to the ad, which then closes over the settings: the reminder goes.
        ad.restart().resume();
        Host.idle(1000);
        ad.pause();
        settings.restart().resume();
        ad.stop().destroy();
        Host.idle(1000);
        assertEquals(0, shown.size());
    }

    @Test
    public void reminderAndIncomeTimes() {
        // With background_time bought to level 1 the background income is full after 3 h.
        ExerciseShop.getInstance().addMainCurrency(new BigDecimal(1000));
        assertTrue(ExerciseShop.getInstance().buyUpgrade(UpgradeRepository.getInstance().getUpgrades().get("background_time"), false, true));
        goAway(Robolectric.buildActivity(SettingsActivity.class).setup());
        long left = SystemClock.elapsedRealtime();
        // Minutes after leaving, and the notification shown since the step before (-1: none).
        int[][] steps = {{89, -1}, {91, 0}, {179, -1}, {181, 100}, {359, -1}, {361, 0},
                {719, -1}, {721, 0}, {1439, -1}, {1441, 0}};
        for (int[] step : steps) {
            pass(Duration.ofMillis(left + step[0] * 60000L - SystemClock.elapsedRealtime()));
            assertEquals("at " + step[0] + " min", step[1] < 0 ? 0 : 1, shown.size());
            if (step[1] >= 0) assertNotNull(shown.getNotification(step[1]));
            manager.cancelAll();
        }
    }

    @Test
    public void notificationStyleAndChannel() {
        // Styled (the default): the app's own layout shows the text.
        goAway(Robolectric.buildActivity(SettingsActivity.class).setup());
        pass(Duration.ofHours(2).plusMinutes(1));
        assertEquals(app.getString(R.string.game_notification_income), styledText(shown.getNotification(100)));
        // Not styled: the standard title and text, expandable.
        GameDataManager.getInstance().getSettingsData().edit().putBoolean("styledNotificationsEnabled", false).commit();
        GameDataManager.getInstance().initSettings();
        NotificationHelper.scheduleNotifications();
        pass(Duration.ofHours(2).plusMinutes(1));
        Notification income = shown.getNotification(100);
        assertNull(income.contentView);
        assertEquals(app.getString(R.string.app_name), income.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.game_notification_income), income.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("main").getImportance());
    }

    @Test
    public void remindersOff() {
        // Away with reminders on, back, switched off, away again: the first absence's alarms post nothing.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        goAway(settings);
        settings.restart().resume();
        Host.idle(1000);
        settings.get().findViewById(R.id.button_notifications).performClick();
        Host.idle(1000);
        Host.dialogView(settings.get(), R.id.param_notifications).performClick();
        goAway(settings);
        pass(Duration.ofHours(25));
        assertEquals(0, shown.size());
    }

    /** The player leaves the app from this screen (the home button). */
    private static void goAway(ActivityController<?> screen) {
        Host.idle(1000);
        screen.pause().stop();
        Host.idle(1000);
    }

    private String styledText(Notification notification) {
        View view = notification.contentView.apply(app, null);
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    private static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
