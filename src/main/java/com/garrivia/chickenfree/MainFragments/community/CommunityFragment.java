/*
 * Hosts a WebView that shows one of two bundled HTML pages, chosen by a fragment argument, and
 * reports scroll direction to MainActivity. onCreateView stores the fragment's NavController
 * locally and on MainActivity. onViewCreated then calls loadContent, which runs setupWebView.
 * setupWebView picks the page, appends BaseValues parameters and builds a CommunityWebClient with
 * the login button and NavController. It then sets the cache mode from MainActivity's
 * animateTransitions flag, clearing the flag after use, loads the page and logs an analytics
 * event. It also clears MainActivity's isFirstStart flag, as onResume does.
 */
package com.garrivia.chickenfree.MainFragments.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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

import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import communityweb.CommunityWebClient;

public class CommunityFragment extends Fragment {
    BaseValues baseValues;
    WebView webView;
    LoginButton loginButton;
    /**
     * Only a starting value; setupWebView resets it to this path before choosing the page.
     */
    String url="file:///android_asset/onboarding/videohome.html?";
    CommunityWebClient webClient;
    /**
     * Filled from the "openCommunity" argument when present; while it stays empty, the video home
     * page is shown.
     */
    String openPage="";
    SharedPreferences prefs=null;

    private NavController navController;

    @Override
    public void onResume() {
        // Clears isFirstStart on every resume. The log line below casts outside any try, so it
        // requires the host to be MainActivity.
        try{
            ((MainActivity)getActivity()).isFirstStart=false;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d("backtoresume", "resume opens " + ((MainActivity)getActivity()).isFirstStart);

        super.onResume();
    }

    /**
     * Runs setupWebView whether or not a network is reported, and prints any exception.
     */
    public void loadContent(Context context, View view){
        try{
            isOnline(context);
            setupWebView(view);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network is connected; if the ConnectivityManager query throws, it
     * reports true.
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

    private void setupWebView(View view) {
        try{
            // Both views come from fragment_community, and the login button is passed on to the
            // web client.
            loginButton = view.findViewById(R.id.authButton);
            webView = view.findViewById(R.id.community_webView);

            try{

                baseValues = ((MainActivity)getActivity()).baseValues;

                if(baseValues ==  null){
                    baseValues = new BaseValues(getActivity(),null,  null);
                }

            }catch (Exception e){
                baseValues = new BaseValues(getActivity(), null, null);
            }

            try{
                ((MainActivity)getActivity()).isFirstStart=false;
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // Reset first, so a repeated setup starts from the default page. Only the exact
                // value "openCommunity" under the key "openCommunity" switches to the community
                // home page. A missing bundle short-circuits the first check, and any other value
                // keeps the video home page.
                url = "file:///android_asset/onboarding/videohome.html?";
                if(getArguments()!=null && getArguments().getString("openCommunity")!=null)
                    openPage =  getArguments().getString("openCommunity");
                if(openPage!=null && openPage.equals("openCommunity"))
                    url = "file:///android_asset/community/home.html?";
            }catch (Exception e){
                e.printStackTrace();
            }

            // Both base paths end in "?", so the parameters follow directly. For example, with the
            // argument set, the URL starts with the community home path and "?" and then the
            // parameter string.
            url = url + baseValues.append_UrlParameters();

            try{
                // Under one specific package name, an extra appname parameter is appended after
                // the BaseValues parameters.
                if(getActivity().getPackageName().equals("drink.cocktail.bar.recipes"))
                    url = url + "&appname=com.garrivia.cocktailRecipesNew";
            }catch (Exception e){
                e.printStackTrace();
            }

            Log.d("gdgsdegef", "url: " + url);

            prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

            // The client gets the activity twice, the shared prefs, BaseValues, the login button
            // and the NavController captured in onCreateView.
            webClient = new CommunityWebClient(getActivity(), getActivity(), prefs, baseValues, loginButton, navController);


            WebSettings webSettings = webView.getSettings();
            // One try for all three settings, so an exception skips the settings after it but not
            // the load.
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAppCacheEnabled(true);
            } catch (Exception e) {
               e.printStackTrace();
            }

            try{
                // animateTransitions acts as a one-shot request. When it is set, this load uses
                // the default cache policy and the flag is cleared, so the next setup falls back
                // to cache-first. If reading the flag throws, cache-first is used.
                if(((MainActivity)getActivity()).animateTransitions){
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity)getActivity()).animateTransitions = false;
                }
                else{
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            }catch (Exception e){
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }

            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);
            webView.setWebViewClient(webClient);

            try{
                // View.setOnScrollChangeListener exists only from API 23, so older devices get no
                // scroll reporting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // A growing scrollY (scrolling down) passes true as the first
                            // argument. Any other change, including a horizontal-only scroll,
                            // passes false. The other two arguments are always false and true.
                            if (scrollY > oldScrollY) {
                                try{
                                    ((MainActivity)getActivity()).updateScrollPanel(true, false, true);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                            else {
                                try{
                                    ((MainActivity)getActivity()).updateScrollPanel(false, false, true);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even if setup failed, and logs "communityfragmentopened" with the stored language,
        // defaulting to "en".
        try {
            Bundle params = new Bundle();

            params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("communityfragmentopened", params);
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
            // Also published to MainActivity's navController2 and pendingController; a failure is
            // printed and inflation still happens.
            navController = NavHostFragment.findNavController(this);
            ((MainActivity) getActivity()).navController2 = NavHostFragment.findNavController(this);
            ((MainActivity) getActivity()).pendingController = NavHostFragment.findNavController(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        View root = inflater.inflate(R.layout.fragment_community, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup waits for the created view because setupWebView finds the WebView and login button
        // inside it.
        loadContent(getContext(), view);

    }
}
