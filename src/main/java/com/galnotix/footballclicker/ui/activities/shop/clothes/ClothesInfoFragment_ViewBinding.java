/*
 * Connects a ClothesInfoFragment to its inflated layout: the constructor looks up each required
 * view by id, checks its type and stores it in the fragment's fields, then routes the two action
 * buttons and the back button to fragment methods through debounced click listeners. The binding
 * keeps the fragment and the three clickable views so that unbind can later clear the fragment's
 * fields and detach those listeners. The constructor runs once on the inflated view, and unbind
 * may then be called only once.
 */
package com.galnotix.footballclicker.ui.activities.shop.clothes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClothesInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null state to detect a second call.
     */
    private ClothesInfoFragment fragment;

    /**
     * Clickable views are kept only so unbind can remove their listeners; views bound just as
     * fields need no reference here.
     */
    private View backButtonView;

    private View buttonAction1View;

    private View buttonAction2View;

    public ClothesInfoFragment_ViewBinding(final ClothesInfoFragment fragment, View view) {
        this.fragment = fragment;
        fragment.fragmentHeader = Utils.findRequiredViewAsType(view, R.id.fragment_header, "field 'fragmentHeader'", TextView.class);
        fragment.clothesIndicator = Utils.findRequiredViewAsType(view, R.id.clothes_indicator, "field 'clothesIndicator'", ImageView.class);
        fragment.clothesImage = Utils.findRequiredViewAsType(view, R.id.clothes_image, "field 'clothesImage'", ImageView.class);
        fragment.clothesDescriptionTitle = Utils.findRequiredViewAsType(view, R.id.clothes_description_title, "field 'clothesDescriptionTitle'", TextView.class);
        fragment.clothesDescription = Utils.findRequiredViewAsType(view, R.id.clothes_description, "field 'clothesDescription'", TextView.class);
        // The description string names both the field and the click method and appears in the
        // error raised when the id is missing. The view is fetched untyped first because it serves
        // both as a click target and, after the cast, as a LinearLayout field.
        View buttonAction1 = Utils.findRequiredView(view, R.id.button_action_1, "field 'buttonAction1' and method 'buttonActionsClick'");
        fragment.buttonAction1 = Utils.castView(buttonAction1, R.id.button_action_1, "field 'buttonAction1'", LinearLayout.class);
        this.buttonAction1View = buttonAction1;
        // Both action buttons call the same buttonActionsClick, so the fragment must tell them
        // apart by the clicked view's id.
        buttonAction1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.buttonActionsClick(view);
            }
        });
        View buttonAction2 = Utils.findRequiredView(view, R.id.button_action_2, "field 'buttonAction2' and method 'buttonActionsClick'");
        fragment.buttonAction2 = Utils.castView(buttonAction2, R.id.button_action_2, "field 'buttonAction2'", LinearLayout.class);
        this.buttonAction2View = buttonAction2;
        buttonAction2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.buttonActionsClick(view);
            }
        });
        fragment.iconDonateCurrency = Utils.findRequiredViewAsType(view, R.id.icon_donate_currency, "field 'iconDonateCurrency'", ImageView.class);
        fragment.purchasePrice = Utils.findRequiredViewAsType(view, R.id.purchase_price, "field 'purchasePrice'", TextView.class);
        fragment.purchasePriceDonate = Utils.findRequiredViewAsType(view, R.id.purchase_price_donate, "field 'purchasePriceDonate'", TextView.class);
        // The back button is not stored on the fragment; it is looked up only to attach its
        // listener.
        View backButton = Utils.findRequiredView(view, R.id.button_back, "method 'backButton'");
        this.backButtonView = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.backButton(view);
            }
        });
    }

    @Override
    public void unbind() {
        ClothesInfoFragment fragment = this.fragment;
        if (fragment != null) {
            this.fragment = null;
            fragment.fragmentHeader = null;
            fragment.clothesIndicator = null;
            fragment.clothesImage = null;
            fragment.clothesDescriptionTitle = null;
            fragment.clothesDescription = null;
            fragment.buttonAction1 = null;
            fragment.buttonAction2 = null;
            fragment.iconDonateCurrency = null;
            fragment.purchasePrice = null;
            fragment.purchasePriceDonate = null;
            // Removing the listeners stops these views from holding the anonymous listeners, which
            // capture the fragment.
            this.buttonAction1View.setOnClickListener(null);
            this.buttonAction1View = null;
            this.buttonAction2View.setOnClickListener(null);
            this.buttonAction2View = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            return;
        }
        // Reached when unbind runs again after the fields were already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
