/*
 * Fetches diet plans from a remote endpoint and lists them in a recycler view. onCreate builds the
 * request URL only when the launching intent names the keto app. loadPlans then checks
 * connectivity and issues an asynchronous GET through the shared BaseValues client. A successful
 * body goes to showPlans, which parses the plans.all array into SectionItem rows and binds them to
 * a DietSectionAdapter. Being offline, or a failed request, opens a non-cancelable retry dialog
 * instead: its retry button repeats the request and its cancel button just closes it.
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
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.SectionItem;

import app.diet.DietSectionAdapter;

public class DietExploreActivity extends AppCompatActivity {

    /**
     * Read in onCreate for the g and f query values, which default to "m" and "nonveg" when
     * nothing is stored.
     */
    SharedPreferences prefs;
    /**
     * Supplies the asynchronous HTTP client and the extra query string appended to the request
     * URL.
     */
    BaseValues baseValues;
    /**
     * Replaced with a fresh list on each showPlans call and then handed to the adapter.
     */
    ArrayList<SectionItem> plans;
    RecyclerView recyclerView;

    /**
     * Reassigned for each plan inside showPlans, so each SectionItem keeps its own list and the
     * field ends up holding the last plan's days.
     */
    ArrayList<String> days;
    /**
     * Builds the dialog shown when the device is offline or the download fails. Retry repeats the
     * GET for the same url and, on success, passes the re-serialized JSON to showPlans. Being
     * offline or a failed request opens a new dialog, so the user cycles through dialogs until the
     * download succeeds or they cancel. Returns null if building throws.
     */
    private AlertDialog buildRetryDialog(final Context context, final String url) {
        final AlertDialog dialog;
        try {
            //Show the retry button asking whether the user wants to try again
            dialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Load the plans again if the user retries
                            try {
                                if (isOnline(context )) {
                                    baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            try {
                                                // Parsing first means a body that is not a JSON
                                                // object throws here, and showPlans is never
                                                // reached.
                                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                                showPlans(jsonObject.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // A failed download offers the retry again.
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            try {
                                                buildRetryDialog(context, url).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else
                                    buildRetryDialog(context, url).show();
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
     * Starts the plan download for url. Nothing is shown until the asynchronous handler fires.
     * Both the offline branch and the failure callback fall back to the retry dialog built for the
     * same url and context.
     */
    public void loadPlans(final String url, final Context context) {
        try {

            //Check if there is network available.
            if (isOnline(context)) {
                baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The parsed object is not used further. The parse acts only as a
                            // check, since a JSONException skips showPlans.
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            showPlans(new String(responseBody));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            buildRetryDialog(context, url).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else
                buildRetryDialog(context, url).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a top-level object with plans.all, an array whose entries need a name string and a
     * days array and may carry a cat string used as the tag. For example
     * {"plans":{"all":[{"name":"A","days":["d1","d2"],"cat":"x"}]}} yields one SectionItem("A",
     * [d1, d2], "x"). A missing required key throws, which is caught at the bottom and logged, and
     * the recycler is not bound on that call.
     */
    public void showPlans(String jsonString) {
        try {
            JSONObject plansObject = new JSONObject(jsonString).getJSONObject("plans");
            JSONArray metaArray = new JSONArray();

            JSONArray exploreArray = plansObject.getJSONArray("all");
            plans = new ArrayList<>();
            for (int i = 0; i < exploreArray.length(); i++) {
                String name = exploreArray.getJSONObject(i).getString("name");
                JSONArray daysArray = exploreArray.getJSONObject(i).getJSONArray("days");
                // Plans without a cat key get an empty tag.
                String tag = "";
                try{
                    if(exploreArray.getJSONObject(i).has("cat"))
                        tag = exploreArray.getJSONObject(i).getString("cat");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {

                    JSONObject meta = new JSONObject();
                    if (exploreArray.getJSONObject(i).has("name"))
                        meta.put("name", exploreArray.getJSONObject(i).getString("name"));

                    if (exploreArray.getJSONObject(i).has("cat"))
                        meta.put("category", exploreArray.getJSONObject(i).getString("cat"));

                    metaArray.put(i, meta);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                days = new ArrayList<>();
                exploreArray.getJSONObject(i).getString("days");
                for (int j = 0; j < daysArray.length(); j++) {
                    days.add(daysArray.getString(j));
                }

                SectionItem plan = new SectionItem(name, days,tag);
                plans.add(plan);
            }

            // The recycler is configured here, after parsing, and shows the plans as the diet
            // screen's "all" view does.
            recyclerView = findViewById(R.id.all_recycler_view);
            recyclerView.setHasFixedSize(true);

            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter receives the parsed plans under the "all" section, together with the
            // same app identifier that onCreate appends to the request URL.
            recyclerView.setAdapter(new DietSectionAdapter(this, this, plans, "all", null, "Explore", "keto.weightloss.diet.plan", "", "", new ArrayList<>()));
        } catch (Exception e) {
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            Log.d("ioexceptionff", e.getMessage());
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the active network is connected; no active network gives false. If the
     * lookup itself throws, it answers true, so the request is still attempted and its failure
     * callback handles the outcome.
     */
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_explore);
        prefs = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        baseValues = new BaseValues(this,null,null);

        // Only an intent extra appName of "keto" triggers a load; any other value, or none, leaves
        // the screen empty.
        String appName = getIntent().getStringExtra("appName");
        if(appName != null && appName.equals("keto")){
            // With nothing stored, the query starts as g=m&f=nonveg, followed by the BaseValues
            // parameters and the appname value.
            String url = "https://recipes.example/api/keto.php?g="+prefs.getString("g","m")+"&f="+prefs.getString("f","nonveg");
            url += baseValues.append_UrlParameters();
            url+= "&appname=keto.weightloss.diet.plan";
            Log.d("ioexceptionff",url);
            loadPlans(url , this);
        }
    }
}
