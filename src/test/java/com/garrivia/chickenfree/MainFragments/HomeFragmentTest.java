/*
 * Checks the home screen and the category grid under a forced Russian language setting and with no
 * network. The screens can only draw from a home page and categories written straight into the
 * database by storeHome. Most tests start MainActivity, wait for the home list to fill, then click
 * a tile or handle a deep link and read the texts shown. One test answers a category fetch through
 * the shadow HTTP client and checks what is stored afterwards. The last test runs a local HTTP
 * server on port 8080 and checks the form fields that a token registration posts to two paths.
 */
package com.garrivia.chickenfree.MainFragments;

import static com.garrivia.chickenfree.Screens.closedServers;
import static com.garrivia.chickenfree.Screens.screen;
import static com.garrivia.chickenfree.Screens.serveOn8080;
import static com.garrivia.chickenfree.Screens.settle;
import static com.garrivia.chickenfree.Screens.texts;
import static com.garrivia.chickenfree.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.russianrecipes.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The home screen and the category grid, with no connection: what they show comes from the local copy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeFragmentTest {

    /**
     * Kept from closedServers in setUp; the tests write the home page and the categories through
     * its db_sqlite_operations.
     */
    private BaseValues baseValues;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Marking the language as chosen with "ru" lets the activity start on the home screen,
        // with no language page first.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("languageselected", true).putString("lang", "ru").apply();
        baseValues = closedServers(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Builds a category row, where recipes is the JSON array of id, name and img entries kept as
     * its recipe list.
     */
    private static Category category(String dbname, String name, String recipes) {
        Category category = new Category();
        category.setDbname(dbname);
        category.setName(name);
        category.setRecipelist(recipes);
        return category;
    }

    /** A home page as the server sends it, kept with its categories in the database. */
    private void storeHome() throws Exception {
        // The home page JSON holds two categories, a hero, a chip and two banners, one of them
        // marked premium. It also holds a category list whose child points to the russian
        // category.
        String home = "{\"categories\":[\"soups\",\"dumplings\"],"
                + "\"heroes\":[{\"name\":\"Borscht week\",\"img\":\"\",\"category\":\"soups\",\"displayflag\":\"true\"}],"
                + "\"topChips\":[{\"name\":\"Quick\",\"category\":\"quick\"}],"
                + "\"banners\":[{\"name\":\"Pies\",\"img\":\"\",\"category\":\"pies\"},"
                + "{\"name\":\"Chef specials\",\"img\":\"\",\"category\":\"chef\",\"premiumflag\":\"premium\"}],"
                + "\"categoryList\":[{\"name\":\"Cuisines\",\"deeplink\":\"\",\"children\":"
                + "[{\"category\":\"russian\",\"name\":\"Russian\",\"images\":\"\"}]}]}";
        // Stored for the language "ru" that setUp selects, so that the offline start finds it.
        baseValues.db_sqlite_operations.insertHome(new JSONObject(home), "7", "ru");
        // The category rows are keyed by dbname. The home page's soups and the category list's
        // russian entry resolve to these rows and their recipe lists.
        baseValues.db_sqlite_operations.insertCategory(new ArrayList<>(Arrays.asList(
                category("soups", "Soups", "[{\"id\":\"s1\",\"name\":\"Borscht\",\"img\":\"\"},{\"id\":\"s2\",\"name\":\"Shchi\",\"img\":\"\"}]"),
                category("dumplings", "Dumplings", "[{\"id\":\"d1\",\"name\":\"Vareniki\",\"img\":\"\"}]"),
                category("russian", "Russian", "[{\"id\":\"p1\",\"name\":\"Pelmeni\",\"img\":\"\"},{\"id\":\"p2\",\"name\":\"Blini\",\"img\":\"\"}]"))));
    }

    /**
     * The home list fills after start-up, so the activity is returned only once the RecyclerView
     * has at least one child.
     */
    private MainActivity homeShown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.home_recycleView);
        settle(() -> home.getChildCount() > 0);
        return main;
    }

    @Test
    public void offlineHomeShowsTheSectionsOfTheCachedHomePage() throws Exception {
        storeHome();
        MainActivity main = homeShown();

        ArrayList<String> shown = texts(main.findViewById(R.id.home_recycleView));
        // These names come from every section of the stored home page: hero, chip, the soups
        // category and its two recipes, a banner, the category list heading and its child.
        for (String text : new String[]{"Borscht week", "Quick", "Soups", "Borscht", "Shchi", "Pies", "Cuisines", "Russian"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // Chef specials is the banner with premiumflag "premium"; the other banner, with no flag,
        // is listed above.
        assertFalse("a premium banner is not shown unpaid", shown.contains("Chef specials"));
        assertEquals(View.GONE, screen(main).getView().findViewById(R.id.progress_wheel).getVisibility());
    }

    @Test
    public void categoryTileOpensTheGridWithItsRecipes() throws Exception {
        storeHome();
        MainActivity main = homeShown();

        // withText returns the TextView. The loop below climbs to the tile's root view with id
        // mMainLinCards, which is the part that receives the click.
        View tile = withText(main.findViewById(R.id.home_recycleView), "Russian");
        while (tile.getId() != R.id.mMainLinCards) tile = (View) tile.getParent();
        tile.performClick();
        // The Russian category stores two recipes, so the grid is awaited until it has exactly two
        // children.
        settle(() -> screen(main).getView().findViewById(R.id.recycler_grid) != null
                && ((RecyclerView) screen(main).getView().findViewById(R.id.recycler_grid)).getChildCount() == 2);

        assertEquals(R.id.gridFragmentDestination, main.navController.getCurrentDestination().getId());
        // The grid keeps the order of the stored recipe list, Pelmeni before Blini.
        assertEquals(Arrays.asList("Pelmeni", "Blini"), texts(screen(main).getView().findViewById(R.id.recycler_grid)));
        assertEquals("Russian", main.getTitle().toString());
    }

    @Test
    @Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
    public void aFetchedCategoryOpenedUnderAnotherNameKeepsItsStoredName() throws Exception {
        storeHome();
        // A request for category dumplings is answered with one recipe, d2, that is not in the
        // stored list.
        ShadowAsyncHttpClient.answers.put("type=category&page=dumplings", "{\"recipes\":[{\"id\":\"d2\",\"name\":\"Pelmeni\"}]}");
        MainActivity main = homeShown();

        // The link names the dumplings category but gives the title "Russian", which differs from
        // the stored name Dumplings.
        main.handleDeepLink("linkhost.example/category/dumplings", "Russian", false, main.navController);
        settle(() -> screen(main).getView().findViewById(R.id.recycler_grid) != null
                && texts(screen(main).getView().findViewById(R.id.recycler_grid)).contains("Pelmeni"));

        // The fetched recipe d2 is merged into the stored row, while its name stays Dumplings
        // rather than the title the link was opened with.
        Category stored = baseValues.db_sqlite_operations.selectCategories(new ArrayList<>(Arrays.asList("dumplings"))).get(0);
        assertEquals("Dumplings", stored.getName());
        assertTrue(stored.getRecipelist().contains("d2"));
    }

    @Test
    public void noCachedHomeAndNoConnectionAsksToRetry() throws Exception {
        // No home page is stored and there is no network, so the home screen has nothing to show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears after an asynchronous load fails, so the test waits for it before
        // checking it.
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(retry);
        assertTrue(retry.isShowing());
        assertEquals(main.getString(R.string.no_connection), shadowOf(retry).getTitle().toString());
        // No rows are drawn behind the dialog.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.home_recycleView)).getChildCount());
    }

    @Test
    public void unknownCategoryWithNoConnectionShowsTheEmptyGrid() throws Exception {
        storeHome();
        MainActivity main = homeShown();

        // kvass has no stored row and cannot be fetched offline.
        main.handleDeepLink("linkhost.example/category/kvass", "Kvass", false, main.navController);
        settle(() -> screen(main).getView().findViewById(R.id.emptyHint) != null
                && screen(main).getView().findViewById(R.id.emptyHint).getVisibility() == View.VISIBLE);

        assertEquals(R.id.gridFragmentDestination, main.navController.getCurrentDestination().getId());
        assertEquals(View.VISIBLE, screen(main).getView().findViewById(R.id.emptyHint).getVisibility());
        assertEquals(View.GONE, screen(main).getView().findViewById(R.id.progress_wheel).getVisibility());
        // The grid destination is still shown, with the empty hint and no rows instead of an
        // error.
        assertEquals(0, ((RecyclerView) screen(main).getView().findViewById(R.id.recycler_grid)).getChildCount());
    }

    @Test
    public void aTokenHandedOnIsRegisteredWithBothServersForTheSignedInAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Set so the posted devid field can be compared with a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // A signed-in account whose id and e-mail should appear in both registration posts.
        prefs.edit().putBoolean("logged_in", true).putString("cookBkId", "c0ffee-42")
                .putString("possibleEmail", "cook@mail.example").apply();
        // The server's handler runs on its own threads, so the posted forms go into a concurrent
        // map keyed by request path.
        Map<String, Map<String, String>> posted = new ConcurrentHashMap<>();
        // Counts down once for each of the two registration requests.
        CountDownLatch both = new CountDownLatch(2);
        HttpServer server = serveOn8080();
        server.createContext("/gcm/", exchange -> {
            Map<String, String> form = new HashMap<>();
            // Splits the form body on & and each pair at its first '='. Only the value is
            // URL-decoded, as UTF-8.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                form.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
            // Keyed by path, so a second post to the same path would replace the first form and
            // leave the key set unchanged.
            posted.put(exchange.getRequestURI().getPath(), form);
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            both.countDown();
        });
        server.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeFragment home = (HomeFragment) screen(main);

            // as the token listener hands on the token that Firebase gives
            home.new TokenRegisterTask(main, "fcm-token-1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Fails if either registration request has not arrived within 20 seconds.
            assertTrue(both.await(20, TimeUnit.SECONDS));
            // The gcmUpdated preference is written after the posts, so it gets its own wait.
            settle(() -> prefs.getBoolean("gcmUpdated", false));
        } finally {
            // Stopping in finally frees port 8080 for other tests even when an assertion above
            // fails.
            server.stop(0);
        }

        // Exactly these two paths were posted to, and no others.
        assertEquals(new HashSet<>(Arrays.asList("/gcm/register.php", "/gcm/register2.php")), posted.keySet());
        for (Map<String, String> form : posted.values()) {
            assertEquals("fcm-token-1", form.get("regId"));
            assertEquals("c0ffee-42", form.get("_id"));
            assertEquals("cook@mail.example", form.get("email"));
            assertEquals("9774d56d682e549c", form.get("devid"));
        }
        assertTrue(prefs.getBoolean("gcmUpdated", false));
    }
}
