/*
 * Drives the entry screen of the app: a full-screen WebView that shows local HTML pages for
 * onboarding, premium offers, preference changes, premium categories or a recipe detail, or sends
 * the user straight on to MainActivity. onCreate fires background requests for product ids, diet
 * plans and a widget article, builds the page URLs from BaseValues parameters, and then hands off
 * to routeByIntent, which picks the page from the launching Intent's extras. Every request stores
 * its result in the app's private SharedPreferences, under the package name, and later launches
 * and other screens read it back from there. Store prices come back through BillingManager
 * callbacks; they are saved to preferences and pushed into the loaded page with setIAPValues
 * JavaScript calls. The no-connection dialog, the back-button handling and the diet-plan fetch all
 * read and write those same preference keys.
 */
package com.garrivia.chickenfree.onboarding_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OnBoardingMainActivity extends AppCompatActivity {
    /**
     * Page URLs built once in onCreate; routeByIntent reads them afterwards, so they must be
     * complete before it runs.
     */
    String onboardingUrl;
    String premiumUrl;
    String changePrefsUrl;
    WebView webView;
    /**
     * Copy of the "onboardingskip" preference, read once in onCreate; onBackPressed uses it to
     * decide whether back goes to the page's skip handler.
     */
    Boolean onboardingSkipped = false;
    SharedPreferences prefs;
    BillingManager priceLoader;
    /**
     * Price strings by product key; only the lifetime callback in routeByIntent writes into it.
     */
    HashMap<String,String> prices;
    /**
     * Set in routeByIntent; onBackPressed reads its premiumShown flag, and stays null until
     * routeByIntent finishes.
     */
    OnboardingWebViewClient webClient;
    /**
     * True only when this activity opened the premium page directly from a "fromCardView" launch;
     * it keeps onBackPressed from treating back as a skip.
     */
    private boolean premiumShown = false;
    BaseValues baseValues;
    /**
     * Sets up a full-screen window without a title, then starts requests for product ids, diet
     * plans and the widget article, builds the three page URLs, and ends in routeByIntent, which
     * decides what is shown. Most steps sit in their own try/catch, so a failing step is logged
     * and the steps after it still run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_onboarding);
        // Below API 23 this marks the app as opened up front, so the default branch of
        // routeByIntent always goes straight to MainActivity and never loads the onboarding page.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putBoolean("appOpened",true).apply();
        }

        try{
            // BaseValues supplies the query suffix that is appended to every URL built in this
            // class.
            baseValues=new BaseValues(this,null,null);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Tags the analytics event with the stored UI language, or "en" when none has been
            // saved yet.
            Bundle bundle=new Bundle();
            bundle.putString("language",getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("languageset","en"));
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent("onboardingPageStarted", bundle);
        }catch (Exception e){
            e.printStackTrace();
        }


        try{
            // The response fills the product-id preferences that the price requests in
            // routeByIntent read with built-in fallback ids, and it also sets "onboardingskip".
            String versionCheckUrl="https://recipes-api.example/api/grid.php?type=isLang"+baseValues.append_UrlParameters();
            fetchPremiumIds(versionCheckUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

        onboardingUrl="file:///android_asset/onboarding/onboardingteamnew.html?lang="+ Locale.getDefault().getLanguage()+baseValues.append_UrlParameters();
        premiumUrl="file:///android_asset/onboarding/premiumteamnew.html?lang="+Locale.getDefault().getLanguage()+baseValues.append_UrlParameters();
        changePrefsUrl="file:///android_asset/onboarding/changePref.html?lang="+Locale.getDefault().getLanguage()+baseValues.append_UrlParameters();


        // All three pages load the same local HTML file; the pageType parameter and the fragment
        // added below are what tell them apart.
        onboardingUrl="file:///android_asset/onboarding/weight.html?lang="+ Locale.getDefault().getLanguage()+baseValues.append_UrlParameters();
        premiumUrl="file:///android_asset/onboarding/weight.html?lang="+Locale.getDefault().getLanguage()+baseValues.append_UrlParameters();
        changePrefsUrl="file:///android_asset/onboarding/weight.html?lang="+Locale.getDefault().getLanguage()+baseValues.append_UrlParameters();


        try{
            // Each query parameter is added before any fragment, because text after '#' becomes
            // part of the fragment and not the query string.
            onboardingUrl=onboardingUrl+"&pageType=onboarding";
            if (this.getPackageName().equals("drink.cocktail.bar.recipes")){
                onboardingUrl=onboardingUrl+"&appname=com.garrivia.cocktailRecipesNew";
            }
            premiumUrl=premiumUrl+"&pageType=premium";
            if (this.getPackageName().equals("drink.cocktail.bar.recipes")){
                premiumUrl=premiumUrl+"&appname=com.garrivia.cocktailRecipesNew";
            }

            // The fragment goes last, e.g.
            // ".../weight.html?lang=en<params>&pageType=premium#slide6".
            premiumUrl=premiumUrl+"#slide6";
            changePrefsUrl=changePrefsUrl+"&pageType=change";

            // The saved plan is passed only when one exists; with an empty "prefsPlan" the URL
            // carries no prefs parameter at all.
            if(!getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("prefsPlan","").equals("")){

                changePrefsUrl=changePrefsUrl+"&prefs=";
                changePrefsUrl=changePrefsUrl+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("prefsPlan","");
            }


            if (this.getPackageName().equals("drink.cocktail.bar.recipes")){
                changePrefsUrl=changePrefsUrl+"&appname=com.garrivia.cocktailRecipesNew";
            }
            // Final form, e.g. "...&pageType=change&prefs=<plan>#change", or without "&prefs="
            // when no plan is stored.
            changePrefsUrl=changePrefsUrl+"#change";
        }catch (Exception e){
            e.printStackTrace();
        }

        //checking if diet plans available or not
        if(isOnline(this)) {
            // The cached diet-plan JSON is fetched only while online and only when nothing is
            // cached yet; fetchDietPlans fills that same key.
            if(getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("dietListJson","").equals("")){
                fetchDietPlans();
            }
        }

        // for checking articles if not already checked
        try{
            // The URL is assembled from a string resource, the package name, fixed widget flags
            // and the BaseValues suffix.
            String articleUrl=getString(R.string.widget_article_url)+"&appname="+getPackageName();
            articleUrl=articleUrl+"&rstream&page=1&id=undefined&widget&iOS";
            articleUrl=articleUrl+baseValues.append_UrlParameters();
            if(isOnline(this)) {
                boolean toLoadData=getSharedPreferences(getPackageName(),MODE_PRIVATE).getBoolean("getWidgetData",true);
                if(toLoadData){
                    // The flag is cleared before the request starts, so the article fetch runs at
                    // most once per stored state, even when it fails.
                    getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putBoolean("getWidgetData",false).apply();
                    fetchWidgetArticle(articleUrl);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // prefs must be set before routeByIntent, which reads it on every branch.
            prefs=getSharedPreferences(getPackageName(),MODE_PRIVATE);
            prices=new HashMap<String, String>();
            final Button checkInternetButton=findViewById(R.id.checkInternetButton);
            final TextView checkInternetText=findViewById(R.id.checkInternetText);
            // BillingManager receives this activity twice, as the context and as the activity;
            // routeByIntent and loadPrices use it for every price request.
            priceLoader =new BillingManager(this,this);
            webView=findViewById(R.id.webView);
            // JavaScript must be on for the setIAPValues and handleSkip calls that this activity
            // injects with loadUrl.
            webView.getSettings().setJavaScriptEnabled(true);
            try{
                // Holds whatever value was stored before this launch; the fetchPremiumIds response
                // from this launch is handled later and only affects later reads.
                onboardingSkipped=prefs.getBoolean("onboardingskip",false);
            }catch (Exception e){
                e.printStackTrace();
            }


            try{
                // Runs after the URLs, prefs, priceLoader and webView are all set, because every
                // branch relies on them.
                routeByIntent();
            }catch (Exception e){
                e.printStackTrace();
            }



        }catch (Exception e){

            e.printStackTrace();
        }
    }




    /**
     * Picks the screen from the Intent extras in a fixed order: premium page, change-preferences
     * page, premium category, recipe detail, and otherwise onboarding or MainActivity. Then, for
     * users without a lifetime purchase, it requests four store prices, saves them and pushes them
     * into the page, and finally installs the OnboardingWebViewClient. The price requests and the
     * client setup run after every branch, including the one that has already called finish().
     */
    public void routeByIntent()
    {
        Log.d("isanythingown","success"+prefs.getBoolean("purchased",false)+" "+prefs.getBoolean("monthlySubscribed",false)+" "+prefs.getBoolean("sixMonthSubscribed",false));
        Intent intent=getIntent();
        String fromCardView=intent.getStringExtra("fromCardView");
        // Either extra can carry the routing value; "fromCardView" wins when both are present.
        if(fromCardView==null){
            fromCardView=intent.getStringExtra("changePrefs");
        }
        Log.d("itsheretogo", "true ," + fromCardView);

        // Compared after trimming, so " fromCardView " also opens the premium page; any other
        // value falls through to the boolean extras below.
        if(fromCardView!=null&&fromCardView.trim().equals("fromCardView")){
            loadUrlOrShowDialog(this.webView,premiumUrl,this);
            // Set after loading starts; onBackPressed uses it to keep direct premium visits out of
            // the skip path.
            premiumShown=true;
            Log.d("itsheretogo","hahayes premium, "+premiumUrl);
            try{
                Bundle bundle=new Bundle();
                bundle.putString("language",getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("languageset","en"));
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                mFirebaseAnalytics.logEvent("onboardingDirectPremium", bundle);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // Cleared once the premium page has been opened from this route.
                getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putBoolean("premiumFromSettings",false).apply();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        else if(fromCardView!=null&&fromCardView.trim().equals("changePrefs")){
            // The preferences screen marks the app as opened, so a later plain launch goes
            // straight to MainActivity.
            loadUrlOrShowDialog(this.webView,changePrefsUrl,this);
            Log.d("itsheretogo","hahayes second, ");
            try{
                prefs.edit().putBoolean("appOpened",true).apply();

            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                Bundle bundle=new Bundle();
                bundle.putString("language",getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("languageset","en"));
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                mFirebaseAnalytics.logEvent("onboardingChangePreference", bundle);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(intent.getBooleanExtra("frompremiumcategory",false)){
            // The category URL arrives ready-made in the extra; the code only appends BaseValues
            // parameters, removes every "&data=1" and adds a fixed versioncode parameter, e.g.
            // "<url><params>&data=1" becomes "<url><params>&versioncode=255".
            String theCategoryUrl=getIntent().getStringExtra("premiumCategory");
            theCategoryUrl=theCategoryUrl+baseValues.append_UrlParameters();
            Log.d("itcamehere"," url = "+theCategoryUrl);
                theCategoryUrl=theCategoryUrl.replace("&data=1","");
                theCategoryUrl=theCategoryUrl+"&versioncode=255";

                Log.d("itcamehere"," url = "+theCategoryUrl);


            loadUrlOrShowDialog(this.webView,theCategoryUrl,this);
            // The web client is installed here as well, and is replaced again by a new instance at
            // the end of this method.
            webClient=new OnboardingWebViewClient(this,this,prefs,baseValues);
            webView.setWebViewClient(webClient);

        }

        else if(intent.getBooleanExtra("fromRecipe",false)){

            try{
                String url2;
                String recipe_code=intent.getStringExtra("recipe_code");

                // Builds a recipeDetail URL from the BaseValues suffix, the recipe code and a
                // nopremium flag, e.g. "recipeDetail.html?<params>&code=<code>&nopremium".
                String url="file:///android_asset/onboarding/recipeDetail.html?";
                url=url+baseValues.append_UrlParameters();
                url=url+"&code="+recipe_code;
                url=url+"&nopremium";
                // ItemPremium defaults to true, so "&datanew=1" is added only when the caller
                // explicitly passes false.
                if(!intent.getBooleanExtra("ItemPremium",true)){
                    url=url+"&datanew=1";

                }
                url2=url;
                Log.d("planselected","url is "+url2);
                if(url2!=null){
                    loadUrlOrShowDialog(this.webView,url2,this);

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        else{
            try{
                Log.d("appisopenedbbb",prefs.getBoolean("appOpened",false)+" running "+prefs.getBoolean("purchased",false));
            }catch (Exception e){
                e.printStackTrace();
            }

            // Any one of these four flags counts as a returning or entitled user and skips
            // onboarding.
            if(prefs.getBoolean("removeads_app",false)||prefs.getBoolean("cookbookPremiumTest",false)||prefs.getBoolean("purchased",false)||prefs.getBoolean("appOpened",false)){
                loadPrices();
                try{
                    // Recomputes "premiumapp" on every such launch: true if any of the purchase or
                    // subscription flags is set, otherwise false, so a lapsed subscription clears
                    // it.
                    if(prefs.getBoolean("purchased", false)||prefs.getBoolean("monthlySubscribed", false)||prefs.getBoolean("sixMonthSubscribed",false)){
                        prefs.edit().putBoolean("premiumapp",true).apply();
                    }
                    else{
                        prefs.edit().putBoolean("premiumapp",false).apply();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.d("appisopened",prefs.getBoolean("appOpened",false)+", here");
                // CLEAR_TOP with NEW_TASK removes activities above MainActivity in its task, and
                // finish() closes this screen so back does not return to it.
                Intent activity=new Intent(this,MainActivity.class);
                activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.putExtra("target","none");
                startActivity(activity);
                finish();

            }
            else{
                // First-time users get the onboarding page; loadPrices only stores prices in
                // preferences, while the requests below also push them into the page.
                loadPrices();

                Log.d("appisopened",prefs.getBoolean("appOpened",false)+" here : "+onboardingUrl);

                loadUrlOrShowDialog(this.webView,onboardingUrl,this);

            }
            Log.d("itsheretogo","hahayes third, ");
        }

        Log.d("firebasemessagecome",(prefs.getBoolean("notification",true)?"running":"walking"));
        // Price requests run only when no lifetime purchase is recorded; the subscription flags do
        // not affect this check.
        if(!prefs.getBoolean("purchased",false)){
            // The intro price result is split on ':' into two values, e.g. "A:B" stores "A" as
            // actualmonthprice and "B" as actualIntroprice; a result without ':' throws on index 1
            // after the first value is saved, and the catch absorbs it.
            priceLoader.requestPrice(this, "sixmonthIntro", prefs.getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india"), new BillingManager.PriceCallback() {

                @Override
                public void onResult(String result) {
                    try{
                        String splitUp[]=result.split(":");
                        if(splitUp[0]!=null)
                            prefs.edit().putString("actualmonthprice",splitUp[0]).apply();
                        if(splitUp[1]!=null)
                            prefs.edit().putString("actualIntroprice",splitUp[1]).apply();

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // The product id comes from preferences, filled by fetchPremiumIds, and falls back to
            // a built-in id when none is stored.
            priceLoader.requestPrice(this, "lifetime", prefs.getString("lifeTime_premiumId", "lifetime_premium__iap_ios3"), new BillingManager.PriceCallback() {
                @Override
                public void onResult(String result) {

                    try{
                        prefs.edit().putString("lifetime",result).apply();


                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{

                        // The raw result is saved, put into the prices map and sent unchanged to
                        // the page as setIAPValues('lifetime', price).
                        prices.put("lifetime",result);
                        final String price=result;
                        // Posting to the WebView's queue makes the JavaScript call run on the
                        // thread that owns the view, whatever thread delivered the callback.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:setIAPValues('lifetime','"+price+"')");
                            }
                        });


                        Log.d("pricewhensending","lifetime : "+result);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The monthly result holds up to two parts joined by "c;c": the price and the period.
            priceLoader.requestPrice(this, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios3"), new BillingManager.PriceCallback() {
                @Override
                public void onResult(String result) {
                    try{
                        // For "Ab;bBc;cC" this gives ["Ab;bB", "C"], stored as monthly = "Ab;bB"
                        // and monthly_period = "C".
                        final String[] splitUp=result.split("c;c");

                        try{
                            if(splitUp[0]!=null)
                                prefs.edit().putString("monthly",splitUp[0]).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            if(splitUp[1]!=null)
                                prefs.edit().putString("monthly_period",splitUp[1]).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        webView.post(new Runnable() {
                            @Override
                            public void run() {

                                try{
                                    if(splitUp[0]!=null)
                                    {
                                        // The price part is split again on "b;b": "Ab;bB" becomes
                                        // setIAPValues('monthly','A',B), so B is inserted into the
                                        // script as a bare expression, not a quoted string.
                                        String displayPrice[]=splitUp[0].split("b;b");
                                        webView.loadUrl("javascript:setIAPValues('monthly','"+displayPrice[0]+"',"+displayPrice[1]+")");

                                    }
                                    if(splitUp[1]!=null)
                                        webView.loadUrl("javascript:setIAPValues('monthly_period','"+splitUp[1]+"')");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                            }
                        });



                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            });


            // Same format as monthly, with an optional third "c;c" part, the trial, stored as
            // 6month_trial.
            priceLoader.requestPrice(this, "6month", prefs.getString("six_month_premiumId", "6month_premium_yearly_annual_ios3"), new BillingManager.PriceCallback() {
                @Override
                public void onResult(String result) {

                    try{
                        // For "Ab;bBc;cCc;cD" this stores 6month = "Ab;bB", 6month_period = "C"
                        // and 6month_trial = "D"; a result with fewer parts throws at the first
                        // missing index, and its catch skips only that key.
                        final String[] splitUp=result.split("c;c");

                        try{
                            if(splitUp[0]!=null)
                                prefs.edit().putString("6month",splitUp[0]).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            if(splitUp[1]!=null)
                                prefs.edit().putString("6month_period",splitUp[1]).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            if(splitUp[2]!=null)
                                prefs.edit().putString("6month_trial",splitUp[2]).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        webView.post(new Runnable() {
                            @Override
                            public void run() {

                                try{
                                    if(splitUp[0]!=null)
                                    {
                                        // A price part without "b;b" throws at index 1 before any
                                        // 6month call is made, and the catch then also skips the
                                        // period and trial calls.
                                        String displayPrice[]=splitUp[0].split("b;b");
                                        webView.loadUrl("javascript:setIAPValues('6month','"+displayPrice[0]+"',"+displayPrice[1]+")");

                                    }
                                    if(splitUp[1]!=null)
                                        webView.loadUrl("javascript:setIAPValues('6month_period','"+splitUp[1]+"')");
                                    if(splitUp[2]!=null)
                                        webView.loadUrl("javascript:setIAPValues('6month_trial','"+splitUp[2]+"')");

                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                            }
                        });



                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        }
        // The client is created last, after any of the loadUrl calls above, and onBackPressed
        // reads its state.
        webClient=new OnboardingWebViewClient(this,this,prefs,baseValues);
        webView.setWebViewClient(webClient);

    }




    /**
     * When the web client reports its premium page as showing, the "onboardingskip" preference was
     * on at launch and this activity did not open premium directly, back marks the app as opened
     * and hands the press to the page's handleSkip('back') instead of navigating. Otherwise it
     * steps back through WebView history and only leaves the activity when there is none.
     */
    @Override
    public void onBackPressed() {
        try{
            // All four conditions must hold; a null webClient before routeByIntent has finished
            // always goes to normal back handling.
            if(webClient!=null&&(webClient.premiumShown)&&onboardingSkipped&&!this.premiumShown){
                try{
                    prefs.edit().putBoolean("appOpened",true).apply();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:handleSkip('back')");
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }
            if (webView!=null&&webView.canGoBack()) {
                webView.goBack();
            }
            else{
                super.onBackPressed();
            }
        }catch (Exception e){
            // If anything above throws, the default back behaviour still runs so the user is not
            // stuck.
            e.printStackTrace();
            super.onBackPressed();
        }

    }



    /**
     * Builds a dialog that cannot be cancelled, offering Retry and Cancel for the given URL and
     * WebView; it returns null if building fails.
     */
    private AlertDialog buildNoConnectionDialog(final Context context, final String url, final WebView webView) {
        AlertDialog.Builder builder = null;
        AlertDialog alert = null;
        try{
            builder=new AlertDialog.Builder(context).setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try{
                                // Retry checks the connection again: if online it loads the URL
                                // and fetches diet plans when none are cached; if still offline it
                                // builds and shows a fresh dialog, so the user keeps getting
                                // prompted until they connect or cancel.
                                if(isOnline(context)){
                                    webView.loadUrl(url);
                                    String dietString=getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("dietListJson","");
                                    if(dietString.equals("")){
                                        fetchDietPlans();
                                    }

                                }
                                else{
                                    AlertDialog noConnAlert=buildNoConnectionDialog(context,url,webView);
                                    noConnAlert.show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Cancel closes the screen; the cast assumes the context passed in is
                            // an Activity, as it is for every caller in this class.
                            try{
                                ((Activity)context).finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                    });

            alert = builder.create();
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null return reaches the caller's show(), where the exception is caught and logged, and
        // no dialog appears.
        return alert;
    }

    /**
     * Requests the three main prices only when no lifetime purchase is recorded and only saves
     * them to preferences; unlike routeByIntent it never calls into the page.
     */
    public void loadPrices(){

        try{
            // The product ids use the same preference keys and built-in fallbacks as
            // routeByIntent, so both paths price the same products.
            if(!prefs.getBoolean("purchased",false)){
                priceLoader.requestPrice(this, "lifetime", prefs.getString("lifeTime_premiumId", "lifetime_premium__iap_ios3"), new BillingManager.PriceCallback() {
                    @Override
                    public void onResult(String result) {
                        saveLifetimePrice(result);
                    }
                });

                priceLoader.requestPrice(this, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios3"), new BillingManager.PriceCallback() {
                    @Override
                    public void onResult(String result) {
                        saveMonthlyPrices(result) ;
                    }
                });

                priceLoader.requestPrice(this, "6month", prefs.getString("six_month_premiumId", "6month_premium_yearly_annual_ios3"), new BillingManager.PriceCallback() {
                    @Override
                    public void onResult(String result) {
                        save6MonthPrices(result);


                    }
                });
            }
        }catch (Exception e){e.printStackTrace();}


    }


    /**
     * Splits the result on "c;c" into the monthly price and period, each saved separately; a
     * missing period leaves the previously stored one in place.
     */
    private void saveMonthlyPrices(String result) {
        try{
            // The stored price keeps its "b;b" separator; only the in-page path splits it further.
            String splitUp[]=result.split("c;c");

            try{
                if(splitUp[0]!=null)
                    prefs.edit().putString("monthly",splitUp[0]).apply();
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if(splitUp[1]!=null)
                    prefs.edit().putString("monthly_period",splitUp[1]).apply();
            }catch (Exception e){
                e.printStackTrace();
            }



        }catch (Exception e){e.printStackTrace();}



    }

    /**
     * Stores the lifetime price string exactly as received.
     */
    private void saveLifetimePrice(String result) {
        try{
            prefs.edit().putString("lifetime",result).apply();


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same split as saveMonthlyPrices with a third trial part; each index has its own catch, so a
     * short result still saves the parts that exist.
     */
    private void save6MonthPrices(String result) {
        try{
            String splitUp[]=result.split("c;c");

            try{
                if(splitUp[0]!=null)
                    prefs.edit().putString("6month",splitUp[0]).apply();
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if(splitUp[1]!=null)
                    prefs.edit().putString("6month_period",splitUp[1]).apply();
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(splitUp[2]!=null)
                    prefs.edit().putString("6month_trial",splitUp[2]).apply();
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){e.printStackTrace();}


    }



    /**
     * Requests the remote config JSON and copies its values into preferences: the onboarding and
     * introductory flags, and the regular and introductory product ids for the six-month, monthly
     * and lifetime products. Failures and HTTP errors leave the stored values as they were.
     */
    void fetchPremiumIds(String versionCheckUrl) {
        try{
            Log.d("thepremiumval","success here: "+versionCheckUrl);
            AsyncHttpClient maxHttpClient = new AsyncHttpClient();
            maxHttpClient.get(this,versionCheckUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try{
                        String downloadedJsonString = new String(responseBody);
                        // The body is decoded with the platform's default charset before it is
                        // parsed.
                        final JSONObject json = new JSONObject(downloadedJsonString);
                        // Both objects are required: if either is missing getJSONObject throws,
                        // and the outer catch skips every write below, the flags included.
                        JSONObject premiumIds = json.getJSONObject("premiumIds");
                        JSONObject premiumIdsIntro = json.getJSONObject("premiumIdsIntroductory");
                        try {
                            // The value is inverted: "onboarding" equal to "true" stores
                            // onboardingskip = false, and any other string stores true; if the key
                            // is missing the preference keeps its old value.
                            boolean onboardingskip=(json.getString("onboarding").equals("true"));
                            if(onboardingskip){
                                prefs.edit().putBoolean("onboardingskip",false).apply();
                            }
                            else{
                                prefs.edit().putBoolean("onboardingskip",true).apply();
                                }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            boolean indtroductory=(json.getString("indtroductory").equals("true"));
                            if(indtroductory){
                                prefs.edit().putBoolean("showindtroductory",true).apply();
                            }
                            else{
                                prefs.edit().putBoolean("showindtroductory",false).apply();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Each id is written in its own try, so one missing key does not stop the
                        // other two.
                        try{
                            prefs.edit().putString("six_month_premiumId",premiumIds.getString("sixMonth")).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }try{
                            prefs.edit().putString("monthly_premiumId",premiumIds.getString("monthly")).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }try{
                            prefs.edit().putString("lifeTime_premiumId",premiumIds.getString("lifetime")).apply();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // A missing intro id falls back to the regular id for the same product; if
                        // that one is missing too, the catch throws and the outer catch ends the
                        // handler.
                        try{
                            prefs.edit().putString("six_month_premiumId_intro",premiumIdsIntro.getString("sixMonth")).apply();
                        }catch (Exception e){
                            prefs.edit().putString("six_month_premiumId_intro",premiumIds.getString("sixMonth")).apply();
                            e.printStackTrace();
                        }try{
                            prefs.edit().putString("monthly_premiumId_intro",premiumIdsIntro.getString("monthly")).apply();
                        }catch (Exception e){
                            prefs.edit().putString("monthly_premiumId_intro",premiumIds.getString("monthly")).apply();
                            e.printStackTrace();
                        }try{
                            prefs.edit().putString("lifeTime_premiumId_intro",premiumIdsIntro.getString("lifetime")).apply();
                        }catch (Exception e){
                            prefs.edit().putString("lifeTime_premiumId_intro",premiumIds.getString("lifetime")).apply();
                            e.printStackTrace();
                        }


                    }catch (Exception e){
                        Log.d("thepremiumval","error val: "+e.getMessage());
                        e.printStackTrace();
                    }

                }

                // HTTP failures are ignored, so the last stored ids and flags stay in use.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }






    /**
     * Reports a connection only when the active network exists and says it is connected; no active
     * network gives false, but an exception during the lookup gives true, so loading is still
     * attempted.
     */
    public boolean isOnline(Context context) {
        try{
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * Fetches one article for the home-screen widget and caches its heading, link, images and
     * gradient colours under fixed preference keys.
     */
    public void fetchWidgetArticle(final String widgetArticleUrl){
        try{

            Log.d("artilceitem","widget uyl: "+widgetArticleUrl);
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.get(widgetArticleUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try{
                        String jsonString = new String(responseBody);
                        Log.d("artilceitem","jsonString in second activity: "+jsonString);
                        // An empty body or an empty JSON array is ignored, and the cached article
                        // stays as it was.
                        if(!jsonString.equals("")&&!jsonString.equals("[]")){
                            Log.d("ExampleAppWidget","heading to not null ");
                            // Fields are stored one by one as they are read, so a missing later
                            // key throws a JSONException after the earlier fields are already
                            // saved.
                            JSONObject articleObject=new JSONObject(jsonString);
                            String articleHeading=articleObject.getString("heading");
                            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putString("currentArticletitle",articleHeading).apply();
                            String articleUrl=articleObject.getString("url");
                            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putString("currentArticleItem",articleUrl).apply();
                            String articleImageKeyURL=articleObject.getString("img");
                            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putString("articleImageUrl",articleImageKeyURL).apply();
                            String bookImageKeyURL=articleObject.getString("icon");
                            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putString("bookImageUrl",bookImageKeyURL).apply();
                            String start=articleObject.getString("startGrad");
                            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putString("startgradient",start).apply();
                            String end=articleObject.getString("endGrad");
                            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putString("endgradient",end).apply();


                        }

                    }catch (JSONException e){
                        Log.d("artilceitem","error in async: "+e.getMessage());

                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failures are only logged; since onCreate cleared getWidgetData beforehand,
                    // no further attempt is made from this screen.
                    Log.d("artilceitem","asyc fail error "+error.getMessage());
                }
            });

        }catch (Exception e)
        {
            Log.d("artilceitem","error in second activity: "+e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Downloads the home diet-plan list and caches the raw JSON body under "dietListJson"; the
     * empty check on that key is what triggers this fetch in onCreate, loadUrlOrShowDialog and the
     * dialog's Retry.
     */
    public void fetchDietPlans(){
        try{
            String dietListUrl="https://diet-plans.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home";
            dietListUrl=dietListUrl+baseValues.append_UrlParameters();


            Log.d("dietitem,","diet url: "+dietListUrl);
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.get(dietListUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try{
                        String jsonString = new String(responseBody);
                        Log.d("artilceitem","jsonString in second activity is: "+jsonString);
                        // Only a non-empty body that is not "[]" is cached; otherwise the key
                        // stays empty and the next page load asks again.
                        if(!jsonString.equals("")&&!jsonString.equals("[]")){
                            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().putString("dietListJson",jsonString).apply();


                        }

                    }catch (Exception e){
                        Log.d("artilceitem","error in async: "+e.getMessage());

                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.d("artilceitem","asyc fail error "+error.getMessage());
                }
            });

        }catch (Exception e)
        {
            Log.d("artilceitem","error in second activity: "+e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Loads the URL when online and, on the same path, starts a diet-plan fetch while none is
     * cached; when offline it shows the retry dialog for the same URL and WebView instead.
     */
    public void loadUrlOrShowDialog(WebView webView,String url,Context context){
        try{
            if(isOnline(context)){
                webView.loadUrl(url);
                String dietString=this.getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("dietListJson","");
                if(dietString.equals("")){
                    fetchDietPlans();
                }

            }
            else{
                // The dialog keeps the URL and WebView, so Retry can finish this exact load once
                // the connection is back.
                AlertDialog noConnAlert=buildNoConnectionDialog(context,url,webView);
               noConnAlert.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
