/*
 * Runs a first-run flow inside MainActivity on a ViewPager. It shows either three onboarding pages
 * (intro, category chips, sign-in) or, when the "signUp" argument is "true", a single sign-in
 * page. In onboarding mode, onViewCreated starts FetchHomeTask, which parses chip groups into
 * categories and sets chipCount, minSelections and pageState. The intro's start button polls
 * pageState through scheduleAutoAdvance, then either opens the chip page or ends the flow. Chip
 * taps edit selectedCategories and call syncFollowCategory, which writes a follow to the local
 * table only after a server reply containing "true". With enough chips chosen, the flow moves to
 * the sign-in page or to finishOnboarding, which stores the "onboarding" flag and restarts
 * MainActivity.
 */
package com.garrivia.chickenfree.MainFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.login.widget.LoginButton;
import com.garvatia.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.CatList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.util.CustomViewPager;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All flow state lives in instance fields shared by the fragment, FetchHomeTask, the dialogs and
 * both inner adapters. The adapters read the fields each time they build a page, so a
 * notifyDataSetChanged call is enough to show new data.
 */
public class OnboardingSlideFragment extends Fragment {
    /**
     * Holds whichever adapter onViewCreated picks. Every page change in this class comes from
     * setCurrentItem: scheduleAutoAdvance opens page 1 and the chip page's next button opens page
     * 2.
     */
    public CustomViewPager viewPager;
    /**
     * Set to true only when the "signUp" argument is exactly the string "true". It selects the
     * one-page sign-in adapter and skips the category fetch. It also makes finishOnboarding answer
     * with a back press instead of restarting MainActivity.
     */
    public boolean isSignUp = false;
    /**
     * Indefinite wait bar, created once in onViewCreated. Each poll shows it while pageState is 0,
     * and the poll dismisses it once the state becomes 1 or 2. If creating it failed it stays
     * null, and the surrounding try blocks log the resulting exceptions.
     */
    Snackbar snackbar;
    /**
     * Taken from MainActivity, or built here when the activity has none. It supplies URL
     * parameters, the HTTP clients, the login flags and the local follow table used throughout.
     */
    BaseValues baseValues;
    /**
     * Process-wide image loader instance, fetched lazily in onViewCreated and used by each page
     * that shows a server image.
     */
    ImageLoader imageLoader;
    /**
     * Three-page adapter, built in both modes because sign-up mode falls back to it when its own
     * adapter cannot be set up.
     */
    OnboardingPagerAdapter onboardingAdapter;
    /**
     * Set only in sign-up mode. refreshSignupPages uses it to rebuild the sign-in page after a
     * login change.
     */
    SignupPagerAdapter signupAdapter;
    /**
     * Shared options for every server image on these pages: memory and disk caching, a fade-in,
     * and a cleared view before each load.
     */
    DisplayImageOptions displayOptions;
    /**
     * Progress of the onboarding fetch, polled by scheduleAutoAdvance: 0 means still loading, 1
     * means at least one chip group was parsed, 2 means the request or the parsing failed, or no
     * chip group came back.
     */
    int pageState = 0;
    /**
     * Set after the first successful requestSmartLogin call, made either from the page-2 listener
     * or from the sign-up page. This limits that prompt to one per fragment instance. A call that
     * throws leaves it false, so the next trigger tries again.
     */
    boolean hasPromptedLogin = false;
    /**
     * Starts at 10. The fetch resets it to the total number of child chips across all groups. It
     * is read only by FetchHomeTask, to decide whether minSelections drops to 3.
     */
    int chipCount = 10;
    /**
     * Number of chips the user must pick before the next button proceeds. It is 5 by default and
     * lowered to 3 when the fetched chips number fewer than 16. Nothing raises it again
     * afterwards.
     */
    int minSelections = 5;
    /**
     * Chip groups parsed from the fetch. The list stays null until a reply is parsed, and it stays
     * null for the whole fragment in sign-up mode, where no fetch runs.
     */
    ArrayList<CatList> categories = null;
    /**
     * Db names of the chosen categories. Contains checks keep each name in the list once. The list
     * outlives page rebuilds, and the chip page also adds names the local table already marks as
     * followed.
     */
    ArrayList<String> selectedCategories = new ArrayList<>();
    ArrayList<String> followedCategories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            OnBackPressedCallback callback = new OnBackPressedCallback(
                    true // default to enabled
            ) {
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
                requireActivity().getOnBackPressedDispatcher().addCallback(
                        this, // LifecycleOwner
                        callback);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Reads from the private preferences file named after the app package, under the key
            // "lang".
            SharedPreferences settings_locale = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            String lang = settings_locale.getString("lang", "en");
            Locale locale = new Locale(lang);
            if (!lang.equals("en")) {
                MainActivity.setAppLocale(getActivity(), locale);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inflater.inflate(com.garrivia.russianrecipes.R.layout.onboarding_viewpager, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            // Has its own try, so a missing or failing app bar still lets the action-bar change
            // below run.
            try {
                ((MainActivity) getActivity()).appBar.setExpanded(false, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sits outside the first block, so the scroll-panel update runs even when hiding the
        // toolbar failed.
        try {
            ((MainActivity) getActivity()).updateScrollPanel(true, true, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            try {
                // Lazy, so a view recreated on the same fragment instance keeps the loader it
                // already has.
                if (imageLoader == null)
                    imageLoader = ImageLoader.getInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // LENGTH_INDEFINITE keeps the bar on screen until scheduleAutoAdvance dismisses
                // it. Nothing here shows it yet.
                snackbar = Snackbar.make(((MainActivity) getActivity()).rootLayout, com.garrivia.russianrecipes.R.string.pls_wait_recomendations, Snackbar.LENGTH_INDEFINITE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Falls back to a locally built BaseValues in two cases: when the activity field
                // is null, and when reading it throws, for example because the host is not
                // MainActivity.
                baseValues = ((MainActivity) getActivity()).baseValues;
                if (baseValues == null)
                    baseValues = new BaseValues(getActivity(), null, null);
            } catch (Exception ex) {
                baseValues = new BaseValues(getActivity(), null, null);
            }
            try {
                // With FadeInBitmapDisplayer(800, true, false, false), only images loaded from the
                // network fade in over 800 ms. Images served from the disk or memory cache appear
                // immediately.
                displayOptions = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                        .resetViewBeforeLoading(true).build();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Only the exact string "true" switches to sign-up mode. A null bundle throws, the
                // exception is swallowed, and the fragment stays in onboarding mode.
                if (getArguments().containsKey("signUp") && getArguments().getString("signUp") != null && getArguments().getString("signUp").equals("true")) {
                    isSignUp = true;
                }
            } catch (Exception ex) {
            }
            // Only the chip page reads categories, so the fetch runs only in onboarding mode. When
            // offline, the no-connection dialog offers a fetch retry or exit instead.
            if (!isSignUp) {
                try {
                    if (BaseValues.isOnline(getContext(), true))
                        new FetchHomeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        createNoConnectionDialog().show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                onboardingAdapter = new OnboardingPagerAdapter(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BaseValues.logAnalytics("On boarding", "On boarding page shown", BaseValues.selected_language, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            viewPager = view.findViewById(com.garrivia.russianrecipes.R.id.viewpager);
            if (!isSignUp) {
                // Onboarding mode: the three-page adapter plus a listener that prompts for login
                // on reaching the sign-in page.
                viewPager.setAdapter(onboardingAdapter);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    public void onPageScrollStateChanged(int state) {
                    }

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    public void onPageSelected(int position) {
                        // Page 2 is the sign-in page. On the first arrival there while no one is
                        // logged in, the activity's smart-login prompt is requested once.
                        if (position == 2 && !hasPromptedLogin && !BaseValues.logged_in) {
                            try {
                                ((MainActivity) getActivity()).requestSmartLogin();
                                hasPromptedLogin = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                try {
                    // Sign-up mode: a single page, so the page-change listener has nothing to
                    // react to.
                    signupAdapter = new SignupPagerAdapter(getContext());
                    viewPager.setAdapter(signupAdapter);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        public void onPageScrollStateChanged(int state) {
                        }

                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        public void onPageSelected(int position) {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Falls back to the three-page adapter. No fetch was started in this mode, so
                    // that adapter's chip page keeps showing its progress wheel.
                    viewPager.setAdapter(onboardingAdapter);
                }
            }
            try {
                // The pager is switched out of user paging, which leaves setCurrentItem as the way
                // pages change in this class.
                viewPager.setPagingEnabled(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to follow or unfollow one category, identified by its db name. The change is
     * written to the local follow table only after a reply whose text contains "true" in any
     * letter case. Callers update selectedCategories and the chip colors before calling, so those
     * do not wait for the reply. When offline, a retry dialog reruns this call with the same
     * arguments.
     */
    private void syncFollowCategory(final boolean follow, final String dbVal, final String name) {
        try {
            String url;
            // The flag is sent twice, as followCat and as follow. For follow true the query
            // becomes "?followCat=true&category=<encoded db name>&follow=true", followed by the
            // shared parameters.
            String followParam = "&follow=true";
            if (!follow)
                followParam = "&follow=false";
            // The db name is URL-encoded, so spaces or ampersands inside it cannot split the query
            // string.
            if (follow)
                url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?followCat=true&category=" + URLEncoder.encode(dbVal) + followParam + baseValues.append_UrlParameters();
            else
                url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?followCat=false&category=" + URLEncoder.encode(dbVal) + followParam + baseValues.append_UrlParameters();
            if (BaseValues.isOnline(getContext(), true))
                baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            String responseText = new String(response);
                            // Uses contains rather than equals, so any body with "true" anywhere
                            // counts as success. For example, a reply of {"status":"TRUE"}
                            // lowercases to text containing "true".
                            if ((responseText.toLowerCase()).contains("true")) {
                                // The table is opened and closed around this single insert. The
                                // follow flag is passed through, so the same call records both
                                // follows and unfollows.
                                baseValues.db_sqlite_operations_clearables.openWritable();
                                baseValues.db_sqlite_operations_clearables.insertFollowing(dbVal, name, follow);
                                baseValues.db_sqlite_operations_clearables.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }

                    @Override
                    public void onRetry(int retryNo) {
                    }
                });
            else
                createRetryDialog(follow, dbVal, name).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ends the flow. isSignedUp chooses between the skip path, which asks for confirmation, and
     * the done path, which goes straight on. In sign-up mode both paths only simulate a back
     * press. logSignupCompleted controls only the analytics events on the done path. The sign-up
     * page is rebuilt first, so its buttons reflect the current login state.
     */
    public void finishOnboarding(final boolean isSignedUp, boolean logSignupCompleted) {
        try {
            refreshSignupPages();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (!isSignedUp) {
                // Sign-up mode returns here, before the skip dialog or the onboarding flag is
                // touched.
                if (isSignUp) {

                    try {
                        getActivity().onBackPressed();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                // Skipping needs confirmation. The positive button ends onboarding as skipped. The
                // negative button only closes the dialog, leaving the user on the sign-in page.
                new AlertDialog.Builder(getContext())
                        .setMessage(com.garrivia.russianrecipes.R.string.skip_signup)
                        .setPositiveButton(com.garrivia.russianrecipes.R.string.skip,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            // apply() updates the in-memory preferences at once
                                            // and writes to disk in the background, so the flag is
                                            // already set when the new MainActivity starts.
                                            BaseValues.prefs.edit().putBoolean("onboarding", true).apply();
                                            Intent mainIntent = new Intent(getActivity(),
                                                    MainActivity.class);

                                            // NEW_TASK with CLEAR_TOP clears any activities above
                                            // an existing MainActivity in its task. The intent
                                            // carries the extra "target" with value "none".
                                            mainIntent
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                            mainIntent.putExtra("target",
                                                    "none");
                                            // The current activity is finished just before the new
                                            // start. Both calls go through this still-attached
                                            // fragment.
                                            getActivity().finish();
                                            startActivity(mainIntent);
                                            try {
                                                BaseValues.logAnalytics("On boarding", "completed", BaseValues.selected_language, false);
                                                BaseValues.logAnalytics("On boarding", "signup skipped", BaseValues.selected_language, false);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                })
                        .setNegativeButton(com.garrivia.russianrecipes.R.string.signup2,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
            } else {
                // In sign-up mode, a completed sign-in also just goes back.
                if (isSignUp) {
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }

                try {

                    try {
                        // The same restart as the skip path, without the confirmation dialog.
                        BaseValues.prefs.edit().putBoolean("onboarding", true).apply();
                        Intent mainIntent = new Intent(getActivity(), MainActivity.class);

                        mainIntent
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainIntent.putExtra("target", "none");
                        getActivity().finish();
                        startActivity(mainIntent);

                        // scheduleAutoAdvance passes false, so finishing after a failed or empty
                        // fetch logs no completion events. The chip page's next button passes
                        // true.
                        if (logSignupCompleted) {
                            try {
                                BaseValues.logAnalytics("On boarding", "completed", BaseValues.selected_language, false);
                                BaseValues.logAnalytics("On boarding", "signup completed", BaseValues.selected_language, false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public AlertDialog createNoConnectionDialog() {
        // Builds a cancelable dialog. Retry checks connectivity again and either shows a fresh
        // copy of this dialog or starts FetchHomeTask. Exit finishes the host activity. Cancelling
        // the dialog sends a back press to the activity.
        return new AlertDialog.Builder(getActivity()).setCancelable(true)
                .setTitle(getString(com.garrivia.russianrecipes.R.string.no_connection))
                .setMessage(getString(com.garrivia.russianrecipes.R.string.no_internet))
                .setPositiveButton(getString(com.garrivia.russianrecipes.R.string.retry),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {

                                try {
                                    // If still offline, this shows a new dialog instance instead
                                    // of keeping the old one, so retries can repeat any number of
                                    // times.
                                    if (!BaseValues.isOnline(getActivity(),
                                            true))
                                        createNoConnectionDialog().show();
                                    else {
                                        new FetchHomeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).setNegativeButton(getString(R.string.exit),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {

                                try {
                                    getActivity().finish();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                        try {
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).create();
    }

    /**
     * Same layout of choices as the no-connection dialog, but its retry resends one follow or
     * unfollow with the captured arguments.
     */
    public AlertDialog createRetryDialog(final boolean follow, final String dbVal, final String name) {
        return new AlertDialog.Builder(getActivity()).setCancelable(true)
                .setTitle(getString(com.garrivia.russianrecipes.R.string.no_connection))
                .setMessage(getString(com.garrivia.russianrecipes.R.string.no_internet))
                .setPositiveButton(getString(com.garrivia.russianrecipes.R.string.retry),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {

                                try {
                                    // If still offline, this shows the no-connection dialog. That
                                    // dialog's retry starts FetchHomeTask rather than this follow
                                    // call, so the follow request is not resent from there.
                                    if (!BaseValues.isOnline(getActivity(),
                                            true))
                                        createNoConnectionDialog().show();
                                    else
                                        syncFollowCategory(follow, dbVal, name);


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).setNegativeButton(getString(R.string.exit),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {

                                try {
                                    getActivity().finish();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {

                        try {
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).create();
    }

    /**
     * Because the sign-up adapter returns POSITION_NONE, notifyDataSetChanged makes the pager
     * destroy and rebuild the sign-in page, which rereads the login flags. In onboarding mode this
     * does nothing.
     */
    public void refreshSignupPages() {
        try {
            if (isSignUp) {
                signupAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Polls pageState with a one-shot 500 ms CountDownTimer whose onFinish runs on the main
     * thread. State 0 shows the wait bar and re-arms. State 1 hides the bar and opens the chip
     * page. State 2 hides the bar and calls finishOnboarding(true, false). Example: a fetch that
     * takes 1.2 s is polled at about 0.5 s and 1.0 s (state 0), then at 1.5 s (state 1).
     */
    void scheduleAutoAdvance() {
        try {
            new CountDownTimer(500, 500) {

                public void onFinish() {

                    try {
                        // Each call starts its own chain of timers, so tapping the start button
                        // twice runs two polls side by side. Each poll acts on the state it sees.
                        switch (pageState) {
                            case (0):
                                try {
                                    snackbar.show();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Re-arming here keeps polling until the fetch changes pageState.
                                // An empty "topChips" array sets it to 2, so polling ends in
                                // that case too.
                                scheduleAutoAdvance();
                                break;
                            case (1):
                                try {
                                    snackbar.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    // Page 1 is the chip page. The pager may have built it earlier
                                    // as a neighbour of page 0. POSITION_NONE lets FetchHomeTask's
                                    // notifyDataSetChanged rebuild it with the parsed categories.
                                    viewPager.setCurrentItem(1);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("On boarding", "get started clicked", BaseValues.selected_language, false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case (2):
                                try {
                                    snackbar.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // There are no chips to show here. In onboarding mode this stores
                                // the flag and restarts MainActivity, skipping both the chip page
                                // and the sign-in page.
                                finishOnboarding(true, false);
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                public void onTick(long millisUntilFinished) {
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the onboarding chip groups, then fills categories, chipCount, minSelections and
     * pageState from the reply. onPostExecute then rebuilds the onboarding pages on the main
     * thread. The request goes through BaseValues' sync client, with the activity as context.
     */
    public class FetchHomeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Asks the server for the home page in onboard mode. If building the shared URL
                // parameters fails, they are left off and the request still goes out.
                String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?page=home&type=onboard";
                try {
                    url = url + baseValues.append_UrlParameters();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reset to loading before each request, so a retry after an earlier failure polls
                // again instead of ending at once.
                pageState = 0;
                baseValues.get_syncObj().get(getActivity(), url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            String responseText = new String(response);
                            // Expected shape: a "home" object with a "topChips" array of groups.
                            // Each group has a "name" and a "children" array of items carrying
                            // "name" and "category". getJSONObject and getJSONArray throw when a
                            // key is missing, which sends control to the outer catch and sets
                            // pageState to 2.
                            JSONObject obj = new JSONObject(responseText);
                            obj = obj.getJSONObject("home");
                            JSONArray array = obj.getJSONArray("topChips");

                            // A fresh list on every parsed reply, so a retried fetch never appends
                            // to groups from an earlier one.
                            categories = new ArrayList<CatList>();
                            if (array != null) {
                                chipCount = 0;
                                for (int i = 0; i < array.length(); i++) {
                                    CatList cat = new CatList();
                                    JSONObject object = array.getJSONObject(i);
                                    cat.setName(object.getString("name"));
                                    // The group name is used as both its display name and its db
                                    // name.
                                    cat.setDbName(object.getString("name"));
                                    ArrayList<Category> childCategories = new ArrayList<Category>();
                                    JSONArray childArray = object.getJSONArray("children");
                                    for (int j = 0; j < childArray.length(); j++) {
                                        // A child without "name" or "category" is skipped on its
                                        // own, and the rest of the group still loads.
                                        try {
                                            Category category = new Category();
                                            category.setName(childArray.getJSONObject(j).getString("name"));
                                            // The child's "category" value becomes the db name
                                            // that follow calls and selectedCategories use.
                                            category.setDbname(childArray.getJSONObject(j).getString("category"));
                                            childCategories.add(category);
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    cat.setChildCatArrayList(childCategories);
                                    try {
                                        // Running total over all groups. For example, groups with
                                        // 4, 5 and 6 valid children give a chipCount of 15.
                                        chipCount = chipCount + childCategories.size();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    categories.add(cat);
                                    // Set to 1 after each added group. A later group that throws
                                    // still reaches the outer catch, which replaces this with 2
                                    // even though earlier groups were added.
                                    pageState = 1;
                                }
                                // An empty "topChips" array adds no group, so the state goes
                                // straight from 0 to 2.
                                if (categories.isEmpty())
                                    pageState = 2;
                            }
                            try {
                                // With 4, 5 and 6 children the total is 15, below 16, so 3 picks
                                // are enough. Groups of 4, 6 and 6 total 16 and keep the default
                                // of 5.
                                if (chipCount < 16)
                                    minSelections = 3;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception ex) {
                            // Reached for a body that is not JSON and for a missing key.
                            // scheduleAutoAdvance then ends the flow instead of opening the chip
                            // page.
                            pageState = 2;
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        try {
                            // A failed request also sets 2, so the waiting poll ends onboarding
                            // rather than showing an empty chip page.
                            pageState = 2;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {

            try {
                // Runs on the main thread. POSITION_NONE makes the pager rebuild each page it
                // currently holds from the current fields.
                onboardingAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    // PagerAdapter showing the single sign-up page
    private class SignupPagerAdapter extends PagerAdapter {
        /**
         * Context used only to get a LayoutInflater for the page.
         */
        private Context context;

        public SignupPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 1; // Total number of pages (screens)
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a plain identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every notifyDataSetChanged from refreshSignupPages drop and re-create the
            // page, so button labels and visibility follow the latest login flags.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup layout = null;
            if (position == 0) {
                try {
                    // Rebuilds from refreshSignupPages run this check again, but hasPromptedLogin
                    // stops a second prompt once one succeeded.
                    if (!hasPromptedLogin && !BaseValues.logged_in) {
                        try {
                            ((MainActivity) Objects.requireNonNull(getActivity())).requestSmartLogin();
                            hasPromptedLogin = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Inflated without attaching, then added explicitly, because a PagerAdapter
                    // must put its own page into the container.
                    layout = (ViewGroup) LayoutInflater.from(context).inflate(com.garrivia.russianrecipes.R.layout.new_onbarding_layout2, container, false);
                    container.addView(layout);
                    try {
                        // The server chooses the picture from a URL with "onboarding=signup" plus
                        // the shared parameters. Caching and the fade come from the options set in
                        // onViewCreated.
                        imageLoader.displayImage(
                                new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?onboarding=signup" + baseValues.append_UrlParameters(),
                                ((ImageView) layout.findViewById(com.garrivia.russianrecipes.R.id.largeImg)),
                                displayOptions);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        TextView ourNewText = layout.findViewById(com.garrivia.russianrecipes.R.id.our_newTxt);
                        TextView cookbooktxt = layout.findViewById(com.garrivia.russianrecipes.R.id.cookbooktxt);
                        TextView textSmall1 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall1);
                        TextView textSmall11 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall11);
                        TextView textSmall12 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall12);
                        TextView textSmall2 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall2);

                        // Skip ends the flow as not signed up. In sign-up mode finishOnboarding
                        // responds with a back press, without the confirm dialog.
                        textSmall2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    finishOnboarding(false, true);
                                    try {
                                        BaseValues.logAnalytics("Sign in page", "skip clicked", BaseValues.selected_language, false);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // This label is switched to the logout text further down when a Facebook
                    // session exists.
                    final TextView txtFacebook = layout
                            .findViewById(com.garrivia.russianrecipes.R.id.fbTxt);
                    CardView cardFacebook = layout.findViewById(com.garrivia.russianrecipes.R.id.cardFacebook);
                    try {
                        // The card forwards taps to this SDK LoginButton through performClick, so
                        // the SDK's own login flow runs. The list call after the single calls
                        // requests all five read permissions in one call.
                        final com.facebook.login.widget.LoginButton loginButton = layout
                                .findViewById(com.garrivia.russianrecipes.R.id.authButton);

                        try {
                            loginButton.setReadPermissions("email");
                            loginButton.setReadPermissions("user_friends");
                            loginButton.setReadPermissions("public_profile");
                            loginButton.setReadPermissions("user_birthday");
                            loginButton.setReadPermissions("user_location");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        loginButton.setReadPermissions(Arrays.asList(
                                "public_profile", "user_friends", "email",
                                "user_location", "user_birthday"));
                        // Tapping the styled card stands in for tapping the SDK button and also
                        // logs the click.
                        cardFacebook.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    try {
                                        loginButton.performClick();

                                        try {
                                            BaseValues.logAnalytics("Sign in page", "fb signin clicked", BaseValues.selected_language, false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    try {
                                        ex.printStackTrace();
                                    } catch (Exception exx) {
                                        exx.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    final TextView txtGoogle = layout
                            .findViewById(com.garrivia.russianrecipes.R.id.googleTxt);
                    CardView cardGoogle = layout.findViewById(com.garrivia.russianrecipes.R.id.cardGoogle);


                    try {

                        cardGoogle.performClick();
                        cardGoogle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                try {
                                    try {
                                        // Acts as a toggle: it starts Google sign-in when
                                        // google_logged_in is false and signs out otherwise.
                                        if (!baseValues.google_logged_in) {
                                            ((MainActivity) getActivity()).startGoogleSignIn();
                                        } else {
                                            ((MainActivity) getActivity()).signOutGoogle();
                                        }
                                        try {
                                            BaseValues.logAnalytics("Sign in page", "google sign in clicked", BaseValues.selected_language, false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // If neither account is logged in, both cards show. A Facebook login shows
                    // only its card, with the logout label. A Google login shows only the Google
                    // card. INVISIBLE keeps the hidden card's space, so the other card does not
                    // move.
                    if (!baseValues.google_logged_in && !baseValues.fb_logged_in) {
                        cardFacebook.setVisibility(View.VISIBLE);
                        cardGoogle.setVisibility(View.VISIBLE);
                    } else if (baseValues.fb_logged_in) {
                        cardFacebook.setVisibility(View.VISIBLE);
                        cardGoogle.setVisibility(View.INVISIBLE);
                        txtFacebook.setText(com.garrivia.russianrecipes.R.string.logout_fb);
                    } else if (baseValues.google_logged_in) {
                        cardFacebook.setVisibility(View.INVISIBLE);
                        cardGoogle.setVisibility(View.VISIBLE);
                        txtGoogle.setText(com.garrivia.russianrecipes.R.string.logout_fb);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            // Null for any position other than 0, or when inflation failed.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view that instantiateItem added, so removing it undoes that
            // add.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return "";
        }
    }

    // Custom PagerAdapter to handle the onboarding pages
    private class OnboardingPagerAdapter extends PagerAdapter {
        /**
         * Context used only to get a LayoutInflater for each page.
         */
        private Context context;

        public OnboardingPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 3; // Total number of pages (screens)
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Lets FetchHomeTask's notifyDataSetChanged throw away pages built before the
            // categories arrived and rebuild them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup layout = null;
            switch (position) {
                case 0:
                    try {
                        layout = (ViewGroup) LayoutInflater.from(context).inflate(com.garrivia.russianrecipes.R.layout.onbarding_layout0, container, false);
                        container.addView(layout);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // Home image chosen by the server from "onboarding=home" plus the shared
                        // parameters. If inflation failed, layout is null and this throws into its
                        // catch.
                        imageLoader.displayImage(
                                new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?onboarding=home" + baseValues.append_UrlParameters(),
                                ((ImageView) layout.findViewById(com.garrivia.russianrecipes.R.id.largeImg)),
                                displayOptions);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        TextView ourNewText = layout.findViewById(com.garrivia.russianrecipes.R.id.our_newTxt);
                        TextView cookbooktxt = layout.findViewById(com.garrivia.russianrecipes.R.id.cookbooktxt);
                        TextView textSmall1 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall1);
                        TextView textSmall11 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall11);
                        TextView textSmall12 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall12);

                        TextView textSmall2 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall2);
                        // Outside the package named here, the headline is replaced with this app's
                        // own name.
                        if (!getContext().getPackageName().equals("com.garrivia.cookbook"))
                            cookbooktxt.setText(getContext().getString(R.string.app_name));
                        textSmall1.setPaintFlags(textSmall12.getPaintFlags()
                                | Paint.UNDERLINE_TEXT_FLAG);
                        textSmall12.setPaintFlags(textSmall12.getPaintFlags()
                                | Paint.UNDERLINE_TEXT_FLAG);
                        // The terms-of-use link opens through MainActivity.handleDeepLink with
                        // this fragment's nav controller. The URL has baseValues.getUrlParameters
                        // appended, and the click is logged even if opening the link failed.
                        textSmall1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String name = getString(com.garrivia.russianrecipes.R.string.termsofuse);
                                    String url = "http://recipes.example/openurl/http://recipes.example/terms.php" + baseValues.getUrlParameters();
                                    try {
                                        ((MainActivity) getActivity()).handleDeepLink(url, name, false, NavHostFragment.findNavController(OnboardingSlideFragment.this));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("On boarding", "terms of use clicked", BaseValues.selected_language, false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        // The privacy-policy link works like the terms link: it opens the page
                        // through handleDeepLink and logs the click.
                        textSmall12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String name = getString(com.garrivia.russianrecipes.R.string.privacy_policy);
                                    String url = "http://recipes.example/openurl/http://recipes.example/privacy.php" + baseValues.getUrlParameters();
                                    try {
                                        ((MainActivity) getActivity()).handleDeepLink(url, name, false, NavHostFragment.findNavController(OnboardingSlideFragment.this));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("On boarding", "privacy policy clicked", BaseValues.selected_language, false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        TextView cattitletext1 = layout.findViewById(com.garrivia.russianrecipes.R.id.cattitletext1);
                        CardView cardSingleList = layout.findViewById(com.garrivia.russianrecipes.R.id.cardSingleList);


                        // The start button only starts polling. The pager moves when the fetch has
                        // set pageState, and each tap adds another polling chain.
                        cardSingleList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    scheduleAutoAdvance();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        // Chip page. It inflates the layout, sets the header from the current
                        // selection count and wires the next button. Then it adds one titled
                        // flexbox per group, with a chip per child category.
                        LayoutInflater inflater = LayoutInflater.from(context);
                        layout = (ViewGroup) inflater.inflate(com.garrivia.russianrecipes.R.layout.onbarding_layout1, container, false);
                        final ScrollView chipScrollView = layout.findViewById(com.garrivia.russianrecipes.R.id.scrollViewChips);
                        final LinearLayout banner_rel_main = layout.findViewById(com.garrivia.russianrecipes.R.id.banner_rel_main);
                        final LinearLayout linSingleList = layout.findViewById(com.garrivia.russianrecipes.R.id.linSingleList);
                        container.addView(layout);
                        try {
                            TextView ourNewText = layout.findViewById(com.garrivia.russianrecipes.R.id.our_newTxt);
                            final TextView cattitletext1 = layout.findViewById(com.garrivia.russianrecipes.R.id.cattitletext1);
                            final TextView subheader1 = layout.findViewById(com.garrivia.russianrecipes.R.id.subheader1);
                            TextView subhead_new = layout.findViewById(com.garrivia.russianrecipes.R.id.subheadNew);
                            CardView cardSingleList = layout.findViewById(com.garrivia.russianrecipes.R.id.cardSingleList);
                            // Header rules with minSelections 5: none selected shows "select at
                            // least 5" with a grey title. Two selected gives remaining 3, shown as
                            // "please select 3 more", still grey. Five or more clears the header
                            // and turns the title red.
                            int remaining = minSelections - selectedCategories.size();
                            if (selectedCategories.size() == 0) {
                                subheader1.setText(getString(com.garrivia.russianrecipes.R.string.select_atleast) + " " + minSelections + " " + getString(com.garrivia.russianrecipes.R.string.collections_from_above));
                                cattitletext1.setBackgroundColor(Color.parseColor("#999999"));
                            } else if (selectedCategories.size() > minSelections - 1) {
                                subheader1.setText("");
                                cattitletext1.setBackgroundColor(Color.parseColor("#FD525A"));
                            } else {
                                subheader1.setText(getString(com.garrivia.russianrecipes.R.string.please_sel) + " " + remaining + " " + getString(com.garrivia.russianrecipes.R.string.more_txt));
                                cattitletext1.setBackgroundColor(Color.parseColor("#999999"));
                            }
                            // The next button checks the count again at tap time. When remaining
                            // reaches 0, a 500 ms timer then sends a user who is not logged in to
                            // the sign-in page, or ends onboarding as completed for a logged-in
                            // user. Otherwise a toast says how many are still needed; for example,
                            // minSelections 3 with 1 chosen shows 2.
                            cardSingleList.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        int remaining = minSelections - selectedCategories.size();
                                        if (remaining <= 0) {
                                            new CountDownTimer(500, 500) {

                                                public void onFinish() {
                                                    try {
                                                        if (!BaseValues.logged_in) {
                                                            try {
                                                                viewPager.setCurrentItem(2);
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                            try {
                                                                BaseValues.logAnalytics("On boarding", "next clicked", BaseValues.selected_language, false);
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        } else {
                                                            try {
                                                                finishOnboarding(true, true);
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }

                                                public void onTick(long millisUntilFinished) {
                                                }
                                            }.start();
                                        } else
                                            Toast.makeText(getContext(), getString(com.garrivia.russianrecipes.R.string.please_sel) + " " + remaining + " " + getString(com.garrivia.russianrecipes.R.string.more_txt), Toast.LENGTH_SHORT).show();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Null means no reply has been parsed yet, or no fetch runs in this
                            // mode. An empty list is handled the same way and keeps the wheel
                            // spinning.
                            if (categories != null && categories.size() > 0) {
                                for (int i = 0; i < categories.size(); i++) {
                                    try {
                                        // Inflated against layout only to get layout params. It is
                                        // not attached until all of its chips are built.
                                        ViewGroup parentView = (ViewGroup) inflater.inflate(com.garrivia.russianrecipes.R.layout.onboard_topchip_wrap_view, layout, false);
                                        final CatList item = categories.get(i);
                                        try {
                                            ((TextView) parentView.findViewById(com.garrivia.russianrecipes.R.id.our_newTxt)).setText(item.getName());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        FlexboxLayout myFlexBoxLayout = parentView.findViewById(com.garrivia.russianrecipes.R.id.flexibox);
                                        // a failing chip drops the rest of this group
                                        for (int j = 0; j < item.getChildCatArrayList().size(); j++) {
                                            Category cat = item.getChildCatArrayList().get(j);
                                            ViewGroup topChipLayout = (ViewGroup) inflater.inflate(com.garrivia.russianrecipes.R.layout.onboard_topchip_new_chips, myFlexBoxLayout, false);
                                            final TextView textview = topChipLayout.findViewById(com.garrivia.russianrecipes.R.id.topchiptext);
                                            final Category category = cat;
                                            textview.setText(cat.getName());
                                            try {
                                                // A category the local table already marks as
                                                // followed starts selected, so earlier follows show
                                                // up. The contains check keeps a page rebuild from
                                                // adding it twice.
                                                if (!selectedCategories.contains(category.getDbname()) && baseValues.db_sqlite_operations_clearables.isFollowing(category.getDbname())) {
                                                    selectedCategories.add(category.getDbname());
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            // Selected chips get the red background with white
                                            // text. Unselected chips keep the colors from the
                                            // inflated layout.
                                            if (selectedCategories.contains(category.getDbname())) {
                                                textview.setBackgroundColor(Color.parseColor("#FD525A"));
                                                textview.setTextColor(Color.parseColor("#FFFFFF"));
                                            }
                                            CardView cardView = topChipLayout.findViewById(com.garrivia.russianrecipes.R.id.topchipview);
                                            cardView.setCardBackgroundColor(Color.parseColor("#e4e4e4"));
                                            // Toggles the category. Adding it colors the chip red
                                            // and sends a follow; removing it sets grey colors and
                                            // sends an unfollow. The list and the colors change at
                                            // once, before the server answers.
                                            topChipLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        try {
                                                            if (!selectedCategories.contains(category.getDbname())) {
                                                                selectedCategories.add(category.getDbname());
                                                                textview.setBackgroundColor(Color.parseColor("#FD525A"));
                                                                textview.setTextColor(Color.parseColor("#FFFFFF"));
                                                                syncFollowCategory(true, category.getDbname(), category.getName());
                                                                try {
                                                                    BaseValues.logAnalytics("On boarding", "top chip selected", BaseValues.selected_language, false);
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                                try {
                                                                    // On phones, the first pick scrolls the chip list
                                                                    // down by the height of linSingleList.
                                                                    if (selectedCategories.size() == 1 && BaseValues.isPhone)
                                                                        chipScrollView.smoothScrollBy(0, linSingleList.getHeight());
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            } else {
                                                                selectedCategories.remove(category.getDbname());
                                                                textview.setBackgroundColor(Color.parseColor("#DDDDDD"));
                                                                textview.setTextColor(Color.parseColor("#5A5A5A"));
                                                                syncFollowCategory(false, category.getDbname(), category.getName());
                                                                try {
                                                                    BaseValues.logAnalytics("On boarding", "top chip removed", BaseValues.selected_language, false);
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                        // Applies the same header rules as page setup,
                                                        // recomputed after every toggle so the count stays
                                                        // current without rebuilding the page.
                                                        try {
                                                            int remaining = minSelections - selectedCategories.size();
                                                            if (selectedCategories.size() == 0) {
                                                                subheader1.setText(getString(com.garrivia.russianrecipes.R.string.select_atleast) + " " + minSelections + " " + getString(com.garrivia.russianrecipes.R.string.collections_from_above));
                                                                cattitletext1.setBackgroundColor(Color.parseColor("#999999"));
                                                            } else if (selectedCategories.size() > minSelections - 1) {
                                                                subheader1.setText("");
                                                                cattitletext1.setBackgroundColor(Color.parseColor("#FD525A"));
                                                            } else {
                                                                subheader1.setText(getString(com.garrivia.russianrecipes.R.string.please_sel) + " " + remaining + " " + getString(com.garrivia.russianrecipes.R.string.more_txt));
                                                                cattitletext1.setBackgroundColor(Color.parseColor("#999999"));
                                                            }
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            });
                                            myFlexBoxLayout.addView(topChipLayout);
                                        }
                                        // Reached only when every chip in the group was built. An
                                        // exception inside the chip loop skips this add, so
                                        // neither the group's title nor any of its chips appear.
                                        banner_rel_main.addView(parentView);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // At least one group was processed, so the loading wheel is
                                // hidden.
                                try {
                                    ProgressWheel progress_wheel = layout.findViewById(com.garrivia.russianrecipes.R.id.progress_wheel);
                                    progress_wheel.setVisibility(View.INVISIBLE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // categories not loaded yet: keep the progress wheel visible
                                try {
                                    ProgressWheel progress_wheel = layout.findViewById(com.garrivia.russianrecipes.R.id.progress_wheel);
                                    progress_wheel.setVisibility(View.VISIBLE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Sign-in page of the onboarding flow, reached from the chip page when the
                        // user is not logged in.
                        layout = (ViewGroup) LayoutInflater.from(context).inflate(com.garrivia.russianrecipes.R.layout.onbarding_layout2, container, false);
                        container.addView(layout);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        // The same server image as the sign-up page, chosen by
                        // "onboarding=signup".
                        imageLoader.displayImage(
                                new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?onboarding=signup" + baseValues.append_UrlParameters(),
                                ((ImageView) layout.findViewById(com.garrivia.russianrecipes.R.id.largeImg)),
                                displayOptions);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        TextView ourNewText = layout.findViewById(com.garrivia.russianrecipes.R.id.our_newTxt);
                        TextView cookbooktxt = layout.findViewById(com.garrivia.russianrecipes.R.id.cookbooktxt);
                        TextView textSmall1 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall1);
                        TextView textSmall11 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall11);
                        TextView textSmall12 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall12);
                        TextView textSmall2 = layout.findViewById(com.garrivia.russianrecipes.R.id.textSmall2);
                        // In onboarding mode this skip opens finishOnboarding's confirm dialog
                        // before anything is stored.
                        textSmall2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    finishOnboarding(false, true);
                                    try {
                                        BaseValues.logAnalytics("On boarding", "skip clicked", BaseValues.selected_language, false);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        final TextView txtFacebook = layout
                                .findViewById(com.garrivia.russianrecipes.R.id.fbTxt);
                        CardView cardFacebook = layout.findViewById(com.garrivia.russianrecipes.R.id.cardFacebook);
                        try {
                            // As on the sign-up page, the card forwards taps to the SDK
                            // LoginButton, which is given the same read permissions.
                            final com.facebook.login.widget.LoginButton loginButton = layout
                                    .findViewById(com.garrivia.russianrecipes.R.id.authButton);

                            try {
                                loginButton.setReadPermissions("email");
                                loginButton.setReadPermissions("user_friends");
                                loginButton.setReadPermissions("public_profile");
                                loginButton.setReadPermissions("user_birthday");
                                loginButton.setReadPermissions("user_location");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            loginButton.setReadPermissions(Arrays.asList(
                                    "public_profile", "user_friends", "email",
                                    "user_location", "user_birthday"));
                            cardFacebook.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        try {
                                            loginButton.performClick();

                                            try {
                                                BaseValues.logAnalytics("On boarding", "fb signin clicked", BaseValues.selected_language, false);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            ex.printStackTrace();
                                        } catch (Exception exx) {
                                            exx.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        final TextView txtGoogle = layout
                                .findViewById(com.garrivia.russianrecipes.R.id.googleTxt);
                        CardView cardGoogle = layout.findViewById(com.garrivia.russianrecipes.R.id.cardGoogle);

                        cardGoogle.performClick();
                        // Unlike the sign-up page, this card always starts sign-in and never signs
                        // out. Card visibility is not adjusted on this page.
                        cardGoogle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    try {
                                        ((MainActivity) getActivity()).startGoogleSignIn();
                                        try {
                                            BaseValues.logAnalytics("On boarding", "google sign in clicked", BaseValues.selected_language, false);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            // Null for a position outside 0 to 2, or when inflating that page failed.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return "";
        }
    }
}
