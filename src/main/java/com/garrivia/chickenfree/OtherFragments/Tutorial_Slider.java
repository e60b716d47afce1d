/*
 * Full-screen activity that pages through six tutorial slides. onCreate loads parallel string
 * arrays of image URLs, titles and details from resources. SlidePagerAdapter builds one
 * SlideFragment per page from the entries at that page's index. Back moves to the previous page
 * and leaves the activity only from the first page; scrolling onto the last page finishes the
 * activity.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.russianrecipes.R;

import app.ui.SlideFragment;

public class Tutorial_Slider extends FragmentActivity {

    private ViewPager pager;
    private PagerAdapter adapter;

    @Override
    public void onBackPressed() {
        // On page 0 the default back handling runs; on page 3, for example, back moves to page 2
        // and the activity stays open.
        if (pager.getCurrentItem() == 0) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    ImageLoader imageLoader;
    String[] webpUrls;
    String[] titles;
    String[] details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A window feature must be requested before setContentView, so this runs first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_tutorial__slider);
        // Instantiate a ViewPager and a PagerAdapter.


        {
            // Must be filled before the adapter is set, because getItem reads these arrays. Titles
            // and details need at least six entries each to cover positions 0 to 5.
            imageLoader = ImageLoader.getInstance();
            webpUrls = getResources().getStringArray(R.array.tutorials_webpUrls);
            titles = getResources().getStringArray(R.array.tutorials_title);
            details = getResources().getStringArray(R.array.tutorials_details);
        }
        pager = findViewById(R.id.pager);
        adapter = new SlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // onPageScrolled reports the leftmost visible page, so position 5 comes up as soon as
            // the sixth page is the leftmost one on screen.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // reaching the last of the six slides closes the tutorial
                if (position == 5) {
                    finish();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * FragmentStatePagerAdapter keeps only the fragments near the current page and rebuilds the
     * others through getItem when the user returns to them.
     */
    private class SlidePagerAdapter extends FragmentStatePagerAdapter {
        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SlideFragment slide = new SlideFragment();
            // Each slide receives the whole URL array plus its own index, but only the title and
            // details at that index.
            slide.setSlideData(webpUrls, titles[position], details[position], position, imageLoader);
            return slide;
        }

        @Override
        public int getCount() {
            // Fixed at six, matching the position 5 check that finishes the activity.
            return 6;
        }

    }
}
