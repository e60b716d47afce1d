package com.garrivia.chickenfree.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's main screen: the toolbar and app bar, the container the screens are shown in, and deep links. */
public class MainActivity extends AppCompatActivity {

    public BaseValues baseValues;
    public FirebaseAnalytics analytics;
    public AppBarLayout appBar;
    public View toolbar;
    public View rootLayout;
    /** The deep link this start was asked to open (from the splash, widgets, notifications and pages). */
    String deepLinkUrl;
    String target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseValues = new BaseValues(this, null, analytics);
        SplashScreen.initImageLoader(getApplicationContext());
        appBar = findViewById(R.id.appBar);
        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.rootLayout);
        setSupportActionBar((Toolbar) toolbar);
        readIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
    }

    void readIntent(Intent intent) {
        deepLinkUrl = intent.getStringExtra("deeplinkURL");
        target = intent.getStringExtra("target");
    }
}
