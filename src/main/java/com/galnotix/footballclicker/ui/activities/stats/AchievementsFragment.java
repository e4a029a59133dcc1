/*
 * Shows a scrolling list of achievements, with confetti when a reward is tapped and arrow buttons
 * that jump to rows whose reward is still unclaimed. onCreate builds the item list once and
 * records the completed but unclaimed rows in pendingRewardPositions. onCreateView hands that same
 * list to the adapter. An arrow searches the pending positions relative to the visible range,
 * scrolls the target to the list's centre, then polls until the scroll ends before pulsing the row
 * and refreshing the arrows. A reward tap removes its position from the pending list.
 */
package com.galnotix.footballclicker.ui.activities.stats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.helpers.achievements.AchievementBase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import nl.dionsegijn.konfetti.KonfettiView;

import unnamed.AchievementGroup;
import unnamed.AchievementManager;
import unnamed.AchievementsAdapter;
import unnamed.AppConstants;
import unnamed.AnimationChain;
import unnamed.BaseFragment;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;
import unnamed.DisplayUtils;
import unnamed.ExerciseShop;
import unnamed.GameDataManager;
import unnamed.AnimationPresets;
import unnamed.ScaleInAdapter;
import unnamed.SoundManager;

public class AchievementsFragment extends BaseFragment
  implements AchievementsAdapter.OnAchievementClickListener {

  @BindView(R.id.main_layout) LinearLayout mainLayout;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.view_konfetti) KonfettiView konfettiView;
  @BindView(R.id.button_scroll_prev) ImageView buttonScrollPrev;
  @BindView(R.id.button_scroll_next) ImageView buttonScrollNext;

  private final int[] confettiColors = {
      Color.YELLOW,
      Color.GREEN,
      Color.parseColor("#e7b021"),
      Color.parseColor("#e14e0e"),
  };

  /**
   * A mixed list of PaddingItem, CategoryHeaderItem, AchievementItem and DividerItem objects;
   * pendingRewardPositions holds indices into it.
   */
  private final ArrayList<Object> items = new ArrayList<>();
  /**
   * Kept in ascending order: buildItems adds indices while walking items forward, and the only
   * other change is removal. Both find methods rely on that order.
   */
  private final ArrayList<Integer> pendingRewardPositions = new ArrayList<>();
  private SmoothLinearLayoutManager layoutManager;
  private Unbinder unbinder;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built here rather than in onCreateView, so the list and its pending positions exist once per
    // fragment and survive re-creation of the view.
    buildItems();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_stats_pager_achievements, container, false);
    // Needs a non-null container: inflating with a parent but without attaching gives the root
    // layout params from that parent, and this line widens them to the screen width.
    view.getLayoutParams().width = DisplayUtils.getScreenWidth();
    unbinder = ButterKnife.bind(this, view);

    mainLayout.setBackgroundResource(R.drawable.activity_stats_background_achievements);

    int buttonHeight = DisplayUtils.heightRatio(17.45f);
    // The width is 80% of the height, so a height of 200 px gives a width of 160 px.
    int buttonWidth = (int) (buttonHeight * 0.80f);
    RelativeLayout.LayoutParams buttonScrollPrevParams = (RelativeLayout.LayoutParams) buttonScrollPrev.getLayoutParams();
    buttonScrollPrevParams.topMargin = DisplayUtils.heightRatio(4.04f);
    buttonScrollPrevParams.bottomMargin = DisplayUtils.heightRatio(76.80f);
    buttonScrollPrevParams.width = buttonWidth;
    buttonScrollPrevParams.height = buttonHeight;
    RelativeLayout.LayoutParams buttonScrollNextParams = (RelativeLayout.LayoutParams) buttonScrollNext.getLayoutParams();
    buttonScrollNextParams.width = buttonWidth;
    buttonScrollNextParams.height = buttonHeight;

    layoutManager = new SmoothLinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    AchievementsAdapter sourceAdapter = new AchievementsAdapter(Game.getInstance().getContext(), items);
    sourceAdapter.setClickListener(this);
    sourceAdapter.setHasStableIds(true);
    ScaleInAdapter adapter = new ScaleInAdapter(sourceAdapter, 0.95f);
    adapter.setFirstOnly(false);
    recyclerView.setAdapter(adapter);

    // Refresh the scroll buttons whenever a child view gets attached
    recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
      @Override public void onChildViewAttachedToWindow(View view) {
        // Children attach as the list scrolls, so the arrows are re-checked against each new
        // visible range without a scroll listener.
        updateScrollButtons();
      }
      @Override public void onChildViewDetachedFromWindow(View view) {}
    });

    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @OnClick public void onButtonScrollPrev(final View view) {
    scrollToRewardPosition(view, findPreviousRewardPosition());
  }

  @OnClick public void onButtonScrollNext(final View view) {
    scrollToRewardPosition(view, findNextRewardPosition());
  }

  /**
   * Plays the reward sound and a 100-particle confetti burst at the tap, then drops itemPosition
   * from the pending list. The Integer cast selects remove(Object), which removes the matching
   * value; remove(int) would treat it as an index.
   */
  @Override public void onAchievementClicked(int clickX, int clickY, int itemPosition) {
    SoundManager.getInstance().playSound(R.raw.reward);
    // Moves the tap's y up by the screen height not covered by mainLayout, plus a further
    // height-derived offset. With a 1920 px screen, a 1700 px layout and a 230 px offset, a tap at
    // y = 1000 bursts at 1000 − 220 − 230 = 550.
    clickY = clickY - (DisplayUtils.getScreenHeight() - mainLayout.getHeight())
            - DisplayUtils.heightRatio(12.0f);
    konfettiView.build()
            .addColors(confettiColors)
            .setDirection(0.0, 359.0)
            .setSpeed(2f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(200L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(new Size(5, 10.0f),
                    new Size(8, 10.0f))
            .setPosition(clickX, clickY)
            .burst(100);

    // A reward was claimed, so this position won't be a valid target anymore
    pendingRewardPositions.remove((Integer) itemPosition);
  }

  /**
   * Waits for the smooth scroll toward position to finish. A Timer polls on its own thread every
   * 50 ms, starting after 50 ms. Once isSmoothScrolling is false, it cancels both the task and the
   * timer. It then posts the arrow refresh and the pulse to the main looper with a further 250 ms
   * delay, since views may only be touched on the main thread.
   */
  private void pulseAfterScroll(final int position) {
    final Timer scrollEndTimer = new Timer();
    scrollEndTimer.schedule(new TimerTask() {
      @Override public void run() {
        if (layoutManager.isSmoothScrolling()) return; // Scroll still animating
        cancel();
        scrollEndTimer.cancel();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override public void run() {
            updateScrollButtons();
            final View targetView = layoutManager.findViewByPosition(position);
            // The row may not be laid out if the scroll stopped short; the pulse is then skipped.
            if (targetView != null) {
              AnimationChain.with(new AnimationPresets.PulseAnimation())
                .duration(500).playOn(targetView);
            }
          }
        }, 250);
      }
    }, 50, 50);
  }

  /**
   * Returns the nearest pending position above the visible range, or -1. Walking the ascending
   * list from its end finds the largest position before the first visible row. With pending [3, 7,
   * 12] and rows 8 to 10 visible, it returns 7.
   */
  private int findPreviousRewardPosition() {
    final int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
    for (int i = pendingRewardPositions.size() - 1; i >= 0; i--) {
      int pos = pendingRewardPositions.get(i);
      if (pos < firstVisiblePos) {
        return pos;
      }
    }
    return -1;
  }

  /**
   * The mirror of the previous search: the forward walk returns the smallest position past the
   * last visible row, so [3, 7, 12] with rows 8 to 10 visible gives 12.
   */
  private int findNextRewardPosition() {
    final int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
    for (int pos : pendingRewardPositions) {
      if (pos > lastVisiblePos) {
        return pos;
      }
    }
    return -1;
  }

  private void updateScrollButtons() {
    if (findPreviousRewardPosition() != -1) {
      showView(buttonScrollPrev);
    } else {
      hideView(buttonScrollPrev);
    }
    if (findNextRewardPosition() != -1) {
      showView(buttonScrollNext);
    } else {
      hideView(buttonScrollNext);
    }
  }

  /**
   * Plays the click sound and a short pulse on the pressed arrow. The scroll starts 60 ms later,
   * and only if a target was found; with -1 the press does nothing more.
   */
  private void scrollToRewardPosition(View view, final int position) {
    SoundManager.getInstance().playSound(R.raw.button_click_2);
    AnimationChain.with(new AnimationPresets.PulseAnimation())
            .interpolate(new AccelerateDecelerateInterpolator())
            .duration(120)
            .runAfter(new Runnable() {
              @Override public void run() {
                if (position != -1) {
                  layoutManager.smoothScrollToPosition(recyclerView, null, position);
                  pulseAfterScroll(position);
                }
              }
            }, 60)
            .playOn(view);
  }

  private void showView(final View view) {
    view.setVisibility(View.VISIBLE);
    view.animate().alpha(1f)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setDuration(200);
  }

  /**
   * Fades to transparent before setting INVISIBLE, so the view keeps its layout space and showView
   * can fade it back in.
   */
  private void hideView(final View view) {
    view.animate().alpha(0f)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setDuration(200)
            .withEndAction(new Runnable() {
              @Override public void run() {
                view.setVisibility(View.INVISIBLE);
              }
            });
  }

  /**
   * With a group of three achievements, the list becomes padding, header, A0, divider, A1,
   * divider, A2, padding. The achievement rows then sit at positions 2, 4 and 6, and those
   * completed but unclaimed are recorded.
   */
  private void buildItems() {
    items.add(new PaddingItem());
    items.add(new CategoryHeaderItem(R.string.achievement_combo_category));
    items.addAll(buildCategoryItems(0));
    items.add(new PaddingItem());
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i);
      if (item instanceof AchievementItem) {
        AchievementItem achievementItem = (AchievementItem) item;
        if (achievementItem.isCompleted() && !achievementItem.isClaimed()) {
          pendingRewardPositions.add(i);
        }
      }
    }
  }

  /**
   * Makes one AchievementItem per achievement in the group, with a DividerItem between neighbours
   * but none after the last. The description id is looked up by a name built from a group field
   * plus "_requirement". getIdentifier returns 0 when no such string exists, which leaves the item
   * without a description.
   */
  private ArrayList<Object> buildCategoryItems(int category) {
    final AchievementGroup group = AchievementManager.getInstance().getGroup(category);
    final ArrayList<Object> categoryItems = new ArrayList<>();
    for (int i = 0, slots = group.getCount(); i < slots; i++) {
      int descriptionResId = getResources().getIdentifier(group.getAchievement(1).group + "_requirement", "string", AppConstants.PACKAGE_NAME);
      AchievementBase achievement = group.getAchievements().get(i);
      categoryItems.add(new AchievementItem(achievement, descriptionResId));
      if (i < slots - 1) {
        categoryItems.add(new DividerItem());
      }
    }
    return categoryItems;
  }

  static class SmoothLinearLayoutManager extends LinearLayoutManager {

    SmoothLinearLayoutManager(Context context) {
      super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
      // Every smooth scroll through this manager uses the centring scroller; the state argument is
      // ignored.
      CenteringSmoothScroller smoothScroller = new CenteringSmoothScroller(recyclerView.getContext());
      smoothScroller.setTargetPosition(position);
      startSmoothScroll(smoothScroller);
    }

    static class CenteringSmoothScroller extends LinearSmoothScroller {

      CenteringSmoothScroller(Context context) {
        super(context);
      }

      // Centers the target view inside the visible box
      @Override
      public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // For a box from 0 to 1000 and a view from 100 to 300, this returns 500 − 200 = 300, the
        // shift that puts the view's centre on the box centre.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
      }

    }
  }

  public static class PaddingItem {
    PaddingItem() {}
  }

  public static class CategoryHeaderItem {
    public final int titleResId;
    CategoryHeaderItem(int titleResId) {
      this.titleResId = titleResId;
    }
  }

  public static class DividerItem {
    DividerItem() {}
  }

  /**
   * Completion comes from the wrapped achievement, while the claimed state comes from saved stats
   * data keyed by the achievement name. The icon is a drawable looked up by that name, and is 0 if
   * none exists.
   */
  public static class AchievementItem {
    private final AchievementBase achievement;
    public final int iconResId;
    public String description;

    AchievementItem(AchievementBase achievement, int descriptionResId) {
      Resources res = Game.getInstance().getContext().getResources();
      this.achievement = achievement;
      iconResId = res.getIdentifier(getName(), "drawable", AppConstants.PACKAGE_NAME);
      if (descriptionResId != 0) {
        description = res.getString(descriptionResId, achievement.requirement);
      }
    }

    String getName() {
      return achievement.getName();
    }

    public String getGroupName() {return achievement.group;}

    public int getRewardAmount() {
      return achievement.rewardAmount;
    }

    public int getLevel() {
      return achievement.level;
    }

    public boolean isCompleted() {
      return achievement.isUnlocked();
    }

    public boolean isClaimed() {
      return GameDataManager.getInstance().getStatsData().isAchievementReceived(getName());
    }

    /**
     * Does nothing unless the achievement is completed and not yet recorded as received.
     * Synchronized, so concurrent calls on one item run the check and the update one at a time;
     * the achievement is marked before the currency is added.
     */
    public synchronized void claim() {
      if (isCompleted() && !isClaimed()) {
        GameDataManager.getInstance().getStatsData().markAchievementReceived(getName());
        ExerciseShop.getInstance().addDonateCurrency(BigDecimal.valueOf(getRewardAmount()));
      }
    }
  }

}
