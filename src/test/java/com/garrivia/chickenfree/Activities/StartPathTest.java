/*
 * Follows the start path from SplashScreen. After its delay, a first launch goes to MainActivity
 * with a language-change deep link, while a launch with languageselected set goes to onboarding.
 * Onboarding loads its bundled page for unpaid users. Once purchased is set, it starts
 * MainActivity with target none, finishes, and sets premiumapp. The last test sends a premium
 * command where no billing store answers and checks that nothing is marked as paid.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private Intent launchSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 600 ms of main-looper time runs the splash's delayed start. If the splash waited longer,
        // getNextStartedActivity would return null and the tests would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(splash).getNextStartedActivity();
    }

    private SharedPreferences prefs() {
        Context context = ApplicationProvider.getApplicationContext();
        // Uses the same file name and mode as the app's preferences, so values written here are
        // the ones the activities read.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchOpensMainActivityWithTheLanguageLink() {
        Intent next = launchSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("deeplinkURL").endsWith("/changelanguage"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // frame_container existing shows that MainActivity built its layout when started from the
        // deep-link intent.
        assertNotNull(main.findViewById(com.garrivia.russianrecipes.R.id.frame_container));
    }

    @Test
    public void laterLaunchOpensOnboardingThenMainOncePurchased() {
        // apply updates the in-memory preferences at once, so the splash launched next already
        // sees the flag.
        prefs().edit().putBoolean("languageselected", true).apply();
        Intent next = launchSplash();
        assertEquals(OnBoardingMainActivity.class.getName(), next.getComponent().getClassName());

        OnBoardingMainActivity unpaid = Robolectric.buildActivity(OnBoardingMainActivity.class, next).setup().get();
        WebView page = unpaid.findViewById(com.garrivia.russianrecipes.R.id.webView);
        // Only the asset prefix is checked, so the onboarding file name may change.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/onboarding/"));
        assertFalse(unpaid.isFinishing());

        prefs().edit().putBoolean("purchased", true).apply();
        // A second activity built from the same intent now sees purchased and skips the onboarding
        // page.
        OnBoardingMainActivity paid = Robolectric.buildActivity(OnBoardingMainActivity.class, next).setup().get();
        Intent main = shadowOf(paid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("none", main.getStringExtra("target"));
        assertTrue(paid.isFinishing());
        assertTrue(prefs().getBoolean("premiumapp", false));
    }

    @Test
    public void buyingWithNoStoreLeavesTheAppUnpaid() {
        OnBoardingMainActivity onboarding = Robolectric.buildActivity(OnBoardingMainActivity.class).setup().get();
        WebView page = onboarding.findViewById(com.garrivia.russianrecipes.R.id.webView);
        // The return value is ignored; the test looks only at what the purchase attempt leaves
        // behind.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://vendorapp.example/premium/6month");
        // Five seconds of looper time lets any delayed billing callbacks run before the flags are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(prefs().getBoolean("sixMonthSubscribed", false));
        assertFalse(prefs().getBoolean("premiumapp", false));
        // Checked through a new BaseValues as well as the raw flags, so whatever premium is
        // derived from is covered too.
        assertFalse(new com.garrivia.chickenfree.Data.BaseValues(onboarding, null, null).premium);
        assertFalse(onboarding.isFinishing());
    }
}
