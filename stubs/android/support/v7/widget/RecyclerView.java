// Stand-in for the support library's RecyclerView: a LinearLayout holding one view per adapter
// item, arranged by its layout manager, whose touches go first to its item-touch listeners.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        private View itemView(ViewGroup parent, int position) {
            VH holder = onCreateViewHolder(parent, 0);
            onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public abstract static class LayoutManager {

        /** Adds the item views, given in adapter order, to the list. */
        abstract void layOut(RecyclerView list, List<View> itemViews);
    }

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallow);
    }

    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    private OnItemTouchListener claimingListener;
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        fill();
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        fill();
    }

    private void fill() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        List<View> itemViews = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            itemViews.add(adapter.itemView(this, position));
        }
        layoutManager.layOut(this, itemViews);
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    /** The adapter position of an item view, or -1 for a view that is not one. */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (claimingListener != null) {
            claimingListener.onTouchEvent(this, e);
        } else {
            for (OnItemTouchListener listener : itemTouchListeners) {
                if (listener.onInterceptTouchEvent(this, e)) {
                    claimingListener = listener;
                    break;
                }
            }
        }
        boolean handled = claimingListener != null || super.dispatchTouchEvent(e);
        if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            claimingListener = null;
        }
        return handled;
    }

    /** Keeps the rest of a gesture coming to the list, so that its listeners see all of it. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }
}
