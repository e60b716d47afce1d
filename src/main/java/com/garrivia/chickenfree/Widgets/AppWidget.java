/*
 * Home-screen widget provider that draws each placed widget from values kept in the app's
 * package-named SharedPreferences: an article title, an article image and a small icon loaded by
 * Glide from stored URLs, and a two-colour gradient drawn locally into a bitmap. onUpdate reads
 * those values and hands every image to a Glide AppWidgetTarget, which pushes the RemoteViews to
 * the widgets. onEnabled schedules the widgetNotify worker, which fetches fresh values into the
 * same preferences and redraws the widgets itself. Tapping the widget opens MainActivity with a
 * reader URL built from the stored article id.
 */
package com.garrivia.chickenfree.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import java.util.concurrent.TimeUnit;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidget extends AppWidgetProvider {

    /**
     * Called by the system for the widget ids it wants refreshed. Nothing is fetched here: it only
     * shows what the worker last stored, with fixed defaults for keys never written.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


// Perform this loop procedure for each Widget that belongs to this provider
        for (int appWidgetId : appWidgetIds) {

            // A fresh RemoteViews is built on each pass. The three targets below receive the whole
            // appWidgetIds array, not just appWidgetId, so every finished load updates all listed
            // widgets; with two widgets the loop starts two rounds of loads, each refreshing both.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.article_widget);

            AppWidgetTarget articleTarget = new AppWidgetTarget(context, R.id.article_imageView, views, appWidgetIds);
            AppWidgetTarget bookTarget = new AppWidgetTarget(context, R.id.book_imageView, views, appWidgetIds);
            AppWidgetTarget gradientTarget = new AppWidgetTarget(context, R.id.widget_gd_iv, views, appWidgetIds);
            // The image is resized to 152 by 152, center-cropped and given corners of radius 10.
            // Both caches are skipped, so each update decodes its source anew rather than reusing
            // an image kept under an unchanged URL.
            RequestOptions gradientOptions = new RequestOptions()
                    .override(152, 152).transform(new CenterCrop(), new RoundedCorners(10))
                    .placeholder(R.drawable.widget_gradient)
                    .error(R.drawable.widget_gradient)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            RequestOptions articleOptions = new RequestOptions()
                    .override(64, 64).transform(new CenterCrop(), new RoundedCorners(10))
                    .placeholder(R.drawable.tile_default)
                    .error(R.drawable.tile_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            // The icon is only scaled to 24 by 24, with no crop or rounding.
            RequestOptions bookOptions = new RequestOptions()
                    .override(24, 24)
                    .placeholder(R.drawable.tile_default)
                    .error(R.drawable.tile_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            // Equal to the article PendingIntent below (request code 0, MainActivity), which hands it its extras.
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            views.setOnClickPendingIntent(R.id.imageView, pendingIntent);

            // The title stays empty until the worker has stored one.
            views.setTextViewText(R.id.article_text, context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("currentArticletitle", ""));

            Log.d("artilceitem", "article image: " + context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("articleImageUrl", "https://images.example/2019/06/maxresdefault-6.jpg?h=600&resize=225%2C225"));

            // Falls back to a fixed image URL when no article image has been stored.
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("articleImageUrl", "https://images.example/2019/06/maxresdefault-6.jpg?h=600&resize=225%2C225"))
                    .apply(articleOptions)
                    .into(articleTarget);

            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("bookImageUrl", "https://static.example/iOS/widget/read-t.png"))
                    .apply(bookOptions)
                    .into(bookTarget);

            // The gradient runs straight down over 400 pixels but the bitmap is 152 tall, so its
            // bottom row shows the colour 38% of the way from start to end (152 / 400). A stored
            // colour string that parseColor cannot read makes it throw IllegalArgumentException
            // out of onUpdate.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, 400, // fills the whole image
                    Color.parseColor(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("startgradient", "#008000")),
                    Color.parseColor(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("endgradient", "#ADFF2F")),
                    Shader.TileMode.CLAMP);

            Paint paint = new Paint();
            paint.setDither(true);
            paint.setShader(linearGradient);
            // The gradient is painted into a 152 by 152 bitmap, then passed through Glide so it
            // gets the same crop and rounded corners as the article image and reaches the widget
            // through its target.
            Bitmap bmp = Bitmap.createBitmap(152, 152, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            RectF rect = new RectF(0, 0, 152, 152);
            canvas.drawRect(rect, paint);

            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(bmp)
                    .apply(gradientOptions)
                    .into(gradientTarget);


            // The reader link is built from the stored article id, with a fixed id used before the
            // worker has stored any.
            String clickedUrl = "http://links.example/openurl/https://reader.example/play/readingRoom.html?id=" + context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("currentArticleItem", "3316");
            Log.d("finalurl", "clickedUrl : " + clickedUrl);
            Log.d("finalurl", "clickedUrl context: " + context);
            Log.d("finalurl", "clickedUrl package name: " + context.getPackageName());
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("articlereader", clickedUrl);
            // FLAG_IMMUTABLE exists from API 23, so older versions get only FLAG_UPDATE_CURRENT,
            // which writes this intent's extra into the existing PendingIntent with the same
            // request code and component.
            PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                    PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);


            // A tap anywhere on the widget root opens MainActivity with the reader URL in the
            // articlereader extra.
            views.setOnClickPendingIntent(R.id.article_widget, pi);

        }
    }

    /**
     * Runs when the first instance of this widget is placed. Plain enqueue adds one more periodic
     * request on each call, and the ids passed in are those that exist at this moment; they do not
     * change later.
     */
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        try {
            // Work repeats every 6 hours, the first run right away; the worker redraws the widgets
            // placed now, whose ids it gets as input data.
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(widgetNotify.class, 6, TimeUnit.HOURS)
                    .setConstraints(Constraints.NONE)
                    .setInputData(new Data.Builder().putIntArray("appWidgetIds", AppWidgetManager.getInstance(context)
                            .getAppWidgetIds(new ComponentName(context, AppWidget.class))).build())
                    .addTag("appwidget")
                    .build();
            WorkManager.getInstance(context).enqueue(periodicWorkRequest);


        } catch (Exception ex) {
            // A scheduling failure is only printed; widgets still show what onUpdate draws, but
            // without the periodic refresh.
            ex.printStackTrace();
        }

    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
