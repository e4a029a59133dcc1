/*
 * Fills the notification's four bound views from its inflated layout and clears them on unbind; a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.galnotix.footballclicker.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.Utils;

public class AchievementNotificationFragment_ViewBinding implements Unbinder {
  private AchievementNotificationFragment target;

  public AchievementNotificationFragment_ViewBinding(AchievementNotificationFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change shows up at bind time rather than as a later null field.
    target.achievementTitle = Utils.findRequiredViewAsType(source, R.id.achievement_title, "field 'achievementTitle'", TextView.class);
    target.achievementRequirement = Utils.findRequiredViewAsType(source, R.id.achievement_requirement, "field 'achievementRequirement'", TextView.class);
    target.achievementRewardAmount = Utils.findRequiredViewAsType(source, R.id.achievement_reward_amount, "field 'achievementRewardAmount'", TextView.class);
    target.achievementImage = Utils.findRequiredViewAsType(source, R.id.achievement_image, "field 'achievementImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AchievementNotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared, since this binding attached no listeners to detach.
    target.achievementTitle = null;
    target.achievementRequirement = null;
    target.achievementRewardAmount = null;
    target.achievementImage = null;
  }
}
