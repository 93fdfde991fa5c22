/*
 * Serves pages straight from the given list, so page order and page count follow it.
 */
package br.gov.sp.procon.ranking.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a registration/complaint ViewPager: one fragment per page, in list order.
 */
public class CadastroForteFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public CadastroForteFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The list is kept, not copied, so changing it changes what getCount and getItem report.
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
