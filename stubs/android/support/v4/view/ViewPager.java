// Stand-in for the support library's ViewPager: shows its adapter's current page, one at a time,
// reports page changes to its listeners, and pages on a horizontal drag of over a third of its width.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;

    public interface OnPageChangeListener {

        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentPage = adapter.instantiateItem(this, 0);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (item == currentItem) {
            return;
        }
        adapter.destroyItem(this, currentItem, currentPage);
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
        if (listener != null) {
            listener.onPageSelected(item);
        }
        for (OnPageChangeListener each : listeners) {
            each.onPageSelected(item);
        }
    }

    /** Takes a drag from the page's views once it moves more across than down. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        float across = Math.abs(event.getX() - downX);
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && across > Math.abs(event.getY() - downY)
                && across > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /** At the drag's end, shows the next page (drag to the left) or the previous one (to the right). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null) {
            float dragged = event.getX() - downX;
            int item = dragged < -getWidth() / 3f ? currentItem + 1
                    : dragged > getWidth() / 3f ? currentItem - 1 : currentItem;
            if (item >= 0 && item < adapter.getCount()) {
                setCurrentItem(item);
            }
        }
        return true;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }
}
