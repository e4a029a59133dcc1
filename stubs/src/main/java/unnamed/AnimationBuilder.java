package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daimajia.androidanimations.library.YoYo;

/**
 * Stands in for the tree's second renamed copy of daimajia AndroidViewAnimations'
 * YoYo.AnimationComposer. It is the same composer as AnimationChain (whose factories, setters and
 * starts callers reach through this name); only its listener types are its own.
 */
public class AnimationBuilder extends AnimationChain {

    AnimationBuilder(YoYo.AnimationComposer composer) {
        super(composer);
    }

    /** Callers override onAnimationEnd, or onFinished, which onAnimationEnd calls. */
    public static class AnimationListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            onFinished(animation);
        }

        public void onFinished(Animator animation) {
        }
    }
}
