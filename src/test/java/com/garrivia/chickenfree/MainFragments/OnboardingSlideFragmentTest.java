/*
 * Runs the first-start flow: a change-language deep link opens the language page, and picking
 * English leads to the onboarding slides. The slide fragment loads its topic chips in the
 * background from the shadow HTTP client's "type=onboard" answer. The test waits on its pageState
 * field and then taps through the pager. With chips, the second page lets the user follow a
 * category, which is stored locally and sent to the server. With an empty chip list, get started
 * finishes the activity and sets the onboarding preference.
 */
package com.garrivia.chickenfree.MainFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.garrivia.chickenfree.Screens.screen;
import static com.garrivia.chickenfree.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.russianrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
public class OnboardingSlideFragmentTest {

    @Test
    public void firstStartPicksTheLanguageThenTheSlidesStoreTheCategoriesFollowed() throws Exception {
        // The onboard answer holds one chip group, Cuisines, with two categories, soups and pies.
        ShadowAsyncHttpClient.answers.put("type=onboard", "{\"home\":{\"topChips\":[{\"name\":\"Cuisines\",\"children\":"
                + "[{\"name\":\"Soups\",\"category\":\"soups\"},{\"name\":\"Pies\",\"category\":\"pies\"}]}]}}");
        // Any follow request gets the body "true".
        ShadowAsyncHttpClient.answers.put("followCat=true", "true");
        // Launched with the change-language deep link as an extra, so the first destination is the
        // language page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("deeplinkURL", "http://www.thecookbk.com/changelanguage")).setup().get();
        // Navigation triggered during start-up is posted, so the looper is idled before the
        // destination is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.languageFragmentDestination, main.navController.getCurrentDestination().getId());

        tap(main.findViewById(R.id.languageList), "English");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.onboardingSlideFragmentDestination, main.navController.getCurrentDestination().getId());
        OnboardingSlideFragment slides = (OnboardingSlideFragment) screen(main);
        // pageState leaves 0 once the background load of the slides is done. The test polls it for
        // up to 200 rounds of 10 ms.
        for (int i = 0; i < 200 && slides.pageState == 0; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();

        tap(slides.viewPager, main.getString(R.string.get_started));
        // The pager's page change is animated, so 600 ms of looper time passes before the current
        // page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, slides.viewPager.getCurrentItem());
        // Tapping a chip follows its category.
        tap(slides.viewPager, "Soups");

        assertTrue(slides.selectedCategories.contains("soups"));
        assertTrue(main.baseValues.db_sqlite_operations_clearables.isFollowing("soups"));
        // The follow request carries followCat=true with the category code soups.
        assertTrue(ShadowAsyncHttpClient.requested.stream().anyMatch(sent -> sent.contains("followCat=true&category=soups")));
    }

    @Test
    public void getStartedWithNoChipsFromTheServerSkipsTheChipPageAndFinishes() throws Exception {
        // An empty chip list, so there is nothing to follow.
        ShadowAsyncHttpClient.answers.put("type=onboard", "{\"home\":{\"topChips\":[]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("deeplinkURL", "http://www.thecookbk.com/changelanguage")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.languageList), "English");
        shadowOf(Looper.getMainLooper()).idle();
        OnboardingSlideFragment slides = (OnboardingSlideFragment) screen(main);
        for (int i = 0; i < 200 && slides.pageState == 0; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();

        tap(slides.viewPager, main.getString(R.string.get_started));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // With no chips the flow ends on the first page, and get started finishes the activity.
        assertTrue(main.isFinishing());
        // The onboarding flag is kept in the static preferences, so a later start can skip the
        // flow.
        assertTrue(BaseValues.prefs.getBoolean("onboarding", false));
    }
}
