package app.adapters;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.n_2;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.ModelClasses.UserComments;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.garrivia.russianrecipes.R;

import g9.e_2;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    private final BaseValues baseValues;
    Context context;
    private final n_2 fragmentManager;
    boolean hasCollectionChanges;
    ArrayList<Boolean> ingredientChecked;
    final ArrayList<String> ingredientList;
    final Recipe recipe;
    ArrayList<Recipe> recipes;
    boolean hasPendingChanges;
    private int loadState = 0;
    private ImageLoader imageLoader;
    UnifiedNativeAd nativeAd;
    View headerView;
    DisplayImageOptions imageOptions, adImageOptions;
    boolean explorePopulated;
    private final CommentsDataSource commentsDataSource;
    RecipeFragment recipeFragment;
    final View rootView;
    ArrayList<Collection> collections = new ArrayList<>();
    ArrayList<String> collectionNames = new ArrayList<>();
    boolean hasChanges;
    public boolean changed = false;
    DB_Sqlite_Operations dbOperations;
    int collectionMode=0;
    NavController navController;
    private Integer cachedIdentifier = -1;
    private UserComments userComments = null;
    Boolean durationKnown;
    boolean allIngredientsChecked;
    boolean isSharing;
    private static final Pattern apostrophePattern = Pattern.compile("'", 16);
    Boolean allIngredientsAdded;
    Boolean inShoppingList;
    boolean descriptionExpanded;
    boolean commentsLoaded;
    boolean attributesLoaded;
    int headerCount = 0;
    int commentsPosition = -1;
    int attributesPosition = -1;

    public boolean isPremium = false;
    RecyclerView recyclerView;
    boolean allIngredientsBusy;

    final ArrayList<Integer> ingredientIndexes;

    boolean loaded = false;

    static {
        Pattern.compile("\\*\\*");
    }

    /**
     * Sends the recipe's collection names to the server as one comma-joined value. For example,
     * ["Soups","Quick"] becomes "Soups,Quick", and a null or empty list sends an empty value. Only
     * when i is 1 is the collection str recorded locally as synced. That record is written only
     * after the request succeeds; on failure nothing is stored and nothing is retried here.
     */
    private void syncCollections(Recipe recipe, ArrayList<String> arrayList, String str, int i, String str2) {
        try {
            ArrayList<String> arrayList2 = arrayList;
            String str4 = "";
            if (arrayList != null && arrayList2.size() > 0) {
                for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                    try {
                        if (i2 != 0) {
                            str4 = str4 + ",";
                        }
                        str4 = str4 + arrayList2.get(i2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each value is URL-encoded before it is added to the query, so commas, spaces and
            // ampersands in names cannot split the parameters.
            String str5 = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", 0)) + "?code=" + URLEncoder.encode(recipe.getShort_code_original()) + "&added_time=" + URLEncoder.encode(str2) + this.baseValues.append_UrlParameters() + "&collections=" + URLEncoder.encode(str4);
            this.baseValues.get_asyncObj().get(str5, new AsyncHttpResponseHandler() {
                public void onStart() {
                }

                public void onSuccess(int statusCode, e_2[] headerArr, byte[] bArr) {
                    try {
                        if (i == 1) {
                            RecipeDetailAdapter.this.baseValues.db_sqlite_operations_collections.openWritable();
                            RecipeDetailAdapter.this.baseValues.db_sqlite_operations_collections.insertSyncedCollections(str, recipe.getShort_code_original());
                            RecipeDetailAdapter.this.baseValues.db_sqlite_operations_collections.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onFailure(int statusCode, e_2[] headerArr, byte[] bArr, Throwable th) {
                }

                public void onRetry(int retryNo) {
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public RecipeDetailAdapter(Context context2, Recipe recipe2, ArrayList<Integer> arrayList, ArrayList<String> arrayList2, int i, BaseValues baseValues3, Boolean bool, View view, Typeface typeface, Typeface typeface2, Typeface typeface3, Typeface typeface4, Typeface typeface5, n_2 fragmentManager2, ImageLoader imageLoader2, View view2, RecipeFragment recipeFragment2, UnifiedNativeAd unifiedNativeAd, boolean z, RecyclerView recyclerView2, Activity activity2, Category category, NavController navController2) {
        new ArrayList<>(2);
        new ArrayList<>(2);
        new ArrayList<>(21);
        this.context = context2;
        this.durationKnown = bool;
        this.ingredientIndexes = arrayList;
        this.ingredientList = arrayList2;
        this.baseValues = baseValues3;
        this.recipe = recipe2;
        this.fragmentManager = fragmentManager2;
        this.activity = activity2;
        this.isPremium = z;
        this.recyclerView = recyclerView2;
        this.rootView = view;
        try {
            // If the context is not a MainActivity, the cast throws and is caught. recipes then
            // stays null and loadState stays 0.
            this.recipes = ((MainActivity) context2).recipeList;
            this.loadState = ((MainActivity) context2).loadState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imageLoader = imageLoader2;
        this.headerView = view2;
        this.recipeFragment = recipeFragment2;
        this.nativeAd = unifiedNativeAd;
        this.navController = navController2;
        this.commentsDataSource = new CommentsDataSource(context2);
        this.commentsDataSource.open();
        this.dbOperations = baseValues3.db_sqlite_operations;
        this.inShoppingList =  this.commentsDataSource.checkRecipeInShoppingList(recipe2.getRecipeName());
        this.ingredientChecked = new ArrayList<>();
        this.allIngredientsAdded = false;
        int size = recipe2.getIngredientsArrayList().size();


        try {
            // The fork flag decides the code sent to the server and stored with collections: a
            // forked recipe "abc" is saved as "abc-fork", while a normal one keeps its own short
            // code.
            if(bool){
                recipe.setShort_code_original(recipe.getShortCode()+"-fork");
            }
            else{
                recipe.setShort_code_original(recipe.getShortCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ingredientChecked is read by index alongside the recipe's ingredients, so every branch
        // adds one entry per ingredient. allIngredientsAdded becomes true only when the recipe is
        // in the shopping list and every ingredient is found there.
        if(inShoppingList){
            boolean allAdded = true;
            try {
                for (int i3 = 0; i3 < size; i3++) {
                    // Apostrophes are stripped before the lookup, so the ingredient text compared
                    // must match what the shopping list stores without them. The pattern is built
                    // with flag 16 (LITERAL), so the quote is matched as plain text.
                    if(this.commentsDataSource.checkDuplicate(apostrophePattern.matcher(recipe2.getIngredientsArrayList().get(i3)).replaceAll(""), recipe2.getRecipeName())) {
                        ingredientChecked.add(i3,true);
                    } else {
                        ingredientChecked.add(i3,false);
                        allAdded = false;
                    }
                }
                if(allAdded){
                    allIngredientsAdded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the lookup throws, the fallback marks ingredients as unchecked rather than
                // leaving the list short.
                for (int i4 = 0; i4 < size; i4++) {
                    ingredientChecked.add(false);
                }

            }
        }
        else {
            for (int i5 = 0; i5 < size; i5++) {
                ingredientChecked.add(false);
            }
        }
        // The data source is opened only for the shopping-list checks above and is closed before
        // any background work starts.
        this.commentsDataSource.close();

        try {
            this.imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(800, true, false, false)).resetViewBeforeLoading(true).showImageForEmptyUri(com.garrivia.russianrecipes.R.drawable.recipe_default2).showImageOnFail(com.garrivia.russianrecipes.R.drawable.recipe_default2).showImageOnLoading(com.garrivia.russianrecipes.R.drawable.recipe_default2).build();
            this.adImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(800, true, false, false)).resetViewBeforeLoading(true).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Comments and attributes are fetched only when online. The thread-pool executor lets both
        // tasks run in parallel instead of queuing one behind the other.
        if (BaseValues.isOnline(context2, false)) {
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
     * The favourite status i is written to the local database only after the server accepts it. A
     * failed request leaves local state unchanged.
     */
    private void setFavourite(final int i, final Recipe recipe2) {
        String str = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0)) + "?type=setFavourite&page=" + recipe2.getShortCode() + "&favstatus=" + i + this.baseValues.append_UrlParameters();
        this.baseValues.get_asyncObj().get(str, new AsyncHttpResponseHandler() {
            public void onStart() {
            }

            public void onFailure(int statusCode, e_2[] headerArr, byte[] bArr, Throwable th) {
            }

            public void onSuccess(int statusCode, e_2[] headerArr, byte[] bArr) {
                try {
                    RecipeDetailAdapter.this.dbOperations.openWritable();
                    RecipeDetailAdapter.this.dbOperations.insertFavourite(recipe2, i, 1);
                    RecipeDetailAdapter.this.dbOperations.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onRetry(int retryNo) {
            }
        });
    }

    private void showCollectionsDialog(final ArrayList<String> arrayList) {
        try {
            final ArrayList<String> allCollectionNames = this.baseValues.db_sqlite_operations_collections.getAllCollectionNames();

            // collectionMode 0 means the button cancels, and 1 means it creates the typed
            // collection. The text watcher switches between the two.
            collectionMode = 0; //for cancel
            final LinearLayout linearLayout = ((MainActivity) context).collectionsBarView.findViewById(R.id.linCollections);
            try {
                linearLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            //SHOW IMAGE OF RECIPE
            try {
                imageLoader.displayImage(recipe.getImgUrl(), ((ImageView) ((MainActivity) context).collectionsBarView.findViewById(R.id.newCollectionImageView)));
            }
            catch (Exception e){
                e.printStackTrace();
            }


            final TextView moreButton = (TextView) ((MainActivity) context).collectionsBarView.findViewById(R.id.moreButton);
            final TextView catHeading = (TextView) ((MainActivity) context).collectionsBarView.findViewById(R.id.catHeading);
            final CardView moreCardView = (CardView) ((MainActivity) context).collectionsBarView.findViewById(R.id.moreCardView);
            try{
                moreCardView.setCardBackgroundColor(context.getResources().getIntArray(R.array.topchip_colors)[3]);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            final EditText newCollectionEdit = (EditText) ((MainActivity) context).collectionsBarView.findViewById(R.id.newCollectionEdittext);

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
                            Collection mCollection = new Collection();
                            mCollection.setName(newCollectionEdit.getText().toString());

                            String mAddedTime = String.valueOf((System.currentTimeMillis()));
                            baseValues.db_sqlite_operations_collections.insertCollection(mCollection, recipe.getImgUrl(), recipe.getShort_code_original(), recipe.getRecipeName(), mAddedTime);
                            // collectionNames lives on the adapter, so each sync sends every name
                            // created through this adapter so far, not just the newest one.
                            collectionNames.add(mCollection.getName());
                            syncCollections(recipe, collectionNames, mCollection.getName(), 1, mAddedTime);
                        }
                        ((MainActivity)context).toggleCollectionsBar(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            newCollectionEdit.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty name, or one already present exactly or in lower case, keeps the
                    // button in cancel mode, so no duplicate or blank collection is created.
                    // Colour index 3 marks cancel and index 0 marks create.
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

            newCollectionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                public void onFocusChange(View v, boolean hasFocus) {
                    // Posting defers the keyboard request until the view has finished processing
                    // the focus change.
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
                newCollectionEdit.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToWatch() {
        try {
            String imageUrl = recipe.getThumb_url();
            ArrayList<String> directionsArrayList = recipe.getDirectionsArrayList();

            NotificationCompat.Builder mainNotificationBuilder = new NotificationCompat.Builder(context, "Others")
                    .x(2131231017)
                    .l(recipe.getRecipeName())
                    .k("Swipe to read directions on watch");


            try {
                ImageLoader imageLoader = ImageLoader.getInstance();
                // Only the memory cache is searched. If the image is not cached, get(0) throws,
                // the exception is caught, and the notification is shown without a large icon.
                List<Bitmap> memoryCacheBitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUrl, imageLoader.getMemoryCache());
                final Bitmap bmp = memoryCacheBitmaps.get(0);
                mainNotificationBuilder.setLargeIcon(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }


            ArrayList<Notification> pages = new ArrayList<Notification>();
            // Each direction becomes its own wearable page, titled like "Step 2 of 5".
            for (int i = 0; i < directionsArrayList.size(); i++) {
                NotificationCompat.c_2 bigTextStyle = new NotificationCompat.c_2();
                bigTextStyle.i("Step " + (i + 1) + " of " + directionsArrayList.size()).h(directionsArrayList.get(i));

                Notification notification = new NotificationCompat.Builder(context, "Others")
                        .setStyle(bigTextStyle)
                        .b();
                pages.add(notification);
            }

            //Swipe for more - wear
            Intent mintent = new Intent(android.content.Intent.ACTION_SEND);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mintent.setType("text/plain");
            mintent.putExtra(Intent.EXTRA_TEXT, "#cookbook https://share.example/recipes" + " #thecookbk");
            PendingIntent pendingIntent;
            // From API 23 the pending intent is marked immutable; FLAG_ONE_SHOT lets it fire only
            // once.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                pendingIntent = PendingIntent.getActivity(context, 0, mintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getActivity(context, 0, mintent, PendingIntent.FLAG_ONE_SHOT);


            // The last page carries the share action, after all the step pages.
            pages.add(new NotificationCompat.Builder(context, "Others")
                    .addAction(2131231168, "share", pendingIntent)
                    .b());

            Notification notif = mainNotificationBuilder
                    .extend(new NotificationCompat.WearableExtender().addPages(pages)
                    )
                    .b();
            // The fixed id 1 means each new share replaces the previous notification instead of
            // adding another one.
            NotificationManagerCompat.from(context).notify(1, notif); //show notification
            Snackbar.make(this.rootView, context.getString(R.string.available_on_watch), Snackbar.LENGTH_LONG)
                    .Q();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
