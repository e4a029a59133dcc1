/*
 * Turns touches on the ball into taps. Each press counts toward the next combo step, queues a
 * TapAction on one background thread that earns score, plays a throttled click sound, shows a
 * floating "+gain" text and may add a country point, and plays a shrink/grow animation. A
 * ComboDecayTask started by startComboDecay loops about once a second: it lowers the combo on idle
 * ticks, shows the per-second score in the comboText view every second tick, and records taps per
 * second. The combo, its previous value and the idle-tick count are static and shared with that
 * task. pendingScore and tapsSinceDecay pass between the tap thread and the loop through
 * ComboCallback, and every view change is posted to the main looper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.utils.sound.BackgroundMusicService;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.hanks.htextview.HTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles all events of touching the ball.
 */

public class BallTouchHandler implements View.OnTouchListener {

    /**
     * Pending score builds up over two one-second ticks and is divided by this, so the value shown
     * is a per-second rate.
     */
    private static final BigDecimal TICKS_PER_SCORE_UPDATE = BigDecimal.valueOf(2);
    /**
     * Tap gains above this are rounded to whole units and formatted with grouping before they are
     * shown as floating text.
     */
    private static final BigDecimal LARGE_VALUE = BigDecimal.valueOf(1000);
    /**
     * Per-second scores strictly above this are rounded and formatted with grouping by the decay
     * loop.
     */
    private static final BigDecimal HUGE_VALUE = BigDecimal.valueOf(5000);
    /**
     * Static so the static ComboDecayTask can lower it; each TapAction also earns from its current
     * value. Ranges from 0 to 501, since onTouch increments it only while it is at most 500.
     */
    private static int combo = 0;
    /**
     * Combo from the previous updateCombo call; a drop of exactly 5 from it selects the stepped
     * glow countdown.
     */
    private static int lastCombo = 100;
    /**
     * Consecutive decay ticks with fewer than 4 taps; decay starts once this reaches 3.
     */
    private static int idleTicks = 0;
    private TapAction clickTask;
    /**
     * Divides the taps needed per combo step; read once at construction as the combo upgrade
     * effect plus the environment bonus.
     */
    private final float comboMultiplier;
    /**
     * Both flags are read once in the constructor, so a later settings change applies only to a
     * new handler.
     */
    private final boolean soundEnabled;
    private final boolean floatingTextEnabled;

    private final Random random;
    private final LayoutInflater layoutInflater;
    /**
     * Views are held weakly; release() clears and nulls these fields, and posted main-thread
     * runnables check for null before use.
     */
    private WeakReference<HTextView> comboText;
    private WeakReference<HTextView> comboLabel;
    private WeakReference<RelativeLayout> floatingLayer;
    private WeakReference<ImageView> glowView;

    /**
     * Taps toward the next combo step; set back to 0 each time the combo rises.
     */
    private final AtomicInteger tapCounter;
    /**
     * Taps in the current one-second tick; the decay loop reads it, stores it as clicks per second
     * and resets it.
     */
    private final AtomicInteger tapsSinceDecay;
    /**
     * Floating texts now on screen; raised when a view is added, lowered when its fade ends, and
     * capped at 60 by TapAction.
     */
    private final AtomicInteger activeFloatingTexts;
    /**
     * Score earned by taps since the last display; added to on the tap thread and cleared every
     * second decay tick.
     */
    private BigDecimal pendingScore = new BigDecimal(0);
    /**
     * Time of the last click sound, used by the 75 ms throttle in playClickSound.
     */
    private long lastTickTime = 0;
    private ComboDecayTask comboDecayTask;

    /**
     * Set only when a user is signed in at construction; addCountryShard returns at once while it
     * is null.
     */
    private DatabaseReference database;

    private String countryCode;

    /**
     * A single thread, so TapActions run one at a time in tap order.
     */
    private ExecutorService executorService;

