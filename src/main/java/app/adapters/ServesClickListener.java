/*
 * Handles taps on a recipe's servings control with a two-tap toggle on the adapter's
 * isSelectionMode flag. The first tap sets the flag and animates the view. The next tap clears the
 * flag and opens a dialog whose number picker starts at the current servings. The dialog's card
 * hands off to ServesConfirmListener, which reads currentServings and durationKnown back from this
 * listener.
 */
package app.adapters;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garrivia.russianrecipes.R;
import com.shawnlin.numberpicker.NumberPicker;

class ServesClickListener implements View.OnClickListener {
    final RecipeDetailAdapter adapter;
    final int currentServings;
    final boolean durationKnown;

    ServesClickListener(RecipeDetailAdapter outer, int serves, boolean isDurationKnown) {

        this.adapter = outer;
        currentServings = serves;
        durationKnown = isDurationKnown;
    }


    @Override
    public void onClick(View v) {

        try {
            // The flag lives on the adapter, so every listener built for that adapter shares one
            // toggle state.
            if (!adapter.isSelectionMode) {

                try {
                    adapter.isSelectionMode = true;
                    adapter.animateClick(v);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // Cleared before the dialog is built, so the next tap animates again rather than
                // reopening the dialog.
                adapter.isSelectionMode = false;

                final Dialog dialog = new Dialog(adapter.context);

                try {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.serves_dialog);
                TextView catHeading = null;
                try {

                    catHeading = dialog.findViewById(R.id.catHeading);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                final NumberPicker np = dialog.findViewById(R.id.number_picker);
                CardView cv = dialog.findViewById(R.id.card_view);
                // The confirm listener reads the picker only when clicked, so attaching it before
                // setValue is fine.
                cv.setOnClickListener(new ServesConfirmListener(this, np, dialog));

                np.setValue(currentServings);

                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
