/*
 * Backs a view pager with two parallel lists: addFragment appends a fragment and its title
 * together, so index i in both lists describes page i. getCount, getItem and getPageTitle all read
 * by that shared index. The behavior flag is passed unchanged to FragmentPagerAdapter.
 */
package com.renmelia.prediksi.bola.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter holding a list of fragments and their titles
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Appends to both lists in one call, which keeps them the same length. Pages can only be
     * added, and a change made after the adapter is attached needs notifyDataSetChanged to show.
     */
    public void addFragment(Fragment fragment, @NonNull String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
