/*
 * Robolectric tests that open StoriesActivity from a story row on the article screen and check how
 * it plays pages downloaded from an in-process HTTP server. setUp starts that server on a free
 * local port and puts its address in the system property stories.api.url, and tearDown stops it
 * and clears the property. Each request's query string goes into asked, and the reply is whatever
 * body holds at that moment, so a test can swap body before building the activity. storyTapped
 * captures the intent that the row's click asks for, and the test builds the activity from it.
 * page reads the three text lines to follow paging by timer, reverse, skip and finish.
 */
package com.garrivia.chickenfree.Blogs.stories;

import static com.garrivia.chickenfree.Blogs.ArticleFragmentTest.articlesShown;
import static com.garrivia.chickenfree.Screens.settle;
import static com.garrivia.chickenfree.Blogs.ArticleFragmentTest.store;
import static com.garrivia.chickenfree.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Blogs.ArticleFragmentTest;
import com.garrivia.russianrecipes.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A story from the article screen's strip, played from the stories service (a local server at its setting). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StoriesActivityTest {

    /**
     * One story of three pages: the first page has three lines, the second one line, and the third
     * two lines on a different background colour.
     */
    static final String PAGES = "{\"version\":1,\"home\":{\"stories\":[{\"pages\":["
            + "{\"topImageUrl\":\"\",\"bottomImageUrl\":\"\",\"backgroundColor\":\"#FFF3E0\",\"textColor\":\"#000000\",\"texts\":["
            + "{\"text\":\"Kasha\",\"bold\":true},{\"text\":\"is porridge\",\"bold\":false},{\"text\":\"of any grain\",\"bold\":false}]},"
            + "{\"topImageUrl\":\"\",\"bottomImageUrl\":\"\",\"backgroundColor\":\"#FFF3E0\",\"textColor\":\"#000000\",\"texts\":["
            + "{\"text\":\"Buckwheat first\",\"bold\":true}]},"
            + "{\"topImageUrl\":\"\",\"bottomImageUrl\":\"\",\"backgroundColor\":\"#E8F5E9\",\"textColor\":\"#000000\",\"texts\":["
            + "{\"text\":\"Serve hot\",\"bold\":true},{\"text\":\"with butter\",\"bold\":false}]}]}]}}";

    /**
     * The handler reads this per request, so assigning it before the activity is built changes
     * that test's reply.
     */
    private String body = PAGES;
    private HttpServer server;
    /**
     * The query of each request in arrival order; empty means no request reached the server.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        store(12, ArticleFragmentTest.STORIES);
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/story-console/get-stories-api.php", exchange -> {
            asked.add(exchange.getRequestURI().getQuery());
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count, not the character count, so the declared length
            // matches what is written.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The port is read only after start, when the server is bound to it.
        System.setProperty("stories.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        // Stop with no delay, and clear the property so later tests do not see a dead address.
        server.stop(0);
        System.clearProperty("stories.api.url");
    }

    /** Taps the story's row on the article screen and returns the start of StoriesActivity it asks for. */
    private static Intent storyTapped(String name) throws Exception {
        // The click goes to the text's parent, the row, and Robolectric records the started intent
        // instead of launching it.
        MainActivity main = articlesShown();
        View row = withText(main.findViewById(R.id.articleRecyclerView), name);
        ((View) row.getParent()).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(StoriesActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Lines are joined with '|'; an unused line reads as a single space, as in "Buckwheat first| |
     * ".
     */
    private static String page(StoriesActivity stories) {
        return ((TextView) stories.findViewById(R.id.tvStories)).getText() + "|"
                + ((TextView) stories.findViewById(R.id.tvStories2)).getText() + "|"
                + ((TextView) stories.findViewById(R.id.tvStories3)).getText();
    }

    @Test
    public void aStoryRowPlaysTheStorysPagesFromTheService() throws Exception {
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, storyTapped("Kasha basics")).setup().get();
        settle(() -> page(stories).startsWith("Kasha|"));

        // The query carries the tapped row's story id (s1 here, s2 for "Tea time"), the package
        // name and lang=ru.
        assertEquals("id=s1&type=story&appId=" + stories.getPackageName() + "&lang=ru", asked.get(0));
        assertEquals("Kasha|is porridge|of any grain", page(stories));
        assertEquals(View.GONE, stories.findViewById(R.id.progressbar).getVisibility());
        // One child per page: three pages give three.
        assertEquals(3, ((ViewGroup) stories.findViewById(R.id.stories)).getChildCount());
        // The expected container colour is the third page's backgroundColor, even while the first
        // page shows.
        assertEquals(0xFFE8F5E9, ((ColorDrawable) stories.findViewById(com.garvatia.R.id.parent).getBackground()).getColor());

        // Five seconds of main-looper time moves the story from the first page to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Buckwheat first| | ", page(stories));
        stories.findViewById(R.id.reverse).performClick();
        assertEquals("Kasha|is porridge|of any grain", page(stories));
        // Two skips from the first page reach the third, and one more skip past the last page
        // finishes the activity.
        stories.findViewById(R.id.skip).performClick();
        stories.findViewById(R.id.skip).performClick();
        assertEquals("Serve hot|with butter| ", page(stories));
        stories.findViewById(R.id.skip).performClick();
        assertTrue(stories.isFinishing());
    }

    @Test
    public void withNoConnectionTheStoryAsksToRetry() throws Exception {
        Intent story = storyTapped("Tea time");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Active network, mobile and wifi are all cleared before the activity is built, so it
        // starts with no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, story).setup().get();

        AlertDialog retry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(stories.getString(R.string.no_connection), shadowOf(retry).getTitle().toString());
        // While offline, no request is sent.
        assertTrue(asked.isEmpty());

        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> page(stories).startsWith("Kasha|"));
        assertEquals("id=s2&type=story&appId=" + stories.getPackageName() + "&lang=ru", asked.get(0));
    }

    @Test
    public void pagesOfSeveralStoriesPlayInOneRunWhateverTheirLinesAndColours() throws Exception {
        // Two stories: the first has a four-line page and a page with no lines, and the second has
        // one page with no backgroundColor; no page sets textColor.
        body = "{\"version\":1,\"home\":{\"stories\":[{\"pages\":["
                + "{\"topImageUrl\":\"\",\"bottomImageUrl\":\"\",\"backgroundColor\":\"#FFF3E0\",\"texts\":["
                + "{\"text\":\"One\",\"bold\":true},{\"text\":\"two\",\"bold\":false},{\"text\":\"three\",\"bold\":false},"
                + "{\"text\":\"four\",\"bold\":false}]},"
                + "{\"topImageUrl\":\"\",\"bottomImageUrl\":\"\",\"backgroundColor\":\"#FFF3E0\",\"texts\":[]}]},"
                + "{\"pages\":[{\"topImageUrl\":\"\",\"bottomImageUrl\":\"\",\"texts\":[{\"text\":\"Last\",\"bold\":true}]}]}]}}";
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, storyTapped("Kasha basics")).setup().get();
        settle(() -> page(stories).startsWith("One|"));

        // Only the first three of the four lines are shown.
        assertEquals("One|two|three", page(stories));
        // Pages of both stories count together: 2 + 1 = 3.
        assertEquals(3, ((ViewGroup) stories.findViewById(R.id.stories)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(" | | ", page(stories));
        stories.findViewById(R.id.skip).performClick();
        // Skip from the first story's last page goes on to the second story's page instead of
        // finishing.
        assertEquals("Last| | ", page(stories));
    }
}
