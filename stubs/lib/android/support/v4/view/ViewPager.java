// Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager): pages are the
// fragments of a q adapter, kept for the shown page and offscreenPageLimit pages either side; one
// page is shown at a time, and page listeners hear when another page is selected.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.q;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class ViewPager extends FrameLayout {

    /** OnPageChangeListener. */
    public interface f {
        /** onPageScrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageSelected. */
        void b(int position);

        /** onPageScrollStateChanged. */
        void a(int state);
    }

    private final SparseArray<Object> pages = new SparseArray<>();
    private final ArrayList<f> listeners = new ArrayList<>();
    private q adapter;
    private int current;
    private int offscreenPageLimit = 1;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public void setAdapter(q adapter) {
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

    public q getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.b() || item == current) {
            return;
        }
        current = item;
        populate();
        for (f listener : new ArrayList<>(listeners)) {
            listener.b(item);
            listener.a(item, 0f, 0);
        }
    }

    /** addOnPageChangeListener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    private void populate() {
        if (adapter == null || adapter.b() == 0) {
            return;
        }
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (Math.abs(pages.keyAt(i) - current) > offscreenPageLimit) {
                adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
                pages.removeAt(i);
            }
        }
        int last = Math.min(adapter.b() - 1, current + offscreenPageLimit);
        for (int position = Math.max(0, current - offscreenPageLimit); position <= last; position++) {
            if (pages.get(position) == null) {
                pages.put(position, adapter.a(this, position));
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
