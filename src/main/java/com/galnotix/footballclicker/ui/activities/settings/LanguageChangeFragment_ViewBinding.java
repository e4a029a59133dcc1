/*
 * Connects LanguageChangeFragment's fields to views in its layout and routes back-button clicks to
 * buttonBack; unbind reverses both steps and may run only once.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LanguageChangeFragment_ViewBinding implements Unbinder {
    private LanguageChangeFragment target;

    private View buttonBackView;

    public LanguageChangeFragment_ViewBinding(final LanguageChangeFragment target, final View source) {
        this.target = target;

        // Required lookups throw if the id is absent or the view has the wrong type; the quoted
        // text only names the member in that error message.
        target.header = Utils.findRequiredViewAsType(source, R.id.fragment_header, "field 'header'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'buttonBack'");
        target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", TextView.class);
        // Kept so unbind can detach the click listener from this exact view.
        buttonBackView = view;
        // Clicks reach buttonBack only when DebouncingOnClickListener forwards them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonBack(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LanguageChangeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind call hits the check above and throws.
        this.target = null;

        target.header = null;
        target.buttonBack = null;
        target.recyclerView = null;

        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
    }
}
