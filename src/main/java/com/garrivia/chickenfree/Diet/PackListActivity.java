/*
 * Shows the details of one diet pack passed in the launching intent: a collapsing header with the
 * pack title and image, and a vertical list of the pack's steps. onCreate reads the pack and a
 * premium flag from the intent, fills the header, wires a start button and builds the list adapter
 * from the pack's steps and a BaseValues instance. Each setup step sits in its own try block, so a
 * failure in one, such as a missing pack, still lets the later steps run. The start button stores
 * a value in shared preferences, gives a short vibration and may then open the onboarding screen.
 */
package com.garrivia.chickenfree.Diet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diet.DietItem;
import app.diet.RecipeListAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;

import androidx.core.content.res.ResourcesCompat;

public class PackListActivity extends AppCompatActivity {

    /**
     * Read from the "pack_extra" intent extra and null when that extra is absent, in which case
     * every later block that reads it falls into its catch.
     */
    DietItem pack;
    RecyclerView exercisesRecyclerView;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView headerImage;
    SharedPreferences prefs;
    public BaseValues baseValues;

    /**
     * Holds the premium flag as text; onCreate overwrites this default from the intent, and the
     * click handler compares it with "true".
     */
    String itemPremium = "true";
    /**
     * Saved under "dateClicked" on each start-button press; nothing in this class changes it from
     * 0.
     */
    int dateClicked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_details);

        // Preferences file named after the package and opened in private mode, the same file the
        // click handler writes to.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        try {
            // If construction throws, baseValues stays null and that null is still handed to the
            // adapter further down.
            baseValues = new BaseValues(PackListActivity.this, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if Intent Has Info
        Intent intent = getIntent();
        pack = (DietItem) intent.getSerializableExtra("pack_extra");

        // The senders put the flag as a boolean.
        itemPremium = String.valueOf(intent.getBooleanExtra("itemPremium", true));

        Button startButton = findViewById(R.id.startButton);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        headerImage = findViewById(R.id.collapsing_toolbar_bg);

        //set title for collapsing header
        try {
            collapsingToolbar.setTitle(pack.getTitle());
            collapsingToolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(this, com.garvatia.R.font.roboto_regular));
            collapsingToolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, com.garvatia.R.font.roboto_regular));

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // With no URL the default tile is set directly; with one, Glide shows the same tile as
            // a placeholder until the image loads.
            if (pack.getImageUrl() != null) {
                Glide.with(PackListActivity.this).load(pack.getImageUrl()).placeholder(R.drawable.tile_default).into(headerImage);
            } else {
                headerImage.setImageResource(R.drawable.tile_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The button starts hidden, but its click listener is still attached below, so making it
        // visible again gives it the full behaviour.
        startButton.setVisibility(View.GONE);

        startButton.setOnClickListener(v -> {

            try {
                prefs.edit().putInt("dateClicked", dateClicked).apply();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // API 26 and later build a VibrationEffect, while older versions call the
                // millisecond overload; both buzz for 35 ms, and a null vibrator service skips the
                // buzz.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (vibrator != null) {
                        vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                    }
                } else if (vibrator != null) {
                    vibrator.vibrate(35);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The onboarding screen opens only when the pack has at least one step and the
                // premium extra is "true"; a null step list is absorbed by the outer catch.
                if (pack.getSteps().size() > 0 && itemPremium.equals("true")) {
                    try {
                        Intent onboardingIntent = new Intent(PackListActivity.this, OnBoardingMainActivity.class);
                        onboardingIntent.putExtra("fromCardView", "fromCardView");
                        startActivity(onboardingIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //set recycler view
        try {
            exercisesRecyclerView = findViewById(R.id.exercisesRecyclerView);
            exercisesRecyclerView.setHasFixedSize(true);
            // Keeps up to 20 off-screen step rows bound so that scrolling back does not rebind
            // them.
            exercisesRecyclerView.setItemViewCacheSize(20);
            exercisesRecyclerView.setDrawingCacheEnabled(true);
            exercisesRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            exercisesRecyclerView.setLayoutManager(linearLayoutManager);

            // With a null pack this line throws after the layout manager is already set, leaving
            // the list empty with no adapter.
            RecipeListAdapter recipeListAdapter = new RecipeListAdapter(PackListActivity.this, pack.getSteps(), baseValues);
            exercisesRecyclerView.setAdapter(recipeListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
