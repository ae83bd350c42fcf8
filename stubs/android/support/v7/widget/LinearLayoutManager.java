// Stand-in for the support library's LinearLayoutManager: lays a RecyclerView's items out in a row
// or a column, in adapter order.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    private final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    @Override
    void layOut(RecyclerView list, List<View> itemViews) {
        list.setOrientation(orientation);
        for (View itemView : itemViews) {
            list.addView(itemView);
        }
    }
}
