/*
 * Serves one fixed home JSON from a local HTTP server on a free port, points the garvatia.api.url
 * property at it, and opens SingleFeaturedListRecipes with a ReCategory passed as JSON in the
 * "data" extra. The test waits for the category rows to appear, then checks the page title, the
 * one row's heading and item count, and that the first request carried no data=1.
 */
package com.garvatia.activities;

import static com.garvatia.activities.SearchFoodXActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garvatia.models.ReCategory;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleFeaturedListRecipesTest {
    /**
     * One category with two children; Ukha has no premiumflag at all, yet the test expects both
     * children in the row.
     */
    private static final String HOME = "{\"home\":{\"categoryList\":[{\"name\":\"Soups\",\"children\":["
            + "{\"name\":\"Borscht\",\"premiumflag\":\"nonpremium\"},{\"name\":\"Ukha\"}]}]}}";

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the port actually bound is read back when
        // the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Runs on the server's thread for every request, whatever its path.
            requests.add(exchange.getRequestURI().toString());
            byte[] body = HOME.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("garvatia.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @After
    public void tearDown() {
        // Cleared first so no later test sees this server's address; stop(0) closes the server
        // without waiting for open exchanges.
        System.clearProperty("garvatia.api.url");
        server.stop(0);
    }

    @Test
    public void freeUserGetsTheFreeListWithItsNonPremiumItems() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SingleFeaturedListRecipes.class)
                .putExtra("data", new Gson().toJson(new ReCategory("Salads", 0, "salads", "com.garrivia.salads")));

        SingleFeaturedListRecipes page = Robolectric.buildActivity(SingleFeaturedListRecipes.class, intent).setup().get();
        ViewGroup rows = page.getBinding().layoutRcHold;
        waitFor(() -> rows.getChildCount() == 1);

        assertEquals("Salads", page.getBinding().tvCategoryTitle.getText().toString());
        // Each row is a group whose first child is the heading TextView and whose second is the
        // RecyclerView of items.
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals("Soups", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(2, ((RecyclerView) row.getChildAt(1)).getAdapter().getItemCount());
        // The URL is the failure message, so a failing run shows what was requested.
        assertFalse(requests.get(0), requests.get(0).contains("data=1"));
    }
}
