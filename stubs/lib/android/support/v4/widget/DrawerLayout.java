// Stand-in for the support library's DrawerLayout (android.support.v4.widget.DrawerLayout): the
// first child is the content, the second the drawer (placed by its layout_gravity), hidden until
// opened. A tap beside the open drawer closes it. The listener hears each open and close.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clickable, so touches on the open drawer do not reach the content below it.
        getChildAt(1).setClickable(true);
        getChildAt(1).setVisibility(GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void openDrawer(int gravity) {
        setOpen(true);
    }

    public void closeDrawer(int gravity) {
        setOpen(false);
    }

    public boolean isDrawerOpen(int gravity) {
        return isDrawerOpen(getChildAt(1));
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    private void setOpen(boolean open) {
        View drawer = getChildAt(1);
        if (isDrawerOpen(drawer) == open) {
            return;
        }
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (listener != null) {
            if (open) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = getChildAt(1);
        if (isDrawerOpen(drawer) && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (event.getX() < drawer.getLeft() || event.getX() >= drawer.getRight())) {
            setOpen(false);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
