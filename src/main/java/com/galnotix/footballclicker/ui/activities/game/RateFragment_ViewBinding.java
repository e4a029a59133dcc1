/*
 * Connects a RateFragment to its inflated layout: the constructor fills the five view fields and
 * sends taps on the rate and later buttons to the fragment methods of the same names. unbind
 * undoes all of this and leaves the fragment's view fields null. Each binding may be unbound only
 * once.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;
import com.willy.ratingbar.ScaleRatingBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds RateFragment's views and routes the rate and later clicks through DebouncingOnClickListener.
 */
public class RateFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private RateFragment target;

    /**
     * Held separately so unbind can detach the click listeners after the fragment's fields have
     * been cleared.
     */
    private View buttonRateView;
    private View buttonLaterView;

    public RateFragment_ViewBinding(final RateFragment target, View source) {
        this.target = target;

        View view;
        target.imageBird = Utils.findRequiredViewAsType(source, R.id.image_bird, "field 'imageBird'", ImageView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", ScaleRatingBar.class);
        target.ratingText = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingText'", TextView.class);
        // findRequiredView throws if the id is absent, putting the description string in its
        // message; the one view serves both the field and the click method.
        view = Utils.findRequiredView(source, R.id.button_rate, "field 'buttonRate' and method 'buttonRate'");
        target.buttonRate = Utils.castView(view, R.id.button_rate, "field 'buttonRate'", TextView.class);
        buttonRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonRate(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_later, "field 'buttonLater' and method 'buttonLater'");
        target.buttonLater = Utils.castView(view, R.id.button_later, "field 'buttonLater'", TextView.class);
        buttonLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.buttonLater(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RateFragment target = this.target;
        // A second call fails here instead of reaching the null views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageBird = null;
        target.ratingBar = null;
        target.ratingText = null;
        target.buttonRate = null;
        target.buttonLater = null;

        // Removing the listeners keeps the views from holding a reference back to the fragment.
        buttonRateView.setOnClickListener(null);
        buttonRateView = null;
        buttonLaterView.setOnClickListener(null);
        buttonLaterView = null;
    }
}
