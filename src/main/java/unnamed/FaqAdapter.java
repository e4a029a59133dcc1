/*
 * Shows FAQ questions in a RecyclerView and opens an answer under a question by inserting an
 * AnswerItem straight after it in the shared items list, then removing it again. expandedPosition
 * records the open question, and its answer sits at expandedPosition + 1, which
 * collapseExpandedItem relies on. A tap on the open question collapses it. A tap on another
 * question first collapses any open one, then inserts the new answer, rotates the arrow and passes
 * the answer's index to the optional listener. Each tap therefore leaves at most one inserted
 * answer. Answers get a rounded background built in code.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.info.FaqFragment;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int QUESTION_HEIGHT = DisplayUtils.heightRatio(16f);
    /**
     * Width is question height times 7.08, truncated; answers use the same width so they line up
     * under their question.
     */
    private static final int ITEM_WIDTH = (int) (QUESTION_HEIGHT*7.08);
    private static final int ANSWER_PADDING = DisplayUtils.heightRatio(100f);
    private static final int CORNER_RADIUS = DisplayUtils.heightRatio(83.47f);
    /**
     * Eight values, an x and a y radius for each of the four corners in the order
     * GradientDrawable.setCornerRadii expects, all equal, so every corner is rounded the same.
     */
    private static final float[] CORNER_RADII = new float[]{CORNER_RADIUS,CORNER_RADIUS,CORNER_RADIUS,CORNER_RADIUS,CORNER_RADIUS,CORNER_RADIUS,CORNER_RADIUS,CORNER_RADIUS};

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Changed by add and remove during expand and collapse, so the caller's list must allow both,
     * and the caller sees the inserted answers.
     */
    private final List<Object> items;
    /**
     * -1 when no answer is open; otherwise the index of the question whose answer is at the next
     * index.
     */
    private int expandedPosition = -1;
    private OnQuestionExpandListener listener;

    public FaqAdapter(Context context, List<Object> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;

        switch(viewType)
        {
            case 0:
            {
                View view = inflater.inflate(R.layout.fragment_info_faq_recycler_question, parent, false);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = ITEM_WIDTH;
                params.height = QUESTION_HEIGHT;
                holder = new QuestionViewHolder(view);
                break;
            }

            case 1:
            {
                View view = inflater.inflate(R.layout.fragment_info_faq_recycler_answer, parent, false);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = ITEM_WIDTH;
                // Answer height follows its text, with ANSWER_PADDING added above and below.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setPadding(0, ANSWER_PADDING, 0, ANSWER_PADDING);
                holder = new AnswerViewHolder(view);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        switch(holder.getItemViewType())
        {
            case 0:
            {
                final QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
                final FaqFragment.FaqItem item = getItem(position);
                questionHolder.questionText.setText(item.questionResId);

                // collapseExpandedItem calls toggleExpanded on the question and then
                // notifyItemChanged, which leads back here. When expanded is found set, the arrow
                // plays its return rotation and toggleExpanded is called again.
                if(item.expanded)
                {
                    questionHolder.animateArrowCollapse();
                    item.toggleExpanded();
                }

                // Set on every bind; the handler reads the holder's current adapter position
                // rather than the one it was bound at.
                questionHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        SoundManager.getInstance().playSound(R.raw.button_click_3);

                        // The pulse plays on every tap, whether the tap opens or closes an answer.
                        AnimationChain.with(new AnimationPresets.PulseAnimation())
                                .duration(120)
                                .playOn(questionHolder.itemView);

                        // The -1 check stops a tap from matching when nothing is open, because
                        // getAdapterPosition also returns -1 (NO_POSITION) for a holder with no
                        // position.
                        if(questionHolder.getAdapterPosition() == expandedPosition && expandedPosition != -1)
                        {
                            collapseExpandedItem();
                        }
                        else
                        {
                            if(expandedPosition != -1)
                            {
                                // Must run before the position is read, because removing an open
                                // answer above this question shifts it up by one. Example:
                                // question 1 is open with its answer at 2, and the question at 3
                                // is tapped. After the removal that question reads 2, and its
                                // answer goes in at 3.
                                collapseExpandedItem();
                            }

                            expandedPosition = questionHolder.getAdapterPosition();

                            int insertPosition = expandedPosition+1;
                            // The answer text id comes from the question now at expandedPosition.
                            items.add(insertPosition, new FaqFragment.AnswerItem(((FaqFragment.FaqItem) getItem(expandedPosition)).answerResId));
                            // Only the new row is announced, so RecyclerView animates a single
                            // insertion instead of redrawing the list.
                            notifyItemInserted(insertPosition);
                            questionHolder.animateArrowExpand();

                            if(listener != null)
                            {
                                // Gets the answer's index, not the question's.
                                listener.onItemExpanded(insertPosition);
                            }
                        }
                    }
                });
                break;
            }

            case 1:
            {
                AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
                FaqFragment.AnswerItem item = getItem(position);
                answerHolder.answerText.setText(item.answerResId);

                // For corner drawable
                GradientDrawable answerDrawable = new GradientDrawable();
                answerDrawable.setShape(GradientDrawable.RECTANGLE);
                answerDrawable.setColor(ContextCompat.getColor(context, R.color.fragment_text_background));
                answerDrawable.setCornerRadii(CORNER_RADII);
                answerHolder.mainLayout.setBackground(answerDrawable);
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // An entry of any other class gives -1; onCreateViewHolder builds only types 0 and 1.
        Object o = items.get(position);
        if(o instanceof FaqFragment.FaqItem)
        {
            return 0;
        }
        else if(o instanceof FaqFragment.AnswerItem)
        {
            return 1;
        }

        return -1;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Unchecked cast: a mismatched entry throws ClassCastException where the caller assigns the
     * result.
     */
    private <T> T getItem(int position)
    {
        return (T) items.get(position);
    }

    private void collapseExpandedItem()
    {
        // Does nothing when no answer is open.
        if(expandedPosition == -1)
        {
            return;
        }

        ((FaqFragment.FaqItem) getItem(expandedPosition)).toggleExpanded();
        // The question is rebound first so its arrow rotates back; then the answer below it is
        // removed and the index cleared.
        notifyItemChanged(expandedPosition);
        int removePosition = expandedPosition+1;
        items.remove(removePosition);
        notifyItemRemoved(removePosition);
        expandedPosition = -1;
    }

    public void setOnQuestionExpandListener(OnQuestionExpandListener listener)
    {
        this.listener = listener;
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder
    {
        TextView questionText;
        ImageView arrowImage;

        QuestionViewHolder(View itemView)
        {
            super(itemView);
            this.questionText = (TextView) itemView.findViewById(R.id.text_question);
            this.arrowImage = (ImageView) itemView.findViewById(R.id.image_arrow);
        }

        /**
         * Rotates from 360 to 180 degrees about the arrow's centre over 300 ms; fillAfter keeps it
         * at 180 degrees once done.
         */
        private void animateArrowExpand()
        {
            RotateAnimation rotate =
                    new RotateAnimation(
                            360F,
                            180F,
                            Animation.RELATIVE_TO_SELF,
                            0.5F,
                            Animation.RELATIVE_TO_SELF,
                            0.5F);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrowImage.setAnimation(rotate);
        }

        private void animateArrowCollapse()
        {
            // The reverse of the expand rotation, from 180 back to 360 degrees, also held at its
            // end.
            RotateAnimation rotate =
                    new RotateAnimation(
                            180F,
                            360F,
                            Animation.RELATIVE_TO_SELF,
                            0.5F,
                            Animation.RELATIVE_TO_SELF,
                            0.5F);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrowImage.setAnimation(rotate);
        }
    }

    static class AnswerViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout mainLayout;
        TextView answerText;

        AnswerViewHolder(View itemView)
        {
            super(itemView);
            this.mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            this.answerText = (TextView) itemView.findViewById(R.id.text_answer);
        }
    }

    /**
     * Gets the index of the newly inserted answer right after it is announced.
     */
    public interface OnQuestionExpandListener
    {
        void onItemExpanded(int position);
    }
}
