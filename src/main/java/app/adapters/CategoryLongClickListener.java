/*
 * Handles a long press on an offline category card by opening a confirmation dialog. CANCEL just
 * closes the dialog. DELETE hands off to DeleteCategoryConfirmListener, which reads this
 * listener's adapter and position back to remove the category.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class CategoryLongClickListener implements View.OnLongClickListener {
    final OfflineCategoryAdapter adapter;
    /**
     * Row index captured when getView binds the listener; it indexes the adapter's categoryNames
     * once deletion is confirmed.
     */
    final int position;

    CategoryLongClickListener(OfflineCategoryAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public boolean onLongClick(View view) {


        try {
            // The dialog is built on the adapter's context, which must be able to host a window;
            // otherwise show() throws and the exception is only printed.
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder
                    .setTitle("Delete this category?")
                    .setMessage("Are you sure you want to delete this category?")
                    .setCancelable(true)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setPositiveButton("DELETE", new DeleteCategoryConfirmListener(this)).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true, so the long press is marked as handled and no card click follows.
        return true;
    }
}
