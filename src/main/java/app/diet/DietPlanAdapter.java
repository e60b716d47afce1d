/*
 * Binds a list of ExerciseItem entries to diet cards in a RecyclerView. The first card uses its
 * own layout and the rest share another. Each card shows a title, a name, four nutrition texts, an
 * image loaded through Glide, and a lock icon when the item is flagged as needing a purchase.
 * Tapping a card turns the item's image URL into a short code, puts it in a new Recipe inside a
 * Bundle, and navigates to the recipe destination with fade animations. The list and the
 * NavController are the ones passed to the constructor, held by reference.
 */
package app.diet;

import android.content.Context;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;

import fitness.ExerciseItem;

public class DietPlanAdapter extends RecyclerView.Adapter<DietPlanAdapter.DietViewHolder> {
    Context context;
    ArrayList<ExerciseItem> recipes;
    /**
     * Scratch field that onCreateViewHolder overwrites with each newly inflated row. It holds no
     * per-row state.
     */
    View currentView;
    NavController navController;

    public DietPlanAdapter(Context context, ArrayList<ExerciseItem> recipes, NavController navController) {
        this.context = context;
        this.recipes = recipes;
        this.navController = navController;
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @Override
    public void onBindViewHolder(DietViewHolder holder, final int position) {
        // The lock is set to visible or gone on every bind, because a recycled holder would
        // otherwise keep the visibility from a previous row.
        if(recipes.get(position).isPurchaseNeeded()){holder.purchaseLockView.setVisibility(View.VISIBLE);}else{holder.purchaseLockView.setVisibility(View.GONE);}

        holder.titleText.setText(recipes.get(position).getTitle());
        holder.nameText.setText(recipes.get(position).getName());
        // A null or empty value clears the text rather than leaving it as is, so a recycled card
        // never shows the previous row's numbers. The same rule applies to carbs, fat and protein
        // below.
        if (recipes.get(position).getCalories() != null && !recipes.get(position).getCalories().equals(""))
            holder.calText.setText(recipes.get(position).getCalories());
        else
            holder.calText.setText("");
        if (recipes.get(position).getCarbs() != null && !recipes.get(position).getCarbs().equals(""))
            holder.carbsText.setText(recipes.get(position).getCarbs());
        else
            holder.carbsText.setText("");
        if (recipes.get(position).getFat() != null && !recipes.get(position).getFat().equals(""))
            holder.fatText.setText(recipes.get(position).getFat());
        else
            holder.fatText.setText("");
        if (recipes.get(position).getProtein() != null && !recipes.get(position).getProtein().equals(""))
            holder.proteinText.setText(recipes.get(position).getProtein());
        else
            holder.proteinText.setText("");

        // Glide shows the tile_default drawable until the image arrives. A new load into the same
        // ImageView replaces any earlier load for a recycled holder.
        Glide.with(context)
                .load(recipes.get(position).getImageUrl())
                .centerCrop()
                .placeholder(ResourcesCompat.getDrawable(
                        context.getResources(),
                        R.drawable.tile_default,
                        null))
                .into(holder.imageView);


        // The listener reads recipes at the position captured when the row was bound, not at the
        // time of the tap.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recipes.get(position).isPurchaseNeeded()){
                    context.getPackageName().equals("com.garrivia.cookbook");
                }
                // Derive the recipe short code from the image file name
                String recipeCode = recipes.get(position).getImageUrl().replace("jpg","webp").replace("png","webp")
                        .replace("http://images.example/","")
                        .replace("-s.webp","")
                        .replace("-l.webp","")
                        .replace("-m.webp","");

                Bundle bundle = new Bundle();
                // Only the short code is set on the new Recipe. The destination gets it under the
                // key recipe, with itemPremium always false.
                Recipe recipe = new Recipe();
                recipe.setShortCode(recipeCode);
                bundle.putBoolean("itemPremium", false);
                bundle.putSerializable("recipe", recipe);
                recipe.getShortCode();
                // R.id.recipeFragmentDestination must be reachable from the NavController's
                // current graph, otherwise navigate throws.
                navController.navigate(
                        R.id.recipeFragmentDestination,
                        bundle,
                        new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build()
                );
            }
        });
    }

    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 0 only for position 0, so only the first card inflates
        // home_diet_content_one and every other row uses home_diet_content.
        if (viewType == 0)
            currentView = LayoutInflater.from(context).inflate(R.layout.home_diet_content_one, parent, false);
        else
            currentView = LayoutInflater.from(context).inflate(R.layout.home_diet_content, parent, false);

        return new DietViewHolder(currentView);
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Looks up each view once per inflated row. Both layouts must provide every id that
     * onBindViewHolder uses, because it calls setText and setVisibility on these views without
     * null checks.
     */
    public static class DietViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, nameText, calText;
        TextView fatText, carbsText, proteinText;
        ImageView imageView,purchaseLockView;
        RelativeLayout rootView;

        public DietViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.dietTitleText);
            imageView = itemView.findViewById(R.id.dietImageView);
            nameText = itemView.findViewById(R.id.dietNameText);
            calText = itemView.findViewById(R.id.dietCalText);
            fatText = itemView.findViewById(R.id.fatCalText);
            carbsText = itemView.findViewById(R.id.carbsCalText);
            proteinText = itemView.findViewById(R.id.proteinCalText);
            rootView=itemView.findViewById(R.id.dietPlanRootView);

            CardView calorieCardView = itemView.findViewById(R.id.calorieCardView);
            CardView fatCardView = itemView.findViewById(R.id.fatCardView);
            CardView carbsCardView = itemView.findViewById(R.id.carbsCardView);
            CardView proteinCardView = itemView.findViewById(R.id.proteinCardView);

            purchaseLockView = itemView.findViewById(R.id.dietPurchaseLock);
        }
    }
}
