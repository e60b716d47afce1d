/*
 * Robolectric tests of SearchFoodXActivity backed by its Room AppDatabase, which is emptied before
 * each test. Tests seed shared preferences or Room tables, build the activity, then use waitFor
 * until background work reaches the view binding. List rows are read through boundHolder, and
 * recent tags both from the adapter and from the DAO. The tests cover featured tiles, category
 * rows from stored JSON and from a service broadcast, adding and deleting recent tags, Room-backed
 * suggestions, a one-time wipe when the user type changes, and voice search started from a widget.
 */
package com.garvatia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garvatia.R;
import com.garvatia.adapters.RecentTagListAdapter;
import com.garvatia.dbRoom.AppDatabase;
import com.garvatia.models.FoodC;
import com.garvatia.models.ReCategory;
import com.garvatia.models.RecentTag;
import com.garvatia.service.RecipeUpdateService;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchFoodXActivityTest {
    private Context app;
    private AppDatabase db;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        db = AppDatabase.getAppDataBase(app);
        // Emptying every table keeps rows seeded by one test out of the next.
        db.clearAllTables();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 checks with 10 ms sleeps give roughly five seconds, half the widget helper's limit.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    static RecyclerView.ViewHolder boundHolder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a new holder directly from the adapter, so any position can be read or
        // clicked even if layout never placed it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static List<String> shownTags(SearchFoodXActivity activity) {
        List<String> names = new ArrayList<>();
        RecentTagListAdapter adapter = (RecentTagListAdapter) activity.getBinding().rcViewTags.getAdapter();
        // Before tags load, the adapter can be null; an empty list is returned so waitFor keeps
        // polling.
        if (adapter != null) {
            for (RecentTag tag : adapter.getListRecentTagData()) {
                names.add(tag.getName());
            }
        }
        return names;
    }

    private static List<String> storedTags(AppDatabase db) {
        List<String> names = new ArrayList<>();
        for (RecentTag tag : db.recentTagsDao().getRecentTagLast10()) {
            names.add(tag.getName());
        }
        return names;
    }

    @Test
    public void exploreScreenShowsFeaturedTilesAndStoredCategories() {
        String child = "{\"name\":\"Borscht\",\"category\":\"soups\"}";
        // Each category has two identical children, and four categories are stored.
        String cat = "{\"name\":\"Soups\",\"children\":[" + child + "," + child + "]}";
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("appHomeDatas", "{\"categoryList\":[" + cat + "," + cat + "," + cat + "," + cat + "]}")
                .commit();

        SearchFoodXActivity activity = Robolectric.buildActivity(SearchFoodXActivity.class).setup().get();

        RecyclerView featured = activity.getBinding().rcViewFeatured;
        assertEquals(3, featured.getAdapter().getItemCount());
        // The three featured tiles do not come from the stored JSON, and the second is expected to
        // be Salads.
        assertEquals("Salads", ((TextView) boundHolder(featured, 1).itemView.findViewById(R.id.tvText)).getText());
        // three of the four stored categories, each a title and its chips
        ViewGroup hold = activity.getBinding().rcViewHold;
        assertEquals(3, hold.getChildCount());
        ViewGroup row = (ViewGroup) hold.getChildAt(0);
        assertEquals("Soups", ((TextView) row.getChildAt(0)).getText());
        RecyclerView chips = (RecyclerView) row.getChildAt(1);
        assertEquals(2, chips.getAdapter().getItemCount());
        assertEquals("Borscht", ((TextView) boundHolder(chips, 0).itemView.findViewById(R.id.tvTagName)).getText());
    }

    @Test
    public void searchStoresRecentTagAndShowsIt() throws Exception {
        SearchFoodXActivity activity = Robolectric.buildActivity(SearchFoodXActivity.class).setup().get();
        // The table was just emptied, yet Chicken is expected among the tags. Waiting for it
        // ensures the first load finished before the search.
        waitFor(() -> shownTags(activity).contains("Chicken"));

        activity.getBinding().etSearchView.setText("pasta");
        activity.getBinding().clickSearch.performClick();

        waitFor(() -> shownTags(activity).contains("pasta"));
        assertEquals(View.VISIBLE, activity.getBinding().rcViewTags.getVisibility());
        // The most recent search is expected first in what the DAO returns.
        assertEquals("pasta", storedTags(db).get(0));
    }

    @Test
    public void deletingRecentTagRemovesIt() throws Exception {
        String[] tags = {"soup", "pie", "kasha", "pasta"};
        for (int i = 0; i < tags.length; i++) {
            // Times 1000 to 1003 make pasta the newest tag.
            db.recentTagsDao().insertRecentTag(new RecentTag(null, tags[i], String.valueOf(1000 + i)));
        }
        SearchFoodXActivity activity = Robolectric.buildActivity(SearchFoodXActivity.class).setup().get();
        waitFor(() -> shownTags(activity).contains("pasta"));

        RecyclerView list = activity.getBinding().rcViewTags;
        // The delete button must remove the tag from both the shown list and the table, while the
        // other tags stay.
        boundHolder(list, shownTags(activity).indexOf("pasta")).itemView.findViewById(R.id.clickDelete).performClick();

        waitFor(() -> !shownTags(activity).contains("pasta"));
        assertFalse(storedTags(db).contains("pasta"));
        assertTrue(storedTags(db).contains("soup"));
    }

    @Test
    public void suggestionsComeFromTheRoomTable() throws Exception {
        FoodC borscht = new FoodC();
        borscht.setName("Borscht");
        borscht.setSearchTag("Borscht Soups");
        FoodC blini = new FoodC();
        blini.setName("Blini");
        blini.setSearchTag("Blini Pancakes");
        db.foodCatDao().insertFoodC(borscht);
        db.foodCatDao().insertFoodC(blini);

        SearchFoodXActivity activity = Robolectric.buildActivity(SearchFoodXActivity.class).setup().get();
        waitFor(() -> activity.getBinding().etSearchView.getAdapter() != null);

        ListAdapter adapter = activity.getBinding().etSearchView.getAdapter();
        // With no filter applied, both stored rows are offered.
        assertEquals(2, adapter.getCount());
        ((Filterable) adapter).getFilter().filter("pancake");
        // Filtering finishes asynchronously, so the count is polled.
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("Blini", ((FoodC) adapter.getItem(0)).getName());
    }

    @Test
    public void featuredTileOpensSingleFeaturedList() {
        SearchFoodXActivity activity = Robolectric.buildActivity(SearchFoodXActivity.class).setup().get();

        boundHolder(activity.getBinding().rcViewFeatured, 1).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleFeaturedListRecipes.class.getName(), started.getComponent().getClassName());
        // The tile travels as Gson JSON of a ReCategory in the "data" extra.
        ReCategory tile = new Gson().fromJson(started.getStringExtra("data"), ReCategory.class);
        assertEquals("Salads", tile.getName());
        assertEquals(Constants.PACKAGE_SALAD_RECIPES, tile.getAppname());
    }

    @Test
    public void categoriesFetchedByTheServiceAppearWhenItBroadcasts() throws Exception {
        SearchFoodXActivity activity = Robolectric.buildActivity(SearchFoodXActivity.class).setup().get();
        // A broadcast sent before the activity registers its receiver would be missed, so the test
        // waits for registration.
        waitFor(() -> !shadowOf((android.app.Application) app).getRegisteredReceivers().isEmpty());
        assertEquals(0, activity.getBinding().rcViewHold.getChildCount());

        String cat = "{\"name\":\"Soups\",\"children\":[{\"name\":\"Borscht\",\"category\":\"soups\"}]}";
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("categoryList", "[" + cat + "," + cat + "," + cat + "]").commit();
        app.sendBroadcast(new Intent(RecipeUpdateService.Companion.getACTION_CATEOGORIES_FETCHED()));

        waitFor(() -> activity.getBinding().rcViewHold.getChildCount() > 0);
        ViewGroup row = (ViewGroup) activity.getBinding().rcViewHold.getChildAt(0);
        assertEquals("Soups", ((TextView) row.getChildAt(0)).getText());

        // a later update shows the rows once
        app.sendBroadcast(new Intent(RecipeUpdateService.Companion.getACTION_CATEOGORIES_FETCHED()));
        shadowOf(Looper.getMainLooper()).idle();
        // Still three rows after a second broadcast, so an update must replace the rows rather
        // than append another three.
        assertEquals(3, activity.getBinding().rcViewHold.getChildCount());
    }

    @Test
    public void changedPremiumStateWipesTheTableOnlyOnce() throws Exception {
        FoodC borscht = new FoodC();
        borscht.setName("Borscht");
        db.foodCatDao().insertFoodC(borscht);
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("userTypeChangedX", "premium").commit();

        ActivityController<SearchFoodXActivity> controller = Robolectric.buildActivity(SearchFoodXActivity.class).setup();
        // The changed user type must empty the suggestion table once after startup.
        waitFor(() -> db.foodCatDao().getFoodCFAll().isEmpty());
        db.foodCatDao().insertFoodC(borscht);
        // After re-inserting Borscht, a pause and resume must not wipe the table again, so the
        // count stays at 1.
        controller.pause().resume();

        waitFor(() -> controller.get().getBinding().etSearchView.getAdapter() != null);
        assertEquals(1, db.foodCatDao().getFoodCFAll().size());
    }

    @Test
    public void widgetVoiceSearchSearchesWhatWasSaid() throws Exception {
        Intent fromWidget = new Intent(app, SearchFoodXActivity.class).putExtra("fromWidget", "true");
        SearchFoodXActivity activity = Robolectric.buildActivity(SearchFoodXActivity.class, fromWidget).setup().get();
        // The string extra "true" makes the activity start speech recognition for a result as soon
        // as it is set up.
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());

        ArrayList<String> said = new ArrayList<>(List.of("beef stroganoff"));
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));

        assertEquals("beef stroganoff", activity.getBinding().etSearchView.getText().toString());
        // The recognised phrase fills the search field and is then searched, which stores it as a
        // recent tag.
        waitFor(() -> storedTags(db).contains("beef stroganoff"));
    }
}
