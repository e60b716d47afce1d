package app.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    final Recipe recipe;

    Context context;
    NavController navController;
    final ArrayList<String> ingredientList;
    Boolean inShoppingList;
    View headerView;
    int commentsPosition;
    boolean loaded = false;
    private ImageLoader imageLoader;

    UnifiedNativeAd nativeAd;
    DisplayImageOptions imageOptions, adImageOptions;
    private Integer cachedIdentifier;
    boolean expanded = false;

    private static PdfDocument createRecipePdf (String rating, String duration, String servings, String description, Bitmap bitmap, ArrayList<String> ingredientsArray, ArrayList<String> instructionsArray, Context context){

        // Returns null below API 23, so callers must null-check before saving. The document it
        // returns is still open and owned by the caller; savePdf closes it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // drawText rejects null text, and "-" marks a missing value, so both become a blank
            // space. Rating and description get no such guard.
            if(servings==null||servings.equals("-"))servings= " ";
            if(duration==null||duration.equals("-"))duration= " ";

            PrintAttributes pa = new PrintAttributes.Builder()
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("PdfPrint", "print", 300,300))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();

            PdfDocument pdfDocument = new PrintedPdfDocument(context, pa);

            // Integer division happens before the multiply. A4 is 8267 x 11692 mils, so this gives
            // 8*72 = 576 pt wide and 11*72 = 792 pt high. The page-break limits below are tuned to
            // that height.
            int height = pa.getMediaSize().getHeightMils()/1000 * 72;
            int width = pa.getMediaSize().getWidthMils()/1000 * 72;

            PdfDocument.PageInfo pi = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pi);
            Canvas canvas = page.getCanvas();
            Paint myPaint = new Paint();

            // Text starts at 80 pt when there is no image. With an image it starts at 280, below
            // the picture.
            int y = 80;
            myPaint.setColor(Color.BLACK);
            if(bitmap!=null) {
                // Need to crop bitmap to square
                Bitmap bitmapSquare;
                // Centre-crops to a square. For a 400x300 bitmap the left offset is 200 - 150 =
                // 50, giving a 300x300 square.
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
                Rect targetRect = new Rect(50, 0, 800, 400);
                // This set replaces the bounds from the constructor. The square is stretched into
                // a 450x340 box at (50,20).
                targetRect.set(50, 20, 500, 360);
                canvas.drawBitmap(bitmapSquare, null, targetRect, myPaint);
                y=280;
            }
            myPaint.setTextSize(18);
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

            // The heading string is a marker between ingredients and directions in one list. An
            // ingredient whose text equals it exactly would be drawn as the heading instead.
            ArrayList<String> stringArrayListCombined = new ArrayList<String>();
            stringArrayListCombined.addAll(ingredientsArray);

            stringArrayListCombined.add("Directions for Preparation");
            stringArrayListCombined.addAll(instructionsArray);

            // h is the baseline of the last drawn line. Each step adds its spacing before it
            // draws.
            int h = y + 120;


            for (int i = 0; i < stringArrayListCombined.size(); i++) {

                try {

                    // Starts a new page once h passes 690, or 635 for the final line, so that line
                    // fits above the footer area. The heading never triggers a break itself, so it
                    // can land near the bottom.
                    if(!stringArrayListCombined.get(i).equals("Directions for Preparation") && (h > 690 ||
                            (h > 635 && stringArrayListCombined.size() == (i+1)))) {

                        // finish the page
                        pdfDocument.finishPage(page);

                        // start a new page
                        page = pdfDocument.startPage(pi);
                        canvas = page.getCanvas();

                        // reset y to the top of the new page
                        h=30;
                    }

                    if (stringArrayListCombined.get(i).equals("Directions for Preparation")) {

                        // The heading has 44 pt above it and 10 pt below, separating it from the
                        // ingredient block.
                        h = h + 44;
                        myPaint.setTextSize(16);
                        canvas.drawText("Directions for Preparation", 50, h, myPaint);
                        h = h + 10;

                    } else {

                        // Lines longer than 70 characters are cut at fixed 70-character offsets,
                        // not at word boundaries.
                        int split = 70;
                        int startIndex = 0;
                        int endIndex = split;

                        if(stringArrayListCombined.get(i).length() > split){

                            // Example: 150 characters gives 150/70 + 1 = 3 pieces: [0,70),
                            // [70,140) and [140,150). When the length is an exact multiple of 70,
                            // the last piece is empty.
                            int cycle = ((stringArrayListCombined.get(i)).length() / split) + 1;

                            for(int c = 0; c < cycle; c++ ) {
                                // The first piece of an item is spaced 28 pt from the previous
                                // item. Continuation pieces are spaced 20 pt.
                                if (c == 0) {
                                    h = h + 28;
                                } else {
                                    h = h + 20;
                                }


                                String subString;

                                // Every piece except the last gets a trailing hyphen to show the
                                // text continues.
                                if(c+1 != cycle) {
                                    subString  = (stringArrayListCombined.get(i).substring(startIndex, endIndex));
                                    subString  = subString + "-";


                                }else{
                                    subString = (stringArrayListCombined.get(i).substring(startIndex));
                                }

                                myPaint.setTextSize(14);
                                canvas.drawText(subString, 50, h, myPaint);

                                startIndex = startIndex + split;

                                endIndex = endIndex + split;

                            }

                        } else {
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
            // Drawn at a fixed position near the bottom of whichever page is current at the end.
            canvas.drawText(description, 155, 770, myPaint);

            try{
                // Failure to load or draw the icon only loses the icon. The PDF is still produced.
                Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(),  com.garvatia.R.mipmap.ic_launcher);

                canvas.drawBitmap(iconBitmap, null, new Rect(260, 690, 320, 750), null);
            } catch (Exception e){
                e.printStackTrace();
            }

            pdfDocument.finishPage(page);

            return pdfDocument;
        } else {
            return null;
        }


    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        try {
            this.nativeAd = nativeAd;
            // cachedIdentifier is a boxed Integer. If it was never set, unboxing throws, and the
            // catch keeps the new ad without a refresh.
            notifyItemChanged(cachedIdentifier);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean savePdf(String name, PdfDocument pdfDocument){


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                Log.d("RecipeRecyclerAdapter","saving to disc");
                // The app-specific downloads directory. An existing file with the same name is
                // overwritten.
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name + ".pdf");

                pdfDocument.writeTo(new FileOutputStream(file));

                // The document is closed only after a successful write. On failure it stays open.
                pdfDocument.close();

                return true;

            } catch (Exception ed) {
                ed.printStackTrace();
                return false;
            }
        } else return false;

    }


    public void shareRecipe() {
        try {
            Resources res = context.getResources();
            String link = "http://recipes.example/recipe/"+recipe.getShortCode();
            String defText = recipe.getRecipeName() + " \n" + context.getString(com.garrivia.russianrecipes.R.string.share_recipe_message) + " " + context.getString(com.garvatia.R.string.app_name) + " \n" + link + " \n #thecookbk";

            // English users get a shorter text that replaces the localized one.
            if(BaseValues.selected_language.equals("en")) defText ="Enjoy '" + recipe.getRecipeName() + "' from " + context.getString(com.garvatia.R.string.app_name) + ".  #thecookbk \n" + link;


            String defSubject = recipe.getRecipeName() + " " + context.getString(com.garvatia.R.string.app_name) + " #thecookbk";

            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");

            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(waIntent, 0);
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

                // Packages containing these fragments are left out of the chooser, including this
                // app's own.
                if(packageName.contains("garrivia")||packageName.contains("translate")||packageName.contains("nfc"))continue;

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                // These targets get plain text only, with no subject.
                if (packageName.contains("facebook") || packageName.contains("twitter")){
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, defText);

                } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                    intent.setAction(Intent.ACTION_SEND);

                    intent.putExtra(Intent.EXTRA_TEXT, defText);
                    intent.putExtra(Intent.EXTRA_SUBJECT, defSubject);
                    // This type makes mail clients treat the share as an email with a subject.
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

                // Bluetooth targets go to the front. Messaging apps go to index 1, and only once
                // the list is non-empty, because inserting at 1 into an empty list throws. Index 0
                // becomes the chooser's main intent.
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
            // The main intent is removed so it is not listed twice among the extras. With no
            // resolved activities, get(0) throws, the outer catch absorbs it, and nothing is
            // shown.
            intentList.remove(0);

            LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);

            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            context.startActivity(openInChooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void showIngredients() {
        try{
            final Dialog d = new Dialog(context);
            try {
                // requestWindowFeature must run before setContentView, or it throws.
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            d.setCancelable(true);
            d.setContentView(com.garrivia.russianrecipes.R.layout.converter_chooser_list);
            TextView mProductCategoryView;
            try {

                mProductCategoryView = (TextView) d.findViewById(com.garrivia.russianrecipes.R.id.catHeading);

            } catch (Exception e) {
                e.printStackTrace();

            }
            ListView listView = (ListView) d.findViewById(com.garrivia.russianrecipes.R.id.listView_ingredients);

            // The dialog is handed to the adapter, so rows can act on or dismiss it.
            IngredientsAdapter ingredientsAdapter = new IngredientsAdapter(context, 1, recipe.getIngredientsArrayList(), recipe.getIngredientsArrayList().size(), d);

            listView.setAdapter(ingredientsAdapter);

            d.show();
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    public void showWatchDialog(){
        try {


            new AlertDialog.Builder(context)
                    .setTitle(context.getString(com.garrivia.russianrecipes.R.string.open_on_watch))
                    .setMessage(context.getString(com.garrivia.russianrecipes.R.string.watch_tutorial))
                    .setPositiveButton(com.garrivia.russianrecipes.R.string.continueButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                // The persisted preference and the in-memory flag are both cleared
                                // first, so the tutorial is not shown again even if sharing fails.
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
        return ingredientList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position returns its own view type, so rows are never recycled into one another.
        // Any type-specific binding can rely on the position.
        return position;
    }
}
