/*
 * Fills SettingsActivity's view fields from a root view and wires the four buttons' clicks to its
 * onClick; unbind() undoes all of it. Each view is found by id through the Utils lookup helpers,
 * and the description strings name the field and method tied to the id. Button views are also kept
 * in private fields so unbind can detach their listeners after the target's fields are cleared. A
 * second call to unbind throws.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the activity's view fields and routes clicks on the language, performance,
 * notifications and reset buttons to SettingsActivity.onClick, which dispatches on the view id. unbind()
 * reverses this.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks that the bindings were cleared.
   */
  private SettingsActivity target;

  /**
   * Button views are kept here so unbind can still reach them to remove listeners after the
   * target's fields are nulled.
   */
  private View viewNotifications;

  private View viewLanguage;

  private View viewPerformance;

  private View viewReset;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.contentBox = Utils.findRequiredViewAsType(source, R.id.content_box, "field 'contentBox'", LinearLayout.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.imageMusic = Utils.findRequiredViewAsType(source, R.id.image_music, "field 'imageMusic'", ImageView.class);
    target.imageMusicDim = Utils.findRequiredViewAsType(source, R.id.image_music_dim, "field 'imageMusicDim'", ImageView.class);
    target.imageMusicLine = Utils.findRequiredViewAsType(source, R.id.image_music_line, "field 'imageMusicLine'", ImageView.class);
    target.imageSound = Utils.findRequiredViewAsType(source, R.id.image_sound, "field 'imageSound'", ImageView.class);
    target.imageSoundDim = Utils.findRequiredViewAsType(source, R.id.image_sound_dim, "field 'imageSoundDim'", ImageView.class);
    target.imageSoundLine = Utils.findRequiredViewAsType(source, R.id.image_sound_line, "field 'imageSoundLine'", ImageView.class);
    target.musicBar = Utils.findRequiredViewAsType(source, R.id.music_volume, "field 'musicBar'", AppCompatSeekBar.class);
    target.soundBar = Utils.findRequiredViewAsType(source, R.id.sound_volume, "field 'soundBar'", AppCompatSeekBar.class);
    target.switchMusicAction = Utils.findRequiredViewAsType(source, R.id.param_action_music, "field 'switchMusicAction'", SwitchCompat.class);
    // Found with findRequiredView and then cast with castView, because the same view serves both
    // the field and the click binding.
    view = Utils.findRequiredView(source, R.id.button_language, "field 'buttonLang' and method 'onClick'");
    target.buttonLang = Utils.castView(view, R.id.button_language, "field 'buttonLang'", TextView.class);
    viewLanguage = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one's re-enable has
    // run, which limits double taps that would add a fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, and onClick dispatches on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_performance, "field 'buttonPerformance' and method 'onClick'");
    target.buttonPerformance = Utils.castView(view, R.id.button_performance, "field 'buttonPerformance'", TextView.class);
    viewPerformance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_notifications, "field 'buttonNotifications' and method 'onClick'");
    target.buttonNotifications = Utils.castView(view, R.id.button_notifications, "field 'buttonNotifications'", TextView.class);
    viewNotifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_reset, "field 'buttonReset' and method 'onClick'");
    target.buttonReset = Utils.castView(view, R.id.button_reset, "field 'buttonReset'", TextView.class);
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Reading the field into a local and nulling it before any clearing makes a second call fail
    // at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds the views after unbind.
    target.mainLayout = null;
    target.contentBox = null;
    target.headerText = null;
    target.imageMusic = null;
    target.imageMusicDim = null;
    target.imageMusicLine = null;
    target.imageSound = null;
    target.imageSoundDim = null;
    target.imageSoundLine = null;
    target.musicBar = null;
    target.soundBar = null;
    target.switchMusicAction = null;
    target.buttonLang = null;
    target.buttonPerformance = null;
    target.buttonNotifications = null;
    target.buttonReset = null;

    // Removing the listeners drops the views' references to these anonymous listeners, which
    // capture the target.
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewPerformance.setOnClickListener(null);
    viewPerformance = null;
    viewNotifications.setOnClickListener(null);
    viewNotifications = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
  }
}
