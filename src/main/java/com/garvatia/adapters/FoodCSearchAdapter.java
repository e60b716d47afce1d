/*
 * Backs a search suggestion list of FoodC items. Its filter matches the typed text, ignoring case,
 * against each item's search tag in the full copy kept in mFoodCs. It then replaces the adapter's
 * shown items with the matches. getView fills an adapter_item_search_model row with each match's
 * name, category and image.
 */
package com.garvatia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvatia.R;
import com.garvatia.models.FoodC;
import com.garvatia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodCSearchAdapter extends ArrayAdapter<FoodC> {
    private LayoutInflater layoutInflater;
    ArrayList<FoodC> mFoodCs;
    ArrayList<FoodC> emptyList;

    public FoodCSearchAdapter(Context context, int textViewResourceId, List<FoodC> foodCS) {
        super(context, textViewResourceId, foodCS);

        // keep a separate copy of the full list so the filter always searches
        // all items, not the already reduced list
        mFoodCs = new ArrayList<>(foodCS.size());
        mFoodCs.addAll(foodCS);


        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Per the Android Filter class, performFiltering runs on a worker thread and publishResults on
     * the UI thread. convertResultToString decides the text written into the field when a
     * suggestion is picked; here that is the item's name.
     */
    private Filter mFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((FoodC) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint leaves values null and count 0, so publishResults clears the list
            // and shows no suggestions.
            if (constraint != null) {
                ArrayList<FoodC> matchingFoodCs = new ArrayList<>();
                for (FoodC foodC : mFoodCs) {
                    // This is a case-insensitive substring test: typing "rice" matches a tag
                    // "Fried Rice".
                    if (foodC.getSearchTag().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        matchingFoodCs.add(foodC);
                    }
                }
                filterResults.values = matchingFoodCs;
                filterResults.count = matchingFoodCs.size();


            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown items are cleared first, so the result replaces rather than extends them.
            // A zero count leaves the list empty, since adding emptyList adds nothing.
            clear();
            if (results!=null&&results.count > 0) {
                addAll((ArrayList<FoodC>) results.values);
            }else {
                emptyList = new ArrayList<>();
               addAll(emptyList);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is. Every field is set again below, so no value from its
        // previous item remains.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_item_search_model, null);

        }
        FoodC foodC = getItem(position);
        // A new AppUtils is created for each row bound, and it loads the item's images into
        // imageView5.
        AppUtils appUtils=new AppUtils(getContext());

        TextView foodName = convertView.findViewById(R.id.foodName);
        TextView catName = convertView.findViewById(R.id.tvCategory);

        ImageView imageView = convertView.findViewById(R.id.imageView5);

        foodName.setText(foodC.getName());
        catName.setText(foodC.getCategoryName());
        appUtils.showImage(foodC.getImages(),imageView,getContext());

        return convertView;
    }




}
