/*
 * Binds a list of DietItem rows into recipe cards for a RecyclerView and opens the recipe screen
 * through the NavController when a card is tapped. The mode string youOrAll, fixed at
 * construction, decides in onCreateViewHolder which of two info panels a card shows and, in
 * onBindViewHolder, which branches write the nutrient label. Both panels' text views are always
 * written the same way, so whichever panel is visible has the text. Row 0 gets its own view type
 * and therefore its own layout. A tap turns the item's image URL into a short recipe code,
 * navigates with it, and logs an analytics event.
 */
package app.diet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryRecipeAdapter extends RecyclerView.Adapter<SubsetViewHolder>{
    Context context;
    ArrayList<DietItem>items;
    /**
     * Mode string; only whether it contains "you" or "all" is ever tested.
     */
    String youOrAll;
    String categoryName;
    NavController navController;

    /**
     * Private preferences file named after the package, read on each tap for the subscription
     * flags.
     */
    SharedPreferences prefs;

    public CategoryRecipeAdapter(Context c, String categoryName, int viewFlipperInt, ArrayList<DietItem> items, String value, NavController navController){
        this.context=c;
        this.categoryName=categoryName;
        this.items=items;
        youOrAll=value;
        this.navController=navController;
        prefs=c.getSharedPreferences(c.getPackageName(),c.MODE_PRIVATE);


    }

    /**
     * Holders are recycled, which is why null values are written as empty strings rather than
     * skipped.
     */
    @Override
    public void onBindViewHolder(SubsetViewHolder holder, final int position) {



        if(position!=items.size()) {
            // The item's fat field supplies the card title in both panels.
            holder.nameText.setText(items.get(position).fat);
            holder.cardNameText.setText(items.get(position).fat);
        }

        // A null carbs value clears both nutrient labels, because the mode blocks below only write
        // when carbs is present.
        if(items.get(position).carbs==null){
            holder.carbsCardText.setText("");
            holder.carbsText.setText("");
        }



        if(youOrAll.contains("all")&&position!=items.size()) {
            if(items.get(position).carbs!=null){

                // In "all" mode the label follows the package name. One id shows sugar. Another
                // shows sodium with any "Sodium: " prefix removed, so "Sodium: 300mg" is shown as
                // the sodium label followed by " : 300mg". Every other id shows carbs.
                if (context.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                    holder.carbsCardText.setText(context.getString(R.string.sugar)+" : " + items.get(position).carbs);
                    holder.carbsText.setText(context.getString(R.string.sugar)+" : " + items.get(position).carbs);
                } else if(context.getPackageName().equals("dash.diet.meal.plan") ) {
                    String value = items.get(position).carbs;
                    if (value.contains("Sodium: ")) {
                        value = value.replace("Sodium: ", "");
                    }
                    holder.carbsCardText.setText(context.getString(R.string.sodium)+" : " + value);
                    holder.carbsText.setText(context.getString(R.string.sodium)+" : " + value);
                } else {
                    holder.carbsCardText.setText(context.getString(R.string.carbs)+" : " + items.get(position).carbs);
                    holder.carbsText.setText(context.getString(R.string.carbs)+" : " + items.get(position).carbs);
                }
            }
        }

        // The "you" branch uses the same labels but passes the sodium value unchanged. If youOrAll
        // contains both words, this block runs second and its text wins.
        if(youOrAll.contains("you") &&items.get(position).carbs!=null) {
            if (context.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                holder.carbsCardText.setText(context.getString(R.string.sugar)+" : " + items.get(position).carbs);
                holder.carbsText.setText(context.getString(R.string.sugar)+" : " + items.get(position).carbs);
            } else if (context.getPackageName().equals("dash.diet.meal.plan")) {
                holder.carbsCardText.setText(context.getString(R.string.sodium)+" : " + items.get(position).carbs);
                holder.carbsText.setText(context.getString(R.string.sodium)+" : " + items.get(position).carbs);
            } else {
                holder.carbsCardText.setText(context.getString(R.string.carbs)+" : " + items.get(position).carbs);
                holder.carbsText.setText(context.getString(R.string.carbs)+" : " + items.get(position).carbs);
            }

        }

        if(position!=items.size()) {
            // A null calories value is written as empty text in both panels and logged.
            if(items.get(position).calories!=null) {
                holder.calorieText.setText(context.getString(R.string.calories)+" : " + items.get(position).calories);
                holder.calorieCardText.setText(context.getString(R.string.calories)+" : " + items.get(position).calories);
            }
            else{
                holder.calorieText.setText("");
                holder.calorieCardText.setText("");
                Log.d("calorieval",items.get(position).calories+" is null");
            }
        }



        if(position!=items.size()) {
            // Glide shows the loading animation while fetching and the default recipe drawable if
            // the load fails. Loading into holder.imageView replaces any earlier request made for
            // that recycled view.
            Glide.with(holder.imageView).load((items.get(position).imageUrl))
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.loadinganimation, null))
                    .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.recipe_default2, null))
                    .into(holder.imageView);
        }

        if(position!=items.size()) {
            if(items.get(position).description.trim().equals("true")){
                if(context.getPackageName().equals("com.garrivia.cookbook")){

                }
                else{

                }
            }
            // The purchase badge is hidden on every row.
            holder.purchaseImageView.setVisibility(View.GONE);

        }






        {
            // The listener captures this bind's position and holder, and it is reattached on every
            // bind, so a recycled card always opens its current row.
            holder.cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    try{

                        // Disabling the card first stops a second quick tap from starting another
                        // navigation until the delayed re-enable below.
                        holder.cardView.setEnabled(false);

                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }



                    try {




                        if((prefs.getBoolean("cookbookPremiumTest",false)||prefs.getBoolean("monthlySubscribed",false)||prefs.getBoolean("sixMonthSubscribed",false)||prefs.getBoolean("purchased",false))||position<2) {


                        }
                        else{

                            if(context.getPackageName().equals("com.garrivia.cookbook")){


                            }


                        }



                        // An empty step list logs an empty code.
                        Log.d("planselected", "real category name is " + categoryName + " code = "+(items.get(position).steps.isEmpty() ? "" : items.get(position).steps.get(0).getCode()));
                        // Derives the short code from the image URL. jpg and png become webp, then
                        // the CDN prefix and the size suffix are removed. For example, an image
                        // named abc-s.jpg under that prefix gives abc-s.webp and then abc.
                        String recipeCode =items.get(position).imageUrl.replace("jpg","webp").replace("png","webp").replace("http://cdn.example/","").replace("-s.webp","").replace("-l.webp","").replace("-m.webp","");

                        Bundle b=new Bundle();
                        // The Recipe passed to the destination carries only the short code, under
                        // the bundle key "recipe".
                        Recipe r=new Recipe();
                        r.setShortCode(recipeCode);
                        b.putSerializable("recipe",r);

                        r.getShortCode();

                        // Navigates to the recipe destination with fade-in and fade-out
                        // animations.
                        navController.navigate(R.id.recipeFragmentDestination,b, new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build());


                        // The Handler is created on the UI thread inside onClick. It re-enables
                        // the card 100 ms later, ending the double-tap guard.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.cardView.setEnabled(true);
                            }
                        },100);

                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }


                    try {
                        // Analytics has its own try, so a logging failure is caught separately
                        // from navigation. The event carries only the device's language code.
                        Bundle bundle = new Bundle();
                        bundle.putString("language", Locale.getDefault().getLanguage());
                        FirebaseAnalytics.getInstance(context).logEvent("recipeOpenedFromExplore", bundle);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public SubsetViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        Log.d("viewtype",i+"");
        // Only the first position uses the end layout
        if(i==0){
            view=(LayoutInflater.from(context)).inflate(R.layout.subset_end,viewGroup,false);
        }
        else {

            view=(LayoutInflater.from(context)).inflate(R.layout.subset,viewGroup,false);

        }

        SubsetViewHolder subsetViewHolder = new SubsetViewHolder(view);
        // "you" mode shows the card-overlay panel and hides the bottom one; every other mode does
        // the reverse.
        if(youOrAll.contains("you")) {
            Log.d("carddataisthere","yes "+items.size()+" youorall :"+youOrAll);
            subsetViewHolder.bottomCardData.setVisibility(View.GONE);
            subsetViewHolder.cardData.setVisibility(View.VISIBLE);
        }
        else{
            Log.d("carddataisthere","no "+items.size()+" youorall :"+youOrAll);
            subsetViewHolder.bottomCardData.setVisibility(View.VISIBLE);
            subsetViewHolder.cardData.setVisibility(View.GONE);

        }

        return subsetViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 0 and all others to 1. Because RecyclerView pools holders per
        // type, a first-row holder is never reused for later rows.
        return position == 0 ? 0 : 1;
    }
}
