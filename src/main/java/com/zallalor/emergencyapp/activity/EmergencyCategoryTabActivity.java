/*
 * Sets up a two-page tabbed screen: a ViewPager fed by TabsPagerAdapter, with a SlidingTabLayout
 * header bound to that pager. The titles array supplies both the tab labels and the page count, so
 * adding a title adds a page. It also inflates an options menu.
 */
package com.zallalor.emergencyapp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.SlidingTabLayout;
import com.zallalor.emergencyapp.TabsPagerAdapter;

public class EmergencyCategoryTabActivity extends AppCompatActivity {

    CharSequence titles[] = {"Home", "Investigator"};
    /**
     * Derived from titles when the activity is constructed, so it is 2 and stays in step with the
     * array.
     */
    int pageCount = titles.length;

    Toolbar toolbar;
    TabsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_category_tab);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), titles, pageCount);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // Called last, after the pager has its adapter and the even spacing and indicator
        // colorizer are set.
        tabLayout.setViewPager(viewPager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_emergency_category_tab, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Returns true for action_settings, marking it as handled here; any other item falls
        // through to the superclass.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }
}
