/*
 * Looks up the donate screen's four views by id, checks their types and stores them in the
 * activity's package-private fields, then clears those fields on unbind. Each lookup is required,
 * so a missing id or a wrong view type fails binding. unbind works on a local copy of the target,
 * rejects a second call and nulls the fields afterward.
 */
package com.galnotix.footballclicker.ui.activities.donate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;
import com.hanks.htextview.HTextView;

import butterknife.internal.Utils;

public class DonateActivity_ViewBinding implements Unbinder {
  private DonateActivity target;

  public DonateActivity_ViewBinding(DonateActivity target, View source) {
    this.target = target;

    target.donateCurrencyLayout = Utils.findRequiredViewAsType(source, R.id.donate_currency_layout, "field 'donateCurrencyLayout'", LinearLayout.class);
    target.donateCurrency = Utils.findRequiredViewAsType(source, R.id.donate_currency, "field 'donateCurrency'", HTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.donateNotSupported = Utils.findRequiredViewAsType(source, R.id.not_supported, "field 'donateNotSupported'", TextView.class);
  }

  @Override
  public void unbind() {
    DonateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later access to them throws.
    target.donateCurrencyLayout = null;
    target.donateCurrency = null;
    target.recyclerView = null;
    target.donateNotSupported = null;
  }
}
