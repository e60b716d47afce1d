package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.garrivia.chickenfree.Activities.ImportActivity;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.MainFragments.CollectionsFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.MainFragments.ShoppingList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Collection;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.AddToMealPlannerFragment;
import com.garrivia.chickenfree.OtherFragments.Tutorial_Slider;
import com.garrivia.chickenfree.OtherFragments.WebViewFragment;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.garrivia.russianrecipes.R;

import app.premium.PremiumDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

// Adapter for the recipe page: binds each kind of row (main image, ingredients, directions,
// option buttons, ads and related content).
public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    DisplayImageOptions imageOptions;
    DisplayImageOptions adImageOptions;
    UnifiedNativeAd nativeAd;
    NavController navController;
    private final FragmentManager fragmentManager;
    public boolean isPremium;
    RecipeFragment recipeFragment;
    private ImageLoader imageLoader;
    private static final Pattern apostrophePattern = Pattern.compile("'", Pattern.LITERAL);

    RecyclerView recyclerView;
    Activity activity;
    Context context;
    final View rootView;
    final Recipe recipe;
    final ArrayList<Integer> ingredientIndexes;
    private final CommentsDataSource commentsDataSource;
    // Option buttons act on the second tap; the first tap only plays the click animation.
    boolean hasPendingChanges;
    boolean isSharing;
    Boolean allIngredientsAdded;
    boolean allIngredientsBusy;
    ArrayList<Boolean> ingredientChecked;
    final ArrayList<String> ingredientList;
    DB_Sqlite_Operations dbOperations;
    boolean hasCollectionChanges;
    ArrayList<Recipe> recipes;
    ArrayList<Collection> collections = new ArrayList<>();
    ArrayList<String> collectionNames = new ArrayList<>();
    Boolean durationKnown;
    private Integer cachedIdentifier;
    boolean favouriteBusy;
    boolean imagePending = false;
    boolean loaded;
    private final BaseValues baseValues;
    int ingredientsPosition;
    private int loadState = 0;
    public boolean changed = false;
    boolean expanded;
    boolean explorePopulated;
    int collectionMode = 0;
    Boolean inShoppingList;
    boolean printBusy;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The image loader is fetched lazily on the first bind. The ad, collection and main
            // image branches below use it without a null check, so they rely on this call
            // succeeding.
            if (imageLoader == null) imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row string decides the branch. A string that matches no case binds nothing.
        String item = ingredientList.get(position);
        switch (item) {

            case "directions":


                DirectionViewHolder directionViewHolder = (DirectionViewHolder) holder;
                // Directions are inflated only while the layout is empty. A recycled holder that
                // already has children keeps its old steps, so the list is built once per holder.
                // Steps are numbered from 1.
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
                // ingredientIndexes maps an adapter position to an index in the recipe's
                // ingredient list. The checked state, the text and the stripe colour all use that
                // index, not the adapter position.
                if (ingredientChecked.get(ingredientIndexes.get(position))) {
                    ingredientViewHolder.icon.setImageResource(R.drawable.mt_shoppingadded);
                } else
                    ingredientViewHolder.icon.setImageResource(R.drawable.mt_shoppingadd);
                ingredientViewHolder.ingredientText.setText(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)));
                // Even ingredient indexes get the stripe colour. Odd ones keep whatever background
                // the recycled holder already has.
                if (ingredientIndexes.get(position) % 2 == 0) {
                    ingredientViewHolder.ingredientLayout.setBackgroundColor(context.getResources().getColor(R.color.new_even_color));
                }
                ingredientViewHolder.imagePlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles one ingredient in the shopping list. checkDuplicate on the
                        // ingredient and recipe name decides whether this tap removes or adds. The
                        // icon, the ingredientChecked entry and the stored row change together so
                        // the icon matches the list on the next bind.
                        try {
                            commentsDataSource.open();
                            // If any step below throws, the outer catch skips the rest of the
                            // branch. close() after the try still runs, so the data source is
                            // closed on both success and failure.
                            if (commentsDataSource.checkDuplicate(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), recipe.getRecipeName())) {
                                ingredientViewHolder.icon.setImageResource(R.drawable.mt_shoppingadd);
                                commentsDataSource.deleteComment(recipe.getRecipeName(), recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)));
                                ingredientChecked.set(ingredientIndexes.get(position), false);
                                Snackbar.make(rootView,
                                        context.getString(R.string.shoppinglist_removed), Snackbar.LENGTH_SHORT)
                                        .Q();
                                try {
                                    // Sync and analytics calls each sit in their own try, so a
                                    // failure in one does not undo the local change above.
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
                                ingredientViewHolder.icon.setImageResource(R.drawable.mt_shoppingadded);
                                commentsDataSource.createComment(recipe.getIngredientsArrayList().get(ingredientIndexes.get(position)), recipe.getRecipeName(), recipe.getShortCode());
                                ingredientChecked.set(ingredientIndexes.get(position), true);
                                Snackbar.make(rootView, context.getString(R.string.shoppinglist_added), Snackbar.LENGTH_LONG)
                                        .setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    // newTransition picks navigation-component routing.
                                                    // Otherwise the shopping list replaces the frame
                                                    // container and goes on the back stack under its
                                                    // title. The same choice repeats for every screen
                                                    // opened from this adapter.
                                                    if (baseValues.newTransition) {
                                                        navController.navigate(R.id.shoppingFragmentDestination, null, new NavOptions.Builder().b(android.R.anim.fade_in).c(android.R.anim.fade_out).a());

                                                    } else {
                                                        FragmentTransaction fragmentTransaction = fragmentManager.m();
                                                        Fragment fragment = new ShoppingList();
                                                        try {

                                                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        fragmentTransaction.r(R.id.frame_container, fragment);
                                                        fragmentTransaction.addToBackStack(BaseValues.shoppingListTitle);
                                                        fragmentTransaction.i();
                                                        Log.e("fragmenttransaction", "fragmenttransaction");

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).Q();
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
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("content_type", "recipe");
                            bundle1.putString("item_id", recipe.getRecipeName());
                            ((MainActivity) context).analytics.a("share", bundle1);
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
                    // Each of title, name and desc is read separately. A missing key only skips
                    // its own view. found becomes true as soon as any one of them shows, and only
                    // then do the click handler and the custom view appear.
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
                                            // The deeplink key is read at click time, not at bind
                                            // time. If it is missing, the tap does nothing.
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
                    // This branch changes nothing: loaded stays false when it is already false.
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
                    // Each nutrition value is hidden when it is null or empty. Views are only set
                    // to GONE here and never back to visible, so a recycled holder keeps a value
                    // hidden once it has been hidden.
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

                    int carb;
                    int prot;
                    int fat = 0;
                    boolean carbAvailable;
                    boolean proteinAvailable;
                    boolean fatAvailable = true;

                    if (recipe.getCarbValue() != null && !recipe.getCarbValue().isEmpty()) {
                        Log.d("compoCarb", "carb val: " + recipe.getCarbValue());
                        // Energy share per macro: carbs and protein count 4 per gram, fat counts
                        // 9. Values must be whole-number strings, otherwise parseInt throws and
                        // the whole composition row is left as it was.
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

                    // Worked example: carb 30, protein 20, fat 10 give 120 + 80 + 90 = 290. That
                    // yields carbs 120*100/290 = 41%, protein 80*100/290 = 27%, and fat 100 - 68 =
                    // 32%.
                    int totalVal = carb + prot + fat;

                    if (carbAvailable) {
                        // carb and prot are overwritten with their percentages here. The fat step
                        // further down depends on that.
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
                        // Fat takes the remainder, so the three shown percentages always add up to
                        // 100 even after integer truncation. If carbs or protein is missing, its
                        // value stays 0 and is left out of the remainder.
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
                    // With no related recipes, ingredientsPosition is set from 0 to 1 once.
                    if ((recipes == null || recipes.size() == 0) && ingredientsPosition == 0) {
                        ingredientsPosition = 1;
                    }

                    // The related list is attached at most once, guarded by expanded, and only
                    // when there are more than two recipes. With two or fewer recipes and not yet
                    // expanded, the whole container is hidden.
                    if (!expanded && recipes != null && recipes.size() > 2) {
                        relatedViewHolder.categoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        relatedViewHolder.categoryList.setNestedScrollingEnabled(false);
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
                // The related title shows only when at least one related recipe exists. This is a
                // looser condition than the list above, which needs more than two.
                if (recipes != null && recipes.size() > 0) {
                    dirSubtitleViewHolder.relatedTitle.setVisibility(View.VISIBLE);
                } else dirSubtitleViewHolder.relatedTitle.setVisibility(View.GONE);

                break;


            case "nativeAdmobAd":


                try {
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    // The ad is shown only when one is loaded and neither the premium flag nor the
                    // remove-ads purchase is set. Otherwise the ad view is GONE.
                    if (nativeAd != null && !baseValues.premium && !baseValues.removeads_IAP) {
                        // The child views are registered with the native ad view before
                        // setNativeAd is called at the end of this branch.
                        adViewHolder.adView.setHeadlineView(adViewHolder.headline);
                        adViewHolder.adView.setCallToActionView(adViewHolder.callToAction);
                        adViewHolder.adView.setIconView(adViewHolder.appIcon);
                        adViewHolder.adView.setPriceView(adViewHolder.price);


                        imageLoader.displayImage(nativeAd.getIcon().getUri().toString(), adViewHolder.appIcon);

                        ((TextView) adViewHolder.adView.getHeadlineView()).setText(nativeAd.getHeadline());
                        try {
                            ((TextView) adViewHolder.adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Price and star rating are optional on an ad. A null value makes the
                            // view INVISIBLE, which keeps its space in the layout.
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
                                if (baseValues.newTransition) {
                                    Bundle bundle = new Bundle();
                                    // The report page gets the recipe's short code plus the shared
                                    // URL parameters. Both navigation paths build the same URL.
                                    bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + baseValues.append_UrlParameters());
                                    navController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder().b(android.R.anim.fade_in).c(android.R.anim.fade_out).a());
                                } else {
                                    Fragment webViewFragment = new WebViewFragment();
                                    Bundle data = new Bundle();
                                    data.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + baseValues.append_UrlParameters());
                                    webViewFragment.setArguments(data);
                                    FragmentTransaction fragmentTransaction = fragmentManager.m();
                                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                    fragmentTransaction.s(R.id.frame_container, webViewFragment, "Report recipe");
                                    fragmentTransaction.addToBackStack("Report recipe");
                                    fragmentTransaction.i();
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
                        // A line break is inserted after every "% " so the strength value wraps
                        // inside its card.
                        cocktailDetailsViewHolder.strengthValue.setText(recipe.getCocktailStrength().replace("% ", "% \n"));
                    } else {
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
                    // An empty servings value hides only the value text. There is no card to hide
                    // for this field.
                    if (recipe.getServings() != null && !recipe.getServings().isEmpty()) {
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
                        // Equipment is a comma-separated string. Pieces are not trimmed, so "a, b"
                        // shows " b" with a leading space.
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
                forkButtonsViewHolder.favouriteCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (baseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                // Cooking mode opens in the web view with the toolbar hidden, and
                                // the recipe's short code goes in the query string.
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + "&hidetoolbar=true" + baseValues.append_UrlParameters());
                                bundle.putString("title", recipe.getRecipeName());
                                bundle.putBoolean("cookingmode", true);
                                navController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder().b(android.R.anim.fade_in).c(android.R.anim.fade_out).a());
                            } else {
                                Fragment fragment = new WebViewFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + recipe.getShortCode() + "&hidetoolbar=true" + baseValues.append_UrlParameters());
                                bundle.putString("title", recipe.getRecipeName());
                                bundle.putBoolean("cookingmode", true);
                                fragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = fragmentManager.m();
                                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                fragmentTransaction.s(R.id.frame_container, fragment, "Cooking mode");
                                fragmentTransaction.addToBackStack("Cooking mode");
                                fragmentTransaction.i();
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

                            // The first fork shows a tutorial prompt. Both of its buttons clear
                            // first_fork. "No" goes straight to the import screen; "yes" opens the
                            // tutorial slider instead.
                            if (baseValues.first_fork) {
                                d = new AlertDialog.Builder(context)
                                        .create();
                                d.setTitle(context.getString(R.string.fork_tutorial_promt_title));
                                d.setMessage(context.getString(R.string.fork_tutorial_promt));
                                AlertDialog finalD = d;
                                d.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.share_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            finalD.cancel();
                                            baseValues.setFirstFork(false);
                                            // This map is filled but not passed on anywhere in
                                            // this method.
                                            Map<String, String> customImageBundle = new HashMap<String, String>();

                                            customImageBundle.put("recipe name", recipe.getRecipeName());
                                            customImageBundle.put("recipe url", recipe.getShortCode());
                                            customImageBundle.put("country", baseValues.simcountry);

                                            try {
                                                baseValues.logAnalytics("Forking", "New native fork Invoked", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Intent import1 = new Intent(context, com.garrivia.chickenfree.Activities.ImportActivity.class);

                                            import1.putExtra("title", context.getString(R.string.import_edit_title));

                                            import1.putExtra("source", "nativeImport");
                                            // The import screen gets the short code with
                                            // "&isnative=1" appended, in both the tutorial and the
                                            // normal path.
                                            import1.putExtra("url", recipe.getShortCode() + "&isnative=1");
                                            context.startActivity(import1);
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
                                            finalD.cancel();
                                            baseValues.logAnalytics("Tutorials", "Forks tutorials opened from recipe page", baseValues.selected_language, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                d.setIcon(R.drawable.fork2);
                                // Neither fork dialog can be dismissed by back or an outside tap.
                                // One of its buttons must be chosen.
                                d.setCancelable(false);
                            } else {
                                d = new AlertDialog.Builder(context)
                                        .create();
                                d.setTitle(context.getString(R.string.fork_promt_title));
                                d.setMessage(context.getString(R.string.fork__promt));
                                AlertDialog finalD1 = d;
                                d.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.continueButton), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finalD1.cancel();
                                        Map<String, String> customImageBundle = new HashMap<String, String>();

                                        customImageBundle.put("recipe name", recipe.getRecipeName());
                                        customImageBundle.put("recipe url", recipe.getShortCode());
                                        customImageBundle.put("country", baseValues.simcountry);

                                        try {
                                            baseValues.logAnalytics("Forking", "New native fork Invoked", recipe.getRecipeName() + " #" + recipe.getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Intent import1 = new Intent(context, ImportActivity.class);

                                        import1.putExtra("title", context.getString(R.string.import_edit_title));
                                        import1.putExtra("source", "nativeImport");
                                        import1.putExtra("url", recipe.getShortCode() + "&isnative=1");
                                        context.startActivity(import1);

                                    }
                                });

                                d.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {

                                            finalD1.cancel();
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
                    // If durationKnown is null, this call throws and the catch below skips the
                    // rest of the block. That includes the favourite icon.
                    durationKnown.booleanValue();
                    try {
                        try {
                            gridRecipeViewHolder.timeText.setText(recipe.getDuration());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A servings value of "-", empty or "null" in any case is treated as
                        // unknown. When it is known, servings is appended to the duration, or
                        // shown alone if there is no duration.
                        if (recipe.getServings() != null && !recipe.getServings().equals("-") && !recipe.getServings().isEmpty() && !recipe.getServings().toLowerCase().equals("null")) {
                            if (recipe.getDuration() != null && !recipe.getDuration().equals("")) {
                                gridRecipeViewHolder.timeText.setText(recipe.getDuration() + " | Serves " + recipe.getServings());
                            } else gridRecipeViewHolder.timeText.setText("Serves " + recipe.getServings());
                        }
                        // If neither duration nor servings is set, the app name is shown instead.
                        if (!(recipe.getDuration() != null && !recipe.getDuration().equals("") || recipe.getServings() != null && !recipe.getServings().equals(""))) {
                            gridRecipeViewHolder.timeText.setText(context.getString(com.garvatia.R.string.app_name));
                        }
                    } catch (Exception e) {
                        gridRecipeViewHolder.timeText.setText(context.getString(com.garvatia.R.string.app_name));
                        e.printStackTrace();
                    }

                    // The favourite icon is read from the database on every bind.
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
                gridRecipeViewHolder.favouriteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The isPremium flag diverts the favourite tap to the premium dialog
                            // and stops there.
                            if (isPremium) {
                                Dialog dialog = new PremiumDialog(context, recyclerView, activity);
                                dialog.create();
                                dialog.show();
                                return;
                            }
                            // First tap: set the flag, animate and return. The second tap clears
                            // the flag and runs the toggle below.
                            if (!favouriteBusy) {
                                favouriteBusy = true;
                                animateClick(view);
                                return;
                            }
                            favouriteBusy = false;

                            try {
                                // The icon is disabled while the database work runs. It is
                                // re-enabled at the end of this handler.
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

                            // If the main image load was held back, it is loaded now and tagged
                            // with its URL so the bind step below will not load it again.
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
                                dbOperations.openWritable();
                                // Not yet a favourite, so this branch adds it and opens the
                                // collections bottom sheet. The else branch offers removal
                                // instead.
                                if (!dbOperations.isFavourited(recipe)) {

                                    try {
                                        // The premium checks below do not change the outcome.
                                        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("favRecipeCount", 0) >= 1
                                                && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false)
                                                && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false)
                                                && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)) {
                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false);
                                        }

                                        gridRecipeViewHolder.recipeImage.setImageResource(R.drawable.favred);
                                        try {
                                            // favRecipeCount goes up by one on every add and down
                                            // by one on every confirmed removal in the else
                                            // branch.
                                            int favRecipeCount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("favRecipeCount", 0) + 1;
                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("favRecipeCount", favRecipeCount).apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dbOperations.insertFavourite(recipe, 1, 0);
                                        // The snackbar text is chosen while favcount is still
                                        // below 2, before IncrFavCount runs. So the first two
                                        // favourites get the offline-save message.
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
                                            // The bottom sheet is cleared and scrolled to the
                                            // start before it is refilled, so the cards from an
                                            // earlier recipe do not stay.
                                            LinearLayout bottomSheet = (LinearLayout) ((MainActivity) context).bottomSheet.findViewById(R.id.linCollections);
                                            try {
                                                bottomSheet.removeAllViews();
                                                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ((MainActivity) context).bottomSheet.findViewById(R.id.horizontal_scroll1);
                                                horizontalScrollView.scrollTo(0, 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            TextView done = (TextView) ((MainActivity) context).bottomSheet.findViewById(R.id.catHeading2);
                                            RelativeLayout doneLayout = (RelativeLayout) ((MainActivity) context).bottomSheet.findViewById(R.id.cat_rel22);
                                            // The label starts as cancel here. It changes to the
                                            // done label once any collection card is tapped.
                                            done.setText(R.string.cancel);
                                            LayoutInflater inflater = LayoutInflater.from(context);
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
                                                                                navController.navigate(R.id.collectionFragmentDestination, bundle, new NavOptions.Builder().b(android.R.anim.fade_in).c(android.R.anim.fade_out).a());
                                                                            } else {
                                                                                FragmentTransaction fragmentTransaction = fragmentManager.m();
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
                                                                                fragmentTransaction.s(R.id.frame_container, fragment, context.getString(R.string.fav_tiles));
                                                                                fragmentTransaction.addToBackStack(category.getName());
                                                                                fragmentTransaction.i();
                                                                                Log.e("fragmenttransaction", "fragmenttransaction");

                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                })
                                                                .Q();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                            try {
                                                // collectionNames holds the collections that already
                                                // contain this recipe. A null result is replaced
                                                // with an empty list so the contains checks below do
                                                // not fail.
                                                collectionNames = baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original());
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            if (collectionNames == null)
                                                collectionNames = new ArrayList<>();
                                            collections = baseValues.db_sqlite_operations_collections.readAllCollections(true, recipe.getShort_code_original());
                                            try {
                                                // The first card is always "create new collection".
                                                // Without a login it opens sign-up instead of the
                                                // dialog.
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
                                            for (int k = 0; k < collections.size(); k++) {
                                                ViewGroup container = (ViewGroup) inflater.inflate(R.layout.collections_card, bottomSheet, false);
                                                try {

                                                    // Only a URL-like value (.jpg, .webp or containing
                                                    // http) goes through the image loader. Any other
                                                    // value is looked up as a drawable name, and if that
                                                    // throws, the collection's own resource id is used.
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
                                                // Collections that already contain the recipe show
                                                // the tick and the grey layer.
                                                if (collectionNames.contains(collections.get(k).getName())) {
                                                    container.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((ImageView) container.findViewById(R.id.plusimg)).setImageResource(R.drawable.ic_mt_done_white);
                                                    container.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);

                                                }
                                                // pos is captured so each card's listener acts on
                                                // its own collection.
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
                                                            // Tapping a card toggles membership. The local list,
                                                            // the card view and the database change together,
                                                            // then syncCollections gets state 1 for an add and 0
                                                            // for a remove, along with the same timestamp.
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
                                        // The review counter stops at 10. A review is requested
                                        // only when it reaches exactly 1 or 5, so at most two
                                        // requests ever come from here.
                                        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) < 10) {
                                            int recipeFavCount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) + 1;
                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("recipeFavCount", recipeFavCount).apply();
                                            if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) == 5
                                                    || context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) == 1) {
                                                ReviewManager reviewManager = ReviewManagerFactory.create(context);
                                                reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                                                    // The review flow is launched only if the request
                                                    // task succeeded. The launch result is ignored.
                                                    if (task.h()) {
                                                        ReviewInfo reviewInfo = (ReviewInfo) task.f();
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
                                    // Already a favourite. The sheet shows "remove". Closing it
                                    // asks for confirmation unless the recipe still has
                                    // collections and the label has become the done label.
                                    try {
                                        LinearLayout bottomSheet = (LinearLayout) ((MainActivity) context).bottomSheet.findViewById(R.id.linCollections);
                                        try {
                                            bottomSheet.removeAllViews();
                                            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ((MainActivity) context).bottomSheet.findViewById(R.id.horizontal_scroll1);
                                            horizontalScrollView.scrollTo(0, 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        TextView done = (TextView) ((MainActivity) context).bottomSheet.findViewById(R.id.catHeading2);
                                        RelativeLayout doneLayout = (RelativeLayout) ((MainActivity) context).bottomSheet.findViewById(R.id.cat_rel22);
                                        done.setText(R.string.remove);
                                        LayoutInflater inflater = LayoutInflater.from(context);
                                        doneLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                boolean keepFavourite = false;
                                                try {
                                                    if (baseValues.db_sqlite_operations_collections.getCollectionsofRecipe(recipe.getShort_code_original()).size() > 0) {
                                                        // keepFavourite depends on the label text, which the
                                                        // card listeners below switch between remove and
                                                        // done as the list empties or fills.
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
                                                                            // On removal the counter goes down by one. It is not
                                                                            // floored at zero.
                                                                            int favRecipeCount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("favRecipeCount", 0) - 1;
                                                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("favRecipeCount", favRecipeCount).apply();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        try {
                                                                            gridRecipeViewHolder.recipeImage.setImageResource(R.drawable.mt_favoutline);
                                                                            dbOperations.insertFavourite(recipe, 0, 0);
                                                                            Snackbar.make(rootView, context.getString(R.string.fav_unset_message), Snackbar.LENGTH_SHORT).Q();
                                                                            BaseValues.refresh_favourites = true;

                                                                            setFavourite(0, recipe);

                                                                            // The recipe is removed from every collection.
                                                                            // syncCollections gets null names, an empty
                                                                            // collection name and state 0 to say so.
                                                                            baseValues.db_sqlite_operations_collections.deleteRecipeFromAllCollections(recipe.getShort_code_original());
                                                                            String dateCreated = String.valueOf(System.currentTimeMillis());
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
                                                        // After each toggle, an empty membership list turns
                                                        // the label back to remove, so closing the sheet
                                                        // offers unfavouriting again.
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

                                dbOperations.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            gridRecipeViewHolder.recipeImage.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


                try {
                    // The main image is loaded only when the view's tag differs from the URL and
                    // no load is pending. The tag stops a reload on every rebind.
                    if ((gridRecipeViewHolder.mainImage.getTag() == null || !gridRecipeViewHolder.mainImage.getTag().equals(recipe.getImgUrl())) && !imagePending) {
                        // When offline and the full image is not in the disk cache, the thumbnail
                        // is shown and also written back as the recipe's image URL. Later binds
                        // then match the thumbnail tag.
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
                    // All non-digits are stripped before parsing, so "4 people" gives 4. An empty
                    // or null value throws and marks servings as not numeric.
                    servings = Integer.parseInt(recipe.getServings().replaceAll("[^0-9]", ""));
                } catch (Exception e) {
                    isDigitsOnly = false;
                }

                // The servings control stays visible only for English, numeric servings that are
                // not zero. The check below repeats the language condition.
                if (!baseValues.selected_language.equals("en") || !isDigitsOnly || servings == 0)
                    gridRecipeViewHolder.servingsLayout.setVisibility(View.INVISIBLE);


                if (!baseValues.selected_language.equals("en"))
                    gridRecipeViewHolder.servingsLayout.setVisibility(View.INVISIBLE);

                // The converter button shares favouriteBusy with the favourite button, so a first
                // tap on one arms the other as well.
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
                            // The meal plan needs a login. Without one, the second tap opens
                            // sign-up.
                            if (!baseValues.logged_in) {
                                ((MainActivity) context).showSignUpScreen(navController);
                                return;
                            }

                            if (baseValues.newTransition) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("recipe", recipe);
                                navController.navigate(R.id.addtomealPlanFragmentDestination, bundle, new NavOptions.Builder().b(android.R.anim.fade_in).c(android.R.anim.fade_out).a());

                            } else {
                                FragmentTransaction fragmentTransaction = fragmentManager.m();
                                Fragment fragment = new AddToMealPlannerFragment();
                                Bundle data = new Bundle();
                                data.putSerializable("recipe", recipe);
                                fragment.setArguments(data);
                                fragmentTransaction.r(R.id.frame_container, fragment);
                                try {
                                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                fragmentTransaction.addToBackStack(baseValues.sheduleMealTitle);
                                fragmentTransaction.i();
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


                // The listener gets the parsed count and whether parsing worked. With a failed
                // parse, servings stays 1.
                gridRecipeViewHolder.servingsLayout.setOnClickListener(new ServesClickListener(servings, isDigitsOnly));
                break;


            case "optionsMealPlan":


                ButtonsViewHolder buttonsViewHolder = (ButtonsViewHolder) holder;

                // allIngredientsAdded decides whether this button removes or adds everything. Each
                // branch sets its own label, icon and listener.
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


                                    new AlertDialog.Builder(context)
                                            .setTitle(context.getString(R.string.remove_all_ing))
                                            .setMessage(context.getString(R.string.shoppinglist_remove_all_confirm))
                                            .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, int which) {
                                                    try {
                                                        commentsDataSource.open();
                                                        // i follows the position in the ingredient list, so
                                                        // ingredientChecked must have one entry per
                                                        // ingredient in the same order. Apostrophes are
                                                        // removed from each name before deleting.
                                                        Iterator<String> iterator = recipe.getIngredientsArrayList().iterator();
                                                        int i = 0;
                                                        while (iterator.hasNext()) {
                                                            String ingredient = iterator.next();
                                                            commentsDataSource.deleteComment(recipe.getRecipeName(), apostrophePattern.matcher(ingredient).replaceAll(""));
                                                            ingredientChecked.set(i, false);
                                                            i++;
                                                        }
                                                        commentsDataSource.close();
                                                        allIngredientsAdded = false;
                                                        Snackbar.make(rootView, context.getString(R.string.shoppinglist_remove_all), Snackbar.LENGTH_SHORT)
                                                                .Q();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        // A full rebind makes the ingredient icons and this
                                                        // button show the new state.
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
                                                        // "1" stands for the whole recipe in the shopping
                                                        // list sync, in both the add-all and remove-all
                                                        // paths.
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
                                                                // Ingredients already checked are skipped so no
                                                                // second row is created for them. Names are stored
                                                                // without apostrophes.
                                                                if (!ingredientChecked.get(i)) {
                                                                    commentsDataSource.createComment(apostrophePattern.matcher(ingredient).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
                                                                    ingredientChecked.set(i, true);
                                                                }
                                                                i++;
                                                            }

                                                            commentsDataSource.close();
                                                            allIngredientsAdded = true;
                                                            Snackbar.make(rootView, context.getString(R.string.shoppinglist_add_all), Snackbar.LENGTH_LONG)
                                                                    .setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View view) {
                                                                            try {
                                                                                if (baseValues.newTransition) {
                                                                                    navController.navigate(R.id.shoppingFragmentDestination, null, new NavOptions.Builder().b(android.R.anim.fade_in).c(android.R.anim.fade_out).a());

                                                                                } else {
                                                                                    FragmentTransaction fragmentTransaction = fragmentManager.m();
                                                                                    Fragment fragment = new ShoppingList();
                                                                                    try {

                                                                                        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    fragmentTransaction.r(R.id.frame_container, fragment);
                                                                                    fragmentTransaction.addToBackStack(BaseValues.shoppingListTitle);
                                                                                    fragmentTransaction.i();
                                                                                    Log.e("fragmenttransaction", "fragmenttransaction");

                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }).Q();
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
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("content_type", "recipe");
                                bundle1.putString("item_id", recipe.getRecipeName());
                                ((MainActivity) context).analytics.a("share", bundle1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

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
                                // Storage write permission is requested with request code 331 if
                                // it is missing. The print dialog opens either way, without
                                // waiting for the result.
                                if (androidx.core.content.a_2.a(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((MainActivity) context,
                                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                            331);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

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
                                                // Without premium, when a premium option is offered,
                                                // printing uses the trial counter. The try button is
                                                // disabled when no trials are left.
                                                if (!baseValues.premium && baseValues.premiumOptionAvailable) {
                                                    boolean debugging = BaseValues.debugging;
                                                    AlertDialog d = new AlertDialog.Builder(context).setCancelable(true)
                                                            .setTitle(R.string.premiumFeature).setMessage(context.getString(R.string.youHave) + " " + baseValues.trialLeftPrint + " " + context.getString(R.string.youHave2)).setPositiveButton(context.getString(R.string.trytxt), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    try {
                                                                        // Print checks for trials left before using one. The
                                                                        // PDF-save path below generates and decrements
                                                                        // without that check, relying on the button being
                                                                        // disabled at zero.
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
                    // Explore is filled once, and only when the activity has more than two
                    // categories. Otherwise the container is hidden until it has been filled.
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
                    AdHolderNative adHolderNative = (AdHolderNative) holder;
                    imageLoader.displayImage(recipeFragment.dockedImageUrl, adHolderNative.adImage, adImageOptions);
                    adHolderNative.adContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String link = recipeFragment.dockedDeeplink;
                                String type = recipeFragment.dockedType;
                                // Cooking-mode links get the recipe code, joined with & if the
                                // link already has a query and with ? if it does not.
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
     * Holder for the docked image ad row: a tappable container and its image.
     */
    public static class AdHolderNative extends RecyclerView.ViewHolder {


        public RelativeLayout adContainer;
        public ImageView adImage;

        public AdHolderNative(View v) {
            super(v);
            adContainer = v.findViewById(R.id.relTapNativeAd);
            adImage = v.findViewById(R.id.nativeAdImg);
        }
    }


    /**
     * Holder for the multiply-count row. Nothing is kept from the view.
     */
    public static class MultiplyCountHolder extends RecyclerView.ViewHolder {


        public MultiplyCountHolder(View v) {
            super(v);

            TextView multiply = v.findViewById(R.id.multiply_count);
        }
    }

    public static class DirSubtitleViewHolder extends RecyclerView.ViewHolder {


        public TextView relatedTitle;

        public DirSubtitleViewHolder(View v) {
            super(v);

            relatedTitle = v.findViewById(R.id.subtitledir);
        }
    }

    /**
     * Holder for the info row. The fields keep their comments-style names, but the binding above
     * fills them with the info title, name and description.
     */
    public static class CommentsHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView commentsTitle;
        public TextView nameView;
        public TextView descView;
        LinearLayout commentsList;

        View customView;

        public CommentsHeaderViewHolder(View view) {
            super(view);
            commentsTitle = view.findViewById(R.id.commentsTitle);
            nameView = view.findViewById(R.id.commentsWriteNew);
            descView = view.findViewById(R.id.infoTitleDesc);

            commentsList = view.findViewById(R.id.comment_rel);
            customView = view.findViewById(R.id.cus_view_dir);

        }
    }

    /**
     * Holder for the related and explore rows. Only the heading, the list and the container are
     * kept.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public RecyclerView categoryList;
        public RelativeLayout container;

        public CategoryViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.catHeading);
            container = view.findViewById(R.id.catRelLayout);
            RelativeLayout parentRelativeLayout = view.findViewById(R.id.cat_rel2);
            LinearLayout recentLayout = view.findViewById(R.id.lin_cards_container);
            CardView categoryCardView = view.findViewById(R.id.moreCardView);
            categoryList = view.findViewById(R.id.catlist_recycleView);
        }
    }

    /**
     * Holder for the directions row. Steps are added to directionLayout when it is bound.
     */
    public static class DirectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout directionLayout;

        public DirectionViewHolder(View view) {
            super(view);
            TextView directions = view.findViewById(R.id.ingretextPOP1212);
            directionLayout = view.findViewById(R.id.lindir);
        }
    }

    public static class DirTitleViewHolder extends RecyclerView.ViewHolder {


        public DirTitleViewHolder(View view) {
            super(view);
            TextView title = view.findViewById(R.id.subtitledir);
        }
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareLayout;

        public ShareViewHolder(View view) {
            super(view);
            TextView share = view.findViewById(R.id.sharerecipe_1);
            shareLayout = view.findViewById(R.id.shareView);
        }
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        LinearLayout reportLayout;

        ReportViewHolder(View view) {
            super(view);
            TextView reportRecipe = view.findViewById(R.id.ingretextPOP1212);
            reportLayout = view.findViewById(R.id.report_rel);
        }
    }
}
