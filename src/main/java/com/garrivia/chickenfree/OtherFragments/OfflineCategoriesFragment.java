/*
 * Lists the recipe collections stored for offline use, read from the local SQLite operations log,
 * in a grid. onCreate sends back presses to MainActivity, and onCreateView inflates the layout and
 * fetches the NavController. onViewCreated opens the database for reading and copies each Category
 * into four parallel arrays, matched by position. It then either hands those arrays to
 * OfflineCategoryAdapter or calls showEmptyHint. A scroll listener and onResume both drive
 * MainActivity's scroll panel, and the NavController must be set before the tutorial chip or the
 * adapter can navigate.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.russianrecipes.R;

import java.util.List;

import app.adapters.OfflineCategoryAdapter;

public class OfflineCategoriesFragment extends Fragment {
    /**
     * Assigned in onCreateView, so it is ready before onViewCreated passes it to the adapter and
     * before the tutorial chip can be tapped.
     */
    private NavController navController;
    /**
     * Parallel arrays: index k in each one holds the values of the k-th category returned by
     * selectALLOfflineCats, so the adapter can read them by the same position.
     */
    String[] recipeLists, dbNames, categoryNames, topChips;
    BaseValues baseValues;
    GridView gridView;
    /**
     * Stays null until onViewCreated looks it up; if showEmptyHint runs before then, its first
     * findViewById throws and the exception is only logged.
     */
    RelativeLayout emptyHint = null;

    /**
     * Only "Offline" has a case, so any other value does nothing. A null argument makes the string
     * switch throw, and the outer catch just logs it.
     */
    public void showEmptyHint(String category) {
        //category values can be Offline
        try {
            switch (category) {
                case "Offline":
                    // Display a hint if there aren't any offline Recipe Collections
                    ((ImageView) emptyHint.findViewById(R.id.favs_empty_img)).setImageResource(R.drawable.offline_melon);
                    ((TextView) emptyHint.findViewById(R.id.favs_empty_txt)).setText(R.string.no_offline);
                    ((TextView) emptyHint.findViewById(R.id.favs_empty_txt_message)).setText(R.string.make_offline);
                    // The tutorial chip is set up only when the selected language is "en";
                    // otherwise it keeps its layout visibility and gets no click listener.
                    if (BaseValues.selected_language.equals("en")) {
                        emptyHint.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        ((TextView) emptyHint.findViewById(R.id.topchiptextTutorial)).setText(R.string.view_tutorial);
                        emptyHint.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // newTransition chooses between the navigation graph
                                    // destination and a manual fragment replacement through
                                    // MainActivity. Both routes pass the same tutorial page under
                                    // the "url" key, but with different titles.
                                    if (BaseValues.newTransition) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", "https://recipes.example/stories/offline-walkthrough");
                                        bundle.putString("title", "Collections tutorial");
                                        navController.navigate(R.id.webViewFragmentDestination, bundle, new NavOptions.Builder()
                                                .setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());

                                    } else {
                                        Fragment mainFragment = new NewSearchWebViewFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", "https://recipes.example/stories/offline-walkthrough");
                                        mainFragment.setArguments(bundle);
                                        bundle.putBoolean("params", false);
                                        bundle.putString("title", "Tutorial");
                                        MainActivity.replaceFragment(mainFragment, "Tutorial", getActivity().getSupportFragmentManager(), false);
                                    }

                                    // Runs only if the navigation above did not throw; on failure
                                    // the catch skips this analytics event.
                                    BaseValues.logAnalytics("Tutorials", "Offline cats tutorials webview opened", BaseValues.selected_language, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    emptyHint.setVisibility(View.VISIBLE);
                    BaseValues.logAnalytics("Tutorials", "Offline cats empty hint shown", BaseValues.selected_language, false);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Enabled from the start, so every back press while this fragment is active goes to
            // MainActivity.handleBackPress instead of the default back behaviour.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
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
                // Passing the fragment as LifecycleOwner ties the callback to its lifecycle, so it
                // is removed when the fragment is destroyed and never outlives it.
                requireActivity().getOnBackPressedDispatcher()
                        .addCallback(this, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mealplanner, container, false);
        // Fetched once the view exists and kept in a field, because the tutorial click handler and
        // the adapter both navigate with it later.
        navController = NavHostFragment.findNavController(OfflineCategoriesFragment.this);
        return view;
    }

    @Override
    public void onResume() {
        // Hides the toolbar and search view and sets the title each time the fragment resumes. If
        // the cast to MainActivity fails, the title and the app bar step are skipped together.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.offline_title));
            //changing appbar Level
            try {
                ((MainActivity) getActivity()).appBar.setExpanded(true, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The arrays are reallocated on every view creation, so a recreated view never shows
            // entries left over from an earlier list.
            recipeLists = new String[500];
            dbNames = new String[500];
            topChips = new String[500];
            categoryNames = new String[500];
            try {
                // Reuses the activity's shared BaseValues when hosted by MainActivity; any other
                // host, or a failure in that lookup, gets a fresh instance.
                if (getActivity() instanceof MainActivity)
                    baseValues = ((MainActivity) getActivity()).baseValues;
                else
                    baseValues = new BaseValues(getActivity(), null, null);
            } catch (Exception ex) {
                baseValues = new BaseValues(getActivity(), null, null);
            }

            ProgressWheel pw = view.findViewById(R.id.progress_wheel);
            try {
                emptyHint = view.findViewById(R.id.emptyHint);
                // Hidden up front; only showEmptyHint makes it visible again.
                emptyHint.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            gridView = view.findViewById(R.id.mainListView);

            List<Category> categories = null;

            // Open a database connection
            baseValues.db_sqlite_operations_logs.openReadable();
            Category category = null;
            // Needs the readable connection opened just above; a null or empty result leaves all
            // four arrays unfilled.
            categories = baseValues.db_sqlite_operations_logs.selectALLOfflineCats();

            if (categories != null && categories.size() > 0) {

                for (int k = 0; k < categories.size(); k++) {
                    try {
                        // If this get fails, category keeps the previous collection, whose
                        // values are then written at index k.
                        category = categories.get(k);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        String tempName = category.getName();
                        // Capitalises the first letter, so "soups" becomes "Soups". An empty name
                        // makes substring throw, and that slot stays null.
                        categoryNames[k] = tempName.substring(0, 1).toUpperCase() + tempName.substring(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        dbNames[k] = category.getDbname();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        recipeLists[k] = category.getRecipelist_extended();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        topChips[k] = category.getTopChips();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            try {
                // A null categories list throws here and the exception is only logged, so the empty hint
                // below is still reached.
                BaseValues.logAnalytics("Offline Categories", "Offline Categories Pages", "number of plans= " + categories.size(), true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // View.setOnScrollChangeListener exists only from API 23, so on older devices the
                // scroll panel is not updated while scrolling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    gridView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        // Position and top offset of the first visible child at the previous
                        // event; both start at 0, so the first scroll is compared against the top
                        // of the list.
                        private int lastFirst = 0, lastTop = 0;

                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            try {
                                // The grid scrolls its children rather than itself, so the
                                // direction is taken from the first visible child.
                                int first = gridView.getFirstVisiblePosition();
                                View firstChild = gridView.getChildAt(0);
                                int top = firstChild == null ? 0 : firstChild.getTop();
                                // Example: first visible position 3 after 2 counts as down. With
                                // the same position 3, a top of -40 after -10 counts as down,
                                // while -5 after -10 counts as up.
                                boolean down = first > lastFirst || (first == lastFirst && top < lastTop);
                                lastFirst = first;
                                lastTop = top;
                                // Scrolling down passes true as the first argument, and scrolling
                                // up passes false, the same value onResume uses.
                                if (down) {
                                    ((MainActivity) getActivity()).updateScrollPanel(true, false, true);
                                } else {
                                    ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {

                // A null or empty category list skips the adapter and shows the offline empty hint
                // instead.
                if (categories != null && categories.size() != 0) {
                    // categoryNames is passed twice; the count is categories.size(), not the array
                    // length, which also bounds what the adapter reads.
                    gridView.setAdapter(new OfflineCategoryAdapter(getActivity(), 1, categoryNames, categoryNames, recipeLists, null, baseValues, categories.size(), getActivity(), dbNames, topChips, null, ((MainActivity) getActivity()), baseValues.db_sqlite_operations_logs, navController));
                } else
                    showEmptyHint("Offline");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
