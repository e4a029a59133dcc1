/*
 * Plays short game sounds from one SoundPool that holds only the current sound set. Each load
 * method replaces the pool with a new one holding the requested sounds plus the common ones. A map
 * from raw resource id to pool sound id lets callers play sounds by resource id. Loads and plays
 * both go through one worker thread. Plays queued before the first load finishes are skipped
 * because the map is still null.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundManager {

    /**
     * These are loaded into every set, so they can be played whichever set is current.
     */
    private static final List<Integer> commonSoundIds = Arrays.asList(
            R.raw.button_click_1,
            R.raw.button_click_2,
            R.raw.button_click_3,
            R.raw.achievement,
            R.raw.cash
    );
    private volatile static SoundManager instance;
    private final Random random;
    /**
     * Loads and plays run one at a time in the order asked, so a play never meets a pool being
     * released or a set half loaded, and the last set asked for is the one that stays.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private SoundPool soundPool;
    private SparseIntArray soundIds;

    /**
     * Creates an empty pool on the calling thread. No sound ids exist until a load method's task
     * has run on the worker.
     */
    public SoundManager() {
        reloadSoundPool();
        random = new Random(System.currentTimeMillis());
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the ball clicks and the common sounds into a new pool; it plays nothing.
     */
    public void loadBallClickSounds() {
        loadSounds(R.raw.ball_click_1,
                R.raw.ball_click_2);
    }

    public void loadShopSounds() {
        loadSounds(R.raw.item_purchase,
                R.raw.item_upgrade,
                R.raw.error,
                R.raw.clothes_dressing_1,
                R.raw.clothes_dressing_2,
                R.raw.clothes_dressing_with_purchase_1,
                R.raw.clothes_dressing_with_purchase_2,
                R.raw.new_level,
                R.raw.button_click_4
        );
    }

    public void loadRewardSounds() {
        loadSounds(R.raw.reward, R.raw.button_click_4);
    }

    /**
     * Replaces the pool with one holding only the common sounds.
     */
    public void reloadSounds() {
        loadSounds();
    }

    /**
     * Only makes a sound while the ball click set is loaded. In any other set both ids are
     * missing, and SparseIntArray.get returns 0 for a missing key.
     */
    public void playRandomBallClick() {
        playSound(random.nextBoolean() ? R.raw.ball_click_1 : R.raw.ball_click_2);
    }

    public void playSound(final int soundId) {
        playSoundWithVolume(soundId, 1);
    }

    /**
     * Volume 0–100 is scaled to 0–1, so 40 gives 0.4. At volume 0, nothing is queued.
     */
    private void playSoundWithVolume(final int soundId, final float rate) {
        final int volume = GameDataManager.getInstance().getSettingsData().getSoundVolume();
        if (volume == 0) return;
        try {
            worker.execute(new Runnable() {
                public void run() {
                    float volFloat = (float) volume / 100;
                    if (soundIds == null || soundPool == null)
                        return;
                    // Both channels get the same volume, with priority 0 and a loop count of 0.
                    soundPool.play(soundIds.get(soundId), volFloat, volFloat, 0, 0, rate);
                }
            });
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
            Crashlytics.logException(e);
        }
    }

    /**
     * Releases the old pool before building a new one that can play up to 10 streams at once.
     * Before Lollipop, the pool uses the music stream.
     */
    private void reloadSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(10)
                    .build();

        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * The pool is rebuilt first because loadSound reads the soundPool field. The new map is filled
     * locally and assigned only after every load has been issued. If a resource id appears twice,
     * it is loaded twice and the later pool id wins in the map.
     */
    private void loadSounds(final int... soundIds) {
        worker.execute(new Runnable() {
            public void run() {
                reloadSoundPool();
                SparseIntArray array = new SparseIntArray();
                for (int resId : soundIds) {
                    array.put(resId, loadSound(resId));
                }
                for (int soundId : commonSoundIds) {
                    array.put(soundId, loadSound(soundId));
                }
                SoundManager.this.soundIds = array;
            }
        });
    }

    /**
     * Loads at priority 1. SoundPool decodes in the background, so the returned id can exist
     * before the sample is ready to play.
     */
    private int loadSound(final int soundId) {
        return soundPool.load(Game.getInstance().getContext(), soundId, 1);
    }
}
