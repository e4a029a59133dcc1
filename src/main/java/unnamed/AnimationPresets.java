/*
 * Reusable scale and fade effects for the daimajia view animation library. Each nested class
 * extends BaseViewAnimator, and its prepare method queues property animators that run together on
 * the target view. Timing, interpolation and starting are left to the library's base class. Each
 * class changes only scaleX and scaleY, except PulseFadeAnimation, which also changes alpha.
 * Because ObjectAnimator writes its last keyframe into the view, the grow and shrink effects leave
 * the view at the final scale.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class AnimationPresets {

    /**
     * Dips to 90% scale and 75% opacity, then returns to full size and opacity. Scale and alpha
     * move on the same timeline.
     */
    public static class PulseFadeAnimation extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1.f, 0.9f, 1.f),
                    ObjectAnimator.ofFloat(target, "scaleY", 1.f, 0.9f, 1.f),
                    ObjectAnimator.ofFloat(target, "alpha", 1.f, 0.75f, 1.f)
            );
        }
    }

    /**
     * Dips both axes to 90% and back, so the view ends unchanged.
     */
    public static class PulseAnimation extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1.f, 0.9f, 1.f),
                    ObjectAnimator.ofFloat(target, "scaleY", 1.f, 0.9f, 1.f)
            );
        }
    }

    /**
     * Starts at 90% and ends at full size. This is the counterpart to ShrinkAnimation.
     */
    public static class GrowAnimation extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 0.9f, 1.f),
                    ObjectAnimator.ofFloat(target, "scaleY", 0.9f, 1.f)
            );
        }
    }

    /**
     * Ends at 90% scale, and the view keeps that scale until another animation or a direct setter
     * changes it.
     */
    public static class ShrinkAnimation extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.9f),
                    ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.9f)
            );
        }
    }

    /**
     * Uses the same keyframes as PulseAnimation, 1 to 0.9 to 1 on both axes.
     */
    public static class BounceAnimation extends BaseViewAnimator {
        @Override
        protected void prepare(View target) {
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.9f, 1f),
                    ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.9f, 1f)
            );
        }
    }



    /**
     * Works like GrowAnimation with a shallower step, from 95% up to full size.
     */
    public static class GrowSmallAnimation extends BaseViewAnimator {
        @Override
        protected void prepare(View target) {
            getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.95f, 1.f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.95f, 1.f)
            );
        }
    }

    /**
     * Leaves the view at 95% scale, which GrowSmallAnimation undoes.
     */
    public static class ShrinkSmallAnimation extends BaseViewAnimator {
        @Override
        protected void prepare(View target) {
            getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.95f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.95f)
            );
        }
    }
}
