package unnamed;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the tree's renamed copy of daimajia AndroidViewAnimations' YoYo.AnimationComposer.
 * Duration, interpolator, listeners and the start are handed on to the served YoYo; the copy's
 * delayed actions (runAfter) are not in YoYo and are posted here, each that many ms after the
 * start, all of them kept.
 */
public class AnimationChain {

    private final YoYo.AnimationComposer composer;
    private final List<Runnable> actions = new ArrayList<>();
    private final List<Long> actionDelays = new ArrayList<>();

    AnimationChain(YoYo.AnimationComposer composer) {
        this.composer = composer;
    }

    public static AnimationChain with(BaseViewAnimator animation) {
        return new AnimationChain(YoYo.with(animation));
    }

    public static AnimationChain with(Techniques technique) {
        return new AnimationChain(YoYo.with(technique));
    }

    public AnimationChain duration(long millis) {
        composer.duration(millis);
        return this;
    }

    public AnimationChain interpolate(Interpolator interpolator) {
        composer.interpolate(interpolator);
        return this;
    }

    public AnimationChain withListener(Animator.AnimatorListener listener) {
        composer.withListener(listener);
        return this;
    }

    public AnimationChain onEnd(YoYo.AnimatorCallback callback) {
        composer.onEnd(callback);
        return this;
    }

    public AnimationChain runAfter(Runnable action, long delayMillis) {
        actions.add(action);
        actionDelays.add(delayMillis);
        return this;
    }

    public void playOn(View target) {
        composer.playOn(target);
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < actions.size(); i++) {
            handler.postDelayed(actions.get(i), actionDelays.get(i));
        }
    }
}
