// Stand-in for the support library's FragmentPagerAdapter
// (android.support.v4.app.FragmentPagerAdapter): gives a ViewPager one fragment per page, added with
// the activity's fragment manager into the pager, so the pager needs an id. A page leaving the
// pager's window is detached and found again by its tag.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final android.app.FragmentManager manager;
    private android.app.Fragment primary;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        manager = fragmentManager.manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The page's fragment, attached again if it was added before. */
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "pager:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        transaction.commitNowAllowingStateLoss();
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.beginTransaction().detach((android.app.Fragment) object).commitNowAllowingStateLoss();
    }

    /** Tells the shown page's fragment, and the one shown before, whether the user sees them. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        android.app.Fragment fragment = (android.app.Fragment) object;
        if (fragment == primary) {
            return;
        }
        if (primary != null) {
            primary.setMenuVisibility(false);
            primary.setUserVisibleHint(false);
        }
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
        primary = fragment;
    }
}
