/*
 * Robolectric tests of the app's SQLite helpers, all reached through one BaseValues built on the
 * test application. Each test writes through insert methods and reads back through selects,
 * covering these areas: recipes with parsed ingredients, directions and nutrition; favourites kept
 * apart from forks; collections with their sync state; the per-language home cache with its
 * categories; and offline category logs. Some steps wrap writes in openWritable and close or reads
 * in openReadable, while others call the helpers with no explicit open.
 */
package com.garrivia.chickenfree.SqliteClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DB_Sqlite_OperationsTest {

    private BaseValues baseValues;

    @Before
    public void setUp() {
        // A new BaseValues per test gives every test its helpers on the current Robolectric
        // application. The two nulls are passed exactly as given.
        baseValues = new BaseValues(RuntimeEnvironment.getApplication(), null, null);
    }

    /**
     * Only the short code and type are set. Type "forks" is what marks a fork in the favourites
     * test.
     */
    private static Recipe recipe(String code, String type) {
        Recipe recipe = new Recipe();
        recipe.setShortCode(code);
        recipe.setType(type);
        return recipe;
    }

    @Test
    public void recipeIsStoredAndReadBackWhole() {
        Recipe fetched = recipe("r1", "category");
        fetched.setRecipeName("Banana Cake");
        // The last element is itself a JSON string of nutrition values. The assertions below
        // expect it to be left out of the ingredient list and its cal value to come back from
        // getCalValue.
        fetched.setIngredients("[\"3 cups flour\",\"1 egg\",\"{\\\"cal\\\":\\\"250\\\",\\\"fat\\\":\\\"9\\\",\\\"carb\\\":\\\"30\\\",\\\"prot\\\":\\\"4\\\"}\"]");
        fetched.setDirectionsJobj("[\"Mix.\",\"Bake.\"]");
        fetched.setImgUrl("https://img.example/cake-l.jpg");
        fetched.setDuration("45 min");
        fetched.setServings("4");
        DB_Sqlite_Operations db = baseValues.db_sqlite_operations;
        db.openWritable();
        db.insertRecipe(new ArrayList<>(Arrays.asList(fetched)));
        db.close();

        // Read after close, so selectRecipe is expected to open its own connection.
        Recipe stored = db.selectRecipe("r1");

        assertEquals("Banana Cake", stored.getRecipeName());
        assertEquals(Arrays.asList("3 cups flour", "1 egg"), stored.getIngredientsArrayList());
        assertEquals(Arrays.asList("Mix.", "Bake."), stored.getDirectionsArrayList());
        assertEquals("250", stored.getCalValue());
        // The thumbnail is expected to be the image URL with its -l suffix turned into -m.
        assertEquals("https://img.example/cake-m.jpg", stored.getThumb_url());
        assertEquals("45 min", stored.getDuration());
        assertEquals("4", stored.getServings());
        assertNull(db.selectRecipe("r2"));
        // a search needs every one of its words in the name, in any order and case
        assertEquals("r1", db.searchRecipes(" cake  BANANA").get(0).getShortCode());
        assertTrue(db.searchRecipes("banana pie").isEmpty());
        // Codes that are not stored come back comma-joined in input order. Only r1 was inserted,
        // so r2 and r3 remain as "r2,r3".
        assertEquals("r2,r3", db.selectMissingRecipes(new ArrayList<>(Arrays.asList("r1", "r2", "r3"))));

        // Arguments go in the order ingredients JSON, servings, then short code, and the later
        // reads must see both new values.
        db.updateIngredientsServings("[\"6 cups flour\",\"2 eggs\"]", "8", "r1");
        assertEquals("2 eggs", db.selectRecipe("r1").getIngredientsArrayList().get(1));
        assertEquals("8", db.selectRecipe("r1").getServings());
    }

    @Test
    public void favouritesAndForksAreCountedApart() {
        DB_Sqlite_Operations db = baseValues.db_sqlite_operations;
        db.insertFavourite(recipe("r1", "category"), 1, 0);
        db.insertFavourite(recipe("f1", "forks"), 1, 0);
        db.insertFavouriteBatch(new ArrayList<>(Arrays.asList("r1", "r2", "r3")), 1, 1);
        // This later row with a first flag of 0 must override the batch's flag for r3. That leaves
        // r1 and r2 as the two favourites, and f1, typed forks, as the one fork.
        db.insertFavourite(recipe("r3", "category"), 0, 0);

        assertTrue(db.isFavourited(recipe("r1", "category")));
        assertFalse(db.isFavourited(recipe("r3", "category")));
        assertEquals(2, db.getTotalFavCount());
        assertEquals(1, db.getTotalForkCount());

        ArrayList<Recipe> stored = new ArrayList<>();
        // All four are stored with type category, including f1. Fork status must therefore come
        // from the favourite row and not from the recipe's type.
        for (String code : new String[]{"r1", "r2", "r3", "f1"}) stored.add(recipe(code, "category"));
        db.insertRecipe(stored);
        ArrayList<String> favourites = new ArrayList<>();
        for (Recipe favourite : db.selectFavouriteRecipes(false)) favourites.add(favourite.getShortCode());
        // The expected order puts r2 before r1, although r1 was favourited first.
        assertEquals(Arrays.asList("r2", "r1"), favourites);
        assertEquals("f1", db.selectFavouriteRecipes(true).get(0).getShortCode());
        assertEquals(1, db.selectFavouriteRecipes(true).size());
    }

    @Test
    public void collectionsCountTheirRecipesAndTrackSync() {
        DB_Sqlite_Operations_Collections db = baseValues.db_sqlite_operations_collections;
        db.insertDefaultCollections(new String[]{"Breakfast", "Dinner"}, new String[]{"planner_morning", "planner_dinner"});
        Collection party = new Collection();
        party.setName("Party");
        db.insertCollection(party, "cake.jpg", "r1", "Cake", "100");
        db.insertRecipeToCollection("Dinner", "r1", "cake.jpg", "Cake", "200");
        db.insertRecipeToCollection("Dinner", "r2", "stew.jpg", "Stew", "300");

        // Collections are Breakfast and Dinner (defaults) plus Party. Dinner holds r1 and r2, so
        // it is expected first with a count of 2, and the next collection with 0.
        ArrayList<Collection> all = db.readAllCollections(true, "r2");
        assertEquals("Dinner", all.get(0).getName());
        assertEquals(2, all.get(0).getRecipeCount());
        assertEquals(0, all.get(1).getRecipeCount());
        assertEquals(2, db.readAllCollections(false, "").size());
        assertEquals(3, db.readAllCollections(true, null).size());
        assertEquals(Arrays.asList("Party", "Dinner"), db.getCollectionsofRecipe("r1"));
        // r1 was added at 100 to Party and at 200 to Dinner, and the expected answer is 200.
        assertEquals("200", db.getAddedTimeCollectionsofRecipe("r1"));

        assertEquals("r1", db.getUnsyncedRecipes());
        // An empty collection name with r1 still marks r1 as synced, leaving no unsynced recipes.
        db.insertSyncedCollections("", "r1");
        db.insertSyncedCollections("Dinner", "r2");
        assertEquals("", db.getUnsyncedRecipes());

        Recipe fromServer = recipe("r3", "category");
        fromServer.setCollectionsList("Dinner,Soups");
        fromServer.setAdded_on_collections("400");
        Recipe known = recipe("r2", "category");
        known.setCollectionsList("Dinner");
        assertEquals(2, db.insertBatchCollections(new ArrayList<>(Arrays.asList(fromServer, known)),
                new String[]{"Dinner"}, new String[]{"planner_dinner"}));
        // Three rows existed (Party-r1, Dinner-r1, Dinner-r2). r3 adds Dinner and Soups, and r2 is
        // already in Dinner so adds nothing: 3 + 2 = 5.
        assertEquals(5, db.getAllRecipeCount());
        // Soups did not exist before, so the batch is expected to create it, and names come back
        // sorted.
        assertEquals(Arrays.asList("Breakfast", "Dinner", "Party", "Soups"), db.getAllCollectionNames());

        db.deleteRecipeFromAllCollections("r1");
        // Both r1 rows (Party and Dinner) go, leaving 5 − 2 = 3.
        assertEquals(3, db.getAllRecipeCount());
    }

    @Test
    public void homeIsCachedPerLanguageWithItsVersion() throws Exception {
        DB_Sqlite_Operations db = baseValues.db_sqlite_operations;
        db.openWritable();
        db.insertHome(new JSONObject("{\"startSuper\":\"3\"}"), "5", "en");
        db.insertHome(new JSONObject("{\"startSuper\":\"2\"}"), "2", "hi");
        // A second insert for "en" must replace the first, so reads see version 6 and startSuper
        // 4, while "hi" keeps version 2.
        db.insertHome(new JSONObject("{\"startSuper\":\"4\"}"), "6", "en");
        Category soups = new Category();
        soups.setDbname("soups");
        soups.setName("Soups");
        soups.setRecipelist("[{\"id\":\"s1\",\"name\":\"Tomato soup\",\"img\":\"t.jpg\"}]");
        db.insertCategory(new ArrayList<>(Arrays.asList(soups)));
        db.close();

        db.openReadable();
        assertEquals("{\"startSuper\":\"4\"}", db.selectHomeJson("en"));
        assertEquals("6", db.selectCurrentVersion("en"));
        assertEquals("2", db.selectCurrentVersion("hi"));
        assertNull(db.selectHomeJson("fr"));
        // Only soups was stored, so the unknown cakes name is skipped rather than returned empty.
        ArrayList<Category> categories = db.selectCategories(new ArrayList<>(Arrays.asList("cakes", "soups")));
        assertEquals(1, categories.size());
        assertEquals("Tomato soup", categories.get(0).getRecipeArraylist().get(0).getRecipeName());
        // s1 exists only inside the soups recipe list, so relatedInDb must look inside stored
        // category recipe lists.
        assertTrue(db.relatedInDb("s1"));
        assertFalse(db.relatedInDb("s2"));
    }

    @Test
    public void offlineCategoryIsDeletedByTheNameTheScreenShows() {
        DB_Sqlite_Operations_LOGS logs = baseValues.db_sqlite_operations_logs;
        logs.insertMoreRecipes("soups-cat", "soups", "s.jpg", "05-Mar-2024");

        assertTrue(logs.selectMoreRecipes("soups-cat", "soups"));
        // The fourth value given to insertMoreRecipes is expected back through getTopChips.
        assertEquals("05-Mar-2024", logs.selectALLOfflineCats().get(0).getTopChips());
        assertEquals("soups-cat", baseValues.db_sqlite_operations_others.selectOfflineCategoriesAsString());

        // The row was stored with lowercase "soups", yet the capitalised name shown on screen must
        // delete it.
        logs.deleteCats("Soups");
        assertTrue(logs.selectALLOfflineCats().isEmpty());
    }
}
