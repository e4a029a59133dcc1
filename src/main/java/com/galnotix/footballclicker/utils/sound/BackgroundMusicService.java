/*
 * Plays looping background music through one static MediaPlayer shared by all callers, so the
 * static methods work without a service reference once onCreate has built the player. The player
 * starts on the first track. playMainTheme and playActionTheme switch tracks in three steps: the
 * current track fades out on a timer, the fade-out callback swaps the data source, and the new
 * track fades in once it is prepared. The static switching flag blocks a second switch until the
 * new track starts. length keeps a playback position shared by pause, resume and a return to the
 * main theme.
 */
package com.galnotix.footballclicker.utils.sound;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.Game;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.GameDataManager;
import unnamed.AppConstants;

public class BackgroundMusicService extends Service implements MediaPlayer.OnErrorListener {
    /**
     * Indexed by track number, the same value held in currentTrack and passed to switchTrack.
     */
    private static final String[] trackUris = new String[3];
    private static MediaPlayer mediaPlayer;
    private static float volume;
    private static int currentTrack;
    /**
     * Saved playback position in milliseconds, written on pause and when leaving the main theme,
     * and read by resumeMusic and on returning to track 0.
     */
    private static int length;
    /**
     * Set while a switch fades or prepares; the play methods ignore requests until the new track's
     * onPrepared, or releasePlayer, clears it.
     */
    private static volatile boolean switching;
    /**
     * Timer of the fade now running, kept so a new fade-out or a release can cancel it.
     */
    private static volatile Timer fadeTimer;
    private final IBinder binder = new LocalBinder();

    /**
     * Runs per instance but fills the static array, so later instances rewrite the same three
     * URIs.
     */
    public BackgroundMusicService() {
        trackUris[0] = buildResourceUri("theme_main");
        trackUris[1] = buildResourceUri("theme_action");
        trackUris[2] = buildResourceUri("theme_multiplayer");
    }

    @Override
    public void onCreate() {
        initPlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing its process; the player is built
        // in onCreate either way.
        return START_NOT_STICKY;
    }

    /**
     * Does nothing while a player exists, so a second onCreate keeps the current music; on a setup
     * exception the error is logged and the player stays assigned but unprepared.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(Game.getInstance().getApplicationContext(), Uri.parse(trackUris[0]));
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setLooping(true);
                setPlayerVolume(getVolume());

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Sets the track index so the play methods see the main theme as current.
                        currentTrack = 0;
                        mediaPlayer.start();
                    }
                });

                // Preparation finishes after this call returns; playback begins only in the
                // listener above.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static void playMainTheme() {
        if (mediaPlayer != null) {
            // Skipped when the main theme is already current or a switch is in progress;
            // playActionTheme applies the same rule to track 1.
            if (currentTrack != 0 && !switching) {
                currentTrack = 0;
                BackgroundMusicService.switchTrack(currentTrack);
            }
        }
    }

    public static void playActionTheme() {
        if (mediaPlayer != null) {
            if (currentTrack != 1 && !switching) {
                currentTrack = 1;
                BackgroundMusicService.switchTrack(currentTrack);
            }
        }
    }

    /**
     * Returns true whenever a player exists, even one already paused; the position is saved only
     * when it was playing.
     */
    public static boolean pauseMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                length = mediaPlayer.getCurrentPosition();
            }

            return true;
        }

        return false;
    }

    public static boolean resumeMusic() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                // Seeks to the last saved position, from pauseMusic or from leaving the main
                // theme.
                mediaPlayer.seekTo(length);
                mediaPlayer.start();
            }

            return true;
        }

        return false;
    }

    public static void releasePlayer() {
        if (mediaPlayer != null) {
            // A fade still running would go on with no player, and the next player must be able
            // to switch tracks.
            if (fadeTimer != null) fadeTimer.cancel();
            switching = false;

            try {
                mediaPlayer.setVolume(0F, 0F);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            } finally {
                mediaPlayer = null;
            }
        }
    }

    private static void switchTrack(final int track) {
        switching = true;
        fadeOut(new FadeOutCallback() {
            @Override
            public void onFadeOutComplete() {
                // When leaving for a track other than 0, the outgoing position is kept so a later
                // switch back to the main theme resumes there.
                if (track != 0) length = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                    mediaPlayer.reset();

                try {
                    mediaPlayer.setDataSource(Game.getInstance().getApplicationContext(), Uri.parse(trackUris[track]));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starts silent so fadeInVolume can raise the level from zero.
                        mediaPlayer.setVolume(0, 0);
                        mediaPlayer.setLooping(true);
                        mediaPlayer.start();

                        // Returning to the main theme resumes at the position saved when it was
                        // left.
                        if (track == 0)
                            mediaPlayer.seekTo(length);

                        fadeInVolume();
                        switching = false;
                    }
                });

                mediaPlayer.prepareAsync();
            }
        });
    }

    public static void setPlayerVolume(float volume) {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(volume, volume);
    }

    private static float getVolume() {
        // Maps the 0–100 setting to 0–0.5; for example 80 gives 80 / 100 / 2 = 0.4.
        return GameDataManager.getInstance().getSettingsData().getMusicVolume() / 100F / 2F;
    }

    /**
     * Raises volume by a twelfth of the target every 250 ms, which takes about 3 s. It stops on
     * the first tick at or above the target; with a target of 0, that is the first tick. A
     * fade-out or a release stops it earlier.
     */
    private static void fadeInVolume() {
        volume = 0;
        final float maxVolume = getVolume();
        final float step = maxVolume / 12;
        // Daemon timer: its tasks run on their own background thread, and so does the fade-out
        // callback.
        final Timer sTimer = new Timer(true);
        fadeTimer = sTimer;

        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                increaseVolume(step);

                if (volume >= maxVolume) {
                    sTimer.cancel();
                    sTimer.purge();
                }
            }
        }, 250, 250);
    }

    private static void increaseVolume(float step) {
        volume += step;
        setPlayerVolume(volume);
    }

    private static void fadeOut(final FadeOutCallback callback) {
        // Cancels a fade-in still running, so two timers never move the shared volume at once.
        if (fadeTimer != null) fadeTimer.cancel();
        volume = getVolume();
        // Thirteen ticks of 150 ms, about 2 s; a level of 0.4 falls by about 0.031 per tick, and a
        // level of 0 finishes on the first tick.
        final float step = volume / 13;
        final Timer sTimer = new Timer(true);
        fadeTimer = sTimer;

        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                decreaseVolume(step);

                if (volume <= 0) {
                    sTimer.cancel();
                    sTimer.purge();
                    // Runs on the timer thread after this timer is cancelled, and swaps the track
                    // there.
                    callback.onFadeOutComplete();
                }
            }
        }, 150, 150);
    }

    private static void decreaseVolume(float step) {
        volume -= step;
        setPlayerVolume(volume);
    }

    /**
     * Builds an android.resource URI naming a raw resource by its entry name in the app package.
     */
    private String buildResourceUri(String name) {
        return "android.resource://" + AppConstants.PACKAGE_NAME + "/raw/" + name;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    interface FadeOutCallback {
        void onFadeOutComplete();
    }

    class LocalBinder extends Binder {
        private LocalBinder() {
        }
    }
}
