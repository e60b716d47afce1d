/*
 * Stores one offline category in the logs database, then opens the offline-categories screen
 * through a deep link. The test checks that the grid shows the category name in capitals. A long
 * press on the row and the alert dialog's positive button must remove the category from the
 * database, after which the empty hint shows the no-offline message.
 */
package com.garrivia.chickenfree.OtherFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS;
import com.garrivia.russianrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineCategoriesFragmentTest {

    /**
     * Idles first so the deep link's navigation has run. It then asserts which fragment is shown
     * and returns its view; calling it again after the delete reads the refreshed view.
     */
    private View screen(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof OfflineCategoriesFragment);
        return shown.getView();
    }

    @Test
    public void longPressDeletesTheCategoryShownCapitalised() {
        DB_Sqlite_Operations_LOGS logs = new DB_Sqlite_Operations_LOGS(RuntimeEnvironment.getApplication());
        // Inserted before the activity is built, so the screen finds the category when it is
        // opened.
        logs.insertMoreRecipes("soups_db", "soups", "", "05-Mar-2024");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.handleDeepLink("https://recipes.example/viewofflinecats", "", false, activity.navController);

        GridView grid = screen(activity).findViewById(R.id.mainListView);
        // populateItems makes the grid create its child rows under Robolectric, so getChildAt(0)
        // returns a row.
        shadowOf(grid).populateItems();
        View row = grid.getChildAt(0);
        assertEquals("SOUPS", ((TextView) row.findViewById(R.id.mealplanName)).getText().toString());
        // The long press opens a confirmation AlertDialog, and its positive button performs the
        // delete.
        row.findViewById(R.id.grid_card).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View emptyHint = screen(activity).findViewById(R.id.emptyHint);
        assertTrue(logs.selectALLOfflineCats().isEmpty());
        assertEquals(View.VISIBLE, emptyHint.getVisibility());
        assertEquals(activity.getString(R.string.no_offline),
                ((TextView) emptyHint.findViewById(R.id.favs_empty_txt)).getText().toString());
    }
}
