/*
 * Launch screen that applies a saved language, updates launch flags and counters in the package's
 * shared preferences, and then uses a half-second timer to forward to the next activity. If the
 * saved "lang" is not English, onCreate swaps the locale before inflating the layout so resources
 * load in that language. A stored festival flag is honoured only while today falls inside its
 * saved date range; the screen is then decorated with images, text and a color from preferences,
 * and the timer opens MainActivity. Otherwise the plain logo shows and the timer picks
 * MainActivity for a deep link, onboarding on later launches, or MainActivity with a
 * language-change link on the first launch. onPause finishes the splash so it does not remain
 * behind the next screen.
 */
package com.garrivia.chickenfree.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashScreen extends Activity {

    /**
     * Festival background; the image loader fills it only in the festival branch.
     */
    ImageView backgroundImage;

    /**
     * Reads the first locale of the list on API 24 and above, and the deprecated single field
     * below that. Returns null only if the read throws.
     */
    private Locale getCurrentLocale(Configuration configuration) {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Documentation: public abstract LocaleList getLocales ()
                return configuration.getLocales().get(0);

            } else {
                // Deprecated at API 24.
                // Documentation: public Locale locale
                return configuration.locale;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Changes anything only when the current locale differs, setting the JVM default and updating
     * the resources' configuration in place. setLocale exists only from API 17, so on older
     * devices the copied configuration is applied unchanged. Any exception, including one from a
     * null current locale, is caught and leaves the locale as it was.
     */
    void setAppLocale(Context context, Locale locale){
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale currentLocale = getCurrentLocale(configuration);
            if(!currentLocale.equals(locale)) {
                Locale.setDefault(locale);
                Configuration newConfiguration = new Configuration(configuration);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    newConfiguration.setLocale(locale);
                }
                resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the ImageLoader singleton used for the festival images. It uses 90 * 1000 * 1000 =
     * 90,000,000 bytes of LRU disk cache in the app cache directory, 3 download threads, a 5,000
     * ms connect timeout and a 20,000 ms read timeout. The 800 ms fade runs only for images that
     * come from the network, and a placeholder tile shows while loading, on failure and for empty
     * addresses.
     */
    public static void initImageLoader(Context context) {
        try {
            // This configuration tuning is custom. You can tune every option, you may tune some of them,
            // or you can create default configuration by
            //  ImageLoaderConfiguration.createDefault(this);
            // method.
            int diskCacheSize = 90 * 1000 * 1000;
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.tile_default)
                    .showImageOnFail(R.drawable.tile_default)
                    .showImageOnLoading(R.drawable.tile_default)
                    .build();
            File cacheDir = StorageUtils.getCacheDirectory(context);

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(options)
                    .threadPoolSize(3) // default
                    .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 20 * 1000))
                            .diskCache(new LruDiskCache(cacheDir,new HashCodeFileNameGenerator(),diskCacheSize))
                    .build();
            ImageLoader.getInstance().init(config);

        } catch(Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run before super.onCreate and setContentView so the layout inflates with the saved
        // language. English is also the default when nothing is saved, and it needs no change.
        try {
            SharedPreferences sharedPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            String savedLang = sharedPrefs.getString("lang", "en");
            Locale savedLocale = new Locale(savedLang);
            if (!savedLang.equals("en")) {
                setAppLocale(SplashScreen.this, savedLocale);
            }
        }
        catch (Exception e)
        {
        e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        final SharedPreferences sharedPreferences=getSharedPreferences(getPackageName(),MODE_PRIVATE);
        String festivalAppIcon=sharedPreferences.getString("festivalAppIcon","");
        String festivalImage=sharedPreferences.getString("festivalImg","");
        String festivalName=sharedPreferences.getString("festivalText","");
        String festivalColor=sharedPreferences.getString("festivalColor","");
        String endDateText=sharedPreferences.getString("endDate","");
        String startDateText=sharedPreferences.getString("startDate","");
        // Both values are rewritten on every launch: the onboarding flag is set to true and
        // total_appload counts launches, so a stored 4 becomes 5.
        sharedPreferences.edit().putBoolean("onboarding", true).apply();
        int appOpenCount=0;
        try {
            appOpenCount = sharedPreferences.getInt("total_appload", 0);
            appOpenCount=appOpenCount+1;
            sharedPreferences.edit().putInt("total_appload", appOpenCount).apply();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The stored flag alone is not enough. Both dates parse to midnight with "yyyy-MM-dd", so
        // the festival look shows from just after the start day's midnight until the end day's
        // midnight, which excludes the end day itself. Empty or malformed dates throw, and the
        // catch turns the festival look off.
        Boolean festivalSplash = sharedPreferences.getBoolean("festivalSplash", false);
        try {
            if (festivalSplash) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date endDate = sdf.parse(endDateText);
                Date startDate = sdf.parse(startDateText);
                Date today=new Date();
                if (today.after(startDate) && endDate.after(today))
                    festivalSplash = true;
                else
                    festivalSplash = false;
            }
        } catch (Exception e) {
            festivalSplash = false;
            e.printStackTrace();
        }

        final TextView topText = findViewById(R.id.textView3);
        final TextView bottomText = findViewById(R.id.textView);
        final ImageView logoImage = findViewById(R.id.imageView4);
        if (!festivalSplash) {
            try {
                // The package name decides the texts. One match hides the top text; another sets
                // its own top and bottom texts, but only for English. All other packages show the
                // top text only when English is selected.
                if (getPackageName().contains("thaiRecipes"))
                    topText.setVisibility(View.INVISIBLE);
                else if(getPackageName().equals("com.garrivia.fitberry")){
                    String selectedLanguage = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en");
                    if(selectedLanguage.equals("en")) {
                        topText.setVisibility(View.VISIBLE);
                        topText.setText(getString(R.string.fitberry_splash_text));
                        bottomText.setText("Fitberry \nHealthy Recipes");
                    }
                }
                else {
                    String selectedLanguage = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("lang", "en");
                    if(selectedLanguage.equals("en")) {
                        topText.setVisibility(View.VISIBLE);
                    }
                }
                logoImage.setImageResource(R.drawable.opening_splash_logo);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Set to finish after 500 ms with a 1000 ms interval, so it works as a single
            // half-second delay; onTick is empty, so any tick calls do nothing.
            CountDownTimer countDownTimer=new CountDownTimer(500,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                  try {
                      // The terms flag is set to true on every launch before forwarding.
                      getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("termsaccepted", true).apply();
                  }
                  catch (Exception e)
                  {
                      try {
                          e.printStackTrace();
                      }
                      catch (Exception e1)
                      {
                          e1.printStackTrace();
                      }
                  }
                    try {
                        String deepLink = "";
                        try {
                            deepLink = getIntent().getStringExtra("deeplinkURL");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // A non-empty "deeplinkURL" extra goes straight to MainActivity with all
                        // incoming extras. This branch does not call finish itself; onPause does
                        // that once MainActivity covers the splash.
                        if (deepLink != null && !deepLink.isEmpty()) {
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (getIntent().getExtras() != null) {
                                intent.putExtras(getIntent().getExtras());
                            }
                            startActivity(intent);
                        } else {
                            // After the first launch "languageselected" is true, so later launches
                            // open onboarding with target "none". The incoming extras are copied
                            // afterwards and replace that value if they carry their own "target".
                            if (sharedPreferences.getBoolean("languageselected", false)) {
                                Log.d("appisopened", "in splash");
                                Intent main = new Intent(SplashScreen.this, OnBoardingMainActivity.class);
                                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                main.putExtra("target", "none");
                                try {
                                    if (getIntent().getExtras() != null) {
                                        main.putExtras(getIntent().getExtras());
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                                startActivity(main);

                                SplashScreen.this.finish();
                            } else {
                                // First launch: the flag is stored before forwarding, so later
                                // launches skip this branch. Incoming extras are copied after the
                                // language-change link and can overwrite it under the same key.
                                sharedPreferences.edit().putBoolean("languageselected", true).apply();
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("deeplinkURL", "http://www.thecookbk.com/changelanguage");
                                if (getIntent().getExtras() != null) {
                                    intent.putExtras(getIntent().getExtras());
                                    Log.e("extras", getIntent().getExtras().toString());
                                }
                                startActivity(intent);

                                SplashScreen.this.finish();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            countDownTimer.start();

        }
        else {
            // Festival branch: hides the logo and default texts, then fills the background, name,
            // icon and color from preferences. Each step has its own guard, so one bad value
            // leaves the others applied.
            try {
                try {
                    initImageLoader(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                backgroundImage = findViewById(R.id.imageViewbg);
                RelativeLayout splashrel = findViewById(R.id.splashrel);

                final ImageView bottomImage = findViewById(R.id.imageView4Bottom);
                View splashView = findViewById(R.id.splashView);
                TextView bottomText2 = findViewById(R.id.textView3Bottom);
                splashView.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);

                logoImage.setVisibility(View.GONE);
                topText.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
                if (festivalImage != null) {
                    try {
                        if (!festivalImage.isEmpty())
                            ImageLoader.getInstance().displayImage(festivalImage, backgroundImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    if (festivalName != null && !festivalName.isEmpty()) {
                        bottomText2.setText(festivalName);
                        bottomText2.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (festivalAppIcon != null && !festivalAppIcon.isEmpty())
                        ImageLoader.getInstance().displayImage(festivalAppIcon, bottomImage);
                }
                catch (Exception e)
                {
                 e.printStackTrace();
                }
               try {
                   // Color.parseColor accepts forms such as "#RRGGBB" and throws
                   // IllegalArgumentException for anything else; the catch below handles that.
                   if (festivalColor != null && !festivalColor.isEmpty())
                       splashrel.setBackgroundColor(Color.parseColor(festivalColor));
               } catch (Exception e) {
                   e.printStackTrace();
               }

                // Same half-second delay, but here the timer opens MainActivity with the incoming
                // extras and no task flags. It skips the deep-link and onboarding choice made in
                // the plain branch.
                CountDownTimer countDownTimer = new CountDownTimer(500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        try {
                            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("termsaccepted", true).apply();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        try {
                                final Intent main = new Intent(SplashScreen.this, MainActivity.class);
                                try {
                                    if (getIntent().getExtras() != null) {
                                        main.putExtras(getIntent().getExtras());
                                    }
                                }

                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                                startActivity(main);

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                countDownTimer.start();
            }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        }

    }

    /**
     * Finishing on every pause takes the splash out of the back stack once the next activity
     * appears, so back never returns here. It also closes the splash if the user leaves during the
     * delay.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            SplashScreen.this.finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
