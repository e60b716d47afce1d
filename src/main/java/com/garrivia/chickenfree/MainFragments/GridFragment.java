/*
 * Shows recipe cards in a grid. onViewCreated sets up the grid and starts LoadRecipesTask, which
 * reads the device's copy off the main thread through readRecipes. For a category, the task's
 * first completion also calls fetchCategory, and its success or failure ends in reload, which
 * marks the fetch finished and reads the local database again. The adapter shows the shared
 * recipes list, and the fetchStarted and fetchFinished flags decide between the spinner and the
 * empty hint. A tapped card navigates to the recipe page with the grid's list and the tapped
 * position.
 */
package com.garrivia.chickenfree.MainFragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.russianrecipes.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.premium.ImageLoadScrollListener;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A category's recipes in a grid. Arguments: "category" (a Category) and "type": "category" for a recipe
 * category, shown from the copy kept in the local database and then from the server's page of it, which is
 * stored in its place; "categorycollection" for one of the user's collections, which lives on the device only.
 */
public class GridFragment extends Fragment {

    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    ImageLoader imageLoader;
    ProgressWheel progressWheel;
    RelativeLayout emptyHint;
    /**
     * Taken from the arguments. Its db name may be trimmed in onViewCreated and then serves as
     * both the server page and the local key.
     */
    Category category;
    String type = "category";
    BaseValues baseValues;
    NavController navController;
    /**
     * Filled only in onPostExecute on the main thread and read by the adapter; each tap passes a
     * copy of it on.
     */
    ArrayList<Recipe> recipes = new ArrayList<>();
    RecipeGridAdapter adapter;
    /** The server's page of the category is asked for once per view. */
    boolean fetchStarted = false;
    /**
     * reload sets this after the server answers, either way; until then an empty category shows
     * the spinner instead of the empty hint.
     */
    boolean fetchFinished = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Back presses go to MainActivity.handleBackPress. With the fragment as lifecycle
            // owner, the callback is active only while this fragment is started. A cast or
            // null-activity failure is printed.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity) getActivity()).handleBackPress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_grid, container, false);
        try {
            // Used by card taps. Outside a NavHostFragment the exception is printed and
            // navController stays null.
            navController = NavHostFragment.findNavController(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressWheel = view.findViewById(R.id.progress_wheel);
        emptyHint = view.findViewById(R.id.emptyHint);
        recyclerView = view.findViewById(R.id.recycler_grid);
        try {
            // Reuses the activity's BaseValues. When that fails or is null, a new one is built
            // with null analytics, which then logs through the last stored instance.
            baseValues = ((MainActivity) getActivity()).baseValues;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseValues == null) {
            baseValues = new BaseValues(getActivity(), null, null);
        }
        imageLoader = ImageLoader.getInstance();
        // A missing bundle or category throws in these lines; type falls back to "category".
        category = (Category) getArguments().getSerializable("category");
        type = getArguments().getString("type", "category");
        // Links may name the category with a display name after its db name.
        if (category.getDbname() != null && category.getDbname().contains("&catdisplayname=")
                && !category.getDbname().split("&catdisplayname=")[0].isEmpty()) {
            category.setDbname(category.getDbname().split("&catdisplayname=")[0]);
        }
        getActivity().setTitle(category.getName());

        // Three columns when screen_type is "phone", four otherwise.
        gridLayoutManager = new GridLayoutManager(getActivity(), getString(R.string.screen_type).equals("phone") ? 3 : 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new RecipeGridAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ImageLoadScrollListener(imageLoader, true, true));
        // The spinner shows until the first local read finishes, and then onPostExecute chooses
        // between the list, the spinner and the hint.
        emptyHint.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);

        BaseValues.logAnalytics("Category Loaded", category.getName() + " #" + category.getDbname(),
                "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
        // The thread pool lets this read run alongside other AsyncTasks instead of queuing behind
        // them on the serial executor.
        new LoadRecipesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the front hides MainActivity's toolbar and search view and sets the title
        // again; a failure, for example from a different host activity, is printed.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
            getActivity().setTitle(category.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The recipes the device keeps for this grid: a collection's, or the stored category's with their details. */
    ArrayList<Recipe> readRecipes() {
        ArrayList<Recipe> found;
        // A collection is looked up by its display name and a category by its db name. A category
        // not stored yet falls back to the recipes carried in the argument.
        if ("categorycollection".equals(type)) {
            found = baseValues.db_sqlite_operations_collections.getRecipesOfCollection(category.getName());
        } else {
            ArrayList<String> names = new ArrayList<>();
            names.add(category.getDbname());
            ArrayList<Category> stored = baseValues.db_sqlite_operations.selectCategories(names);
            found = stored.isEmpty() ? category.getRecipeArraylist() : stored.get(0).getRecipeArraylist();
        }
        ArrayList<Recipe> shown = new ArrayList<>();
        // Each entry is replaced by the stored full recipe with the same short code when one
        // exists; otherwise the entry is shown as it is.
        for (Recipe recipe : found) {
            Recipe full = baseValues.db_sqlite_operations.selectRecipe(recipe.getShortCode());
            shown.add(full != null ? full : recipe);
        }
        return shown;
    }

    public class LoadRecipesTask extends AsyncTask<Void, Void, ArrayList<Recipe>> {

        @Override
        protected ArrayList<Recipe> doInBackground(Void... voids) {
            // Runs off the main thread; any database failure gives an empty list, which then shows
            // the spinner or the hint.
            try {
                return readRecipes();
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Recipe> loaded) {
            // The fragment may have been detached while the read ran, in which case the result is
            // dropped.
            if (getActivity() == null) return;
            recipes.clear();
            recipes.addAll(loaded);
            adapter.notifyDataSetChanged();
            // An empty category before the server answers shows the spinner, and the same after
            // reload shows the hint. An empty collection shows the hint at once, and any non-empty
            // list hides both.
            boolean waiting = "category".equals(type) && !fetchFinished;
            progressWheel.setVisibility(recipes.isEmpty() && waiting ? View.VISIBLE : View.GONE);
            emptyHint.setVisibility(recipes.isEmpty() && !waiting ? View.VISIBLE : View.GONE);
            // fetchStarted stays set for this fragment object, so the read that reload starts does
            // not fetch again.
            if ("category".equals(type) && !fetchStarted) {
                fetchStarted = true;
                fetchCategory();
            }
        }
    }

    /** Asks the server for the category's recipes; they are stored, logged as kept offline, and shown. */
    void fetchCategory() {
        // The base address is decoded from Base64 at run time. The category's db name is
        // URL-encoded as the page, and the shared parameters follow.
        String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT))
                + "?type=category&page=" + URLEncoder.encode(category.getDbname()) + baseValues.append_UrlParameters();
        baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // A body without a "recipes" array throws here. The outer catch prints it,
                    // reload still runs, and the stored copy stays in place.
                    JSONArray recipeJsonArray = new JSONObject(new String(response)).getJSONArray("recipes");
                    ArrayList<Recipe> fetched = new ArrayList<>();
                    JSONArray recipeList = new JSONArray();
                    for (int i = 0; i < recipeJsonArray.length(); i++) {
                        try {
                            // An entry without "id" throws at getString and is skipped by the
                            // inner catch; the other fields fall back to empty strings through
                            // optString.
                            JSONObject recipeObj = recipeJsonArray.getJSONObject(i);
                            Recipe recipe = new Recipe();
                            recipe.setShortCode(recipeObj.getString("id"));
                            recipe.setRecipeName(recipeObj.optString("name"));
                            recipe.setIngredients(recipeObj.optString("ingredients"));
                            recipe.setDirectionsJobj(recipeObj.optString("directions"));
                            recipe.setImgUrl(recipeObj.optString("img"));
                            recipe.setDuration(recipeObj.optString("duration"));
                            recipe.setServings(recipeObj.optString("serves"));
                            recipe.setCalorieValue(recipeObj.optString("calorie"));
                            fetched.add(recipe);
                            // The category's stored list keeps only the id, name and image of each
                            // recipe; insertRecipe stores the full recipes.
                            recipeList.put(new JSONObject().put("id", recipe.getShortCode())
                                    .put("name", recipe.getRecipeName()).put("img", recipe.getImgUrl()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty or wholly unreadable answer changes nothing in the database.
                    if (!fetched.isEmpty()) {
                        Category stored = new Category();
                        stored.setDbname(category.getDbname());
                        // a stored category keeps its own name; a new one takes the name it was opened with
                        ArrayList<String> names = new ArrayList<>();
                        names.add(category.getDbname());
                        ArrayList<Category> known = baseValues.db_sqlite_operations.selectCategories(names);
                        stored.setName(known.isEmpty() ? category.getName() : known.get(0).getName());
                        stored.setRecipelist(recipeList.toString());
                        ArrayList<Category> categories = new ArrayList<>();
                        categories.add(stored);
                        // readRecipes later joins the category's short list with these full
                        // recipes by short code.
                        baseValues.db_sqlite_operations.insertRecipe(fetched);
                        baseValues.db_sqlite_operations.insertCategory(categories);
                        // The date follows "dd-MMM-yyyy" in the device's default locale, and the
                        // first fetched recipe's image stands for the category in the offline log.
                        String today = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
                        baseValues.db_sqlite_operations_logs.insertMoreRecipes(category.getDbname(), category.getName(),
                                fetched.get(0).getImgUrl(), today);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after every parsing outcome, so a bad answer still ends the spinner's
                // wait.
                reload();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                Log.e("GridFragment", "category page not loaded: " + error);
                // A failed request also ends the wait; the grid keeps whatever the device already
                // had.
                reload();
            }
        });
    }

    private void reload() {
        // Set before the new task starts, so its onPostExecute shows the empty hint instead of the
        // spinner.
        fetchFinished = true;
        if (getActivity() != null) new LoadRecipesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Recipe cards; a tap opens the recipe. */
    class RecipeGridAdapter extends RecyclerView.Adapter<RecipeGridAdapter.RecipeHolder> {

        @NonNull
        @Override
        public RecipeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every card inflates new_collections_card, and the holder finds its views once.
            return new RecipeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_collections_card, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecipeHolder holder, int position) {
            final Recipe recipe = recipes.get(position);
            holder.name.setText(recipe.getRecipeName());
            holder.duration.setText(recipe.getDuration());
            // Loads the thumbnail URL, not the full image, into the card.
            imageLoader.displayImage(recipe.getThumb_url(), holder.thumbnail);
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("recipe", recipe);
                    args.putSerializable("category", category);
                    // the recipe page's related recipes: the grid's, from the tapped one on
                    args.putSerializable("recipeList", new ArrayList<>(recipes));
                    // The tapped card's position in that list, read from the holder at tap time.
                    args.putInt("loadState", holder.getAdapterPosition());
                    // Needs navController from onCreateView; a fade replaces the default
                    // transition.
                    navController.navigate(R.id.recipeFragmentDestination, args, new NavOptions.Builder()
                            .setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                    BaseValues.logAnalytics("Category Page Interactions", "Recipe clicked",
                            recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return recipes.size();
        }

        class RecipeHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView duration;
            final ImageView thumbnail;
            final View card;

            RecipeHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.dishname);
                duration = itemView.findViewById(R.id.time_text_grid);
                thumbnail = itemView.findViewById(R.id.thumb1);
                card = itemView.findViewById(R.id.grid_card);
            }
        }
    }
}
