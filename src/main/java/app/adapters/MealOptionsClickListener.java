package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrivia.russianrecipes.R;

/**
 * Opens the options dialog for one meal plan row, offering delete and edit.
 */
class MealOptionsClickListener implements View.OnClickListener {
    final MealPlanAdapter adapter;
    final int position;
    final int index;

    MealOptionsClickListener(MealPlanAdapter compatActivity, int position, int index) {
        adapter = compatActivity;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog1;
        dialog1 = new Dialog(adapter.activity);
        dialog1.setCancelable(true);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.meal_planner_options);
        // The dialog is shown before its views are looked up. Both option views must exist in
        // meal_planner_options, or a NullPointerException is thrown here.
        dialog1.show();

        TextView delete_text = dialog1.findViewById(R.id.delete_recipe);
        TextView edit_text = dialog1.findViewById(R.id.edit_import);
        delete_text.setOnClickListener(new DeleteMealClickListener(this, dialog1));
        edit_text.setOnClickListener(new EditMealClickListener(this, dialog1));
    }
}
