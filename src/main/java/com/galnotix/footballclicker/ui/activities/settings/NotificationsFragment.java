/*
 * Shows a dialog with one switch bound to the notification-reminder setting. The switch starts
 * from the stored value, and each toggle plays a click sound and writes the new value back through
 * GameDataManager. The back button plays a sound and a 60 ms shrink animation, then dismisses the
 * dialog.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.R;

import unnamed.AnimationChain;
import unnamed.DisplayUtils;
import unnamed.Fonts;
import unnamed.GameDataManager;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class NotificationsFragment extends SizedDialogFragment {
    @BindView(R.id.param_notifications)
    SwitchCompat switchNotifications;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating view
        View view = inflater.inflate(R.layout.fragment_settings_notifications, container, false);
        //setting touch listener
        view.setOnTouchListener(new TouchResetListener());
        //setting dialog size
        super.setSize(800, 650);
        //binding ui elements
        unbinder = ButterKnife.bind(this, view);
        //setting switches
        switchNotifications.setTypeface(Fonts.getTypeface(Fonts.FontFace.EXO2_SEMI_BOLD.toString(), getContext()));
        // COMPLEX_UNIT_PX makes setTextSize treat the DisplayUtils.heightRatio result as raw
        // pixels.
        switchNotifications.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.heightRatio(40.0F));
        // The stored value is applied before the listener is attached, so this initial setChecked
        // neither plays a sound nor writes the setting back.
        switchNotifications.setChecked(GameDataManager.getInstance().getSettingsData().getNotificationReminder());
        // checkedListener is a field initialized at construction, so it is non-null here even
        // though it is declared further down.
        switchNotifications.setOnCheckedChangeListener(checkedListener);
        //setting cancelable flag
        setCancelable(true);
        //setting dialog draw settings
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }
        //setting key listener
        getDialog().setOnKeyListener(keyListener);
        //returning inflated view
        return view;
    }

    //listener
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The sound plays for any switch wired to this listener, even one whose id matches no
            // case below.
            SoundManager.getInstance().playSound(R.raw.button_click_3);
            // Dispatching by view id lets further switches share this listener; an id with no case
            // is ignored.
            switch (compoundButton.getId()) {
                case R.id.param_notifications:
                    // Writes the value into the settings object; no separate save step is taken in
                    // this class.
                    GameDataManager.getInstance().getSettingsData().setNotificationReminder(isChecked);
                    break;
            }
        }
    };

    /**
     * Wired to the back button by NotificationsFragment_ViewBinding; the dialog closes only after
     * the animation ends.
     */
    @OnClick
    public void buttonClick(final View v) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dismissDialog();
                    }
                })
                .playOn(v);
    }
}
