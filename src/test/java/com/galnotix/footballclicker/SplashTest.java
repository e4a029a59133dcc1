package com.galnotix.footballclicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.ui.activities.introduction.IntroductionActivity;
import com.galnotix.footballclicker.ui.activities.splash.SplashActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.AuthCredentialFactory;
import unnamed.DisplayUtils;
import unnamed.GameDataManager;
import unnamed.RemoteConfigClient;
import unnamed.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash from its start: its art, jingle and launch gate, the sign-in with its answers and
 * errors, the version check, and the hand-on to the introduction or the game.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final TimeZone timeZone = TimeZone.getDefault();
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() {
        Host.prepare();
        resetServices();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
        resetServices();
    }

    /** The stand-ins keep their state for the process: signed out, Play services there, no update. */
    private static void resetServices() {
        FirebaseAuth.getInstance().signOut();
        GoogleApiAvailability.getInstance().setResultCode(ConnectionResult.SUCCESS);
        RemoteConfigClient.getInstance().setLong("game_version_android", 0);
    }

    @Test
    public void closedSplashStopsItsLaunchCheck() {
        start();
        Host.idle(1000);
        splash.get().finish();
        close();
        int checks = launchChecks();
        Host.idle(3000);
        assertEquals(checks, launchChecks());
    }

    private void start() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The platform pauses, stops and destroys the splash once it has handed on. */
    private void close() {
        splash.pause().stop().destroy();
    }

    private static int launchChecks() {
        int checks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("Splash Activity check initialization".equals(item.msg)) checks++;
        }
        return checks;
    }
}
