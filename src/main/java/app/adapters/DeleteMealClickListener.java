/*
 * Handles the delete option in a meal-plan row's options dialog. It closes the dialog, removes the
 * planned meal from the meal-planner database, shows a snackbar and reloads the meal planner
 * screen. The reload goes through the Navigation component when BaseValues.newTransition is set,
 * and through a manual fragment transaction otherwise. Any exception is printed and the remaining
 * steps are skipped.
 */
package app.adapters;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavOptions;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.OtherFragments.MealPlannerFragment;
import com.garrivia.russianrecipes.R;

class DeleteMealClickListener implements View.OnClickListener {
    final MealOptionsClickListener outer;
    final Dialog dialog;

    DeleteMealClickListener(MealOptionsClickListener outer, final Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dismissed first so the dialog does not stay on screen while the planner is replaced.
            dialog.dismiss();
            mealplanner_SqlOperations mealplanner = new mealplanner_SqlOperations(outer.adapter.context);
            // The database is opened just for this delete and closed straight after. The row is
            // matched by both the dish name and the meal plan name at the same position.
            mealplanner.open();
            mealplanner.delete_planner_single(outer.adapter.dishNames[outer.position], outer.adapter.mealPlanNames[outer.position]);
            mealplanner.close();
            try {
                MainActivity.isRatingShown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without an activity reference no snackbar or reload happens, but the deletion
            // already done still stands.
            if (outer.adapter.mainActivity != null) {

                outer.adapter.mainActivity.showSnackbar(outer.adapter.context.getString(R.string.mealplan_deleted), false, null, "", "");

                if (BaseValues.newTransition) {
                    outer.adapter.navController.navigate(R.id.mealPlanFragmentDestination, null, new NavOptions.Builder()
                            .setEnterAnim(android.R.anim.fade_in)
                            .setExitAnim(android.R.anim.fade_out).build());
                } else {
                    FragmentTransaction transaction = outer.adapter.mainActivity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, new MealPlannerFragment());
                    // The current entry is popped before the new transaction commits, so the
                    // planner replaces the old screen on the back stack instead of stacking on top
                    // of it.
                    outer.adapter.mainActivity.getSupportFragmentManager().popBackStackImmediate();
                    transaction.addToBackStack(outer.adapter.mainActivity.getString(R.string.mealplanner_title));
                    transaction.commit();
                    Log.e("fragmenttransaction", "fragmenttransaction");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
