/*
 * Builds and runs the home screen list. HomeLoadTask reads the cached home JSON for the selected
 * language from SQLite, turns it into row-type and index lists, and builds a HomeAdapter for the
 * RecyclerView. When that read fails, or while the static homeLoaded flag is false,
 * loadHomepageData asks the server for newer home data, stores it and reruns HomeLoadTask, with
 * retryCount and firstLoad limiting the reruns. onViewCreated also starts article-banner,
 * in-app-banner and native-ad loads whose results reach the adapter once it exists, and
 * loadAdConfig copies remote ad and feature switches into SharedPreferences and BaseValues
 * statics.
 */
package com.garrivia.chickenfree.MainFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Banner;
import com.garrivia.chickenfree.ModelClasses.BannerList;
import com.garrivia.chickenfree.ModelClasses.CatList;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.OtherFragments.OfflineCategoriesFragment;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.garrivia.russianrecipes.R;

import app.adapters.HomeAdapter;
import app.premium.DeviceRegistrar;
import app.premium.ImageLoadScrollListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its inner AsyncTasks and HTTP callbacks write back into this fragment's fields and statics.
 * Those fields are therefore shared between HomeLoadTask's background thread, the network
 * callbacks and the main-thread lifecycle methods, so a change to one field can affect all three
 * paths.
 */
public class HomeFragment extends Fragment {

    /**
     * Static, so it outlives this fragment instance. It is set only after a local load succeeds
     * and has started the server check, so later HomeFragment instances in the same process skip
     * the server request unless their local load fails.
     */
    public static boolean homeLoaded;
    /**
     * Static list filled by ArticleBannerTask and passed to the HomeAdapter constructor.
     * onViewCreated starts the task only while this is null or has no children, so banners fetched
     * once are reused by later fragment instances.
     */
    static public BannerList articleBanners;
    /**
     * Hidden from the AdView's onAdLoaded callback; any exception from that call is caught and
     * ignored there.
     */
    View placeholderView;
    /**
     * Created on HomeLoadTask's background thread and attached in onPostExecute. The native-ad and
     * article-banner callbacks test it for null because they can finish before the adapter exists.
     */
    HomeAdapter homeAdapter;
    /**
     * Image slot for the server-chosen in-app banner. InAppBannerTask shows it when the server
     * returns a usable key, and loadBannerAd hides it when an AdView request is made instead.
     */
    ImageView inAppBanner;
    /**
     * Taken from baseValues in onViewCreated. HomeLoadTask opens it readable and loadHomepageData
     * opens it writable, and each closes it when its reads or writes are done.
     */
    DB_Sqlite_Operations dbOperations;
    RecyclerView recyclerView;
    ProgressWheel progressWheel;
    /**
     * Universal Image Loader singleton, set once in onViewCreated. It is used for the synchronous
     * preload in InAppBannerTask, for displaying the in-app banner and by HomeAdapter.
     */
    private ImageLoader imageLoader;
    BaseValues baseValues;
    /**
     * Each loader is assigned before its loadAd or loadAds call, so the ad-loaded callback can
     * refer to it.
     */
    AdLoader categoryAdLoader = null, homeAdLoader = null;
    private NavController navController;
    /**
     * Set once native ads have been requested, so a later onViewCreated on the same instance does
     * not request them again.
     */
    boolean nativeAdsLoaded=false;
    /**
     * Cleared when native ads are requested. When true, the banner fallback at the end of
     * onViewCreated runs even with native home ads enabled.
     */
    boolean nativeAdSkipped = false;
    /**
     * Grows by one entry per native ad delivered for the home banner slot. The whole list is
     * handed to setTopAds on each arrival and also to the HomeAdapter constructor.
     */
    ArrayList<UnifiedNativeAd> homeNativeAds=new ArrayList<UnifiedNativeAd>();
    /**
     * Grows by one entry per native ad delivered for category tiles. The whole list is handed to
     * setCatAds on each arrival.
     */
    ArrayList<UnifiedNativeAd> categoryNativeAds=new ArrayList<UnifiedNativeAd>();
    /**
     * Looked up in onViewCreated only on the non-native banner path. It is paused, resumed and
     * destroyed by the lifecycle methods and destroyed when the in-app banner takes its place.
     */
    AdView adView;
    /**
     * Set true when InAppBannerTask is started, so the fallback at the end of onViewCreated does
     * not call loadBannerAd a second time. onPause clears it.
     */
    boolean bannerLoaded = false;
    /**
     * Per instance, so the homepage analytics event and the offline interstitial run once even
     * when the view is recreated from the back stack.
     */
    boolean analyticsLogged = false;
    /**
     * Only the first newer-version download in this instance shows the new-content snackbar and
     * reloads the list. Later downloads are stored silently.
     */
    boolean firstLoad = true;
    /**
     * Counts HomeLoadTask reruns started by loadHomepageData after a failed local load. When it
     * reaches 2 the retry dialog is shown instead. onResume and the dialog's retry button reset it
     * to 0.
     */
    int retryCount = 0;
    /**
     * Chosen inside HomeLoadTask from a hero, a chip or the first category list, with every
     * character except letters and spaces removed. onPostExecute saves it to preferences under
     * "randomHeroName".
     */
    private String randomHeroName = "";
    /**
     * Set by the AdView's onAdLoaded callback. onResume resumes and shows the AdView only after
     * this is true.
     */
    private boolean adLoaded = false;

