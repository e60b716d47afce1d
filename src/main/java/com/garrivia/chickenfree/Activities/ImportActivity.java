/*
 * Turns an incoming recipe link into an import page address and shows that page in a WebView with
 * a progress wheel, or shows an offline dialog instead. onCreate requests the window progress
 * features, sets up analytics, BaseValues and the views, then calls parseIntent and initWebView in
 * that order. parseIntent builds importUrl from a Base64-decoded base address, the encoded link,
 * the BaseValues URL parameters and a source tag. initWebView closes the screen when no address
 * was built; otherwise it installs ForkImportWebViewClient with the shared views and deep-link
 * state before loadImport starts the load.
 */
package com.garrivia.chickenfree.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.premium.ForkImportWebViewClient;
import com.garvatia.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.AnalyticsApplication;
import com.garrivia.chickenfree.Data.BaseValues;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ImportActivity extends AppCompatActivity {

    /**
     * Stays empty until parseIntent fills it; initWebView treats empty, or the literal text
     * "null", as nothing to import and finishes.
     */
    String importUrl = "";
    WebView webView;
    BaseValues baseValues;
    ProgressWheel progressWheel;
    /**
     * Set only for ACTION_VIEW launches; both deep-link values are passed by value to the web view
     * client in initWebView, so reassigning these fields afterwards does not reach it.
     */
    Boolean isDeepLink = false;
    String deepLinkUrl = "";
    RelativeLayout importFailedLayout;
    /**
     * Tag that starts with '#' and records how the import was started; loadImport appends it to
     * the analytics action label.
     */
    String analyticsSource="";

    /**
     * Percent-encodes a query value, e.g. "a b/c" becomes "a+b%2Fc"; null returns null. Every Java
     * platform supports UTF-8, so the catch branch that returns the raw value is not expected to
     * run.
     */
    private static String encodeParam(String value) {
        if (value == null)
            return null;
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Only a null active network counts as offline. In that case a blocking dialog appears, and
     * its retry button calls this method again. Otherwise the page loads and the attempt is
     * logged, and every failure here is printed and swallowed so the screen stays open.
     */
    void loadImport(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo == null) {//no connection at all
            AlertDialog alertDialog = buildNoConnectionDialog(getString(com.garrivia.russianrecipes.R.string.no_internet));
            alertDialog.show();
        }
        else {
            try {

                // Resets the views for a fresh attempt, which matters on a retry after the failure
                // layout was shown.
                progressWheel.setVisibility(View.VISIBLE);
                importFailedLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(importUrl);
                Map<String,String> importMap=new HashMap<>();
                importMap.put("url",importUrl);
                importMap.put("country",BaseValues.simcountry);
                importMap.put("language", BaseValues.selected_language);
                // The whole address is the fallback label. The decode below replaces it with the
                // text between '.php?u=' and '&email', e.g. "…php?u=a%20b&email=…" gives "a b". If
                // '.php?u=' is absent, index [1] throws and the fallback remains.
                String recipeName=importUrl;
                try {
                    recipeName=URLDecoder.decode(importUrl.split("\\.php\\?u=")[1].split("&email")[0], "UTF-8");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // This has its own catch so a logging failure cannot undo the load that has
                // already started.
                try {
                    BaseValues.logAnalytics("Forking","New recipe import #"+analyticsSource,recipeName,true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
    /**
     * The dialog cannot be cancelled, so the user must choose retry, which re-enters loadImport
     * and may show a new dialog, or exit, which finishes the activity.
     */
    private AlertDialog buildNoConnectionDialog(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(com.garrivia.russianrecipes.R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(getString(com.garrivia.russianrecipes.R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadImport();
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            ImportActivity.this.finish();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                })
                .create();
        return alertDialog;
    }

    /**
     * Needs importUrl from parseIntent and the views and baseValues from onCreate. The client is
     * installed before loadImport so the first load already goes through it, and any setup failure
     * closes the screen.
     */
    public void initWebView() {

        try {
            if (this.importUrl == null || this.importUrl.equals("null") || this.importUrl.isEmpty()) {
                finish();

            } else {
                webView.setWebViewClient(new ForkImportWebViewClient(this, importUrl, importFailedLayout, webView, progressWheel, isDeepLink, baseValues, deepLinkUrl));
                loadImport();

            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                finish();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Handles three launch shapes: an ACTION_SEND text share, an ACTION_VIEW deep link, or an
     * explicit start with a "url" extra and an optional "source" extra. Each one appends
     * baseValues.append_UrlParameters(), so baseValues must already exist. Any exception, such as
     * a view intent with no data, finishes the activity.
     */
    public void parseIntent() {
        try {
            String action = getIntent().getAction();
            if (action != null && action.equalsIgnoreCase(Intent.ACTION_SEND) && getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                this.importUrl = new String(Base64.decode("aHR0cDovL2Nvb2tib29rYXBwLmluL2Nvb2tib29rcHJvL3N1cGVyL3dlYi5waHA/dT0=", Base64.DEFAULT)) + encodeParam(getIntent().getStringExtra(Intent.EXTRA_TEXT))+baseValues.append_UrlParameters()+"&source=browserShare";
                analyticsSource="#browserShare";
                if (getIntent().getStringExtra(Intent.EXTRA_TEXT).equals(null))
                    this.importUrl = "";

            } else if (action != null && action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
                Uri importUri = getIntent().getData();
                URL url = new URL(importUri.getScheme()
                        , importUri.getHost()
                        , importUri.getPath());

                this.importUrl = new String(Base64.decode("aHR0cDovL2Nvb2tib29rYXBwLmluL2Nvb2tib29rcHJvL3N1cGVyL3dlYi5waHA/dT0=", Base64.DEFAULT)) + encodeParam(url.toString()) +baseValues.append_UrlParameters()+"&source=deepLink";
                analyticsSource="#deepLink";
                if (url.toString().equals(null)) {
                    this.importUrl = "";
                } else {
                    isDeepLink = true;
                    deepLinkUrl = url.toString();
                }

            } else {
                // Stays empty when there is no "source" extra, so the address carries no source
                // parameter and analyticsSource stays empty.
                String source="";
                try {
                    if (getIntent().hasExtra("source")) {
                        source = "&source=" + encodeParam(getIntent().getStringExtra("source"));
                        analyticsSource="#"+getIntent().getStringExtra("source");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                this.importUrl = new String(Base64.decode("aHR0cDovL2Nvb2tib29rYXBwLmluL2Nvb2tib29rcHJvL3N1cGVyL3dlYi5waHA/dT0=", Base64.DEFAULT)) +encodeParam(getIntent().getStringExtra("url"))+baseValues.append_UrlParameters()+source ;
                if (getIntent().getStringExtra("url").equals(null))
                    importUrl = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                finish();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }


    }

    /**
     * Window features must be requested before super.onCreate and setContentView, because they
     * cannot be added once content exists. The whole body is guarded, so a failure leaves the
     * activity open instead of crashing it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        supportRequestWindowFeature(Window.FEATURE_PROGRESS);
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        try {
            setContentView(com.garrivia.russianrecipes.R.layout.import_fragment_layout);
            setSupportProgressBarIndeterminateVisibility(true);
            setSupportProgressBarVisibility(true);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            progressWheel = findViewById(com.garrivia.russianrecipes.R.id.progress_wheel);
            // Stays null when the application is not an AnalyticsApplication or the lookup throws;
            // BaseValues then receives a null tracker.
            Tracker t = null;
            try {
                GoogleAnalytics.getInstance(this).getLogger().setLogLevel(0);
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                t = application.getTracker();
            } catch (Exception e) {
                e.printStackTrace();
            }

            baseValues=new BaseValues(this,t, FirebaseAnalytics.getInstance(this));
            try {
                // Null extras throw here and land in the outer catch, which also sets the default
                // title, so the "title" extra is optional.
                if (getIntent().getExtras().containsKey("title")) {
                    try {
                        setTitle(getIntent().getStringExtra("title"));
                    }
                    catch (Exception e)
                    {
                        setTitle(getString(com.garrivia.russianrecipes.R.string.import_title_shown));
                        e.printStackTrace();
                    }

                }
                else
                    setTitle(getString(com.garrivia.russianrecipes.R.string.import_title_shown));
            }
            catch (Exception e)
            {
                try {
                    setTitle(getString(com.garrivia.russianrecipes.R.string.import_title_shown));
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
            importFailedLayout = findViewById(com.garrivia.russianrecipes.R.id.rel_import_failed);
            webView = findViewById(com.garrivia.russianrecipes.R.id.webView_main);

            try {
                // The chrome client passes each page-load progress update to the window progress
                // bar requested at the top of onCreate.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient() {
                    // Status update to show the progress on ActionBar
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        setProgress(newProgress * 1000);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            parseIntent();
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow only closes this screen; it does not navigate to a parent activity.
            case android.R.id.home:
                try {
                   finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
