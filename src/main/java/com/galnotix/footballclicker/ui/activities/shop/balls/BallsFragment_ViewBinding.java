/*
 * Fills BallsFragment's two view fields from an inflated view and clears them again on unbind;
 * each instance can be unbound once.
 */
package com.galnotix.footballclicker.ui.activities.shop.balls;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.Utils;

public class BallsFragment_ViewBinding implements Unbinder {
    private BallsFragment target;

    public BallsFragment_ViewBinding(BallsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so the layout must contain both views.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BallsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind call hits the check above and throws.
        this.target = null;

        target.mainLayout = null;
        target.recyclerView = null;
    }
}
