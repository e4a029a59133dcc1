/*
 * Runs the first-launch game tutorial on an activity. It first shows a yes/no question overlay; if
 * the player says yes, a queue of four overlays then highlights game views one after another. Each
 * overlay shows a speech bubble and a bird image that slides in from one side, placed and animated
 * by placeBirdPhrase and animateBird. Answering either way records in shared preferences that the
 * tutorial was shown. The yes button sets tutorialAccepted, which the question's dismiss callback
 * reads to decide whether to start the steps.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.galnotix.footballclicker.R;

import java.lang.ref.WeakReference;

public class TrainingTutorial {

    /**
     * Held weakly so the tutorial does not keep a finished activity in memory; getActivity returns
     * null once it has been collected.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * The question overlay, kept so the answer handler can hide it; set to null once the steps
     * begin.
     */
    private QueueableDialog tutorialDialog;
    private boolean tutorialAccepted;

    /**
     * Shared by all four step overlays: each dismissal plays the click sound.
     */
    private final DismissCallback tutorialStepListener = new DismissCallback() {
        @Override
        public void onDismissed(String tag) {
            playButtonClickSound();
        }

        @Override
        public void onDismissCancelled(String tag) {

        }
    };

    public TrainingTutorial(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void showIntroQuestion(final View scoreLayout, final View shopButton, final View statsButton, final View ball) {
        // Preferences file named after the package; the answer handler writes to these same prefs.
        final SharedPreferences prefs = getActivity().getSharedPreferences(AppConstants.PACKAGE_NAME, Activity.MODE_PRIVATE);
        final View.OnClickListener answerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tapped button first shrinks for 60 ms; the answer is acted on only when that
                // animation ends.
                AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .duration(60)
                        .withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                playButtonClickSound();
                                // Written for either answer, so the question counts as shown even
                                // when declined; dismissing the overlay without answering writes
                                // nothing.
                                prefs.edit().putBoolean("game_tutorial_shown", true).apply();

                                // Any other view id does nothing and leaves the overlay open.
                                switch (v.getId()) {
                                    case R.id.button_yes:
                                        tutorialAccepted = true;
                                        // falls through: both answers close the question
                                    case R.id.button_no:
                                        tutorialDialog.hide();
                                        break;
                                }
                            }
                        })
                        .playOn(v);

            }
        };

        tutorialDialog = new QueueableDialog.TutorialOverlayBuilder(getActivity())
                .setLayout(R.layout.game_training_question, new TutorialInflateListener() {
                    @Override
                    public void onViewInflated(View v) {
                        placeBirdFromSide(v, true);
                        animateBird(v, 450, 2f, true);

                        // The buttons are 4.7 times as wide as they are high: a 100 px height
                        // gives a 470 px width, which is then shifted right by width/1.9 (about
                        // 247 px) and moved up.
                        int height = (DisplayUtils.heightRatio(12.8f));
                        int width = (int)(height * 4.7f);

                        View layoutButtons = v.findViewById(R.id.layout_buttons);
                        layoutButtons.getLayoutParams().width = width;
                        layoutButtons.getLayoutParams().height = height;

                        layoutButtons.setTranslationX(width/1.9f);
                        layoutButtons.setTranslationY(-DisplayUtils.heightRatio(7.5f));

                        View buttonYes = layoutButtons.findViewById(R.id.button_yes);
                        View buttonNo = layoutButtons.findViewById(R.id.button_no);

                        buttonYes.setOnClickListener(answerClickListener);
                        buttonNo.setOnClickListener(answerClickListener);

                        layoutButtons.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .withLayer()
                                .setInterpolator(new OvershootInterpolator(0.8f))
                                .setDuration(500);
                    }
                })
                .setDismissCallback(new DismissCallback() {
                    @Override
                    public void onDismissed(String tag) {
                        // A dismissal without a yes answer ends the tutorial here.
                        if (tutorialAccepted) {
                            // Cleared before the steps start, since the question overlay is not
                            // used again.
                            tutorialDialog = null;
                            showTrainingSteps(scoreLayout, shopButton, statsButton, ball);
                        }
                    }

                    @Override
                    public void onDismissCancelled(String tag) {

                    }
                })
                .setHighlightEnabled(false)
                .setEnterAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.training_fade_int))
                .setExitAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.training_fade_out))
                .setDismissOnTouch(true)
                .build();
        tutorialDialog.show();
    }

    private void showTrainingSteps(View scoreLayout, View shopButton, View statsButton, View ball) {
        DialogQueue q = new DialogQueue();

        // One Animation instance is the enter animation for all four steps, while each step loads
        // its own exit animation.
        Animation enter = AnimationUtils.loadAnimation(getActivity(), R.anim.training_fade_int);

        // Highlight padding scales with the target: a 700 px wide score layout gets 20 px.
        int padding = scoreLayout.getWidth()/35;
        QueueableDialog d1 = new QueueableDialog.TutorialOverlayBuilder(getActivity())
                .setTarget(scoreLayout)
                .setPadding(padding)
                .setLayout(R.layout.game_training_1, new TutorialInflateListener() {
                    @Override
                    public void onViewInflated(View overlay) {
                        placeBirdFromSide(overlay, false);
                        animateBird(overlay, 450, 1.5f, false);
                    }
                })
                .setDismissCallback(tutorialStepListener)
                .setEnterAnimation(enter)
                .setExitAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.training_fade_out))
                .setShape(HighlightShape.ROUNDED_RECTANGLE)
                .setDismissOnTouch(true)
                .build();

        // This padding, an eighth of shopButton's width, is used for both the second and third
        // steps, although the second targets statsButton.
        padding = shopButton.getWidth()/8;
        QueueableDialog d2 = new QueueableDialog.TutorialOverlayBuilder(getActivity())
                .setTarget(statsButton)
                .setPadding(padding)
                .setLayout(R.layout.game_training_2, new TutorialInflateListener() {
                    @Override
                    public void onViewInflated(View overlay) {
                        placeBirdFromSide(overlay, true);
                        animateBird(overlay, 550, 1.5f, true);
                    }
                })
                .setDismissCallback(tutorialStepListener)
                .setEnterAnimation(enter)
                .setExitAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.training_fade_out))
                .setShape(HighlightShape.ROUNDED_RECTANGLE)
                .setDismissOnTouch(true).build();

        QueueableDialog d3 = new QueueableDialog.TutorialOverlayBuilder(getActivity())
                .setTarget(shopButton)
                .setPadding(padding)
                .setLayout(R.layout.game_training_3, new TutorialInflateListener() {
                    @Override
                    public void onViewInflated(View overlay) {
                        placeBirdPhrase(overlay, false, 4.8f, true);
                        animateBird(overlay, 550, 1.5f, false);
                    }
                })
                .setDismissCallback(tutorialStepListener)
                .setEnterAnimation(enter)
                .setExitAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.training_fade_out))
                .setShape(HighlightShape.ROUNDED_RECTANGLE)
                .setDismissOnTouch(true)
                .build();

        // The last step highlights ball with a circle sized by the radius factor, with no padding
        // set.
        QueueableDialog d4 = new QueueableDialog.TutorialOverlayBuilder(getActivity())
                .setTarget(ball)
                .setRadiusFactor(0.52d)
                .setLayout(R.layout.game_training_4, new TutorialInflateListener() {
                    @Override
                    public void onViewInflated(View overlay) {
                        placeBirdPhrase(overlay, true, 10f, false);
                        animateBird(overlay, 450, 1.5f, true);
                    }
                })
                .setDismissCallback(tutorialStepListener)
                .setEnterAnimation(enter)
                .setExitAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.training_fade_out))
                .setShape(HighlightShape.CIRCLE)
                .setDismissOnTouch(true)
                .build();

        // Steps are enqueued in this order: scoreLayout, statsButton, shopButton, then ball.
        q.enqueue(d1)
                .enqueue(d2)
                .enqueue(d3)
                .enqueue(d4);

        q.show();
    }

    /**
     * A side bubble at the default vertical offset of 4.8, with no extra lift for the text.
     */
    private void placeBirdFromSide(View parent, boolean fromRight) {
        placeBirdPhrase(parent, fromRight, 4.8f, false);
    }

    private void placeBirdPhrase(View root, boolean fromRight, float verticalDivider, boolean higher) {
        View layoutBirdPhrase = root.findViewById(R.id.layout_bird_phrase);
        // The bubble is 1.89 times as wide as it is high; its offset starts at half its width, to
        // the left when fromRight is false and to the right when it is true.
        final int height = DisplayUtils.heightRatio(5.17f);
        final int width = (int) (height * 1.89f);

        layoutBirdPhrase.getLayoutParams().height = height;
        layoutBirdPhrase.getLayoutParams().width = width;

        int xTranslation = (-width/2) * (fromRight ? -1 : 1);

        // If you can't see the entire image from the left
        if (!fromRight && DisplayUtils.getScreenWidth() - -xTranslation - width < 0) {
            // With a 500 px screen and a 400 px bubble, the left case starts at -200, finds 500 -
            // 200 - 400 below zero and becomes 400 - 500 = -100.
            xTranslation -= DisplayUtils.getScreenWidth() + xTranslation - width;
        } else if (fromRight) {
            // Shifts left by any overflow past the screen's right edge: a 400 px bubble at +200
            // reaches 600 on a 500 px screen and moves back to +100.
            int absRight = xTranslation + width;
            if (absRight > DisplayUtils.getScreenWidth()) {
                xTranslation -= absRight - DisplayUtils.getScreenWidth();
            }
        }

        layoutBirdPhrase.setTranslationX(xTranslation);
        // Upward shift from DisplayUtils.heightRatio of verticalDivider; the side steps pass 4.8
        // and the ball step passes 10.
        layoutBirdPhrase.setTranslationY(-DisplayUtils.heightRatio(verticalDivider));

        TextView tv = layoutBirdPhrase.findViewById(R.id.text_bird_phrase);
        // The text box is smaller than the bubble by fixed ratios and is nudged by 1/18.3 of its
        // width, to the right when fromRight and to the left otherwise.
        final int textWidth = (int)(width/1.27f);
        final int textHeight = (int) (height/1.39f);

        tv.getLayoutParams().width = textWidth;
        tv.getLayoutParams().height = textHeight;

        tv.setTranslationX((textWidth/18.3f) * (fromRight ? 1 : -1));

        ViewUtils.setAutoSizeRange(tv, 45, 4);

        // Only the shop step passes higher, which lifts its text by 1/25 of the text height.
        if (higher)
            tv.setTranslationY(-textHeight/25f);

        // The bubble animates from whatever scale and alpha it has to full size and opacity, with
        // a mild overshoot over 500 ms.
        layoutBirdPhrase.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .withLayer()
                .setInterpolator(new OvershootInterpolator(0.8f))
                .setDuration(500);
    }

    private void animateBird(View v, int backAnimation, float divider, final boolean fromRight) {
        final View imageBirdView = v.findViewById(R.id.image_bird);
        // The bird starts offset by screenWidth/divider, to the left when fromRight and to the
        // right otherwise: 720 px on a 1080 px screen with divider 1.5.
        imageBirdView.setTranslationX((DisplayUtils.getScreenWidth()/divider) * (fromRight ? -1 : 1));

        // Slides back to its layout position over backAnimation milliseconds, then moves back out
        // over 150 ms to DisplayUtils.widthRatio(60f) on the side it started from.
        imageBirdView.animate()
                .translationX(0)
                .setDuration(backAnimation)
                .withLayer()
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        float toX = DisplayUtils.widthRatio(60f) * (fromRight ? -1 : 1);
                        imageBirdView.animate()
                                .translationX(toX)
                                .setDuration(150)
                                .withLayer()
                                .setInterpolator(new DecelerateInterpolator());
                    }
                });
    }

    /**
     * Played after each answer and after each step dismissal.
     */
    private void playButtonClickSound() {
        SoundManager.getInstance().playSound(R.raw.button_click_3);
    }

    /**
     * Null once the activity has been collected; every method here calls into the result directly,
     * so they require the activity to still be alive.
     */
    private Activity getActivity() {
        return activityRef.get();
    }
}
