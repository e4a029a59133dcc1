/*
 * Connects the back button of SectionNotImplementedFragment to its backButton method through
 * DebouncingOnClickListener. unbind removes that listener again and fails if called twice.
 */
package com.galnotix.footballclicker.ui.common;

import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SectionNotImplementedFragment_ViewBinding implements Unbinder {
  private SectionNotImplementedFragment target;

  private View viewButtonBack;

  public SectionNotImplementedFragment_ViewBinding(final SectionNotImplementedFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no button_back, naming backButton in the message.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'backButton'");
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButton(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is only checked and cleared here, because no view fields of the fragment are bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
  }
}
