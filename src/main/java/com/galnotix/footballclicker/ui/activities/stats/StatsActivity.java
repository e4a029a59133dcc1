/*
 * Hosts a three-page ViewPager with a row of three tab images, index 0 for statistics, 1 for main
 * and 2 for achievements, and keeps the tabs' vertical offsets and tint in step with the selected
 * page. Tab clicks only move the pager; the page-change listener then calls selectTab, which
 * animates the new and old tab and records currentTab. onCreate places every tab at its rest
 * offset and selects tab 1 before attaching the listener, matching the initial pager page. The
 * activity also sets ad callbacks and caching on a background thread and preloads reward sounds.
 */
package com.galnotix.footballclicker.ui.activities.stats;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;

import unnamed.BaseActivity;
import unnamed.DisplayUtils;
import unnamed.InterstitialAdListener;
import unnamed.SkuHelper;
import unnamed.SoundManager;
import unnamed.StatsPagerAdapter;
import unnamed.ViewUtils;

public class StatsActivity extends BaseActivity {

    @BindView(R.id.header_text)
    TextView headerText;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindViews({R.id.tab_statistics, R.id.tab_main, R.id.tab_achievements})
    ImageView[] tabViews;

    /**
     * Tabs are shifted by negative translationY; selected offsets use smaller ratios than rest
     * offsets (30 against 48 for side tabs, 50 against 106.6 for the center tab).
     */
    private final int tabRestOffset = -DisplayUtils.heightRatio(48f);
    private final int tabSelectedOffset = -DisplayUtils.heightRatio(30f);
    private final int centerTabRestOffset = -DisplayUtils.heightRatio(106.6f);
    private final int centerTabSelectedOffset = -DisplayUtils.heightRatio(50f);

    /**
     * -1 means no tab selected yet, which sends the first selectTab call down its non-animated
     * branch.
     */
    private int currentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stats);

        ButterKnife.bind(this);

        if (SkuHelper.isFirstFlag()) {
            Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
        }

        // Ad callbacks and caching run off the main thread; the cache argument depends on the same
        // SkuHelper flag that hides the banner above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Appodeal.setInterstitialCallbacks(new InterstitialAdListener());
                Appodeal.setRewardedVideoCallbacks(new RewardListener());
                Appodeal.cache(getActivity(), SkuHelper.isFirstFlag() ? 131 : 128);
            }
        }).start();

        SoundManager.getInstance().loadRewardSounds();

        headerText.setText(R.string.activity_stats_title);

        tabViews[0].setTranslationY(tabRestOffset);
        tabViews[1].setTranslationY(centerTabRestOffset);
        tabViews[2].setTranslationY(tabRestOffset);

        // Called while currentTab is still -1, so tab 1 jumps straight to the selected offset
        // without animation.
        selectTab(1);

        StatsPagerAdapter pagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());

        // A limit equal to the page count keeps every page's fragment view alive while swiping
        // between them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setPageMargin(DisplayUtils.widthRatio(8f));
        viewPager.setPageMarginDrawable(R.drawable.activity_view_pager_margin);
        viewPager.setAdapter(pagerAdapter);
        // Set before the listener is added, so this initial selection does not call selectTab a
        // second time.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        Crashlytics.log("Stats Activity created");
    }

    @OnClick({R.id.tab_main, R.id.tab_achievements, R.id.tab_statistics})
    public void onTabClick(View view) {
        // Stays -1 only for a view id outside the three bound tabs.
        int tab = -1;

        switch (view.getId()) {
            case R.id.tab_statistics:
                tab = 0;
                break;
            case R.id.tab_main:
                tab = 1;
                break;
            case R.id.tab_achievements:
                tab = 2;
                break;
        }

        // Clicking the already selected tab does nothing, not even the sound; otherwise the smooth
        // pager scroll fires onPageSelected, which calls selectTab.
        if (currentTab != tab) {
            SoundManager.getInstance().playSound(R.raw.button_click_4);

            viewPager.setCurrentItem(tab, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runtime.gc only requests a collection; the JVM may ignore it.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onBackPressed() {
        SoundManager.getInstance().playSound(R.raw.button_click_1);

        // Back always starts GameActivity with a fade animation and finishes this activity instead
        // of calling the default back handling.
        Intent origin = new Intent(this, GameActivity.class);
        startActivity(origin, ViewUtils.getFadeAnimationBundle(getBaseContext()));
        finish();
    }

    private void selectTab(int tab) {
        ImageView tabView = tabViews[tab];

        // The first call has no previous tab to move away, so it sets the center selected offset
        // and a grey multiply filter directly; that offset fits only because onCreate passes tab
        // 1.
        if (currentTab == -1) {
            tabView.setTranslationY(centerTabSelectedOffset);
            tabView.setColorFilter(Color.rgb(155, 155, 155), PorterDuff.Mode.MULTIPLY);
        } else {
            tabView
                    .animate()
                    .translationY(tab == 1 ? centerTabSelectedOffset : tabSelectedOffset)
                    .withLayer()
                    .setInterpolator(new OvershootInterpolator(2.5F))
                    .setDuration(400L);

            ViewUtils.animateTint(tabView, true);

            // currentTab still holds the previous index here because it is updated only at the
            // end; the old tab returns to the rest offset for its position.
            ImageView oldTabView = tabViews[currentTab];

            oldTabView
                    .animate()
                    .translationY(currentTab == 1 ? centerTabRestOffset : tabRestOffset)
                    .withLayer()
                    .setInterpolator(new OvershootInterpolator(2.5F))
                    .setDuration(400L);

            ViewUtils.animateTint(oldTabView, false);
        }

        currentTab = tab;
    }
}
