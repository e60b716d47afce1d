/*
 * Runs when DELETE is pressed in the category dialog. It deletes the category named at the stored
 * position through the adapter's log operations, then pops the current destination and navigates
 * to the offline list again so that screen is shown afresh.
 */
package app.adapters;

import android.content.DialogInterface;

import androidx.navigation.NavOptions;

import com.garrivia.russianrecipes.R;

class DeleteCategoryConfirmListener implements DialogInterface.OnClickListener {
    final CategoryLongClickListener outer;

    DeleteCategoryConfirmListener(CategoryLongClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        try {
            outer.adapter.logOperations.deleteCats(outer.adapter.categoryNames[outer.position]);
            // Popping before navigating stops the back stack from gaining a second copy of the
            // offline screen.
            outer.adapter.navController.popBackStack();
            outer.adapter.navController.navigate(R.id.offlineFragmentDestination, null, new NavOptions.Builder()
                    .setEnterAnim(android.R.anim.fade_in)
                    .setExitAnim(android.R.anim.fade_out).build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
