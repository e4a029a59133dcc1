/*
 * Supplies the shop's three tab fragments to a ViewPager by position; FragmentPagerAdapter calls
 * getItem only when it holds no fragment for that position yet, so each page is created at most
 * once while kept.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galnotix.footballclicker.ui.activities.shop.clothes.ClothesFragment;
import com.galnotix.footballclicker.ui.activities.shop.exercises.ExercisesFragment;
import com.galnotix.footballclicker.ui.activities.shop.upgrades.UpgradesFragment;

/**
 * The shop's pages, in the order of its tabs: exercises, upgrades, clothes.
 */
public class ShopPagerAdapter extends FragmentPagerAdapter {

    public ShopPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ExercisesFragment();
            case 1:
                return new UpgradesFragment();
            // Position 2 gets the clothes page, and getCount limits the pager to positions 0 to 2.
            default:
                return new ClothesFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
