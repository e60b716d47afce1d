/*
 * Robolectric tests of the AppWidget article widget placed on a ShadowAppWidgetManager. One test
 * stores an article in preferences, checks the drawn title, and taps the image to open
 * MainActivity at the web view with a reader URL. The other runs a real HttpServer on port 8080
 * that holds the article request on a latch. This lets the test first see the old stored title and
 * the single enqueued worker, then release the answer and watch the worker store the new article
 * and redraw. Fields are built per test instance, and tearDown frees the port.
 */
package com.garrivia.chickenfree.Widgets;

import static com.garrivia.chickenfree.Widgets.WidgetTests.open;
import static com.garrivia.chickenfree.Widgets.WidgetTests.tap;
import static com.garrivia.chickenfree.Widgets.WidgetTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Screens;
import com.garrivia.russianrecipes.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The article-of-the-day widget: it shows what its worker stored, and the worker fetches from this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        Screens.startProviders(app);
        // the images the widget shows come from this machine
        prefs.edit().putString("articleImageUrl", "http://127.0.0.1:8080/img/article.png")
                .putString("bookImageUrl", "http://127.0.0.1:8080/img/book.png").commit();
    }

    @After
    public void tearDown() {
        // Only the worker test starts a server. Stopping it with no delay frees port 8080 for the
        // next test.
        if (server != null) server.stop(0);
    }

    private String shownTitle(int id) {
        // Reads the title from the view the shadow manager keeps for this widget id.
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.article_text)).getText().toString();
    }

    @Test
    public void onUpdateShowsTheStoredArticleAndItsTapOpensTheReader() throws Exception {
        // The stored item 4242 is what the tap must turn into the id query parameter of the url
        // argument.
        prefs.edit().putString("currentArticletitle", "Pelmeni at home").putString("currentArticleItem", "4242").commit();

        int id = widgets.createWidget(AppWidget.class, R.layout.article_widget);
        // Polled rather than asserted at once, because the title can arrive only after further
        // main-looper work.
        waitFor(() -> shownTitle(id).equals("Pelmeni at home"));

        MainActivity main = open(tap(widgets, id, R.id.imageView));
        assertEquals(R.id.webViewFragmentDestination, main.navController.getCurrentDestination().getId());
        assertEquals("https://reader.example/play/readingRoom.html?id=4242",
                main.navController.getCurrentBackStackEntry().getArguments().getString("url"));
    }

    @Test
    public void theWorkerStartedOnEnabledStoresTheArticleOfTheDayAndRedrawsTheWidget() throws Exception {
        // widget_article_url points the worker at this machine
        CountDownLatch answer = new CountDownLatch(1);
        // The worker's expected reads show url landing in currentArticleItem, heading in the shown
        // title, and startGrad in startgradient.
        String article = "{\"url\":\"5151\",\"heading\":\"Blini for Maslenitsa\","
                + "\"img\":\"http://127.0.0.1:8080/img/blini.png\",\"icon\":\"http://127.0.0.1:8080/img/icon.png\","
                + "\"startGrad\":\"#880E4F\",\"endGrad\":\"#F48FB1\"}";
        server = Screens.serveOn8080();
        server.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int status = 404;
            // Only this path answers. Every other request, image URLs included, gets a 404 with no
            // body.
            if (exchange.getRequestURI().getPath().equals("/articles/widget.php")) {
                try {
                    // The request blocks until the test counts down, at most 20 seconds, after
                    // which it answers anyway. This keeps the old title on screen long enough to
                    // be checked.
                    answer.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                body = article.getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
            // For HttpServer, a length of -1 means no body, while 0 would mean a chunked one.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A cached pool lets image requests be served while the article request is blocked on the
        // latch.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        prefs.edit().putString("currentArticletitle", "Pelmeni at home").commit();

        // placing the first widget enables the provider, which enqueues the worker, and then draws it
        int id = widgets.createWidget(AppWidget.class, R.layout.article_widget);
        waitFor(() -> shownTitle(id).equals("Pelmeni at home"));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("appwidget").get();
        // Exactly one piece of work tagged appwidget is expected, so enabling the provider must
        // not queue duplicates.
        assertEquals(1, work.size());

        answer.countDown();
        waitFor(() -> shownTitle(id).equals("Blini for Maslenitsa"));
        assertEquals("5151", prefs.getString("currentArticleItem", ""));
        assertEquals("#880E4F", prefs.getString("startgradient", ""));
    }
}
