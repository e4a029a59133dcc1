/*
 * Runs the game's splash screen: intro animations, a startup jingle, ad and remote config setup,
 * and a Google sign-in into Firebase, ending with the game or introduction screen behind an
 * optional cloud transition. Launch depends on boolean flags set by separate asynchronous sources:
 * the end of the intro animation, ad load callbacks, sign-in results and dialogs, and the remote
 * version check. checkLaunchConditions reads these flags every 500 ms while the activity is
 * resumed. onResume starts that polling and onPause cancels it, so leaving and returning restarts
 * the wait. Once every condition holds, startLaunchAnimation runs once and openNextScreen finishes
 * this activity.
 */
package com.galnotix.footballclicker.ui.activities.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.ui.activities.introduction.IntroductionActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashMap;

import unnamed.AuthCredentialFactory;
import unnamed.RemoteConfigClient;
import unnamed.RemoteConfigSettings;
import unnamed.GameDataManager;
import unnamed.SkuHelper;
import unnamed.StartupTask;
import unnamed.SignInCallbacks;
import unnamed.AuthErrorCallbacks;
import unnamed.NewVersionCallbacks;
import unnamed.DisplayUtils;
import unnamed.AppConstants;
import unnamed.LanguageManager;
import unnamed.ViewUtils;
import unnamed.SoundManager;

/**
 * Splash screen
 */
public class SplashActivity extends FragmentActivity implements RewardedVideoCallbacks, SignInCallbacks, AuthErrorCallbacks, NewVersionCallbacks {

    /**
     * Request code passed to startActivityForResult for the sign-in intent; onActivityResult
     * processes only results carrying this code.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Number of failing launch polls tolerated without any rewarded-video callback. At 500 ms per
     * poll, 10 retries waive the ad condition after roughly five seconds.
     */
    private static final int MAX_APPODEAL_RETRIES = 10;

    /**
     * These are the launch gates that checkLaunchConditions reads. animationsDone is set a second
     * after the bird-phrase animation ends, and either ad load callback sets rewardedVideoReady.
     * authChecked is set by each sign-in outcome except a user cancellation or a resolvable Play
     * Services error. versionBlocked holds while the new-version dialog is up. launchStarted
     * limits the launch animation to one run, newVersionShown limits the version dialog to one
     * showing, and signInInProgress blocks a second sign-in intent while one is pending.
     */
    private boolean activityVisible = true, animationsDone, jinglePlayed, launchStarted, rewardedVideoReady,
            versionBlocked = false, newVersionShown = false, authChecked, signInInProgress;

    /**
     * appodealRetries counts failing polls made while no ad callback has arrived. signInPauseCount
     * is set to 1 when the sign-in intent starts and drops by one on each pause; the jingle stops
     * only below zero. Without sign-in, the first pause takes 0 to -1 and stops it. With sign-in,
     * 1 to 0 keeps it playing and the next pause stops it.
     */
    private int appodealRetries = 0, signInPauseCount = 0;

    /**
     * Views
     */
    @BindView(R.id.image_background) ImageView imageBackground;
    @BindView(R.id.image_bird) ImageView imageBird;
    @BindView(R.id.text_bird_phrase) TextView textBirdPhrase;
    @BindView(R.id.layout_bird_phrase) RelativeLayout layoutBirdPhrase;
    @BindView(R.id.image_cloud_transparent_right) ImageView cloudTransparentRight;
    @BindView(R.id.image_cloud_transparent_left) ImageView cloudTransparentLeft;
    @BindView(R.id.image_cloud_opaque_right) ImageView cloudOpaqueRight;
    @BindView(R.id.image_cloud_opaque_left) ImageView cloudOpaqueLeft;
    @BindView(R.id.splash_header) ImageView gameHeader;

