package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.galnotix.footballclicker.Game;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

/**
 * Stands in for CustomActivityOnCrash (renamed copy; the tree's AppConfig is its CaocConfig):
 * setConfig installs an uncaught-exception handler that starts the config's first activity with
 * the config and the stack trace, and the crash screen reads them back and restarts the app.
 * AppConfig's fields, in CaocConfig's terms: displayMode = background mode (0 silent, 1 show the
 * screen, 2 pass the crash on), enabled, showBanner = show error details, showInterstitial = show
 * restart button (a missing restart activity is then guessed: the launcher), closeOnClick = log
 * the error on restart, debugMode = track activities, intervalMillis = shortest time between
 * crashes before the screen is skipped, priority = error image, firstActivity = error activity,
 * secondActivity = restart activity, adConfigKey = event listener (nothing in the tree sets it).
 */
public final class ConfigManager {

    private static final String TAG = "ConfigManager";
    private static final String EXTRA_CONFIG = "unnamed.ConfigManager.EXTRA_CONFIG";
    private static final String EXTRA_STACK_TRACE = "unnamed.ConfigManager.EXTRA_STACK_TRACE";
    private static final String EXTRA_ACTIVITY_LOG = "unnamed.ConfigManager.EXTRA_ACTIVITY_LOG";
    private static final String PREFS = "custom_activity_on_crash";
    private static final String PREF_LAST_CRASH = "last_crash_timestamp";
    private static final int MAX_STACK_TRACE_SIZE = 131071;
    private static final int MAX_ACTIVITIES_IN_LOG = 50;
    private static final long TIME_TO_CONSIDER_FOREGROUND_MS = 500;
    private static final int DISPLAY_MODE_SHOW = 1;
    private static final int DISPLAY_MODE_CRASH = 2;

    /** CaocConfig's EventListener; nothing in the tree sets or calls one. */
    public interface ConfigKey extends Serializable {
    }

    private static AppConfig currentConfig = new AppConfig();
    private static WeakReference<Application> trackedApplication = new WeakReference<>(null);
    private static WeakReference<Activity> lastActivityCreated = new WeakReference<>(null);
    private static long lastActivityCreatedTimestamp;
    private static int startedActivities;
    private static final ArrayDeque<String> activityLog = new ArrayDeque<>();

    private ConfigManager() {
    }

    public static AppConfig getCurrentConfig() {
        return currentConfig;
    }

