/*
 * Shows the diet plans for one diet. The fragment arguments choose the diet, its title, extra
 * description data, and which plan set to list. onCreateView builds a request URL for that diet,
 * draws any JSON already cached in SharedPreferences through parsePlans, and then always calls
 * fetchPlan to refresh. fetchPlan, and the Retry button of the no-connection dialog, save each
 * successful response under a per-diet key. They draw it only when nothing was cached before, so a
 * refreshed response appears on the next visit. parsePlans turns the chosen plan array into
 * SectionItem rows, fills the RecyclerView with one of two adapters, and for the "all" set records
 * a header image URL.
 */
package com.garrivia.chickenfree.Diet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.SectionItem;

import app.diet.DietSectionAdapter;
import app.diet.MainSetAdapter;

/**
 * onCreateView must run before the network callbacks and parsePlans do real work, since it sets
 * prefs, baseValues, progressBar and rootView, which they read.
 */
public class DietExploreFragment extends Fragment {
    /**
     * Set in onCreateView; parsePlans builds the list only when this is non-null, so a parse that
     * happens without a view still fills dietPlans.
     */
    View rootView;
    /**
     * Hidden by the first parse, or by a failed request while nothing is on screen.
     */
    ProgressBar progressBar;
    /**
     * Private preferences file named after the package. It holds the cached plan JSON for each
     * diet, the g and f query values, and imageTop.
     */
    SharedPreferences prefs;
    /**
     * Handed to DietSectionAdapter; stays null if the lookup in onCreateView throws.
     */
    private NavController navController;
    RecyclerView recyclerView;
    /**
     * Null until parsePlans first runs. Both failure handlers read null as "nothing drawn yet" and
     * only then replace the spinner with the retry dialog.
     */
    ArrayList<SectionItem> dietPlans;
    /**
     * Reassigned for every plan inside parsePlans, so each SectionItem gets its own list and this
     * field ends up holding the last plan's days.
     */
    ArrayList<String> days;
    /**
     * Supplies the shared async HTTP client and the extra query parameters appended to every plan
     * URL.
     */
    BaseValues baseValues;
    /**
     * Default diet identifier, replaced by the appName argument. It picks the endpoint, the cache
     * key and the appname query value.
     */
    String appName = "keto.weightloss.diet.plan";
    /**
     * Title shown in the header view; replaced by the dietName argument.
     */
    String dietName = "Explore";
    /**
     * Name of the array under plans to list. "you" selects MainSetAdapter and any other value
     * selects DietSectionAdapter; only "all" also caches the top image.
     */
    String planType = "all";
    /**
     * JSON text with optional description, quote and goals for DietSectionAdapter; when empty,
     * those three stay empty.
     */
    String dietData = "";

