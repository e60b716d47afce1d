/*
 * Robolectric tests of the article screen that MainActivity's bottom navigation opens, fed only
 * from what store writes into preferences. store builds a JSON array of numbered articles and
 * writes it with the stories JSON and the language flags, then sends requests to closed servers so
 * the screen shows the stored copies. articlesShown builds MainActivity, taps the articles tab and
 * waits until the list has laid out a row; StoriesActivityTest reuses both helpers. A test that
 * needs other data calls store again before articlesShown, overwriting what setUp wrote.
 */
package com.garrivia.chickenfree.Blogs;

import static com.garrivia.chickenfree.Screens.closedServers;
import static com.garrivia.chickenfree.Screens.settle;
import static com.garrivia.chickenfree.Screens.texts;
import static com.garrivia.chickenfree.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The article screen as MainActivity's bottom navigation opens it, from the articles and stories the app keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ArticleFragmentTest {

    /**
     * Two stories under home.stories with empty image URLs; their ids s1 and s2 are what the
     * stories service is later asked for when a row is tapped.
     */
    public static final String STORIES = "{\"home\":{\"stories\":["
            + "{\"id\":\"s1\",\"name\":\"Kasha basics\",\"iconUrl\":\"\",\"cornerImageUrl\":\"\",\"borderColor\":\"#FF8F00\"},"
            + "{\"id\":\"s2\",\"name\":\"Tea time\",\"iconUrl\":\"\",\"cornerImageUrl\":\"\",\"borderColor\":\"#2E7D32\"}]}}";

    /** The app's local copy, as fetchArticles and fetchStories keep it; every request goes to a closed port. */
    public static void store(int articles, String stories) {
        Context app = RuntimeEnvironment.getApplication();
        StringBuilder json = new StringBuilder("[");
        // Article i gets id 100 + i, title "Article i" and description "About i", so with 12
        // articles the ids run 101 to 112 and article 6 has id 106.
        for (int i = 1; i <= articles; i++) {
            // The comma goes in only from the second element on, so the array stays valid; with
            // articles at 0 the loop adds nothing and the stored value is "[]".
            json.append(i > 1 ? "," : "").append("{\"Author\":\"Olga\",\"id\":").append(100 + i)
                    .append(",\"Title\":\"Article ").append(i).append("\",\"img\":[\"\"],\"decsription\":[\"About ")
                    .append(i).append("\"]}");
        }
        // The preferences file is named after the package; lang ru is stored here and later shows
        // up as the lang parameter of the story request, and apply() updates the in-memory copy at
        // once, so an activity built afterwards reads these values.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("languageselected", true).putString("lang", "ru")
                .putString("articlejsonval", json + "]").putString("ketoStoredStories", stories).apply();
        // Runs after the preferences are written; as the method comment says, every request then
        // goes to a closed port, so no fetch can replace the stored copies.
        closedServers(app);
    }

    /** Starts the app and opens the article screen from the bottom navigation. */
    public static MainActivity articlesShown() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_articles).performClick();
        // Both checks are needed: the recycler appears only after the fragment for the tapped tab
        // is inflated, and it has children only once its adapter has laid out rows.
        settle(() -> main.findViewById(R.id.articleRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.articleRecyclerView)).getChildCount() > 0);
        return main;
    }

    @Before
    public void setUp() {
        // Twelve articles make three category rows of at most five; tests that need other data
        // call store again.
        store(12, STORIES);
    }

    @Test
    public void theArticleScreenShowsTheStoredStoriesAndArticlesByCategory() throws Exception {
        MainActivity main = articlesShown();
        RecyclerView list = main.findViewById(R.id.articleRecyclerView);

        assertEquals(R.id.articleFragmentDestination, main.navController.getCurrentDestination().getId());
        assertEquals(View.GONE, main.findViewById(R.id.articleProgressBar).getVisibility());
        ArrayList<String> shown = texts(list);
        // Blocks of five put articles 1-5 under Newly Added, 6-10 under Discover and 11-12 under
        // Trending Now, so each heading is checked with the first article of its block.
        for (String text : new String[]{"Stories", "Kasha basics", "Tea time", "Newly Added", "Article 1", "About 1",
                "Discover", "Article 6", "Trending Now", "Article 11"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // twelve articles: blocks of five, and the two left over in the third row
        int[] sizes = {5, 5, 2};
        // Child 0 is the stories row, so the article rows are children 1 to 3 and sizes is indexed
        // with row - 1.
        for (int row = 1; row <= 3; row++) {
            RecyclerView articles = list.getChildAt(row).findViewById(R.id.articleRv);
            assertEquals(sizes[row - 1], articles.getAdapter().getItemCount());
        }
        // Four items: the stories row plus the three article rows.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void anArticleOpensInTheReadingRoom() throws Exception {
        MainActivity main = articlesShown();

        // withText finds the title's TextView and the loop climbs to the ancestor with the
        // articleCardView id, which receives the click; if no ancestor has that id the climb ends
        // in an exception at the view root.
        View title = withText(main.findViewById(R.id.articleRecyclerView), "Article 6");
        while (title.getId() != R.id.articleCardView) title = (View) title.getParent();
        title.performClick();
        // Waits for both the navigation to the web view destination and the inflation of its
        // WebView.
        settle(() -> main.navController.getCurrentDestination().getId() == R.id.webViewFragmentDestination
                && main.findViewById(R.id.webView_main) != null);

        WebView page = main.findViewById(R.id.webView_main);
        // Article 6 has id 100 + 6 = 106 from store, so the reading-room URL carries id=106; the
        // shadow records the last URL passed to the WebView.
        assertEquals("https://reader.example/play/readingRoom.html?id=106", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void fewArticlesAndNoStoredStoriesStillOpenTheScreen() throws Exception {
        // Replaces setUp's data with three articles and an empty stories string.
        store(3, "");
        MainActivity main = articlesShown();

        assertEquals(R.id.articleFragmentDestination, main.navController.getCurrentDestination().getId());
        assertEquals(View.GONE, main.findViewById(R.id.articleProgressBar).getVisibility());
        // The assertion expects a single row: the empty stories string adds no stories row, and
        // three articles fill less than one block of five.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.articleRecyclerView)).getAdapter().getItemCount());
    }
}
