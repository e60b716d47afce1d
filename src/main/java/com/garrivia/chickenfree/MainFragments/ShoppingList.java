/*
 * Loads shopping-list entries from CommentsDataSource and flattens them into row lists that the
 * inner ShoppingListAdapter draws. Each entry carries a recipe title, a code, and comma-joined
 * ingredient and check strings. onViewCreated does the first build, wires the scroll listener, and
 * runs the one-time analytics and the first-run tutorial; loadShoppingList repeats the build after
 * every change made through the data source. Tapping an ingredient row toggles its check code in
 * both the database and rowCodes, while long presses and the recipe options dialog delete entries
 * and then reload. An empty list can be seeded with a sample recipe, and the sample is removed
 * once a real recipe is present.
 */
package com.garrivia.chickenfree.MainFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.Comment;
import com.garrivia.chickenfree.Data.CommentsDataSource;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.NewSearchWebViewFragment;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.russianrecipes.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the stored shopping list as one flat list. Each stored recipe becomes one "title" row
 * followed by one "timeText" row per ingredient, held in the parallel lists rowTypes, rowTexts,
 * rowCodes and rowHighlight, which must stay index-aligned.
 */
public class ShoppingList extends Fragment {

	/**
	 * Entries read from the data source by the last build; index i here matches index i of
	 * comments, cat, urls and checks.
	 */
	List<Comment> groups ;
	BaseValues baseValues;
	CommentsDataSource datasource;
	/**
	 * Per-entry copies of the groups fields, sized for 1000 entries. comments holds comma-joined
	 * ingredients, cat the recipe title, urls the code stored on the title row, and checks the
	 * comma-joined check codes, where "1" draws a row struck through and "0" counts as unchecked.
	 */
	String[] comments, checks, urls, cat;
	/**
	 * Row kind per list position, either "title" or "timeText"; getView, both share builders and
	 * the walk-back loops all branch on it.
	 */
	ArrayList<String> rowTypes;
	/**
	 * Text shown per row: the recipe title for a title row, one ingredient for a timeText row.
	 */
	ArrayList<String> rowTexts;
    /**
     * Per row, this holds the recipe code on a title row and the check code on an ingredient row;
     * a toggle replaces the code in place without a rebuild.
     */
    ArrayList<String> rowCodes;
    /**
     * Shading flag per row; a recipe's title and its ingredients share one value, and the value
     * flips from one recipe to the next, so recipes are shaded alternately.
     */
    ArrayList<Boolean> rowHighlight = new ArrayList<Boolean>();
    /**
     * Assigned in onViewCreated; loadShoppingList sets a new adapter on it, so a rebuild needs the
     * view to exist first.
     */
    ListView listview;
    /**
     * Number of rows the adapter reports; it is set from rowTypes.size() after each rebuild, so it
     * must be refreshed whenever rowTypes changes.
     */
    int count = 0;
    /**
     * Limits the view-creation analytics event and interstitial to one per fragment instance, even
     * when the view is created again.
     */
    boolean loggedOnce = false;
    /**
     * Taken from NavHostFragment in onCreateView and used for the tutorial and recipe navigations.
     */
    NavController navController;
    /**
     * Empty-state panel, hidden when the view is created and shown only by showHint.
     */
    RelativeLayout emptyHint = null;
    /**
     * uncheckedCount is the number of ingredient rows whose code is exactly "0". Each build sets
     * it, each toggle moves it by one, and the header row shows it.
     */
    private int totalincomplete = 0, uncheckedCount = 0;

    /**
     * Decides whether loadShoppingList offers the sample recipe when it finds an empty list.
     * onViewCreated clears it when it shows its own offer, so a later rebuild that finds the list
     * empty again shows only the hint.
     */
    boolean sampleEnabled = true;

