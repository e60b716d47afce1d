/*
 * Drives the recipe detail screen as one RecyclerView whose rows are named by the string keys in
 * ingredientList. Each position is its own view type, so onCreateViewHolder turns the key at that
 * position into a holder and onBindViewHolder fills it from the shared Recipe. The constructor
 * works out per-ingredient shopping-list state from the local comments store and, when online,
 * starts background loads of comments and attributes; these later refresh their rows by remembered
 * position. Row buttons write favourites, collections and shopping-list entries to local SQLite
 * and mirror them to the server over HTTP, and they also drive sharing, a wearable notification,
 * PDF export and printing. Most option buttons pair a boolean flag with animateClick, so the real
 * action runs on the click that animateClick replays after its fade. Nested adapters fill the
 * explore, related-recipe, equipment and unit-converter lists.
 */
package app.adapters;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import com.garrivia.chickenfree.Activities.ImportActivity;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.CollectionsFragment;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.ModelClasses.UserComments;
import com.garrivia.chickenfree.OtherFragments.AddToMealPlannerFragment;
import com.garrivia.chickenfree.OtherFragments.Tutorial_Slider;
import com.garrivia.chickenfree.OtherFragments.NewSearchWebViewFragment;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.garrivia.russianrecipes.R;

import app.premium.PremiumDialog;
import cz.msebera.android.httpclient.Header;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

