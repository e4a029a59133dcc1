/*
 * Binds UpgradesFragment's main layout and recycler view from the inflated view, and nulls them on
 * unbind, throwing if unbind runs twice. The null recyclerView left by unbind is what makes the
 * fragment's shop callbacks return early after its view is destroyed.
 */
package com.galnotix.footballclicker.ui.activities.shop.upgrades;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.Utils;

public class UpgradesFragment_ViewBinding implements Unbinder {
    private UpgradesFragment target;

    public UpgradesFragment_ViewBinding(UpgradesFragment target, View source) {
        this.target = target;

        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UpgradesFragment target = this.target;
        // A cleared target marks a released binding, so a second call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.recyclerView = null;
    }
}
