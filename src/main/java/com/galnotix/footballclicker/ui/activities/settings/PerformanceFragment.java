/*
 * Shows a dialog of three switches for score animation, game popup text and shop animation. Each
 * is initialized from SettingsStore and written back when toggled. One shared listener plays a
 * click sound and picks the setting by the switch's view id. The typeface and pixel text size are
 * computed once and applied to all three, and the back button animates, then dismisses.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.Typeface;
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
import unnamed.SettingsStore;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class PerformanceFragment extends SizedDialogFragment {
    @BindView(R.id.param_shop)
    SwitchCompat switchShop;
    @BindView(R.id.param_score)
    SwitchCompat switchScore;
    @BindView(R.id.param_popup_text)
    SwitchCompat switchPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating view
        View view = inflater.inflate(R.layout.fragment_settings_performance, container, false);
        //setting touch listener
        view.setOnTouchListener(new TouchResetListener());
        //setting dialog size
        super.setSize(900, 1100);
        //binding ui elements
        unbinder = ButterKnife.bind(this, view);
        //preparing variables
        Typeface typeface = Fonts.getTypeface(Fonts.FontFace.EXO2_SEMI_BOLD.toString(), getContext());
        // Passed with COMPLEX_UNIT_PX below, so this value is used as raw pixels, the same for all
        // three switches.
        int textSize = DisplayUtils.heightRatio(50.0F);
        // Fetched once to read the initial states; the listener fetches it again on each toggle.
        SettingsStore settingsData = GameDataManager.getInstance().getSettingsData();
        //setting switches
        switchScore.setTypeface(typeface);
        switchScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Each switch gets its stored state before its listener, so these initial setChecked calls
        // fire no sound or write.
        switchScore.setChecked(settingsData.getScoreAnimation());
        // checkedListener is a field set at construction, so it is already non-null though it is
        // declared below.
        switchScore.setOnCheckedChangeListener(checkedListener);

        switchPopup.setTypeface(typeface);
        switchPopup.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        switchPopup.setChecked(settingsData.getGamePopupText());
        switchPopup.setOnCheckedChangeListener(checkedListener);

        switchShop.setTypeface(typeface);
        switchShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        switchShop.setChecked(settingsData.getShopAnimation());
        switchShop.setOnCheckedChangeListener(checkedListener);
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
            SoundManager.getInstance().playSound(R.raw.button_click_3);
            // Each case maps one view id to one setter, so these ids have to stay matched with the
            // switches bound in PerformanceFragment_ViewBinding; an unmatched id only plays the
            // sound.
            switch (compoundButton.getId()) {
                case R.id.param_score:
                    GameDataManager.getInstance().getSettingsData().setScoreAnimation(isChecked);
                    break;
                case R.id.param_popup_text:
                    GameDataManager.getInstance().getSettingsData().setGamePopupText(isChecked);
                    break;
                case R.id.param_shop:
                    GameDataManager.getInstance().getSettingsData().setShopAnimation(isChecked);
                    break;
            }
        }
    };

    /**
     * Wired to the back button by the view binding; no field holds that button. The dialog closes
     * when the 60 ms animation ends.
     */
    @OnClick
    public void buttonClick(final View v) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        // The shrink runs on the clicked view itself, so the press feedback finishes before the
        // dialog goes.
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
