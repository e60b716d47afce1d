/*
 * Shows one selectable row per language code, marks the row saved in the shared preferences, and
 * on a tap saves the choice, applies it and moves on. onCreateView builds the rows, each tied to
 * chooseLanguage with its own code. chooseLanguage writes the preferences and BaseValues, sets the
 * locale, and then either replaces this screen with the onboarding slides or asks MainActivity to
 * go back. Back presses and onResume both go through MainActivity, so this fragment must be hosted
 * by it.
 */
package com.garrivia.chickenfree.MainFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;

import java.util.Locale;

/**
 * Picks the app's language: stored under "lang" (read by the splash, BaseValues and the screens) and
 * "languageset" (read by the web pages' analytics), and applied through MainActivity.setAppLocale. Opened by the
 * first start's /changelanguage link it goes on to the onboarding slides; from settings it goes back.
 */
public class LanguageFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The callback is registered with this fragment as its lifecycle owner, so it takes
            // back presses only while the fragment is started and is dropped when the fragment is
            // destroyed. The press then goes to MainActivity's own back handling instead of a
            // plain pop.
            requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity) getActivity()).handleBackPress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        // codes and names are read as parallel arrays: row i shows names[i] and chooses codes[i],
        // so names must have at least as many entries as codes.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        String[] names = getResources().getStringArray(R.array.language_names);
        // When nothing is saved this falls back to "en", so on a first start the "en" row, if
        // listed, is shown as selected.
        String current = requireActivity().getSharedPreferences(requireActivity().getPackageName(), Context.MODE_PRIVATE)
                .getString("lang", "en");
        LinearLayout list = view.findViewById(R.id.languageList);
        for (int i = 0; i < codes.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.language_row, list, false);
            row.setText(names[i]);
            // If the saved code is not in the array, no row is selected.
            row.setSelected(codes[i].equals(current));
            // A final copy is made on each pass, so each row's listener keeps its own code.
            final String code = codes[i];
            row.setOnClickListener(v -> chooseLanguage(code));
            list.addView(row);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.language_title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void chooseLanguage(String code) {
        SharedPreferences prefs = requireActivity().getSharedPreferences(requireActivity().getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("lang", code).putString("languageset", code).putBoolean("languageselected", true).apply();
        // The value is set in memory right away, because apply() writes the preferences in the
        // background.
        BaseValues.selected_language = code;
        MainActivity.setAppLocale(requireActivity(), new Locale(code));
        BaseValues.logAnalytics("Language", "Language chosen", code, true);
        String link = requireActivity().getIntent().getStringExtra("deeplinkURL");
        NavController nav = NavHostFragment.findNavController(this);
        // For example, opening this screen from settings makes fromSettings true, so the user is
        // sent back even when the app was started through a /changelanguage link.
        boolean fromSettings = nav.getPreviousBackStackEntry() != null
                && nav.getPreviousBackStackEntry().getDestination().getId() == R.id.settingsFragmentDestination;
        // popUpTo with inclusive true takes this screen off the back stack, so pressing back on
        // the onboarding slides does not return to the language list.
        if (link != null && link.contains("/changelanguage") && !fromSettings) {
            nav.navigate(R.id.onboardingSlideFragmentDestination, null,
                    new NavOptions.Builder().setPopUpTo(R.id.languageFragmentDestination, true).build());
        } else {
            ((MainActivity) requireActivity()).handleBackPress();
        }
    }
}
