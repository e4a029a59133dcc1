/*
 * Looks up BackgroundMoneyFragment's views by id, stores them in its fields and sends clicks on
 * the double and back buttons to its onClick. unbind clears all of this again, after which the
 * fragment's view fields are null; the fragment guards against that in enableDoubleButton.
 */
package com.galnotix.footballclicker.ui.common;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the views and click handlers of BackgroundMoneyFragment. Both buttons go through
 * DebouncingOnClickListener before reaching onClick.
 */
public class BackgroundMoneyFragment_ViewBinding implements Unbinder {
  private BackgroundMoneyFragment target;

  private View viewButtonDouble;

  private View viewButtonBack;

  public BackgroundMoneyFragment_ViewBinding(final BackgroundMoneyFragment target, View source) {
    this.target = target;

    View view;
    target.messageText = Utils.findRequiredViewAsType(source, R.id.text, "field 'messageText'", TextView.class);
    // findRequiredView throws if the layout lacks the id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.button_double, "field 'buttonDouble' and method 'onClick'");
    target.buttonDouble = Utils.castView(view, R.id.button_double, "field 'buttonDouble'", ConstraintLayout.class);
    viewButtonDouble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.buttonDoubleVideoIcon = Utils.findRequiredViewAsType(source, R.id.button_double_video_icon, "field 'buttonDoubleVideoIcon'", ImageView.class);
    target.buttonDoubleText = Utils.findRequiredViewAsType(source, R.id.button_double_text, "field 'buttonDoubleText'", TextView.class);
    // The back button is not stored on the fragment. It is kept here only so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClick'");
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BackgroundMoneyFragment target = this.target;
    // A second unbind call fails here instead of dereferencing the fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
    target.buttonDouble = null;
    target.buttonDoubleVideoIcon = null;
    target.buttonDoubleText = null;

    // Removing the click listeners stops them from calling onClick on a fragment whose view fields
    // are already null.
    viewButtonDouble.setOnClickListener(null);
    viewButtonDouble = null;
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
  }
}
