// Stand-in for the support library's FragmentPagerAdapter: each page is the fragment getItem
// gives, placed into the pager's container through the manager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final n manager;

    public FragmentPagerAdapter(n manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object a(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        manager.a().b(container.getId(), fragment).a();
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        manager.a().a((Fragment) object).a();
    }

    @Override
    public boolean a(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
