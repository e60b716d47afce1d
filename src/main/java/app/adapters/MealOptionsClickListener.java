/*
 * Opens the options dialog when a meal-plan card is tapped and wires its two text entries: delete
 * goes to DeleteMealClickListener and edit goes to EditMealClickListener. Each receives this
 * listener, from which it reads the adapter, position and index, along with the dialog it must
 * dismiss.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrivia.russianrecipes.R;

class MealOptionsClickListener implements View.OnClickListener {
    final MealPlanAdapter adapter;
    final int position;
    final int index;

    MealOptionsClickListener(MealPlanAdapter adapter, int position, int index) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog;
        dialog = new Dialog(adapter.activity);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.meal_planner_options);
        // Showing before the lookups is harmless, because setContentView has already inflated the
        // views that findViewById returns.
        dialog.show();

        TextView delete_text = dialog.findViewById(R.id.delete_recipe);
        TextView edit_text = dialog.findViewById(R.id.edit_import);
        delete_text.setOnClickListener(new DeleteMealClickListener(this, dialog));
        edit_text.setOnClickListener(new EditMealClickListener(this, dialog));
    }
}
