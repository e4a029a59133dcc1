/*
 * Wires the crash screen's two buttons to CrashActivity's click methods through debounced
 * listeners, and undoes that wiring on unbind. Both views are required, so a layout that lacks
 * either id fails at binding time. unbind may run only once; it clears the listeners and the
 * references so the activity is no longer held.
 */
package com.galnotix.footballclicker.ui.activities;

import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CrashActivity_ViewBinding implements Unbinder {
  private CrashActivity target;

  private View restartButtonView;

  private View moreInfoButtonView;

  public CrashActivity_ViewBinding(CrashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.restart_button, "method 'restartButton'");
    restartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restartButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_more_info, "method 'infoButton'");
    moreInfoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.infoButton(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    restartButtonView.setOnClickListener(null);
    restartButtonView = null;
    moreInfoButtonView.setOnClickListener(null);
    moreInfoButtonView = null;
  }
}