    /**
     * Other
     */
    private SharedPreferences sharedPreferences;
    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth firebaseAuth;
    private MediaPlayer mediaPlayer;
    private RemoteConfigClient remoteConfig;
    /**
     * The launch poll has its own handler so that onPause can cancel exactly these callbacks with
     * removeCallbacksAndMessages(null). Every other delayed post in this class creates a separate
     * Handler and is left alone.
     */
    private final Handler launchCheckHandler = new Handler();

    @Override
    public void attachBaseContext(Context context) {
        // Wrapping the base context through LanguageManager makes every resource this activity
        // loads, such as the logo and phrase arrays, resolve through the wrapped context.
        super.attachBaseContext(LanguageManager.getInstance().wrapContext(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // These Appodeal settings are applied before Appodeal.initialize below, so they are
        // already in place when the SDK starts.
        Appodeal.disableNetwork(getApplicationContext(), "flurry");
        DisplayUtils.applyUserSettings(getBaseContext());
        Appodeal.disableLocationPermissionCheck();
        Appodeal.setBannerAnimation(false);

        int appodealType = 128;
        if (SkuHelper.isFirstFlag()) appodealType = 136;

        // A stored consent of 0 uses the initialize overload without a consent argument. Any other
        // value uses the four-argument form, passing true only for 1; for example, 2 passes false.
        if (GameDataManager.getInstance().getSettingsData().getUserAdConsent() != 0) {
            boolean pinnedToUSA = GameDataManager.getInstance().getSettingsData().getUserAdConsent() == 1;
            Appodeal.initialize(getActivity(), "be747449faa6e9e0db9b9cd01c687838ba74e75b30483629", appodealType, pinnedToUSA);
        } else
            Appodeal.initialize(getActivity(), "be747449faa6e9e0db9b9cd01c687838ba74e75b30483629", appodealType);

        // Both rewarded-video load callbacks, success and failure, set rewardedVideoReady, which
        // is one of the launch gates.
        Appodeal.setRewardedVideoCallbacks(this);
        SoundManager.getInstance().reloadSounds();
        sharedPreferences = getSharedPreferences(AppConstants.PACKAGE_NAME, MODE_PRIVATE);
        // checkLaunchConditions holds the launch until Game.getInstance().isGameStarted() returns
        // true.
        new StartupTask().execute(); // Start game loading

        Crashlytics.log("GameStartTask Executed");

        remoteConfig = RemoteConfigClient.getInstance();
        // With developer mode off, fetchConfigAndCheckVersion keeps its one-hour cache expiration
        // instead of zero.
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);

        // The background is widened by this offset and shifted left by the same amount, so its
        // right edge meets the screen edge. startIntroAnimations later slides it back to
        // translationX 0.
        int backgroundOffset = DisplayUtils.widthRatio(3.9272728f);
        imageBackground.setTranslationX(-backgroundOffset);
        ViewGroup.LayoutParams backgroundParams = imageBackground.getLayoutParams();
        backgroundParams.width = DisplayUtils.getScreenWidth() + DisplayUtils.widthRatio(3.9272728f);

        if (DisplayUtils.isNightTime()) {
            imageBackground.setImageResource(R.drawable.activity_splash_background_night);
            imageBird.setImageResource(R.drawable.activity_splash_bird_night);
            layoutBirdPhrase.setBackgroundResource(R.drawable.activity_splash_bird_phrase_night);
            textBirdPhrase.setTextColor(getResources().getColor(R.color.bird_phrase_night));

            // The night cloud images are set only when the cloud animation setting is on, the only
            // case in which startLaunchAnimation shows the clouds.
            if (GameDataManager.getInstance().getSettingsData().getCloudAnimation()) {
                cloudTransparentRight.setImageResource(R.drawable.activity_transition_cloud_transparent_night);
                cloudTransparentLeft.setImageResource(R.drawable.activity_transition_cloud_transparent_night);
                cloudOpaqueRight.setImageResource(R.drawable.activity_transition_cloud_opaque_night);
                cloudOpaqueLeft.setImageResource(R.drawable.activity_transition_cloud_opaque_night);
            }
        }

        // Game Header
        gameHeader.setImageResource(LanguageManager.getInstance().getLogoResId());
        // The header starts shifted up, enlarged 1.75 times and fully transparent, then settles
        // into place over one second. ViewPropertyAnimator starts on its own, so no start call
        // follows.
        int headerTranslation = DisplayUtils.heightRatio(6.0f);
        gameHeader.setTranslationY(-headerTranslation);
        gameHeader.setScaleX(1.75f);
        gameHeader.setScaleY(1.75f);
        gameHeader.setAlpha(0.0f);
        gameHeader.animate()
                .translationY(0.0f)
                .scaleY(1.0f)
                .scaleX(1.0f)
                .alpha(1.0f)
                .setDuration(1000)
                .withLayer()
                .setInterpolator(new DecelerateInterpolator(2.0f));

        // Bird
        int birdHeight = DisplayUtils.heightRatio(2.053f);
        // Bird size and offsets derive from its height, partly with integer division. For a height
        // of 800, the width is 695 (800 / 1.15 truncated) and both translations are 4 (800 / 200).
        imageBird.getLayoutParams().height = birdHeight;
        imageBird.getLayoutParams().width = (int) (birdHeight / 1.15f);
        imageBird.setTranslationX(birdHeight / 200);
        imageBird.setTranslationY(birdHeight / 200);

        // Phrase
        int birdPhraseHeight = (int) (birdHeight / 2.52f);
        // Continuing the 800 example, the bubble is 317 high (800 / 2.52) and 599 wide (317 *
        // 1.89). It is then shifted about 428 left and 214 up from its layout position.
        int birdPhraseWidth = (int) (birdPhraseHeight * 1.89f);
        layoutBirdPhrase.getLayoutParams().width = birdPhraseWidth;
        layoutBirdPhrase.getLayoutParams().height = birdPhraseHeight;
        layoutBirdPhrase.setTranslationX(-birdPhraseWidth / 1.4f);
        layoutBirdPhrase.setTranslationY(-birdPhraseHeight / 1.48f);

        // Text
        int textBirdPhraseWidth = (int) (birdPhraseWidth / 1.27f);
        // With the 599 by 317 bubble, the text area is 471 wide (599 / 1.27) and 195 high (317 /
        // 1.62), nudged about 26 to the left.
        int textBirdPhraseHeight = (int) (birdPhraseHeight / 1.62f);
        textBirdPhrase.getLayoutParams().width = textBirdPhraseWidth;
        textBirdPhrase.getLayoutParams().height = textBirdPhraseHeight;
        textBirdPhrase.setTranslationX(-textBirdPhraseWidth / 18.3f);
        textBirdPhrase.setText(pickBirdPhrase());
        ViewUtils.setAutoSizeRange(textBirdPhrase, 45, 4);

        // Init Google Sign In client
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestId()
                .build()
        );
        // Init Firebase Auth client
        firebaseAuth = FirebaseAuth.getInstance();

        // Starts the delayed animation chain that eventually sets animationsDone.
        startIntroAnimations();

        Crashlytics.log("Splash Activity created");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Remove auth fragments left over after re-entering the activity (if any)
        String[] fragmentTags = {"authCanceledFragment", "authErrorFragment"};
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Fragments added by showFragment are on no back stack and may survive re-entry, so they
        // are removed by tag here. commitAllowingStateLoss keeps the removal from throwing if
        // state was already saved.
        for (String tag : fragmentTags) {
            Fragment fragmentToHide = fragmentManager.findFragmentByTag(tag);

            if (fragmentToHide != null)
                fragmentManager.beginTransaction()
                        .remove(fragmentToHide)
                        .commitAllowingStateLoss();
        }

        // Sign-in is attempted only when there is no Firebase user and authDisabled, which
        // onSignInSkipped(true) stores, is unset. Otherwise the auth gate opens at once, and this
        // branch is the only path that runs the remote version check.
        if (firebaseAuth.getCurrentUser() == null && !sharedPreferences.getBoolean("authDisabled", false)) {
            Crashlytics.log("User doesn't authenticated");

            // Check Google Play Services is available
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            final int resultCode = availability.isGooglePlayServicesAvailable(getApplicationContext());

            if (resultCode != ConnectionResult.SUCCESS) {
                // A resolvable error shows AuthErrorFragment and leaves authChecked false, so the
                // launch waits for onSignInSkipped or a sign-in result. An unresolvable one shows
                // a toast and lets the launch continue without sign-in.
                if (availability.isUserResolvableError(resultCode)) showFragment(new AuthErrorFragment(), "authErrorFragment");
                else {
                    Crashlytics.log("Device doesn't support Google Play Services");
                    showToast(getString(R.string.activity_splash_play_services_not_supported));
                    authChecked = true;
                }

            } else {
                if (DisplayUtils.isNetworkAvailable()) {
                    // Sign-in starts one second later. startGoogleSignIn ignores the call if a
                    // sign-in is already pending or the activity is finishing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startGoogleSignIn();
                        }
                    }, 1000);

                } else {
                    // Without a network, sign-in is skipped for this start; the next onStart
                    // checks again.
                    authChecked = true;
                    ViewUtils.showToastRes(R.string.activity_splash_no_internet_connection);
                }
            }

        } else {
            Crashlytics.log("User authenticated");
            authChecked = true;
            fetchConfigAndCheckVersion();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            signInInProgress = false;
            // getSignedInAccountFromIntent returns a completed Task. getResult throws ApiException
            // on failure, and its status code selects a branch below.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            System.out.println(task.isSuccessful());

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
                // authChecked is set as soon as the Firebase sign-in is requested, so the launch
                // does not wait for firebaseAuthWithGoogle to complete.
                authChecked = true;
            } catch (ApiException error) {
                Answers.getInstance().logCustom(new CustomEvent("Google Play Sign In")
                        .putCustomAttribute("Status Code", String.valueOf(error.getStatusCode())));

                // Codes 7 and 12500 show a message and let the launch proceed, and any other code
                // proceeds silently. Code 12501, logged as a user cancellation, shows
                // AuthCanceledFragment and leaves authChecked false until onSignInSkipped or a
                // later sign-in result sets it.
                switch (error.getStatusCode()) {
                    case 7:
                        ViewUtils.showToastRes(R.string.activity_splash_no_internet_connection);
                        authChecked = true;
                        break;

                    case 12501:
                        showFragment(new AuthCanceledFragment(), "authCanceledFragment");
                        Crashlytics.log("Signing in was cancelled by the user");
                        Log.e("FootballClicker", "Signing in was cancelled by the user");
                        break;

                    case 12500:
                        showToast(getString(R.string.activity_splash_unexpected_error));
                        Crashlytics.log("The sign in attempt didn't succeed with the current account");
                        authChecked = true;
                        break;

                    default:
                        authChecked = true;
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean musicEnabled = GameDataManager.getInstance().getSettingsData().getStartupSound();

        /* Splash screen music */
        if (!jinglePlayed && musicEnabled) {
            // jinglePlayed is set before playback is attempted. The jingle is therefore tried at
            // most once per activity instance, even if preparation throws or the activity resumes
            // again.
            jinglePlayed = true;

            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(Game.getInstance().getApplicationContext(),
                        Uri.parse("android.resource://" + AppConstants.PACKAGE_NAME + "/raw/loading_screen_jingle"));

                // The stored music volume is a percentage; for example, 40 becomes 0.4 on both
                // channels.
                float volume = ((float)GameDataManager.getInstance().getSettingsData().getMusicVolume() / 100.0f);
                mediaPlayer.setVolume(volume, volume);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });

                // prepareAsync returns at once, so onResume is not blocked while the resource
                // loads. The listener above starts playback when it is ready.
                mediaPlayer.prepareAsync();

            } catch (IOException error) {
                error.printStackTrace();
            }
        }

        // The launch animation scales the background to 2.5 and moves the header up. If the launch
        // was abandoned because the activity paused, returning restores those two views.
        if (!activityVisible && animationsDone) {
            // Reset visual Views if going back after starting the animation from this activity
            imageBackground.setScaleX(1.0f);
            imageBackground.setScaleY(1.0f);
            gameHeader.setTranslationY(0.0f);
        }

        activityVisible = true;
        // Starts a fresh polling chain, since onPause cancelled the previous one.
        checkLaunchConditions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player exists only if the jingle was attempted, and it is silenced and released here
        // once the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.0f, 0.0f);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activityVisible = false;
        // The launch check polls only while the splash shows; onResume starts it again.
        launchCheckHandler.removeCallbacksAndMessages(null);
        signInPauseCount--;

        // Stops the jingle only when this pause is not the one expected from the sign-in screen
        // covering the splash.
        if (signInPauseCount < 0 && mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRewardedVideoLoaded(boolean precache) {
        rewardedVideoReady = true;
    }

    @Override
    public void onRewardedVideoFailedToLoad() {
        // A failed load also opens the ad gate, so a missing ad does not hold the launch.
        rewardedVideoReady = true;
    }

    @Override
    public void onRewardedVideoShown() {

    }

    @Override
    public void onRewardedVideoClosed(boolean finished) {

    }

    @Override
    public void onRewardedVideoFinished(double amount, String name) {

    }

    @Override
    public void onSignInRequested() {
        startGoogleSignIn();
    }

    @Override
    public void onSignInSkipped(boolean isRemote) {
        // A remote skip stores authDisabled so later starts skip the automatic sign-in. Either
        // kind of skip opens the auth gate for this launch.
        if (isRemote) sharedPreferences.edit().putBoolean("authDisabled", true).apply();
        authChecked = true;
    }

    @Override
    public void showPlayServicesError() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(this);
        // Shows the Play Services resolution dialog for the current availability result, with 9000
        // as its request code.
        Dialog errorDialog = availability.getErrorDialog(this, resultCode, 9000);
        errorDialog.show();
    }

    @Override
    public void onVersionDialogDismissed() {
        // Clearing versionBlocked lets the next poll proceed. newVersionShown stays true, so the
        // dialog is not shown again.
        versionBlocked = false;
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The credential is built from the Google ID token, which the client requests through
        // requestIdToken. The completion listener is bound to this activity and only logs the
        // outcome.
        AuthCredential credential = AuthCredentialFactory.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("FootballClicker", "signInWithCredential:success");

                        } else {
                            Log.w("FootballClicker", "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }

    /**
     * Delivers an Intent to the standard Google Sign In activity for Firebase connection
     */
    private void startGoogleSignIn() {
        // signInInProgress is cleared only in onActivityResult, so one sign-in intent is
        // outstanding at a time. signInPauseCount is primed so that the pause this intent causes
        // does not stop the jingle.
        if (!signInInProgress && !isFinishing()) {
            signInInProgress = true;
            signInPauseCount = 1;
            startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    private void checkLaunchConditions() {
        Crashlytics.log("Splash Activity check initialization");

        // This check is polled every 500 ms until it passes. onResume starts the polling and onPause
        // stops it, so one chain runs while the splash shows. launchStarted makes sure the launch
        // animation starts once. Polling stops once the activity is finishing.
        if (animationsDone && activityVisible && !versionBlocked && Game.getInstance().isGameStarted()
                && (rewardedVideoReady || appodealRetries >= MAX_APPODEAL_RETRIES) && authChecked) {

            Answers.getInstance().logCustom(new CustomEvent("Game Launch")
                    .putCustomAttribute("Version", "0.5.0-beta"));

            Crashlytics.log("Splash Activity launch");

            // A passing poll schedules no further check, so polling ends here. launchStarted
            // prevents a second launch if a later onResume poll passes before the activity
            // finishes, and openNextScreen clears it when the launch is abandoned.
            if (!launchStarted) {
                launchStarted = true;
                startLaunchAnimation();
            }
        }
        else
        {
            // Every failing poll counts as a retry while no ad callback has arrived, even when
            // another condition is the one failing. For example, if auth takes three seconds,
            // about six retries are already used by then.
            if (!rewardedVideoReady) {
                appodealRetries++;
                Crashlytics.log("Splash Activity appodeal retry");
            }
            scheduleLaunchCheck();
        }
    }

    private void scheduleLaunchCheck() {
        launchCheckHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isFinishing check ends the chain once finish() has been called, for example
                // by openNextScreen.
                if (!isFinishing()) checkLaunchConditions();
            }
        }, 500);
    }

    // Handler wrapper for UI elements
    private void startIntroAnimations() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Background
                final int backgroundTranslation = DisplayUtils.widthRatio(3.9272728f);
                // With an offset of 280, the background slides from -280 to 0 over two seconds.
                // scrollBackground then eases it back to -17, which is 280 / 16 in integer
                // division.
                final int backgroundStep = backgroundTranslation / 16;
                imageBackground.setTranslationX(-backgroundTranslation);

                imageBackground.animate()
                        .translationX(0.0f)
                        .setDuration(2000)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .withLayer()
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                scrollBackground(backgroundStep);
                            }
                        });

                // Bird
                float screenRatio = (float) DisplayUtils.getScreenWidth() / DisplayUtils.getScreenHeight();

                // The table maps width-to-height ratios to the fraction of the offset the bird
                // slides. LinkedHashMap keeps insertion order, so keys are checked from 0.75 down
                // and the first key not above the screen ratio wins. For 1080 by 1920, 0.5625
                // matches 0.55 and gives 0.7. A ratio below 0.45, such as 0.4, matches nothing and
                // is used as the fraction itself.
                LinkedHashMap<Float, Float> ratios = new LinkedHashMap<>();
                ratios.put(0.75f, 0.3f);
                ratios.put(0.7f, 0.4f);
                ratios.put(0.65f, 0.5f);
                ratios.put(0.6f, 0.6f);
                ratios.put(0.55f, 0.7f);
                ratios.put(0.5f, 0.8f);
                ratios.put(0.45f, 0.9f);

                for (Float ratio : ratios.keySet()) {
                    if (screenRatio >= ratio) {
                        screenRatio = ratios.get(ratio);
                        break;
                    }
                }

                // With an offset of 280 and a fraction of 0.7, the bird and its phrase move 196 to
                // the right, added to their current translation by translationXBy.
                int translation = (int) (backgroundTranslation * screenRatio);
                imageBird.animate()
                        .translationXBy(translation)
                        .setDuration(2000)
                        .withLayer()
                        .setInterpolator(new AccelerateDecelerateInterpolator());

                // Bird Phrase
                layoutBirdPhrase.animate()
                        .translationXBy(translation)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(1.0f)
                        .setDuration(1000)
                        .setStartDelay(1000)
                        .withLayer()
                        .setInterpolator(new OvershootInterpolator(0.8f))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // animationsDone becomes true about 4.2 seconds after onCreate: a
                                // 1.2 s initial delay, a 1 s start delay, a 1 s animation, then
                                // this 1 s pause.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animationsDone = true;
                                    }
                                }, 1000);
                            }
                        });
            }
        }, 1200);
    }

    private void scrollBackground(final int step) {
        // Moves the background to an absolute translationX of -step, not by step.
        imageBackground.animate()
                .translationX(-step)
                .setDuration(1000)
                .withLayer()
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    private void startLaunchAnimation() {
        boolean showTransitionAnimation = GameDataManager.getInstance().getSettingsData().getCloudAnimation();

        if (showTransitionAnimation) {
            // Cloud Layouts
            int cloudImageWidth = (int) (DisplayUtils.getScreenWidth() * 1.46f);
            int cloudImageHeight = DisplayUtils.getScreenHeight();

            cloudTransparentRight.getLayoutParams().width = cloudImageWidth;
            cloudTransparentRight.getLayoutParams().height = cloudImageHeight;
            cloudTransparentLeft.getLayoutParams().width = cloudImageWidth;
            cloudTransparentLeft.getLayoutParams().height = cloudImageHeight;
            cloudOpaqueRight.getLayoutParams().width = cloudImageWidth;
            cloudOpaqueRight.getLayoutParams().height = cloudImageHeight;
            cloudOpaqueLeft.getLayoutParams().width = cloudImageWidth;
            cloudOpaqueLeft.getLayoutParams().height = cloudImageHeight;

            cloudTransparentRight.setX(cloudImageWidth);
            cloudTransparentRight.setY(-cloudImageHeight);
            cloudTransparentLeft.setX(-cloudImageWidth);
            cloudTransparentLeft.setY(cloudImageHeight);
            cloudOpaqueRight.setX(cloudImageWidth);
            cloudOpaqueRight.setY(-cloudImageHeight);
            cloudOpaqueLeft.setX(-cloudImageWidth);
            cloudOpaqueLeft.setY(cloudImageHeight);

            cloudTransparentRight.setVisibility(View.VISIBLE);
            cloudTransparentLeft.setVisibility(View.VISIBLE);
            cloudOpaqueRight.setVisibility(View.VISIBLE);
            cloudOpaqueLeft.setVisibility(View.VISIBLE);

            // Animating clouds
            cloudTransparentRight.animate()
                    .translationX(-DisplayUtils.widthRatio(2.16f))
                    .translationY(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withLayer()
                    .setDuration(1000);

            // Animating a translation to 0 returns a cloud to its layout position, because setX
            // and setY above changed only its translation. The right-hand clouds stop at a
            // negative translationX taken from DisplayUtils.widthRatio instead.
            cloudTransparentLeft.animate()
                    .translationX(0)
                    .translationY(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withLayer()
                    .setDuration(1000);

            cloudOpaqueRight.animate()
                    .translationX(-DisplayUtils.widthRatio(2.2f))
                    .translationY(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withLayer()
                    .setStartDelay(100)
                    .setDuration(1000);

            // The opaque pair starts 100 ms later, so this cloud finishes last, at about 1.1 s,
            // and its end listener opens the next screen.
            cloudOpaqueLeft.animate()
                    .translationX(0)
                    .translationY(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withLayer()
                    .setStartDelay(100)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            openNextScreen(true);
                        }
                    });

            // Sets the horizontal pivot for the 2.5 times zoom of the background that runs
            // alongside the clouds.
            imageBackground.setPivotX(DisplayUtils.widthRatio(100.0f) * 48);

            imageBackground.animate()
                    .scaleX(2.5f)
                    .scaleY(2.5f)
                    .withLayer()
                    .setInterpolator(new AccelerateInterpolator(1.5f))
                    .setDuration(1000);

            imageBird.animate()
                    .translationX(DisplayUtils.getScreenWidth())
                    .translationY(DisplayUtils.getScreenHeight())
                    .withLayer()
                    .setDuration(800)
                    .setInterpolator(new AccelerateInterpolator());

            layoutBirdPhrase.animate()
                    .translationY(DisplayUtils.getScreenHeight())
                    .withLayer()
                    .setStartDelay(0)
                    .setDuration(800)
                    .setInterpolator(new AccelerateInterpolator());

            gameHeader.animate()
                    .translationY(-DisplayUtils.heightRatio(3.0f))
                    .setDuration(500)
                    .withLayer()
                    .setInterpolator(new AccelerateInterpolator());
        } else openNextScreen(false);

        // The music service starts on both paths; with clouds, it starts while the transition is
        // still running.
        Game.getInstance().startMusicService();
    }

    private void openNextScreen(boolean transitionAnimation) {
        // If the activity was paused before the transition ended, nothing opens and launchStarted
        // is cleared. The next poll after onResume can then run the launch animation again.
        if (activityVisible) {
            if (GameDataManager.getInstance().getSettingsData().isIntroductionShown()) {
                Intent activityIntent = new Intent(this, GameActivity.class);

                if (transitionAnimation) {
                    // Passes a cloud_animation extra to GameActivity, and
                    // FLAG_ACTIVITY_NO_ANIMATION suppresses the system window transition.
                    activityIntent.putExtra("cloud_animation", true);

                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(activityIntent);

                } else
                    startActivity(activityIntent, ViewUtils.getFadeAnimationBundle(getBaseContext()));

            } else
                startActivity(new Intent(this, IntroductionActivity.class));

            // finish removes the splash from the task, so pressing back from the next screen does
            // not return here.
            finish();

        } else launchStarted = false;
    }

    private String pickBirdPhrase() {
        // isSpecial is true about 25% of the time. Hours 5 to 11 give morning, 12 to 17 afternoon,
        // and 18 through 4 evening; for example, 3 AM picks evening.
        boolean isSpecial = (Math.random() * 100) <= 25;
        String type = "general";

        // Time-of-day phrases are picked with a 25% chance
        if (isSpecial) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 5 && hour < 12) type = "morning";
            else if (hour >= 12 && hour < 18) type = "afternoon";
            else type = "evening";
        }

        // The array is found by name, activity_splash_phrases_ plus the type. Math.random() is
        // below 1, so the index stays below the length, and each array needs at least one entry.
        int arrayResId = getResources().getIdentifier("activity_splash_phrases_" + type, "array", AppConstants.PACKAGE_NAME);
        int numberOfPhrases = getResources().getStringArray(arrayResId).length;
        return getResources().getStringArray(arrayResId)[(int) (Math.random() * numberOfPhrases)];
    }

    private void fetchConfigAndCheckVersion() {
        // onStart calls this on every start of an authenticated session. newVersionShown stops
        // further fetches once the dialog has been shown.
        if (newVersionShown) return;

        long cacheExpiration = 3600; // 1 hour in seconds.
        // In developer mode fetched values are not cached.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) remoteConfig.activateFetched();
                        long currentVersion = remoteConfig.getLong("game_version_android");
                        // The expression evaluates to 32: charAt(0) is '3', which is 51, times
                        // 1000 gives 51000, and 32 % 51000 is 32. A remote game_version_android
                        // above 32 blocks the launch and shows NewVersionAvailableFragment.
                        long version = 32 % (String.valueOf(32).charAt(0) * 1000);

                        if (version < currentVersion) {
                            if (isFinishing()) return;
                            versionBlocked = true;
                            newVersionShown = true;

                            // The fragment transaction is posted through runOnUiThread so it runs
                            // on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFragment(new NewVersionAvailableFragment(), "newVersionAvailableFragment");
                                }
                            });
                        }
                    }
                });
    }

    private void showToast(String message) {
        ViewUtils.showToast(message);
    }

    private void showFragment(final Fragment fragment, final String tag) {
        // The fragment is added 500 ms later with commitAllowingStateLoss, so adding it after
        // state is saved does not throw. It goes on no back stack, which is why onStart removes
        // leftover auth fragments by tag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out)
                        .disallowAddToBackStack()
                        .add(fragment, tag)
                        .commitAllowingStateLoss();
            }
        }, 500);
    }

    private Activity getActivity() {
        // Returns the activity itself as the context for Appodeal.initialize.
        return this;
    }
}
