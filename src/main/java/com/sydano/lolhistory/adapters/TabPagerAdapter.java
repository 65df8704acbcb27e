package com.sydano.lolhistory.adapters;

import android.os.Bundle;
import android.support.v4.app.g;
import android.support.v4.app.l;
import android.support.v4.app.q;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
  * Adapter used by the detail views, each fragment represents a tab
 */
public class TabPagerAdapter extends q {

    private final Bundle arguments;
    private final String[] titles;
    private final g[] fragments;

    public TabPagerAdapter(l fm, Bundle arguments, Class<?>[] classes, String[] titles) {
        super(fm);
        this.arguments = arguments;
        // A class whose no-argument constructor fails is left out with its title, so the arrays
        // hold only the fragments that were built and their titles, in class order.
        final ArrayList<g> list = new ArrayList<>();
        final ArrayList<String> builtTitles = new ArrayList<>();
        for (int i = 0; i < classes.length; i++) {
            Class<?> cls = classes[i];
            //Instantiate the fragment
            try {
                g tab = (g) cls.getConstructor().newInstance();
                // Every fragment receives the same Bundle instance.
                tab.g(this.arguments);
                list.add(tab);
                builtTitles.add(titles[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        fragments = list.toArray(new g[list.size()]);
        this.titles = builtTitles.toArray(new String[builtTitles.size()]);
    }

    @Override
    public g a(int position) {
        return fragments[position];
    }

    @Override
    public int b() {
        return titles.length;
    }

    @Override
    public CharSequence b(int position) {
        return titles[position];
    }

    @Override
    public Object a(ViewGroup container, final int position) {
        // Stores the instance the superclass returns for this position, so later a(position) calls
        // hand out that instance and not the one built in the constructor.
        final g fragment = (g) super.a(container, position);
        fragments[position] = fragment;
        return fragment;
    }
}
