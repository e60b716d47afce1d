/*
 * Pages through the tutorial slider activity. The test checks that it has six pages titled from
 * the tutorials_title array, that back on page four moves one page back without closing, and that
 * reaching the last page finishes the activity.
 */
package com.garrivia.chickenfree.OtherFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TutorialSliderTest {

    /**
     * True when any view under the pager matches the text under FIND_VIEWS_WITH_TEXT. This
     * includes pages the pager keeps alive beside the current one.
     */
    private static boolean shows(ViewPager pager, String text) {
        ArrayList<View> found = new ArrayList<>();
        pager.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void pagesThroughAndClosesAfterTheLastPage() {
        // the recipe page opens the slider over the main screen
        Robolectric.buildActivity(MainActivity.class).setup();
        Tutorial_Slider slider = Robolectric.buildActivity(Tutorial_Slider.class).setup().get();
        ViewPager pager = slider.findViewById(R.id.pager);
        String[] titles = slider.getResources().getStringArray(R.array.tutorials_title);
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(shows(pager, titles[0]));

        for (int page = 1; page <= 4; page++) {
            // Passing false skips the smooth scroll, so the page changes at once; idling lets the
            // adapter create the page.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shows(pager, titles[page]));
        }
        // Back on page 4 goes to page 3 and the activity stays open.
        slider.onBackPressed();
        assertEquals(3, pager.getCurrentItem());
        assertFalse(slider.isFinishing());

        // Index 5 is the last of six pages; reaching it finishes the activity.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slider.isFinishing());
    }
}
