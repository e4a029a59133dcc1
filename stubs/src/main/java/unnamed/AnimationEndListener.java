package unnamed;

import android.animation.AnimatorListenerAdapter;

/**
 * Stands in for the tree's copy of an Animator listener adapter: callers override
 * onAnimationEnd(Animator) and pass it to a ViewPropertyAnimator or an AnimationChain.
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {
}
