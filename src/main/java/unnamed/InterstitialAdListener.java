/*
 * Keeps music in step with interstitial ads. When an ad shows, it calls Game.stopMusicIfNotPlaying
 * and logs an analytics event, and when the ad closes it restarts the music service. Load and
 * click events do nothing.
 */
package unnamed;

import com.appodeal.ads.InterstitialCallbacks;
import com.galnotix.footballclicker.Game;

public class InterstitialAdListener implements InterstitialCallbacks {

    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
    }

    @Override
    public void onInterstitialFailedToLoad() {
    }

    @Override
    public void onInterstitialShown() {
        Game.getInstance().stopMusicIfNotPlaying();

        AnalyticsLogger.log("Return Interstitial Shown");
    }

    @Override
    public void onInterstitialClicked() {
    }

    @Override
    public void onInterstitialClosed() {
        Game.getInstance().startMusicService();
    }
}
