/*
 * Shows a vertical list of diet categories, each row with a title, a horizontal strip of that
 * category's days and a card for the current day. The adapter parses each category's day JSON
 * strings into DietItem entries that hold Exercise lists. onBindViewHolder calls
 * setupSubSetRecycler, which rebuilds the shared days field from the bound category and hands it
 * to DietPlanAdapter2. onCreateViewHolder parses the first category into dietDays and fills the
 * card through bindCard. Flags in the app's SharedPreferences decide which day the card shows,
 * which days are locked and where card taps lead.
 */
package app.diet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrivia.chickenfree.Diet.PackListActivity;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;
import models.SectionItem;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainSetAdapter extends RecyclerView.Adapter<MainSetAdapter.MainSetViewHolder> {

    /**
     * Used for inflation, SharedPreferences access, Glide and starting activities, so it must be
     * able to start activities.
     */
    Context context;
    /**
     * One row per entry; getItemCount returns its size, and entry 0 also feeds every holder's day
     * card.
     */
    ArrayList<SectionItem> categories;
    /**
     * Rebuilt on each buildDays call: one image URL per parsed day, with a fixed placeholder URL
     * for days that have no "image" key.
     */
    ArrayList<String>imageUrls;
    /**
     * Overwritten with a new list on every buildDays call, so it holds the days of the most
     * recently bound row. Earlier sub-adapters keep the list object they were given.
     */
    ArrayList<DietItem>days;
    /**
     * Holds only the view inflated by the latest onCreateViewHolder call.
     */
    View rootView;
    /**
     * Passed unchanged to each DietPlanAdapter2.
     */
    String workoutType;
    /**
     * Reassigned on every bind, so these two fields refer only to the last bound row's strip.
     */
    private RecyclerView subSetRecycler;
    private LinearLayoutManager layoutManager;



    /**
     * Filled by buildDaysAndShow from the first category and read by bindCard and its click
     * listeners through dayIndex.
     */
    ArrayList<DietItem> dietDays;
    /**
     * The preferences file named after the package; entitlement flags and the saved day and
     * category positions are read from it.
     */
    SharedPreferences prefs;
    /**
     * Day image URLs collected by buildDaysAndShow alongside dietDays.
     */
    ArrayList<String> images;
    /**
     * Only the context, the category list and val are kept; val becomes workoutType for the
     * sub-adapters.
     */
    public MainSetAdapter(Context c, ArrayList<SectionItem> cats, String val,String autoShow, String categoryName)
    {
        this.context=c;
        this.categories=cats;
        Log.d("youOrAll", "val: "+val);
        this.workoutType=val;
        prefs=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Sets the row title, fills the horizontal strip from this row's own category, and hides the
     * "more" card while still giving it a click handler.
     */
    @Override
    public void onBindViewHolder(@NonNull MainSetViewHolder holder, int position) {

        holder.titleText.setText(categories.get(position).getTitle());
        setupSubSetRecycler(position, holder.itemView);

        // GONE removes the card from layout, so the listener below only runs if something makes
        // the card visible again.
        holder.moreCard.setVisibility(View.GONE);
        holder.moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    try {
                        String url="";

                        String catName="";

                          // The category is URL-encoded as UTF-8 so spaces and symbols survive as
                          // a query value. URLEncoder.encode throws on a null category, and the
                          // catch below then skips the launch.
                          catName= URLEncoder.encode(categories.get(position).getCategory(), StandardCharsets.UTF_8.name());
                          url="https://offers.example/app/premiumOffers.php?enableappcache=true&category="+catName;

                        // The onboarding screen receives the offers URL under "premiumCategory",
                        // plus a flag marking this entry point.
                        Intent intent=new Intent(context, OnBoardingMainActivity.class);
                        intent.putExtra("frompremiumcategory",true);
                        intent.putExtra("premiumCategory",url);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // This check runs after the activity has already been started, so it does
                        // not decide whether the launch happens.
                        if(( categories.get(position).getCategory()==null && categories.get(position).getTitle()==null)||prefs.getBoolean("cookbookPremiumTest",false)||prefs.getBoolean("monthlySubscribed",false)||prefs.getBoolean("sixMonthSubscribed",false)){return;}
                        prefs.getBoolean("purchased",false);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (Exception e)
                {e.printStackTrace();}






            }
        });
    }
    /**
     * Inflates the row layout and builds the day card once per holder from the first category, not
     * from the bound position. Because binding never touches the card, a recycled holder keeps the
     * card it was created with.
     */
    @NonNull
    @Override
    public MainSetViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        rootView= LayoutInflater.from(context).inflate(R.layout.mainsetyou,parent,false);
        MainSetViewHolder holder = new MainSetViewHolder(rootView);
        // Re-reads the same preferences file the constructor opened before the card is built.
        this.prefs=context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        boolean startPlan=prefs.getBoolean("startPlan",false);
        Log.d("categoryPositionval", prefs.getInt("categoryPosition",50)+" , "+startPlan);


        String categName=prefs.getString("categoryName","");
        if(categName!=null&&categName.trim().equals(""))
        {
        }
        // RecyclerView creates holders only while getItemCount is above zero, so categories.get(0)
        // exists here unless the list was emptied without notifying the adapter.
        Log.d("youOrAll", this.categories.get(0).getDays().size()+" ,  is list size");

        // days is built here from the first category, and again for each bound row in
        // setupSubSetRecycler.
        buildDays(categories.get(0).getDays());


        // Stretches the row's root LinearLayout to fill its parent in both directions.
        LinearLayout.LayoutParams firstParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rootLayout.setLayoutParams(firstParams);

        // Parses the first category into dietDays and binds the card; a parse failure there leaves
        // the card unbound.
        buildDaysAndShow(categories.get(0).getDays(),holder);
        return  holder;
    }

    /**
     * Turns a list of day JSON strings into the days and imageUrls fields, replacing both lists.
     * The whole loop shares one outer try. If an exercise lookup throws (for example "exercises"
     * missing or "loop" not numeric), parsing stops and days keeps only the days finished before
     * it.
     */
    private void buildDays(ArrayList<String> dayJsons)
    {
        try {
            this.imageUrls= new ArrayList<>();
            this.days= new ArrayList<>();
            // The strings become array elements, and each one is parsed again into its own
            // JSONObject below.
            JSONArray a= new JSONArray(dayJsons);
            for(int i=0;i<a.length();i++)
            {
                JSONObject obj= new JSONObject(a.get(i).toString());
                if(obj.has("image"))
                {
                    imageUrls.add(obj.get("image")+"");
                }
                else
                {
                    imageUrls.add("https://images.example/wellness/Packs/w-keto-diet-p.png");
                }
                // getJSONArray throws when "exercises" is absent, which ends the parse of this and
                // every later day.
                JSONArray arr=obj.getJSONArray("exercises");
                ArrayList<Exercise> recipes= new ArrayList<>();
                for(int j=0;j<arr.length();j++)
                {
                    JSONObject workOut= new JSONObject(arr.get(j).toString());
                    // Exercise fields are packed into one string joined by "-;-": title, name,
                    // calories, then sugar or carbs. For example, title "Breakfast", name "Oats",
                    // cal 300 and carb 40 give "Breakfast-;-Oats-;-300-;-40".
                    String title="";
                    if (workOut.has("title"))
                    {
                        title=workOut.getString("title");
                    }
                    try{
                        // A missing name still appends the separator, so the name field stays in
                        // place, e.g. "Breakfast-;-".
                        if(workOut.has("name"))
                        {
                            title=title+"-;-"+workOut.get("name");
                        }
                        else{
                            title=title+"-;-";
                        }
                    }catch(Exception e){e.printStackTrace();}

                    try {
                        // If the nutrition object lacks "cal", get throws before anything is
                        // appended and the string ends after the name. Without any nutrition, two
                        // empty fields are appended, giving "Breakfast-;-Oats-;--;-".
                        if(workOut.has("nutrition"))
                        {
                            // The second nutrition field comes from the package name: "sug" for
                            // the two named packages, "carb" for any other.
                            title=title+"-;-"+workOut.getJSONObject("nutrition").get("cal");
                            if(context.getPackageName().equals("diabetes.apps.sugar.tracker.log"))
                            title=title+"-;-"+workOut.getJSONObject("nutrition").get("sug");
                            else if(context.getPackageName().equals("dash.diet.meal.plan"))
                                title=title+"-;-"+workOut.getJSONObject("nutrition").get("sug");
                            else
                            title=title+"-;-"+workOut.getJSONObject("nutrition").get("carb");
                        }
                        else{
                            title=title+"-;-";
                            title=title+"-;-";
                        }
                    }catch(Exception e){e.printStackTrace();}
                    // Only the image, description, loop and code values reach the Exercise; the id
                    // is fixed at 0 and the flag at false.
                    String img = workOut.has("img") ? workOut.getString("img") : "https://images.example/wellness/Packs/w-keto-diet-p.png";
                    String description = workOut.has("desc") ? workOut.getString("desc") : "";
                    int loop = workOut.has("loop") ? workOut.getInt("loop") : 0;
                    String category = workOut.has("code") ? workOut.getString("code") : "";
                    int productCount = workOut.has("pC") ? workOut.getInt("pC"):0;
                    Exercise item= new Exercise(title, Long.valueOf(0),img,false,description,loop,category);
                    recipes.add(item);
                }

                // one day entry per day, built after all its exercises were read
                boolean showAllRecipes=false;

                // Any one of the three purchase flags unlocks every day. The cookbookPremiumTest
                // flag is not checked here, unlike in buildDaysAndShow.
                if(prefs.getBoolean("purchased",false)||prefs.getBoolean("monthlySubscribed",false)||prefs.getBoolean("sixMonthSubscribed",false)){showAllRecipes=true;}
                try {
                    String  img="",desc="";
                    String idd="";
                    try {
                        if (obj.has("_id")) {
                            idd = obj.getString("_id");
                        }
                    }catch (Exception e){e.printStackTrace();}
                    boolean isHero=false;
                    try {
                        if (obj.has("isHero")) {
                            isHero = obj.getBoolean("isHero");
                        }
                    }catch (Exception e){e.printStackTrace();}
                    boolean isListed=false;
                    try {
                        if (obj.has("listed")) {
                            isListed = obj.getBoolean("listed");
                        }
                    }catch (Exception e){e.printStackTrace();}

                    // Each day field has its own try, so a missing or badly typed value keeps its
                    // default instead of aborting the day. For example, a missing "desc" leaves ""
                    // and a missing "totalCal" gives "0".
                    try {
                        desc=obj.get("desc").toString().trim();
                    }catch (Exception e){e.printStackTrace();}

                    try {
                        img=obj.has("image")?obj.get("image").toString().trim():"https://images.example/wellness/Packs/w-keto-diet-p.png";
                    }catch (Exception e){e.printStackTrace();}


                    String title1="";
                    try {
                        title1=obj.has("title")?obj.get("title").toString().trim():"";
                    }catch (Exception e){e.printStackTrace();}
                    int loop=0;
                    try {
                        loop=obj.has("loop")?obj.getInt("loop"):0;
                    }catch (Exception e){e.printStackTrace();}
                    String totalCal="0";
                    try {
                        totalCal=obj.has("totalCal")?obj.get("totalCal").toString():"0";
                    }catch (Exception e){e.printStackTrace();}

                    String totalCarb="0";
                    try {

                        // The sugar-or-carb total is chosen by the saved "currentDietPlan" string,
                        // while buildDaysAndShow chooses it by package name.
                        if(prefs.getString("currentDietPlan","").equals("diabetes.apps.sugar.tracker.log"))
                        {
                            totalCarb=obj.has("totalSugar")?obj.get("totalSugar").toString():"0";
                        }
                        else if(prefs.getString("currentDietPlan","").equals("dash.diet.meal.plan"))
                        {
                            totalCarb=obj.has("totalSugar")?obj.get("totalSugar").toString():"0";
                        }
                        else{

                            totalCarb=obj.has("totalCarb")?obj.get("totalCarb").toString():"0";
                        }

                    }catch (Exception e){e.printStackTrace();}



                    // Without an entitlement, the first two days (i = 0 and 1) get "false" and
                    // every later day gets "true". With five days, days 2 to 4 are marked.
                    if(i>=2&&!showAllRecipes)
                    this.days.add(new DietItem(idd,isHero,isListed,desc,img,title1,"true",recipes, loop,totalCal,totalCarb));
                    else
                    this.days.add(new DietItem(idd,isHero,isListed,desc,img,title1,"false",recipes,loop,totalCal,totalCarb));

                }catch (Exception e){e.printStackTrace();}
            }
        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Parses the same day format as buildDays into images and dietDays, then binds the card. Its
     * per-day reads are not individually guarded, so a bad "_id", "isHero", "listed" or "loop"
     * value throws to the outer catch and bindCard is skipped.
     */
    private void buildDaysAndShow(ArrayList<String> dayJsons, MainSetViewHolder mainSetViewHolder)
    {
        try {
            this.images= new ArrayList<>();
            this.dietDays= new ArrayList<>();
            JSONArray a= new JSONArray(dayJsons);
            for(int i=0;i<a.length();i++)
            {
                JSONObject obj= new JSONObject(a.get(i).toString());
                // The images list falls back to the placeholder URL, but the DietItem image below
                // falls back to "".
                if(obj.has("image"))
                {
                    images.add(obj.get("image")+"");
                }
                else
                {
                    images.add("https://images.example/wellness/Packs/w-keto-diet-p.png");
                }
                JSONArray arr=obj.getJSONArray("exercises");
                ArrayList<Exercise> recipes= new ArrayList<>();
                for(int j=0;j<arr.length();j++)
                {
                    JSONObject workOut= new JSONObject(arr.get(j).toString());
                    String title="";
                    if (workOut.has("title"))
                    {
                        title=workOut.getString("title");
                    }
                    try{
                        if(workOut.has("name"))
                        {
                            title=title+"-;-"+workOut.get("name");
                        }
                        else{
                            title=title+"-;-";
                        }
                    }catch(Exception e){e.printStackTrace();
                    }

                    try {
                        if(workOut.has("nutrition"))
                        {
                            title=title+"-;-"+workOut.getJSONObject("nutrition").get("cal");
                            if(context.getPackageName().equals("diabetes.apps.sugar.tracker.log"))
                                title=title+"-;-"+workOut.getJSONObject("nutrition").get("sug");
                            else if(context.getPackageName().equals("dash.diet.meal.plan"))
                                title=title+"-;-"+workOut.getJSONObject("nutrition").get("sug");
                            else
                                title=title+"-;-"+workOut.getJSONObject("nutrition").get("carb");
                        }
                        else{
                            title=title+"-;-";
                            title=title+"-;-";
                        }
                    }catch(Exception e){
                        Log.d("nutritionerror",e.getMessage());
                        e.printStackTrace();
                    }
                    String img = workOut.has("img") ? workOut.getString("img") : "https://images.example/wellness/Packs/w-keto-diet-p.png";
                    String description = workOut.has("desc") ? workOut.getString("desc") : "";
                    int loop = workOut.has("loop") ? workOut.getInt("loop") : 0;
                    String category = workOut.has("code") ? workOut.getString("code") : "";
                    int productCount = workOut.has("pC") ? workOut.getInt("pC"):0;
                    Exercise item= new Exercise(title, Long.valueOf(0),img,false,description,loop,category);
                    recipes.add(item);
                }

                // one day entry per day, built after all its exercises were read
                boolean showAllRecipes=false;

                // Unlike buildDays, cookbookPremiumTest also unlocks all days here. A user holding
                // only that flag therefore sees unlocked days on the card but locked ones in the
                // strip.
                if(prefs.getBoolean("purchased",false)||prefs.getBoolean("monthlySubscribed",false)||prefs.getBoolean("sixMonthSubscribed",false)||prefs.getBoolean("cookbookPremiumTest",false)||prefs.getBoolean("sixMonthSubscribed",false)){showAllRecipes=true;}

                String  img="",desc="";

                String totalCalCarb="";
                try {
                    // Falls back to "" rather than "0" when the key is missing.
                    if(context.getPackageName().equals("diabetes.apps.sugar.tracker.log"))
                    {
                        totalCalCarb=obj.has("totalSugar")?obj.get("totalSugar").toString():"";
                    }
                    else if(context.getPackageName().equals("dash.diet.meal.plan"))
                    {
                        totalCalCarb=obj.has("totalSugar")?obj.get("totalSugar").toString():"";
                    }
                    else {
                        totalCalCarb=obj.has("totalCarb")?obj.get("totalCarb").toString():"";
                    }
                }catch (Exception e){e.printStackTrace();}


                // These lookups are unguarded; getString and getBoolean throw on values they
                // cannot convert, which abandons the whole list.
                String idd="";
                if (obj.has("_id")) {
                    idd = obj.getString("_id");
                }
                boolean isHero=false;
                if (obj.has("isHero")) {
                    isHero = obj.getBoolean("isHero");
                }
                boolean isListed=false;
                if (obj.has("listed")) {
                    isListed = obj.getBoolean("listed");
                }

                desc=obj.has("desc")?obj.get("desc").toString().trim():"";

                img=obj.has("image")?obj.get("image").toString().trim():"";


                String title1=obj.has("title")?obj.get("title").toString().trim():"";
                // totalCal is trimmed here, defaults to "", and is what bindCard saves as
                // "totalCalorieAmount".
                String totalCal=obj.has("totalCal")?obj.get("totalCal").toString().trim():"";

                if(i>=2&&!showAllRecipes)
                    dietDays.add(new DietItem(idd,isHero,isListed,desc,img,title1,"true",recipes, obj.has("loop")?obj.getInt("loop"):0,totalCal,totalCalCarb));
                else
                    dietDays.add(new DietItem(idd,isHero,isListed,desc,img,title1,"false",recipes,obj.has("loop")?obj.getInt("loop"):0,totalCal,totalCalCarb));
            }
            // Runs only after every day parsed, so the card never sees a partial list from this
            // method.
            bindCard(mainSetViewHolder);
        }catch (Exception e){e.printStackTrace();}

    }




    /**
     * Clamps the saved "dietNumberOfDays" to a valid index: with 7 days, a saved 9 gives 6 and a
     * saved -3 gives 0. With no days it returns -1, and the callers' get then throws.
     */
    private int dayIndex()
    {
        return Math.min(Math.max(prefs.getInt("dietNumberOfDays",0),0), dietDays.size()-1);
    }

    /**
     * Fills the card from the day selected by dayIndex: lock overlay, image, count text, plan name
     * and nutrition totals. It also attaches two identical click handlers that open
     * PackListActivity. The first lookup sits outside any local try, so an empty dietDays throws
     * back to buildDaysAndShow's catch.
     */
    private void bindCard(MainSetViewHolder cardHolder)
    {
        String  plan=prefs.getString("categoryName","");


        int catSize=prefs.getInt("categorysize",0),a=categories.size();

        boolean freeOrPaid=true;// "true" marks a premium (locked) day

        // The day index comes from the saved "dietNumberOfDays" value, raised to 0 if negative and
        // lowered to the last day if at or past dietDays.size(). A day counts as locked when its
        // description trims to "true".
        freeOrPaid= dietDays.get(dayIndex()).description.trim().equals("true");
        // A locked day shows the overlay with a lock icon loaded through Glide; otherwise the
        // overlay is made INVISIBLE, which keeps its layout space.
        if(freeOrPaid)
        {
            cardHolder.purchaseBackground.setVisibility(View.VISIBLE);
            Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_lock__24dp, null)).fitCenter().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_lock__24dp, null)).into((cardHolder.purchaseImage));
        }
        else
        {

            cardHolder.purchaseBackground.setVisibility(View.INVISIBLE);
        }



        // The image loads only when the saved "categoryPosition" lies between 0 and
        // dietDays.size(). It loads the dayIndex day whichever i matches, so a saved 50 with 7
        // days leaves the image view untouched.
        for (int i = 0; i <= dietDays.size(); i++) {
            try {
                if (i == (prefs.getInt("categoryPosition", 0))) {
                    Glide.with(context).load(dietDays.get(dayIndex()).imageUrl).centerCrop()
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null)).into(cardHolder.workoutImage);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This text is replaced by the plan name in the try below unless the preference write
        // before it throws.
        cardHolder.imageNameText.setText("TODAY'S WORKOUT");
        cardHolder.dayCountText.setText(dietDays.get(dayIndex()).fat);
        // The "Personalised for you" plan is shown as "Your current plan"; any other saved name is
        // shown as is.
        if(plan!=null&&plan.equals("Personalised for you")){plan="Your current plan";}
        try {

            // Saves the shown day's calorie total so other screens can read it from preferences.
            prefs.edit().putString("totalCalorieAmount",dietDays.get(dayIndex()).getTotalCal()).apply();

            cardHolder.imageNameText.setText(plan);

            cardHolder.calorieText.setText(context.getString(R.string.calories)  + " : " + dietDays.get(dayIndex()).getTotalCal() );
            // Only the label depends on the package (sugar, sodium or carbs). The value always
            // comes from getTotalCarb, which buildDaysAndShow filled from "totalSugar" for the two
            // named packages.
            if(context.getPackageName().equals("diabetes.apps.sugar.tracker.log"))
            {
                cardHolder.carbText.setText(context.getString(R.string.sugar) + " : "  + dietDays.get(dayIndex()).getTotalCarb() );
            }
            else if(context.getPackageName().equals("dash.diet.meal.plan"))
            {
                cardHolder.carbText.setText(context.getString(R.string.sodium) + " : "  + dietDays.get(dayIndex()).getTotalCarb() );
            }
            else
            {
                cardHolder.carbText.setText(context.getString(R.string.carbs) + " : "  + dietDays.get(dayIndex()).getTotalCarb() );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each tap recomputes the lock state and day from current preferences, so it can differ
        // from what the card showed when it was bound.
        cardHolder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    boolean freeOrPaid=true;

                    freeOrPaid= dietDays.get(dayIndex()).description.trim().equals("true");
                    if (freeOrPaid) {

                        // The loop starts the activity at most once per tap, when j equals the
                        // saved categoryPosition; with a value outside 0 to size, nothing opens.
                        for (int j = 0; j <= dietDays.size(); j++) {
                            if (j == (prefs.getInt("categoryPosition", 0))) {
                                DietItem clicked=dietDays.get(dayIndex());
                                Intent i = new Intent(context, PackListActivity.class);
                                i.putExtra("categoryName", "Your diet plan");
                                i.putExtra("categoryPosition", prefs.getInt("categoryPosition", 0));
                                i.putExtra("dateClicked", dayIndex());
                                // This count comes from days, which reflects the last row bound by
                                // setupSubSetRecycler, not dietDays.
                                i.putExtra("categorysize", days.size());
                                i.putExtra("youorallworkout", "you");
                                i.putExtra("itemPremium", true);
                                i.putExtra("pack_extra", clicked);
                                context.startActivity(i);
                            }
                        }
                    } else {


                        for (int j = 0; j <= dietDays.size(); j++) {
                            if (j == (prefs.getInt("categoryPosition", 0))) {
                                DietItem clicked=dietDays.get(dayIndex());
                                Intent i = new Intent(context, PackListActivity.class);
                                i.putExtra("categoryName", "Your diet plan");
                                i.putExtra("categoryPosition", prefs.getInt("categoryPosition", 0));
                                i.putExtra("dateClicked", dayIndex());
                                i.putExtra("categorysize", days.size());
                                i.putExtra("youorallworkout", "you");
                                i.putExtra("itemPremium", false);
                                i.putExtra("pack_extra", clicked);
                                context.startActivity(i);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Behaves the same as the start button: same lock check, same extras, same target.
        cardHolder.workoutCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    boolean freeOrPaid=true;

                    freeOrPaid= dietDays.get(dayIndex()).description.trim().equals("true");
                    if (freeOrPaid) {

                        for (int j = 0; j <= dietDays.size(); j++) {
                            if (j == (prefs.getInt("categoryPosition", 0))) {
                                DietItem clicked=dietDays.get(dayIndex());
                                Intent i = new Intent(context, PackListActivity.class);
                                i.putExtra("categoryName", "Your diet plan");
                                i.putExtra("categoryPosition", prefs.getInt("categoryPosition", 0));
                                i.putExtra("dateClicked", dayIndex());
                                i.putExtra("categorysize", days.size());
                                i.putExtra("youorallworkout", "you");
                                i.putExtra("pack_extra", clicked);
                                i.putExtra("itemPremium", true);
                                context.startActivity(i);
                            }
                        }
                    } else {


                        for (int j = 0; j <= dietDays.size(); j++) {
                            if (j == (prefs.getInt("categoryPosition", 0))) {
                                DietItem clicked=dietDays.get(dayIndex());
                                Intent i = new Intent(context, PackListActivity.class);
                                i.putExtra("categoryName", "Your diet plan");
                                i.putExtra("categoryPosition", prefs.getInt("categoryPosition", 0));
                                i.putExtra("dateClicked", dayIndex());
                                i.putExtra("categorysize", days.size());
                                i.putExtra("youorallworkout", "you");
                                i.putExtra("pack_extra", clicked);
                                i.putExtra("itemPremium", false);
                                context.startActivity(i);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });



    }

    /**
     * Configures this row's horizontal strip and gives it a fresh DietPlanAdapter2 over the bound
     * category's days. Because buildDays replaces the days list object, each strip keeps its own
     * list after later rows are bound.
     */
    public void setupSubSetRecycler(int position, View rootView) {
        subSetRecycler = rootView.findViewById(R.id.subSetRecyclerView);
        subSetRecycler.setHasFixedSize(true);
        // Keeps up to 20 off-screen day views before recycling them.
        subSetRecycler.setItemViewCacheSize(20);
        subSetRecycler.setDrawingCacheEnabled(true);
        subSetRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        subSetRecycler.setLayoutManager(layoutManager);



        // days still holds the previous build here (the first category, or the last bound row), so
        // the logged size is not this row's.
        Log.d("youOrAll", days.size()+" is imageData size");
        // The sub-list shows the bound category's own days.
        buildDays(categories.get(position).getDays());
        // The row's title and position go to the sub-adapter with the freshly built list;
        // workoutType is passed through unchanged.
        DietPlanAdapter2 workoutAdapter = new DietPlanAdapter2(context, categories.get(position).getTitle(), position,days,workoutType);

        subSetRecycler.setAdapter(workoutAdapter);

    }



    /**
     * One row per category; the day card inside each row is not counted separately.
     */
    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Caches the row's views: title, horizontal strip, day card with its lock overlay, nutrition
     * texts, start button and the "more" card.
     */
    public static class MainSetViewHolder extends RecyclerView.ViewHolder {


        LinearLayout rootLayout;
        View  titleView, purchaseBackground;
        ImageView purchaseImage,workoutImage;
        TextView imageNameText,dayCountText, carbText, calorieText, titleText;
        CardView  workoutCard,moreCard;
        Button startButton;
        public MainSetViewHolder(@NonNull View v) {
            super(v);

            titleText=v.findViewById(R.id.mainSetTextView);
            RecyclerView subLayoutRecycler=v.findViewById(R.id.subSetRecyclerView);
            titleView=v.findViewById(R.id.mainSetView);


            // This local RelativeLayout is separate from the rootLayout field, which is set from
            // mainsetRootView further down.
            RelativeLayout rootLayout=v.findViewById(R.id.dayCardLayout);

            workoutImage=v.findViewById(R.id.workoutImageView);
            imageNameText=v.findViewById(R.id.workOutImageNameText);
            dayCountText=v.findViewById(R.id.workOutIDayCount);
            TextView fatText=v.findViewById(R.id.workoutCardTextView);
            workoutCard=v.findViewById(R.id.workoutCardView);
            startButton=v.findViewById(R.id.startWorkoutButton);

            // This is the layout that onCreateViewHolder stretches to MATCH_PARENT.
            this.rootLayout=v.findViewById(R.id.mainsetRootView);

            this.purchaseBackground=v.findViewById(R.id.MainpurchaseBackground);
            this.purchaseImage= v.findViewById(R.id.MainPurchaseImageView);

            calorieText=v.findViewById(R.id.calorieCardTextView);
            carbText=v.findViewById(R.id.carbCardTextView);
            moreCard=v.findViewById(R.id.moreCardView);
        }
    }


}
