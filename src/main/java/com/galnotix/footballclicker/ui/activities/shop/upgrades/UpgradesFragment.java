/*
 * Lists the shop's upgrades in a RecyclerView and keeps their rows, and any open detail dialog, in
 * step with shop state. onCreate builds a flat list of spacers, ItemUpgrade rows and dividers from
 * UpgradeRepository, and each onCreateView wraps that same list in a new UpgradesAdapter. The
 * fragment acts as ExerciseShop's upgrade listener only while visible. While started, it receives
 * UpgradeOpenEvent on the main thread and opens UpgradeMoreFragment under the tag that
 * onUpgradesChanged later looks up to refresh that dialog's buttons.
 */
package com.galnotix.footballclicker.ui.activities.shop.upgrades;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFragment;
import unnamed.DisplayUtils;
import unnamed.DividerItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExerciseShop;
import android.support.v7.widget.SimpleItemAnimator;
import unnamed.SpaceItem;
import org.greenrobot.eventbus.Subscribe;
import unnamed.Upgrade;
import unnamed.UpgradeRepository;
import unnamed.UpgradesAdapter;

public class UpgradesFragment extends BaseFragment implements ExerciseShop.UpgradeListener {

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created once in onCreate and outlives the view, so rows keep their cached state across view
     * recreation.
     */
    private ArrayList<Object> items;
    private Unbinder unbinder;
    private UpgradesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        populateItems();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Registration follows visibility, so only the page on screen receives shop callbacks.
            ExerciseShop.getInstance().setUpgradeListener(this);
        } else {
            ExerciseShop.getInstance().clearUpgradeListener();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so open requests sent while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_pager, container, false);
        rootView.getLayoutParams().width = DisplayUtils.getScreenWidth();
        unbinder = ButterKnife.bind(this, rootView);
        mainLayout.setBackgroundResource(R.drawable.activity_shop_background_upgrades);
        mainLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new UpgradesAdapter(Game.getInstance().getContext(), items);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before unbind, because unbind nulls recyclerView.
        recyclerView.setAdapter(null);
        adapter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The listener is cleared here as well, because the page can lose its view without a
        // visibility change.
        ExerciseShop.getInstance().clearUpgradeListener();
    }

    @Override
    public void onUpgradesChanged() {
        if (getFragmentManager() != null) {
            final UpgradeMoreFragment upgradeFragment = (UpgradeMoreFragment) getFragmentManager().findFragmentByTag("fragment_upgrade_more");
            if (upgradeFragment != null) {
                // The dialog refresh is posted to the main looper so that it touches views on the
                // main thread, whichever thread calls this.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        upgradeFragment.refreshPurchaseButtons();
                    }
                });
            }
        }
        // Returns here after onDestroyView, which nulls adapter and, through unbind, recyclerView.
        if (adapter == null || recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ItemUpgrade) {
                ItemUpgrade itemUpgrade = (ItemUpgrade) items.get(i);
                // Only rows whose purchasable flag flips are rebound. The notify call is skipped
                // while the RecyclerView computes a layout, where it would throw, and that row
                // then keeps its old look until its flag changes again.
                boolean isPurchasable = itemUpgrade.isPurchasable();
                itemUpgrade.refreshState();
                if (isPurchasable != itemUpgrade.isPurchasable()) {
                    if (!recyclerView.isComputingLayout()) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onUpgradePurchased(Upgrade upgrade, boolean isManual) {
        // Purchases made with isManual set are not handled here.
        if (isManual) {
            return;
        }
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ItemUpgrade) {
                ItemUpgrade itemUpgrade = (ItemUpgrade) items.get(i);
                // Matches by reference, so only the ItemUpgrade wrapping this exact Upgrade
                // instance is refreshed, and the loop stops at the first match.
                if (itemUpgrade.getItem() == upgrade) {
                    itemUpgrade.refreshState();
                    itemUpgrade.refreshValues();
                    // A null payload makes the adapter rebind the whole row with the new price,
                    // image and flags.
                    adapter.notifyItemChanged(i, null);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOpenFragmentInfo(UpgradeOpenEvent event) {
        if (getFragmentManager() != null) {
            // This tag must equal the one onUpgradesChanged looks up.
            addFragment(UpgradeMoreFragment.newInstance(event.upgrade), "fragment_upgrade_more");
        }
    }

    /**
     * Layout is a space, then each upgrade except "background_income" in repository order, a
     * divider after each while i < list.size() - 1 (i counts the skipped one too), then a closing
     * space.
     */
    private void populateItems() {
        items.add(new SpaceItem());
        final Collection<Upgrade> list = UpgradeRepository.getInstance().getUpgrades().values();
        // Example: for three upgrades with background_income second, i runs 0, 1, 2. The first
        // gets a divider (0 < 2), the skipped one only bumps i, and the third gets none (2 < 2 is
        // false), giving space, row, divider, row, space.
        int i = 0;
        for (Upgrade upgrade : list) {
            if (upgrade.name.equals("background_income")) {
                i++;
                continue;
            }
            items.add(new ItemUpgrade(upgrade));
            if (i < list.size() - 1) {
                items.add(new DividerItem());
            }
            i++;
        }
        items.add(new SpaceItem());
    }

    /**
     * Carries the ItemUpgrade to open and is delivered to onRequestOpenFragmentInfo.
     */
    public static class UpgradeOpenEvent {
        final ItemUpgrade upgrade;

        public UpgradeOpenEvent(ItemUpgrade upgrade) {
            this.upgrade = upgrade;
        }
    }
}
