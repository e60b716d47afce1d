/*
 * Applies the servings chosen in the serves dialog. A ServingsUpdateTask on the recipe adapter
 * starts when the picked value differs from the current servings, or when servings is 1 and
 * durationKnown is false. The dialog is cancelled in every case.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;

import com.shawnlin.numberpicker.NumberPicker;

class ServesConfirmListener implements View.OnClickListener {
    final ServesClickListener outer;
    final NumberPicker numberPicker;
    final Dialog dialog;

    ServesConfirmListener(ServesClickListener outer, final NumberPicker np, final Dialog dialog) {
        this.outer = outer;
        numberPicker = np;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            int value = numberPicker.getValue();

            // With current 4 and picked 4 no task runs. With current 1, an unknown duration and
            // picked 1, the task still runs.
            if (outer.currentServings != value || (outer.currentServings == 1 && !outer.durationKnown)) {
                RecipeDetailAdapter.ServingsUpdateTask servingsTask = outer.adapter.new ServingsUpdateTask(value);
                servingsTask.execute();
            }
            if (outer.currentServings == value) {
                dialog.cancel();
            } else
                dialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
