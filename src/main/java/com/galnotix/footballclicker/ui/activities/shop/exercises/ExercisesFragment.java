/*
 * Shows the exercise shop as a 25-column grid built from one flat list of mixed row objects:
 * spacers, level headers, dividers, exercise cells and an optional native ad. onCreate builds the
 * list, onCreateView wraps it in an adapter and sizes each row by its type, and shop callbacks
 * then refresh rows, append the next level when a stage completes, or insert an ad near the top.
 * The list, adapter and ad flags are static, so the static ad callback class can reach them
 * without a fragment reference. The adapter exists only between onCreateView and onDestroyView.
 */
package com.galnotix.footballclicker.ui.activities.shop.exercises;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AnalyticsLogger;
import unnamed.BaseFragment;
import unnamed.DisplayUtils;
import unnamed.DividerItem;
import unnamed.EdgeSpacerItem;
import unnamed.ExerciseAdapter;
import unnamed.ExerciseClickListener;
import unnamed.ExerciseShop;
import unnamed.ForegroundTracker;
import unnamed.GameDataManager;
import unnamed.Item;
import unnamed.LevelCompleteItem;
import unnamed.LevelHeaderItem;
import unnamed.LockedLevelItem;
import unnamed.NativeAdItem;
import unnamed.SkuHelper;
import unnamed.SoundManager;
import unnamed.SpacerItem;

