/*
 * Connects MainFragment to its inflated view. The constructor fills the five view fields from
 * source and gives the clothes and share buttons click listeners that call clothesButton and
 * shareButton. Those buttons have no fields, so their views are kept here for unbind. unbind
 * clears the fields, removes both listeners, and throws if called again.
 */
package com.galnotix.footballclicker.ui.activities.stats;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    private View clothesButtonView;
    private View shareButtonView;

    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
        target.tabsBackground = Utils.findRequiredViewAsType(source, R.id.tabs_background, "field 'tabsBackground'", ImageView.class);
        target.gameLogo = Utils.findRequiredViewAsType(source, R.id.game_logo, "field 'gameLogo'", ImageView.class);
        target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", ConstraintLayout.class);
        target.footballPlayerImage = Utils.findRequiredViewAsType(source, R.id.football_player_image, "field 'footballPlayerImage'", ImageView.class);

        View clothesButton;
        // A missing id fails construction with a message naming the method that needs it.
        clothesButton = Utils.findRequiredView(source, R.id.button_clothes, "method 'clothesButton'");
        clothesButtonView = clothesButton;
        // Debounced: a click arriving before the previous one is handled is dropped.
        // MainFragment's actionInProgress flag then guards a longer window.
        clothesButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clothesButton(view);
            }
        });

        View shareButton;
        shareButton = Utils.findRequiredView(source, R.id.button_share, "method 'shareButton'");
        shareButtonView = shareButton;
        shareButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareButton(view);
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.tabsBackground = null;
        target.gameLogo = null;
        target.buttonsLayout = null;
        target.footballPlayerImage = null;

        // Without removing the listeners, a tap after unbind would still call into the fragment
        // while its fields are null.
        clothesButtonView.setOnClickListener(null);
        clothesButtonView = null;
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
    }
}
