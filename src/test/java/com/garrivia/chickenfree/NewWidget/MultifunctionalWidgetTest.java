/*
 * Taps the multifunctional widget's buttons and follows the intents they fire into MainActivity or
 * the search module, checking the destination and arguments each reaches. The application and
 * widget manager are shared fields used by every test. One test checks that the shopping-list
 * button's extras stay intact when another widget also has a tap intent that opens MainActivity.
 */
package com.garrivia.chickenfree.NewWidget;

import static com.garrivia.chickenfree.Widgets.WidgetTests.open;
import static com.garrivia.chickenfree.Widgets.WidgetTests.tap;
import static com.garrivia.chickenfree.Widgets.WidgetTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.Widgets.AppWidget;
import com.garrivia.russianrecipes.R;
import com.garvatia.activities.SearchFoodXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MultifunctionalWidgetTest {
    Application app = RuntimeEnvironment.getApplication();
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void theShoppingListAndCollectionsButtonsOpenTheirScreens() {
        // its walkthrough, shown at the first visit, has been seen
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("shoppingtutorial", true).commit();
        // Creating the widget runs its provider's update, which attaches the tap intents tested
        // below.
        int id = widgets.createWidget(MultifunctionalWidget.class, R.layout.app_widget);

        MainActivity main = open(tap(widgets, id, R.id.widget_shoppinglist));
        assertEquals(R.id.shoppingFragmentDestination, main.navController.getCurrentDestination().getId());

        // The favourite button reuses the collection screen, told apart by its "type" argument.
        main = open(tap(widgets, id, R.id.widget_favourite));
        assertEquals(R.id.collectionFragmentDestination, main.navController.getCurrentDestination().getId());
        assertEquals("collections", main.navController.getCurrentBackStackEntry().getArguments().getString("type"));
    }

    @Test
    public void theShoppingListButtonKeepsItsLinkBesideTheArticleOfTheDayWidget() {
        // Image URLs point at a closed local port, so any image load fails without leaving the
        // machine.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("articleImageUrl", "http://127.0.0.1:9/article.png")
                .putString("bookImageUrl", "http://127.0.0.1:9/book.png").commit();
        int id = widgets.createWidget(MultifunctionalWidget.class, R.layout.app_widget);
        // the article widget's tap opens MainActivity too, with request code 0 and no action
        widgets.createWidget(AppWidget.class, R.layout.article_widget);

        // Android matches pending intents without looking at their extras. The checks show the
        // shopping-list tap keeps its own deeplinkURL and carries no articlereader extra, even
        // though the article widget's intent also opens MainActivity.
        Intent started = tap(widgets, id, R.id.widget_shoppinglist);
        assertEquals("deeplink.example/shoppinglist", started.getStringExtra("deeplinkURL"));
        assertNull(started.getStringExtra("articlereader"));
    }

    @Test
    public void theExploreButtonOpensTheSearchScreenWhoseSearchOpensTheAppsSearch() throws Exception {
        int id = widgets.createWidget(MultifunctionalWidget.class, R.layout.app_widget);

        Intent explore = tap(widgets, id, R.id.widgetExploreRecipes);
        assertEquals(SearchFoodXActivity.class.getName(), explore.getComponent().getClassName());
        // The search screen is built from the intent the explore button fired, so it starts
        // exactly as the widget launched it.
        SearchFoodXActivity search = Robolectric.buildActivity(SearchFoodXActivity.class, explore).setup().get();
        search.getBinding().etSearchView.setText("solyanka");
        search.getBinding().clickSearch.performClick();

        // the search module hands the query to the app (MySearchLibX.myapp), which opens MainActivity's search
        Intent handed = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), handed.getComponent().getClassName());
        MainActivity main = open(handed);
        // The query opens the collection screen in its "search" mode, carrying a Category whose
        // name is the typed text.
        assertEquals(R.id.collectionFragmentDestination, main.navController.getCurrentDestination().getId());
        assertEquals("search", main.navController.getCurrentBackStackEntry().getArguments().getString("type"));
        Category category = (Category) main.navController.getCurrentBackStackEntry().getArguments().getSerializable("category");
        assertEquals("solyanka", category.getName());
        // The query is also expected in the stored search history. waitFor is given a check that
        // becomes true once selectAllSearches contains "solyanka".
        waitFor(() -> main.baseValues.db_sqlite_operations_search.selectAllSearches().contains("solyanka"));
    }
}
