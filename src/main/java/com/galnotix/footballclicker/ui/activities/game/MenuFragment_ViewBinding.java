/*
 * Binds MenuFragment's recycler view by id and routes debounced clicks on the back button to
 * buttonBack. unbind reverses both and throws if it runs a second time.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment has no field for this button.
   */
  private View buttonBackView;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    buttonBackView = Utils.findRequiredView(source, R.id.button_back, "method 'buttonBack'");
    buttonBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeat call fails at the check above.
    this.target = null;

    target.recyclerView = null;

    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
