/*
 * Robolectric tests of the shopping list screen. Before each test, three ingredient rows for two
 * recipes go into the local comments store. Each test then opens MainActivity through the
 * shopping-list deep link and drives the rows and dialogs the screen builds. A BaseValues subclass
 * is swapped into the activity and records every sync call instead of sending it, so each test can
 * check both the stored rows and what would have gone to the server.
 */
package com.garrivia.chickenfree.MainFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.Comment;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    /** The app's BaseValues, keeping what the list would send to the server. */
    static class SyncLog extends BaseValues {
        /**
         * Keeps calls in order as "code|ingredient|add". For example, deleting "1 egg" from recipe
         * bc1 records "bc1|1 egg|false", and the whole list prints as "[bc1|1 egg|false]".
         */
        final List<String> sent = new ArrayList<>();

        SyncLog(Context context) {
            super(context, null, null);
        }

        @Override
        public void sendShoppingListData(Context context, String code, String ingredient, boolean add) {
            // Does not call super, so the base sending code never runs and the test never touches
            // the network.
            sent.add(code + "|" + ingredient + "|" + add);
        }
    }

    Context app = ApplicationProvider.getApplicationContext();
    CommentsDataSource data = new CommentsDataSource(app);
    MainActivity activity;
    SyncLog sync;
    ListView list;

    @Before
    public void storeTwoRecipes() {
        // The walkthrough flag is written before the activity is built, so the list opens already
        // past its first-visit state.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("shoppingtutorial", true).apply();
        // A null active network makes the connectivity manager report no connection to any code
        // that asks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Two rows share recipe code bc1 and one uses om2, so the list shows five rows: a title,
        // flour, egg, another title, then eggs.
        data.createComment("3 cups flour", "Banana Cake", "bc1");
        data.createComment("1 egg", "Banana Cake", "bc1");
        data.createComment("2 eggs", "Omelette", "om2");
    }

    /** Opens the list the way the launcher shortcut does; rows: title, flour, egg, title, eggs. */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sync = new SyncLog(activity);
        // The recorder is assigned before the deep link is handled, so every click made later in
        // the test runs after the swap.
        activity.baseValues = sync;
        activity.handleDeepLink("https://recipes.example/shoppinglist", "", false, activity.navController);
        // Runs the navigation and fragment view creation queued by the deep link, so the list view
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The shopping screen is the nav host's primary navigation fragment once navigation has
        // finished.
        list = host.getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.shoppingListView);
    }

    private View row(int position) {
        // The rows are rebuilt on every call, so after a click the returned child shows the
        // updated data rather than a stale view.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tickingAnIngredientStoresItAndLowersTheCount() {
        open();
        // The count starts at the three stored ingredients and drops to 2 once flour is ticked.
        assertEquals("3", ((TextView) row(0).findViewById(R.id.recipe_count)).getText().toString());
        row(1).performClick();
        assertEquals("1,0", data.getAllComments().get(0).getCheck());
        assertEquals("2", ((TextView) row(0).findViewById(R.id.recipe_count)).getText().toString());
    }

    @Test
    public void deletingAnIngredientSendsThatIngredient() {
        open();
        // Position 2 is the "1 egg" row under the Banana Cake title.
        row(2).performLongClick();
        confirm();
        List<Comment> left = data.getAllComments();
        assertEquals("3 cups flour", left.get(0).getComment());
        assertEquals("2 eggs", left.get(1).getComment());
        // An ingredient delete sends the recipe code, the ingredient text and add=false.
        assertEquals("[bc1|1 egg|false]", sync.sent.toString());
        // Five rows minus the deleted egg leaves 4: title, flour, title, eggs.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void deletingARecipeSendsThatRecipesCode() {
        open();
        row(0).findViewById(R.id.subtitledir2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Delete_all_ingredients).performClick();
        confirm();
        List<Comment> left = data.getAllComments();
        assertEquals(1, left.size());
        assertEquals("Omelette", left.get(0).getCat());
        // A whole-recipe delete sends the code with "1" in the ingredient slot.
        assertEquals("[bc1|1|false]", sync.sent.toString());
    }

    @Test
    public void deleteAllIsRefusedWhenUnpaidAndOffersPremium() {
        open();
        // Without the premiumapp flag, this button shows the premium offer instead of a delete
        // confirmation.
        row(0).findViewById(R.id.delete_all_global).performClick();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.new_discovered_premium), shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, data.getAllComments().size());
        // Accepting the offer starts the onboarding activity.
        assertEquals(OnBoardingMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAllClearsTheListWhenPaid() {
        // The paid flag is set before open(), so the delete-all button leads straight to the
        // confirmation.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("premiumapp", true).apply();
        open();
        row(0).findViewById(R.id.delete_all_global).performClick();
        confirm();
        assertTrue(data.getAllComments().isEmpty());
    }
}
