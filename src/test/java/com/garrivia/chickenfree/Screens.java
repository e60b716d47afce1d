/*
 * Test helpers that drive MainActivity under Robolectric, whose main looper runs only when a test
 * tells it to. idle and settle run that queued work. startProviders and closedServers rebuild the
 * app's start and keep its network traffic on this machine. texts, withText and tap search the
 * view tree depth first, and tap climbs to a listening ancestor. serveOn8080 waits out a port
 * still held by an earlier test.
 */
package com.garrivia.chickenfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;
import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the tests of MainActivity's screens do with them: find the screen shown, find and tap views by text. */
public class Screens {

    public static void idle() {
        // Runs only the tasks already due at the looper's current time, such as work posted by a
        // click or a fragment transaction, and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the manifest's content providers (WorkManager's and Firebase's start among them), as a device does at the
     * app's start.
     */
    @SuppressWarnings("unchecked")
    public static void startProviders(Context app) throws Exception {
        // a new start of the app: the startup library, WorkManager and Firebase keep their instances in statics, which
        // Robolectric leaves from the test before
        for (String[] field : new String[][]{{"androidx.startup.AppInitializer", "sInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"}, {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"}}) {
            // getDeclaredField throws if a listed class lacks its field, so a renamed static fails
            // the start rather than being skipped.
            Field instance = Class.forName(field[0]).getDeclaredField(field[1]);
            instance.setAccessible(true);
            // A static field takes a null target, and clearing it makes the next provider create a
            // new instance.
            instance.set(null, null);
        }
        FirebaseApp.clearInstancesForTest();
        // a device's application info names the app's process; Robolectric's leaves it out
        app.getApplicationInfo().processName = Application.getProcessName();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // create(provider) hands each provider its manifest info, so it starts with its
            // declared authority, as on a device.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** Lets the app's clock run until done holds, or for about nine seconds. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper's clock 20 ms and sleeps 10 ms of real time, which lets
        // background threads post their results. If done never holds, 300 rounds give 6 s of app
        // time and 3 s of waiting.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One more step runs whatever the final change posted, even when done held from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * The app's shared HTTP clients, with every request sent to a closed port of this machine: the servers'
     * addresses stay in the code.
     */
    public static BaseValues closedServers(Context app) {
        BaseValues baseValues = new BaseValues(app, null, null);
        baseValues.get_asyncObj().setProxy("127.0.0.1", 9);
        // Zero retries and a 100 ms timeout make each request fail quickly instead of stalling the
        // test.
        baseValues.get_asyncObj().setMaxRetriesAndTimeout(0, 100);
        baseValues.get_syncObj().setProxy("127.0.0.1", 9);
        baseValues.get_syncObj().setMaxRetriesAndTimeout(0, 100);
        return baseValues;
    }

    /** The texts of the visible text views in the view, in order. */
    public static ArrayList<String> texts(View view) {
        ArrayList<String> found = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, and a null view gives an empty list.
        if (view == null || view.getVisibility() != View.VISIBLE) return found;
        // A parent's text comes before its children's, and empty text views add nothing.
        if (view instanceof TextView && ((TextView) view).length() > 0) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** The screen the navigation graph shows. */
    public static Fragment screen(MainActivity main) {
        // The nav host keeps its destinations in its child fragment manager, where navigation
        // marks the current one as primary.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static View withText(View view, String text) {
        // The text must match in full, visibility is not checked, and the first match in
        // depth-first order wins. The method returns null when no view matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view with that text, or the nearest view around it that listens for taps. */
    public static void tap(View view, String text) {
        View found = withText(view, text);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        idle();
    }

    /**
     * A server on the address of this machine that the app's settings name (the widgets' article, push registration):
     * its port may be held for a moment by a test that has just ended.
     */
    public static HttpServer serveOn8080() throws Exception {
        for (int i = 0; ; i++) {
            try {
                // Backlog 0 leaves the queue length to the system, and the server is returned
                // unstarted.
                return HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
            } catch (BindException busy) {
                // That allows up to 301 tries, 100 ms apart or about 30 s, before the last
                // BindException reaches the test.
                if (i == 300) throw busy;
                Thread.sleep(100);
            }
        }
    }
}
