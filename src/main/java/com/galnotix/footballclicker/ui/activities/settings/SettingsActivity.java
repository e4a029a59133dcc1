/*
 * Builds the settings screen and keeps the saved settings in step with its controls. onCreate
 * sizes and tints the layout, gives both volume seek bars a scaled bitmap thumb and a layered
 * track (the sound track mirrored), restores the saved volumes and music action switch, and caches
 * ads on a background thread. Moving the music bar sets the player volume and the game's music
 * flag. Both bars swap a four-step icon, animate a line and dim overlay when they reach or leave
 * zero, and save the value when the touch ends. Button clicks run a pulse animation and then add
 * the matching fragment; an intent extra can open the language fragment after a delay.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.utils.sound.BackgroundMusicService;

import unnamed.AnimationChain;
import unnamed.BaseActivity;
import unnamed.DisplayUtils;
import unnamed.AppConstants;
import unnamed.Fonts;
import unnamed.GameDataManager;
import unnamed.IdleTimer;
import unnamed.InterstitialAdListener;
import unnamed.AnimationPresets;
import unnamed.SkuHelper;
import unnamed.SoundManager;
import unnamed.ViewUtils;

/**
 * Activity for changing game settings: language, performance, notifications,
 * music and sound volume and the music action switch; it also opens the reset.
 */

public class SettingsActivity extends BaseActivity {

    //------------------------------------------------------------------------------------------
    // VIEWS

    @BindView(R.id.main_layout) LinearLayout mainLayout;
    @BindView(R.id.content_box) LinearLayout contentBox;
    @BindView(R.id.header_text) TextView headerText;
    @BindView(R.id.image_music) ImageView imageMusic;
    @BindView(R.id.image_music_dim) ImageView imageMusicDim;
    @BindView(R.id.image_music_line) ImageView imageMusicLine;
    @BindView(R.id.image_sound) ImageView imageSound;
    @BindView(R.id.image_sound_dim) ImageView imageSoundDim;
    @BindView(R.id.image_sound_line) ImageView imageSoundLine;
    @BindView(R.id.music_volume)AppCompatSeekBar musicBar;
    @BindView(R.id.sound_volume) AppCompatSeekBar soundBar;
    @BindView(R.id.param_action_music) SwitchCompat switchMusicAction;
    @BindView(R.id.button_language) TextView buttonLang;
    @BindView(R.id.button_performance) TextView buttonPerformance;
    @BindView(R.id.button_notifications) TextView buttonNotifications;
    @BindView(R.id.button_reset) TextView buttonReset;

    /**
     * Last icon level drawn by updateMusicIcon, 0 to 4; -1 means nothing is drawn yet, so a first
     * restore of 0 still counts as entering zero and shows the muted overlays.
     */
    private int musicLevel = -1;
    private int soundLevel = -1;

    //------------------------------------------------------------------------------------------
    // LISTENERS

    /**
     * Listener that listens music volume seek bar changings.
     * Updates music animation state depending on music volume bar position.
     * Sets the current volume level in BackgroundMusicService if moved.
     */
    class MusicVolumeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Runs for user drags and also for the posted setProgress calls in onCreate, so restoring
         * a saved value applies the volume and icon too; the volume is halved, e.g. progress 40
         * gives 0.4 and then 0.2.
         */
        @Override
        public void onProgressChanged(SeekBar seek, int progr, boolean input) {
            /*
             * Convert the 0-100 range to 0-1 and halve it.
             */
            BackgroundMusicService.setPlayerVolume((progr / 100f) / 2f);

            // Flips the game's music flag only when progress crosses zero, so moves that stay
            // above zero don't call the setter again.
            if(progr == 0 && Game.getInstance().isMusicEnabled())
                Game.getInstance().setMusicEnabled(false);
            else if(progr > 0 && !Game.getInstance().isMusicEnabled())
                Game.getInstance().setMusicEnabled(true);

            // Passing the raw progress lets updateMusicIcon work out the level band and any
            // transition to or from zero.
            updateMusicIcon(progr);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) { }

