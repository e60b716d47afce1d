/*
 * Backs a vertical list of diet entries in which each row is inflated from a layout picked by its
 * position, then filled with the entry's name, description, keyword, image and today's date.
 * Tapping the name routes through openDietItem. Entries whose app name equals this package open
 * the grid destination, and all others open the diet explore destination. When offline, a
 * non-cancelable dialog offers a retry that repeats the same routing. Row 0 can also show a
 * horizontal nested list of the current plan day's entries, parsed from a JSON array kept in the
 * package's shared preferences.
 */
package app.diet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.russianrecipes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Every position gets its own view type, so holders are made per position and the layout choice in
 * onCreateViewHolder is in effect made by index.
 */
public class DietAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for resources, shared preferences, Glide loads and connectivity checks, and passed on
     * to the nested DietPlanAdapter.
     */
    Context context;
    /**
     * getItemCount and every bind read this list directly, so row count and positions follow it.
     */
    ArrayList<models.DietItem> items;
    /**
     * Drives every navigation this adapter starts and is handed to the nested plan adapter.
     */
    NavController navController;

    /**
     * Only keeps references for later binds; nothing is inflated or loaded until RecyclerView asks
     * for holders.
     */
    public DietAdapter(Context context,  ArrayList<models.DietItem> items, BaseValues baseValues, NavController navController){
        this.context = context;
        this.items = items;
        this.navController = navController;
    }

    /**
     * Builds a dialog but does not show it, so the caller must call show(). Retry repeats
     * openDietItem's routing with the same arguments, and Cancel dismisses the dialog. If building
     * throws, the exception is printed and null is returned.
     */
    private AlertDialog showNoConnectionDialog(final Context context, String dietName
            , String appName,String categoryDbName, String dietData) {
        AlertDialog alertDialog = null;
        try{
            // Because it is not cancelable, back or an outside tap cannot close it; only the two
            // buttons can.
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        // The network is checked again at click time. The clicked
                                        // button already dismisses this dialog, so when the device
                                        // is still offline a fresh dialog is built and shown. The
                                        // loop lasts until the network is up or Cancel is pressed.
                                        if (isNetworkAvailable(context)) {
                                            // Uses the same package comparison as openDietItem, so
                                            // the two routing copies must change together.
                                            if(appName.equals(context.getPackageName())){
                                                Bundle bundle = new Bundle();
                                                Category category = new Category();
                                                category.setDbname(categoryDbName);
                                                bundle.putSerializable("category",category);
                                                bundle.putString("type", "category");
                                                // Unlike openDietItem, this path takes the grid
                                                // title from categoryDbName, not dietName. The app
                                                // title is used when categoryDbName is null or
                                                // empty.
                                                if(categoryDbName == null || categoryDbName.isEmpty()) {
                                                    category.setName(BaseValues.appnameTitle);
                                                }else {
                                                    category.setName(categoryDbName);
                                                }
                                                // When newTransition is false, this branch builds
                                                // the bundle but navigates nowhere, so the retry has
                                                // no visible effect.
                                                if(BaseValues.newTransition) {
                                                    navController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                                }
                                            }else {
                                                Bundle args = new Bundle();
                                                args.putString("appName", appName);
                                                args.putString("dietName", dietName);
                                                args.putString("dietData", dietData);
                                                // "all" marks an explore screen opened from the
                                                // list; the plan card in onBindViewHolder passes
                                                // "you" instead.
                                                args.putString("youOrAll", "all");
                                                navController.navigate(R.id.dietExploreFragment, args, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                            }
                                        } else {
                                            showNoConnectionDialog(context,dietName
                                                    , appName, categoryDbName, dietData).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .setNegativeButton(
                            context.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Reports connected only when an active network exists and is connected. Any exception in the
     * lookup, for example a null service, is printed and counted as connected, so callers go on to
     * navigate.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after a caught exception.
        return true;
    }

    /**
     * Holds the views shared by all row layouts, each looked up by id once per holder. A lookup
     * that finds nothing leaves its field null, and the bind steps that use it run inside their
     * own try blocks.
     */
    public static class DietViewHolder extends RecyclerView.ViewHolder {
        final TextView appNameText;
        final TextView descText;
        final TextView dateText;
        final TextView keyWorkText;
        final TextView dietPlanText;
        final ImageView appImage;
        final ImageView blurImage;
        final RelativeLayout nameLayout;
        final RelativeLayout dietLayout;
        final TextView dietPlanDayText;
        final TextView todayDietNameText;

        /**
         * The nested horizontal list, given an adapter by loadDietPlan on row 0.
         */
        RecyclerView dietPlanRecycler;

        public DietViewHolder(View view) {
            super(view);
            appNameText = view.findViewById(R.id.dietAppName);
            descText = view.findViewById(R.id.dietDesc);
            dateText = view.findViewById(R.id.dateText);
            keyWorkText = view.findViewById(R.id.keyWorkText);
            dietPlanText = view.findViewById(R.id.dietPlan);

            appImage = view.findViewById(R.id.dietAppImg);
            blurImage = view.findViewById(R.id.dietBlurImg);
            nameLayout = view.findViewById(R.id.dietNameLayout);
            RelativeLayout dietContentLayout = view.findViewById(R.id.dietContentLayout);
            dietLayout = view.findViewById(R.id.dietLayout);
            dietPlanDayText = view.findViewById(R.id.dietPlanDay);
            todayDietNameText = view.findViewById(R.id.todayDietName);
            dietPlanRecycler = view.findViewById(R.id.dietPlanRv);
            CardView dietCard = view.findViewById(R.id.dietCard);
        }
    }

    /**
     * Routes one entry. With connectivity, an entry whose appName equals this package opens the
     * grid destination with a Category bundle of type "category". Any other entry opens diet
     * explore with its app name, diet name, raw diet data and "all". Offline, the retry dialog is
     * shown instead. A null appName throws in the equals call and is caught, so nothing opens.
     */
    public void openDietItem(String dietName, Context context, String appName,String categoryDbName, String dietData) {
        try {
            if (isNetworkAvailable(context)) {
                Log.d("artilceitemss", "diet name: " + dietName + " appname: " + appName + " breakfast: " + categoryDbName);
                if(appName.equals(context.getPackageName())){
                    Bundle bundle = new Bundle();
                    Category category = new Category();
                    category.setDbname(categoryDbName);
                    bundle.putSerializable("category",category);
                    bundle.putString("type", "category");
                    // The grid title falls back to the app title when the diet name is null or
                    // empty. The category db name is always taken from categoryDbName.
                    if(dietName == null || dietName.isEmpty()) {
                        category.setName(BaseValues.appnameTitle);
                    }else {
                        category.setName(dietName);
                    }
                    // As in the retry path, the grid opens only when newTransition is set.
                    if(BaseValues.newTransition) {
                        navController.navigate(R.id.gridFragmentDestination, bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                    }
                }else {
                    // The diet data string is passed through as received; it is not parsed here.
                    Bundle args = new Bundle();
                    args.putString("appName", appName);
                    args.putString("dietName", dietName);
                    args.putString("dietData", dietData);
                    args.putString("youOrAll", "all");
                    navController.navigate(R.id.dietExploreFragment, args, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                }
            } else {
                showNoConnectionDialog(context,dietName
                        , appName, categoryDbName, dietData).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills row 0's nested list from preferences. "dietPlanData" holds a JSON array with one
     * object per plan day, and "dietNumberOfDays" picks today's object. Each object in that day's
     * "exercises" array becomes an ExerciseItem. The day's "title" and the saved plan name go into
     * the holder's two text views.
     */
    public void loadDietPlan(final DietViewHolder viewHolder){
        ArrayList<fitness.ExerciseItem> exerciseItems = new ArrayList<>();
        try{
            // An empty or non-array stored value makes this constructor throw. The outer catch
            // then skips all parsing, but the list setup after it still runs with an empty list.
            JSONArray dietPlanJson = new JSONArray(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("dietPlanData", ""));
            // The stored count is used directly as a zero-based index: a value of 3 reads the
            // fourth day object. A value at or past the array length makes getJSONObject throw in
            // both inner try blocks. That leaves the list empty and both text views unset.
            int planCurrentDay = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("dietNumberOfDays", 0);
            // Set when the plan is past its first days and no purchase or subscription is active
            boolean isPremium = false;
            // Example: at index 1, isPremium stays false whatever the flags are; at index 2 with
            // all four flags false, it becomes true. The one value is given to every item of the
            // day.
            if (planCurrentDay >= 2) {
                if (!context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false)
                        && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                        && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false)
                        && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                    isPremium = true;
                }
            }
            try {
                // A day without an "exercises" key yields an empty list but still gets its title
                // set below.
                if (dietPlanJson.getJSONObject(planCurrentDay).has("exercises")) {
                    JSONArray exercise = dietPlanJson.getJSONObject(planCurrentDay).getJSONArray("exercises");
                    for (int k = 0; k < (exercise.length()); k++) {
                        // Each entry is parsed in its own try, so an entry that is not an object,
                        // or has a wrongly typed field such as a non-numeric "duration", is
                        // dropped alone and the loop goes on. Missing keys instead fall back to ""
                        // or 0.
                        try {
                            String title = "";
                            if(exercise.getJSONObject(k).has("title")){ title = exercise.getJSONObject(k).getString("title"); }
                            String id = "";
                            if(exercise.getJSONObject(k).has("_id")){ id = exercise.getJSONObject(k).getString("_id"); }
                            int duration = 0;
                            if(exercise.getJSONObject(k).has("duration")){ duration = exercise.getJSONObject(k).getInt("duration"); }
                            String name = "";
                            if(exercise.getJSONObject(k).has("name")){ name = exercise.getJSONObject(k).getString("name"); }
                            String img = "";
                            if(exercise.getJSONObject(k).has("img")){ img = exercise.getJSONObject(k).getString("img"); }
                            String code = "";
                            if(exercise.getJSONObject(k).has("code")){ code = exercise.getJSONObject(k).getString("code"); }
                            String serves = "";
                            if(exercise.getJSONObject(k).has("serves")){ serves = exercise.getJSONObject(k).getString("serves"); }

                            String cal = "";
                            String fat = "";
                            String carb = "";
                            String prot = "";
                            // The four nutrition values stay "" unless a "nutrition" object is
                            // present, and each key inside it is optional too.
                            if(exercise.getJSONObject(k).has("nutrition")){
                                if(exercise.getJSONObject(k).getJSONObject("nutrition").has("cal")){ cal = exercise.getJSONObject(k).getJSONObject("nutrition").getString("cal"); }
                                if(exercise.getJSONObject(k).getJSONObject("nutrition").has("fat")){ fat = exercise.getJSONObject(k).getJSONObject("nutrition").getString("fat"); }
                                if(exercise.getJSONObject(k).getJSONObject("nutrition").has("carb")){ carb = exercise.getJSONObject(k).getJSONObject("nutrition").getString("carb"); }
                                if(exercise.getJSONObject(k).getJSONObject("nutrition").has("prot")){ prot = exercise.getJSONObject(k).getJSONObject("nutrition").getString("prot"); }

                            }
                            // Arguments go in the order cal, carb, fat, prot, which differs from
                            // the order they are read above.
                            fitness.ExerciseItem exerciseItem = new fitness.ExerciseItem(title, id, duration, name, img, code, serves, cal, carb, fat, prot, isPremium);

                            exerciseItems.add(exerciseItem);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    Log.d("dietPlanData", "tracking size: "+exerciseItems.size());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if(dietPlanJson.getJSONObject(planCurrentDay).has("title")){ viewHolder.dietPlanDayText.setText(dietPlanJson.getJSONObject(planCurrentDay).getString("title")); }
                // The label is the your_plan string, a dash, then the stored "dietNameSelected",
                // which is empty if it was never saved.
                viewHolder.todayDietNameText.setText(context.getResources().getString(R.string.your_plan) + " - " + context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("dietNameSelected", ""));
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, and a new DietPlanAdapter is built on every bind
        // with whatever was collected.
        try {
            viewHolder.dietPlanRecycler.setHasFixedSize(true);
            viewHolder.dietPlanRecycler.setItemViewCacheSize(20);
            viewHolder.dietPlanRecycler.setDrawingCacheEnabled(true);
            viewHolder.dietPlanRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // Horizontal and not reversed, so the day's entries scroll left to right in array
            // order.
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.dietPlanRecycler.setLayoutManager(llm);
            DietPlanAdapter adapter = new DietPlanAdapter(context, exerciseItems, navController);
            viewHolder.dietPlanRecycler.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position gives each row its own view type. onCreateViewHolder relies on this
     * to choose layouts by index, and RecyclerView then reuses a holder only for that same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Every holder comes from onCreateViewHolder, which builds only DietViewHolder, so the cast
     * holds. Each section has its own try, so a failure in one, such as a view absent from a
     * layout, still lets the others run.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final DietViewHolder viewHolder = (DietViewHolder) holder;
            try {
                // The blurred background is loaded only on every fourth row that is not the last
                // and has a non-empty image URL. Example: with 9 items, rows 0 and 4 get it, but
                // row 8 does not because it is last.
                if(position % 4 == 0) {
                    if (position != items.size() - 1 && items.get(position).getImageUrl() != null && !items.get(position).getImageUrl().equals("")) {
                        com.bumptech.glide.Glide.with(context)
                                .load(items.get(position).getImageUrl())
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6)))
                                .into(viewHolder.blurImage);
                    }
                }
            }catch (Exception e1){
                e1.printStackTrace();
            }
        try {

            viewHolder.appNameText.setText(items.get(position).getName());
            // Description and keyword are set only when non-empty; otherwise the view keeps the
            // text it already had.
            if(items.get(position).getDescription() != null && !items.get(position).getDescription().equals("")) {
                viewHolder.descText.setText(items.get(position).getDescription());
            }
            if(items.get(position).getKeyWork() != null && !items.get(position).getKeyWork().equals("")){
                viewHolder.keyWorkText.setText(items.get(position).getKeyWork());
            }
            // Loads the same URL into the foreground image, with tile_default as the placeholder.
            // With an empty URL the image is left unchanged.
            if(items.get(position).getImageUrl() != null && !items.get(position).getImageUrl().equals("")) {
                com.bumptech.glide.Glide.with(viewHolder.appImage)
                        .load(items.get(position).getImageUrl()).placeholder(ResourcesCompat.getDrawable(context.getResources(),R.drawable.tile_default, null))
                        .into(viewHolder.appImage);
            }
            viewHolder.nameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The entry's category is passed as the category db name. The position is
                        // fixed at bind time, which matches the tapped row because holders are per
                        // position.
                        openDietItem(items.get(position).getName(), context, items.get(position).getAppName(),items.get(position).getCategory(), items.get(position).getDietData());

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Formats today as the full weekday name, a two-digit day of month and the full month
            // name in the default locale, then upper-cases the result.
            String currentDateString = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault()).format(Calendar.getInstance().getTime()).toUpperCase();
            viewHolder.dateText.setText(currentDateString);

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The section label depends on the package name: one containing "cocktail" gets the
            // cocktails string, one exact package gets diet_plan_text, and any other gets
            // diet_plans. The contains test runs first, so it wins for any name that matches both.
            if(context.getPackageName().contains("cocktail")){
                viewHolder.dietPlanText.setText(context.getResources().getString(R.string.cocktails));
            }else if(context.getPackageName().equals("com.garrivia.cookbook")){
                viewHolder.dietPlanText.setText(context.getResources().getString(R.string.diet_plan_text));
            }else {
                viewHolder.dietPlanText.setText(context.getResources().getString(R.string.diet_plans));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Only row 0 can show the plan card, and only once plan JSON has been stored. Every
            // other row hides it, so loadDietPlan never runs for them.
            if (position == 0) {
                if (!context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE)
                        .getString("dietPlanData", "").equals("")) {
                    loadDietPlan(viewHolder);
                    viewHolder.dietLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.dietLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.dietLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The listener is attached on every row, but only row 0 can show the card. It opens
            // diet explore in "you" mode for the saved plan, using "currentDietPlan" as the app
            // name and "dietNameSelected" as the diet name. Each has a fallback default, and no
            // diet data is passed, unlike the list path.
            viewHolder.dietLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Bundle args = new Bundle();

                        args.putString("appName", context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getString("currentDietPlan", "keto.weightloss.diet.plan"));
                        args.putString("dietName", context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getString("dietNameSelected", "Explore"));
                        args.putString("youOrAll", "you");

                        navController.navigate(R.id.dietExploreFragment, args, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * viewType is a position. Row 0 uses the top layout, the last row uses the twos layout, and
     * the rest cycle by position modulo 4: remainder 0 gives ones, 1 gives one, 2 gives three and
     * 3 gives two. Example with 6 items: 0 top, 1 one, 2 three, 3 two, 4 ones, 5 twos.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.diet_list_content, parent, false);

        // Row 0 is tested before the last-row check, so a single-item list gets the top layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diet_list_content_top, parent, false);
        } else if(viewType == items.size() -1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diet_list_content_twos, parent, false);
        }else{
            switch (viewType % 4){
                case 0: {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.diet_list_content_ones, parent, false);
                    break;
                }case 1: {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.diet_list_content_one, parent, false);
                    break;
                }case 2: {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.diet_list_content_three, parent, false);
                    break;
                }default: {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.diet_list_content_two, parent, false);
                    break;
                }
            }
        }

        return new DietAdapter.DietViewHolder(view);
    }
}
