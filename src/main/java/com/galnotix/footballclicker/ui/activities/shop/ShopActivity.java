/*
 * Runs the shop screen: a three-page ViewPager tied to three tab icons, along with score, income
 * and donate-currency displays. Every page change, from a swipe or from onTabClick, reaches
 * selectTab through the page listener. selectTab moves the chosen tab to the active offset, moves
 * the previous tab to the inactive offset, and records currentTab. The activity stays registered
 * on the default EventBus from onStart to onStop, which lets it open the donate screen or show
 * InsufficientFundsFragment. The back button leads to GameActivity, and the premium button and
 * events lead to DonateActivity, each path finishing this activity.
 */
package com.galnotix.footballclicker.ui.activities.shop;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.Native;
import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.YoYo;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.donate.DonateActivity;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.galnotix.footballclicker.ui.common.SectionNotImplementedFragment;
import com.hanks.htextview.HTextView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnimationChain;
import unnamed.BaseActivity;
import unnamed.DisplayUtils;
import unnamed.ExerciseShop;
import unnamed.InterstitialAdListener;
import unnamed.AnimationPresets;
import unnamed.ShopPagerAdapter;
import unnamed.SkuHelper;
import unnamed.SoundManager;
import unnamed.ViewUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopActivity extends BaseActivity implements ExerciseShop.RefreshListener {

    /**
     * The order here is also the page order, 0 to 2, so selectTab indexes this array by page
     * position.
     */
    @BindViews({R.id.tab_items, R.id.tab_upgrades, R.id.tab_clothes}) ImageView[] tabViews;

    @BindView(R.id.game_score) HTextView gameScore;
    @BindView(R.id.game_income) HTextView gameIncome;
    @BindView(R.id.game_income_note) TextView gameIncomeNote;
    @BindView(R.id.donate_currency) HTextView donateCurrency;
    @BindView(R.id.button_premium_shop) TextView buttonPremiumShop;
    @BindView(R.id.view_pager) ViewPager viewPager;

    /**
     * Both offsets are negative translations. Inactive tabs sit at heightRatio(68) upward and the
     * active tab at heightRatio(35).
     */
    private final int inactiveTabOffset = -DisplayUtils.heightRatio(68.0F);
    private final int activeTabOffset = -DisplayUtils.heightRatio(35.0F);
    /**
     * Blocks repeated premium-button taps while the shrink animation runs. onResume resets it.
     */
    private boolean donateStarted = false;
    /**
     * -1 means no tab has been selected yet, and selectTab then places the tab at once instead of
     * animating it.
     */
    private int currentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Initialize view with butterknife */
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);

        /* Setup appodeal */
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(false);
        // Interstitial callbacks and the native ad type are set only when SkuHelper.isFirstFlag()
        // is true. Rewarded video callbacks are set in every case.
        if (SkuHelper.isFirstFlag()) {
            Appodeal.setInterstitialCallbacks(new InterstitialAdListener());
            Appodeal.setNativeAdType(Native.NativeAdType.NoVideo);
        }
        Appodeal.setRewardedVideoCallbacks(new RewardListener());

        SoundManager.getInstance().loadShopSounds();

        findViewById(R.id.button_menu).setVisibility(View.INVISIBLE);

        final ShopPagerAdapter adapter = new ShopPagerAdapter(getSupportFragmentManager());
        // Making the offscreen limit equal to the page count keeps every page alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setPageMargin(DisplayUtils.widthRatio(8.0F));
        viewPager.setPageMarginDrawable(R.drawable.activity_view_pager_margin);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swipes and onTabClick both pass through here, so tab visuals always follow the page
            // actually shown.
            @Override public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

        // Every tab starts at the inactive offset, and one is then raised to the active offset by
        // selectTab.
        for (ImageView tabView : tabViews) {
            tabView.setTranslationY(inactiveTabOffset);
        }

        // Moving from page 0 to page 2 fires onPageSelected, which calls selectTab(2) with no
        // animation. The extra is removed so later reads of the intent no longer see it.
        if (getIntent().getBooleanExtra("clothesFragment", false)) {
            getIntent().removeExtra("clothesFragment");
            viewPager.setCurrentItem(2, false);
        } else {
            // The pager already shows page 0, and setCurrentItem(0) would fire no selection, so
            // the first tab is selected directly.
            selectTab(0);
        }

        ViewUtils.applyTopPadding(buttonPremiumShop);

        // Registered here and cleared only in onDestroy, so onRefresh can still run while the
        // activity is paused.
        ExerciseShop.getInstance().setRefreshListener(this);

        // Both timeout callbacks refresh the income text in the same way.
        setListener(new BaseActivity.TimeoutCallback() {

            @Override
            public void onTimeoutShown() {
                ViewUtils.showScore(gameIncome, ExerciseShop.getInstance().getFormattedTotalIncome());
            }

            @Override
            public void onTimeoutDismissed() {
                ViewUtils.showScore(gameIncome, ExerciseShop.getInstance().getFormattedTotalIncome());
            }
        });

        ((ImageView)findViewById(R.id.tab_balls)).setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);

        Crashlytics.log("Shop Activity created");
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.tab_items, R.id.tab_upgrades, R.id.tab_clothes}) public void onTabClick(View view) {
        int position;

        switch (view.getId()) {
            case R.id.tab_upgrades:
                position = 1;
                break;
            case R.id.tab_clothes:
                position = 2;
                break;
            case R.id.tab_items:
                position = 0;
                break;
            default:
                position = -1;
                break;
        }

        if (currentTab != position) {
            SoundManager.getInstance().playSound(R.raw.button_click_4);
            viewPager.setCurrentItem(position, true);
        }
    }

    @OnClick(R.id.tab_balls)
    public void notImplemented() {
        SoundManager.getInstance().playSound(R.raw.button_click_1);
        addFragment(new SectionNotImplementedFragment(), "not_implemented_fragment");
    }

    @Override
    public void onBackPressed() {
        SoundManager.getInstance().playSound(R.raw.button_click_1);
        // Back goes explicitly to GameActivity with a fade and finishes this activity, instead of
        // popping the default back stack.
        startActivity(new Intent(this, GameActivity.class), ViewUtils.getFadeAnimationBundle(getBaseContext()));
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The two subscriber methods receive events only between this call and the unregister in
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
        ViewUtils.setupScoreViews(gameScore, donateCurrency, gameIncome, gameIncomeNote);
        // Resetting the flag re-enables the premium button whenever the screen comes back to the
        // front.
        donateStarted = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the main and donate listeners are dropped on pause, while the refresh listener
        // stays until onDestroy.
        ExerciseShop.getInstance().clearMainListener();
        ExerciseShop.getInstance().clearDonateListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExerciseShop.getInstance().clearRefreshListener();
    }

    @Override
    public void onRefresh() {
        ViewUtils.showScore(gameIncome, ExerciseShop.getInstance().getFormattedTotalIncome());
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.button_premium_shop }) public void buttonDonate(final View view) {
        // Taps that come during the running animation are ignored, so DonateActivity is started
        // only once.
        if (donateStarted) {
            return;
        }

        donateStarted = true;
        SoundManager.getInstance().playSound(R.raw.button_click_1);

        AnimationChain
            .with(new AnimationPresets.ShrinkAnimation())
            .interpolate(new AccelerateDecelerateInterpolator())
            .duration(60L)
            .onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animation) {
                    final Intent intent = new Intent(ShopActivity.this, DonateActivity.class);
                    startActivity(intent, ViewUtils.getFadeAnimationBundle(getBaseContext()));
                    finish();
                }
            })
            .playOn(view);
    }

    /**
     * Posted by the dialog's purchase button. The 250 ms delay comes before DonateActivity opens
     * with "scrollToCurrency" set.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenDonateActivityEvent(DonateActivityEvent event) {
        // The Handler is created on the main thread, since the subscriber runs in MAIN mode, so
        // the runnable also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ShopActivity.this, DonateActivity.class);
                intent.putExtra("scrollToCurrency", true);
                startActivity(intent, ViewUtils.getFadeAnimationBundle(getBaseContext()));
                finish();
            }
        }, 250);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenInsufficientFundsEvent(InsufficientFundsEvent event) {
        // The tag check keeps repeated events from stacking a second copy of the dialog.
        if (getSupportFragmentManager().findFragmentByTag("insufficientFundsFragment") != null) {
            return;
        }

        addFragment(InsufficientFundsFragment.newInstance(event.targetAmount), "insufficientFundsFragment");
    }

    /**
     * Expects a position from 0 to 2. Going from page 0 to page 1, tabViews[1] animates to
     * activeTabOffset with an overshoot over 400 ms and is tinted active, tabViews[0] animates
     * back to inactiveTabOffset, and currentTab becomes 1.
     */
    private void selectTab(int position) {
        ImageView view = tabViews[position];

        if (currentTab != -1) {
            view.animate()
                    .translationY(activeTabOffset)
                    .withLayer()
                    .setInterpolator(new OvershootInterpolator(2.5f))
                    .setDuration(400);
            ViewUtils.animateTint(view, true);

            view = tabViews[currentTab];
            view.animate()
                    .translationY(inactiveTabOffset)
                    .withLayer()
                    .setInterpolator(new OvershootInterpolator(2.5f))
                    .setDuration(400);
            ViewUtils.animateTint(view, false);
        } else {
            // The first selection jumps straight to the active offset and sets the tint directly,
            // with no animation.
            view.setTranslationY(activeTabOffset);
            view.setColorFilter(Color.rgb(155, 155, 155), PorterDuff.Mode.MULTIPLY);
        }

        currentTab = position;
    }

    /**
     * Carries no data, because its arrival alone triggers the delayed move to DonateActivity.
     */
    static class DonateActivityEvent {}

    public static class InsufficientFundsEvent {
        /**
         * Passed unchanged to InsufficientFundsFragment.newInstance as the amount shown in the
         * dialog.
         */
        String targetAmount;

        public InsufficientFundsEvent(String targetAmount) {
            this.targetAmount = targetAmount;
        }
    }
}
