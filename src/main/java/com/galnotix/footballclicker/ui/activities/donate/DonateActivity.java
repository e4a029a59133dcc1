/*
 * Runs the in-app purchase screen. It starts the billing processor and queries the store for the
 * ad and timeout products and six coin packs. It shows them in a two-column list whose coin
 * amounts depend on game progress. The query callback fills the items list, which both the span
 * lookup and the adapter read, and can then scroll to or pulse an entry chosen by intent extras.
 * Coin packs found already purchased are sent for consumption. The billing processor lives from
 * onCreate to onDestroy, and leaving by back returns to the game screen.
 */
package com.galnotix.footballclicker.ui.activities.donate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.game.GameActivity;
import com.hanks.htextview.HTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AnimationChain;
import unnamed.BaseActivity;
import unnamed.BillingClient;
import unnamed.BillingProcessor;
import unnamed.BillingProcessorFactory;
import unnamed.CurrencyDonateItem;
import unnamed.DisplayUtils;
import unnamed.DonateAdapter;
import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.InterstitialAdListener;
import unnamed.InventoryQuery;
import unnamed.ProductDetails;
import unnamed.ProductDonateItem;
import unnamed.Purchase;
import unnamed.PurchaseCallback;
import unnamed.PurchaseCallbacks;
import unnamed.AnimationPresets;
import unnamed.ScaleInAdapter;
import unnamed.SkuHelper;
import unnamed.SoundManager;
import unnamed.ViewUtils;

public class DonateActivity extends BaseActivity implements PurchaseCallbacks {

