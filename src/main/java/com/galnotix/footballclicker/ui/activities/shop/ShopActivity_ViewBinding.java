/*
 * Binds ShopActivity's fields to the views under the source view and attaches the click listeners.
 * unbind later nulls those fields and detaches the listeners.
 */
package com.galnotix.footballclicker.ui.activities.shop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;
import com.hanks.htextview.HTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views and wires five click listeners, all through DebouncingOnClickListener. Each
 * listener forwards to one ShopActivity method.
 */
public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a second unbind call fails at the check there.
   */
  private ShopActivity target;

  /**
   * The clicked views are kept only so unbind can remove their listeners, and tab_balls has no
   * other binding.
   */
  private View buttonPremiumShopView;

  private View tabItemsView;

  private View tabUpgradesView;

  private View tabClothesView;

  private View tabBallsView;

  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    target.gameScore = Utils.findRequiredViewAsType(source, R.id.game_score, "field 'gameScore'", HTextView.class);
    target.gameIncome = Utils.findRequiredViewAsType(source, R.id.game_income, "field 'gameIncome'", HTextView.class);
    target.gameIncomeNote = Utils.findRequiredViewAsType(source, R.id.game_income_note, "field 'gameIncomeNote'", TextView.class);
    target.donateCurrency = Utils.findRequiredViewAsType(source, R.id.donate_currency, "field 'donateCurrency'", HTextView.class);
    // This one view serves both as the buttonPremiumShop field and as the buttonDonate click
    // target. It is looked up once, then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.button_premium_shop, "field 'buttonPremiumShop' and method 'buttonDonate'");
    target.buttonPremiumShop = Utils.castView(view, R.id.button_premium_shop, "field 'buttonPremiumShop'", TextView.class);
    buttonPremiumShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.buttonDonate(view);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The tab views are looked up here for their click listeners, and looked up again below to
    // fill the tabViews array.
    view = Utils.findRequiredView(source, R.id.tab_items, "method 'onTabClick'");
    tabItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_upgrades, "method 'onTabClick'");
    tabUpgradesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_clothes, "method 'onTabClick'");
    tabClothesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTabClick(view);
      }
    });
    // tab_balls gets only a click listener, and notImplemented receives no view.
    view = Utils.findRequiredView(source, R.id.tab_balls, "method 'notImplemented'");
    tabBallsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.notImplemented();
      }
    });
    // The array order items, upgrades, clothes sets the page index that selectTab and onTabClick
    // rely on. Each lookup throws if its view is missing or is not an ImageView.
    target.tabViews = Utils.arrayOf(new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.tab_items, "field 'tabViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_upgrades, "field 'tabViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab_clothes, "field 'tabViews'", ImageView.class)}
    );
  }

  @Override
  public void unbind() {
    ShopActivity target = this.target;
    // A second unbind throws here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameScore = null;
    target.gameIncome = null;
    target.gameIncomeNote = null;
    target.donateCurrency = null;
    target.buttonPremiumShop = null;
    target.viewPager = null;
    target.tabViews = null;

    // Each anonymous listener captures the activity, so detaching it stops the views from keeping
    // the activity reachable.
    buttonPremiumShopView.setOnClickListener(null);
    buttonPremiumShopView = null;
    tabItemsView.setOnClickListener(null);
    tabItemsView = null;
    tabUpgradesView.setOnClickListener(null);
    tabUpgradesView = null;
    tabClothesView.setOnClickListener(null);
    tabClothesView = null;
    tabBallsView.setOnClickListener(null);
    tabBallsView = null;
  }
}
