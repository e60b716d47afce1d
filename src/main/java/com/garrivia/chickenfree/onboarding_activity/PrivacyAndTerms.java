/*
 * Shows the privacy policy or the terms of use in a full-screen WebView, picking the page from
 * intent extras. Each load first checks connectivity. When offline, a non-cancelable dialog offers
 * two choices: retry checks again and shows a fresh dialog while still offline, and cancel
 * finishes the activity. Page addresses carry query parameters that BaseValues builds from this
 * activity.
 */
package com.garrivia.chickenfree.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

public class PrivacyAndTerms extends androidx.appcompat.app.AppCompatActivity {


    /**
     * Builds the dialog without showing it, so the caller must call show(). If building throws,
     * null is returned and the caller's show() fails inside its own try block, so nothing appears.
     */
    private AlertDialog createNoInternetDialog(Context context, String url, WebView webView){

        AlertDialog returnVal = null;
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            returnVal = builder.setCancelable(false).setTitle(
                    getString(R.string.no_connection))
                    .setMessage(
                            getString(R.string.no_internet))
                    .setPositiveButton(
                            getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Retry repeats the same check as loadPageIfOnline, so each
                                    // failed retry leaves the user on a new dialog until a network
                                    // is up.
                                    try{
                                        if(isOnline(context)){
                                            webView.loadUrl(url);
                                        }else{
                                            createNoInternetDialog(context, url, webView).show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            })
                    .setNegativeButton(
                            getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Cancel only closes the screen when context is an Activity;
                                    // otherwise the cast throws, the error is printed, and the
                                    // user stays on the blank WebView.
                                    try {
                                        ((Activity) context).finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create();



        }catch (Exception e){
            e.printStackTrace();
        }

        return returnVal;
    }

    public void loadPageIfOnline(final WebView webView, final String url, final Context context){
        try{
            if(isOnline(context)){
                webView.loadUrl(url);
            }else{
                createNoInternetDialog(context, url, webView).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Starts as true so that if the connectivity lookup throws, the page load is still attempted
     * instead of the offline dialog being shown.
     */
    public boolean isOnline(Context context) {
        boolean returnVal = true;
        try{

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, which counts as offline.
            returnVal = netInfo != null && netInfo.isConnected() ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return returnVal;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_and_terms);

        try{
            WebView webView = findViewById(R.id.privacyandtermsWebview);
            Intent intent = getIntent();
            webView.getSettings().setJavaScriptEnabled(true);
            BaseValues base = new BaseValues(PrivacyAndTerms.this,null,null);
            // The same parameter string is appended unchanged to both page addresses below.
            String urlParameters = base.getUrlParameters();
            String newUrlTerms = "https://" + "cookbook.example/" + "terms.php" + urlParameters;
            String newUrlPrivacy = "https://" + "cookbook.example/" + "privacy.php" + urlParameters;

            // Each extra is tested only for presence, not for its value. If both are present, both
            // pages are requested and the terms page, loaded last, replaces the privacy page.
            if(intent.getStringExtra("privacy")!=null){
                loadPageIfOnline(webView, newUrlPrivacy, PrivacyAndTerms.this);
            }

            // If neither extra is present, nothing is loaded and the WebView stays empty.
            if(intent.getStringExtra("termsofuse")!=null){
                loadPageIfOnline(webView, newUrlTerms, PrivacyAndTerms.this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
