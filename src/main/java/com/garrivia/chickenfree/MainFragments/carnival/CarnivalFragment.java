/*
 * Shows a bundled HTML page in a WebView, but only after a connectivity check. onCreateView stores
 * the fragment's NavController locally and on MainActivity. onViewCreated then calls showContent,
 * which either loads the page through loadWebView or shows a dialog whose Retry button repeats the
 * check. loadWebView builds the URL from BaseValues parameters plus optional flags, configures the
 * WebView, hands page handling to a CarnivalWebClient and logs an analytics event with the stored
 * language. Most steps sit in try/catch blocks that print the stack trace and carry on.
 */
package com.garrivia.chickenfree.MainFragments.carnival;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import carnivalweb.CarnivalWebClient;

public class CarnivalFragment extends Fragment {

    /**
     * Source of the URL parameters: MainActivity's instance when available, otherwise a new one
     * built in loadWebView.
     */
    BaseValues baseValues;
    WebView webView;
    /**
     * Only a starting value; loadWebView rebuilds the URL from the base path on every call.
     */
    String url = "file:///android_asset/newplayer/carnival.html";
    SharedPreferences prefs = null;
    CarnivalWebClient webClient;

    /**
     * Set in onCreateView, which runs before onViewCreated, so it is ready when loadWebView passes
     * it to CarnivalWebClient.
     */
    private NavController navController;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Any exception from the check, the dialog or the load is caught and printed, so the fragment
     * is left showing an empty WebView instead of crashing.
     */
    public void showContent( Context context, View view){
        try {

            if(isOnline(context)){
                loadWebView(view);
            }
            else {
                AlertDialog alert= createNoInternetDialog(context, view);
                alert.show();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. If querying
     * ConnectivityManager throws, it returns true, so the page load is still attempted.
     */
    public boolean isOnline(Context context) {
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Built non-cancelable, so back presses and outside taps do nothing and the user must pick
     * Retry or Cancel. Retry checks again and either loads into the same view or builds and shows
     * a fresh copy of this dialog, so it repeats for as long as the device stays offline. Returns
     * null if building throws.
     */
    private AlertDialog createNoInternetDialog(Context context, View view){
        AlertDialog dialog = null;
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
            .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener()  {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        if (isOnline(context)) {
                            loadWebView(view);
                        } else {
                            createNoInternetDialog(context, view).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Finishing the hosting activity needs the context to be an Activity; if the
                    // cast fails, the error is only printed and the dialog just closes.
                    try{
                        ((Activity) context).finish();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            dialog =  builder.create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Called from showContent and from the Retry button, both with the fragment's root view, from
     * which the WebView is looked up.
     */
    private void loadWebView(View view) {
        try{
            webView = view.findViewById(R.id.newHome_webView);

            try{

                // A null field on MainActivity or a failed cast both fall back to a BaseValues
                // built from the activity with two null arguments.
                baseValues = ((MainActivity)getActivity()).baseValues;

                if(baseValues ==  null){
                    baseValues = new BaseValues(getActivity(),null,  null);
                }

            }catch (Exception e){
                baseValues = new BaseValues(getActivity(), null, null);
            }

            // Built from the base path each time, so repeated retries do not stack parameters onto
            // the URL.
            url = "file:///android_asset/newplayer/carnival.html" + baseValues.getUrlParameters();

            try{
                // Masking uiMode keeps only the night bits. Only UI_MODE_NIGHT_YES appends
                // "&dark"; "no" and undefined leave the URL unchanged. For example, in night mode
                // the URL becomes the base path, then the parameters, then "&dark".
                int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        url = url + "&dark";
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // Preferences file named after the app package, handed to the web client.
            prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

            try{
                // A Salads tag is added only under one specific package name; every other build
                // loads the page untagged.
                if(getContext().getPackageName().equals("com.garrivia.salads"))
                    url = url + "&tags=" + "Salads";
            }catch (Exception e){
                e.printStackTrace();
            }
            webClient = new CarnivalWebClient(getActivity(), getActivity(), prefs, navController);

            WebSettings webSettings = webView.getSettings();
            // Grouped in one try, so an exception from one setting skips the settings after it in
            // the group without stopping the load.
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAppCacheEnabled(true);
            } catch (Exception e) {
               e.printStackTrace();
            }
            // Serves a cached copy whenever one exists and goes to the network only on a cache
            // miss.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            Log.d("newhomeopen", "url: " + url);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);
            webView.setWebViewClient(webClient);


        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs even if the setup above failed. It logs the open event with the "languageset"
        // preference, which defaults to "en".
        try {
            Bundle params = new Bundle();

            params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", params);
        }catch (Exception e2){
            e2.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // The same controller is also written to MainActivity's navController2 and
            // pendingController fields. If the host is not a MainActivity, the error is printed
            // and the view is still inflated.
            navController = NavHostFragment.findNavController(this);
            ((MainActivity) getActivity()).navController2 = NavHostFragment.findNavController(this);
            ((MainActivity) getActivity()).pendingController = NavHostFragment.findNavController(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        View root = inflater.inflate(R.layout.carnival_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only here, once the view exists, because loadWebView finds the WebView
        // inside it.
        showContent(getContext(), view);
    }
}