    /**
     * Rebuilds the rows from the data source and sets a fresh adapter; every edit path (seeding,
     * deleting a recipe, deleting one ingredient, deleting all) calls it afterwards. Example:
     * recipe A with "eggs,milk" and codes "0,1", then recipe B with "salt" and "1", gives rows A,
     * eggs, milk, B, salt, shading false, false, false, true, true, count 5 and uncheckedCount 1.
     */
    void loadShoppingList() {
        try {
            // buffers for the stored recipes and the flattened list rows
            comments = new String[1000];
            checks = new String[1000];
            urls = new String[1000];
            cat = new String[1000];
            rowTypes = new ArrayList<String>();
            rowTexts = new ArrayList<>();
            rowCodes = new ArrayList<>();
            rowHighlight = new ArrayList<>();

            // A new data source is opened on each rebuild, and onDestroy closes the one held last.
            datasource = new CommentsDataSource(getActivity());
            datasource.open();
            groups = datasource.getAllComments();

            // Copies each entry's fields into the arrays at the same index, so the loop below can
            // read them by position.
            for (int i = 0; i < groups.size(); i++) {
                comments[i] = groups.get(i).getComment();
                cat[i] = groups.get(i).getCat();
                urls[i] = groups.get(i).geturl();
                checks[i] = groups.get(i).getCheck();

            }

            try {
                getActivity().setTitle(getString(R.string.shop_list_title));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Reset here because the loop below recounts every "0" code from scratch.
            uncheckedCount = 0;
            int i = 0;
            boolean even = false;
            boolean sampleRecipeExist = false, recipeExist =false;
            // Each entry yields one title row, then one row per comma-separated ingredient, paired
            // with the check code at the same comma position.
            for (i = 0; i < groups.size(); i++) {
                try {
                    rowTypes.add("title");
                    rowTexts.add(cat[i]);
                    rowHighlight.add(even);
                    rowCodes.add(urls[i]);
                    // A title that contains the sample marker in parentheses counts as the sample
                    // recipe and any other title as a real recipe; the two flags choose the branch
                    // after the loop.
                    if (cat[i].contains("("+getString(R.string.sample)+")")) {
                        sampleRecipeExist = true;
                    } else {
                        recipeExist = true;
                    }

                    // split drops trailing empty strings, so "eggs,milk," gives two ingredients.
                    // If checks holds fewer codes than there are ingredients, codes[j] throws and
                    // the catch below stores "0" for that row.
                    String[] ingredients = comments[i].split(",");
                    String[] codes = checks[i].split(",");
                    for (int j = 0; j < ingredients.length; j++) {
                        rowTypes.add("timeText");
                        try {
                            rowTexts.add(ingredients[j]);
                            rowHighlight.add(even);
                            try {
                                rowCodes.add(codes[j]);

                                try {
                                    // Only an exact "0" counts as unchecked; "1" or any other code
                                    // does not.
                                    if (codes[j].equals("0")) {
                                        uncheckedCount = uncheckedCount + 1;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Storing "0" keeps rowCodes at one entry per row even when the
                                // code is missing.
                                rowCodes.add("0");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // The "timeText" entry was already added before this failure, so
                            // breaking leaves rowTypes one longer than rowTexts for this recipe.
                            break;
                        }
                    }
                } catch (Exception ex) {
                    // A failure for one entry skips the shading flip below, so the next recipe
                    // keeps the same shade.
                    ex.printStackTrace();
                    continue;
                }

                // Flipping once per recipe, not per row, gives every row of a recipe the same
                // shade.
                even = !even;
            }

            // count is read before the branches, so the empty test sees this build's row total.
            count = rowTypes.size();
            // An empty list shows the hint. While sampleEnabled holds, it also shows a dialog that
            // cannot be cancelled, and its OK button seeds the sample recipe.
            if (count == 0){
                showHint("shoppinglist");
                if (sampleEnabled) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.shop_list_empty))
                            .setCancelable(false)
                            .setMessage(getString(R.string.shoplist))
                            .setIcon(R.drawable.shoplist_empty)
                            .setPositiveButton(getString(R.string.ok_button),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            {

                                                // The flag is checked again at click time because it
                                                // can change while the dialog is open.
                                                if (sampleEnabled) {
                                                    try {
                                                        // Seeds five sample ingredients under one sample
                                                        // title and marks three of them with code "1", so
                                                        // the sample shows both struck and plain rows.
                                                        datasource.createComment("1 1/2 cups bananas mashed ripe",
                                                                "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                        datasource.createComment("2 teaspoons lemon juice",
                                                                "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                        datasource.UpdateComment("Banana Cake (" + getString(R.string.sample) + ")",
                                                                "2 teaspoons lemon juice", "1");
                                                        datasource.createComment("3 cups flour",
                                                                "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                        datasource.UpdateComment("Banana Cake (" + getString(R.string.sample) + ")",
                                                                "3 cups flour", "1");
                                                        datasource.createComment("1/2 teaspoons baking soda",
                                                                "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                        datasource.createComment("1/4 teaspoon salt",
                                                                "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                        datasource.UpdateComment("Banana Cake (" + getString(R.string.sample) + ")",
                                                                "1/4 teaspoon salt", "1");
                                                        // Rebuilds so the seeded recipe appears; that build
                                                        // finds a non-empty list and skips this dialog.
                                                        loadShoppingList();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }

                                        }
                                    }).show();
                }
            } else if (recipeExist && sampleRecipeExist){
                // When real and sample recipes are both present, every sample row is deleted by
                // its title and the list rebuilt; the nested call sets its own adapter before
                // control returns here.
                try {
                    datasource.deleteAllComments("Banana Cake ("+getString(R.string.sample)+")");
                    loadShoppingList();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (!recipeExist && sampleRecipeExist) {
                // Only the sample exists, so the hint stays visible next to it.
                showHint("shoppinglist");
            }

            // Read again because the branches above can rebuild rowTypes through a nested reload.
            count = rowTypes.size();
            // The comments array is only there for the ArrayAdapter constructor; getCount returns
            // count and getView reads the row lists, never the array items.
            listview.setAdapter(new ShoppingListAdapter(getActivity(), 1, comments));

        } catch (Exception ex) {
            // Any failure ends the rebuild without a message, and the adapter set earlier stays in
            // place.
            ex.printStackTrace();
        }
    }

    /**
     * Sends system back presses to MainActivity.handleBackPress. Registering with
     * addCallback(this, ...) ties the callback to this fragment's lifecycle, so it is active only
     * while the fragment is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity)getActivity()).handleBackPress();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            };
            try {
                requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
            } catch (Exception ex){
                ex.printStackTrace();
            }

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Applies the stored "lang" preference, which defaults to "en", before the layout is inflated;
     * for English no locale change is made.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        try {
            String lang = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("lang", "en");

            Locale locale = new Locale(lang);

            if (!lang.equals("en")) {
                MainActivity.setAppLocale(getActivity(), locale);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        View rootView = inflater.inflate(R.layout.shopping_layout, container,
				false);
        // navController is taken here, before onViewCreated needs it for the first-run tutorial.
        navController = NavHostFragment.findNavController(this);

		return rootView;
	}

	/**
	 * Closes the data source opened by the latest build.
	 */
	public void onDestroy() {
        try {
            datasource.close();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Hides the toolbar and search view, restores the title, expands the app bar and resets the
	 * scroll panel to the state the scroll listener uses for upward scrolling. Each step has its
	 * own try, so one failure does not stop the rest.
	 */
	public void onResume() {

        try {
            Log.e("onResume", "shoppinglistfragment");
        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.shop_list_title));
        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            ((MainActivity)getActivity()).appBar.setExpanded(true, false);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // super.onResume runs last, after the activity's bars have been adjusted.
        super.onResume();
	}

	/**
	 * Builds the rows the same way as loadShoppingList, then finds the list, wires the scroll
	 * listener, sets the adapter and runs the one-time analytics. On first use it records the
	 * tutorial flag and opens the tutorial instead of handling the list; otherwise it applies the
	 * same empty, mixed and sample-only rules as loadShoppingList.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
            // The hint starts hidden; only showHint reveals it.
            emptyHint = view.findViewById(R.id.emptyHint);
            emptyHint.setVisibility(View.GONE);

        } catch (Exception ex){
		    ex.printStackTrace();
        }

        boolean even = false;
        boolean sampleRecipeExist = false, recipeExist =false;
        try {
            try {
                // baseValues is only needed later, for the sendShoppingListData calls after
                // deletes.
                baseValues = ((MainActivity) getActivity()).baseValues;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // buffers for the stored recipes and the flattened list rows
            comments = new String[1000];
            checks = new String[1000];
            urls = new String[1000];
            cat = new String[1000];
            rowTypes = new ArrayList<String>();
            rowTexts = new ArrayList<>();
            rowHighlight = new ArrayList<>();
            rowCodes = new ArrayList<>();

            datasource = new CommentsDataSource(getActivity());
            datasource.open();
            groups = datasource.getAllComments();

            for (int i = 0; i < groups.size(); i++) {
                comments[i] = groups.get(i).getComment();
                cat[i] = groups.get(i).getCat();
                urls[i] = groups.get(i).geturl();
                checks[i] = groups.get(i).getCheck();

            }

            try {
                getActivity().setTitle(getString(R.string.shop_list_title));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            totalincomplete = 0;
            uncheckedCount = 0;

        } catch (Exception ex) {
            // If loading fails, the method returns before the list view, the scroll listener and
            // the adapter are set up.
            ex.printStackTrace();
            return;
        }

        try {
            // Same flattening as in loadShoppingList; totalincomplete also counts the title rows
            // here.
            for (int i = 0; i < groups.size(); i++) {
                try {
                    rowTypes.add("title");
                    totalincomplete = totalincomplete + 1;
                    rowTexts.add(cat[i]);
                    rowHighlight.add(even);
                    rowCodes.add(urls[i]);
                    if (cat[i].contains("("+getString(R.string.sample)+")")) {
                        sampleRecipeExist = true;
                    } else {
                        recipeExist = true;
                    }

                    String[] ingredients = comments[i].split(",");
                    String[] codes = checks[i].split(",");
                    for (int j = 0; j < ingredients.length; j++) {
                        rowTypes.add("timeText");
                        try {
                            rowTexts.add(ingredients[j]);
                            rowHighlight.add(even);
                            try {
                                rowCodes.add(codes[j]);

                                try {
                                    if (codes[j].equals("0")) {
                                        uncheckedCount = uncheckedCount + 1;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                rowCodes.add("0");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }

                even = !even;
            }

            count = rowTypes.size();
            // The list view is looked up after the rows exist, so the adapter set below reports
            // the full count at once.
            listview = view.findViewById(R.id.shoppingListView);

            try {
                // Compares each first-visible index with the previous one. Going from 3 to 5
                // counts as scrolling down and calls updateScrollPanel(true, false, true); going
                // from 5 to 3 counts as up and passes false first. Equal indexes, as during a
                // small scroll within one row, call nothing.
                listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    // Starts at 0, so a callback at the top of the list triggers neither
                    // direction.
                    private int previousFirstVisible;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        try {
                            if (previousFirstVisible < firstVisibleItem) {
                                Log.d("aefawfaw", "scrolling down ");
                                try {
                                    ((MainActivity) getActivity()).updateScrollPanel(true, false, true );
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                //down
                            }
                            if (previousFirstVisible > firstVisibleItem) {
                                Log.d("aefawfaw", "scrolling up ");
                                try {
                                    ((MainActivity) getActivity()).updateScrollPanel(false, false, true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                //up
                            }
                            // Saved after both checks, so the next callback compares against this
                            // position.
                            previousFirstVisible = firstVisibleItem;
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex){
                ex.printStackTrace();
            }

            // The adapter is set before the tutorial and empty-list branches, so the rows are
            // already in place when a dialog opens.
            listview.setAdapter(new ShoppingListAdapter(getActivity(), 1, comments));

            // Runs once per fragment instance: it logs the row count, title rows included, and
            // asks the activity for its interstitial.
            if (!loggedOnce) {
                try {
                    BaseValues.logAnalytics("ShoppingList", "Language- " + BaseValues.selected_language, "number of items= " + count, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    ((MainActivity) getActivity()).maybeShowOfflineInterstitial("shopping list");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Set after the block whether or not the logging calls succeeded.
            loggedOnce = true;

            // First-run branch: the flag is saved before navigating, so the tutorial opens only
            // once. The fragment pops its own destination, the tutorial web view takes its place,
            // and the return skips the empty-list handling below.
            boolean isShoppingTutorialShown = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("shoppingtutorial", false);
            if (!isShoppingTutorialShown) {
                getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("shoppingtutorial", true).apply();

                try {
                    navController.popBackStack();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Bundle tutorialArgs = new Bundle();
                tutorialArgs.putString("url", "http://tutorials.example/stories/shoppinglist-walkthrough");
                tutorialArgs.putString("title", "Shopping tutorial");
                navController.navigate(R.id.webViewFragmentDestination, tutorialArgs, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                return;
            } else {
                // With an empty list it clears sampleEnabled before showing the offer, so
                // loadShoppingList will not raise a second offer if the list is emptied again
                // later.
                if (count == 0) {
                    sampleEnabled = false;
                    showHint("shoppinglist");
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.shop_list_empty))
                            .setCancelable(false)
                            .setMessage(getString(R.string.shoplist))
                            .setIcon(R.drawable.shoplist_empty)
                            .setPositiveButton(getString(R.string.ok_button),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            {
                                                // Seeds the same five sample rows as
                                                // loadShoppingList, three with code "1", then
                                                // rebuilds the list.
                                                try {
                                                    datasource.createComment("1 1/2 cups bananas mashed ripe",
                                                            "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                    datasource.createComment("2 teaspoons lemon juice",
                                                            "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                    datasource.UpdateComment("Banana Cake (" + getString(R.string.sample) + ")",
                                                            "2 teaspoons lemon juice", "1");
                                                    datasource.createComment("3 cups flour",
                                                            "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                    datasource.UpdateComment("Banana Cake (" + getString(R.string.sample) + ")",
                                                            "3 cups flour", "1");
                                                    datasource.createComment("1/2 teaspoons baking soda",
                                                            "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                    datasource.createComment("1/4 teaspoon salt",
                                                            "Banana Cake (" + getString(R.string.sample) + ")", getString(R.string.sample));
                                                    datasource.UpdateComment("Banana Cake (" + getString(R.string.sample) + ")",
                                                            "1/4 teaspoon salt", "1");
                                                    loadShoppingList();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                        }
                                    }).show();

                    return;
                } else if (recipeExist && sampleRecipeExist){
                    // Mixed case: the sample rows are removed and the list rebuilt, as in
                    // loadShoppingList.
                    try {
                        datasource.deleteAllComments("Banana Cake ("+getString(R.string.sample)+")");
                        loadShoppingList();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                } else if (!recipeExist && sampleRecipeExist) {
                    showHint("shoppinglist");
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }


	}

    /**
     * Serves rows by position from the fragment's row lists. Position 0 gets the header layout
     * with the totals and global actions, other title rows get a plain title layout, and timeText
     * rows get an ingredient layout. A new view is inflated on every call and convertView is
     * ignored, so listeners and tags always belong to the current position.
     */
    public class ShoppingListAdapter extends ArrayAdapter<String> {


        public ShoppingListAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        /**
         * Returns the count field rather than the array length, so the list shows exactly the
         * flattened rows of the last build.
         */
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            LayoutInflater inflater = getActivity().getLayoutInflater();

            View row = null;

            try {
                if (rowTypes.get(position).equals("title")) {

                    // Row 0 is always a title, because each build adds a title first, so it also
                    // carries the header with the unchecked total and the share and delete-all
                    // buttons.
                    if (position == 0) {
                        row = inflater.inflate(R.layout.new_recipe_shoplist, null);
                        try {
                            View shareButton = row.findViewById(R.id.share_global);
                            View deleteButton = row.findViewById(R.id.delete_all_global);

                            TextView incCount = row.findViewById(R.id.recipe_count);

                            try {
                                // Shows the current unchecked total; toggles call
                                // notifyDataSetChanged, which redraws this header with the new
                                // number.
                                incCount.setText(String.format("%d", uncheckedCount));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                // With no unchecked ingredients the delete-all button is hidden
                                // but still takes up its space in the layout.
                                if (uncheckedCount == 0) {
                                    deleteButton.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            deleteButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Deleting everything is reserved for premium users; other
                                        // users get an offer that opens OnBoardingMainActivity
                                        // with the fromCardView extra.
                                        if (!BaseValues.premium) {
                                            new AlertDialog.Builder(getActivity())
                                                    .setCancelable(true)
                                                    .setTitle(R.string.new_discovered_premium)
                                                    .setPositiveButton(getString(R.string.premium_title),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int id) {

                                                                    try {
                                                                        Intent intent = new Intent(getActivity(),
                                                                                OnBoardingMainActivity.class);
                                                                        intent.putExtra("fromCardView",
                                                                                "fromCardView");
                                                                        getActivity().startActivity(intent);
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }

                                                                }
                                                            }).create().show();
                                        } else {
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle(getString(R.string.confirm))
                                                    .setMessage(getString(R.string.delete_all_shoplist))
                                                    .setPositiveButton(
                                                            getString(R.string.delete),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog,
                                                                                    int id) {

                                                                    try {
                                                                        // Clears the whole list and rebuilds it, which may
                                                                        // show the empty hint and the sample offer. It then
                                                                        // logs the action and shows a confirmation that
                                                                        // cannot be cancelled, whose OK button triggers the
                                                                        // activity's back press.
                                                                        datasource.deleteAllShoppingList();
                                                                        loadShoppingList();
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }
                                                                    try {
                                                                        BaseValues.logAnalytics("ShoppingList",
                                                                                "Shopping list delete all",
                                                                                "Language- "
                                                                                        + BaseValues.selected_language
                                                                                        + " Country- "
                                                                                        + BaseValues.simcountry, false);
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }
                                                                    try {
                                                                        new AlertDialog.Builder(getActivity())
                                                                                .setCancelable(false)
                                                                                .setTitle(R.string.new_delete_all_success)
                                                                                .setPositiveButton(
                                                                                        getString(R.string.ok_button),
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(
                                                                                                    DialogInterface dialog, int id) {

                                                                                                try {
                                                                                                    getActivity().onBackPressed();
                                                                                                } catch (Exception ex) {
                                                                                                    ex.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        }).create().show();
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }

                                                                }
                                                            })
                                                    .setNegativeButton(getString(R.string.cancel),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialoginterface,
                                                                                    int i) {

                                                                }
                                                            }).show();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            // Shares every recipe in one text, numbering each recipe's ingredients
                            // from 1.
                            shareButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    try {
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("Shopping list: \n\r");
                                        try {
                                            // k restarts at 1 on every title. Example: rows A,
                                            // eggs, milk, B, salt give "Recipe: A", "1. eggs", "2.
                                            // milk", "Recipe: B", "1. salt", each preceded by
                                            // "\n\r".
                                            int k = 1;
                                            // Loops over rowTexts but reads rowTypes, which is at
                                            // least as long, so both lookups stay in range.
                                            for (int i = 0; i < rowTexts.size(); i++) {

                                                try {
                                                    if (rowTypes.get(i).equals("title")) {
                                                        builder.append("\n\r"+"Recipe: ").append(rowTexts.get(i))
                                                                .append("\n\r").append("\n\r" + getString(R.string.ingredients));
                                                        k = 1;
                                                    } else {
                                                        builder.append("\n\r").append(k).append(". ")
                                                                .append(rowTexts.get(i));
                                                        k++;
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        // A plain-text ACTION_SEND inside a chooser with an empty
                                        // title; the body ends with the invite text and
                                        // BaseValues.referalId.
                                        Intent sharingIntent = new Intent(
                                                Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent
                                                .putExtra(
                                                        Intent.EXTRA_SUBJECT,
                                                        getString(R.string.shop_list_share_text)
                                                                + " "
                                                                + getString(com.garvatia.R.string.app_name));
                                        sharingIntent
                                                .putExtra(
                                                        Intent.EXTRA_TEXT,
                                                        builder.toString()
                                                                + "\n\n\r"
                                                                + getString(R.string.get_app)
                                                                + " "
                                                                + getString(
                                                                R.string.share_url_with_invite)
                                                                + BaseValues.referalId);
                                        startActivity(Intent.createChooser(
                                                sharingIntent, ""));
                                        try {
                                            BaseValues.logAnalytics("ShoppingList",
                                                    "Shopping list share",
                                                    "Language- "
                                                            + BaseValues.selected_language
                                                            + " Country- "
                                                            + BaseValues.simcountry, false);
                                        } catch (Exception ex1) {
                                            ex1.printStackTrace();
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        row = inflater.inflate(R.layout.recipe_shoplist, null);
                    }
                    // Both title layouts use the subtitledir2 text view, so text, shading and the
                    // options click are set the same way for either.
                    TextView subTitle = row.findViewById(R.id.subtitledir2);
                    try {
                        subTitle.setText(rowTexts.get(position));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        if (rowHighlight.get(position)) {
                            subTitle.setBackgroundColor(getResources().getColor(R.color.new_even_color));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // Tapping a title opens the options dialog for the recipe at this position.
                    subTitle.setOnClickListener(new RecipeRowClickListener(position));



                } else {
                    row = inflater.inflate(R.layout.shoppinglist_ingredients, null);

                    final TextView ingredientText = row.findViewById(R.id.ingretextPOP);
                    ingredientText.setText(rowTexts.get(position));
                    // Tag "1" marks an unstruck row and tag "2" a struck one; the click handler
                    // reads the tag to choose the toggle direction.
                    if (ingredientText.getTag()==null){
                        ingredientText.setTag("1");
                    }
                    // A stored code of "1" draws the row struck through and sets the tag to match.
                    if (rowCodes.get(position).equals("1")) {
                        ingredientText.setPaintFlags(ingredientText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        ingredientText.setTag("2");
                    }

                    try {
                        if (rowHighlight.get(position)) {
                            ingredientText.setBackgroundColor(getResources().getColor(R.color.new_even_color));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // A long press asks whether to delete this single ingredient.
                    row.setOnLongClickListener(new IngredientLongClickListener(position));

                    row.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Tag "1" means the row gets checked. The walk back finds the recipe
                            // title, and the title together with the ingredient text identifies
                            // the stored entry for UpdateComment.
                            if (ingredientText.getTag().toString().equals("1")) {

                                try {
                                    // walk back to the recipe title row of this ingredient
                                    int i = position - 1;
                                    while (!rowTypes.get(i).equals("title")) {
                                        i = i - 1;
                                    }
                                    ingredientText.setPaintFlags(ingredientText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    ingredientText.setTag("2");
                                    // The database gets code "1" first; then rowCodes and the
                                    // count change, and notifyDataSetChanged redraws the list so
                                    // the header total drops by one.
                                    datasource.UpdateComment(rowTexts.get(i),
                                            rowTexts.get(position), "1");
                                    try {
                                        rowCodes.set(position, "1");
                                        uncheckedCount = uncheckedCount - 1;
                                        notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    try {
                                        BaseValues.logAnalytics("ShoppingList", "Shopping list check ingredient",
                                                "Language- "
                                                        + BaseValues.selected_language
                                                        + " Country- "
                                                        + BaseValues.simcountry, false);
                                    } catch (Exception exx) {
                                        exx.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                // Tag "2" means the reverse toggle: clear the strike flag, store
                                // "0" and add one to uncheckedCount.
                                int i = position - 1;
                                while (!rowTypes.get(i).equals("title")) {
                                    i = i - 1;
                                }
                                // ANDing with the inverted flag clears only the strike-through bit
                                // and keeps the other paint flags.
                                ingredientText.setPaintFlags(ingredientText.getPaintFlags()
                                        & (~Paint.STRIKE_THRU_TEXT_FLAG));
                                ingredientText.setTag("1");
                                datasource.UpdateComment(rowTexts.get(i),
                                        rowTexts.get(position), "0");

                                try {
                                    rowCodes.set(position, "0");
                                    uncheckedCount = uncheckedCount + 1;
                                    notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {
                                    BaseValues.logAnalytics("ShoppingList",
                                            "Shopping list un-check ingredient",
                                            "Language- "
                                                    + BaseValues.selected_language
                                                    + " Country- "
                                                    + BaseValues.simcountry, false);
                                } catch (Exception exx) {
                                    exx.printStackTrace();
                                }

                            }

                        }

                    });

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return row;
        }

        /**
         * Handles taps on a title row. Sample titles get no dialog; other titles open an options
         * dialog with share, delete and view actions, whose listeners keep this position and the
         * dialog.
         */
        public class RecipeRowClickListener implements View.OnClickListener {

            final int position;

            RecipeRowClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                try {
                    // Titles that contain the sample marker open nothing, so the sample recipe
                    // cannot be shared, deleted or opened from here.
                    if (rowTexts.get(position)!=null) {
                        if (!rowTexts.get(position).contains("(" + getString(R.string.sample) + ")")) {
                            final Dialog optionsDialog = new Dialog(getActivity());
                            optionsDialog.setCancelable(true);
                            optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            optionsDialog.setContentView(R.layout.shoppinglist_options);

                            try {
                                BaseValues.logAnalytics("ShoppingList",
                                        "Shopping list options",
                                        "Language- "
                                                + BaseValues.selected_language
                                                + " Country- "
                                                + BaseValues.simcountry, false);
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                            optionsDialog.show();

                            TextView shareList = optionsDialog
                                    .findViewById(R.id.Share_shopping_list);
                            TextView deleteAllIngreds = optionsDialog
                                    .findViewById(R.id.Delete_all_ingredients);
                            TextView viewRecipe = optionsDialog
                                    .findViewById(R.id.View_recipe);

                            TextView header = optionsDialog.findViewById(R.id.recipe_options_header);
                            header.setText(rowTexts.get(position));

                            // For the personal shopping list title, the view-recipe option is
                            // removed from the dialog.
                            if (rowTexts.get(position) != null && rowTexts.get(position).equals(getString(R.string.personal_shoppinglist_title))) {
                                viewRecipe.setVisibility(View.GONE);
                            }

                            shareList.setOnClickListener(new ShareRecipeListener(optionsDialog));

                            deleteAllIngreds.setOnClickListener(new DeleteRecipeListener(optionsDialog));

                            viewRecipe.setOnClickListener(new ViewRecipeListener(optionsDialog));
                        }
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            class ShareRecipeListener implements View.OnClickListener {
                final Dialog dialog;

                ShareRecipeListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View v) {

                    try {
                        // collect the ingredient rows that follow this recipe title
                        String shareTitle = "";
                        int j = 1;
                        int i = position + 1;
                        shareTitle += "\n\r"+"Recipe: " + rowTexts.get(position) + "\n\r";
                        shareTitle += "\n\r"+getString(R.string.ingredients);
                        while (i < rowTypes.size()
                                && rowTypes.get(i).equals("timeText")) {
                            shareTitle += "\n\r" + j + ". " + rowTexts.get(i);
                            i++;
                            j++;

                        }

                        Intent sharingIntent = new Intent(
                                Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent
                                .putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        getString(R.string.shop_list_share_text)
                                                + " "
                                                + getString(com.garvatia.R.string.app_name));
                        sharingIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                shareTitle + "\n\n\r"
                                        + getString(R.string.get_app) + " "
                                        + getString(R.string.share_url_with_invite) + BaseValues.referalId
                                        + "  #thecookbk");
                        startActivity(Intent.createChooser(sharingIntent,
                                ""));

                        // The options dialog closes only after the chooser has been started.
                        dialog.cancel();

                        try {
                            BaseValues.logAnalytics("ShoppingList", "Shopping list share",
                                    "Language- " + BaseValues.selected_language
                                            + " Country- " + BaseValues.simcountry, false);
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            /**
             * Asks for confirmation and closes the options dialog at once; the delete itself runs
             * in ConfirmDeleteRecipeListener.
             */
            class DeleteRecipeListener implements View.OnClickListener {
                final Dialog dialog;

                DeleteRecipeListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.confirm))
                            .setMessage(getString(R.string.delete_all_shoplist))
                            .setPositiveButton(getString(R.string.delete), new ConfirmDeleteRecipeListener())
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialoginterface,
                                                            int i) {

                                        }
                                    }).show();
                    // Only the options dialog is cancelled here; the confirmation is a separate
                    // dialog and stays open.
                    dialog.cancel();
                }


                /**
                 * Deletes every stored entry under this title and rebuilds the rows. It then
                 * passes the recipe code and "1" to sendShoppingListData and logs the deletion.
                 */
                class ConfirmDeleteRecipeListener implements DialogInterface.OnClickListener {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The code is read before the reload rebuilds the row lists.
                        String recipeCode = rowCodes.get(position);
                        try {
                            datasource.deleteAllComments(rowTexts.get(position));
                            loadShoppingList();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            // Runs after the local delete and rebuild, each in its own try, so a
                            // failure here leaves the delete in place.
                            baseValues.sendShoppingListData(getContext(), recipeCode, "1", false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            BaseValues.logAnalytics("ShoppingList", "Shopping list delete recipe",
                                    "Language- "
                                            + BaseValues.selected_language
                                            + " Country- " + BaseValues.simcountry, false);
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }


                    }
                }
            }

            /**
             * Opens the recipe behind a title by passing a Recipe that holds this row's code and
             * title. With BaseValues.newTransition it navigates through the navigation graph;
             * otherwise it replaces frame_container directly, enables the up button and adds the
             * transaction to the back stack under the recipe title.
             */
            class ViewRecipeListener implements View.OnClickListener {
                final Dialog dialog;

                ViewRecipeListener(Dialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onClick(View v) {

                    try {
                        dialog.cancel();

                        if (BaseValues.newTransition) {
                            Bundle bundle = new Bundle();
                            Recipe recipe = new Recipe();
                            recipe.setShortCode(rowCodes.get(position));
                            recipe.setRecipeName(rowTexts.get(position));
                            bundle.putSerializable("recipe", recipe);
                            navController.navigate(R.id.recipeFragmentDestination,
                                    bundle, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                        } else {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager
                                    .beginTransaction();
                            Fragment recipeFragment = new RecipeFragment();
                            try {
                                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,
                                        android.R.anim.slide_out_right);
                            } catch (Exception exx) {
                                exx.printStackTrace();
                            }

                            Bundle recipeBundle = new Bundle();
                            Recipe recipe = new Recipe();
                            recipe.setShortCode(rowCodes.get(position));
                            recipe.setRecipeName(rowTexts.get(position));
                            recipeBundle.putSerializable("recipe", recipe);
                            recipeFragment.setArguments(recipeBundle);

                            // The up arrow is enabled only when the activity has an action bar.
                            if (((MainActivity)getActivity()).getSupportActionBar() != null) {
                                ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            }

                            try {
                                BaseValues.logAnalytics(
                                        "ShoppingList",
                                        "Shopping list view recipe",
                                        "Language- "
                                                + BaseValues.selected_language
                                                + " Country- "
                                                + BaseValues.simcountry, false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            fragmentTransaction.replace(R.id.frame_container,
                                    recipeFragment);
                            // Adding the replace to the back stack lets a back press undo it and
                            // show this list again.
                            fragmentTransaction
                                    .addToBackStack(rowTexts.get(position));
                            fragmentTransaction.commit();
                            Log.e("fragmenttransaction", "fragmenttransaction");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        // long press deletes a single ingredient from its recipe
        public class IngredientLongClickListener implements View.OnLongClickListener {
            /**
             * Row position captured when getView built the row; the delete path reads the row
             * lists at this index.
             */
            final int position;

            IngredientLongClickListener(int position) {
                this.position = position;
            }

            @Override
            public boolean onLongClick(View v) {

                try {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.confirm))
                            .setCancelable(true)
                            .setMessage(getString(R.string.delete_one_shoplist))
                            .setPositiveButton(getString(R.string.delete), new DeleteIngredientListener())
                            .setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialoginterface,
                                                            int i) {

                                        }
                                    }).show();
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                // Returns true, so the long press is marked as handled and no row click follows.
                return true;
            }


            /**
             * Walks back from the ingredient to its title, deletes the entry identified by that
             * title and the ingredient text, and rebuilds. It then sends the recipe code and
             * ingredient text to sendShoppingListData and logs the deletion. Example: with rows A,
             * eggs, milk, deleting position 2 steps to 1 (timeText), then 0 (title), and deletes
             * milk under A.
             */
            class DeleteIngredientListener implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        try {
                            int pos = position - 1;
                            while (!rowTypes.get(pos).equals("title")) {
                                pos = pos - 1;
                            }
                            String heading = rowTexts.get(pos);
                            // The code and ingredient are read before the reload rebuilds the lists.
                            String recipeCode = rowCodes.get(pos), ingredient = rowTexts.get(position);
                            datasource.deleteComment(heading,
                                    rowTexts.get(position));
                            loadShoppingList();

                            try {
                                baseValues.sendShoppingListData(getContext(), recipeCode, ingredient, false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            try {
                                BaseValues.logAnalytics("ShoppingList",
                                        "Shopping list delete ingredient",
                                        "Language- "
                                                + BaseValues.selected_language
                                                + " Country- "
                                                + BaseValues.simcountry, false);
                            } catch (Exception exx) {
                                exx.printStackTrace();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * Shows the empty-state panel for the "shoppinglist" id; any other id does nothing. The
     * tutorial chip text and click are wired only when the selected language is "en", but the
     * panel becomes visible and is logged for every language.
     */
    public void showHint(String id){
        try {
            switch (id) {
                case "shoppinglist":
                    if (BaseValues.selected_language.equals("en")) {
                        TextView hinttext = emptyHint.findViewById(R.id.topchiptextTutorial);
                        hinttext.setText(R.string.view_tutorial);
                        View hintLinear = emptyHint.findViewById(R.id.topchipLinearLayoutTutorial);
                        hintLinear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // With newTransition the tutorial opens through the navigation
                                    // graph and the method returns; if that throws, the click
                                    // stops there instead of falling back.
                                    if (BaseValues.newTransition) {
                                        Bundle tutorialArgs = new Bundle();
                                        tutorialArgs.putString("url", "http://tutorials.example/stories/shoppinglist-walkthrough");
                                        tutorialArgs.putString("title", "Shopping tutorial");
                                        navController.navigate(R.id.webViewFragmentDestination, tutorialArgs, new NavOptions.Builder().setEnterAnim(android.R.anim.fade_in).setExitAnim(android.R.anim.fade_out).build());
                                        return;
                                    }
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                    return;
                                }

                                try {
                                    // Without newTransition the tutorial web view fragment is
                                    // handed to MainActivity.replaceFragment with "Tutorial", and
                                    // the opening is logged.
                                    Fragment tutorialFragment = new NewSearchWebViewFragment();
                                    Bundle tutorialArgs = new Bundle();
                                    tutorialArgs.putString("url", "http://tutorials.example/stories/shoppinglist-walkthrough");
                                    tutorialFragment.setArguments(tutorialArgs);
                                    tutorialArgs.putBoolean("params", false);
                                    tutorialArgs.putString("title", "Tutorial");

                                    MainActivity.replaceFragment(tutorialFragment, "Tutorial", getActivity().getSupportFragmentManager(), false);
                                    BaseValues.logAnalytics("Tutorials", "Mealplan tutorials webview opened", BaseValues.selected_language, false);
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                    // Visibility is set after the optional wiring, so an English tutorial chip is
                    // ready when the panel appears.
                    emptyHint.setVisibility(View.VISIBLE);
                    BaseValues.logAnalytics("Tutorials", "ShoppingList empty hint shown", BaseValues.selected_language, false);
                    break;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
