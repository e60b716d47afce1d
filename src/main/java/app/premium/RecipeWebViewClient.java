/*
 * Connects an app WebView to native features. It intercepts link navigation and turns app deep
 * links and a few command links into native actions: vibration, subscription purchase, voice
 * search, a date picker, the soft keyboard, in-app navigation or a new MainActivity. Every other
 * link loads normally unless the device is offline. When a page finishes, the client hides the
 * progress wheel, may push JSON data from MainActivity into page globals and may pass the current
 * URL to insertCacheUrl. On a main-frame DNS failure, or on navigation while offline, the WebView
 * is hidden and a no-connection dialog appears; its retry button reloads currentUrl, which every
 * intercepted navigation overwrites.
 */
package app.premium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.navigation.NavController;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.OtherFragments.NewSearchWebViewFragment;
import com.garrivia.russianrecipes.R;

import java.util.Locale;

public class RecipeWebViewClient extends WebViewClient {

    /**
     * Used both as a plain Context and as a MainActivity or Activity. Each cast sits inside a try,
     * so with another context type those actions only print stack traces instead of crashing.
     */
    Context context;
    /**
     * The constructor's url, then every URL passed to shouldOverrideUrlLoading, including ones
     * consumed as commands. The retry button reloads it, and onPageFinished stores it, not the
     * finished url.
     */
    String currentUrl;
    WebView webView;
    NavController navController;
    ProgressWheel progressWheel;
    /**
     * When true, connectivity checks are bypassed: retry always reloads, navigation is never
     * blocked by the offline gate, and insertCacheUrl is not called.
     */
    boolean offline;
    BaseValues baseValues;
    NewSearchWebViewFragment fragment;
    /**
     * Set once from the initial URL. When true, app links skip the in-place handleDeepLink call
     * and go to the branch that may start a fresh MainActivity.
     */
    boolean isStandaloneSearch = false;

