package com.sydano.lolhistory.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
  * Adapter used by the detail views, each fragment represents a tab
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final Bundle arguments;
    private final String[] titles;
    private final Fragment[] fragments;

    public TabPagerAdapter(FragmentManager fm, Bundle arguments, Class<?>[] classes, String[] titles) {
        super(fm);
        this.arguments = arguments;
        // A class whose no-argument constructor fails is left out with its title, so the arrays
        // hold only the fragments that were built and their titles, in class order.
        final ArrayList<Fragment> builtFragments = new ArrayList<>();
        final ArrayList<String> builtTitles = new ArrayList<>();
        for (int i = 0; i < classes.length; i++) {
            Class<?> cls = classes[i];
            //Instantiate the fragment
            try {
                Fragment tab = (Fragment) cls.getConstructor().newInstance();
                // Every fragment receives the same Bundle instance.
                tab.setArguments(this.arguments);
                builtFragments.add(tab);
                builtTitles.add(titles[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fragments = builtFragments.toArray(new Fragment[builtFragments.size()]);
        this.titles = builtTitles.toArray(new String[builtTitles.size()]);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Stores the instance the superclass returns for this position, so later getItem(position) calls
        // hand out that instance and not the one built in the constructor.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }
}