        @Override
        public void onStopTrackingTouch(SeekBar seek) {
            // Saves only when the finger lifts, so values passed during a drag and programmatic
            // setProgress calls are not written to the settings.
            GameDataManager.getInstance().getSettingsData().setMusicVolume(seek.getProgress());
        }
    }

    /**
     * Listener that listens sound volume seek bar changings.
     * Updates sound animation state depending on sound volume bar position.
     */
    class SoundVolumeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seek, int progr, boolean input) {
            // Unlike the music listener, nothing is applied live here; only the icon changes until
            // release saves the value.
            updateSoundIcon(progr);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) { }

        @Override
        public void onStopTrackingTouch(SeekBar seek) {
            GameDataManager.getInstance().getSettingsData().setSoundVolume(seek.getProgress());
        }
    }

    /**
     * Each toggle plays a click sound; it is attached only after setChecked in onCreate, so
     * restoring the saved state plays no sound and saves nothing.
     */
    private final CompoundButton.OnCheckedChangeListener musicActionListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            SoundManager.getInstance().playSound(R.raw.button_click_3);

            // Saves the checked state only for events from the music action switch.
            if (button.getId() == R.id.param_action_music)
                GameDataManager.getInstance().getSettingsData().setActionMusic(isChecked);
        }
    };

    //------------------------------------------------------------------------------------------
    // METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // disable showed ads
        if(SkuHelper.isFirstFlag())
            Appodeal.hide(this, Appodeal.BANNER_BOTTOM);

        // precache ads for this activity
        new Thread(new Runnable() {
            // Registers the interstitial and rewarded callbacks before caching, off the main
            // thread; the ad types passed to cache depend on SkuHelper.isFirstFlag().
            public void run() {
                // set ad listeners
                Appodeal.setInterstitialCallbacks(new InterstitialAdListener());
                Appodeal.setRewardedVideoCallbacks(new BaseActivity.RewardListener());
                // setup types
                int types = SkuHelper.isFirstFlag() ? 131 : 128;

                Appodeal.cache(getActivity(), types);
            }
        }).start();

        // mutate() gives this background its own drawable state, so the multiply filter does not
        // tint other users of the same resource; multiplying by 130 scales each channel to about
        // 51%.
        mainLayout.getBackground().mutate().setColorFilter(Color.rgb(130, 130, 130), PorterDuff.Mode.MULTIPLY);
        // The content box width is 59% of the value DisplayUtils.heightRatio returns for 1.1497.
        int size = (int) (DisplayUtils.heightRatio(1.1497f) * 0.59f);
        contentBox.getLayoutParams().width = size;
        headerText.setText(R.string.activity_settings_title);

        Resources res = getResources();
        Drawable customThumb;

        // API 21 and later use the theme-aware getDrawable overload; older versions only have the
        // deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            customThumb = res.getDrawable(R.drawable.activity_settings_seekbar_thumb,
                    getApplicationContext().getTheme());
        } else {
            //noinspection deprecation
            customThumb = res.getDrawable(R.drawable.activity_settings_seekbar_thumb);
        }

        SoundManager.getInstance().reloadSounds();

        Bitmap thumbBitmap;
        // The thumb is scaled to thumbSize wide and 88% of that tall, e.g. 100 gives a 100 x 88
        // bitmap, without filtering.
        int thumbSize = DisplayUtils.heightRatio(12);

        if(customThumb != null) {
            thumbBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) customThumb).getBitmap(),
                    thumbSize, (int) (thumbSize * 0.88f), false);
        }
        else
            thumbBitmap = null;

        // add custom style to music seek bar
        musicBar.setOnSeekBarChangeListener(new MusicVolumeListener());
        // Both bars share one thumb bitmap, but each gets its own BitmapDrawable so their bounds
        // and state stay separate.
        musicBar.setThumb(new BitmapDrawable(getResources(), thumbBitmap));
        musicBar.setThumbOffset(thumbSize / 5);
        // The music track keeps the bitmaps' own orientation, while the sound track below is built
        // mirrored.
        musicBar.setProgressDrawable(createVolumeDrawable(DisplayUtils.widthRatio(1.25f),
                DisplayUtils.heightRatio(27f), false));

        // On API 21 and later this makes the track draw continuously under the thumb instead of
        // leaving a gap around it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            musicBar.setSplitTrack(false);

        // add custom style to sound seek bar
        soundBar.setOnSeekBarChangeListener(new SoundVolumeListener());
        soundBar.setThumb(new BitmapDrawable(getResources(), thumbBitmap));
        soundBar.setThumbOffset(thumbSize / 5);
        soundBar.setProgressDrawable(createVolumeDrawable(DisplayUtils.widthRatio(1.25f),
                DisplayUtils.heightRatio(27f), true));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            soundBar.setSplitTrack(false);

        // Posted so it runs after layout, when position and size are known; the scale animations
        // in updateMusicIcon grow and shrink the line around this pivot.
        imageMusicLine.post(new Runnable() {
            @Override
            public void run() {
                float rx = imageMusicLine.getX() + imageMusicLine.getWidth() * 0.40f;
                float ry = imageMusicLine.getY() + imageMusicLine.getHeight() * 0.50f;
                imageMusicLine.setPivotX(rx);
                imageMusicLine.setPivotY(ry);
            }
        });

        imageSoundLine.post(new Runnable() {
            @Override
            public void run() {
                // The sound line uses 30% of its width and 47.5% of its height, against 40% and
                // 50% for the music line.
                float rx = imageSoundLine.getX() + imageSoundLine.getWidth() * 0.30f;
                float ry = imageSoundLine.getY() + imageSoundLine.getHeight() * 0.475f;
                imageSoundLine.setPivotX(rx);
                imageSoundLine.setPivotY(ry);
            }
        });

        /*
         * Set to seek bars values saved in application settings.
         */
        musicBar.post(new Runnable() {
            @Override
            public void run() {
                // Posted after the listeners are attached and the layout has run, so
                // onProgressChanged applies the saved volume and draws the matching icon.
                musicBar.setProgress(GameDataManager.getInstance().getSettingsData().getMusicVolume());
            }
        });

        soundBar.post(new Runnable() {
            @Override
            public void run() {
                soundBar.setProgress(GameDataManager.getInstance().getSettingsData().getSoundVolume());
            }
        });

        switchMusicAction.setTypeface(Fonts.getTypeface(Fonts.FontFace.EXO2_SEMI_BOLD.toString(), getApplicationContext()));
        switchMusicAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.heightRatio(48f));
        // setChecked runs before the listener is attached on the next line, so the restored state
        // triggers no callback.
        switchMusicAction.setChecked(GameDataManager.getInstance().getSettingsData().getActionMusic());
        switchMusicAction.setOnCheckedChangeListener(musicActionListener);

        // debug info
        Crashlytics.log("Settings Activity created");

        // open the language fragment if the intent asks for it
        Intent intent = getIntent();
        // The extra is removed after it is read, so the language fragment is not opened again if
        // the activity is recreated from the same intent.
        boolean langChange = intent.getBooleanExtra("lang_fragment", false);

        if(langChange) {
            intent.removeExtra("lang_fragment");

            // The language fragment is opened 300 ms after onCreate rather than during it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openLanguageFragment();
                }
            }, 300);
        }
    }

    /**
     * Builds the bar's track as a LayerDrawable: the background bitmap below and a ClipDrawable of
     * the progress bitmap on top, both scaled to width x height. The ClipDrawable shows a
     * left-hand share of the progress image that grows with the bar's level, e.g. 40 shows the
     * left 40%. With flippedHorizontal, both bitmaps are mirrored before scaling, and the clip
     * still grows from the left.
     */
    private Drawable createVolumeDrawable(int width, int height, boolean flippedHorizontal) {
        Matrix flipMatrix = null;
        Bitmap flippedBitmapProgress = null;
        Bitmap flippedBitmapBackground = null;

        if(flippedHorizontal) {
            flipMatrix = new Matrix();
            // A scale of -1 on x mirrors the image left to right.
            flipMatrix.preScale(-1f, 1f);
        }

        Bitmap bitmapProgress = ((BitmapDrawable)getResources().getDrawable(R.drawable.activity_settings_seekbar_progress)).getBitmap();
        Bitmap bitmapBackground = ((BitmapDrawable)getResources().getDrawable(R.drawable.activity_settings_seekbar_background)).getBitmap();

        if(flippedHorizontal) {
            // createBitmap with the matrix returns a mirrored copy of the whole source bitmap.
            flippedBitmapProgress = Bitmap.createBitmap(bitmapProgress, 0, 0,
                    bitmapProgress.getWidth(), bitmapProgress.getHeight(), flipMatrix, false);
            flippedBitmapBackground = Bitmap.createBitmap(bitmapBackground, 0, 0,
                    bitmapBackground.getWidth(), bitmapBackground.getHeight(), flipMatrix, false);
        }

        // Scaled with filtering, unlike the thumb; Gravity.LEFT with HORIZONTAL makes the visible
        // part grow from the left edge.
        ClipDrawable clipDrawableProgress = new ClipDrawable(
                new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(!flippedHorizontal ? bitmapProgress : flippedBitmapProgress,
                        width, height, true)), Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable imageBackground = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap
                (!flippedHorizontal ? bitmapBackground : flippedBitmapBackground, width, height, true));

        Drawable[] layers = new Drawable[2];// 0=background image, 1=progress bar

        layers[0] = imageBackground;
        layers[1] = clipDrawableProgress;
        return new LayerDrawable(layers);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onBackPressed() {
        SoundManager.getInstance().playSound(R.raw.button_click_1);
        // Goes back by starting GameActivity with a fade and finishing this activity, so it leaves
        // the back stack.
        startActivity(new Intent(this, GameActivity.class), ViewUtils.getFadeAnimationBundle(getBaseContext()));
        finish();
    }

    @OnClick({R.id.button_language, R.id.button_performance, R.id.button_notifications, R.id.button_reset})
    public void onClick(final View view) {
        // Each button click counts as activity for the IdleTimer.
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_1);

        // The fragment is added from the runAfter callback rather than directly, so it is tied to
        // the pulse played on the clicked view.
        AnimationChain.with(new AnimationPresets.PulseAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(120L)
                .runAfter(new Runnable() {
                    @Override
                    public void run() {
                        // The ids match the four in @OnClick, and each fragment is added under its
                        // own tag.
                        switch (view.getId()) {
                            case R.id.button_language: {
                                openLanguageFragment();
                                break;
                            }
                            case R.id.button_performance: {
                                addFragment(new PerformanceFragment(), "performance_fragment");
                                break;
                            }
                            case R.id.button_notifications: {
                                addFragment(new NotificationsFragment(), "notifications_fragment");
                                break;
                            }
                            case R.id.button_reset: {
                                addFragment(new ResetFragment(), "reset_fragment");
                                break;
                            }
                        }
                    }
                }, 60)
                .playOn(view);
    }

    /**
     * Shared by the language button and the delayed intent path in onCreate; the tag matches the
     * intent extra key.
     */
    private void openLanguageFragment() {
        addFragment(new LanguageChangeFragment(), "lang_fragment");
    }

    /**
     * Change music state icon depending on the level.
     *
     * @param progr Current music level [0, 100]
     */
    private void updateMusicIcon(int progr) {
        // Maps progress to levels: 0 for 0, 1 for 1-24, 2 for 25-49, 3 for 50-74 and 4 for 75-100.
        // When progress stays in the current level's band, no branch matches and newLevel keeps
        // musicLevel, e.g. progress 30 at level 2 stays 2.
        int newLevel = musicLevel;

        if (progr == 0 && musicLevel != 0)
            newLevel = 0;
        else if (progr > 0 && progr < 25 && musicLevel != 1)
            newLevel = 1;
        else if (progr >= 25 && progr < 50 && musicLevel != 2)
            newLevel = 2;
        else if (progr >= 50 && progr < 75 && musicLevel != 3)
            newLevel = 3;
        else if (progr >= 75 && musicLevel != 4)
            newLevel = 4;

        // The drawable is looked up by name; level 0 reuses icon 1, and the line and dim overlays
        // show the muted state, e.g. level 3 gives activity_settings_volume_music_3.
        int id = getResources().getIdentifier(
                "activity_settings_volume_music_" + (newLevel != 0 ? newLevel : 1),
                "drawable",
                AppConstants.PACKAGE_NAME);

        imageMusic.setImageResource(id);

        // Runs only on the step into zero: the line starts hidden at zero scale and overshoots to
        // full size in 400 ms while the dim fades in, so repeated zero updates don't restart it.
        if (newLevel == 0 && musicLevel != 0) {
            imageMusicLine.setScaleY(0f);
            imageMusicLine.setScaleX(0f);
            imageMusicLine.setAlpha(0f);
            imageMusicLine.setVisibility(View.VISIBLE);

            imageMusicLine.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .withLayer()
                    .setDuration(400)
                    .setInterpolator(new OvershootInterpolator());

            imageMusicDim.setAlpha(0f);
            imageMusicDim.setVisibility(View.VISIBLE);
            imageMusicDim.animate()
                    .alpha(1f)
                    .withLayer()
                    .setDuration(350);
        }
        else if (newLevel != 0 && musicLevel == 0) {
            // On leaving zero, the line shrinks and fades and the dim fades out in 300 ms; both
            // stay VISIBLE at alpha 0.
            imageMusicLine.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .withLayer()
                    .setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator());

            imageMusicDim.animate()
                    .alpha(0f)
                    .setDuration(300);
        }

        // Stored so the next call can tell a change of level and a crossing of zero.
        musicLevel = newLevel;
    }

    /**
     * Change sound state icon depending on the level.
     *
     * @param progr Current sound level [0, 100]
     */
    private void updateSoundIcon(int progr) {
        // Uses the same bands and zero handling as updateMusicIcon, with the sound icon, line and
        // dim views and soundLevel.
        int newLevel = soundLevel;

        if (progr == 0 && soundLevel != 0)
            newLevel = 0;
        else if (progr > 0 && progr < 25 && soundLevel != 1)
            newLevel = 1;
        else if (progr >= 25 && progr < 50 && soundLevel != 2)
            newLevel = 2;
        else if (progr >= 50 && progr < 75 && soundLevel != 3)
            newLevel = 3;
        else if (progr >= 75 && soundLevel != 4)
            newLevel = 4;

        // The sound icon also reuses drawable 1 at level 0.
        int id = getResources().getIdentifier(
                "activity_settings_volume_sound_" + (newLevel != 0 ? newLevel : 1),
                "drawable",
                AppConstants.PACKAGE_NAME);

        imageSound.setImageResource(id);

        // Entering zero pops the sound line in with an overshoot and fades in the dim overlay.
        if (newLevel == 0 && soundLevel != 0) {

            imageSoundLine.setScaleY(0f);
            imageSoundLine.setScaleX(0f);
            imageSoundLine.setAlpha(0f);
            imageSoundLine.setVisibility(View.VISIBLE);

            imageSoundLine.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .withLayer()
                    .setDuration(400)
                    .setInterpolator(new OvershootInterpolator());

            imageSoundDim.setAlpha(0f);
            imageSoundDim.setVisibility(View.VISIBLE);
            imageSoundDim.animate()
                    .alpha(1f)
                    .withLayer()
                    .setDuration(350);

        } else if (newLevel != 0 && soundLevel == 0) {

            // Leaving zero shrinks and fades the sound line and fades out the dim, each in 300 ms.
            imageSoundLine.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .withLayer()
                    .setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator());

            imageSoundDim.animate()
                    .alpha(0f)
                    .setDuration(300);
        }

        // The stored level lets the next call skip transitions that have already run.
        soundLevel = newLevel;
    }
}
