/*
 * Looks up the title, text, image box and image views of TextNotificationFragment by id and stores
 * them in its fields. This binding has no click handlers, so unbind only nulls those four fields.
 */
package com.galnotix.footballclicker.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.Utils;

public class TextNotificationFragment_ViewBinding implements Unbinder {
  private TextNotificationFragment target;

  public TextNotificationFragment_ViewBinding(TextNotificationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type.
    target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'notificationTitle'", TextView.class);
    target.notificationText = Utils.findRequiredViewAsType(source, R.id.notification_text, "field 'notificationText'", TextView.class);
    target.notificationImageBox = Utils.findRequiredViewAsType(source, R.id.notification_image_box, "field 'notificationImageBox'", RelativeLayout.class);
    target.notificationImage = Utils.findRequiredViewAsType(source, R.id.notification_image, "field 'notificationImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextNotificationFragment target = this.target;
    // A second unbind call fails here, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationTitle = null;
    target.notificationText = null;
    target.notificationImageBox = null;
    target.notificationImage = null;
  }
}
