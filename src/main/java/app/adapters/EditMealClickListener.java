/*
 * Handles the edit option of a meal-plan row's options dialog by opening the recipe for that row.
 * It builds a Recipe that carries only the row's short code and passes it as the "recipe"
 * argument. When BaseValues.newTransition is set this goes through the NavController; otherwise a
 * fragment transaction puts a RecipeFragment into the main frame with a slide animation.
 */
package app.adapters;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavOptions;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.russianrecipes.R;

class EditMealClickListener implements View.OnClickListener {
    final MealOptionsClickListener outer;
    final Dialog dialog;

    EditMealClickListener(MealOptionsClickListener outer, final Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Dismissed outside the try so the dialog closes even if opening the recipe fails.
        dialog.dismiss();

        try {
            if(BaseValues.newTransition)
            {

                Bundle bundle = new Bundle();
                //setup arguments for navigation
                Recipe recipe = new Recipe();
                // Uses index rather than position; MealPlanAdapter passes the same row number for
                // both.
                recipe.setShortCode(outer.adapter.shortCodes[outer.index]);
                bundle.putSerializable("recipe", recipe);

                outer.adapter.navController.navigate(R.id.recipeFragmentDestination, bundle,new NavOptions.Builder()
                        .setEnterAnim(android.R.anim.fade_in)
                        .setExitAnim(android.R.anim.fade_out).build());
            }
            else {
                // The adapter's context is cast to MainActivity; any other context throws
                // ClassCastException, which the outer catch only prints.
                MainActivity mainActivity = ((MainActivity) (outer.adapter.getContext()));
                FragmentTransaction transaction = mainActivity.getSupportFragmentManager()
                        .beginTransaction();
                final RecipeFragment f = new RecipeFragment();
                try {
                    transaction.setCustomAnimations(
                            android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Bundle bundle = new Bundle();
                Recipe recipe = new Recipe();

                recipe.setShortCode(outer.adapter.shortCodes[outer.index]);
                bundle.putSerializable("recipe", recipe);

                f.setArguments(bundle);

                // Shows the up arrow when the activity has an action bar; the null check avoids a
                // crash on themes without one.
                if (((MainActivity) (outer.adapter.getContext())).getSupportActionBar() != null)
                    ((MainActivity) (outer.adapter.getContext())).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                transaction.replace(R.id.frame_container, f);
                // The back stack entry is named after the short code, so a row with short code
                // "abc" adds an entry named "abc".
                transaction.addToBackStack(outer.adapter.shortCodes[outer.index]);

                transaction.commit();
                Log.e("fragmenttransaction", "fragmenttransaction");
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