    /**
     * Builds a unified native AdLoader for the given unit id and requests count ads. Each ad that
     * arrives is appended to homeNativeAds and the whole list is pushed to the adapter. With count
     * 1 it uses loadAd, otherwise loadAds(request, count). Any exception while building or
     * requesting is printed and dropped, which leaves the list unchanged.
     */
    private void addNativeBannerAd(String admobKey, final int count) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), admobKey);
            homeAdLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    try {
                        // The callback runs once per delivered ad. With count 2, the list holds 1
                        // and then 2 entries, and the adapter receives the list after each step.
                        homeNativeAds.add(unifiedNativeAd);
                        if(homeAdLoader!=null
                                && homeAdLoader.isLoading()){

                        }
                        // If HomeLoadTask has not built the adapter yet, the ad simply stays in
                        // homeNativeAds, and that list is passed to the HomeAdapter constructor
                        // later.
                        if(homeAdapter!=null) {
                            homeAdapter.setTopAds(homeNativeAds);
                        }

                        try {
                            Log.e("ad loaded", homeNativeAds.size()+"native ad banner" + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }).withAdListener(new AdListener() {
                // Failed requests are ignored, so the adapter keeps whatever native ads were
                // already pushed.
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            // One ad needs the single-ad call. Any other count, including the 2 used by
            // onViewCreated, goes through loadAds.
            if (count == 1) {
                // addTestDevice marks the listed device ids so that requests from those devices
                // are served test ads.
                homeAdLoader.loadAd(new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").build());
            } else {
                homeAdLoader.loadAds(new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").build(), count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches remote switches asynchronously from the URL decoded from the Base64 constant plus
     * "?type=adcheck" and the shared URL parameters. On success each key of the "ads" object is
     * read in its own try block, so a missing or malformed key leaves its earlier value. It then
     * handles the "popinAd" and "festivalSplash" sections. It is called only from
     * HomeLoadTask.onPostExecute on a new app load while online.
     */
    private void loadAdConfig() {
        try {
            String url= new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0))+"?type=adcheck"+baseValues.append_UrlParameters();
            boolean debugging = BaseValues.debugging;
            baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int status, Header[] headers,
                                      byte[] response) {
                    JSONObject jsonData = null;
                    try {

                        String json = new String(response);
                        jsonData = new JSONObject(json);
                        // Defaults used when a key is missing or not numeric. All three values are
                        // passed to setAdMaxCounts even if none of them parsed, so an "ads" object
                        // without them resets the counts to 6, 11 and 1.
                        int adDelayNetwork=6;
                        int adDelayOffline=11;
                        int firstAdDelay=1;
                        try {
                            // The value is read as a string and parsed. A non-numeric value such
                            // as "ten" throws NumberFormatException, which is caught and leaves
                            // the default 11.
                            adDelayOffline=Integer.parseInt(jsonData.getJSONObject("ads").getString("delayOffline"));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Read with getInt under the key name exactly as written. If the
                            // server key differs, the default of 1 stays.
                            firstAdDelay = jsonData.getJSONObject("ads").getInt("firtsAd");
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            adDelayNetwork=Integer.parseInt(jsonData.getJSONObject("ads").getString("delayNetwork"));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Runs after all three reads, so one call applies the final
                            // combination of parsed and default values.
                            BaseValues.setAdMaxCounts(adDelayNetwork, adDelayOffline, firstAdDelay);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Stored as the raw string under the preference key "fetchhome", which
                            // is lowercase unlike the JSON key. No static field is updated here.
                            String fetchHome=jsonData.getJSONObject("ads").getString("fetchHome");
                            BaseValues.prefs.edit().putString("fetchhome", fetchHome).apply();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Stored as a raw string only, with no parsing and no static field
                            // updated.
                            String videosEnabled=jsonData.getJSONObject("ads").getString("videosEnabled");
                            BaseValues.prefs.edit().putString("videosEnabled", videosEnabled).apply();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            String starRating=jsonData.getJSONObject("ads").getString("starRating");
                            // Only the exact strings "true" and "false" change the preference and
                            // the static. Values such as "TRUE", "1" or "yes" leave both as they
                            // were. The same rule holds for each boolean switch below.
                            if(starRating!=null && !starRating.isEmpty()){
                                if(starRating.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableStarRating", true).apply();
                                    BaseValues.enableStarRating=true;
                                }
                                else if(starRating.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableStarRating", false).apply();
                                    BaseValues.enableStarRating=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // The JSON key "pushCaching" maps to the preference key and static
                            // field enablepushCaching.
                            String pushCaching=jsonData.getJSONObject("ads").getString("pushCaching");
                            if(pushCaching!=null && !pushCaching.isEmpty()){
                                if(pushCaching.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enablepushCaching", true).apply();
                                    BaseValues.enablepushCaching=true;
                                }
                                else if(pushCaching.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enablepushCaching", false).apply();
                                    BaseValues.enablepushCaching=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // The JSON key "nativeAd" maps to enableNativeAd in both the
                            // preferences and BaseValues.
                            String nativeAd=jsonData.getJSONObject("ads").getString("nativeAd");
                            if(nativeAd!=null && !nativeAd.isEmpty()){
                                if(nativeAd.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAd", true).apply();
                                    BaseValues.enableNativeAd=true;
                                }
                                else if(nativeAd.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAd", false).apply();
                                    BaseValues.enableNativeAd=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // The JSON key "IAU" maps to enableIAU. The catch below drops its
                            // exception without printing it.
                            String iau=jsonData.getJSONObject("ads").getString("IAU");
                            if(iau!=null && !iau.isEmpty()){
                                if(iau.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableIAU", true).apply();
                                    BaseValues.enableIAU=true;
                                }
                                else if(iau.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableIAU", false).apply();
                                    BaseValues.enableIAU=false;
                                }
                            }
                        }
                        catch (Exception e){

                        }

                        try {
                            // The JSON key "enableslider" maps to the preference key
                            // "sliderEnable". The in-memory value is written through the
                            // baseValues instance rather than the class.
                            String slider=jsonData.getJSONObject("ads").getString("enableslider");
                            if(slider!=null && !slider.isEmpty()){
                                if(slider.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("sliderEnable", true).apply();
                                    baseValues.sliderEnable=true;
                                }
                                else if(slider.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("sliderEnable", false).apply();
                                    baseValues.sliderEnable=false;
                                }
                            }
                        }
                        catch (Exception e){

                        }

                        try {
                            // The JSON key "validmedia" maps to enableValidMediaBanner.
                            String validmediaEnable=jsonData.getJSONObject("ads").getString("validmedia");
                            if(validmediaEnable!=null && !validmediaEnable.isEmpty()){
                                if(validmediaEnable.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableValidMediaBanner", true).apply();
                                    BaseValues.enableValidMediaBanner=true;
                                }
                                else if(validmediaEnable.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableValidMediaBanner", false).apply();
                                    BaseValues.enableValidMediaBanner=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // The JSON key "verticalbanner" maps to enableVerticalBanner.
                            String verticalbanner=jsonData.getJSONObject("ads").getString("verticalbanner");
                            if(verticalbanner!=null && !verticalbanner.isEmpty()){
                                if(verticalbanner.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableVerticalBanner", true).apply();
                                    BaseValues.enableVerticalBanner=true;
                                }
                                else if(verticalbanner.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableVerticalBanner", false).apply();
                                    BaseValues.enableVerticalBanner=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // enableNativeAdHome decides in onViewCreated between the AdView and
                            // in-app banner path and the native-ad path. A change therefore takes
                            // effect the next time the view is created.
                            String nativeAd_home=jsonData.getJSONObject("ads").getString("nativeAdHome");
                            if(nativeAd_home!=null && !nativeAd_home.isEmpty()){
                                if(nativeAd_home.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdHome", true).apply();
                                    BaseValues.enableNativeAdHome=true;
                                }
                                else if(nativeAd_home.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdHome", false).apply();
                                    BaseValues.enableNativeAdHome=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // The JSON key and the preference key are both "enableExitInter".
                            String exitInter=jsonData.getJSONObject("ads").getString("enableExitInter");
                            if(exitInter!=null && !exitInter.isEmpty()){
                                if(exitInter.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableExitInter", true).apply();
                                    BaseValues.enableExitInter=true;
                                }
                                else if(exitInter.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableExitInter", false).apply();
                                    BaseValues.enableExitInter=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // The JSON key "nativeAdCategory" maps to enableNativeAdCategory.
                            String nativeAd_category=jsonData.getJSONObject("ads").getString("nativeAdCategory");
                            if(nativeAd_category!=null && !nativeAd_category.isEmpty()){
                                if(nativeAd_category.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdCategory", true).apply();
                                    BaseValues.enableNativeAdCategory=true;
                                }
                                else if(nativeAd_category.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdCategory", false).apply();
                                    BaseValues.enableNativeAdCategory=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // The JSON key "nativeAdRecipe" maps to enableNativeAdRecipe.
                            String nativeAd_recipe=jsonData.getJSONObject("ads").getString("nativeAdRecipe");
                            if(nativeAd_recipe!=null && !nativeAd_recipe.isEmpty()){
                                if(nativeAd_recipe.equals("true")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdRecipe", true).apply();
                                    BaseValues.enableNativeAdRecipe=true;
                                }
                                else if(nativeAd_recipe.equals("false")){
                                    BaseValues.prefs.edit().putBoolean("enableNativeAdRecipe", false).apply();
                                    BaseValues.enableNativeAdRecipe=false;
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // Defaults to "false", so a response without a "popinAd" object ends
                            // in the else branch that turns the popup off.
                            String popupAdEnabled="false";
                            try {
                                popupAdEnabled= jsonData.getJSONObject("popinAd").getString("isVisible");
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            if(popupAdEnabled!=null && !popupAdEnabled.isEmpty()){
                                if(popupAdEnabled.equals("true")){
                                    // Each field defaults to "", so a missing key counts as empty
                                    // in the check below.
                                    String adImg="";
                                    String adText="";
                                    String adDeeplink="";
                                    String adPackage="";
                                    try {
                                        adImg=jsonData.getJSONObject("popinAd").getString("image");
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        adText=jsonData.getJSONObject("popinAd").getString("text");
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        adDeeplink=jsonData.getJSONObject("popinAd").getString("deeplink");
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        adPackage=jsonData.getJSONObject("popinAd").getString("package");
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Both the image and the deeplink are required. The package
                                    // and text are optional and are stored even when empty. If
                                    // either required field is empty, nothing is stored and
                                    // popupAdEnabled keeps its earlier value.
                                    if(adImg!=null && adDeeplink!=null && !adImg.isEmpty() && !adDeeplink.isEmpty()) {
                                        BaseValues.prefs.edit().putString("adDeeplink", adDeeplink).apply();
                                        BaseValues.prefs.edit().putString("adImg", adImg).apply();
                                        baseValues.adDeeplink = adDeeplink;
                                        baseValues.adImg = adImg;
                                        try {
                                            BaseValues.prefs.edit().putString("adPackage", adPackage).apply();
                                            baseValues.adPackage = adPackage;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            BaseValues.prefs.edit().putString("adText", adText).apply();
                                            baseValues.adText = adText;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // popupAdEnabled becomes true only once the image has been
                                        // fetched. A failed or cancelled load leaves the flag as
                                        // it was, even though the fields above are already saved.
                                        ImageLoader.getInstance().loadImage(baseValues.adImg, new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String s, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                BaseValues.popupAdEnabled=true;
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {
                                            }
                                        });
                                    }
                                }
                                else{
                                    // Any value other than "true", for example "false" or "no",
                                    // turns the popup off.
                                    BaseValues.popupAdEnabled=false;
                                }

                            }
                            else{
                                BaseValues.popupAdEnabled=false;
                            }

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // Same default as the popup section, so a response without a
                            // "festivalSplash" object turns the festival splash off in both the
                            // static and the preferences.
                            String festivalSplashEnabled = "false";
                            try {
                                festivalSplashEnabled = jsonData.getJSONObject("festivalSplash").getString("isVisible");
                            } catch (Exception e) {
                            }
                            if (festivalSplashEnabled != null && !festivalSplashEnabled.isEmpty()) {
                                if (festivalSplashEnabled.equals("true")) {
                                    try {
                                        // The preference is set to true before the fields are read
                                        // and before any image loads. The static festivalSplash
                                        // only becomes true after an image finishes loading.
                                        BaseValues.prefs.edit().putBoolean("festivalSplash", true).apply();
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // All six fields default to "" and are stored even when
                                    // missing, so an old festival value is replaced by an empty
                                    // string.
                                    String festivalImg = "";
                                    String festivalText = "";
                                    String festivalAppIcon = "";
                                    String festivalColor = "";
                                    String startDate = "";
                                    String endDate = "";
                                    try {
                                        festivalImg = jsonData.getJSONObject("festivalSplash").getString("image");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        festivalText = jsonData.getJSONObject("festivalSplash").getString("text");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        festivalAppIcon = jsonData.getJSONObject("festivalSplash").getString("appIcon");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        festivalColor = jsonData.getJSONObject("festivalSplash").getString("colour");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        startDate = jsonData.getJSONObject("festivalSplash").getString("startDate");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        endDate = jsonData.getJSONObject("festivalSplash").getString("endDate");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.prefs.edit().putString("festivalAppIcon", festivalAppIcon).apply();
                                        baseValues.festivalAppIcon = festivalAppIcon;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.prefs.edit().putString("festivalImg", festivalImg).apply();
                                        baseValues.festivalImg = festivalImg;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.prefs.edit().putString("festivalColor", festivalColor).apply();
                                        baseValues.festivalColor = festivalColor;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.prefs.edit().putString("festivalText", festivalText).apply();
                                        baseValues.festivalText = festivalText;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        BaseValues.prefs.edit().putString("startDate", startDate).apply();
                                        baseValues.startDate = startDate;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        BaseValues.prefs.edit().putString("endDate", endDate).apply();
                                        baseValues.endDate = endDate;
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Either image that loads sets festivalSplash to true. For
                                    // example, if the main image fails but the app icon loads, the
                                    // splash is still enabled.
                                    if(baseValues.festivalImg!=null && !baseValues.festivalImg.isEmpty()) {
                                        ImageLoader.getInstance().loadImage(baseValues.festivalImg, new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String s, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                BaseValues.festivalSplash = true;
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {
                                            }
                                        });
                                    }
                                    if(baseValues.festivalAppIcon!=null && !baseValues.festivalAppIcon.isEmpty()) {
                                        ImageLoader.getInstance().loadImage(baseValues.festivalAppIcon, new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String s, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                BaseValues.festivalSplash = true;
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {
                                            }
                                        });
                                    }
                                } else {
                                    // A value other than "true" turns the splash off in both the
                                    // static and the preferences.
                                    try {
                                        BaseValues.festivalSplash = false;
                                        BaseValues.prefs.edit().putBoolean("festivalSplash", false).apply();
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // An empty isVisible value is treated the same as "false".
                                try {
                                    BaseValues.festivalSplash = false;
                                    BaseValues.prefs.edit().putBoolean("festivalSplash", false).apply();
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A network or server failure changes nothing, so the switches saved by the last
                // successful response stay in effect.
                @Override
                public void onFailure(int status, Header[] headers,
                                      byte[] errorResponse, Throwable e) {

                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Does nothing for premium or remove-ads users. Otherwise it requests an AdView ad with the
     * listed test devices. It is called from the end of onViewCreated and from InAppBannerTask
     * when the server returns no usable in-app banner key.
     */
    public void loadBannerAd(){
        try {
            if(BaseValues.premium || BaseValues.removeads_IAP){
                return;
            }
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").addTestDevice("4A2811467F200ABFDD19FC95BEFA22A2").addTestDevice("317B55215BA668B286E20BBEA3BF94AD").addTestDevice("ED2199A29E80F539D0C6E8326DE15153").addTestDevice("873B432580CE0F050DA4FAE11A041C65").addTestDevice("F1986DC6C1801896BEFB10665EEA2383").addTestDevice("AE8A476A37DE5A2BD6A0EE2F5232C4B3").build();
            adView.loadAd(adRequest);
            try {
                // The in-app banner is hidden as soon as the request is made, without waiting for
                // the ad, so the two banner slots are not shown together.
                inAppBanner.setVisibility(View.GONE);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Mirrors addNativeBannerAd for the category-tile unit. Each delivered ad goes into
     * categoryNativeAds, and the whole list is pushed with setCatAds instead of setTopAds.
     */
    void addCategoryNativeAd(String admobKey, final int count) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), admobKey);
            categoryAdLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    try {
                        // The list grows by one entry per delivered ad. With count 2 the adapter
                        // receives it with 1 and then 2 entries.
                        categoryNativeAds.add(unifiedNativeAd);
                        if(categoryAdLoader!=null
                                && categoryAdLoader.isLoading()){

                        }
                        // Ads that arrive before HomeLoadTask has built the adapter stay in
                        // categoryNativeAds and are not pushed at that point.
                        if(homeAdapter!=null) {
                            homeAdapter.setCatAds(categoryNativeAds);
                        }
                        try {
                            Log.e("ad loaded", categoryNativeAds.size() +"native ad catlist" + count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            if (count == 1) {
                categoryAdLoader.loadAd(new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").build());
            } else {
                categoryAdLoader.loadAds(new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").build(), count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on every call without showing it, so the caller must call show(). Retry
     * checks connectivity first: if still offline it builds and shows another dialog, otherwise it
     * resets retryCount and starts a fresh HomeLoadTask. Exit finishes the activity. Cancelling
     * with back or an outside tap forwards a back press to the activity.
     */
    public AlertDialog createRetryDialog() {
        AlertDialog retryDialog = new AlertDialog.Builder(getActivity()).setCancelable(true).setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (!BaseValues.isOnline(getActivity(), true)) {
                        // Each failed retry opens a new dialog, so the user is never left without
                        // a way to retry or exit while offline.
                        createRetryDialog().show();
                    } else {
                        // Resetting the counter gives the new load the full two server-driven
                        // reruns before the dialog appears again.
                        retryCount = 0;
                        HomeFragment.HomeLoadTask homeloadTask = new HomeFragment.HomeLoadTask();
                        homeloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(getString(com.garvatia.R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create();

        return retryDialog;
    }

    /**
     * Registers a back-press callback tied to this fragment's lifecycle, so the dispatcher stops
     * using it once the fragment is destroyed. While it is active, back presses go to
     * MainActivity.handleBackPress instead of the default handling. If the host is not a
     * MainActivity, the cast throws and is caught.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity)getActivity()).handleBackPress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            try {
                requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the activity_startup layout and gives MainActivity's two NavController fields the
     * same controller this fragment uses, so navigation started by the activity goes through the
     * same graph.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_startup, container, false);
        try {

            navController = NavHostFragment.findNavController(this);
            ((MainActivity)getActivity()).navController2 = NavHostFragment.findNavController(this);
            ((MainActivity)getActivity()).navController = NavHostFragment.findNavController(this);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Destroys the AdView only for users who can see ads, which is the same condition under which
     * it is set up and loaded.
     */
    @Override
    public void onDestroy() {
        if (!BaseValues.premium && !BaseValues.removeads_IAP) {
            try {
                if (adView != null) {
                    adView.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }


    /**
     * For ad-eligible users it pauses the AdView and clears bannerLoaded, so the next
     * onViewCreated may load a banner again. It then turns the Up arrow back on, which onResume
     * had turned off for the home screen.
     */
    @Override
    public void onPause() {
        try {
            if (BaseValues.premium) {

            } else if (BaseValues.removeads_IAP) {

            } else {
                try {
                    if (adView != null) {
                        adView.pause();
                    }
                    bannerLoaded = false;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        try {
                            e2.printStackTrace();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * The AdView is resumed and shown only after its first ad has loaded. The method then hides
     * the toolbar and search view and expands the app bar without animation. If the activity
     * marked a refresh, it clears the flag and asks the adapter to refresh its following state.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {
            Log.e("onResume", "homefragment");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (!BaseValues.premium && !BaseValues.removeads_IAP && adLoaded) {
                adView.resume();
                adView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).isPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A new visit to the home screen starts with a fresh retry budget for
            // loadHomepageData.
            retryCount = 0;
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.clearFocus();
            try {
                ((MainActivity) getActivity()).appBar.setExpanded(true,false);
            } catch (Exception e){
                e.printStackTrace();
            }
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The flag is cleared before the refresh, so the refresh happens once per flag set. If
            // the adapter does not exist yet, the flag is consumed without a refresh.
            if (((MainActivity) getActivity()).isRefreshing) {
                ((MainActivity) getActivity()).isRefreshing = false;
                if(homeAdapter!=null) {
                    homeAdapter.refreshFollowing();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every time the view is created. It wires up the list and its data sources, starts
     * HomeLoadTask, fetches article and in-app banners or native ads, and handles the share
     * dialog, messaging topics, the device token and analytics, in that order. Most steps are
     * wrapped separately, so one failure does not stop the rest.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.e("HomeFragment", "savedInstance null");
        recyclerView = view.findViewById(R.id.home_recycleView);
        // Uses the activity's shared BaseValues. If the activity has none, a new instance is
        // created so that the database handles and URL parameters below are available.
        baseValues = ((MainActivity) getActivity()).baseValues;
        if (baseValues == null) {
            baseValues = new BaseValues(getActivity(), null, null);
        }
        try {
            // The default collections are inserted once per install. The preference flag is
            // written only after the insert call returns, so an exception in the insert leads to
            // another attempt on the next view creation.
            if (!BaseValues.prefs.getBoolean("defaultcollectioninserted", false)) {
                String[] collection_titles = getResources().getStringArray(R.array.default_collections);
                String[] collection_ids = getResources().getStringArray(R.array.default_collections_resources);
                baseValues.db_sqlite_operations_collections.insertDefaultCollections(collection_titles, collection_ids);
                BaseValues.prefs.edit().putBoolean("defaultcollectioninserted", true).apply();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dbOperations = baseValues.db_sqlite_operations;
        progressWheel = view.findViewById(R.id.progress_wheel);

        // The run count increases on every view creation. DialogCondition further down reads it
        // and ResetRuncount clears it.
        BaseValues.IncrRuncount();
        BaseValues.getruncount();
        String lang = BaseValues.selected_language;

        try {
            // The home list loads only when a language has been chosen. If the check itself
            // throws, the catch starts the load anyway.
            if(BaseValues.isLanguageSet()) {
                HomeFragment.HomeLoadTask homeloadTask = new HomeFragment.HomeLoadTask();
                homeloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HomeFragment.HomeLoadTask homeloadTask = new HomeFragment.HomeLoadTask();
            homeloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        try {
            // Article banners are fetched only for English and only when no cached list with
            // children exists.
            if(HomeFragment.articleBanners == null || HomeFragment.articleBanners.getChildCatArrayList() == null ||
                    HomeFragment.articleBanners.getChildCatArrayList().size() == 0){
                if(BaseValues.selected_language.equals("en")) {
                    ArticleBannerTask articleBannerTask = new ArticleBannerTask();
                    articleBannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if(!BaseValues.premium && !BaseValues.removeads_IAP) {
            if(!BaseValues.premium && !BaseValues.removeads_IAP) {
                try {
                    // The in-app banner view is looked up only for ad-eligible users, so it stays
                    // null for premium and remove-ads users.
                    inAppBanner = view.findViewById(R.id.bannerInappAdd);
                    try {
                        if (!BaseValues.premium && !BaseValues.removeads_IAP && BaseValues.isOnline(getActivity(), false)) {
                            // The AdView and in-app banner path runs only while online and with
                            // native home ads switched off. Otherwise the native-ad block below
                            // may run instead.
                            if (!BaseValues.enableNativeAdHome) {
                                adView = view.findViewById(R.id.adView);
                                adView.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        // The premium flags are checked again here because they
                                        // can change between the request and the delivery of the
                                        // ad.
                                        try {
                                            if (BaseValues.premium)
                                                return;
                                            if (BaseValues.removeads_IAP) {
                                                return;
                                            }
                                            adView.setVisibility(View.VISIBLE);
                                            super.onAdLoaded();
                                            // Recorded so that onResume knows the AdView has
                                            // content worth resuming and showing.
                                            adLoaded = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        try {
                                            placeholderView.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                // The task decides between the server's own banner image and the
                                // AdView, calling loadBannerAd when there is no usable key.
                                InAppBannerTask iapbannerTask = new InAppBannerTask();
                                iapbannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                // Marks the banner as handled, so the fallback at the end of this
                                // method does not request a second AdView ad.
                                bannerLoaded = true;
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // The native path requests two ads for each unit, but only when both unit
                        // ids are non-empty. nativeAdsLoaded blocks a repeat request on this
                        // instance.
                        if(!BaseValues.premium && !BaseValues.removeads_IAP && !nativeAdsLoaded && BaseValues.enableNativeAdHome && BaseValues.isOnline(getActivity(),false)) {
                            nativeAdSkipped = false;
                            String homeBannerKey = getString(R.string.native_admob_id_homebanner);
                            String recipeListKey = getString(R.string.native_admob_id_categorytile);
                            if(!recipeListKey.isEmpty()&&!homeBannerKey.isEmpty()) {
                                Log.e("HomeFragment", "calling native ads");

                                addCategoryNativeAd(getString(R.string.native_admob_id_categorytile), 2);
                                addNativeBannerAd(getString(R.string.native_admob_id_homebanner), 2);
                                nativeAdsLoaded=true;
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // When DialogCondition holds, the run count is reset before the share dialog opens, so
            // the dialog needs a fresh run of launches before it can appear again.
            if (BaseValues.DialogCondition()) {
                BaseValues.ResetRuncount();
                BaseValues.share_dialog(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The topics are subscribed once per install. For example, with simcountry "in" and
            // language "en" the topics are "all", the package name, "sim_in", "lang_en" and
            // "<package>_lang_en_sim_in". The flag is saved before the combined topic is
            // subscribed.
            if (!(BaseValues.prefs.getBoolean("subscribed", false))) {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
                FirebaseMessaging.getInstance().subscribeToTopic(getActivity().getPackageName());
                String country = "sim_" + BaseValues.simcountry;
                String language = "lang_" + BaseValues.selected_language;
                FirebaseMessaging.getInstance().subscribeToTopic(country);
                FirebaseMessaging.getInstance().subscribeToTopic(language);

                SharedPreferences.Editor editor = BaseValues.prefs.edit();
                editor.putBoolean("subscribed", true);
                editor.apply();

                String topic = getActivity().getPackageName() + "_" + language + "_" + country;
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // On the first run, gcmUpdated is forced to false so that the token request below
            // happens.
            if (!BaseValues.prefs.getBoolean("runoncegcm", false)) {
                BaseValues.prefs.edit().putBoolean("gcmUpdated", false).apply();
                BaseValues.prefs.edit().putBoolean("runoncegcm", true).apply();
            }
            // While gcmUpdated is false, the messaging token is requested. The callback stores it
            // and hands it to TokenRegisterTask.
            if (!BaseValues.prefs.getBoolean("gcmUpdated", false)) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        try {
                            // A failed token request is logged and nothing is stored, so the next
                            // view creation tries again.
                            if (!task.isSuccessful()) {
                                Log.w("HomeFragment", "getInstanceId failed", task.getException());
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            String regId = task.getResult().getToken();
                            if (regId != null) {
                                Log.i("HomeFragment", "Device registered: regId = " + regId);
                                // The token is stored in the package-named private preferences,
                                // and TokenRegisterTask is given the stored value rather than the
                                // local variable.
                                final SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                                prefs.edit().putString("fcm_token", regId).apply();
                                prefs.edit().putBoolean("gcmUpdated", false).apply();


                                TokenRegisterTask tokenRegisterTask= new TokenRegisterTask(getActivity(), prefs.getString("fcm_token", ""));
                                tokenRegisterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both the homepage analytics event and the offline interstitial check happen once per
        // fragment instance.
        if(!analyticsLogged){
            try{
                BaseValues.logAnalytics("HomePage","Language- "+BaseValues.selected_language,"Country- "+BaseValues.simcountry,true);//LOG HOMEPAGE LOAD EVENT
                analyticsLogged = true;
            }
            catch (Exception e){
                e.printStackTrace();
            }
            try {
                ((MainActivity) getActivity()).maybeShowOfflineInterstitial("home page");
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        // This is the AdView fallback when native home ads are off or were skipped. It runs only
        // if no banner path was started earlier in this method and the device is online.
        if(!BaseValues.premium && !BaseValues.removeads_IAP && (!BaseValues.enableNativeAdHome || nativeAdSkipped)) {
            try{
                if (!bannerLoaded && BaseValues.isOnline(getActivity(), false)) {
                    loadBannerAd();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Downloads article banners for the home page into the static articleBanners field, with each
     * link prefixed by "linkhost.example/openurl/".
     */
    public class ArticleBannerTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The request runs on the synchronous client inside doInBackground, so onSuccess
                // has finished filling articleBanners before onPostExecute runs.
                baseValues
                        .get_syncObj()
                        .get(
                                getActivity(),
                                new String(
                                        Base64.decode(
                                                "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbG9vcHlkYXRhLnBocD9hamF4",
                                                0))
                                        + baseValues.append_UrlParameters()+ "&bannerlocation=home",
                                new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int status,
                                                          Header[] headers, byte[] response) {
                                        JSONObject jsonData = null;
                                        JSONArray bannerJsonArray = null;
                                        try {
                                            String json = new String(response);
                                            jsonData = new JSONObject(
                                                    json);

                                            bannerJsonArray = jsonData.getJSONArray("articles");
                                            // getJSONArray throws rather than returning null when
                                            // "articles" is missing. Either way, this handler
                                            // returns and leaves articleBanners as it was.
                                            if(bannerJsonArray==null){
                                                return;
                                            }
                                        } catch (Exception e) {
                                            return;
                                        }
                                        try {
                                            BannerList bannerList=new BannerList();
                                            // The static field is replaced before the articles are
                                            // parsed. A failure partway through the loop therefore
                                            // leaves a new list whose children may not be set.
                                            articleBanners = bannerList;
                                            articleBanners.setDbName("linkhost.example/openurl/");
                                            try {
                                                articleBanners.setName(getString(R.string.articles));

                                            } catch (Exception e) {
                                            }
                                            ArrayList<Category> catList=new ArrayList<Category>();

                                            for (int i = 0; i < bannerJsonArray
                                                    .length(); i++) {
                                                JSONObject bannerJsonObj = bannerJsonArray
                                                        .getJSONObject(i);

                                                Category category = new Category();
                                                try {
                                                    // Each article's url gets the same prefix as the
                                                    // list's own dbName, so every child points under
                                                    // that prefix. For example, "a/b" becomes
                                                    // "linkhost.example/openurl/a/b".
                                                    category.setDbname("linkhost.example/openurl/"+bannerJsonObj.getString("url"));
                                                    category.setName(bannerJsonObj
                                                            .getString("heading"));
                                                    category.setImgUrl(bannerJsonObj.getString("img"));
                                                    // Only entries that have a url, heading and img are
                                                    // added. An entry missing any of them is skipped
                                                    // without stopping the loop.
                                                    catList.add(category);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            articleBanners.setChildCatArrayList(catList);
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch (Exception e1) {
                                                try {
                                                    e1.printStackTrace();
                                                } catch (Exception e2) {
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {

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
                if(homeAdapter!=null) {
                    // The list reaches the adapter only when it has entries. If the adapter is
                    // built later, HomeLoadTask reads the static field directly in its constructor
                    // call.
                    if(articleBanners!=null && articleBanners.getChildCatArrayList().size()>0)
                    homeAdapter.setTopBannerList(articleBanners);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the server's choice of home banner. It either shows that image with a click handler
     * or falls back to an AdView banner. The fields below are written in the background callback
     * and read in onPostExecute.
     */
    public class InAppBannerTask extends AsyncTask<Void, Void, Void> {
        /**
         * The key from the server's adImages object. Missing, empty or "none" means there is no
         * in-app banner to show.
         */
        String bannerKey;
        String imageUrl;
        /**
         * Starts empty and stays empty when the response has no deeplink. An empty value makes a
         * click open the purchase screen instead.
         */
        String deeplink="";

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Uses the synchronous client, so the response fields are set before onPostExecute
                // reads them.
                baseValues
                        .get_syncObj()
                        .get(
                                getActivity(),
                                new String(
                                        Base64.decode(
                                                "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvaWFwLnBocD90eXBlPWFkYmFubmVy",
                                                0))
                                        + baseValues.append_UrlParameters()+ "&bannerlocation=home",
                                new AsyncHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int status,
                                                          Header[] headers, byte[] response) {
                                        JSONObject jsonData = null;
                                        JSONObject adImages = null;
                                        try {
                                            String json = new String(response);
                                            jsonData = new JSONObject(
                                                    json);

                                            // Both url and key are required. If either is missing,
                                            // the exception is caught and ignored, the key stays
                                            // null, and onPostExecute falls back to loadBannerAd.
                                            adImages = jsonData.getJSONObject("adImages");
                                            imageUrl = adImages.getString("url");
                                            bannerKey = adImages.getString("key");
                                            try {
                                                deeplink = adImages.getString("deeplink");
                                            } catch (Exception e) {
                                            }

                                            // The image is loaded synchronously on the background
                                            // thread so it is already cached when displayImage
                                            // runs in onPostExecute.
                                            imageLoader.loadImageSync(imageUrl);
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {

                                    }

                                });
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                // A usable key shows the server's banner, and the AdView is destroyed because the
                // in-app banner takes its slot. Any other key calls loadBannerAd.
                if (bannerKey != null && !bannerKey.isEmpty() && !bannerKey.equals("none")) {
                    inAppBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Each click is logged with the banner key and the SIM country
                                // before any navigation.
                                BaseValues.logAnalytics("Inapp Banner Click",bannerKey,BaseValues.simcountry,false);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                            // A deeplink takes priority and is handled by MainActivity with this
                            // fragment's NavController. Without one, the purchase screen opens
                            // with "from" and "key" arguments.
                            if(deeplink!=null && !deeplink.isEmpty()){
                                ((MainActivity) getActivity()).handleDeepLink(deeplink,"",false, navController);
                            }
                            else {
                                try {
                                    // With newTransition the purchase screen is reached through
                                    // the navigation graph with fade animations. Otherwise a
                                    // manual fragment transaction is used.
                                    if (BaseValues.newTransition) {
                                        Bundle b = new Bundle();
                                        b.putSerializable("from", "IAP Banner");
                                        b.putSerializable("key", bannerKey);
                                        navController.navigate(R.id.iapFragmentDestination, b, new NavOptions.Builder()
                                                .setEnterAnim(android.R.anim.fade_in)
                                                .setExitAnim(android.R.anim.fade_out).build());
                                    } else {
                                        Fragment inAppFragment = new InAppFragment();
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        try {
                                            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Bundle b = new Bundle();
                                        b.putSerializable("from", "IAP Banner");
                                        b.putSerializable("key", bannerKey);
                                        inAppFragment.setArguments(b);
                                        // The transaction replaces frame_container and is added to
                                        // the back stack under the premium title, so back returns
                                        // to the home list.
                                        transaction.replace(R.id.frame_container, inAppFragment);
                                        transaction.addToBackStack(getString(R.string.premium_title));
                                        transaction.commit();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // The image is displayed only after the click handler is set, so a visible
                    // banner always responds to taps.
                    imageLoader.displayImage(imageUrl, inAppBanner);
                    inAppBanner.setVisibility(View.VISIBLE);
                    try {
                        // The AdView may not exist here because it is looked up only on the
                        // non-native path. Any exception from destroy is caught.
                        adView.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    // With no usable key, the slot goes to a regular AdView banner.
                    loadBannerAd();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // Builds the home page adapter from the home JSON stored in the database
    public class HomeLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * The version of the cached home JSON. onPostExecute adds it as hversion so that
         * loadHomepageData can return early when the server reports the same version.
         */
        String homeVersion = "";
        /**
         * Set when the main block throws, for example when there is no cached JSON or it is an
         * empty object. onPostExecute then keeps the spinner visible and starts a server fetch
         * that uses the retry logic.
         */
        boolean loadFailed = false;

        @Override
        protected Void doInBackground(Void... voids) {
            String homeJsonString = "";
            JSONObject homePageObject = null;
            JSONArray categoryArray = null;
            JSONArray superCategoryArray = null;
            JSONArray heroArray = null;
            JSONArray chipsArray = null;

            // Category and super-category names in display order. This list is the query passed to
            // selectCategories.
            ArrayList<String> groupChildNames = new ArrayList<String>();
            ArrayList<String> groupNames = new ArrayList<String>();
            ArrayList<Integer> groupPositions = new ArrayList<Integer>();
            // Holds one view type per row, in order. nativeAdPositions gets a matching entry for
            // most rows, giving the index of that row's item within its own source list.
            ArrayList<Integer> checkPointList = new ArrayList<Integer>();
            ArrayList<Integer> nativeAdPositions = new ArrayList<Integer>();
            // Row view types handed to HomeAdapter
            final int TYPE_CATEGORY_ROW = 3;
            final int TYPE_BANNER = 4;
            final int TYPE_COUNTER = 11;
            final int TYPE_CATEGORY = 12;
            final int TYPE_GROUP = 13;
            final int TYPE_BANNER_LIST = 14;
            final int TYPE_CATLIST = 145;
            final int TYPE_BANNER_NATIVE = 17;
            final int TYPE_ARTICLES = 444;
            try {
                // The database stays open through the category query and is closed right after
                // selectCategories.
                dbOperations.openReadable();
                homeJsonString = dbOperations.selectHomeJson(BaseValues.selected_language);
                // A stored literal "null" is also treated as missing. The throw goes to the outer
                // catch, which sets loadFailed.
                if (homeJsonString == null
                        || homeJsonString.isEmpty() || homeJsonString.equals("null")) {
                    throw new Exception();
                }
                try {
                    SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                    // A copy of the raw home JSON is kept in the package preferences under
                    // "appHomeDatas".
                    prefs.edit().putString("appHomeDatas", homeJsonString).apply();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                homePageObject = new JSONObject(homeJsonString);
                if (homePageObject.length() == 0) {
                    throw new Exception();
                }
                // The version is read only after the JSON has parsed, so it stays "" when the
                // cached data is missing or unreadable.
                homeVersion = dbOperations.selectCurrentVersion(BaseValues.selected_language);
                try {
                    categoryArray = homePageObject.getJSONArray("categories");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Picks which source supplies randomHeroName. With 0 or 3 the hero pick stands, 1
                // uses a chip name and 2 uses a child of the first category list. A failed pick
                // keeps the earlier name.
                int randCategoryNum = new Random().nextInt(4);
                // If "startSuper" is missing or not numeric, super categories start at index 3.
                int startSuperInt = 3;

                try {
                    startSuperInt = Integer.parseInt(homePageObject.getString("startSuper"));
                } catch (Exception e) {

                }
                try {
                    superCategoryArray = homePageObject.getJSONArray("scategories");
                } catch (Exception e) {

                }
                if (superCategoryArray != null) {
                    try {
                        for (int i = 0; i < superCategoryArray.length(); i++) {
                            groupNames.add(superCategoryArray.getString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int groupIndex = 0;
                int catPositionCounter = 0;
                try {
                    // Super categories are slotted in at even positions from startSuper on
                    for (int i = 0; i < categoryArray.length(); i++) {
                        // Example: with categories a to f, startSuper 3 and groups G1 and G2, only
                        // i = 4 qualifies, so the order becomes a, b, c, d, G1, e, f and
                        // groupPositions is [4]. G2 is left out because no later even index
                        // remains.
                        if (i >= startSuperInt && i % 2 == 0 &&
                                groupIndex < groupNames.size()) {
                            groupChildNames.add(groupNames.get(groupIndex));
                            groupPositions.add(groupChildNames.size() - 1);
                            groupIndex++;
                        }
                        // catPositionCounter always equals i here, so every category is copied
                        // once, in order.
                        groupChildNames.add(categoryArray.getString(catPositionCounter));
                        catPositionCounter++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns Category objects for the names found in the database. categoriesSize can
                // therefore be smaller than the number of names asked for.
                ArrayList<Category> categories = dbOperations.selectCategories(groupChildNames);
                dbOperations.close();
                int categoriesSize = categories.size();
                int positionCount = 0;

                try {
                    try {
                        // The "sheroes" array is preferred. If it is missing, "heroes" is used,
                        // and if that is also missing the outer catch resets positionCount.
                        heroArray = homePageObject.getJSONArray("sheroes");
                    } catch (Exception e) {
                        heroArray = homePageObject.getJSONArray("heroes");
                        e.printStackTrace();
                    }
                    // Drop heroes not meant for the user's plan
                    for (int i = heroArray.length() - 1; i >= 0; i--) {
                        try {
                            JSONObject categoryObj = heroArray.getJSONObject(i);
                            String premiumVal = categoryObj.getString("premiumflag");
                            // The array is scanned backwards so that remove(i) does not shift
                            // entries not yet visited. A hero is kept when its flag is "all",
                            // empty or missing; "premium" for premium or referral users;
                            // "nonpremium" for users who are neither; "nonadfree" for users with
                            // no premium, referral or remove-ads. Any other value is removed.
                            if (premiumVal != null && !premiumVal.isEmpty() && !premiumVal.equals("all")) {
                                if (premiumVal.equals("premium")) {
                                    if (BaseValues.premium) {
                                        continue;
                                    } else if (BaseValues.referalPremium) {
                                        continue;
                                    }
                                }
                                if (premiumVal.equals("nonpremium")) {
                                    if (BaseValues.premium) {

                                    } else if (BaseValues.referalPremium) {

                                    } else {
                                        continue;
                                    }
                                }
                                if (premiumVal.equals("nonadfree")) {
                                    if (BaseValues.premium) {

                                    } else if (BaseValues.referalPremium) {

                                    } else if (BaseValues.removeads_IAP) {

                                    } else {
                                        continue;
                                    }
                                }
                                heroArray.remove(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        JSONObject categoryObject = heroArray.getJSONObject(new Random()
                                .nextInt(heroArray.length()));
                        // nextInt throws on an empty array, and the catch leaves randomHeroName as
                        // it was. Names keep only letters and spaces, so "Mom's Pie!" becomes
                        // "Moms Pie".
                        randomHeroName = categoryObject.getString("name").replaceAll("[^A-Za-z ]", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // toString of any JSONArray is at least "[]", so the hero counter row is added
                    // whenever an array was found, even if every hero was filtered out.
                    if (!heroArray.toString().isEmpty()) {
                        positionCount++;
                        checkPointList.add(TYPE_COUNTER);
                        nativeAdPositions.add(0);
                    }
                } catch (Exception e) {
                    // If neither hero key exists, the row count restarts from 0 and heroArray
                    // stays null when it is passed to the adapter.
                    positionCount = 0;
                    e.printStackTrace();
                }

                try {
                    try {
                        // The "stopChips" array is preferred over "topChips". The chips row is
                        // added whenever either array exists.
                        chipsArray = homePageObject.getJSONArray("stopChips");
                    } catch (Exception e) {
                        chipsArray = homePageObject.getJSONArray("topChips");
                        e.printStackTrace();
                    }

                    if (chipsArray != null && !chipsArray.toString().isEmpty()) {
                        positionCount++;
                        checkPointList.add(TYPE_CATEGORY);
                        nativeAdPositions.add(0);
                    }
                    int set_rand = 1;
                    if (randCategoryNum == set_rand) {
                        try {
                            randomHeroName = chipsArray.getJSONObject(new Random()
                                    .nextInt(chipsArray.length()))
                                    .getString("name").replaceAll("[^A-Za-z ]","");
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayList<Banner> bannerItems = new ArrayList<Banner>();
                ArrayList<Banner> dockedBannerItems = new ArrayList<Banner>();
                int bannerItemsSize = 0;
                try {
                    JSONArray bannerJsonArray = homePageObject.getJSONArray("banners");
                    if (bannerJsonArray != null) {
                        int length = bannerJsonArray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject bannerJsonObj = bannerJsonArray.getJSONObject(i);
                                Banner banner = new Banner();
                                banner.setDbName(bannerJsonObj.getString("category"));
                                banner.setImgUrl(bannerJsonObj.getString("img"));
                                try {
                                    // A displayflag of exactly "false" marks the banner so that
                                    // its text is not displayed.
                                    if (bannerJsonObj.has("displayflag") && (bannerJsonObj.getString("displayflag") != null && bannerJsonObj.getString("displayflag").equals("false"))) {
                                        banner.setDisplayTextFalse(true);
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    if (bannerJsonObj.has("premiumflag") && (bannerJsonObj.getString("premiumflag") != null && !bannerJsonObj.getString("premiumflag").isEmpty())) {
                                        banner.setDisplayType(bannerJsonObj.getString("premiumflag"));
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    banner.setName(bannerJsonObj.getString("name"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String displayType = banner.getDisplayType();
                                    // Banners follow the same plan rules as heroes, but an unknown
                                    // flag value drops the banner. If the check itself throws, the
                                    // banner is kept.
                                    if (displayType != null && !displayType.isEmpty() && !displayType.equals("all")) {
                                        if (displayType.equals("premium")) {
                                            if (!BaseValues.premium && !BaseValues.referalPremium) {
                                                continue;
                                            }
                                        } else if (displayType.equals("nonpremium")) {
                                            if (BaseValues.premium || BaseValues.referalPremium) {
                                                continue;
                                            }
                                        } else if (displayType.equals("nonadfree")) {
                                            if (BaseValues.premium || BaseValues.referalPremium || BaseValues.removeads_IAP) {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                    bannerItems.add(banner);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    bannerItems.add(banner);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        bannerItemsSize = bannerItems.size();
                    }
                } catch (Exception e) {
                    bannerItemsSize = 0;
                    e.printStackTrace();
                }

                ArrayList<CatList> catListItems = new ArrayList<CatList>();
                int categoryListSize = 0;
                try {
                    JSONArray catlistArray = homePageObject.getJSONArray("categoryList");
                    if (catlistArray != null) {
                        int length = catlistArray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject catListJsonObj = catlistArray.getJSONObject(i);
                                CatList catList = new CatList();
                                catList.setDbName(catListJsonObj.getString("deeplink"));
                                try {
                                    if (catListJsonObj.has("displayflag") && (catListJsonObj.getString("displayflag") != null && catListJsonObj.getString("displayflag").equals("false"))) {
                                        catList.setDisplayTextFalse(true);
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    if (catListJsonObj.has("premiumflag") && (catListJsonObj.getString("premiumflag") != null && !catListJsonObj.getString("premiumflag").isEmpty())) {
                                        catList.setDisplayType(catListJsonObj.getString("premiumflag"));
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    catList.setName(catListJsonObj.getString("name"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // "children" is required. Without it, getJSONArray throws and the
                                // whole category list entry is skipped.
                                JSONArray childArray = catListJsonObj.getJSONArray("children");
                                ArrayList<Category> childCategories = new ArrayList<Category>();
                                // The clearables database is opened for each list so each child's
                                // following state can be read, and it is closed after that list's
                                // children.
                                baseValues.db_sqlite_operations_clearables.openReadable();
                                if (childArray != null) {
                                    for (int k = 0; k < childArray.length(); k++) {
                                        JSONObject childJsonObj = childArray.getJSONObject(k);
                                        Category category = new Category();
                                        try {
                                            category.setDbname(childJsonObj.getString("category"));
                                            category.setName(childJsonObj.getString("name"));
                                            category.setImgUrl(childJsonObj.getString("images"));
                                            try {
                                                category.setFollowing(baseValues.db_sqlite_operations_clearables.isFollowing(category.getDbname()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // A count of "12" becomes "12 " followed by the
                                                // localized recipes string. An empty or missing
                                                // count becomes "".
                                                if (!childJsonObj.getString("recipeCount").isEmpty()) {
                                                    category.setCount(childJsonObj.getString("recipeCount") + " " + getString(R.string.recipes));
                                                } else {
                                                    category.setCount("");
                                                }
                                            } catch (Exception e) {
                                                category.setCount("");
                                            }
                                            try {
                                                if (childJsonObj.has("displayflag") && (childJsonObj.getString("displayflag") != null && childJsonObj.getString("displayflag").equals("false"))) {
                                                    category.setDisplayTextFalse(true);
                                                }
                                            } catch (Exception e) {
                                            }
                                            try {
                                                if (childJsonObj.has("premiumflag") && (childJsonObj.getString("premiumflag") != null && !childJsonObj.getString("premiumflag").isEmpty())) {
                                                    category.setDisplayType(childJsonObj.getString("premiumflag"));
                                                }
                                            } catch (Exception e) {
                                            }
                                            try {
                                                String displayType = category.getDisplayType();
                                                if (displayType != null && !displayType.isEmpty() && !displayType.equals("all")) {
                                                    if (displayType.equals("premium")) {
                                                        if (!BaseValues.premium && !BaseValues.referalPremium) {
                                                            continue;
                                                        }
                                                    } else if (displayType.equals("nonpremium")) {
                                                        if (BaseValues.premium || BaseValues.referalPremium) {
                                                            continue;
                                                        }
                                                    } else if (displayType.equals("nonadfree")) {
                                                        if (BaseValues.premium || BaseValues.referalPremium || BaseValues.removeads_IAP) {
                                                            continue;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                }
                                                childCategories.add(category);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                childCategories.add(category);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                baseValues.db_sqlite_operations_clearables.close();
                                // A list is kept only if at least one child passed the filter, and
                                // then only if its own flag passes the same plan rules.
                                if (childCategories.size() > 0) {
                                    catList.setChildCatArrayList(childCategories);
                                    try {
                                        String displayType = catList.getDisplayType();
                                        if (displayType != null && !displayType.isEmpty() && !displayType.equals("all")) {
                                            if (displayType.equals("premium")) {
                                                if (!BaseValues.premium && !BaseValues.referalPremium) {
                                                    continue;
                                                }
                                            } else if (displayType.equals("nonpremium")) {
                                                if (BaseValues.premium || BaseValues.referalPremium) {
                                                    continue;
                                                }
                                            } else if (displayType.equals("nonadfree")) {
                                                if (BaseValues.premium || BaseValues.referalPremium || BaseValues.removeads_IAP) {
                                                    continue;
                                                }
                                            } else {
                                                continue;
                                            }
                                        }
                                        catListItems.add(catList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        catListItems.add(catList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        categoryListSize = catListItems.size();
                        try {
                            // If there are no category lists, get(0) throws and the catch leaves
                            // the hero name unchanged.
                            int childCount = catListItems.get(0).getChildCatArrayList().size();
                            if (randCategoryNum == 2) {
                                randomHeroName = catListItems.get(0).getChildCatArrayList()
                                        .get(new Random().nextInt(childCount)).getName()
                                        .replaceAll("[^A-Za-z ]", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    categoryListSize = 0;
                    e.printStackTrace();
                }

                ArrayList<BannerList> bannerListItems = new ArrayList<BannerList>();
                int bannerListSize = 0;
                try {
                    JSONArray bannerListArray = homePageObject.getJSONArray("bannerList");
                    if (bannerListArray != null) {
                        int length = bannerListArray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject bannerListJsonObj = bannerListArray.getJSONObject(i);
                                BannerList bannerList = new BannerList();
                                bannerList.setDbName(bannerListJsonObj.getString("deeplink"));
                                try {
                                    if (bannerListJsonObj.has("displayflag") && (bannerListJsonObj.getString("displayflag") != null && bannerListJsonObj.getString("displayflag").equals("false"))) {
                                        bannerList.setDisplayTextFalse(true);
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    if (bannerListJsonObj.has("premiumflag") && (bannerListJsonObj.getString("premiumflag") != null && !bannerListJsonObj.getString("premiumflag").isEmpty())) {
                                        bannerList.setDisplayType(bannerListJsonObj.getString("premiumflag"));
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    bannerList.setName(bannerListJsonObj.getString("name"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Banner-list children are built like category-list children but
                                // without following state or recipe counts. A missing "children"
                                // array skips the entry.
                                JSONArray childArray = bannerListJsonObj.getJSONArray("children");
                                ArrayList<Category> childCategories = new ArrayList<Category>();
                                if (childArray != null) {
                                    for (int k = 0; k < childArray.length(); k++) {
                                        JSONObject childJsonObj = childArray.getJSONObject(k);
                                        Category category = new Category();
                                        try {
                                            category.setDbname(childJsonObj.getString("category"));
                                            category.setName(childJsonObj.getString("name"));
                                            category.setImgUrl(childJsonObj.getString("images"));
                                            try {
                                                if (childJsonObj.has("displayflag") && (childJsonObj.getString("displayflag") != null && childJsonObj.getString("displayflag").equals("false"))) {
                                                    category.setDisplayTextFalse(true);
                                                }
                                            } catch (Exception e) {
                                            }
                                            try {
                                                if (childJsonObj.has("premiumflag") && (childJsonObj.getString("premiumflag") != null && !childJsonObj.getString("premiumflag").isEmpty())) {
                                                    category.setDisplayType(childJsonObj.getString("premiumflag"));
                                                }
                                            } catch (Exception e) {
                                            }
                                            try {
                                                String displayType = category.getDisplayType();
                                                if (displayType != null && !displayType.isEmpty() && !displayType.equals("all")) {
                                                    if (displayType.equals("premium")) {
                                                        if (!BaseValues.premium && !BaseValues.referalPremium) {
                                                            continue;
                                                        }
                                                    } else if (displayType.equals("nonpremium")) {
                                                        if (BaseValues.premium || BaseValues.referalPremium) {
                                                            continue;
                                                        }
                                                    } else if (displayType.equals("nonadfree")) {
                                                        if (BaseValues.premium || BaseValues.referalPremium || BaseValues.removeads_IAP) {
                                                            continue;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                }
                                                childCategories.add(category);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                childCategories.add(category);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Empty banner lists are dropped before the list's own plan flag
                                // is checked.
                                if (childCategories.size() > 0) {
                                    bannerList.setChildCatArrayList(childCategories);
                                    try {
                                        String displayType = bannerList.getDisplayType();
                                        if (displayType != null && !displayType.isEmpty() && !displayType.equals("all")) {
                                            if (displayType.equals("premium")) {
                                                if (!BaseValues.premium && !BaseValues.referalPremium) {
                                                    continue;
                                                }
                                            } else if (displayType.equals("nonpremium")) {
                                                if (BaseValues.premium || BaseValues.referalPremium) {
                                                    continue;
                                                }
                                            } else if (displayType.equals("nonadfree")) {
                                                if (BaseValues.premium || BaseValues.referalPremium || BaseValues.removeads_IAP) {
                                                    continue;
                                                }
                                            } else {
                                                continue;
                                            }
                                        }
                                        bannerListItems.add(bannerList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        bannerListItems.add(bannerList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        bannerListSize = bannerListItems.size();
                    }
                } catch (Exception e) {
                    bannerListSize = 0;
                    e.printStackTrace();
                }

                // When the number of banner lists is odd, plain banners later go on odd
                // iterations; when it is even, they go on even iterations.
                int oddBannerList = 0;
                if (bannerListSize % 2 != 0) {
                    oddBannerList = 1;
                }
                int bannerCount = 0;
                int bannerListCount = 0;
                int catListCount = 0;
                int catCount = 0;
                int nativeAdCount = 0;
                // Interleave banner lists, category lists, categories and banners up to the home limit
                for (int i = 0; i < categoriesSize + categoryListSize; i++) {
                    // The limit is checked before each pass, and one pass can add up to four rows,
                    // so the total can go slightly over homelimit. Example with 3 categories, 1
                    // category list, 1 banner list and 2 banners for a free user: BANNER_LIST,
                    // GROUP, CATLIST, CATEGORY_ROW, BANNER, CATEGORY_ROW, CATEGORY_ROW,
                    // BANNER_NATIVE, BANNER.
                    if (positionCount > BaseValues.homelimit) {
                        break;
                    }
                    // The second pass always adds the category-list row with index 0 and does not
                    // add a banner list on that pass.
                    if (i == 1) {
                        positionCount++;
                        checkPointList.add(TYPE_CATLIST);
                        nativeAdPositions.add(0);
                    } else if (bannerListCount < bannerListSize) {
                        positionCount++;
                        checkPointList.add(TYPE_BANNER_LIST);
                        nativeAdPositions.add(bannerListCount);
                        bannerListCount++;
                    }
                    // Category lists use up passes first. Once they are exhausted, each pass adds
                    // the next single category row.
                    if (catListCount < categoryListSize) {
                        checkPointList.add(TYPE_GROUP);
                        nativeAdPositions.add(catListCount);
                        catListCount++;
                        positionCount++;
                    } else {
                        checkPointList.add(TYPE_CATEGORY_ROW);
                        nativeAdPositions.add(catCount);
                        catCount++;
                        positionCount++;
                    }
                    // While banner lists remain, a banner is added on every pass that still has
                    // banners. After the banner lists run out, banners only appear on passes whose
                    // parity matches oddBannerList.
                    if (bannerCount < bannerItemsSize && (bannerListCount != bannerListSize || i % 2 == oddBannerList)) {
                        // For users who can see ads, a native-ad row is placed just before the
                        // second and fourth banners, and nativeAdCount numbers those rows 0, 1 and
                        // so on.
                        if ((bannerCount == 1 || bannerCount == 3) && !BaseValues.premium && !BaseValues.removeads_IAP) {
                            positionCount++;
                            checkPointList.add(TYPE_BANNER_NATIVE);
                            nativeAdPositions.add(nativeAdCount);
                            nativeAdCount++;
                            Log.d("HomeFragment", "Added banner native ad");
                        }
                        positionCount++;
                        checkPointList.add(TYPE_BANNER);
                        nativeAdPositions.add(bannerCount);
                        bannerCount++;
                    }
                }

                boolean dockedBannersIncluded = false;
                try {
                    JSONArray dockedbannerJsonArray = homePageObject.getJSONArray("dockedbanners");
                    if (dockedbannerJsonArray != null) {
                        int length = dockedbannerJsonArray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject bannerJsonObj = dockedbannerJsonArray.getJSONObject(i);
                                Banner banner = new Banner();
                                banner.setImgUrl(bannerJsonObj.getString("img"));
                                banner.setDbName(bannerJsonObj.getString("category"));
                                try {
                                    if (bannerJsonObj.has("displayflag") && (bannerJsonObj.getString("displayflag") != null && bannerJsonObj.getString("displayflag").equals("false"))) {
                                        banner.setDisplayTextFalse(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (bannerJsonObj.has("premiumflag") && (bannerJsonObj.getString("premiumflag") != null && !bannerJsonObj.getString("premiumflag").isEmpty())) {
                                        banner.setDisplayType(bannerJsonObj.getString("premiumflag"));
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    banner.setName(bannerJsonObj
                                            .getString("name"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String displayType = banner.getDisplayType();
                                    if (displayType != null && !displayType.isEmpty() && !displayType.equals("all")) {
                                        if (displayType.equals("premium")) {
                                            if (!BaseValues.premium && !BaseValues.referalPremium) {
                                                continue;
                                            }
                                        } else if (displayType.equals("nonpremium")) {
                                            if (BaseValues.premium || BaseValues.referalPremium) {
                                                continue;
                                            }
                                        } else if (displayType.equals("nonadfree")) {
                                            if (BaseValues.premium || BaseValues.referalPremium || BaseValues.removeads_IAP) {
                                                continue;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                    dockedBannerItems.add(banner);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dockedBannerItems.add(banner);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // One extra slot is reserved for the articles row. For example, 2 docked
                        // banners give BANNER, BANNER, ARTICLES.
                        int dockLines = dockedBannerItems.size();
                        dockLines++;
                        if (dockLines > 0) {
                            // Docked banners follow the other banners; the last row is the articles row
                            for (int i = 0; i < dockLines; i++) {
                                positionCount++;
                                if (dockLines - 1 == i) {
                                    checkPointList.add(TYPE_ARTICLES);
                                    dockedBannersIncluded = true;
                                    nativeAdPositions.add(bannerCount);
                                } else {
                                    checkPointList.add(TYPE_BANNER);
                                    nativeAdPositions.add(bannerCount);
                                    // Each docked banner is inserted into bannerItems at the
                                    // current bannerCount, so its index follows the last banner
                                    // row already placed, ahead of any banners the loop never
                                    // reached.
                                    bannerItems.add(bannerCount, dockedBannerItems.get(i));
                                    bannerCount++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // no docked banners
                }
                // Without a docked-banner array, the articles row is still added on its own at the
                // end.
                if (!dockedBannersIncluded) {
                    try {
                        checkPointList.add(TYPE_ARTICLES);
                        positionCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // positionCount is lowered to the list size when it is larger. A smaller count is
                // kept as it is.
                if (checkPointList.size() != positionCount && checkPointList.size() < positionCount) {
                    positionCount = checkPointList.size();
                }

                int dpWidth = 0;
                LayoutInflater layoutInflater;
                try {
                    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                    int height = displayMetrics.heightPixels;
                    float density = displayMetrics.density;
                    // Width in dp, rounded. For example, 1080 px at density 2.75 gives 393.
                    dpWidth = Math.round(displayMetrics.widthPixels / density);
                    layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                    layoutInflater = null;
                }
                float screenWidth;
                try {
                    screenWidth = getResources().getDisplayMetrics().widthPixels;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If display metrics cannot be read, a width of 1280 is used.
                    screenWidth = 1280.0F;
                }
                // The adapter is built on this background thread from all the assembled lists.
                // heroArray or chipsArray may be null when their keys were missing, and the native
                // and article lists may still be empty or null.
                homeAdapter = new HomeAdapter(heroArray, chipsArray, categories, bannerItems, positionCount, checkPointList, nativeAdPositions, null, null, null, null, getActivity().getSupportFragmentManager(), imageLoader, layoutInflater, dpWidth, getContext(), false, screenWidth, catListItems, bannerListItems, null, homeNativeAds, HomeFragment.articleBanners, NavHostFragment.findNavController(HomeFragment.this));
            } catch (Exception e) {
                // Any failure in the block, including the deliberate throws for missing or empty
                // JSON, lands here.
                loadFailed = true;
                e.printStackTrace();

            }
            try {
                Log.d("HomeFragment", "loadFailed: "+loadFailed);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before the background work, so the RecyclerView has its layout
            // manager before an adapter is set.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);

        }

        @Override
        protected void onPostExecute(Void args) {
            try{
                if(!loadFailed) {
                    // Only a successful load attaches the adapter and the scroll listeners. The
                    // image-loader listener gets both boolean options set to true.
                    recyclerView.addOnScrollListener(new ImageLoadScrollListener(imageLoader, true, true));
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            try {
                                // Scrolling down with a positive dy sends true to
                                // updateScrollPanel and scrolling up sends false. A zero dy
                                // changes nothing.
                                if (dy > 0)
                                    ((MainActivity) getActivity()).updateScrollPanel(true, false, true);
                                else if (dy < 0)
                                    ((MainActivity) getActivity()).updateScrollPanel(false, false, true);

                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    });
                    // The adapter is attached before the spinner is hidden, so the list replaces
                    // the spinner in one step.
                    recyclerView.setAdapter(homeAdapter);

                    progressWheel.setVisibility(View.GONE);
                    try {

                        // Runs once per app load while online. The flag is cleared immediately, so
                        // later HomeLoadTask runs skip these fetches.
                        if (BaseValues.mNewAppLoad && BaseValues.isOnline(getActivity(), true)) {

                            BaseValues.mNewAppLoad = false;
                            // The search tip preference is switched off unless this is the second
                            // app load.
                            if (BaseValues.showToolTip("search") && !(BaseValues.total_appload == 2)) {
                                BaseValues.prefs.edit().putBoolean("showSearchTip", false).apply();
                            }

                            // An AsyncTask runs only once, so if the activity's categoryTask has
                            // already run, execute throws and the catch ignores it.
                            try {
                                ((MainActivity) getActivity()).categoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                int totalAppload = BaseValues.total_appload;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ((MainActivity) getActivity()).fetchSearchKeywords();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ((MainActivity) getActivity()).fetchRemoteConfig();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ((MainActivity) getActivity()).fetchReferral();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // This is the only place the remote ad configuration is fetched.
                                loadAdConfig();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // When offline on a new app load, mNewAppLoad is still true because the
                        // online branch did not clear it. A snackbar then offers the saved offline
                        // categories if there are any.
                        if (BaseValues.mNewAppLoad && !BaseValues.isOnline(getActivity(), true)) {
                            ArrayList<Category> categoryList = baseValues.db_sqlite_operations_logs.selectALLOfflineCats();
                            if (categoryList != null && categoryList.size() > 0)
                                Snackbar.make(((MainActivity) getActivity()).rootLayout,getString(R.string.View_offline), Snackbar.LENGTH_LONG)
                                        .setAction(R.string.View, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    if(BaseValues.newTransition ) {
                                                        // The offline screen opens through the navigation
                                                        // graph when newTransition is set. Otherwise a
                                                        // manual transaction replaces frame_container and is
                                                        // added to the back stack.
                                                        navController.navigate(R.id.offlineFragmentDestination,null, new NavOptions.Builder()
                                                                .setEnterAnim(android.R.anim.fade_in)
                                                                .setExitAnim(android.R.anim.fade_out).build());
                                                    }
                                                    else{
                                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                        Fragment offlineCategoriesFragment = new OfflineCategoriesFragment();
                                                        try {
                                                            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        transaction.replace(R.id.frame_container, offlineCategoriesFragment);
                                                        transaction.addToBackStack(getString(R.string.offline_title));
                                                        transaction.commit();
                                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                                    }

                                                    // Shows the Up arrow and the offline title, since
                                                    // the home screen had them hidden.
                                                    if (((MainActivity) getActivity()).getSupportActionBar() != null) {

                                                        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                        getActivity().setTitle(getString(R.string.offline_title));

                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The hero name picked during the load is stored for use outside this
                        // fragment.
                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("randomHeroName",randomHeroName).apply();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    // On a failed load, the spinner stays visible while the server fetch below
                    // runs, and a network interstitial may be shown.
                    try {
                        ((MainActivity)getActivity()).maybeShowNetworkInterstitial("home page");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    progressWheel.setVisibility(View.VISIBLE);
                }
                // Fetches when the local load failed or while homeLoaded is false. With a cached
                // version of "12", the query is "?page=home&type=home&hversion=12" followed by the
                // shared parameters. Without a cached version, hversion is left out.
                if(loadFailed || !homeLoaded) {
                    String chickenfreeHomeUrl = new String(Base64.decode(
                            "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0));
                    chickenfreeHomeUrl += "?page=home&type=home";
                    if (homeVersion != null && !homeVersion.isEmpty()) {
                        chickenfreeHomeUrl += "&hversion=" + homeVersion;
                    }
                    chickenfreeHomeUrl += baseValues.append_UrlParameters();
                    // loadFailed is passed as showretryDialog, so only a failed local load turns
                    // on the rerun and retry-dialog handling.
                    loadHomepageData(chickenfreeHomeUrl, homeVersion, loadFailed);
                    if(!loadFailed) {
                        // homeLoaded is set only after a successful local load, so a failed one
                        // fetches again the next time.
                        homeLoaded = true;
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                // The retry dialog is shown only while the fragment is attached, because building
                // it needs the activity.
                if(getActivity()!=null) {
                    createRetryDialog().show();
                }
            }
        }

    }

    //Parse json data from server only for main home and insert into database

    private void loadHomepageData(String url, final String homeVersion, final boolean showretryDialog) {
        // The request is asynchronous. Its callbacks run after HomeLoadTask.onPostExecute has
        // returned and reach views and counters through this fragment's fields.
        baseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int status, Header[] headers, byte[] response) {
                try {
                    Log.d("asyncExecute", "Success");
                    JSONObject responseObject = null;
                    JSONArray categoryArray = null;
                    JSONArray superCategoryArray = null;
                    JSONArray recipeListArray = null;
                    ArrayList<Category> categories = new ArrayList<Category>();
                    String version = "";
                    String json = new String(response);
                    responseObject = new JSONObject(json);
                    // "version" is required. Without it, the outer catch ends the handler before
                    // anything is stored.
                    version = responseObject.getString("version");

                    if (homeVersion != null) {
                        // A matching version means the cached data is current, so nothing is
                        // written and no reload happens. After a failed local load homeVersion is
                        // "", which never matches, so the data is stored.
                        if (version.equals(homeVersion)) {

                            return;//just load from database
                        }
                    }
                    try {
                        BaseValues.logAnalytics("New homepage version", ""+version, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);//LOG main homepage app server request
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // "home" is required and is stored as the home JSON for the selected language.
                    JSONObject homeObject = responseObject.getJSONObject("home");
                    try {
                        categoryArray = responseObject.getJSONArray("category");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        superCategoryArray = responseObject.getJSONArray("scategory");
                    } catch (Exception e) {

                    }
                    try {
                        recipeListArray = responseObject.getJSONArray("recipelist");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Categories from "category" and super categories from "scategory" are
                        // combined into one list. An entry missing category, name or recipes is
                        // skipped.
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject categoryJsonObj = categoryArray
                                    .getJSONObject(i);
                            Category category = new Category();
                            try {
                                category.setDbname(categoryJsonObj.getString("category"));
                                category.setName(categoryJsonObj.getString("name"));
                                category.setRecipelist(categoryJsonObj.getString("recipes"));
                                categories.add(category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (superCategoryArray != null) {
                            for (int i = 0; i < superCategoryArray.length(); i++) {
                                JSONObject categoryJsonObj = superCategoryArray
                                        .getJSONObject(i);
                                Category category = new Category();
                                try {
                                    category.setDbname(categoryJsonObj.getString("category"));
                                    category.setName(categoryJsonObj.getString("name"));
                                    category.setRecipelist(categoryJsonObj.getString("recipes"));
                                    categories.add(category);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The home JSON, the categories and the recipe list are all written while the
                    // database is open for writing, and it is closed afterwards.
                    dbOperations.openWritable();
                    dbOperations.insertHome(homeObject, version, BaseValues.selected_language);
                    dbOperations.insertCategory(categories);
                    ArrayList<String> recipeList = new ArrayList<String>();
                    try {
                        for (int i = 0; i < recipeListArray.length(); i++) {
                            recipeList.add(recipeListArray.getString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dbOperations.selectMissingRecipes(recipeList);
                    dbOperations.close();
                    // After a failed local load, HomeLoadTask is rerun up to two times. For
                    // example: fail, rerun (1), fail, rerun (2), fail, and on the third successful
                    // fetch the dialog below appears.
                    if (showretryDialog) {
                        if (retryCount < 2) {
                            retryCount++;

                            HomeFragment.HomeLoadTask homeloadTask = new HomeFragment.HomeLoadTask();
                            homeloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            return;
                        }
                    }
                    // Once two reruns have been used, the spinner is hidden and the user must
                    // choose retry or exit.
                    if (retryCount >= 2) {
                        progressWheel.setVisibility(View.GONE);
                        createRetryDialog().show();
                        return;
                    }
                    // Only the first new version stored by this instance triggers the snackbar and
                    // the reload. Later ones stay in the database until the next load.
                    if (firstLoad) {
                        firstLoad = false;
                    } else {
                        return;
                    }
                    try{
                        Snackbar.make(((MainActivity) getActivity()).rootLayout,R.string.new_content, Snackbar.LENGTH_LONG).show();
                        // Reloads the list so the newly stored data replaces what is on screen.
                        HomeFragment.HomeLoadTask homeloadTask = new HomeFragment.HomeLoadTask();
                        homeloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // Only a failed local load reacts to the error. The spinner is hidden, and the
                    // retry dialog opens only if the device is offline, so a server error while
                    // online leaves an empty screen.
                    if (showretryDialog) {
                        progressWheel.setVisibility(View.GONE);
                        if (!BaseValues.isOnline(getActivity(), true)) {
                            createRetryDialog().show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    /**
     * Registers the messaging token on a background thread. It stores the token in the package
     * preferences again and then passes the stored value to DeviceRegistrar.
     */
    public class TokenRegisterTask extends AsyncTask<Void, Void, Void> {
        private String token;

        public TokenRegisterTask(Context context,String token) {
            this.token=token;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A null or empty token is skipped, so nothing is stored or registered.
                if (token != null && !token.isEmpty()) {
                    Log.i("HomeFragment", "Device registered: regId = " + token);
                    final SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                    prefs.edit().putString("fcm_token", token).apply();
                    prefs.edit().putBoolean("gcmUpdated", false).apply();
                    // The registration runs after both preference writes and uses the stored
                    // token, which matches the one just written.
                    DeviceRegistrar.registerDevice(getActivity(), prefs.getString("fcm_token", ""));
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }
}
