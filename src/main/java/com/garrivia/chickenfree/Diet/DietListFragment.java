/*
 * Shows the home list of diet plans, using a copy of the last server response cached in shared
 * preferences under dietListJson. onCreateView starts the network fetch and, when a cached copy
 * exists, immediately parses home.diets from it and binds the list. The fetch callback stores any
 * new, different response but only parses and displays it when nothing was cached, so a changed
 * list appears on the next view creation. Connection problems lead to a retry dialog that re-runs
 * fetchDietList. onViewCreated separately advances a once-per-date day counter for a stored diet
 * plan.
 */
package com.garrivia.chickenfree.Diet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diet.DietAdapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.DietItem;

public class DietListFragment extends Fragment {

    /**
     * Stays visible until a list is bound or, when nothing is cached, until a request fails.
     */
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Filled either from the cached JSON in onCreateView or, when nothing was cached, by the fetch
     * callback. Both branches test the same dietListJson value, so the first fetch does not fill
     * it on top of the cached parse.
     */
    ArrayList<DietItem> dietList;
    /**
     * Taken from MainActivity when available, otherwise created here; provides the HTTP client and
     * URL parameters.
     */
    BaseValues baseValues;
    /**
     * Passed to DietAdapter; stays null if looking up the NavHost controller throws in
     * onCreateView.
     */
    private NavController navController;

