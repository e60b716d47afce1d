package app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.russianrecipes.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int commentsPosition;
    int attrPosition;
    Boolean allIngredientsAdded;
    boolean loaded;
    Context context;
    int ingredientsPosition;
    private Integer cachedIdentifier;
    private static final Pattern apostrophePattern = Pattern.compile("'",Pattern.LITERAL);
    final ArrayList<String> ingredientList;
    final View rootView;
    final Recipe recipe;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        RecyclerView.ViewHolder vh = null;

        // The view type is treated as an index into ingredientList, so each row's type key must be
        // the position of an entry whose string names its layout; an index outside the list
        // throws, and an unmatched string leaves vh null, which RecyclerView rejects.
        String itemType =  ingredientList.get(viewType);


        switch (itemType) {
            case "mainImg":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_detailed_img_layout, parent, false);
                vh = new MainImageHolder(v);
                break;
            case "imageUploads":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.imageslide, parent, false);
                vh = new ImageSlideHolder(v);
                break;

            case "mainVideo":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detailed_img_layout_video, parent, false);
                vh = new MainVideoHolder(v);
                break;
            case "comments":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comments_layout, parent, false);
                vh = new CommentsHolder(v);
                // Records the index of the "comments" entry so other code can find that row later;
                // if the list holds more than one such entry, only the last one inflated is kept.
                commentsPosition =viewType;
                break;
            case "info":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recipeinfo_layout, parent, false);
                vh = new CommentsHeaderViewHolder(v);
                // Same as above for the "info" row, which uses the comments header holder and
                // layout.
                attrPosition =viewType;
                break;
            case "ingredientsTitle":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_ingredients_list, parent, false);
                vh = new IngredientsTitleHolder(v);
                break;
            // "related" and "explore" share one layout and holder, so both render as a horizontal
            // category list.
            case "related":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.more_recipes_list, parent, false);
                vh = new CategoryViewHolder(v);
                break;
            case "ingredients":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_ingredient_text_layout, parent, false);
                vh = new IngredientTextHolder(v);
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
                vh = new MealPlanButtonsHolder(v);
                break;
            case "calorie":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.calorie_strip, parent, false);
                vh = new CalorieHolder(v);
                break;

            case "cocktailItem":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cocktail_details, parent, false);
                vh = new CocktailHolder(v);
                break;

            case "composition":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.composition_strip, parent, false);
                vh = new CompositionHolder(v);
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
                vh = new NativeAdmobHolder(v);
                try{
                    // Kept in an Integer field so the ad row's view type can be looked up later;
                    // it stays null until an ad row has been created.
                    cachedIdentifier= viewType;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "optionsStartCooking":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_like_to_cook, parent, false);
                vh = new StartCookingHolder(v);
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
     * Fades the view and runs its click handler only when the animation ends, so the click fires
     * about 200 ms after the tap and not at all if the animation never finishes.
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
                        // callOnClick runs the listener already attached to this view; a view with
                        // no listener does nothing here.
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
     * Logs the request first, in its own try, so a failed analytics call cannot stop the PDF from
     * being built.
     */
    public void generatePdf(String saveDetails){
        try {
            BaseValues.logAnalytics("Improvements", saveDetails + " pdf generated", recipe.getRecipeName(), false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // PDF saving runs only on API 23 and above; older devices get a message and no task is
            // started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Snackbar.make(rootView, context.getString(R.string.pleasewait),Snackbar.LENGTH_SHORT).show();
                // The task runs off the UI thread; the snackbar is shown first so the user sees
                // feedback before the file is written.
                new PdfSaveTask(saveDetails).execute();
            } else {
                Snackbar.make(rootView, context.getString(R.string.featurenotavailable),Snackbar.LENGTH_LONG).show();
            }}
        catch(Exception ex){
            ex.printStackTrace();
        }
    }





    /**
     * Adds every ingredient not yet checked as a comment entry, marks it checked, then refreshes
     * the list so rows can redraw in their added state.
     */
    public void saveIngredientComments(){
        try{
            commentsDataSource.open();

            int i=0;

            for (String item : recipe.getIngredientsArrayList()) {
                // ingredientChecked is indexed in step with the recipe's ingredient list, so both
                // must have the same length and order or this reads the wrong flag or throws.
                if(!ingredientChecked.get(i)){
                    // Apostrophes are stripped before the item is stored, so the saved text never
                    // contains one.
                    commentsDataSource.createComment(apostrophePattern.matcher(item).replaceAll(""), recipe.getRecipeName(), recipe.getShortCode());
                    ingredientChecked.set(i, true);
                }

                i++;
            }

            // Closed only on the success path; an exception inside the loop skips close, the flag
            // update and the refresh.
            commentsDataSource.close();
            // Set even if every ingredient was already checked, since the loop only skips such
            // items.
            allIngredientsAdded = true;
            Log.e("notify","notify data set changed");
            notifyDataSetChanged();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Offers to open the saved PDF; below API 23 nothing is shown, matching the version check in
     * generatePdf.
     */
    public void showOpenFileDialog() {
        if (Build.VERSION.SDK_INT >= 23) {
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


    public void openPdfFile() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            try {
                // The name must match the one the save task used: the recipe name plus ".pdf" in
                // the app's external Downloads folder.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), recipe.getRecipeName() + ".pdf");
                // The authority is the package name plus ".provider", so the manifest's
                // FileProvider must declare exactly that and expose this folder, or getUriForFile
                // throws and the outer catch drops the open silently.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                // Always true here since the outer check already requires 23.
                if (sdkInt >= 21) {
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
                // setFlags replaces every flag set so far, including the read grant added above;
                // the per-package grants in the loop are what still let viewers read the file.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }


    @TargetApi(19)
    public void printPdf(Context context, String fileName) {
        try {
            // The @TargetApi(19) annotation only silences lint; the real guard is this check, so
            // nothing prints below API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                ((PrintManager) context.getSystemService(Context.PRINT_SERVICE))
                        .print(context.getString(com.garvatia.R.string.app_name) + " " + fileName,
                                new PrintDocumentAdapter() {
                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                         CancellationSignal cancellationSignal,
                                         PrintDocumentAdapter.LayoutResultCallback callback, Bundle extras) {
                        // Layout must report cancellation through the callback, or the print
                        // framework keeps waiting.
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }
                        // The content is reported as a document with unknown page count, and true
                        // tells the framework the layout changed so it requests a write.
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
                            // Uses the adapter's own context for the file path, not the method's
                            // context parameter, so both must point to the same app storage.
                            File file = new File(RecipeDetailAdapter.this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                                    fileName + ".pdf");
                            input = new FileInputStream(file);
                            output = new FileOutputStream(destination.getFileDescriptor());
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            // Copies in 1 KB chunks until read returns -1 at end of file; a
                            // 5000-byte PDF takes five reads (four full, one of 904 bytes).
                            while ((bytesRead = input.read(buffer)) > 0) {
                                output.write(buffer, 0, bytesRead);
                            }
                            // The whole saved PDF is handed over, so every page is reported
                            // written regardless of the requested range.
                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                        } catch (FileNotFoundException e) {
                        } catch (Exception e) {
                        } finally {
                            // Both streams are closed in one try, so an error closing input means
                            // output is left unclosed.
                            try {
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



    ///////////// view holders /////////////////////////



    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public RelativeLayout container;
        public RecyclerView categoryList;
        public CategoryViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.catHeading);
            container = view.findViewById(R.id.catRelLayout);
            // These lookups are kept only as locals; just heading, container and categoryList are
            // exposed to binding code.
            final RelativeLayout relative = view.findViewById(R.id.cat_rel2);
            LinearLayout linearLayout = view.findViewById(R.id.lin_cards_container);
            CardView cardView = view.findViewById(R.id.moreCardView);
            categoryList = view.findViewById(R.id.catlist_recycleView);


        }
    }






    public static class MultiplyCountHolder extends RecyclerView.ViewHolder {

        public MultiplyCountHolder(View view) {
            super(view);
            final TextView multiplyCount = view.findViewById(R.id.multiply_count);

        }
    }

    public static class DirSubtitleViewHolder extends RecyclerView.ViewHolder {
        public TextView relatedTitle;
        public DirSubtitleViewHolder(View view) {
            super(view);
            relatedTitle = view.findViewById(R.id.subtitledir);
        }
    }

    public static class NativeAdHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;
        public RelativeLayout adContainer;

        public NativeAdHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.relTapNativeAd);
            adImage = view.findViewById(R.id.nativeAdImg);
        }
    }

    public static class ImageSlideHolder extends RecyclerView.ViewHolder {


        public ImageSlideHolder(View view) {
            super(view);

            // The container comes from the com.garvatia R class while the other ids use the
            // app's R class, so that id must exist in that resource set.
            final LinearLayout linearLayout = view.findViewById(com.garvatia.R.id.linear);
            CardView cardView = view.findViewById(R.id.card_view);
            TextView textView = view.findViewById(R.id.textView);
            TextView imgTitle = view.findViewById(R.id.imagesTitle);
            HorizontalScrollView horizontalScrollView = view.findViewById(R.id.horizontal_scroll);

        }
    }

    public static class CommentsHeaderViewHolder extends RecyclerView.ViewHolder {
        View customView;
        LinearLayout commentsList;
        public TextView commentsTitle,nameView, descView;

        public CommentsHeaderViewHolder(View view) {
            super(view);
            commentsTitle = view.findViewById(R.id.commentsTitle);
            nameView = view.findViewById(R.id.commentsWriteNew);
            descView = view.findViewById(R.id.infoTitleDesc);
            commentsList = view.findViewById(R.id.comment_rel);
            customView = view.findViewById(R.id.cus_view_dir);

        }
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareLayout ;
        public ShareViewHolder(View view) {
            super(view);
            final TextView shareText = view.findViewById(R.id.sharerecipe_1);
            shareLayout =view.findViewById(R.id.shareView);
        }
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        LinearLayout reportLayout ;
        ReportViewHolder(View view) {
            super(view);
            // The report row and the direction row both look up ingretextPOP1212, so each of their
            // layouts must define that id.
            final TextView ingretext12 = view.findViewById(R.id.ingretextPOP1212);
            reportLayout =view.findViewById(R.id.report_rel);

        }
    }


    public static class DirectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout directionLayout;


        public DirectionViewHolder(View view) {
            super(view);

            final TextView dirText = view.findViewById(R.id.ingretextPOP1212);
            directionLayout = view.findViewById(R.id.lindir);
        }
    }


    public static class DirTitleViewHolder extends RecyclerView.ViewHolder {

        public DirTitleViewHolder(View view) {
            super(view);
            final TextView dirTitle = view.findViewById(R.id.subtitledir);
        }
    }

    public static class IngredientsTitleHolder extends RecyclerView.ViewHolder {
        public IngredientsTitleHolder(View view) {
            super(view);
            TextView ingTitle = view.findViewById(R.id.subtitle);
        }
    }
}
