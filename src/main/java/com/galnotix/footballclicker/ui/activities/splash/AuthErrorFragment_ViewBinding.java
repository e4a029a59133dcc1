/*
 * Connects the skip and fix buttons of the sign-in error layout to AuthErrorFragment.buttonClick.
 * Each button is found by id, kept in a field and given a debouncing click listener that forwards
 * the clicked view. unbind removes both listeners and may run only once.
 */
package com.galnotix.footballclicker.ui.activities.splash;

import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthErrorFragment_ViewBinding implements Unbinder {
    private AuthErrorFragment target;

    private View skipButton;
    private View fixButton;

    public AuthErrorFragment_ViewBinding(final AuthErrorFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the inflated layout lacks this id, naming the buttonClick
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.button_skip, "method 'buttonClick'");
        skipButton = view;
        // Clicks that arrive before the debouncer's posted re-enable runs are dropped, so quick
        // repeat taps reach buttonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_fix, "method 'buttonClick'");
        fixButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the "still bound" flag, so a repeated unbind throws before touching
        // the already-nulled button fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        skipButton.setOnClickListener(null);
        skipButton = null;
        fixButton.setOnClickListener(null);
        fixButton = null;
    }
}
