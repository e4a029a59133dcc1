/*
 * Shows the in-game menu as a cancellable dialog holding a two-column grid of six entries.
 * onCreateView inflates the layout, binds views, fills the grid from the static menuItems list
 * through MenuAdapter and registers itself as the item click listener. A tap on an entry or on the
 * back button resets the idle timer, plays a click sound and runs a 60 ms shrink animation. Only
 * when that animation ends is the chosen MenuListener callback invoked and the dialog dismissed.
 * setListener must be called before a tap for any callback to fire; without it, an entry only
 * closes the dialog.
 */
package com.galnotix.footballclicker.ui.activities.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AnimationChain;
import unnamed.DisplayUtils;
import unnamed.MenuListener;
import unnamed.IdleTimer;
import unnamed.MenuAdapter;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class MenuFragment extends SizedDialogFragment implements MenuAdapter.OnMenuItemClickListener {

  private MenuListener listener;

  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  /**
   * Order matters: onItemClick switches on the position, so index 0 is settings, 1 is language and
   * so on. SpacingDecoration also reads the size of this list to find the last row.
   */
  private static final ArrayList<String> menuItems = new ArrayList<>(Arrays.asList("settings",
      "language", "about", "changelog",
      "games", "exit"));

  public void setListener(MenuListener listener) {
    this.listener = listener;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_game_menu, container, false);
    view.setOnTouchListener(new TouchResetListener());
    setSize(800, 1110);
    unbinder = ButterKnife.bind(this, view);
    // The span count of 2 must match the first-row test of position below 2 in SpacingDecoration.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(
        new SpacingDecoration(DisplayUtils.heightRatio(60.0f)));
    MenuAdapter adapter =
        new MenuAdapter(Game.getInstance().getContext(), menuItems);
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    setCancelable(true);
    Window window = getDialog().getWindow();
    if (window != null) {
      window.requestFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      window.setWindowAnimations(R.style.DialogAnimationScale);
    }
    getDialog().setOnKeyListener(keyListener);
    return view;
  }

  @OnClick public void buttonBack(final View view) {
    IdleTimer.getInstance().reset();
    SoundManager.getInstance().playSound(R.raw.button_click_2);
    AnimationChain.with(new AnimationPresets.ShrinkAnimation())
        .interpolate(new AccelerateDecelerateInterpolator())
        .duration(60L)
        .withListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animator) {
            // The animation can finish after the fragment has been detached; in that case nothing
            // more is done.
            if (!isAdded()) return;
            dismissDialog();
          }
        })
        .playOn(view);
  }

  @Override public void onItemClick(final View view, final int position) {
    IdleTimer.getInstance().reset();
    SoundManager.getInstance().playSound(R.raw.button_click_3);
    AnimationChain.with(new AnimationPresets.ShrinkAnimation())
        .interpolate(new AccelerateDecelerateInterpolator())
        .duration(60L)
        .withListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animator) {
            if (!isAdded()) return;
            if (listener == null) {
              dismissDialog();
              return;
            }
            // Positions 0 and 1 both open settings and are told apart by the boolean, false for 0
            // and true for 1. A position outside 0 to 5 calls no listener but still dismisses.
            switch (position) {
              case 0:
                listener.onSettingsSelected(false);
                break;
              case 1:
                listener.onSettingsSelected(true);
                break;
              case 2:
                listener.onAboutSelected();
                break;
              case 3:
                listener.onChangelogSelected();
                break;
              case 4:
                listener.onOtherGamesSelected();
                break;
              case 5:
                listener.onExitSelected();
                break;
            }
            dismissDialog();
          }
        })
        .playOn(view);
  }

  // Horizontal gaps between the two columns, vertical gaps only around the first and last rows.
  static class SpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Full gap in pixels between neighbouring items; each side of an item gets half of it.
     */
    private final int spacing;

    SpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    /**
     * With spacing 60, each item gets 30 on the left and 30 on the right, so the columns sit 60
     * apart. Items 0 and 1 get a top of 54, which is 60 times 0.9 truncated. Items below index 4
     * get a bottom of 54, and items 4 and 5 get 0. An odd spacing loses a pixel: 61 gives 30 per
     * side.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      outRect.left = spacing / 2;
      outRect.right = spacing / 2;
      if (parent.getChildLayoutPosition(view) < 2) {
        outRect.top = (int) (spacing * 0.9f);
      } else {
        outRect.top = 0;
      }
      if (parent.getChildLayoutPosition(view) < menuItems.size() - 2) {
        outRect.bottom = (int) (spacing * 0.9f);
      } else {
        outRect.bottom = 0;
      }
    }
  }
}
