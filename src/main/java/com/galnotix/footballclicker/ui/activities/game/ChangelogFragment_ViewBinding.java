/*
 * Connects ChangelogFragment to its layout: the constructor looks up the RecyclerView and back
 * button in the inflated view and forwards debounced clicks to buttonBack, and unbind later clears
 * those references, allowed once per binding.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangelogFragment_ViewBinding implements Unbinder {
  private ChangelogFragment target;

  private View buttonBackView;

  public ChangelogFragment_ViewBinding(final ChangelogFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is absent from the layout, naming the field or method in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'buttonBack'");
    buttonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonBack(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangelogFragment target = this.target;
    // A second unbind fails here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