    /**
     * Builds, without showing, a dialog that back and outside taps cannot dismiss. Retry repeats
     * fetchPlan's request and caching for the same url; Cancel only closes it. Returns null if
     * building throws.
     */
    private AlertDialog buildNoInternetDialog(final Context context, final String url) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Checks connectivity again on each press; if still
                                        // offline, a fresh dialog is built and shown for the same
                                        // url.
                                        if (isOnline(context)) {
                                            baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    try {
                                                        SharedPreferences.Editor editor = null;
                                                        // Parsing first means a body that is not a JSON
                                                        // object throws here, before anything is drawn or
                                                        // saved, so the previous cache stays as it was.
                                                        JSONObject obj = new JSONObject(new String(responseBody));
                                                        // Each url ends with the appname parameter, so
                                                        // contains finds the diet that built it. Branches
                                                        // are tried in order and the first match wins; an
                                                        // unlisted diet falls to the last branch, which uses
                                                        // appName itself as the key.
                                                        if (url.contains("keto.weightloss.diet.plan")) {
                                                            // Draws only when this diet has no cache yet.
                                                            // Otherwise the screen keeps the cached plans and
                                                            // the new body is only saved for the next visit.
                                                            if (prefs.getString("ketojsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            // Saves the re-serialized object rather than the raw
                                                            // body text.
                                                            editor = prefs.edit().putString("ketojsonval", "" + obj);
                                                        } else if (url.contains("keto.vegetarian.diet.plan")) {
                                                            if (prefs.getString("ketovegjsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("ketovegjsonval", "" + obj);
                                                        } else if (url.contains("paleo.diet.app")) {
                                                            if (prefs.getString("paleojsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("paleojsonval", "" + obj);
                                                        } else if (url.contains("mediterranean.diet.weightloss")) {
                                                            if (prefs.getString("mediterraneanjsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("mediterraneanjsonval", "" + obj);
                                                        } else if (url.contains("low.carb.recipes.diet")) {
                                                            if (prefs.getString("lowcarbjsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("lowcarbjsonval", "" + obj);
                                                        } else if (url.contains("diabetes.apps.sugar.tracker.log")) {
                                                            if (prefs.getString("diabeticjsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("diabeticjsonval", "" + obj);
                                                        } else if (url.contains("dash.diet.meal.plan")) {
                                                            if (prefs.getString("dashjsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("dashjsonval", "" + obj);
                                                        } else if (url.contains("vegan.recipes.diet.plan")) {
                                                            if (prefs.getString("veganjsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("veganjsonval", "" + obj);
                                                        } else if (url.contains("weightloss.women.diet.lose_weight")) {
                                                            if (prefs.getString("weightlossjsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("weightlossjsonval", "" + obj);
                                                        } else if (url.contains("recipes.low.fat.diet")) {
                                                            if (prefs.getString("lowfatjsonval", "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString("lowfatjsonval", "" + obj);
                                                        } else {
                                                            if (prefs.getString(appName, "").equals("")) {
                                                                parsePlans(new String(responseBody));
                                                            }
                                                            editor = prefs.edit().putString(appName, "" + obj);
                                                        }
                                                        // Every branch assigns editor, so one apply saves
                                                        // whichever key matched; apply writes in the
                                                        // background.
                                                        editor.apply();
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    try {
                                                        // Same rule as fetchPlan's failure handler: the
                                                        // dialog comes back only while no plans have been
                                                        // drawn.
                                                        if (dietPlans == null) {
                                                            progressBar.setVisibility(View.GONE);
                                                            buildNoInternetDialog(context, url).show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } else {
                                            // Still offline, so the request is skipped and another
                                            // retry dialog takes this one's place.
                                            buildNoInternetDialog(context, url).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    )
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Cancel leaves the spinner as it is and makes no further
                                        // request.
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    )
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Walks the "you" plan array and, for each plan with at least two days, writes day zero's
     * image, or the built-in default when it has none, to imageTop. Later plans overwrite earlier
     * ones: with plans of 1, 3 and 2 days, the third plan's image is kept. A missing plans or you
     * key throws, is only logged, and leaves imageTop unchanged.
     */
    public void cacheTopImage(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject = jsonObject.getJSONObject("plans");
            JSONArray youPlans = jsonObject.getJSONArray("you");
            for (int x = 0; x < youPlans.length(); x++) {
                JSONObject tempObject = youPlans.getJSONObject(x);
                JSONArray dayDetails = tempObject.getJSONArray("days");
                if (dayDetails.length() > 1) {
                    JSONObject dayZero = dayDetails.getJSONObject(0);
                    // Used when day zero has no image key.
                    String imageUrl = "http://media.example/wellness/Packs/w-keto-diet-p.png";
                    if (dayZero.has("image")) {
                        imageUrl = dayZero.getString("image");
                    }
                    prefs.edit().putString("imageTop", imageUrl).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests url through the shared async client; the handlers below decide whether to draw and
     * always refresh the cache on success. onCreateView calls this after any cached draw, so the
     * cache is refreshed on every online visit.
     */
    public void fetchPlan(final String url, final Context context) {
        try {
            Log.d("loadWebview", "loadWebview");
            // Offline goes straight to the retry dialog without a request, even when cached plans
            // are already on screen.
            if (isOnline(context)) {
                baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            SharedPreferences.Editor editor = null;
                            // A body that fails to parse as a JSON object is only logged; nothing
                            // is drawn or cached.
                            JSONObject obj = new JSONObject(new String(responseBody));
                            // For example, a url ending in &appname=paleo.diet.app skips the first
                            // two branches, matches the third, and is cached under paleojsonval.
                            if (url.contains("keto.weightloss.diet.plan")) {
                                // An empty cache means nothing was drawn in onCreateView, so this
                                // first response is drawn now.
                                if (prefs.getString("ketojsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("ketojsonval", "" + obj);
                            } else if (url.contains("keto.vegetarian.diet.plan")) {
                                if (prefs.getString("ketovegjsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("ketovegjsonval", "" + obj);
                            } else if (url.contains("paleo.diet.app")) {
                                if (prefs.getString("paleojsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("paleojsonval", "" + obj);
                            } else if (url.contains("mediterranean.diet.weightloss")) {
                                if (prefs.getString("mediterraneanjsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("mediterraneanjsonval", "" + obj);
                            } else if (url.contains("low.carb.recipes.diet")) {
                                if (prefs.getString("lowcarbjsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("lowcarbjsonval", "" + obj);
                            } else if (url.contains("diabetes.apps.sugar.tracker.log")) {
                                if (prefs.getString("diabeticjsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("diabeticjsonval", "" + obj);
                            } else if (url.contains("dash.diet.meal.plan")) {
                                if (prefs.getString("dashjsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("dashjsonval", "" + obj);
                            } else if (url.contains("vegan.recipes.diet.plan")) {
                                if (prefs.getString("veganjsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("veganjsonval", "" + obj);
                            } else if (url.contains("weightloss.women.diet.lose_weight")) {
                                if (prefs.getString("weightlossjsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("weightlossjsonval", "" + obj);
                            } else if (url.contains("recipes.low.fat.diet")) {
                                if (prefs.getString("lowfatjsonval", "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString("lowfatjsonval", "" + obj);
                            } else {
                                if (prefs.getString(appName, "").equals("")) {
                                    parsePlans(new String(responseBody));
                                }
                                editor = prefs.edit().putString(appName, "" + obj);
                            }
                            // One apply covers whichever branch ran, since each assigns editor.
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // With no plans drawn yet, a failed request offers the retry instead of
                    // leaving the spinner turning.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            if (dietPlans == null) {
                                progressBar.setVisibility(View.GONE);
                                buildNoInternetDialog(context, url).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                buildNoInternetDialog(context, url).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds dietPlans from the plans.<planType> array and, when the view exists, installs a new
     * adapter. It can run twice per visit: once from cache and once from a first network response.
     * A parse error stops the loop and skips the adapter, but the top-image step at the end still
     * runs.
     */
    public void parsePlans(String jsonString) {
        Log.d("loadWebview", "parseJson");
        try {
            // Done first, so even a response that fails to parse stops the spinner.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject = jsonObject.getJSONObject("plans");
            JSONArray categoryArray = new JSONArray();
            // planType names the array: with the default "all", the rows come from plans.all. A
            // missing array throws into the outer catch.
            JSONArray plansArray = jsonObject.getJSONArray(planType);
            // A new list on every call, so a second parse replaces the rows instead of appending
            // to them.
            dietPlans = new ArrayList<SectionItem>();
            for (int i = 0; i < plansArray.length(); i++) {
                JSONObject tempObject = plansArray.getJSONObject(i);
                String planName = tempObject.getString("name");
                JSONArray dayArray = tempObject.getJSONArray("days");
                // cat stays empty for a plan without a cat key.
                String cat = "";
                try {
                    if (tempObject.has("cat")) {
                        cat = tempObject.getString("cat");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject obj = new JSONObject();
                    if (tempObject.has("name")) {
                        obj.put("name", tempObject.getString("name"));
                    }
                    if (tempObject.has("cat")) {
                        obj.put("category", tempObject.getString("cat"));
                    }
                    categoryArray.put(i, obj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<String> items;
                // A new list per plan, so no two SectionItems share one days list.
                days = new ArrayList<>();
                try {
                    if (planType.equals("you")) {
                        items = new ArrayList<>();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tempObject.getString("days");
                // getString turns each day entry into text, so a day stored as a JSON object is
                // kept as its JSON text.
                for (int j = 0; j < dayArray.length(); j++) {
                    days.add(dayArray.getString(j));
                }
                // Each row carries the plan name, its day strings and its category, in the array's
                // order.
                SectionItem sectionDataTemp = new SectionItem(planName, days, cat);

                dietPlans.add(sectionDataTemp);
            }
            // Without a view only dietPlans is filled; the list is configured once a view exists
            // and parsePlans runs again.
            if (rootView != null) {
                recyclerView = rootView.findViewById(R.id.all_recycler_view);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                // A vertical list sized by the layout manager; fixed size and the view cache apply
                // to both adapter types.
                recyclerView.setLayoutManager(layoutManager);
                RecyclerView.Adapter adapter = null;
                // The "you" set uses MainSetAdapter, which needs no description, quote, goals or
                // navController.
                if (planType.equals("you")) {
                    Log.d("youOrAll", "" + dietPlans.size() + " is size");
                    adapter = new MainSetAdapter(getActivity(), dietPlans, planType, dietName, appName);
                    // Scrolling down, with dy above zero, passes true as the first flag to the
                    // activity's scroll panel; scrolling up passes false. A dy of zero changes
                    // nothing. Failures, including a host that is not MainActivity, are only
                    // logged.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            try {
                                if (dy > 0) {
                                    try {
                                        ((MainActivity) getActivity()).updateScrollPanel(true, false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (dy < 0) {
                                    try {
                                        ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The adapter is set after the listener, so the new rows replace any earlier
                    // adapter's rows.
                    recyclerView.setAdapter(adapter);
                } else {
                    // description, quote and goals stay empty unless dietData has the matching
                    // keys; a malformed dietData is logged and leaves them empty.
                    ArrayList<String> goals = new ArrayList<>();
                    String description = "";
                    String quote = "";
                    try {
                        if (dietData != null && !dietData.equals("")) {
                            JSONObject dietObj = new JSONObject(dietData);
                            if (dietObj.has("description")) {
                                description = dietObj.getString("description");
                            }
                            if (dietObj.has("quote")) {
                                quote = dietObj.getString("quote");
                                // Removes the space after each dash, so "Eat well - Name" becomes
                                // "Eat well -Name".
                                if (quote.contains("- ")) {
                                    Log.d("quoteval", "yes");
                                    quote = quote.replace("- ", "-");
                                }
                            }
                            if (dietObj.has("goals")) {
                                JSONArray goalsArr = dietObj.getJSONArray("goals");
                                for (int x = 0; x < goalsArr.length(); x++) {
                                    try {
                                        // Goals keep the array's order; an entry that fails to
                                        // read is logged and skipped.
                                        goals.add(x, goalsArr.getString(x));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike MainSetAdapter, this adapter also gets navController, which may be
                    // null, and the text pulled from dietData.
                    adapter = new DietSectionAdapter(getActivity(), getActivity(), dietPlans, planType, navController, dietName, appName, description, quote, goals);
                    // Same scroll-to-panel mapping as in the "you" branch.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            try {
                                if (dy > 0) {
                                    try {
                                        ((MainActivity) getActivity()).updateScrollPanel(true, false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (dy < 0) {
                                    try {
                                        ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }

            }
        } catch (Exception e) {
            // Logs the message of any parse or view failure; the spinner was already hidden above.
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            Log.d("ioexceptionff", e.getMessage());
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            e.printStackTrace();
        }
        try {
            // Only the "all" set records the top image, which is read from the "you" array of the
            // same JSON.
            if (planType.equals("all")) {
                cacheTopImage(jsonString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * True only when an active network reports connected. If the lookup throws, it returns true,
     * so the request is tried and its failure handler decides.
     */
    public boolean isOnline(Context context) {
        try {

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    /**
     * Sets up state in a fixed order: views and prefs, then baseValues, then the arguments, then
     * the cache draw and fetch. The URL and cache key depend on appName and baseValues. Each step
     * catches its own exceptions, so the view is returned even when a step fails.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_diet_explore, container, false);
        progressBar = rootView.findViewById(R.id.dietExploreProgress);
        // The preferences file is named after the package; every cache key and the g and f values
        // live in it.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        try {
            navController = NavHostFragment.findNavController(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView mainSetHead = rootView.findViewById(R.id.mainSetTextViewHead);
        try {
            // Reuses the activity's BaseValues when present; otherwise, or when the host is not a
            // MainActivity, creates its own.
            baseValues = ((MainActivity) getActivity()).baseValues;
            if (baseValues == null) {
                baseValues = new BaseValues(getActivity(), null, null);
            }
        } catch (Exception e) {
            baseValues = new BaseValues(getActivity(), null, null);
        }

        try {
            // Each argument replaces its default only when present; a missing key or a null
            // argument bundle leaves the default in place.
            if (getArguments().getString("appName") != null)
                appName = getArguments().getString("appName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getArguments().getString("dietName") != null)
                dietName = getArguments().getString("dietName");
            // The header is set even without a dietName argument, showing the default title.
            mainSetHead.setText(dietName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getArguments().getString("dietData") != null)
                dietData = getArguments().getString("dietData");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The argument key is youOrAll, but it sets planType.
            if (getArguments().getString("youOrAll") != null)
                planType = getArguments().getString("youOrAll");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Each known appName picks an endpoint. The query carries g and f from prefs,
            // defaulting to m and nonveg, then the diet flag, BaseValues' own parameters, and
            // finally appname. fetchPlan matches that last value to choose the cache key.
            if (appName != null && appName.equals("keto.weightloss.diet.plan")) {
                String url = ("https://diet-api.example/plans/keto.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=keto.weightloss.diet.plan";;
                Log.d("ioexceptionff", url);
                // A non-blank cache is drawn immediately, so the list shows before the network
                // answers.
                String resString = prefs.getString("ketojsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                // Always fetched, even after a cached draw, so the cache is refreshed for the next
                // visit.
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("keto.vegetarian.diet.plan")) {
                String url = ("https://diet-api.example/plans/dietPlans.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=keto.vegetarian.diet.plan";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("ketovegjsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("paleo.diet.app")) {
                String url = ("https://diet-api.example/plans/paleo.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=paleo.diet.app";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("paleojsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("mediterranean.diet.weightloss")) {
                String url = ("https://diet-api.example/plans/dietPlans.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=mediterranean.diet.weightloss";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("mediterraneanjsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    // Logs when this diet is drawn from its cache.
                    Log.d("loadWebview", "mediterraneanjsonval");
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("low.carb.recipes.diet")) {
                String url = ("https://diet-api.example/plans/lowcarb.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=low.carb.recipes.diet";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("lowcarbjsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("diabetes.apps.sugar.tracker.log")) {
                String url = ("https://diet-api.example/plans/diabetic.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=diabetes.apps.sugar.tracker.log";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("diabeticjsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("dash.diet.meal.plan")) {
                String url = ("https://diet-api.example/plans/dietPlans.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=dash.diet.meal.plan";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("dashjsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("vegan.recipes.diet.plan")) {
                String url = ("https://diet-api.example/plans/dietPlans.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=vegan.recipes.diet.plan";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("veganjsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("recipes.low.fat.diet")) {
                String url = ("https://diet-api.example/plans/dietPlans.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=recipes.low.fat.diet";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("lowfatjsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else if (appName != null && appName.equals("weightloss.women.diet.lose_weight")) {
                String url = ("https://diet-api.example/plans/weightloss.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=weightloss.women.diet.lose_weight";;
                Log.d("ioexceptionff", url);
                String resString = prefs.getString("weightlossjsonval", "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            } else {
                // Any other appName uses the general endpoint and passes appName unchanged as the
                // appname value.
                String url = ("https://diet-api.example/plans/dietPlans.php?g=" + prefs.getString("g", "m") + "&f=" + prefs.getString("f", "nonveg"));
                url = url + "&diet=app";
                url = url + baseValues.append_UrlParameters();
                url = url + "&appname=" + appName;
                // Unlisted diets read their cache under appName itself, the key fetchPlan's last
                // branch writes.
                String resString = prefs.getString(appName, "");
                if (resString != null && !resString.trim().equals("")) {
                    parsePlans(resString);
                }
                fetchPlan(url,getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Records an analytics select_content event with content type diet and appName as the
            // item id; a host without analytics only logs.
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "diet");
            bundle.putString("item_id", appName);
            ((MainActivity) getActivity()).analytics.logEvent("select_content", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Asks the activity to update its scroll panel before the framework's resume work; a host that
     * is not MainActivity only logs.
     */
    @Override
    public void onResume() {
        try {
            try {
                ((MainActivity) getActivity()).updateScrollPanel(true, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
