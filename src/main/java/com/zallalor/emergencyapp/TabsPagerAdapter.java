package com.zallalor.emergencyapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zallalor.emergencyapp.fragments.InvestigatorFragment;
import com.zallalor.emergencyapp.fragments.MainActivityFragment;

/**
 * The pages of the "Home / Investigator" tabs: page 0 is the home screen, page 1 the list of
 * investigators near the user.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private final CharSequence[] titles;
    private final int pageCount;

    public TabsPagerAdapter(FragmentManager fragmentManager, CharSequence[] titles, int pageCount) {
        super(fragmentManager);
        this.titles = titles;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new MainActivityFragment();
        }
        return new InvestigatorFragment();
    }

    /** The page count. */
    @Override
    public int getCount() {
        return pageCount;
    }

    /** The page title shown on the tab. */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
