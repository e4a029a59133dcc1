/*
 * Builds the clothes shop page as one flat list of a header, category labels, spacers and clothing
 * tiles. The list is shown in a grid whose spans are pixels, so tiles can take fixed widths. The
 * list and the index of each category label are built once in onCreate. onCreateView then sets up
 * the grid, the adapter and an attach listener that keeps the previous and next category buttons
 * in step with what is on screen. Selection and info requests arrive as EventBus events while the
 * fragment is started; boost changes come through ExerciseShop while the page is visible and
 * refresh an open info dialog.
 */
package com.galnotix.footballclicker.ui.activities.shop.clothes;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daimajia.androidanimations.library.YoYo;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnimationChain;
import unnamed.AnimationPresets;
import unnamed.BaseFragment;
import unnamed.CategoryItem;
import unnamed.ClothesAdapter;
import unnamed.ClothesItem;
import unnamed.ClothesManager;
import unnamed.DisplayUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.HeaderItem;
import android.support.v7.widget.LinearSmoothScroller;
import unnamed.ScaleInAdapter;
import unnamed.SoundManager;
import unnamed.SpaceItem;

public class ClothesFragment extends BaseFragment implements ExerciseShop.BoostListener {

    /**
     * Event posted by the info dialog when an item is put on or taken off; selected holds the new
     * state.
     */
    public static class SelectionEvent {
        final ItemClothes clothes;
        final boolean selected;

        public SelectionEvent(ItemClothes clothes, boolean selected) {
            this.clothes = clothes;
            this.selected = selected;
        }
    }

    /**
     * Event asking this fragment to open the info dialog for the given tile.
     */
    public static class OpenInfoEvent {
        final ItemClothes clothes;

        public OpenInfoEvent(ItemClothes clothes) {
            this.clothes = clothes;
        }
    }

    // the grid has one span per pixel of the page width
    private static final int fullSpanCount = DisplayUtils.getScreenWidth();
    /**
     * Middle tile width in spans, which are pixels here because the span count is the screen
     * width.
     */
    private static final int centerSpanCount = ClothesAdapter.ITEM_MIDDLE_WIDTH;
    /**
     * Each side tile gets half of the remaining width, so side, middle and side fill a row; with a
     * width of 1080 and a middle of 400, each side is 340. An odd remainder leaves one span empty
     * in that row.
     */
    private static final int sideSpanCount = (fullSpanCount - centerSpanCount) / 2;

