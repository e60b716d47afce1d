/*
 * Shows the bundled video home page in a WebView, tells a VideoHomeWebClient which app identifier
 * to use, and reports scroll direction to MainActivity. onCreateView stores the fragment's
 * NavController locally and on MainActivity. onViewCreated calls loadContent, which runs
 * setupWebView. setupWebView reads the "appName" argument, appends BaseValues parameters to the
 * fixed page path and creates the client with prefs, BaseValues, the login button, the
 * NavController and the app name. It then chooses the cache policy from MainActivity's
 * animateTransitions flag, loads the page and logs an analytics event. Both onResume and setup
 * clear MainActivity's isFirstStart flag.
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

import communityweb.VideoHomeWebClient;

public class VideoHomeFragment extends Fragment {
    BaseValues baseValues;
    WebView webView;
    LoginButton loginButton;
    /**
     * Only a starting value; setupWebView always rebuilds the URL from this same path plus
     * parameters.
     */
    String url="file:///android_asset/onboarding/videohome.html?";
    VideoHomeWebClient webClient;
    /**
     * Default app identifier for the web client, replaced when an "appName" argument is supplied.
     */
    String appName="com.rstream.ketorecipes";
    SharedPreferences prefs=null;

    private NavController navController;

    @Override
    public void onResume() {
        // Clears isFirstStart on every resume; the cast in the log line below is outside any try,
        // so the host must be MainActivity.
        try{
            ((MainActivity)getActivity()).isFirstStart=false;
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d("backtoresume", "resume opens " + ((MainActivity)getActivity()).isFirstStart);

        super.onResume();
    }

    /**
     * Goes on to setupWebView whatever the connectivity result, printing any exception.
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
     * True only for a connected active network; if the query throws, it reports true.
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
     * Each call rebuilds the client and URL from current arguments and activity state, so it
     * expects the fragment to be attached.
     */
    private void setupWebView(View view) {
        try{
            loginButton = view.findViewById(R.id.authButton);
            webView = view.findViewById(R.id.community_webView);

            try{

                // Falls back to a new BaseValues when MainActivity's field is null or the host is
                // another activity type.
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
                // Without an arguments bundle, getArguments() returns null and this call throws;
                // the catch keeps the default appName. A bundle lacking the key also keeps the
                // default.
                if(getArguments().getString("appName")!=null)
                    appName =  getArguments().getString("appName");
            }catch (Exception e){
                e.printStackTrace();
            }

            // Unlike CommunityFragment, the page never switches; only the appended parameters
            // vary.
            url = "file:///android_asset/onboarding/videohome.html?" + baseValues.append_UrlParameters();

            Log.d("gdgsdegef", "url: " + url);

            prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

            // appName reaches the page only through this client, not through the URL.
            webClient = new VideoHomeWebClient(getActivity(), getActivity(), prefs, baseValues, loginButton, navController, appName);


            WebSettings webSettings = webView.getSettings();
            // All three settings share one try, so an exception skips those after it while the
            // load goes ahead.
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAppCacheEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // One-shot flag: when set, this load uses the default cache policy and the flag is
                // cleared, so later setups use cache-first. Cache-first is also the fallback if
                // reading the flag throws.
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
                // The scroll listener needs API 23 or higher; below that, no scroll updates reach
                // MainActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // Scrolling down sends true as the first argument and every other
                            // change sends false. For example, scrollY going from 120 to 80 sends
                            // false.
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
        // Logs the same "communityfragmentopened" event name as CommunityFragment, with the
        // "languageset" preference defaulting to "en".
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
            // Stored before the view is returned so setupWebView can pass it on. Also written to
            // MainActivity's navController2 and pendingController, with failures printed.
            navController = NavHostFragment.findNavController(this);
            ((MainActivity) getActivity()).navController2 = NavHostFragment.findNavController(this);
            ((MainActivity) getActivity()).pendingController = NavHostFragment.findNavController(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reuses the fragment_community layout, which supplies both the WebView and the login
        // button.
        View root = inflater.inflate(R.layout.fragment_community, container, false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading waits for the created view because the WebView and login button are looked up in
        // it.
        loadContent(getContext(), view);

    }
}
