/*
 * Renders up to six diet sections as rows, with position 0 using a header layout that shows the
 * diet name, description, quotes, goals list and a start-plan card. Each row fills a horizontal
 * recipe list: setupSubSet calls parseItems, which rebuilds the shared items field from the
 * section's JSON strings, and then hands that list to a new CategoryRecipeAdapter. Click handlers
 * and parsing read flags from the SharedPreferences file named after the package. Tapping
 * start-plan writes the chosen plan keys, then loadCurrentPlan picks the stored plan JSON and
 * passes it to openDietPlan, which saves the day list and either navigates or starts onboarding.
 */
package app.diet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import models.SectionItem;

public class DietSectionAdapter extends RecyclerView.Adapter<SectionViewHolder> {

    /**
     * Opened with the package name as file name, so it reads and writes the same store as other
     * code using that name; reopened on each onCreateViewHolder call.
     */
    SharedPreferences prefs;
    private RecyclerView subSetRecyclerView;
    private LinearLayoutManager subSetLayoutManager;
    /**
     * Sections to show, one per row; getItemCount caps the rows at six however long this list is.
     */
    ArrayList<SectionItem> sets = new ArrayList<>();
    /**
     * Rebuilt by every parseItems call, so it holds only the items of the row bound most recently;
     * setupSubSet reads it right after parsing.
     */
    ArrayList<DietItem> items;
    /**
     * Filled by parseItems next to items, one image URL per parsed item, with a default URL when
     * the item has no "image".
     */
    ArrayList<String> images;
    Context context;
    String section;
    NavController navController;
    String dietName;
    String dietKey;
    private RecyclerView goalsRecyclerView;
    ArrayList<String> goals;
    String description = "";
    String quotes = "";
    /**
     * Shared between calls to onCreateViewHolder; each call overwrites it with the newly inflated
     * row before wrapping it in a holder.
     */
    View itemView;

    /**
     * Stores the section data and the diet identity used by the start-plan flow; dietKey is both
     * the value saved as the current plan and the fallback prefs key for plan JSON.
     */
    public DietSectionAdapter(Context context, Activity activity, ArrayList<SectionItem> sets,
                              String section, NavController navController, String dietName, String dietKey,
                              String description, String quotes, ArrayList<String> goals) {
        this.context = context;
        this.sets = sets;
        this.section = section;
        this.navController = navController;
        this.dietName = dietName;
        this.dietKey = dietKey;
        this.description = description;
        this.quotes = quotes;
        this.goals = goals;
        // Opened here as well as in onCreateViewHolder so that click handlers and parseItems have
        // a store even before any holder is created.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    }


    /**
     * The layout is chosen by view type. Only the first position gets the header layout; recycled
     * holders are reused only for rows of the same type.
     */
    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // the first position uses the header layout
        if(viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.mainset_top, parent, false);
        }else {
            itemView = LayoutInflater.from(context).inflate(R.layout.mainset, parent, false);
        }
        // The holder looks up every view id from both layouts, so the fields for views missing
        // from the inflated layout stay null.
        SectionViewHolder sectionViewHolder = new SectionViewHolder(itemView);
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean startPlan = prefs.getBoolean("startPlan", false);
        String categoryName = prefs.getString("categoryName", "");
        if (categoryName != null && !categoryName.trim().equals("")) {
        }
        // Replaces the root container's layout params so it spans the parent's width and wraps its
        // content height, whatever the layout file sets.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sectionViewHolder.rootView.setLayoutParams(layoutParams);

