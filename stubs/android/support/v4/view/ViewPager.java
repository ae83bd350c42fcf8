// Stand-in for the support library's ViewPager: shows its adapter's current page, one at a time,
// and reports page changes to its listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public static final int SCROLL_STATE_IDLE = 0;

    public interface OnPageChangeListener {

        /** onPageSelected. */
        void a(int position);

        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            a(position, positionOffset, positionOffsetPixels);
        }

        /** onPageScrolled. */
        default void a(int position, float positionOffset, int positionOffsetPixels) {
        }

        /** onPageScrollStateChanged. */
        void b(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentPage = adapter.a(this, 0);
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
        adapter.a(this, currentItem, currentPage);
        currentItem = item;
        currentPage = adapter.a(this, item);
        if (listener != null) {
            listener.a(item);
        }
        for (OnPageChangeListener each : listeners) {
            each.a(item);
        }
    }

    /** addOnPageChangeListener. */
    public void a(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }
}