    /**
     * Created in the field initializer with this activity, before onCreate runs; onCreate starts
     * it and onDestroy stops it.
     */
    private final BillingProcessor billingProcessor = BillingProcessorFactory.create(this, Game.getInstance().getCheckout());
    /**
     * Shared by the span lookup and the adapter and filled only in the inventory callback, so
     * positions follow add order: product rows first, then coin packs.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private DonateAdapter donateAdapter;

    @BindView(R.id.donate_currency_layout)
    LinearLayout donateCurrencyLayout;
    @BindView(R.id.donate_currency)
    HTextView donateCurrency;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.not_supported)
    TextView donateNotSupported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        ButterKnife.bind(this);

        if (SkuHelper.isFirstFlag()) {
            Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
        }

        // Ad setup runs on a background thread so onCreate is not held up; the cached ad types
        // depend on the same flag that hides the banner.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Appodeal.setInterstitialCallbacks(new InterstitialAdListener());
                Appodeal.setRewardedVideoCallbacks(new RewardListener());
                Appodeal.cache(getActivity(), SkuHelper.isFirstFlag() ? 131 : 128);
            }
        }).start();

        // Must run before loadProducts, which asks this processor for its inventory query.
        billingProcessor.start();

        donateCurrencyLayout.getLayoutParams().height = DisplayUtils.heightRatio(14.76f);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), 2);
        // Coin packs take one of the two columns so they pair up side by side, while product rows
        // span both columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);

                if (item instanceof CurrencyDonateItem) {
                    return 1;
                } else if (item instanceof ProductDonateItem) {
                    return 2;
                } else {
                    return -1;
                }
            }
        });
        // Caching span indexes is valid here because each span depends only on the item's type.
        gridLayoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DisplayUtils.heightRatio(60)));

        donateAdapter = new DonateAdapter(Game.getInstance().getContext());
        donateAdapter.setListener(this);

        // The RecyclerView is given this wrapper around donateAdapter, while loadProducts later
        // sets its items on donateAdapter itself.
        ScaleInAdapter scaleInAdapter = new ScaleInAdapter(donateAdapter, 0.95f);
        scaleInAdapter.setFirstOnly(false);
        recyclerView.setAdapter(scaleInAdapter);


        boolean scrollToNoTimeout = getIntent().getBooleanExtra("scrollToNoTimeout", false);
        if (scrollToNoTimeout) {
            // Removing the extra stops a later reuse of this intent from repeating the scroll; the
            // value is already held in a local variable.
            getIntent().removeExtra("scrollToNoTimeout");
        }

        boolean scrollToCurrency = getIntent().getBooleanExtra("scrollToCurrency", false);
        if (scrollToCurrency) {
            getIntent().removeExtra("scrollToCurrency");
        }

        // The flags are passed along because scrolling can only happen after the asynchronous
        // query has filled the list.
        loadProducts(scrollToNoTimeout, scrollToCurrency);
        Crashlytics.log("Donate Activity created");
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the game screen with a fade and then finishes this activity, instead
        // of returning to whatever launched it.
        SoundManager.getInstance().playSound(R.raw.button_click_1);

        startActivity(
                new Intent(DonateActivity.this, GameActivity.class),
                ViewUtils.getFadeAnimationBundle(getBaseContext()));

        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewUtils.setupCoinText(donateCurrency);
    }

    @Override
    public void onStop() {
        super.onStop();
        ExerciseShop.getInstance().clearDonateListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billingProcessor.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        billingProcessor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchaseStarted() {
        billingProcessor.purchaseStarted();
    }

    @Override
    public void onPurchased(Purchase purchase) {
        consumePurchase(purchase);
    }

    @Override
    public void purchase(String skuType, String sku, String payload, PurchaseCallback<Purchase> callback) {
        billingProcessor.purchase(skuType, sku, payload, callback);
    }

    private void loadProducts(final boolean scrollToNoTimeout, final boolean scrollToCurrency) {
        InventoryQuery query = billingProcessor.getInventoryQuery();
        List<String> skuList = new ArrayList<>();
        // The two product SKUs come first, followed by the coin pack SKUs from SkuHelper.
        skuList.addAll(Arrays.asList("sku_no_ads", "sku_no_timeout"));
        skuList.addAll(SkuHelper.getSkus());

        InventoryQuery.InventoryRequest queryRequest = InventoryQuery.InventoryRequest.builder()
                .withType("inapp")
                .withSkus("inapp", skuList);

        query.query(queryRequest, new InventoryQuery.InventoryCallback() {
            @Override
            public void onQueryComplete(InventoryQuery.InventoryResult result) {
                final InventoryQuery.Inventory inapp = result.getInventory("inapp");
                // When in-app billing is unsupported, only the notice is shown and the list stays
                // empty.
                if (!inapp.supported) {
                    donateNotSupported.setVisibility(View.VISIBLE);

                    return;
                }

                ProductDetails productNoAds = inapp.getSkuDetails("sku_no_ads");
                // A product missing from the store result is skipped, which shifts the position of
                // every later item.
                if (productNoAds != null) {
                    ProductDonateItem noAdsDonateItem = new ProductDonateItem(productNoAds, "no_ads");
                    noAdsDonateItem.setPurchased(inapp.isPurchased(productNoAds));
                    items.add(noAdsDonateItem);
                }

                ProductDetails productNoTimeout = inapp.getSkuDetails("sku_no_timeout");
                if (productNoTimeout != null) {
                    ProductDonateItem noTimeoutDonateItem = new ProductDonateItem(productNoTimeout, "no_timeout");
                    noTimeoutDonateItem.setPurchased(inapp.isPurchased(productNoTimeout));
                    items.add(noTimeoutDonateItem);
                }

                final ArrayList<String> skus = SkuHelper.getSkus();
                // Base coins per pack, indexed like the first six SKUs from SkuHelper.
                final int[] coinsForProduct = {30, 180, 400, 900, 2200, 5000};
                final int[] increaseCurrencyByDonateBoost = {6, 3};

                // Multiply the coin amounts when the matching boost is unlocked
                for (int i = 2; i <= 2; i++) {
                    // The loop covers only i = 2, so only the first boost factor is used: once
                    // stage 2 is completed every pack is multiplied by 6, turning 30 into 180 and
                    // 5000 into 30000.
                    if (GameDataManager.getInstance().getGameData().isStageCompleted(i)) {
                        for (int k = 0; k < coinsForProduct.length; k++) {
                            coinsForProduct[k] = coinsForProduct[k] * increaseCurrencyByDonateBoost[i - 2];
                        }
                    }
                }

                // Needs at least six SKUs from SkuHelper, or get throws; the pack numbers passed
                // along run from 1 to 6.
                for (int i = 0; i < 6; i++) {
                    ProductDetails product = inapp.getSkuDetails(skus.get(i));

                    if (product != null) {
                        items.add(new CurrencyDonateItem(product, i + 1, coinsForProduct[i]));

                        // A coin pack that is still owned is consumed here, and its row is still
                        // added.
                        if (inapp.isPurchased(product)) {
                            consumePurchase(inapp.getPurchase(product, Purchase.PurchaseState.PURCHASED));
                        }
                    }
                }
                items.trimToSize();

                // The adapter is filled once, after every row is built, and is told about the
                // whole inserted range.
                donateAdapter.setItems(items);
                donateAdapter.notifyItemRangeInserted(0, items.size());

                if (scrollToNoTimeout) {
                    // Position 1 is the timeout product only when the ad product was also found.
                    highlightItem(1);
                } else if (scrollToCurrency) {
                    // Scrolls to position 6 after 650 ms; when both products are present that is
                    // the fifth coin pack.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(6);
                        }
                    }, 650);
                }
            }
        });
    }

    private void consumePurchase(final Purchase purchase) {
        // A null purchase is ignored.
        if (purchase != null) {
            billingProcessor.execute(new BillingProcessorFactory.BillingProviderCallback() {
                @Override
                public void onBilling(BillingClient billingClient) {
                    // Both outcomes are ignored, so a failed consume leaves no trace here.
                    PurchaseCallback<Object> callback = new PurchaseCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) { }

                        @Override
                        public void onError(int responseCode, Exception e) { }
                    };

                    billingClient.consume(purchase.purchaseToken, callback);
                }
            });
        }
    }

    private void highlightItem(final int position) {
        // Runs 400 ms after the rows are set; if the row's view is not attached when this fires,
        // only the scroll happens and nothing pulses.
        new Handler().postDelayed(new Runnable() {
            // Counts finished pulses across the recursive bounce calls; each highlight creates a
            // new runnable, so the count starts at zero every time.
            int bounceCount;

            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(position);

                View view = recyclerView.getLayoutManager().findViewByPosition(position);
                if (view != null) {
                    bounce(view);
                }
            }

            private void bounce(final View view) {
                AnimationChain.with(new AnimationPresets.PulseFadeAnimation())
                        .duration(500)
                        .withListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                bounceCount += 1;

                                // Replays until three pulses have ended: the first and second ends
                                // replay, and the third end stops.
                                if (bounceCount < 3) {
                                    bounce(view);
                                }
                            }
                        })
                        .playOn(view);
            }
        }, 400);
    }

    /**
     * Gives every row bottom spacing, and gives only the row at layout position 0 top spacing as
     * well, so the gap above the list matches the gaps between rows.
     */
    static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }

    }
}
