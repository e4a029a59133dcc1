package unnamed;

import android.app.Application;

import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.utils.sound.BackgroundMusicService;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Robolectric gives each test a new Application but keeps the app's static singletons from the
 * tests before it. This puts them back as a new process has them once Game.onCreate has run: no
 * counters or music running, nothing bought, signed out, the stores and the trackers on this
 * test's Application.
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    public static void start() throws Exception {
        MoneyCounter.getInstance().stop();
        TimeCounter.getInstance().stop();
        BackgroundMusicService.releasePlayer();
        FirebaseAuth.getInstance().signOut();
        for (Class<?> type : new Class<?>[]{ForegroundTracker.class, BackgroundMoneyHelper.class, UpgradeRepository.class,
                EnvironmentManager.class, AchievementManager.class, IdleTimer.class, ExerciseShop.class})
            set(type, null, "instance", null);
        set(GameDataManager.class, null, "inst", null);
        BackgroundMoneyHelper.fragmentPending = false;
        // A click that ended an earlier test left the click throttle shut.
        set(DebouncingOnClickListener.class, null, "enabled", true);
        set(SkuHelper.class, null, "firstFlag", true);
        set(SkuHelper.class, null, "secondFlag", true);
        set(ActivityTracker.class, ActivityTracker.getInstance(), "registrar", null);
        Field activities = ActivityTracker.class.getDeclaredField("mActivities");
        activities.setAccessible(true);
        // The game screens of earlier tests were never paused: their combo decay threads still run.
        for (Object activity : (List<?>) activities.get(ActivityTracker.getInstance())) {
            if (activity instanceof GameActivity) {
                Field touch = GameActivity.class.getDeclaredField("ballTouchListener");
                touch.setAccessible(true);
                if (touch.get(activity) != null) ((BallTouchHandler) touch.get(activity)).stopComboDecay();
            }
        }
        ((List<?>) activities.get(ActivityTracker.getInstance())).clear();
        Application application = RuntimeEnvironment.getApplication();
        ForegroundTracker.attach(application);
        ActivityTracker.getInstance().register(application);
    }

    /** start, then the game data as the splash's StartupTask loads it. */
    public static void startGame() throws Exception {
        start();
        new StartupTask().doInBackground();
    }

    private static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
