/*
 * Shows a dialog with a two-column grid of every LanguageManager.Language value and relabels its
 * own header and back button when the adapter reports a language change. The language that was
 * current when the fragment object was built is kept. On dismissal, the host activity is recreated
 * if that language no longer matches the current one. The back button plays a sound and a 60 ms
 * shrink animation before dismissing.
 */
package com.galnotix.footballclicker.ui.activities.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.util.Arrays;
import java.util.List;

import unnamed.AnimationChain;
import unnamed.DisplayUtils;
import unnamed.IdleTimer;
import unnamed.LanguageAdapter;
import unnamed.LanguageManager;
import unnamed.AnimationPresets;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class LanguageChangeFragment extends SizedDialogFragment implements LanguageAdapter.OnLanguageChangedListener {
    /**
     * Holds every enum value in declaration order; the adapter shows them, and SpacingDecoration
     * uses the count to find the last row.
     */
    private static final List<LanguageManager.Language> languages = Arrays.asList(LanguageManager.Language.values());
    /**
     * Captured when the fragment object is constructed, not when its view is created, so onDismiss
     * compares against the language in use before the dialog opened.
     */
    private final LanguageManager.Language initialLanguage = LanguageManager.getInstance().getCurrentLanguage();
    @BindView(R.id.fragment_header)
    TextView header;
    @BindView(R.id.button_back)
    TextView buttonBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflating view
        View view = inflater.inflate(R.layout.fragment_settings_language_change, container, false);
        //setting touch listener
        view.setOnTouchListener(new TouchResetListener());
        //setting dialog size
        super.setSize(750, 930);
        //binding ui elements
        unbinder = ButterKnife.bind(this, view);
        //setting recyclerview layout manager
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // SpacingDecoration's position checks against 2 depend on the two-column span count set
        // just above. Fixed size means changes to the adapter's content do not re-measure the
        // RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        //adding decoration object
        recyclerView.addItemDecoration(new SpacingDecoration(DisplayUtils.heightRatio(100.0F)));
        //creating and setting adapter
        LanguageAdapter adapter = new LanguageAdapter(Game.getInstance().getApplicationContext(), languages);
        // Registering this fragment lets the adapter call onLanguageChanged after a selection, so
        // the dialog's own labels update while it stays open.
        adapter.setOnLanguageChangedListener(this);
        recyclerView.setAdapter(adapter);
        //setting cancelable flag
        setCancelable(true);
        //setting dialog draw settings
        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to come before the dialog's content is set; DialogFragment sets
            // that content after onCreateView returns, so this placement works.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }
        //setting key listener
        getDialog().setOnKeyListener(keyListener);
        //returning inflated view
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // If the fragment is detached, getActivity() returns null and nothing is recreated; an
        // unchanged language also skips the recreate.
        if (!initialLanguage.equals(LanguageManager.getInstance().getCurrentLanguage()) && getActivity() != null) {
            getActivity().recreate();
        }
    }

    @OnClick
    public void buttonBack(final View v) {
        IdleTimer.getInstance().reset();
        SoundManager.getInstance().playSound(R.raw.button_click_2);
        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The 60 ms animation can end after the fragment has been removed, so it
                        // returns here instead of dismissing a detached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        dismissDialog();
                    }
                })
                .playOn(v);
    }

    /**
     * Called by LanguageAdapter; both strings are read again so they reflect the language just
     * chosen.
     */
    @Override
    public void onLanguageChanged() {
        //localizing widgets
        header.setText(Game.getInstance().getContext().getString(R.string.fragment_lang_choose_title));
        buttonBack.setText(Game.getInstance().getContext().getString(R.string.fragment_back));
    }

    /**
     * Horizontally, each cell gets half the spacing on each side, so neighbouring cells are a full
     * spacing apart. Only the first two positions get top spacing, and every position except the
     * last two gets bottom spacing. For example, with spacing 100 and six languages, each cell
     * gets 50 left and 50 right. Positions 0 and 1 get 100 top, positions 0 to 3 get 100 bottom,
     * and 4 and 5 get 0 bottom.
     */
    static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Integer halving drops a pixel for odd spacing: 101 gives 50 per side.
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            if (parent.getChildLayoutPosition(view) < 2) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
            if (parent.getChildLayoutPosition(view) < languages.size() - 2) {
                outRect.bottom = spacing;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
