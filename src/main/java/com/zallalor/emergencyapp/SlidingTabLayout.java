/*
 * Horizontally scrolling tab bar that mirrors a ViewPager. setViewPager clears the tab strip,
 * installs its own page listener on the pager and builds one tab per adapter page. The tab views
 * live in tabStrip, a ProfileFragment instance that the constructor adds as a child of this scroll
 * view. Page scroll events are passed to tabStrip.onPageScrolled and also scroll this view so the
 * current tab stays visible. Tapping a tab sets the pager's current item, and every page event is
 * forwarded to an optional outside listener.
 */
package com.zallalor.emergencyapp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies colors to the tab strip. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        int getIndicatorColor(int position);

    }


    /**
     * When tabViewResId is nonzero, it is a layout inflated for each tab, and tabTitleResId is the
     * ID of the TextView inside it that receives the page title. Zero means the default view from
     * createTabView is used.
     */
    private int tabTitleResId;

    /**
     * Pixels left showing to the left of a scrolled-to tab, so part of the previous tab stays
     * visible. The constructor sets it to 24dp.
     */
    private int tabScrollOffset;

    private int tabViewResId;

    private boolean distributeEvenly;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private final ProfileFragment tabStrip;

    /**
     * Optional content descriptions keyed by page position. Tabs at positions with no entry keep
     * their default description.
     */
    private SparseArray<String> tabContentDescriptions = new SparseArray<>();

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener
    {
        /**
         * Last state reported to onPageScrollStateChanged. It starts at 0, which is
         * SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageSelected(int position)
        {
            // The strip jumps straight to the page here only when the pager is idle, as after a
            // non-animated setCurrentItem. While the pager is dragging or settling, onPageScrolled
            // already moves it frame by frame.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0.0F);
                scrollToTab(position, 0);
            }
            // Exactly one tab, the one at position, is marked selected. That is the state the
            // selector color list applied in populateTabs can react to.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Ignores positions outside the current tabs, including every call made before any
            // tabs exist.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onPageScrolled(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The scroll follows the drag: for a 200 px wide tab at positionOffset 0.25, this adds
            // 50 px past the tab's left edge.
            int extraOffset = (selectedTitle != null)
                    ? (int) (selectedTitle.getWidth() * positionOffset)
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The tapped view is matched by identity against the strip's children, and its index
            // becomes the pager item. A view not found in the strip does nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }

    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least this view's width, which gives evenly
        // distributed tabs the full width to share.
        setFillViewport(true);
        // Converts 24dp to pixels: at density 2.0 this is 48.
        tabScrollOffset = ((int)(24.0F * getResources().getDisplayMetrics().density));
        tabStrip = new ProfileFragment(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void populateTabs()
    {
        PagerAdapter adapter = viewPager.getAdapter();
        TabClickListener tabClickListener = new TabClickListener();
        // For each adapter page, uses the custom layout if tabViewResId is set, otherwise
        // createTabView. The title goes into the tabTitleResId view or, failing that, into the tab
        // itself when the tab is a TextView.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (tabViewResId != 0)
            {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewResId, tabStrip, false);
                tabTitleView = (TextView)tabView.findViewById(tabTitleResId);
            }

            if (tabView == null) {
                tabView = createTabView(getContext());
            }

            if ((tabTitleView == null) && (TextView.class.isInstance(tabView))) {
                tabTitleView = (TextView)tabView;
            }

            if (distributeEvenly) {
                // Zero width with weight 1 shares the strip's width equally among the tabs. The
                // cast requires the tab's layout params to be LinearLayout.LayoutParams.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1.0F;
            }
            tabTitleView.setText(adapter.getPageTitle(i));

            tabView.setOnClickListener(tabClickListener);
            String desc = tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }
            tabStrip.addView(tabView);
            // The pager's current page starts selected; later changes come from onPageSelected.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
            // These calls run after the tab's own styling, so they override createTabView's 12sp
            // with 14 (setTextSize(float) uses sp) and set the color from R.color.selector.
            tabTitleView.setTextColor(getResources().getColorStateList(R.color.selector));
            tabTitleView.setTextSize(14.0F);
        }
    }


    private void scrollToTab(int tabIndex, int positionOffset)
    {
        int tabStripChildCount = tabStrip.getChildCount();
        if ((tabStripChildCount == 0) || (tabIndex < 0) || (tabIndex >= tabStripChildCount)) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // With tabScrollOffset 48, a tab whose left edge is at 300 and whose offset is 0
            // scrolls to 252. Tab 0 with offset 0 skips the subtraction and scrolls to its own
            // left edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if ((tabIndex > 0) || (positionOffset > 0))
            {
                targetScrollX -= tabScrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    protected TextView createTabView(Context context)
    {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground so each default tab uses the theme's
        // standard touch feedback background.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);

        // 16dp of padding on every side; at density 1.5 this is 24 px.
        int padding = (int)(16.0F * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // When the view is attached, scrolls to the current page's tab, provided a pager is
        // already set.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer)
    {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * This value is read only in populateTabs, so it affects only tabs built by a later
     * setViewPager call.
     */
    public void setDistributeEvenly(boolean distributeEvenly)
    {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        // The listener is stored here because the pager's own listener slot is taken by
        // InternalPageChangeListener, which forwards every event to it.
        pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors)
    {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setViewPager(ViewPager viewPager)
    {
        // Existing tabs are removed first, so calling this again rebuilds them. With a null pager
        // the strip is left empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // setOnPageChangeListener on the pager replaces whatever listener was set on it
            // before. Outside code must therefore register through this class's
            // setOnPageChangeListener instead.
            viewPager.setOnPageChangeListener(new InternalPageChangeListener());
            populateTabs();
        }
    }
}