    @BindView(R.id.main_layout)
    ConstraintLayout mainLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.button_scroll_prev)
    ImageView buttonPrev;

    @BindView(R.id.button_scroll_next)
    ImageView buttonNext;

    private Unbinder unbinder;

    /**
     * One scroller is reused for every category jump. It is built from the game context, so it
     * does not need this fragment to be attached yet.
     */
    private final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(Game.getInstance().getContext()) {
        @Override
        protected int getVerticalSnapPreference() {
            // -1 is LinearSmoothScroller.SNAP_TO_START, so the target category label stops at the
            // top of the list instead of just scrolling into view.
            return -1;
        }
    };

    /**
     * Indices into items where each CategoryItem sits. They are ascending because categories are
     * appended in order, and the previous/next searches rely on that order.
     */
    private ArrayList<Integer> categoryPositions;
    /**
     * Flat list of mixed rows shared by the adapter and the span lookup; after buildItems fills
     * it, this class does not change it.
     */
    private ArrayList<Object> items;

    private ClothesAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Blocks repeated preview taps until the delayed task in buttonPreview resets it.
     */
    private boolean animating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categoryPositions = new ArrayList<>();
        items = new ArrayList<>();
        // Built in onCreate, not onCreateView, so the list is filled once per fragment and reused
        // when the view is recreated.
        buildItems();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The boost listener is claimed when this page becomes visible and released when it is
        // hidden, so price refreshes reach the info dialog only while the clothes page is in
        // front.
        if (isVisibleToUser) {
            ExerciseShop.getInstance().setBoostListener(this);
        } else {
            ExerciseShop.getInstance().clearBoostListener();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop; anything posted while the fragment
        // is stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_pager_clothes, container, false);
        view.getLayoutParams().width = DisplayUtils.getScreenWidth();
        unbinder = ButterKnife.bind(this, view);

        mainLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // The span count is the screen width in pixels, so a span size works as a pixel width.
        layoutManager = new GridLayoutManager(getContext(), ClothesFragment.fullSpanCount);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);

                // Header, category and spacer rows take the full width, so each of them fills a
                // row on its own.
                if (item instanceof HeaderItem) {
                    return fullSpanCount;
                }
                if (item instanceof CategoryItem) {
                    return fullSpanCount;
                }
                if (item instanceof SpaceItem) {
                    return fullSpanCount;
                }
                // Tiles in columns 0 and 2 take the side width and column 1 takes the middle
                // width, so three tiles fill one row.
                if (item instanceof ItemClothes) {
                    int clothesPosition = ((ItemClothes) item).position;
                    switch (clothesPosition) {
                        case 0:
                        case 2:
                            return sideSpanCount;
                        case 1:
                            return centerSpanCount;
                    }
                }
                // buildItems only creates rows that match one of the cases above, with tile
                // columns 0 to 2, so they never reach this line.
                return -1;
            }
        };
        // Span indices can be cached because the items and their sizes do not change after the
        // list is built.
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 30 rows that have left the screen ready, so scrolling back to them needs no
        // rebinding.
        recyclerView.setItemViewCacheSize(30);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        adapter = new ClothesAdapter(Game.getInstance().getContext(), items);
        // When the shop animation setting is on, the adapter is wrapped so rows scale in from
        // 0.95. setFirstOnly(false) repeats this every time a row appears, not just the first
        // time.
        if (GameDataManager.getInstance().getSettingsData().getShopAnimation()) {
            ScaleInAdapter animatedAdapter = new ScaleInAdapter(adapter, 0.95f);
            animatedAdapter.setFirstOnly(false);
            recyclerView.setAdapter(animatedAdapter);
        } else {
            recyclerView.setAdapter(adapter);
        }

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each newly attached row can change the first or last visible position, so the
                // arrow buttons are checked again on every attach, including the first layout.
                updateScrollButtons();
            }
        });

        return view;
    }

    /**
     * Shrinks the tapped button; when the shrink ends, the button grows back and the preview
     * fragment is added. animating stays set until the task given to runAfter clears it, so taps
     * before then are ignored.
     */
    @OnClick
    public void buttonPreview(View sender) {
        if (!animating) {
            animating = true;

            SoundManager.getInstance().playSound(R.raw.button_click_1);
            AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .duration(60L)
                    .runAfter(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                        }
                    }, 500L)
                    .onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animation) {
                            AnimationChain.with(new AnimationPresets.GrowAnimation())
                                    .duration(60L)
                                    .playOn(sender);

                            addFragment(new ClothesPreviewFragment(), "fragment_clothes_preview");
                        }
                    })
                    .playOn(sender);
        }
    }

    @OnClick
    public void buttonPrevNext(View sender) {
        // -1 means no category label lies beyond the visible rows in that direction, so nothing
        // scrolls.
        int position = -1;

        switch (sender.getId()) {
            case R.id.button_scroll_next:
                position = findNextCategory();
                break;
            case R.id.button_scroll_prev:
                position = findPreviousCategory();
                break;
        }

        if (position != -1) {
            scrollToCategory(sender, position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The adapter is detached and dropped along with the view; onCreateView makes a new one
        // over the same items list.
        recyclerView.setAdapter(null);
        adapter = null;

        if (unbinder != null) {
            unbinder.unbind();
        }

        ExerciseShop.getInstance().clearBoostListener();
    }

    @Override
    public void onBoostChanged() {
        // getFragmentManager is null while the fragment is detached. The refresh is posted to the
        // main looper because view changes must run on the main thread, whatever thread delivers
        // the boost.
        if (getFragmentManager() != null) {
            final ClothesInfoFragment infoFragment = (ClothesInfoFragment) getFragmentManager().findFragmentByTag("fragment_clothes_info");
            if (infoFragment != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        infoFragment.refreshPrices();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClothesSelectedEvent(SelectionEvent event) {
        if (event.selected) {
            // The item returned by select is redrawn, and the event's own item is redrawn below in
            // both branches.
            refreshItem(ClothesManager.getInstance().select(event.clothes.getClothesData()));
        } else {
            ClothesManager.getInstance().deselect(event.clothes.getClothesData());
        }
        refreshItem(event.clothes.getClothesData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOpenFragmentInfo(OpenInfoEvent event) {
        if (getFragmentManager() != null) {
            addFragment(ClothesInfoFragment.newInstance(event.clothes), "fragment_clothes_info");
        }
    }

    private void refreshItem(ClothesItem clothesItem) {
        // Events can arrive after the view is gone, and select may hand back null; both cases are
        // ignored.
        if (recyclerView == null || recyclerView.getLayoutManager() == null || clothesItem == null) {
            return;
        }

        // Linear search using equals; only the first matching tile is redrawn, and a null payload
        // asks for a full rebind.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ItemClothes) {
                if (((ItemClothes) items.get(i)).getClothesData().equals(clothesItem)) {
                    adapter.notifyItemChanged(i, null);
                    break;
                }
            }
        }
    }

    private void buildItems() {
        items.add(new HeaderItem());

        addCategory(R.string.activity_shop_clothes_category_t_shirts, "t_shirts");
        addCategory(R.string.activity_shop_clothes_category_shorts, "shorts");
        addCategory(R.string.activity_shop_clothes_category_boots, "boots");
    }

    /**
     * Appends a label, a spacer, the sorted tiles three to a row with a spacer between rows, and a
     * closing spacer. With 7 tiles, spacers follow tile indices 2 and 5, since 7-2 and 7-5 are
     * both greater than 1. With 6 tiles, only index 2 gets one, because 6-5 is 1 and the closing
     * spacer already follows the last row.
     */
    private void addCategory(int labelResId, String type) {
        items.add(new CategoryItem(labelResId));
        // Stores the label's index for the previous/next buttons.
        categoryPositions.add(items.size() - 1);
        items.add(new SpaceItem());

        // getItemsOfType must return a non-null array for every type listed in buildItems: toList
        // turns null into null, and the ArrayList copy constructor throws on null.
        ArrayList<ClothesItem> clothesTiles = new ArrayList<>(toList(ClothesManager.getInstance().getItemsOfType(type)));
        Collections.sort(clothesTiles, ClothesItem.COMPARATOR);

        // tiles are laid out three per row: positions 0, 1 and 2
        int position = 0;
        for (int i = 0; i < clothesTiles.size(); i++) {
            items.add(new ItemClothes(position, clothesTiles.get(i), getResources()));

            if (++position > 2) {
                if (clothesTiles.size() - i > 1) {
                    items.add(new SpaceItem());
                }
                position = 0;
            }
        }

        items.add(new SpaceItem());
    }

    /**
     * Plays a bounce on the button, then uses two runAfter tasks, at 60 ms and 300 ms, to start
     * the scroll and update the arrows.
     */
    private void scrollToCategory(final View sender, final int position) {
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.BounceAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(120L)
                .runAfter(new Runnable() {
                    @Override
                    public void run() {
                        updateScrollButtons();
                    }
                }, 300L)
                .runAfter(new Runnable() {
                    @Override
                    public void run() {
                        if (position != -1) {
                            smoothScroller.setTargetPosition(position);
                            layoutManager.startSmoothScroll(smoothScroller);
                        }
                    }
                }, 60L)
                .playOn(sender);
    }

    private void updateScrollButtons() {
        if (findPreviousCategory() != -1) {
            showButton(buttonPrev);
        } else {
            hideButton(buttonPrev);
        }

        if (findNextCategory() != -1) {
            showButton(buttonNext);
        } else {
            hideButton(buttonNext);
        }
    }

    /**
     * Scans the labels from last to first and returns the nearest one above the first visible row.
     * With labels at 1, 12 and 25 and row 14 first visible, it returns 12; with row 1 first
     * visible, it returns -1.
     */
    private int findPreviousCategory() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        for (int i = categoryPositions.size() - 1; i >= 0; i--) {
            if (categoryPositions.get(i) < firstVisiblePosition) {
                return categoryPositions.get(i);
            }
        }

        return -1;
    }

    /**
     * Returns the first label below the last visible row. With labels at 1, 12 and 25 and row 20
     * last visible, it returns 25. If nothing is laid out, the last position is -1, so the first
     * label counts as next.
     */
    private int findNextCategory() {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        for (final Integer position : categoryPositions) {
            if (position > lastVisiblePosition) {
                return position;
            }
        }

        return -1;
    }

    /**
     * The button is made visible before the fade starts so the fade can be seen; alpha animates
     * from its current value.
     */
    private void showButton(View sender) {
        sender.setVisibility(View.VISIBLE);
        sender.animate()
                .alpha(1f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200);
    }

    /**
     * After the fade, the button is set to INVISIBLE rather than GONE, so it keeps its space in
     * the layout and stops taking taps.
     */
    private void hideButton(final View sender) {
        sender.animate()
                .alpha(0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        sender.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Copies the values in the SparseArray's key order and drops the keys; the sort in addCategory
     * sets the final order.
     */
    private <C> List<C> toList(SparseArray<C> sparseArray) {
        if (sparseArray == null) {
            return null;
        }
        List<C> arrayList = new ArrayList<C>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        return arrayList;
    }
}
