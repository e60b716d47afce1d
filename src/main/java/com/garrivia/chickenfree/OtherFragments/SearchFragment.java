/*
 * Shows a search screen with two parts: a WebView that loads a bundled HTML search page from the
 * app assets, and a row of chips built from saved search strings read from a local search
 * database. onCreate sends the system back button to the host MainActivity. onCreateView applies
 * the stored language and gives this fragment's NavController to the activity. onViewCreated fills
 * both parts. Tapping a chip asks MainActivity to run that search, and WebView scrolling tells the
 * activity to update its scroll panel. Nearly every step sits in its own try block, so an
 * exception is printed and that step is skipped.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.flexbox.FlexboxLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.Locale;

import app.premium.RecipeWebViewClient;

public class SearchFragment extends Fragment {

    /**
     * Taken from MainActivity in onViewCreated, or built fresh there when the activity has none or
     * the cast fails; the search database handle and extra URL parameters are read from it.
     */
    BaseValues baseValues;

    /**
     * Sets DOM storage, an app cache in the package's cache directory capped at 1024*1024*16 =
     * 16,777,216 bytes, default cache mode, and file and content access. All setters share one try
     * block, so if one throws, the ones after it are not applied.
     */
    private void configureWebView(WebView webView) {
        try {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheMaxSize(1024*1024*16L);
            // getContext() must return the attached context here; if the fragment is detached this
            // line throws and the remaining settings are skipped.
            webView.getSettings().setAppCachePath("/data/data/" + getContext().getPackageName() + "/cache");
            webView.getSettings().setAllowFileAccess( true );
            webView.getSettings().setAppCacheEnabled( true );
            webView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
            webView.getSettings().setAllowContentAccess(true);
        } catch (Exception e) {}
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Enabled from the start, so while it is registered every back press goes to
            // MainActivity.handleBackPress instead of the default handling.
            OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity) getActivity()).handleBackPress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            try {
                // Passing this fragment as lifecycle owner means the callback is active only while
                // the fragment is started and is removed when the fragment is destroyed.
                requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Reads key "lang" from the preferences file named after the package and falls back to
            // "en". Only a non-English code such as "ru" builds Locale("ru") and passes it to
            // setAppLocale, which happens before the layout is inflated.
            String lang = this.getActivity().getSharedPreferences(this.getActivity().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");
            Locale myLocale = new Locale(lang);
            if(!lang.equals("en"))
            {
                MainActivity.setAppLocale(this.getActivity(), myLocale);
            }
        } catch (Exception e){e.printStackTrace();}
        // Both navigation fields of MainActivity receive the same controller, the one that owns
        // this fragment.
        try {
            ((MainActivity) getActivity()).navController2 = NavHostFragment.findNavController(this);
            ((MainActivity) getActivity()).drawerNavController = NavHostFragment.findNavController(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs before super.onResume(). The third argument is true here and in both scroll
        // branches below, while the first argument changes with scroll direction.
        try {((MainActivity) getActivity()).updateScrollPanel(false, false, true);} catch (Exception e) {    e.printStackTrace();}
        super.onResume();
        try {
            Log.e("onResume", "searchfragment");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // If the cast throws or the activity's field is null, a new instance is built with two
            // null arguments, so the code below always has one.
            baseValues = ((MainActivity) getActivity()).baseValues;
            if(baseValues == null)
            {
                baseValues = new BaseValues(getActivity(),null,null);
            }
        } catch (Exception e)
        {
            baseValues = new BaseValues(getActivity(),null,null);
        }

        try {
            BaseValues.logAnalytics("SearchFragment", "Search fragment loaded", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            final FlexboxLayout flexContainer = view.findViewById(R.id.flexibox);
            // Starts from an empty container, so only the chips added by the loop below appear.
            flexContainer.removeAllViews();
            // The database is opened for reading before selectAllSearches. If either call throws,
            // the outer catch skips the WebView setup, the chips and the visibility toggling
            // together.
            baseValues.db_sqlite_operations_search.openReadable();
            final ArrayList<String> searches = baseValues.db_sqlite_operations_search.selectAllSearches();

            try {
                WebView myWebView = view.findViewById(R.id.webView_main);
                (view.findViewById(R.id.webview_relative)).setVisibility(View.VISIBLE);
                myWebView.setVisibility(View.VISIBLE);
                ProgressWheel progress = view.findViewById(R.id.progress_wheel);

                // The fixed query flags come first, and the text from append_UrlParameters() is
                // joined directly after the last one with no separator added here.
                String loadingURL = "file:///android_asset/play/searchStandalone.html?saveinstance=true&enableappcache=true&handlebackpress=true" + baseValues.append_UrlParameters();

                try {
                    // JavaScript is switched on before the page is loaded, so the bundled page's
                    // scripts run on the first load.
                    myWebView.getSettings().setJavaScriptEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes every console message. Progress changes are ignored
                // here, so the ProgressWheel is used only through the client set below.
                myWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage cmsg) {
                        return true; // suppress console messages
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {

                    }
                });
                try {
                    configureWebView(myWebView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set before loadUrl so the first load already goes through it. It receives the
                // same URL, the WebView, the progress wheel, baseValues and this fragment's
                // NavController.
                myWebView.setWebViewClient(new RecipeWebViewClient(getActivity(), loadingURL, myWebView, progress, false, baseValues, NavHostFragment.findNavController(this),null));
                try {
                    // View.OnScrollChangeListener exists only from API 23 (M), so on older devices
                    // this fragment sends no scroll updates to the activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        myWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // A larger scrollY means scrolling down: going from 120 to 300
                                // sends true as the first argument. Scrolling from 300 back to
                                // 120, or an equal value, sends false.
                                if (scrollY > oldScrollY) {
                                    try {
                                        ((MainActivity) getActivity()).updateScrollPanel(true, false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    myWebView.loadUrl(loadingURL);
                } catch (Exception e) {
                    e.printStackTrace();
                }



            } catch (Exception e) {
                e.printStackTrace();
            }

            for(int i=0;i<searches.size();i++) {
                // Final copy of the loop index for the click listener, because the anonymous class
                // cannot read the changing i.
                final int x = i;

                // Inflated with attachToRoot false so that addView below attaches it exactly once;
                // its text is the saved search at index i.
                final ViewGroup newView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.new_topchip_new_chips_search, flexContainer, false);
                final TextView topchiptext = newView.findViewById(R.id.topchiptext);
                topchiptext.setText(searches.get(i));

                newView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs the tapped string as a new search through MainActivity with both
                        // flags false and this fragment's NavController.
                        try {
                            ((MainActivity) getActivity()).performSearch(searches.get(x), false, false, NavHostFragment.findNavController(SearchFragment.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {
                    CardView topchipview = newView.findViewById(R.id.topchipview);
                    // Every chip card gets a white background, whatever the layout sets.
                    topchipview.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    flexContainer.addView(newView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With zero saved searches the heading and the chip container are hidden; otherwise
            // both are shown. This check runs each time the view is built, so the screen follows
            // the current list.
            if(searches.size()==0)
            {
                try {
                    (view.findViewById(R.id.category_name)).setVisibility(View.GONE);
                    (view.findViewById(R.id.flexibox)).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    (view.findViewById(R.id.category_name)).setVisibility(View.VISIBLE);
                    (view.findViewById(R.id.flexibox)).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
