// Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager): pages are the
// fragments of a FragmentPagerAdapter, kept for the shown page and offscreenPageLimit pages either
// side; one page is shown at a time, and page listeners hear when another page is selected.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final SparseArray<Object> pages = new SparseArray<>();
    private final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;
    private int offscreenPageLimit = 1;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < pages.size(); i++) {
                this.adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
            }
        }
        pages.clear();
        current = 0;
        this.adapter = adapter;
        populate();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // An item outside 0 to count minus 1 is ignored here, whereas the support library's
        // ViewPager clamps it to the first or last page and moves there.
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == current) {
            return;
        }
        current = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void populate() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (Math.abs(pages.keyAt(i) - current) > offscreenPageLimit) {
                adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
                pages.removeAt(i);
            }
        }
        int last = Math.min(adapter.getCount() - 1, current + offscreenPageLimit);
        for (int position = Math.max(0, current - offscreenPageLimit); position <= last; position++) {
            if (pages.get(position) == null) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.setPrimaryItem(this, current, pages.get(current));
        showCurrent();
    }

    /** Fragment views join the pager as the fragment manager creates them; only the shown one is visible. */
    private void showCurrent() {
        Object page = pages.get(current);
        View shown = page instanceof android.app.Fragment ? ((android.app.Fragment) page).getView() : null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }
}
