/*
 * Adds one command ahead of CommunityWebClient's. The openapp address launches the package named
 * by appName; if the package manager gives no launch intent for it, that package's store page
 * opens instead. All other addresses reach the community handling unchanged.
 */
package communityweb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;

import com.facebook.login.widget.LoginButton;
import com.garrivia.chickenfree.Data.BaseValues;

/**
 * The video home page's client: the community page's commands, and vendorapp.example/openapp, which opens the
 * app whose videos the page shows (its store page when it is not installed).
 */
public class VideoHomeWebClient extends CommunityWebClient {
    /**
     * Package name used both to look up the launch intent and to build the store link.
     */
    final String appName;

    public VideoHomeWebClient(FragmentActivity context, FragmentActivity activity, SharedPreferences prefs, BaseValues baseValues,
                              LoginButton loginButton, NavController navController, String appName) {
        super(context, activity, prefs, baseValues, loginButton, navController);
        this.appName = appName;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("http://vendorapp.example/openapp")) {
            try {
                Intent open = activity.getPackageManager().getLaunchIntentForPackage(appName);
                // A null launch intent means the package is not installed or has no launcher
                // activity, so the store link is opened instead.
                if (open == null) open = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                activity.startActivity(open);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
