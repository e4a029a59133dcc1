/*
 * Shows an achievement as a full-width banner dialog at the top of the screen that closes itself
 * after five seconds or when swiped up. newInstance puts the AchievementBase into the arguments as
 * a parcelable, onCreate reads it back, and onCreateView looks up the icon, title array and
 * requirement text by resource names built from the achievement's name, group and level. The
 * dialog window is made non-modal and transparent so touches outside the banner still reach the
 * screen behind it. onStart plays the sound and schedules the timed dismissal.
 */
package com.galnotix.footballclicker.ui.common;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.helpers.achievements.AchievementBase;

import unnamed.AppConstants;
import unnamed.DisplayUtils;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.ViewUtils;

public class AchievementNotificationFragment extends SizedDialogFragment {

    @BindView(R.id.achievement_title)
    TextView achievementTitle;
    @BindView(R.id.achievement_requirement)
    TextView achievementRequirement;
    @BindView(R.id.achievement_reward_amount)
    TextView achievementRewardAmount;
    @BindView(R.id.achievement_image)
    ImageView achievementImage;

    private AchievementBase achievement;

    public static AchievementNotificationFragment newInstance(AchievementBase achievement) {
        Bundle args = new Bundle();
        // Passing the object through arguments lets it survive fragment recreation, since onCreate
        // reads it again under the same key.
        args.putParcelable("achievement_obj", achievement);

        AchievementNotificationFragment fragment = new AchievementNotificationFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments achievement stays null and onCreateView dismisses at once.
        if (getArguments() != null) {
            achievement = getArguments().getParcelable("achievement_obj");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_achievement, container, false);

        unbinder = ButterKnife.bind(this, view);

        // UI size
        int height = DisplayUtils.heightRatio(7.68f);

        final ConstraintLayout fragmentLayout = view.findViewById(R.id.fragment);

        fragmentLayout.getLayoutParams().width = DisplayUtils.getScreenWidth();
        fragmentLayout.getLayoutParams().height = height;

        // Swipe up to dismiss, otherwise snap back
        view.setOnTouchListener(new View.OnTouchListener() {
            float touchStartOffsetY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the offset between the view's top and the finger so later moves
                        // keep the grab point under the finger.
                        touchStartOffsetY = v.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Only positions above y 0 are applied, so the banner can be dragged up
                        // but never below its resting place.
                        if (event.getRawY() + touchStartOffsetY < 0) {
                            v
                                    .animate()
                                    .y(event.getRawY() + touchStartOffsetY)
                                    .setDuration(0)
                                    .withLayer()
                                    .start();
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // The threshold is one fifth of the height in integer math: for a 100 px
                        // banner, releasing at y -25 dismisses, while at -15 it snaps back to 0 in
                        // 100 ms.
                        if (v.getY() < -(v.getHeight() / 5)) {
                            dismissDialog();
                        } else {
                            v
                                    .animate()
                                    .y(0)
                                    .setDuration(100)
                                    .withLayer()
                                    .start();
                        }

                        break;

                    default:
                        break;
                }

                // Consumes every event so the whole touch sequence stays with this listener.
                return true;
            }
        });

        // NULL checks
        if (achievement == null) {
            // Returning null leaves the dialog without content, and the touch listener set above
            // goes away with the view.
            dismissDialog();

            return null;
        }

        // Main icon
        achievementImage.setImageResource(getResources().getIdentifier(achievement.getName(), "drawable", AppConstants.PACKAGE_NAME));

        // Title
        int id = getResources().getIdentifier(achievement.group, "array", AppConstants.PACKAGE_NAME);

        // getIdentifier returns 0 for a missing resource, so a group with no title array closes
        // the banner instead of failing in getStringArray.
        if (id == 0) {
            dismissDialog();

            return null;
        }

        String[] achievementsTitles = getResources().getStringArray(id);
        // level is 1-based: level 1 reads the first array entry, and only the text before the
        // first | is used as the title, so an entry A|B gives A.
        String[] levelTitles = achievementsTitles[achievement.level - 1].split("\\|");
        achievementTitle.setText(levelTitles[0]);

        // Requirement
        String requirementStr = getString(getResources().getIdentifier(achievement.group + "_requirement", "string", AppConstants.PACKAGE_NAME)).replace("\n", " ");
        // Newlines in the requirement text become spaces before requirement is formatted into it.
        achievementRequirement.setText(String.format(requirementStr, achievement.requirement));
        ViewUtils.setAutoSizeRange(achievementRequirement, 55, 8);

        // Reward
        achievementRewardAmount.setText(String.valueOf(achievement.rewardAmount));

        // Not cancelable, so back presses and outside touches do not close it; the swipe and the
        // timer remain.
        setCancelable(false);

        // Dialog
        Window window = getDialog().getWindow();

        if (window != null) {
            // requestFeature has to come before the dialog's content is set, which in a
            // DialogFragment happens after onCreateView returns.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.getAttributes().gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationDownTop);
            // FLAG_NOT_TOUCH_MODAL passes touches outside the banner to the windows behind, and
            // clearing FLAG_DIM_BEHIND keeps the rest of the screen undimmed.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        SoundManager.getInstance().playSound(R.raw.achievement);

        // Dismiss self
        Handler handler = new Handler();
        // Each onStart, including a return from the background, plays the sound again and posts
        // another dismissal five seconds later on the main thread's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AchievementNotificationFragment.this.dismissDialog();
            }
        }, 5000);
    }
}
