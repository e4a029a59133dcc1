/*
 * Binds the message text and the skip and update buttons of the new-version layout to
 * NewVersionAvailableFragment. The constructor assigns the fragment's text field and attaches
 * debouncing listeners that forward clicks to buttonClick. unbind reverses both and throws if the
 * bindings were already cleared.
 */
package com.galnotix.footballclicker.ui.activities.splash;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewVersionAvailableFragment_ViewBinding implements Unbinder {
    private NewVersionAvailableFragment target;

    private View skipButton;
    private View updateButton;

    public NewVersionAvailableFragment_ViewBinding(final NewVersionAvailableFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if R.id.text is missing or is not a TextView, so the
        // fragment never receives a null or wrongly typed field here.
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_skip, "method 'buttonClick'");
        skipButton = view;
        // The debouncer drops clicks arriving before its posted re-enable runs, so rapid taps
        // trigger buttonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_update, "method 'buttonClick'");
        updateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fragment's text field be cleared after the target field has been
        // nulled.
        NewVersionAvailableFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;

        // Removing the listeners drops each button's captured reference to the fragment.
        skipButton.setOnClickListener(null);
        skipButton = null;
        updateButton.setOnClickListener(null);
        updateButton = null;
    }
}
