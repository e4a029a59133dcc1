/*
 * Hands out Typeface objects for font asset paths, reading each path from the assets at most once
 * and serving later requests from a static map keyed by that path; FontFace names the two fonts
 * and forwards to getTypeface.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * The game's fonts, loaded once each from the assets and cached.
 */
public class Fonts {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public enum FontFace {
        EXO2_SEMI_BOLD("fonts/Exo2-SemiBold.ttf"),
        EXO2_MEDIUM("fonts/Exo2-Medium.ttf");

        private final String path;

        FontFace(String path) {
            this.path = path;
        }

        public Typeface getTypeface(Context context) {
            return Fonts.getTypeface(path, context);
        }

        @Override
        public String toString() {
            return path;
        }
    }

    public static Typeface getTypeface(String path, Context context) {
        // The context is used only on a miss; every later call for the same path returns the same
        // object.
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            cache.put(path, typeface);
        }
        return typeface;
    }
}
