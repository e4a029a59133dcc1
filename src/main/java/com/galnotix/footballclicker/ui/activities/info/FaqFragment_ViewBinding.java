/*
 * Connects FaqFragment to its inflated layout. The constructor fills recyclerView and sends
 * debounced clicks on the back button to buttonBack, and unbind undoes both.
 */
package com.galnotix.footballclicker.ui.activities.info;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaqFragment_ViewBinding implements Unbinder {
  private FaqFragment target;

  private View buttonBackView;

  /**
   * Both views are required, so a layout without recycler_view or button_back makes the lookup
   * fail here.
   */
  public FaqFragment_ViewBinding(final FaqFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    buttonBackView = Utils.findRequiredView(source, R.id.button_back, "method 'buttonBack'");
    buttonBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonBack(view);
      }
    });
  }

  @Override
  public void unbind() {
    FaqFragment target = this.target;
    // unbind works once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
  }
}
