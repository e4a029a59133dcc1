/*
 * Binds UpgradeMoreFragment's annotated fields to views in the inflated layout. It routes clicks
 * on the two purchase buttons to onButtonClick and clicks on the back button to backButton. The
 * constructor does all the lookups, which throw if a required id is missing or has the wrong type,
 * and it keeps the clickable views so unbind can detach their listeners. unbind nulls every field
 * and listener and may run only once per binding.
 */
package com.galnotix.footballclicker.ui.activities.shop.upgrades;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.views.SegmentedProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpgradeMoreFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null target marks the binding as already released.
     */
    private UpgradeMoreFragment target;

    /**
     * Kept separately from the fragment's fields because the back button has no field, yet unbind
     * must still reach all three views to remove their listeners.
     */
    private View purchaseButtonView;
    private View donateButtonView;
    private View backButtonView;

    public UpgradeMoreFragment_ViewBinding(final UpgradeMoreFragment target, View source) {
        this.target = target;

        target.fragmentHeader = Utils.findRequiredViewAsType(source, R.id.fragment_header, "field 'fragmentHeader'", TextView.class);
        target.upgradeImage = Utils.findRequiredViewAsType(source, R.id.upgrade_image, "field 'upgradeImage'", ImageView.class);
        target.upgradeEffect = Utils.findRequiredViewAsType(source, R.id.upgrade_effect, "field 'upgradeEffect'", TextView.class);
        target.upgradeDescription = Utils.findRequiredViewAsType(source, R.id.upgrade_description, "field 'upgradeDescription'", TextView.class);
        target.upgradeProgress = Utils.findRequiredViewAsType(source, R.id.upgrade_progress, "field 'upgradeProgress'", SegmentedProgressBar.class);
        View view = Utils.findRequiredView(source, R.id.button_purchase, "field 'buttonPurchase' and method 'onButtonClick'");
        target.buttonPurchase = Utils.castView(view, R.id.button_purchase, "field 'buttonPurchase'", LinearLayout.class);
        purchaseButtonView = view;
        // DebouncingOnClickListener collapses taps that arrive within the same frame into a single
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        target.purchasePrice = Utils.findRequiredViewAsType(source, R.id.purchase_price, "field 'purchasePrice'", TextView.class);
        // The local view variable is reused for each clickable lookup, and each value is saved to
        // its own field before it is overwritten.
        view = Utils.findRequiredView(source, R.id.button_purchase_donate, "field 'buttonPurchaseDonate' and method 'onButtonClick'");
        target.buttonPurchaseDonate = Utils.castView(view, R.id.button_purchase_donate, "field 'buttonPurchaseDonate'", LinearLayout.class);
        donateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonClick(clickedView);
            }
        });
        target.purchasePriceDonate = Utils.findRequiredViewAsType(source, R.id.purchase_price_donate, "field 'purchasePriceDonate'", TextView.class);
        target.upgradeMaxLevel = Utils.findRequiredViewAsType(source, R.id.upgrade_max_level, "field 'upgradeMaxLevel'", TextView.class);
        // Looked up only for its click handler, since the fragment has no field for the back
        // button.
        view = Utils.findRequiredView(source, R.id.button_back, "method 'backButton'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.backButton(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        UpgradeMoreFragment target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentHeader = null;
        target.upgradeImage = null;
        target.upgradeEffect = null;
        target.upgradeDescription = null;
        target.upgradeProgress = null;
        target.buttonPurchase = null;
        target.purchasePrice = null;
        target.buttonPurchaseDonate = null;
        target.purchasePriceDonate = null;
        target.upgradeMaxLevel = null;

        // Listeners are removed so these views no longer hold the anonymous listeners that
        // reference the fragment.
        purchaseButtonView.setOnClickListener(null);
        purchaseButtonView = null;
        donateButtonView.setOnClickListener(null);
        donateButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
