/*
 * Checks three search paths through MainActivity using the shared Screens helpers. A performed
 * search is stored and later offered as a chip on the search page, and tapping the chip repeats
 * it. The search tab loads the bundled search page, and when the page finishes loading the app
 * starts its timeline. The fridge deep link's ingredient fields reveal one another, refuse blank
 * input, and launch a new MainActivity whose deep-link URL carries the ingredients.
 */
package com.garrivia.chickenfree.OtherFragments;

import static com.garrivia.chickenfree.Screens.idle;
import static com.garrivia.chickenfree.Screens.screen;
import static com.garrivia.chickenfree.Screens.tap;
import static com.garrivia.chickenfree.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.KeyEvent;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.russianrecipes.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search page and "cook with what you have". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
public class SearchFragmentTest {

    @Test
    public void aSearchIsStoredAndTheSearchPageListsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A search for "borscht" lands on the collection destination, which shows its results.
        main.performSearch("borscht", false, false, main.navController);
        idle();
        assertEquals(R.id.collectionFragmentDestination, main.navController.getCurrentDestination().getId());

        // The search bar on the main screen opens the search destination.
        main.findViewById(R.id.search_text).performClick();
        idle();
        assertEquals(R.id.searchFragmentDestination, main.navController.getCurrentDestination().getId());
        View page = screen(main).requireView();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView_main)).getLastLoadedUrl()
                .startsWith("file:///android_asset/play/searchStandalone.html?"));
        // flexibox lists earlier searches. The stored term must appear there, and tapping it runs
        // the search again, back to the collection destination.
        assertEquals(View.VISIBLE, page.findViewById(R.id.flexibox).getVisibility());
        assertNotNull(withText(page.findViewById(R.id.flexibox), "borscht"));

        tap(page.findViewById(R.id.flexibox), "borscht");
        assertEquals(R.id.collectionFragmentDestination, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void theSearchTabOpensTheSearchPageWhichGetsTheAppsData() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        tabs.setSelectedItemId(R.id.action_search);
        idle();
        assertEquals(R.id.searchFragmentDestination, main.navController.getCurrentDestination().getId());

        WebView page = screen(main).requireView().findViewById(R.id.webView_main);
        // Robolectric's WebView never calls its client, so onPageFinished is called by hand with
        // the loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idle();
        // the page's globals are set, then its timeline is started with them
        assertEquals("javascript:startTimeline(true);", shadowOf(page).getLastEvaluatedJavascript());
    }

    /**
     * Sets the text, then sends only the key-down event of Enter.
     */
    private static void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void cookWithWhatYouHaveSearchesUpToThreeIngredientsAndRefusesAnEmptyOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.handleDeepLink("http://recipes-app.example/fridge", "", false, main.navController);
        idle();
        View page = screen(main).requireView();

        // A whitespace-only entry counts as empty: the second field and the search button stay
        // hidden.
        enter(page.findViewById(R.id.edittext_one), "  ");
        assertEquals(View.GONE, page.findViewById(R.id.editLayout_two).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.buttonSearch).getVisibility());

        // Each Enter reveals the next field. After the third entry the third field itself is
        // expected to be hidden.
        enter(page.findViewById(R.id.edittext_one), "egg");
        enter(page.findViewById(R.id.edittext_two), "milk");
        enter(page.findViewById(R.id.edittext_three), "flour");
        assertEquals(View.GONE, page.findViewById(R.id.edittext_three).getVisibility());
        page.findViewById(R.id.buttonSearch).performClick();

        // The search starts a new MainActivity with "secondmainactivity" set to true. Its
        // deeplinkURL joins the ingredients with an encoded comma: egg, milk, flour become
        // egg%2Cmilk%2Cflour. The URL is also the failure message.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("secondmainactivity", false));
        assertTrue(search.getStringExtra("deeplinkURL"), search.getStringExtra("deeplinkURL")
                .contains("/openurl2/file:///android_asset/play/searchStandalone.html?ingredients&q=egg%2Cmilk%2Cflour&lang="));
    }
}