    public RecipeWebViewClient(Context context, String url, WebView webView, ProgressWheel progressWheel, boolean offline,
                               BaseValues baseValues, NavController navController, NewSearchWebViewFragment fragment) {
        this.context = context;
        this.currentUrl = url;
        this.navController = navController;
        try {
            if (currentUrl != null && currentUrl.contains("player/play.html")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.webView = webView;
        this.progressWheel = progressWheel;
        this.offline = offline;
        this.baseValues = baseValues;
        this.fragment = fragment;

        // A null url makes contains throw here; the catch leaves isStandaloneSearch false.
        try {
            if (currentUrl.contains("searchStandalone.html")) {
                isStandaloneSearch = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog but does not show it; each caller calls show(). It is non-cancelable, so
     * the user must pick retry or cancel. Retry checks connectivity again. If the device is still
     * offline outside offline mode, it shows a fresh copy of this dialog. Otherwise it makes the
     * wheel and WebView visible again, since the error paths hide them, and reloads currentUrl.
     */
    private AlertDialog buildNoConnectionDialog(String connectionError) {
        // Build dialog
        AlertDialog alert = null;

        alert = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.no_connection))
                .setMessage(connectionError)
                .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!BaseValues.isOnline(context, true) && !offline) {
                                buildNoConnectionDialog(context.getString(R.string.no_internet)).show();
                            } else {
                                progressWheel.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.VISIBLE);

                                // After a blocked navigation, currentUrl already holds the blocked
                                // link, so retry loads that link rather than the page that was
                                // showing.
                                webView.loadUrl(currentUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            ((Activity) context).onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();

        return alert;
    }

    /**
     * Does nothing and does not call super. In this class the wheel is made visible only by the
     * retry button.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Compares the parsed host, lowercased, with domain or any subdomain of it. For domain D, host
     * x.D matches by suffix, while xD fails because the suffix includes the leading dot. domain
     * itself is not lowercased, so callers pass lowercase literals. A missing host or a parse
     * exception returns false.
     */
    private static boolean hasHost(String url, String domain) {
        try {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            host = host.toLowerCase(Locale.ROOT);
            return host.equals(domain) || host.endsWith("." + domain);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A URL is an app link if its host is the fixed domain below or one of its subdomains, or if
     * its scheme and host equal the fixed pair below, ignoring case. Null or unparsable input
     * returns false.
     */
    private static boolean isAppLink(String url) {
        if (url == null) {
            return false;
        }
        if (hasHost(url, "recipes-app.example")) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            return "coobook".equalsIgnoreCase(uri.getScheme()) && "app".equalsIgnoreCase(uri.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts the work to the WebView's thread, since evaluateJavascript must be called on the UI
     * thread. It then asks MainActivity for several JSON strings and assigns each non-null one to
     * a page global. Every fetch and every injection has its own try, so one failure only skips
     * that global. The strings are spliced in as raw script, so each must already be a valid
     * JavaScript expression. Finally it calls startTimeline(true) in the page.
     */
    public void pushJsonToWebView() {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String recentRecipesJSONString = null;
                    String mealPlanJSONString = null;
                    String favouriteJSONString = null;
                    String featuredJSONString = null;
                    String followedCategoriesJSONString = null;
                    String shoppingListJSONString = null;

                    try {
                        ((MainActivity) context).getRandomRecipesJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        favouriteJSONString = ((MainActivity) context).getCollectionsJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ((MainActivity) context).getFavouritesJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        mealPlanJSONString = ((MainActivity) context).getMealPlansJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ((MainActivity) context).getOfflineCategoriesJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        recentRecipesJSONString = ((MainActivity) context).getRecentRecipesJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        featuredJSONString = ((MainActivity) context).getFeaturedJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        followedCategoriesJSONString = ((MainActivity) context).getFollowingJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        shoppingListJSONString = ((MainActivity) context).getCommentsJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only non-null values are assigned; a global whose fetch failed or returned
                    // null keeps whatever value the page already had.
                    try {
                        if (recentRecipesJSONString != null) {
                            try {
                                // In JavaScript the javascript: prefix parses as a statement
                                // label, so the string runs as a plain assignment such as
                                // recentRecipeJSON=[...].
                                String recentRecipesSetVarUrl = "javascript:recentRecipeJSON=" + recentRecipesJSONString;

                                webView.evaluateJavascript(recentRecipesSetVarUrl, null);
                                try {
                                    // Each injection is also reported through
                                    // BaseValues.logAnalytics with the variable name, the JSON and
                                    // the selected language and country. A logging failure does
                                    // not undo the assignment already sent.
                                    BaseValues.logAnalytics("Webview Json", " recentRecipeJSON= " + recentRecipesJSONString,
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.e("recentrecipes", "javascript:recentRecipeJSON=JSON.parse('" + recentRecipesJSONString + "')");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (mealPlanJSONString != null) {
                            String mealPlanSetVarUrl = "javascript:mealPlanJSON=" + mealPlanJSONString;
                            try {
                                webView.evaluateJavascript(mealPlanSetVarUrl, null);
                                try {
                                    BaseValues.logAnalytics("Webview Json", " mealPlanJSON= " + mealPlanJSONString,
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (favouriteJSONString != null) {
                            String favouritesSetVarUrl = "javascript:favouriteJSON=" + favouriteJSONString;
                            try {
                                webView.evaluateJavascript(favouritesSetVarUrl, null);
                                try {
                                    BaseValues.logAnalytics("Webview Json", " favouriteJSON= " + favouriteJSONString,
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (featuredJSONString != null) {
                            String featuredSetVarUrl = "javascript:featuredJSON=" + featuredJSONString;
                            try {
                                webView.evaluateJavascript(featuredSetVarUrl, null);
                                try {
                                    BaseValues.logAnalytics("Webview Json", " featuredJSON= " + featuredJSONString,
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (followedCategoriesJSONString != null) {
                            String followingSetVarUrl = "javascript:followedCategories=" + followedCategoriesJSONString;
                            try {
                                webView.evaluateJavascript(followingSetVarUrl, null);
                                try {
                                    BaseValues.logAnalytics("Webview Json", " followedCategories= " + followedCategoriesJSONString,
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (shoppingListJSONString != null) {
                            String shoppinglistSetVarUrl = "javascript:shoppingListJSON=" + shoppingListJSONString;
                            try {
                                webView.evaluateJavascript(shoppinglistSetVarUrl, null);
                                try {
                                    BaseValues.logAnalytics("Webview Json", " shoppingListJSON= " + shoppingListJSONString,
                                            "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // The callback only logs the page's return value, which WebView
                            // delivers as a JSON-encoded string.
                            webView.evaluateJavascript("javascript:startTimeline(true);", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    try {
                                        Log.e("startTimeline", s + " callback");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Cleared right after the call is issued, not in the callback, so
                            // clearing does not depend on what the page returns.
                            MainActivity.startTimelinePending = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        Log.d("fewafew", "webview error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after every finished load, including retry reloads. While MainActivity.isFirstStart
     * stays true, the JSON push repeats on each finish.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (((MainActivity) context).isFirstStart) {
                pushJsonToWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Hidden on every finish, error pages included.
            progressWheel.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The flag is read from the url that finished, but the stored value is currentUrl. A
            // null url throws here and is caught.
            if (url.contains("enableappcache=true")) {
                if (!offline) {
                    baseValues.db_sqlite_operations_others.insertCacheUrl(currentUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload receives the WebResourceRequest, which supplies the main-frame check used
     * below.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        try {
            // ERROR_HOST_LOOKUP means a DNS failure and usually no network. This callback also
            // fires for subresources, so only a main-frame failure hides the page.
            if (error.getErrorCode() == ERROR_HOST_LOOKUP && request.isForMainFrame()) {
                webView.setVisibility(View.INVISIBLE);
                buildNoConnectionDialog(context.getString(R.string.no_internet)).show();
            }
            // Every error is logged, whether or not it hid the page. getPath drops the scheme,
            // host and query.
            Log.e("error", error.getErrorCode() + " " + error.getDescription());
            Log.e("error", request.getUrl().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedError(view, request, error);
    }

    /**
     * Returning true stops the WebView from loading the URL. Routing runs in this order: record
     * currentUrl, vendor-domain commands, app-link commands by path marker, generic app links, and
     * finally a connectivity gate. An exception anywhere in the routing is printed, and the URL
     * falls through to the gate, so it may still load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Log.e("webviewitem ", "link: " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recorded before any routing, so it changes for both consumed and loaded URLs.
        currentUrl = url;
        try {
            if (currentUrl != null && currentUrl.contains("player/play.html")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On the vendor domain, the markers are tested in order and the first match wins. A
            // URL ending in /6month does not contain monthly, so it reaches the annualID purchase.
            // A vendor URL matching none of the markers continues to the app-link checks.
            if (url != null && hasHost(url, "vendor-app.example")) {
                if (url.contains("/vibrate")) {
                    try {
                        Vibrator vib = (Vibrator) ((MainActivity) context).getSystemService(Context.VIBRATOR_SERVICE);
                        // vibrate(long) takes milliseconds, so this is a 100 ms pulse.
                        vib.vibrate(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("monthly")) {
                    ((MainActivity) context).purchaseSubscription(BaseValues.monthlyID);
                    return true;
                } else if (url.contains("6month")) {
                    ((MainActivity) context).purchaseSubscription(BaseValues.annualID);
                    return true;
                }
            }

            // A URL containing /openurl/ skips the three command branches even if it also holds a
            // marker; the generic app-link branch handles it.
            if (url != null && isAppLink(url) && !url.contains("/openurl/")
                    && (url.contains("/activatesearch") || url.contains("/activateVoiceSearch"))) {
                // Voice search starts by simulating a tap on the search view's mic image. A plain
                // /activatesearch link is only logged and consumed.
                if (url.contains("/activateVoiceSearch")) {
                    try {
                        BaseValues.logAnalytics("Voice assistant", " open deeplink- " + url,
                                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        View micView = ((MainActivity) context).searchView.findViewById(R.id.search_imageView_mic);
                        ((MainActivity) context).searchView.onClick(micView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                } else {
                    try {
                        BaseValues.logAnalytics("Voice assistant", " open deeplink- " + url,
                                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            } else if (url != null && isAppLink(url) && !url.contains("/openurl/")
                    && (url.contains("/showDatePicker"))) {
                // If showDatePicker throws, for example on a null fragment, the return is skipped.
                // The URL then reaches the connectivity gate and may load.
                try {
                    fragment.showDatePicker();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url != null && isAppLink(url) && !url.contains("/openurl/")
                    && (url.contains("/showkeyboard"))) {
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is forced open first, then focus moves to the WebView and to
                    // the page element detailsInput. Both scripts depend on the page defining $;
                    // if it does not, they fail inside the page without throwing here.
                    imm.toggleSoftInputFromWindow(webView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    webView.requestFocus();
                    webView.evaluateJavascript("javascript:$('#detailsInput').trigger('focus');", null);
                    webView.evaluateJavascript("javascript:$('#detailsInput').focus()", null);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the date-picker branch, this one consumes the URL even when opening the
                // keyboard throws.
                return true;
            } else if (url != null && isAppLink(url)) {
                // A null context skips this branch without returning, so the URL reaches the
                // connectivity gate.
                if (context != null) {
                    // Normally the link is handled in place by handleDeepLink with the current
                    // NavController. During first start, on a standalone search page, or when
                    // finishOnBack is set, links are routed by path marker instead, mostly by
                    // starting another MainActivity with the link in the deeplinkURL extra.
                    if (!((MainActivity) context).isFirstStart
                            && !(isStandaloneSearch)
                            && !((MainActivity) context).finishOnBack) {
                        ((MainActivity) context).handleDeepLink(url, "", false, navController);
                    } else {
                        if (url.contains("cookbookVideos.php")) {
                            Log.e("deeplink", url + " -url ");
                            try {
                                Intent intent = new Intent(context, MainActivity.class);
                                // The new activity gets a fixed open-community deep link, not the
                                // clicked URL.
                                intent.putExtra("deeplinkURL", "recipes-app.example/openCommunity");
                                intent.putExtra("secondmainactivity", true);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (url.contains("/openurl") || url.contains("/recipe/") || url.contains("/category")
                                || url.contains("/search") || url.contains("/recipecategory") || url.contains("/mealplan")
                                || url.contains("/shoppinglist") || url.contains("/favourites") || url.contains("/viewCollections")
                                || url.contains("/viewforks") || url.contains("/settings") || url.contains("/viewofflinecats")) {
                            try {
                                ((MainActivity) context).updateScrollPanel(true, true, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Links to outside pages get parameters from BaseValues unless
                                // tagged #noparams. Example: a link ending openurl/x?a=1 takes
                                // append_UrlParameters, and one ending openurl/x takes
                                // getUrlParameters. A link that contains /openurl2/ also passes
                                // the outer /openurl test.
                                if ((url.contains("openurl/") || url.contains("openurl2/")) && !url.contains("#noparams")) {
                                    if (url.contains("?")) {
                                        url += baseValues.append_UrlParameters();
                                    } else {
                                        url += baseValues.getUrlParameters();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(context, MainActivity.class);
                            // The extra carries the url after any parameters were appended, not
                            // the one the page requested.
                            intent.putExtra("deeplinkURL", url);
                            intent.putExtra("secondmainactivity", true);
                            context.startActivity(intent);
                        } else {
                            ((MainActivity) context).handleDeepLink(url, "", false, navController);
                        }
                    }
                    // Any app link reaching here with a non-null context is consumed, whichever
                    // route it took.
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gate for every URL not consumed above. Offline outside offline mode hides the wheel and
        // WebView, shows the dialog and blocks the load; retry will reload this same URL.
        // Otherwise WebViewClient's default decision applies, which lets the WebView load it.
        if (!BaseValues.isOnline(context, true) && !offline) {
            progressWheel.setVisibility(View.INVISIBLE);
            buildNoConnectionDialog(context.getString(R.string.no_internet)).show();
            webView.setVisibility(View.INVISIBLE);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
