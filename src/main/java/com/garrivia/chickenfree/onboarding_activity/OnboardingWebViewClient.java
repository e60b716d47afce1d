/*
 * Connects an onboarding WebView to native app behaviour by catching link clicks and page loads.
 * shouldOverrideUrlLoading sends each clicked URL to one branch: network checks, following a
 * category, storing a plan choice, purchase handling through UrlHandler, dialogs, vibration,
 * privacy/terms screens, or leaving onboarding for MainActivity. onPageFinished and the refresh
 * link call loadIapValues, which pushes store prices into the page through setIAPValues JavaScript
 * calls. Prices are cached in the shared SharedPreferences, so later loads skip the billing
 * lookup. The premium status flags read here are written by other code sharing the same
 * preferences.
 */
package com.garrivia.chickenfree.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;

import app.premium.PremiumDialog;
import premium.UrlHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Owns one BillingManager and one UrlHandler for its lifetime, so every page it serves shares the
 * same billing connection.
 */
public class OnboardingWebViewClient extends WebViewClient {
    SharedPreferences prefs;
    Context context;
    Activity activity;
    /**
     * The same instance is handed to urlHandler, so price lookups and purchases from links share
     * one billing helper.
     */
    BillingManager iapHelper;
    /**
     * Set to true once a premium page has finished loading, and reset to false only by the premium
     * settings link.
     */
    public Boolean premiumShown=false;
    BaseValues baseValues;
    UrlHandler urlHandler;

    /**
     * iapHelper must be built before urlHandler, because the UrlHandler constructor receives it.
     */
    public OnboardingWebViewClient(Context context, Activity activity, SharedPreferences prefs, BaseValues baseValues) {
        this.context=context;
        this.activity=activity;
        this.iapHelper=new BillingManager(context,activity);
        this.urlHandler=new UrlHandler(this.iapHelper,context,activity);
        this.prefs=prefs;
        this.baseValues=baseValues;
    }

