/*
 * Runs a six-slide help walkthrough in a ViewPager, with a row of dots marking the current slide
 * and Skip and Next buttons beneath it. The slideLayouts array drives the adapter's page count and
 * inflation, the number of dots and the last-slide check. Page changes, whether from swiping or
 * from Next, flow through the page listener, which redraws the dots and swaps the button states.
 * Skip, or Next on the last slide, opens MainActivity and finishes this screen.
 */
package com.zallalor.emergencyapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalor.emergencyapp.R;

public class HelpActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private SlidePagerAdapter slideAdapter;
    private LinearLayout dotsLayout;
    /**
     * Rebuilt from scratch on every updateDots call, with one TextView per slide.
     */
    private TextView[] dotViews;

    /**
     * Must be assigned before the first updateDots call and before the adapter is set, because
     * both read its length.
     */
    private int[] slideLayouts;
    private Button skipButton;
    private Button nextButton;

    /**
     * onPageSelected redraws the dots. On the last slide it turns Next into Start and
     * hides Skip; on any other slide it restores both.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {

            updateDots(i);

            if (i == slideLayouts.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }

        }
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Clears the dot row and adds one bullet per slide. Both colors are picked by the current page
     * from the two color arrays, so each array needs at least one entry per slide. On page 2,
     * every dot takes inactive[2] and dot 2 then takes active[2].
     */
    private void updateDots(int currentPage) {

        dotViews = new TextView[slideLayouts.length];
        int activeColor[] = this.getResources().getIntArray(R.array.array_dot_active);
        int inactiveColor[] = this.getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(inactiveColor[currentPage]);
            dotsLayout.addView(dotViews[i]);
        }

        // This guards only against an empty slide list; currentPage itself must already be in
        // range.
        if (dotViews.length > 0)
            dotViews[currentPage].setTextColor(activeColor[currentPage]);
    }

    private int getNextItem(int item) {
        // Offset from the current page; Next passes 1, so from page 2 it returns 3.
        return viewPager.getCurrentItem() + item;
    }

    private void openMain() {
        Intent intent = new Intent(HelpActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the help screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private void setTransparentStatusBar(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Lets the layout extend under the status bar on Lollipop and later;
        // setTransparentStatusBar then makes that bar see-through.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);

        slideLayouts = new int[]{R.layout.help_slide1_layout, R.layout.help_slide2_layout,
                R.layout.help_slide3_layout, R.layout.help_slide4_layout,
                R.layout.help_slide5_layout, R.layout.help_slide6_layout};

        // Called directly because adding the page listener does not fire onPageSelected for the
        // initial page 0.
        updateDots(0);

        setTransparentStatusBar();

        slideAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(slideAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nextPage = getNextItem(1);
                // On the last slide (index 5), nextPage is 6, which equals the length, so Next
                // opens MainActivity instead of paging.
                if (nextPage < slideLayouts.length) {
                    viewPager.setCurrentItem(nextPage);
                } else {
                    openMain();
                }

            }
        });
    }

    public class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public SlidePagerAdapter() {

        }

        /**
         * Inflates the layout for this position into the container and returns the view itself as
         * the page key. isViewFromObject compares that key by identity, and destroyItem removes
         * it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

    }
}
