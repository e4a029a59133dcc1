package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AppMetrica's YandexMetrica (the real SDK rejects the key the game passes).
 * Nothing is sent: activation is noted in logcat (tag "AppMetrica") only.
 */
public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.d("AppMetrica", "Activated");
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
