/*
 * Binds the user's diet-plan DietItem rows into cards and, on tap, opens PackListActivity for the
 * tapped item. It uses the same two layouts and view ids as the recipe-category adapter but keeps
 * its own nested holder type. youOrAll decides which info panel each card shows and whether the
 * nutrient labels are filled. Calories, title and image are set for every row. Some of the extras
 * sent on tap are read from shared preferences at tap time, so they reflect whatever was stored
 * there then.
 */
package app.diet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Diet.PackListActivity;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.Locale;

public class DietPlanAdapter2 extends RecyclerView.Adapter<DietPlanAdapter2.DietPlanViewHolder> {
    Context context;
    ArrayList<DietItem>items;
    /**
     * Mode string; only whether it contains "you" is tested here.
     */
    String youOrAll;
    /**
     * Private preferences named after the package. They supply the subscription flags and two of
     * the launch extras.
     */
    SharedPreferences prefs;

    public DietPlanAdapter2(Context c, String s, int tag, ArrayList<DietItem> items, String value){
        this.context=c;
        this.items=items;
        youOrAll=value;
        prefs=c.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    }

    /**
     * Rewrites every text it owns on each bind, using empty strings for missing values, so
     * recycled holders don't show an earlier row's figures.
     */
    @Override
    public void onBindViewHolder(DietPlanViewHolder holder, final int position) {



        if(position!=items.size()) {
            // The fat field is used as the card title in both panels.
            holder.nameText.setText(items.get(position).fat);
            holder.cardNameText.setText(items.get(position).fat);
        }



        // Only "you" mode sets the nutrient text; other rows have it cleared.
        if(youOrAll.contains("you") &&items.get(position).carbs!=null) {
            // The label is chosen by package name: sugar for one id, sodium for another, carbs
            // otherwise. Unlike the category adapter, the value is never stripped here.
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
        else {
            holder.carbsCardText.setText("");
            holder.carbsText.setText("");
        }

        if(position!=items.size()) {
            // Null calories are logged and written as empty text in both panels.
            if(items.get(position).calories!=null) {
                holder.calorieText.setText(context.getString(R.string.calories)+" : " + items.get(position).calories);
                holder.calorieCardText.setText(context.getString(R.string.calories)+" : " + items.get(position).calories);
            }
            else{
                Log.d("calorieval",items.get(position).calories+" is null");
                holder.calorieText.setText("");
                holder.calorieCardText.setText("");
            }
        }



        if(position!=items.size()) {
            // The image is center-cropped, with the meal drawable shown while it loads. The
            // request is tied to the context rather than the view.
            Glide.with(context).load(items.get(position).imageUrl)
                    .centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.mealworkout, null))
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
            // Reattached on every bind, so the captured position always matches the card's current
            // row.
            holder.cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // Disabling the card blocks repeat taps from launching the activity twice
                        // before the delayed re-enable.
                        holder.cardView.setEnabled(false);
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }

                    try {
                        if (prefs.getBoolean("cookbookPremiumTest", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("purchased", false) || position < 2) {

                        } else {

                            if (context.getPackageName().equals("com.garrivia.cookbook")) {


                            }


                        }


                        // The tapped DietItem itself goes into the intent as pack_extra. The other
                        // extras describe the context the pack was opened from.
                        DietItem currentDietItem=items.get(position);
                        Intent intent = new Intent(context, PackListActivity.class);

                        // The category name is a fixed string, not the adapter's constructor
                        // argument.
                        intent.putExtra("categoryName","Your diet plan");

                        // Both prefs reads default to 0 when the key was never stored.
                        intent.putExtra("categoryPosition",prefs.getInt("categoryPosition",0));
                        intent.putExtra("dateClicked", prefs.getInt("dietNumberOfDays",0));
                        // The receiver is told how many items the plan list holds.
                        intent.putExtra("categorysize",items.size());

                        // These flags are fixed: the list is always reported as "you" mode, and
                        // the item as premium.
                        intent.putExtra("youorallworkout","you");

                        intent.putExtra("itemPremium",true);
                        intent.putExtra("pack_extra", currentDietItem);
                        context.startActivity(intent);

                        // Re-enables the card 100 ms later on the UI thread's looper.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.cardView.setEnabled(true);
                            }
                        }, 100);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }


                    try {
                        // Logged in a separate try, so an analytics failure is caught apart from
                        // the launch. Only the device language code is sent.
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
    public DietPlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        Log.d("viewtype",i+"");
        // Only the first position uses the end layout
        if(i==0){
            view=(LayoutInflater.from(context)).inflate(R.layout.subset_end,viewGroup,false);
        }
        else {

            view=(LayoutInflater.from(context)).inflate(R.layout.subset,viewGroup,false);

        }

        DietPlanViewHolder subsetViewHolder = new DietPlanViewHolder(view);
        // "you" mode shows the card-overlay panel; any other mode shows the bottom panel instead.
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
        // Position 0 gets view type 0 and the subset_end layout; every other position gets type 1.
        return position == 0 ? 0 : 1;
    }



    /**
     * Caches the card's views once per holder so each bind writes to fields instead of searching
     * the view tree.
     */
    public static class DietPlanViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each text appears twice, once per info panel, so the adapter writes both and the visible
         * panel shows it.
         */
        ImageView imageView,purchaseImageView;
        TextView nameText,calorieText,carbsText, calorieCardText,carbsCardText,cardNameText;
        CardView cardView;
        View purchaseBackground;
        LinearLayout cardData,bottomCardData;

        public DietPlanViewHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.subImageView);
            purchaseImageView=itemView.findViewById(R.id.subPurchaseImageView);
            nameText=itemView.findViewById(R.id.subImageNameText);
            cardView=itemView.findViewById(R.id.subSetCardView);
            purchaseBackground=itemView.findViewById(R.id.purchaseBackground);
            LinearLayout subsetLayout=itemView.findViewById(R.id.subsetLinearLayout);
            calorieText=itemView.findViewById(R.id.calorieTextView);
            carbsText=itemView.findViewById(R.id.carbsTextView);
            cardData=itemView.findViewById(R.id.subCardData);
            cardNameText=itemView.findViewById(R.id.subImageCardNameText);
            calorieCardText=itemView.findViewById(R.id.calorieCardTextView);
            carbsCardText=itemView.findViewById(R.id.carbsCardTextView);
            bottomCardData=itemView.findViewById(R.id.bottomCardData);

        }
    }
}
