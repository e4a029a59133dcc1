/*
 * Looks up TimeoutFragment's text view by id and sends clicks on the back and purchase buttons to
 * its onClick through DebouncingOnClickListener. Both buttons are kept only so that unbind can
 * remove their listeners; unbind also nulls the fragment's text field.
 */
package com.galnotix.footballclicker.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TimeoutFragment_ViewBinding implements Unbinder {
  private TimeoutFragment target;

  private View viewButtonBack;

  private View viewButtonPurchase;

  public TimeoutFragment_ViewBinding(final TimeoutFragment target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView'", TextView.class);
    // Throws if the layout has no button_back, naming onClick in the message.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClick'");
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // button_purchase reaches the same onClick, which tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.button_purchase, "method 'onClick'");
    viewButtonPurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TimeoutFragment target = this.target;
    // A second unbind call fails here instead of touching the views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewButtonPurchase.setOnClickListener(null);
    viewButtonPurchase = null;
  }
}
