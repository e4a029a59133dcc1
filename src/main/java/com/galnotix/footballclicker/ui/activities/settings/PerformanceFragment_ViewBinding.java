/*
 * Looks up PerformanceFragment's three switches by id and routes back-button clicks to
 * buttonClick. unbind nulls the switches, removes the click listener and throws on a second call.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PerformanceFragment_ViewBinding implements Unbinder {
    private PerformanceFragment target;

    private View buttonBackView;

    public PerformanceFragment_ViewBinding(final PerformanceFragment target, final View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view is not a SwitchCompat,
        // naming the field in the message.
        target.switchShop = Utils.findRequiredViewAsType(source, R.id.param_shop, "field 'switchShop'", SwitchCompat.class);
        target.switchScore = Utils.findRequiredViewAsType(source, R.id.param_score, "field 'switchScore'", SwitchCompat.class);
        target.switchPopup = Utils.findRequiredViewAsType(source, R.id.param_popup_text, "field 'switchPopup'", SwitchCompat.class);
        View view = Utils.findRequiredView(source, R.id.button_back, "method 'buttonClick'");
        // Held only so unbind can remove the listener, since the fragment has no field for this
        // button.
        buttonBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PerformanceFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Set to null before the fields are cleared, which makes the guard above reject repeat
        // calls.
        this.target = null;

        target.switchShop = null;
        target.switchScore = null;
        target.switchPopup = null;

        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
    }
}
