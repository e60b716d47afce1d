package com.garrivia.chickenfree.MainFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_Collections;
import com.garrivia.russianrecipes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionsFragmentTest {

    Application app = RuntimeEnvironment.getApplication();
    DB_Sqlite_Operations_Collections collections = new DB_Sqlite_Operations_Collections(app);
    MainActivity activity;

    @Before
    public void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The grid of the screen shown, once its background load has filled it. */
    private RecyclerView shownGrid() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            RecyclerView grid = shown.getView() == null ? null : shown.getView().findViewById(R.id.recycler_grid);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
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
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private RecyclerView openCollections() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.handleDeepLink("https://recipes.example/viewCollections", "Collections", false, activity.navController);
        return shownGrid();
    }

    @Test
    public void aCreatedCollectionShowsItsRecipe() throws InterruptedException {
        Collection soups = new Collection();
        soups.setName("Soups");
        collections.insertCollection(soups, "", "r1", "Borscht", "1700000000");

        // rows: the top card, the favourites and imports tiles, then the user's collections
        View card = card(openCollections(), 3);
        assertEquals("Soups", text(card, R.id.dishname));
        assertEquals("1 " + app.getString(R.string.recipes), text(card, R.id.time_text_grid));
        card.findViewById(R.id.grid_card).performClick();

        assertEquals(R.id.gridFragmentDestination, activity.navController.getCurrentDestination().getId());
        assertEquals("Borscht", text(card(shownGrid(), 0), R.id.dishname));
    }

    @Test
    public void theFavouritesTileOpensThroughTheDeepLinkHandler() throws InterruptedException {
        card(openCollections(), 1).findViewById(R.id.grid_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.collectionFragmentDestination, activity.navController.getCurrentDestination().getId());
        assertEquals("favourites", activity.navController.getCurrentBackStackEntry().getArguments().getString("type"));
    }

    @Test
    public void anEmptyCollectionDoesNotOpen() throws InterruptedException {
        collections.insertDefaultCollections(new String[]{"Dinner"}, new String[]{"collection_dinner"});
        View card = card(openCollections(), 3);
        assertEquals("0 " + app.getString(R.string.recipes), text(card, R.id.time_text_grid));
        card.findViewById(R.id.grid_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("collections", activity.navController.getCurrentBackStackEntry().getArguments().getString("type"));
        assertTrue(shows(activity.rootLayout, app.getString(R.string.no_recipes_collection)));
    }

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
