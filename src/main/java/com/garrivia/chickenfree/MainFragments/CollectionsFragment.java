/*
 * Shows a grid of recipe collections, or a list of stored recipes for search, favourites and
 * imports, and keeps the local database in step with a remote API. onViewCreated reads the
 * category and type arguments, sets up the grid and requests native ads, then starts
 * LoadCollectionsTask on page 0. That task reads the local SQLite helpers held by BaseValues and
 * builds the adapter. When the load finishes, is not part of a refresh and the device is online,
 * it starts uploadUnsyncedCollections. That chain pushes local changes one request at a time, then
 * hands over to fetchCollections, which may call fetchRecipePage and reload the grid. The shared
 * fields retryCount, refreshing, pageNumber, hasMoreRecipes, categoryDownloaded and downloadingCat
 * tie these asynchronous steps together.
 */
package com.garrivia.chickenfree.MainFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CollectionsAdapter;
import app.premium.ImageLoadScrollListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.OfflineCategoriesFragment;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's collections in a grid and keeps them in sync with the server.
 */
public class CollectionsFragment extends Fragment {

    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    ImageLoader imageLoader;
    /**
     * Rows the adapter shows. Page 0 of LoadCollectionsTask replaces this list, and later pages
     * append to it, so its size is the loaded total passed to the adapter.
     */
    ArrayList<Collection> collections;
    CollectionsAdapter adapter;
    /**
     * Descriptor of the per-category pop-in ad. It stays null unless loadPopinAd finds an
     * isVisible flag equal to "true". onViewCreated resets it before each request, so a flag from
     * an earlier view is not kept.
     */
    public JSONObject popinAd = null;
    ProgressWheel progressWheel;
    /**
     * Page handed to every LoadCollectionsTask started from this class. onViewCreated resets it to
     * 0, and a page of 0 makes the task clear its lists and build a new adapter instead of
     * appending.
     */
    int pageNumber = 0;
    ImageView placeholderView;
    Category category;
    TextView loadMoreText;
    ProgressWheel loadMoreProgress;
    RelativeLayout loadMoreLayout;
    /**
     * Read from the logs database by each LoadCollectionsTask. When it is true, fetchRecipePage
     * records the download with today's date, and it also gates the "downloaded" Snackbar in
     * fetchRecipePage and onResume.
     */
    boolean hasMoreRecipes = false;
    /**
     * Reported to the banner branch at the end of onViewCreated. Once grid setup reaches the
     * native ad request, this is forced to true, so that branch only loads a banner when setup
     * stopped earlier.
     */
    boolean showNativeAdCategory = true;
    ViewGroup container;
    BaseValues baseValues;
    /**
     * Counts reloads started by the sync callbacks. At 2 or more, fetchCollections and
     * fetchRecipePage hide the spinner instead of reloading. The Retry button of the no-connection
     * dialog sets it back to 0.
     */
    int retryCount = 0;
    boolean analyticsLogged = false;
    NavController navController;
    /**
     * When true, the task leaves one empty slot in each block of ten grid positions for a native
     * ad. It requires no premium purchase, a network connection, a phone layout and the
     * enableNativeAd switch.
     */
    boolean showNativeAdGrid = false;
    /**
     * Selects which list LoadCollectionsTask builds: "collections", "search", "favourites" or
     * "forks". "category" matches a case that adds no rows, so that load ends with failed set. The
     * value comes from the fragment's "type" argument.
     */
    String type = "category";
    /**
     * Incremented once per background load, on the worker thread.
     */
    int loadCount = 0;
    /**
     * Set when a reload is started by a refresh action or by fetchRecipePage. While it is true,
     * onPostExecute does not start another upload and fetch cycle, and fetchRecipePage skips both
     * of its reload branches.
     */
    boolean refreshing = false;
    RelativeLayout emptyHint;
    AdView adView;
    boolean adPaused = false;
    /**
     * Collects every native ad the AdLoader delivers. The list is handed to the adapter's
     * constructor and pushed again through updateNativeAds, so ads that arrive before or after the
     * adapter exists both reach it.
     */
    ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Kept so the ad-loaded callback can reach the loader after build() returns.
     */
    AdLoader adLoader = null;
    String analyticsEvent = "Collections Loaded";
    /**
     * While true, onResume shows the "downloading" Snackbar. fetchRecipePage clears it once the
     * download has been logged.
     */
    boolean downloadingCat = false;
    /**
     * When true, grid position 1 spans a full row as well as position 0.
     */
    boolean hasHeaderCard = false;
    boolean loadingMore;

