/*
 * Shows the FAQ as a cancelable dialog whose RecyclerView lists question and answer pairs read
 * from string resources. onCreateView inflates and binds the layout, then sets up the list: a
 * linear layout manager, an item animator that grows and shrinks rows from their top edge, a
 * spacing decoration, and FaqAdapter wrapped in ScaleInAdapter. When a question is expanded,
 * FaqAdapter's callback scrolls the list so that row comes into view. The back button resets the
 * idle timer, plays a click and runs a short shrink animation, and only after that animation ends
 * is the dialog dismissed.
 */
package com.galnotix.footballclicker.ui.activities.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnotix.footballclicker.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScaleInAdapter;
import unnamed.AnimationChain;
import unnamed.AnimationPresets;
import unnamed.AppConstants;
import unnamed.BaseItemAnimator;
import unnamed.DisplayUtils;
import unnamed.FaqAdapter;
import unnamed.IdleTimer;
import unnamed.SizedDialogFragment;
import unnamed.SoundManager;
import unnamed.TouchResetListener;

public class FaqFragment extends SizedDialogFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_faq, container, false);

        view.setOnTouchListener(new TouchResetListener());

        setSize(900, 1400);

        // Binding must come before any use of recyclerView, which stays null until then; the
        // returned unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);

        FaqItemAnimator itemAnimator = new FaqItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // Every row gets this gap below it, and the first row also gets it above; see
        // SpacingDecoration.
        recyclerView.addItemDecoration(new SpacingDecoration(DisplayUtils.heightRatio(125)));

        FaqAdapter faqAdapter = new FaqAdapter(getContext(), buildQuestions());

        // Keep an expanded question fully visible
        faqAdapter.setOnQuestionExpandListener(new FaqAdapter.OnQuestionExpandListener() {
            @Override
            public void onItemExpanded(int position) {
                // Scrolls only when the expanded row lies past the last fully visible one. With
                // rows 0 to 3 fully visible, expanding row 5 gives 3 < 5 and the list scrolls;
                // expanding row 2 leaves it in place.
                int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPos < position) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });

        // The RecyclerView sees only the ScaleInAdapter wrapper, while the expand listener stays
        // registered on the inner FaqAdapter.
        ScaleInAdapter adapter = new ScaleInAdapter(faqAdapter, 0.95f);
        adapter.setFirstOnly(false);
        recyclerView.setAdapter(adapter);

        setCancelable(true);

        // requestFeature is accepted only before the dialog's content is set, and a dialog
        // fragment sets that content after onCreateView returns. The window also gets a
        // transparent background and the scale window animation.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimationScale);
        }
        // keyListener is inherited from SizedDialogFragment.
        getDialog().setOnKeyListener(keyListener);

        return view;
    }

    @OnClick
    public void buttonBack(final View view) {
        // The idle timer is reset and the sound played at once, but dismissal waits for the 60 ms
        // shrink to end.
        IdleTimer.getInstance().reset();

        SoundManager.getInstance()
                .playSound(R.raw.button_click_2);

        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The fragment may be removed while the animation runs, so dismissing it
                        // is skipped when it is no longer added.
                        if (!isAdded()) {
                            return;
                        }

                        dismissDialog();
                    }
                }).playOn(view);
    }

    /**
     * Builds two FaqItem entries by resource name. For i = 1, the question is the string
     * activity_info_faq_question_1 and the answer is activity_info_faq_question_1_answer.
     * getIdentifier returns 0 for a missing name, and that 0 is stored as is. A new question needs
     * both strings and a higher loop bound.
     */
    private List<Object> buildQuestions() {
        List<Object> list = new ArrayList<>();

        for (int i = 1; i <= 2; i++) {
            String itemResName = "activity_info_faq_question_" + i;
            int question = getResources().getIdentifier(itemResName,
                    "string", AppConstants.PACKAGE_NAME);

            int answer = getResources().getIdentifier(itemResName + "_answer",
                    "string",
                    AppConstants.PACKAGE_NAME);

            list.add(new FaqItem(question, answer));
        }

        return list;
    }

    /**
     * One question row: the two string ids are fixed, and expanded starts false and is flipped
     * only by toggleExpanded.
     */
    public static class FaqItem {
        public final int questionResId;
        public final int answerResId;

        public boolean expanded;

        FaqItem(int questionResId, int answerResId) {
            this.questionResId = questionResId;
            this.answerResId = answerResId;
        }

        public void toggleExpanded() {
            expanded = !expanded;
        }
    }

    /**
     * Holds just an answer string resource id, with no expanded state.
     */
    public static class AnswerItem {

        public final int answerResId;

        public AnswerItem(int answerResId) {
            this.answerResId = answerResId;
        }
    }

    /**
     * Removed rows shrink and fade to nothing in 250 ms, and added rows grow from zero to full
     * size and opacity in 200 ms. Both use the base class interpolator and a hardware layer while
     * animating.
     */
    static class FaqItemAnimator extends BaseItemAnimator {

        @Override
        protected void startRemoveAnimation(RecyclerView.ViewHolder holder) {
            ViewCompat.animate(holder.itemView)
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .setDuration(250)
                    .setInterpolator(mInterpolator)
                    .withLayer()
                    .setListener(new BaseItemAnimator.RemoveAnimatorListener(holder))
                    .start();
        }

        @Override
        protected void prepareAddAnimation(RecyclerView.ViewHolder holder) {
            // A top pivot makes the row grow downward from its top edge; scale and alpha start at
            // 0 so startAddAnimation can animate them to 1.
            holder.itemView.setPivotY(0f);
            holder.itemView.setScaleX(0f);
            holder.itemView.setScaleY(0f);
            holder.itemView.setAlpha(0f);
        }

        @Override
        protected void startAddAnimation(RecyclerView.ViewHolder holder) {
            ViewCompat.animate(holder.itemView)
                    .scaleX(1f).scaleY(1f)
                    .alpha(1f).setDuration(200)
                    .setInterpolator(mInterpolator)
                    .withLayer()
                    .setListener(new BaseItemAnimator.AddAnimatorListener(holder))
                    .start();
        }

        /**
         * Reports that no change animation is scheduled for changed rows.
         */
        @Override
        public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                     RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
                                     RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
            return false;
        }

        @Override
        protected void prepareRemoveAnimation(RecyclerView.ViewHolder holder) {
            // Removal shrinks toward the top edge, matching the pivot used when rows are added.
            holder.itemView.setPivotY(0f);
        }

    }

    /**
     * Every row gets the spacing below it, and only layout position 0 also gets it above, so the
     * gaps between rows are single. For example, spacing 20 gives 20 above the first row and 20
     * after each row.
     */
    static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        SpacingDecoration(int spacing) {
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