    /** Keeps the config and installs the crash handler (once) and the activity tracking. */
    public static void setConfig(AppConfig config) {
        currentConfig = config;
        Application application = Game.getInstance();
        if (application == null) {
            return;
        }
        if (trackedApplication.get() != application) {
            trackedApplication = new WeakReference<>(application);
            startedActivities = 0;
            application.registerActivityLifecycleCallbacks(new ActivityTracking());
        }
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(oldHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(oldHandler));
        }
    }

    /** The config the crash screen was started with (the current one if none came). */
    public static AppConfig fromIntent(Intent intent) {
        AppConfig config = (AppConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        return config != null ? config : currentConfig;
    }

    public static String buildErrorDetails(Context context, Intent intent) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "Unknown";
        }
        StringBuilder details = new StringBuilder();
        details.append("Build version: ").append(versionName).append(" \n");
        details.append("Current date: ").append(dateFormat.format(new Date())).append(" \n");
        details.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(" \n \n");
        details.append("Stack trace:  \n");
        details.append(intent.getStringExtra(EXTRA_STACK_TRACE));
        String log = intent.getStringExtra(EXTRA_ACTIVITY_LOG);
        if (log != null) {
            details.append("\nUser actions: \n").append(log);
        }
        return details.toString();
    }

    public static void restartToSecondActivity(Activity activity, AppConfig config) {
        restart(activity, new Intent(activity, config.getSecondActivity()));
    }

    /** Restarts into the launcher activity. */
    public static void restartToMain(Activity activity, AppConfig config) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            activity.finish();
            killCurrentProcess();
            return;
        }
        restart(activity, intent);
    }

    private static void restart(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        activity.finish();
        activity.startActivity(intent);
        killCurrentProcess();
    }

    /** Only killProcess, no System.exit: under Robolectric the kill is recorded, not done. */
    private static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    private static Class<? extends Activity> guessLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler oldHandler;

        CrashHandler(Thread.UncaughtExceptionHandler oldHandler) {
            this.oldHandler = oldHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            AppConfig config = currentConfig;
            Application application = trackedApplication.get();
            if (!config.isEnabled() || application == null) {
                passOn(thread, throwable);
                return;
            }
            Log.e(TAG, "App has crashed", throwable);
            if (hasCrashedRecently(application, config)) {
                Log.e(TAG, "App crashed again within " + config.getIntervalMillis() + " ms, no crash screen");
                passOn(thread, throwable);
                return;
            }
            application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(PREF_LAST_CRASH, new Date().getTime()).commit();

            Class<? extends Activity> errorActivity = config.getFirstActivity();
            if (errorActivity == null || isStackTraceLikelyConflictive(throwable, errorActivity)) {
                passOn(thread, throwable);
                return;
            }
            boolean inForeground = startedActivities > 0
                    || lastActivityCreatedTimestamp >= new Date().getTime() - TIME_TO_CONSIDER_FOREGROUND_MS;
            if (config.getDisplayMode() == DISPLAY_MODE_SHOW || inForeground) {
                Intent intent = new Intent(application, errorActivity);
                intent.putExtra(EXTRA_STACK_TRACE, stackTraceOf(throwable));
                if (config.getDebugMode()) {
                    StringBuilder log = new StringBuilder();
                    for (String line : activityLog) {
                        log.append(line);
                    }
                    intent.putExtra(EXTRA_ACTIVITY_LOG, log.toString());
                }
                if (config.getShowInterstitial() && config.getSecondActivity() == null) {
                    config.setSecondActivity(guessLauncherActivity(application));
                }
                intent.putExtra(EXTRA_CONFIG, config);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
            } else if (config.getDisplayMode() == DISPLAY_MODE_CRASH) {
                passOn(thread, throwable);
                return;
            }
            // Silent mode in the background shows nothing; the process ends either way.
            Activity lastActivity = lastActivityCreated.get();
            if (lastActivity != null) {
                lastActivity.finish();
                lastActivityCreated.clear();
            }
            killCurrentProcess();
        }

        private void passOn(Thread thread, Throwable throwable) {
            if (oldHandler != null) {
                oldHandler.uncaughtException(thread, throwable);
            } else {
                killCurrentProcess();
            }
        }

        private static boolean hasCrashedRecently(Context context, AppConfig config) {
            long last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(PREF_LAST_CRASH, -1);
            long now = new Date().getTime();
            return last <= now && now - last < config.getIntervalMillis();
        }

        /** A crash while starting the app or in the crash screen itself would loop. */
        private static boolean isStackTraceLikelyConflictive(Throwable throwable, Class<? extends Activity> errorActivity) {
            do {
                for (StackTraceElement element : throwable.getStackTrace()) {
                    if ((element.getClassName().equals("android.app.ActivityThread")
                            && element.getMethodName().equals("handleBindApplication"))
                            || element.getClassName().equals(errorActivity.getName())) {
                        return true;
                    }
                }
            } while ((throwable = throwable.getCause()) != null);
            return false;
        }

        private static String stackTraceOf(Throwable throwable) {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            String trace = writer.toString();
            if (trace.length() > MAX_STACK_TRACE_SIZE) {
                String disclaimer = " [stack trace too large]";
                trace = trace.substring(0, MAX_STACK_TRACE_SIZE - disclaimer.length()) + disclaimer;
            }
            return trace;
        }
    }

    private static final class ActivityTracking implements Application.ActivityLifecycleCallbacks {
        private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        private void log(Activity activity, String event) {
            if (currentConfig.getDebugMode()) {
                if (activityLog.size() >= MAX_ACTIVITIES_IN_LOG) {
                    activityLog.poll();
                }
                activityLog.add(dateFormat.format(new Date()) + ": " + activity.getClass().getSimpleName() + " " + event + "\n");
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity.getClass() != currentConfig.getFirstActivity()) {
                lastActivityCreated = new WeakReference<>(activity);
                lastActivityCreatedTimestamp = new Date().getTime();
            }
            log(activity, "created");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            log(activity, "resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            log(activity, "paused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            log(activity, "destroyed");
        }
    }
}