    /**
     * Requests the server's copy of the user's collections. Each entry carries a recipe code,
     * name, image, added time and a comma-separated list of collection names. dlCount adds up the
     * number of names per entry; for example, entries "a,b" and "c" give 3. Only when that total
     * differs from the local getAllRecipeCount are the entries written locally, their codes marked
     * as favourites, and any recipes missing from the local store requested. load is true when the
     * grid's last load failed, which lets this method trigger reloads.
     */
    private void fetchCollections(Boolean load) {
        try {
            // Copied into a final local so the anonymous response handler can read it.
            final Boolean retry = load;
            // The request address is a Base64-decoded base plus the getCollections flag and the
            // common parameters built by append_UrlParameters.
            baseValues.get_asyncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?getCollections=1" + baseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            // called before request is started
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // called when response HTTP status is "200 OK"
                            try {
                                // Converts the body with the platform's default charset.
                                String recipesSerialized = new String(response);

                                JSONObject responseSerialized = new JSONObject(recipesSerialized);
                                // A body without a "collections" array throws here and lands in
                                // the outer catch, which hides the spinner.
                                JSONArray recipeJsonArray = responseSerialized.getJSONArray("collections");
                                ArrayList<Recipe> recipes = new ArrayList<>();
                                ArrayList<String> favourites = new ArrayList<>();
                                int dlCount = 0;
                                for (int i = 0; i < recipeJsonArray.length(); i++) {
                                    // Each entry has its own try, so a malformed entry is skipped
                                    // while the rest are still parsed and counted.
                                    try {
                                        final JSONObject recipeObj = recipeJsonArray.getJSONObject(i);
                                        Recipe recipe = new Recipe();
                                        recipe.setShortCode(recipeObj.getString("code"));
                                        favourites.add(recipeObj.getString("code"));
                                        recipe.setRecipeName(recipeObj.getString("name"));
                                        recipe.setImgUrl(recipeObj.getString("img"));
                                        recipe.setAdded_on_collections(recipeObj.getString("added_time"));
                                        recipe.setCollectionsList(recipeObj.getString("collections"));
                                        recipes.add(recipe);
                                        // split(",") on an empty string returns one element, so an
                                        // entry with no collection names still adds 1 to dlCount.
                                        dlCount = dlCount + recipeObj.getString("collections").split(",").length;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // When the counts match, nothing is written and no reload or
                                // Snackbar follows.
                                if (dlCount != baseValues.db_sqlite_operations_collections.getAllRecipeCount()) {
                                    // The collections database is opened writable here and closed
                                    // at 155, after the missing-recipe lookup.
                                    baseValues.db_sqlite_operations_collections.openWritable();
                                    // insCount, the value returned by the batch insert, later
                                    // decides whether the "collections from server" Snackbar
                                    // appears.
                                    int insCount = baseValues.db_sqlite_operations_collections.insertBatchCollections(recipes, getResources().getStringArray(R.array.default_collections), getResources().getStringArray(R.array.default_collections_resources));
                                    try {
                                        // A failure in marking favourites is only logged, so the
                                        // missing-recipe lookup below still runs.
                                        baseValues.db_sqlite_operations.insertFavouriteBatch(favourites, 1, 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ArrayList<String> recipeCodes = new ArrayList<>();
                                    for (int i = 0; i < recipes.size(); i++) {
                                        recipeCodes.add(recipes.get(i).getShortCode());
                                    }
                                    // Returns the codes that have no stored recipe as a single
                                    // string, which is sent as the page parameter of the recipe
                                    // request. A null or empty result means nothing needs
                                    // downloading.
                                    String recipesToDownload = baseValues.db_sqlite_operations.selectMissingRecipes(recipeCodes);
                                    baseValues.db_sqlite_operations_collections.close();
                                    if (recipesToDownload != null && recipesToDownload.isEmpty() == false) {
                                        // Passes load as true, so fetchRecipePage may reload the
                                        // grid or offer a refresh after storing the recipes.
                                        fetchRecipePage(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=" + "recipes" + "&page=" + recipesToDownload + baseValues.append_UrlParameters(), true, retry);
                                    }

                                    // Reloads the grid at most twice after a failed load. Starting
                                    // from 0, the count goes 0→1 with a reload, then 1→2 with a
                                    // reload; once it reaches 2, the spinner is hidden instead.
                                    if (retry && retryCount < 2) {
                                        retryCount = retryCount + 1;
                                        new LoadCollectionsTask(pageNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        if (retryCount >= 2) {
                                            try {
                                                progressWheel.setVisibility(View.GONE);
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        } else {
                                            // Reached only when load was false, so the grid
                                            // already showed data. The Snackbar stays up until
                                            // dismissed and offers a refresh only if rows were
                                            // actually inserted.
                                            if (insCount > 0)
                                                Snackbar.make(((MainActivity) getActivity()).rootLayout, R.string.collections_from_server, Snackbar.LENGTH_INDEFINITE).
                                                        setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                try {
                                                                    // Marking the refresh first stops onPostExecute of
                                                                    // this reload from starting another upload and fetch
                                                                    // cycle.
                                                                    refreshing = true;
                                                                    new LoadCollectionsTask(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                                    // Called with false, so any recipes it downloads are
                                                                    // stored without triggering a further reload.
                                                                    fetchFavourites(false);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }).show();
                                        }
                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                try {
                                    progressWheel.setVisibility(View.GONE);
                                    // The no-connection dialog appears only if the grid had failed
                                    // and the device is offline. A parse error while online just
                                    // hides the spinner.
                                    if (load && !BaseValues.isOnline(getActivity(), true))
                                        createNoConnectionDialog().show();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onRetry(int retry) {
                            // called when request is retried
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the server's list of favourite recipe codes from the "recipeCodes" array. It stores
     * them as favourites in the main database and downloads any that have no local recipe through
     * fetchRecipePage. load is forwarded as the retry flag of that download.
     */
    private void fetchFavourites(Boolean load) {
        final Boolean retry = load;
        Log.e("fav url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=getFavourite" + baseValues.append_UrlParameters());
        baseValues.get_asyncObj().get(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=getFavourite" + baseValues.append_UrlParameters(), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // called when response HTTP status is "200 OK"
                try {
                    String recipesSerialized = new String(response);

                    JSONObject responseSerialized = new JSONObject(recipesSerialized);
                    JSONArray recipeJsonArray = responseSerialized.getJSONArray("recipeCodes");
                    ArrayList<String> favourites = new ArrayList<>();
                    for (int i = 0; i < recipeJsonArray.length(); i++) {
                        favourites.add(recipeJsonArray.getString(i));
                    }
                    // The main database is opened writable here, used for the insert and the
                    // missing-recipe lookup, and closed at 249.
                    baseValues.db_sqlite_operations.openWritable();
                    baseValues.db_sqlite_operations.insertFavouriteBatch(favourites, 1, 1);
                    ArrayList<String> recipeCodes = new ArrayList<>();
                    // Builds the same code list a second time for selectMissingRecipes.
                    for (int i = 0; i < recipeJsonArray.length(); i++) {
                        recipeCodes.add(recipeJsonArray.getString(i));
                    }
                    String recipesToDownload = baseValues.db_sqlite_operations.selectMissingRecipes(recipeCodes);
                    baseValues.db_sqlite_operations.close();
                    // Only a non-empty list of missing codes leads to a recipe request.
                    if (recipesToDownload != null && recipesToDownload.isEmpty() == false) {
                        fetchRecipePage(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=" + "recipes" + "&page=" + recipesToDownload + baseValues.append_UrlParameters(), true, retry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retry) {
                // called when request is retried
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });
    }

    /**
     * Asks the server whether a pop-in ad should show for this category, sending the category's
     * dbname URL-encoded. If the response's popinAd2 object has isVisible equal to "true", the
     * object is kept in popinAd and its image is requested through the shared ImageLoader. The
     * listener ignores every outcome of that image load.
     */
    private void loadPopinAd() {
        try {
            // Uses the one-argument URLEncoder.encode, which relies on the platform's default
            // encoding.
            String jsonUrl = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", Base64.DEFAULT)) + "?type=popinadCategory&page=" + URLEncoder.encode(category.getDbname()) + baseValues.append_UrlParameters();
            baseValues.get_asyncObj().get(jsonUrl, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // json file loaded here
                            try {
                                String jsonFeed = new String(response);

                                JSONObject baseJsonResponse = new JSONObject(jsonFeed);
                                // The "false" default means a missing popinAd2 object or isVisible
                                // field leaves popinAd unset.
                                String isVisible = "false";
                                try {
                                    isVisible = baseJsonResponse.getJSONObject("popinAd2").getString("isVisible");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (isVisible != null && !isVisible.isEmpty() && isVisible.equals("true")) {
                                    popinAd = baseJsonResponse.getJSONObject("popinAd2");
                                    ImageLoader.getInstance().loadImage(popinAd.getString("image"), new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {

                                        }
                                    });
                                }
                            } catch (Exception e) {

                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checked by fetchRecipePage and onResume before they show the "category downloaded" Snackbar.
     * onResume clears it after showing the message, so the message appears once.
     */
    boolean categoryDownloaded = false;

    /**
     * Downloads recipe details and stores them in the main database, after appending "&diet=app"
     * to the given address. Every item in the "recipes" array needs an "id"; other fields fall
     * back to unset or empty values. After storing, load and retry decide whether to reload the
     * grid, offer a refresh, or only hide the spinner. When hasMoreRecipes is set, the download is
     * also logged and may be announced.
     */
    private void fetchRecipePage(String jsonUrl, final boolean load, final Boolean retry) {
        try {
            String finalUrl = jsonUrl + "&diet=app";
            baseValues.get_asyncObj().get(finalUrl, new AsyncHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            // called before request is started
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // called when response HTTP status is "200 OK"
                            String firstRecipeImg = "";
                            try {
                                String recipesSerialized = new String(response);
                                ArrayList<Recipe> recipes = new ArrayList<Recipe>();
                                // Opened before parsing; the insert and close below run only if
                                // parsing reaches them.
                                baseValues.db_sqlite_operations.openWritable();
                                JSONObject searchObj = new JSONObject(recipesSerialized);
                                JSONArray recipeJsonArray = searchObj.getJSONArray("recipes");
                                for (int i = 0; i < recipeJsonArray.length(); i++) {
                                    Recipe recipe = new Recipe();
                                    try {
                                        JSONObject recipeObj = recipeJsonArray.getJSONObject(i);
                                        // A missing id throws to the per-item catch at 413, so
                                        // that item is dropped entirely.
                                        recipe.setShortCode(recipeObj.getString("id"));
                                        try {
                                            // Name, ingredients and directions are left unset when
                                            // absent, while image, duration, servings and calories
                                            // fall back to "".
                                            recipe.setRecipeName(recipeObj.getString("name"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            recipe.setIngredients(recipeObj.getString("ingredients"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            recipe.setDirectionsJobj(recipeObj.getString("directions"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            recipe.setImgUrl(recipeObj.getString("img"));
                                            // Tests the array index rather than the count of kept
                                            // items, so if item 0 lacks an image, firstRecipeImg
                                            // stays empty even when later items have one.
                                            if (i == 0) {
                                                try {
                                                    firstRecipeImg = recipeObj.getString("img");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            recipe.setImgUrl("");
                                            e.printStackTrace();
                                        }
                                        try {
                                            recipe.setDuration(recipeObj.getString("duration"));
                                        } catch (Exception e) {
                                            recipe.setDuration("");
                                            e.printStackTrace();
                                        }
                                        try {
                                            recipe.setServings(recipeObj.getString("serves"));
                                        } catch (Exception e) {
                                            recipe.setServings("");
                                            e.printStackTrace();
                                        }
                                        try {
                                            recipe.setCalorieValue(recipeObj.getString("calorie"));
                                        } catch (Exception e) {
                                            recipe.setCalorieValue("");
                                            e.printStackTrace();
                                        }
                                        // Only imported recipes carry a source url.
                                        if (type != null && type.equals("forks")) {
                                            try {
                                                recipe.setImportSource(recipeObj.getString("url"));
                                            } catch (Exception e) {
                                                recipe.setImportSource("");
                                                e.printStackTrace();
                                            }
                                        }
                                        recipes.add(recipe);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                                // All parsed recipes are stored in one call.
                                baseValues.db_sqlite_operations.insertRecipe(recipes);
                                baseValues.db_sqlite_operations.close();


                                // Three outcomes follow. With retry and load both set, the grid
                                // reloads once and refreshing blocks any repeat. With load alone,
                                // retryCount goes up and favourites or forks get a refresh
                                // Snackbar. Otherwise the spinner is hidden once retryCount has
                                // reached 2. For example, a call that fetchFavourites(false)
                                // passes on, with retry false and retryCount 0, takes the second
                                // branch, sets retryCount to 1 and shows the new-favourites
                                // Snackbar.
                                if (retry && load && retryCount < 2 && refreshing == false) {
                                    refreshing = true;
                                    new LoadCollectionsTask(pageNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else if (load && retryCount < 2 && refreshing == false) {
                                    retryCount = retryCount + 1;
                                    // The try statement is the whole body of this if, so the else
                                    // below pairs with it. Other list types show no Snackbar but
                                    // still count a retry.
                                    if (type != null && type.equals("favourites"))
                                        try {
                                            Snackbar.make((((MainActivity) getActivity()).rootLayout), getString(R.string.new_favs_found), Snackbar.LENGTH_LONG).setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        refreshing = true;
                                                        new LoadCollectionsTask(pageNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    else if (type != null && type.equals("forks"))
                                        try {
                                            Snackbar.make((((MainActivity) getActivity()).rootLayout), getString(R.string.new_forks_found), Snackbar.LENGTH_LONG).setAction(getString(R.string.refresh_button), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        refreshing = true;
                                                        new LoadCollectionsTask(pageNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                } else if (retryCount >= 2) {
                                    try {
                                        progressWheel.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                try {
                                    progressWheel.setVisibility(View.GONE);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            try {

                                // Runs even when parsing failed above, because it sits in its own
                                // try after the main one.
                                if (hasMoreRecipes) {

                                    try {
                                        String todayDate = "";
                                        try {
                                            Calendar c = Calendar.getInstance();
                                            // Formats today as a two-digit day, abbreviated month
                                            // name and four-digit year in the default locale.
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                                            todayDate = sdf.format(c.getTime());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        baseValues.db_sqlite_operations_logs.openWritable();
                                        // Records the category with the first recipe image and the
                                        // date in the logs database; an SQLException only skips
                                        // the log.
                                        baseValues.db_sqlite_operations_logs.insertMoreRecipes(category.getDbname(), category.getName(), firstRecipeImg, todayDate);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    // Clearing this stops onResume from showing the "downloading"
                                    // message again.
                                    downloadingCat = false;
                                    if (categoryDownloaded) {
                                        String downloadedMessage = getString(R.string.catDownloaded);

                                        Snackbar.make((((MainActivity) getActivity()).rootLayout), downloadedMessage, Snackbar.LENGTH_LONG).setAction(getString(R.string.View), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // BaseValues.newTransition chooses between the
                                                    // navigation graph and a manual fragment replace;
                                                    // both open the offline categories screen.
                                                    if (BaseValues.newTransition) {

                                                        navController.navigate(R.id.offlineFragmentDestination, null, new NavOptions.Builder()
                                                                .setEnterAnim(android.R.anim.fade_in)
                                                                .setExitAnim(android.R.anim.fade_out)
                                                                .build());
                                                    } else {
                                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                        OfflineCategoriesFragment offlineCategoriesFragment = new OfflineCategoriesFragment();
                                                        try {
                                                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        fragmentTransaction.replace(R.id.frame_container, offlineCategoriesFragment);
                                                        // Adds the replace to the back stack, so Back
                                                        // returns to this grid.
                                                        fragmentTransaction.addToBackStack(getString(R.string.offline_title));
                                                        fragmentTransaction.commit();
                                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                                    }
                                                    // The Up arrow and title are set only when the
                                                    // activity has an action bar.
                                                    if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                                        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                        getActivity().setTitle(getString(R.string.offline_title));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRetry(int retry) {
                            // called when request is retried
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uploads locally changed collection memberships one recipe per request. Each success marks
     * that recipe as synced and calls this method again, so two unsynced recipes mean two
     * requests. When getUnsyncedRecipes returns null or "", or any step throws, control passes to
     * fetchCollections with the same refresh flag, so the server pull comes after the push.
     */
    private void uploadUnsyncedCollections(final Boolean refresh) {
        try {

            String latestUnsyncedRecipe = baseValues.db_sqlite_operations_collections.getUnsyncedRecipes();
            if (latestUnsyncedRecipe != null && latestUnsyncedRecipe.equals("") == false) {
                ArrayList<String> collections = baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(latestUnsyncedRecipe);
                // "0" is sent when the added time cannot be read.
                String addedtime = "0";
                try {
                    addedtime = baseValues.db_sqlite_operations_collections.getAddedTimeCollectionsofRecipe(latestUnsyncedRecipe);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String collectionsSerialized = "";
                // A null or empty membership list sends an empty collections value. Otherwise the
                // names are joined and encoded, so ["Soups","Quick"] becomes "Soups%2CQuick"
                // because URLEncoder encodes the comma.
                if (collections != null && collections.size() > 0)
                    collectionsSerialized = URLEncoder.encode(TextUtils.join(",", collections));

                // The recipe code is inserted unencoded, and the collections value is placed after
                // the common parameters.
                String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT)) + "?code=" + latestUnsyncedRecipe + "&added_time=" + URLEncoder.encode(addedtime) + baseValues.append_UrlParameters() + "&collections=" + collectionsSerialized;
                // The code is fixed in a final local so the success callback marks the recipe that
                // was actually sent.
                final String actual = latestUnsyncedRecipe;
                baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // Mark the recipe as synced, then upload the next unsynced one
                        try {
                            baseValues.db_sqlite_operations_collections.openWritable();
                            // The database is closed before the recursive call, which then reads
                            // the unsynced rows again.
                            baseValues.db_sqlite_operations_collections.insertSyncedCollections("", actual);
                            baseValues.db_sqlite_operations_collections.close();

                            uploadUnsyncedCollections(refresh);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onRetry(int retry) {
                        // called when request is retried
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {


                    }
                });
            } else {
                fetchCollections(refresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchCollections(refresh);
        }

    }

    /**
     * Load native ads in a separate array which will be added at appropriate position later (In between items)
     */

    void loadNativeAds(String adId, int loadAdCount) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), adId);
            adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        // OnUnifiedNativeAdLoadedListener implementation.
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            try {
                                if (adLoader != null) {
                                    adLoader.isLoading();
                                }
                                try {
                                    // Ads that arrive before the adapter is built are still kept,
                                    // because the same list is passed to the adapter's
                                    // constructor.
                                    nativeAds.add(unifiedNativeAd);
                                    if (adapter != null)
                                        adapter.updateNativeAds(nativeAds);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build()).build();
            // loadAds asks for several ads in one request, while loadAd asks for one.
            if (loadAdCount == 1)
                adLoader.loadAd(new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").build());
            else
                adLoader.loadAds(new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").build(), loadAdCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the dialog shown when a load fails while offline. Retry checks the connection again:
     * if it is still offline, a fresh dialog is built and shown; otherwise retryCount is cleared
     * and the grid reloads. Both the Cancel button and cancelling the dialog send the activity a
     * back press.
     */
    public AlertDialog createNoConnectionDialog() {
        return new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (!BaseValues.isOnline(getActivity(), true))
                                createNoConnectionDialog().show();
                            else {
                                retryCount = 0;
                                new LoadCollectionsTask(pageNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
    }

    /**
     * Registers a back-press callback tied to this fragment's lifecycle. While the fragment is at
     * least started, the dispatcher routes Back to MainActivity.handleBackPress instead of its
     * default handling.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity) getActivity()).handleBackPress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            try {
                requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the shared grid layout. It also resolves the NavController here, because the
     * Snackbar actions later use it to open the offline categories screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_grid, container, false);
        navController = NavHostFragment.findNavController(this);
        return view;
    }


    /**
     * Releases the banner ad view only when ads are enabled.
     */
    @Override
    public void onDestroy() {
        if (!BaseValues.premium && !BaseValues.removeads_IAP) {
            try {
                if (adView != null) {
                    adView.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        super.onDestroy();
    }


    /**
     * Passed to the adapter; each page-0 load resets it to null.
     */
    JSONArray cachedJson;
    /**
     * Parallel to itemIndexes: entry n gives the kind of adapter item n and its slot number. The
     * non-category lists start page 0 with a "topCard" entry.
     */
    ArrayList<String> itemTypes;
    ArrayList<Integer> itemIndexes;
    boolean gridLoaded;
    /**
     * onPreExecute resets both to 0 and, for favourites, fills totalFavCount. The adapter receives
     * a local total computed in doInBackground instead.
     */
    int totalFavCount, loadedCount;
    boolean isFollowing;
    /**
     * Colours from a resource array, passed to the adapter; an empty array is used if the lookup
     * fails.
     */
    int[] topChipColors;

    /**
     * Pauses the banner when ads are enabled. It also sets the makeofflineclicked preference the
     * first time the fragment pauses; later pauses find it already true and skip the write.
     */
    @Override
    public void onPause() {

        if (!BaseValues.premium && !BaseValues.removeads_IAP) {
            try {
                if (adView != null)
                    adView.pause();
                adPaused = false;
            } catch (Exception e) {
            }
        }
        try {
            if (BaseValues.prefs.getBoolean("makeofflineclicked", false) == false)
                BaseValues.prefs.edit().putBoolean("makeofflineclicked", true).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Restores the activity's chrome for this screen each time it resumes. For favourites it
     * reloads once per refresh_favourites flag. It also shows pending download messages, and
     * reloads when MainActivity.reloadNeeded is set. Each step has its own try, so a failure in
     * one does not stop the others.
     */
    @Override
    public void onResume() {
        try {
            Log.e("onResume", "collectionsfragment");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (type.equals("search")) {
                ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
                ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            } else {
                ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
                ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            }
            // A null category throws here and skips the rest of this block, including the
            // favourites reload and the app bar expansion, but the later blocks still run.
            getActivity().setTitle(category.getName());

            switch (type) {
                case "search":
                    break;
                case "category":
                    break;
                case "forks":
                    break;
                case "favourites":
                    if (baseValues != null && BaseValues.refresh_favourites) {
                        // Clearing the flag before starting the task means one reload per time the
                        // flag is set.
                        BaseValues.refresh_favourites = false;
                        new LoadCollectionsTask(pageNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                case "collections":
                    break;
            }
            try {
                ((MainActivity) getActivity()).appBar.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shown while a category download is in progress.
        if (downloadingCat) {
            try {
                String downloadingMessage = getString(R.string.downloadingCat);
                Snackbar.make((((MainActivity) getActivity()).rootLayout), downloadingMessage, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Shown once: categoryDownloaded is cleared after the Snackbar is built.
            if (hasMoreRecipes && categoryDownloaded && downloadingCat == false) {
                downloadingCat = false;
                String downloadedMessage = getString(R.string.catDownloaded);
                Snackbar.make((((MainActivity) getActivity()).rootLayout), downloadedMessage, Snackbar.LENGTH_LONG).setAction(getString(R.string.View), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Same navigation as the Snackbar in fetchRecipePage.
                            if (BaseValues.newTransition) {

                                navController.navigate(R.id.offlineFragmentDestination, null, new NavOptions.Builder()
                                        .setEnterAnim(android.R.anim.fade_in)
                                        .setExitAnim(android.R.anim.fade_out)
                                        .build());
                            } else {
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                OfflineCategoriesFragment offlineCategoriesFragment = new OfflineCategoriesFragment();
                                try {
                                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                fragmentTransaction.replace(R.id.frame_container, offlineCategoriesFragment);
                                fragmentTransaction.addToBackStack(getString(R.string.offline_title));
                                fragmentTransaction.commit();
                                Log.e("fragmenttransaction", "fragmenttransaction");
                            }
                            if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                getActivity().setTitle(getString(R.string.offline_title));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                categoryDownloaded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // onPreExecute clears this flag, so a single resume starts one reload.
            if (MainActivity.reloadNeeded) {

                new LoadCollectionsTask(pageNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds the views, resolves shared state, reads the category and list type, configures the
     * grid, starts the first load and requests ads. The labelled block lets a missing category
     * skip grid setup with break. A failure in view binding returns from the method, so even the
     * banner step below is skipped.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            // Without a category the grid is not set up; only the banner ad part below runs
            gridSetup:
            {
                try {
                    this.container = container;
                    // The spinner stays visible until onPostExecute or an error path hides it.
                    progressWheel = view.findViewById(R.id.progress_wheel);
                    try {
                        loadMoreProgress = view.findViewById(R.id.progress_wheelLoadmore);
                        loadMoreText = view.findViewById(R.id.loadMoreTextView);
                        emptyHint = view.findViewById(R.id.emptyHint);
                        emptyHint.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Prefers the activity's shared BaseValues. A failed cast or lookup builds a
                    // standalone instance with null extras.
                    try {
                        baseValues = ((MainActivity) getActivity()).baseValues;
                    } catch (Exception e) {
                        baseValues = new BaseValues(getActivity(), null, null);
                    }
                    try {
                        // Covers the case where the activity's field exists but is null.
                        if (baseValues == null) {
                            baseValues = new BaseValues(getActivity(), null, null);
                            Log.e("CollectionsFragment", "new basevalues");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (imageLoader == null)
                            imageLoader = ImageLoader.getInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Grid ads need a phone layout and a live connection, checked without
                    // user-facing feedback; category ads run their own isOnline check with true.
                    showNativeAdGrid = !BaseValues.premium && !BaseValues.removeads_IAP && BaseValues.isOnline(getContext(), false) && getResources().getBoolean(R.bool.is_phone) && BaseValues.enableNativeAd;
                    showNativeAdCategory = !BaseValues.premium && !BaseValues.removeads_IAP && BaseValues.isOnline(getContext(), true) && BaseValues.enableNativeAdCategory;
                    try {
                        // Clears the first-run preference the first time any grid opens.
                        if (BaseValues.isFirstRun()) {
                            BaseValues.prefs.edit().putBoolean("firstrun", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // Argument or cast errors break out of grid setup; a null category does not
                    // throw here, and later steps then fail inside their own catches.
                    category = (Category) getArguments().getSerializable("category");
                } catch (Exception e) {
                    e.printStackTrace();
                    break gridSetup;
                }
                try {
                    // Strips a display-name suffix from the dbname. For example,
                    // "soups&catdisplayname=Soup Dishes" becomes "soups". A dbname such as
                    // "&catdisplayname=X", with nothing before the marker, is left unchanged.
                    if (category.getDbname().contains("&catdisplayname=") && category.getDbname().split("&catdisplayname=")[0] != null && category.getDbname().split("&catdisplayname=")[0].isEmpty() == false)
                        category.setDbname(category.getDbname().split("&catdisplayname=")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    getActivity().setTitle(category.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    popinAd = null;
                    loadPopinAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // Only "collections" has setup here. It hides the toolbar and search view and
                    // logs analytics.
                    type = getArguments().getString("type");
                    switch (type) {

                        case "category":
                            break;
                        case "collections":
                            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);

                            // analyticsLogged is set just below and lives on the fragment
                            // instance, so recreating the view from the back stack does not log
                            // the screen again.
                            if (analyticsLogged == false) {
                                try {
                                    analyticsEvent = "Collections Loaded";
                                    BaseValues.logAnalytics("Collections Loaded", category.getName() + " #" + category.getDbname(), "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                                    try {
                                        Bundle params = new Bundle();
                                        params.putString("content_type", "collections");
                                        params.putString("item_id", category.getName());
                                        ((MainActivity) getActivity()).analytics.logEvent("select_content", params);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Bundle params = new Bundle();
                                        params.putString("item_id", category.getDbname());
                                        params.putString("item_name", category.getName());
                                        params.putString("item_category", "collections");
                                        ((MainActivity) getActivity()).analytics.logEvent("view_item", params);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    analyticsLogged = true;

                    BaseValues.getruncount();
                    String selectedLanguage = BaseValues.selected_language;
                    recyclerView = view.findViewById(R.id.recycler_grid);

                    try {
                        loadMoreLayout = view.findViewById(R.id.loadMoreRel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The column count comes from a resource, while the span lookup below checks
                    // BaseValues.isPhone; its spans of 3 and 4 fill a whole row in each layout.
                    String phoneOrTab = getString(R.string.screen_type);

                    if (phoneOrTab.equals("phone")) {
                        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                    } else {
                        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                    }
                    try {
                        // The top card at position 0, and position 1 when hasHeaderCard is set,
                        // take a full row, and every other item takes one column. On a phone,
                        // position 0 fills the first row and positions 1 to 3 share the second.
                        // Any exception falls back to a single column.
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                try {

                                    if (BaseValues.isPhone) {
                                        if (position == 0)
                                            return 3;
                                        else if (position == 1 && hasHeaderCard) {
                                            return 3;
                                        } else
                                            return 1;
                                    } else {
                                        if (position == 0)
                                            return 4;
                                        else if (position == 1 && hasHeaderCard) {
                                            return 4;
                                        } else
                                            return 1;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return 1;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    recyclerView.setLayoutManager(gridLayoutManager);

                    // Shown before the task starts, so the user sees progress while the database
                    // is read.
                    progressWheel.setVisibility(View.VISIBLE);
                    try {
                        topChipColors = new int[0];
                        try {
                            topChipColors = getResources().getIntArray(R.array.topchip_colors);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Page 0 makes the task rebuild the lists and create a new adapter.
                    pageNumber = 0;

                    // Cleared so onResume, which follows soon, does not start a second load.
                    MainActivity.reloadNeeded = false;

                    // Runs on the thread pool executor, so this load can overlap the sync requests
                    // it later triggers.
                    new LoadCollectionsTask(pageNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    showNativeAdCategory = true;
                    if (!BaseValues.premium && !BaseValues.removeads_IAP) {
                        try {
                            // Requests one ad per grid row: three columns on phones, four
                            // otherwise.
                            int loadadCount = 3;
                            if (!BaseValues.isPhone)
                                loadadCount = 4;
                            loadNativeAds(getString(R.string.native_admob_id_gridpage), loadadCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Shows the interstitial the first time a non-search grid opens, then
                            // resets both ad counters.
                            if (!MainActivity.interAdShown && type != null && !type.equals("search")) {
                                ((MainActivity) getActivity()).showInterAd("First category");
                                // Reset the ad counters
                                MainActivity.interAdCounter = 0;
                                MainActivity.secondaryAdCounter = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached even when grid setup was skipped; premium or ad-free users get no banner.
            if (BaseValues.premium || BaseValues.removeads_IAP) {

            } else {
                try {
                    if (showNativeAdCategory || showNativeAdGrid) {

                    } else {
                        // A banner is loaded only when no native ads are planned, the banner is
                        // not paused and the device is online.
                        if (adPaused == true || BaseValues.isOnline(getActivity(), false) == false) {

                        } else {
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").build();
                            adView.loadAd(adRequest);
                            try {
                                placeholderView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Loads one page of rows from the local databases. doInBackground builds the rows, item lists
     * and, on page 0, a new adapter. onPostExecute attaches the adapter or refreshes it, and then
     * may start the server sync. onPreExecute reads the follow state and the favourite count
     * first, on the UI thread.
     */
    public class LoadCollectionsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Page 0 means a full rebuild; any other value appends to the existing lists.
         */
        int page;

        public LoadCollectionsTask(int pageNumber) {
            page = pageNumber;
        }

        /**
         * Set when there is nothing to show or a step throws. It drives the empty hint, and it is
         * passed on as the refresh flag of the sync chain.
         */
        boolean failed = false;

        @Override
        protected Void doInBackground(Void... params) {
            loadCount++;
            try {
                {

                    // Opened for the whole read and closed at 1219.
                    baseValues.db_sqlite_operations.openReadable();
                    try {
                        baseValues.db_sqlite_operations_logs.openReadable();
                        // Refreshed on every load; fetchRecipePage reads it later when deciding
                        // whether to log a download.
                        hasMoreRecipes = baseValues.db_sqlite_operations_logs.selectMoreRecipes(category.getDbname(), category.getName());
                    } catch (Exception e) {
                        hasMoreRecipes = false;
                        e.printStackTrace();
                    }


                    // Page 0 replaces the shared lists; later pages keep and extend them.
                    if (page == 0) {
                        itemTypes = new ArrayList<>();
                        itemIndexes = new ArrayList<>();
                        cachedJson = null;
                        collections = new ArrayList<>();
                    }
                    ArrayList<Collection> recipes = new ArrayList<>();
                    switch (type) {

                        case "category":
                            break;
                        case "search":
                        case "favourites":
                        case "forks":
                        case "collections":
                            if (page == 0) {
                                try {
                                    // Page 0 of these list types begins with the top card entry,
                                    // ahead of any rows.
                                    itemTypes.add("topCard");
                                    itemIndexes.add(10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (type.equals("collections")) {
                                // Collections are read from their own database; the other types
                                // build rows from recipe lookups below.
                                recipes = baseValues.db_sqlite_operations_collections.readAllCollections(true, "");
                                break;
                            }
                            // A search lists the stored recipes whose name holds its words (the category's
                            // dbname is the query); favourites and forks list those the tiles count. Each
                            // recipe is a row whose link opens its page.
                            for (Recipe found : type.equals("search") ? baseValues.db_sqlite_operations.searchRecipes(category.getDbname())
                                    : baseValues.db_sqlite_operations.selectFavouriteRecipes(type.equals("forks"))) {
                                Collection row = new Collection();
                                row.setName(found.getRecipeName());
                                row.setImgUrl(found.getImgUrl());
                                row.setDeeplink("recipes.example/recipe/" + found.getShortCode());
                                // Each row stands for one recipe, so its count is 1.
                                row.setRecipeCount(1);
                                row.setDisplayTextFalse(true);
                                recipes.add(row);
                            }
                            break;

                    }

                    baseValues.db_sqlite_operations.close();
                    try {
                        for (Collection recipe : recipes) {

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // This local total shadows the field. It is the sum of favourite and fork
                    // counts (a list of recipes: their number) and is passed to the adapter.
                    int totalFavCount = type.equals("collections") ? 0 : recipes.size();

                    // The favourites and imports tiles head the collections list only.
                    if (type.equals("collections")) try {
                        try {
                            Collection favRecipe = new Collection();
                            favRecipe.setName(getString(R.string.fav_tiles));
                            favRecipe.setImgUrl("fav");
                            favRecipe.setDeeplink("recipes.example/favourites");
                            try {
                                // A failing count lookup leaves this tile's count unset and adds
                                // nothing to the total.
                                favRecipe.setRecipeCount(baseValues.db_sqlite_operations.getTotalFavCount());
                                totalFavCount = totalFavCount + favRecipe.getRecipeCount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Inserted at 0 and then 1, so the favourites tile comes first and the
                            // imports tile second, ahead of every stored collection.
                            recipes.add(0, favRecipe);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Collection forkRecipe = new Collection();
                            forkRecipe.setName(getString(R.string.title_import));
                            forkRecipe.setImgUrl("fork");
                            forkRecipe.setDeeplink("recipes.example/viewforks");
                            try {
                                forkRecipe.setRecipeCount(baseValues.db_sqlite_operations.getTotalForkCount());
                                totalFavCount = totalFavCount + forkRecipe.getRecipeCount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            recipes.add(1, forkRecipe);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (recipes != null) {
                        int recipesLength = recipes.size();
                        int i = 0;
                        // Later pages continue numbering after the last recorded slot. With a last
                        // slot of 25 and 10 new rows, i starts at 26 and recipesLength becomes 36.
                        if (page != 0) {
                            i = itemIndexes.get(itemTypes.size() - 1) + 1;
                            recipesLength = recipesLength + itemIndexes.get(itemTypes.size() - 1) + 1;
                        }
                        // Grows the slot count by one per block of ten, testing against the
                        // already grown length. With 25 rows the steps are 3<25→26, 13<26→27,
                        // 23<27→28, and the check 33<28 stops, leaving 28 slots.
                        if (showNativeAdGrid && page == 0)
                            for (int j = 0; j + 3 < recipesLength; j = j + 10) {
                                // Add the space for nativead
                                recipesLength++;
                            }

                        if (showNativeAdGrid) {
                            // j moves by 10 while i moves by 1, so (j+i)%10 equals i%10 when i
                            // starts at 0. On page 0, slots 3, 13, 23 and so on get no entry and
                            // stay free for ads: 28 slots give 25 entries, one per row.
                            for (int j = 0; i < recipesLength; j = j + 10) {
                                if ((j + i) % 10 != 3 || page != 0) {
                                    itemTypes.add("recipe");
                                    itemIndexes.add(i);
                                }

                                i++;

                            }
                        } else if (showNativeAdCategory) {
                            // This branch and the next record one entry per slot, numbered from i
                            // upward, with no gaps.
                            for (int j = 0; i < recipesLength; j++) {
                                itemTypes.add("recipe");
                                itemIndexes.add(i);
                                i++;

                            }
                        } else {

                            for (int j = 0; i < recipesLength; j++) {
                                itemTypes.add("recipe");
                                itemIndexes.add(i);
                                i++;
                            }
                        }
                        // Appended after the slot bookkeeping, so rows follow the order their
                        // entries were recorded.
                        collections.addAll(recipes);
                        Log.e("CollectionsFragment", "Creating Adapter" + " " + recipes.size());
                        if (collections != null && collections.size() > 0) {
                            // Only page 0 creates an adapter here; the adapter is built on the
                            // worker thread and attached in onPostExecute.
                            if (page == 0) {

                                adapter = new CollectionsAdapter(collections, cachedJson,
                                        itemTypes, itemIndexes, type, topChipColors, null, null, null, getActivity().getSupportFragmentManager(), imageLoader, CollectionsFragment.this, showNativeAdGrid, ((MainActivity) getActivity()), category, totalFavCount, collections.size(), baseValues, isFollowing, nativeAds, getActivity(), navController);
                            }
                        } else
                            failed = true;
                    } else
                        failed = true;


                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            Log.e("CollectionsFragment", "onPostExecute" + " " + failed);
            try {
                // A list with nothing to show gives the empty hint in place of the spinner.
                emptyHint.setVisibility(failed ? View.VISIBLE : View.GONE);
                if (failed) progressWheel.setVisibility(View.GONE);
                if (!failed) {

                    if (page == 0) {
                        // Hands ImageLoader a scroll listener on each rebuild; the flags passed
                        // are the listener's own options.
                        recyclerView.addOnScrollListener(new ImageLoadScrollListener(imageLoader, true, true));

                        try {
                            // setOnScrollChangeListener exists on View only from API level 23,
                            // hence the version check.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                                    private int lastOffset = 0;

                                    @Override
                                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                        // The list scrolls its children rather than itself, so
                                        // the offsets passed here stay 0. When the list's own
                                        // vertical offset grows, the user is scrolling down, so
                                        // the scroll panel is switched to its scrolled state.
                                        int offset = recyclerView.computeVerticalScrollOffset();
                                        // For example, offsets of 120 then 180 count as scrolling
                                        // down and switch the panel; a later 150 switches it back.
                                        boolean down = offset > lastOffset;
                                        lastOffset = offset;
                                        if (down) {
                                            try {
                                                ((MainActivity) getActivity()).updateScrollPanel(true, false, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            try {
                                                ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        recyclerView.setAdapter(adapter);
                        gridLoaded = true;
                        progressWheel.setVisibility(View.GONE);

                    } else {
                        try {
                            // For later pages, the existing adapter is told the data changed and
                            // the load-more row is hidden again.
                            adapter.notifyDataSetChanged();
                            loadingMore = false;
                            loadMoreLayout.setVisibility(View.GONE);
                            loadMoreText.setVisibility(View.VISIBLE);
                            loadMoreProgress.setVisibility(View.GONE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Starts the push-then-pull sync after any load that is not a refresh and only
                    // when online. Passing failed means an empty grid lets fetchCollections reload
                    // once server data has been stored.
                    if (!refreshing && BaseValues.isOnline(getActivity(), false))
                        uploadUnsyncedCollections(failed);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                // Any failure while updating the views hides the spinner and, when offline, offers
                // the no-connection dialog.
                try {
                    progressWheel.setVisibility(View.GONE);
                    if (!BaseValues.isOnline(getActivity(), false))
                        createNoConnectionDialog().show();

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground

            try {
                // Cleared before the background work starts, so a resume during this load does not
                // queue another one.
                MainActivity.reloadNeeded = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                baseValues.db_sqlite_operations_clearables.openReadable();
                totalFavCount = 0;
                loadedCount = 0;
                // The follow state for the category comes from the clearables database and is
                // passed to the adapter; this database is closed straight away.
                isFollowing = baseValues.db_sqlite_operations_clearables.isFollowing(category.getDbname());
                baseValues.db_sqlite_operations_clearables.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only the favourites type reads the total favourite count into the field here.
                if (type.equals("favourites")) {
                    baseValues.db_sqlite_operations.openReadable();
                    totalFavCount = baseValues.db_sqlite_operations.getTotalFavCount();
                    baseValues.db_sqlite_operations.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
