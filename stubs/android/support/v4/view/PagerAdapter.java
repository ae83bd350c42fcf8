// Stand-in for the support library's PagerAdapter: the pages a ViewPager shows.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** instantiateItem: puts the page at the position into the container and returns its key. */
    public abstract Object a(ViewGroup container, int position);

    /** destroyItem: takes the page with the key out of the container. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** isViewFromObject. */
    public abstract boolean a(View view, Object object);

    /** getCount. */
    public abstract int b();

    /** getPageTitle. */
    public CharSequence b(int position) {
        return null;
    }
}
