/*
 * Shows article cards in a RecyclerView and opens the tapped article through the hosting
 * MainActivity. Each row loads its image with Glide, falling back to a bundled default tile, and
 * fills in the title and description from the shared items list. A tap builds a reader URL from
 * the item id. If the device is online, that URL goes to MainActivity.handleDeepLink together with
 * the NavController given at construction. Otherwise a retry dialog repeats the connectivity check
 * until the user is online or cancels. The category string and whether a row is first together
 * decide which card layout is inflated.
 */
package com.garrivia.chickenfree.Blogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    /**
     * Must be the MainActivity for openArticle to work; with any other Context the cast there
     * fails and is only logged. It is also the Glide and resources context for every row.
     */
    Context context;
    /**
     * Held by reference; getItemCount and every bind read this same list, so the caller's changes
     * show up on the next bind.
     */
    ArrayList<ArticleItem> items;
    /**
     * Matched by substring in onCreateViewHolder, so a value such as "discoverHome" counts as
     * "discover". It must not be null once the constructor has run, because contains would then
     * throw while rows are created.
     */
    String category = "";
    /**
     * Passed unchanged to MainActivity.handleDeepLink when an article opens.
     */
    NavController navController;

    public ArticleAdapter(Context context, ArrayList<ArticleItem> items, String category,
                          NavController navController) {
        this.context = context;
        this.items = items;
        this.category = category;
        this.navController = navController;
    }

    /**
     * Returns null if building the dialog throws. Callers call show() inside their own try, so
     * that case is only logged. The position argument is carried into retries but does not change
     * what opens.
     */
    private AlertDialog createNoConnectionDialog(final Context context , final String articleUrl,
                                                 final int position){
        AlertDialog alertDialog = null;
        try{
            // Not cancelable, so a back press or a tap outside does not close it; only Retry or
            // Cancel does.
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                // Retry checks the network again at the moment it is pressed, not
                                // when the dialog was built.
                                if(isOnline(context)){
                                    openArticle(articleUrl, context);
                                }else{
                                    // Builds and shows a new dialog each time, so the prompt keeps
                                    // coming back until a retry finds a connection or the user
                                    // picks Cancel.
                                    createNoConnectionDialog(context, articleUrl, position).show();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                dialog.dismiss();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Reads the active network from ConnectivityManager. A null NetworkInfo means there is no
     * active network, and the method returns false.
     */
    public boolean isOnline(Context context) {
        try{
            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when the lookup throws. The method then reports online, so the caller goes
        // ahead and tries to open the article.
        return true;
    }

    /**
     * Entry point used by the card click listener: open directly when online, otherwise show the
     * retry dialog.
     */
    public void openArticleOrDialog(Context context, String articleUrl, int position){
        try{
            if(isOnline(context)){
                openArticle(articleUrl, context);
            }else{
                createNoConnectionDialog(context, articleUrl, position).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        // - replace the contents of the view with that element
        try{
            // A null or empty image URL shows the bundled default tile in place of a remote load.
            if(items.get(position).getImageUrl() == null || items.get(position).getImageUrl().equals("")){
                Glide.with(context).load(R.drawable
                        .tile_default_diet).placeholder(ResourcesCompat
                        .getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder
                    .imageView);
            }else{
                // For a URL with a query string, only the part before the first "?" is loaded. For
                // example ".../pic.jpg?w=300" splits into ".../pic.jpg" and "w=300", and the first
                // part is used. The "?" is escaped because split takes a regex.
                if(items.get(position).getImageUrl().contains("?")){
                    try{
                        // Load the image without its query string
                        String[] postValues = items.get(position).getImageUrl().split("\\?");
                        // The same default tile is set as placeholder, so it shows until the
                        // remote image arrives.
                        Glide.with(context).load(postValues[0])
                                .placeholder(ResourcesCompat
                                        .getDrawable(context.getResources(), R.drawable
                                                .tile_default_diet, null)).into(holder.imageView);
                    }catch (Resources.NotFoundException e){
                        Glide.with(context).load(items.get(position)
                                .getImageUrl()).placeholder(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder
                            .imageView);
                    }
                }else{
                    Glide.with(context).load(items.get(position).getImageUrl())
                            .placeholder(ResourcesCompat
                                    .getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every position RecyclerView binds is below items.size(), so this branch runs for every
        // row and the purchase overlay is hidden on each card.
        if (position != items.size()) {
            if (context.getSharedPreferences(context.getPackageName(), Context
                    .MODE_PRIVATE).getBoolean("purchased", false) ||
                    context.getSharedPreferences(context.getPackageName(), Context
                            .MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                    context.getSharedPreferences(context.getPackageName(), Context
                            .MODE_PRIVATE).getBoolean("cookbookPremiumTest", false)||
                    context.getSharedPreferences(context.getPackageName(), Context
                            .MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) ||
                    context.getPackageName().equals("com.example.app")) {
                // The premium state does not change the overlay
            }
            holder.purchaseBackground.setVisibility(View.INVISIBLE);
        }

        // Title and description sit in separate try blocks, so a failure on one still lets the
        // other be set and the click listener be attached.
        try{
            holder.nameView.setText(items.get(position).getTitle());
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            holder.descriptionView.setText(items.get(position).getDescription());
        }catch (Exception e){
            e.printStackTrace();
        }
        // The listener captures this bind's position. It reads items.get(position) at click time,
        // so it relies on the list not having shifted since this row was last bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (context.getSharedPreferences(context.getPackageName(), Context
                            .MODE_PRIVATE).getBoolean("purchased", false) ||
                            context.getSharedPreferences(context.getPackageName(), Context
                                    .MODE_PRIVATE).getBoolean("monthlySubscribed", false) ||
                            context.getSharedPreferences(context.getPackageName(), Context
                                    .MODE_PRIVATE)
                                    .getBoolean("cookbookPremiumTest", false) ||
                            context.getSharedPreferences(context.getPackageName(), Context
                                    .MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) ||
                            context.getPackageName().equals("com.example.app")) {
                        // The article opens for every user
                    }
                    // The URL is a fixed prefix followed by the item id. An id of 42 gives the
                    // prefix ending in "id=42".
                    String articleUrl = "http://links.example/openurl/https://reader" +
                            ".example/play/readingRoom.html?id=" + items.get(position).getId();
                    openArticleOrDialog(context, articleUrl, position);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Row count equals the list size; there are no extra header or footer rows.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row gets view type 0 and every other row gets 1. onCreateViewHolder uses
        // this to pick the "_first" layout variants.
        return position == 0 ? 0 : 1;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;

        // "newlyAdded" is tested first, so a category containing both "newlyAdded" and "discover"
        // gets the content layouts. Only "discover" and "popularCategories" use the trending-now
        // layouts. Every other category falls through to the content layouts.
        if(!category.contains("newlyAdded")) {
            if(category.contains("discover")){
                // The view type is 0 only for the first position, which gets the "_first" layout.
                if(viewType != 0) {
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_trending_now, parent, false);
                }else{
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_trending_now_first, parent, false);
                }
            }else if(category.contains("trendingCategories")){
                if(viewType == 0) {
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_content_new_first, parent, false);
                }else{
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_content_new, parent, false);
                }
            }else if(category.contains("popularCategories")){
                if(viewType != 0) {
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_trending_now, parent, false);
                }else{
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_trending_now_first, parent, false);
                }
            }else if(category.contains("morecategory")){
                if(viewType == 0) {
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_content_new_first, parent, false);
                }else{
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_content_new, parent, false);
                }
            }else{
                if(viewType == 0) {
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_content_new_first, parent, false);
                }else{
                    v = LayoutInflater.from(context)
                            .inflate(R.layout.article_content_new, parent, false);
                }
            }
        }else{
            if(viewType != 0) {
                v = LayoutInflater.from(context)
                        .inflate(R.layout.article_content_new, parent, false);
            }else{
                v = LayoutInflater.from(context)
                        .inflate(R.layout.article_content_new_first, parent, false);
            }
        }

        // Every branch above assigns v, so the holder always gets an inflated view.
        return new ArticleAdapter.ArticleViewHolder(v);
    }

    /**
     * Looks up the card's views once per inflated row so binds can reuse them. Every layout
     * inflated in onCreateViewHolder is expected to contain these ids, because findViewById
     * returns null for any id it lacks.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public TextView nameView;
        public TextView descriptionView;
        public View purchaseBackground;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.articleCardView);
            imageView = itemView.findViewById(R.id.articleImageView);
            nameView = itemView.findViewById(R.id.articleName);
            descriptionView = itemView.findViewById(R.id.discription);
            purchaseBackground = itemView.findViewById(R.id.purchaseBackground);
            ImageView subPurchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);
        }
    }

    /**
     * Casts the context to MainActivity and hands the URL to handleDeepLink with an empty second
     * argument, false, and this adapter's NavController. A non-MainActivity context throws
     * ClassCastException, which is logged, and nothing opens.
     */
    public void openArticle(String url, Context context){
        try{
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.handleDeepLink(url,"",false,this.navController);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
