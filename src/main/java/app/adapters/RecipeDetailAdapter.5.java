package app.adapters;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.WebViewFragment;
import com.garrivia.russianrecipes.R;

import g9.e_2;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final Pattern apostrophePattern = Pattern.compile("'", Pattern.LITERAL);
    final Recipe recipe;
    final ArrayList<String> ingredientList;
    ArrayList<Boolean> ingredientChecked;
    ArrayList<Collection> collections = new ArrayList<>();
    ArrayList<String> collectionNames = new ArrayList<>();
    Context context;
    boolean imagePending = false;
    ArrayList<Recipe> recipes;
    Boolean inShoppingList;
    UnifiedNativeAd nativeAd;
    Boolean durationKnown;
    RecipeFragment recipeFragment;
    private final BaseValues baseValues;
    private final CommentsDataSource commentsDataSource;
    private ImageLoader imageLoader;
    private int loadState = 0;
    public boolean changed = false;
    boolean flagged;
    private final FragmentManager fragmentManager;
    NavController navController;


    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Category> categories;

        public CategoryAdapter(ArrayList<Category> categories) {
            this.categories = categories;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CategoryViewHolder categoryViewHolder = null;

            try {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_grid_card_explore, parent, false);
                categoryViewHolder = new CategoryViewHolder(v1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return categoryViewHolder;

        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            try {
                final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                viewHolder.favouriteLayout.setVisibility(View.VISIBLE);
                try {
                    if (categories.get(position).getImgUrl() != null && !categories.get(position).getImgUrl().isEmpty()) {
                        imageLoader.displayImage(categories.get(position).getImgUrl(),
                                viewHolder.image);
                    } else {
                        viewHolder.image.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    viewHolder.countLabel.setText(categories.get(position).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.favouriteLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (categories.get(position).getDbname().contains("recipehub.example")) {
                                ((MainActivity) context).handleDeepLink(categories.get(position).getDbname(), categories.get(position).getName(), false, navController);
                                return;
                            }
                            if (BaseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                Category mCategory = categories.get(position);
                                Log.d("itemcat", "mcategory: " + mCategory.getDbname());
                                Log.d("itemcat", "mcategory: " + mCategory.getName());
                                bundle.putSerializable("category", mCategory);
                                bundle.putString("type", "category");
                                navController.navigate(R.id.gridFragmentDestination, bundle,
                                        new NavOptions.Builder()
                                                .setEnterAnim(android.R.anim.fade_in)
                                                .setExitAnim(android.R.anim.fade_out)
                                                .build()
                                );
                            } else {
                                try {

                                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                                    Fragment gridFragment = new GridFragment();

                                    try {
                                        transaction.setCustomAnimations(android.R.anim.slide_in_left,
                                                android.R.anim.slide_out_right);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Bundle bundle = new Bundle();
                                    Category mCategory = categories.get(position);
                                    bundle.putSerializable("category", mCategory);
                                    bundle.putString("type", "category");
                                    gridFragment.setArguments(bundle);
                                    transaction.replace(R.id.frame_container, gridFragment);
                                    transaction.addToBackStack(mCategory.getName());

                                    try {
                                        BaseValues.logAnalytics("Recipe interactions", "Related category loaded", "Language- " + BaseValues.selected_language + " country- " + BaseValues.simcountry, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    transaction.commit();

                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public int getItemViewType(int position) {

            return position;

        }


        @Override
        public int getItemCount() {
            try {
                return categories.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }


        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView countLabel;
            final ImageView image;
            final CardView favouriteLayout;

            public CategoryViewHolder(View v) {

                super(v);
                countLabel = (TextView) v.findViewById(R.id.recipe_count_label);
                image = (ImageView) v.findViewById(R.id.recipe_img);
                favouriteLayout = (CardView) v.findViewById(R.id.favourite_button_layout);

            }

        }

    }


    public class EquipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<String> equipments;

        public EquipmentAdapter(ArrayList<String> equipments) {
            Log.d("equipments", equipments.size() + " is total  size");
            this.equipments = equipments;
        }


        @Override
        public int getItemCount() {

            return equipments.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final EquipmentViewHolder equipmentViewHolder = (EquipmentViewHolder) holder;
            equipmentViewHolder.equipText.setText(equipments.get(position));

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            EquipmentViewHolder viewHolder = null;

            try {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cocktail_equip_content, parent, false);
                viewHolder = new EquipmentViewHolder(v);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return viewHolder;
        }


        class EquipmentViewHolder extends RecyclerView.ViewHolder {

            final TextView equipText;

            public EquipmentViewHolder(View itemView) {
                super(itemView);

                equipText = (TextView) itemView.findViewById(R.id.cocktailEquipText);


            }
        }
    }


    public class RelatedRecipesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private final ArrayList<Recipe> recipes;
        int count = 0;
        boolean fullPage = true;

        public RelatedRecipesAdapter(ArrayList<Recipe> recipes) {
            this.recipes = recipes;
            // Skip the first loadState items unless fewer than four would remain
            if ((count = recipes.size() - loadState) < 4) {
                count = recipes.size();
                fullPage = false;
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RelatedRecipeViewHolder relatedRecipeViewHolder = null;

            try {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_grid_card_related, parent, false);
                relatedRecipeViewHolder = new RelatedRecipeViewHolder(v1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return relatedRecipeViewHolder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


            int mPosition = loadState + position;
            try {
                mPosition = (fullPage) ? mPosition : position;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                final RelatedRecipeViewHolder viewHolder = (RelatedRecipeViewHolder) holder;
                viewHolder.gridCard.setVisibility(View.VISIBLE);
                try {
                    imageLoader.displayImage(recipes.get(mPosition).getImgUrl(), viewHolder.thumb);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    viewHolder.dishName.setText(recipes.get(mPosition).getRecipeName());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    viewHolder.timeText.setText(recipes.get(mPosition).getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    viewHolder.ratingBar.setRating(recipes.get(mPosition).getRating());
                    viewHolder.ratingBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final int innerPosition = mPosition;
                viewHolder.gridCard.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (recipes.get(innerPosition).getShortCode().contains("recipehub.example")) {
                                ((MainActivity) context).handleDeepLink(recipes.get(innerPosition).getShortCode(), recipes.get(innerPosition).getRecipeName(), false, navController);
                                return;
                            }


                            if (BaseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                Recipe mRecipe = RecipeDetailAdapter.this.recipes.get(innerPosition);
                                try {
                                    mRecipe.setmPopInAdString(recipeFragment.popInAdJson.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bundle.putSerializable("recipe", mRecipe);
                                navController.navigate(R.id.recipeFragmentDestination, bundle,
                                        new NavOptions.Builder()
                                                .setEnterAnim(android.R.anim.fade_in)
                                                .setExitAnim(android.R.anim.fade_out)
                                                .build()
                                );
                            } else {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();

                                Fragment recipeFragment = new RecipeFragment();
                                try {
                                    transaction.setCustomAnimations(android.R.anim.slide_in_left,
                                            android.R.anim.slide_out_right);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Bundle bundle = new Bundle();
                                Recipe mRecipe = RecipeDetailAdapter.this.recipes.get(innerPosition);
                                try {
                                    mRecipe.setmPopInAdString(RecipeDetailAdapter.this.recipeFragment.popInAdJson.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bundle.putSerializable("recipe", mRecipe);

                                recipeFragment.setArguments(bundle);
                                transaction.replace(R.id.frame_container, recipeFragment);
                                transaction.addToBackStack(mRecipe.getRecipeName());
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Related recipe loaded", "Language- " + BaseValues.selected_language + " country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    ((MainActivity) context).currentTab = innerPosition + 1;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                transaction.commit();

                                Log.e("fragmenttransaction", "fragmenttransaction");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public int getItemViewType(int position) {

            return position;

        }


        @Override
        public int getItemCount() {
            try {
                return count;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }


        class RelatedRecipeViewHolder extends RecyclerView.ViewHolder {
            final TextView dishName;
            final TextView timeText;
            final RatingBar ratingBar;
            final CardView gridCard;
            final ImageView thumb;

            public RelatedRecipeViewHolder(View v) {
                super(v);
                dishName = (TextView) v.findViewById(R.id.dishname);
                timeText = (TextView) v.findViewById(R.id.time_text_grid);
                ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
                thumb = (ImageView) v.findViewById(R.id.thumb1);
                gridCard = (CardView) v.findViewById(R.id.grid_card);
            }

        }

    }


    public class ConverterListAdapter extends ArrayAdapter<String> {
        ArrayList<String> items;
        Dialog dialog;
        final int itemCount;


        public ConverterListAdapter(Context context, int textViewResourceId,
                                    ArrayList<String> items, int itemCount, Dialog dialog) {

            super(context, textViewResourceId, items);


            this.itemCount = itemCount;
            this.items = items;
            this.dialog = dialog;

        }


        @Override
        public int getCount() {
            return itemCount;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = new View(context);
            v = mInflater.inflate(R.layout.converter_text_layout, null);

            try {
                final String item = items.get(position);

                TextView recipeName = (TextView) v.findViewById(R.id.ingretextPOP);
                try {
                    View imagePlus = v.findViewById(R.id.imagePlus);
                    imagePlus.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recipeName.setText(item);
                if ((position % 2) == 0) {
                    v.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }

                v.setOnClickListener(

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    dialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {

                                    if (BaseValues.newTransition) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", new String(android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", android.util.Base64.DEFAULT)) + "&ing=" + URLEncoder.encode(item, "UTF-8") + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters());
                                        try {
                                            if (BaseValues.debugging) {

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        bundle.putString("title", context.getString(R.string.convert));
                                        navController.navigate(R.id.webViewFragmentDestination, bundle,
                                                new NavOptions.Builder()
                                                        .setEnterAnim(android.R.anim.fade_in)
                                                        .setExitAnim(android.R.anim.fade_out)
                                                        .build()
                                        );
                                    } else {
                                        Fragment fragment = new WebViewFragment();
                                        final Bundle bundle = new Bundle();

                                        bundle.putString("url", new String(android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", android.util.Base64.DEFAULT)) + "&ing=" + URLEncoder.encode(item, "UTF-8") + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters());
                                        try {
                                            if (BaseValues.debugging) {

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        bundle.putString("title", context.getString(R.string.convert));

                                        fragment.setArguments(bundle);
                                        FragmentTransaction tx = fragmentManager.beginTransaction();
                                        tx.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        tx.replace(R.id.frame_container, fragment,
                                                "Convert");
                                        tx.addToBackStack("Convert");
                                        tx.commit();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    }

                                    changed = true;
                                    try {
                                        BaseValues.logAnalytics("Recipe interactions", "Convert", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;

        }
    }


    public class ServingsUpdateTask extends AsyncTask<Void, Void, Void> {

        int adjustment;
        boolean updated = false;

        public ServingsUpdateTask(int adjustment) {
            this.adjustment = adjustment;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                baseValues.get_syncObj().get(
                        new String(android.util.Base64.decode(
                                "aHR0cDovLzUyLjkxLjI0My4xOTQvUklBL2ZyYW1lcy9yZWNpcGUtc2NhbGVyLnBocD9hamF4JnNjYWxlT25seQ==",
                                android.util.Base64.DEFAULT
                        ))
                                + "&adjust=" + adjustment + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters(),
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, e_2[] headers, byte[] responseBody) {
                                try {
                                    final String result = new String(responseBody);
                                    final JSONObject jo = new JSONObject(result);
                                    updated = recipe.setNewIngredientsServing(jo.getString("ingredients"), adjustment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {

                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                ((MainActivity) context).showSnackbar(context.getString(R.string.calculating), false, null, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void v) {
            try {
                String msg = context.getString(R.string.serves_changed);
                try {
                    if (updated) {
                        commentsDataSource.open();
                        inShoppingList = commentsDataSource.checkRecipeInShoppingList(recipe.getRecipeName());
                        commentsDataSource.close();
                        try {
                            baseValues.db_sqlite_operations.openWritable();
                            baseValues.db_sqlite_operations.updateIngredientsServings(recipe.getIngredients(), recipe.getServings(), recipe.getShortCode());
                            baseValues.db_sqlite_operations.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (inShoppingList) {
                            try {
                                msg += " , " + context.getString(R.string.shoplist_updated);
                                commentsDataSource.open();
                                try {
                                    commentsDataSource.deleteAllComments(recipe.getRecipeName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                int i = 0;
                                for (String str : recipe.getIngredientsArrayList()) {
                                    if (ingredientChecked.get(i)) {
                                        commentsDataSource.createComment(apostrophePattern.matcher(str).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
                                    }
                                    i++;
                                }
                                commentsDataSource.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        msg = "Sorry, Failed to update servings";
                    }
                    ((MainActivity) context).showSnackbar(msg, false, null, "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
