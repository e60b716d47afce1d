/*
 * Intercepts navigations in the community WebView before the onboarding client sees them. App
 * links go through the activity's deep-link handling, and the login command clicks the given login
 * button. Every other address falls through to the parent's handling. The activity must be a
 * MainActivity for app links to work, because it is cast on each such navigation.
 */
package communityweb;

import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import com.facebook.login.widget.LoginButton;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.onboarding_activity.OnboardingWebViewClient;

import carnivalweb.CarnivalWebClient;

/**
 * The community and video pages' client: app links open the app's screens through MainActivity's deep links,
 * vendorapp.example/fblogin signs in with the screen's Facebook button, and the other commands (follow, premium,
 * vibrate, privacy, terms) are the onboarding pages' ones.
 */
public class CommunityWebClient extends OnboardingWebViewClient {
    /**
     * The same activity the parent receives, kept here so app links can reach MainActivity's
     * deep-link handling.
     */
    final FragmentActivity activity;
    final LoginButton loginButton;
    final NavController navController;

    public CommunityWebClient(FragmentActivity context, FragmentActivity activity, SharedPreferences prefs, BaseValues baseValues,
                              LoginButton loginButton, NavController navController) {
        super(context, activity, prefs, baseValues);
        this.activity = activity;
        this.loginButton = loginButton;
        this.navController = navController;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Any exception, including a failed cast to MainActivity, is printed and the navigation is
        // still reported as handled, so the WebView does not load the link itself.
        try {
            if (CarnivalWebClient.isAppLink(url)) {
                ((MainActivity) activity).handleDeepLink(url, "", false, navController);
                // True tells the WebView the address was handled here and must not be loaded.
                return true;
            }
            if (url.startsWith("http://vendorapp.example/fblogin")) {
                loginButton.performClick();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        // Reached only when neither check matched and nothing threw.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
