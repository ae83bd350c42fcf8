// Stand-in for the support library's PagerAdapter: the pages a ViewPager shows.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /** Puts the page at the position into the container and returns its key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Takes the page with the key out of the container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
