/*
 * Connects the three buttons of the canceled-sign-in layout to AuthCanceledFragment.buttonClick,
 * and disconnects them on unbind. The constructor finds each button by id, keeps a reference to it
 * and attaches a debouncing listener that passes the clicked view on. unbind clears those
 * listeners and references and throws if called a second time.
 */
package com.galnotix.footballclicker.ui.activities.splash;

import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthCanceledFragment_ViewBinding implements Unbinder {
    private AuthCanceledFragment target;

    private View skipAndDontRemindButton;
    private View skipButton;
    private View repeatButton;

    public AuthCanceledFragment_ViewBinding(final AuthCanceledFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id; the description names
        // the method that needed it.
        view = Utils.findRequiredView(source, R.id.button_skip_and_dont_remind, "method 'buttonClick'");
        skipAndDontRemindButton = view;
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
        // rapid repeat taps within that window reach buttonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_skip, "method 'buttonClick'");
        skipButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_repeat, "method 'buttonClick'");
        repeatButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target marks the bindings as cleared, which makes a second unbind fail here
        // instead of calling methods on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener captured the fragment, so removing the listeners stops the buttons from
        // keeping the fragment reachable.
        skipAndDontRemindButton.setOnClickListener(null);
        skipAndDontRemindButton = null;
        skipButton.setOnClickListener(null);
        skipButton = null;
        repeatButton.setOnClickListener(null);
        repeatButton = null;
    }
}
