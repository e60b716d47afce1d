/*
 * Hosts the in-app purchase layout inside MainActivity and at once redirects to the premium
 * screen. onCreate routes back presses to the activity, onCreateView applies the saved language
 * before inflating, and onViewCreated pops the back stack and asks the activity to handle the
 * premium deep link. onStart and onResume both hide the activity's toolbar and search view. Each
 * call into MainActivity casts getActivity(), so a host of another type only produces a logged
 * exception.
 */
package com.garrivia.chickenfree.MainFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import java.util.Locale;

public class InAppFragment extends Fragment {

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Registered with this fragment as lifecycle owner, the callback is active only while
            // the fragment is at least started and is dropped when it is destroyed; while active,
            // back presses go to MainActivity.handleBackPress instead of the default behaviour.
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity) getActivity()).handleBackPress();
                    } catch (Exception ex) {
                        ex.printStackTrace();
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            // "lang" defaults to "en"; for any other code, for example "ru", the locale is applied
            // to the activity before inflation so the layout's strings come out in that language,
            // while "en" skips the call.
            String languageString = prefs.getString("lang", "en");

            Locale locale = new Locale(languageString);
            if (!languageString.equals("en")) {
                MainActivity.setAppLocale(getActivity(), locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView = inflater.inflate(R.layout.new_inapp_purchase_layout, container, false);
        return rootView;
    }


    @Override
    public void onResume() {
        // Hiding the bars in both onStart and onResume covers the first display and each return
        // from the background.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The pop runs on the activity's fragment manager before the premium deep link is handled
            // through this fragment's nav controller; the deep link passes false as its last
            // argument.
            getActivity().getSupportFragmentManager().popBackStack();
            ((MainActivity) getActivity()).handleDeepLink("recipeapp.example/premium", getString(R.string.premium_title), false, NavHostFragment.findNavController(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