public class ExercisesFragment extends BaseFragment implements ExerciseShop.ExerciseListener, ExerciseClickListener {
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Each element is one adapter position, so any insert or remove here must be matched by a
     * notify call with the same index and count. It is rebuilt in onCreate.
     */
    private static LinkedList<Object> exerciseList;
    private Unbinder unbinder;
    /**
     * The highest level whose rows are in the list. addLevel sets it; addTrailer and advanceLevel
     * read it to decide the trailing rows and the next level.
     */
    private int currentLevel;
    private static ExerciseAdapter adapter;
    /**
     * Both flags are reset in onCreate, so each new fragment instance may request and insert one
     * ad again.
     */
    private static boolean nativeLoadRequested;
    private static boolean nativeAdInserted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeLoadRequested = false;
        nativeAdInserted = false;
        exerciseList = new LinkedList<>();
        setupExercises();
    }

    /**
     * Only the page the user can see receives shop events; hiding the page detaches the listener.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ExerciseShop.getInstance().setExerciseListener(this);
        } else {
            ExerciseShop.getInstance().clearExerciseListener();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_pager, container, false);
        // The root is forced to full screen width instead of the container's width.
        view.getLayoutParams().width = DisplayUtils.getScreenWidth();
        unbinder = ButterKnife.bind(this, view);

        mainLayout.setBackgroundResource(R.drawable.activity_shop_background_exercises);
        mainLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        loadNativeAd();

        // There are 25 spans because a row holds two exercise cells of 12 with a 1-span divider
        // between them (12 + 1 + 12 = 25). Every other row type takes the full 25.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 25);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object value = exerciseList.get(position);
                if (value instanceof EdgeSpacerItem) {
                    return 25;
                } else if (value instanceof ItemExercise) {
                    return 12;
                } else if (value instanceof NativeAdItem) {
                    return 25;
                } else if (value instanceof LevelHeaderItem) {
                    return 25;
                } else if (value instanceof LockedLevelItem) {
                    return 25;
                } else if (value instanceof LevelCompleteItem) {
                    return 25;
                } else if (value instanceof DividerItem) {
                    return 1;
                } else if (value instanceof SpacerItem) {
                    return 25;
                }
                // Any row type not listed returns -1.
                return -1;
            }

        };
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged rebinds a row without a change animation.
        recyclerView.setItemAnimator(null);

        boolean noAds = !SkuHelper.isFirstFlag();
        // The adapter is given the same list object that this fragment later mutates before each
        // notify call.
        adapter = new ExerciseAdapter(Game.getInstance().getContext(), exerciseList, noAds, this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before the static reference is nulled. The shop callbacks and
        // the ad callback test the null reference to detect that the view is gone.
        recyclerView.setAdapter(null);
        adapter = null;
        if (unbinder != null)
            unbinder.unbind();
        ExerciseShop.getInstance().clearExerciseListener();
    }

    @Override
    public void onExercisesChanged() {
        // The detail fragment is found by the tag that onExerciseClicked adds it under.
        // updateButtons is posted to the main looper, so it runs on the UI thread whichever thread
        // delivers this callback.
        if (getFragmentManager() != null) {
            ExerciseMoreFragment fragment = (ExerciseMoreFragment) getFragmentManager().findFragmentByTag("fragment_exercise_more");
            if (fragment != null) {
                final ExerciseMoreFragment exerciseMoreFragment = fragment;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        exerciseMoreFragment.updateButtons();
                    }
                });
            }
        }

        if (adapter == null || recyclerView == null || recyclerView.getLayoutManager() == null)
            return;

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // With no visible rows, RecyclerView reports -1 for both positions, so no row is
        // highlighted.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // Only rows whose affordability flipped are rebound, and only visible ones get
        // highlighted. RecyclerView rejects change notifications during layout. In that case the
        // flag is still refreshed, but the row is not rebound.
        for (int i = 0; i < exerciseList.size(); i++) {
            if (exerciseList.get(i) instanceof ItemExercise) {
                ItemExercise exercise = (ItemExercise) exerciseList.get(i);
                boolean wasAffordable = exercise.canAfford();
                exercise.refreshAffordability();
                if (wasAffordable != exercise.canAfford()) {
                    if (!recyclerView.isComputingLayout()) {
                        if (i >= first && i <= last)
                            exercise.highlighted = true;
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onExercisePurchased(Item item, boolean isManual) {
        // Finishing the stage after the current level unlocks that level. For example, at
        // currentLevel 1, completing stage 2 appends the level-2 rows.
        if (GameDataManager.getInstance().getGameData().isStageCompleted(currentLevel + 1)) {
            advanceLevel();
        }
        if (!isManual)
            updateExerciseItem(item);
    }

    @Override
    public void onExerciseUpgraded(Item item) {
        updateExerciseItem(item);
    }

    @Override
    public void onExerciseClicked(ItemExercise exercise) {
        if (getFragmentManager() != null) {
            // The detail fragment is added under "fragment_exercise_more", the tag
            // onExercisesChanged searches for. Committing while allowing state loss lets the click
            // succeed even after state has been saved.
            getFragmentManager()
                    .beginTransaction()
                    .disallowAddToBackStack()
                    .add(ExerciseMoreFragment.newInstance(exercise), "fragment_exercise_more")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Finds the row wrapping this exact Item by reference, refreshes its affordability and prices,
     * marks it highlighted and rebinds only that position. The search stops at the first match.
     */
    private void updateExerciseItem(Item item) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null)
            return;

        for (int i = 0; i < exerciseList.size(); i++) {
            if (exerciseList.get(i) instanceof ItemExercise) {
                ItemExercise exercise = (ItemExercise) exerciseList.get(i);
                if (exercise.getExercise() == item) {
                    exercise.refreshAffordability();
                    exercise.refreshPrices();
                    exercise.highlighted = true;
                    adapter.notifyItemChanged(i, null);
                    break;
                }
            }
        }
    }

    private void setupExercises() {
        // Level 2 is shown at startup only if stage 2 is already completed.
        final boolean lastRevealed = GameDataManager.getInstance().getGameData().isStageCompleted(2);
        final boolean doneRevealed = GameDataManager.getInstance().getGameData().isStageCompleted(3);
        ArrayList<? extends Item> exercises = ExerciseShop.getInstance().getExercises();

        // The list starts with an edge spacer, so level-1 content begins at position 1.
        exerciseList.add(new EdgeSpacerItem());
        addLevel(exercises, 1);

        if (lastRevealed) {
            addLevel(exercises, 2);
        }
        if (lastRevealed && doneRevealed) {
            addLevel(exercises, 3);
        }

        addTrailer();
    }

    /**
     * Appends ten exercises, from index (level - 1) * 10, as five rows. Levels above 2 are
     * ignored. Odd items get a divider after them, and a spacer follows each row except the last.
     * Every fourth item swaps places with the item two slots back, so the rows alternate between
     * left-to-right and swapped order. For level 1, the rows are [0, divider, 1], [2, divider, 3],
     * [3, divider, 2 swapped] and so on. The spacer argument (j / 2) % 2 is true after j = 2 and 6
     * and false after j = 4 and 8.
     */
    private void addLevel(ArrayList<? extends Item> exercises, int level) {
        if (level > 2)
            return;
        currentLevel = level;

        boolean mirrored = false;
        if (level > 1) {
            exerciseList.add(new EdgeSpacerItem());
            exerciseList.add(new LevelHeaderItem(level));
            exerciseList.add(new EdgeSpacerItem());
        }

        int index = (level - 1) * 10;
        for (int i = index, j = 1; i < index + 10; mirrored = !mirrored, i++, j++) {
            ItemExercise exercise = new ItemExercise(exercises.get(i), !mirrored, level);
            // Every fourth item swaps places with the item two slots back, and both flip their mirroring
            if (j % 4 == 0) {
                // size - 2 is the item added at the previous step, because the last element is the
                // divider added after it.
                int last = exerciseList.size() - 2;
                ItemExercise leftItem = (ItemExercise) exerciseList.get(last);
                exerciseList.remove(last);
                exercise.mirrored = !exercise.mirrored;
                leftItem.mirrored = !leftItem.mirrored;
                exerciseList.add(last, exercise);
                exerciseList.add(leftItem);
            } else {
                exerciseList.add(exercise);
            }
            if (!mirrored) {
                exerciseList.add(new DividerItem());
            }
            if (mirrored && i < index + 10 - 1) {
                exerciseList.add(new SpacerItem(((j / 2) % 2) != 0));
            }
        }

        // Level 2 is the last level, so its block ends with a completion row instead of leaving
        // room for a further level.
        if (level == 2) {
            exerciseList.add(new EdgeSpacerItem());
            exerciseList.add(new LevelCompleteItem());
        }
    }

    /**
     * The trailer is three rows (edge spacer, locked row, edge spacer) while currentLevel is below
     * 2, and a single edge spacer at level 2.
     */
    private void addTrailer() {
        exerciseList.add(new EdgeSpacerItem());

        if (currentLevel < 2) {
            exerciseList.add(new LockedLevelItem());
            exerciseList.add(new EdgeSpacerItem());
        }
    }

    /**
     * This relies on the list ending with the three-row level-1 trailer. The guard below means it
     * only proceeds from currentLevel 1, which is exactly the case where the trailer has three
     * rows.
     */
    private void advanceLevel() {
        final int nextLevel = currentLevel + 1;
        if (nextLevel > 2)
            return;

        SoundManager.getInstance().playSound(R.raw.new_level);

        exerciseList.removeLast();
        exerciseList.removeLast();
        exerciseList.removeLast();
        // After the removals, size() is the index where the three removed rows began.
        adapter.notifyItemRangeRemoved(exerciseList.size(), 3);

        final int prevSize = exerciseList.size();
        addLevel(ExerciseShop.getInstance().getExercises(), nextLevel);
        addTrailer();

        adapter.notifyItemRangeInserted(prevSize, exerciseList.size() - prevSize);
        // prevSize + 6 is the spacer after the first exercise row of the new level: the edge
        // spacer, header, edge spacer, two cells and divider come before it.
        recyclerView.smoothScrollToPosition(prevSize + 6);
    }

    private void loadNativeAd() {
        // A load is requested when SkuHelper.isFirstFlag() is true, or otherwise once per
        // onCreate. The context must be an Activity for the cast below.
        if (SkuHelper.isFirstFlag() || !nativeLoadRequested) {
            if (getContext() == null)
                return;
            nativeLoadRequested = true;
            Appodeal.setNativeCallbacks(new NativeAdCallbacks());
            Appodeal.cache((Activity) getContext(), Appodeal.NATIVE);
        }
    }

    /**
     * This class is static and holds no fragment reference, so it works only through the static
     * list, adapter and flags.
     */
    static class NativeAdCallbacks implements NativeCallbacks {

        private NativeAdCallbacks() {
        }

        @Override
        public void onNativeLoaded() {
            if (nativeAdInserted || adapter == null)
                return;
            // The flag is set before the result is checked, so even an empty result stops later
            // loads from inserting a row.
            nativeAdInserted = true;
            List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
            if (nativeAds.size() > 0) {
                NativeAd nativeAd = nativeAds.get(0);
                NativeAdItem item = new NativeAdItem(nativeAd);
                // In the level-1 layout, position 5 comes right after the first row and its spacer
                // (edge spacer, cell, divider, cell, spacer), so the ad and a new spacer sit
                // between the first and second rows.
                exerciseList.add(5, item);
                exerciseList.add(6, new SpacerItem(true));
                adapter.notifyItemRangeInserted(5, 2);
            }
        }

        @Override
        public void onNativeFailedToLoad() {
        }

        @Override
        public void onNativeShown(NativeAd nativeAd) {
            AnalyticsLogger.log("Native Shop Banner Shown");
        }

        @Override
        public void onNativeClicked(NativeAd nativeAd) {
            // A click on the native ad calls suppressNextAd on the foreground tracker.
            ForegroundTracker.getInstance(Game.getInstance().getContext()).suppressNextAd();
        }
    }
}
