/*
 * Binds ResetFragment's two buttons, message text, countdown text and spacer, and sends clicks on
 * both buttons to the same buttonClick, which tells them apart by view id. unbind nulls every
 * bound field, detaches both click listeners and throws if it already ran.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResetFragment_ViewBinding implements Unbinder {
    private ResetFragment target;

    private View buttonNoView;
    private View buttonYesView;

    public ResetFragment_ViewBinding(final ResetFragment target, final View source) {
        this.target = target;

        // One lookup serves both as the buttonNo field and as the click target, so a single
        // required check covers both uses; the quoted text names them in any error.
        View view = Utils.findRequiredView(source, R.id.button_no, "field 'buttonNo' and method 'buttonClick'");
        target.buttonNo = Utils.castView(view, R.id.button_no, "field 'buttonNo'", TextView.class);
        // Separate references for each button let unbind remove both listeners even after the
        // fragment's fields are nulled.
        buttonNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.button_yes, "field 'buttonYes' and method 'buttonClick'");
        target.buttonYes = Utils.castView(view2, R.id.button_yes, "field 'buttonYes'", TextView.class);
        buttonYesView = view2;
        // Clicks reach buttonClick only when DebouncingOnClickListener forwards them.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonClick(v);
            }
        });
        // ResetFragment resizes, relabels and shows these views once confirmation starts, so a
        // missing id fails here at binding rather than on the first click.
        target.messageText = Utils.findRequiredViewAsType(source, R.id.text, "field 'messageText'", TextView.class);
        target.countdownText = Utils.findRequiredViewAsType(source, R.id.text2, "field 'countdownText'", TextView.class);
        target.spacer = Utils.findRequiredViewAsType(source, R.id.spacer, "field 'spacer'", Space.class);
    }

    @Override
    public void unbind() {
        ResetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so a repeated call fails at the guard instead of touching cleared fields.
        this.target = null;

        target.buttonNo = null;
        target.buttonYes = null;
        target.messageText = null;
        target.countdownText = null;
        target.spacer = null;

        buttonNoView.setOnClickListener(null);
        buttonNoView = null;
        buttonYesView.setOnClickListener(null);
        buttonYesView = null;
    }
}
