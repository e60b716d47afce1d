/*
 * Builds the home screen as one RecyclerView adapter whose rows come from a precomputed plan: each
 * adapter position is its own view type, viewTypes maps that position to a row kind (hero pager,
 * chip strip, category card, single banner, native ad, or a horizontal category or banner strip),
 * and bannerPositions maps the same position to an index into the data list that row kind reads.
 * Inner adapters draw the hero pager and the horizontal strips, sharing the outer adapter's image
 * loader, display options, ad lists and navigation objects. Taps either pass a string containing
 * "linkhost.example" to MainActivity.handleDeepLink or open a grid or recipe screen, through
 * NavController or a fragment transaction, and then log an analytics event. setTopAds, setCatAds,
 * setTopBannerList and refreshFollowing swap in later data and redraw only the rows whose
 * positions were recorded when their holders were created.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Banner;
import com.garrivia.chickenfree.ModelClasses.BannerList;
import com.garrivia.chickenfree.ModelClasses.CatList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;

/**
 * Because getItemViewType returns the position itself, RecyclerView recycles a holder only within
 * the same position, and onCreateViewHolder receives the adapter position as its view type
 * argument. That is why positions can be recorded at creation time and later passed straight to
 * notifyItemChanged.
 */
public class HomeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * JSON objects for the hero pager; each page reads the "name", "img", "category",
     * "displayflag" and "premiumflag" keys.
     */
    private final JSONArray heroArray;
    /**
     * JSON objects for the chip strip; each chip reads "name", "category", "displayflag" (a
     * colour) and "premiumflag".
     */
    private final JSONArray chipArray;
    /**
     * Read by type-3 rows through bannerPositions, so the index stored for such a row must be
     * valid here.
     */
    private final ArrayList<Category> categories;
    /**
     * Read by type-4 rows through bannerPositions; the same index is read again inside the click
     * handler at tap time.
     */
    private final ArrayList<Banner> banners;
    /**
     * Returned unchanged by getItemCount, so it must not exceed the size of viewTypes or
     * bannerPositions, or binding would read past their ends.
     */
    private final int itemCount;
    /**
     * Row kind for each adapter position: 3 category card, 4 single banner, 444 empty banner, 11
     * hero pager, 12 chips, 13 category strip, 14 banner strip, 145 top banner strip, 17 native
     * ad.
     */
    private final ArrayList<Integer> viewTypes;
    /**
     * Per-position index into the list the row kind reads: categories for 3, banners for 4, topAds
     * for 17, catLists for 13 and bannerLists for 14.
     */
    private final ArrayList<Integer> bannerPositions;
    private final FragmentManager fragmentManager;
    private final ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Stored from the constructor; nothing in this class reads it afterwards.
     */
    private int cacheSize = 0;
    /**
     * Placeholder banner_default for empty, failing and loading images; used for the type-4 single
     * banners despite the name.
     */
    private DisplayImageOptions heroOptions;
    /**
     * Placeholder recipe_default2; used for hero pager images despite the name.
     */
    private DisplayImageOptions tileOptions;
    private Context context;
    /**
     * Combined with adapter position 4 to decide whether a category card fills its second recipe
     * slot.
     */
    private boolean isNewTransition;
    private ArrayList<CatList> catLists;
    private ArrayList<BannerList> bannerLists;
    /**
     * Horizontal inset for the hero pager; replaced in the constructor, so the initial 20 is never
     * used for drawing.
     */
    private int heroPadding =20;
    /**
     * Adapter positions of native-ad rows whose holders exist, so setTopAds can redraw just those
     * rows.
     */
    private ArrayList<Integer> topAdIndexes = new ArrayList<>();
    /**
     * Positions of category-strip rows showing one of the first two catLists (index 0 or 1),
     * redrawn by setCatAds.
     */
    private ArrayList<Integer> catAdIndexes = new ArrayList<>();
    /**
     * One random style per catList, in the range 1 to 3; CategoryListAdapter uses it as the inner
     * position of the ad tile.
     */
    private ArrayList<Integer> catRandomStyles = new ArrayList<>();
    /**
     * Positions of every created category-strip row, redrawn by refreshFollowing.
     */
    private ArrayList<Integer> catBoundIndexes = new ArrayList<>();
    /**
     * Adapter position of the top banner strip (type 145), recorded when its holder is created; it
     * stays 0 until then.
     */
    private int catListPosition = 0;
    /**
     * Replaced wholesale by setTopAds; a native-ad row indexes it with its bannerPositions entry.
     */
    private ArrayList<UnifiedNativeAd> topAds = new ArrayList<>();
    /**
     * Native ads for category strips, indexed by catLists index; starts empty, so strips show no
     * ad until setCatAds supplies one.
     */
    private ArrayList<UnifiedNativeAd> catAds = new ArrayList<>();
    /**
     * Null hides the top banner strip's header layouts; setTopBannerList replaces it and redraws
     * that row.
     */
    private BannerList topBannerList;

    NavController navController;

    /**
     * Created once and reused; every bind of the hero row sets this same instance on the pager.
     */
    private HeroPagerAdapter heroAdapter;

    /**
     * Stores the data and helpers the rows need and prepares the image options, hero padding, the
     * shared pager adapter and one random ad style per category strip. Several parameters, such as
     * the typefaces and sectionPositions, are accepted but not stored. catLists must not be null,
     * since its size is read here.
     */
    public HomeAdapter(JSONArray heroArray, JSONArray chipArray, ArrayList<Category> categories,
                       ArrayList<Banner> banners, int itemCount, ArrayList<Integer> viewTypes,
                       ArrayList<Integer> bannerPositions, int[] sectionPositions, Typeface openSans_bold,
                       Typeface opensansSemibold, Typeface openSans, FragmentManager fragmentManager,
                       ImageLoader imageLoader, LayoutInflater inflater, int cacheSize,
                       Context context, boolean isNewTransition, float density, ArrayList<CatList> catLists,
                       ArrayList<BannerList> bannerLists, Typeface typeface, ArrayList<UnifiedNativeAd> topAds,
                       BannerList topBanner, NavController navController) {

        this.heroArray = heroArray;
        this.chipArray = chipArray;
        this.categories = categories;
        this.banners = banners;
        this.itemCount = itemCount;
        this.viewTypes = viewTypes;
        this.bannerPositions = bannerPositions;
        this.fragmentManager = fragmentManager;
        this.imageLoader = imageLoader;
        this.inflater = inflater;
        this.cacheSize = cacheSize;
        this.context = context;
        this.navController = navController;
        this.isNewTransition = isNewTransition;
        this.topAds = topAds;

        // Both option sets cache to disk and memory, fade images in over 800 ms, and clear the
        // target view before loading so a recycled view never briefly shows a previous image.
        heroOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .showImageOnLoading(R.drawable.banner_default).build();

        tileOptions =  new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.recipe_default2)
                .showImageOnFail(R.drawable.recipe_default2)
                .showImageOnLoading(R.drawable.recipe_default2).build();



        // Scales the density argument by 0.1 on phones and 0.2 otherwise, truncating to int: for
        // density 1080 this gives 108 on a phone and 216 on a tablet, while density 3.0 truncates
        // to 0.
        heroPadding= (int) (0.1 *density);
        if(!BaseValues.isPhone){
            heroPadding= (int) (0.2 *density);
        }

        int rightPadding = heroPadding/4;

        if(!BaseValues.isPhone){
            int leftPadding = heroPadding/2;
        }

        this.catLists = catLists;
        this.bannerLists = bannerLists;
        this.topBannerList = topBanner;

        heroAdapter = new HeroPagerAdapter(context);


        // One entry per catList, so catRandomStyles.get(i) is valid for every catLists index i;
        // new Random().nextInt(3) + 1 yields 1, 2 or 3.
        for(int i=0;i<catLists.size();i++){
            catRandomStyles.add(new Random().nextInt(3)+1);
        }
    }

    @Override
    public int getItemCount() {

        return itemCount;
    }

    /**
     * Returning the position makes every row its own view type; onCreateViewHolder then looks up
     * the real kind in viewTypes.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Dispatches on viewTypes for the position; each case casts the holder to the class that
     * onCreateViewHolder built for the same type, so the two switches must stay in step. Failures
     * inside a case are printed and usually hide part of the row, so a bad row never stops the
     * list from drawing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Type 444 has no case here, so its empty placeholder keeps its inflated layout.
        int type = viewTypes.get(position);
        switch (type) {
            case 3: // category card with its first recipes
                CategoryHolder viewHolder = (CategoryHolder) holder;
                final ArrayList<Recipe> recipes;
                try {
                    // Double lookup: bannerPositions gives the categories index. An out-of-range
                    // index throws and lands in the outer catch, which hides the header layout.
                    final Category category = categories.get(bannerPositions.get(position));
                    if (category != null) {
                        viewHolder.heading.setText(category.getName());
                        // The "more" area leads to the full category. A dbname containing
                        // "linkhost.example" goes to MainActivity.handleDeepLink; any other first
                        // triggers possible interstitials, then opens the grid screen.
                        viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {

                                    if (category.getDbname().contains("linkhost.example")) {

                                        ((MainActivity) context).handleDeepLink(category.getDbname(), category.getName(), false, navController);

                                    } else {


                                        // While MainActivity.firstCategoryShown is false, each
                                        // category open shows an interstitial and resets
                                        // categoryOffset and appOpenedCount to 0; this handler
                                        // does not set the flag itself.
                                        try {
                                            if (!MainActivity.firstCategoryShown) {
                                                ((MainActivity) context).showInterAd("First category");
                                                MainActivity.categoryOffset = 0;
                                                MainActivity.appOpenedCount = 0;
                                            }
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }
                                        // The network interstitial is only tried when the offline
                                        // one returned without throwing, because it sits inside
                                        // the same try.
                                        try {
                                            ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                            try {
                                                ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }
                                        } catch (Exception err) {
                                            try {
                                                err.printStackTrace();
                                            } catch (Exception err1) {
                                                err1.printStackTrace();
                                            }
                                        }
                                        // BaseValues.newTransition picks the navigation style:
                                        // true uses the Navigation graph with fades, false builds
                                        // a fragment transaction by hand with slide animations.
                                        if (BaseValues.newTransition) {

                                            Bundle args = new Bundle();

                                            // Uses the first recipe's image as the category image
                                            // for the grid header; with no recipes the get throws,
                                            // is printed, and the category's own image is kept.
                                            try {
                                                category.setImgUrl(category.getRecipeArraylist().get(0).getImgUrl());
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }

                                            // The live Category object is passed, so the setImgUrl
                                            // above also changes the instance held in categories.
                                            args.putSerializable("category", category);

                                            args.putString("type", "category");
                                            navController.navigate(R.id.gridFragmentDestination, args,
                                                    new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                        } else {
                                            FragmentTransaction transaction;
                                            Fragment fragment;
                                            transaction = fragmentManager.beginTransaction();
                                            fragment = new GridFragment();
                                            try {
                                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }
                                            Bundle args = new Bundle();
                                            try {
                                                category.setImgUrl(category.getRecipeArraylist().get(0).getImgUrl());
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }
                                            args.putSerializable("category", category);
                                            args.putString("type", "category");
                                            fragment.setArguments(args);
                                            // The home fragment is hidden, not replaced, so its
                                            // views and scroll position survive; back pops the
                                            // added grid and shows home again.
                                            transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                            transaction.add(R.id.frame_container, fragment);
                                            // The back-stack entry is named after the category so
                                            // it can be told apart from other entries.
                                            transaction.addToBackStack(category.getName());
                                            transaction.commit();
                                            Log.e("fragmenttransaction", "fragmenttransaction");

                                        }
                                    }
                                } catch (Exception err1) {
                                    err1.printStackTrace();
                                }

                                try {
                                    BaseValues.logAnalytics("Home Page Interactions", "Category MORE button clicked",
                                            category.getName() + " #" + category.getDbname(), false);
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }

                            }
                        });
                        // Each of the four slots below sits in its own try, so a list with fewer
                        // recipes hides only the missing slots: with two recipes, slots 1 and 2
                        // show and get(2) throws, making slot 3 GONE.
                        recipes = category.getRecipeArraylist();
                        try {
                            viewHolder.title1.setText(recipes.get(0).getRecipeName());
                            imageLoader.displayImage(recipes.get(0).getImgUrl(), viewHolder.image1);
                            viewHolder.cardLayout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    try {
                                        // Recipe taps never show interstitials; a short code
                                        // containing "linkhost.example" is deep-linked, anything
                                        // else opens the recipe screen with the Recipe serialized
                                        // under "recipe".
                                        if (recipes.get(0).getShortCode().contains("linkhost.example")) {
                                            ((MainActivity) context).handleDeepLink(recipes.get(0).getShortCode(), BaseValues.appnameTitle, false, navController);

                                        } else {

                                            if (BaseValues.newTransition) {

                                                Bundle args = new Bundle();
                                                Recipe recipe = recipes.get(0);
                                                args.putSerializable("recipe", recipe);
                                                navController.navigate(R.id.recipeFragmentDestination, args,
                                                        new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                            } else {

                                                FragmentTransaction transaction;
                                                Fragment fragment;
                                                transaction = fragmentManager.beginTransaction();
                                                fragment = new RecipeFragment();
                                                try {
                                                    transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                } catch (Exception err) {
                                                    err.printStackTrace();
                                                }
                                                Bundle args = new Bundle();
                                                Recipe recipe = recipes.get(0);
                                                args.putSerializable("recipe", recipe);
                                                fragment.setArguments(args);
                                                // Same hide-and-add pattern as the category path,
                                                // but the back-stack entry is named after the
                                                // recipe.
                                                transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                                transaction.add(R.id.frame_container, fragment);
                                                transaction.addToBackStack(recipe.getRecipeName());
                                                transaction.commit();
                                                Log.e("fragmenttransaction", "fragmenttransaction");

                                            }


                                        }

                                    } catch (Exception err) {

                                        err.printStackTrace();

                                    }

                                    try {

                                        // Logged after navigation, whether or not it failed; the
                                        // slot number is part of the event text.
                                        BaseValues.logAnalytics("Home Page Interactions", "Recipe from home category #" + 0, recipes.get(0).getRecipeName() + " #" + recipes.get(0).getShortCode(), false);
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }

                                }
                            });
                            // Set to VISIBLE after binding because a recycled card may have been
                            // hidden by an earlier failure.
                            viewHolder.cardLayout1.setVisibility(View.VISIBLE);
                        } catch (Exception err) {
                            err.printStackTrace();
                            try {
                                viewHolder.cardLayout1.setVisibility(View.GONE);
                            } catch (Exception err1) {
                                err1.printStackTrace();
                            }
                        }

                        // Slot 2 is skipped only when isNewTransition is set and the row is at
                        // adapter position 4; at any other position, or without that flag, it is
                        // filled like the others.
                        if (!isNewTransition || position != 4) {


                            try {
                                // Slot 2, same pattern as slot 1 with recipe index 1.
                                viewHolder.title2.setText(recipes.get(1).getRecipeName());
                                imageLoader.displayImage(recipes.get(1).getImgUrl(), viewHolder.image2);
                                viewHolder.cardLayout2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (recipes.get(1).getShortCode().contains("linkhost.example")) {
                                                ((MainActivity) context).handleDeepLink(recipes.get(1).getShortCode(), BaseValues.appnameTitle, false, navController);
                                            } else {
                                                if (BaseValues.newTransition) {

                                                    Bundle args = new Bundle();
                                                    Recipe recipe = recipes.get(1);
                                                    args.putSerializable("recipe", recipe);

                                                    navController.navigate(R.id.recipeFragmentDestination, args,
                                                            new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                                } else {

                                                    FragmentTransaction transaction;
                                                    Fragment fragment;
                                                    transaction = fragmentManager.beginTransaction();
                                                    fragment = new RecipeFragment();
                                                    try {
                                                        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                    } catch (Exception err) {
                                                        err.printStackTrace();
                                                    }
                                                    Bundle args = new Bundle();
                                                    Recipe recipe = recipes.get(1);
                                                    args.putSerializable("recipe", recipe);
                                                    fragment.setArguments(args);
                                                    transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                                    transaction.add(R.id.frame_container, fragment);
                                                    transaction.addToBackStack(recipe.getRecipeName());
                                                    transaction.commit();
                                                    Log.e("fragmenttransaction", "fragmenttransaction");

                                                }
                                            }
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }

                                        try {

                                            BaseValues.logAnalytics("Home Page Interactions", "Recipe from home category #" + 1, recipes.get(1).getRecipeName() + " #" + recipes.get(1).getShortCode(), false);
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }

                                    }
                                });

                                viewHolder.cardLayout2.setVisibility(View.VISIBLE);
                            } catch (Exception err) {
                                err.printStackTrace();
                                try {
                                    viewHolder.cardLayout2.setVisibility(View.GONE);
                                } catch (Exception err1) {
                                    err1.printStackTrace();
                                }

                            }

                        }

                        // Slot 3 is filled whatever the transition flag or position.
                        try {
                            viewHolder.title3.setText(recipes.get(2).getRecipeName());
                            imageLoader.displayImage(recipes.get(2).getImgUrl(), viewHolder.image3);
                            viewHolder.cardLayout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        if (recipes.get(2).getShortCode().contains("linkhost.example")) {
                                            ((MainActivity) context).handleDeepLink(recipes.get(2).getShortCode(), BaseValues.appnameTitle, false, navController);
                                        } else {
                                            if (BaseValues.newTransition) {

                                                Recipe recipe = recipes.get(2);

                                                Bundle args = new Bundle();
                                                args.putSerializable("recipe", recipe);
                                                navController.navigate(R.id.recipeFragmentDestination, args,
                                                        new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                            } else {
                                                Recipe recipe = recipes.get(2);
                                                Fragment fragment;
                                                FragmentTransaction transaction;
                                                transaction = fragmentManager.beginTransaction();
                                                fragment = new RecipeFragment();
                                                try {
                                                    transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                } catch (Exception err) {
                                                    err.printStackTrace();
                                                }
                                                Bundle args = new Bundle();
                                                args.putSerializable("recipe", recipe);
                                                fragment.setArguments(args);
                                                transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                                transaction.add(R.id.frame_container, fragment);
                                                transaction.addToBackStack(recipe.getRecipeName());
                                                transaction.commit();
                                                Log.e("fragmenttransaction", "fragmenttransaction");

                                            }
                                        }
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }

                                    try {

                                        BaseValues.logAnalytics("Home Page Interactions", "Recipe from home category #" + 2, recipes.get(2).getRecipeName() + " #" + recipes.get(2).getShortCode(), false);
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                }
                            });

                            viewHolder.cardLayout3.setVisibility(View.VISIBLE);
                        } catch (Exception err) {
                            err.printStackTrace();
                            try {
                                viewHolder.cardLayout3.setVisibility(View.GONE);
                            } catch (Exception err1) {
                                err1.printStackTrace();
                            }
                        }

                        // Slot 4 is filled only when BaseValues.isPhone is false, giving tablets a
                        // four-card row.
                        if (!BaseValues.isPhone) {
                            try {
                                viewHolder.title4.setText(recipes.get(3).getRecipeName());
                                imageLoader.displayImage(recipes.get(3).getImgUrl(), viewHolder.image4);
                                viewHolder.cardLayout4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        try {
                                            if (recipes.get(3).getShortCode().contains("linkhost.example")) {
                                                ((MainActivity) context).handleDeepLink(recipes.get(3).getShortCode(), BaseValues.appnameTitle, false, navController);
                                            } else {
                                                if (BaseValues.newTransition) {

                                                    Bundle args = new Bundle();
                                                    Recipe recipe = recipes.get(3);
                                                    args.putSerializable("recipe", recipe);
                                                    navController.navigate(R.id.recipeFragmentDestination, args,
                                                            new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                                } else {
                                                    Fragment fragment;
                                                    FragmentTransaction transaction;
                                                    transaction = fragmentManager.beginTransaction();
                                                    fragment = new RecipeFragment();
                                                    try {
                                                        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                    } catch (Exception err) {
                                                        err.printStackTrace();
                                                    }
                                                    Bundle args = new Bundle();
                                                    Recipe recipe = recipes.get(3);
                                                    args.putSerializable("recipe", recipe);
                                                    fragment.setArguments(args);
                                                    transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                                    transaction.add(R.id.frame_container, fragment);
                                                    transaction.addToBackStack(recipe.getRecipeName());
                                                    transaction.commit();
                                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                                }
                                            }
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }

                                        try {

                                            BaseValues.logAnalytics("Home Page Interactions", "Recipe from home category #" + 3, recipes.get(3).getRecipeName() + " #" + recipes.get(3).getShortCode(), false);
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }


                                    }
                                });

                                viewHolder.cardLayout4.setVisibility(View.VISIBLE);
                            } catch (Exception err) {
                                err.printStackTrace();
                                try {
                                    viewHolder.cardLayout4.setVisibility(View.GONE);
                                } catch (Exception err1) {
                                    err1.printStackTrace();
                                }
                            }
                        }

                    }

                } catch (Exception err) {
                    // Reached when the category lookup fails, for example an index beyond
                    // categories; the whole header is hidden.
                    try {
                        viewHolder.headerLayout.setVisibility(View.GONE);
                    } catch (Exception err1) {
                        err1.printStackTrace();
                    }
                    err.printStackTrace();
                }
                break;

            case 4: // single banner
                // Single banner row: the banner is reached through bannerPositions, and the text
                // strip is hidden when the banner asks for no text.
                BannerHolder customHolder = (BannerHolder) holder;


                try {
                    // An exception here, before the click listener is attached, skips to the catch
                    // that hides the image.
                    imageLoader.displayImage(banners.get(bannerPositions.get(position)).getImgUrl(), customHolder.image, heroOptions);

                    try {
                        customHolder.title.setText(banners.get(bannerPositions.get(position)).getName());
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    try {
                        // Only hides the text strip; this bind never sets it back to VISIBLE.
                        if (banners.get(bannerPositions.get(position)).isDisplayTextFalse()) {
                            customHolder.textLayout.setVisibility(View.GONE);

                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    // The index is read again through bannerPositions and position at tap time, so
                    // the click uses the current contents of banners.
                    customHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {

                                // Same deep-link and interstitial sequence as the category card's
                                // more button.
                                if (banners.get(bannerPositions.get(position)).getDbName().contains("linkhost.example")) {

                                    ((MainActivity) context).handleDeepLink(banners.get(bannerPositions.get(position)).getDbName(), banners.get(bannerPositions.get(position)).getName(), false, navController);

                                } else {
                                    try {
                                        if (!MainActivity.firstCategoryShown) {
                                            ((MainActivity) context).showInterAd("First category");
                                            MainActivity.categoryOffset = 0;
                                            MainActivity.appOpenedCount = 0;
                                        }
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }

                                    try {
                                        ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                        try {
                                            ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }
                                    } catch (Exception err) {
                                        try {
                                            err.printStackTrace();
                                        } catch (Exception err1) {
                                            err1.printStackTrace();
                                        }
                                    }
                                    if (BaseValues.newTransition) {

                                        Bundle args = new Bundle();

                                        // A banner is turned into a minimal Category with dbname,
                                        // name and image, which is all the grid screen receives
                                        // here.
                                        final Category category = new Category();
                                        category.setDbname(banners.get(bannerPositions.get(position)).getDbName());
                                        category.setName(banners.get(bannerPositions.get(position)).getName());
                                        category.setImgUrl(banners.get(bannerPositions.get(position)).getImgUrl());
                                        args.putSerializable("category", category);
                                        args.putString("type", "category");
                                        navController.navigate(R.id.gridFragmentDestination, args,
                                                new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                    } else {
                                        FragmentTransaction transaction;
                                        Fragment fragment;
                                        transaction = fragmentManager.beginTransaction();
                                        fragment = new GridFragment();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }

                                        Bundle args = new Bundle();
                                        final Category category = new Category();
                                        category.setDbname(banners.get(bannerPositions.get(position)).getDbName());
                                        category.setName(banners.get(bannerPositions.get(position)).getName());
                                        category.setImgUrl(banners.get(bannerPositions.get(position)).getImgUrl());
                                        args.putSerializable("category", category);
                                        args.putString("type", "category");
                                        fragment.setArguments(args);
                                        transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                        transaction.add(R.id.frame_container, fragment);
                                        transaction.addToBackStack(category.getName());
                                        transaction.commit();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    }
                                }

                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            try {

                                BaseValues.logAnalytics("Home Page Interactions", "Banner tile clicked", banners.get(bannerPositions.get(position)).getName() + " #" + banners.get(bannerPositions.get(position)).getDbName(), false);

                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });


                } catch (Exception err) {
                    // Failing to load or bind the banner hides its image.
                    err.printStackTrace();

                    try {
                        customHolder.image.setVisibility(View.GONE);
                    } catch (Exception err1) {
                        err1.printStackTrace();
                    }
                }


                break;

            case 17: // native ad banner
                try{
                // Native ad row: bannerPositions gives the index into topAds, and an index beyond
                // the list leaves nativeAd null, which hides the ad view.
                final NativeBannerHolder nativeHolder = (NativeBannerHolder) holder;

                UnifiedNativeAd nativeAd = null;
                int adIndex = bannerPositions.get(position);
                // The size check turns a missing ad into null; the inner catch is a second guard
                // around get.
                if(topAds.size()>adIndex){
                    try {
                        nativeAd = topAds.get(adIndex);
                    }catch (Exception err){
                        err.printStackTrace();
                    }
                }

                if (nativeAd!=null) {
                    try {
                        // Asset views are registered with the ad view before setNativeAd below, so
                        // the ad SDK can track clicks and impressions on them.
                        nativeHolder.nativeAdView.setHeadlineView(nativeHolder.headline);
                        nativeHolder.nativeAdView.setBodyView(nativeHolder.body);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    try {
                        nativeHolder.nativeAdView.setCallToActionView(nativeHolder.callToAction);
                        try {
                            nativeHolder.nativeAdView.setIconView(nativeHolder.icon);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    } catch (Exception err) {
                        err.printStackTrace();

                    }

                    // The media view is found inside the ad view rather than kept in the holder;
                    // CENTER_CROP fills the frame, cropping rather than letterboxing.
                    MediaView mediaView = nativeHolder.nativeAdView.findViewById(R.id.appinstall_media);
                    try {
                        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                    nativeHolder.nativeAdView.setMediaView(mediaView);


                    // Text is set through the registered asset views; a missing headline, body or
                    // call to action is printed and the remaining assets still bind.
                    try {
                        ((TextView) nativeHolder.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                        ((TextView) nativeHolder.nativeAdView.getBodyView()).setText(nativeAd.getBody());


                        ((TextView) nativeHolder.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    try {
                        // The icon view is hidden when the ad has no icon, otherwise made visible
                        // and loaded through the shared image loader from the icon's URI.
                        if (nativeAd.getIcon() == null) {
                            nativeHolder.nativeAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            nativeHolder.nativeAdView.getIconView().setVisibility(View.VISIBLE);
                            try {
                                imageLoader.displayImage(nativeAd.getIcon().getUri().toString(), nativeHolder.icon);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    nativeHolder.nativeAdView.setVisibility(View.VISIBLE);
                    // setNativeAd is the last step, after every asset view and its content are in
                    // place.
                    nativeHolder.nativeAdView.setNativeAd(nativeAd);
                } else {
                    // Hidden when no ad exists yet for this index; setTopAds later rebinds the row
                    // once ads arrive.
                    nativeHolder.nativeAdView.setVisibility(View.GONE);
                }
            }catch (Exception err){
                    err.printStackTrace();
                }
                break;

            case 11: // hero pager
                // Hero row: binds the shared HeroPagerAdapter, so all pages come from heroArray.
                final HeroHolder heroholder = (HeroHolder) holder;



                try {
                    heroholder.pager.setAdapter(heroAdapter);
                    // With clipToPadding off, the right padding of heroPadding*2 leaves a strip
                    // where the next page peeks in; for heroPadding 108 the padding is (0, 0, 216,
                    // 0).
                    heroholder.pager.setClipToPadding(false);
                    heroholder.pager.setPadding(0, 0, (heroPadding*2), 0);
                    // A new listener is added on each bind of this row; only scroll state changes
                    // act.
                    heroholder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {


                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            try {
                                // At rest the pager keeps the right-only inset; while dragging or
                                // settling it switches to equal insets of heroPadding on both
                                // sides, for example (108, 0, 108, 0), and back to (0, 0, 216, 0)
                                // when idle.
                                if (state == heroholder.pager.SCROLL_STATE_IDLE){
                                    heroholder.pager.setClipToPadding(false);
                                    heroholder.pager.setPadding(0,0,heroPadding*2,0);
                                } else {
                                    heroholder.pager.setClipToPadding(false);
                                    heroholder.pager.setPadding(heroPadding,0,heroPadding,0);
                                }
                            }catch (Exception err){
                                err.printStackTrace();
                            }
                        }
                    });
                } catch (Exception err) {
                    err.printStackTrace();

                    try {
                        // If the pager cannot be set up, the whole hero strip is hidden.
                        heroholder.pager.setVisibility(View.GONE);
                    } catch (Exception err1) {
                        err1.printStackTrace();
                    }
                }
                break;


            case 12: // top chips
                final ChipsHolder chipsholder = (ChipsHolder) holder;

                try {
                    // Clearing first lets a rebind rebuild the chips without duplicating them.
                    chipsholder.flexLayout.removeAllViews();

                    // An empty chip at each end of the strip frames the real chips.
                    View topView = LayoutInflater.from(context).inflate(R.layout.new_topchip_new_chips_empty, chipsholder.flexLayout, false);
                    chipsholder.flexLayout.addView(topView);

                    // Chips are built in heroArray-style JSON order; each is inflated, labelled,
                    // coloured, then added only if its premium rule passes.
                    for (int i=0;i<chipArray.length();i++){

                        final View chipView = LayoutInflater.from(context).inflate(R.layout.new_topchip_new_chips, chipsholder.flexLayout, false);
                        TextView chipText =chipView.findViewById(R.id.topchiptext);
                        chipText.setText(chipArray.getJSONObject(i).getString("name"));
                        // Captured as a final copy so the click handler reads the same chip index
                        // later.
                        final int chipIndex = i;
                        chipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                    // Chips follow the same deep-link, interstitial and navigation
                                    // sequence as banners, building a Category from the chip's
                                    // "category" and "name".
                                    if (chipArray.getJSONObject(chipIndex).getString("category").contains("linkhost.example")) {

                                        ((MainActivity) context).handleDeepLink(chipArray.getJSONObject(chipIndex).getString("category"), chipArray.getJSONObject(chipIndex).getString("name"), false, navController);

                                    } else {

                                        try {
                                            if (!MainActivity.firstCategoryShown) {
                                                ((MainActivity) context).showInterAd("First category");
                                                MainActivity.categoryOffset = 0;
                                                MainActivity.appOpenedCount = 0;
                                            }
                                        } catch (Exception err) {
                                            err.printStackTrace();
                                        }
                                        try {
                                            ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                            try {
                                                ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }
                                        } catch (Exception err) {
                                            try {
                                                err.printStackTrace();
                                            } catch (Exception err1) {
                                                err1.printStackTrace();
                                            }
                                        }

                                        if (BaseValues.newTransition) {

                                            Bundle args = new Bundle();
                                            final Category category = new Category();
                                            category.setDbname(chipArray.getJSONObject(chipIndex).getString("category"));
                                            category.setName(chipArray.getJSONObject(chipIndex).getString("name"));
                                            args.putSerializable("category", category);
                                            args.putString("type", "category");
                                            navController.navigate(R.id.gridFragmentDestination, args,
                                                    new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                        } else {
                                            FragmentTransaction transaction;
                                            Fragment fragment;
                                            transaction = fragmentManager.beginTransaction();
                                            fragment = new GridFragment();
                                            try {
                                                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }

                                            Bundle args = new Bundle();
                                            final Category category = new Category();
                                            category.setDbname(chipArray.getJSONObject(chipIndex).getString("category"));
                                            category.setName(chipArray.getJSONObject(chipIndex).getString("name"));
                                            args.putSerializable("category", category);
                                            args.putString("type", "category");
                                            fragment.setArguments(args);
                                            transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                            transaction.add(R.id.frame_container, fragment);
                                            // The back-stack entry is named after the chip text.
                                            transaction.addToBackStack(chipArray.getJSONObject(chipIndex).getString("name"));
                                            transaction.commit();
                                            Log.e("fragmenttransaction", "fragmenttransaction");
                                        }
                                    }
                                } catch (Exception err1) {
                                    err1.printStackTrace();
                                }

                                try {
                                    BaseValues.logAnalytics("Home Page Interactions", "Topchip clicked", chipArray.getJSONObject(chipIndex).getString("name") + " #" + chipArray.getJSONObject(chipIndex).getString("category"), false);


                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        });


                        // Any displayflag without "#", or a missing key, gives white; otherwise
                        // the flag is passed to Color.parseColor.
                        String colorFlag = "";
                        try {
                            if(!chipArray.getJSONObject(i).getString("displayflag").contains("#")){
                                colorFlag="#FFFFFF";
                            }
                            else{
                                colorFlag =  chipArray.getJSONObject(i).getString("displayflag");
                            }
                        } catch (Exception err) {
                            colorFlag="#FFFFFF";
                        }

                        // The loop body runs once, because done becomes true both on success and
                        // on failure; an unparsable colour is printed and the card keeps its
                        // layout colour.
                        boolean done=false;
                        while(!done){
                            try {
                                ((CardView)chipView.findViewById(R.id.topchipview)).setCardBackgroundColor(Color.parseColor(colorFlag));
                                done=true;
                            } catch (Exception err) {
                                err.printStackTrace();
                                done=true;
                            }
                        }

                        // A missing "premiumflag" key throws and leaves success false, so the loop
                        // below sets "all" once, behaving like an if.
                        try {
                            String permiumFlag="";
                            boolean success=false;
                            try{
                                permiumFlag = chipArray.getJSONObject(i).getString("premiumflag");
                                success=true;
                            }catch (Exception err){

                            }
                            while(!success){
                                permiumFlag="all";
                                success=true;
                            }

                            // Shown for null, empty or "all"; "premium" only for premium or
                            // referral-premium users; "nonpremium" only for users with neither;
                            // "nonadfree" only when neither applies and the remove-ads purchase is
                            // absent. Any other value hides the chip.
                            if(permiumFlag==null||permiumFlag.isEmpty()||permiumFlag.equals("all")||(permiumFlag.equals("premium")&&(BaseValues.premium||BaseValues.referalPremium))||(permiumFlag.equals("nonpremium")&&(!BaseValues.premium&&!BaseValues.referalPremium))||(permiumFlag.equals("nonadfree")&&(!BaseValues.premium&&!BaseValues.referalPremium&&!BaseValues.removeads_IAP))){
                                chipsholder.flexLayout.addView(chipView);
                            }

                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                    View topView1 = LayoutInflater.from(context).inflate(R.layout.new_topchip_new_chips_empty, chipsholder.flexLayout, false);
                    chipsholder.flexLayout.addView(topView1);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;


            case 145: // top banner list
                // Top banner strip: shown and filled from topBannerList when it is set, otherwise
                // both header layouts are hidden until setTopBannerList supplies one.
                CategoryListHolder topBannerHolder = (CategoryListHolder) holder;
                try {
                    if (topBannerList != null) {
                        topBannerHolder.leftLayout.setVisibility(View.VISIBLE);
                        topBannerHolder.rightLayout.setVisibility(View.VISIBLE);
                        topBannerHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
                        topBannerHolder.recyclerView.setHasFixedSize(true);
                        // A fresh ScrollBannerAdapter is made on each bind, so a rebind after
                        // setTopBannerList shows the new children.
                        topBannerHolder.recyclerView.setAdapter(new ScrollBannerAdapter(topBannerList.getChildCatArrayList()));
                        topBannerHolder.heading.setText(topBannerList.getName());
                    } else {
                        try {
                            topBannerHolder.rightLayout.setVisibility(View.GONE);
                            topBannerHolder.leftLayout.setVisibility(View.GONE);
                        }catch (Exception err){
                            err.printStackTrace();
                        }
                    }
                } catch (Exception err){
                    try {
                        topBannerHolder.leftLayout.setVisibility(View.GONE);
                    }catch (Exception err1){
                        err1.printStackTrace();
                    }
                    err.printStackTrace();
                }
                break;


            case 13: // category list
                // Category strip: catLists index from bannerPositions. The same index picks this
                // strip's random ad slot and its entry in catAds inside CategoryListAdapter.
                CategoryListHolder catview = (CategoryListHolder) holder;
                try {
                    CatList catList = catLists.get(bannerPositions.get(position));
                    if (catList != null) {
                        catview.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
                        // Passing the catLists index rather than the adapter position is what ties
                        // each strip to catRandomStyles and catAds.
                        catview.recyclerView.setAdapter(new CategoryListAdapter(catList.getChildCatArrayList(),bannerPositions.get(position)));
                        catview.heading.setText(catList.getName());
                    }
                } catch (Exception err){
                    try {
                        catview.leftLayout.setVisibility(View.GONE);
                    }catch (Exception err1){
                        err1.printStackTrace();
                    }
                    err.printStackTrace();
                }
                break;

            case 14: // banner list
                // Banner strip: same horizontal layout as the top banner strip, but the BannerList
                // comes from bannerLists through bannerPositions.
                CategoryListHolder banview = (CategoryListHolder) holder;
                try {
                    BannerList bannerList = bannerLists.get(bannerPositions.get(position));
                    if (bannerList != null) {
                        banview.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
                        banview.recyclerView.setHasFixedSize(true);
                        banview.recyclerView.setAdapter(new ScrollBannerAdapter(bannerList.getChildCatArrayList()));
                        banview.heading.setText(bannerList.getName());
                    }
                } catch (Exception err){
                    try {
                        banview.leftLayout.setVisibility(View.GONE);
                    }catch (Exception err1){
                        err1.printStackTrace();
                    }
                    err.printStackTrace();
                }
                break;
        }
    }

    /**
     * The argument i is the view type, which equals the adapter position, so viewTypes.get(i)
     * gives the row kind and i can be recorded as the row's position. Each position gets exactly
     * one holder, built once per position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder holder = null;
        int type = viewTypes.get(i);

        switch (type) {
            case 3: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_category_cards, viewGroup, false);
                holder = new CategoryHolder(view);
                if (i == 4 && isNewTransition) {
                    LayoutInflater categoryInflater = inflater;
                }
                break;
            }

            // Recording the position lets setTopAds refresh just this row; contains keeps the list
            // free of duplicates.
            case 17: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_banner_cards_nativead, viewGroup, false);
                holder = new NativeBannerHolder(view);
                try{
                    if(!topAdIndexes.contains(i)){
                        topAdIndexes.add(i);
                    }
                }catch (Exception err){
                    err.printStackTrace();
                }
                break;
            }

            case 4: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_banner_cards, viewGroup, false);
                holder = new BannerHolder(view);
                break;
            }

            // Uses BannerHolder so the holder class matches the other banner rows, but
            // onBindViewHolder has no case for 444, so the empty layout is shown as is.
            case 444: { // empty banner placeholder
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_banner_cards_empty, viewGroup, false);
                holder = new BannerHolder(view);
                break;
            }

            case 11: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_hero_tile_viewpager, viewGroup, false);
                holder = new HeroHolder(view);
                break;
            }

            case 12: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topchip_wrap_view, viewGroup, false);
                holder = new ChipsHolder(view);
                break;
            }


            case 145: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_banner_lists_cards, viewGroup, false);
                holder = new CategoryListHolder(view);
                // Remembered so setTopBannerList can redraw the top strip; with several such rows
                // only the last one created is kept.
                catListPosition=i;
                break;
            }

            case 13: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_category_lists_cards, viewGroup, false);
                holder = new CategoryListHolder(view);
                try {
                    // Only strips showing catLists index 0 or 1 are recorded for ad refresh, as
                    // catAds is expected to hold ads for those first strips.
                    if (!catAdIndexes.contains(i)&&(bannerPositions.get(i)<2)) {
                        catAdIndexes.add(i);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
                try {
                    // Every category strip is recorded so refreshFollowing can redraw them after
                    // follow states change.
                    if (!catBoundIndexes.contains(i)) {
                        catBoundIndexes.add(i);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
            }

            case 14: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_banner_lists_cards, viewGroup, false);
                holder = new CategoryListHolder(view);
                break;
            }
        }

        return holder;
    }

    /**
     * Replaces the ad list and redraws the recorded category-strip rows; strips whose holders do
     * not exist yet read the new list when first bound.
     */
    public void setCatAds(ArrayList<UnifiedNativeAd> catAds){
        try{
            this.catAds=catAds;
            for(Integer position : catAdIndexes){
                notifyItemChanged(position);
            }
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Replaces the ad list and redraws each recorded native-ad row; rows created later read topAds
     * directly when bound.
     */
    public void setTopAds(ArrayList<UnifiedNativeAd> topAds){
        try{
            this.topAds=topAds;
            for(Integer position : topAdIndexes){
                notifyItemChanged(position);
            }
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Stores the new list and redraws position catListPosition, which is 0 until the top banner
     * row's holder has been created.
     */
    public void setTopBannerList(final BannerList top){
        try{
            Log.e("oncreate","refresharticles");
            this.topBannerList=top;
            notifyItemChanged(catListPosition);
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Reads the follow state of every child category from the activity's SQLite helper, opening it
     * for reading before the loop and closing it after, then redraws all category strips so the
     * new states show.
     */
    public void refreshFollowing(){
        try{
            ((MainActivity) context).baseValues.db_sqlite_operations_clearables.openReadable();
            for(int i=0;i<catLists.size();i++){
                for(int j=0;j<catLists.get(i).getChildCatArrayList().size();j++){
                    catLists.get(i).getChildCatArrayList().get(j).setFollowing(((MainActivity) context).baseValues.db_sqlite_operations_clearables.isFollowing(catLists.get(i).getChildCatArrayList().get(j).getDbname()));
                }
            }
            ((MainActivity) context).baseValues.db_sqlite_operations_clearables.close();
            // Only created strips are redrawn; strips not yet created read the updated Category
            // objects when first bound.
            for(Integer position : catBoundIndexes){
                notifyItemChanged(position);
            }
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Hero page adapter: one page per heroArray entry, each page built fresh in instantiateItem
     * and removed in destroyItem, with the page view itself as the key object.
     */
    private class HeroPagerAdapter extends PagerAdapter {
        private Context context;
        public HeroPagerAdapter(Context context){
            try {
                this.context = context;
                context.getResources();
            } catch (Exception err){
                err.printStackTrace();
            }
        }


        /**
         * Reads the outer heroArray directly, so the page count follows that array's length.
         */
        @Override
        public int getCount() {
            return heroArray.length();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return heroArray.getJSONObject(position).getString("name");
            } catch (Exception err){
                err.printStackTrace();
            }
            return "";
        }

        /**
         * Inflates a hero card, adds it to the pager and returns it as the key; on failure the
         * page may be null or partly bound.
         */
        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ViewGroup pageView = null;
            try {
                pageView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_hero_cards, collection, false);
                // The page must be added to the container here because PagerAdapter leaves
                // attaching views to instantiateItem.
                collection.addView(pageView);
                CardView bannerCard = pageView.findViewById(R.id.banner_rel);
                final int p = position;
                try {
                    imageLoader.displayImage(heroArray.getJSONObject(p).getString("img"), (ImageView) pageView.findViewById(R.id.heroimageView), tileOptions);
                } catch (Exception err){
                    err.printStackTrace();
                }

                // The name text is shown only when "displayflag" is present and equals the string
                // "true"; otherwise the text keeps its layout visibility.
                if (heroArray.getJSONObject(p).has("displayflag") && heroArray.getJSONObject(p).getString("displayflag") != null && heroArray.getJSONObject(p).getString("displayflag").equals("true")) {

                    ((TextView) pageView.findViewById(R.id.bannertext)).setText(heroArray.getJSONObject(position).getString("name"));
                    pageView.findViewById(R.id.bannertext).setVisibility(View.VISIBLE);

                }

                // Same rule as scroll banners: a flag that is non-empty and neither "premium" nor
                // "nonpremium" hides the favourite button, keeping its space; a missing key
                // throws, is printed and leaves it as laid out.
                try{
                    String premiumFlag = heroArray.getJSONObject(p).getString("premiumflag");
                    if(premiumFlag!=null&&!premiumFlag.isEmpty()&&!premiumFlag.equals("premium")&&!premiumFlag.equals("nonpremium")){
                        pageView.findViewById(R.id.favourite_button_layout).setVisibility(View.INVISIBLE);
                    } else {
                        pageView.findViewById(R.id.favourite_button_layout).setVisibility(View.VISIBLE);
                    }
                } catch (Exception err){
                    err.printStackTrace();
                }


                // Only the first page keeps its padding view's space, as INVISIBLE; later pages
                // drop it with GONE.
                try {
                    View view = pageView.findViewById(R.id.hero_padding_view);
                    if(p==0){
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

                // Hero taps build a Category from the page's "category", "name" and "img" and open
                // the grid; a link-bearing category goes to handleDeepLink.
                bannerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {


                            if (heroArray.getJSONObject(p).getString("category").contains("linkhost.example")) {

                                ((MainActivity) context).handleDeepLink(heroArray.getJSONObject(p).getString("category"), heroArray.getJSONObject(p).getString("name"), false, navController);

                            } else {


                                try {
                                    if (!MainActivity.firstCategoryShown) {
                                        ((MainActivity) context).showInterAd("First category");
                                        MainActivity.categoryOffset = 0;
                                        MainActivity.appOpenedCount = 0;
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                    try {
                                        ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                } catch (Exception err) {
                                    try {
                                        err.printStackTrace();
                                    } catch (Exception err1) {
                                        err1.printStackTrace();
                                    }
                                }

                                if (BaseValues.newTransition) {

                                    Bundle args = new Bundle();
                                    final Category category = new Category();
                                    category.setDbname(heroArray.getJSONObject(p).getString("category"));
                                    category.setName(heroArray.getJSONObject(p).getString("name"));
                                    try {
                                        category.setImgUrl(heroArray.getJSONObject(p).getString("img"));
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                    args.putSerializable("category", category);
                                    args.putString("type", "category");
                                    navController.navigate(R.id.gridFragmentDestination, args,
                                            new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                } else {
                                    FragmentTransaction transaction;
                                    Fragment fragment;
                                    transaction = fragmentManager.beginTransaction();
                                    fragment = new GridFragment();
                                    try {
                                        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }

                                    Bundle args = new Bundle();

                                    final Category category = new Category();
                                    category.setDbname(heroArray.getJSONObject(p).getString("category"));
                                    category.setName(heroArray.getJSONObject(p).getString("name"));
                                    try {
                                        category.setImgUrl(heroArray.getJSONObject(p).getString("img"));
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                    args.putSerializable("category", category);
                                    args.putString("type", "category");

                                    fragment.setArguments(args);
                                    transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                    transaction.add(R.id.frame_container, fragment);
                                    transaction.addToBackStack(category.getName());
                                    transaction.commit();
                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                }
                            }
                        } catch (Exception err1) {
                            err1.printStackTrace();
                            // Returning here skips the analytics event when navigation threw,
                            // unlike the other tap handlers, which log either way.
                            return;
                        }

                        try {
                            BaseValues.logAnalytics("Home Page Interactions", "Hero tile clicked",
                                    heroArray.getJSONObject(p).getString("name") + " #" + heroArray.getJSONObject(p).getString("category"), false);


                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                    }
                });


            } catch (Exception err){
                err.printStackTrace();
            }
            return pageView;

        }



        /**
         * The object returned by instantiateItem is the page view itself, so identity comparison
         * matches them.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        /**
         * Removes the view that instantiateItem added, keeping the pager's children in step with
         * its live pages.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }
    }


    /**
     * Holds a category card with a heading, a more area and four recipe slots; slot n uses
     * cardLayoutN, titleN and imageN.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {



        public TextView heading;
        public TextView title1;
        public TextView title2;
        public TextView title3;
        public TextView title4;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public View headerLayout;
        public View rightLayout;
        public View cardsContainer;
        public View moreCard;
        public View cardLayout1;
        public View cardLayout2;
        public View cardLayout3;
        public View cardLayout4;


        public CategoryHolder(View v) {
            super(v);
            heading = v.findViewById(R.id.catHeading);
            TextView moreButton = v.findViewById(R.id.moreButton);
            headerLayout = v.findViewById(R.id.catRelLayout);
            rightLayout = v.findViewById(R.id.cat_rel2);
            cardsContainer = v.findViewById(R.id.lin_cards_container);


            moreCard = v.findViewById(R.id.moreCardView);

            cardLayout1 = v.findViewById(R.id.mMainLinCards);

            cardLayout2 = v.findViewById(R.id.mMainLinCards2);
            cardLayout3 = v.findViewById(R.id.mMainLinCards3);
            cardLayout4 = v.findViewById(R.id.mMainLinCards4);



            title1 = v.findViewById(R.id.cattitletext1);
            title2 = v.findViewById(R.id.cattitletext2);
            title3 = v.findViewById(R.id.cattitletext3);
            title4 = v.findViewById(R.id.cattitletext4);
            TextView tv1 = v.findViewById(R.id.catfavstext1);
            TextView tv2 = v.findViewById(R.id.catfavstext2);
            TextView tv3 = v.findViewById(R.id.catfavstext3);
            TextView tv4 = v.findViewById(R.id.catfavstext4);

            image1 = v.findViewById(R.id.catimageView1);
            image2 = v.findViewById(R.id.catimageView2);
            image3 = v.findViewById(R.id.catimageView3);
            image4 = v.findViewById(R.id.catimageView4);

        }
    }

    /**
     * Shared by the category strips and both banner strips: a heading, left and right header
     * layouts, and a horizontal RecyclerView.
     */
    public static class CategoryListHolder extends RecyclerView.ViewHolder {



        public TextView heading;
        public RecyclerView recyclerView;
        public RelativeLayout leftLayout;
        public RelativeLayout rightLayout;
        public View cardsContainer;


        public CategoryListHolder(View v) {
            super(v);
            heading = v.findViewById(R.id.catHeading);
            TextView moreButton = v.findViewById(R.id.moreButton);
            leftLayout = v.findViewById(R.id.catRelLayout);
            rightLayout = v.findViewById(R.id.cat_rel2);
            cardsContainer = v.findViewById(R.id.lin_cards_container);



            final CardView moreCard = v.findViewById(R.id.moreCardView);
            recyclerView = v.findViewById(R.id.catlist_recycleView);

        }
    }

    /**
     * Holds a single banner; also used for the empty placeholder layout, where these lookups may
     * find nothing.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {



        public ImageView image;
        public TextView title;
        public CardView card;
        public View textLayout;


        public BannerHolder(View v) {
            super(v);


            image = v.findViewById(R.id.bannerimageView);
            title = v.findViewById(R.id.bannertext);

            card = v.findViewById(R.id.banner_rel);

            textLayout = v.findViewById(R.id.banner_lin);



        }
    }

    /**
     * Holds the hero ViewPager.
     */
    public static class HeroHolder extends RecyclerView.ViewHolder {



        public ViewPager pager;
        public View heroLayout;


        public HeroHolder(View v) {
            super(v);




            this.pager = v.findViewById(R.id.viewpager);
            TextView extraText = v.findViewById(R.id.herotext);
            CardView heroCard = v.findViewById(R.id.hero_rel);
            heroLayout = v.findViewById(R.id.hero_lin);

        }
    }

    /**
     * Holds a native ad view and the asset views that onBindViewHolder registers with it.
     */
    public static class NativeBannerHolder extends RecyclerView.ViewHolder {



        public ImageView icon;
        public TextView headline;
        public TextView body;
        public UnifiedNativeAdView nativeAdView;
        public TextView callToAction;
        public View adContainer;


        public NativeBannerHolder(View v) {
            super(v);


            this.icon = v.findViewById(R.id.appinstall_app_icon);

            this.headline = v.findViewById(R.id.appinstall_headline);

            this.body = v.findViewById(R.id.appinstall_body);

            TextView store = v.findViewById(R.id.appinstall_store);

            TextView price = v.findViewById(R.id.appinstall_price);

            MediaView mediaView = v.findViewById(R.id.appinstall_media);

            this.nativeAdView = v.findViewById(R.id.adviewNative);

            CardView moreCard = v.findViewById(R.id.moreCardView);

            this.callToAction = v.findViewById(R.id.appinstall_call_to_action);

            this.adContainer = v.findViewById(R.id.adviewLinear);

        }


    }

    /**
     * Holds the flexbox container that the chips are rebuilt into on each bind.
     */
    public static class ChipsHolder extends RecyclerView.ViewHolder {



        public FlexboxLayout flexLayout;



        public ChipsHolder(View v) {
            super(v);




            this.flexLayout = v.findViewById(R.id.flexibox);

        }
    }


    /**
     * Horizontal category strip with an empty tile at each end and one native-ad tile at inner
     * position adViewType. With four categories and adViewType 2: count is 6, there are 7 items,
     * positions 0 and 6 are empty, 2 is the ad, and 1, 3, 4, 5 show categories 0 to 3.
     */
    public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private ArrayList<Category> categories;
        /**
         * Categories plus one ad tile plus the leading empty tile; getItemCount adds the trailing
         * empty tile.
         */
        int count =0;
        /**
         * Inner position of the ad tile, 1 to 3, taken from catRandomStyles for this strip.
         */
        int adViewType;
        /**
         * The strip's catLists index, used to pick this strip's ad from catAds.
         */
        int adPosition = 0;


        /**
         * The position argument is a catLists index, not an adapter position; an out-of-range
         * value is printed and leaves count at its initial value.
         */
        public CategoryListAdapter(ArrayList<Category> categories, Integer position) {
            try {
                this.categories = categories;

                this.count = categories.size() + 1+1;
                this.adViewType =catRandomStyles.get(position);
                this.adPosition=position;
            }catch (Exception err){
                err.printStackTrace();
            }
        }

        /**
         * The extra 1 makes room for the trailing empty tile at position count.
         */
        @Override
        public int getItemCount() {
            return count+1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // the first item is an empty spacer
            if (position == 0) {
                return;
            }

            try {

                // The ad tile is checked before the end bound, so it is bound even though it
                // shares the index range with categories.
                if(position==adViewType){
                    try{
                        final CatNativeAdHolder customHolder = (CatNativeAdHolder) holder;
                        UnifiedNativeAd nativeAd = null;
                        // An index beyond catAds, as before setCatAds supplies enough ads, leaves
                        // nativeAd null and hides the ad view.
                        if(catAds.size()>adPosition){
                            try {
                                Log.e("ad position",adPosition+" catlist");
                                nativeAd = catAds.get(adPosition);
                            }catch (Exception err){
                                err.printStackTrace();
                            }
                        }


                        if (nativeAd!=null) {

                            try {
                                nativeAd.getVideoController();

                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            customHolder.nativeAdView.setHeadlineView(customHolder.headline);
                            customHolder.nativeAdView.setCallToActionView(customHolder.callToAction);


                            try {
                                customHolder.nativeAdView.setIconView(customHolder.icon);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }

                            MediaView mediaView = customHolder.nativeAdView.findViewById(R.id.appinstall_media);
                            try {
                                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            customHolder.nativeAdView.setMediaView(mediaView);


                            try {
                                ((TextView) customHolder.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                                ((TextView) customHolder.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                            } catch (Exception err) {
                                err.printStackTrace();
                            }

                            // Here the ad is attached before the view is made visible; the
                            // headline and call-to-action views were registered above.
                            customHolder.nativeAdView.setNativeAd(nativeAd);
                            customHolder.nativeAdView.setVisibility(View.VISIBLE);

                        } else {
                            customHolder.nativeAdView.setVisibility(View.GONE);
                        }
                }catch (Exception err){
                    err.printStackTrace();
                }
                    return;
                }

                // Position count is the trailing empty tile and needs no binding.
                if(position>=count){
                    return;
                }

                // Turns a position into a category index by removing the ad slot if it lies
                // before, then the leading spacer: with adViewType 2, position 1 gives 0, position
                // 3 gives 1 and position 5 gives 3.
                int categoryIndex = position;
                if(categoryIndex>adViewType){
                    categoryIndex=categoryIndex-1;
                }

                categoryIndex = categoryIndex -1;
                final CategoryTileHolder customHolder = (CategoryTileHolder) holder;
                customHolder.card.setVisibility(View.VISIBLE);


                try {
                    imageLoader.displayImage(categories.get(categoryIndex).getImgUrl(), customHolder.image);
                } catch (Exception err) {
                    err.printStackTrace();

                }


                try{
                    customHolder.title.setText(categories.get(categoryIndex).getName());
                } catch (Exception err) {
                    err.printStackTrace();
               }


                // The count label is hidden when the category's count text is empty; a null count
                // throws and is printed.
                try{
                    customHolder.countLabel.setText(categories.get(categoryIndex).getCount());
                    if(categories.get(categoryIndex).getCount().isEmpty()) {
                        customHolder.countLabel.setVisibility(View.GONE);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

                // Hides the overlay when the category asks for no text; this bind never makes it
                // visible again.
                try{
                    if(categories.get(categoryIndex).isDisplayTextFalse()) {
                        customHolder.overlay.setVisibility(View.GONE);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

                // The index is frozen for the click handler, which looks up the category again at
                // tap time.
                final int clickedIndex = categoryIndex;
                customHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {


                            // Category tiles use the same deep-link, interstitial and grid
                            // navigation as the outer rows, passing the list's own Category
                            // object.
                            if (categories.get(clickedIndex).getDbname().contains("linkhost.example")) {

                                ((MainActivity) context).handleDeepLink(categories.get(clickedIndex).getDbname(), categories.get(clickedIndex).getName(), false, navController);

                            } else {
                                try{
                                    if(!MainActivity.firstCategoryShown) {
                                        ((MainActivity)context).showInterAd("First category");
                                        MainActivity.categoryOffset = 0;
                                        MainActivity.appOpenedCount = 0;
                                    }
                                }catch (Exception err){
                                    err.printStackTrace();
                                }
                                try {
                                    ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                    try {
                                        ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                }catch (Exception err){
                                    try{
                                        err.printStackTrace();
                                    }catch (Exception err1){
                                        err1.printStackTrace();
                                    }
                                }
                                if (BaseValues.newTransition) {

                                    Bundle args = new Bundle();
                                    args.putSerializable("category",categories.get(clickedIndex));
                                    args.putString("type","category");
                                    navController.navigate(R.id.gridFragmentDestination, args,
                                            new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                } else {
                                    FragmentTransaction transaction;
                                    Fragment fragment;
                                    transaction = fragmentManager.beginTransaction();
                                    fragment = new GridFragment();
                                    try {
                                        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    } catch (Exception err){
                                        err.printStackTrace();
                                    }

                                    Bundle args = new Bundle();

                                    args.putSerializable("category", categories.get(clickedIndex));
                                    args.putString("type","category");
                                    fragment.setArguments(args);
                                    transaction.hide(fragmentManager.findFragmentById(BaseValues.home_item));
                                    transaction.add(R.id.frame_container, fragment);
                                    transaction.addToBackStack(categories.get(clickedIndex).getName());
                                    transaction.commit();
                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                }
                            }
                        } catch (Exception err){
                            err.printStackTrace();
                        }

                        try {

                            BaseValues.logAnalytics("Home Page Interactions", "Scroll Category Tile clicked", categories.get(clickedIndex).getName() + " #" + categories.get(clickedIndex).getDbname(), false);


                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                    }
                });


            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        /**
         * As in the outer adapter, i is the position: 0 and count get the empty tile, adViewType
         * gets the ad layout, every other position a category card. With count 6 and adViewType 2,
         * positions 0 and 6 are empty and 2 is the ad.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            RecyclerView.ViewHolder holder=null;

                try {
                    if (i == count || i == 0) {
                        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.catlist_single_card_empty, viewGroup, false);
                        holder = new CategoryTileHolder(view);
                    } else if(i== adViewType){
                        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_catlist_native_ads, viewGroup, false);
                        holder = new CatNativeAdHolder(view);
                    } else {
                        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_catlist_single_card, viewGroup, false);
                        holder = new CategoryTileHolder(view);
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

            return holder;
        }


        /**
         * Category tile views; the empty-tile layout reuses this class, so its lookups may return
         * null.
         */
        class CategoryTileHolder extends RecyclerView.ViewHolder {



            final ImageView image;
            final TextView title;
            final TextView countLabel;
            final CardView card;
            View container;
            final RelativeLayout overlay;



            public CategoryTileHolder(View v) {
                super(v);

                title = v.findViewById(R.id.cattitletext1);
                countLabel = v.findViewById(R.id.recipe_count_label);
                image = v.findViewById(R.id.catimageView1);
                card = v.findViewById(R.id.cardSingleList);
                container= v.findViewById(R.id.mMainLinCards);

                final ProgressWheel progressWheel = v.findViewById(R.id.progress_wheel);
                overlay = v.findViewById(R.id.overlayRel);

            }


        }

        /**
         * Ad tile views; the headline and call to action reuse the category tile's text view ids.
         */
        class CatNativeAdHolder extends RecyclerView.ViewHolder {



            final TextView headline;

            final TextView callToAction;


            final UnifiedNativeAdView nativeAdView;
            final ImageView icon;


            final View container;





            public CatNativeAdHolder(View v) {
                super(v);

                headline = v.findViewById(R.id.cattitletext1);


                this.callToAction = v.findViewById(R.id.catfavstext1);


                this.nativeAdView = v.findViewById(R.id.adviewNative);
                this.icon = v.findViewById(R.id.appinstall_app_icon);

                CardView moreCard = v.findViewById(R.id.cardSingleList);
                container= v.findViewById(R.id.mMainLinCards);

            }


        }

    }


    /**
     * Horizontal banner strip with an empty tile at each end: for three banners count is 5,
     * positions 0 and 4 are empty and positions 1 to 3 show banners 0 to 2.
     */
    public class ScrollBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private ArrayList<Category> banners;
        int count = 0;

        public ScrollBannerAdapter(ArrayList<Category> categories) {
            try {
                this.banners = categories;

                // Two extra tiles for the spacers; a null list throws, is printed and leaves count
                // at 0, giving an empty strip.
                this.count = categories.size() + 2;
            }catch (Exception err){
                err.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            try {

                // The two spacer positions carry no data and need no binding.
                if (position == 0 || position == count - 1) {
                    return;
                }
                final int bannerIndex = position - 1;
                final BannerTileHolder customHolder = (BannerTileHolder) holder;
                customHolder.card.setVisibility(View.VISIBLE);

                    try{
                        String type = banners.get(bannerIndex).getDisplayType();
                        // A non-empty display type that is neither "premium" nor "nonpremium"
                        // hides the favourite button but keeps its space; null, empty or those two
                        // values show it.
                        if(type!=null&&!type.isEmpty()&&!type.equals("premium")&&!type.equals("nonpremium")){
                            customHolder.favouriteLayout.findViewById(R.id.favourite_button_layout).setVisibility(View.INVISIBLE);
                        } else {
                            customHolder.favouriteLayout.findViewById(R.id.favourite_button_layout).setVisibility(View.VISIBLE);
                        }
                    }catch (Exception err){
                        err.printStackTrace();
                    }

                try {
                    imageLoader.displayImage(banners.get(bannerIndex).getImgUrl(), customHolder.image);
                } catch (Exception err) {
                    err.printStackTrace();

                }
                try {
                    customHolder.title.setText(banners.get(bannerIndex).getName());
                } catch (Exception err) {
                    err.printStackTrace();
                }


                // Hides both the text and its gradient backdrop when the banner asks for no text.
                try {
                    if (banners.get(bannerIndex).isDisplayTextFalse()) {
                        customHolder.textLayout.setVisibility(View.GONE);
                        customHolder.gradientLayout.setVisibility((View.GONE));
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }

                // Same deep-link, interstitial and grid sequence as the category tiles, passing
                // the banner's own Category object.
                customHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            if (banners.get(bannerIndex).getDbname().contains("linkhost.example")) {

                                ((MainActivity) context).handleDeepLink(banners.get(bannerIndex).getDbname(), banners.get(bannerIndex).getName(), false, navController);

                            } else {
                                try {
                                    if (!MainActivity.firstCategoryShown) {
                                        ((MainActivity) context).showInterAd("First category");
                                        MainActivity.categoryOffset = 0;
                                        MainActivity.appOpenedCount = 0;
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                                try {
                                    ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                    try {
                                        ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }
                                } catch (Exception err) {
                                    try {
                                        err.printStackTrace();
                                    } catch (Exception err1) {
                                        err1.printStackTrace();
                                    }
                                }
                                if (BaseValues.newTransition) {

                                    Bundle args = new Bundle();

                                    args.putSerializable("category", banners.get(bannerIndex));
                                    args.putString("type", "category");

                                    navController.navigate(R.id.gridFragmentDestination, args,
                                            new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                } else {
                                    FragmentTransaction transaction;
                                    Fragment fragment;
                                    transaction = fragmentManager.beginTransaction();
                                    fragment = new GridFragment();
                                    try {
                                        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    } catch (Exception err) {
                                        err.printStackTrace();
                                    }

                                    Bundle args = new Bundle();

                                    args.putSerializable("category", banners.get(bannerIndex));
                                    args.putString("type", "category");
                                    fragment.setArguments(args);
                                    // In the fragment-transaction path this handler uses replace,
                                    // whereas the others hide the home fragment and add on top of
                                    // it.
                                    transaction.replace(R.id.frame_container, fragment);
                                    transaction.addToBackStack(banners.get(bannerIndex).getName());
                                    transaction.commit();
                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                }
                            }
                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                        try {


                            BaseValues.logAnalytics("Home Page Interactions", "Scroll Banner clicked", banners.get(bannerIndex).getName() + " #" + banners.get(bannerIndex).getDbname(), false);


                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                });


            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            RecyclerView.ViewHolder holder;

            // Uses the same spacer rule as onBindViewHolder, since the view type equals the
            // position.
            if (i == 0 || i == count - 1) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_cards_single_empty, viewGroup, false);
                holder = new BannerTileHolder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_banner_cards_single, viewGroup, false);
                holder = new BannerTileHolder(view);
            }
            return holder;
        }


        /**
         * Banner tile views; the empty spacer layout reuses this class too.
         */
        private class BannerTileHolder extends RecyclerView.ViewHolder {



            final ImageView image;
            final TextView title;
            final CardView card;
            View textLayout;
            View gradientLayout;
            View favouriteLayout;


            public BannerTileHolder(View v) {
                super(v);

                title = v.findViewById(R.id.bannertext);
                textLayout = v.findViewById(R.id.banner_lin);
                gradientLayout = v.findViewById(R.id.banner_lin_gradient);
                favouriteLayout = v.findViewById(R.id.favourite_button_layout);
                image = v.findViewById(R.id.bannerimageView);

                card = v.findViewById(R.id.banner_rel);

            }
        }
    }
}