    /**
     * Builds the non-cancelable no-connection dialog. Retry re-runs fetchDietList when online and
     * otherwise opens another dialog; cancel only closes it. Returns null if building throws.
     */
    private AlertDialog buildRetryDialog(final Context context) {
        final AlertDialog dialog;
        try {
            //Show the retry button asking whether the user wants to try again
            dialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Load the diet list again if the user retries
                            try {
                                if (isOnline(context)) {
                                    fetchDietList();
                                } else
                                    buildRetryDialog(context).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Dismiss in case of a negative response
                            try{
                                dialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).create();
            return dialog;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests the home diet list from the fixed home query plus the BaseValues parameters. The
     * handler compares responses as raw strings against the cached dietListJson.
     */
    public void fetchDietList() {
        try {
            String url = "https://dietplans.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home";
            url += baseValues.append_UrlParameters();
            Log.d("artilceitem", "jsonString url: " + url);

                try {
                    baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {

                                // Comparisons below are exact string matches, so any textual
                                // difference from the cache counts as a new list.
                                String jsonString = new String(responseBody);
                                Log.d("artilceitem", "jsonString in second activity: " + jsonString);
                                // Returning here skips parsing and leaves the progress bar as it
                                // is. An identical response means a screen showing the cache is
                                // already current.
                                if (jsonString.equals("") || jsonString.equals("[]") ||
                                        jsonString.equals(getActivity().getSharedPreferences(getActivity().getPackageName(),
                                                Context.MODE_PRIVATE).getString("dietListJson","")))
                                    return;

                                // With a cached list already shown, only store the new response
                                if(!getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE).
                                        getString("dietListJson","").equals("")){
                                    // The new response only replaces the cache here. The list on
                                    // screen stays the one parsed in onCreateView until the view
                                    // is built again.
                                    getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE)
                                            .edit().putString("dietListJson",jsonString).apply();
                                }else{
                                    // First response with no cache: it is stored, then read back
                                    // from preferences and parsed, so the saved and the displayed
                                    // data come from the same string.
                                    getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE)
                                            .edit().putString("dietListJson",jsonString).apply();
                                    // Expects {"home":{"diets":[...]}}. Any other shape throws
                                    // JSONException, which is caught below after the response has
                                    // already been cached.
                                    JSONArray mainArray = new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(),
                                            Context.MODE_PRIVATE).getString("dietListJson","")).getJSONObject("home").getJSONArray("diets");


                                    // In each entry, the optional keys name, app, img, desc,
                                    // description, quote and breakfast default to empty strings,
                                    // and goals defaults to an empty list.
                                    for (int i = 0; i < mainArray.length(); i++) {
                                        ArrayList<String> goals = new ArrayList<>();
                                        String dietName = "";
                                        if (mainArray.getJSONObject(i).has("name"))
                                            dietName = mainArray.getJSONObject(i).getString("name");

                                        String appName = "";
                                        if (mainArray.getJSONObject(i).has("app"))
                                            appName = mainArray.getJSONObject(i).getString("app");

                                        String imageUrl = "";
                                        if (mainArray.getJSONObject(i).has("img"))
                                            imageUrl = mainArray.getJSONObject(i).getString("img");
                                        String description = "";
                                        if (mainArray.getJSONObject(i).has("desc"))
                                            description = mainArray.getJSONObject(i).getString("desc");

                                        String dietDescription = "";
                                        if (mainArray.getJSONObject(i).has("description"))
                                            dietDescription = mainArray.getJSONObject(i).getString("description");
                                        String quote = "";
                                        if (mainArray.getJSONObject(i).has("quote"))
                                            quote = mainArray.getJSONObject(i).getString("quote");
                                        String breakfast = "";
                                        if (mainArray.getJSONObject(i).has("breakfast"))
                                            breakfast = mainArray.getJSONObject(i).getString("breakfast");
                                        if (mainArray.getJSONObject(i).has("goals")) {
                                            JSONArray jsonArray = mainArray.getJSONObject(i).getJSONArray("goals");

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                try {
                                                    goals.add(j, jsonArray.getString(j));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }


                                        String random = "";
                                        try {
                                            Random rand = new Random();
                                            // nextInt(6) returns 0 to 5. Values 1 to 5 pick the
                                            // matching label, and 0 falls to default, giving
                                            // featured_diet. Each item draws its label
                                            // independently, so labels change every time the list
                                            // is rebuilt.
                                            int r = rand.nextInt(6);
                                            switch (r) {
                                                case 1: {
                                                    random = getContext().getResources().getString(R.string.featured);
                                                }
                                                break;
                                                case 2: {
                                                    random = getContext().getResources().getString(R.string.our_favorites);
                                                }
                                                break;
                                                case 3: {
                                                    random = getContext().getResources().getString(R.string.try_something_new);
                                                }
                                                break;
                                                case 4: {
                                                    random = getContext().getResources().getString(R.string.lets_diet);
                                                }
                                                break;
                                                case 5: {
                                                    random = getContext().getResources().getString(R.string.diet_life);
                                                }
                                                break;
                                                default: {
                                                    random = getContext().getResources().getString(R.string.featured_diet);
                                                }
                                                break;
                                            }
                                        } catch (Resources.NotFoundException e) {
                                            random = "";
                                            e.printStackTrace();
                                        }

                                        // The entry's whole JSON text travels with the item
                                        // alongside the extracted fields.
                                        dietList.add(new DietItem(dietName, appName, imageUrl, description,
                                                random, dietDescription, quote, goals, mainArray.getJSONObject(i).toString(), breakfast));
                                    }

                                    // Hides the progress bar only after a successful parse; on a
                                    // parse failure or an unchanged response it stays visible unless
                                    // the cached path already hid it.
                                    progressBar.setVisibility(View.GONE);
                                    showDiets(dietList);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                Log.d("artilceitem", "error in async: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        // With no cached list on screen, a failed request offers the retry
                        // instead of leaving the spinner turning.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            try {
                                if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                                        .getString("dietListJson", "").equals("")) {
                                    progressBar.setVisibility(View.GONE);
                                    buildRetryDialog(getActivity()).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from onCreateView. Unlike the failure callback, the offline branch shows the retry
     * dialog even when a cached list is being displayed.
     */
    public void loadDiets(final Context context) {
        try {
            Log.d("loadWebview", "loadWebview haha");
            //Check if there is network available.
            if (isOnline(context))
                fetchDietList();
            else
                buildRetryDialog(context).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the given list with a DietAdapter that shares this fragment's BaseValues and
     * navigation controller. Each call registers another scroll listener on the same recycler.
     */
    public void showDiets(ArrayList<DietItem> dietList){
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        DietAdapter dietAdapter;
        dietAdapter = new DietAdapter(getActivity(), dietList, baseValues, navController);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try{
                // Positive dy passes true as the first argument to updateScrollPanel and negative
                // dy passes false; a zero dy calls nothing. If the host is not MainActivity the
                // cast throws and the inner catch absorbs it.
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
                        e.printStackTrace();
                    }
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        recyclerView.setAdapter(dietAdapter);
    }

    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    public DietListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_diet_list, container, false);
        try {
            // The same controller is also stored in two MainActivity fields. If the host is not
            // MainActivity, the cast throws after navController is already set, and the catch
            // moves on.
            navController = NavHostFragment.findNavController(DietListFragment.this);
            ((MainActivity) getActivity()).navController2 = NavHostFragment.findNavController(DietListFragment.this);
            ((MainActivity) getActivity()).languageController = NavHostFragment.findNavController(DietListFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
            progressBar = view.findViewById(R.id.dietListProgress);
            recyclerView = view.findViewById(R.id.dietListRv);
        dietList = new ArrayList<>();

        try {
            // Falls back to a new BaseValues both when MainActivity has none and when the cast or
            // field read throws.
            baseValues = ((MainActivity) getActivity()).baseValues;
            if (baseValues == null)
                baseValues = new BaseValues(getActivity(), null, null);

        } catch (Exception e) {
            baseValues = new BaseValues(getActivity(), null, null);
        }
        // The request starts before the cache is parsed below. Its response handler runs
        // asynchronously, so the cached list is bound here without waiting for it.
        loadDiets(getActivity());

        // An empty string serves as the no-cache marker. In that case the progress bar stays until
        // the fetch callback hides it.
        if (getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE)
                .getString("dietListJson", "").equals("")) {
            Log.d("dietitem", " empty ");
        }else {
            try {
                JSONArray mainArray = new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                        .getString("dietListJson", "")).getJSONObject("home").getJSONArray("diets");

                // Uses the same field mapping as the fetch callback, so a change to the JSON keys
                // must be made in both places.
                for (int i = 0; i < mainArray.length(); i++) {
                    ArrayList<String> goals = new ArrayList<>();
                    String dietName = "";
                    if (mainArray.getJSONObject(i).has("name"))
                        dietName = mainArray.getJSONObject(i).getString("name");

                    String appName = "";
                    if (mainArray.getJSONObject(i).has("app"))
                        appName = mainArray.getJSONObject(i).getString("app");

                    String imageUrl = "";
                    if (mainArray.getJSONObject(i).has("img"))
                        imageUrl = mainArray.getJSONObject(i).getString("img");
                    String description = "";
                    if (mainArray.getJSONObject(i).has("desc"))
                        description = mainArray.getJSONObject(i).getString("desc");

                    String dietDescription = "";
                    if (mainArray.getJSONObject(i).has("description"))
                        dietDescription = mainArray.getJSONObject(i).getString("description");
                    String quote = "";
                    if (mainArray.getJSONObject(i).has("quote"))
                        quote = mainArray.getJSONObject(i).getString("quote");
                    String breakfast = "";
                    if (mainArray.getJSONObject(i).has("breakfast"))
                        breakfast = mainArray.getJSONObject(i).getString("breakfast");
                    if (mainArray.getJSONObject(i).has("goals")) {
                        JSONArray jsonArray = mainArray.getJSONObject(i).getJSONArray("goals");

                        for (int j = 0; j < jsonArray.length(); j++) {
                            try {
                                goals.add(j, jsonArray.getString(j));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    String random = "";
                    try {
                        Random rand = new Random();
                        int r = rand.nextInt(6);
                        switch (r) {
                            case 1: {
                                random = getContext().getResources().getString(R.string.featured);
                            }
                            break;
                            case 2: {
                                random = getContext().getResources().getString(R.string.our_favorites);
                            }
                            break;
                            case 3: {
                                random = getContext().getResources().getString(R.string.try_something_new);
                            }
                            break;
                            case 4: {
                                random = getContext().getResources().getString(R.string.lets_diet);
                            }
                            break;
                            case 5: {
                                random = getContext().getResources().getString(R.string.diet_life);
                            }
                            break;
                            default: {
                                random = getContext().getResources().getString(R.string.featured_diet);
                            }
                            break;
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        random = "";
                    }

                    // add(i, ...) appends in order here because dietList starts empty for this
                    // view.
                    dietList.add(i, new DietItem(dietName, appName, imageUrl, description,
                            random, dietDescription, quote, goals, mainArray.getJSONObject(i).toString(), breakfast));
                }

                progressBar.setVisibility(View.GONE);
                showDiets(dietList);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return view;
    }

    /**
     * Keeps a day index into the stored dietPlanData array. It advances by one per distinct date
     * string on which this view is created, however many days have passed between visits.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            // Without stored plan data, the counter is left alone entirely.
            if(!sharedPreferences.getString("dietPlanData","").equals("")){
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();

                // Comparing this default-locale date string with dietClear is what limits the
                // update to once per date.
                String day = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(date);
                // Defaults to -1 when unset, so the first update yields day index 0.
                int daysOfDiet = sharedPreferences.getInt("dietNumberOfDays",-1);
                try {
                    if(!sharedPreferences.getString("dietClear", "").equals(day))
                    {
                        // The date is recorded before the plan is parsed, so if parsing throws,
                        // the counter does not advance again until the next date.
                        sharedPreferences.edit().putString("dietClear", day).apply();
                        daysOfDiet++;

                        JSONArray daysArray =  new JSONArray(sharedPreferences.getString("dietPlanData",""));

                        // Wraps past the end: with a 7-day plan and a stored 6, the increment
                        // gives 7 and 7 % 7 = 0, restarting at the first day. An empty array makes
                        // the modulo divide by zero, and the catch then leaves the stored count
                        // unchanged.
                        if(daysOfDiet>=daysArray.length()){
                            daysOfDiet = daysOfDiet % daysArray.length();
                        }

                        sharedPreferences.edit().putInt("dietNumberOfDays",daysOfDiet).apply();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
