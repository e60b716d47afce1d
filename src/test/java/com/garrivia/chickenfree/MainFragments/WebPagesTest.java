/*
 * Tests the web-based screens. Each test follows a deep link into MainActivity, checks that the
 * screen's WebView loaded a page bundled in the app's assets, then hands a link to that page's
 * WebViewClient as if the page had followed it, and checks where the app goes. The loopj HTTP
 * client is replaced by ShadowAsyncHttpClient, and its package is instrumented so that shadow can
 * apply to the library's classes.
 */
package com.garrivia.chickenfree.MainFragments;

import static com.garrivia.chickenfree.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.russianrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The carnival, community and video screens: their bundled pages, and the links the pages send. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
public class WebPagesTest {

    /**
     * Returns the shadow of the WebView with the given id, after checking that the file it loaded
     * really exists in assets.
     */
    private static ShadowWebView open(MainActivity main, String link, int webViewId) throws Exception {
        main.handleDeepLink(link, "", false, main.navController);
        idle();
        ShadowWebView page = shadowOf((WebView) main.findViewById(webViewId));
        String asset = page.getLastLoadedUrl().replaceAll("^file:///android_asset/|\\?.*$", "");
        // Opening a missing asset throws, which fails the test. The stream is closed at once
        // because this check needs only its existence.
        main.getAssets().open(asset).close();
        return page;
    }

    @Test
    public void theCarnivalPageOpensTheAppsScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView page = open(main, "http://recipes-app.example/carnival", R.id.newHome_webView);
        assertTrue(page.getLastLoadedUrl().startsWith("file:///android_asset/newplayer/carnival.html?lang="));

        // The view argument is null. A true result means the app took over the link, and the
        // fridge link lands on the discover destination.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(null, "http://recipes-app.example/fridge"));
        idle();
        assertEquals(R.id.discoverFragmentDestination, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void theCommunityPageOpensFromTheVideoPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView videos = open(main, "http://recipes-app.example/openCommunity", R.id.community_webView);
        assertTrue(videos.getLastLoadedUrl().startsWith("file:///android_asset/onboarding/videohome.html?&lang="));

        // The return value is not checked here; what matters is that the same WebView id then
        // holds the community home page.
        videos.getWebViewClient().shouldOverrideUrlLoading(null, "http://recipes-app.example/openCommunity/openCommunity");
        idle();
        ShadowWebView community = shadowOf((WebView) main.findViewById(R.id.community_webView));
        assertTrue(community.getLastLoadedUrl().startsWith("file:///android_asset/community/home.html?&lang="));
    }

    @Test
    public void theVideoPageOpensTheAppItNames() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView page = open(main, "http://recipes-app.example/videohome/com.example.videos", R.id.community_webView);
        assertTrue(page.getLastLoadedUrl().startsWith("file:///android_asset/onboarding/videohome.html?&lang="));

        // The package name given in the deep link's path becomes the id in the market intent
        // started for the app link.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(null, "http://vendorapp.example/openapp"));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.example.videos", store.getDataString());
    }
}
