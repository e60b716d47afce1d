/*
 * Checks the article widget against an article stored as the articles page's local JSON copy.
 * Creating the widget runs its provider's update, which should show the stored title. Tapping the
 * widget layout should open MainActivity on the web view destination, with a reading-room URL
 * built from the article's id.
 */
package com.garrivia.chickenfree.NewWidget;

import static com.garrivia.chickenfree.Widgets.WidgetTests.open;
import static com.garrivia.chickenfree.Widgets.WidgetTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.TextView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ArticleAppWidgetTest {

    @Test
    public void onUpdateShowsAStoredArticleAndItsTapOpensTheReader() {
        Application app = RuntimeEnvironment.getApplication();
        // the articles page's local copy; the image is asked of a closed port of this machine
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("articlejsonval",
                "[{\"Author\":\"Olga\",\"id\":42,\"Title\":\"Kulebyaka, layer by layer\","
                        + "\"img\":[\"http://127.0.0.1:9/kulebyaka.png\"],\"decsription\":[\"A pie of many fillings\"]}]")
                .commit();
        // Robolectric's widget manager shadow can create widgets and return their rendered views.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

        // createWidget runs the provider's onUpdate, so the view is filled from the preference
        // written above.
        int id = widgets.createWidget(ArticleAppWidget.class, R.layout.article_app_widget);
        assertEquals("Kulebyaka, layer by layer",
                ((TextView) widgets.getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString());

        MainActivity main = open(tap(widgets, id, R.id.widgetLayout));
        // The intent from the tap is handed to open, which gives the MainActivity it started.
        assertEquals(R.id.webViewFragmentDestination, main.navController.getCurrentDestination().getId());
        // The stored id 42 ends up as the id query parameter of the reading-room URL.
        assertEquals("https://articles.example/play/readingRoom.html?id=42",
                main.navController.getCurrentBackStackEntry().getArguments().getString("url"));
    }
}
