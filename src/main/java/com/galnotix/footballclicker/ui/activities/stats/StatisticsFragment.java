/*
 * Builds a fixed list of statistics rows once, when the fragment is created, and shows it in a
 * vertically scrolling RecyclerView. populateItems reads the current counters from the game data,
 * clothes and background-income singletons, turns each into a StatItem with a string value, and
 * frames the rows with header, separator and footer markers. onCreateView hands that same list to
 * StatisticsAdapter wrapped in ScaleInAdapter, so the values are a snapshot taken in onCreate and
 * are not refreshed while the fragment lives. onDestroyView releases the view bindings made in
 * onCreateView.
 */
package com.galnotix.footballclicker.ui.activities.stats;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.ScaleInAdapter;
import unnamed.BackgroundMoneyHelper;
import unnamed.BaseFragment;
import unnamed.ClothesManager;
import unnamed.DisplayUtils;
import unnamed.GameDataManager;
import unnamed.NumberFormatter;
import unnamed.StatisticsAdapter;

public class StatisticsFragment extends BaseFragment {

    @BindView(R.id.main_layout)
    ConstraintLayout mainLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Mixes StatItem rows with data-less marker objects, so a row's kind is given only by its
     * class; the same list instance is filled in onCreate and read by the adapter.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate rather than onCreateView because it only appends, so the list is filled
        // once per fragment instance even when the view is recreated.
        populateItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stats_pager_statistics, container, false);
        // Inflating with a parent and attachToRoot false gives the root layout params from that
        // parent, which this line widens to the full screen width.
        view.getLayoutParams().width = DisplayUtils.getScreenWidth();

        // The unbinder is kept so onDestroyView can clear the two bound fields, which means bind
        // must happen here before any onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        mainLayout.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_PARENT;

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The item list is not modified after onCreate, so the adapter contents never change the
        // RecyclerView's size.
        recyclerView.setHasFixedSize(true);

        StatisticsAdapter customRecyclerViewAdapter = new StatisticsAdapter(getContext(), items);

        ScaleInAdapter recyclerViewAnimationAdapter = new ScaleInAdapter(customRecyclerViewAdapter, 0.9f);
        recyclerViewAnimationAdapter.setFirstOnly(false);

        recyclerView.setAdapter(recyclerViewAnimationAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind nulls mainLayout and recyclerView; a second call without a new bind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    private void populateItems() {
        items.add(new HeaderItem());
        items.add(new StatItem(R.string.activity_stats_clicks, GameDataManager.getInstance().getStatsData().getClicks()));
        items.add(new StatItem(R.string.activity_stats_items, GameDataManager.getInstance().getStatsData().getItemsBought()));
        items.add(new StatItem(R.string.activity_stats_upgrades, GameDataManager.getInstance().getStatsData().getUpgradesBought()));
        items.add(new StatItem(R.string.activity_stats_clothes, ClothesManager.getInstance().getOwnedCount()));
        items.add(new StatItem(R.string.activity_stats_max_combo, formatMaxCombo()));
        items.add(new StatItem(R.string.activity_stats_max_clicks_per_second, GameDataManager.getInstance().getStatsData().getMaxClicksPerSecond()));
        items.add(new StatItem(R.string.activity_stats_opens, GameDataManager.getInstance().getStatsData().getGameLaunches()));
        items.add(new StatItem(R.string.activity_stats_playtime, formatPlaytime()));
        items.add(new StatItem(R.string.activity_stats_income, formatIncome()));

        // Insert a separator between consecutive stat rows
        for (int i = 2; i < items.size(); i += 2) {
            // Trace: the list starts as the header plus nine stats (size 10); inserts land at 2,
            // 4, ..., 16 while the size grows by one per pass, so the loop stops at i = 18 with
            // eight separators, one between each neighbouring pair of stats and none after the
            // header.
            items.add(i, new SeparatorItem());
        }

        // Added after the loop so no separator ends up after the last stat.
        items.add(new FooterItem());
    }

    private String formatPlaytime() {
        long playtime = GameDataManager.getInstance().getStatsData().getPlayTime();
        // playtime is treated as minutes: 135 gives hours 2 and remainingMinutes 15, shown as 2,
        // the hours label, a space, 15 and the minutes label, while 45 gives only 45 and the
        // minutes label.
        long hours = playtime / 60;
        long remainingMinutes = playtime - hours * 60;

        // For non-negative playtime integer division truncates, so hours * 60 never exceeds
        // playtime and the remainder is kept; only a negative playtime takes the other branch and
        // shows its raw value.
        remainingMinutes = playtime >= hours * 60 ? remainingMinutes : playtime;

        StringBuilder sb = new StringBuilder();
        Resources resources = Game.getInstance().getContext().getResources();

        // Zero hours drops the hours part entirely, but minutes are always printed, so a playtime
        // of 0 yields 0 plus the minutes label.
        if (hours > 0) {
            sb.append(hours);
            sb.append(resources.getString(R.string.activity_stats_hours));
            sb.append(" ");
        }

        sb.append(remainingMinutes);
        sb.append(resources.getString(R.string.activity_stats_minutes));

        return sb.toString();
    }

    private String formatIncome() {
        // The amount returned for an argument of 60 is presented as a per-minute rate by the
        // suffix built below.
        BigDecimal moneyPerMinute = BackgroundMoneyHelper.getInstance().calculateBackgroundMoney(60L);

        String stringRepresentation = moneyPerMinute.toString();

        // Only values strictly above one million go through NumberFormatter with two decimals;
        // exactly 1000000 and below keep the BigDecimal.toString text.
        if (moneyPerMinute.compareTo(new BigDecimal(1000000)) > 0) {
            stringRepresentation = new NumberFormatter.DecimalFormatBuilder(moneyPerMinute)
                    .setDecimals(2)
                    .build().toString();
        }

        return new StringBuilder()
                .append(stringRepresentation)
                .append("/")
                .append(Game.getInstance().getContext().getResources().getString(R.string.activity_stats_minutes))
                .toString();
    }

    private String formatMaxCombo() {
        // The stored combo number is shown as a percentage by appending a percent sign.
        return GameDataManager.getInstance().getStatsData().getMaxCombo() + "%";
    }

    /**
     * Marker with no fields, like HeaderItem and SeparatorItem below; only its class identifies
     * the row in the items list.
     */
    public static class FooterItem {
        FooterItem() {
        }
    }

    public static class HeaderItem {
        HeaderItem() {
        }
    }

    public static class SeparatorItem {
        SeparatorItem() {
        }
    }

    public static class StatItem {
        public final int labelResId;
        public final String value;

        /**
         * The value is kept as String.valueOf(value), so numbers and strings both become text and
         * a null becomes the text null.
         */
        StatItem(int labelResId, Object value) {
            this.labelResId = labelResId;
            this.value = String.valueOf(value);
        }
    }
}
