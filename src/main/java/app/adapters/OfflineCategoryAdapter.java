/*
 * Lists saved offline categories, one row per position up to count, reusing MealPlanAdapter's row
 * holder on an offline layout. Each row shows the upper-cased category name, its recipe count and
 * its icon, and the first row carries a header with the total count. Tapping a card opens the
 * category's recipe grid and logs an analytics event; the grid opens through the NavController
 * when BaseValues.newTransition is set, or through a fragment transaction otherwise. A long press
 * hands off to CategoryLongClickListener, which reads categoryNames, navController and
 * logOperations from this adapter.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS;
import com.garrivia.russianrecipes.R;

public class OfflineCategoryAdapter extends ArrayAdapter<String> {
	String[] imageUrls;
	/**
	 * Parallel arrays indexed by position; a category is identified by the categoryNames and
	 * dbNames entries at the same index.
	 */
	String[] categoryNames, dbNames,recipeCounts;
	int count;
	Activity activity;
	ImageLoader imageLoader;
	Context context;
	/**
	 * Reached only through CategoryLongClickListener, whose confirm step deletes a category with
	 * it.
	 */
	DB_Sqlite_Operations_LOGS logOperations;
	NavController navController;

	public OfflineCategoryAdapter(Context context, int resource,
								  String[] objects, String[] catnames, String[] icons,
								  String[] shortcodes, BaseValues baseValues, int count,
								  Activity activity, String[] dbnames, String[] recipeNum, String[] types, MainActivity mainActivity, DB_Sqlite_Operations_LOGS logs, NavController navController) {
		super(context, resource, objects);

		this.imageUrls = icons;
		this.count = count;
		this.activity = activity;
		this.context = context;
		this.dbNames = dbnames;
		categoryNames = catnames;
		recipeCounts = recipeNum;
		this.navController = navController;
		logOperations = logs;

	}

	@Override
	public int getCount() {
		// Returns count, not the objects array size, so every array must hold at least count
		// entries.
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		MealPlanAdapter.MealPlanRowHolder holder;
		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();
			convertView = vi.inflate(R.layout.new_mealplanner_row_default_offline, null);

			holder = new MealPlanAdapter.MealPlanRowHolder(convertView);
			convertView.setTag(holder);
		}
		view = convertView;
		holder = (MealPlanAdapter.MealPlanRowHolder) view.getTag();
		try {
			// Cleared because this adapter writes only the name and count into the shared holder's
			// fields.
			holder.dishNameText.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// toUpperCase follows the default locale, so the displayed casing can vary between
			// device languages.
			holder.nameText.setText(categoryNames[position].toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A space is appended after the count, so "12" is displayed as "12 ".
			holder.timeText.setText(recipeCounts[position] + " ");
		} catch (Exception e) {
			e.printStackTrace();
		}



		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		try {
			// A null URL skips loading, so a recycled row keeps whatever image it showed before.
			if(imageUrls[position] != null) {
				imageLoader.displayImage(imageUrls[position], holder.thumb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		try{

			if(position == 0){
				holder.shoppingHeader.setVisibility(View.VISIBLE);
				// The header shows count, which is the number of rows, not a sum of the recipe
				// counts.
				holder.recipeCountText.setText(String.valueOf(this.count));

			} else {
				holder.shoppingHeader.setVisibility(View.GONE);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		// position is final, so this listener is tied to the row it was bound for; the next bind
		// replaces it.
		holder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					if(BaseValues.newTransition){

						// Only the name and dbname are set on the Category, and the grid also
						// receives the type "category".
						Category category = new Category();

						category.setName(categoryNames[position]);

						category.setDbname(dbNames[position]);

						Bundle bundle = new Bundle();
						bundle.putSerializable("category",category);
						bundle.putString("type","category");
						navController.navigate(R.id.gridFragmentDestination,bundle,new NavOptions.Builder()
								.setEnterAnim(android.R.anim.fade_in)
								.setExitAnim(android.R.anim.fade_out).build());

					}else {
						// activity is cast to MainActivity; any other Activity type throws, and
						// the surrounding catch only prints it.
						MainActivity mainActivity = ((MainActivity) activity);
						FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
						final GridFragment f = new GridFragment();
						try {
							transaction.setCustomAnimations(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right);
						} catch (Exception e) {
							e.printStackTrace();

						}
						Category cat = new Category();
						cat.setName(categoryNames[position]);
						cat.setDbname(dbNames[position]);

						Bundle args = new Bundle();
						args.putSerializable("category", cat);
						args.putString("type","category");

						f.setArguments(args);
						transaction.replace(R.id.frame_container, f);
						// The back stack entry is named after the category name.
						transaction.addToBackStack(cat.getName());

						transaction.commit();
						Log.e("fragmenttransaction", "fragmenttransaction");


					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Logged in its own try, so the event is still sent when navigation throws.
				try {

					BaseValues.logAnalytics("Offline Categories", "offline cat selected from offline list", BaseValues.simcountry, false);


				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});


		// The position is captured so a confirmed delete removes this row's category.
		holder.cardView.setOnLongClickListener(new CategoryLongClickListener(this, position));

		return view;
	}





}