// Adapter for the recipe page: binds each kind of row (main image, ingredients, directions,
// option buttons, ads and related content).
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity handed to the premium dialog and to the in-app review flow. The review flow is
     * launched on this activity rather than on context, so the two must refer to a live screen
     * when a favourite is added.
     */
    Activity activity;
    private final BaseValues baseValues;
    /**
     * Cast to MainActivity in many handlers (collections bar, bottom sheet, snackbars, deep links,
     * analytics), so the adapter only works when it is built with that activity as its context.
     * Any other context makes those casts throw, and the surrounding catch blocks silently skip
     * the feature.
     */
    Context context;
    private final FragmentManager fragmentManager;
    /**
     * Pending-tap flag for the meal-plan button on the main image row. The first call sets it and
     * plays animateClick; the call that animateClick replays finds it set, clears it and opens the
     * planner. Leaving it set would make the next tap act without the animation.
     */
    boolean hasCollectionChanges;
    /**
     * One Boolean per recipe ingredient, in ingredient order: true when that ingredient is in the
     * shopping list. It is indexed by ingredient number, not by adapter position; ingredient rows
     * reach it through ingredientIndexes, while the bulk add, bulk remove and servings update walk
     * it by counting through getIngredientsArrayList.
     */
    ArrayList<Boolean> ingredientChecked;
    /**
     * Row keys in display order, one per adapter position, such as "mainImg", "ingredients",
     * "directions" or "nativeAdmobAd". Its size is the item count and its index doubles as the
     * view type. A key may repeat; each "ingredients" position finds its own ingredient through
     * ingredientIndexes.
     */
    final ArrayList<String> ingredientList;
    /**
     * The recipe on screen, shared by every row and changed in place: the constructor sets
     * short_code_original, the main image bind may replace the image URL with the thumbnail, the
     * attributes load stores its JSON, and the servings task replaces ingredients and servings.
     */
    final Recipe recipe;
    ArrayList<Recipe> recipes;
    // Option buttons act on the second tap; the first tap only plays the click animation.
    boolean hasPendingChanges;
    /**
     * Offset into recipes read from the fragment's arguments, 0 when absent. RelatedRecipesAdapter
     * starts its list this many items in, but only when at least four recipes would still remain
     * after the skip.
     */
    private int loadState = 0;
    private ImageLoader imageLoader;
    UnifiedNativeAd nativeAd;
    View headerView;
    /**
     * Both option sets cache on disk and in memory and fade in over 800 ms. Only imageOptions
     * supplies the default recipe drawable for loading, empty and failed images; adImageOptions
     * has none, so the docked ad image stays blank until it loads.
     */
    DisplayImageOptions imageOptions, adImageOptions;
    /**
     * Set once the explore row has its adapter, so later binds of that row neither rebuild the
     * horizontal list nor hide its container.
     */
    boolean explorePopulated;
    /**
     * Local store behind the shopping list. Every use in this class opens it and closes it again
     * around its own calls, so no method can assume it is already open, and a new use must follow
     * the same open and close pairing.
     */
    private final CommentsDataSource commentsDataSource;
    RecipeFragment recipeFragment;
    final View rootView;
    /**
     * All collections read from the collections database each time the favourite bottom sheet is
     * built. The card tap handlers index into it by the card's position, so it must not be
     * replaced while that sheet is showing.
     */
    ArrayList<Collection> collections = new ArrayList<>();
    /**
     * Names of the collections that currently hold this recipe. Card taps add or remove names here
     * and syncCollections sends the whole list, so after each tap it must match the database; the
     * close button of the sheet also reads its size indirectly through the button label.
     */
    ArrayList<String> collectionNames = new ArrayList<>();
    boolean hasChanges;
    /**
     * Set to true when an ingredient is opened in the unit converter from the ingredient dialog;
     * the field is public so code outside the adapter can read it.
     */
    public boolean changed = false;
    DB_Sqlite_Operations dbOperations;
    /**
     * 1 while the new-collection name field holds a non-empty name that is not already used, so
     * the button creates a collection; 0 means the button only closes the collections bar.
     * showCollectionsDialog resets it to 0 each time the bar is prepared.
     */
    int collectionMode=0;
    NavController navController;
    /**
     * Adapter position of the native ad row, recorded when that row's holder is created;
     * setNativeAd uses it to refresh just that row. It stays null until the holder exists.
     */
    private Integer cachedIdentifier;
    private UserComments userComments = null;
    /**
     * The same flag the constructor uses to decide the short code marking: when true,
     * short_code_original gets a "-fork" suffix.
     */
    Boolean durationKnown;
    boolean allIngredientsChecked;
    /**
     * Pending-tap flag for the watch button in the options row; the replayed click clears it and
     * posts to the watch.
     */
    boolean isSharing;
    /**
     * Matches a literal apostrophe. Ingredient text is stripped of apostrophes before the
     * constructor's lookups and the bulk add, bulk remove and servings rewrite touch the
     * shopping-list store. Example: "baker's yeast" is stored as "bakers yeast".
     */
    private static final Pattern apostrophePattern = Pattern.compile("'", Pattern.LITERAL);
    /**
     * True when every ingredient is in the shopping list. It decides whether the options row
     * offers add-all or remove-all, and the bulk actions flip it before calling
     * notifyDataSetChanged so the row rebinds in the other mode.
     */
    Boolean allIngredientsAdded;
    /**
     * Whether the store holds any entry under this recipe's name. Read in the constructor and
     * again after a servings update, where it decides whether the shopping list is rewritten with
     * the new quantities.
     */
    Boolean inShoppingList;
    boolean descriptionExpanded;
    boolean commentsLoaded;
    boolean attributesLoaded;
    int headerCount = 0;
    /**
     * Position of the comments row, recorded in onCreateViewHolder so CommentsLoadTask can refresh
     * only that row once comments arrive; -1 until the holder has been created.
     */
    int commentsPosition = -1;
    /**
     * Position of the info row, recorded in onCreateViewHolder; AttributesLoadTask refreshes it
     * after storing the attributes on the recipe. -1 until the holder exists.
     */
    int attrPosition = -1;

    /**
     * When true, tapping the favourite button opens the premium dialog and returns at once, so no
     * favourite, collection or review logic runs.
     */
    public boolean isPremium = false;
    RecyclerView recyclerView;
    /**
     * Pending-tap flag for the options row's bulk shopping-list button; the same flag serves
     * whichever of add-all or remove-all is bound at the time.
     */
    boolean allIngredientsBusy;
    boolean isSelectionMode;

    /**
     * Maps an adapter position to an ingredient index, read only at positions whose key is
     * "ingredients". Example: if the first ingredient row sits at position 4,
     * ingredientIndexes.get(4) is 0, which selects both the text and the checked flag for that
     * row.
     */
    final ArrayList<Integer> ingredientIndexes;

    boolean loaded = false;
    /**
     * Pending-tap flag read by both the favourite button and the converter button on the main
     * image row; they share this one flag, each setting it on its first call and clearing it on
     * the replayed call.
     */
    boolean favouriteBusy;
    /**
     * Pending-tap flag for the print or save button in the options row.
     */
    boolean printBusy;
    int ingredientsPosition;
    boolean flagged;
    /**
     * When imagePending is true, the main image is not loaded on bind and the comments and
     * attributes loads skip their row refreshes; the favourite handler clears it and loads the
     * image. expanded marks the related-recipes list as attached, so it is set up only once.
     */
    boolean imagePending = false, expanded;

    static {
        Pattern.compile("\\*\\*");
    }

    /**
     * Sends the recipe's collection names to the server as one comma-joined value. For example,
     * ["Soups","Quick"] becomes "Soups,Quick", and a null or empty list sends an empty value. Only
     * when state is 1 is the collection collectionName recorded locally as synced. That record is
     * written only after the request succeeds; on failure nothing is stored and nothing is retried
     * here.
     */
    private void syncCollections(Recipe recipe, ArrayList<String> names, String collectionName, int state, String addedTime) {
        // Any failure while building or sending the request is only logged. The local collection
        // change the caller has already made stays in place either way.
        try {
            String joinedNames = "";
            // Join with commas, adding a separator before every name except the first; a null or
            // empty list leaves joinedNames empty, which is how removal from every collection is
            // sent.
            if (names != null && names.size() > 0) {
                for (int j = 0; j < names.size(); j++) {
                    try {
                        if (j != 0) {
                            joinedNames = joinedNames + ",";
                        }
                        joinedNames = joinedNames + names.get(j);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each variable part is URL-encoded; the one-argument URLEncoder.encode uses the
            // platform default charset. The shared query parameters from append_UrlParameters sit
            // between added_time and collections in the query string.
            String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", 0)) + "?code=" + URLEncoder.encode(recipe.getShort_code_original()) + "&added_time=" + URLEncoder.encode(addedTime) + this.baseValues.append_UrlParameters() + "&collections=" + URLEncoder.encode(joinedNames);
            // The request is asynchronous: this method returns at once and the handler runs later,
            // so callers cannot rely on the local sync record existing when it returns.
            this.baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                public void onStart() {
                }

                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Only an addition (state 1) is recorded as synced; a removal still sends
                        // the updated name list but writes nothing locally.
                        if (state == 1) {
                            // The database is opened, written and closed around this single
                            // insert, so it is not left open between network callbacks.
                            RecipeDetailAdapter.this.baseValues.db_sqlite_operations_collections.openWritable();
                            RecipeDetailAdapter.this.baseValues.db_sqlite_operations_collections.insertSyncedCollections(collectionName, recipe.getShort_code_original());
                            RecipeDetailAdapter.this.baseValues.db_sqlite_operations_collections.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }

                public void onRetry(int retryNo) {
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Stores the page's collaborators, marks the short code for forks, derives each ingredient's
     * shopping-list flag, builds the image options and, when online, starts the comments and
     * attributes loads. The ingredient flag list must be complete before any row binds, since the
     * ingredient rows and bulk buttons index into it.
     */
    public RecipeDetailAdapter(Context context, Recipe recipe, ArrayList<Integer> ingredientIndexes, ArrayList<String> ingredientList, int i, BaseValues baseValues, Boolean bool, View rootView, Typeface typeface, Typeface typeface2, Typeface typeface3, Typeface typeface4, Typeface typeface5, FragmentManager fragmentManager, ImageLoader imageLoader, View headerView, RecipeFragment recipeFragment, UnifiedNativeAd unifiedNativeAd, boolean z, RecyclerView recyclerView, Activity activity, Category category, NavController navController) {
        new ArrayList<>(2);
        new ArrayList<>(2);
        new ArrayList<>(21);
        this.context = context;
        this.durationKnown = bool;
        this.ingredientIndexes = ingredientIndexes;
        this.ingredientList = ingredientList;
        this.baseValues = baseValues;
        this.recipe = recipe;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.isPremium = z;
        this.recyclerView = recyclerView;
        this.rootView = rootView;
        try {
            // The related recipes: the grid's, when the page was opened from a grid; else recipes
            // stays null and loadState stays 0.
            this.recipes = (ArrayList<Recipe>) recipeFragment.getArguments().getSerializable("recipeList");
            this.loadState = recipeFragment.getArguments().getInt("loadState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imageLoader = imageLoader;
        this.headerView = headerView;
        this.recipeFragment = recipeFragment;
        this.nativeAd = unifiedNativeAd;
        this.navController = navController;
        // The store is opened here only for the shopping-list lookups below and closed right after
        // them.
        this.commentsDataSource = new CommentsDataSource(context);
        this.commentsDataSource.open();
        this.dbOperations = baseValues.db_sqlite_operations;
        // A single query by recipe name decides whether the per-ingredient checks below are needed
        // at all.
        this.inShoppingList =  this.commentsDataSource.checkRecipeInShoppingList(recipe.getRecipeName());
        this.ingredientChecked = new ArrayList<>();
        this.allIngredientsAdded = false;
        // Every later index into ingredientChecked assumes exactly this many entries, one per
        // ingredient, in the recipe's ingredient order.
        int size = recipe.getIngredientsArrayList().size();


        try {
            // Worked example: short code "abc" becomes "abc-fork" when bool is true and stays
            // "abc" otherwise. Collection reads, writes and syncs use this marked code, while
            // favourites, shopping-list and web-page calls use the plain short code.
            if(bool){
                recipe.setShort_code_original(recipe.getShortCode()+"-fork");
            }
            else{
                recipe.setShort_code_original(recipe.getShortCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With any shopping-list entry for the recipe, each ingredient is looked up on its own;
        // otherwise every flag starts false without touching the store.
        if(inShoppingList){
            boolean allAdded = true;
            try {
                for (int i3 = 0; i3 < size; i3++) {
                    // The lookup uses the ingredient with apostrophes removed, the same form the
                    // bulk add writes, so ingredients added in bulk are found here.
                    if(this.commentsDataSource.checkDuplicate(apostrophePattern.matcher(recipe.getIngredientsArrayList().get(i3)).replaceAll(""), recipe.getRecipeName())) {
                        ingredientChecked.add(i3,true);
                    } else {
                        ingredientChecked.add(i3,false);
                        allAdded = false;
                    }
                }
                // allIngredientsAdded becomes true only when no ingredient was missing. An empty
                // ingredient list leaves allAdded true, so it counts as all added.
                if(allAdded){
                    allIngredientsAdded = true;
                }
            } catch (Exception e) {
                // On a store error the list receives one false per ingredient, appended after any
                // entries already added in the loop.
                e.printStackTrace();
                for (int i4 = 0; i4 < size; i4++) {
                    ingredientChecked.add(false);
                }

            }
        }
        else {
            // Recipe not in the shopping list: every ingredient starts unchecked.
            for (int i5 = 0; i5 < size; i5++) {
                ingredientChecked.add(false);
            }
        }
        // Closed here; later uses reopen it themselves.
        this.commentsDataSource.close();

        try {
            // The builders are set up once and reused by every bind that loads a recipe or ad
            // image.
            this.imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(800, true, false, false)).resetViewBeforeLoading(true).showImageForEmptyUri(com.garrivia.russianrecipes.R.drawable.recipe_default2).showImageOnFail(com.garrivia.russianrecipes.R.drawable.recipe_default2).showImageOnLoading(com.garrivia.russianrecipes.R.drawable.recipe_default2).build();
            this.adImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(800, true, false, false)).resetViewBeforeLoading(true).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both loads run on the thread pool, so they proceed in parallel and their refreshes can
        // arrive in either order. Offline, the comments row stays empty and the info row shows
        // only what the recipe already carries.
        if (BaseValues.isOnline(context, false)) {
            try {
                new CommentsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                new AttributesLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The favourite status favStatus is written to the local database only after the server
     * accepts it. A failed request leaves local state unchanged.
     */
    private void setFavourite(final int favStatus, final Recipe recipe) {
        // favStatus is 1 to set and 0 to clear. The plain short code identifies the recipe here,
        // not the fork-marked one used by collections.
        String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0)) + "?type=setFavourite&page=" + recipe.getShortCode() + "&favstatus=" + favStatus + this.baseValues.append_UrlParameters();
        // Asynchronous: the local write below happens only if and when the server replies with
        // success.
        this.baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            public void onStart() {
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    RecipeDetailAdapter.this.dbOperations.openWritable();
                    // The third argument is 1 here, while the tap handler's own local writes pass
                    // 0; this write happens only after the server accepted the change.
                    RecipeDetailAdapter.this.dbOperations.insertFavourite(recipe, favStatus, 1);
                    RecipeDetailAdapter.this.dbOperations.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onRetry(int retryNo) {
            }
        });
    }

    /**
     * Prepares MainActivity's collections bar for naming a new collection: it clears the bar's
     * list, shows the recipe image, wires the create or cancel button and the text watcher, opens
     * the bar and focuses the name field so the keyboard appears.
     */
    private void showCollectionsDialog(final ArrayList<String> arrayList) {
        try {
            // Read once when the bar is prepared; the text watcher compares every edit against
            // this snapshot rather than querying again.
            final ArrayList<String> allCollectionNames = this.baseValues.db_sqlite_operations_collections.getAllCollectionNames();

            // Start in cancel mode, so the button only closes the bar until a usable name is
            // typed.
            collectionMode = 0; //for cancel
            // The bar belongs to MainActivity, so context must be that activity or the cast throws
            // and the whole bar setup is skipped.
            final LinearLayout linearLayout = ((MainActivity) context).collectionsBarView.findViewById(R.id.linCollections);
            try {
                linearLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //SHOW IMAGE OF RECIPE
            try {
                // The recipe's image is shown on the bar so the user sees what is being filed.
                imageLoader.displayImage(recipe.getImgUrl(), ((ImageView) ((MainActivity) context).collectionsBarView.findViewById(R.id.newCollectionImageView)));
            }
            catch (Exception e){
                e.printStackTrace();
            }


            final TextView moreButton = ((MainActivity) context).collectionsBarView.findViewById(R.id.moreButton);
            final TextView catHeading = ((MainActivity) context).collectionsBarView.findViewById(R.id.catHeading);
            final CardView moreCardView = ((MainActivity) context).collectionsBarView.findViewById(R.id.moreCardView);
            try{
                // Index 3 of topchip_colors is the cancel colour and index 0 the create colour;
                // the text watcher switches between them in step with collectionMode.
                moreCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            final EditText newCollectionEdit = ((MainActivity) context).collectionsBarView.findViewById(R.id.newCollectionEdittext);

            try {
                newCollectionEdit.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LayoutInflater.from(context);

            //COLLECTION SELECTION UI

            moreCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        //CREATE A NEW COLLECTION
                        if (collectionMode == 1) {
                            // In create mode the typed name becomes a new collection holding this
                            // recipe, stamped with the current time in milliseconds as a string.
                            Collection mCollection = new Collection();
                            mCollection.setName(newCollectionEdit.getText().toString());

                            // The same timestamp goes to the local insert and to the sync, so both
                            // record one added time.
                            String mAddedTime = String.valueOf((System.currentTimeMillis()));
                            baseValues.db_sqlite_operations_collections.insertCollection(mCollection, recipe.getImgUrl(), recipe.getShort_code_original(), recipe.getRecipeName(), mAddedTime);
                            // Added to collectionNames before the sync, so the server receives the
                            // new name in the joined list. Example: with ["Soups"] already present
                            // and "Quick" typed, the server is sent "Soups,Quick".
                            collectionNames.add(mCollection.getName());
                            // State 1 makes the sync record the new collection as synced once the
                            // server accepts it.
                            syncCollections(recipe, collectionNames, mCollection.getName(), 1, mAddedTime);
                        }
                        ((MainActivity)context).toggleCollectionsBar(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // The watcher only uses onTextChanged; the other two callbacks are required by the
            // interface.
            newCollectionEdit.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Cancel mode for an empty name or one already present, matched exactly or
                    // after lower-casing the typed text. Example: with "soups" stored, typing
                    // "SOUPS" matches the lower-case check and stays in cancel mode, while
                    // "Soups2" switches to create.
                    if (s.toString().isEmpty() || allCollectionNames.contains(s.toString()) || allCollectionNames.contains(s.toString().toLowerCase())) {
                        try {
                            moreButton.setText(R.string.cancel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            collectionMode = 0;
                            moreCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            moreButton.setText(R.string.done_label);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            collectionMode = 1;
                            moreCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void afterTextChanged(Editable s) {

                }
            });

            ((MainActivity)context).toggleCollectionsBar(false);

            // When the field gains or loses focus, the soft keyboard is requested for it.
            newCollectionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                public void onFocusChange(View v, boolean hasFocus) {
                    // Posting defers the keyboard request until after the focus change has been
                    // handled, when the field can accept input.
                    newCollectionEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(newCollectionEdit, InputMethodManager.SHOW_IMPLICIT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });
            try {
                // Requesting focus fires the listener above, which asks for the soft keyboard.
                newCollectionEdit.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one notification that a paired wearable shows as a stack of pages: the title card with
     * the recipe name, one page per direction step, and a final page carrying a share action. A
     * snackbar then tells the user it is available on the watch.
     */
    private void shareToWatch() {
        try {
            String imageUrl = recipe.getThumb_url();
            ArrayList<String> directionsArrayList = recipe.getDirectionsArrayList();

            // All builders here use the "Others" channel id; on Android versions with notification
            // channels the notification appears only if a channel with that id exists.
            NotificationCompat.Builder mainNotificationBuilder = new NotificationCompat.Builder(context, "Others")
                    .setSmallIcon(2131231017)
                    .setContentTitle(recipe.getRecipeName())
                    .setContentText("Swipe to read directions on watch");


            try {
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Uses the first bitmap already in the memory cache for the thumbnail URL. If none
                // is cached, get(0) throws and the notification simply has no large icon.
                List<Bitmap> memoryCacheBitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUrl, imageLoader.getMemoryCache());
                final Bitmap bmp = memoryCacheBitmaps.get(0);
                mainNotificationBuilder.setLargeIcon(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }


            ArrayList<Notification> pages = new ArrayList<Notification>();
            // One page per step. Example: three steps give pages titled "Step 1 of 3", "Step 2 of
            // 3" and "Step 3 of 3", each carrying that step's full text.
            for (int i = 0; i < directionsArrayList.size(); i++) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle("Step " + (i + 1) + " of " + directionsArrayList.size()).bigText(directionsArrayList.get(i));

                Notification notification = new NotificationCompat.Builder(context, "Others")
                        .setStyle(bigTextStyle)
                        .build();
                pages.add(notification);
            }

            //Swipe for more - wear
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // NEW_TASK is set because the intent may be started from outside an activity when the
            // wearable action fires.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "#cookbook https://share.example/recipes" + " #thecookbk");
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE is only added from Android M on, where the flag exists; FLAG_ONE_SHOT
            // lets the pending intent fire once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                pendingIntent = PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getActivity(context, 0, shareIntent, PendingIntent.FLAG_ONE_SHOT);


            // The share page is appended last, so it follows the final step on the watch.
            pages.add(new NotificationCompat.Builder(context, "Others")
                    .addAction(2131231168, "share", pendingIntent)
                    .build());

            Notification notif = mainNotificationBuilder
                    .extend(new NotificationCompat.WearableExtender().addPages(pages)
                    )
                    .build();
            // A fixed id of 1 means a second watch share replaces the first notification rather
            // than adding another.
            NotificationManagerCompat.from(context).notify(1, notif); //show notification
            Snackbar.make(this.rootView, context.getString(R.string.available_on_watch), Snackbar.LENGTH_LONG)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Lays out a recipe on A4 pages: an optional centre-cropped image, the first text line (the
     * rating argument), duration and servings, then ingredients and directions with fixed-width
     * wrapping and page breaks, and a footer on the final page. Returns null below Android M. The
     * document is returned still open, so the caller must write and close it, as savePdf does.
     */
    private static PdfDocument createRecipePdf (String rating, String duration, String servings, String description, Bitmap bitmap, ArrayList<String> ingredientsArray, ArrayList<String> instructionsArray, Context context){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // A missing or "-" value prints as a blank instead of the placeholder.
            if(servings==null||servings.equals("-"))servings= " ";
            if(duration==null||duration.equals("-"))duration= " ";

            // Colour A4 at 300 dpi with no minimum margins; only the media size feeds the page
            // dimensions below.
            PrintAttributes printAttributes = new PrintAttributes.Builder()
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("PdfPrint", "print", 300,300))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();

            PdfDocument pdfDocument = new PrintedPdfDocument(context, printAttributes);

            // Media sizes are in thousandths of an inch; integer division by 1000 drops the
            // fraction before multiplying by 72 points per inch. For A4 (8270 by 11690) this gives
            // 8 and 11 inches, a 576 by 792 point page.
            int height = printAttributes.getMediaSize().getHeightMils()/1000 * 72;
            int width = printAttributes.getMediaSize().getWidthMils()/1000 * 72;

            // The same page info is reused for every page started below.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint myPaint = new Paint();

            // Text starts at a baseline of 80 without an image and at 280 with one.
            int y = 80;
            myPaint.setColor(Color.BLACK);
            if(bitmap!=null) {
                // Need to crop bitmap to square
                Bitmap bitmapSquare;
                // Crop the centre square out of the longer side. Example: an 800 by 600 image
                // starts at x 100 (400 − 300) and keeps a 600 by 600 square; a 600 by 900 image
                // starts at y 150 (450 − 300).
                if(bitmap.getWidth()>=bitmap.getHeight()){
                    bitmapSquare = Bitmap.createBitmap(
                            bitmap,
                            bitmap.getWidth()/2 - bitmap.getHeight()/2,
                            0,
                            bitmap.getHeight(),
                            bitmap.getHeight()
                    );
                }else{
                    bitmapSquare = Bitmap.createBitmap(
                            bitmap,
                            0,
                            bitmap.getHeight()/2 - bitmap.getWidth()/2,
                            bitmap.getWidth(),
                            bitmap.getWidth()
                    );
                }
                // The rectangle is reset before use, so the square is scaled into the area from
                // (50,20) to (500,360).
                Rect targetRect = new Rect(50, 0, 800, 400);
                targetRect.set(50, 20, 500, 360);
                canvas.drawBitmap(bitmapSquare, null, targetRect, myPaint);
                y=280;
            }
            myPaint.setTextSize(18);
            // Drawn at 18 points, the largest text on the page.
            canvas.drawText(rating, 50, y, myPaint);

            myPaint.setTextSize(14);
            canvas.drawText("Duration - ", 50, y + 40, myPaint);

            myPaint.setTextSize(14);
            canvas.drawText(duration, 120, y + 40, myPaint);

            myPaint.setTextSize(14);
            canvas.drawText("Serves   - ", 50, y + 70, myPaint);

            myPaint.setTextSize(12);
            canvas.drawText(servings, 120, y + 70, myPaint);

            myPaint.setTextSize(16);
            canvas.drawText("Ingredients required", 50, y + 110, myPaint);

            // Ingredients and directions go into one list with a marker string between them, so a
            // single loop draws both and handles paging. An ingredient whose text equals the
            // marker would also be drawn as the heading.
            ArrayList<String> stringArrayListCombined = new ArrayList<String>();
            stringArrayListCombined.addAll(ingredientsArray);

            stringArrayListCombined.add("Directions for Preparation");
            stringArrayListCombined.addAll(instructionsArray);

            // h is the baseline of the last thing drawn; each line adds its spacing to h before
            // drawing.
            int h = y + 120;


            for (int i = 0; i < stringArrayListCombined.size(); i++) {

                try {

                    // Start a new page once h passes 690, or 635 when this is the last item; the
                    // footer drawn after the loop sits from 690 down on the final page. The
                    // directions heading itself never triggers a break.
                    if(!stringArrayListCombined.get(i).equals("Directions for Preparation") && (h > 690 ||
                            (h > 635 && stringArrayListCombined.size() == (i+1)))) {

                        // finish the page
                        pdfDocument.finishPage(page);

                        // start a new page
                        page = pdfDocument.startPage(pageInfo);
                        // Later drawing goes to the new page's canvas; the paint keeps its last
                        // text size.
                        canvas = page.getCanvas();

                        // reset y to the top of the new page
                        h=30;
                    }

                    // The marker draws the directions heading at 16 points in place of a normal
                    // line.
                    if (stringArrayListCombined.get(i).equals("Directions for Preparation")) {

                        // The heading gets 44 points above it and 10 below, before the next item
                        // adds its own 28.
                        h = h + 44;
                        myPaint.setTextSize(16);
                        canvas.drawText("Directions for Preparation", 50, h, myPaint);
                        h = h + 10;

                    } else {

                        // Lines longer than 70 characters are cut into 70-character pieces, with a
                        // hyphen appended to every piece except the last; cuts fall at fixed
                        // offsets, not at word boundaries. Example: a 150-character direction
                        // gives cycle 3, drawing characters 0–69 and 70–139 each followed by "-",
                        // then 140–149.
                        int split = 70;
                        int startIndex = 0;
                        int endIndex = split;

                        if(stringArrayListCombined.get(i).length() > split){

                            int cycle = ((stringArrayListCombined.get(i)).length() / split) + 1;

                            for(int c = 0; c < cycle; c++ ) {
                                // The first piece gets 28 points of spacing like a short line;
                                // continuation pieces get 20, so a wrapped item reads as one
                                // block.
                                if (c == 0) {
                                    h = h + 28;
                                } else {
                                    h = h + 20;
                                }


                                String subString;

                                if(c+1 != cycle) {
                                    subString  = (stringArrayListCombined.get(i).substring(startIndex, endIndex));
                                    subString  = subString + "-";


                                }else{
                                    subString = (stringArrayListCombined.get(i).substring(startIndex));
                                }

                                myPaint.setTextSize(14);
                                canvas.drawText(subString, 50, h, myPaint);

                                // Both bounds move on by 70 for the next piece.
                                startIndex = startIndex + split;

                                endIndex = endIndex + split;

                            }

                        } else {
                            // A line of 70 characters or fewer is drawn whole after 28 points of
                            // spacing.
                            h = h + 28;

                            myPaint.setTextSize(14);
                            canvas.drawText((stringArrayListCombined.get(i)), 50, h, myPaint);
                        }
                    }

                } catch (Exception e) {
                    // a line that fails to render is skipped
                }
            }

            myPaint.setTextSize(14);
            // The description and the icon are drawn on whichever page is open after the loop, so
            // they appear only on the last page, at fixed positions near its bottom.
            canvas.drawText(description, 155, 770, myPaint);

            try{
                // If the launcher icon cannot be decoded or drawn, the page simply has no icon.
                Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(),  com.garvatia.R.mipmap.ic_launcher);

                canvas.drawBitmap(iconBitmap, null, new Rect(260, 690, 320, 750), null);
            } catch (Exception e){
                e.printStackTrace();
            }

            // The last page must be finished before the document is written, or writeTo fails.
            pdfDocument.finishPage(page);

            return pdfDocument;
        } else {
            return null;
        }


    }

    /**
     * Stores a newly loaded ad and rebinds only the ad row. If that row's holder has not been
     * created yet, cachedIdentifier is null, unboxing it throws, and the catch drops the refresh;
     * the ad is still used the next time the row binds.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        try {
            this.nativeAd = nativeAd;
            notifyItemChanged(cachedIdentifier);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the document to the app's external Downloads folder as name.pdf, replacing any file
     * of that name, then closes the document. Returns true only when both succeed, false on any
     * error or below Android M. Every call in this class passes the recipe name, and openPdfFile
     * and printPdf rebuild the same path from it.
     */
    public boolean savePdf(String name, PdfDocument pdfDocument){


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                Log.d("RecipeRecyclerAdapter","saving to disc");
                // The app-specific external folder needs no storage permission on modern Android
                // versions.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + ".pdf");

                // writeTo needs an open document with every page finished.
                pdfDocument.writeTo(new FileOutputStream(file));

                pdfDocument.close();

                return true;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else return false;

    }


    /**
     * Builds a custom share chooser: one targeted ACTION_SEND intent per installed handler, with
     * some packages skipped and the rest reordered, then opens the chooser on the first intent and
     * offers the others as initial intents.
     */
    public void shareRecipe() {
        try {
            Resources res = context.getResources();
            // The shared link is built from the plain short code, not the fork-marked one.
            String link = "http://recipes.example/recipe/"+recipe.getShortCode();
            String defText = recipe.getRecipeName() + " \n" + context.getString(com.garrivia.russianrecipes.R.string.share_recipe_message) + " " + context.getString(com.garvatia.R.string.app_name) + " \n" + link + " \n #thecookbk";

            // English gets its own wording; other languages use the translated share message
            // followed by the app name.
            if(BaseValues.selected_language.equals("en")) defText ="Enjoy '" + recipe.getRecipeName() + "' from " + context.getString(com.garvatia.R.string.app_name) + ".  #thecookbk \n" + link;


            // Used only by mail clients, which get a subject line.
            String defSubject = recipe.getRecipeName() + " " + context.getString(com.garvatia.R.string.app_name) + " #thecookbk";

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            PackageManager pm = context.getPackageManager();
            // Every activity that accepts plain-text sends becomes a candidate.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            try{
                DiskCacheUtils.findInCache(recipe.getImgUrl(), imageLoader.getDiscCache());
            }catch(Exception e){
                e.printStackTrace();
            }

            for (int i = 0; i < resInfo.size(); i++) {
                // Extract the label, append it, and repackage it in a LabeledIntent
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;

                // Packages whose names contain these substrings are left out of the chooser.
                if(packageName.contains("garrivia")||packageName.contains("translate")||packageName.contains("nfc"))continue;

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                // Substring checks on package names choose the intent shape: mail clients get a
                // subject and the message/rfc822 type, all others plain text with the message as
                // EXTRA_TEXT.
                if (packageName.contains("facebook") || packageName.contains("twitter")){
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, defText);

                } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                    intent.setAction(Intent.ACTION_SEND);

                    intent.putExtra(Intent.EXTRA_TEXT, defText);
                    intent.putExtra(Intent.EXTRA_SUBJECT, defSubject);
                    intent.setType("message/rfc822");

                } else {

                    try {
                        intent.setType("text/plain");

                    } catch (Exception e){
                        intent.setType("text/plain");
                        e.printStackTrace();

                    }

                    intent.putExtra(Intent.EXTRA_TEXT, defText);


                }

                // Ordering: bluetooth goes to the front, listed messaging apps to index 1 once the
                // list is not empty, everything else to the end. Example: after A, then bluetooth
                // B, then messenger M, the list is B, M, A, and B becomes the chooser's own
                // target.
                if (packageName.contains("bluetooth"))
                    intentList.add(0, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                else if(intentList.size()>0&&(packageName.contains("messaging")
                        ||packageName.contains("whatsapp") || packageName.contains("android.talk")|| packageName.contains("com.facebook.orca")||packageName.contains("telegram.messenger")
                        ||packageName.contains("com.bsb.hike")||packageName.contains("viber.voip")||packageName.contains("com.tencent.mm")
                        ||packageName.contains("line.android") ||packageName.contains(".android.talk")))
                    intentList.add(1, new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));

                else intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));

            }

            // the first intent opens the chooser, the rest are offered as extra choices
            Intent openInChooser = Intent.createChooser(intentList.get(0), res.getString(com.garrivia.russianrecipes.R.string.share_Recipe));
            // The chooser's own target is removed so it is not listed twice among the extras. With
            // no eligible handler, the get(0) above throws and the catch ends the share with
            // nothing shown.
            intentList.remove(0);

            LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);

            // The remaining intents appear in the chooser in the order built above.
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            context.startActivity(openInChooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows a dialog listing the recipe's ingredients; tapping one closes the dialog and opens the
     * unit converter for that ingredient through ConverterListAdapter.
     */
    public void showIngredients() {
        try{
            final Dialog d = new Dialog(context);
            try {
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            d.setCancelable(true);
            d.setContentView(com.garrivia.russianrecipes.R.layout.converter_chooser_list);
            TextView mProductCategoryView;
            try {

                mProductCategoryView = d.findViewById(com.garrivia.russianrecipes.R.id.catHeading);

            } catch (Exception e) {
                e.printStackTrace();

            }
            ListView listView = d.findViewById(com.garrivia.russianrecipes.R.id.listView_ingredients);

            // The adapter receives the list and its size separately and reports that size as its
            // count.
            ConverterListAdapter ingredientsAdapter = new ConverterListAdapter(context, 1, recipe.getIngredientsArrayList(), recipe.getIngredientsArrayList().size(), d);

            listView.setAdapter(ingredientsAdapter);

            d.show();
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Same first-time explanation as the watch button in the options row. Continuing clears the
     * firstWearNotification preference and static flag, so that button skips the explanation
     * afterwards, then posts the watch notification.
     */
    public void showWatchDialog(){
        try {


            new AlertDialog.Builder(context)
                    .setTitle(context.getString(com.garrivia.russianrecipes.R.string.open_on_watch))
                    .setMessage(context.getString(com.garrivia.russianrecipes.R.string.watch_tutorial))
                    .setPositiveButton(com.garrivia.russianrecipes.R.string.continueButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                // The preference keeps the choice across launches; the static flag
                                // covers the current run.
                                BaseValues.prefs.edit().putBoolean("firstWearNotification", false).apply();
                                BaseValues.firstWearNotification=false;
                                shareToWatch();

                            } catch (Exception e){
                                e.printStackTrace();
                            }



                        }
                    }).setNegativeButton(com.garrivia.russianrecipes.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    try {
                        dialog.cancel();

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            })
                    .setIcon(2131231196).show();
        } catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {
        // One item per row key.
        return ingredientList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder can look the key up by type
        // and a holder is only ever bound at the position it was created for. That is why binds
        // can keep per-row state, such as direction steps already added, without resetting it.
        return position;
    }

    /**
     * Dispatches on the row key at this position; each case casts the holder to the type
     * onCreateViewHolder created for that key, so the two switches must list matching keys. A key
     * with no case here binds nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Falls back to the image loader singleton when none was passed in.
            if (imageLoader == null) imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String item = ingredientList.get(position);
        switch (item) {

            case "directions":


                DirectionViewHolder directionViewHolder = (DirectionViewHolder) holder;
                // Steps are inflated only into an empty layout, so a rebind of the same holder
                // does not append them a second time; step numbers start at 1.
                if (directionViewHolder.directionLayout.getChildCount() <= 0) {
                    directionViewHolder.directionLayout.removeAllViews();

                    for (int i = 0; i < recipe.getDirectionsArrayList().size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.new_directions_text_single, directionViewHolder.directionLayout, false);
                        TextView title = view.findViewById(R.id.ingretextPOP1212);
                        TextView number = view.findViewById(R.id.ingreCount);
                        title.setText(recipe.getDirectionsArrayList().get(i));
                        number.setText(String.valueOf(i + 1));
                        directionViewHolder.directionLayout.addView(view);

                    }
                }
                break;

            case "ingredients":


                IngredientViewHolder ingredientViewHolder = (IngredientViewHolder) holder;
                // The icon shows added or not from ingredientChecked at this row's ingredient
                // index.
                if (ingredientChecked.get(ingredientIndexes.get(position))) {
                    ingredientViewHolder.imagePlus.setImageResource(R.drawable.mt_shoppingadded);
                } else
                    ingredientViewHolder.imagePlus.setImageResource(R.drawable.mt_shoppingadd);
                // The text comes from the recipe's current ingredient list, so a servings update
                // shows new quantities after notifyDataSetChanged.
                ingredientViewHolder.ingredientText.setText(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)));
                // Even ingredient indexes get the alternate background. Because this holder is
                // only ever bound at this position, odd rows need no reset.
                if (ingredientIndexes.get(position) % 2 == 0) {
                    ingredientViewHolder.ingredientLayout.setBackgroundColor(context.getResources().getColor(R.color.new_even_color));
                }
                ingredientViewHolder.imagePlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The tap asks the store, not ingredientChecked, whether the
                            // ingredient is present, then updates the icon, the flag, the server
                            // and analytics to match. The store is closed after both branches.
                            commentsDataSource.open();
                            // Matching here uses the ingredient text as shown, with apostrophes
                            // left in.
                            if (commentsDataSource.checkDuplicate(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), recipe.getRecipeName())) {
                                ingredientViewHolder.imagePlus.setImageResource(R.drawable.mt_shoppingadd);
                                commentsDataSource.deleteComment(recipe.getRecipeName(), recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)));
                                ingredientChecked.set(ingredientIndexes.get(position), false);
                                Snackbar.make(rootView,
                                        context.getString(R.string.shoppinglist_removed), Snackbar.LENGTH_SHORT)
                                        .show();
                                try {
                                    // false tells the server about a removal; the add branch below
                                    // sends true.
                                    baseValues.sendShoppingListData(context, recipe.getShortCode(), recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    baseValues.logAnalytics("Recipe interactions", "Removed from ShoppingList", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ingredientViewHolder.imagePlus.setImageResource(R.drawable.mt_shoppingadded);
                                commentsDataSource.createComment(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), recipe.getRecipeName(), recipe.getShortCode());
                                ingredientChecked.set(ingredientIndexes.get(position), true);
                                Snackbar.make(rootView, context.getString(R.string.shoppinglist_added), Snackbar.LENGTH_LONG)
                                        .setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    // newTransition chooses between the navigation graph
                                                    // and a manual fragment replace with a slide
                                                    // animation and back-stack entry; the same choice
                                                    // recurs for every navigation in this class.
                                                    if (baseValues.newTransition) {
                                                        navController.navigate(R.id.shoppingFragmentDestination, null, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                                    } else {
                                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                        Fragment fragment = new ShoppingList();
                                                        try {

                                                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        fragmentTransaction.replace(R.id.frame_container, fragment);
                                                        fragmentTransaction.addToBackStack(BaseValues.shoppingListTitle);
                                                        fragmentTransaction.commit();
                                                        Log.e("fragmenttransaction", "fragmenttransaction");

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                                try {
                                    baseValues.logAnalytics("Recipe interactions", "Added to ShoppingList", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    baseValues.sendShoppingListData(context, recipe.getShortCode(), recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        commentsDataSource.close();
                    }
                });
                break;


            case "ingredientsTitle":


                IngredientsTitleHolder ingredientsTitleHolder = (IngredientsTitleHolder) holder;
                break;


            case "share":


                ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
                shareViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            shareRecipe();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            baseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Bottom share Button", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("content_type", "recipe");
                            bundle.putString("item_id", recipe.getRecipeName());
                            ((MainActivity) context).analytics.logEvent("share", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;


            case "info":

                CommentsHeaderViewHolder headerViewHolder = (CommentsHeaderViewHolder) holder;
                try {
                    boolean found = false;
                    // title, name and desc are read separately; a missing key throws into its own
                    // catch, so the others still show. The block becomes clickable and customView
                    // visible only if at least one was found.
                    if (recipe.getInfoJsonArray() != null) {
                        try {
                            if (recipe.getInfoJsonArray().getString("title") != null) {
                                headerViewHolder.commentsTitle.setText(recipe.getInfoJsonArray().getString("title"));
                                headerViewHolder.commentsList.setVisibility(View.VISIBLE);
                                headerViewHolder.commentsTitle.setVisibility(View.VISIBLE);
                                found = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (recipe.getInfoJsonArray().getString("name") != null) {
                                headerViewHolder.nameView.setText(recipe.getInfoJsonArray().getString("name"));
                                headerViewHolder.commentsList.setVisibility(View.VISIBLE);
                                headerViewHolder.nameView.setVisibility(View.VISIBLE);
                                found = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (recipe.getInfoJsonArray().getString("desc") != null) {
                                headerViewHolder.descView.setText(recipe.getInfoJsonArray().getString("desc"));
                                headerViewHolder.commentsList.setVisibility(View.VISIBLE);
                                headerViewHolder.descView.setVisibility(View.VISIBLE);
                                found = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (found) {
                            try {
                                headerViewHolder.commentsList.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            // The tap opens the attribute's deeplink, if present,
                                            // through MainActivity.
                                            if (recipe.getInfoJsonArray().getString("deeplink") != null) {
                                                ((MainActivity) context).handleDeepLink(recipe.getInfoJsonArray().getString("deeplink"), "", false, navController);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                                headerViewHolder.customView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "directionsTitle":


                DirTitleViewHolder dirTitleViewHolder = (DirTitleViewHolder) holder;
                try {
                    if (!loaded) {
                        loaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "calorie":


                try {
                    NutritionSummaryViewHolder nutritionViewHolder = (NutritionSummaryViewHolder) holder;
                    // Each nutrition value is hidden when null or empty, independently of the
                    // others.
                    if (recipe.getCalValue() == null || recipe.getCalValue().isEmpty())
                        nutritionViewHolder.calValue.setVisibility(View.GONE);
                    else nutritionViewHolder.calValue.setText(recipe.getCalValue());
                    if (recipe.getProtValue() == null || recipe.getProtValue().isEmpty())
                        nutritionViewHolder.proteinValue.setVisibility(View.GONE);
                    else nutritionViewHolder.proteinValue.setText(recipe.getProtValue());
                    if (recipe.getFatValue() == null || recipe.getFatValue().isEmpty())
                        nutritionViewHolder.fatValue.setVisibility(View.GONE);
                    else nutritionViewHolder.fatValue.setText(recipe.getFatValue());
                    if (recipe.getCarbValue() == null || recipe.getCarbValue().isEmpty())
                        nutritionViewHolder.carbsValue.setVisibility(View.GONE);
                    else nutritionViewHolder.carbsValue.setText(recipe.getCarbValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "composition":


                try {
                    NutritionViewHolder compositionViewHolder = (NutritionViewHolder) holder;

                    // Grams become calories (4 per gram of carbohydrate and protein, 9 per gram of
                    // fat), then shares of their sum. Example: 10 g carbs, 5 g protein and 4 g fat
                    // give 40, 20 and 36 of 96, so 41%, 20% and the remainder 39% for fat. Values
                    // must be plain integers; parseInt throws on "10.5" or "10g", and the catch
                    // leaves the row unfilled.
                    int carb;
                    int prot;
                    int fat = 0;
                    boolean carbAvailable;
                    boolean proteinAvailable;
                    boolean fatAvailable = true;

                    if (recipe.getCarbValue() != null && !recipe.getCarbValue().isEmpty()) {
                        Log.d("compoCarb", "carb val: " + recipe.getCarbValue());
                        carb = Integer.parseInt(recipe.getCarbValue()) * 4;
                        carbAvailable = true;
                    } else {
                        carb = 0;
                        carbAvailable = false;
                    }

                    if (recipe.getProtValue() != null && !recipe.getProtValue().isEmpty()) {
                        prot = Integer.parseInt(recipe.getProtValue()) * 4;
                        proteinAvailable = true;
                    } else {
                        prot = 0;
                        proteinAvailable = false;
                    }

                    if (recipe.getFatValue() != null && !recipe.getFatValue().isEmpty()) {
                        fat = Integer.parseInt(recipe.getFatValue()) * 9;
                    } else {
                        fatAvailable = false;
                    }

                    // An unavailable value contributes 0 to the total.
                    int totalVal = carb + prot + fat;

                    if (carbAvailable) {
                        carb = carb * 100 / totalVal;
                        compositionViewHolder.carbsPercent.setText(carb + "%");
                        compositionViewHolder.carbsBar.setProgress(carb);
                    }

                    if (proteinAvailable) {
                        prot = prot * 100 / totalVal;
                        compositionViewHolder.proteinPercent.setText(prot + "%");
                        compositionViewHolder.proteinBar.setProgress(prot);
                    }

                    if (fatAvailable) {
                        // Fat takes whatever the other two leave, which absorbs the rounding lost
                        // to integer division, so the three shown shares add to 100 when all are
                        // present.
                        int fatPercent = 100 - (carb + prot);
                        compositionViewHolder.fatPercent.setText(fatPercent + "%");
                        compositionViewHolder.fatBar.setProgress(fatPercent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "related":


                CategoryViewHolder relatedViewHolder = (CategoryViewHolder) holder;
                try {
                    if ((recipes == null || recipes.size() == 0) && ingredientsPosition == 0) {
                        ingredientsPosition = 1;
                    }

                    // The horizontal list is attached once, and only with more than two related
                    // recipes; otherwise the row's container is hidden on the first bind.
                    if (!expanded && recipes != null && recipes.size() > 2) {
                        relatedViewHolder.categoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        relatedViewHolder.categoryList.setNestedScrollingEnabled(false);
                        // The list shows the same recipes the page was opened with, starting at
                        // the loadState offset when enough remain.
                        relatedViewHolder.categoryList.setAdapter(new RelatedRecipesAdapter(recipes));
                        expanded = true;
                    } else if (!expanded) {
                        try {
                            relatedViewHolder.container.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        relatedViewHolder.container.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case "RelatedTitle":


                DirSubtitleViewHolder dirSubtitleViewHolder = (DirSubtitleViewHolder) holder;
                // The heading shows whenever any related recipe exists, and is gone otherwise.
                if (recipes != null && recipes.size() > 0) {
                    dirSubtitleViewHolder.relatedTitle.setVisibility(View.VISIBLE);
                } else dirSubtitleViewHolder.relatedTitle.setVisibility(View.GONE);

                break;


            case "nativeAdmobAd":


                try {
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    // The ad shows only when one has been supplied and neither premium nor the
                    // remove-ads purchase is active; otherwise the whole ad view is collapsed with
                    // GONE.
                    if (nativeAd != null && !baseValues.premium && !baseValues.removeads_IAP) {
                        // The asset views are registered on the ad view first; setNativeAd is
                        // called last, after every asset has been filled in.
                        adViewHolder.adView.setHeadlineView(adViewHolder.headline);
                        adViewHolder.adView.setCallToActionView(adViewHolder.callToAction);
                        adViewHolder.adView.setIconView(adViewHolder.appIcon);
                        adViewHolder.adView.setPriceView(adViewHolder.price);


                        // If the ad has no icon, getIcon() is null, the call throws, and the outer
                        // catch skips the rest of this binding.
                        imageLoader.displayImage(nativeAd.getIcon().getUri().toString(), adViewHolder.appIcon);

                        ((TextView) adViewHolder.adView.getHeadlineView()).setText(nativeAd.getHeadline());
                        try {
                            ((TextView) adViewHolder.adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // INVISIBLE rather than GONE keeps the layout's space when the ad has
                            // no price.
                            if (nativeAd.getPrice() == null) {
                                adViewHolder.adView.getPriceView().setVisibility(View.INVISIBLE);
                            } else {
                                adViewHolder.adView.getPriceView().setVisibility(View.VISIBLE);
                                ((TextView) adViewHolder.adView.getPriceView()).setText(nativeAd.getPrice());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            adViewHolder.adView.setStarRatingView(adViewHolder.adView.findViewById(R.id.appinstall_stars));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Same rule for the star rating: hidden but still taking space when
                            // the ad has none.
                            if (nativeAd.getStarRating() == null) {
                                adViewHolder.adView.getStarRatingView().setVisibility(View.INVISIBLE);
                            } else {
                                ((RatingBar) adViewHolder.adView.getStarRatingView())
                                        .setRating(nativeAd.getStarRating().floatValue());
                                adViewHolder.adView.getStarRatingView().setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adViewHolder.adView.setVisibility(View.VISIBLE);
                        adViewHolder.adView.setNativeAd(nativeAd);

                    } else {
                        adViewHolder.adView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "dmca":


                try {
                    ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
                    reportViewHolder.reportLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                baseValues.logAnalytics("Recipe interactions", "Recipe Reported", recipe.getRecipeName() + " #" + recipe.getShortCode(), true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The report page opens in the in-app web view with the recipe's
                                // plain short code and the shared parameters.
                                if (baseValues.newTransition) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + baseValues.append_UrlParameters());
                                    navController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                } else {
                                    Fragment webViewFragment = new NewSearchWebViewFragment();
                                    Bundle data = new Bundle();
                                    data.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + baseValues.append_UrlParameters());
                                    webViewFragment.setArguments(data);
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    fragmentTransaction.replace(R.id.frame_container, webViewFragment, "Report recipe");
                                    fragmentTransaction.addToBackStack("Report recipe");
                                    fragmentTransaction.commit();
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
                break;


            case "cocktailItem":


                CocktailDetailsViewHolder cocktailDetailsViewHolder = (CocktailDetailsViewHolder) holder;
                try {
                    if (recipe.getCocktailStrength() != null && !recipe.getCocktailStrength().isEmpty()) {
                        cocktailDetailsViewHolder.strengthCard.setVisibility(View.VISIBLE);
                        // A space after a percent sign becomes a line break. Example: "40% ABV"
                        // shows "40% " and "ABV" on two lines.
                        cocktailDetailsViewHolder.strengthValue.setText(recipe.getCocktailStrength().replace("% ", "% \n"));
                    } else {
                        // Missing values hide both the value text and its card; the same rule
                        // applies to each attribute below.
                        cocktailDetailsViewHolder.strengthValue.setVisibility(View.GONE);
                        cocktailDetailsViewHolder.strengthCard.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktailOrigin() != null && !recipe.getCocktailOrigin().isEmpty()) {
                        cocktailDetailsViewHolder.originCard.setVisibility(View.VISIBLE);
                        cocktailDetailsViewHolder.originValue.setText(recipe.getCocktailOrigin());
                    } else {
                        cocktailDetailsViewHolder.originValue.setVisibility(View.GONE);
                        cocktailDetailsViewHolder.originCard.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktailpot_size() != null && !recipe.getCocktailpot_size().isEmpty()) {
                        cocktailDetailsViewHolder.potSizeCard.setVisibility(View.VISIBLE);
                        cocktailDetailsViewHolder.potSizeValue.setText(recipe.getCocktailpot_size());
                    } else {
                        cocktailDetailsViewHolder.potSizeValue.setVisibility(View.GONE);
                        cocktailDetailsViewHolder.potSizeCard.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktailbaking_methods() != null && !recipe.getCocktailbaking_methods().isEmpty()) {
                        cocktailDetailsViewHolder.bakingMethodCard.setVisibility(View.VISIBLE);
                        cocktailDetailsViewHolder.bakingMethodValue.setText(recipe.getCocktailbaking_methods());
                    } else {
                        cocktailDetailsViewHolder.bakingMethodValue.setVisibility(View.GONE);
                        cocktailDetailsViewHolder.bakingMethodCard.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktaildiet_type() != null && !recipe.getCocktaildiet_type().isEmpty()) {
                        cocktailDetailsViewHolder.dietTypeCard.setVisibility(View.VISIBLE);
                        cocktailDetailsViewHolder.dietTypeValue.setText(recipe.getCocktaildiet_type());
                    } else {
                        cocktailDetailsViewHolder.dietTypeValue.setVisibility(View.GONE);
                        cocktailDetailsViewHolder.dietTypeCard.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktailCooking_difficulty() != null && !recipe.getCocktailCooking_difficulty().isEmpty()) {
                        cocktailDetailsViewHolder.difficultyCard.setVisibility(View.VISIBLE);
                        cocktailDetailsViewHolder.difficultyValue.setText(recipe.getCocktailCooking_difficulty());
                    } else {
                        cocktailDetailsViewHolder.difficultyValue.setVisibility(View.GONE);
                        cocktailDetailsViewHolder.difficultyCard.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getServings() != null && !recipe.getServings().isEmpty()) {
                        // Servings hide only the value text, as there is no card for them.
                        cocktailDetailsViewHolder.servesValue.setText(recipe.getServings().toString());
                    } else {
                        cocktailDetailsViewHolder.servesValue.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktailcooking_temperature() != null && !recipe.getCocktailcooking_temperature().isEmpty()) {
                        cocktailDetailsViewHolder.tempLayout.setVisibility(View.VISIBLE);
                        cocktailDetailsViewHolder.tempValue.setText(recipe.getCocktailcooking_temperature().toString());
                    } else {
                        cocktailDetailsViewHolder.tempLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktailDescription() != null && !recipe.getCocktailDescription().isEmpty()) {
                        cocktailDetailsViewHolder.descText.setText(recipe.getCocktailDescription().toString());
                    } else {
                        cocktailDetailsViewHolder.descText.setVisibility(View.GONE);
                        cocktailDetailsViewHolder.heading.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (recipe.getCocktailEquipment() != null && !recipe.getCocktailEquipment().isEmpty()) {
                        // Split on commas without trimming. Example: "shaker,jigger" gives two
                        // rows; "shaker, jigger" gives "shaker" and " jigger" with a leading
                        // space.
                        String[] equip = recipe.getCocktailEquipment().split(",");
                        ArrayList<String> equipList = new ArrayList<>();
                        for (int i = 0; i < equip.length; i++) {
                            equipList.add(i, equip[i]);
                        }
                        cocktailDetailsViewHolder.equipList.setLayoutManager(new LinearLayoutManager(context));
                        cocktailDetailsViewHolder.equipList.setNestedScrollingEnabled(false);
                        cocktailDetailsViewHolder.equipList.setAdapter(new EquipmentAdapter(equipList));
                    } else {
                        cocktailDetailsViewHolder.equipHeading.setVisibility(View.GONE);
                        cocktailDetailsViewHolder.equipList.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "optionsStartCooking":


                ForkButtonsViewHolder forkButtonsViewHolder = (ForkButtonsViewHolder) holder;
                // This card opens the cooking-mode web page for this recipe, with the toolbar
                // hidden, and logs the start.
                forkButtonsViewHolder.favouriteCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (baseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                // The cooking-mode flag in the bundle is what the web view
                                // fragment receives along with the URL and title.
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + "&hidetoolbar=true" + baseValues.append_UrlParameters());
                                bundle.putString("title", recipe.getRecipeName());
                                bundle.putBoolean("cookingmode", true);
                                navController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                            } else {
                                Fragment fragment = new NewSearchWebViewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + "&hidetoolbar=true" + baseValues.append_UrlParameters());
                                bundle.putString("title", recipe.getRecipeName());
                                bundle.putBoolean("cookingmode", true);
                                fragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                fragmentTransaction.replace(R.id.frame_container, fragment, "Cooking mode");
                                fragmentTransaction.addToBackStack("Cooking mode");
                                fragmentTransaction.commit();
                                Log.e("fragmenttransaction", "fragmenttransaction");
                            }
                            try {
                                baseValues.logAnalytics("Recipe interactions", "Start cooking", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                forkButtonsViewHolder.forkCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            AlertDialog d = null;

                            // On the first fork a tutorial prompt appears: "no" still starts the
                            // import, "yes" opens the tutorial. Both clear first_fork, so later
                            // taps go straight to the confirm dialog.
                            if (baseValues.first_fork) {
                                d = new AlertDialog.Builder(context)
                                        .create();
                                d.setTitle(context.getString(R.string.fork_tutorial_promt_title));
                                d.setMessage(context.getString(R.string.fork_tutorial_promt));
                                AlertDialog tutorialDialog = d;
                                d.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.share_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            tutorialDialog.cancel();
                                            baseValues.setFirstFork(false);
                                            Map<String, String> customImageBundle = new HashMap<String, String>();

                                            customImageBundle.put("recipe name", recipe.getRecipeName());
                                            customImageBundle.put("recipe url", recipe.getShortCode());
                                            customImageBundle.put("country", baseValues.simcountry);

                                            try {
                                                baseValues.logAnalytics("Forking", "New native fork Invoked", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Intent importIntent = new Intent(context, com.garrivia.chickenfree.Activities.ImportActivity.class);

                                            importIntent.putExtra("title", context.getString(R.string.import_edit_title));

                                            importIntent.putExtra("source", "nativeImport");
                                            // The import screen receives the plain short code with
                                            // "&isnative=1" appended as its url extra.
                                            importIntent.putExtra("url", recipe.getShortCode() + "&isnative=1");
                                            context.startActivity(importIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                d.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            baseValues.setFirstFork(false);
                                            Intent intent = new Intent(context, Tutorial_Slider.class);
                                            context.startActivity(intent);
                                            tutorialDialog.cancel();
                                            baseValues.logAnalytics("Tutorials", "Forks tutorials opened from recipe page", baseValues.selected_language, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                d.setIcon(R.drawable.fork2);
                                // Neither dialog can be dismissed by tapping outside; one of its
                                // buttons must be chosen.
                                d.setCancelable(false);
                            } else {
                                d = new AlertDialog.Builder(context)
                                        .create();
                                d.setTitle(context.getString(R.string.fork_promt_title));
                                d.setMessage(context.getString(R.string.fork__promt));
                                AlertDialog forkDialog = d;
                                d.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.continueButton), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        forkDialog.cancel();
                                        Map<String, String> customImageBundle = new HashMap<String, String>();

                                        customImageBundle.put("recipe name", recipe.getRecipeName());
                                        customImageBundle.put("recipe url", recipe.getShortCode());
                                        customImageBundle.put("country", baseValues.simcountry);

                                        try {
                                            baseValues.logAnalytics("Forking", "New native fork Invoked", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Intent importIntent = new Intent(context, ImportActivity.class);

                                        importIntent.putExtra("title", context.getString(R.string.import_edit_title));
                                        importIntent.putExtra("source", "nativeImport");
                                        importIntent.putExtra("url", recipe.getShortCode() + "&isnative=1");
                                        context.startActivity(importIntent);

                                    }
                                });

                                d.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {

                                            forkDialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                d.setCancelable(false);
                                d.setIcon(R.drawable.fork2);
                            }
                            d.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;


            case "mainImg":


                GridRecipeViewHolder gridRecipeViewHolder = (GridRecipeViewHolder) holder;
                try {
                    gridRecipeViewHolder.categoryName.setText(recipe.getRecipeName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    durationKnown.booleanValue();
                    try {
                        try {
                            gridRecipeViewHolder.timeText.setText(recipe.getDuration());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Example: duration "30 min" and servings "4" show "30 min | Serves 4"; no
                        // duration shows "Serves 4"; servings of "-", empty or "null" leave the
                        // duration alone; with neither duration nor servings set, the app name
                        // shows.
                        if (recipe.getServings() != null && !recipe.getServings().equals("-") && !recipe.getServings().isEmpty() && !recipe.getServings().toLowerCase().equals("null")) {
                            if (recipe.getDuration() != null && !recipe.getDuration().equals("")) {
                                gridRecipeViewHolder.timeText.setText(recipe.getDuration() + " | Serves " + recipe.getServings());
                            } else gridRecipeViewHolder.timeText.setText("Serves " + recipe.getServings());
                        }
                        if (!(recipe.getDuration() != null && !recipe.getDuration().equals("") || recipe.getServings() != null && !recipe.getServings().equals(""))) {
                            gridRecipeViewHolder.timeText.setText(context.getString(com.garvatia.R.string.app_name));
                        }
                    } catch (Exception e) {
                        gridRecipeViewHolder.timeText.setText(context.getString(com.garvatia.R.string.app_name));
                        e.printStackTrace();
                    }

                    // The heart reflects the local favourites table at bind time; the tap handler
                    // changes it directly afterwards.
                    dbOperations.openReadable();
                    if (dbOperations.isFavourited(recipe)) {
                        gridRecipeViewHolder.recipeImage.setImageResource(R.drawable.favred);
                    } else {
                        gridRecipeViewHolder.recipeImage.setImageResource(R.drawable.mt_favoutline);
                    }
                    dbOperations.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    gridRecipeViewHolder.ratingBar.setRating(recipe.getRating());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                gridRecipeViewHolder.recipeImage.setTag("favfav");
                // The whole favourite flow runs in this listener: premium gate, replayed-click
                // gate, then either adding a favourite and offering collections or offering
                // removal.
                gridRecipeViewHolder.favouriteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Premium mode shows its dialog and stops before any favourite state
                            // is read or written.
                            if (isPremium) {
                                Dialog dialog = new PremiumDialog(context, recyclerView, activity);
                                dialog.create();
                                dialog.show();
                                return;
                            }
                            // The first call only plays animateClick and returns; the replayed
                            // click falls through to the work below with the flag cleared.
                            if (!favouriteBusy) {
                                favouriteBusy = true;
                                animateClick(view);
                                return;
                            }
                            favouriteBusy = false;

                            try {
                                // The heart is disabled while the tap is handled and re-enabled at
                                // the end.
                                gridRecipeViewHolder.recipeImage.setEnabled(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                MainActivity.isAdsLoaded = true;
                                MainActivity.adsEnabled = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // If the main image was held back on bind, it is loaded now and tagged
                            // so the next bind does not load it again.
                            if (imagePending) {
                                imagePending = false;
                                try {
                                    imageLoader.displayImage(recipe.getImgUrl(), gridRecipeViewHolder.mainImage, imageOptions);
                                    gridRecipeViewHolder.mainImage.setTag(recipe.getImgUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            try {
                                // Opened writable once for the check and for all the local writes
                                // below, and closed after both branches.
                                dbOperations.openWritable();
                                // Not yet a favourite: mark it, count it, store it, tell the
                                // server, then open the collections sheet so it can be filed.
                                // Already a favourite: open the sheet in remove mode.
                                if (!dbOperations.isFavourited(recipe)) {

                                    try {
                                        // The premium checks below do not change the outcome.
                                        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("favRecipeCount", 0) >= 1
                                                && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false)
                                                && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false)
                                                && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)) {
                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false);
                                        }

                                        // The heart turns red before any storage or network work.
                                        gridRecipeViewHolder.recipeImage.setImageResource(R.drawable.favred);
                                        try {
                                            // favRecipeCount in the package-named preferences goes
                                            // up by one here and down by one when a favourite is
                                            // removed.
                                            int favRecipeCount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("favRecipeCount", 0) + 1;
                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("favRecipeCount", favRecipeCount).apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Written locally first with the third argument 0;
                                        // setFavourite repeats the write with 1 only after the
                                        // server accepts.
                                        dbOperations.insertFavourite(recipe, 1, 0);
                                        // The offline-save message is chosen while the static
                                        // favourite count is below 2, read before it is
                                        // incremented; afterwards the plain confirmation is used.
                                        String text = BaseValues.favcount < 2
                                                ? context.getString(R.string.save_fav_offline)
                                                : context.getString(R.string.fav_set_message);

                                        BaseValues.IncrFavCount();
                                        setFavourite(1, recipe);
                                        try {
                                            baseValues.logAnalytics("Recipe interactions", "Recipe Favourited", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                            baseValues.logAnalytics("Recipe interactions", "Recipe Favourited" + "  country-" + baseValues.simcountry, recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            LinearLayout bottomSheet = ((MainActivity) context).bottomSheet.findViewById(R.id.linCollections);
                                            try {
                                                // The sheet is shared and rebuilt on every favourite
                                                // tap, so old cards are cleared and it scrolls back
                                                // to the start.
                                                bottomSheet.removeAllViews();
                                                HorizontalScrollView horizontalScrollView = ((MainActivity) context).bottomSheet.findViewById(R.id.horizontal_scroll1);
                                                horizontalScrollView.scrollTo(0, 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            TextView done = ((MainActivity) context).bottomSheet.findViewById(R.id.catHeading2);
                                            RelativeLayout doneLayout = ((MainActivity) context).bottomSheet.findViewById(R.id.cat_rel22);
                                            // The label starts as cancel; the first collection tap
                                            // changes it to done.
                                            done.setText(R.string.cancel);
                                            LayoutInflater inflater = LayoutInflater.from(context);
                                            // Closing the sheet shows the favourite snackbar,
                                            // whose action opens the collections screen.
                                            doneLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    try {
                                                        ((MainActivity) context).setBottomSheetExpanded(true);
                                                        Snackbar.make(gridRecipeViewHolder.mainImage, text, Snackbar.LENGTH_LONG)
                                                                .setAction(context.getString(R.string.view_all), new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        try {
                                                                            if (baseValues.newTransition) {
                                                                                Bundle bundle = new Bundle();
                                                                                Category category = new Category();
                                                                                category.setDbname(context.getString(R.string.collections));
                                                                                category.setName(context.getString(R.string.collections));
                                                                                bundle.putSerializable("category", category);
                                                                                bundle.putString("type", "collections");
                                                                                navController.navigate(R.id.collectionFragmentDestination, bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                                                            } else {
                                                                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                                                Fragment fragment = new CollectionsFragment();

                                                                                Bundle bundle = new Bundle();
                                                                                Category category = new Category();
                                                                                category.setDbname(context.getString(R.string.collections));
                                                                                category.setName(context.getString(R.string.collections));
                                                                                bundle.putSerializable("category", category);
                                                                                bundle.putString("type", "collections");
                                                                                fragment.setArguments(bundle);
                                                                                try {

                                                                                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                fragmentTransaction.replace(R.id.frame_container, fragment, context.getString(R.string.fav_tiles));
                                                                                fragmentTransaction.addToBackStack(category.getName());
                                                                                fragmentTransaction.commit();
                                                                                Log.e("fragmenttransaction", "fragmenttransaction");

                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                })
                                                                .show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                            try {
                                                // Membership is read fresh so the ticks on the cards
                                                // match the database; a null result becomes an empty
                                                // list.
                                                collectionNames = baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original());
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            if (collectionNames == null)
                                                collectionNames = new ArrayList<>();
                                            // All collections are read with this recipe's marked
                                            // code so each card can show whether it holds the
                                            // recipe.
                                            collections = baseValues.db_sqlite_operations_collections.readAllCollections(true, recipe.getShort_code_original());
                                            try {
                                                // The first card is always "create new collection".
                                                // It requires sign-in, and when signed in it
                                                // prepares the collections bar through
                                                // showCollectionsDialog.
                                                ViewGroup container = (ViewGroup) inflater.inflate(R.layout.collections_card, bottomSheet, false);
                                                container.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                TextView name = container.findViewById(R.id.dishname);
                                                name.setText(R.string.createNewCollection);
                                                container.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);

                                                container.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        try {
                                                            ((MainActivity) context).setBottomSheetExpanded(true);
                                                            if (!baseValues.logged_in) {
                                                                try {
                                                                    ((MainActivity) context).showSignUpScreen(navController);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                showCollectionsDialog(collectionNames);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });
                                                bottomSheet.addView(container);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // One card per existing collection follows the create
                                            // card, in the order readAllCollections returned.
                                            for (int k = 0; k < collections.size(); k++) {
                                                ViewGroup container = (ViewGroup) inflater.inflate(R.layout.collections_card, bottomSheet, false);
                                                try {

                                                    // A thumbnail that looks like a URL (contains
                                                    // ".jpg", ".webp" or "http") is loaded through the
                                                    // image loader; anything else is looked up as a
                                                    // drawable name, with the collection's own image
                                                    // resource used if that lookup throws.
                                                    if ((collections.get(k).getImgUrl() != null) && !collections.get(k).getImgUrl().isEmpty() && (collections.get(k).getImgUrl().toLowerCase().contains(".jpg") || collections.get(k).getImgUrl().toLowerCase().contains(".webp") || collections.get(k).getImgUrl().toLowerCase().contains("http"))) {
                                                        imageLoader.displayImage(collections.get(k).getImgUrl(), (ImageView) container.findViewById(R.id.thumb1));

                                                    } else {
                                                        try {
                                                            int resId = context.getResources().getIdentifier(collections.get(k).getImgUrl(), "drawable", context.getPackageName());
                                                            ((ImageView) container.findViewById(R.id.thumb1)).setImageResource(resId);
                                                        } catch (Exception e) {
                                                            ((ImageView) container.findViewById(R.id.thumb1)).setImageResource(collections.get(k).getImgResource());
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                TextView name = container.findViewById(R.id.dishname);
                                                name.setText(collections.get(k).getName());
                                                container.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                container.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                // Collections already holding the recipe show the
                                                // tick and the grey layer.
                                                if (collectionNames.contains(collections.get(k).getName())) {
                                                    container.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((ImageView) container.findViewById(R.id.plusimg)).setImageResource(R.drawable.ic_mt_done_white);
                                                    container.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);

                                                }
                                                // Captured so the tap handler finds the same
                                                // collection the card shows.
                                                final int pos = k;
                                                container.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            done.setText(R.string.done_label);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {

                                                            String dateCreated = String.valueOf(System.currentTimeMillis());
                                                            int state;
                                                            // Each card tap toggles membership, updates the
                                                            // card, writes the change and syncs the new full
                                                            // list; state 0 marks a removal and 1 an addition.
                                                            if (collectionNames.contains(collections.get(pos).getName())) {
                                                                collectionNames.remove(collections.get(pos).getName());
                                                                ((ImageView) container.findViewById(R.id.plusimg)).setImageResource(R.drawable.ic_mt_done_white);
                                                                container.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                container.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                                baseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collections.get(pos).getName(), recipe.getShort_code_original());
                                                                state = 0;
                                                            } else {
                                                                collectionNames.add(collections.get(pos).getName());
                                                                ((ImageView) container.findViewById(R.id.plusimg)).setImageResource(R.drawable.ic_mt_done_white);
                                                                container.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                container.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                baseValues.db_sqlite_operations_collections.insertRecipeToCollection(collections.get(pos).getName(), recipe.getShort_code_original(), recipe.getImgUrl(), recipe.getRecipeName(), dateCreated);
                                                                state = 1;
                                                            }
                                                            // The tap's timestamp goes to both the local insert
                                                            // and the sync.
                                                            syncCollections(recipe, collectionNames, collections.get(pos).getName(), state, dateCreated);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                bottomSheet.addView(container);
                                            }
                                            ((MainActivity) context).setBottomSheetExpanded(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Ask for a store review on the first and the fifth favourite.
                                    try {
                                        // The counter only grows while below 10, so it stops at 10
                                        // and the review request can only come from the first and
                                        // fifth favourites.
                                        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) < 10) {
                                            int recipeFavCount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) + 1;
                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("recipeFavCount", recipeFavCount).apply();
                                            if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) == 5
                                                    || context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) == 1) {
                                                ReviewManager reviewManager = ReviewManagerFactory.create(context);
                                                // The review flow is requested asynchronously and
                                                // launched on the host activity only if that request
                                                // succeeds; its outcome is ignored.
                                                reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                                                    if (task.isSuccessful()) {
                                                        ReviewInfo reviewInfo = task.getResult();
                                                        reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(flowTask -> {
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    try {
                                        LinearLayout bottomSheet = ((MainActivity) context).bottomSheet.findViewById(R.id.linCollections);
                                        try {
                                            bottomSheet.removeAllViews();
                                            HorizontalScrollView horizontalScrollView = ((MainActivity) context).bottomSheet.findViewById(R.id.horizontal_scroll1);
                                            horizontalScrollView.scrollTo(0, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        TextView done = ((MainActivity) context).bottomSheet.findViewById(R.id.catHeading2);
                                        RelativeLayout doneLayout = ((MainActivity) context).bottomSheet.findViewById(R.id.cat_rel22);
                                        // Opened on an existing favourite, the close button reads
                                        // remove until a collection tap changes it.
                                        done.setText(R.string.remove);
                                        LayoutInflater inflater = LayoutInflater.from(context);
                                        doneLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The favourite is kept only when the recipe is
                                                // still in at least one collection and the label
                                                // reads done; otherwise a confirmation to remove the
                                                // favourite follows.
                                                boolean keepFavourite = false;
                                                try {
                                                    if (baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original()).size() > 0) {
                                                        keepFavourite = done.getText().toString().equals(context.getString(R.string.done_label));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    if (!keepFavourite) {
                                                        new AlertDialog.Builder(context)
                                                                .setTitle(R.string.remove_from_favs)
                                                                .setMessage(R.string.sure_to_Remove_favs)
                                                                .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                                    public void onClick(final DialogInterface dialog, int which) {
                                                                        try {
                                                                            // Mirrors the increment made when the favourite was
                                                                            // added.
                                                                            int favRecipeCount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("favRecipeCount", 0) - 1;
                                                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("favRecipeCount", favRecipeCount).apply();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        try {
                                                                            gridRecipeViewHolder.recipeImage.setImageResource(R.drawable.mt_favoutline);
                                                                            // Clears the favourite locally with the third
                                                                            // argument 0, flags the favourites list for a
                                                                            // refresh, tells the server, then removes the recipe
                                                                            // from every collection and syncs an empty list.
                                                                            dbOperations.insertFavourite(recipe, 0, 0);
                                                                            Snackbar.make(rootView, context.getString(R.string.fav_unset_message), Snackbar.LENGTH_SHORT).show();
                                                                            BaseValues.refresh_favourites = true;

                                                                            setFavourite(0, recipe);

                                                                            baseValues.db_sqlite_operations_collections.deleteRecipeFromAllCollections(recipe.getShort_code_original());
                                                                            String dateCreated = String.valueOf(System.currentTimeMillis());
                                                                            // A null list sends an empty collections value, and
                                                                            // state 0 records nothing locally.
                                                                            syncCollections(recipe, null, "", 0, dateCreated);


                                                                            try {
                                                                                baseValues.logAnalytics("Recipe interactions", "Recipe Un-Favourited", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }


                                                                    }
                                                                }).setNegativeButton(context.getString(R.string.share_no), null)
                                                                .show();
                                                    }
                                                    // The sheet is closed whether or not the
                                                    // confirmation was shown.
                                                    try {
                                                        ((MainActivity) context).setBottomSheetExpanded(true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        try {
                                            // Same fresh membership read as in the add branch, so
                                            // the cards start with the right ticks.
                                            collectionNames = baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        if (collectionNames == null) collectionNames = new ArrayList<>();
                                        collections = baseValues.db_sqlite_operations_collections.readAllCollections(true, recipe.getShort_code_original());

                                        try {
                                            ViewGroup container = (ViewGroup) inflater.inflate(R.layout.collections_card, bottomSheet, false);
                                            container.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                            TextView name = container.findViewById(R.id.dishname);
                                            name.setText(context.getString(R.string.createNewCollection));
                                            container.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);

                                            container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    try {
                                                        ((MainActivity) context).setBottomSheetExpanded(true);
                                                        if (!baseValues.logged_in) {
                                                            try {
                                                                ((MainActivity) context).showSignUpScreen(navController);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            showCollectionsDialog(collectionNames);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                            bottomSheet.addView(container);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Same card building as the add branch, but each tap also
                                        // updates the close button's label.
                                        for (int i = 0; i < collections.size(); i++) {
                                            ViewGroup container = (ViewGroup) inflater.inflate(R.layout.collections_card, bottomSheet, false);
                                            try {

                                                if ((collections.get(i).getImgUrl() != null) && !collections.get(i).getImgUrl().isEmpty() && (collections.get(i).getImgUrl().toLowerCase().contains(".jpg") || collections.get(i).getImgUrl().toLowerCase().contains(".webp") || collections.get(i).getImgUrl().toLowerCase().contains("http"))) {
                                                    imageLoader.displayImage(collections.get(i).getImgUrl(), (ImageView) container.findViewById(R.id.thumb1));

                                                } else {
                                                    try {
                                                        int resId = context.getResources().getIdentifier(collections.get(i).getImgUrl(), "drawable", context.getPackageName());
                                                        ((ImageView) container.findViewById(R.id.thumb1)).setImageResource(resId);
                                                    } catch (Exception e) {
                                                        ((ImageView) container.findViewById(R.id.thumb1)).setImageResource(collections.get(i).getImgResource());
                                                        e.printStackTrace();
                                                    }

                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            TextView name = container.findViewById(R.id.dishname);
                                            name.setText(collections.get(i).getName());
                                            container.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                            container.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                            if (collectionNames.contains(collections.get(i).getName())) {
                                                container.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                ((ImageView) container.findViewById(R.id.plusimg)).setImageResource(R.drawable.ic_mt_done_white);
                                                container.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);

                                            }
                                            final int pos = i;
                                            container.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {


                                                    try {
                                                        String dateCreated = String.valueOf(System.currentTimeMillis());
                                                        int state;
                                                        // Same toggle as the add branch: remove and untick
                                                        // when present, add and tick otherwise, then sync.
                                                        if (collectionNames.contains(collections.get(pos).getName())) {
                                                            collectionNames.remove(collections.get(pos).getName());
                                                            ((ImageView) container.findViewById(R.id.plusimg)).setImageResource(R.drawable.ic_mt_done_white);
                                                            container.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                            container.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                            baseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collections.get(pos).getName(), recipe.getShort_code_original());
                                                            state = 0;
                                                        } else {
                                                            collectionNames.add(collections.get(pos).getName());
                                                            ((ImageView) container.findViewById(R.id.plusimg)).setImageResource(R.drawable.ic_mt_done_white);
                                                            container.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                            container.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                            baseValues.db_sqlite_operations_collections.insertRecipeToCollection(collections.get(pos).getName(), recipe.getShort_code_original(), recipe.getImgUrl(), recipe.getRecipeName(), dateCreated);
                                                            state = 1;
                                                        }

                                                        syncCollections(recipe, collectionNames, collections.get(pos).getName(), state, dateCreated);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        // After each toggle the close button reads remove
                                                        // when no collection holds the recipe and done
                                                        // otherwise, which decides what pressing it does.
                                                        if (collectionNames.size() == 0)
                                                            done.setText(R.string.remove);
                                                        else
                                                            done.setText(R.string.done_label);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            bottomSheet.addView(container);
                                        }
                                        ((MainActivity) context).setBottomSheetExpanded(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Closed after both branches; the removal confirmation and the
                                // sheet's card taps run later, after this close.
                                dbOperations.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Re-enabled on every path that reaches this point.
                            gridRecipeViewHolder.recipeImage.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


                try {
                    // The image loads only when the view is not already tagged with this URL and
                    // loading is not being held back.
                    if ((gridRecipeViewHolder.mainImage.getTag() == null || !gridRecipeViewHolder.mainImage.getTag().equals(recipe.getImgUrl())) && !imagePending) {
                        // Offline with no disk-cached full image, the thumbnail URL is shown and
                        // copied into the recipe's image URL, so later code that reads getImgUrl,
                        // including the tag check above, uses the thumbnail.
                        if (!BaseValues.isOnline(context, false) && DiskCacheUtils.findInCache(recipe.getImgUrl(), imageLoader.getDiscCache()) == null) {
                            imageLoader.displayImage(recipe.getThumb_url(), gridRecipeViewHolder.mainImage, imageOptions);
                            try {
                                recipe.setImgUrl(recipe.getThumb_url());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            gridRecipeViewHolder.mainImage.setTag(recipe.getThumb_url());
                        } else {
                            imageLoader.displayImage(recipe.getImgUrl(), gridRecipeViewHolder.mainImage, imageOptions);
                            gridRecipeViewHolder.mainImage.setTag(recipe.getImgUrl());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int servings = 1;
                boolean isDigitsOnly = true;
                try {
                    // Servings are parsed from their digits alone. Example: "Serves 4" gives 4,
                    // "4-6" gives 46, and text with no digits throws, marking isDigitsOnly false
                    // and keeping servings at 1.
                    servings = Integer.parseInt(recipe.getServings().replaceAll("[^0-9]", ""));
                } catch (Exception e) {
                    isDigitsOnly = false;
                }

                // The servings button stays visible only for English, a parsable count and a count
                // other than zero; otherwise it is made INVISIBLE.
                if (!baseValues.selected_language.equals("en") || !isDigitsOnly || servings == 0)
                    gridRecipeViewHolder.servingsLayout.setVisibility(View.INVISIBLE);


                if (!baseValues.selected_language.equals("en"))
                    gridRecipeViewHolder.servingsLayout.setVisibility(View.INVISIBLE);

                // Second of the two buttons sharing favouriteBusy; its replayed click opens the
                // ingredient dialog for the unit converter.
                gridRecipeViewHolder.converterLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!favouriteBusy) {
                                try {
                                    favouriteBusy = true;
                                    animateClick(v);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {

                                favouriteBusy = false;
                                showIngredients();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                gridRecipeViewHolder.mealplanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // First call only animates; the replayed click continues with the flag
                            // cleared.
                            if (!hasCollectionChanges) {
                                try {
                                    hasCollectionChanges = true;
                                    animateClick(v);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }

                            hasCollectionChanges = false;
                            // Meal planning needs a signed-in user; otherwise the sign-up screen
                            // opens instead.
                            if (!baseValues.logged_in) {
                                ((MainActivity) context).showSignUpScreen(navController);
                                return;
                            }

                            if (baseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                // The planner receives the whole recipe as a serialized argument.
                                bundle.putSerializable("recipe", recipe);
                                navController.navigate(R.id.addtomealPlanFragmentDestination, bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                            } else {
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                Fragment fragment = new AddToMealPlannerFragment();
                                Bundle data = new Bundle();
                                data.putSerializable("recipe", recipe);
                                fragment.setArguments(data);
                                fragmentTransaction.replace(R.id.frame_container, fragment);
                                try {
                                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                fragmentTransaction.addToBackStack(baseValues.sheduleMealTitle);
                                fragmentTransaction.commit();
                                Log.e("fragmenttransaction", "fragmenttransaction");
                            }
                            try {
                                baseValues.logAnalytics("Recipe interactions", "Meal Plan opened", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // The listener receives the parsed count and whether parsing succeeded.
                gridRecipeViewHolder.servingsLayout.setOnClickListener(new ServesClickListener(RecipeDetailAdapter.this, servings, isDigitsOnly));
                break;


            case "optionsMealPlan":


                ButtonsViewHolder buttonsViewHolder = (ButtonsViewHolder) holder;

                // The button's mode is fixed at bind time from allIngredientsAdded; the bulk
                // actions call notifyDataSetChanged, which rebinds this row in the other mode.
                if (allIngredientsAdded) {
                    buttonsViewHolder.countLabel.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    buttonsViewHolder.recipeImage.setImageResource(R.drawable.mt_removeshopping);
                    buttonsViewHolder.countLabel.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    buttonsViewHolder.favouriteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {


                                if (!allIngredientsBusy) {
                                    try {
                                        allIngredientsBusy = true;
                                        animateClick(v);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    allIngredientsBusy = false;


                                    // Removal asks for confirmation first; "no" simply closes the
                                    // dialog.
                                    new AlertDialog.Builder(context)
                                            .setTitle(context.getString(R.string.remove_all_ing))
                                            .setMessage(context.getString(R.string.shoppinglist_remove_all_confirm))
                                            .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int which) {
                                                    try {
                                                        commentsDataSource.open();
                                                        // Deletes each ingredient by recipe name and
                                                        // apostrophe-stripped text, clearing its flag by
                                                        // ingredient index as it goes.
                                                        Iterator<String> iterator = recipe.getIngredientsArrayList().iterator();
                                                        int i = 0;
                                                        while (iterator.hasNext()) {
                                                            String ingredient = iterator.next();
                                                            commentsDataSource.deleteComment(recipe.getRecipeName(), apostrophePattern.matcher(ingredient).replaceAll(""));
                                                            ingredientChecked.set(i, false);
                                                            i++;
                                                        }
                                                        commentsDataSource.close();
                                                        // Set before the rebind so this row switches to
                                                        // add-all.
                                                        allIngredientsAdded = false;
                                                        Snackbar.make(rootView, context.getString(R.string.shoppinglist_remove_all), Snackbar.LENGTH_SHORT)
                                                                .show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        // Rebinds every row, so each ingredient icon and
                                                        // this button reflect the cleared flags.
                                                        notifyDataSetChanged();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        baseValues.logAnalytics("Recipe interactions", "Remove all from shoppinglist", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        // The bulk calls pass "1" where single-ingredient
                                                        // calls pass the ingredient text; false marks a
                                                        // removal.
                                                        baseValues.sendShoppingListData(context, recipe.getShortCode(), "1", false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            })
                                            .setNegativeButton(context.getString(R.string.share_no), null)
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    buttonsViewHolder.countLabel.setText(context.getString(R.string.new_add_all_shopping));
                    buttonsViewHolder.recipeImage.setImageResource(R.drawable.mt_shoppinglistadd);

                    buttonsViewHolder.favouriteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (!allIngredientsBusy) {
                                    try {
                                        allIngredientsBusy = true;
                                        animateClick(v);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    allIngredientsBusy = false;

                                    try {
                                        new AlertDialog.Builder(context)
                                                .setTitle(context.getString(R.string.add_all_ing))
                                                .setMessage(context.getString(R.string.shoppinglist_add_all_confirm))
                                                .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog, int which) {
                                                        try {
                                                            commentsDataSource.open();
                                                            Iterator<String> iterator = recipe.getIngredientsArrayList().iterator();
                                                            int i = 0;
                                                            while (iterator.hasNext()) {
                                                                String ingredient = iterator.next();
                                                                // Only ingredients not yet added are written, so
                                                                // nothing is stored twice and flags already true
                                                                // stay true.
                                                                if (!ingredientChecked.get(i)) {
                                                                    commentsDataSource.createComment(apostrophePattern.matcher(ingredient).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
                                                                    ingredientChecked.set(i, true);
                                                                }
                                                                i++;
                                                            }

                                                            commentsDataSource.close();
                                                            // Set before the rebind so this row switches to
                                                            // remove-all.
                                                            allIngredientsAdded = true;
                                                            Snackbar.make(rootView, context.getString(R.string.shoppinglist_add_all), Snackbar.LENGTH_LONG)
                                                                    .setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            try {
                                                                                if (baseValues.newTransition) {
                                                                                    navController.navigate(R.id.shoppingFragmentDestination, null, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                                                                } else {
                                                                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                                                                    Fragment fragment = new ShoppingList();
                                                                                    try {

                                                                                        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    fragmentTransaction.replace(R.id.frame_container, fragment);
                                                                                    fragmentTransaction.addToBackStack(BaseValues.shoppingListTitle);
                                                                                    fragmentTransaction.commit();
                                                                                    Log.e("fragmenttransaction", "fragmenttransaction");

                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }).show();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            notifyDataSetChanged();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            baseValues.logAnalytics("Recipe interactions", "Add All to ShoppingList", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            // The add-all counterpart of the bulk removal call,
                                                            // with true marking an addition.
                                                            baseValues.sendShoppingListData(context, recipe.getShortCode(), "1", true);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                })
                                                .setNegativeButton(context.getString(R.string.share_no), null)
                                                .show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    });


                }
                // This button shares the recipe, logged as the middle share button;
                // hasPendingChanges gates it like the other option buttons.
                buttonsViewHolder.converterLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!hasPendingChanges) {
                            try {
                                hasPendingChanges = true;
                                animateClick(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            hasPendingChanges = false;
                            try {
                                shareRecipe();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                baseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Middle share Button", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("content_type", "recipe");
                                bundle.putString("item_id", recipe.getRecipeName());
                                ((MainActivity) context).analytics.logEvent("share", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // This button sends the recipe to a paired watch after the replayed click.
                buttonsViewHolder.followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (!isSharing) {
                            try {
                                isSharing = true;
                                animateClick(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            isSharing = false;
                            try {
                                // The first use explains the watch feature and clears the flag and
                                // preference on continue; later uses post straight away.
                                if (BaseValues.firstWearNotification) {

                                    new AlertDialog.Builder(context)
                                            .setTitle(context.getString(R.string.open_on_watch))
                                            .setMessage(context.getString(R.string.watch_tutorial))
                                            .setPositiveButton(R.string.continueButton, new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int which) {

                                                    try {
                                                        baseValues.prefs.edit().putBoolean("firstWearNotification", false).apply();
                                                        BaseValues.firstWearNotification = false;
                                                        shareToWatch();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            })
                                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int which) {
                                                    try {
                                                        dialog.cancel();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).setIcon(R.drawable.mt_watch)
                                            .show();
                                } else {

                                    shareToWatch();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                baseValues.logAnalytics("Recipe interactions", "Android Wear Button", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // This button offers printing or saving the recipe as a PDF.
                buttonsViewHolder.servingsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        if (!printBusy) {
                            try {
                                printBusy = true;
                                animateClick(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {

                            printBusy = false;

                            try {
                                // Storage permission is requested with code 331 when missing; the
                                // dialog below is shown either way, and the PDF is written to the
                                // app's own external folder.
                                if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((MainActivity) context,
                                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                            331);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Positive prints, negative saves; both log first and then go through
                            // the same premium trial gate.
                            new AlertDialog.Builder(context)
                                    .setCancelable(true)
                                    .setMessage(context.getString(R.string.you_can_options_print))
                                    .setPositiveButton(context.getString(R.string.print), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                baseValues.logAnalytics("Improvements", "print clicked", recipe.getRecipeName(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Without premium, when the premium option is
                                                // offered, printing goes through a trial dialog
                                                // showing trialLeftPrint; otherwise it runs
                                                // directly.
                                                if (!baseValues.premium && baseValues.premiumOptionAvailable) {
                                                    boolean debugging = BaseValues.debugging;
                                                    AlertDialog d = new AlertDialog.Builder(context).setCancelable(true)
                                                            .setTitle(R.string.premiumFeature).setMessage(context.getString(R.string.youHave) + " " + baseValues.trialLeftPrint + " " + context.getString(R.string.youHave2)).setPositiveButton(context.getString(R.string.trytxt), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    try {
                                                                        // Printing runs, and spends a trial, only while
                                                                        // trials remain.
                                                                        if (baseValues.trialLeftPrint != 0) {
                                                                            generatePdf("print");
                                                                            baseValues.DecrementTrialsCountPrint();
                                                                        }


                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).setNegativeButton(context.getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int i) {
                                                                    try {
                                                                        dialog.cancel();
                                                                        ((MainActivity) context).handleDeepLink("cookbook.example/premium", context.getString(R.string.premium_title), false, navController);

                                                                        try {
                                                                            baseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from print recipe trial", false);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).create();

                                                    // Checked when the dialog appears: with no trials
                                                    // left, the try button is disabled and only upgrade
                                                    // or dismissal remain.
                                                    d.setOnShowListener(new DialogInterface.OnShowListener() {
                                                        @Override
                                                        public void onShow(DialogInterface dialog) {
                                                            try {

                                                                if (baseValues.trialLeftPrint == 0) {
                                                                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();

                                                            }
                                                        }
                                                    });


                                                    d.show();
                                                } else {
                                                    try {
                                                        generatePdf("print");

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }).setNegativeButton(context.getString(R.string.downloadPDF), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                baseValues.logAnalytics("Improvements", "save as pdf clicked", recipe.getRecipeName(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                if (!baseValues.premium && baseValues.premiumOptionAvailable) {
                                                    boolean debugging = BaseValues.debugging;
                                                    AlertDialog d = new AlertDialog.Builder(context).setCancelable(true)
                                                            .setTitle(R.string.premiumFeature).setMessage(context.getString(R.string.youHave) + " " + baseValues.trialLeftPrint + " " + context.getString(R.string.youHave2)).setPositiveButton(context.getString(R.string.trytxt), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {


                                                                        // The save path shares the print trial counter and
                                                                        // spends one trial per save.
                                                                        generatePdf("save");
                                                                        baseValues.DecrementTrialsCountPrint();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).setNegativeButton(context.getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int i) {
                                                                    try {
                                                                        dialog.cancel();

                                                                        ((MainActivity) context).handleDeepLink("cookbook.example/premium", context.getString(R.string.premium_title), false, navController);


                                                                        try {
                                                                            baseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from save as pdf trial", false);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).create();

                                                    d.setOnShowListener(new DialogInterface.OnShowListener() {
                                                        @Override
                                                        public void onShow(DialogInterface dialog) {
                                                            try {

                                                                // Same disabling rule as the print dialog, read from
                                                                // the shared print trial counter.
                                                                if (baseValues.trialLeftPrint == 0) {
                                                                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();

                                                            }
                                                        }
                                                    });


                                                    d.show();
                                                } else {
                                                    try {
                                                        generatePdf("save");

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).create().show();

                        }


                    }
                });

                break;
            case "multiplycount":

                try {
                    MultiplyCountHolder multiplyCountHolder = (MultiplyCountHolder) holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "explore":

                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                try {
                    // Explore categories come from MainActivity; the list is attached once, and
                    // only when there are more than two, otherwise the container is hidden on the
                    // first bind.
                    if (((MainActivity) context).exploreCategories != null && !explorePopulated && ((MainActivity) context).exploreCategories.size() > 2) {
                        explorePopulated = true;
                        try {
                            categoryViewHolder.heading.setText(context.getString(R.string.new_explore_recipes));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        categoryViewHolder.categoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        categoryViewHolder.categoryList.setNestedScrollingEnabled(false);
                        categoryViewHolder.categoryList.setAdapter(new CategoryAdapter(((MainActivity) context).exploreCategories));

                    } else {
                        if (!explorePopulated) {
                            try {
                                categoryViewHolder.container.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (
                        Exception e) {
                    try {
                        categoryViewHolder.container.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                break;


            case "nativead":

                try {
                    NativeAdHolder adHolderNative = (NativeAdHolder) holder;
                    // The docked image and link come from fields on the recipe fragment.
                    imageLoader.displayImage(recipeFragment.dockedImageUrl, adHolderNative.adImage, adImageOptions);
                    adHolderNative.adContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String link = recipeFragment.dockedDeeplink;
                                String type = recipeFragment.dockedType;
                                // For cooking-mode links the recipe code is added as a query
                                // parameter, joined with "&" if the link already has a query and
                                // "?" otherwise. Example: ".../cook" becomes ".../cook?code=abc",
                                // and ".../cook?x=1" becomes ".../cook?x=1&code=abc".
                                if (type != null && type.equals("cookingmode") && link != null) {
                                    if (link.contains("?")) {
                                        link = link + "&code=" + recipe.getShortCode();
                                    } else {
                                        link = link + "?code=" + recipe.getShortCode();
                                    }
                                }
                                try {
                                    baseValues.logAnalytics("Cooking mode", "opened", "from docked", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    baseValues.logAnalytics("Cooking mode", "deeplink", recipeFragment.dockedDeeplink, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    baseValues.logAnalytics("Cooking mode", "imageurl", recipeFragment.dockedImageUrl, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((MainActivity) context).handleDeepLink(link, recipe.getRecipeName(), false, navController);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Turns the view type, which is the position, back into that position's row key and inflates
     * the matching layout. A key with no case returns null. The comments, info and native ad cases
     * also record their positions for later targeted refreshes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        RecyclerView.ViewHolder vh = null;

        // Valid because getItemViewType returns the position itself.
        String itemType =  ingredientList.get(viewType);


        switch (itemType) {
            case "mainImg":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_detailed_img_layout, parent, false);
                vh = new GridRecipeViewHolder(v);
                break;
            case "imageUploads":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.imageslide, parent, false);
                vh = new ImageSlideHolder(v);
                break;

            case "mainVideo":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detailed_img_layout_video, parent, false);
                vh = new TimeViewHolder(v);
                break;
            case "comments":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comments_layout, parent, false);
                vh = new CommentsViewHolder(v);
                // Remembered so CommentsLoadTask can refresh only this row.
                commentsPosition =viewType;
                break;
            case "info":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recipeinfo_layout, parent, false);
                vh = new CommentsHeaderViewHolder(v);
                // Remembered so AttributesLoadTask can refresh only this row.
                attrPosition =viewType;
                break;
            case "ingredientsTitle":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_ingredients_list, parent, false);
                vh = new IngredientsTitleHolder(v);
                break;
            case "related":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.more_recipes_list, parent, false);
                vh = new CategoryViewHolder(v);
                break;
            case "ingredients":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_ingredient_text_layout, parent, false);
                vh = new IngredientViewHolder(v);
                break;
            case "directionsTitle":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_directions_list, parent, false);
                vh = new DirTitleViewHolder(v);
                break;

            case "directions":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.directions_text_layout, parent, false);
                vh = new DirectionViewHolder(v);
                break;
            case "optionsMealPlan":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_recipe_button_set2, parent, false);
                vh = new ButtonsViewHolder(v);
                break;
            case "calorie":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.calorie_strip, parent, false);
                vh = new NutritionSummaryViewHolder(v);
                break;

            case "cocktailItem":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cocktail_details, parent, false);
                vh = new CocktailDetailsViewHolder(v);
                break;

            case "composition":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.composition_strip, parent, false);
                vh = new NutritionViewHolder(v);
                break;

            case "share":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.share_recipe, parent, false);
                vh = new ShareViewHolder(v);
                break;

            case "explore":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.more_recipes_list, parent, false);
                vh = new CategoryViewHolder(v);
                break;

            case "RelatedTitle":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.related_title, parent, false);
                vh = new DirSubtitleViewHolder(v);
                break;


            case "nativead":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nativead_popuplike, parent, false);
                vh = new NativeAdHolder(v);
                break;

            case "dmca":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.report_layout, parent, false);
                vh = new ReportViewHolder(v);
                break;
            case "nativeAdmobAd":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_recipe_page_nativead, parent, false);
                vh = new AdViewHolder(v);
                try{
                    // Remembered so setNativeAd can refresh only this row.
                    cachedIdentifier= viewType;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "optionsStartCooking":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_like_to_cook, parent, false);
                vh = new ForkButtonsViewHolder(v);
                break;
            case "multiplycount":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nutrition_info_title, parent, false);
                vh = new MultiplyCountHolder(v);
                break;

        }

        return vh;
    }

    /**
     * Fades the view from full to a quarter opacity over 200 ms, then calls its click listener
     * again. The pending-tap flags depend on this replay: the first call sets a flag and animates,
     * and the replayed call sees the flag, clears it and acts. Without fillAfter the view returns
     * to full opacity when the animation ends.
     */
    void animateClick(final View v) {
        try{
            AlphaAnimation alpha = new AlphaAnimation(1, 0.25f);//fade the view to a quarter of its opacity
            alpha.setDuration(200); //animation duration

            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try{
                        // Re-entering the same listener is what triggers the real action.
                        v.callOnClick();

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

            });

            v.startAnimation(alpha);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * saveDetails is "print" or "save" in this class's calls; it goes to PdfExportTask, which
     * decides what happens after the file is saved. Below Android M only a "not available"
     * snackbar appears.
     */
    public void generatePdf(String saveDetails){
        try {
            BaseValues.logAnalytics("Improvements", saveDetails + " pdf generated", recipe.getRecipeName(), false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Snackbar.make(rootView, context.getString(R.string.pleasewait),Snackbar.LENGTH_SHORT).show();
                // The task builds and saves the PDF off the main thread; the please-wait snackbar
                // covers that time.
                new PdfExportTask(saveDetails).execute();
            } else {
                Snackbar.make(rootView, context.getString(R.string.featurenotavailable),Snackbar.LENGTH_LONG).show();
            }}
        catch(Exception ex){
            ex.printStackTrace();
        }
    }





    /**
     * Adds every ingredient not yet in the shopping list, marks all as added and rebinds every
     * row: the same store effect as the add-all confirmation, without its snackbar, analytics or
     * server call.
     */
    public void saveIngredientComments(){
        try{
            commentsDataSource.open();

            int i=0;

            for (String item : recipe.getIngredientsArrayList()) {
                // ingredientChecked is walked by counting alongside the ingredient list, so both
                // must have the same length and order.
                if(!ingredientChecked.get(i)){
                    commentsDataSource.createComment(apostrophePattern.matcher(item).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
                    ingredientChecked.set(i, true);
                }

                i++;
            }

            commentsDataSource.close();
            allIngredientsAdded = true;
            Log.e("notify","notify data set changed");
            // Rebinds every row so ingredient icons and the bulk button reflect the new state.
            notifyDataSetChanged();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Offers to open the PDF just saved; yes calls openPdfFile, no does nothing. Below Android M
     * nothing is shown.
     */
    public void showOpenFileDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Recipe Saved to Downloads.");
                builder.setMessage("Do you want to open the file ?");
                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            openPdfFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Opens the PDF that savePdf wrote under this recipe's name in a viewer, through a content
     * URI. Any failure, including a missing file, ends silently.
     */
    public void openPdfFile() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M) {
            try {
                // Must match savePdf's path: same folder and the recipe name plus ".pdf".
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), recipe.getRecipeName() + ".pdf");
                // The authority is the package name plus ".provider": the manifest's FileProvider,
                // which exposes this folder.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                // ACTION_VIEW with the PDF MIME type lets any installed PDF viewer handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // let every app that can show the PDF read the shared file
                    for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        String packageName = info.activityInfo.packageName;
                        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Sends the PDF saved under fileName to the system print service. The layout step reports a
     * single document, the write step copies the saved file into the print destination. The file
     * must already exist, so this runs only after PdfExportTask has saved it.
     */
    @TargetApi(19)
    public void printPdf(Context context, String fileName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((PrintManager) context.getSystemService(Context.PRINT_SERVICE))
                        .print(context.getString(com.garvatia.R.string.app_name) + " " + fileName,
                                new PrintDocumentAdapter() {
                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                         CancellationSignal cancellationSignal,
                                         PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras) {
                        // A cancelled layout is reported back and nothing else is done.
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }
                        // true tells the framework the layout changed, so it asks for the content
                        // to be written.
                        callback.onLayoutFinished(new PrintDocumentInfo.Builder("Name of file")
                                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
                    }

                    @Override
                    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                        CancellationSignal cancellationSignal,
                                        PrintDocumentAdapter.WriteResultCallback callback) {
                        // copy the saved PDF from Downloads into the print destination
                        InputStream input = null;
                        OutputStream output = null;
                        try {
                            // Same folder and name rule as savePdf, so fileName must be the name
                            // the PDF was saved under.
                            File file = new File(RecipeDetailAdapter.this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                    fileName + ".pdf");
                            input = new FileInputStream(file);
                            output = new FileOutputStream(destination.getFileDescriptor());
                            // Copies in 1 KB chunks until read reports the end of the file.
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = input.read(buffer)) > 0) {
                                output.write(buffer, 0, bytesRead);
                            }
                            // The whole file is written, so all pages are reported as done.
                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                        } catch (FileNotFoundException e) {
                        } catch (Exception e) {
                        } finally {
                            try {
                                // Both streams are closed whether the copy succeeded or failed.
                                if (input != null) {
                                    input.close();
                                }
                                if (output != null) {
                                    output.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal list of explore categories. A tap opens a deep link when the category's db name
     * contains a particular host, and otherwise the category grid for that category.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Category> categories;

        public CategoryAdapter(ArrayList<Category> categories) {
            this.categories = categories;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CategoryViewHolder categoryViewHolder = null;

            try {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_grid_card_explore, parent, false);
                categoryViewHolder = new CategoryViewHolder(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return categoryViewHolder;

        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            try {
                final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                // The card is shown on every bind; only the image is hidden when a category has
                // none.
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
                            // Categories whose db name contains this host are handed to
                            // MainActivity as links rather than opened as local grids.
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
                                    // The back-stack entry is named after the category.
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

            // Each position is its own view type, as in the outer adapter.
            return position;

        }


        @Override
        public int getItemCount() {
            try {
                // Any failure reading the list counts as empty.
                return categories.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }


        /**
         * Within CategoryAdapter this inner class takes the name CategoryViewHolder, so the casts
         * in this adapter refer to it rather than the outer row holder of the same name.
         */
        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView countLabel;
            final ImageView image;
            final CardView favouriteLayout;

            public CategoryViewHolder(View v) {

                super(v);
                countLabel = v.findViewById(R.id.recipe_count_label);
                image = v.findViewById(R.id.recipe_img);
                favouriteLayout = v.findViewById(R.id.favourite_button_layout);

            }

        }

    }


    /**
     * One text row per equipment entry from the cocktail row's comma-split list.
     */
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
            // Shows the entry as split, including any leading space.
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

                equipText = itemView.findViewById(R.id.cocktailEquipText);


            }
        }
    }


    /**
     * Horizontal list of related recipes from the list the recipe page was opened with, possibly
     * starting loadState items in; a tap opens that recipe, or a link handler when the short code
     * holds a particular host.
     */
    public class RelatedRecipesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private final ArrayList<Recipe> recipes;
        int count = 0;
        boolean fullPage = true;

        /**
         * Worked example of the rule: 20 recipes with loadState 5 leave 15 to show, so count is 15
         * and fullPage stays true; 6 recipes with loadState 4 leave 2, so count becomes 6 and
         * fullPage false.
         */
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
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_grid_card_related, parent, false);
                relatedRecipeViewHolder = new RelatedRecipeViewHolder(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return relatedRecipeViewHolder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


            // With fullPage, adapter position 0 shows recipes[loadState]; otherwise positions map
            // one to one onto the list.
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

                // Captured so the click opens the same recipe this card shows.
                final int innerPosition = mPosition;
                viewHolder.gridCard.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // A short code containing this host is treated as a link, not as a
                            // recipe to open.
                            if (recipes.get(innerPosition).getShortCode().contains("recipehub.example")) {
                                ((MainActivity) context).handleDeepLink(recipes.get(innerPosition).getShortCode(), recipes.get(innerPosition).getRecipeName(), false, navController);
                                return;
                            }


                            if (BaseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                // Reads the outer adapter's list, which is the same list passed to
                                // this adapter's constructor.
                                Recipe mRecipe = RecipeDetailAdapter.this.recipes.get(innerPosition);
                                try {
                                    // The page's pop-in ad JSON travels with the next recipe; if
                                    // there is none, the recipe goes without it.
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
                                    // Qualified with RecipeDetailAdapter.this because the local
                                    // variable named recipeFragment shadows the field inside this
                                    // branch.
                                    mRecipe.setmPopInAdString(RecipeDetailAdapter.this.recipeFragment.popInAdJson.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                bundle.putSerializable("recipe", mRecipe);

                                recipeFragment.setArguments(bundle);
                                transaction.replace(R.id.frame_container, recipeFragment);
                                // The back-stack entry is named after the opened recipe.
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
                // Count set in the constructor, either the remainder after loadState or the full
                // list size.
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
                dishName = v.findViewById(R.id.dishname);
                timeText = v.findViewById(R.id.time_text_grid);
                ratingBar = v.findViewById(R.id.ratingBar);
                thumb = v.findViewById(R.id.thumb1);
                gridCard = v.findViewById(R.id.grid_card);
            }

        }

    }


    /**
     * Ingredient list inside the converter dialog. Each row is inflated fresh without reusing
     * convertView, and a tap closes the dialog and opens the converter web page for that
     * ingredient.
     */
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
            // Reports the size passed in, so it must not exceed the number of items.
            return itemCount;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = new View(context);
            v = mInflater.inflate(R.layout.converter_text_layout, null);

            try {
                final String item = items.get(position);

                TextView recipeName = v.findViewById(R.id.ingretextPOP);
                try {
                    View imagePlus = v.findViewById(R.id.imagePlus);
                    imagePlus.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recipeName.setText(item);
                // Even rows get a light grey background; each row is new, so odd rows need no
                // reset.
                if ((position % 2) == 0) {
                    v.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }

                v.setOnClickListener(

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // The dialog is closed before navigating away.
                                    dialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {

                                    if (BaseValues.newTransition) {
                                        Bundle bundle = new Bundle();
                                        // The ingredient is URL-encoded as UTF-8, so "1 cup milk"
                                        // is sent as "1+cup+milk"; the plain short code and shared
                                        // parameters follow it.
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
                                        Fragment fragment = new NewSearchWebViewFragment();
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

                                    // Marks that the converter was opened from this page.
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


    /**
     * Asks the server to rescale the recipe's ingredients by adjustment; on success it saves the
     * new ingredients and servings locally and rebuilds this recipe's shopping-list entries with
     * the new quantities, then rebinds every row.
     */
    public class ServingsUpdateTask extends AsyncTask<Void, Void, Void> {

        int adjustment;
        boolean updated = false;

        public ServingsUpdateTask(int adjustment) {
            this.adjustment = adjustment;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // updated is set inside the response handler but read in onPostExecute, so it only
                // reflects the response if the handler has run by the time doInBackground returns.
                baseValues.get_syncObj().get(
                        new String(android.util.Base64.decode(
                                "aHR0cDovLzUyLjkxLjI0My4xOTQvUklBL2ZyYW1lcy9yZWNpcGUtc2NhbGVyLnBocD9hamF4JnNjYWxlT25seQ==",
                                android.util.Base64.DEFAULT
                        ))
                                + "&adjust=" + adjustment + "&code=" + recipe.getShortCode() + baseValues.append_UrlParameters(),
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {
                                    final String result = new String(responseBody);
                                    final JSONObject jo = new JSONObject(result);
                                    // The recipe applies the new ingredient text and reports
                                    // whether it took; that result becomes updated.
                                    updated = recipe.setNewIngredientsServing(jo.getString("ingredients"), adjustment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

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
            // A calculating message shows while the request runs.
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
                        // Rechecked because the shopping list may have changed since the page
                        // opened.
                        inShoppingList = commentsDataSource.checkRecipeInShoppingList(recipe.getRecipeName());
                        commentsDataSource.close();
                        try {
                            baseValues.db_sqlite_operations.openWritable();
                            // The local recipe copy gets the rescaled ingredients and servings
                            // under the plain short code.
                            baseValues.db_sqlite_operations.updateIngredientsServings(recipe.getIngredients(), recipe.getServings(), recipe.getShortCode());
                            baseValues.db_sqlite_operations.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a recipe already in the shopping list has its entries rewritten;
                        // the message then mentions the list update.
                        if (inShoppingList) {
                            try {
                                msg += " , " + context.getString(R.string.shoplist_updated);
                                commentsDataSource.open();
                                try {
                                    // All of the recipe's entries are deleted and only checked
                                    // ingredients are rewritten from the new text, so the list
                                    // keeps the same selection with new quantities. The flags are
                                    // matched to the rescaled list by index.
                                    commentsDataSource.deleteAllComments(recipe.getRecipeName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                int i = 0;
                                for (String ingredient : recipe.getIngredientsArrayList()) {
                                    if (ingredientChecked.get(i)) {
                                        commentsDataSource.createComment(apostrophePattern.matcher(ingredient).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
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
                        // Any failure to apply the response shows a fixed failure message instead.
                        msg = "Sorry, Failed to update servings";
                    }
                    ((MainActivity) context).showSnackbar(msg, false, null, "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rebinds every row so the ingredient texts show the new quantities.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holder for the calorie row: four value views for calories, fat, protein and carbohydrate.
     */
    public static class NutritionSummaryViewHolder extends RecyclerView.ViewHolder {
        public TextView calValue;
        public TextView carbsValue;
        public TextView proteinValue;
        public TextView fatValue;
        public NutritionSummaryViewHolder(View itemView) {
            super(itemView);
            // The lookups use ids from com.garrivia.russianrecipes.R, so the inflated layout must
            // define them or the fields are null.
            calValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.val_cal);
            TextView calText = itemView.findViewById(com.garrivia.russianrecipes.R.id.text_cal);
            fatValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.val_fat);
            TextView fatText = itemView.findViewById(com.garrivia.russianrecipes.R.id.text_fat);
            proteinValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.val_protien);
            TextView proteinText = itemView.findViewById(com.garrivia.russianrecipes.R.id.text_protien);
            carbsValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.val_carbs);
            TextView carbsText = itemView.findViewById(com.garrivia.russianrecipes.R.id.text_carbs);

        }
    }

    public static class ImageSlideHolder extends RecyclerView.ViewHolder
    {
        public ImageSlideHolder(View itemView) {
            super(itemView);
            // This id comes from com.garvatia.R, unlike the others, so the layout must be built
            // with that package's resources.
            LinearLayout linearLayout=itemView.findViewById(com.garvatia.R.id.linear);
            CardView card_view=itemView.findViewById(com.garrivia.russianrecipes.R.id.card_view);
            TextView related_title=itemView.findViewById(com.garrivia.russianrecipes.R.id.textView);
            TextView title=itemView.findViewById(com.garrivia.russianrecipes.R.id.imagesTitle);
            final HorizontalScrollView horizontalScrollView=itemView.findViewById(com.garrivia.russianrecipes.R.id.horizontal_scroll);

        }
    }

    /**
     * Holder for the main image row: the recipe name, image, duration and servings text, favourite
     * heart, rating and the servings, converter, favourite and meal-plan buttons.
     */
    public static class GridRecipeViewHolder extends RecyclerView.ViewHolder
    {
        TextView  timeText, categoryName;
        ImageView mainImage, recipeImage;
        View servingsLayout, converterLayout, favouriteLayout, mealplanLayout;
        RatingBar ratingBar;

        GridRecipeViewHolder(View itemView) {
            super(itemView);
            categoryName=itemView.findViewById(com.garrivia.russianrecipes.R.id.category_name);
            mainImage=itemView.findViewById(com.garrivia.russianrecipes.R.id.mainimg);
            timeText=itemView.findViewById(com.garrivia.russianrecipes.R.id.time_text_grid);
            recipeImage=itemView.findViewById(com.garrivia.russianrecipes.R.id.recipe_img);
            converterLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.converter_button_layout);
            servingsLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.servings_button_layout);
            favouriteLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.favourite_button_layout);
            mealplanLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.mealplan_button_layout);

            ratingBar=itemView.findViewById(com.garrivia.russianrecipes.R.id.ratingBar);
        }
    }

    /**
     * Builds and saves the recipe PDF off the main thread, then prints it or offers to open it
     * depending on action. Nothing follows when saving fails.
     */
    public class PdfExportTask extends AsyncTask<Void, Void, Void> {

        PdfDocument pdfDocument;
        boolean saved = false;
        String action;

        public PdfExportTask(String action) {
            this.action = action;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Bitmap bitmap = null;

                // Only the "save1" action embeds the cached recipe image
                if (action.equals("save1")) {
                    try {
                        // Takes the first bitmap already in the memory cache for the image URL; if
                        // none, the PDF is built without an image.
                        List<Bitmap> images = MemoryCacheUtils.findCachedBitmapsForImageUri(recipe.getImgUrl(), ImageLoader.getInstance().getMemoryCache());
                        bitmap = images.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The recipe name fills the first text line, where createRecipePdf draws its
                // rating argument, and the recipe's web link is the footer text.
                pdfDocument = createRecipePdf(recipe.getRecipeName(),
                        recipe.getDuration(), recipe.getServings(),
                        "http://recipes-web.example/recipe/" + recipe.getShortCode(),
                        bitmap, recipe.getIngredientsArrayList(),
                        recipe.getDirectionsArrayList(), context);

                if (pdfDocument != null) {
                    // Below Android M createRecipePdf returns null, nothing is saved, and
                    // onPostExecute does nothing.
                    saved = savePdf(recipe.getRecipeName(), pdfDocument);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // "print" hands the saved file to the print service; "save" offers to open it;
                // other actions stop after saving.
                if (saved) {
                    if (action.equals("print")) {
                        printPdf(context, recipe.getRecipeName());
                    } else if (action.equals("save")) {
                        showOpenFileDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each attribute has a value view and a card; the bind hides both when a value is missing, and
     * the equipment list gets its own adapter.
     */
    public static class CocktailDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView originValue;
        public TextView strengthValue;
        public TextView heading;
        public TextView descText;

        public TextView servesValue;
        public TextView difficultyValue;
        public TextView dietTypeValue;
        public TextView bakingMethodValue;
        public TextView potSizeValue;
        public TextView tempValue;

        public TextView equipHeading;

        RecyclerView equipList;

        CardView strengthCard, originCard, potSizeCard, bakingMethodCard, dietTypeCard, difficultyCard;

        LinearLayout tempLayout;

        public CocktailDetailsViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(com.garrivia.russianrecipes.R.id.descCocktailsText);
            strengthValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.strength__cock_Val);
            originValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.val_cock_origin);
            potSizeValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.pot_size_Val);
            bakingMethodValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.baking_method_Val);
            dietTypeValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.diet_type_Val);
            difficultyValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.val_difficulty);
            servesValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.val_cock_Serves);

            equipHeading = itemView.findViewById(com.garrivia.russianrecipes.R.id.equipHeadingText);
            equipList = itemView.findViewById(com.garrivia.russianrecipes.R.id.cocktailEquips);

            RelativeLayout strengthLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.strength_layout);

            strengthCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.strength_card);
            originCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.origin_card);
            potSizeCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.pot_size_card);
            bakingMethodCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.baking_method_card);
            dietTypeCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.diet_type_card);
            difficultyCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.difficulty_card);
            heading = itemView.findViewById(com.garrivia.russianrecipes.R.id.headingText);

            TextView tempText = itemView.findViewById(com.garrivia.russianrecipes.R.id.tempText);
            tempValue = itemView.findViewById(com.garrivia.russianrecipes.R.id.tempValText);
            tempLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.tempLayout);

        }
    }

    /**
     * Fetches the recipe's comments into a fresh UserComments, then refreshes the comments row
     * unless image loading is held back.
     */
    public class CommentsLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A new object on every run, so a failed fetch leaves it empty rather than holding
                // comments from an earlier run.
                userComments = new UserComments();
                String url = "https://recipes-api.example/RIA/comments.php?type=json&code=" + recipe.getShortCode() + baseValues.append_UrlParameters();
                baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        // An empty body leaves the comments empty.
                        if (responseBody != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // Expects count and a comments array of name and value objects,
                                // stored by index. A parse error stops reading and keeps whatever
                                // was stored before it.
                                userComments.setTotal_count(jsonObject.getString("count"));
                                JSONArray commArr = jsonObject.getJSONArray("comments");
                                for (int j = 0; j < commArr.length(); j++) {
                                    JSONObject commentJson = commArr.getJSONObject(j);
                                    userComments.setUserComment(commentJson.getString("name"), commentJson.getString("value"), j);
                                }
                            } catch (Exception jsonException) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Refreshes only the remembered comments row.
                if (!imagePending)
                    notifyItemChanged(commentsPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holder for the info row: commentsList is the clickable block and customView is shown once
     * any attribute is found.
     */
    public static class CommentsHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView commentsTitle;
        public TextView nameView;
        public TextView descView;
        View customView;

        LinearLayout commentsList;

        public CommentsHeaderViewHolder(View itemView) {
            super(itemView);
            commentsTitle = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsTitle);
            nameView = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsWriteNew);
            descView = itemView.findViewById(com.garrivia.russianrecipes.R.id.infoTitleDesc);

            commentsList = itemView.findViewById(com.garrivia.russianrecipes.R.id.comment_rel);
            customView = itemView.findViewById(com.garrivia.russianrecipes.R.id.cus_view_dir);
        }
    }

    public static class MultiplyCountHolder extends RecyclerView.ViewHolder {

        public MultiplyCountHolder(View itemView) {
            super(itemView);
            TextView multiplyCount = itemView.findViewById(com.garrivia.russianrecipes.R.id.multiply_count);
        }
    }

    public static class CommentsViewHolder extends RecyclerView.ViewHolder {
        public CommentsViewHolder(View itemView) {
            super(itemView);
            TextView comment1 = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentscomment1);
            TextView commentUser1 = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsUser1);
            TextView comment2 = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentscomment2);
            TextView commentUser2 = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsUser2);
            TextView comment3 = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentscomment3);
            TextView commentUser3 = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsUser3);

            TextView commentsHeader = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsHeader);
            TextView commentTitle = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsTitle);
            TextView writeNew = itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsWriteNew);

            RelativeLayout commLayout1 = itemView.findViewById(com.garrivia.russianrecipes.R.id.comments_layout1);
            RelativeLayout commLayout2 = itemView.findViewById(com.garrivia.russianrecipes.R.id.comments_layout2);
            RelativeLayout commLayout3 = itemView.findViewById(com.garrivia.russianrecipes.R.id.comments_layout3);


            LinearLayout layout = itemView.findViewById(com.garrivia.russianrecipes.R.id.comment_rel);

        }
    }

    /**
     * Holder for the native ad row; the bind registers headline, call to action, icon, price and
     * star rating on adView.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView headline;
        public TextView price;
        public TextView callToAction;
        public UnifiedNativeAdView adView;
        public ImageView appIcon;

        public AdViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(com.garrivia.russianrecipes.R.id.appinstall_app_icon);
            headline = itemView.findViewById(com.garrivia.russianrecipes.R.id.appinstall_headline);
            price = itemView.findViewById(com.garrivia.russianrecipes.R.id.appinstall_price);
            RatingBar ratingBar = itemView.findViewById(com.garrivia.russianrecipes.R.id.appinstall_stars);
            adView = itemView.findViewById(com.garrivia.russianrecipes.R.id.adviewNative);
            CardView view = itemView.findViewById(com.garrivia.russianrecipes.R.id.moreCardView);
            callToAction = itemView.findViewById(com.garrivia.russianrecipes.R.id.appinstall_call_to_action);

            LinearLayout adviewLinear = itemView.findViewById(com.garrivia.russianrecipes.R.id.adviewLinear);
        }
    }

    public static class NutritionViewHolder extends RecyclerView.ViewHolder {
        public TextView carbsPercent;
        public TextView proteinPercent;

        public TextView fatPercent;
        public ProgressBar carbsBar;
        public ProgressBar proteinBar;
        public ProgressBar fatBar;

        public NutritionViewHolder(View itemView) {
            super(itemView);
            carbsPercent = itemView.findViewById(com.garrivia.russianrecipes.R.id.carbs_perentage);
            carbsBar = itemView.findViewById(com.garrivia.russianrecipes.R.id.carbsProgressBar);

            proteinPercent = itemView.findViewById(com.garrivia.russianrecipes.R.id.protein_perentage);
            proteinBar = itemView.findViewById(com.garrivia.russianrecipes.R.id.proteinProgressBar);

            fatPercent = itemView.findViewById(com.garrivia.russianrecipes.R.id.fat_perentage);
            fatBar = itemView.findViewById(com.garrivia.russianrecipes.R.id.fatProgressBar);

            TextView headingText = itemView.findViewById(com.garrivia.russianrecipes.R.id.compositionText);

            CardView carbsCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.carbs_card);
            CardView proteinCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.protein_card);
            CardView fatCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.fat_card);
        }
    }

    /**
     * Docked promotion row: an image and a clickable container that opens the docked link.
     */
    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;
        public ImageView adImage;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(com.garrivia.russianrecipes.R.id.relTapNativeAd);
            adImage = itemView.findViewById(com.garrivia.russianrecipes.R.id.nativeAdImg);
        }
    }

    /**
     * Shared by the related and explore rows: a heading, a container hidden when there is nothing
     * to show, and a horizontal list.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public RelativeLayout container;
        public RecyclerView categoryList;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            heading = itemView.findViewById(com.garrivia.russianrecipes.R.id.catHeading);
            container = itemView.findViewById(com.garrivia.russianrecipes.R.id.catRelLayout);
            RelativeLayout rel = itemView.findViewById(com.garrivia.russianrecipes.R.id.cat_rel2);
            LinearLayout cardsContainer = itemView.findViewById(com.garrivia.russianrecipes.R.id.lin_cards_container);
            CardView card_view = itemView.findViewById(com.garrivia.russianrecipes.R.id.moreCardView);

            categoryList = itemView.findViewById(com.garrivia.russianrecipes.R.id.catlist_recycleView);
        }
    }

    /**
     * Holder for the bottom share row; shareLayout is the tap target.
     */
    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareLayout;

        public ShareViewHolder(View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(com.garrivia.russianrecipes.R.id.sharerecipe_1);
            shareLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.shareView);
        }
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TimeViewHolder(View itemView) {
            super(itemView);
            TextView mainTitle = itemView.findViewById(com.garrivia.russianrecipes.R.id.maintitle);
            ImageView imageFav = itemView.findViewById(com.garrivia.russianrecipes.R.id.imagefav1sd);
            TextView timeText = itemView.findViewById(com.garrivia.russianrecipes.R.id.timetext);
        }
    }

    /**
     * Options row: converterLayout shares, followLayout sends to the watch, servingsLayout prints
     * or saves, and favouriteLayout adds or removes all ingredients.
     */
    public static class ButtonsViewHolder extends RecyclerView.ViewHolder {
        TextView countLabel;
        RelativeLayout converterLayout;
        RelativeLayout servingsLayout;
        RelativeLayout followLayout;
        RelativeLayout favouriteLayout;
        ImageView recipeImage;

        public ButtonsViewHolder(View itemView) {
            super(itemView);
            countLabel = itemView.findViewById(com.garrivia.russianrecipes.R.id.recipe_count_label);
            converterLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.converter_button_layout);
            followLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.follow_button_layout);
            servingsLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.servings_button_layout);
            favouriteLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.favourite_button_layout);
            recipeImage = itemView.findViewById(com.garrivia.russianrecipes.R.id.recipe_img);
        }
    }

    /**
     * Holder for the report row; reportLayout opens the report page.
     */
    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        LinearLayout reportLayout;

        ReportViewHolder(View itemView) {
            super(itemView);
            TextView reportbtn = itemView.findViewById(com.garrivia.russianrecipes.R.id.ingretextPOP1212);
            reportLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.report_rel);
        }
    }

    /**
     * Fetches the recipe's attribute object and stores it on the recipe, where the info row reads
     * title, name, desc and deeplink; then refreshes that row.
     */
    public class AttributesLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                byte[] data1 = android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", android.util.Base64.DEFAULT);
                // The same encoded base address as setFavourite, queried with the plain short code
                // and type=attr.
                String url = new String(data1) + "?page=" + recipe.getShortCode() + "&type=attr" + baseValues.append_UrlParameters();
                baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // A null or malformed body, or a missing "attr" object, throws into
                            // the catch and leaves the recipe's attributes unchanged.
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            JSONObject attributes = jsonObject.getJSONObject("attr");
                            // Stored as a string; getInfoJsonArray returns it for the info row's
                            // getString calls.
                            recipe.setInfoJsonArray(attributes.toString());

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Refreshes only the remembered info row.
                if (!imagePending)
                    notifyItemChanged(attrPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * directionLayout receives one inflated view per step the first time the directions row binds.
     */
    public static class DirectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout directionLayout;

        public DirectionViewHolder(View itemView) {
            super(itemView);
            TextView changetext = itemView.findViewById(com.garrivia.russianrecipes.R.id.ingretextPOP1212);
            directionLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.lindir);
        }
    }

    /**
     * favouriteCard opens cooking mode and forkCard starts a fork through the import screen.
     */
    public static class ForkButtonsViewHolder extends RecyclerView.ViewHolder {

        CardView forkCard, favouriteCard;

        public ForkButtonsViewHolder(View itemView) {
            super(itemView);

            TextView recipeCountLabel = itemView.findViewById(com.garrivia.russianrecipes.R.id.recipe_count_label);
            TextView forkCountLabel = itemView.findViewById(com.garrivia.russianrecipes.R.id.fork_count_label);
            favouriteCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.favourite_button_layout);
            forkCard = itemView.findViewById(com.garrivia.russianrecipes.R.id.fork_button_layout);
        }
    }

    public static class IngredientsTitleHolder extends RecyclerView.ViewHolder {
        public IngredientsTitleHolder(View itemView) {
            super(itemView);
            TextView subTitle = itemView.findViewById(com.garrivia.russianrecipes.R.id.subtitle);
        }
    }

    /**
     * Holder for one ingredient row: its text, the add or remove icon, and the layout that gets
     * the alternate background.
     */
    public static class IngredientViewHolder extends RecyclerView.ViewHolder {
        public TextView ingredientText;
        public ImageView imagePlus;
        public RelativeLayout ingredientLayout;
        public LinearLayout ingredientBg;

        public IngredientViewHolder(View itemView) {
            super(itemView);
            imagePlus = itemView.findViewById(com.garrivia.russianrecipes.R.id.imagePlus);
            ingredientText = itemView.findViewById(com.garrivia.russianrecipes.R.id.ingretextPOP);
            ingredientLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.rel_ingretext);
            ingredientBg = itemView.findViewById(com.garrivia.russianrecipes.R.id.rel_ingretextBG);
        }
    }

    /**
     * relatedTitle is shown only when related recipes exist.
     */
    public static class DirSubtitleViewHolder extends RecyclerView.ViewHolder {
        public TextView relatedTitle;
        public DirSubtitleViewHolder(View itemView) {
            super(itemView);
            relatedTitle = itemView.findViewById(com.garrivia.russianrecipes.R.id.subtitledir);
        }
    }

    public static class DirTitleViewHolder extends RecyclerView.ViewHolder {
        public DirTitleViewHolder(View itemView) {
            super(itemView);
            TextView textname = itemView.findViewById(com.garrivia.russianrecipes.R.id.subtitledir);
        }
    }

}
