/*
 * Shows a developer settings screen whose rows toggle a stored test-server flag, change the stored
 * SIM country code, clear the image loader's disk cache, show BaseValues.cookBkId, and list stored
 * push messages in a dialog. onCreateView wires all of these rows. The test-server flag and the
 * country code live in the activity's package-named SharedPreferences. The country code is also
 * copied into the static BaseValues.simcountry, so code reading that field sees the new value at
 * once. Tapping a push row closes the dialog and passes that message's link to
 * MainActivity.handleDeepLink, and back presses are routed to MainActivity.handleBackPress.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;

public class DeveloperFragment extends Fragment {

    /**
     * Assigned in onCreateView. The click listeners read it, so they depend on onCreateView having
     * run first.
     */
    SharedPreferences prefs;
    /**
     * Taken from the hosting MainActivity, or built fresh when that is null or the cast fails.
     * showRecentPushes reads its database helper.
     */
    BaseValues baseValues;

    /**
     * Reads all push messages from SQLite through baseValues and shows them in a cancelable,
     * title-less dialog backed by CategoryAdapter. Any exception is printed, and in that case the
     * dialog is never shown.
     */
    public void showRecentPushes() {
        try {
            ArrayList<Category> pushMessages = new ArrayList<>();
            pushMessages = baseValues.db_sqlite_operations_clearables.readAllPushMessages();
            try {
                // When nothing is stored, a single placeholder Category is substituted, so the
                // list is never empty. Its dbname holds a deep link, so tapping it still goes
                // through handleDeepLink.
                if (pushMessages == null || pushMessages.size() == 0) {
                    Category category = new Category();
                    category.setName("Dummy - No push recieved yet.");
                    category.setDbname("http://links.example/openurl/http://recipes-content.example/loopy/festivals.php?backstack=true&enableappcache=true&hidetoolbar=true&festival=New%20Year&superCat=Courses");
                    pushMessages = new ArrayList<>();
                    pushMessages.add(category);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            final Dialog dialog = new Dialog(getActivity());
            try {
                // requestWindowFeature has to come before setContentView below; Android throws if
                // a feature is requested after content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.converter_chooser_list);
            try {
                TextView title = dialog.findViewById(R.id.catHeading);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            ListView pushList = dialog.findViewById(R.id.listView_ingredients);
            // The list's size is passed as count, and getCount returns that stored number. getView
            // inflates its own row layout and does not use the resource argument.
            CategoryAdapter catAdapter = new CategoryAdapter(this.getContext(), 1, pushMessages, pushMessages.size(), dialog);
            pushList.setAdapter(catAdapter);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            OnBackPressedCallback backpressed = new OnBackPressedCallback(true) {

                @Override
                public void handleOnBackPressed() {

                    // Handle the back button event
                    try{
                        ((MainActivity) getActivity()).handleBackPress();
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            };
            try{
                requireActivity().getOnBackPressedDispatcher().addCallback(this, backpressed);
            }catch (Exception e){
                e.printStackTrace();
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_dev_options, container, false);
        try {
            // The cast throws if the host is not MainActivity; the catch then builds a standalone
            // BaseValues.
            baseValues = ((MainActivity) getActivity()).baseValues;
            if (baseValues == null)
                baseValues = new BaseValues(getActivity(), null, null);
        } catch (Exception e) {
            baseValues = new BaseValues(getActivity(), null, null);
        }
        try {
            // Logs the screen opening together with the static possible email and login email
            // values.
            BaseValues.logAnalytics("Settings", "Developer Options loaded",
                    "email- " + BaseValues.possibleEmail + " loginemail- " + BaseValues.user_email, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Private preferences file named after the package; the same "testServer" and
        // "simcountry101" keys are read from it below.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        final TextView testServerStatus = rootView.findViewById(R.id.testserver_on);
        final TextView _IDValue = rootView.findViewById(R.id._IDValue);
        final View section_testServer = rootView.findViewById(R.id.testserver);
        // The label is only changed when the flag is true; otherwise the layout's default text
        // stays.
        if (prefs.getBoolean("testServer", false))
            testServerStatus.setText("ON");

        section_testServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads the stored flag instead of a cached copy, then writes its
                // opposite, so the label and stored value flip together. apply() writes
                // asynchronously.
                if (prefs.getBoolean("testServer", false)) {
                    prefs.edit().putBoolean("testServer", false).apply();
                    testServerStatus.setText("OFF");
                } else {
                    prefs.edit().putBoolean("testServer", true).apply();
                    testServerStatus.setText("ON");
                }
            }
        });
        final TextView changeSimCountryValue = rootView.findViewById(R.id.changeSimCountryValue);
        View changeSimCountry = rootView.findViewById(R.id.changeSimCountry);
        changeSimCountryValue.setText(BaseValues.simcountry);
        changeSimCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // custom dialog
                final Dialog dialog = new Dialog(getActivity());

                dialog.setCancelable(true);
                // requestWindowFeature must precede setContentView, as in showRecentPushes.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.personal_ingredient_dialog);
                final EditText text = dialog.findViewById(R.id.editText_import);
                text.setHint("Enter country code");
                CardView card_view = dialog.findViewById(R.id.card_view);
                    card_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Only input of exactly two characters is accepted. For example,
                                // "us" is saved, while "usa" or an empty field leaves the dialog
                                // open and saves nothing.
                                if (text.getText() != null && !text.getText().toString().isEmpty() && text.getText().toString().length()==2) {
                                    if (getActivity() != null) {
                                        prefs.edit().putString("simcountry101", text.getText().toString()).apply();
                                        // Reads the value straight back with "en" as the default.
                                        // Since it was just written, this yields the entered code.
                                        BaseValues.simcountry = prefs.getString("simcountry101", "en");
                                        changeSimCountryValue.setText(BaseValues.simcountry);
                                        ((MainActivity) getActivity()).showSnackbar("Sim country changed", false, null, "", "");
                                    }
                                    // The dialog closes after any valid input, even when the
                                    // activity is gone and nothing was saved.
                                    dialog.cancel();
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                dialog.show();
            }
        });

        try {
            // A failure here is printed and leaves the label as laid out.
            _IDValue.setText(BaseValues.cookBkId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        final TextView delete_recipe_t = rootView.findViewById(R.id.delete_recipe_t);
        final View delete_recipe_toggle_on = rootView.findViewById(R.id.delete_recipe_toggle_on);


        final TextView cacheClearB = rootView.findViewById(R.id.Clearcache);
        cacheClearB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clears only Universal Image Loader's disk cache; its memory cache is not
                    // touched.
                    ImageLoader.getInstance().clearDiskCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        try {
            TextView recentPushes = rootView.findViewById(R.id.recentPushes);
            recentPushes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showRecentPushes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }


    @Override
    public void onResume() {
        // Hides MainActivity's toolbar and search view and sets the title. The inner try keeps an
        // app bar failure from affecting the rest.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            getActivity().setTitle("Developer options");
            try {
                ((MainActivity) getActivity()).appBar.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    /**
     * Adapter that shows one row per push Category by name. Tapping a row cancels the owning
     * dialog and opens the Category's dbname as a deep link through this fragment's nav
     * controller.
     */
    public class CategoryAdapter extends ArrayAdapter<Category> {
        ArrayList<Category> categories;
        Dialog dialog;
        /**
         * Fixed at construction. getCount returns it instead of the list's live size.
         */
        final int count;

        public CategoryAdapter(Context context, int resource, ArrayList<Category> categories, int count, Dialog dialog) {
            super(context, resource, categories);
            this.count = count;
            this.categories = categories;
            this.dialog = dialog;
        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return count;
        }

        /**
         * Builds one row per push message; tapping a row closes the dialog and opens its link.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new converter_text_layout row with no parent, so root layout
            // params from that XML are not applied.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = new View(getContext());
            view = inflater.inflate(R.layout.converter_text_layout, null);

            try {
                final String name = categories.get(position).getName();

                TextView nameText = view.findViewById(R.id.ingretextPOP);
                try {
                    // INVISIBLE keeps the plus icon's space in the row while hiding it.
                    view.findViewById(R.id.imagePlus).setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nameText.setText(name);
                // Even positions (0, 2, 4, …) get a light gray background, which stripes the list.
                if (position % 2 == 0) {
                    view.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The dialog is cancelled first, so it is gone before navigation
                            // starts.
                            dialog.cancel();
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // position is final, so the listener opens the dbname of the Category at
                        // that row when tapped.
                        try {
                                ((MainActivity) getActivity()).handleDeepLink(categories.get(position).getDbname(), "", false, NavHostFragment.findNavController(DeveloperFragment.this));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
