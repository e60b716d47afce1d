/*
 * Runs RecipeUpdateService against a local HTTP server whose JSON reply a test can swap, with the
 * Room tables cleared before each test. Each test starts the service through Robolectric and then
 * polls with waitFor, which keeps idling the main looper, until a broadcast or the service's own
 * stop shows that the background work is done. The checks then read the stored rows, the AppPref
 * data and the broadcasts sent. One test drives the search screen, runs the service starts that
 * screen queued, and checks that its suggestions hold each recipe only once.
 */
package com.garvatia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.test.core.app.ApplicationProvider;

import com.garvatia.activities.SearchFoodXActivity;
import com.garvatia.dbRoom.AppDatabase;
import com.garvatia.models.FoodC;
import com.garvatia.utils.AppPref;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RecipeUpdateServiceTest {
    /**
     * Going by the expected rows, each categoryList and bannerList child is stored as its own name
     * plus its parent's name with no image, and each banners entry as its own name with its img.
     * The sheroes entry goes to AppPref instead of the table.
     */
    private static final String HOME = "{\"home\":{"
            + "\"categoryList\":[{\"name\":\"Soups\",\"children\":[{\"name\":\"Borscht\",\"category\":\"soups\",\"crt\":\"7\"},"
            + "{\"name\":\"Solyanka\",\"category\":\"soups\"}]}],"
            + "\"sheroes\":[{\"name\":\"Pelmeni\",\"img\":\"\",\"category\":\"dumplings\"}],"
            + "\"bannerList\":[{\"name\":\"Winter\",\"children\":[{\"name\":\"Blini\",\"category\":\"pancakes\"}]}],"
            + "\"banners\":[{\"name\":\"Kvass\",\"img\":\"kvass.png\"}]}}";

    /**
     * Read on every request, so a test can change it before it starts the service.
     */
    private String reply = HOME;
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("garvatia.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        app = ApplicationProvider.getApplicationContext();
        // Emptied before each run so that the rows asserted below come only from this test.
        AppDatabase.getAppDataBase(app).clearAllTables();
    }

    @After
    public void tearDown() {
        System.clearProperty("garvatia.api.url");
        server.stop(0);
    }

    /**
     * Scans every broadcast recorded on the application so far, so a match sent earlier in the
     * same test also counts.
     */
    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Up to 500 rounds with a 10 ms sleep each, about five seconds in all. Each round first runs
     * the main looper's pending tasks, so anything posted to the main thread runs before the
     * check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    @Test
    public void fillsTheTableFromTheServerAndBroadcasts() throws Exception {
        ServiceController<RecipeUpdateService> controller =
                Robolectric.buildService(RecipeUpdateService.class).create().startCommand(0, 1);

        waitFor(() -> broadcast(RecipeUpdateService.Companion.getACTION_PREDICTION_UPDATE()));

        assertTrue(requests.get(0), requests.get(0).startsWith("/api/grid.php?page=home&type=home"));
        List<String> rows = new ArrayList<>();
        for (FoodC food : AppDatabase.getAppDataBase(app).foodCatDao().getFoodCFAll()) {
            rows.add(food.getSearchTag() + "|" + food.getImages());
        }
        // List equality makes order matter: the two Soups children come first, then the Winter
        // child, then the banner.
        assertEquals(List.of("Borscht Soups|null", "Solyanka Soups|null", "Blini Winter|null", "Kvass|kvass.png"), rows);
        assertTrue(broadcast(RecipeUpdateService.Companion.getACTION_CATEOGORIES_FETCHED()));
        assertEquals("Pelmeni", new AppPref(app).getHeroesBanner().get(0).getName());
        assertTrue(new AppPref(app).getData("categoryList").contains("Solyanka"));
        // the service stops itself on its worker thread right after the broadcast
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void theSearchScreensUpdatesKeepOneSuggestionPerRecipe() throws Exception {
        Robolectric.buildActivity(SearchFoodXActivity.class).setup();
        // a first open starts the update twice (from its categories and from onResume); the service runs both
        List<Intent> starts = new ArrayList<>();
        waitFor(() -> {
            // getNextStartedService hands back each queued start once and gives null when none is
            // left. Robolectric does not run these starts, so the test collects them and runs them
            // itself.
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) starts.add(start);
            return starts.size() == 2;
        });
        ServiceController<RecipeUpdateService> service = Robolectric.buildService(RecipeUpdateService.class).create();
        // Both intents go to one service instance, with start ids 1 and 2.
        for (int i = 0; i < starts.size(); i++) service.withIntent(starts.get(i)).startCommand(0, i + 1);
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().filter(sent ->
                RecipeUpdateService.Companion.getACTION_PREDICTION_UPDATE().equals(sent.getAction())).count() == 2);

        // the next visit suggests from the stored rows
        SearchFoodXActivity search = Robolectric.buildActivity(SearchFoodXActivity.class).setup().get();
        waitFor(() -> search.getBinding().etSearchView.getAdapter() != null);
        ListAdapter suggestions = search.getBinding().etSearchView.getAdapter();
        ((Filterable) suggestions).getFilter().filter("sol");
        // Waiting for fewer than four matches is not enough on its own. If both runs had stored
        // their rows, Solyanka Soups would be there twice, the filter would give 2, and only the
        // next assertion would fail.
        waitFor(() -> suggestions.getCount() < 4);
        assertEquals(1, suggestions.getCount());
    }

    @Test
    public void savesAndStopsWhenTheReplyHasNoBanners() throws Exception {
        // This reply has no sheroes, bannerList or banners, so the service has to cope without
        // those parts and still stop.
        reply = "{\"home\":{\"categoryList\":[{\"name\":\"Soups\",\"children\":[{\"name\":\"Ukha\"}]}]}}";
        ServiceController<RecipeUpdateService> controller =
                Robolectric.buildService(RecipeUpdateService.class).create().startCommand(0, 1);

        // Only the self-stop is awaited here; no broadcast is checked.
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        assertEquals("Ukha Soups", AppDatabase.getAppDataBase(app).foodCatDao().getFoodCFAll().get(0).getSearchTag());
    }
}
