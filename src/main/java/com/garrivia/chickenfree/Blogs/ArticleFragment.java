/*
 * Fragment that lists article categories with a story row. It renders cached data right away, then
 * refreshes both from the network. onViewCreated sets up preferences and BaseValues, parses any
 * cached article JSON, and fetches articles when the language is "en". fetchArticles caches the
 * raw JSON once per day or when the article count changes. It re-parses only when the count
 * changes. Parsing ends in showArticles, which builds the RecyclerView and a new
 * BlogCategoryAdapter. It then feeds cached stories into that adapter and starts fetchStories.
 * Calls must follow this order: onCreateView sets rootView and navController, and storyAdapter
 * must exist before parseStories can update it.
 */
package com.garrivia.chickenfree.Blogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stories.StoryItem;

public class ArticleFragment extends Fragment {

    /**
     * Package-named private preferences shared with the rest of the app. The keys read here are
     * "articlejsonval", "articleSeed", "jsonvalLength", "ketoStoredStories", "article" and "lang".
     */
    SharedPreferences prefs;
    /**
     * Taken from MainActivity when available. It supplies the extra URL parameters and the async
     * HTTP client used by both fetches.
     */
    public BaseValues baseValues;
    View rootView;
    ProgressBar progressBar;
    /**
     * Replaced with a fresh list on every parseArticles call, never appended to.
     */
    ArrayList<ArticleItem> articles;

    private RecyclerView recyclerView;
    private NavController navController;
    /**
     * Created anew in each showArticles call. parseStories pushes stories into it, so a parse
     * before the first showArticles fails on null and is swallowed.
     */
    BlogCategoryAdapter storyAdapter;

    /**
     * The same list objects are passed to every BlogCategoryAdapter. onViewCreated adds a
     * "LearnStories" entry, with a count of 0 in categoryCounts, only when stored stories exist.
     */
    ArrayList<String> categoryNames;
    ArrayList<Integer> categoryCounts;

