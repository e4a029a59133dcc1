/*
 * Attaches a RewardedVideoFragment to its layout. It fills textView and routes both buttons to the
 * single buttonClick method, which tells them apart by view id. unbind clears the field and the
 * listeners and throws if it is called twice.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RewardedVideoFragment_ViewBinding implements Unbinder {
    private RewardedVideoFragment target;

    /**
     * Kept only so unbind can remove these listeners, because the fragment holds no fields for the
     * buttons.
     */
    private View buttonDoubleView;
    private View buttonBackView;

    public RewardedVideoFragment_ViewBinding(final RewardedVideoFragment target, View source) {
        this.target = target;

        View view;
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
        // Throws if either button id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.button_double, "method 'buttonClick'");
        buttonDoubleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_back, "method 'buttonClick'");
        buttonBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RewardedVideoFragment target = this.target;
        // A second call fails here instead of reaching the null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;

        buttonDoubleView.setOnClickListener(null);
        buttonDoubleView = null;
        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
    }
}
