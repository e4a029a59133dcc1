/*
 * Keeps music in step with rewarded videos. Showing one calls Game.stopMusicIfNotPlaying, and
 * closing it, finished or not, restarts the music service. Other events are ignored.
 */
package unnamed;

import com.appodeal.ads.RewardedVideoCallbacks;
import com.galnotix.footballclicker.Game;

public class RewardedVideoListener implements RewardedVideoCallbacks {

    @Override
    public void onRewardedVideoLoaded(boolean b) { }

    @Override
    public void onRewardedVideoFailedToLoad() { }

    @Override
    public void onRewardedVideoShown() {
        Game.getInstance().stopMusicIfNotPlaying();
    }

    @Override
    public void onRewardedVideoFinished(double amount, String name) { }

    @Override
    public void onRewardedVideoClosed(boolean finished) {
        Game.getInstance().startMusicService();
    }
}
