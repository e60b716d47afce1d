/*
 * Intercepts the carnival page's navigations. Links to the app's own host or scheme go to
 * MainActivity's deep-link routing and are never loaded by the WebView. Every other URL falls
 * through to the onboarding client's commands.
 */
package carnivalweb;

import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.onboarding_activity.OnboardingWebViewClient;

/**
 * The carnival page's client: the page's app links (recipes-app.example/…, coobook://app/…) open the app's
 * screens through MainActivity's deep links; its other commands (follow, premium, vibrate, privacy, terms) are
 * the onboarding pages' ones.
 */
public class CarnivalWebClient extends OnboardingWebViewClient {
    final FragmentActivity activity;
    final NavController navController;

    public CarnivalWebClient(FragmentActivity context, FragmentActivity activity, SharedPreferences prefs, NavController navController) {
        super(context, activity, prefs, baseValuesOf(activity));
        this.activity = activity;
        this.navController = navController;
    }

    /**
     * Runs as an argument of the super call, so it can use only its parameter. A host that is not
     * a MainActivity, or whose onCreate has not yet set baseValues, gets a fresh BaseValues
     * without analytics.
     */
    static BaseValues baseValuesOf(FragmentActivity activity) {
        if (activity instanceof MainActivity && ((MainActivity) activity).baseValues != null) {
            return ((MainActivity) activity).baseValues;
        }
        return new BaseValues(activity, null, null);
    }

    /** Whether the link is one of the app's own: its host recipes-app.example or the scheme coobook://app. */
    public static boolean isAppLink(String url) {
        return url != null && (url.startsWith("coobook://app/") || url.matches("^https?://([^/]*\\.)?recipes-app\\.example/.*"));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (isAppLink(url)) {
            try {
                ((MainActivity) activity).handleDeepLink(url, "", false, navController);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
