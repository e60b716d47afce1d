/*
 * Builds the settings screen and turns each row into an action: navigating to other screens,
 * opening web pages through deep links, sending feedback email, sharing, rating, and switching
 * push notifications. onCreate registers back handling, onCreateView applies the saved language
 * and inflates the layout, and onViewCreated resolves shared state and attaches every click
 * listener. Login, premium and purchase flags are read from static fields on BaseValues. The
 * "lang" and "push_toggle" entries are read from the app-private preferences file. Each navigation
 * handler uses the navigation graph when BaseValues.newTransition is set, and otherwise a manual
 * fragment transaction into R.id.frame_container. The push toggle saves the new choice locally and
 * reports it to the server through the background task PushToggleTask.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.loopj.android.http.HttpGet;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.CollectionsFragment;
import com.garrivia.chickenfree.MainFragments.LanguageFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

public class NewSettingsFragment extends Fragment {
    /**
     * Shared helper that builds URL parameters for the deep links and for PushToggleTask. It is
     * taken from MainActivity when possible, otherwise built locally in onViewCreated.
     */
    BaseValues baseValues;
    /**
     * Copied once from BaseValues.premium in onViewCreated. It decides only how the Remove Ads row
     * is drawn and wired, so a later change in premium state shows up only when the view is
     * rebuilt.
     */
    boolean premium = false;
    /**
     * The package-named, app-private preferences file. It holds "lang", "push_toggle" and
     * "fcm_token", and the Remove Ads click writes "premiumFromSettings" to it.
     */
    SharedPreferences prefs;
    /**
     * In-memory copy of the "push_toggle" preference. A missing key counts as enabled, and the
     * toggle handler reloads it from prefs after each click.
     */
    boolean pushEnabled = true;
    /**
     * Taps on the version label. It is only ever incremented, so once it passes 5, every further
     * tap on this fragment instance repeats the developer-access check.
     */
    int versionTapCount = 0;
    /**
     * Stays null if the fragment is not hosted by a NavHostFragment. Navigation calls on it then
     * throw, and each click handler's own catch absorbs the error.
     */
    NavController navController;
    /**
     * Holds the view returned by onCreateView. The framework passes this same view to
     * onViewCreated, whose parameter shadows this field.
     */
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The callback below is enabled from the start, so while this fragment is active the
        // system Back press goes to MainActivity.handleBackPress instead of the default pop.
        super.onCreate(savedInstanceState);
        try {
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    // Handle the back button event
                    try {
                        ((MainActivity) getActivity()).handleBackPress();
                    } catch (Exception e) {
                        // A failed cast here, for a host that is not MainActivity, leaves Back
                        // doing nothing for this press.
                        e.printStackTrace();
                    }
                }
            };


            try {
                // Registering with this fragment as the lifecycle owner keeps the callback active
                // only while the fragment is started, and removes it when the fragment is
                // destroyed.
                requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        try {
            // Reads the saved language code and falls back to "en". This runs before the layout is
            // inflated below.
            String lang = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                    .getString("lang", "en");
            Locale locale = new Locale(lang);
            // For "en" no locale is applied here, so the activity's current configuration is kept.
            if (!lang.equals("en")) {
                MainActivity.setAppLocale(getActivity(), locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Inflate the layout for this fragment
        rootView = layoutInflater.inflate(R.layout.new_fragment_settings, viewGroup, false);

        try {
            // findNavController throws when this fragment is not inside a navigation host. The
            // catch leaves navController null, and the view is still returned.
            navController = NavHostFragment.findNavController(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    //To handle scroll and search bar
    @Override
    public void onResume() {
        // Runs on every resume, including a return from the back stack, so the toolbar and search
        // view are hidden again each time this screen reappears.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).updateScrollPanel(true, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onResume is called only after the host UI has been adjusted. Each host call has
        // its own catch, so one failure does not skip the others.
        super.onResume();
        try {
            Log.e("onResume", "settfragment");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // The outer try means any exception in a step without its own guard stops the wiring of
        // every listener after that point. The screen stays visible but some rows do nothing.
        super.onViewCreated(rootView, savedInstanceState);
        try {
            try {
                // Prefers the activity's shared instance. A null field, or a failed cast when the
                // host is not MainActivity, falls through to building a local one.
                baseValues = ((MainActivity) getActivity()).baseValues;
                if (baseValues == null) {
                    baseValues = new BaseValues(getActivity(), null, null);
                }
            } catch (Exception e) {
                try {
                    baseValues = new BaseValues(getActivity(), null, null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // If neither source gives a BaseValues, setup ends here and no row gets a
                    // listener.
                    return;
                }
            }

            try {
                prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            premium = BaseValues.premium;
            // A missing key counts as enabled. This read has no guard of its own, so a null prefs
            // stops setup here through the outer catch.
            pushEnabled = prefs.getBoolean("push_toggle", true);

            // Every row is looked up as a FrameLayout. A missing id gives null, and the first
            // setOnClickListener call on it then ends the remaining setup.
            FrameLayout tellfriend, privacypolicy, terms, rateapp, needhelp, moreapps, fbsignup, remooveads, removeadsbtn,
                    changePrefs, shoppinglist, favourite, mealplanner, notification, changelang, offline;

            TextView notificationsarrow, removeadstext, tellfriendText;
            tellfriend = rootView.findViewById(R.id.tellFriendRelative);

            privacypolicy = rootView.findViewById(R.id.privacyPolicy);

            terms = rootView.findViewById(R.id.TermsOfUse);

            rateapp = rootView.findViewById(R.id.RateApp);

            needhelp = rootView.findViewById(R.id.NeedHelpRelative);

            moreapps = rootView.findViewById(R.id.moreappsRelative);

            fbsignup = rootView.findViewById(R.id.fbShare);

            remooveads = rootView.findViewById(R.id.RemoveAds);

            removeadsbtn = rootView.findViewById(R.id.removeads);

            changePrefs = rootView.findViewById(R.id.changePrefs);

            shoppinglist = rootView.findViewById(R.id.shoppinglist);

            favourite = rootView.findViewById(R.id.favs);

            mealplanner = rootView.findViewById(R.id.mealplanner);

            notification = rootView.findViewById(R.id.notifications);

            changelang = rootView.findViewById(R.id.changelanguage);

            offline = rootView.findViewById(R.id.offline);


            notificationsarrow = rootView.findViewById(R.id.notificationsarrow);

            removeadstext = rootView.findViewById(R.id.RemoveAdsText);

            tellfriendText = rootView.findViewById(R.id.text1);


            try {
                TextView fbtext = rootView.findViewById(R.id.fbSharetext1);

                ImageView fbIcon = rootView.findViewById(R.id.fbShareiconimg1);
                try {
                    // Logged-in state chooses the row's label and icon: logged in shows "log out"
                    // with an exit icon, otherwise "log in" with a user icon.
                    if (baseValues != null && BaseValues.logged_in) {
                        fbtext.setText(getString(R.string.log_out));
                        fbIcon.setImageDrawable(getResources().getDrawable(R.drawable.icons8exit96));
                    } else {
                        fbtext.setText(getString(R.string.log_in));
                        fbIcon.setImageDrawable(getResources().getDrawable(R.drawable.icons8user96));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The click always goes to showSignUpScreen whatever the label shows, and it hands
                // over navController, which may be null.
                fbsignup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((MainActivity) getActivity()).showSignUpScreen(navController);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The analytics detail string has the form "Language- <code> Country-
                            // <country>". The same format is used by the other analytics calls in
                            // this screen.
                            BaseValues.logAnalytics("SettingsFragment", "Login from settings", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // app_name comes from the com.garvatia resources, not this app's R, so the
                // share label uses that module's name.
                tellfriendText.setText(getString(R.string.Share) + " " + getString(com.garvatia.R.string.app_name));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Label text is "Version " plus the package versionName, for example "Version
                // 4.2". A package lookup failure leaves the label without text and without a click
                // listener.
                String version = "Version " + getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
                TextView textView = rootView.findViewById(R.id.version);
                textView.setText(version);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Taps 1 to 5 only count. From tap 6 on, access needs a non-empty user
                            // email that occurs inside the possible_ACE_emails string resource.
                            // contains is a substring test on that whole string.
                            versionTapCount++;
                            if (!BaseValues.user_email.isEmpty() && versionTapCount > 5 &&
                                    getString(R.string.possible_ACE_emails).contains(BaseValues.user_email)) {
                                // A matching email is not enough on its own: a logged-out user
                                // gets a snackbar instead of the developer screen.
                                if (BaseValues.logged_in) {

                                    if (getString(R.string.possible_ACE_emails).contains(BaseValues.user_email)
                                            && !BaseValues.user_email.isEmpty()) {

                                        if (BaseValues.newTransition) {
                                            navController.navigate(R.id.developerFragmentDestination, null, new NavOptions.Builder()
                                                    .setEnterAnim(android.R.anim.fade_in)
                                                    .setExitAnim(android.R.anim.fade_out)
                                                    .build());
                                        } else {
                                            Fragment fragment = null;
                                            // Manual path: replaces the main container and puts
                                            // the entry on the back stack under "Developer
                                            // options", so Back returns to settings.
                                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                                            String title = "Developer options";
                                            fragment = new DeveloperFragment();
                                            fragmentTransaction.replace(R.id.frame_container, fragment, title);
                                            fragmentTransaction.addToBackStack(title);
                                            fragmentTransaction.commit();
                                            Log.e("fragmenttransaction", "fragmenttransaction");
                                        }

                                        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
                                        ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
                                        // The action bar may be absent. When it exists, it gets an
                                        // Up arrow and the same title used as the fragment tag.
                                        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                            ((MainActivity) getActivity()).getSupportActionBar().setTitle("Developer options");
                                        }
                                    }
                                } else {
                                    ((MainActivity) getActivity()).showSnackbar("Please login with proper email", false, null, "", "");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                needhelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The feedback address is fixed in code and passed as a one-item array,
                        // since EXTRA_EMAIL expects a String array.
                        String emailAddress = "feedback@app-maker.example";
                        String emailAddresses[] = {emailAddress};

                        Intent emailIntent = new Intent(Intent.ACTION_SEND);

                        // The message/rfc822 type limits the chooser to apps that handle email
                        // messages.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddresses);

                        try {
                            // A failure anywhere in this block skips the subject and body, but the
                            // intent is still sent below with only the recipient set.
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.garvatia.R.string.app_name) + " Feedback");


                            System.getProperty("os.version"); // OS version
                            String osversion = Build.VERSION.RELEASE;
                            int apilevel = Build.VERSION.SDK_INT;
                            String devicename = Build.DEVICE;
                            String model = Build.MODEL;
                            String product = Build.PRODUCT;
                            String manufacturer = Build.MANUFACTURER;
                            String appversion = "";
                            String versionCode = "";
                            try {
                                // versionCode is the integer build number turned into text. If the
                                // package lookup fails, both version strings stay empty and the
                                // body is still built.
                                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                                appversion = pInfo.versionName;
                                versionCode = String.valueOf(pInfo.versionCode);

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            // The body puts a diagnostic block first: app version, device and
                            // server ids, the stored "fcm_token" (empty if missing), and OS and
                            // hardware details. It then ends with a "Feedback :-" heading for the
                            // user's text.
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "\nDo not delete the below information. \n" +
                                    "\nApp Version: " + appversion
                                    + "\nDevID: " + BaseValues.devid
                                    + "\n_ID: " + BaseValues.cookBkId
                                    + "\nGCM_ID: " + prefs.getString("fcm_token", "")
                                    + "\nApp VersionCode: " + versionCode
                                    + "\nAndroid Version: " + osversion
                                    + "\nAPI Level : " + apilevel
                                    + "\nManufacturer : " + manufacturer
                                    + "\nDevice : " + devicename
                                    + "\nDevice Model : " + model + "\n\n\n Feedback :- \n\n");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The chooser is shown even when only one app can handle the intent.
                            // If no app can, the user sees a short toast instead.
                            startActivity(Intent.createChooser(emailIntent, "Email developer"));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Premium users get the buy button hidden, a premium text, and no arrow. Their row
                // gets no click listener at all.
                if (premium) {
                    removeadsbtn.setVisibility(View.GONE);
                    removeadstext.setText(getString(R.string.new_premium_user));
                    View txtarrow = rootView.findViewById(R.id.RemoveAdsarrow);
                    txtarrow.setVisibility(View.INVISIBLE);
                } else {
                    remooveads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Clears "premiumFromSettings" before launching onboarding. The
                                // "fromCardView" extra tells that activity how it was opened.
                                prefs.edit().putBoolean("premiumFromSettings", false).apply();
                                Intent intent = new Intent((getActivity()), OnBoardingMainActivity.class);
                                intent.putExtra("fromCardView", "fromCardView");
                                getActivity().startActivity(intent);
                                Log.d("clickedcard", "ads");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The button can be hidden at three points in order: by premium above, by
                // removeads_IAP here, and by the price check below. The click listener is attached
                // in every case.
                if (BaseValues.removeads_IAP)
                    removeadsbtn.setVisibility(View.GONE);

                removeadsbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The deep link is the portal's openurl prefix, then the target page,
                            // then baseValues.getUrlParameters(). MainActivity.handleDeepLink
                            // opens it under the given title.
                            final String deepLink = "http://app-portal.example/openurl/https://app-site.example/premium/go-ad-free.php"
                                    + baseValues.getUrlParameters();
                            final String pageTitle = "Go ad-free";
                            ((MainActivity)getActivity()).handleDeepLink(deepLink, pageTitle, false, navController);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Price trace: null or "" hides the button, "0" hides it, and any other non-empty
                // value, such as "1.99", leaves the visibility as set above.
                if (BaseValues.priceIAP_removeads != null && !BaseValues.priceIAP_removeads.isEmpty()) {
                    if (BaseValues.priceIAP_removeads.equals("0"))
                        removeadsbtn.setVisibility(View.GONE);
                } else {
                    removeadsbtn.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Read again just before the toggle is wired, so the label and handler start from the
            // stored value.
            pushEnabled = prefs.getBoolean("push_toggle", true);

            try {
                // Shows the localized ON or off text that matches the stored state.
                notificationsarrow.setText(pushEnabled ? getString(R.string.new_ON) : getString(R.string.new_off));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each click flips the state in a fixed order: in-memory flag, label, server request,
            // stored preference, then analytics.
            notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (pushEnabled) {
                            pushEnabled = false;
                            notificationsarrow.setText("OFF");
                            // A new task is built for each click because an AsyncTask instance can
                            // run only once. Its toast shows before the request starts.
                            new PushToggleTask(false).execute();
                            prefs.edit().putBoolean("push_toggle", false).apply();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("state", "OFF");

                            try {
                                BaseValues.logAnalytics("SettingsFragment", "Push notifications turned OFF","Language- " + BaseValues.selected_language
                                        + " Country- " + BaseValues.simcountry,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            pushEnabled = true;
                            notificationsarrow.setText("ON");
                            new PushToggleTask(true).execute();
                            prefs.edit().putBoolean("push_toggle", true).apply();
                            try {
                                BaseValues.logAnalytics("SettingsFragment", "Push notifications turned back ON","Language- " + BaseValues.selected_language
                                        + " Country- " + BaseValues.simcountry,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("state", "ON");

                        }
                        // apply() updates the in-memory preferences at once, so this reload gives
                        // the value just written even though the disk write is still pending.
                        pushEnabled = prefs.getBoolean("push_toggle", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            changePrefs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens onboarding with the "changePrefs" extra, which is the only thing
                        // that tells this launch apart from the Remove Ads launch.
                        Intent changePrefs = new Intent((getActivity()), OnBoardingMainActivity.class);
                        changePrefs.putExtra("changePrefs", "changePrefs");
                        getActivity().startActivity(changePrefs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                TextView languageText = rootView.findViewById(R.id.changelanguagearrow);
                // Shows the stored language code in upper case, for example "fr" becomes "FR". A
                // missing key shows "EN".
                languageText.setText(prefs.getString("lang", "en").toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }

            changelang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        BaseValues.logAnalytics("SettingsFragment", "Change language from settings", "Language- " +
                                BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The localized title is used as the fragment tag, the back stack name,
                        // and the action bar title.
                        String title_value = getString(R.string.language_title);
                        if (BaseValues.newTransition) {
                            navController.navigate(R.id.languageFragmentDestination, null, new NavOptions.Builder()
                                    .setEnterAnim(android.R.anim.fade_in)
                                    .setExitAnim(android.R.anim.fade_out)
                                    .build());
                        } else {
                            Fragment fragment = null;
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragment = new LanguageFragment();
                            fragmentTransaction.replace(R.id.frame_container, fragment, title_value);
                            fragmentTransaction.addToBackStack(title_value);
                            fragmentTransaction.commit();
                            Log.e("fragmenttransaction", "fragmenttransaction");
                        }

                        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
                        ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
                        if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title_value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            privacypolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The privacy page is reached through the portal's openurl prefix, with
                        // the shared URL parameters added to the end.
                        final String deepLink = "http://app-portal.example/openurl/http://app-portal.example/privacy.php"
                                + baseValues.getUrlParameters();
                        final String pageTitle = getString(R.string.privacy_policy);
                        ((MainActivity)getActivity()).handleDeepLink(deepLink, pageTitle, false, navController);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            terms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Same deep link pattern as the privacy row, pointing at the terms page,
                        // and titled with the terms-of-use string.
                        final String deepLink = "http://app-portal.example/openurl/http://app-portal.example/terms.php"
                                + baseValues.getUrlParameters();
                        final String pageTitle = getString(R.string.termsofuse);
                        ((MainActivity)getActivity()).handleDeepLink(deepLink, pageTitle, false, navController);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // Both paths open the collections screen with the same arguments. They pass a Category
            // whose db name and display name are both the collections string, plus type
            // "collections".
            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (BaseValues.newTransition) {
                            Bundle args = new Bundle();
                            Category category = new Category();
                            category.setDbname(getString(R.string.collections));
                            category.setName(getString(R.string.collections));
                            args.putSerializable("category", category);
                            args.putString("type", "collections");
                            navController.navigate(R.id.collectionFragmentDestination, args, new NavOptions.Builder()
                                    .setEnterAnim(android.R.anim.fade_in)
                                    .setExitAnim(android.R.anim.fade_out)
                                    .build());
                        } else {


                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            try {
                                // Slide animations apply only to the manual transaction path. The
                                // graph path uses fades.
                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Fragment fragment = new CollectionsFragment();
                            Bundle args = new Bundle();
                            Category category = new Category();
                            category.setDbname(getString(R.string.collections));
                            category.setName(getString(R.string.collections));
                            args.putSerializable("category", category);
                            args.putString("type", "collections");
                            fragment.setArguments(args);
                            // The fragment tag is the collections string, and the back stack entry
                            // uses the category name, which holds the same text.
                            transaction.replace(R.id.frame_container, fragment, getString(R.string.collections));
                            transaction.addToBackStack(category.getName());
                            transaction.commit();
                            Log.e("fragmenttransaction", "fragmenttransaction");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            shoppinglist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Graph path with an empty argument bundle. The manual path below also passes
                    // an empty bundle, to a new ShoppingList.
                    if (BaseValues.newTransition) {
                        Bundle args = new Bundle();
                        navController.navigate(R.id.shoppingFragmentDestination, args, new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build());
                    } else {
                        try {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            try {
                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Fragment fragment = new ShoppingList();
                            Bundle args = new Bundle();
                            fragment.setArguments(args);
                            // The manual path reuses the collections tag, and the back stack entry
                            // is named "Shopping list".
                            transaction.replace(R.id.frame_container, fragment, getString(R.string.collections));
                            transaction.addToBackStack("Shopping list");
                            transaction.commit();
                            Log.e("fragmenttransaction", "fragmenttransaction");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            offline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the offline categories screen with no arguments, using the same
                        // graph-or-transaction choice as the other rows.
                        if (BaseValues.newTransition) {
                            Bundle args = new Bundle();
                            navController.navigate(R.id.offlineFragmentDestination, args, new NavOptions.Builder()
                                    .setEnterAnim(android.R.anim.fade_in)
                                    .setExitAnim(android.R.anim.fade_out)
                                    .build());
                        } else {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            try {
                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Fragment fragment = new OfflineCategoriesFragment();
                            Bundle args = new Bundle();
                            fragment.setArguments(args);
                            // The tag and back stack names are the same as those of the shopping
                            // list path.
                            transaction.replace(R.id.frame_container, fragment, getString(R.string.collections));
                            transaction.addToBackStack("Shopping list");
                            transaction.commit();
                            Log.e("fragmenttransaction", "fragmenttransaction");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            mealplanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Opens the meal planner with an empty bundle. The manual path records the
                        // back stack entry as "Meal Plan".
                        if (BaseValues.newTransition) {
                            Bundle args = new Bundle();
                            navController.navigate(R.id.mealPlanFragmentDestination, args, new NavOptions.Builder()
                                    .setEnterAnim(android.R.anim.fade_in)
                                    .setExitAnim(android.R.anim.fade_out)
                                    .build());
                        } else {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            try {
                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Fragment fragment = new MealPlannerFragment();
                            Bundle args = new Bundle();
                            fragment.setArguments(args);
                            transaction.replace(R.id.frame_container, fragment, getString(R.string.collections));
                            transaction.addToBackStack("Meal Plan");
                            transaction.commit();
                            Log.e("fragmenttransaction", "fragmenttransaction");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            tellfriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The referral id is added directly after the invite text, with no
                        // separator, before being handed to MainActivity's share helper.
                        final String shareText = getString(R.string.share_url_with_invite)
                                + BaseValues.referalId;
                        MainActivity.shareWithAnyApp(getActivity(), shareText);
                        try {
                            // Two separate analytics events are sent for one share, each with its
                            // own guard, so one failing does not stop the other.
                            BaseValues.logAnalytics("SettingsFragment", "Share from settings","Language- " + BaseValues.selected_language
                                    + " Country- " + BaseValues.simcountry,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics("App shared", "App shared from settings",
                                    BaseValues.appnameTitle,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            rateapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Log.d("clickedcard", "rate app");
                        // The toast shows before the store opens, even if opening it then fails.
                        Toast.makeText(getActivity(),
                                "Please add review in Google Play.",
                                Toast.LENGTH_SHORT).show();
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store out of this task's history. MULTIPLE_TASK
                        // together with NEW_DOCUMENT opens it as its own document task.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            getActivity().startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            // With no app for the market scheme, the same listing opens as a web
                            // address instead.
                            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            moreapps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Opens the developer's store page in whatever app handles the web
                        // address.
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("clickedcard", "more apps");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Unlike the other rows, this one always uses the navigation graph, whatever
            // BaseValues.newTransition says, and passes "from" = "settings".
            rootView.findViewById(R.id.feedbackRelative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The feedback page as a plain form: from the settings it asks no rating.
                        Bundle args = new Bundle();
                        args.putString("from", "settings");
                        navController.navigate(R.id.reviewFragmentDestination, args, new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner (non-static) task that uses this fragment's getActivity and baseValues. One instance
     * is built and run for each push-toggle click.
     */
    public class PushToggleTask extends AsyncTask<Void, Void, Void> {

        /**
         * The boxed flag is unboxed in both callbacks. Callers pass only literal true or false.
         */
        public PushToggleTask(final Boolean enabled) {
            this.enabled = enabled;
        }

        final Boolean enabled;

        /**
         * Runs on the main thread before the request, so the user sees the on or off toast
         * straight away.
         */
        protected void onPreExecute() {
            try {
                if (enabled) {
                    Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.push_toggle_on), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.push_toggle_off), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Sends one GET to the push endpoint and discards the response. Any failure is only
         * logged, and the local preference already holds the new state.
         */
        protected Void doInBackground(Void... voids) {
            try {

                DefaultHttpClient httpClient = new DefaultHttpClient();
                if (enabled) {
                    // The URL is a Base64-encoded base address, then "&switch=on" or
                    // "&switch=off", then baseValues.append_UrlParameters(). The two branches
                    // differ only in the switch value.
                    HttpGet httpGet = new HttpGet(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9cHVzaF90b2dnbGVfdXJs", Base64.DEFAULT)) + "&switch=on" + baseValues.append_UrlParameters());
                    httpClient.execute(httpGet);
                } else {
                    HttpGet httpGet = new HttpGet(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9cHVzaF90b2dnbGVfdXJs", Base64.DEFAULT)) + "&switch=off" + baseValues.append_UrlParameters());
                    httpClient.execute(httpGet);

                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // There is no result to return. The request's outcome is not passed back to the UI.
            return null;
        }

        /**
         * Nothing happens after the request, so the label and toast set earlier are the only
         * feedback the user gets.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

}
