package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.ModelClasses.UserComments;

import http.HttpHeader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Recipe> recipes;
    private UserComments userComments;
    private final BaseValues baseValues;
    final Recipe recipe;
    DisplayImageOptions imageOptions;
    /**
     * When imagePending is true, the load tasks skip their row refresh.
     */
    boolean imagePending = false, expanded;

    /**
     * Adapter positions of the attributes row and the comments row; the load tasks refresh these
     * rows, so the two values must match the list layout.
     */
    int attrPosition, commentsPosition;

    /**
     * Holds the four nutrition value views; the label views are looked up but not kept.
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
            calValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.val_cal);
            TextView calText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.text_cal);
            fatValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.val_fat);
            TextView fatText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.text_fat);
            proteinValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.val_protien);
            TextView proteinText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.text_protien);
            carbsValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.val_carbs);
            TextView carbsText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.text_carbs);

        }
    }

    /**
     * Looks up the image strip views but keeps none of them, so the binding code has to find them
     * again.
     */
    public static class ImageSlideHolder extends RecyclerView.ViewHolder
    {
        public ImageSlideHolder(View itemView) {
            super(itemView);
            // This id comes from com.garvatia.R, unlike the others, so the layout must be built
            // with that package's resources.
            LinearLayout linearLayout=(LinearLayout)itemView.findViewById(com.garvatia.R.id.linear);
            CardView card_view=(CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.card_view);
            TextView related_title=(TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.textView);
            TextView title=(TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.imagesTitle);
            final HorizontalScrollView horizontalScrollView=(HorizontalScrollView)itemView.findViewById(com.garrivia.russianrecipes.R.id.horizontal_scroll);

        }
    }

    /**
     * Holds the grid card's text, images, action buttons and rating bar.
     */
    public static class GridRecipeViewHolder extends RecyclerView.ViewHolder
    {
        TextView  timeText, categoryName;
        ImageView mainImage, recipeImage;
        View servingsLayout, converterLayout, favouriteLayout, mealplanLayout;
        RatingBar ratingBar;

        GridRecipeViewHolder(View itemView) {
            super(itemView);
            categoryName=(TextView)itemView.findViewById(com.garrivia.russianrecipes.R.id.category_name);
            mainImage=(ImageView)itemView.findViewById(com.garrivia.russianrecipes.R.id.mainimg);
            timeText=(TextView)itemView.findViewById(com.garrivia.russianrecipes.R.id.time_text_grid);
            recipeImage=(ImageView)itemView.findViewById(com.garrivia.russianrecipes.R.id.recipe_img);
            converterLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.converter_button_layout);
            servingsLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.servings_button_layout);
            favouriteLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.favourite_button_layout);
            mealplanLayout = itemView.findViewById(com.garrivia.russianrecipes.R.id.mealplan_button_layout);

            ratingBar=(RatingBar)itemView.findViewById(com.garrivia.russianrecipes.R.id.ratingBar);
        }
    }

    /**
     * Background task that builds the recipe PDF and then prints it or offers to open it,
     * depending on the action string given to the constructor.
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
                        // An empty result makes get(0) throw; the catch leaves bitmap null, so the
                        // PDF is built without an image.
                        List<Bitmap> images = MemoryCacheUtils.findCachedBitmapsForImageUri(recipe.getImgUrl(), ImageLoader.getInstance().getMemoryCache());
                        bitmap = images.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The PDF is built and saved on the background thread; only the follow-up action
                // runs on the UI thread.
                pdfDocument = createRecipePdf(recipe.getRecipeName(),
                        recipe.getDuration(), recipe.getServings(),
                        "http://recipes-web.example/recipe/" + recipe.getShortCode(),
                        bitmap, recipe.getIngredientsArrayList(),
                        recipe.getDirectionsArrayList(), context);

                // A null document skips the save, so saved stays false and onPostExecute does
                // nothing.
                if (pdfDocument != null) {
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
                // Nothing happens unless the file was saved. "print" prints the saved file and
                // "save" offers to open it; "save1" and any other action stop once the file is
                // written.
                if (saved) {
                    if (action.equals("print")) {
                        printRecipe(context, recipe.getRecipeName());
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
     * Holds the attribute cards, their value views, the equipment list and the temperature row;
     * the strength layout and temperature label are looked up but not kept.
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
            descText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.descCocktailsText);
            strengthValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.strength__cock_Val);
            originValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.val_cock_origin);
            potSizeValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.pot_size_Val);
            bakingMethodValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.baking_method_Val);
            dietTypeValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.diet_type_Val);
            difficultyValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.val_difficulty);
            servesValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.val_cock_Serves);

            equipHeading = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.equipHeadingText);
            equipList = (RecyclerView) itemView.findViewById(com.garrivia.russianrecipes.R.id.cocktailEquips);

            RelativeLayout strengthLayout = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.strength_layout);

            strengthCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.strength_card);
            originCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.origin_card);
            potSizeCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.pot_size_card);
            bakingMethodCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.baking_method_card);
            dietTypeCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.diet_type_card);
            difficultyCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.difficulty_card);
            heading = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.headingText);

            TextView tempText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.tempText);
            tempValue = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.tempValText);
            tempLayout = (LinearLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.tempLayout);

        }
    }

    /**
     * Background task that asks the server for the recipe's comments and fills userComments.
     */
    public class CommentsLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A fresh UserComments replaces any earlier one before the request starts, so the
                // comments from an earlier load are dropped even if this request fails.
                userComments = new UserComments();
                // The comments URL joins the short code and the shared URL parameters with no
                // encoding, so the short code must already be URL-safe.
                String url = "https://recipes-api.example/RIA/comments.php?type=json&code=" + recipe.getShortCode() + baseValues.append_UrlParameters();
                baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody) {

                        if (responseBody != null) {
                            try {
                                // The body is decoded with the platform default charset.
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // The count is read as a string and stored as given; a missing
                                // "count" key throws before any comment is read, so nothing is
                                // added.
                                userComments.setTotal_count(jsonObject.getString("count"));
                                JSONArray commArr = jsonObject.getJSONArray("comments");
                                // Each comment is stored at its array index, so the order and
                                // slots follow the server's array; a bad entry part way through
                                // stops the loop, and the entries before it are kept.
                                for (int j = 0; j < commArr.length(); j++) {
                                    JSONObject jsons = commArr.getJSONObject(j);
                                    userComments.setUserComment(jsons.getString("name"), jsons.getString("value"), j);
                                }
                            } catch (Exception jsonException) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error) {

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
                // While imagePending is true, the comments row is not refreshed from here.
                if (!imagePending)
                    notifyItemChanged(commentsPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the comments heading views, the container for comment rows and the custom view.
     */
    public static class CommentsHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView commentsTitle;
        public TextView nameView;
        public TextView descView;
        View customView;

        LinearLayout commentsList;

        public CommentsHeaderViewHolder(View itemView) {
            super(itemView);
            commentsTitle = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsTitle);
            nameView = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsWriteNew);
            descView = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.infoTitleDesc);

            commentsList = (LinearLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.comment_rel);
            customView = (View) itemView.findViewById(com.garrivia.russianrecipes.R.id.cus_view_dir);
        }
    }

    public static class MultiplyCountHolder extends RecyclerView.ViewHolder {

        public MultiplyCountHolder(View itemView) {
            super(itemView);
            TextView multiplyCount = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.multiply_count);
        }
    }

    /**
     * Finds three comment and user pairs and their layouts but keeps none of them in fields.
     */
    public static class CommentsViewHolder extends RecyclerView.ViewHolder {
        public CommentsViewHolder(View itemView) {
            super(itemView);
            TextView comment1 = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentscomment1);
            TextView commentUser1 = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsUser1);
            TextView comment2 = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentscomment2);
            TextView commentUser2 = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsUser2);
            TextView comment3 = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentscomment3);
            TextView commentUser3 = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsUser3);

            TextView commentsHeader = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsHeader);
            TextView commentTitle = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsTitle);
            TextView writeNew = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.commentsWriteNew);

            RelativeLayout commLayout1 = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.comments_layout1);
            RelativeLayout commLayout2 = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.comments_layout2);
            RelativeLayout commLayout3 = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.comments_layout3);


            LinearLayout layout = (LinearLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.comment_rel);

        }
    }

    /**
     * Holds the native ad's headline, price, call-to-action, icon and ad view; the stars, card and
     * linear layout are looked up but not kept.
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
            RatingBar rtingBar = itemView.findViewById(com.garrivia.russianrecipes.R.id.appinstall_stars);
            adView = itemView.findViewById(com.garrivia.russianrecipes.R.id.adviewNative);
            CardView view = itemView.findViewById(com.garrivia.russianrecipes.R.id.moreCardView);
            callToAction = itemView.findViewById(com.garrivia.russianrecipes.R.id.appinstall_call_to_action);

            LinearLayout adviewLinear = (LinearLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.adviewLinear);
        }
    }

    /**
     * Holds the percentage text and progress bar for carbs, protein and fat; the heading and cards
     * are not kept.
     */
    public static class NutritionViewHolder extends RecyclerView.ViewHolder {
        public TextView carbsPercent;
        public TextView proteinPercent;

        public TextView fatPercent;
        public ProgressBar carbsBar;
        public ProgressBar proteinBar;
        public ProgressBar fatBar;

        public NutritionViewHolder(View itemView) {
            super(itemView);
            carbsPercent = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.carbs_perentage);
            carbsBar = (ProgressBar) itemView.findViewById(com.garrivia.russianrecipes.R.id.carbsProgressBar);

            proteinPercent = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.protein_perentage);
            proteinBar = (ProgressBar) itemView.findViewById(com.garrivia.russianrecipes.R.id.proteinProgressBar);

            fatPercent = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.fat_perentage);
            fatBar = (ProgressBar) itemView.findViewById(com.garrivia.russianrecipes.R.id.fatProgressBar);

            TextView headingText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.compositionText);

            CardView carbsCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.carbs_card);
            CardView proteinCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.protein_card);
            CardView fatCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.fat_card);
        }
    }

    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adContainer;
        public ImageView adImage;

        public NativeAdHolder(View itemView) {
            super(itemView);
            adContainer = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.relTapNativeAd);
            adImage = (ImageView) itemView.findViewById(com.garrivia.russianrecipes.R.id.nativeAdImg);
        }
    }

    /**
     * Holds the category heading, container and nested list; the other looked-up views are not
     * kept.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public RelativeLayout container;
        public RecyclerView categoryList;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            heading = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.catHeading);
            container = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.catRelLayout);
            RelativeLayout rel = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.cat_rel2);
            LinearLayout cardsContainer = (LinearLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.lin_cards_container);
            CardView card_view = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.moreCardView);

            categoryList = (RecyclerView) itemView.findViewById(com.garrivia.russianrecipes.R.id.catlist_recycleView);
        }
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareLayout;

        public ShareViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.sharerecipe_1);
            shareLayout = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.shareView);
        }
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public TimeViewHolder(View itemView) {
            super(itemView);
            TextView mainTitle = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.maintitle);
            ImageView imageFav = (ImageView) itemView.findViewById(com.garrivia.russianrecipes.R.id.imagefav1sd);
            TextView timeText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.timetext);
        }
    }

    /**
     * Holds the count label, the converter, servings, follow and favourite buttons, and the recipe
     * image.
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
            countLabel = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.recipe_count_label);
            converterLayout = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.converter_button_layout);
            followLayout = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.follow_button_layout);
            servingsLayout = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.servings_button_layout);
            favouriteLayout = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.favourite_button_layout);
            recipeImage = (ImageView) itemView.findViewById(com.garrivia.russianrecipes.R.id.recipe_img);
        }
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        LinearLayout reportLayout;

        ReportViewHolder(View itemView) {
            super(itemView);
            // This uses the same text id as DirectionViewHolder, so both layouts must define
            // ingretextPOP1212.
            TextView reportbtn = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.ingretextPOP1212);
            reportLayout = (LinearLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.report_rel);
        }
    }

    /**
     * Background task that asks the server for the recipe's attributes and stores them on the
     * recipe.
     */
    public class AttributesLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The base URL is kept as Base64 bytes and decoded at run time, and the page code
                // and shared URL parameters are appended to it; the decoded text is used as it
                // stands.
                byte[] data1 = android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", android.util.Base64.DEFAULT);
                // The query is built in a fixed order: the page code, then type=attr, then
                // whatever append_UrlParameters returns, which is appended as is and so must bring
                // its own separators.
                String url = new String(data1) + "?page=" + recipe.getShortCode() + "&type=attr" + baseValues.append_UrlParameters();
                baseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody) {
                        try {
                            // A null response body makes the String constructor throw, and the
                            // empty catch below then leaves the recipe's attributes as they were.
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            // Only the "attr" object is kept; it is stored on the recipe as its
                            // JSON text, so later readers must parse it again.
                            JSONObject attr_obj = jsonObject.getJSONObject("attr");
                            recipe.setInfoJsonArray(attr_obj.toString());

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error) {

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
                // While imagePending is true, the attributes row is not refreshed here, so the new
                // attributes show only when that row is bound again for another reason.
                if (!imagePending)
                    notifyItemChanged(attrPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class DirectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout directionLayout;

        public DirectionViewHolder(View itemView) {
            super(itemView);
            TextView changetext = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.ingretextPOP1212);
            directionLayout = (LinearLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.lindir);
        }
    }

    /**
     * Holds the fork card and favourite card; the count labels are looked up but not kept.
     */
    public static class ForkButtonsViewHolder extends RecyclerView.ViewHolder {

        CardView forkCard, favouriteCard;

        public ForkButtonsViewHolder(View itemView) {
            super(itemView);

            TextView recipeCountLabel = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.recipe_count_label);
            TextView forkCountLabel = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.fork_count_label);
            favouriteCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.favourite_button_layout);
            forkCard = (CardView) itemView.findViewById(com.garrivia.russianrecipes.R.id.fork_button_layout);
        }
    }

    public static class IngredientsTitleHolder extends RecyclerView.ViewHolder {
        public IngredientsTitleHolder(View itemView) {
            super(itemView);
            TextView subTitle = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.subtitle);
        }
    }

    /**
     * Holds the ingredient text, the plus icon and the two layouts that wrap the row.
     */
    public static class IngredientViewHolder extends RecyclerView.ViewHolder {
        public TextView ingredientText;
        public ImageView imagePlus;
        public RelativeLayout ingredientLayout;
        public LinearLayout ingredientBg;

        public IngredientViewHolder(View itemView) {
            super(itemView);
            imagePlus = (ImageView) itemView.findViewById(com.garrivia.russianrecipes.R.id.imagePlus);
            ingredientText = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.ingretextPOP);
            ingredientLayout = (RelativeLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.rel_ingretext);
            ingredientBg = (LinearLayout) itemView.findViewById(com.garrivia.russianrecipes.R.id.rel_ingretextBG);
        }
    }

    public static class DirSubtitleViewHolder extends RecyclerView.ViewHolder {
        public TextView relatedTitle;
        public DirSubtitleViewHolder(View itemView) {
            super(itemView);
            relatedTitle = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.subtitledir);
        }
    }

    public static class DirTitleViewHolder extends RecyclerView.ViewHolder {
        public DirTitleViewHolder(View itemView) {
            super(itemView);
            TextView textname = (TextView) itemView.findViewById(com.garrivia.russianrecipes.R.id.subtitledir);
        }
    }

}
