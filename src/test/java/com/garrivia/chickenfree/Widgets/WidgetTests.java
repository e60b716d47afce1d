/*
 * Helpers for the widget tests. waitFor polls until a condition holds, running main-looper work
 * between checks. tap clicks a view of a placed widget and returns the activity Intent it started.
 * open starts MainActivity from that Intent with no active network and the servers closed.
 */
package com.garrivia.chickenfree.Widgets;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.function.BooleanSupplier;

/** What the widget tests share: a tap on a placed widget, and the app opened with what the tap started. */
public class WidgetTests {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 checks with 10 ms sleeps give roughly ten seconds before the test fails.
        for (int i = 0; i < 1000; i++) {
            // Runs everything queued on the main looper, so results posted from background threads
            // are handled before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    /** Taps the view of a placed widget and returns the activity Intent its PendingIntent started. */
    public static Intent tap(ShadowAppWidgetManager widgets, int widgetId, int viewId) {
        View view = widgets.getViewFor(widgetId).findViewById(viewId);
        view.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Returns and consumes the next started activity Intent, or null when the click started
        // none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts MainActivity with the Intent, offline: its home page asks none of the code's servers. */
    public static MainActivity open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes connectivity checks in the app report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Screens.closedServers(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
