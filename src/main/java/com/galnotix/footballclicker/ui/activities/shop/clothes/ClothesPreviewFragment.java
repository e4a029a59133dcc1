/*
 * Shows a dialog with a picture of the football player. onCreateView inflates and binds the
 * layout, starts a background image load whose callback fades the bitmap in, and styles the dialog
 * window. Closing goes through backButton, which plays a click sound, runs a short shrink
 * animation on the tapped view and dismisses the dialog when that animation ends.
 */
package com.galnotix.footballclicker.ui.activities.shop.clothes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.R;

import unnamed.AnimationChain;
import unnamed.IdleTimer;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;
import unnamed.ViewUtils;

public class ClothesPreviewFragment extends SizedDialogFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; the image callback later writes the loaded
     * bitmap into it.
     */
    @BindView(R.id.football_player_image)
    ImageView footballPlayerImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View setup
        View view = inflater.inflate(R.layout.fragment_shop_clothes_preview, container, false);

        view.setOnTouchListener(new TouchResetListener());

        // Dialog size
        setSize(500, 1300);

        // Bind views
        unbinder = ButterKnife.bind(this, view);

        // Load image
        new ViewUtils.PlayerImageTask(getResources(), new ViewUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(final Bitmap bitmap) {
                // The bitmap may arrive after the dialog was removed, so nothing is touched unless
                // the fragment is still added.
                if (!isAdded()) return;
                // post queues the update on the view's message queue so it runs on the UI thread,
                // whichever thread delivered the callback.
                footballPlayerImage.post(new Runnable() {
                    @Override
                    public void run() {
                        // Alpha is set to 0 before the bitmap so the image does not flash at full
                        // opacity before the 500 ms fade.
                        footballPlayerImage.setAlpha(0f);
                        footballPlayerImage.setImageBitmap(bitmap);
                        footballPlayerImage.animate()
                                .alpha(1f)
                                .withLayer()
                                .setDuration(500L)
                                .setInterpolator(new AccelerateDecelerateInterpolator());
                    }
                });
            }
        }).execute();

        // Dialog setup
        setCancelable(true);
        Window window = getDialog().getWindow();
        // Window styling and the 0.7 dim are skipped if the dialog has no window.
        if (window != null) {
            // Remove title
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Transparent background
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Animation
            window.setWindowAnimations(R.style.DialogAnimationScaleLong);
            // Background darkening
            window.setDimAmount(0.7f);
        }
        // Key handling
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @OnClick
    public void backButton(final View v) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animation can end after the dialog was already closed another way,
                        // so dismissing is skipped once the fragment is no longer added.
                        if (!isAdded()) return;
                        dismissDialog();
                    }
                })
                .playOn(v);
    }
}
