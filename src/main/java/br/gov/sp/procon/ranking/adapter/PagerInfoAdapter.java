/*
 * Pages through the map's fragments in the map's iteration order. getItem copies the values to an
 * array on each call, so page order depends on the Map type the caller passes, such as insertion
 * order for a LinkedHashMap.
 */
package br.gov.sp.procon.ranking.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Map;

public class PagerInfoAdapter extends FragmentStatePagerAdapter {
	
	private Map<String, Fragment> mScreens;

    public PagerInfoAdapter(Map<String, Fragment> screens, FragmentManager fm) {
        super(fm);
        mScreens = screens;
    }

    @Override
    public Fragment getItem(int position) {
        return mScreens.values().toArray(new Fragment[mScreens.size()])[position];
    }

    @Override
    public int getCount() {
        return mScreens.size();
    }

}
