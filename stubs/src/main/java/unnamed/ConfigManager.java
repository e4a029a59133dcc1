package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.galnotix.footballclicker.Game;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * Stand-in for the crash-screen library (CustomActivityOnCrash) that the tree configures through
 * AppConfig. setConfig installs a default uncaught-exception handler. On a crash it starts the
 * config's error activity with the config and the stack trace, then ends the process. Display mode
 * 2 shows no screen; mode 0 shows one only while the app is in the foreground. A crash less than
 * intervalMillis after the last one, or a disabled config, goes on to the handler installed
 * before. The crash screen restarts into the restart activity, or the launcher when none is set.
 */
public final class ConfigManager {

    private static final String EXTRA_CONFIG = "unnamed.ConfigManager.config";
    private static final String EXTRA_STACK_TRACE = "unnamed.ConfigManager.stackTrace";
    private static final String LAST_CRASH = "last_crash";

    /** A key the config can carry; nothing in the tree sets one. */
    public interface ConfigKey extends Serializable {
    }

    private static AppConfig currentConfig = new AppConfig();

    private ConfigManager() {
    }

    public static AppConfig getCurrentConfig() {
        return currentConfig;
    }

    public static void setConfig(AppConfig config) {
        currentConfig = config;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
        }
    }

    /** The config the crash screen was started with, or the current one. */
    public static AppConfig fromIntent(Intent intent) {
        AppConfig config = (AppConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        return config != null ? config : currentConfig;
    }

    public static String buildErrorDetails(Context context, Intent intent) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "unknown";
        }
        return "Version: " + version + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\n\n" + intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    public static void restartToRestartActivity(Activity activity, AppConfig config) {
        restart(activity, new Intent(activity, config.getRestartActivity()));
    }

    public static void restartToMain(Activity activity, AppConfig config) {
        restart(activity, activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
    }

    private static void restart(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            AppConfig config = currentConfig;
            Application application = Game.getInstance();
            SharedPreferences preferences = application.getSharedPreferences("crash_screen", Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            boolean repeated = now - preferences.getLong(LAST_CRASH, 0) < config.getIntervalMillis();
            preferences.edit().putLong(LAST_CRASH, now).commit();
            if (!config.isEnabled() || repeated || config.getErrorActivity() == null || config.getDisplayMode() == 2) {
                if (previous != null) previous.uncaughtException(thread, throwable);
                return;
            }
            Log.e("ConfigManager", "The app crashed", throwable);
            if (config.getDisplayMode() == 1 || ForegroundTracker.getInstance(application).isForeground()) {
                StringWriter trace = new StringWriter();
                throwable.printStackTrace(new PrintWriter(trace));
                Intent intent = new Intent(application, config.getErrorActivity())
                        .putExtra(EXTRA_CONFIG, config)
                        .putExtra(EXTRA_STACK_TRACE, trace.toString())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
            }
            Process.killProcess(Process.myPid());
        }
    }
}
