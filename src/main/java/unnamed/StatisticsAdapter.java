/*
 * Feeds a RecyclerView list of statistics rows (header spacer, stat entries, separators and a
 * footer) from one List<Object>, and picks each row's view type from the item's class. Row heights
 * and widths are computed once from screen size, and each row gets equal side margins so it sits
 * centered. Only stat rows are bound, each showing a label resource and a value string. The other
 * rows are fully sized when they are created.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.stats.StatisticsFragment;

import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int spaceHeight = DisplayUtils.heightRatio(22.5f);

    private static final int itemHeight = DisplayUtils.heightRatio(12.8f);
    /**
     * Stat rows are 6.3 times as wide as they are high: a 100 px height gives a 630 px width,
     * truncated toward zero.
     */
    private static final int itemWidth = (int)(itemHeight * 6.3f);

    /**
     * Shared by every row type; a 1080 px screen and 630 px rows give 225 px on each side.
     */
    private static final int itemHorizontalMargin = (DisplayUtils.getScreenWidth() - itemWidth)/2;

    private static final int dividerHeight = DisplayUtils.heightRatio(25.6f);

    private static final int footerHeight = DisplayUtils.heightRatio(11.0f);

    private final LayoutInflater inflater;
    /**
     * Used as given, not copied; getItemCount and getItemViewType read it on every call.
     */
    private final List<Object> items;

    public StatisticsAdapter(Context context, List<Object> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        RecyclerView.LayoutParams lp;

        switch (viewType) {
            case 0: // spacer
                v = inflater.inflate(R.layout.activity_common_recycler_space, parent, false);

                // The spacer keeps the width from its layout file; only its height and side
                // margins are set here.
                lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                lp.height = spaceHeight;
                lp.leftMargin = itemHorizontalMargin;
                lp.rightMargin = itemHorizontalMargin;

                vh = new ViewUtils.SimpleViewHolder(v);
                break;

            case 1: // stat
                v = inflater.inflate(R.layout.activity_stats_recycler_statistics_item, parent, false);

                lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                lp.width = itemWidth;
                lp.height = itemHeight;
                lp.leftMargin = itemHorizontalMargin;
                lp.rightMargin = itemHorizontalMargin;

                vh = new StatisticViewHolder(v);
                break;

            case 2: // divider
                v = inflater.inflate(R.layout.activity_stats_recycler_statistics_divider, parent, false);

                lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                lp.width = itemWidth;
                lp.height = dividerHeight;
                lp.leftMargin = itemHorizontalMargin;
                lp.rightMargin = itemHorizontalMargin;

                vh = new ViewUtils.SimpleViewHolder(v);
                break;

            case 3: // footer
                v = inflater.inflate(R.layout.activity_stats_recycler_statistics_footer, parent, false);

                lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                lp.width = itemWidth;
                lp.height = footerHeight;
                lp.leftMargin = itemHorizontalMargin;
                lp.rightMargin = itemHorizontalMargin;

                vh = new ViewUtils.SimpleViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // The return values must match the cases in onCreateViewHolder and onBindViewHolder; an
        // item of any other class yields -1.
        Object o = items.get(position);
        if (o instanceof StatisticsFragment.HeaderItem) {
            return 0;
        } else if (o instanceof StatisticsFragment.StatItem) {
            return 1;
        } else if (o instanceof StatisticsFragment.SeparatorItem) {
            return 2;
        } else if (o instanceof StatisticsFragment.FooterItem) {
            return 3;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only stat rows carry data; the spacer, separator and footer stay as they were created.
        switch (viewHolder.getItemViewType()) {
            case 1: {
                StatisticViewHolder vh = (StatisticViewHolder) viewHolder;
                StatisticsFragment.StatItem i = getItem(position);

                // The label is a string resource id, while the value is shown as given.
                vh.nameView.setText(i.labelResId);
                vh.valueView.setText(i.value);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class StatisticViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView valueView;

        StatisticViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView)itemView.findViewById(R.id.statistics_name);
            valueView = (TextView)itemView.findViewById(R.id.statistics_value);
        }
    }

    /**
     * Unchecked cast to the caller's declared type; it holds in onBindViewHolder because the view
     * type was chosen from the same item's class.
     */
    private <T> T getItem(int position) {
        return (T) items.get(position);
    }
}
