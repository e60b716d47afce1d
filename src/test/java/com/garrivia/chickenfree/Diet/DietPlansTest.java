/*
 * Robolectric tests of the diet screens reached from the bottom navigation's diet item. setUp
 * seeds the app's default-named preferences with a diet list and a Keto plans document, which the
 * day and plan helpers build as JSON. dietList, ketoExplored and planFollowed drive MainActivity's
 * navigation and wait with settle until the destination and expected texts appear. tapTarget finds
 * the clickable ancestor of a text to tap. Screens started as activities are read from the
 * shadow's next started intent and built from it. Paid and unpaid preference states steer the
 * tests into different branches. Two tests swap the HTTP client for ShadowAsyncHttpClient, whose
 * static answers feed the requests made after a retry dialog.
 */
package com.garrivia.chickenfree.Diet;

import static com.garrivia.chickenfree.Screens.closedServers;
import static com.garrivia.chickenfree.Screens.screen;
import static com.garrivia.chickenfree.Screens.settle;
import static com.garrivia.chickenfree.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * The diet plans, from the bottom navigation's "Diet plans": what they show comes from the copies kept in
 * preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DietPlansTest {

    /**
     * Two diets: Keto carries description, quote and goals, while Paleo has only name, app, img
     * and desc.
     */
    private static final String DIETS = "{\"home\":{\"diets\":["
            + "{\"name\":\"Keto\",\"app\":\"keto.weightloss.diet.plan\",\"img\":\"\",\"desc\":\"Low carb, high fat\","
            + "\"description\":\"Burn fat for fuel.\",\"quote\":\"Start today - win\",\"goals\":[\"Lose weight\"]},"
            + "{\"name\":\"Paleo\",\"app\":\"paleo.diet.app\",\"img\":\"\",\"desc\":\"Eat like a hunter\"}]}}";

    /**
     * The preferences file named after the package, which every test edits before building its
     * first screen.
     */
    private SharedPreferences prefs;

    /**
     * Builds one day's JSON with one exercise entry per meal. Each meal's code is its name
     * lowercased with spaces turned to hyphens, so "Avocado salad" becomes "avocado-salad", the
     * short code a later test expects on the recipe. Every meal has cal 300, which the pack list
     * shows as "Calories : 300".
     */
    private static String day(String title, String... meals) {
        StringBuilder exercises = new StringBuilder();
        for (String meal : meals) {
            // Commas go only between entries, so a single meal yields no stray comma.
            if (exercises.length() > 0) exercises.append(',');
            exercises.append("{\"title\":\"Meal\",\"name\":\"").append(meal).append("\",\"img\":\"\",\"code\":\"")
                    .append(meal.toLowerCase().replace(' ', '-')).append("\",\"nutrition\":{\"cal\":\"300\",\"carb\":\"5\"}}");
        }
        return "{\"title\":\"" + title + "\",\"image\":\"\",\"loop\":0,\"totalCal\":\"1500\",\"totalCarb\":\"20\","
                + "\"exercises\":[" + exercises + "]}";
    }

    /**
     * cat is the name lowercased with spaces turned to underscores: "Keto week" gives "keto_week".
     */
    private static String plan(String name, String... days) {
        return "{\"name\":\"" + name + "\",\"cat\":\"" + name.toLowerCase().replace(' ', '_') + "\",\"days\":["
                + String.join(",", days) + "]}";
    }

    /**
     * Two plans under "all" (two days and one day) and one three-day plan under "you". The string
     * ends with "]}}", which a later test cuts off to add another "you" plan.
     */
    private static final String KETO = "{\"plans\":{\"all\":["
            + plan("Keto week", day("Fat burn Monday", "Bacon eggs"), day("Fat burn Tuesday", "Keto pancakes"))
            + "," + plan("Keto snacks", day("Snack day", "Cheese chips")) + "],\"you\":["
            + plan("Your keto month", day("Day 1", "Bacon eggs", "Avocado salad"), day("Day 2", "Keto pancakes"),
                    day("Day 3", "Salmon bowl")) + "]}}";

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // apply writes to disk later, but the values are visible to reads in this process at once,
        // so the screens built next see them.
        prefs.edit().putBoolean("languageselected", true).putString("dietListJson", DIETS)
                .putString("ketojsonval", KETO).apply();
        // closedServers is given the application before any activity is built.
        closedServers(app);
    }

    /** The clickable view with the given id around the text. */
    private static View tapTarget(View root, String text, int id) {
        // Depth-first search for a TextView whose text equals the given text exactly; the first
        // match in child order wins, and null means none matched. From the match it climbs parents
        // until the id matches, so an ancestor with that id must exist.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View view = root;
            while (view.getId() != id) view = (View) view.getParent();
            return view;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tapTarget(((ViewGroup) root).getChildAt(i), text, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return texts(view).contains(text);
    }

    private MainActivity dietList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_diet).performClick();
        // The destination and a Paleo entry are waited for together, since the list fills after
        // the navigation completes.
        settle(() -> main.navController.getCurrentDestination().getId() == R.id.dietListFragmentDestination
                && shows(screen(main).getView(), "Paleo"));
        return main;
    }

    private MainActivity ketoExplored() throws Exception {
        MainActivity main = dietList();
        tapTarget(screen(main).getView(), "Keto", R.id.dietNameLayout).performClick();
        // "Keto snacks" and "Snack day" come only from the stored ketojsonval, so seeing them
        // means the plans were read and bound.
        settle(() -> main.navController.getCurrentDestination().getId() == R.id.dietExploreFragment
                && shows(screen(main).getView(), "Keto snacks") && shows(screen(main).getView(), "Snack day"));
        return main;
    }

    @Test
    public void dietListShowsTheStoredDiets() throws Exception {
        MainActivity main = dietList();

        ArrayList<String> shown = texts(screen(main).getView());
        for (String text : new String[]{"Keto", "Low carb, high fat", "Paleo", "Eat like a hunter"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertEquals(View.GONE, screen(main).getView().findViewById(R.id.dietListProgress).getVisibility());
    }

    @Test
    public void onlyTheFirstRowOfTheDietListHoldsTheHeadingAndTheDate() throws Exception {
        MainActivity main = dietList();
        RecyclerView list = screen(main).getView().findViewById(R.id.dietListRv);

        // The first row's first text is the diet plans heading, while the second row lacks the
        // dietPlan and dateText views.
        assertEquals(main.getString(R.string.diet_plans), texts(list.getChildAt(0)).get(0));
        View second = list.getChildAt(1);
        assertTrue(texts(second).contains("Paleo"));
        assertNull(second.findViewById(R.id.dietPlan));
        assertNull(second.findViewById(R.id.dateText));
    }

    @Test
    public void dietOpensItsPlansEachWithItsDays() throws Exception {
        MainActivity main = ketoExplored();
        RecyclerView plans = screen(main).getView().findViewById(R.id.all_recycler_view);

        // The explore screen opens on the "all" plans: two rows for KETO's two "all" plans.
        assertEquals("all", main.navController.getCurrentBackStackEntry().getArguments().getString("youOrAll"));
        assertEquals(2, plans.getChildCount());
        for (int i = 0; i < plans.getChildCount(); i++) {
            View row = plans.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.mainSetTextView)).getText().toString();
            ArrayList<String> days = texts(row.findViewById(R.id.subSetRecyclerView));
            // Each pair checks both ways: the row's days contain "Fat burn Tuesday" exactly when
            // the row is "Keto week", and "Snack day" exactly when it is "Keto snacks".
            assertEquals(name + ": " + days, name.equals("Keto week"), days.contains("Fat burn Tuesday"));
            assertEquals(name + ": " + days, name.equals("Keto snacks"), days.contains("Snack day"));
        }
        ArrayList<String> header = texts(plans.getChildAt(0));
        // The first row also carries the diet's description and goals.
        assertTrue(header.toString(), header.contains("Burn fat for fuel.") && header.contains("Lose weight"));
    }

    @Test
    public void dietWithOnePlanShowsItsDays() throws Exception {
        // Paleo's plans go under paleojsonval, the same key pattern as ketojsonval, with one plan
        // of one day.
        prefs.edit().putString("paleojsonval", "{\"plans\":{\"all\":[" + plan("Paleo basics", day("Hunter day", "Bison steak")) + "]}}").apply();
        MainActivity main = dietList();

        tapTarget(screen(main).getView(), "Paleo", R.id.dietNameLayout).performClick();
        settle(() -> shows(screen(main).getView(), "Hunter day"));

        assertTrue(texts(screen(main).getView()).toString(), shows(screen(main).getView(), "Paleo basics") && shows(screen(main).getView(), "Hunter day"));
    }

    @Test
    public void paidUserStartingAPlanSeesItsDaysFromTheFirst() throws Exception {
        // With purchased set, starting a plan switches the explore screen to the "you" plans.
        prefs.edit().putBoolean("purchased", true).apply();
        MainActivity main = ketoExplored();

        screen(main).getView().findViewById(R.id.startPlanCard).performClick();
        settle(() -> "you".equals(main.navController.getCurrentBackStackEntry().getArguments().getString("youOrAll"))
                && shows(screen(main).getView(), "Day 3"));

        // The stored current plan is the diet's app field from DIETS, not its name.
        assertEquals("keto.weightloss.diet.plan", prefs.getString("currentDietPlan", ""));
        assertEquals("Day 1", ((TextView) screen(main).getView().findViewById(R.id.workOutIDayCount)).getText().toString());
        ArrayList<String> days = texts(screen(main).getView().findViewById(R.id.subSetRecyclerView));
        assertTrue(days.toString(), days.contains("Day 1") && days.contains("Day 2") && days.contains("Day 3"));
        // For a paid user the purchase overlay is INVISIBLE.
        assertEquals(View.INVISIBLE, screen(main).getView().findViewById(R.id.MainpurchaseBackground).getVisibility());
    }

    @Test
    public void unpaidUserStartingAPlanGetsTheOnboardingPage() throws Exception {
        MainActivity main = ketoExplored();

        screen(main).getView().findViewById(R.id.startPlanCard).performClick();
        // The condition never holds; nothing on the screen is waited for, and the check below is
        // of the started activity.
        settle(() -> false);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromCardView", next.getStringExtra("fromCardView"));
        // The unpaid start leaves navigation on the explore screen with the "all" plans.
        assertEquals(R.id.dietExploreFragment, main.navController.getCurrentDestination().getId());
        assertEquals("all", main.navController.getCurrentBackStackEntry().getArguments().getString("youOrAll"));
    }

    /** The plan the user follows, as the diet list's first row opens it. */
    private MainActivity planFollowed(int day) throws Exception {
        // The day counter is zero-based (0 shows "Day 1", 2 shows "Day 3"), and dietClear is
        // today's date in dd-MMM-yyyy in the default locale. dietPlanData holds only one day, yet
        // the waited-for "Day 3" and the two meals seen later come from the three-day "you" plan
        // in ketojsonval.
        prefs.edit().putString("currentDietPlan", "keto.weightloss.diet.plan").putString("dietNameSelected", "Keto")
                .putString("dietPlanData", "[" + day("Day 1", "Bacon eggs") + "]")
                .putString("dietClear", new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.getDefault())
                        .format(new java.util.Date())).putInt("dietNumberOfDays", day).apply();
        MainActivity main = dietList();
        // dietLayout is in the diet list's first row, the row that opens the followed plan.
        screen(main).getView().findViewById(R.id.dietLayout).performClick();
        settle(() -> main.navController.getCurrentDestination().getId() == R.id.dietExploreFragment
                && shows(screen(main).getView(), "Day 3"));
        return main;
    }

    /**
     * Reads the intent Robolectric recorded instead of launching and checks which activity it
     * names.
     */
    private static Intent opened(android.app.Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void planDayListsItsMealsAndAMealOpensItsRecipe() throws Exception {
        MainActivity main = planFollowed(0);

        tapTarget(screen(main).getView().findViewById(R.id.subSetRecyclerView), "Day 1", R.id.subSetCardView).performClick();
        PackListActivity pack = Robolectric.buildActivity(PackListActivity.class, opened(main, PackListActivity.class)).setup().get();
        RecyclerView meals = pack.findViewById(R.id.exercisesRecyclerView);
        // Day 1 of the "you" plan has two meals, so two children means the list is bound.
        settle(() -> meals.getChildCount() == 2);

        ArrayList<String> shown = texts(meals);
        assertTrue(shown.toString(), shown.contains("Bacon eggs") && shown.contains("Avocado salad") && shown.contains("Calories : 300"));
        tapTarget(meals, "Avocado salad", R.id.exercisesCardMain).performClick();

        // Tapping a meal starts MainActivity, and building it from that intent leads to the recipe
        // destination with the meal's code as short code.
        Intent recipeLink = opened(pack, MainActivity.class);
        MainActivity recipe = Robolectric.buildActivity(MainActivity.class, recipeLink).setup().get();
        settle(() -> recipe.navController.getCurrentDestination().getId() == R.id.recipeFragmentDestination);
        assertEquals(R.id.recipeFragmentDestination, recipe.navController.getCurrentDestination().getId());
        assertEquals("avocado-salad", ((Recipe) recipe.navController.getCurrentBackStackEntry().getArguments()
                .getSerializable("recipe")).getShortCode());
    }

    @Test
    public void fromTheThirdDayAnUnpaidUsersDayIsLockedAndItsStartAsksForPremium() throws Exception {
        // Counter 2 is the third day; for an unpaid user the purchase overlay is VISIBLE there,
        // and the pack list's start button leads to onboarding.
        MainActivity main = planFollowed(2);

        assertEquals("Day 3", ((TextView) screen(main).getView().findViewById(R.id.workOutIDayCount)).getText().toString());
        assertEquals(View.VISIBLE, screen(main).getView().findViewById(R.id.MainpurchaseBackground).getVisibility());
        screen(main).getView().findViewById(R.id.startWorkoutButton).performClick();
        PackListActivity pack = Robolectric.buildActivity(PackListActivity.class, opened(main, PackListActivity.class)).setup().get();

        pack.findViewById(R.id.startButton).performClick();
        assertEquals("fromCardView", opened(pack, OnBoardingMainActivity.class).getStringExtra("fromCardView"));
    }

    @Test
    public void aDayCounterPastThePlansLastDayShowsAndStartsThatLastDay() throws Exception {
        // Counter 5 is past the last index, 2: the screen shows "Day 3" and the start passes
        // dateClicked 2.
        MainActivity main = planFollowed(5);

        assertEquals("Day 3", ((TextView) screen(main).getView().findViewById(R.id.workOutIDayCount)).getText().toString());
        screen(main).getView().findViewById(R.id.startWorkoutButton).performClick();
        assertEquals(2, opened(main, PackListActivity.class).getIntExtra("dateClicked", -1));
    }

    /** The retry dialog a failed download left showing: taps Retry once the server answers with body. */
    private static void retriedWith(String key, String body) {
        // Checks that the latest dialog is the no-connection dialog, stores body under key in the
        // static answers before clicking Retry, and then taps the positive button.
        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_connection), shadowOf(retry).getTitle().toString());
        ShadowAsyncHttpClient.answers.put(key, body);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    @Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
    public void aFailedFirstDownloadOfTheDietsOrOfADietsPlansOffersARetryThatShowsThem() throws Exception {
        // answers is static and outlives a test, so it is reset at the start and again at the end.
        ShadowAsyncHttpClient.reset();
        // With the stored copies removed, the list must be downloaded; with no answer yet, that
        // first request fails and the retry dialog appears.
        prefs.edit().remove("dietListJson").remove("ketojsonval").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_diet).performClick();
        settle(() -> ShadowAlertDialog.getLatestDialog() != null);

        // After the failure the progress bar is GONE, with the dialog showing instead.
        assertEquals(View.GONE, screen(main).getView().findViewById(R.id.dietListProgress).getVisibility());
        retriedWith("get-diet-plans-api.php", DIETS);
        settle(() -> shows(screen(main).getView(), "Paleo"));
        assertTrue(shows(screen(main).getView(), "Keto"));

        tapTarget(screen(main).getView(), "Keto", R.id.dietNameLayout).performClick();
        settle(() -> main.navController.getCurrentDestination().getId() == R.id.dietExploreFragment);
        assertEquals(View.GONE, screen(main).getView().findViewById(R.id.dietExploreProgress).getVisibility());
        retriedWith("keto.php", KETO);
        settle(() -> shows(screen(main).getView(), "Keto snacks"));
        assertTrue(shows(screen(main).getView(), "Keto week"));
        ShadowAsyncHttpClient.reset();
    }

    @Test
    @Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
    public void theExploreScreenShowsThePlansItDownloadsAfterARetry() throws Exception {
        ShadowAsyncHttpClient.reset();
        // Built directly with appName "keto". Although setUp stored ketojsonval, this screen still
        // shows the retry dialog that retriedWith checks.
        DietExploreActivity explore = Robolectric.buildActivity(DietExploreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DietExploreActivity.class).putExtra("appName", "keto")).setup().get();

        retriedWith("keto.php", KETO);
        settle(() -> shows(explore.findViewById(R.id.all_recycler_view), "Keto snacks"));
        assertTrue(shows(explore.findViewById(R.id.all_recycler_view), "Fat burn Tuesday"));
        ShadowAsyncHttpClient.reset();
    }

    @Test
    public void eachOfTheUsersPlansShowsItsOwnDays() throws Exception {
        // Cutting the last three characters, "]}}", reopens the "you" array, so a second "you"
        // plan is appended and the document is closed again.
        prefs.edit().putBoolean("purchased", true).putString("ketojsonval", KETO.substring(0, KETO.length() - 3)
                + "," + plan("Your snack plan", day("Snack time", "Cheese chips")) + "]}}").apply();
        MainActivity main = ketoExplored();
        screen(main).getView().findViewById(R.id.startPlanCard).performClick();
        settle(() -> shows(screen(main).getView(), "Day 3"));

        RecyclerView plans = screen(main).getView().findViewById(R.id.all_recycler_view);
        // Position 1 may not be laid out yet, so it is scrolled into view and its holder is waited
        // for before reading it.
        plans.scrollToPosition(1);
        settle(() -> plans.findViewHolderForAdapterPosition(1) != null);
        View second = plans.findViewHolderForAdapterPosition(1).itemView;
        ArrayList<String> days = texts(second.findViewById(R.id.subSetRecyclerView));
        assertTrue(texts(second) + "", texts(second).contains("Your snack plan"));
        // The second plan shows its own day and none of the first plan's days.
        assertTrue(days.toString(), days.contains("Snack time") && !days.contains("Day 1"));
    }
}
