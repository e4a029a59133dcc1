/*
 * Binds ClothesPreviewFragment to its layout: the constructor stores the player image view in the
 * fragment and routes debounced clicks on the back button to backButton. unbind clears the field,
 * detaches that listener and throws if called a second time.
 */
package com.galnotix.footballclicker.ui.activities.shop.clothes;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClothesPreviewFragment_ViewBinding implements Unbinder {
    private ClothesPreviewFragment fragment;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View backButtonView;

    public ClothesPreviewFragment_ViewBinding(final ClothesPreviewFragment fragment, View view) {
        this.fragment = fragment;
        fragment.footballPlayerImage = Utils.findRequiredViewAsType(view, R.id.football_player_image, "field 'footballPlayerImage'", ImageView.class);
        View backButton = Utils.findRequiredView(view, R.id.button_back, "method 'backButton'");
        this.backButtonView = backButton;
        // The debounced listener ignores a tap that arrives before handling of the previous one
        // has finished on the main thread.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.backButton(view);
            }
        });
    }

    @Override
    public void unbind() {
        ClothesPreviewFragment fragment = this.fragment;
        if (fragment != null) {
            this.fragment = null;
            fragment.footballPlayerImage = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
