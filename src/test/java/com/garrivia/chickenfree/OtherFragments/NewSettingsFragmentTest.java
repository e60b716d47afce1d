/*
 * Exercises the settings screen, which is reached through its bottom-navigation item before each
 * test. The tests check that each row navigates to its destination, that the language picker
 * changes the locale, the stored preference and the row's label, and that the push row flips its
 * preference and queues one background task. They also check the version row, which opens
 * developer options only under combined conditions. The shared Screens helpers drive the views.
 * After each test the static login fields and the default Locale are reset, because tests change
 * them and those values outlive the activity.
 */
package com.garrivia.chickenfree.OtherFragments;

import static com.garrivia.chickenfree.Screens.idle;
import static com.garrivia.chickenfree.Screens.screen;
import static com.garrivia.chickenfree.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The settings screen, opened from the bottom navigation, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
public class NewSettingsFragmentTest {

    /**
     * Captured when the test instance is built, so signOut can restore the default after the
     * language test changes it.
     */
    private final Locale locale = Locale.getDefault();
    /** Background tasks are kept here, not run: the push switch's request goes to the code's own (hidden) host. */
    private final List<Runnable> tasks = new ArrayList<>();
    /**
     * Built afresh in openSettings before every test.
     */
    private MainActivity main;

    @Before
    public void openSettings() {
        // The executor is replaced before the activity is built, so AsyncTasks started during
        // setup are also queued instead of run.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_settings);
        idle();
        assertEquals(R.id.settingsFragmentDestination, main.navController.getCurrentDestination().getId());
    }

    @After
    public void signOut() {
        // BaseValues fields are static and would otherwise carry into later tests run in the same
        // process.
        BaseValues.user_email = "";
        BaseValues.logged_in = false;
        Locale.setDefault(locale);
    }

    private View settings() {
        return screen(main).requireView();
    }

    private SharedPreferences prefs() {
        // The app's preferences file, named after its package.
        return main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void rowsOpenTheirScreens() {
        // The shopping tutorial flag is set to true before the shopping row is tapped; the row is
        // then expected to reach shoppingFragmentDestination.
        prefs().edit().putBoolean("shoppingtutorial", true).apply();
        // Pairs of a settings row id and the destination id a click on it must reach.
        int[][] rows = {{R.id.favs, R.id.collectionFragmentDestination}, {R.id.shoppinglist, R.id.shoppingFragmentDestination},
                {R.id.mealplanner, R.id.mealPlanFragmentDestination}, {R.id.offline, R.id.offlineFragmentDestination},
                {R.id.privacyPolicy, R.id.webViewFragmentDestination}, {R.id.feedbackRelative, R.id.reviewFragmentDestination}};
        for (int[] row : rows) {
            settings().findViewById(row[0]).performClick();
            idle();
            // The row's resource entry name is the failure message, naming the row that went
            // wrong. popBackStack returns to settings before the next row.
            assertEquals(main.getResources().getResourceEntryName(row[0]), row[1], main.navController.getCurrentDestination().getId());
            main.navController.popBackStack();
            idle();
        }
    }

    @Test
    public void languageChangeAppliesAndPersists() {
        // The language is chosen by its visible text in languageList.
        settings().findViewById(R.id.changelanguage).performClick();
        idle();
        tap(main.findViewById(R.id.languageList), "Русский");

        // After the choice the app stays on settings. The choice shows up in four places: the
        // "lang" preference, the static selected_language, the resources' locale and the row's
        // label in capitals.
        assertEquals(R.id.settingsFragmentDestination, main.navController.getCurrentDestination().getId());
        assertEquals("ru", prefs().getString("lang", ""));
        assertEquals("ru", BaseValues.selected_language);
        assertEquals("ru", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("RU", ((TextView) settings().findViewById(R.id.changelanguagearrow)).getText().toString());
    }

    @Test
    public void pushToggleFlipsItsPreference() {
        TextView state = settings().findViewById(R.id.notificationsarrow);
        assertEquals("ON", state.getText().toString());
        // Counts the tasks already queued during setup, so only the click's own task is measured.
        int queued = tasks.size();

        settings().findViewById(R.id.notifications).performClick();

        // The default true makes this fail unless the click actually wrote false.
        assertFalse(prefs().getBoolean("push_toggle", true));
        assertEquals("OFF", state.getText().toString());
        // Exactly one new task is queued; it is not run.
        assertEquals(queued + 1, tasks.size());
    }

    @Test
    public void removeAdsOpensTheOnboardingPage() {
        settings().findViewById(R.id.RemoveAds).performClick();

        // The click starts OnBoardingMainActivity with the extra "fromCardView", whose value is
        // its own key.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fromCardView", started.getStringExtra("fromCardView"));
    }

    @Test
    public void developerOptionsOpenOnlyForAnAllowListedLoggedInEmailAfterMoreThanFiveTaps() {
        // The tap count carries across the changes of email and login. The eighth tap is the first
        // made with an allow-listed email while logged in, and it opens the developer page.
        View version = settings().findViewById(R.id.version);
        BaseValues.user_email = "someone@else.example";
        BaseValues.logged_in = true;
        for (int i = 0; i < 6; i++) version.performClick();
        BaseValues.user_email = "developer@app-maker.example";
        BaseValues.logged_in = false;
        version.performClick();
        idle();
        assertEquals(R.id.settingsFragmentDestination, main.navController.getCurrentDestination().getId());

        BaseValues.logged_in = true;
        version.performClick();
        idle();
        assertEquals(R.id.developerFragmentDestination, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void fiveTapsAreNotEnough() {
        BaseValues.user_email = "developer@app-maker.example";
        BaseValues.logged_in = true;
        // Five taps with both conditions met still stay on settings, and the version row remains
        // shown.
        for (int i = 0; i < 5; i++) settings().findViewById(R.id.version).performClick();
        idle();
        assertEquals(R.id.settingsFragmentDestination, main.navController.getCurrentDestination().getId());
        assertTrue(settings().findViewById(R.id.version).isShown());
    }
}
