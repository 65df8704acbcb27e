// Stand-in for the support library's FragmentManager (android.support.v4.app.l): a wrapper over the
// activity's framework android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class l {

    final FragmentManager manager;

    l(FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentById. */
    public g a(int id) {
        return (g) manager.findFragmentById(id);
    }

    /** getFragments: the added fragments that are support fragments. */
    public List<g> c() {
        List<g> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof g) {
                fragments.add((g) fragment);
            }
        }
        return fragments;
    }
}
