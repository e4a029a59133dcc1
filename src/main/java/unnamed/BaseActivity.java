/*
 * Base activity that wires every screen into the IdleTimer singleton. IdleTimer gets the activity
 * on create, create on resume, destroy on pause and reset on each user interaction. On resume it
 * also registers a receiver for "INTERSTITIAL" broadcasts and removes any leftover timeout
 * fragment; on pause it unregisters that receiver. showTimeoutFragment passes the listener from
 * setListener to a new TimeoutFragment, so setListener has to come first for the fragment to get
 * callbacks.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.appodeal.ads.Appodeal;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.common.TimeoutFragment;

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity {
  private InterstitialReceiver receiver;
  private TimeoutCallback listener = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IdleTimer.getInstance().setActivity(this);
  }

  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(LanguageManager.getInstance().wrapContext(newBase));
  }

  @Override
  public void onResume() {
    super.onResume();
    IdleTimer.getInstance().create();
    // A new receiver is built on each resume. A registration failure is swallowed so that resume
    // still finishes.
    receiver = new InterstitialReceiver(getActivity());
    try {
      registerReceiver(receiver, new IntentFilter("INTERSTITIAL"));
    } catch (Exception ignored) {
    }
    // This removes a timeout fragment still attached from before the pause, found by the tag that
    // showTimeoutFragment uses.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("timeout_fragment");
    if (fragment != null) {
      getSupportFragmentManager()
          .beginTransaction()
          .remove(fragment)
          .commit();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    IdleTimer.getInstance().destroy();
    // unregisterReceiver throws if the receiver is not registered, for example when registration
    // failed in onResume. That exception is ignored.
    try {
      unregisterReceiver(receiver);
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();

    IdleTimer.getInstance().reset();
  }

  /**
   * The listener reaches a TimeoutFragment only when showTimeoutFragment creates it, so a later
   * change does not affect a fragment already shown.
   */
  protected void setListener(TimeoutCallback listener) {
    this.listener = listener;
  }

  /**
   * The add is skipped while finishing. Fragments are added by tag with no container view and are
   * kept off the back stack. commitAllowingStateLoss lets the add go through even after state was
   * saved.
   */
  protected void addFragment(Fragment fragment, String tag) {
    if (!isFinishing()) {
      getSupportFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out)
          .disallowAddToBackStack()
          .add(fragment, tag)
          .commitAllowingStateLoss();
    }
  }

  public void showTimeoutFragment() {
    TimeoutFragment fragment = new TimeoutFragment();
    fragment.setListener(listener);
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.view_fade_in, R.anim.view_fade_out)
        .disallowAddToBackStack()
        .add(fragment, "timeout_fragment")
        .commitAllowingStateLoss();
  }

  protected Activity getActivity() {
    return this;
  }

  /**
   * Forwards the load and finish events to BackgroundMoneyHelper and ignores the precache flag,
   * the amount and the name.
   */
  public static class RewardListener extends RewardedVideoListener {

    @Override
    public void onRewardedVideoLoaded(boolean isPrecache) {
      BackgroundMoneyHelper.getInstance().notifyVideoLoaded();
    }

    @Override
    public void onRewardedVideoFinished(double amount, String name) {
      BackgroundMoneyHelper.getInstance().notifyVideoFinished();
    }
  }

  static class InterstitialReceiver extends BroadcastReceiver {
    final Activity activity;

    public InterstitialReceiver(final Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
      // Shows the interstitial at once when one is loaded, otherwise after 2000 ms on the
      // receiving thread's looper.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          Appodeal.show(activity, Appodeal.INTERSTITIAL);
        }
      }, Appodeal.isLoaded(Appodeal.INTERSTITIAL) ? 0 : 2000);
    }
  }

  public interface TimeoutCallback {
    void onTimeoutShown();

    void onTimeoutDismissed();
  }
}
