/*
 * Builds the home feed: a vertical RecyclerView adapter whose first row is a horizontal carousel
 * of stories and whose later rows are horizontal carousels of articles. The constructor cuts the
 * article list once into up to five consecutive sections. getItemCount then uses the list size to
 * decide how many rows exist. Because getItemViewType returns the position itself,
 * onCreateViewHolder and onBindViewHolder tell the stories row from article rows by position
 * alone, and each article row gets a fresh ArticleAdapter over one section. Stories arrive later
 * through updateStories, which stores them and triggers a full rebind so bindStories can fill row
 * 0.
 */
package com.garrivia.chickenfree.Blogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

import stories.StoryAdapter;
import stories.StoryItem;

/**
 * Rows sit at fixed positions: 0 stories, 1 Newly Added, 2 Discover, 3 Trending Now, 4 Popular
 * Near You, 5 More. A row whose own block was not filled shows moreCategories instead.
 */
public class BlogCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Only its size is read, by getItemCount, and only when there are no more categories than
     * blockSize. It then decides whether the Newly Added row is counted.
     */
    ArrayList<String> loadOrder;
    /**
     * The full input list. onBindViewHolder and getItemCount compare its size with multiples of
     * blockSize, while the section lists are built only in the constructor and are not rebuilt if
     * this list later changes size.
     */
    ArrayList<ArticleItem> categories;
    /**
     * Used for the layout managers and the child adapters; inflation in onCreateViewHolder uses
     * the parent's context instead.
     */
    Context context;
    /**
     * Passed unchanged to every ArticleAdapter the rows create.
     */
    NavController navController;
    ArrayList<ArticleItem> topCategories = new ArrayList<>();
    ArrayList<ArticleItem> discoverCategories = new ArrayList<>();
    ArrayList<ArticleItem> trendingCategories = new ArrayList<>();
    ArrayList<ArticleItem> popularCategories = new ArrayList<>();
    /**
     * Holds the tail after the last complete block. Rows whose own block was not filled show this
     * list.
     */
    ArrayList<ArticleItem> moreCategories = new ArrayList<>();
    /**
     * Fixed in the constructor: 10 when there are more than 50 categories, otherwise 5.
     */
    int blockSize = 5;
    /**
     * Read and cleared only inside the constructor. Once the first unfilled section has placed the
     * tail, it stops the later sections from adding the same items to moreCategories again.
     */
    boolean initialLoad = true;
    /**
     * Null until updateStories is called. bindStories leaves the stories row untouched while this
     * is null or empty.
     */
    ArrayList<StoryItem> stories = null;

    /**
     * Splits the categories into consecutive blocks of blockSize in list order. With 60 items
     * (blockSize 10): top 0-9, discover 10-19, trending 20-29, popular 30-39, more 40-59. With 12
     * items (blockSize 5): top 0-4, discover 5-9, more 10-11, and trending and popular stay empty.
     * loadOrder is stored here and replaced by updateStories; loadOrderPos is not used.
     */
    public BlogCategoryAdapter(Context context, ArrayList<ArticleItem> articleCategories, NavController navController, ArrayList<String> loadOrder, ArrayList<Integer> loadOrderPos)
    {
        this.context = context;
        this.categories = articleCategories;
        this.navController = navController;
        this.loadOrder = loadOrder;
        try
        {
            // With 51 categories, blockSize becomes 10 and the sections hold 10, 10, 10, 10 and 11
            // items. With 50 it stays 5, giving four blocks of 5 and a More list of 30, items 20
            // to 49.
            if (articleCategories.size() > 50)
            {
                blockSize = 10;
            }
            else
            {
                blockSize = 5;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("holdererror", "articleCategories size: " + articleCategories.size());
        // Split the categories into sections of blockSize; the first section that
        // cannot be filled takes the remaining categories into moreCategories.
        if (articleCategories.size() > blockSize)
        {
            for (int i = 0; i < blockSize; i++)
            {
                topCategories.add(i, articleCategories.get(i));
            }
        }
        else
        {
            if (initialLoad)
            {
                int count = 0;
                for (int i = 0; i < articleCategories.size(); i++)
                {
                    topCategories.add(count, articleCategories.get(i));
                    count++;
                }
            }
            initialLoad = false;
        }
        // With exactly twice blockSize items, say 10 at blockSize 5, this test fails, and items 5
        // to 9 go to moreCategories rather than discoverCategories.
        if (articleCategories.size() > blockSize * 2)
        {
            int count = 0;
            for (int i = blockSize; i < blockSize * 2; i++)
            {
                discoverCategories.add(count, articleCategories.get(i));
                count++;
            }
        }
        else
        {
            if (initialLoad)
            {
                int count = 0;
                for (int i = blockSize; i < articleCategories.size(); i++)
                {
                    moreCategories.add(count, articleCategories.get(i));
                    count++;
                }
            }
            initialLoad = false;
        }
        if (articleCategories.size() > blockSize * 3)
        {
            int count = 0;
            for (int i = blockSize * 2; i < blockSize * 3; i++)
            {
                trendingCategories.add(count, articleCategories.get(i));
                count++;
            }
        }
        else
        {
            if (initialLoad)
            {
                int count = 0;
                for (int i = blockSize * 2; i < articleCategories.size(); i++)
                {
                    moreCategories.add(count, articleCategories.get(i));
                    count++;
                }
            }
            initialLoad = false;
        }
        if (articleCategories.size() > blockSize * 4)
        {
            int count = 0;
            for (int i = blockSize * 3; i < blockSize * 4; i++)
            {
                popularCategories.add(count, articleCategories.get(i));
                count++;
            }
        }
        else
        {
            if (initialLoad)
            {
                int count = 0;
                for (int i = blockSize * 3; i < articleCategories.size(); i++)
                {
                    moreCategories.add(count, articleCategories.get(i));
                    count++;
                }
            }
            initialLoad = false;
        }
        // This branch runs only when all four earlier blocks were filled, so initialLoad is still
        // true and moreCategories is still empty. Inserting at count therefore appends in input
        // order.
        if (articleCategories.size() > blockSize * 5)
        {
            int count = 0;
            for (int i = blockSize * 4; i < articleCategories.size(); i++)
            {
                moreCategories.add(count, articleCategories.get(i));
                count++;
            }
        }
        else
        {
            // With more than four and at most five times blockSize items, initialLoad is still
            // true here, and this takes the same tail from 4 * blockSize as the branch above.
            if (initialLoad)
            {
                int count = 0;
                for (int i = blockSize * 4; i < articleCategories.size(); i++)
                {
                    moreCategories.add(count, articleCategories.get(i));
                    count++;
                }
            }
            initialLoad = false;
        }
    }

    /**
     * Replaces the stories and loadOrder by reference and calls notifyDataSetChanged. That makes
     * RecyclerView read getItemCount again with the new loadOrder and rebind every row, so
     * bindStories runs for row 0. If loadOrder is null, the size log throws after both fields are
     * assigned; the refresh is then skipped, and the catch only prints the trace.
     */
    public void updateStories(ArrayList<StoryItem> stories, ArrayList<String> loadOrder, ArrayList<Integer> loadOrderPos)
    {
        try
        {
            Log.d("ewafawf", "stories");
            this.stories = stories;
            this.loadOrder = loadOrder;

            Log.d("thestories", "loadOrder: " + loadOrder.size());
            notifyDataSetChanged();
        }
        catch ( Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills the stories row only when stories holds at least one item: it shows the layout and
     * header, shuffles the list and attaches a new horizontal StoryAdapter over it. With null or
     * empty stories, the views keep whatever visibility the inflated layout gives them.
     */
    public void bindStories(StoriesViewHolder holder)
    {
        try
        {
            if (stories != null)
            {
                if (stories.size() > 0)
                {
                    holder.storiesLayout.setVisibility(View.VISIBLE);
                    holder.storiesHeadText.setVisibility(View.VISIBLE);
                    // Seeding Random with the day of the month (1 to 31) makes every bind on a
                    // given day apply the same permutation. The shuffle works in place on the list
                    // passed to updateStories, so each rebind applies that permutation again to
                    // the already shuffled order.
                    Collections.shuffle(stories, new Random(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

                    // These settings, the layout manager and a new StoryAdapter are created again
                    // on every bind of row 0.
                    holder.storiesRecyclerView.setHasFixedSize(true);
                    holder.storiesRecyclerView.setItemViewCacheSize(20);
                    holder.storiesRecyclerView.setDrawingCacheEnabled(true);
                    holder.storiesRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    LinearLayoutManager storiesLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.storiesRecyclerView.setLayoutManager(storiesLayoutManager);
                    StoryAdapter storyAdapter = new StoryAdapter(context, stories);
                    holder.storiesRecyclerView.setAdapter(storyAdapter);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Each position is its own view type, so RecyclerView never gives a holder created for one row
     * to another row; onBindViewHolder depends on this when it casts by position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v;
        RecyclerView.ViewHolder viewHolder;
        // Type 0, which is only ever position 0, is the stories row; every other type gets the
        // article section layout.
        if (viewType == 0)
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_stories_home_layout, parent, false);
            viewHolder = new StoriesViewHolder(v);
        }
        else
        {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.articles_recycler_view, parent, false);
            viewHolder = new CategoryViewHolder(v);
        }

        return viewHolder;
    }

    /**
     * Binds by position. Each article row sets its header, a horizontal LinearLayoutManager and a
     * new ArticleAdapter over one section list, together with a string tag. A failure inside a row
     * hides that row's articleLayout instead of leaving a half-built section, and the outer catch
     * stops any other failure from escaping the bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        try
        {
            // The casts match because view type equals position: position 0 always holds a
            // StoriesViewHolder and every other position a CategoryViewHolder.
            if (position == 0)
            {
                bindStories((BlogCategoryAdapter.StoriesViewHolder) holder);
            }
            else if (position == 1)
            {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                try
                {
                    categoryViewHolder.headText.setText("Newly Added");
                    Log.d("holdererror", "inside 1");
                    categoryViewHolder.articleRv.setHasFixedSize(true);
                    categoryViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                    // Row 1 always uses topCategories, which holds the first blockSize items, or
                    // all of them when there are fewer.
                    ArticleAdapter articleAdapter = new ArticleAdapter(context, topCategories, "newlyAdded", navController);
                    categoryViewHolder.articleRv.setAdapter(articleAdapter);
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            else if (position == 2)
            {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                try
                {
                    Log.d("holdererror", "inside 2");
                    categoryViewHolder.headText.setText("Discover");
                    categoryViewHolder.articleRv.setHasFixedSize(true);
                    categoryViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                    ArticleAdapter articlecategoryAdapter;

                    // Row 2 exists only when the categories number more than blockSize. With 8
                    // items at blockSize 5, this falls back to moreCategories, so Discover shows
                    // items 5 to 7.
                    if (categories.size() > blockSize * 2) articlecategoryAdapter = new ArticleAdapter(context, discoverCategories, "discover", navController);
                    else articlecategoryAdapter = new ArticleAdapter(context, moreCategories, "morecategory", navController);
                    categoryViewHolder.articleRv.setAdapter(articlecategoryAdapter);
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            else if (position == 3)
            {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                try
                {
                Log.d("holdererror", "inside 3");
                categoryViewHolder.headText.setText("Trending Now");
                categoryViewHolder.articleRv.setHasFixedSize(true);
                categoryViewHolder.articleRv.setItemViewCacheSize(20);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                ArticleAdapter articlecategoryAdapter;
                // With 12 items at blockSize 5, 12 is not above 15, so Trending Now shows
                // moreCategories, items 10 and 11, still under the trendingCategories tag.
                if (categories.size() > blockSize * 3) articlecategoryAdapter = new ArticleAdapter(context, trendingCategories, "trendingCategories", navController);
                else articlecategoryAdapter = new ArticleAdapter(context, moreCategories, "trendingCategories", navController);
                categoryViewHolder.articleRv.setAdapter(articlecategoryAdapter);
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            else if (position == 4)
            {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                try
                {
                    Log.d("holdererror", "inside 4");
                    categoryViewHolder.headText.setText("Popular Near You");
                    categoryViewHolder.articleRv.setHasFixedSize(true);
                    categoryViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                    ArticleAdapter articleCategoryAdapter;
                    // Row 4 exists only above 3 * blockSize items. With 18 items at blockSize 5,
                    // 18 is not above 20, so the row shows moreCategories, which then holds items
                    // 15 to 17.
                    if (categories.size() > blockSize * 4)
                        articleCategoryAdapter = new ArticleAdapter(context, popularCategories, "popularCategories", navController);

                    else articleCategoryAdapter = new ArticleAdapter(context, moreCategories, "morecategory", navController);
                    categoryViewHolder.articleRv.setAdapter(articleCategoryAdapter);
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            else if (position == 5)
            {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                try
                {
                    Log.d("holdererror", "inside 5");
                    categoryViewHolder.headText.setText("More");
                    categoryViewHolder.articleRv.setHasFixedSize(true);
                    categoryViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                    // Row 5 exists only above 4 * blockSize items, and moreCategories then holds
                    // everything from 4 * blockSize on; at 60 items that is items 40 to 59.
                    ArticleAdapter articleAdapter = new ArticleAdapter(context, moreCategories, "morecategory", navController);
                    categoryViewHolder.articleRv.setAdapter(articleAdapter);
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            else
            {
                // Positions past 5 are bound exactly like row 5.
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                try
                {
                    Log.d("holdererror", "inside 6");
                    categoryViewHolder.headText.setText("More");
                    categoryViewHolder.articleRv.setHasFixedSize(true);
                    categoryViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    categoryViewHolder.articleRv.setLayoutManager(layoutManager);

                    ArticleAdapter articleAdapter = new ArticleAdapter(context, moreCategories, "morecategory", navController);
                    categoryViewHolder.articleRv.setAdapter(articleAdapter);
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (Exception e)
                {
                    try
                    {
                        categoryViewHolder.articleLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Counts the stories row plus one row per section that has items: more than 4 * blockSize
     * gives 6, more than 3 * blockSize gives 5, and so on down to 3 above blockSize. For 12 items
     * at blockSize 5, the count is 4: stories, Newly Added, Discover and Trending Now. With
     * blockSize or fewer items, Newly Added is counted only when loadOrder is non-empty; otherwise
     * only the stories row remains.
     */
    @Override
    public int getItemCount()
    {
        if (categories.size() > blockSize * 4)
        {
            return 6;
        }
        else if (categories.size() > blockSize * 3)
        {
            return 5;
        }
        else if (categories.size() > blockSize * 2)
        {
            return 4;
        }
        else if (categories.size() > blockSize)
        {
            return 3;
        }
        else if (loadOrder.size() > 0)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /* ViewHolder for the article category sections */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Hidden by onBindViewHolder when building its row throws, and set visible again after a
         * successful bind.
         */
        RelativeLayout articleLayout;
        TextView headText;
        RecyclerView articleRv;

        public CategoryViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // These ids are looked up in articles_recycler_view, the layout onCreateViewHolder
            // inflates for every non-zero view type.
            headText = itemView.findViewById(R.id.headText);
            articleRv = itemView.findViewById(R.id.articleRv);
            articleLayout = itemView.findViewById(R.id.articleLayout);
        }
    }

    /* ViewHolder for Stories */
    public static class StoriesViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout storiesLayout;
        RecyclerView storiesRecyclerView;
        TextView storiesHeadText;

        StoriesViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // These views come from learn_stories_home_layout, which is inflated only for view
            // type 0.
            storiesLayout = itemView.findViewById(R.id.storiesLayout);
            storiesRecyclerView = itemView.findViewById(R.id.stories_recycler_view);
            storiesHeadText = itemView.findViewById(R.id.stories_head_text);
        }
    }

}
