/*
 * Drives MainActivity offline into the collections screen and the grid screens it opens, after
 * seeding the local SQLite tables through the two database helpers held as fields. Each test first
 * stores rows and opens the screen by a deep link, a search call or a launch intent. It then polls
 * the main looper until the shown fragment's grid has items, and clicks cards to check the
 * navigation destination, its arguments and the texts on the cards. The @Before step resets a
 * shared static flag and removes the active network. One test switches a Wi-Fi connection back on
 * and answers the HTTP client from a shadow keyed by URL parts.
 */
package com.garrivia.chickenfree.MainFragments;

import static com.garrivia.chickenfree.Screens.screen;
import static com.garrivia.chickenfree.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Collections;
import com.garrivia.russianrecipes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollectionsFragmentTest {

    /**
     * JUnit makes a new instance for every test, so these helpers are built again each time and
     * bound to the current test's application.
     */
    Application app = RuntimeEnvironment.getApplication();
    DB_Sqlite_Operations_Collections collections = new DB_Sqlite_Operations_Collections(app);
    DB_Sqlite_Operations recipes = new DB_Sqlite_Operations(app);
    /**
     * Set by openCollections or directly by a test; shownGrid and every click check read it, so it
     * must be assigned before either is used.
     */
    MainActivity activity;

    @Before
    public void offline() {
        // a favourite changed in an earlier test leaves the flag that makes the favourites page load twice at once
        BaseValues.refresh_favourites = false;
        // With no active network info, the screens find no connection and build their rows from
        // the local database only.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The grid of the screen shown, once its background load has filled it. */
    private RecyclerView shownGrid() throws InterruptedException {
        // The load runs off the main thread, so idling the looper alone may not see it finish. Up
        // to 200 rounds of idle plus a 10 ms sleep give it roughly two seconds before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The primary navigation fragment of the nav host is the screen currently on top,
            // which changes after every click that navigates.
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            // The view is null while the new fragment is still being created, so it is checked
            // before the grid is looked up.
            RecyclerView grid = shown.getView() == null ? null : shown.getView().findViewById(R.id.recycler_grid);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                // A Robolectric view is not laid out on its own. Measuring and laying it out at
                // exactly 1080 by 4000 px binds the visible view holders, so that
                // findViewHolderForAdapterPosition can return them.
                grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 1080, 4000);
                return grid;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the grid never loaded");
    }

    private View card(RecyclerView grid, int position) {
        // The holder is null for a position that was not laid out, and this line then throws.
        // Callers may only ask for rows that fit in the 4000 px height.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private RecyclerView openCollections() throws InterruptedException {
        // setup() runs create, start and resume, so the navigation controller and its host exist
        // before the deep link is handled.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.handleDeepLink("https://recipes.example/viewCollections", "Collections", false, activity.navController);
        return shownGrid();
    }

    @Test
    public void aCreatedCollectionShowsItsRecipe() throws InterruptedException {
        Collection soups = new Collection();
        soups.setName("Soups");
        // The recipe code r1 and the name Borscht go in with the collection, so it counts one
        // recipe without any row in the recipes table.
        collections.insertCollection(soups, "", "r1", "Borscht", "1700000000");

        // rows: the top card, the favourites and imports tiles, then the user's collections
        View card = card(openCollections(), 3);
        assertEquals("Soups", text(card, R.id.dishname));
        // The count text is the number, a space and the recipes string, here "1 " followed by it.
        assertEquals("1 " + app.getString(R.string.recipes), text(card, R.id.time_text_grid));
        card.findViewById(R.id.grid_card).performClick();

        assertEquals(R.id.gridFragmentDestination, activity.navController.getCurrentDestination().getId());
        // Inside the collection's own grid the recipe is at position 0. This grid has no top card
        // and no tiles ahead of it.
        assertEquals("Borscht", text(card(shownGrid(), 0), R.id.dishname));
    }

    private void store(String code, String name) {
        // Passes null ingredients, for tests that only need a code and a name.
        store(code, name, null);
    }

    private void store(String code, String name, String ingredients) {
        Recipe recipe = new Recipe();
        recipe.setShortCode(code);
        recipe.setRecipeName(name);
        recipe.setIngredients(ingredients);
        recipe.setImgUrl("");
        // insertRecipe takes a list, so the single recipe is wrapped in a one-element ArrayList.
        recipes.insertRecipe(new ArrayList<>(Arrays.asList(recipe)));
    }

    @Test
    public void theFavouritesTileListsTheFavouritedRecipesOnly() throws InterruptedException {
        store("p1", "Pelmeni");
        store("b1", "Borscht");
        Recipe pelmeni = new Recipe();
        pelmeni.setShortCode("p1");
        // Only p1 is favourited. b1 stays stored but outside the favourites, which is what the
        // count below tells apart.
        recipes.insertFavourite(pelmeni, 1, 0);

        // Position 1 is the favourites tile, following the row order given in the first test.
        card(openCollections(), 1).findViewById(R.id.grid_card).performClick();

        // The grid learns which list to show from the navigation argument "type" set by the tile.
        assertEquals("favourites", activity.navController.getCurrentBackStackEntry().getArguments().getString("type"));
        RecyclerView grid = shownGrid();
        // rows: the top card, then the recipes; no favourites or imports tiles
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Pelmeni", text(card(grid, 1), R.id.dishname));
        // Recipe cards in this list hide the count line that the collection tiles show.
        assertEquals(View.GONE, card(grid, 1).findViewById(R.id.time_text_grid).getVisibility());
    }

    @Test
    @Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
    public void aSyncedImportCountsUnderImportsNotUnderFavourites() throws InterruptedException {
        // A connected Wi-Fi network makes the first visit try the server sync, which the shadow
        // HTTP client answers.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The shadow's answers are static and outlive a test, so they are cleared before and after
        // use.
        ShadowAsyncHttpClient.reset();
        // Any request whose URL holds getCollections=1 gets one imported entry, whose code ends in
        // -fork and which is listed under Dinner.
        ShadowAsyncHttpClient.answers.put("getCollections=1", "{\"collections\":[{\"code\":\"p1-fork\",\"name\":\"Pelmeni\","
                + "\"img\":\"\",\"added_time\":\"1700000000\",\"collections\":\"Dinner\"}]}");
        openCollections();
        // The sync writes in the background, so the test waits until the collections table counts
        // a recipe before reopening.
        settle(() -> collections.getAllRecipeCount() > 0);

        // the next visit's tiles: favourites, then imports
        RecyclerView grid = openCollections();
        // Favourites show 0 and imports show 1, so the synced entry was counted only under
        // imports.
        assertEquals("0 " + app.getString(R.string.recipes), text(card(grid, 1), R.id.time_text_grid));
        assertEquals("1 " + app.getString(R.string.recipes), text(card(grid, 2), R.id.time_text_grid));
        ShadowAsyncHttpClient.reset();
    }

    @Test
    public void aSearchListsTheRecipesNamedByItsWordsAndOpensThem() throws InterruptedException {
        store("b1", "Beef Borscht");
        store("s1", "Shchi");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The words come in the opposite order and case from the stored name "Beef Borscht", yet
        // still match it.
        activity.performSearch("borscht beef", false, false, activity.navController);

        RecyclerView grid = shownGrid();
        // The top card plus Beef Borscht makes 2 rows. Shchi holds neither word and is left out.
        assertEquals(2, grid.getAdapter().getItemCount());
        card(grid, 1).findViewById(R.id.grid_card).performClick();
        // Navigation after the click is posted to the main looper, so it is idled before the
        // destination is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.recipeFragmentDestination, activity.navController.getCurrentDestination().getId());
        // The recipe page receives the matched recipe as the serializable "recipe" argument,
        // identified here by its short code.
        assertEquals("b1", ((Recipe) activity.navController.getCurrentBackStackEntry().getArguments()
                .getSerializable("recipe")).getShortCode());

        // no stored recipe holds the words: the empty hint, no rows
        activity.performSearch("pizza", false, false, activity.navController);
        // The new search replaces the screen asynchronously, so the test waits until a collections
        // screen shows its empty hint.
        settle(() -> screen(activity) instanceof CollectionsFragment
                && screen(activity).getView().findViewById(R.id.emptyHint).getVisibility() == View.VISIBLE);
        View shown = screen(activity).getView();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.emptyHint).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.progress_wheel).getVisibility());
        // With no matches the grid is left without any adapter, not given an empty one.
        assertNull(((RecyclerView) shown.findViewById(R.id.recycler_grid)).getAdapter());
    }

    @Test
    public void theBundledPagesIngredientSearchListsTheRecipesHoldingThem() throws InterruptedException {
        // Ingredients are stored as JSON arrays of strings. Borscht holds all three searched
        // words, while Shchi holds only cabbage.
        store("b1", "Borscht", "[\"2 beets\",\"1 cabbage\",\"3 potatoes\"]");
        store("s1", "Shchi", "[\"1 cabbage\",\"2 carrots\"]");
        // the page's search link, which the standalone search page hands to a new MainActivity
        Intent search = new Intent(app, MainActivity.class).putExtra("secondmainactivity", true)
                .putExtra("deeplinkURL", "coobook://app/search/cabbage%2Cbeets%2Cpotatoes");
        activity = Robolectric.buildActivity(MainActivity.class, search).setup().get();

        // The search runs from the launch intent alone, so the grid is awaited without any
        // deep-link call.
        RecyclerView grid = shownGrid();
        // rows: the top card, then the recipes that hold every word
        assertEquals(2, grid.getAdapter().getItemCount());
        // Only Borscht holds every word, so the one recipe row after the top card is Borscht.
        assertEquals("Borscht", text(card(grid, 1), R.id.dishname));
    }

    @Test
    public void anEmptyCollectionDoesNotOpen() throws InterruptedException {
        // Creates one collection named Dinner with no recipes in it. Its tile is the first user
        // collection, at position 3.
        collections.insertDefaultCollections(new String[]{"Dinner"}, new String[]{"collection_dinner"});
        View card = card(openCollections(), 3);
        assertEquals("0 " + app.getString(R.string.recipes), text(card, R.id.time_text_grid));
        card.findViewById(R.id.grid_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The back stack entry still carries type "collections", so the click did not navigate
        // away.
        assertEquals("collections", activity.navController.getCurrentBackStackEntry().getArguments().getString("type"));
        // The message is not part of the grid, so the whole root layout of the activity is
        // searched for it.
        assertTrue(shows(activity.rootLayout, app.getString(R.string.no_recipes_collection)));
    }

    /**
     * Depth-first search that returns true at the first TextView whose text equals the given
     * string exactly. It returns false once every child has been visited.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