        return sectionViewHolder;
    }

    /**
     * Each step runs in its own try block, so an exception in one step, such as a null view on a
     * non-header row, does not stop the later steps from binding. The listeners capture position
     * as it was when the row was bound.
     */
    @Override
    public void onBindViewHolder(final SectionViewHolder holder, final int position) {
        try {
            holder.title.setText(sets.get(position).getCategoryName());
            holder.headText.setText(dietName);
            holder.descriptionText.setText(description);
            holder.quotesText.setText(quotes);
            // goalsRV is only in the header layout; on other rows the lookup finds nothing and the
            // exception is caught inside setupGoals.
            setupGoals(holder.itemView);
        }catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // Parses this row's items and attaches the horizontal recipe list; exceptions thrown
            // inside setupSubSet land in this catch.
            setupSubSet(position, holder);
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Loads the image URL stored under "imageTop", or the default URL when that key is
            // absent; the same local drawable shows while loading and on failure.
            Glide.with(context)
                    .load(prefs.getString("imageTop", "https://cdn.example/wellness/Packs/w-keto-diet-p.png"))
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.mealworkout, null))
                    .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.mealworkout, null))
                    .into(holder.topImage);
        }catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The "more" card shows only for the "all" section, and is hidden for a category code
            // equal to "". A null code does not hide it.
            if(section.equals("all")){
                holder.moreCard.setVisibility(View.VISIBLE);
            }else{
                holder.moreCard.setVisibility(View.GONE);
            }
            if(sets.get(position).getCategoryCode()!= null && sets.get(position).getCategoryCode().equals("")){
                holder.moreCard.setVisibility(View.GONE);
            }
            holder.moreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Continues when either the code or the name is non-null; the two branches
                        // below differ only in whether "itemPremium" is added to the arguments.
                        if(sets.get(position).getCategoryCode()!= null || sets.get(position).getCategoryName()!= null){
                            // Taken when none of the four purchase or subscription flags is set;
                            // the grid screen then receives itemPremium = true.
                            if (!prefs.getBoolean("cookbookPremiumTest", false)
                                    && !prefs.getBoolean("monthlySubscribed", false)
                                    && !prefs.getBoolean("sixMonthSubscribed", false)
                                    && !prefs.getBoolean("purchased", false)) {
                                try {
                                    Log.d("categoryPositionval", "category code: " + sets.get(position).getCategoryCode());
                                    Log.d("categoryPositionval", "category name: " + sets.get(position).getCategoryName());

                                    Bundle args = new Bundle();
                                    final Category category = new Category();

                                    // The category code is URL-decoded into the database name, so
                                    // for example "low%20carb" becomes "low carb".
                                    category.setDbname(URLDecoder.decode(sets.get(position).getCategoryCode()));
                                    args.putSerializable("category", category);
                                    args.putString("type", "category");
                                    args.putBoolean("itemPremium", true);
                                    String categoryName = sets.get(position).getCategoryName();
                                    // A null or empty category name falls back to
                                    // BaseValues.appnameTitle, so the grid screen always receives
                                    // a name.
                                    if (categoryName == null || categoryName.isEmpty()) {
                                        categoryName = BaseValues.appnameTitle;
                                    }
                                    category.setName(categoryName);
                                    // Opens the grid destination with fade-in and fade-out
                                    // animations, passing the category as a Serializable under
                                    // "category".
                                    navController.navigate(R.id.gridFragmentDestination, args, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                }catch (Exception e ) {
                                    e.printStackTrace();
                                }
                            }else {
                                try {
                                    Bundle args = new Bundle();
                                    final Category category = new Category();
                                    category.setDbname(URLDecoder.decode(sets.get(position).getCategoryCode()));
                                    args.putSerializable("category", category);
                                    args.putString("type", "category");
                                    String categoryName = sets.get(position).getCategoryName();
                                    if (categoryName == null || categoryName.isEmpty()) {
                                        categoryName = BaseValues.appnameTitle;
                                    }
                                    category.setName(categoryName);
                                    navController.navigate(R.id.gridFragmentDestination, args, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }

        // Handles three cases. With no current plan, the plan is saved and loaded and a toast
        // confirms it. With a different plan, a confirm dialog appears and OK overwrites the plan.
        // With the same dietKey, a toast says it is already followed.
        holder.startPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast toast = null;
                    if(prefs.getString("currentDietPlan", "").equals("")) {
                        // These four writes match the dialog's OK branch. The day count is reset
                        // to -1 and "dietClear" is emptied along with the new plan key and name.
                        prefs.edit().putString("currentDietPlan", dietKey).apply();
                        prefs.edit().putString("dietNameSelected", dietName).apply();
                        prefs.edit().putInt("dietNumberOfDays", -1).apply();
                        prefs.edit().putString("dietClear", "").apply();
                        // Must run after currentDietPlan is written, because loadCurrentPlan picks
                        // its JSON source by reading that key.
                        loadCurrentPlan();
                        toast = Toast.makeText(context, "Diet plan started", Toast.LENGTH_SHORT);
                    }else if(!prefs.getString("currentDietPlan", "").equals(dietKey)) {
                        // Asks before replacing a plan the user is already following; the message
                        // string warns about losing a streak.
                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setTitle(context.getResources().getString(R.string.following_another_diet));
                        alertDialog.setMessage(context.getResources().getString(R.string.you_may_lose_streak));

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        prefs.edit().putString("currentDietPlan", dietKey).apply();
                                        prefs.edit().putString("dietNameSelected", dietName).apply();
                                        prefs.edit().putInt("dietNumberOfDays", -1).apply();
                                        prefs.edit().putString("dietClear", "").apply();
                                        loadCurrentPlan();
                                        dialog.dismiss();
                                    }
                                });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.create();
                        alertDialog.show();
                        // Returns before the shared toast.show() below, because no toast is
                        // created on this branch and toast is still null.
                        return;
                    }else {
                        toast = Toast.makeText(context, "Already following this diet plan.", Toast.LENGTH_SHORT);
                    }
                    toast.show();

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            if(section.equals("you")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            prefs.getInt("lastNumberOfDays", 1);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 200);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects JSON shaped like {"plans":{"you":[{"name":..., "days":[...]}]}}. dayList is
     * recreated for every entry, so after the loop it holds the last entry's days. For example,
     * entries with days ["a"] and ["b","c"] leave "[b, c]" stored under "dietPlanData". An empty
     * "you" array leaves dayList null and nothing is stored.
     */
    public void openDietPlan(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject plans = jsonObject.getJSONObject("plans");
            JSONArray youPlanItems = plans.getJSONArray("you");

            ArrayList<String> dayList = null;
            for (int i = 0; i < youPlanItems.length(); i++) {
                JSONObject eachYouPlan = youPlanItems.getJSONObject(i);
                // planTitle is read for each entry, and getString throws when an entry lacks
                // "name", which aborts the whole method through the outer catch.
                String planTitle = eachYouPlan.getString("name");
                JSONArray days = eachYouPlan.getJSONArray("days");
                dayList = new ArrayList<>();
                for (int dayIndex = 0; dayIndex < days.length(); dayIndex++) {
                    dayList.add(days.getString(dayIndex));
                }
            }
            // Any one of the four purchase or subscription flags sends the user to the explore
            // screen; otherwise OnBoardingMainActivity starts. Both branches first save the day
            // list.
            if (prefs.getBoolean("purchased", false)
                    || prefs.getBoolean("monthlySubscribed", false)
                    || prefs.getBoolean("cookbookPremiumTest", false)
                    || prefs.getBoolean("sixMonthSubscribed", false)) {
                if (dayList != null) {
                    // ArrayList.toString joins the entries as "[x, y]", so code reading
                    // "dietPlanData" gets that bracketed, comma-separated text, not JSON.
                    prefs.edit().putString("dietPlanData", dayList.toString()).apply();
                }
                try {
                    Bundle args = new Bundle();
                    // Defaults apply when the keys are missing, though the start-plan flow writes
                    // both keys before reaching this point.
                    args.putString("appName", prefs.getString("currentDietPlan", "keto.weightloss.diet.plan"));
                    args.putString("dietName", prefs.getString("dietNameSelected", "Explore"));
                    args.putString("youOrAll", "you");
                    navController.navigate(R.id.dietExploreFragment, args, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (dayList != null) {
                    prefs.edit().putString("dietPlanData", dayList.toString()).apply();
                }
                try {
                    // Started from the adapter's context. The "fromCardView" extra lets the
                    // onboarding screen know where it was launched from.
                    Intent intent = new Intent(context, OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the current plan key to the prefs key that holds its cached plan JSON by substring
     * match. The first match in this chain wins, and an unknown plan uses dietKey itself as the
     * prefs key. When the selected JSON is empty the method returns without calling openDietPlan,
     * so nothing is saved or opened.
     */
    public void loadCurrentPlan() {
        try {
            String planJson = "";
            // Uses contains, not equals, so any plan key that includes this text, such as one with
            // a suffix, also selects this cache.
            if (prefs.getString("currentDietPlan", "").contains("keto.weightloss.diet.plan")) {
                if (prefs.getString("ketojsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("ketojsonval", "");
            } else if (prefs.getString("currentDietPlan", "").contains("keto.vegetarian.diet.plan")) {
                if (prefs.getString("ketovegjsonval", "").equals("")) {
                    return;
                } else {
                    planJson = prefs.getString("ketovegjsonval", "");
                }
            } else if (prefs.getString("currentDietPlan", "").contains("paleo.diet.app")) {
                if (prefs.getString("paleojsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("paleojsonval", "");
            } else if (prefs.getString("currentDietPlan", "").contains("mediterranean.diet.weightloss")) {
                if (prefs.getString("mediterraneanjsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("mediterraneanjsonval", "");
            } else if (prefs.getString("currentDietPlan", "").contains("low.carb.recipes.diet")) {
                if (prefs.getString("lowcarbjsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("lowcarbjsonval", "");
            } else if (prefs.getString("currentDietPlan", "").contains("diabetes.apps.sugar.tracker.log")) {
                if (prefs.getString("diabeticjsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("diabeticjsonval", "");
            } else if (prefs.getString("currentDietPlan", "").contains("dash.diet.meal.plan")) {
                if (prefs.getString("dashjsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("dashjsonval", "");
            } else if (prefs.getString("currentDietPlan", "").contains("vegan.recipes.diet.plan")) {
                if (prefs.getString("veganjsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("veganjsonval", "");
            } else if (prefs.getString("currentDietPlan", "").contains("weightloss.women.diet.lose_weight")) {
                if (prefs.getString("weightlossjsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("weightlossjsonval", "");
            } else if (prefs.getString("currentDietPlan", "").contains("recipes.low.fat.diet")) {
                if (prefs.getString("lowfatjsonval", "").equals("")) {
                    return;
                }
                planJson = prefs.getString("lowfatjsonval", "");
            } else {
                if (prefs.getString(dietKey, "").equals("")) {
                    return;
                } else {
                    planJson = prefs.getString(dietKey, "");
                }
            }

            // Reached only with non-empty JSON; parse errors are caught inside openDietPlan.
            openDietPlan(planJson);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for the header row and 1 for all others, which onCreateViewHolder uses to choose
     * the layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // With three sections this returns 3, and with ten it returns 6, so sections past the
        // sixth are never bound.
        return Math.min(sets.size(), 6);
    }

    /**
     * Attaches a vertical GoalListAdapter over the goals passed to the constructor. On rows
     * without goalsRV the lookup returns null, and the first call on it throws into the catch.
     */
    public void setupGoals(View itemView) {
        try {
            goalsRecyclerView = itemView.findViewById(R.id.goalsRV);
            // Fixed size and a cache of 20 item views keep scrolled-away rows from being rebuilt.
            goalsRecyclerView.setHasFixedSize(true);
            goalsRecyclerView.setItemViewCacheSize(20);
            goalsRecyclerView.setDrawingCacheEnabled(true);
            goalsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            goalsRecyclerView.setLayoutManager(layoutManager);
            goalsRecyclerView.setLayoutManager(layoutManager);
            GoalListAdapter goalListAdapter = new GoalListAdapter(context, goals);
            goalsRecyclerView.setAdapter(goalListAdapter);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try, so a missing subSetRecyclerView or a bad position throws to the caller's
     * catch in onBindViewHolder. Parsing must finish before the adapter is built, since the
     * adapter receives the items field that parseItems has just rebuilt.
     */
    public void setupSubSet(int position,final SectionViewHolder sectionViewHolder ) {

        subSetRecyclerView = sectionViewHolder.itemView.findViewById(R.id.subSetRecyclerView);
        subSetRecyclerView.setHasFixedSize(true);
        subSetRecyclerView.setItemViewCacheSize(20);
        subSetRecyclerView.setDrawingCacheEnabled(true);
        subSetRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Horizontal, not reversed: the row's recipes scroll sideways.
        subSetLayoutManager = new LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false);
        subSetRecyclerView.setLayoutManager(subSetLayoutManager );
        // parseItems runs only for a non-empty list; with an empty one, sets.get(position) on the
        // next line throws to the caller.
        if(sets.size() > 0) {
            parseItems(sets.get(position).getItems());
            Log.d("getimagenotcalled", "when size > 0");
        }

        String youorallworkout = prefs.getString("youorallworkout", "");
        // Receives this row's category name, its position, the section and the nav controller
        // along with the parsed items.
        CategoryRecipeAdapter categoryRecipeAdapter = new CategoryRecipeAdapter(context, sets.get(position).getCategoryName(),position,items,section,navController);
        subSetRecyclerView.setAdapter((categoryRecipeAdapter));
    }

    /**
     * Each string is one JSON item. It yields a DietItem with its own list of Exercise entries
     * built from the "exercises" array. Both output lists are cleared first, so a call replaces
     * the previous row's data. An exception outside the inner try blocks ends the loop, and items
     * keeps only the entries added before it.
     */
    private void parseItems(ArrayList<String> items) {

        try {
            images = new ArrayList<>();
            this.items = new ArrayList<>();

            // The JSONArray built from a Collection holds the raw strings; each element is
            // re-parsed into a JSONObject below.
            JSONArray jsonArray = new JSONArray(items);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());

                if (jsonObject.has("image")) {
                    images.add(jsonObject.get("image")+"");
                } else {
                    images.add("https://cdn.example/wellness/Packs/w-keto-diet-p.png");
                }

                // getJSONArray throws when "exercises" is missing, and the outer catch then stops
                // parsing the remaining items.
                JSONArray exercisejsonArray = jsonObject.getJSONArray("exercises");
                final ArrayList<Exercise> exercises = new ArrayList<>();
                for (int j = 0; j < exercisejsonArray.length(); j++) {
                    JSONObject exercisejsonObject = new JSONObject(exercisejsonArray.get(j).toString());
                    String title = "";
                    if(exercisejsonObject.has("title")) {
                        title = exercisejsonObject.getString("title");
                    }

                    // fields are joined as title|||name|||cal|||sug-or-carb
                    String name = title;
                    try {
                        if(exercisejsonObject.has("name")) {
                            name = title + "|||" + exercisejsonObject.get("name");
                        }else {
                            name = title + "|||";
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (exercisejsonObject.has("nutrition")) {
                            name += "|||"+exercisejsonObject.getJSONObject("nutrition").get("cal");
                            // For two specific package names the fourth field is the "sug" value;
                            // every other package uses "carb".
                            if(context.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                                name += "|||"+exercisejsonObject.getJSONObject("nutrition").get("sug");
                            }else if(context.getPackageName().equals("dash.diet.meal.plan")) {
                                name += "|||"+exercisejsonObject.getJSONObject("nutrition").get("sug");
                            }else {
                                name += "|||"+exercisejsonObject.getJSONObject("nutrition").get("carb");
                            }
                        } else {
                            name += "|||" + "|||";
                        }
                    }catch (Exception e) {
                        // If "nutrition" exists but lacks a key, get throws. The name then keeps
                        // only the fields added before the failure, and the item is still added.
                        Log.d("nutritionerror", e.getMessage());
                        e.printStackTrace();
                    }

                    // Each optional field defaults to "" or 0 when absent, so one exercise's
                    // missing key does not drop it.
                    final String videoId = exercisejsonObject.has("video") ? exercisejsonObject.getString("video") : "";
                    final String ingredients = exercisejsonObject.has("desc") ? exercisejsonObject.getString("desc") : "";
                    final int loop = exercisejsonObject.has("loop") ? exercisejsonObject.getInt("loop") : 0 ;
                    final String code = exercisejsonObject.has("code") ? exercisejsonObject.getString("code") : "";

                    exercises.add(new Exercise(name, 0L, videoId, false, ingredients, loop, code));
                }

                String youorallworkout = "";
                boolean premiumPurchased = false;

                // True when any one of the four flags is set; read once per item from prefs.
                premiumPurchased = (prefs.getBoolean("purchased", false)
                        || prefs.getBoolean("monthlySubscribed", false)
                        || prefs.getBoolean("cookbookPremiumTest", false)
                        || prefs.getBoolean("sixMonthSubscribed", false));

                try{
                    youorallworkout = prefs.getString("youorallworkout", "");
                    String dietId = "";
                    try {
                        // Each item-level field has its own try, so a value of the wrong type
                        // leaves just that field at its default.
                        if(jsonObject.has("_id")) {
                            dietId = jsonObject.getString("_id");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    boolean isHero = false;
                    try {
                        if(jsonObject.has("isHero")) {
                            isHero = jsonObject.getBoolean("isHero");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean isListed = false;
                    try {
                        if(jsonObject.has("listed")) {
                            isListed  = jsonObject.getBoolean("listed");
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    String desc = "";
                    try{
                        // Without a has check, a missing "desc" throws here and desc stays "".
                        desc = jsonObject.get("desc").toString().trim();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    String image = "";
                    try{
                        if(jsonObject.has("image")) {
                            image = jsonObject.get("image").toString().trim();
                        }else {
                            image = "https://cdn.example/wellness/Packs/w-keto-diet-p.png";
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    String title1 = "";
                    try {
                        if(jsonObject.has("title")) {
                            title1 = jsonObject.get("title").toString().trim();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    int loop = 0;
                    try {
                        if(jsonObject.has("loop"))
                            loop = jsonObject.getInt("loop");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    // cal and sug are kept as text and default to "0" when absent.
                    String cal = "0";
                    try {
                        if (jsonObject.has("cal")){
                            cal = jsonObject.get("cal").toString();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    String sug = "0";
                    try {
                        // Follows the same package rule as the exercise names: "sug" for the two
                        // listed packages, "carb" otherwise, both stored in sug.
                        if (context.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                            if (!jsonObject.has("sug")) {
                                sug = "0";
                            } else {
                                sug = jsonObject.get("sug").toString();
                            }
                        }else if(context.getPackageName().equals("dash.diet.meal.plan")) {
                            if (!jsonObject.has("sug")) {
                                sug = "0";
                            } else {
                                sug = jsonObject.get("sug").toString();
                            }
                        } else {
                            if (!jsonObject.has("carb")) {
                                sug = "0";
                            } else {
                                sug = jsonObject.get("carb").toString();
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // items from the third one on are locked for users without premium
                    if(i >= 2 && !premiumPurchased) {
                        // Without premium, indexes 0 and 1 get "false" and index 2 onward gets
                        // "true". With premium, every item gets "false".
                        this.items.add(new DietItem(dietId, isHero, isListed, desc, image, title1, "true", exercises, loop, cal, sug));
                    }else {
                        this.items.add(new DietItem(dietId, isHero, isListed, desc, image, title1, "false", exercises, loop, cal, sug));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