    /**
     * Sends a follow or unfollow request for a category and records it locally only if the server
     * agrees. The URL carries followCat and follow, both matching the flag, plus the URL-encoded
     * category and baseValues' common parameters. The request is skipped while offline, failures
     * and retries are ignored, and a local row is written only on a success body that contains
     * "true".
     */
    private void updateFollowing(boolean follow, String category, String catName) {
        try {
            String followParam="&follow=";
            if(follow)
                followParam+="true";
            else
                followParam+="false";

            String urlFollow;
            if(follow) {

                // The query string begins with "?", so the appended baseValues parameters are
                // expected to start with "&".
                urlFollow = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT))+"?followCat=true"+
                        "&category=" +
                        "" + URLEncoder.encode(category) + followParam + baseValues.append_UrlParameters();

            }
            else {
                urlFollow=new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT))+"?followCat=false&category=" +
                        "" + URLEncoder.encode(category) + followParam + baseValues.append_UrlParameters();
            }


            // Offline means no request and no local change, so the following state stays as it
            // was.
            if(BaseValues.isOnline(context,true)) {
                // Copied into a final local so the anonymous handler can read it.
                final boolean finalFollow = follow;
                baseValues.get_asyncObj().get(urlFollow, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // Any case of "true" anywhere in the body counts as success, for
                            // example "{"ok":TRUE}". The database is opened for writing and closed
                            // around the single insert.
                            if ((new String(responseBody)).toLowerCase().contains("true")) {
                                baseValues.db_sqlite_operations_clearables.openWritable();
                                baseValues.db_sqlite_operations_clearables.insertFollowing(category, catName, finalFollow);
                                baseValues.db_sqlite_operations_clearables.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onRetry(int retryNo) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network reports connected. If the lookup throws, it also
     * returns true, so the link is allowed rather than blocked.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Duration is in milliseconds; a missing vibrator service or any other failure is swallowed.
     */
    private void vibrate(int duration) {
        try {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void openUrl(String url, Context context) {
        try {
            //if the URL has no http:// or https:// scheme, prepend http://
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            Log.d("feregrghh","url: "+url);
            Intent openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the Context passed in may not be an Activity, and starting an
            // activity from a non-Activity context requires a new task.
            openURL.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openURL);
        } catch (Exception e) {
            Log.d("feregrghh","error: "+e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Pushes lifetime, monthly and six-month prices into the page, then any stored period and
     * trial texts. Each block has its own try, so one failure does not stop the rest. Cached
     * values are pushed right away. Missing ones are fetched through iapHelper.requestPrice and
     * pushed from its callback, so those calls can arrive after this method returns.
     */
    void loadIapValues(final WebView webView){
        try {
            String lifetime=prefs.getString("lifetime","");
            // Both an empty string and "0" count as not yet known and cause a billing lookup,
            // using the product id stored under lifeTime_premiumId or the default.
            if(lifetime.isEmpty() ||lifetime.equals("0")) {
                try {
                    iapHelper.requestPrice(context,"lifetime",prefs.getString("lifeTime_premiumId","lifetime_premium__iap_ios3"), new BillingManager.PriceCallback() {
                        @Override
                        public void onResult(final String value) {
                            try {
                                prefs.edit().putString("lifetime", value).apply();
                            }catch (Exception e){e.printStackTrace();}
                            // set into web views.
                            try{
                                // The callback may run off the UI thread; post runs loadUrl on the
                                // WebView's thread, which WebView calls require.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:setIAPValues('lifetime','"+value+"')");
                                    }
                                });
                            }catch (Exception e){e.printStackTrace();}
                        }
                    });
                }catch (Exception e){e.printStackTrace();}

            }
            else {
                // The cached lifetime value is put inside single quotes in the JavaScript.
                webView.loadUrl("javascript:setIAPValues('lifetime','"+lifetime+"')");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

            try {
                String monthly=prefs.getString("monthly","");
                if(!monthly.isEmpty()) {
                    // The cached value must hold two pieces split by "b;b". For example, "Ab;bB"
                    // becomes setIAPValues('monthly','A',B), where the second piece is placed
                    // unquoted. Without the separator, the [1] index throws and is caught, and
                    // nothing is pushed.
                    String[] monthlyparts = monthly.split("b;b");
                    webView.loadUrl("javascript:setIAPValues('monthly','" + monthlyparts[0] + "'," + monthlyparts[1] + ")");
                } else {
                    try {
                        iapHelper.requestPrice(context,"monthly", prefs.getString("monthly_premiumId","monthly_premium_ios3"), new BillingManager.PriceCallback() {
                            @Override
                            public void onResult(final String value) {
                                try {
                                    // The billing result is split on "c;c". Piece 0 is the "b;b"
                                    // price text cached under monthly, and piece 1 goes to
                                    // monthly_period. The null checks never fail; a missing piece
                                    // shows up as an index error, which each inner try catches on
                                    // its own, so a value without "c;c" still caches piece 0.
                                    String[] parts = value.split("c;c");
                                    try{
                                        if(parts[0]!=null)
                                            prefs.edit().putString("monthly",parts[0]).apply();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        if(parts[1]!=null)
                                            prefs.edit().putString("monthly_period",parts[1]).apply();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    // Only the price is pushed here. The period reaches the page
                                    // through the monthly_period block below on a later call, such
                                    // as the refresh link.
                                    try{
                                        if(parts[0]!=null) {
                                            String[] monthlyparts = parts[0].split("b;b");
                                            webView.loadUrl("javascript:setIAPValues('monthly','" + monthlyparts[0] + "'," + monthlyparts[1] + ")");
                                        }
                                    }catch (Exception e){e.printStackTrace();}

                                }catch (Exception e){e.printStackTrace();}

                            }
                        });
                    }catch (Exception e){e.printStackTrace();}

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Same cache-or-fetch flow as monthly, keyed by 6month and the six_month_premiumId
                // product id.
                String sixmonth=prefs.getString("6month","");
                if(!sixmonth.isEmpty()) {
                    String[] monthlyparts = sixmonth.split("b;b");
                    webView.loadUrl("javascript:setIAPValues('6month','" + monthlyparts[0] + "'," + monthlyparts[1] + ")");
                } else {
                    try {
                        iapHelper.requestPrice(context,"6month", prefs.getString("six_month_premiumId","6month_premium_yearly_annual_ios3"), new BillingManager.PriceCallback() {
                            @Override
                            public void onResult(final String value) {
                                try {
                                    String[] parts = value.split("c;c");
                                    try{
                                        if(parts[0]!=null)
                                            prefs.edit().putString("6month",parts[0]).apply();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        if(parts[1]!=null)
                                            prefs.edit().putString("6month_period",parts[1]).apply();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The six-month result may carry a third piece, cached as
                                        // 6month_trial. With only two pieces, this index throws,
                                        // and only the trial is skipped.
                                        if(parts[2]!=null)
                                            prefs.edit().putString("6month_trial",parts[2]).apply();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    try{
                                        if(parts[0]!=null) {
                                            String[] monthlyparts = parts[0].split("b;b");
                                            webView.loadUrl("javascript:setIAPValues('6month','" + monthlyparts[0] + "'," + monthlyparts[1] + ")");
                                        }
                                    }catch (Exception e){e.printStackTrace();}

                                }catch (Exception e){e.printStackTrace();}

                            }
                        });
                    }catch (Exception e){e.printStackTrace();}

                }
            } catch (Exception e) {
                e.printStackTrace();
            }



            // These three blocks read only from prefs. On a first load, before the callbacks have
            // stored anything, they stay empty and are skipped.
            try {
                String monthly_period=prefs.getString("monthly_period","");
                if(monthly_period!=null && !monthly_period.isEmpty()) {
                    webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthly_period + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String sixmonth_period=prefs.getString("6month_period","");
                if(sixmonth_period!=null && !sixmonth_period.isEmpty()) {
                    webView.loadUrl("javascript:setIAPValues('6month_period','" + sixmonth_period + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }try {
                String sixmonth_trial=prefs.getString("6month_trial","");
                if(sixmonth_trial!=null && !sixmonth_trial.isEmpty()) {
                    webView.loadUrl("javascript:setIAPValues('6month_trial','" + sixmonth_trial + "')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        try {
            // Prices are loaded for the sixth onboarding slide and for the standalone premium page
            // alike.
            if(url.contains("#slide6") || url.contains("premium.html")){
                loadIapValues(webView);
                premiumShown=true;
            }

            // The analytics event is logged only for the onboarding slide. The language comes from
            // the package-named preferences and defaults to "en".
            if (url.contains("#slide6"))
            {
                try{
                    Bundle loggedUsers = new Bundle();
                    loggedUsers.putString("language",context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));

                    FirebaseAnalytics.getInstance(context).logEvent("onboardingPremiumPageReached", loggedUsers);
                }
                catch (Exception e){e.printStackTrace();}
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Links on the app's own host and bundled asset files skip the connectivity check. Any
        // other URL is blocked with a Snackbar while offline.
        if((url.contains("http://vendorapp.example/") ||url.contains("file:///android_asset/")))
        {
            // in-app and local links work without a connection
        }
        else {
            if (!isNetworkAvailable()) {
                try {
                    Snackbar.make(webView, "Please check your internet connection!", Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true cancels the navigation, so the page stays as it is.
                return true;
            }
        }
        // The part after "/follow/" is URL-decoded JSON with keys status, dbName and Name. If any
        // key is missing, the follow is skipped.
        if (url.contains("http://followhost.example/follow/")){
            Log.d("itcamehere", "Clicked url : something");

            try{
                String decode = URLDecoder.decode(url.split("/follow/")[1], StandardCharsets.UTF_8.name());
                JSONObject joFollow= new JSONObject(decode);
                updateFollowing(joFollow.getBoolean("status"),joFollow.getString("dbName"),joFollow.getString("Name"));
            }catch (Exception e){e.printStackTrace();}

        }
        else if (url.contains("http://vendorapp.example/changePref")){
            Log.d("itcamehere", "Clicked url : something");
            try{
                String decode = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                String[] parts=decode.split("/");

                if(parts[3]!=null && parts[3].trim().equals("onboarding") || parts[3].trim().equals("changePref") || url.contains("skip") ){
                    if(parts[4]!=null && !parts[4].trim().equals("")) {
                        prefs.edit().putString("prefsPlan", "" + parts[4]).apply();
                    }
                }

            }catch (Exception e){e.printStackTrace();}
            // Runs even when the plan could not be parsed, because it has its own try.
            try {
                urlHandler.handleUrl( URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            }catch (UnsupportedEncodingException e){e.printStackTrace();}


        }
        else if (url.contains("subscription-terms")){
            try{
                Log.d("urlidValues", "here in intro");
                // Opened outside the WebView through openUrl, using the decoded URL.
                openUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()), context);
            }catch (UnsupportedEncodingException e){e.printStackTrace();}

        }

        else if(url.contains("http://vendorapp.example/frompremiumBack")){
            try{
                // Leaves the premium page as the system back button would.
                activity.onBackPressed();
            }catch (Exception e){e.printStackTrace();}
        }
        else if (url.contains("http://vendorapp.example/vibrate"))
        {
            try {
                vibrate(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.equals("http://vendorapp.example/premiumpop"))
        {
            // Handle premium dialog press
            try {
                // Flags are written to the package-named preferences and to the injected prefs,
                // which may be separate stores.
                activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                prefs.edit().putBoolean("appOpened",true).apply();
            }catch (Exception e){e.printStackTrace();}
            try {
                Log.d("itcamehere", "above: ");
                // screen width in pixels
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // The screen width in pixels, not a density, is what PremiumDialog receives.
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int dpi = displayMetrics.widthPixels;

                Dialog dialog = new PremiumDialog(context, activity, dpi);
                dialog.create();
                dialog.show();
                Log.d("itcamehere", "below: ");
                // If building the dialog throws, control falls through to the final return true,
                // so the link is still consumed.
                return true;
            } catch (Exception e) {
                Log.d("itcamehere", "error: " + e.getMessage());
                e.printStackTrace();
            }
        }
        else if(url.equals("http://vendorapp.example/premiumpopsettings")){
            // Handle premium settings dialog press
            try {
                activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium", true).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("appOpened",true).apply();
            }catch (Exception e){e.printStackTrace();}
            try {
                Log.d("itcamehere", "above popsettings: ");
                // Clears the premium flag before going back, so the next premium page load sets it
                // again.
                premiumShown=false;
                activity.onBackPressed();
                Log.d("itcamehere", "below popsettings: ");
                return true;
            } catch (Exception e) {
                Log.d("itcamehere", "error: " + e.getMessage());
                e.printStackTrace();
            }
        }else if(url.contains("http://vendorapp.example/premium")){
            try{
                // Same plan extraction as the changePref branch. This branch must come after the
                // exact premiumpop and premiumpopsettings checks, because those URLs also contain
                // this prefix.
                String decode = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                String[] parts=decode.split("/");

                if(parts[3]!=null && parts[3].trim().equals("onboarding") || parts[3].trim().equals("changePref") || url.contains("skip") ){
                    if(parts[4]!=null && !parts[4].trim().equals("")) {
                        prefs.edit().putString("prefsPlan", "" + parts[4]).apply();
                    }
                }
            }catch (Exception e){e.printStackTrace();}
            try {
                urlHandler.handleUrl( URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            }catch (UnsupportedEncodingException e){e.printStackTrace();}
            return true;
        }

        else if (url.contains("http://vendorapp.example/refresh"))
        {
            try {
                // Lets the page ask for prices and period texts again, for example after a
                // purchase or after the callbacks have filled the cache.
                loadIapValues(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(url.contains("http://vendorapp.example/privacy")){
            try {
                Intent privacy;
                // One activity shows both documents; the extra's key chooses privacy or terms of
                // use.
                privacy = new Intent(context, PrivacyAndTerms.class);
                privacy.putExtra("privacy","privacy");
                context.startActivity(privacy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(url.contains("http://vendorapp.example/terms")){
            try {
                Intent tou;
                tou = new Intent(context, PrivacyAndTerms.class);
                tou.putExtra("termsofuse","termsofuse");
                context.startActivity(tou);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(url.contains("http://vendorapp.example/skip")){
            // Saves a plan choice from the skip URL the same way as the other branches, then
            // derives premiumapp as true if any of four purchase or test flags is set.
            try{
                String decode = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                String[] parts=decode.split("/");

                if(parts[3]!=null && parts[3].trim().equals("onboarding") || parts[3].trim().equals("changePref") || url.contains("skip") ){
                    if(parts[4]!=null && !parts[4].trim().equals("")) {
                        prefs.edit().putString("prefsPlan", "" + parts[4]).apply();
                    }
                }
            }catch (Exception e){e.printStackTrace();}
            try {
                if ( prefs.getBoolean("purchased",false)== true || prefs.getBoolean("monthlySubscribed", false) == true ||prefs.getBoolean("cookbookPremiumTest",false) || prefs.getBoolean("sixMonthSubscribed",false)) {
                    prefs.edit().putBoolean("premiumapp", true).apply();
                }else{
                    prefs.edit().putBoolean("premiumapp", false).apply();
                }
            }catch (Exception e){e.printStackTrace();}
            try {
                prefs.edit().putBoolean("appOpened",true).apply();
                // CLEAR_TOP with NEW_TASK starts MainActivity with target "none", removing
                // activities above any existing instance. Finishing this activity means back does
                // not return to onboarding.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("target","none");
                context.startActivity(intent);
                activity.finish();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(url.contains("vendorapp")){
            // Catches any other app-host link after the specific ones above. The decoded URL goes
            // to urlHandler first, then premiumapp is recomputed. A decode failure returns early
            // and skips both steps.
            try {
                String decode = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                urlHandler.handleUrl(decode);
                Log.d("LOGINclicked::","Clicked url : "+decode);
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
                return true;
            }
            try {
                if (prefs.getBoolean("purchased",false)== true || prefs.getBoolean("monthlySubscribed", false) == true ||prefs.getBoolean("cookbookPremiumTest",false)||prefs.getBoolean("sixMonthSubscribed",false)) {
                    prefs.edit().putBoolean("premiumapp", true).apply();
                }else{
                    prefs.edit().putBoolean("premiumapp", false).apply();
                }
            }catch (Exception e){e.printStackTrace();}
            try {

                // A skip marker anywhere in the decoded URL also leaves onboarding, with the same
                // launch as the skip branch.
                String decode = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                if (decode.contains("skip")) {
                    prefs.edit().putBoolean("appOpened",true).apply();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("target", "none");
                    context.startActivity(intent);
                    activity.finish();
                }
            }catch (UnsupportedEncodingException e){e.printStackTrace();}
        }
        else if(url.contains("skip")){
            try {
                // Applies to non-app URLs containing "skip". Here the launch has no try, so an
                // exception from startActivity reaches the WebView caller.
                if (prefs.getBoolean("purchased",false)== true || prefs.getBoolean("monthlySubscribed", false) == true ||prefs.getBoolean("cookbookPremiumTest",false)||prefs.getBoolean("sixMonthSubscribed",false)) {
                    prefs.edit().putBoolean("premiumapp", true).apply();
                }else{
                    prefs.edit().putBoolean("premiumapp", false).apply();
                }
            }catch (Exception e){e.printStackTrace();}
            prefs.edit().putBoolean("appOpened",true).apply();
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("target","none");
            context.startActivity(intent);
            activity.finish();
            return true;
        }
        else {
            // Every other URL is loaded by hand inside the same WebView. Because the method always
            // returns true, the WebView never handles a navigation itself.
            webView.loadUrl(url);
        }
        // Also reached when a branch's try failed before its own return.
        return true;
    }

}
