/*
 * Assigns ExercisesFragment's mainLayout and recyclerView from the inflated layout and nulls both
 * on unbind. Both lookups are required, so a layout missing either id fails at bind time.
 */
package com.galnotix.footballclicker.ui.activities.shop.exercises;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.Utils;

public class ExercisesFragment_ViewBinding implements Unbinder {
  private ExercisesFragment target;

  public ExercisesFragment_ViewBinding(ExercisesFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExercisesFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.recyclerView = null;
  }
}
