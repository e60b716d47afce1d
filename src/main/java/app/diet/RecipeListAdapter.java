/*
 * Shows Exercise entries as recipe cards, pulling the title, subtitle, calories and nutrient
 * figure out of one packed details string per entry. The nutrient label comes from the
 * currentDietPlan preference rather than the package name, and units are stripped from the numbers
 * before display. Tapping a card starts MainActivity with a recipe deep-link URL built from the
 * entry's code.
 */
package app.diet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;

public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.RecipeViewHolder> {

    Context context;
    ArrayList<Exercise> recipes;
    SharedPreferences prefs;

    /**
     * Preferences are opened once here and read on every bind for the current plan.
     */
    public RecipeListAdapter(Context c, ArrayList<Exercise> recipes, BaseValues baseValues) {
        this.context = c;
        this.recipes = recipes;
        this.prefs = c.getSharedPreferences(c.getPackageName(),Context.MODE_PRIVATE);
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.exercise_item_layout, viewGroup, false);
        RecipeViewHolder viewHolder = new RecipeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecipeViewHolder recipeViewHolder, final int position) {

        // Details are packed as title-;-subtitle-;-calories-;-carbs
        String[] myValues=recipes.get(position).getDetails().split("-;-");



        // split drops trailing empty strings, so a details string made only of separators, such as
        // "-;-", gives an empty array. The raw string is then used as the title.
        if(myValues.length<1){
            recipeViewHolder.titleText.setText(recipes.get(position).getDetails());

        }
        if(myValues.length>0&&myValues[0]!=null) {
            recipeViewHolder.titleText.setText(myValues[0]);
        }

        if(myValues.length>1&&myValues[1]!=null) {
            recipeViewHolder.subtitleText.setText(myValues[1]);
        }
        // Both figures need at least four parts. For "Soup-;-Lunch-;-250 kcal-;-12 g", calories
        // show as 250 and carbs as 12. For a sodium plan, "Sodium: 300 mg" loses "mg", then its
        // spaces, then "Sodium:", which leaves 300. Spaces must go before "Sodium:" is matched.
        if(myValues.length>3) {
            recipeViewHolder.calorieText.setText(context.getString(R.string.calories)+" : "+ (myValues[2].replace("kcal", "").replace(" ", "")));
            if (prefs.getString("currentDietPlan","").equals("diabetes.apps.sugar.tracker.log")) {
                recipeViewHolder.carbText.setText(context.getString(R.string.sugar) + " : " + (myValues[3].replace("g","").replace(" ","")));
            } else if (prefs.getString("currentDietPlan","").equals("dash.diet.meal.plan")) {
                recipeViewHolder.carbText.setText(context.getString(R.string.sodium) + " : " + (myValues[3].replace("mg","").replace(" ","").replace("Sodium:","")));

            } else {
                recipeViewHolder.carbText.setText(context.getString(R.string.carbs) + " : " + (myValues[3].replace("g","").replace(" ","")));
            }
        }


        // The image is loaded only for a non-empty URL; otherwise the view is left as it is.
        if(recipes.get(position).getImageUrl()!=null&&!recipes.get(position).getImageUrl().equals("")) {
            Glide.with(recipeViewHolder.imageView).load((recipes.get(position).getImageUrl()))
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null))

                    .into(recipeViewHolder.imageView);

        }
        // Opens MainActivity as a deep link to the recipe page for this entry's code. The extra
        // secondmainactivity marks the launch as coming from this list.
        recipeViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(context, MainActivity.class);
                    i.putExtra("deeplinkURL", "http://site.example/recipe/" + recipes.get(position).getCode());
                    i.putExtra("secondmainactivity",true);
                    context.startActivity(i);
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    /**
     * Caches the card's views once per holder; only the title, subtitle, figures, image and card
     * are kept.
     */
    public static class RecipeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View topBar;
        CardView cardView;
        TextView calorieText, titleText,subtitleText,  carbText;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            ImageView plusImageView=itemView.findViewById(R.id.expandCollapseIconImageView);
            imageView=itemView.findViewById(R.id.keto_diet_imageview);
            titleText=itemView.findViewById(R.id.titleTextView);
            subtitleText=itemView.findViewById(R.id.ImageNameTextView);
            calorieText=itemView.findViewById(R.id.calorieTextView);
            carbText=itemView.findViewById(R.id.carbTextView);
            TextView durationText=itemView.findViewById(R.id.durationTextView);
            topBar=itemView.findViewById(R.id.topBarLayout);
            cardView=itemView.findViewById(R.id.exercisesCardMain);
        }
    }
}
