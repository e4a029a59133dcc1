/*
 * Feeds a RecyclerView list of mixed rows (padding, category headers, achievement entries and
 * dividers) from one List<Object>, and picks each row's view type from the item's class. Row sizes
 * are worked out once from screen dimensions in static fields. Each row narrower than the screen
 * gets equal left and right margins, which centers it. Binding fills category titles and
 * achievement rows; an achievement's title and description come from a string-array resource named
 * by its group and indexed by its level. Tapping the receive button of a completed, unclaimed
 * entry claims it, animates the row into its claimed look and reports the icon's window center to
 * the registered OnAchievementClickListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.stats.AchievementsFragment;

import java.util.List;

public class AchievementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every size field is computed once, when the class is initialized, from DisplayUtils values
     * at that moment; padding rows use spaceHeight and wideWidth and get no margins here.
     */
    private static final int spaceHeight = DisplayUtils.heightRatio(42.6f);

    private static final int itemHeight = DisplayUtils.heightRatio(6.85f);
    /**
     * Widths follow the height by fixed ratios, and the int casts truncate: if itemHeight were 100
     * px, itemWidth would be 339 and wideWidth 355 (355.95 cut down).
     */
    private static final int itemWidth = (int)(itemHeight * 3.39f);
    private static final int wideWidth = (int)(itemWidth * 1.05f);

    private static final int categoryHeight = DisplayUtils.heightRatio(14.2f);

    private static final int categoryVerticalMargin = DisplayUtils.heightRatio(38.4f);
    /**
     * Half of the free horizontal space goes to each side, so the row sits centered: a 1080 px
     * screen and a 355 px wideWidth give 362 px per side.
     */
    private static final int categoryHorizontalMargin = (DisplayUtils.getScreenWidth() - wideWidth)/2;
    private static final int itemHorizontalMargin = (DisplayUtils.getScreenWidth() - itemWidth)/2;

    private static final int dividerHeight = DisplayUtils.heightRatio(25.6f);

    private final LayoutInflater inflater;
    private final Resources resources;
    /**
     * Kept as given, not copied; getItemCount and getItemViewType read it on every call, so any
     * change to it needs the matching RecyclerView notify call.
     */
    private final List<Object> items;

    /**
     * Size settings from ViewUtils.buildSizes, handed to ViewUtils.setAutoSizeSizes for the
     * achievement description and requirement texts; titleMargins serves the category title the
     * same way.
     */
    private final int[] textMargins;
    private final int[] titleMargins;

    /**
     * Read inside the receive button's click handler, so it must be set before a completed,
     * unclaimed entry is tapped.
     */
    private OnAchievementClickListener clickListener;

    public AchievementsAdapter(Context context, List<Object> items) {
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        this.textMargins = ViewUtils.buildSizes(54, 8);
        this.titleMargins = ViewUtils.buildSizes(35, 4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType values match what getItemViewType returns: 0 padding, 1 category, 2 entry,
        // 3 divider; any other value leaves vh null.
        RecyclerView.ViewHolder vh = null;
        View v;
        RecyclerView.LayoutParams lp;

        switch (viewType) {
            case 0: // padding
                v = inflater.inflate(R.layout.activity_common_recycler_space, parent, false);

                // Inflating with the parent and attachToRoot false gives the view
                // RecyclerView.LayoutParams, so the cast holds and the sizes set here replace the
                // layout file's.
                lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                lp.width = wideWidth;
                lp.height = spaceHeight;

                vh = new ViewUtils.SimpleViewHolder(v);
                break;

            case 1: // category
                v = inflater.inflate(R.layout.activity_stats_recycler_achievement_category, parent, false);

                lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                lp.width = wideWidth;
                lp.height = categoryHeight;
                // Category headers are the only rows given vertical margins, which space them away
                // from the entries above and below.
                lp.topMargin = categoryVerticalMargin;
                lp.bottomMargin = categoryVerticalMargin;
                lp.leftMargin = categoryHorizontalMargin;
                lp.rightMargin = categoryHorizontalMargin;

                vh = new CategoryViewHolder(v);
                break;

            case 2: // entry
                v = inflater.inflate(R.layout.activity_stats_recycler_achievement_item, parent, false);

                lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                lp.width = itemWidth;
                lp.height = itemHeight;
                lp.leftMargin = itemHorizontalMargin;
                lp.rightMargin = itemHorizontalMargin;

                vh = new AchievementViewHolder(v);
                break;

            case 3: // divider
                v = inflater.inflate(R.layout.activity_stats_recycler_achievement_divider_image, parent, false);

                lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                lp.width = itemWidth;
                lp.height = dividerHeight;
                lp.leftMargin = itemHorizontalMargin;
                lp.rightMargin = itemHorizontalMargin;

                vh = new ViewUtils.SimpleViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item is expected to be an instance of just one of these classes; the numbers
        // returned must stay in step with the switch cases in onCreateViewHolder and
        // onBindViewHolder.
        Object o = items.get(position);
        if (o instanceof AchievementsFragment.PaddingItem) {
            return 0;
        } else if (o instanceof AchievementsFragment.AchievementItem) {
            return 2;
        } else if (o instanceof AchievementsFragment.CategoryHeaderItem) {
            return 1;
        } else if (o instanceof AchievementsFragment.DividerItem) {
            return 3;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only category and entry rows carry data; padding and divider rows are fully set up in
        // onCreateViewHolder and need no binding.
        switch (viewHolder.getItemViewType()) {
            case 1: {
                CategoryViewHolder vh = (CategoryViewHolder) viewHolder;
                // getItem casts to the declared type; the cast holds because the view type was
                // chosen from this same item's class.
                AchievementsFragment.CategoryHeaderItem i = getItem(position);

                vh.titleView.setText(i.titleResId);
                ViewUtils.setAutoSizeSizes(vh.titleView, titleMargins);
                break;
            }
            case 2: {
                final AchievementViewHolder vh = (AchievementViewHolder) viewHolder;
                final AchievementsFragment.AchievementItem i = getItem(position);

                vh.imageView.setImageResource(i.iconResId);

                // Looks up, in the app's package, a string-array resource whose name is the
                // achievement's group name.
                final int identifier = resources.getIdentifier(i.getGroupName(), "array", AppConstants.PACKAGE_NAME);

                // Level counts from 1, so level 1 reads element 0; each element holds the title
                // and the description separated by '|', and split takes a regex, which is why the
                // bar is escaped.
                String[] result = resources.getStringArray(identifier)[i.getLevel() - 1].split("\\|");
                vh.titleView.setText(result[0]);
                vh.descriptionView.setText(result[1]);
                ViewUtils.setAutoSizeSizes(vh.descriptionView, textMargins);
                vh.requirementView.setText(i.description);
                ViewUtils.setAutoSizeSizes(vh.requirementView, textMargins);
                vh.rewardAmountView.setText(String.valueOf(i.getRewardAmount()));
                // Completed achievements show the icon in full color; a claimed one shows only the
                // check mark, and an unclaimed one shows the receive button with the reward amount
                // and ball.
                if (i.isCompleted()) {
                    vh.imageView.clearColorFilter();
                    if (i.isClaimed()) {
                        vh.receiveButton.setVisibility(View.GONE);
                        vh.rewardAmountView.setVisibility(View.GONE);
                        vh.ballView.setVisibility(View.GONE);
                        vh.checkMarkView.setVisibility(View.VISIBLE);
                    } else {
                        // Views are recycled, and an earlier claim on this holder faded these
                        // views to alpha 0, so alpha and visibility are reset on every bind.
                        vh.receiveButton.setAlpha(1f);
                        vh.receiveButton.setVisibility(View.VISIBLE);
                        vh.checkMarkView.setVisibility(View.GONE);
                        vh.rewardAmountView.setVisibility(View.VISIBLE);
                        vh.rewardAmountView.setAlpha(1f);
                        vh.ballView.setAlpha(1f);
                        vh.ballView.setVisibility(View.VISIBLE);
                        // Bottom padding is 5% of the row height: 5 px for a 100 px row.
                        vh.receiveButton.setPadding(0, 0, 0, (int)(itemHeight * 0.05f));

                        vh.receiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The item is marked claimed first, so any rebind after this tap
                                // shows the claimed state.
                                i.claim();

                                // Removing the listener keeps a second tap during the fade from
                                // claiming and reporting again.
                                vh.receiveButton.setOnClickListener(null);
                                vh.receiveButton.animate()
                                        .alpha(0f)
                                        .withLayer()
                                        .setDuration(400);

                                vh.rewardAmountView.animate()
                                        .alpha(0f)
                                        .withLayer()
                                        .setDuration(400);

                                vh.ballView.animate()
                                        .alpha(0f)
                                        .withLayer()
                                        .setDuration(400);

                                // The check mark starts invisible and at zero scale, then grows
                                // with overshoot to 65% size while the other views fade out over
                                // the same 400 ms.
                                vh.checkMarkView.setAlpha(0f);
                                vh.checkMarkView.setScaleX(0f);
                                vh.checkMarkView.setScaleY(0f);
                                vh.checkMarkView.setVisibility(View.VISIBLE);

                                vh.checkMarkView.animate()
                                        .setInterpolator(new OvershootInterpolator())
                                        .alpha(1f)
                                        .scaleX(0.65f)
                                        .scaleY(0.65f)
                                        .withLayer()
                                        .setDuration(400);

                                // Center of the icon area in window coordinates: the left edge
                                // plus half the width, the top edge plus half the height.
                                int[] pos = new int[2];
                                vh.imageLayout.getLocationInWindow(pos);

                                int x = pos[0] + vh.imageLayout.getWidth()/2;
                                int y = pos[1] + vh.imageLayout.getHeight()/2;

                                // getAdapterPosition is read at tap time rather than taken from
                                // the bound position, so it reflects any moves since binding.
                                clickListener.onAchievementClicked(x, y, vh.getAdapterPosition());
                            }
                        });
                    }
                } else {
                    // Incomplete achievements hide both the button and the check mark but still
                    // show the reward; alpha is reset for the same recycling reason as above.
                    vh.receiveButton.setVisibility(View.GONE);
                    vh.checkMarkView.setVisibility(View.GONE);
                    vh.rewardAmountView.setVisibility(View.VISIBLE);
                    vh.rewardAmountView.setAlpha(1f);
                    vh.ballView.setAlpha(1f);
                    vh.ballView.setVisibility(View.VISIBLE);

                    // MULTIPLY with gray 100 scales each color channel by 100/255, which darkens
                    // the icon to about 39% brightness.
                    vh.imageView.setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the title view of a category header row, looked up once for each inflated view.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.title);
        }
    }

    /**
     * Caches every view that an achievement row binds or animates, so onBindViewHolder and the
     * click handler skip repeated findViewById calls.
     */
    static class AchievementViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descriptionView;
        RelativeLayout imageLayout;
        ImageView imageView;
        TextView receiveButton;
        TextView requirementView;
        TextView rewardAmountView;
        ImageView ballView;
        ImageView checkMarkView;

        AchievementViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.achievement_title);
            descriptionView = (TextView)itemView.findViewById(R.id.achievement_description);
            imageLayout = (RelativeLayout)itemView.findViewById(R.id.achievement_image_layout);
            imageView = (ImageView)itemView.findViewById(R.id.achievement_image);
            receiveButton = (TextView)itemView.findViewById(R.id.button_receive);
            requirementView = (TextView)itemView.findViewById(R.id.achievement_requirement);
            rewardAmountView = (TextView)itemView.findViewById(R.id.achievement_reward_amount);
            ballView = (ImageView)itemView.findViewById(R.id.achievement_ball);
            checkMarkView = (ImageView)itemView.findViewById(R.id.achievement_check_mark);
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to; a wrong type fails with
     * ClassCastException at the caller's assignment.
     */
    private <T> T getItem(int position) {
        return (T) items.get(position);
    }

    public void setClickListener(OnAchievementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the icon center's x and y in window pixels and the adapter position of the claimed
     * entry.
     */
    public interface OnAchievementClickListener {
        void onAchievementClicked(int x, int y, int position);
    }
}
