/*
 * Connects StatsActivity to its layout: it finds the header text and pager, attaches a click
 * listener to each of the three tab views that forwards to onTabClick, and collects the same three
 * views into tabViews. The array order statistics, main, achievements gives the indices 0, 1 and 2
 * that onTabClick and selectTab rely on. unbind clears the fields, detaches the listeners and
 * refuses to run twice.
 */
package com.galnotix.footballclicker.ui.activities.stats;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galnotix.footballclicker.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StatsActivity_ViewBinding implements Unbinder {
  private StatsActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the same holds for the two fields
   * below.
   */
  private View tabStatisticsView;

  private View tabMainView;

  private View tabAchievementsView;

  public StatsActivity_ViewBinding(final StatsActivity target, View source) {
    this.target = target;

    View view;
    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab_statistics, "method 'onTabClick'");
    tabStatisticsView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread has
    // handled the previous one, so rapid taps on different tabs are not all delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_main, "method 'onTabClick'");
    tabMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_achievements, "method 'onTabClick'");
    tabAchievementsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // The same views are looked up again as ImageView, so a tab id whose view is not an ImageView
    // fails at bind time.
    target.tabViews = Utils.arrayOf(new ImageView[]{
        Utils.findRequiredViewAsType(source, R.id.tab_statistics, "field 'tabViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'tabViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.tab_achievements, "field 'tabViews'", ImageView.class)});
  }

  @Override
  public void unbind() {
    StatsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerText = null;
    target.viewPager = null;
    target.tabViews = null;

    // Listeners are removed so the tab views no longer call into the activity after unbind.
    tabStatisticsView.setOnClickListener(null);
    tabStatisticsView = null;
    tabMainView.setOnClickListener(null);
    tabMainView = null;
    tabAchievementsView.setOnClickListener(null);
    tabAchievementsView = null;
  }
}
