/*
 * Drives MainActivity under Robolectric through the rating page and the settings feedback flow.
 * Network calls from the async HTTP library are handled by a shadow. rate and openChat are the
 * shared setup steps, and each test then checks the started intent, the stored rating, the form's
 * controls, or how back presses and tab taps close the chat fragment.
 */
package app.ui;

import static com.garrivia.chickenfree.Screens.idle;
import static com.garrivia.chickenfree.Screens.screen;
import static com.garrivia.chickenfree.Screens.settle;
import static com.garrivia.chickenfree.Screens.tap;
import static com.garrivia.chickenfree.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.OtherFragments.NewSearchWebViewFragment;
import com.garrivia.chickenfree.OtherFragments.NewSettingsFragment;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.russianrecipes.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feedback page, opened with arguments that name no "from" (the rating page). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
public class ReviewFragmentTest {

    /**
     * Returns the page view so callers can see which controls the press revealed. The idle after
     * each step runs the posted navigation and click work before the next step reads the screen.
     */
    private static View rate(MainActivity main, float stars) {
        Bundle args = new Bundle();
        args.putString("title", "Rate us");
        main.navController.navigate(R.id.reviewFragmentDestination, args);
        idle();
        // The page is fetched only after idle, because the navigation has not replaced the screen
        // until then.
        View page = screen(main).requireView();
        ((RatingBar) page.findViewById(R.id.ratingBar_feedback)).setRating(stars);
        page.findViewById(R.id.feedback_button).performClick();
        idle();
        return page;
    }

    @Test
    public void aRatingAboveThreeOpensTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rate(main, 4);

        // getNextStartedActivity returns the intent the rating page started, and it must be the
        // store page for this very package.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // Four stars is above three, which is why the store opened. The rating is stored as a
        // float, and a delta of 0 requires exactly 4.
        assertEquals(4f, main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getFloat("rating", 0), 0);
    }

    /** Sends a feedback from the settings and opens the chat its snackbar offers. */
    private static void openChat(MainActivity main, BottomNavigationView tabs) throws Exception {
        // Starts from the settings tab, because the feedback entry that leads to the chat lives
        // there.
        tabs.setSelectedItemId(R.id.action_settings);
        idle();
        screen(main).requireView().findViewById(R.id.feedbackRelative).performClick();
        idle();
        View page = screen(main).requireView();
        ((EditText) page.findViewById(R.id.editText_feedback)).setText("More soups, please");
        // This sends the text. settle waits until a view with the chat label exists, and only then
        // is that label tapped.
        page.findViewById(R.id.feedback_button_3).performClick();
        settle(() -> withText(main.rootLayout, main.getString(R.string.view_chat)) != null);
        tap(main.rootLayout, main.getString(R.string.view_chat));
        // The chat is a fragment in frame_container rather than a navigation destination, and that
        // container is what the later tests expect to be emptied.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NewSearchWebViewFragment);
    }

    @Test
    public void feedbackFromTheSettingsOffersTheChatWhichBackClosesFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        openChat(main, tabs);

        // The first back press must remove only the chat fragment; navigation stays on the
        // settings destination.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        // The destination is checked through both the controller and the shown fragment, so the
        // two must agree.
        assertEquals(R.id.settingsFragmentDestination, main.navController.getCurrentDestination().getId());
        assertTrue(screen(main) instanceof NewSettingsFragment);

        // back to home: the checked tab follows
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.homeFragmentDestination, main.navController.getCurrentDestination().getId());
        assertEquals(R.id.action_home, tabs.getSelectedItemId());
    }

    @Test
    public void aTabClosesTheChatOverTheScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        openChat(main, tabs);

        // A single tab tap must both remove the chat and navigate to articles.
        tap(tabs, main.getString(R.string.menu_articles));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        // The controller's destination follows the tapped tab, not the settings tab the chat was
        // opened from.
        assertEquals(R.id.articleFragmentDestination, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void aRatingOfThreeOpensTheFeedbackForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = rate(main, 3);

        // Null means nothing was started, which shows the store was not opened.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.editText_feedback).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.feedback_button_submit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.feedback_button).getVisibility());
    }
}
