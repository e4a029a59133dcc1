/*
 * Supplies the stats screen's three tab fragments to a ViewPager by position; FragmentPagerAdapter
 * calls getItem only when it holds no fragment for that position yet, so each page is created at
 * most once while kept.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galnotix.footballclicker.ui.activities.stats.AchievementsFragment;
import com.galnotix.footballclicker.ui.activities.stats.MainFragment;
import com.galnotix.footballclicker.ui.activities.stats.StatisticsFragment;

/**
 * The stats screen's pages, in the order of its tabs: statistics, main, achievements.
 */
public class StatsPagerAdapter extends FragmentPagerAdapter {

    public StatsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new StatisticsFragment();
            case 1:
                return new MainFragment();
            // Position 2 gets the achievements page, and getCount limits the pager to positions 0
            // to 2.
            default:
                return new AchievementsFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
