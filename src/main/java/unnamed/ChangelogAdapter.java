/*
 * Shows a mixed list of release headers and changelog lines, picking each row's layout from the
 * item's class. Every row is 95% of the container width and centred. Spacing marks sections: a
 * header gets a top margin and top padding, the last line before the next header or the end gets
 * bottom padding, and only the final line gets a bottom margin.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.game.ChangelogFragment;

import java.util.ArrayList;

public class ChangelogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Resources resources;
    private final ArrayList<Object> items;

    private final LayoutInflater inflater;

    private final int itemWidth;
    private final int itemSideMargin;

    /**
     * Static, so these are computed from the display once, when the class loads.
     */
    private static final int edgeMargin = DisplayUtils.heightRatio(50);
    private static final int sectionSpacing = DisplayUtils.heightRatio(150);

    public ChangelogAdapter(final Context context, final ArrayList<Object> items, final int containerWidth) {
        resources = context.getResources();
        this.items = items;

        inflater = LayoutInflater.from(context);

        // Example: a 1000 px container gives 950 px rows with 25 px margins each side.
        itemWidth = (int) (containerWidth * 0.95f);
        itemSideMargin = (containerWidth - itemWidth) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Both types get the same width and side margins; only the inflated layout and the holder
        // differ.
        switch (viewType) {
            case 0: {
                final View itemView = inflater.inflate(R.layout.fragment_game_changelog_recycler_release, parent, false);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.width = itemWidth;
                params.leftMargin = itemSideMargin;
                params.rightMargin = itemSideMargin;
                holder = new ChangelogReleaseHolder(itemView);
                break;
            }
            case 1: {
                final View itemView = inflater.inflate(R.layout.fragment_game_changelog_recycler_row, parent, false);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.width = itemWidth;
                params.leftMargin = itemSideMargin;
                params.rightMargin = itemSideMargin;
                holder = new ChangelogRowHolder(itemView);
                break;
            }
        }

        return holder;
    }

    @Override
    public int getItemViewType(final int position) {
        final Object item = items.get(position);

        // Headers are type 0 and changelog lines are type 1; onCreateViewHolder and
        // onBindViewHolder switch on these numbers.
        if (item instanceof ChangelogFragment.ReleaseInfo) return 0;
        else if (item instanceof ChangelogFragment.ChangelogItem) return 1;

        return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                final ChangelogReleaseHolder releaseHolder = (ChangelogReleaseHolder) holder;

                final ChangelogFragment.ReleaseInfo info = getItem(position);

                // bind view
                ((RecyclerView.LayoutParams) releaseHolder.itemView.getLayoutParams()).topMargin = edgeMargin;
                // Set on every bind, so a recycled header always gets the same top margin and
                // padding.
                releaseHolder.itemView.setPadding(0, sectionSpacing, 0, 0);
                // The version name fills a formatted string resource; the date is shown as given.
                releaseHolder.versionView.setText(resources.getString(R.string.fragment_changelog_version, info.versionName));
                releaseHolder.dateView.setText(info.date);
                break;
            }
            case 1: {
                final ChangelogRowHolder rowHolder = (ChangelogRowHolder) holder;

                final ChangelogFragment.ChangelogItem item = getItem(position);

                ((RecyclerView.LayoutParams) rowHolder.itemView.getLayoutParams()).bottomMargin =
                        position == getItemCount() - 1 ? edgeMargin : 0;

                // A line ends a section if the next item is not a changelog line or it is the last
                // item. Example: in [header, line, line, header, line], positions 2 and 4 get
                // bottom padding, and only position 4 gets the bottom margin.
                final int nextItem = position + 1;
                if ((nextItem < getItemCount() && !(getItem(nextItem) instanceof ChangelogFragment.ChangelogItem)) || nextItem == getItemCount()) {
                    rowHolder.itemView.setPadding(0, 0, 0, sectionSpacing);
                } else {
                    // Padding is reset explicitly because recycled rows may still carry section
                    // padding.
                    rowHolder.itemView.setPadding(0, 0, 0, 0);
                }

                // bind view
                rowHolder.text.setText(Html.fromHtml(item.format(resources)));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Unchecked cast: T is taken from the assignment, so callers must request the type that
     * matches the item's view type.
     */
    private <T> T getItem(final int index) {
        return (T) items.get(index);
    }

    static class ChangelogReleaseHolder extends RecyclerView.ViewHolder {
        TextView versionView;
        TextView dateView;

        ChangelogReleaseHolder(final View itemView) {
            super(itemView);

            versionView = itemView.findViewById(R.id.tvVersion);
            dateView = itemView.findViewById(R.id.tvDate);
        }
    }

    static class ChangelogRowHolder extends RecyclerView.ViewHolder {
        TextView text;

        ChangelogRowHolder(final View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.tvText);
        }
    }
}
