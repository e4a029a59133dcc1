package unnamed;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for Fabric's Fabric.with(context, kits...). The Crashlytics stand-in needs no set-up,
 * so this only notes the call in logcat.
 */
public final class KitInitializer {
    private KitInitializer() {
    }

    public static void initialize(Context context, Crashlytics... kits) {
        Log.d("Fabric", "Initialized " + kits.length + " kit(s)");
    }
}
