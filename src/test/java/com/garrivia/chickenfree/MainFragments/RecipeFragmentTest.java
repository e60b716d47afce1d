/*
 * Opens the recipe page through MainActivity with no network, after writing a Banana Cake recipe
 * to the local database. The nested Server subclass is put into BaseValues' static client fields
 * by reflection in setUp and taken out in tearDown. It records every URL and answers only the keys
 * a test registers. Pages are awaited by polling the looper until the fragment's list has an
 * adapter. Rows are then found by their section names, scrolled into view and clicked. The tests
 * cover scaling servings, favourites and collections, Google sign-in, related recipes, PDF
 * opening, the shopping list, fetching a recipe that is missing, premium gating and free print
 * tries.
 */
package com.garrivia.chickenfree.MainFragments;

import static com.garrivia.chickenfree.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RecipeDetailAdapter;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Screens;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.russianrecipes.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/** The recipe page as MainActivity opens it, with no connection: it shows the app's local copy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RecipeFragmentTest {

    /** Stands in for the servers: records each request and answers from {@link #answers} (by URL part), else fails. */
    static class Server extends SyncHttpClient {
        /**
         * Every requested URL in order, which the tests search for expected query parts.
         */
        final List<String> requests = new ArrayList<>();
        /**
         * Maps a URL part to a response body. A request matching no key fails as if there were no
         * connection.
         */
        final Map<String, String> answers = new HashMap<>();

        @Override
        protected com.loopj.android.http.RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
            // The first entry whose key is a substring of the URL answers it. Because HashMap
            // order is undefined, keys that could both match one URL would pick unpredictably.
            String url = request.getURI().toString();
            requests.add(url);
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                if (url.contains(answer.getKey())) {
                    handler.sendSuccessMessage(200, new Header[0], answer.getValue().getBytes());
                    return null;
                }
            }
            // Status 0 with a no-connection IOException tells the handler that the request failed.
            handler.sendFailureMessage(0, new Header[0], null, new IOException("no connection"));
            return null;
        }
    }

    /**
     * Made new for each test in setUp, so recorded requests and answers never carry over.
     */
    private Server server;
    private MainActivity activity;

    /** Puts the given client in place of BaseValues' shared HTTP clients (null: they are made anew when next asked). */
    private static void useClient(SyncHttpClient client) throws Exception {
        // Both the async and the sync shared client are replaced, so every request the page makes
        // reaches this server.
        for (String field : new String[]{"asyncClient", "syncClient"}) {
            java.lang.reflect.Field shared = BaseValues.class.getDeclaredField(field);
            shared.setAccessible(true);
            // The fields are static, so the target object is null.
            shared.set(null, client);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the clients lets later tests build real ones. logged_in is static and would
        // otherwise leak into the next test.
        useClient(null);
        BaseValues.logged_in = false;
    }

    @Before
    public void setUp() throws Exception {
        server = new Server();
        useClient(server);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before the activity is built, so start-up already sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the start-up navigation and posted work 300 ms of looper time.
        idle(300);
    }

    private void idle(long ms) {
        // Advances the paused main looper's clock, which runs delayed posts such as animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void storeRecipe(String code) {
        Recipe recipe = new Recipe();
        recipe.setShortCode(code);
        recipe.setRecipeName("Banana Cake");
        recipe.setIngredients("[\"3 bananas\",\"2 eggs\",\"1 cup sugar\"]");
        recipe.setDirectionsJobj("[\"Mash the bananas.\",\"Bake for 40 minutes.\"]");
        recipe.setImgUrl("");
        recipe.setDuration("45 min");
        recipe.setServings("4");
        // The helper is opened for writing and closed around the insert.
        activity.baseValues.db_sqlite_operations.openWritable();
        activity.baseValues.db_sqlite_operations.insertRecipe(new ArrayList<>(Arrays.asList(recipe)));
        activity.baseValues.db_sqlite_operations.close();
    }

    private RecipeFragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The cast throws if the shown screen is not a recipe page.
        return (RecipeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits for the page's background load and returns the fragment once its list has an adapter. */
    private RecipeFragment awaitPage() throws InterruptedException {
        // Up to 250 rounds of 20 ms looper time plus a 20 ms real sleep, since the page loads off
        // the main thread. A further 100 ms lets the rows bind.
        for (int i = 0; i < 250; i++) {
            idle(20);
            RecipeFragment fragment = current();
            if (fragment.recyclerView != null && fragment.recyclerView.getAdapter() != null) {
                idle(100);
                return fragment;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the recipe page did not load");
    }

    private RecipeFragment open(String code) throws InterruptedException {
        storeRecipe(code);
        // The recipe link for the stored code, titled with the name the stored recipe carries.
        activity.handleDeepLink("http://recipes.example/recipe/" + code, "Banana Cake", false, activity.navController);
        return awaitPage();
    }

    /** The row of the given kind (its first one after skip others), scrolled into view. */
    private View row(RecipeFragment fragment, String kind, int skip) {
        // sectionNames holds one kind per row. skip counts down with each match, so kind
        // "ingredients" with skip 2 gives the third ingredients row.
        int position = -1;
        for (int i = 0; i < fragment.sectionNames.size(); i++) {
            if (fragment.sectionNames.get(i).equals(kind) && skip-- == 0) { position = i; break; }
        }
        // If no row matched, position stays -1, no holder is found and the assertion below fails
        // with the kind as its message.
        fragment.recyclerView.scrollToPosition(position);
        idle(50);
        // Scrolling only lays out after looper time, so the holder is looked up after the 50 ms
        // idle.
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull(kind, holder);
        return holder.itemView;
    }

    /** A tap on an option button: its first click animates, and the click the animation ends with acts. */
    private void tap(View button) {
        button.performClick();
        idle(400);
    }

    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits up to 250 rounds of looper time plus a real sleep, about 10 seconds, then asserts
        // the condition once more.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromTheLocalCopyWithIngredientsAndDirections() throws Exception {
        RecipeFragment page = open("r1");

        assertEquals("Banana Cake", text(row(page, "mainImg", 0), R.id.category_name));
        // The time line joins the duration and the servings as "45 min | Serves 4".
        assertEquals("45 min | Serves 4", text(row(page, "mainImg", 0), R.id.time_text_grid));
        assertEquals("3 bananas", text(row(page, "ingredients", 0), R.id.ingretextPOP));
        assertEquals("1 cup sugar", text(row(page, "ingredients", 2), R.id.ingretextPOP));
        // Directions are drawn as one row, with one child per step.
        LinearLayout steps = row(page, "directions", 0).findViewById(R.id.lindir);
        assertEquals(2, steps.getChildCount());
        assertEquals("Bake for 40 minutes.", text(steps.getChildAt(1), R.id.ingretextPOP1212));
        // Each step shows its 1-based number, so the second step reads "2".
        assertEquals("2", text(steps.getChildAt(1), R.id.ingreCount));
        // Opening the page records its code in the recentRecipeCodes preference.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), 0).getString("recentRecipeCodes", "").contains("r1"));
    }

    @Test
    public void scalesItsServingsWithTheScalersAnswer() throws Exception {
        // A request holding code=r1 gets a doubled ingredient list as a JSON string inside the
        // JSON answer.
        server.answers.put("code=r1", "{\"ingredients\":\"[\\\"6 bananas\\\",\\\"4 eggs\\\",\\\"2 cups sugar\\\"]\"}");
        RecipeFragment page = open("r1");

        tap(row(page, "mainImg", 0).findViewById(R.id.servings_button_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        // The picker starts at the stored servings, 4.
        assertEquals(4, picker.getValue());
        picker.setValue(8);
        // The card confirms the picked value of 8.
        dialog.findViewById(R.id.card_view).performClick();
        // Waits until the servings field reads "8" and a request carrying adjust=8 has been sent.
        await(() -> "8".equals(page.recipe.getServings()) && server.requests.stream().anyMatch(u -> u.contains("adjust=8")));
        idle(200);

        // The page shows the scaled list, so "3 bananas" became "6 bananas".
        assertEquals("6 bananas", text(row(page, "ingredients", 0), R.id.ingretextPOP));
        Recipe stored = activity.baseValues.db_sqlite_operations.selectRecipe("r1");
        // Both the new servings and the scaled ingredients are written back to the stored recipe.
        assertEquals("8", stored.getServings());
        assertEquals(Arrays.asList("6 bananas", "4 eggs", "2 cups sugar"), stored.getIngredientsArrayList());
    }

    @Test
    public void favouriteIsStoredAndOffersTheCollections() throws Exception {
        RecipeFragment page = open("r1");
        Recipe recipe = page.recipe;

        tap(row(page, "mainImg", 0).findViewById(R.id.favourite_button_layout));

        // Favouriting stores the recipe and expands the activity's bottom sheet of collections.
        assertTrue(activity.baseValues.db_sqlite_operations.isFavourited(recipe));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        ViewGroup cards = activity.bottomSheet.findViewById(R.id.linCollections);
        // The first card is taken by the new-collection entry, so at least one collection card
        // must follow it.
        assertTrue(cards.getChildCount() > 1);
        String collection = text(cards.getChildAt(1), R.id.dishname);
        // Clicking the card's thumbnail files the recipe under that collection, and only there.
        cards.getChildAt(1).findViewById(R.id.thumb1_card).performClick();
        assertEquals(Arrays.asList(collection), activity.baseValues.db_sqlite_operations_collections.getCollectionsofRecipe("r1"));

        // A second tap offers removal; closing the sheet asks before removing it from every collection
        tap(row(page, "mainImg", 0).findViewById(R.id.favourite_button_layout));
        // The second tap turns the sheet's heading into the remove label.
        assertEquals(activity.getString(R.string.remove), text(activity.bottomSheet, R.id.catHeading2));
        activity.bottomSheet.findViewById(R.id.cat_rel22).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming removes the favourite and takes the recipe out of every collection.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(activity.baseValues.db_sqlite_operations.isFavourited(recipe));
        assertTrue(activity.baseValues.db_sqlite_operations_collections.getCollectionsofRecipe("r1").isEmpty());
    }

    /** Taps the sign-up page's Google card and answers Google's sign-in screen with the e-mail, or cancels it (null). */
    private void signInWithGoogle(String email) {
        // The sign-up page is shown in the nav host, where its Google card is found by its text.
        Screens.tap(activity.findViewById(R.id.nav_host_fragment), "Continue with Google");
        // The sign-in screen is started for a result, and its intent is passed on unchanged.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The sign-in screen is built from that request and set up so its form can be filled in.
        SignInHubActivity screen = Robolectric.buildActivity(SignInHubActivity.class, request).setup().get();
        // The form is the first child of the content view: an e-mail field, then a name field,
        // then the buttons.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(email);
        ((EditText) form.getChildAt(1)).setText("Anna Cook");
        // A null e-mail presses Cancel; any other presses Sign in.
        withText(form, email != null ? "Sign in" : "Cancel").performClick();
        // Hands the screen's result code and intent back to the activity, as if it had returned
        // the result.
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(300);
    }

    @Test
    public void aGoogleSignInOnTheSignUpPageOpensTheMealPlannerAndLastsARestartWhileACancelDoesNot() throws Exception {
        // Not signed in, the meal-plan button leads to the onboarding slides, which serve as the
        // sign-up page.
        tap(row(open("r1"), "mainImg", 0).findViewById(R.id.mealplan_button_layout));
        assertEquals(R.id.onboardingSlideFragmentDestination, activity.navController.getCurrentDestination().getId());

        signInWithGoogle(null);
        // A cancelled sign-in leaves the user signed out and the sign-up page shown.
        assertFalse(BaseValues.logged_in);
        assertEquals(R.id.onboardingSlideFragmentDestination, activity.navController.getCurrentDestination().getId());
        signInWithGoogle("anna@mail.example");
        // A completed sign-in returns to the recipe page.
        assertEquals(R.id.recipeFragmentDestination, activity.navController.getCurrentDestination().getId());

        // a new start of the app: signed out until the stored account is read
        BaseValues.logged_in = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        tap(row(open("r1"), "mainImg", 0).findViewById(R.id.mealplan_button_layout));
        // This time the button opens the add-to-meal-plan page, so the account outlasted the
        // restart.
        assertEquals(R.id.addtomealPlanFragmentDestination, activity.navController.getCurrentDestination().getId());
        assertEquals("anna@mail.example", BaseValues.user_email);
    }

    @Test
    public void aNewCollectionIsNamedOnTheRecipePageAndListed() throws Exception {
        // Signed in, so the sheet's new-collection card offers naming instead of sign-up.
        BaseValues.logged_in = true;
        RecipeFragment page = open("r1");
        tap(row(page, "mainImg", 0).findViewById(R.id.favourite_button_layout));
        ViewGroup cards = activity.bottomSheet.findViewById(R.id.linCollections);
        // The first card opens the naming bar.
        cards.getChildAt(0).performClick();
        idle(100);

        assertEquals(View.VISIBLE, activity.collectionsBarView.getVisibility());
        EditText name = activity.collectionsBarView.findViewById(R.id.newCollectionEdittext);
        TextView button = activity.collectionsBarView.findViewById(R.id.moreButton);
        // an empty name and one that exists only cancel
        name.setText(activity.baseValues.db_sqlite_operations_collections.getAllCollectionNames().get(0));
        assertEquals(activity.getString(R.string.cancel), button.getText().toString());
        name.setText("");
        assertEquals(activity.getString(R.string.cancel), button.getText().toString());
        name.setText("Party");
        assertEquals(activity.getString(R.string.done_label), button.getText().toString());
        // With a new name the button says done, and the click creates the collection and files the
        // recipe in it.
        activity.collectionsBarView.findViewById(R.id.moreCardView).performClick();
        idle(100);

        assertEquals(View.GONE, activity.collectionsBarView.getVisibility());
        // Party is now the only collection holding r1.
        assertEquals(Arrays.asList("Party"), activity.baseValues.db_sqlite_operations_collections.getCollectionsofRecipe("r1"));
        activity.handleDeepLink("http://recipes.example/viewCollections", "Collections", false, activity.navController);
        // The collections screen lists the new collection.
        await(() -> withText(activity.findViewById(R.id.nav_host_fragment), "Party") != null);
    }

    @Test
    public void onlyARecipePageOpenedFromAGridShowsTheGridsRecipesAsRelated() throws Exception {
        Category cakes = new Category();
        cakes.setDbname("cakes");
        // The cakes category lists r1, r2 and r3 in order, with empty names and images.
        cakes.setRecipelist("[{\"id\":\"r1\",\"name\":\"\",\"img\":\"\"},{\"id\":\"r2\",\"name\":\"\",\"img\":\"\"},"
                + "{\"id\":\"r3\",\"name\":\"\",\"img\":\"\"}]");
        activity.baseValues.db_sqlite_operations.insertCategory(new ArrayList<>(Arrays.asList(cakes)));
        for (String code : new String[]{"r1", "r2", "r3"}) storeRecipe(code);
        activity.handleDeepLink("http://recipes.example/category/cakes", "Cakes", false, activity.navController);
        // The grid shows all three stored recipes before one is opened.
        await(() -> activity.findViewById(R.id.recycler_grid) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_grid)).getChildCount() == 3);

        ((RecyclerView) activity.findViewById(R.id.recycler_grid)).getChildAt(1).performClick();
        // The page opened from the second grid card.
        RecipeFragment page = awaitPage();

        RecyclerView related = row(page, "related", 0).findViewById(R.id.catlist_recycleView);
        // The related row lists every recipe of the grid, the opened one included.
        assertEquals(3, related.getAdapter().getItemCount());

        // a recipe opened another way after it (a link) shows none
        activity.handleDeepLink("http://recipes.example/recipe/r2", "Banana Cake", false, activity.navController);
        // Opened by a link, the page's related list gets no adapter at all.
        assertNull(((RecyclerView) row(awaitPage(), "related", 0).findViewById(R.id.catlist_recycleView)).getAdapter());
    }

    @Test
    public void aSavedPdfOpensThroughTheAppsFileProvider() throws Exception {
        // FileProvider keeps the folders it serves in a static, which Robolectric leaves from a test before (with its
        // own folders)
        java.lang.reflect.Field served = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is reached by reflection and emptied before the page
        // opens.
        served.setAccessible(true);
        ((Map<?, ?>) served.get(null)).clear();
        RecipeFragment page = open("r1");
        // The file name is the recipe's name plus .pdf, in the app's external downloads folder.
        File pdf = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Banana Cake.pdf");
        // Only the PDF header is written; the viewer intent needs the file to exist, not to be a
        // full PDF.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());

        ((RecipeDetailAdapter) page.recyclerView.getAdapter()).openPdfFile();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is served under the provider's downloads path, with the space encoded as %20.
        assertEquals("content://com.garrivia.russianrecipes.provider/downloads/Banana%20Cake.pdf", view.getDataString());
    }

    @Test
    public void addsAnIngredientThenAllIngredientsToTheShoppingList() throws Exception {
        RecipeFragment page = open("r1");
        // The shopping list is read through CommentsDataSource, opened and closed around each
        // check.
        CommentsDataSource list = new CommentsDataSource(activity);

        // The plus on the second ingredient row adds only "2 eggs".
        row(page, "ingredients", 1).findViewById(R.id.imagePlus).performClick();
        list.open();
        // checkDuplicate looks up an item together with the recipe name it was added under.
        assertTrue(list.checkDuplicate("2 eggs", "Banana Cake"));
        assertFalse(list.checkDuplicate("3 bananas", "Banana Cake"));
        list.close();

        // The options row's button asks first, and its positive answer adds all the ingredients.
        tap(row(page, "optionsMealPlan", 0).findViewById(R.id.favourite_button_layout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        list.open();
        assertTrue(list.checkDuplicate("3 bananas", "Banana Cake"));
        assertTrue(list.checkDuplicate("1 cup sugar", "Banana Cake"));
        // All ingredients end up in one entry for the recipe, holding three comma-separated items.
        assertEquals(1, list.getAllComments().size());
        assertEquals(3, list.getAllComments().get(0).getComment().split(",").length);
        list.close();
        // Once everything is listed, the button's label offers removal.
        assertEquals(activity.getString(R.string.remove_ingredients_from_shoppinglist),
                text(row(page, "optionsMealPlan", 0), R.id.recipe_count_label));
    }

    @Test
    public void aRecipeMissingLocallyWithNoConnectionShowsTheNoConnectionDialog() throws Exception {
        // zz9 is not stored, so the page has to fetch it and the server answers nothing.
        activity.handleDeepLink("http://recipes.example/recipe/zz9", "", false, activity.navController);
        // Waits for the fetch of page zz9, which the Server object fails.
        await(() -> server.requests.stream().anyMatch(u -> u.contains("type=recipes&page=zz9")));
        idle(200);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The failed fetch shows the no_internet message in a dialog.
        assertEquals(activity.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aForkMissingLocallyIsFetchedAsAFork() throws Exception {
        // The code ends in -fork and has no local copy.
        activity.handleDeepLink("http://recipes.example/recipe/r7-fork", "", false, activity.navController);
        await(() -> server.requests.stream().anyMatch(u -> u.contains("type=recipes&page=r7")));

        // The -fork suffix is dropped from the page code and forks=1 is added to the request.
        assertTrue(server.requests.stream().anyMatch(u -> u.contains("type=recipes&page=r7&forks=1")));
    }

    @Test
    public void aPremiumRecipesFavouriteButtonOffersPremiumInstead() throws Exception {
        storeRecipe("p1");
        Recipe recipe = new Recipe();
        recipe.setShortCode("p1");
        Bundle args = new Bundle();
        args.putSerializable("recipe", recipe);
        // itemPremium marks the recipe as premium through the navigation arguments, opened here
        // without a link.
        args.putBoolean("itemPremium", true);
        activity.navController.navigate(R.id.recipeFragmentDestination, args);
        RecipeFragment page = awaitPage();

        row(page, "mainImg", 0).findViewById(R.id.favourite_button_layout).performClick();
        idle(100);

        // The click opens the premium dialog and does not favourite the recipe.
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.premium.PremiumDialog);
        assertFalse(activity.baseValues.db_sqlite_operations.isFavourited(recipe));
    }

    @Test
    public void printingWithoutPremiumUsesTheFreeTriesAndStopsAtNone() throws Exception {
        // One free print try left, with no premium.
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putInt("trialLeftPrint", 1).apply();
        // BaseValues is made anew after the preference is written, with null for both other
        // arguments, before the page opens.
        activity.baseValues = new BaseValues(activity, null, null);
        RecipeFragment page = open("r1");

        // The first print uses the last try, so the dialog reports 1 and then 0.
        for (int left = 1; left >= 0; left--) {
            // In the options row, the print action sits on servings_button_layout.
            tap(row(page, "optionsMealPlan", 0).findViewById(R.id.servings_button_layout));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(100);
            AlertDialog trial = (AlertDialog) ShadowDialog.getLatestDialog();
            // The message shows the number of tries left, surrounded by spaces.
            assertTrue(shadowOf(trial).getMessage().toString().contains(" " + left + " "));
            // The positive button stays enabled only while a try remains.
            assertEquals(left > 0, trial.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
            trial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(100);
        }
        // The stored count ends at 0, not below.
        assertEquals(0, activity.getSharedPreferences(activity.getPackageName(), 0).getInt("trialLeftPrint", -1));
    }
}
