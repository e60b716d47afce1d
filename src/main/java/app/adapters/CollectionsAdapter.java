/*
 * Feeds a RecyclerView that mixes a header card, category chips, banner and native ad slots, and
 * collection tiles, with one row per entry of viewTypes. Because getItemViewType returns the
 * position itself, onCreateViewHolder and onBindViewHolder both read the row kind from viewTypes
 * at that position. itemIndexes maps the same position to an index into chips, nativeAds or
 * collections, depending on that kind. Tapping a chip or a tile either hands a link to
 * MainActivity's deep-link handler or opens GridFragment with a Category in its arguments, then
 * asks MainActivity for interstitial ads. GridFragment is opened through the NavController when
 * BaseValues.newTransition is set and through a fragment transaction otherwise. Native ads that
 * arrive later are pushed in through updateNativeAds, which uses the positions recorded while
 * advanced-ad holders were created.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.CollectionsFragment;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Row kinds are the strings "topCard", "topChipList", "topChip", "nativeAD" and
 * "nativeADAdvanced"; any other string in viewTypes is drawn as a collection tile.
 */
public class CollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Parallel to viewTypes: the value at a position is the index into chips for "topChip", into
     * nativeAds for "nativeADAdvanced" and into collections for tile rows. It must have at least
     * as many entries as viewTypes, because onBindViewHolder reads it outside any try and a
     * shorter list makes the bind throw.
     */
    private final ArrayList<Integer> itemIndexes;
    private final ArrayList<Collection> collections;

    /**
     * Used only when BaseValues.newTransition is off, to replace the frame_container content with
     * a GridFragment and push that change on the back stack.
     */
    private final FragmentManager fragmentManager;

    /**
     * Array of JSON objects read through their "name" key (the label) and "category" key, which is
     * either a link for the deep-link handler or the dbname given to the grid.
     */
    private final JSONArray chips;

    /**
     * One row kind per adapter position; its size is the item count, and its index doubles as the
     * view type.
     */
    private final ArrayList<String> viewTypes;

    private final ImageLoader imageLoader;

    /**
     * Shown on the header card; when it is zero the followers slot shows a dash instead of a
     * number.
     */
    private int recipeCount;

    /**
     * Background colours for single chips, picked by chip index modulo 4, so only the first four
     * entries are ever used.
     */
    private int[] cardColors;

    MainActivity activity;

    /**
     * Decides both the header card's layout and whether the header gets bound at all; null counts
     * as none of the special values.
     */
    private final String listType;

    /**
     * Shown on the header card under the "collections" label.
     */
    private int followerCount;

    /**
     * Ads for "nativeADAdvanced" rows, indexed through itemIndexes and replaced wholesale by
     * updateNativeAds; ad rows beyond its size show the placeholder image.
     */
    ArrayList<UnifiedNativeAd> nativeAds;

    /**
     * Cast to MainActivity in the click handlers for deep links, snackbars and interstitials; a
     * failure of that cast is caught by the surrounding try, so the click does nothing.
     */
    Context context;

    /**
     * Used for fade-animated navigation to the grid destination when BaseValues.newTransition is
     * set.
     */
    NavController navController;

    static {
        Pattern.compile("\\*\\*");
    }

    /**
     * Stores the given lists and collaborators by reference, so later changes to those lists show
     * up on the next bind. Its one side effect is on category: if the image URL is null or empty,
     * the category borrows the image URL of a randomly picked collection.
     */
    public CollectionsAdapter(ArrayList<Collection> collections,
                              JSONArray chips,
                              ArrayList<String> viewTypes,
                              ArrayList<Integer> itemIndexes,
                              String listType, int[] cardColors,
                              Typeface regular, Typeface bold, Typeface book,
                              FragmentManager fragmentManager, ImageLoader imageLoader,
                              CollectionsFragment collectionsFragment,
                              boolean isCategoryPage, MainActivity activity,
                              Category category,
                              int recipeCount,
                              int followerCount, BaseValues baseValues,
                              boolean isNewTransition, ArrayList<UnifiedNativeAd> nativeAds,
                              Context context, NavController navController) {
        this.cardColors = cardColors;
        this.collections = collections;
        this.chips = chips;
        this.viewTypes = viewTypes;
        this.itemIndexes = itemIndexes;
        this.listType = listType;

        this.fragmentManager = fragmentManager;
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.recipeCount = recipeCount;
        this.followerCount = followerCount;

        this.nativeAds = nativeAds;
        this.context = context;

        this.navController = navController;

        // An empty collections list makes nextInt(0) throw IllegalArgumentException, and a null
        // category throws on the first call; both are caught and the category keeps the URL it
        // had.
        try {
            if (category.getImgUrl() == null || category.getImgUrl().isEmpty()) {
                category.setImgUrl(collections.get(new Random().nextInt(collections.size())).getImgUrl());
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    /**
     * Swaps in the new ad list and refreshes only one row: the entry of adPositions at index size
     * - 1. For example, once a second ad is in the list, size is 2 and adPositions.get(1), the
     * second advanced-ad position recorded, is rebound. If fewer positions are recorded than there
     * are ads, or the list is null, the exception is swallowed after the field has already been
     * replaced.
     */
    public void updateNativeAds(ArrayList<UnifiedNativeAd> nativeAds) {
        try {
            this.nativeAds = nativeAds;
            notifyItemChanged(adPositions.get(nativeAds.size() - 1));

        } catch (Exception e) {

        }

    }

    /**
     * Adapter positions of "nativeADAdvanced" rows, in the order their holders were created and
     * without duplicates; only onCreateViewHolder adds to it. It is set up with the other field
     * initialisers, before the constructor body runs, even though it is declared lower down.
     */
    private ArrayList<Integer> adPositions = new ArrayList<>();

    /**
     * One row per viewTypes entry; the collections, chips and ads lists do not add rows by
     * themselves.
     */
    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    /**
     * Returning the position gives each row its own view type. onCreateViewHolder therefore
     * receives the position and can look up its kind, and RecyclerView reuses a holder only for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Branches on the row kind at this position; each branch casts the holder to the class that
     * onCreateViewHolder created for that kind, so the two methods must agree on the kind strings.
     * Nearly all the work sits in try blocks that print and drop exceptions, so a bad row stays
     * partly bound instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the kind check, so it runs for header and ad rows too, even though those
        // branches may not use it.
        int listPosition = itemIndexes.get(position);
        if (viewTypes.get(position).equals("topCard")) {
            TopCardViewHolder topCard = (TopCardViewHolder) holder;

            // For these list types the header is left as inflated. "search" and "forks" also got
            // the empty header layout in onCreateViewHolder, while "categorycollection" gets the
            // full layout but leaves it unbound.
            if (listType != null && (listType.equals("categorycollection")
                    || listType.equals("search") || listType.equals("forks")))
                return;

            try {
                // Both buttons are hidden on this header; only the title, the collection count and
                // the recipe count are filled in.
                topCard.followButton.setVisibility(View.GONE);
                topCard.downloadButton.setVisibility(View.GONE);

                try {
                    topCard.categoryName.setText(context.getString(R.string.new_your_collections));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    topCard.followersCountLabel.setText(context.getString(R.string.collections));
                    // The followers slot shows followerCount beneath a "collections" label.
                    topCard.followersCount.setText(String.valueOf(followerCount));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    topCard.recipeCount.setText(String.valueOf(recipeCount));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                try {
                    // A zero recipe count overwrites the followers-slot value with a dash;
                    // otherwise the recipe count set just above is written again unchanged.
                    if (recipeCount == 0) {
                        topCard.followersCount.setText("-");
                    } else {
                        topCard.recipeCount.setText(String.valueOf(recipeCount));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (viewTypes.get(position).equals("topChipList")) {
            // Renders all chips inside one flex container row, rebuilding them on every bind of
            // this row.
            ChipListViewHolder list = (ChipListViewHolder) holder;

            try {
                // Clears the chips from an earlier bind of this holder; without it, a rebind would
                // append a second copy of every chip.
                list.chipContainer.removeAllViews();

                // For each chip this inflates a card, sets its label from "name" and a fixed grey
                // background, and attaches a click handler before adding the card to the
                // container.
                for (int i = 0; i < chips.length(); i++) {
                    LayoutInflater li = LayoutInflater.from(activity);
                    ViewGroup child = (ViewGroup) li.inflate(R.layout.topchip_new_chips, list.chipContainer, false);

                    TextView name = child.findViewById(R.id.topchiptext);
                    name.setText(chips.getJSONObject(i).getString("name"));

                    CardView chipView = child.findViewById(R.id.topchipview);
                    chipView.setCardBackgroundColor(Color.parseColor("#e4e4e4"));

                    // Copy of the loop counter, needed because the anonymous listener can only
                    // capture an effectively final local.
                    int finalI = i;
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // A category value containing this host is treated as a link and
                                // handed to MainActivity together with the chip name. No grid is
                                // opened and no interstitial is requested for it, though the
                                // analytics call below still logs the tap.
                                if (chips.getJSONObject(finalI).getString("category").contains("thecookbk.com")) {
                                    ((MainActivity) context).handleDeepLink(chips.getJSONObject(finalI).getString("category"), chips.getJSONObject(finalI).getString("name"), false, navController);
                                } else {
                                    // Both paths give the grid the same arguments: a Category
                                    // whose dbname is the chip's "category" and whose name is its
                                    // "name", with type "category".
                                    if (BaseValues.newTransition) {
                                        Bundle bundle = new Bundle();
                                        Category category = new Category();
                                        category.setDbname(chips.getJSONObject(finalI).getString("category"));
                                        category.setName(chips.getJSONObject(finalI).getString("name"));
                                        bundle.putSerializable("category", category);
                                        bundle.putString("type", "category");
                                        navController.navigate(R.id.gridFragmentDestination, bundle,
                                                new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                    } else {
                                        // setCustomAnimations applies to operations added after
                                        // it, so it comes before replace; an exception while
                                        // setting it is ignored and the transaction still commits
                                        // without the slide.
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        Fragment fragment = new GridFragment();
                                        try {
                                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                                                    android.R.anim.slide_out_right);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        Bundle bundle = new Bundle();
                                        Category chipData = new Category();
                                        chipData.setDbname(chips.getJSONObject(finalI).getString("category"));
                                        chipData.setName(chips.getJSONObject(finalI).getString("name"));
                                        bundle.putSerializable("category", chipData);
                                        bundle.putString("type", "category");
                                        fragment.setArguments(bundle);
                                        fragmentTransaction.replace(R.id.frame_container, fragment);
                                        // The back-stack entry is named after the chip's name.
                                        fragmentTransaction.addToBackStack(chips.getJSONObject(finalI).getString("name"));
                                        fragmentTransaction.commit();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    }

                                    // While the static flag MainActivity.firstCategoryShown is
                                    // false, each category opening asks for the "First category"
                                    // interstitial and zeroes the activity's category offset and
                                    // app-opened count.
                                    try {
                                        if (!MainActivity.firstCategoryShown) {
                                            ((MainActivity) context).showInterAd("First category");
                                            MainActivity.categoryOffset = 0;
                                            MainActivity.appOpenedCount = 0;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Next the offline interstitial is requested, then the network
                                    // one. A failure in the network call is caught on its own, but
                                    // a failure in the offline call skips the network call.
                                    try {
                                        ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                        try {
                                            ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } catch (Exception ex) {
                                        try {
                                            ex.printStackTrace();
                                        } catch (Exception exc) {
                                            exc.printStackTrace();
                                        }
                                    }
                                }


                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }

                            // Logged for every tap, deep link or not, even when navigation above
                            // threw. The label joins name and category; for example, name "Soups"
                            // with category "soups" gives "Soups #soups".
                            try {
                                BaseValues.logAnalytics("topchip category page", "Topchip clicked",
                                        chips.getJSONObject(finalI).getString("name") +
                                                " #" + chips.getJSONObject(finalI).getString("category"), false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    list.chipContainer.addView(child);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (viewTypes.get(position).equals("topChip")) {
            // Single-chip row; listPosition selects the chip in chips.
            ChipViewHolder chipHolder = (ChipViewHolder) holder;

            // An index past the end of chips leaves the row unbound, with no text, colour or click
            // listener set here.
            if (chips.length() <= listPosition)
                return;

            try {
                // The label is the chip's name in upper case, so "Soups" shows as "SOUPS".
                String chipName = chips.getJSONObject(listPosition).getString("name");
                if (chipName != null)
                    chipName = chipName.toUpperCase();
                chipHolder.chipText.setText(chipName);
                // The category value is stored as the card's tag, but the click handler reads it
                // again from chips rather than from the tag.
                chipHolder.chipCard.setTag(chips.getJSONObject(listPosition).getString("category"));
                chipHolder.chipCard.setVisibility(View.VISIBLE);

                try {
                    // The colour index is listPosition % 4, so chip 6 uses cardColors[2]; a colour
                    // array with fewer than four entries can throw here, which is caught and
                    // leaves the default background.
                    chipHolder.chipCard.setCardBackgroundColor(cardColors[listPosition % 4]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                chipHolder.chipCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Decided in its own try so that a malformed chip object ends the click
                        // with no navigation and no ad request.
                        boolean isDeepLink;
                        try {
                            isDeepLink = chips.getJSONObject(listPosition).getString("category").contains("thecookbk.com");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }

                        // Same flow as the chip-list handler: a deep link goes to MainActivity;
                        // otherwise the grid opens via the NavController or a fragment
                        // transaction, followed by the interstitial requests. Here the back-stack
                        // name comes from the Category built for the grid.
                        try {
                            if (isDeepLink) {
                                ((MainActivity) context).handleDeepLink(chips.getJSONObject(listPosition).getString("category"), chips.getJSONObject(listPosition).getString("name"), false, navController);
                            } else {
                                if (BaseValues.newTransition) {
                                    Bundle bundle = new Bundle();
                                    Category category = new Category();
                                    category.setDbname(chips.getJSONObject(listPosition).getString("category"));
                                    category.setName(chips.getJSONObject(listPosition).getString("name"));
                                    bundle.putSerializable("category", category);
                                    bundle.putString("type", "category");
                                    navController.navigate(R.id.gridFragmentDestination, bundle,
                                            new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                } else {
                                    Fragment fragment = new GridFragment();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    try {

                                        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                                                android.R.anim.slide_out_right);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    Bundle bundle = new Bundle();
                                    Category chipData = new Category();
                                    chipData.setDbname(chips.getJSONObject(listPosition).getString("category"));
                                    chipData.setName(chips.getJSONObject(listPosition).getString("name"));
                                    bundle.putSerializable("category", chipData);
                                    bundle.putString("type", "category");
                                    fragment.setArguments(bundle);
                                    fragmentTransaction.replace(R.id.frame_container, fragment);
                                    fragmentTransaction.addToBackStack(chipData.getName());
                                    fragmentTransaction.commit();
                                    Log.e("fragmenttransaction", "fragmenttransaction");
                                }

                                try {
                                    if (!MainActivity.firstCategoryShown) {
                                        ((MainActivity) context).showInterAd("First category");
                                        MainActivity.categoryOffset = 0;
                                        MainActivity.appOpenedCount = 0;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {
                                    ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                    try {
                                        ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    try {
                                        ex.printStackTrace();
                                    } catch (Exception exc) {
                                        exc.printStackTrace();
                                    }
                                }

                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (viewTypes.get(position).equals("nativeAD")) {
            NativeAdContainerViewHolder ad = (NativeAdContainerViewHolder) holder;
            try {
                // A new AdView is created and added to the container on every bind of this row. Ad
                // size and unit id come from the activity. Any AdView from an earlier bind is
                // destroyed and removed first.
                for (int i = ad.nativeAdContainer.getChildCount() - 1; i >= 0; i--) {
                    View child = ad.nativeAdContainer.getChildAt(i);
                    if (child instanceof AdView) {
                        ((AdView) child).destroy();
                        ad.nativeAdContainer.removeViewAt(i);
                    }
                }
                // An AdView's size and unit id have to be set before loadAd; here both come from
                // the activity, through its adSize field and the native_admob_id string.
                AdView adView = new AdView(activity);
                adView.setAdSize(activity.adSize);
                adView.setAdUnitId(activity.getString(R.string.native_admob_id));

                ad.nativeAdContainer.addView(adView);

                // Devices registered with addTestDevice receive test ads instead of live ones;
                // other devices are unaffected.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE")
                        .addTestDevice("608E23521B48662225994B2D30DA1641").build();

                adView.loadAd(adRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (viewTypes.get(position).equals("nativeADAdvanced")) {
            try {
                // Advanced native ad row; listPosition selects the ad in nativeAds.
                NativeAdViewHolder ad = (NativeAdViewHolder) holder;
                UnifiedNativeAd nativeAd = null;
                // An ad that has not arrived yet leaves nativeAd null and falls to the placeholder
                // branch; for example, listPosition 2 with two ads loaded shows the placeholder. A
                // null list throws here, which is caught, and the row stays unbound.
                if (nativeAds.size() > listPosition) {
                    nativeAd = nativeAds.get(listPosition);
                }


                // The library expects the asset views to be registered on the UnifiedNativeAdView
                // before setNativeAd is called, so these setters must stay ahead of that call.
                if (nativeAd != null) {
                    ad.adView.setHeadlineView(ad.headlineText);
                    ad.adView.setCallToActionView(ad.callToActionText);
                    ad.adView.setIconView(ad.appIcon);
                    // The recipe-time text view doubles as the ad's price slot.
                    ad.adView.setPriceView(ad.timeText);

                    // The MediaView is taken from the layout, and centre-crop is applied to it
                    // before it is registered.
                    MediaView mv = ad.adView.findViewById(R.id.appinstall_media);
                    try {
                        mv.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ad.adView.setMediaView(mv);

                    // Headline and call to action are read back from the registered views and cast
                    // to TextView; a failure here leaves both unset, but the ad is still bound
                    // below.
                    try {
                        ((TextView) ad.adView.getHeadlineView()).setText(nativeAd.getHeadline());
                        ((TextView) ad.adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // A missing price hides the slot with INVISIBLE, which keeps its space so
                        // the card layout does not shift.
                        if (nativeAd.getPrice() == null) {
                            ad.adView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            ad.adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) ad.adView.getPriceView()).setText(nativeAd.getPrice());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    ad.adView.setNativeAd(nativeAd);

                    // The placeholder is swapped out only once an ad is bound. The else branch
                    // does the reverse, so a rebind with no ad hides any ad view that was shown
                    // before.
                    ad.dummyImage.setVisibility(View.GONE);
                    ad.adView.setVisibility(View.VISIBLE);
                } else {
                    ad.adView.setVisibility(View.GONE);
                    ad.dummyImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                // Collection tile; listPosition indexes collections. A null entry leaves the tile
                // unbound, with no click listener set here.
                CollectionViewHolder collectionHolder = (CollectionViewHolder) holder;

                if (collections.get(listPosition) != null) {
                    try {
                        // Treated as a remote image when the URL contains ".jpg", ".webp" or
                        // "http", matched case-insensitively, so "Cake.WEBP" qualifies. The
                        // listener's callbacks are empty, so loading outcomes are not acted on
                        // here.
                        if (collections.get(listPosition).getImgUrl() != null
                                && !collections.get(listPosition).getImgUrl().isEmpty()
                                && (collections.get(listPosition).getImgUrl().toLowerCase().contains(
                                ".jpg") || collections.get(listPosition).getImgUrl().toLowerCase().contains(
                                ".webp") || collections.get(listPosition).getImgUrl().toLowerCase().contains(
                                "http"))
                        ) {
                            imageLoader.displayImage(collections.get(listPosition).getImgUrl(),
                                    collectionHolder.thumbnail, new ImageLoadingListener() {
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
                        } else {
                            try {
                                // Any other value is taken as the name of a drawable in the app
                                // package, so "soup_icon" resolves to that drawable's id if it
                                // exists; getIdentifier returns 0 for an unknown name.
                                int imgCode = activity.getResources().getIdentifier(collections.get(listPosition).getImgUrl(), "drawable", activity.getPackageName());

                                collectionHolder.thumbnail.setImageResource(imgCode);
                            } catch (Exception ex) {
                                // If the lookup or setImageResource throws, the collection's own
                                // resource id is used instead.
                                collectionHolder.thumbnail.setImageResource(collections.get(listPosition).getImgResource());
                                ex.printStackTrace();
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        collectionHolder.dishName.setText(collections.get(listPosition).getName());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The count text is the collection's recipe count followed by the localised
                    // "recipes" string, so a count of 12 gives "12 recipes".
                    try {
                        String timeString = collections.get(listPosition).getRecipeCount() +
                                " " + activity.getString(R.string.recipes);

                        collectionHolder.timeText.setText(timeString);
                        // A recipe's row (a search's or the favourites') shows no count.
                        collectionHolder.timeText.setVisibility(collections.get(listPosition).isDisplayTextFalse() ? View.GONE : View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The listener reads collections at click time, so it acts on whatever entry
                    // sits at listPosition when tapped, not necessarily the one that was bound.
                    collectionHolder.gridCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Collection collection = collections.get(listPosition);

                                // Collections with a count of zero or less show a snackbar instead
                                // of opening, except those whose links contain "fork" or
                                // "favourites", which open even with no recipes. In that
                                // zero-count case a null deep link makes this check throw, and the
                                // outer catch drops the click.
                                if (collection.getRecipeCount() <= 0 &&
                                        !collection.getDeeplink().contains("fork")
                                        && !collection.getDeeplink().contains("favourites")) {
                                    try {
                                        Snackbar.make(((MainActivity) context).rootLayout,
                                                activity.getString(R.string.no_recipes_collection),
                                                Snackbar.LENGTH_SHORT).show();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    // Links on the host of the favourites and imports tiles go to
                                    // the deep-link handler, except collection links
                                    // ("/collections/"). Those open the in-app grid below.
                                    if (collection.getDeeplink() != null && !collection.getDeeplink().isEmpty() &&
                                            !collection.getDeeplink().contains("/collections/") &&
                                            collection.getDeeplink().contains("recipes.example")) {
                                        ((MainActivity) context).handleDeepLink(collection.getDeeplink(), collection.getName(), false, navController);
                                    } else {
                                        // Collection tiles open the grid with type
                                        // "categorycollection" and a dbname made by appending
                                        // "-collection" to the name, so "Desserts" becomes
                                        // "Desserts-collection"; the image URL is passed along as
                                        // well.
                                        if (BaseValues.newTransition) {
                                            Bundle bundle = new Bundle();
                                            Category newCategory = new Category();
                                            newCategory.setName(collection.getName());
                                            newCategory.setImgUrl(collection.getImgUrl());
                                            newCategory.setDbname(collection.getName() + "-collection");
                                            bundle.putSerializable("category", newCategory);
                                            bundle.putString("type", "categorycollection");
                                            navController.navigate(R.id.gridFragmentDestination, bundle,
                                                    new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                        } else {
                                            Fragment fragment = new GridFragment();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            try {
                                                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                                                        android.R.anim.slide_out_right);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                            Bundle bundle = new Bundle();
                                            Category newCategory = new Category();
                                            newCategory.setName(collection.getName());
                                            newCategory.setImgUrl(collection.getImgUrl());
                                            newCategory.setDbname(collection.getName() + "-collection");
                                            bundle.putSerializable("category", newCategory);
                                            bundle.putString("type", "categorycollection");
                                            fragment.setArguments(bundle);
                                            fragmentTransaction.replace(R.id.frame_container, fragment);
                                            // The back-stack entry is named after the collection.
                                            fragmentTransaction.addToBackStack(newCategory.getName());
                                            fragmentTransaction.commit();
                                            Log.e("fragmenttransaction", "fragmenttransaction");
                                        }

                                        // Same interstitial sequence as in the chip handlers, run
                                        // only after an in-app grid was opened and never for deep
                                        // links.
                                        try {
                                            if (!MainActivity.firstCategoryShown) {
                                                ((MainActivity) context).showInterAd("First category");
                                                MainActivity.categoryOffset = 0;
                                                MainActivity.appOpenedCount = 0;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        try {
                                            ((MainActivity) context).maybeShowOfflineInterstitial("category ad");
                                            try {
                                                ((MainActivity) context).maybeShowNetworkInterstitial("category ad");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception ex) {
                                            try {
                                                ex.printStackTrace();
                                            } catch (Exception exc) {
                                                exc.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * viewType is the adapter position (see getItemViewType), so viewTypes.get(viewType) yields
     * the row kind; unknown kinds get the collection card layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        if (viewTypes.get(viewType).equals("topCard")) {
            View view;
            // The full header layout is used unless listType is "search", "favourites" or "forks";
            // a null listType gets the full layout.
            if (listType == null || !(listType.equals("search") || listType.equals("favourites") || listType.equals("forks"))) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.new_grid_top_card, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.grid_top_card_empty, parent, false);
            }
            mViewHolder = new TopCardViewHolder(view);
        } else if (viewTypes.get(viewType).equals("topChip")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.new_topchip_new_chips, parent, false);
            mViewHolder = new ChipViewHolder(view);
        } else if (viewTypes.get(viewType).equals("topChipList")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.topchip_wrap_view_grid, parent, false);
            mViewHolder = new ChipListViewHolder(view);
        } else if (viewTypes.get(viewType).equals("nativeAD")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.native_ad_grid_final, parent, false);
            mViewHolder = new NativeAdContainerViewHolder(view);
        } else if (viewTypes.get(viewType).equals("nativeADAdvanced")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.grid_single_nativead_card, parent, false);

            mViewHolder = new NativeAdViewHolder(view);

            try {
                // Records this position for updateNativeAds; the contains check prevents a
                // duplicate when a holder is created again for the same position, for example
                // after the recycled pool was emptied.
                if (!adPositions.contains((viewType))) {
                    adPositions.add(viewType);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.new_collections_card, parent, false);
            mViewHolder = new CollectionViewHolder(view);
        }

        return mViewHolder;
    }


    /**
     * Holder for a single chip: the card that is coloured, tagged and made clickable, and its
     * label.
     */
    public static class ChipViewHolder extends RecyclerView.ViewHolder {
        public CardView chipCard;
        public TextView chipText;

        public ChipViewHolder(View itemView) {
            super(itemView);

            chipCard = itemView.findViewById(R.id.topchipview);
            chipText = itemView.findViewById(R.id.topchiptext);
        }
    }

    /**
     * Holder whose flex container wraps the chip cards inflated on each bind.
     */
    public static class ChipListViewHolder extends RecyclerView.ViewHolder {
        public FlexboxLayout chipContainer;

        public ChipListViewHolder(View itemView) {
            super(itemView);

            chipContainer = itemView.findViewById(R.id.flexibox);
        }
    }

    /**
     * Holder for the banner row; its LinearLayout receives a newly created AdView on each bind.
     */
    public static class NativeAdContainerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout nativeAdContainer;

        public NativeAdContainerViewHolder(View itemView) {
            super(itemView);

            nativeAdContainer = itemView.findViewById(R.id.linNativeGrid);
        }
    }

    /**
     * Holder for an advanced native ad. It is an inner class, so each instance keeps a reference
     * to the adapter. Its fields map the ad assets (headline, call to action, icon and the text
     * used for the price), plus a placeholder image shown while no ad is available.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        final TextView headlineText;
        final TextView callToActionText;
        final UnifiedNativeAdView adView;
        final ImageView dummyImage;
        final ImageView appIcon;
        /**
         * Registered as the native ad's price view whenever an ad is bound.
         */
        public TextView timeText;

        public NativeAdViewHolder(View view) {
            super(view);

            headlineText = view.findViewById(R.id.cattitletext1);
            callToActionText = view.findViewById(R.id.catfavstext1);
            adView = view.findViewById(R.id.adviewNative);
            ImageView catImage = view.findViewById(R.id.catimageView1);
            dummyImage = view.findViewById(R.id.dummy_img);
            appIcon = view.findViewById(R.id.appinstall_app_icon);

            CardView singleCard = view.findViewById(R.id.cardSingleList);
            LinearLayout cardsLayout = view.findViewById(R.id.mMainLinCards);
            LinearLayout adLayout = view.findViewById(R.id.adviewLinear);

            timeText = view.findViewById(R.id.time_text_grid);
        }
    }


    /**
     * Holder for a collection tile: the name, the recipe-count text, the thumbnail and the
     * clickable card.
     */
    public static class CollectionViewHolder extends RecyclerView.ViewHolder {

        final TextView dishName;
        final TextView timeText;
        final ImageView thumbnail;
        final View gridCard;

        public CollectionViewHolder(View itemView) {
            super(itemView);

            dishName = itemView.findViewById(R.id.dishname);
            timeText = itemView.findViewById(R.id.time_text_grid);

            thumbnail = itemView.findViewById(R.id.thumb1);

            gridCard = itemView.findViewById(R.id.grid_card);
        }
    }

    /**
     * Holder for the header card; it keeps only the title, both counts and the two button
     * containers, and the buttons are hidden when it is bound.
     */
    public static class TopCardViewHolder extends RecyclerView.ViewHolder {

        final TextView followersCountLabel;
        final TextView categoryName;
        final TextView followersCount;
        final TextView recipeCount;
        final View followButton;
        final View downloadButton;

        public TopCardViewHolder(View itemView) {
            super(itemView);


            followersCountLabel = itemView.findViewById(R.id.followers_count_label);
            categoryName = itemView.findViewById(R.id.category_name);
            followersCount = itemView.findViewById(R.id.followers_count);

            TextView recipeCountLabel = itemView.findViewById(R.id.recipe_count_label);
            TextView followCountLabel = itemView.findViewById(R.id.follow_count_label);

            recipeCount = itemView.findViewById(R.id.recipe_count);

            followButton = itemView.findViewById(R.id.follow_button_layout);
            ImageView downloadImg = itemView.findViewById(R.id.download_img);
            TextView downloadCountLabel = itemView.findViewById(R.id.download_count_label);

            ImageView followImg = itemView.findViewById(R.id.follow_img);

            downloadButton = itemView.findViewById(R.id.download_button_layout);
        }
    }
}
