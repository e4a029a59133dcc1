/*
 * Wires AchievementsFragment to its inflated view. The constructor fills the five view fields from
 * source and gives the two scroll buttons click listeners that call onButtonScrollPrev and
 * onButtonScrollNext. unbind clears the fields, removes both listeners and drops the fragment, and
 * a second unbind throws. The fragment gets this through ButterKnife.bind in onCreateView and
 * calls unbind in onDestroyView.
 */
package com.galnotix.footballclicker.ui.activities.stats;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import nl.dionsegijn.konfetti.KonfettiView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AchievementsFragment_ViewBinding implements Unbinder {
    private AchievementsFragment target;

    /**
     * Held apart from the target's fields so unbind can still remove the listeners after those
     * fields are nulled.
     */
    private View prevButtonView;
    private View nextButtonView;

    public AchievementsFragment_ViewBinding(final AchievementsFragment target, View source) {
        this.target = target;

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.konfettiView = Utils.findRequiredViewAsType(source, R.id.view_konfetti, "field 'konfettiView'", KonfettiView.class);

        View buttonScrollPrev;
        // Looked up as a plain View first, so a missing id reports both the field and the click
        // method; the cast to ImageView follows.
        buttonScrollPrev = Utils.findRequiredView(source, R.id.button_scroll_prev, "field 'buttonScrollPrev' and method 'onButtonScrollPrev'");
        target.buttonScrollPrev = Utils.castView(buttonScrollPrev, R.id.button_scroll_prev, "field 'buttonScrollPrev'", ImageView.class);
        prevButtonView = buttonScrollPrev;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a double tap does not start two scrolls.
        buttonScrollPrev.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonScrollPrev(view);
            }
        });

        View buttonScrollNext;
        buttonScrollNext = Utils.findRequiredView(source, R.id.button_scroll_next, "field 'buttonScrollNext' and method 'onButtonScrollNext'");
        target.buttonScrollNext = Utils.castView(buttonScrollNext, R.id.button_scroll_next, "field 'buttonScrollNext'", ImageView.class);
        nextButtonView = buttonScrollNext;
        buttonScrollNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onButtonScrollNext(view);
            }
        });
    }

    @Override
    public void unbind() {
        AchievementsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.recyclerView = null;
        target.konfettiView = null;
        target.buttonScrollPrev = null;
        target.buttonScrollNext = null;

        // Removing the listeners stops a late click from reaching a fragment whose view fields are
        // already null.
        prevButtonView.setOnClickListener(null);
        prevButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
