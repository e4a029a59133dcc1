/*
 * Attaches debounced click listeners to the yes and cancel buttons in QuitFragment's view, both
 * calling buttonClick; no fields are bound. unbind detaches the listeners and throws on a second
 * call.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuitFragment_ViewBinding implements Unbinder {
  private QuitFragment target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View buttonYesView;

  private View buttonCancelView;

  public QuitFragment_ViewBinding(final QuitFragment target, View source) {
    this.target = target;

    buttonYesView = Utils.findRequiredView(source, R.id.button_yes, "method 'buttonClick'");
    buttonYesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
    buttonCancelView = Utils.findRequiredView(source, R.id.button_cancel, "method 'buttonClick'");
    buttonCancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field directly; setting it to null on the next line is what makes a repeat call
    // throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonYesView.setOnClickListener(null);
    buttonYesView = null;
    buttonCancelView.setOnClickListener(null);
    buttonCancelView = null;
  }
}
