/*
 * Wires GameActivity's view fields and click handlers to the views inside a given root view, and
 * later undoes that wiring. The constructor looks up each view by id and stores it in the
 * activity's fields. It also attaches debounced click listeners that forward to the activity's
 * handler methods. The views that carry listeners are kept here so unbind can detach them. unbind
 * clears the activity's fields and those listeners, and works only once per binding, because a
 * second call finds the target already null and throws.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;
import com.hanks.htextview.HTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the bound activity until unbind; the five View fields exist only so their click listeners
 * can be removed later.
 */
public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  private View buttonPremiumShopView;

  private View buttonVideoView;

  private View buttonShopView;

  private View buttonStatsView;

  private View buttonMenuView;

  /**
   * Every lookup is required: if an id is missing from source, or a view's type does not match its
   * field, ButterKnife throws, and the quoted field or method name appears in the message.
   */
  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
    target.gameScoreLayout = Utils.findRequiredViewAsType(source, R.id.game_score_layout, "field 'gameScoreLayout'", ConstraintLayout.class);
    target.gameScore = Utils.findRequiredViewAsType(source, R.id.game_score, "field 'gameScore'", HTextView.class);
    target.donateCurrency = Utils.findRequiredViewAsType(source, R.id.donate_currency, "field 'donateCurrency'", HTextView.class);
    target.gameIncome = Utils.findRequiredViewAsType(source, R.id.game_income, "field 'gameIncome'", HTextView.class);
    target.gameIncomeNote = Utils.findRequiredViewAsType(source, R.id.game_income_note, "field 'gameIncomeNote'", TextView.class);
    // Looked up as a plain View first, so the same reference can carry the click listener and also
    // be cast for the field on the next line.
    buttonPremiumShopView = Utils.findRequiredView(source, R.id.button_premium_shop, "field 'buttonPremiumShop' and method 'buttonDonate'");
    target.buttonPremiumShop = Utils.castView(buttonPremiumShopView, R.id.button_premium_shop, "field 'buttonPremiumShop'", TextView.class);
    // DebouncingOnClickListener drops repeat clicks until the main thread re-enables it, so a
    // quick double tap normally reaches buttonDonate once.
    buttonPremiumShopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonDonate(p0);
      }
    });
    buttonVideoView = Utils.findRequiredView(source, R.id.button_video, "field 'buttonVideoAdvert' and method 'buttonVideo'");
    target.buttonVideoAdvert = Utils.castView(buttonVideoView, R.id.button_video, "field 'buttonVideoAdvert'", ImageView.class);
    buttonVideoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonVideo(p0);
      }
    });
    // The shop and stats buttons both forward to buttonShopStats, so that method must tell them
    // apart from the view it receives.
    buttonShopView = Utils.findRequiredView(source, R.id.button_shop, "field 'buttonShop' and method 'buttonShopStats'");
    target.buttonShop = Utils.castView(buttonShopView, R.id.button_shop, "field 'buttonShop'", ConstraintLayout.class);
    buttonShopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonShopStats(p0);
      }
    });
    target.shopBadge = Utils.findRequiredViewAsType(source, R.id.shop_badge, "field 'shopBadge'", TextView.class);
    buttonStatsView = Utils.findRequiredView(source, R.id.button_stats, "field 'buttonStats' and method 'buttonShopStats'");
    target.buttonStats = Utils.castView(buttonStatsView, R.id.button_stats, "field 'buttonStats'", ConstraintLayout.class);
    buttonStatsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonShopStats(p0);
      }
    });
    target.statsBadge = Utils.findRequiredViewAsType(source, R.id.stats_badge, "field 'statsBadge'", TextView.class);
    target.gradientImage = Utils.findRequiredViewAsType(source, R.id.gradient_image, "field 'gradientImage'", ImageView.class);
    target.ballLayout = Utils.findRequiredViewAsType(source, R.id.ball_layout, "field 'ballLayout'", RelativeLayout.class);
    target.ballImage = Utils.findRequiredViewAsType(source, R.id.ball, "field 'ballImage'", ImageView.class);
    target.comboView = Utils.findRequiredViewAsType(source, R.id.text_combo, "field 'comboView'", HTextView.class);
    target.waitView = Utils.findRequiredViewAsType(source, R.id.text_wait, "field 'waitView'", TextView.class);
    target.cloudTransparentRight = Utils.findRequiredViewAsType(source, R.id.image_cloud_transparent_right, "field 'cloudTransparentRight'", ImageView.class);
    target.cloudTransparentLeft = Utils.findRequiredViewAsType(source, R.id.image_cloud_transparent_left, "field 'cloudTransparentLeft'", ImageView.class);
    target.cloudOpaqueRight = Utils.findRequiredViewAsType(source, R.id.image_cloud_opaque_right, "field 'cloudOpaqueRight'", ImageView.class);
    target.cloudOpaqueLeft = Utils.findRequiredViewAsType(source, R.id.image_cloud_opaque_left, "field 'cloudOpaqueLeft'", ImageView.class);
    target.textBeta = Utils.findRequiredViewAsType(source, R.id.beta_text, "field 'textBeta'", TextView.class);
    // The menu button has no activity field; only its click listener is bound.
    buttonMenuView = Utils.findRequiredView(source, R.id.button_menu, "method 'buttonMenu'");
    buttonMenuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buttonMenu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameActivity target = this.target;
    // Clearing target before the fields makes a repeat unbind fail here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled, so the activity holds no view references from
    // this binding after unbind.
    target.mainLayout = null;
    target.gameScoreLayout = null;
    target.gameScore = null;
    target.donateCurrency = null;
    target.gameIncome = null;
    target.gameIncomeNote = null;
    target.buttonPremiumShop = null;
    target.buttonVideoAdvert = null;
    target.buttonShop = null;
    target.shopBadge = null;
    target.buttonStats = null;
    target.statsBadge = null;
    target.gradientImage = null;
    target.ballLayout = null;
    target.ballImage = null;
    target.comboView = null;
    target.waitView = null;
    target.cloudTransparentRight = null;
    target.cloudTransparentLeft = null;
    target.cloudOpaqueRight = null;
    target.cloudOpaqueLeft = null;
    target.textBeta = null;

    // Detaching the listeners stops later clicks from calling into the activity whose fields are
    // now null.
    buttonPremiumShopView.setOnClickListener(null);
    buttonPremiumShopView = null;
    buttonVideoView.setOnClickListener(null);
    buttonVideoView = null;
    buttonShopView.setOnClickListener(null);
    buttonShopView = null;
    buttonStatsView.setOnClickListener(null);
    buttonStatsView = null;
    buttonMenuView.setOnClickListener(null);
    buttonMenuView = null;
  }
}
