/*
 * Shows a static privacy policy screen. onCreate sends back presses to
 * MainActivity.handleBackPress while the fragment is started. onCreateView inflates the layout,
 * logs an analytics event with language and country, and makes a card trigger the activity's back
 * handling. onResume hides the activity's toolbar and search view, sets the title and expands the
 * app bar.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

public class privacyPolicy extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Enabled at creation, so each back press on this screen reaches
            // MainActivity.handleBackPress.
            OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity) getActivity()).handleBackPress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            try {
                // With this fragment as lifecycle owner, the callback works only while the
                // fragment is started and is removed on destroy.
                requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.privacy, container, false);

        try {
            // The screen name is followed by language and country as two separate arguments; if
            // logging throws, the view is still returned.
            BaseValues.logAnalytics("Privacy Policy", "Language- " + BaseValues.selected_language, " Country- " + BaseValues.simcountry, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        CardView back = view.findViewById(R.id.card_view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Goes through the activity's back handling, so the card reaches the callback
                    // registered in onCreate while that callback is active.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // If the cast or the visibility changes throw, the title and app bar steps are skipped.
        // The app bar call has its own catch, so a failure there leaves the title already set.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.privacy_policy));
            // Expands the bar at once, without animation.
            try {((MainActivity) getActivity()).appBar.setExpanded(true, false);}catch (Exception e){e.printStackTrace();};
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
