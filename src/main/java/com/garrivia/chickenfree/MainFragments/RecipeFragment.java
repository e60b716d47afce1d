/*
 * Shows one recipe as a scrolling detail page and keeps the host MainActivity's bottom sheets,
 * toolbar and title in step with it. onViewCreated reads the recipe and option flags from the
 * fragment arguments, picks which pop-in ad to show, and starts RecipeLoadTask. That task looks
 * the recipe up in the local SQLite store by short code on a background thread and builds two
 * parallel lists of row types and row indexes for a RecipeDetailAdapter. When the lookup fails,
 * onPostExecute calls fetchRecipes to download the recipe into SQLite and start the task again,
 * with loadCount and retryCount bounding the rounds. A native ad requested alongside reaches the
 * adapter either at construction or later through setNativeAd.
 */
package com.garrivia.chickenfree.MainFragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RecipeDetailAdapter;
import app.premium.ImageLoadScrollListener;
import app.premium.PremiumDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.OtherFragments.MealPlannerFragment;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecipeFragment extends Fragment{
	/**
	 * Taken from MainActivity when hosted there, otherwise a new BaseValues built for the current
	 * activity; supplies the database, HTTP client, connectivity checks and URL parameters used
	 * below.
	 */
	BaseValues baseValues;
	/**
	 * Set from the "recipe" argument, then replaced by the full database copy once RecipeLoadTask
	 * finds it; its short code is the lookup key everywhere.
	 */
	public Recipe recipe;
	DB_Sqlite_Operations sqliteOperations;
	RecyclerView recyclerView;
	RecipeDetailAdapter recipeAdapter;
	ImageLoader imageLoader;
	ProgressWheel progressWheel;
	/**
	 * Parallel to sectionIndexes, one entry per adapter row: the name is the row type and the
	 * index at the same position is that row's item index.
	 */
	ArrayList<String> sectionNames;
	ArrayList<Integer> sectionIndexes;
	/**
	 * Set by RecipeLoadTask from relatedInDb for the recipe's short code, and false when that
	 * lookup throws.
	 */
	boolean hasRelated;
	public View transparentView;
	/**
	 * From the "itemPremium" argument; when true, the scroll listener in onPostExecute opens the
	 * premium dialog.
	 */
	public boolean itemPremium = false;
	private NavController navController;
	boolean adReady = false;

	RelativeLayout nativeAdLayout;
	/**
	 * True once either the recipe's category pop-in ad or the global popup ad was chosen in
	 * onViewCreated; gates loading adImage into the ad image view.
	 */
	public boolean hasPopupAd = false;
	public String adImage = "";
	public String adDeeplink = "";
	public String adPackage = "";
	/**
	 * Parsed from the recipe's pop-in ad string only when the category ad is used; stays null
	 * otherwise or when parsing fails.
	 */
	public JSONObject popInAdJson = null;
	public String dockedImageUrl = "";
	public String dockedDeeplink = "";
	public String dockedType = "";
	AdLoader adLoader = null;
	/**
	 * Set when a native ad arrives; RecipeLoadTask passes whatever is here at that moment into the
	 * adapter, so it may be null then and arrive later.
	 */
	UnifiedNativeAd nativeAd;
	ImageView nativeAdImage;

	/**
	 * Fields outlive a recreated view, so this keeps the analytics events and offline interstitial
	 * to one round per fragment instance even if onViewCreated runs again.
	 */
	boolean analyticsLogged = false;
	/**
	 * Set whenever the premium dialog is opened by scrolling.
	 */
	boolean adTriggered;
	/**
	 * Incremented by every RecipeLoadTask run; fetchRecipes restarts the task only while this is
	 * below 3.
	 */
	int loadCount = 0;
	/**
	 * Counts network fallbacks after a failed database load; at 2 the next failure shows a dialog
	 * instead of fetching again.
	 */
	int retryCount = 0;
	/**
	 * Set after the first native ad request so a recreated view does not request another one; set
	 * even if that request threw.
	 */
	boolean nativeAdLoaded;
	Category category = null;
	/**
	 * From the "openonwatch" argument; when true the watch dialog opens shortly after the page
	 * loads, taking precedence over printRecipe.
	 */
	boolean openOnWatch = false;
	/**
	 * Back press first collapses whichever bottom sheet is expanded; only when neither was, the
	 * activity's own back handling runs.
	 */
	private void resetDrawerState() {
		// Close any open bottom sheets on back press
		boolean handled = false;
		// Both sheets are checked, so with both expanded one back press handles both and still
		// counts as handled; a failed cast leaves handled false and falls through to the activity.
		try {
			if (((MainActivity) getActivity()).bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
				((MainActivity) getActivity()).setBottomSheetExpanded(true);
				handled = true;
			}
			if (((MainActivity) getActivity()).bottomSheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED) {
				((MainActivity) getActivity()).setSecondBottomSheetExpanded(true);
				handled = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only when no expanded sheet was found does the press go on to
		// MainActivity.handleBackPress.
		if (!handled) {
			try {
				((MainActivity) getActivity()).handleBackPress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Enabled from the start and registered with this fragment as lifecycle owner, so the
			// dispatcher only uses it while the fragment is started and drops it when the fragment
			// is destroyed.
			OnBackPressedCallback callback = new OnBackPressedCallback(true) {
				@Override
				public void handleOnBackPressed() {
					try {resetDrawerState();} catch (Exception e) {e.printStackTrace();}
				}
			};

			try {requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);}
			catch(Exception e){e.printStackTrace();}
		} catch (Exception e) {e.printStackTrace();}

	}
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View rootView = layoutInflater.inflate(R.layout.recipe_fragment, viewGroup, false);
		// Kept for the Snackbar action in onResume and passed to the adapter, so it must be set
		// before either runs.
		navController = NavHostFragment.findNavController(this);
		return rootView;

	}

	@Override
	public void onDestroy() {
		try{
			// Clears the adapter's changed flag, which onResume otherwise uses to redraw the
			// ingredients.
			if(recipeAdapter!=null)
				recipeAdapter.changed = false;
		}
		catch(Exception e){e.printStackTrace();}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Same sheet check as a back press, so an expanded sheet is handled before the page is
		// left.
		try {
			if (((MainActivity) getActivity()).bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED )
				((MainActivity) getActivity()).setBottomSheetExpanded(true);
			if (((MainActivity) getActivity()).bottomSheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED)
				((MainActivity) getActivity()).setSecondBottomSheetExpanded(true);
		}
		catch(Exception e){e.printStackTrace();}
		super.onPause();
	}
	@Override
	public void onResume() {
		try {Log.e("onResume","recipefragment");} catch (Exception e) {e.printStackTrace();}
		// Same call an upward scroll makes in onScrolled, so the panel is reset to that state on
		// every return to the page.
		try {((MainActivity) getActivity()).updateScrollPanel(false, false, true);}catch (Exception e) {e.printStackTrace();}

		try {
			((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
			((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
			if(recipe!=null && recipe.getType().equals("forks")){}
			// If recipe is still null this throws and the outer catch skips the app bar step
			// below.
			getActivity().setTitle(recipe.getRecipeName());
			try{((MainActivity) getActivity()).appBar.setExpanded(true, false);}catch (Exception e) {e.printStackTrace();}
		} catch (Exception e) {e.printStackTrace();}


		//Confirm a newly created meal plan with a link to the planner
		try {
			// The flag is static and cleared before showing the Snackbar, so the confirmation
			// appears once per created plan even across fragments.
			if (baseValues != null && BaseValues.mealPlanCreated) {
				BaseValues.mealPlanCreated = false;
				try {
					Snackbar.make(((MainActivity) getActivity()).rootLayout, getString(R.string.planner_confirmed), Snackbar.LENGTH_LONG)
							.setAction(getString(R.string.view_plans), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Navigates with the Navigation component when newTransition
									// is set, otherwise replaces frame_container by hand and adds
									// it to the back stack under the planner title so back returns
									// here.
									if (BaseValues.newTransition) {
										navController.navigate(R.id.mealPlanFragmentDestination, null,
												new NavOptions.Builder()
														.setEnterAnim(android.R.anim.fade_in)
														.setExitAnim(android.R.anim.fade_out)
														.build());
									} else {
										FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
										MealPlannerFragment fragment = new MealPlannerFragment();
										try {
											fragTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
										} catch (Exception e) {
											e.printStackTrace();
										}
										fragTransaction.replace(R.id.frame_container, fragment);
										fragTransaction.addToBackStack(getString(R.string.mealplanner_title));
										fragTransaction.commit();
										Log.e("fragmenttransaction", "fragmenttransaction");
									}

									// After either route the up arrow and planner title are
									// applied only when the activity has an action bar.
									if (((MainActivity) getActivity()).getSupportActionBar() != null) {
										((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
										getActivity().setTitle(getString(R.string.mealplanner_title));
									}
								}
							})

							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Ingredient comments are saved only on this path, after a meal plan was created.
				try{this.recipeAdapter.saveIngredientComments(); } catch(Exception e){e.printStackTrace();}
			}
		}
		catch(Exception e){e.printStackTrace();}

		try{
			// When the adapter marked its data changed, the ingredient rows are redrawn once and
			// the flag is cleared so the next resume skips it.
			if(recipeAdapter!=null && recipeAdapter.changed) {
				recipeAdapter.showIngredients();
				recipeAdapter.changed=false;
			}
		}
		catch(Exception e){e.printStackTrace();}

		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			transparentView = view.findViewById(R.id.transparentView);
			try{progressWheel = view.findViewById(R.id.progress_wheel);}catch (Exception e) {e.printStackTrace();}
			try{if(((MainActivity) getActivity()).textToSpeech==null)((MainActivity) getActivity()).initTextToSpeech();}catch (Exception e) {e.printStackTrace();}
			// Falls back to a new BaseValues both when the activity is not a MainActivity and when
			// reading its field throws.
			try {baseValues = getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).baseValues : new BaseValues(getActivity(), null,null);}catch (Exception e) {baseValues=new BaseValues(getActivity(), null,null);}
		} catch (Exception e) {e.printStackTrace(); return;}

		try {
			// A missing recipe argument makes the name log below throw, which skips everything up
			// to the ad image and shortcut block.
			recipe = (Recipe) getArguments().getSerializable("recipe");
			itemPremium = getArguments().getBoolean("itemPremium",false);
			Log.d("itemPremium", "ont top here: " + itemPremium);
			Log.d("itemPremium", "mRecipe: " + recipe.getRecipeName());

			try{
				// Optional arguments default to false or null, and each is read in its own try so
				// one bad value does not stop the others.
				openOnWatch = getArguments().getBoolean("openonwatch",false);
				Log.e("openonwatch",""+openOnWatch);
			}
			catch(Exception e){e.printStackTrace();}

			try{
				printRecipe = getArguments().getBoolean("printrecipe",false);
				Log.e("printrecipe",""+printRecipe);
			}
			catch(Exception e){e.printStackTrace();}

			try{
				category = (Category) getArguments().getSerializable("category");
			}
			catch(Exception e){e.printStackTrace();}

			try{
				// Example: short code "abc-fork2" gives type "forks", original code "abc-fork2"
				// and short code "abc"; a code such as "-fork1" splits to an empty first token and
				// keeps its full short code.
				if(recipe.getShortCode().contains("-fork"))
				{
					recipe.setType("forks");
					String tok = recipe.getShortCode().split("-fork")[0];
					recipe.setShort_code_original(recipe.getShortCode());
					if(tok!=null && !tok.isEmpty())									//if recipe short code after splitting for fork is not null and not empty
						recipe.setShortCode(tok);                      //use only first token(in array) for forked recipes
				}
			}catch (Exception e) {e.printStackTrace();}



			//Take the pop-in ad from the recipe's category, else the global popup ad
			try{
				// The category's own pop-in ad takes precedence; the global popup ad is used only
				// when the category has none and the global flag is on.
				if (recipe.isPopinADCatEnabled()) {
					adImage = recipe.getAdImg();
					String adText = recipe.getAdText();
					adDeeplink = recipe.getAdDeeplink();
					adPackage = recipe.getAdPackage();
					hasPopupAd = true;
					try{popInAdJson = new JSONObject(recipe.getmPopInAdString());}catch (Exception e) {e.printStackTrace();}
				} else {
					if (BaseValues.popupAdEnabled) {
						adImage = baseValues.adImg;
						String adText = baseValues.adText;
						adDeeplink = baseValues.adDeeplink;
						adPackage = baseValues.adPackage;
						hasPopupAd = true;
					}
				}
			}catch (Exception e) {e.printStackTrace();}
			// The adapter's docked ad row ("nativead") shows this same pop-in ad.
			dockedImageUrl = adImage;
			// Mirrors the chosen pop-in ad so the docked row uses the same image, deep link and
			// package.
			dockedDeeplink = adDeeplink;
			dockedType = adPackage;





			try{
				nativeAdLayout = view.findViewById(R.id.relTapNativeAd);
				nativeAdImage=  view.findViewById(R.id.nativeAdImg);
				// The tap-ad layout starts hidden.
				nativeAdLayout.setVisibility(View.GONE);
			}catch (Exception e) {e.printStackTrace();}

			try {
				// ImageLoader.getInstance returns the library's shared singleton, so the field is
				// reused when the view is recreated.
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
				}
			} catch (Exception e) {e.printStackTrace();}
			try{getActivity().setTitle(recipe.getRecipeName());}catch (Exception e) {e.printStackTrace();}
			try {
				((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
				((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
			} catch (Exception e) {e.printStackTrace();}

			sqliteOperations = baseValues.db_sqlite_operations;
			recyclerView = view.findViewById(R.id.recycler_recipe);
			// Touching the list handles any expanded bottom sheet; returning false leaves the
			// touch to the list so scrolling still works.
			recyclerView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try{
						if (((MainActivity) getActivity()).bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
							((MainActivity) getActivity()).setBottomSheetExpanded(true);
						if (((MainActivity) getActivity()).bottomSheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED)
							((MainActivity) getActivity()).setSecondBottomSheetExpanded(true);
					}
					catch(Exception e){e.printStackTrace();}
					return false;
				}
			});
			// Run on the thread pool executor rather than the default serial one, so it does not
			// queue behind other AsyncTasks.
			new RecipeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			if (!analyticsLogged) {
				// The short code logged here is the trimmed one for forked recipes.
				try {baseValues.logAnalytics("Recipe Page", recipe.getRecipeName() + " #" + recipe.getShortCode(), "Language- " + baseValues.selected_language + "Country- " + baseValues.simcountry,true);}
				catch (Exception e) {e.printStackTrace();}
				try{((MainActivity) getActivity()).maybeShowOfflineInterstitial("recipe ad"); } catch(Exception e){e.printStackTrace();}

				try {
					Bundle firebaseBundle;
					firebaseBundle = new Bundle();
					firebaseBundle.putString("content_type", "recipe");
					firebaseBundle.putString("item_id", recipe.getRecipeName());
					((MainActivity) getActivity()).analytics.logEvent("select_content", firebaseBundle);
				} catch (Exception e) {e.printStackTrace();}
				try {
					Bundle firebaseBundle;
					firebaseBundle = new Bundle();
					firebaseBundle.putString("item_id", recipe.getShortCode());
					firebaseBundle.putString("item_name", recipe.getRecipeName());
					firebaseBundle.putString("item_category", "recipe");
					((MainActivity) getActivity()).analytics.logEvent("view_item", firebaseBundle);
				} catch (Exception e) {e.printStackTrace();}

			}
			analyticsLogged = true;

			//To get ad from long recipe page
			try{
			// Skipped for premium users and for users who bought ad removal; nativeAdLoaded keeps
			// this to one request per fragment instance.
			if (!nativeAdLoaded && !BaseValues.premium) {
				if (!BaseValues.removeads_IAP) {
					try{loadNativeAd(getString(R.string.native_admob_id_recipe), 1);}catch(Exception e){e.printStackTrace();}
					try{
						nativeAdLoaded = true;

						//Interstitial before first recipe page open
						if(!MainActivity.firstRecipeShown)
						{
							((MainActivity) getActivity()).showInterAd("First recipe");
							// Showing the first-recipe interstitial also resets these two static
							// counters in MainActivity.
							MainActivity.categoryOffset = 0;
							MainActivity.appOpenedCount = 0;
						}
					}catch(Exception e){e.printStackTrace();}
				}
			}
			}catch (Exception e) {e.printStackTrace();}
		} catch (Exception e) {e.printStackTrace();}

		try {
			try{
				if(hasPopupAd)
				{
					// Caches the ad image on disk and in memory, fades it in over 800 ms and
					// clears the view before loading so no old image shows.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheOnDisk(true)
							.cacheInMemory(true)
							.displayer(new FadeInBitmapDisplayer(800,true,false,false))
							.resetViewBeforeLoading(true)
							.build();

					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(adImage, nativeAdImage, options);
				}
			}catch (Exception e) {e.printStackTrace();}


			try{
			// App shortcuts need API 25 (N_MR1), where ShortcutManager was added.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
				// The flag is written before the shortcuts are built, so they are published at
				// most once per install even if building them throws.
				if(!getActivity().getSharedPreferences(getActivity().getPackageName(), getActivity().MODE_PRIVATE).getBoolean("shortcutscreated",false)) {
					getActivity().getSharedPreferences(getActivity().getPackageName(), getActivity().MODE_PRIVATE).edit().putBoolean("shortcutscreated",true).apply();
					ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
					// setPackage keeps the shortcut's view intent inside this app instead of
					// offering other handlers.
					Intent favTileIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.recipeapp.example/favourites"));
					favTileIntent.setPackage(getActivity().getPackageName());


					ShortcutInfo favTileShortcut = new ShortcutInfo.Builder(getActivity(), "favourites")
							.setShortLabel(getString(R.string.fav_tiles))
							.setLongLabel(getString(R.string.favourites_label_long))
							.setIcon(Icon.createWithResource(getActivity(), R.drawable.fav_shortcutfeature))
							.setIntent(favTileIntent)
							.build();

					List shortcutsList = new ArrayList<ShortcutInfo>();
					shortcutsList.add(favTileShortcut);


					Intent shoppingListIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.recipeapp.example/shoppinglist"));
					shoppingListIntent.setPackage(getActivity().getPackageName());
					ShortcutInfo shopListShortcut = new ShortcutInfo.Builder(getActivity(), "shoppinglist")
							.setShortLabel(getString(R.string.shop_list_title))
							.setLongLabel(getString(R.string.shopping_label_long))
							.setIcon(Icon.createWithResource(getActivity(), R.drawable.shoplist_shortcutfeature))
							.setIntent(shoppingListIntent)
							.build();

					shortcutsList.add(shopListShortcut);
					// setDynamicShortcuts replaces the whole dynamic set with these two,
					// identified by "favourites" and "shoppinglist".
					shortcutManager.setDynamicShortcuts(shortcutsList);


				}

			}
			}
			catch(Exception e){e.printStackTrace();}


		} catch (Exception e) {e.printStackTrace();}

	}
	/**
	 * Appends "&diet=app", so the given url must already carry a query string. On success it
	 * parses a "recipes" array, stores every parsed recipe with insertRecipe and, for source
	 * "mainRecipe" while loadCount is below 3, runs RecipeLoadTask again so the page reloads from
	 * the database.
	 */
	public void fetchRecipes(String url, final String source) {
		String urlStr = url + "&diet=app";
		try{boolean debugging = BaseValues.debugging;}catch(Exception e){e.printStackTrace();}
		baseValues.get_asyncObj().get(urlStr, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String response = new String(responseBody);
				ArrayList<Recipe> recipeList = new ArrayList<>();
				// The database is opened for writing before parsing so each parsed batch can be
				// inserted in one call.
				sqliteOperations.openWritable();

				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("recipes");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject post = jsonArray.getJSONObject(i);
						Recipe recipe = new Recipe();


						// A recipe missing one of the required fields is skipped
						try {
							// id, name, ingredients and directions are required; if any is missing
							// getString throws and this recipe is left out while the loop
							// continues.
							recipe.setShortCode(post.getString("id"));
							recipe.setRecipeName(post.getString("name"));
							recipe.setIngredients(post.getString("ingredients"));
							recipe.setDirectionsJobj(post.getString("directions"));

							// Image, duration, servings and calories are optional and become ""
							// when absent.
							try {
								recipe.setImgUrl(post.getString("img"));
							} catch (Exception e) {
								recipe.setImgUrl("");
								e.printStackTrace();
							}

							try {
								recipe.setDuration(post.getString("duration"));
							} catch (Exception e) {
								recipe.setDuration("");
								e.printStackTrace();
							}

							try {
								recipe.setServings(post.getString("serves"));
							} catch (Exception e) {
								recipe.setServings("");
								e.printStackTrace();
							}

							try {
								recipe.setCalorieValue(post.getString("calorie"));
							} catch (Exception e) {
								recipe.setCalorieValue("");
								e.printStackTrace();
							}

							recipeList.add(recipe);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					sqliteOperations.insertRecipe(recipeList);
					sqliteOperations.close();
					// Example of the bound: load 1 fails, fetch, load 2 fails, fetch, load 3 fails
					// and retryCount 2 ends in a dialog.
					if (source!=null && source.equals("mainRecipe") && loadCount<3) new RecipeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} catch (Exception e) {
					// A body that is not valid JSON or lacks "recipes" only hides the progress
					// wheel; no dialog is shown and the task is not restarted.
					if (progressWheel != null) {
						progressWheel.setVisibility(View.GONE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onRetry(int retryNo) { }

			@Override
			public void onStart() {	}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				try {
					if (progressWheel != null) {
						progressWheel.setVisibility(View.GONE);
					}
					// Dialogs appear only for the "mainRecipe" source: the no-connection dialog
					// with retry when offline, otherwise the error dialog.
					if(source!=null && source.equals("mainRecipe"))
						if(!baseValues.isOnline(getActivity(),true))
							createNoConnectionDialog().show();
						else
							createErrorDialog().show();
				}
				catch (Exception e) {e.printStackTrace();}
			}});
	}

	/**
	 * Loads the recipe from SQLite and builds the row lists and adapter on a background thread;
	 * onPostExecute then attaches the adapter or, on failure, falls back to the network or an
	 * error dialog.
	 */
	public class RecipeLoadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set when the recipe is not in the database or any unguarded step of the build throws.
		 */
		boolean failed = false;
		@Override
		protected Void doInBackground(Void... params) {
			loadCount++;
			try {
				sqliteOperations.openReadable();
				Recipe dbRecipe = sqliteOperations.selectRecipe(recipe.getShortCode());


				// Carries the type set in onViewCreated, such as "forks", onto the database copy;
				// when the lookup returned null this throws, is ignored, and the null check below
				// marks the task failed.
				try{dbRecipe.setType(recipe.getType());}catch(Exception e){}
				try {hasRelated = sqliteOperations.relatedInDb(recipe.getShortCode());}
				catch (Exception e) {hasRelated = false;e.printStackTrace();}
				sqliteOperations.close();
				if (dbRecipe != null)
					recipe = dbRecipe;
				else
					throw new Exception();

				// Rebuilt on every run; the order of adds below is the order of rows on screen.
				sectionNames = new ArrayList<String>();
				sectionIndexes = new ArrayList<Integer>();
				// Adding Recipe Image
				sectionNames.add("mainImg");
				sectionIndexes.add(0);

				//Adding recipe calories
				try {
					// The composition, multiplycount and calorie rows each need carb, fat and cal
					// all present, non-empty and not "0". Example: carb "12", fat "0", cal "250"
					// adds none of the three; a missing key throws and that row is skipped.
					if (recipe.getCalorieJsonObject()!=null && recipe.getCalorieJsonObject().getString("carb") != null
							&& recipe.getCalorieJsonObject().getString("fat") != null && recipe.getCalorieJsonObject().getString("cal") != null
							&& !recipe.getCalorieJsonObject().getString("carb").equals("") && !recipe.getCalorieJsonObject().getString("carb").equals("0")
							&& !recipe.getCalorieJsonObject().getString("fat").equals("0") && !recipe.getCalorieJsonObject().getString("fat").equals("")
							&& !recipe.getCalorieJsonObject().getString("cal").equals("") && ! recipe.getCalorieJsonObject().getString("cal").equals("0")) {
						Log.d("CalorieJson","is not null");
						sectionNames.add("composition");
						sectionIndexes.add(0);
					}
					else
						Log.d("CalorieJson","is null");
				}
				catch(Exception e){e.printStackTrace();}

				//Adding cocktail ingredients
				try {
					// The cocktail row is added whenever the recipe has cocktail JSON, placed
					// between composition and multiplycount.
					if(recipe.getCocktailJsonObject()!=null)
					{sectionNames.add("cocktailItem");sectionIndexes.add(0);}
				}
				catch(Exception e){e.printStackTrace();}

				try {
					if (recipe.getCalorieJsonObject()!=null && recipe.getCalorieJsonObject().getString("carb") != null
							&& recipe.getCalorieJsonObject().getString("fat") != null && recipe.getCalorieJsonObject().getString("cal") != null) {
						if (!recipe.getCalorieJsonObject().getString("carb").equals("") && !recipe.getCalorieJsonObject().getString("carb").equals("0")
								&& !recipe.getCalorieJsonObject().getString("fat").equals("0") && !recipe.getCalorieJsonObject().getString("fat").equals("")
								&& !recipe.getCalorieJsonObject().getString("cal").equals("") && ! recipe.getCalorieJsonObject().getString("cal").equals("0")) {
							sectionNames.add("multiplycount");
							sectionIndexes.add(0);
						}
					}
				} catch (Exception e) {	e.printStackTrace(); }

				//Adding calorie info here
				try {
					if (recipe.getCalorieJsonObject()!=null && recipe.getCalorieJsonObject().getString("carb") != null
							&& recipe.getCalorieJsonObject().getString("fat") != null && recipe.getCalorieJsonObject().getString("cal") != null) {
						if (!recipe.getCalorieJsonObject().getString("carb").equals("") && !recipe.getCalorieJsonObject().getString("carb").equals("0")
								&& !recipe.getCalorieJsonObject().getString("fat").equals("0") && !recipe.getCalorieJsonObject().getString("fat").equals("")
								&& !recipe.getCalorieJsonObject().getString("cal").equals("") && ! recipe.getCalorieJsonObject().getString("cal").equals("0")) {
							sectionNames.add("calorie");
							sectionIndexes.add(0);
						}
					}
				} catch (Exception e) {	e.printStackTrace(); }


				// The in-list native ad row carries index 911 instead of 0 and needs a non-premium
				// user without ad removal, the recipe native ad switch and a connection.
				try {if (!BaseValues.premium && !BaseValues.removeads_IAP) if (BaseValues.enableNativeAdRecipe && BaseValues.isOnline(getContext(), false)) {sectionNames.add("nativeAdmobAd");sectionIndexes.add(911);}}catch(Exception e){e.printStackTrace();}

				// Ingredients
				sectionNames.add("ingredientsTitle");
				sectionIndexes.add(0);
				// One row per ingredient with its position as index; three ingredients give
				// indexes 0, 1 and 2.
				for (int j = 0; j < recipe.getIngredientsArrayList().size(); j++) {
					sectionNames.add("ingredients");
					sectionIndexes.add(j);
				}

				// Options
				sectionNames.add("optionsStartCooking");
				sectionIndexes.add(0);

				// The related row is added whether or not hasRelated is true.
				sectionNames.add("related");
				sectionIndexes.add(0);

				sectionNames.add("optionsMealPlan");
				sectionIndexes.add(0);

				// Directions
				sectionNames.add("directionsTitle");
				sectionIndexes.add(0);
				sectionNames.add("directions");
				sectionIndexes.add(0);


				try{
					{sectionNames.add("explore");
						sectionIndexes.add(0);}
				}catch (Exception e) {e.printStackTrace();}



				//DMCA notice for every language except Arabic

				try{
					// A null selected language throws here and the dmca row is left out.
					if(!baseValues.selected_language.equals("ar"))
					{
						sectionNames.add("dmca");
						sectionIndexes.add(0);
					}
				}catch (Exception e) {e.printStackTrace();}

				try {
					if (!BaseValues.premium && !BaseValues.removeads_IAP) {
						// The docked ad row comes last and only for non-premium users without ad
						// removal.
						sectionNames.add("nativead");
						sectionIndexes.add(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				boolean forks = false;
				// A null type throws here and marks the load failed.
				if(!recipe.getType().isEmpty() && recipe.getType().equals("forks"))
					forks = true;
				// Built on the background thread and handed nativeAd as it stands now, which may
				// still be null.
				recipeAdapter = new RecipeDetailAdapter(getActivity(), recipe, sectionIndexes, sectionNames, 1, baseValues,forks,((MainActivity) getActivity()).rootLayout,null,null,null,null,null, getActivity().getSupportFragmentManager(),imageLoader,transparentView,RecipeFragment.this,nativeAd,itemPremium,recyclerView,getActivity(),category,navController);

			} catch (Exception e) {
				failed = true;

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void values) {
			try {
				// A database miss is retried over the network at most twice; the address is the
				// decoded base plus type=recipes, page set to the short code, "&forks=1" for
				// forked recipes and the app's URL parameters.
				if (failed && retryCount < 2) {
					try{adReady = ((MainActivity) getActivity()).maybeShowNetworkInterstitial("recipe ad"); } catch(Exception e){e.printStackTrace();}
					retryCount++;
					// The wheel stays visible until fetchRecipes or the next task run hides it.
					progressWheel.setVisibility(View.VISIBLE);
					String jsonPageurl = new String(android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", 0)) + "?type=recipes&page="
							+ recipe.getShortCode();
					if(recipe.getType()!= null && recipe.getType().equals("forks"))
						jsonPageurl = jsonPageurl+"&forks=1";
					fetchRecipes(jsonPageurl + baseValues.append_UrlParameters(), "mainRecipe");

					// Returning here keeps the error dialog below from showing while the fetch is
					// pending.
					return;
				}



				if (!failed) {
					recyclerView.addOnScrollListener(new ImageLoadScrollListener(imageLoader, true, true));
					// Premium recipes show the premium dialog at the list end or after a long scroll
					recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
						// Net count of scroll callbacks: +1 for each downward one, -1 for any
						// other, including dy of 0.
						int scrollCount = 0;
						PremiumDialog dialog = new PremiumDialog(getActivity(),recyclerView,getActivity());

						@Override
						public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

							try{
								// State 0 is idle; stopping at the bottom with fewer than 25
								// counted scrolls opens the premium dialog for premium items.
								if (itemPremium && !recyclerView.canScrollVertically(1) && newState == 0 && scrollCount<25) {
									adTriggered = true;
									dialog.create();
									dialog.show();
								}


								// Resting at the top resets the count.
								if (!recyclerView.canScrollVertically(-1) && newState == 0)
									scrollCount=0;
							}
							catch(Exception e){e.printStackTrace();}
						}

						@Override
						public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
							try{
								if (dy > 0)
								{
									scrollCount++;
									// Example: 26 downward callbacks without upward ones push the
									// count past 25, open the dialog and reset the count to 0.
									if(scrollCount>25 && itemPremium) {

										adTriggered = true;
										scrollCount = 0;
										dialog.create();
										dialog.show();
									}


								}
								else
									scrollCount--;
							}
							catch(Exception e){e.printStackTrace();}

							// Downward scrolls pass true and upward ones false to the activity's
							// scroll panel; dy of 0 changes nothing.
							if (dy > 0) {
								try {((MainActivity) getActivity()).updateScrollPanel(true, false, true);} catch (Exception e) {e.printStackTrace();}
							} else if (dy < 0) {
								try {((MainActivity) getActivity()).updateScrollPanel(false, false, true);} catch (Exception e) {e.printStackTrace();}
							}
						}
					});
					recyclerView.setAdapter(recipeAdapter);
					try {getActivity().setTitle(recipe.getRecipeName());}catch (Exception e) {e.printStackTrace();}
					progressWheel.setVisibility(View.GONE);
					try{
						// Stores recent recipes as one comma-separated string, newest first.
						// Example: "b12,c7" and opening "a3" gives "a3,b12,c7". The contains check
						// is a substring test, so a listed code is not added again and does not
						// move to the front.
						SharedPreferences sharedPref = getActivity().getSharedPreferences(getActivity().getPackageName(), getActivity().MODE_PRIVATE);
						String shortCodes= sharedPref.getString("recentRecipeCodes","");
						if(shortCodes.isEmpty())
							shortCodes = recipe.getShortCode();
						else{
							if(!shortCodes.contains(recipe.getShortCode()))
								shortCodes = recipe.getShortCode()+","+shortCodes;
						}

						sharedPref.edit().putString("recentRecipeCodes",shortCodes).apply();
					}catch(Exception e){e.printStackTrace();}

					try{
						// Waits about 400 ms after the adapter is set before opening the watch
						// dialog.
						if(openOnWatch)
							new CountDownTimer(400,1000) {
								public void onTick(long millisUntilFinished) { }
								@Override
								public void onFinish() {
									try {recipeAdapter.showWatchDialog();} catch (Exception e) { e.printStackTrace();}
								}
							}.start();

						else if(printRecipe) {

							try {
								// The permission request goes through MainActivity with request
								// code 331; the print dialog below is shown without waiting for
								// the answer.
								if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
									androidx.core.app.ActivityCompat.requestPermissions((MainActivity)getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 331);
							} catch (Exception e) {
								e.printStackTrace();
							}

							new CountDownTimer(400,1000) {
								public void onTick(long millisUntilFinished) { }
								@Override
								public void onFinish() {
									try {
										// Print sends "print" to generatePdf and the negative
										// button sends "save".
										new AlertDialog.Builder(getActivity()).setCancelable(true)
												.setMessage(getActivity().getString(R.string.you_can_options_print))
												.setPositiveButton(getActivity().getString(R.string.print),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																try {recipeAdapter.generatePdf("print");} catch (Exception e) {e.printStackTrace();}
															}
														}).setNegativeButton(getActivity().getString(R.string.downloadPDF), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												try {recipeAdapter.generatePdf("save");} catch (Exception e) { e.printStackTrace();}
											}
										}).create().show();


									} catch (Exception e) { e.printStackTrace(); }
								}
							}.start();
						}
					}
					catch(Exception e){e.printStackTrace();}

				} else {
					// The last allowed attempt failed: the no-connection dialog when offline,
					// otherwise the error dialog.
					progressWheel.setVisibility(View.GONE);
					if (!baseValues.isOnline(getActivity(), true)) {
						createNoConnectionDialog().show();
					} else {
						createErrorDialog().show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// Runs on the main thread before doInBackground, so the layout manager is in place
				// before onPostExecute sets the adapter.
				recyclerView.setHasFixedSize(true);
				LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
				recyclerView.setLayoutManager(layoutManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Requests native ads for the given unit. Each loaded ad replaces nativeAd and goes straight
	 * to the adapter when it exists; otherwise RecipeLoadTask picks it up from the field. Load
	 * failures are ignored.
	 */
	void loadNativeAd(String adUnitId, int adCount) {
		try {
			AdLoader adLoader = new AdLoader.Builder(getActivity(), adUnitId)
					.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
						@Override
						public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
							// Keep the ad and hand it to the adapter
							try{
								if(RecipeFragment.this.adLoader!=null)
									if (RecipeFragment.this.adLoader.isLoading()) {}
									else {
										// The AdLoader has finished loading ads.
									}

								nativeAd = unifiedNativeAd;
								if(recipeAdapter!=null)
									recipeAdapter.setNativeAd(nativeAd);
							}
							catch(Exception e){e.printStackTrace();}
						}
					})
					.withAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int errorCode) {}
					})
					.withNativeAdOptions(new NativeAdOptions.Builder()
							.build())
					.build();
			// Kept in the field so the load callback can query its loading state.
			this.adLoader = adLoader;
			// Load the native ad(s).
			if (adCount == 1)
				adLoader.loadAd(new AdRequest.Builder().addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").addTestDevice("608E23521B48662225994B2D30DA1641").build());
			else {
				// Any count other than 1 uses loadAds with a plain request and no test devices.
				adLoader.loadAds(new AdRequest.Builder().build(), adCount);
			}

		}
		catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Retry checks connectivity again: still offline shows a fresh copy of this dialog, online
	 * starts a new RecipeLoadTask, which also counts toward loadCount. Cancel or dismissal leaves
	 * the page through the activity's back handling.
	 */
	public AlertDialog createNoConnectionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setCancelable(true)
				.setTitle(getString(R.string.no_connection))
				.setMessage(getString(R.string.no_internet))
				.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
						if (!baseValues.isOnline(getActivity(),true)) {
							AlertDialog noConAlertDialog = createNoConnectionDialog();
							noConAlertDialog.show();
						} else {

							new RecipeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						}catch(Exception e){e.printStackTrace();}
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{getActivity().onBackPressed();}catch(Exception e){e.printStackTrace();}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						try{getActivity().onBackPressed();}catch(Exception e){e.printStackTrace();}
					}
				});
		return builder.create();
	}

	/**
	 * Both OK and dismissal leave the page through the activity's back handling, since there is
	 * nothing to show.
	 */
	public AlertDialog createErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setCancelable(true)
				.setTitle(R.string.sorry)
				.setMessage(R.string.error_loading_recipePage)
				.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{getActivity().onBackPressed();}catch(Exception e){e.printStackTrace();}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						try{getActivity().onBackPressed();}catch(Exception e){e.printStackTrace();}
					}
				});
		return builder.create();
	}
	private static final Uri RECIPE_URL = Uri.parse("android-app://"+BaseValues.appname+"/http/recipeapp.example/recipe/");
	/**
	 * From the "printrecipe" argument; when set and openOnWatch is not, the print or save prompt
	 * appears after the page loads.
	 */
	boolean printRecipe = false;
}
