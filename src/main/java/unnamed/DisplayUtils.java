/*
 * Static helpers used across the game: screen sizes, screen-relative sizes, power and network
 * state, app exit with an optional save, JSON asset reading, HTML and span text styling, a device
 * description, store links, permission checks and ad user settings. Screen width and height are
 * read from system resources once and cached in static fields. Several helpers reach system
 * services or assets through the Game singleton, so that singleton must exist before they are
 * called.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.UserSettings;
import com.galnotix.footballclicker.Game;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;

public class DisplayUtils {
    /**
     * Zero means the value has not been read yet. Both fields fill on first use and are never
     * refreshed, so the values from the first read stay for the life of the process.
     */
    private static int screenHeightPx;
    private static int screenWidthPx;

    public static int getScreenHeight() {
        if (screenHeightPx != 0) return screenHeightPx;
        screenHeightPx = Resources.getSystem().getDisplayMetrics().heightPixels;
        return screenHeightPx;
    }

    /**
     * Divides the screen height by f and truncates, so f acts as a divisor rather than a fraction.
     * On a 1920 px tall screen, heightRatio(18) gives 106.
     */
    public static int heightRatio(float f) {
        return (int) ((float) getScreenHeight() / f);
    }

    public static int getScreenWidth() {
        if (screenWidthPx != 0) return screenWidthPx;
        screenWidthPx = Resources.getSystem().getDisplayMetrics().widthPixels;
        return screenWidthPx;
    }

    public static int widthRatio(float f) {
        return (int) ((float) getScreenWidth() / f);
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) Game.getInstance().getSystemService(Context.POWER_SERVICE);
        boolean screenOn = false;

        if (Build.VERSION.SDK_INT >= 20) {
            // If API >= 20
            screenOn = pm.isInteractive();
        } else {
            //noinspection deprecation
            screenOn = pm.isScreenOn();
        }

        return screenOn;
    }

    /**
     * With needSave, the background money helper's finish step runs before the full save, so the
     * save includes its result. The process is then killed, so no code after this call runs.
     */
    public static void exitApp(Activity activity, boolean needSave) {
        if (needSave) {
            BackgroundMoneyHelper.getInstance().onGameFinish();
            GameDataManager.getInstance().saveAll();
        }
        // finishAffinity closes this task's activities before the process is killed. A null
        // activity goes straight to the kill.
        if (activity != null) activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Reads the asset jsons/<path>.json in full into a UTF-8 string, so readJsonAsset("levels")
     * opens jsons/levels.json. Any IOException is printed and turned into a null result.
     */
    public static String readJsonAsset(String path) {
        String json = null;
        try {
            InputStream is = Game.getInstance().getAssets().open("jsons/" + path + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static String getAppInfo() {
        return "\n App Version: 0.5.0-beta-32" + "\n OS Version: " + System.getProperty("os.version") + "(" +
                Build.VERSION.INCREMENTAL + ")" + "\n OS API Level: " + Build.VERSION.RELEASE + "(" +
                Build.VERSION.SDK_INT + ")" + "\n Device: " + getDeviceName();
    }

    /**
     * Wraps text in an HTML font tag for later HTML parsing; colorText("5", "red") gives <font
     * color=red>5</font>.
     */
    public static String colorText(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Places an ImageSpan over matches of variable. Each pass searches from an offset that grows
     * by variable's length, and the loop stops once indexOf returns -1. A new span is built on
     * each pass because setting one span object again would move it rather than add a second copy.
     */
    public static void setImageSpans(Spannable s, Drawable image, String variable, int verticalAlignment) {
        int index = 0;
        int indexStart = 0;
        while (indexStart != -1) {
            ImageSpan imageSpan = new ImageSpan(image, verticalAlignment);
            indexStart = s.toString().indexOf(variable, index);
            index += variable.length();
            if (indexStart != -1) s.setSpan(imageSpan, indexStart, indexStart + variable.length(), Spannable
                    .SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Colors only the first occurrence of variable. The span is exclusive at both ends, so text
     * inserted at its edges is not colored.
     */
    public static void setColorSpan(Spannable s, String variable, int color) {
        int indexStart = s.toString().indexOf(variable);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        s.setSpan(colorSpan, indexStart, indexStart + variable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Avoids repeating the brand. With manufacturer "abc" and model "abc x1" the result is "Abc
     * X1"; with model "x1" it is "Abc x1", and the model keeps its original case.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter after each whitespace. The flag stays set across digits, so "x
     * 9a" becomes "X 9A". Null or empty input is returned unchanged.
     */
    private static String capitalizeWords(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * A network that is still connecting also counts as available. A missing connectivity service
     * or no active network gives false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) Game.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Tries the store app's market link first and falls back to the web page when no activity
     * handles that link. NEW_TASK lets a non-activity context start either intent.
     */
    public static void openPlayStore(final Context context) {
        String packageName = AppConstants.PACKAGE_NAME;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e2) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Night runs from 18:00 through 07:59 local time, so hour 7 gives true and hour 8 gives false.
     */
    public static boolean isNightTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 18 || hour <= 7;
    }

    /**
     * Returns true without checking before Android M, or when context or permissions is null.
     * Otherwise the first permission that is not granted returns false, and an empty list returns
     * true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies the saved age and gender into the ad SDK's user settings. An age under 14 is not
     * passed on. Gender -1 is skipped, 0 maps to male, and any other value maps to female.
     */
    public static void applyUserSettings(Context context) {
        UserSettings userSettings = Appodeal.getUserSettings(context);
        int userAge = GameDataManager.getInstance().getSettingsData().getUserAge();
        int gender = GameDataManager.getInstance().getSettingsData().getUserGender();
        if (userAge >= 14) {
            userSettings.setAge(userAge);
        }
        if (gender != -1) {
            userSettings.setGender(gender == 0 ? UserSettings.Gender.MALE : UserSettings.Gender.FEMALE);
        }
    }

    /**
     * Combines the values through Arrays.hashCode, so order matters and null elements count as 0.
     */
    public static int hashAll(Object... array) {
        return Arrays.hashCode(array);
    }
}
