/*
 * Shares a text link into ImportActivity the way a share sheet would, then checks the page it
 * loads and what follows. The success address makes the activity start MainActivity with a
 * viewforks deep link and finish, and MainActivity then lands on the collection destination. With
 * no network nothing loads; a dialog appears, and its retry button loads the page once the
 * connection is back.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.garrivia.russianrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {

    /**
     * The ? and = in the link must come out escaped, so they show that the whole link was
     * URL-encoded as a single value.
     */
    private static final String LINK = "https://recipes.example/borscht?step=1";

    /**
     * An ACTION_SEND text intent, so the activity has to take the link from EXTRA_TEXT.
     */
    private ImportActivity share() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportActivity.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, LINK);
        return Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
    }

    @Test
    public void buildsItsPageFromASharedLinkAndOpensTheForksOnSuccess() throws Exception {
        ImportActivity activity = share();
        WebView page = activity.findViewById(R.id.webView_main);
        String url = shadowOf(page).getLastLoadedUrl();
        // The encoded link must be followed directly by the lang parameter.
        assertTrue(url.contains(URLEncoder.encode(LINK, "UTF-8") + "&lang="));
        assertTrue(url.endsWith("&source=browserShare"));
        assertEquals(activity.getString(R.string.import_title_shown), activity.getTitle().toString());

        // The client must return true, taking the success address for itself instead of loading
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///super/success.php?id=1"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        assertTrue(next.getStringExtra("deeplinkURL").endsWith("/viewforks"));
        assertEquals(activity.getString(R.string.forks_title), next.getStringExtra("tag"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs the posted deep-link navigation before the destination is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.collectionFragmentDestination, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void withNoConnectionItAsksToRetryAndLoadsOnceOnline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is saved here so that it can be restored before the retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ImportActivity activity = share();
        WebView page = activity.findViewById(R.id.webView_main);
        // Null shows that no load was attempted while offline.
        assertNull(shadowOf(page).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The retry's load is posted, so the looper must run before the loaded address can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&source=browserShare"));
    }
}