    public BallTouchHandler(final HTextView comboText, final HTextView comboLabel, final RelativeLayout floatingLayer, final ImageView glowView) {
        this.comboText = new WeakReference<>(comboText);
        this.comboLabel = new WeakReference<>(comboLabel);
        this.floatingLayer = new WeakReference<>(floatingLayer);
        this.glowView = new WeakReference<>(glowView);

        // Radial gradient from transparent at the centre to opaque black at the edge; it starts
        // invisible and setGlowAlpha fades it in as the combo rises.
        final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.argb(0, 0, 0, 0), Color.argb(255, 0, 0, 0)});
        gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        final float gradientRadius = DisplayUtils.widthRatio(1.35f);
        // A non-positive radius is not applied, so the drawable keeps its default radius.
        if (gradientRadius > 0) gd.setGradientRadius(gradientRadius);
        gd.setGradientCenter(0.5f, 0.45f);
        gd.setDither(true);
        glowView.setImageDrawable(gd);
        glowView.setAlpha(0);

        comboMultiplier = UpgradeRepository.getInstance().getEffect("combo") + EnvironmentManager.getInstance().getBonus();

        random = new Random();
        layoutInflater = LayoutInflater.from(Game.getInstance().getContext());

        floatingTextEnabled = GameDataManager.getInstance().getSettingsData().getGamePopupText();
        soundEnabled = GameDataManager.getInstance().getSettingsData().getActionMusic();

        tapCounter = new AtomicInteger();
        tapsSinceDecay = new AtomicInteger();
        activeFloatingTexts = new AtomicInteger();

        // The static combo state would otherwise carry over from an earlier handler.
        combo = 0;
        lastCombo = 0;
        idleTicks = 0;

        executorService = Executors.newSingleThreadExecutor();

        // The database and country code are prepared only for a signed-in user; otherwise both
        // stay null.
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {
            database = DatabaseReference.getInstance();

            final DatabaseConfig config = new DatabaseConfig.DatabaseConfigBuilder()
                    .setEnabled(true)
                    .build();
            database.applyConfig(config);

            countryCode = GameDataManager.getInstance().getSettingsData().getSelectedCountry();
        }
    }

    /**
     * Starts the decay loop once; calls made while a task exists do nothing. The loop never ends
     * by itself, so it runs on THREAD_POOL_EXECUTOR rather than the serial AsyncTask executor that
     * ComboCountdownTask is queued on.
     */
    public void startComboDecay() {
        if (comboDecayTask == null) {
            comboDecayTask = new ComboDecayTask(new ComboCallback() {
                @Override
                public int getTapCount() {
                    return tapsSinceDecay.get();
                }

                @Override
                public void resetTapCount() {
                    tapsSinceDecay.set(0);
                }

                @Override
                public BigDecimal getPendingScore() {
                    return pendingScore;
                }

                @Override
                public void clearPendingScore() {
                    pendingScore = BigDecimal.ZERO;
                }

                @Override
                public void decayCombo() {
                    // The loop has already lowered the static combo; this refreshes the label,
                    // glow and music for the new value.
                    updateCombo(combo);
                }

                @Override
                public void showComboText(final String text) {
                    // Runs on the main thread from the loop's posted runnable, receiving the
                    // formatted per-second score.
                    if (comboText != null) comboText.get().animateText(text);
                }
            });
            comboDecayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Ends the loop and drops the task, so a later startComboDecay can start a fresh one.
     */
    public void stopComboDecay() {
        if (comboDecayTask != null) {
            comboDecayTask.exit();
            comboDecayTask = null;
        }
    }

    /**
     * Stops decay, interrupts any running TapAction through shutdownNow, and clears and nulls the
     * view references. onTouch must not run after this, because executorService is null.
     */
    public void release() {
        stopComboDecay();

        this.clickTask = null;
        this.pendingScore = null;
        this.database = null;

        executorService.shutdownNow();
        executorService = null;

        comboText.clear();
        comboText = null;
        comboLabel.clear();
        comboLabel = null;
        floatingLayer.clear();
        floatingLayer = null;
        glowView.clear();
        glowView = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Only press and release are consumed; every other action returns false.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            AchievementManager.getInstance().checkClicks();
            tapCounter.getAndIncrement();
            tapsSinceDecay.getAndIncrement();

            // Taps needed for the next step rise by one per four combo levels and fall as the
            // multiplier grows. Example: combo 20 with multiplier 2 gives round(20*0.25+7)=12,
            // then 12/2=6 taps; combo 0 with multiplier 1 needs 7.
            final int comboCost = (int) ((Math.round(combo * 0.25f + 7)) / comboMultiplier);

            if (tapCounter.get() >= comboCost && combo <= 500) {
                combo++;
                updateCombo(combo);
                GameDataManager.getInstance().getStatsData().setMaxCombo(combo);
                AchievementManager.getInstance().checkCombo();
                tapCounter.set(0);
            }

            // One TapAction is reused for every tap, so its screen-derived fields are computed
            // only once.
            if (clickTask == null) clickTask = new TapAction();
            executorService.execute(clickTask);

            AnimationChain.with(new AnimationPresets.ShrinkSmallAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(100L)
                    .playOn(view);

            return true;
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            AnimationChain.with(new AnimationPresets.GrowSmallAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(100L)
                    .playOn(view);

            return true;
        }

        return false;
    }

    /**
     * The parameter shadows the static combo, and callers pass the static value. Music switches to
     * the action theme at 50 or more. The glow either jumps to the new value or, after a drop of
     * exactly 5, steps down through ComboCountdownTask.
     */
    private void updateCombo(final int combo) {
        boolean comboVisible = false;
        if (combo > 0) {
            if (soundEnabled) {
                if (combo >= 50) {
                    BackgroundMusicService.playActionTheme();
                } else {
                    BackgroundMusicService.playMainTheme();
                }
            }
            // Example: lastCombo 12 and combo 7 start the countdown. A clamped drop such as 3 to 0
            // reaches the combo-is-0 branch instead.
            if (lastCombo - combo == 5) {
                // AsyncTask.execute uses the serial executor, so countdowns run one after another.
                AsyncTask.execute(new ComboCountdownTask(combo));
            } else
                setGlowAlpha(combo);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (comboLabel != null) comboLabel.get().animateText(combo + "%");
                }
            });

            comboVisible = true;
        } else {
            // If the combo was already 0, the glow is left untouched.
            if (lastCombo != 0) setGlowAlpha(combo);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (comboLabel != null) comboLabel.get().animateText(" ");
                }
            });
        }
        // Stored after both branches so the next call can test for a drop of exactly 5.
        lastCombo = combo;

        final boolean finalComboVisible = comboVisible;
        // Posted to the same looper after the text update, so it runs after that update.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (comboLabel != null) comboLabel.get().setVisibility(finalComboVisible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    private void setGlowAlpha(final int combo) {
        // Alpha is combo/120: combo 60 gives 0.5 and combo 100 about 0.83. Above 100 the last
        // alpha stays.
        if (combo <= 100) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (glowView != null) {
                        glowView.get().setAlpha((float) combo / 120);
                    }
                }
            });
        }
    }

    /**
     * Synchronized so the time check and the update of lastTickTime happen together. Example: taps
     * at 0, 50 and 100 ms sound only at 0 and 100 ms. A volume of 0 mutes it.
     */
    private synchronized void playClickSound() {
        if (GameDataManager.getInstance().getSettingsData().getSoundVolume() != 0) {
            if (System.currentTimeMillis() - lastTickTime > 75) {
                SoundManager.getInstance().playRandomBallClick();
                lastTickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Gives the static ComboDecayTask access to the handler's per-instance counters, pending score
     * and views.
     */
    interface ComboCallback {
        int getTapCount();

        void resetTapCount();

        BigDecimal getPendingScore();

        void clearPendingScore();

        void decayCombo();

        void showComboText(String text);
    }

    /**
     * Runs one iteration, then sleeps a second, until exit(). It changes the static combo and
     * idleTicks directly from its background thread.
     */
    static class ComboDecayTask extends AsyncTask<Void, Void, Void> {
        private final ComboCallback callback;
        private boolean active;
        private long count;

        ComboDecayTask(final ComboCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            active = true;
            count = 0;
        }

        @Override
        public Void doInBackground(final Void... voids) {
            // exit() clears active and cancels with interrupt, which breaks the sleep so the loop
            // does not wait out the rest of the second.
            while (active && !isCancelled()) {
                count++;

                int tapCount = callback.getTapCount();

                // Fewer than 4 taps makes a tick idle, and a busier tick starts the idle count
                // again. Each decay step removes 5 and clamps at 0.
                if (tapCount < 4) {
                    // idleTicks keeps rising, so every idle tick from the third on decays again.
                    // Example: combo 12 with five idle ticks becomes 7 on the third, 2 on the
                    // fourth and 0 on the fifth.
                    idleTicks++;

                    if (idleTicks >= 3) { // start decay after 3 idle ticks
                        combo = combo - 5;
                        if (combo < 0) combo = 0;

                        callback.decayCombo();
                    }
                } else {
                    idleTicks = 0;
                }

                // On even counts the pending score from both ticks becomes a per-second rate,
                // total income is added, and the result is shown and cleared. Example: 30 pending
                // and income 4 show 19.
                if (count % 2 == 0) {
                    // Dividing by 2 always gives a terminating decimal, so divide without a
                    // rounding mode cannot throw here.
                    BigDecimal score = callback.getPendingScore().divide(TICKS_PER_SCORE_UPDATE).add(ExerciseShop.getInstance().getTotalIncome());
                    final String finalString;
                    // compareTo returns 1 only when the score is strictly greater than HUGE_VALUE.
                    if (score.compareTo(HUGE_VALUE) == 1) {
                        // round the value
                        final BigDecimal roundedScore = score.setScale(0, BigDecimal.ROUND_HALF_UP);
                        finalString = new NumberFormatter.DecimalFormatBuilder(roundedScore).enableGrouping().setDecimals(2).build().toString();
                    } else {
                        finalString = score.toString();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.showComboText(finalString);
                        }
                    });
                    callback.clearPendingScore();
                }
                // Must come before the reset below, which zeroes the count for the next tick.
                GameDataManager.getInstance().getStatsData().setMaxClicksPerSecond(callback.getTapCount());
                callback.resetTapCount();

                try {
                    // The interrupt from cancel(true) lands in this catch, and the loop condition
                    // then ends the loop.
                    Thread.sleep(1000);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        private void exit() {
            active = false;
            cancel(true);
        }
    }

    /**
     * Steps the glow after a decay of 5 by posting five alpha updates to the main looper, from
     * amount+5 down to amount+1 in that order.
     */
    class ComboCountdownTask implements Runnable {
        private final int amount;

        ComboCountdownTask(final int amount) {
            this.amount = amount;
        }

        @Override
        public void run() {
            for (int i = 5; i > 0; i--) {
                final int value = i;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setGlowAlpha(amount + value);
                    }
                });
            }

            // Holds the serial executor thread for 200 ms after the posts, so the next queued
            // countdown starts no sooner.
            try {
                Thread.sleep(200);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    class TapAction implements Runnable {
        /**
         * Floating text is placed between minX and maxX across and between minY and maxY down, all
         * computed once from the screen size. Example: a width of 1080 gives x from 21 to 960.
         */
        private final int ballSize = DisplayUtils.heightRatio(2.22f);
        private final int screenWidth = DisplayUtils.getScreenWidth();
        private final int minY = ballSize / 15;
        private final int maxY = ballSize - minY;
        private final int minX = screenWidth / 50;
        private final int maxX = screenWidth - screenWidth / 9;
        private final int textSize = DisplayUtils.heightRatio(50);
        private final int textWidth = DisplayUtils.getScreenWidth() / 2;
        private final int textHeight = DisplayUtils.heightRatio(19.2f);

        private final Handler handler = new Handler(Looper.getMainLooper());

        private TapAction() {
        }

        /**
         * At 60 or more floating texts the tap is dropped whole: no sound, score, click stat or
         * analytics event. Otherwise it earns from the current static combo, adds the gain to
         * pendingScore, shows it and may add a country point.
         */
        @Override
        public void run() {
            // check if too many text views
            if (activeFloatingTexts.get() >= 60) return;

            // tick sound
            playClickSound();
            // increase score and add result to pending (accumulated) score
            BigDecimal change = ExerciseShop.getInstance().earnFromClicks(combo);
            // The decay thread reads and clears pendingScore every second tick.
            pendingScore = pendingScore.add(change);

            // display float text
            String text = change.toString();

            // Example: a gain of 1234.56 is rounded to 1235 before formatting; gains up to 1000
            // keep their plain toString form, such as "12.0" becoming "12" below.
            if (change.compareTo(LARGE_VALUE) > 0) {
                final BigDecimal roundedChange = change.setScale(0, BigDecimal.ROUND_HALF_UP);
                text = new NumberFormatter.DecimalFormatBuilder(roundedChange).enableGrouping().setDecimals(1).build().toString();
            }

            // remove excess .0
            if (text.endsWith(".0")) text = text.substring(0, text.length() - 2);

            if (floatingTextEnabled) showFloatingText("+" + text);

            // registerClick's result decides whether this tap also adds a country point.
            if (GameDataManager.getInstance().getStatsData().registerClick()) addCountryShard();

            Answers.getInstance().logCustom(new CustomEvent("Ball Click"));
        }

        /**
         * Inflated against floatingLayer so layout params exist, but not attached there. If
         * inflation fails, the error is logged and no text is shown.
         */
        private void showFloatingText(final String text) {
            final TextView textView;
            try {
                textView = (TextView) layoutInflater.inflate(R.layout.game_floating_text, floatingLayer.get(), false);
            } catch (final Exception e) {
                Crashlytics.logException(e);
                return;
            }
            // Base size plus a random 0 to 24 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + (int) (Math.random() * 25));
            textView.setText(text);

            // nextInt(max - min + 1) + min includes both ends of the range.
            int x = random.nextInt((maxX - minX) + 1) + minX;
            int y = random.nextInt((maxY - minY) + 1) + minY;

            textView.setX(x);
            textView.setY(y);

            final ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = textWidth;
            params.height = textHeight;

            // Views can only be added on the main thread, so the add and the animation are posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // release() may have run since the post.
                    if (floatingLayer == null) return;
                    floatingLayer.get().addView(textView);

                    // Counted only once the view is added; the end action lowers the count even if
                    // release() has nulled the layer.
                    activeFloatingTexts.getAndIncrement();

                    // Fades to transparent over 2 s on a hardware layer, then removes the view.
                    textView.animate()
                            .alpha(0)
                            .translationY(0)
                            .setDuration(2000)
                            .withLayer()
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    if (floatingLayer != null) {
                                        floatingLayer.get().removeView(textView);
                                    }
                                    activeFloatingTexts.getAndDecrement();
                                }
                            })
                            .setInterpolator(new AccelerateDecelerateInterpolator());
                }
            });
        }

        /**
         * Adds one point for the selected country by incrementing one of five shard documents in a
         * transaction. countryCode is set whenever database is.
         */
        private void addCountryShard() {
            // This is null unless auth.getCurrentUser() was non-null at construction.
            if (database == null) return;

            final DatabaseNode countryNode = database.collection("countries-top").document(countryCode);
            // floor(random*5) picks a shard index from 0 to 4.
            final int index = (int) Math.floor(Math.random() * 5);
            final DatabaseNode shardNode = countryNode.collection("shards").document(String.valueOf(index));

            database.runTransaction(new DatabaseTransaction.TransactionHandler() {
                @Override
                public Object doTransaction(final DatabaseTransaction transaction) throws DatabaseException {
                    return increment(transaction);
                }

                public Void increment(final DatabaseTransaction transaction) throws DatabaseException {
                    final Counter counter = transaction.get(shardNode).toObject(Counter.class);
                    // A missing shard document is not created, so nothing is written for it.
                    if (counter != null) {
                        counter.count++;
                        transaction.set(shardNode, counter);
                    }

                    return null;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(final Exception e) {
                    Crashlytics.logException(e);
                }
            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(final Void aVoid) {
                    // Logged only after the transaction reports success, tagged with the country
                    // code.
                    Answers.getInstance().logCustom(new CustomEvent("Add Country Point - Click")
                            .putCustomAttribute("Country", countryCode));
                }
            });
        }
    }
}
