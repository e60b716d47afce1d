/*
 * Background job that refreshes the article widget. doWork fetches one article as JSON from a URL
 * built from a string resource, the package name and the stored language. It copies the article's
 * fields into the package-named SharedPreferences that AppWidget.onUpdate also reads, then
 * rebuilds the widget from those preferences. The redrawn RemoteViews reach the widgets only
 * through Glide AppWidgetTargets aimed at the ids passed in as input data. Because SyncHttpClient
 * blocks, the response handler finishes before doWork returns.
 */
package com.garrivia.chickenfree.Widgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker run by WorkManager on a background thread, scheduled every 6 hours by
 * AppWidget.onEnabled. Its two fields are filled at the start of doWork and read later by the
 * anonymous response handler on the same thread.
 */
public class widgetNotify extends Worker {
    SharedPreferences prefs;
    /**
     * Widget ids from the input data. The field is null when the request carries none, in which
     * case stored values are still updated but nothing is redrawn.
     */
    int[] appWidgetIds = null;

    public widgetNotify(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {

        try {
            // Input data is fixed when the request is built, so widgets placed after scheduling
            // are not in this array.
            appWidgetIds = getInputData().getIntArray("appWidgetIds");
            prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.article_widget);
            views.setTextViewText(R.id.article_text, prefs.getString("currentArticletitle", "hahaoo"));

            views.setImageViewResource(R.id.book_imageView, R.drawable.read_t);
            String clickedUrl = "http://links.example/openurl/https://reader.example/play/readingRoom.html?id=" + prefs.getString("currentArticleItem", "3316");
            Log.d("artilceitem", "clickedUrl : " + clickedUrl);
            Log.d("artilceitem", "clickedUrl package name: " + getApplicationContext().getPackageName());
            Log.d("artilceitem", "clicked fina Url : " + clickedUrl);


            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("articlereader", clickedUrl);
            PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                    PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            views.setOnClickPendingIntent(R.id.article_widget, pi);

            // A worker's thread has no Looper: the blocking client runs the handlers on it.
            AsyncHttpClient client = new SyncHttpClient();

            // The query is built on the base URL resource; lang and inputlang both take
            // languageset, default en. With languageset de, the tail reads
            // &lang=de&inputlang=de&rstream&page=1&id=undefined&widget&iOS.
            String url = getApplicationContext().getString(R.string.widget_article_url) + "&appname=" + getApplicationContext().getPackageName();
            url = url + "&lang=" + prefs.getString("languageset", "en");
            url = url + "&inputlang=" + prefs.getString("languageset", "en");
            url = url + "&rstream&page=1&id=undefined&widget&iOS";

            Log.d("artilceitem", "updateAppWidget url: " + url);
            Log.d("artilceitem", "updateAppWidget lang: " + prefs.getString("languageset", "haha"));


            try {
                // The call blocks until the handlers below have run.
                client.get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                        try {
                            // The body is decoded with the platform default charset.
                            String jsonString = new String(response);
                            Log.d("artilceitem", "jsonString: " + jsonString);
                            // An empty body or an empty JSON array means no article, so
                            // preferences and widgets are left as they are.
                            if(jsonString.equals("") || jsonString.equals("[]")){
                                Log.d("artilceitem", "updateAppWidget else case: ");
                            } else {
                                // The body must be a JSON object. Each field is written with its
                                // own apply, in order, so a missing key stops the sequence part
                                // way: without icon, the url, heading and img values are already
                                // stored while icon and both gradient colours keep their old
                                // values.
                                JSONObject article = new JSONObject(jsonString);
                                prefs.edit().putString("currentArticleItem", article.getString("url")).apply();
                                prefs.edit().putString("currentArticletitle", article.getString("heading")).apply();

                                prefs.edit().putString("currentArticleItem", article.getString("url")).apply();
                                prefs.edit().putString("articleImageUrl", article.getString("img")).apply();
                                prefs.edit().putString("bookImageUrl", article.getString("icon")).apply();

                                // Gradient colours are stored as received; they are parsed only
                                // when drawn, here and in AppWidget.onUpdate.
                                prefs.edit().putString("startgradient", article.getString("startGrad")).apply();
                                prefs.edit().putString("endgradient", article.getString("endGrad")).apply();



                                // Fresh views are built from the just-stored preferences. Each
                                // AppWidgetTarget below writes its bitmap into them and pushes
                                // them to all ids in appWidgetIds.
                                RemoteViews newViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.article_widget);
                                newViews.setTextViewText(R.id.article_text, prefs.getString("currentArticletitle", ""));

                                try {
                                    // Without ids there is no widget to address, so the redraw is
                                    // skipped.
                                    if (appWidgetIds != null) {

                                        AppWidgetTarget articleTarget = new AppWidgetTarget(getApplicationContext(), R.id.article_imageView, newViews, appWidgetIds);
                                        AppWidgetTarget bookTarget = new AppWidgetTarget(getApplicationContext(), R.id.book_imageView, newViews, appWidgetIds);
                                        AppWidgetTarget gradientTarget = new AppWidgetTarget(getApplicationContext(), R.id.widget_gd_iv, newViews, appWidgetIds);

                                        // The sizes and transforms match AppWidget.onUpdate, with
                                        // caching off so images from a changed server response are
                                        // loaded fresh.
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

                                        RequestOptions bookOptions = new RequestOptions()
                                                .override(24, 24)
                                                .placeholder(R.drawable.tile_default)
                                                .error(R.drawable.tile_default)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE);

                                        // Loads use the stored URLs just written, falling back to
                                        // fixed URLs only if a key was never stored.
                                        Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(prefs.getString("articleImageUrl", "https://images.example/2019/06/maxresdefault-6.jpg?h=600&resize=225%2C225"))
                                                .apply(articleOptions)
                                                .into(articleTarget);

                                        Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(prefs.getString("bookImageUrl", "https://static.example/iOS/widget/read-t.png"))
                                                .apply(bookOptions)
                                                .into(bookTarget);

                                        // The 400-pixel vertical span on a 152-pixel bitmap
                                        // matches AppWidget, so only the first 38% of the colour
                                        // range shows. A colour string that parseColor rejects
                                        // throws IllegalArgumentException, caught below after the
                                        // two image loads have already started.
                                        LinearGradient linearGradient = new LinearGradient(0, 0, 0, 400, // fills the whole image
                                                Color.parseColor(prefs.getString("startgradient", "#008000")),
                                                Color.parseColor(prefs.getString("endgradient", "#ADFF2F")),
                                                Shader.TileMode.CLAMP);

                                        Paint paint = new Paint();
                                        paint.setDither(true);
                                        paint.setShader(linearGradient);
                                        Bitmap bmp = Bitmap.createBitmap(152, 152, Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(bmp);
                                        RectF rect = new RectF(0, 0, 152, 152);
                                        canvas.drawRect(rect, paint);

                                        Glide.with(getApplicationContext())
                                                .asBitmap()
                                                .load(bmp)
                                                .apply(gradientOptions)
                                                .into(gradientTarget);

                                        // The link now carries the url field just received, since
                                        // it was stored under currentArticleItem.
                                        String clickedUrl = "http://links.example/openurl/https://reader.example/play/readingRoom.html?id=" + prefs.getString("currentArticleItem", "3316");
                                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                        i.putExtra("articlereader", clickedUrl);
                                        // Request code 0 and MainActivity match the PendingIntent
                                        // made in AppWidget.onUpdate, so FLAG_UPDATE_CURRENT
                                        // replaces its articlereader extra and the tap opens the
                                        // new article.
                                        PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                                                PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                                                PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);


                                        newViews.setOnClickPendingIntent(R.id.article_widget, pi);

                                    }

                                } catch (Exception e) {
                                    // Drawing errors, such as an unparseable colour, are only
                                    // printed.
                                    e.printStackTrace();
                                }
                            }

                        } catch(JSONException e){
                            // Raised by a body that is not a JSON object or that lacks a key; the
                            // fields written before it stay stored.
                            e.printStackTrace();
                        }

                    }

                    // An HTTP failure leaves preferences and widgets unchanged. doWork still
                    // reports success, and the next try comes with the next period.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }

                });
            } catch (
                    Exception e) {
                // Exceptions thrown by the request call itself are printed, and the run still ends
                // in success.
                e.printStackTrace();
            }


        } catch (Exception e) {
            // Anything thrown outside the request call, such as while building the first views or
            // the click intent, is printed here.
            e.printStackTrace();
        }

            // The worker reports success whatever the outcome, including when an exception was
            // caught or the fetch failed.
            return Result.success();
    }


}
