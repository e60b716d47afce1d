/*
 * Opens the web search destination, checks that it loads the bundled search page and marks the
 * activity busy, then plays the page's side of the bridge. A custom-scheme URL makes the app show
 * the date picker, and the picked date and time come back to the page as evaluated JavaScript. The
 * back key is first handed to the page, and the page's answer decides whether the app navigates
 * away.
 */
package com.garrivia.chickenfree.OtherFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewSearchWebViewFragmentTest {

    /**
     * Runs all main-looper work that is due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBundledSearchPageGetsThePickedDateAndTimeAndTheBackKey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navController.navigate(R.id.webViewFragmentDestination);
        idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NewSearchWebViewFragment screen = (NewSearchWebViewFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        WebView page = screen.requireView().findViewById(R.id.webView_main);
        ShadowWebView shadow = shadowOf(page);
        assertTrue(shadow.getLastLoadedUrl().startsWith("file:///android_asset/play/searchStandalone.html?"));
        // busy on MainActivity is expected to be set while this screen shows.
        assertTrue(main.busy);

        // A true result means the client handled the URL itself instead of loading it; here that
        // opens the date picker.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "coobook://app/showDatePicker"));
        idle();
        DatePickerDialog date = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(date.getDialog().isShowing());
        // January 15, 2030 (month 0) at 9:05 reaches the page as date '15/01/30' and time '09:05':
        // day/month/two-digit year, and zero-padded hour and minute.
        screen.onDateSet(date, 2030, 0, 15);
        idle();
        screen.onTimeSet((TimePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog"), 9, 5, 0);
        assertTrue(shadow.getLastEvaluatedJavascript().endsWith("{'date':'15/01/30','time':'09:05'});"));

        // Back is forwarded to the page as handleBackPress and the destination stays the same. The
        // page's callback answer "false" (not handled) then makes the app go back to home.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("javascript:handleBackPress();", shadow.getLastEvaluatedJavascript());
        assertEquals(R.id.webViewFragmentDestination, main.navController.getCurrentDestination().getId());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        idle();
        assertEquals(R.id.homeFragmentDestination, main.navController.getCurrentDestination().getId());
    }
}