    /**
     * Retry attaches the adapter only if the device is now online; otherwise it shows a new
     * dialog. Cancel finishes the whole hosting activity, not just the dialog.
     */
    private AlertDialog createNoConnectionDialog(final Context context , final RecyclerView
            recyclerView, final BlogCategoryAdapter adapter){
        AlertDialog alertDialog = null;
        try{
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                if(isOnline(context)){
                                    recyclerView.setAdapter(adapter);
                                }else{
                                    createNoConnectionDialog(context, recyclerView, adapter).show();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                Activity thisActivity = (Activity)context;
                                thisActivity.finish();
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
     * The request URL is the article base string, then BaseValues parameters, then a fixed first
     * page of 60 items. The response is expected to be a top-level JSON array.
     */
    public void fetchArticles(){
        try{
            String url = getString(R.string.app_article_url) + baseValues
                    .append_UrlParameters();
            try{
                String pagestr = "&rstream&page=1&num=60";
                url = url + pagestr;
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.d("artilcejson",url);
            String articlejsonval = prefs.getString("articlejsonval", "");
            baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Uses the platform default charset. An empty body skips all caching and
                        // parsing.
                        String jsonval = new String(responseBody);
                        if (!jsonval.equals("")) {
                            JSONArray jsonArray = new JSONArray(jsonval);

                            try{
                                Date todayDate = Calendar.getInstance().getTime();
                                // The stamp changes once per calendar day, so comparing it with
                                // "articleSeed" detects the first response of a new day.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy",  Locale.getDefault());
                                String formattedDate = simpleDateFormat.format(todayDate);

                                // Cache the article list once per day, or when the article count changes
                                if (!prefs.getString("articleSeed", "")
                                        .equals(formattedDate)
                                        || prefs.getInt("jsonvalLength", 0) != jsonArray.length()) {
                                    prefs.edit().putString("articleSeed", formattedDate).apply();
                                    prefs.edit().putString("articlejsonval", jsonval).apply();
                                }
                            }catch(Exception e){e.printStackTrace();}

                            // Re-renders only when the item count differs from the last stored
                            // count. A same-length response with changed content is cached by the
                            // daily rule above but not shown until the next cached parse.
                            if(prefs.getInt("jsonvalLength",0) != jsonArray.length()) {
                                parseArticles(jsonval);
                            }
                            // Must run after both comparisons above, since each of them reads the
                            // previous count.
                            prefs.edit().putInt("jsonvalLength",jsonArray.length()).apply();
                        } //closure of null check
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Failures are ignored. The list keeps whatever the cached parse showed, and the
                // progress bar stays visible if nothing was parsed.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the home stories feed with the BaseValues parameters. The raw response is stored
     * under "ketoStoredStories" only when it holds a non-empty home.stories array, so an empty or
     * malformed reply keeps the previous cache.
     */
    public void fetchStories(){
        try{
            String url = "https://stories.example/story-console/get-stories-api.php?page=home" +
                    "&type=home"+baseValues.append_UrlParameters();
            Log.d("thestories", "success here: " +url);
            baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try{
                        String jsonval = new String(responseBody);
                        // Fresh stories are rendered right away only while the "article"
                        // preference is empty. Otherwise they are stored and first appear through
                        // the cached path on the next showArticles.
                        if (prefs.getString("article", "").equals("")) {
                            parseStories(jsonval);
                        }
                        JSONObject jsonObject = new JSONObject(jsonval);
                        if (jsonObject.has("home")) {
                            JSONObject homeObject = jsonObject.getJSONObject("home");
                            if (homeObject.has("stories")) {
                                JSONArray jsonArray = homeObject.getJSONArray("stories");
                                if (jsonArray.length() > 0) {
                                    Log.d("thestories", "stories: " + jsonArray.length());
                                    prefs.edit().putString("ketoStoredStories", jsonval).apply();
                                }
                            }
                        }
                    }catch(Exception e){e.printStackTrace();}
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Attaches the adapter only when online. Offline, the list stays empty behind the retry
     * dialog, though the adapter still exists for story updates.
     */
    public void loadAdapter(Context context, RecyclerView recyclerView, BlogCategoryAdapter
            adapter){
        try{
            if(isOnline(context)){
                recyclerView.setAdapter(adapter);
            }else{
                createNoConnectionDialog(context, recyclerView, adapter).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress bar, builds one ArticleItem per array element and hands the list to
     * showArticles. A malformed top-level array aborts before showArticles runs.
     */
    public void parseArticles(String jsonval){
        try{
            progressBar.setVisibility(View.GONE);
        }catch(Exception e){e.printStackTrace();}
        articles = new ArrayList<ArticleItem>();
        try {
            JSONArray jsonArray = new JSONArray(jsonval);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject post = jsonArray.getJSONObject(i);
                String author = "";
                int id = 0;
                String post_title = "";
                String post_thumbnail = "";
                // Each field keeps its default when its key is missing or has the wrong type. For
                // {"id":7,"Title":"X","img":["u"]} this yields author "", title "X", id 7,
                // thumbnail "u", description "".
                String description = "";

                try {
                    if (post.has("Author")) {
                        author = post.getString("Author");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (post.has("id")) {
                        id = post.getInt("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (post.has("Title") ){
                        post_title = post.getString("Title");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (post.has("img") ){
                        // Image and description arrive as arrays, and only their first element is
                        // used. An empty array throws JSONException and leaves the default.
                        post_thumbnail = post.getJSONArray("img").getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (post.has("decsription") ){
                        description = post.getJSONArray("decsription").getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Index i always equals the current size, so this appends in feed order.
                articles.add(i,new ArticleItem(author, post_title, id, post_thumbnail, description));
            }
            showArticles(articles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"home":{"stories":[...]}}; if either key is missing, nothing is updated. Each story
     * field defaults to "". Every exception is dropped without a log, including the null
     * storyAdapter case.
     */
    public void parseStories(String jsonval){
        try{
            Log.d("thestories","stories data: ");
            if(!jsonval.equals("")) {
                JSONObject jsonObject = new JSONObject(jsonval);
                if(jsonObject.has("home")){
                    JSONObject homeObject = jsonObject.getJSONObject("home");
                    if(homeObject.has("stories")) {
                        JSONArray jsonArray = homeObject.getJSONArray("stories");
                        ArrayList<StoryItem> stories = new ArrayList<StoryItem>();
                        for (int j=0;j< jsonArray.length();j++) {
                            String id = "";
                            String name = "";
                            String iconUrl = "";
                            String cornerImageUrl = "";
                            String borderColor = "";
                            if(jsonArray.getJSONObject(j).has("id")) {
                                id = jsonArray.getJSONObject(j).getString("id");
                            }
                            if(jsonArray.getJSONObject(j).has("name")) {
                                name = jsonArray.getJSONObject(j).getString("name");
                            }
                            if(jsonArray.getJSONObject(j).has("iconUrl")) {
                                iconUrl = jsonArray.getJSONObject(j).getString("iconUrl");
                            }
                            if(jsonArray.getJSONObject(j).has("cornerImageUrl")) {
                                cornerImageUrl = jsonArray.getJSONObject(j).getString("cornerImageUrl");
                            }
                            if(jsonArray.getJSONObject(j).has("borderColor")) {
                                borderColor = jsonArray.getJSONObject(j).getString("borderColor");
                            }
                            stories.add(j,new StoryItem(id, name, iconUrl, cornerImageUrl,
                                    borderColor));
                        }
                        Log.d("thestories", "stories refresh length: " + jsonArray.length());
                        // Passes the category lists along with the stories, so the adapter
                        // receives the "LearnStories" entry added in onViewCreated.
                        storyAdapter.updateStories(stories,categoryNames,categoryCounts);
                    }
                }
            }
        }catch(Exception e){}

    }

    /**
     * Same check as the adapter's: false with no active network, true if the lookup itself throws.
     */
    public boolean isOnline(Context context) {
        try{
            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

        /**
         * Runs after every successful parse, so a cached parse followed by a network parse builds
         * the list twice. Each run creates a new adapter and starts a new story fetch.
         */
        public void showArticles(ArrayList<ArticleItem> articleCategories){
        Log.d("thestories", "articleCategories: " + articleCategories.size());
        recyclerView = rootView.findViewById(R.id.articleRecyclerView);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back to them skips rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        //2. set layoutManger
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //3. create an adapter
        storyAdapter = new BlogCategoryAdapter(getActivity(),articleCategories, navController
                ,categoryNames,categoryCounts);
        //4. set adapter
        loadAdapter(getActivity(), recyclerView, storyAdapter);
        try {
            if (!prefs.getString("ketoStoredStories", "").equals("")) {
                // Cached stories render immediately; fetchStories then refreshes the cache in the
                // background.
                parseStories(prefs.getString("ketoStoredStories", ""));
            }
            fetchStories();
        }catch (Exception e){e.printStackTrace();}

        try{
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {
                        // A positive dy means the list moved toward later items; MainActivity gets
                        // true for that and false for the opposite direction. A zero dy changes
                        // nothing.
                        if (dy > 0) {
                            ((MainActivity)getActivity()).updateScrollPanel(true, false, true);
                        } else if (dy < 0) {
                            ((MainActivity)getActivity()).updateScrollPanel(false, false, true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            // navController must be set here, before any parse, because showArticles passes it
            // into each new adapter. The two MainActivity fields are set inside the same try, so
            // if the cast fails navController is already assigned.
            navController = NavHostFragment.findNavController(ArticleFragment.this);
            ((MainActivity)getActivity()).navController2 = NavHostFragment.findNavController(this);
            ((MainActivity)getActivity()).bottomNavController = NavHostFragment.findNavController(this);
        }catch (Exception e){e.printStackTrace();}
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_article, container, false);
        // Stored in rootView because onViewCreated and showArticles look up views through this
        // field.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //ui data
        try{
            // Falls back to a new BaseValues when the activity's field is null or the cast fails,
            // so the fetches always have a client.
            baseValues = ((MainActivity)getActivity()).baseValues;
            if(baseValues == null){
                baseValues = new BaseValues(getActivity(),null,null);
            }
        }catch (Exception e){
            baseValues = new BaseValues(getActivity(),null,null);
        }
        progressBar = rootView.findViewById(R.id.articleProgressBar);
        // Must be set before the cache reads below and before any parse, since parseArticles and
        // showArticles read it.
        prefs = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        categoryNames = new ArrayList<>();
        categoryCounts = new ArrayList<>();
        try{
            // The "LearnStories" category entry exists only when stories were cached on an earlier
            // run.
            if(!prefs.getString("ketoStoredStories","").equals("")) {
                categoryNames.add("LearnStories");
                categoryCounts.add(0);
            }
        }catch (Exception e){e.printStackTrace();}

        String articlejsonval = prefs.getString("articlejsonval","");
        // Cached articles are shown before any network call, so the list appears without waiting.
        if(!articlejsonval.trim().equals("")){
            parseArticles(articlejsonval);
        }
        // "lang" defaults to "en" when unset. Any other language shows only the cached articles
        // and never fetches.
        if(prefs.getString("lang","en").equals("en")){
            fetchArticles();
        }
    }
}
