/*
 * Checks how LanguageManager chooses the game language from the system locale and from a stored
 * choice, and that this choice reaches resources. The test first sets Robolectric qualifiers to
 * several system languages and reloads after each one. It then stores French with setLanguage, and
 * re-reads the settings through initSettings so that loadLanguage finds the stored value. Finally
 * it builds the splash screen to check its configuration, the Game context and the logo resource.
 */
package com.galnotix.footballclicker;

import android.app.Activity;

import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import unnamed.GameDataManager;
import unnamed.LanguageManager;

import static org.junit.Assert.assertEquals;

/** The game's language: the stored one, else the system one, on every screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void storedLanguageElseTheSystemOneWrapsTheScreens() {
        LanguageManager languages = LanguageManager.getInstance();
        // Pairs of system language and expected game language: Ukrainian and Belarusian give
        // Russian, German stays German, Japanese gives English.
        String[][] systemToGame = {{"uk", "ru"}, {"be", "ru"}, {"de", "de"}, {"ja", "en"}};
        for (String[] pair : systemToGame) {
            RuntimeEnvironment.setQualifiers(pair[0]);
            // loadLanguage has to run again after each qualifier change to pick up the new system
            // language.
            languages.loadLanguage();
            assertEquals(pair[1], languages.getCurrentLanguage().toString());
        }

        languages.setLanguage(LanguageManager.Language.FR);
        // setLanguage also moves the JVM's default Locale.
        assertEquals(Locale.FRENCH, Locale.getDefault());
        // The next start reads the stored choice, whatever the system says.
        GameDataManager.getInstance().initSettings();
        languages.loadLanguage();
        assertEquals(LanguageManager.Language.FR, languages.getCurrentLanguage());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("fr", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The application context held by Game follows the same language as the activity.
        assertEquals("fr", Game.getInstance().getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(R.drawable.activity_splash_header_logo_fr, languages.getLogoResId());
    }
}
