package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.galnotix.footballclicker.views.fancyshowcase.FancyImageView;

/**
 * Stands in for FancyShowCaseView (renamed copy; its Builder is TutorialOverlayBuilder): an overlay
 * over the whole activity window that darkens the screen, cuts a highlighted hole around the
 * target with the tree's FancyImageView and ViewSpotlight, shows the given layout on top, and
 * reports its dismissal to a DismissCallback (the tag is always null).
 */
public class QueueableDialog extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xCC000000;
    private static final int HIGHLIGHT_PULSE_RANGE = 20;
    private static final int HIGHLIGHT_PULSE_STEP = 1;

    private final Activity activity;
    private int layoutRes;
    private TutorialInflateListener inflateListener;
    private DismissCallback dismissListener;
    private boolean dismissOnTouch;
    private boolean highlightEnabled = true;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private View target;
    private HighlightShape shape = HighlightShape.CIRCLE;
    private double radiusFactor = 1;
    private int padding;
    private boolean hiding;

    private QueueableDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public DismissCallback getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** Adds the overlay; a target that is not laid out yet is waited for. */
    public void show() {
        if (target != null && target.getWidth() == 0 && target.getHeight() == 0) {
            target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    attach();
                }
            });
        } else {
            attach();
        }
    }

    private void attach() {
        // Window coordinates: the overlay covers the decor view from the window's top left.
        ViewSpotlight spotlight = new ViewSpotlight(activity, shape, target, radiusFactor, true);
        if (target != null && padding > 0) {
            if (shape == HighlightShape.CIRCLE) {
                spotlight.setCircle(spotlight.getCenterX(), spotlight.getCenterY(),
                        (int) spotlight.getAnimatedRadius(0, 0) + padding);
            } else {
                spotlight.setRoundedRectangle(spotlight.getCenterX(), spotlight.getCenterY(),
                        spotlight.getFocusWidth() + 2 * padding, spotlight.getFocusHeight() + 2 * padding);
            }
        }

        FancyImageView image = new FancyImageView(activity);
        image.setAnimationRange(HIGHLIGHT_PULSE_RANGE, HIGHLIGHT_PULSE_STEP);
        image.setHighlight(BACKGROUND_COLOR, spotlight);
        image.setAnimated(highlightEnabled);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The overlay takes every touch, so the screen below it cannot be used meanwhile.
        setClickable(true);
        if (dismissOnTouch) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hide();
                    }
                    return true;
                }
            });
        }

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (layoutRes != 0) {
            View content = LayoutInflater.from(activity).inflate(layoutRes, this, false);
            addView(content);
            if (inflateListener != null) {
                inflateListener.onViewInflated(content);
            }
        }

        if (enterAnimation != null) {
            startAnimation(enterAnimation);
        }
    }

    /** Plays the exit animation, removes the overlay and reports the dismissal; later calls do nothing. */
    public void hide() {
        if (hiding || getParent() == null) {
            return;
        }
        hiding = true;
        if (exitAnimation != null) {
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removed after the current draw pass, which is the one that ends the animation.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            remove();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(exitAnimation);
        } else {
            remove();
        }
    }

    private void remove() {
        // Without this the ended exit animation keeps the overlay drawn, fully opaque, for one
        // more frame as a disappearing child.
        clearAnimation();
        ((ViewGroup) getParent()).removeView(this);
        if (dismissListener != null) {
            dismissListener.onDismissed(null);
        }
    }

    public static class TutorialOverlayBuilder {

        private final QueueableDialog dialog;

        public TutorialOverlayBuilder(Activity activity) {
            dialog = new QueueableDialog(activity);
        }

        public TutorialOverlayBuilder setLayout(int layoutRes, TutorialInflateListener listener) {
            dialog.layoutRes = layoutRes;
            dialog.inflateListener = listener;
            return this;
        }

        public TutorialOverlayBuilder setDismissCallback(DismissCallback callback) {
            dialog.dismissListener = callback;
            return this;
        }

        public TutorialOverlayBuilder setDismissOnTouch(boolean dismissOnTouch) {
            dialog.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /** Whether the hole around the target pulses. */
        public TutorialOverlayBuilder setHighlightEnabled(boolean enabled) {
            dialog.highlightEnabled = enabled;
            return this;
        }

        public TutorialOverlayBuilder setEnterAnimation(Animation animation) {
            dialog.enterAnimation = animation;
            return this;
        }

        public TutorialOverlayBuilder setExitAnimation(Animation animation) {
            dialog.exitAnimation = animation;
            return this;
        }

        public TutorialOverlayBuilder setTarget(View target) {
            dialog.target = target;
            return this;
        }

        public TutorialOverlayBuilder setShape(HighlightShape shape) {
            dialog.shape = shape;
            return this;
        }

        /** The circle's radius as a factor of half the target's diagonal. */
        public TutorialOverlayBuilder setRadiusFactor(double factor) {
            dialog.radiusFactor = factor;
            return this;
        }

        /** Pixels added around the target on each side of the hole. */
        public TutorialOverlayBuilder setPadding(int padding) {
            dialog.padding = padding;
            return this;
        }

        public QueueableDialog build() {
            return dialog;
        }
    }
}
