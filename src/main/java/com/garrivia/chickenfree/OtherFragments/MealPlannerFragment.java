/*
 * Lists the stored meal plans in a grid, with upcoming plans first and past ones after them, or
 * shows an empty-state hint when there are none. onCreateView captures the nav controller.
 * onViewCreated reads every plan from mealplanner_SqlOperations, reorders them, and copies their
 * fields into parallel 500-slot arrays plus a list of section labels. It then hands all of that,
 * with the nav controller, to MealPlanAdapter. Scrolling down or up calls
 * MainActivity.adCooldownActive with a true or false first argument, onResume calls it with false,
 * and back presses go to MainActivity.handleBackPress.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.mealplanner_Comment;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.MealPlanAdapter;

public class MealPlannerFragment extends Fragment {

    /**
     * Comes from the host when it is a MainActivity, otherwise it is built fresh. It is passed on
     * to MealPlanAdapter.
     */
    BaseValues baseValues;

    /**
     * Found and hidden in onViewCreated, and made visible only by showEmptyHint; it stays null
     * before the view exists.
     */
    RelativeLayout emptyHint = null;
    /**
     * Number of plans whose fields were copied into the arrays without an exception; it is passed
     * to the adapter.
     */
    private int itemCount = 0;
    /**
     * Set in onCreateView and used later by the tutorial chip and the adapter.
     */
    private NavController navController;

    /**
     * Only the key "mealplan" has an effect: it fills the hint's image and texts, adds a tutorial
     * chip for English, shows the hint and logs it. Any other key falls through to default and
     * does nothing.
     */
    public void showEmptyHint(String key) {
        try {
            switch (key) {
                case "mealplan": {
                    ((ImageView) emptyHint.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.meal_plan_default);
                    ((TextView) emptyHint.findViewById(R.id.favs_empty_txt)).setText(R.string.mealplan_empty);
                    ((TextView) emptyHint.findViewById(R.id.favs_empty_txt_message)).setText(R.string.mealplan_help);
                    // The tutorial chip is only set up when selected_language is "en"; otherwise
                    // it keeps its layout visibility.
                    if (BaseValues.selected_language.equals("en")) {
                        emptyHint.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        ((TextView) emptyHint.findViewById(R.id.topchiptextTutorial)).setText(R.string.view_tutorial);
                        emptyHint.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // BaseValues.newTransition picks between two paths: a
                                    // Navigation component destination with fade animations, or a
                                    // fragment replace through MainActivity.replaceFragment.
                                    if (BaseValues.newTransition) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", "http://stories.example/stories/meal-planner-walkthrough");
                                        bundle.putString("title", "Meal plan tutorial");
                                        navController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder()
                                                .setEnterAnim(android.R.anim.fade_in)
                                                .setExitAnim(android.R.anim.fade_out)
                                                .build());

                                    } else {
                                        Fragment fragment = new NewSearchWebViewFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", "http://stories.example/stories/meal-planner-walkthrough");
                                        fragment.setArguments(bundle);
                                        bundle.putBoolean("params", false);
                                        bundle.putString("title", "Tutorial");
                                        MainActivity.replaceFragment(fragment, "Tutorial", getActivity().getSupportFragmentManager(), false);
                                    }

                                    // Logged on both paths, but only when navigation did not throw
                                    // first.
                                    BaseValues.logAnalytics("Tutorials", "Mealplan tutorials webview opened", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    emptyHint.setVisibility(View.VISIBLE);
                    // Logged each time the hint is shown, tagged with the current language.
                    BaseValues.logAnalytics("Tutorials", "Mealplan empty hint shown", BaseValues.selected_language, false);
                    break;
                }
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Same back routing as the developer screen: an enabled callback bound to this
            // fragment forwards every back press to MainActivity.handleBackPress.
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
        View rootView = inflater.inflate(R.layout.fragment_mealplanner, container, false);
        // Resolved once here and stored, so listeners and the adapter use the same controller.
        navController = NavHostFragment.findNavController(MealPlannerFragment.this);
        return rootView;
    }

    @Override
    public void onResume() {
        // Hides MainActivity's toolbar and search view, sets the title, and expands the app bar
        // without animation; the adCooldownActive call sits in its own try so a failure above does
        // not skip it.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.mealplanner_title));
            try {
                ((MainActivity) getActivity()).appBar.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).adCooldownActive(false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    /**
     * Index i of each array describes the i-th sorted plan. With 500 slots, a plan at index 500 or
     * later throws inside the copy loop's try and is skipped, so itemCount stops at 500.
     */
    String[] imageUrls, urls, recipeNames, dates, times, titles;
    /**
     * One entry per copied plan: its display label the first time that label appears, and "" after
     * that. For example, labels A, A, B give "A", "", "B".
     */
    ArrayList<String> dateDisplays;
    GridView gridView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All arrays and the label list are allocated anew each time a view is created, so entries
        // from an earlier view are not carried over.
        try {
            imageUrls = new String[500];
            urls = new String[500];
            recipeNames = new String[500];
            dates = new String[500];
            dateDisplays = new ArrayList<>();
            times = new String[500];
            titles = new String[500];
            try {
                // The instanceof check avoids a ClassCastException when another activity hosts the
                // fragment.
                if (getActivity() instanceof MainActivity)
                    baseValues = ((MainActivity) getActivity()).baseValues;
                else
                    baseValues = new BaseValues(getActivity(), null, null);
            } catch (Exception e) {
                baseValues = new BaseValues(getActivity(), null, null);
            }
            ProgressWheel progressWheel = view.findViewById(R.id.progress_wheel);
            try {
                emptyHint = view.findViewById(R.id.emptyHint);
                // Hidden until the plan count is known; showEmptyHint turns it back on.
                emptyHint.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                gridView = view.findViewById(R.id.mainListView);
                mealplanner_SqlOperations datasource = new mealplanner_SqlOperations(getActivity());
                // The data source is opened before the reads and closed once the fields have been
                // copied.
                datasource.open();
                itemCount = 0;
                List<mealplanner_Comment> plans = datasource.getAllMealPlans();
                List<mealplanner_Comment> sortedPlans = new ArrayList<>();
                final int planCount = plans.size();
                // One timestamp is taken so every plan is compared against the same moment.
                long currentTime = System.currentTimeMillis();
                ArrayList pastIndices = new ArrayList();
                // upcoming plans are listed first, past ones are appended after them
                for (int k = 0; k < planCount; k++) {
                    try {
                        // A plan whose actual date is strictly before now is past: its display
                        // label becomes the past-reminders string and its index is kept. With now
                        // = 1000, a plan at 999 is past and one at 1000 is upcoming. A plan whose
                        // date lookup throws lands in neither list.
                        if (currentTime > plans.get(k).getActualDate().getTime()) {
                            plans.get(k).setDate_display(getString(R.string.new_past_reminders));
                            pastIndices.add(k);
                            Log.e("mealplan","old");
                        }else{
                            Log.e("mealplan","latest");
                            sortedPlans.add(plans.get(k));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Past plans are appended in their stored order; the raw list holds boxed
                    // Integers, so each is cast back for get.
                    for (int k = 0; k < pastIndices.size(); k++) {
                        sortedPlans.add(plans.get((Integer) pastIndices.get(k)));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Counts past plans by their label, so sortedPlans.size() - pastCount is the
                // number of upcoming plans given to the adapter.
                int pastCount = 0;
                for (int i = 0; i < sortedPlans.size(); i++) {
                    try {
                        titles[i] = sortedPlans.get(i).getPlanner_title();
                        recipeNames[i] = sortedPlans.get(i).getRecipe_name();
                        urls[i] = sortedPlans.get(i).geturl();
                        imageUrls[i] = sortedPlans.get(i).getImgurl();
                        times[i] = sortedPlans.get(i).getTime();
                        dates[i] = sortedPlans.get(i).getDate();
                        try {
                            // Past plans show the past-reminders label in place of their date;
                            // pastCount counts them.
                            if (sortedPlans.get(i).getDate_display().equals(getString(R.string.new_past_reminders))) {
                                dates[i] = getString(R.string.new_past_reminders);
                                pastCount = pastCount + 1;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // The label is added only if it is not already in the list, otherwise
                            // "" is added, which keeps this list aligned with the arrays' indexes.
                            dateDisplays.add(!dateDisplays.contains(sortedPlans.get(i).getDate_display())?sortedPlans.get(i).getDate_display():"");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Reached only when every array write above succeeded; the inner trys
                        // catch their own failures.
                        itemCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                datasource.close();

                try {
                    // Logs how many plans were listed, past ones included.
                    BaseValues.logAnalytics("MealPlanner", "View mealplans", "number of plans= " + sortedPlans.size(), true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        // Starts at 0, so the first scroll event with a first visible item above 0
                        // counts as scrolling down.
                        private int lastFirstVisibleItem;

                        @Override
                        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            try {
                                // A higher first-visible index means scrolling down: for example 3
                                // then 5 calls adCooldownActive(true, …). A lower index calls it
                                // with false, and an unchanged index makes no call.
                                if (this.lastFirstVisibleItem < firstVisibleItem) {
                                    Log.d("aefawfaw", "scrolling down ");
                                    try {
                                        ((MainActivity) getActivity()).adCooldownActive(true, false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (this.lastFirstVisibleItem > firstVisibleItem) {
                                    Log.d("aefawfaw", "scrolling up ");
                                    try {
                                        ((MainActivity) getActivity()).adCooldownActive(false, false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Stored after both comparisons so the next event compares against
                                // this one.
                                this.lastFirstVisibleItem = firstVisibleItem;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onScrollStateChanged(final AbsListView view, int scrollState) {
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // With no plans the hint is shown and the method returns before any adapter is
                    // set; the scroll listener is already attached.
                    if (sortedPlans.size() == 0) {
                        showEmptyHint("mealplan");
                        return;
                    } else {
                        // Receives the parallel arrays, the label list, itemCount and the upcoming
                        // count. For example, 5 plans with 2 past give an upcoming count of 3.
                        MealPlanAdapter adapter = new MealPlanAdapter(
                                getActivity(), 1, urls, titles, imageUrls,
                                urls, baseValues, sortedPlans.size(),
                                getActivity(), recipeNames, dates,
                                times, (MainActivity) getActivity(),dateDisplays,itemCount,sortedPlans.size()-pastCount, navController);
                        gridView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
