package unnamed;

import android.animation.AnimatorSet;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * Stands in for the tree's renamed copy of daimajia AndroidViewAnimations' BaseViewAnimator and
 * hands on to the served one: subclasses fill getAnimatorSet() in prepare(View); duration,
 * interpolator and starting on a view are BaseViewAnimator's.
 */
public abstract class ViewAnimation extends BaseViewAnimator {

    /** The copy's name for BaseViewAnimator.getAnimatorAgent(). */
    public AnimatorSet getAnimatorSet() {
        return getAnimatorAgent();
    }
}
