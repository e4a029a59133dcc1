/*
 * Wires the fragment's text field and two buttons to the views found under the source view, and
 * undoes all of it in unbind.
 */
package com.galnotix.footballclicker.ui.activities.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Both buttons route to buttonClick, which tells them apart by view id. Clicks pass through
 * DebouncingOnClickListener.
 */
public class InsufficientFundsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, and a null here marks the bindings as already cleared.
   */
  private InsufficientFundsFragment target;

  /**
   * The button views are kept only so unbind can detach their click listeners.
   */
  private View buttonCancelView;

  private View buttonPurchaseView;

  public InsufficientFundsFragment_ViewBinding(final InsufficientFundsFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type fails here with an exception that names the field, rather
    // than failing later in onCreateView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'buttonClick'");
    buttonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_purchase, "method 'buttonClick'");
    buttonPurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    InsufficientFundsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second call to unbind throw at the check above.
    this.target = null;

    target.textView = null;

    // Each listener captures the fragment, so removing it stops the views from keeping the
    // fragment reachable.
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
    buttonPurchaseView.setOnClickListener(null);
    buttonPurchaseView = null;
  }
}
