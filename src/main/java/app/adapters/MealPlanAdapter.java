/*
 * Feeds a list of planned meals to a list view, one row per position, reading parallel arrays that
 * must each hold at least count entries. getView reuses rows through MealPlanRowHolder and fills
 * the name, dish, date and thumbnail. It dims past reminders and shows a header with the serving
 * count on the first row only. It also attaches a MealOptionsClickListener that opens the edit and
 * delete dialog. Each field is filled inside its own try, so a bad index or null leaves the other
 * fields filled.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.navigation.NavController;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;

public class MealPlanAdapter extends ArrayAdapter<String>{
	String[] imageUrls;
	/**
	 * Parallel arrays indexed by row position; dishNames comes from the constructor's names
	 * argument and reminderTitles from its dishnames argument.
	 */
	String[] shortCodes, mealPlanNames, dishNames, reminderTitles;
	/**
	 * Row count that getCount reports; it is taken as given and not checked against the array
	 * lengths.
	 */
	int count;
	Activity activity;
	ImageLoader imageLoader;
	Context context;
	ArrayList<String> dates;
	MainActivity mainActivity;
	/**
	 * Shown in the first row's header; when it is above zero it also dims past-reminder rows.
	 */
	int servingCount;
	NavController navController;
	public MealPlanAdapter(Context context, int resource,
						   String[] objects, String[] names, String[] urls, String[] scs,BaseValues
						   baseValues, int count, Activity activity, String[] mealPlanNameLabels, String[] dishnames, String[] remindertypes, MainActivity mainActivity, ArrayList<String> dates, int refresh, int servingCount, NavController navController) {
		super(context, resource, objects);

		this.imageUrls = urls;
		this.shortCodes = scs;
		this.count = count;
		this.activity = activity;
		this.context = context;
		mealPlanNames = mealPlanNameLabels;
		dishNames = names;
		reminderTitles = dishnames;
		this.dates=dates;
		this.mainActivity=mainActivity;
		this.servingCount = servingCount;
		this.navController = navController;
	}

	@Override
	public int getCount() {
		// Returns the count passed in, not the size of the objects array.
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		MealPlanRowHolder holder;
		// A row is inflated and given a holder only when no recycled view is offered; recycled
		// rows already carry their holder as the tag.
		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();
			convertView = vi.inflate(R.layout.new_mealplanner_row_default, null);
			holder = new MealPlanRowHolder(convertView);
			convertView.setTag(holder);

		}
		view = convertView;
		holder = (MealPlanRowHolder) view.getTag();

		try {
			holder.nameText.setText(mealPlanNames[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			holder.dishNameText.setText(dishNames[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Rows whose reminder title equals the past-reminders string drop to 30% opacity when
			// servingCount is above zero. Every other case resets alpha to full, which a recycled,
			// previously dimmed row needs.
			if (reminderTitles[position].equals(context.getString(R.string.new_past_reminders))){
				if (servingCount > 0){
					holder.containerView.setAlpha(0.3f);
				}else {
					holder.containerView.setAlpha(1f);
				}
			}else {
				holder.containerView.setAlpha(1f);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			// An empty date hides the date text. A null entry throws here and is only printed, so
			// a recycled row keeps its old date.
			if(!dates.get(position).isEmpty()) {
				holder.dateText.setText(dates.get(position));
				holder.dateText.setVisibility(View.VISIBLE);
			}

			else{
				holder.dateText.setText("");
				holder.dateText.setVisibility(View.GONE);


			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
		// The loader singleton is fetched on the first bind and kept for later rows.
		if (imageLoader == null) {
				imageLoader = ImageLoader.getInstance();
			}
			imageLoader.displayImage(imageUrls[position], holder.thumb);
		} catch (Exception e) {
			e.printStackTrace();
		}



		try{

			// Only row 0 shows the header; every other row hides it, so a recycled view that once
			// served row 0 loses it.
			if(position == 0){
				holder.shoppingHeader.setVisibility(View.VISIBLE);
				holder.recipeCountText.setText(String.valueOf(servingCount));

			} else {
				holder.shoppingHeader.setVisibility(View.GONE);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		// A new listener is set on every bind, so the card always acts on the row it currently
		// shows.
		holder.cardView.setOnClickListener(new MealOptionsClickListener(this, position, position));

		return view;
	}

	/**
	 * Caches a row's views so the lookups run once per inflated row. OfflineCategoryAdapter reuses
	 * it for its own layout, and any ID absent from a layout leaves that field null.
	 */
	static class MealPlanRowHolder {
		TextView nameText;
		TextView dishNameText;
		TextView timeText;
		TextView dateText;
		ImageView thumb;
		CardView cardView;
		TextView recipeCountText;
		View shoppingHeader;
		View containerView;
		public MealPlanRowHolder(View itemView) {

			nameText = itemView
					.findViewById(R.id.mealplanName);
			dishNameText = itemView
					.findViewById(R.id.dishname);
			timeText = itemView
					.findViewById(R.id.time_text_grid);
			dateText = itemView
					.findViewById(R.id.dateText);

			thumb = itemView
					.findViewById(R.id.thumb1);
			cardView = itemView
					.findViewById(R.id.grid_card);

			recipeCountText = itemView.findViewById(R.id.recipe_count);
			shoppingHeader = itemView.findViewById(R.id.headerShopping);

			containerView = itemView.findViewById(R.id.mealplan_container);

		}
	}


}
