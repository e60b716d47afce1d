/*
 * Shows a page in a WebView inside MainActivity and ties it to the activity's toolbar, speech,
 * navigation and back button. onViewCreated builds the URL from the fragment arguments, the
 * activity's last spoken text or a bundled asset page. It turns flags found in that URL into
 * fields and activity state, installs a RecipeWebViewClient, and then either loads the page or
 * shows a retry dialog. The back callback from onCreate asks the page's handleBackPress before
 * handing the press to the activity. showDatePicker, onDateSet and onTimeSet run in that order and
 * share the calendar field, so the page receives the date and time together.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.russianrecipes.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.premium.RecipeWebViewClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NewSearchWebViewFragment extends Fragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
	WebView webView;
	String url, title;
	BaseValues baseValues;

	ProgressWheel progressWheel;
	/**
	 * Boxed Booleans, so the constructor sets both to false; otherwise the unboxing in onResume's
	 * !video would throw before any argument is read.
	 */
	Boolean video, tabbed;
	AdView adView;

	boolean hideToolbar = false;
	/**
	 * True when the URL asks for the app cache and the database already holds that exact URL,
	 * which lets the page load without a connection.
	 */
	boolean offline = false;
	boolean bannerAd = false;

	private NavController navController;
	/**
	 * Created in showDatePicker, filled with the date in onDateSet, then with hour and minute in
	 * onTimeSet.
	 */
	Calendar calendar;
	String selectedTime = "";
	String selectedDate = "";


	public NewSearchWebViewFragment() {
		video = tabbed = false;
	}
	/**
	 * Turns on DOM storage and a 16 MiB app cache (1024*1024*16 = 16,777,216 bytes) under the
	 * app's own cache directory. Any exception is swallowed, so the settings after a failing call
	 * are skipped but the fragment carries on.
	 */
	private void configureWebView(WebView webview) {
		try {
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setAppCacheMaxSize( 1024*1024*16 );
			webview.getSettings().setAppCachePath("/data/data/" + getContext().getPackageName() + "/cache" );
			webview.getSettings().setAllowFileAccess( true );
			webview.getSettings().setAppCacheEnabled( true );
			webview.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT );
			webview.getSettings().setAllowContentAccess(true);

		} catch (Exception e) {

		}
	}
	/**
	 * The dialog cannot be dismissed by tapping outside it, so the user must pick Retry or Cancel.
	 */
	private AlertDialog buildNoConnectionDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.setCancelable(false)
				.setTitle(getString(R.string.no_connection))
				.setMessage(message)
				.setPositiveButton(getString(R.string.retry),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Retry reloads url if a connection or an offline cache copy
									// exists; otherwise it builds and shows a fresh copy of this
									// same dialog, so the user can retry any number of times.
									if (BaseValues.isOnline(getActivity(), true)
											|| offline) {
										webView.setVisibility(View.VISIBLE);
										webView.loadUrl(url);
									} else {
										buildNoConnectionDialog(getString(R.string.no_internet)).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Cancel hands off to the activity's back handling, which also
									// reaches the callback registered in onCreate.
									getActivity().onBackPressed();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).create();
		return alertDialog;
	}


	/**
	 * Only hour and minute are set here, so the date from onDateSet is kept; the seconds argument
	 * is ignored. For example, 3 March 2024 at 9:05 pm sends {'date':'03/03/24','time':'21:05'} to
	 * the page's processUserInput, which takes the page variable organiserName as its first
	 * argument.
	 */
	@Override
	public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			selectedTime = timeFormat.format(calendar.getTime());
			// Logs the exact script that the next line runs.
			Log.e("mealplan","javascript:processUserInput(organiserName,true,{'date':'" + selectedDate + "','time':'" + selectedTime + "'});");
			webView.evaluateJavascript("javascript:processUserInput(organiserName,true,{'date':'" + selectedDate + "','time':'" + selectedTime + "'});", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * monthOfYear is zero-based like Calendar.MONTH and is passed through unchanged. For example,
	 * 2024, 0, 7 formats as "07/01/24". The time picker opens next, preset to the current time in
	 * 12-hour mode, and its result arrives in onTimeSet.
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			selectedDate = simpleDateFormat.format(calendar.getTime());
			Calendar now = Calendar.getInstance();
			TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this,
					now.get(Calendar.HOUR_OF_DAY),
					now.get(Calendar.MINUTE),
					false
			);
			timePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Opens the date picker, then the time picker; the page gets both through processUserInput. */
	public void showDatePicker() {
		calendar = Calendar.getInstance();
		DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show(getActivity().getFragmentManager(), "Datepickerdialog");
	}

	/**
	 * Posts the call onto the WebView's own message queue, so the page's stop() runs on the UI
	 * thread whichever thread calls this. It does nothing when webView is null.
	 */
	public void stopWebJavascript() {
		try {
			if (webView != null) {
				webView.post(new Runnable() {

					@Override
					public void run() {
						try {
							webView.evaluateJavascript("javascript:stop()", null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback is bound to this fragment's lifecycle, so it only takes back presses while the
	 * fragment is at least started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// This callback will only be called when this fragment is at least Started.
			OnBackPressedCallback callback = new OnBackPressedCallback(true) {
				@Override
				public void handleOnBackPressed() {
					// Handle the back button event
					try {
						// The busy flag comes from the handlebackpress=true check in
						// onViewCreated. evaluateJavascript hands back the JSON form of the
						// result, so a JS false arrives as the string "false". Any other value,
						// including "null" when the page lacks the function, ends the back press
						// here.
						if (((MainActivity) getActivity()).busy && webView != null) {
							try {
								// the page answers false when it has nothing of its own left to close
								webView.evaluateJavascript("javascript:handleBackPress();", value -> {
									if ("false".equals(value)) ((MainActivity) getActivity()).handleBackPress();
								});

							} catch (Exception e) {
								((MainActivity) getActivity()).handleBackPress();
								e.printStackTrace();
							}
						} else {
							((MainActivity) getActivity()).handleBackPress();
						}
					} catch (Exception e) {
						try {
							((MainActivity) getActivity()).handleBackPress();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						e.printStackTrace();

					}
				}
			};

			try {
				requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records this fragment's NavController in the field and on the activity as both
	 * navController2 and drawerNavController, so activity code navigates through this host. It
	 * then inflates the layout that holds the WebView, progress wheel and ad view.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
							final ViewGroup container, Bundle savedInstanceState) {
		try {
			navController = NavHostFragment.findNavController(NewSearchWebViewFragment.this);
			((MainActivity) getActivity()).navController2 = NavHostFragment.findNavController(NewSearchWebViewFragment.this);

			try {
				((MainActivity) getActivity()).navController2 = NavHostFragment.findNavController(NewSearchWebViewFragment.this);
				((MainActivity) getActivity()).drawerNavController = NavHostFragment.findNavController(NewSearchWebViewFragment.this);




			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inflater.inflate(R.layout.webview_fragment, container, false);
	}

	/**
	 * Destroys the WebView and drops the reference, then stops the activity's speech.
	 */
	@Override
	public void onDestroy() {
		try {
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((MainActivity) getActivity()).stopSpeech();
			stopWebJavascript();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Besides pausing the WebView, this stops speech and the page's scripts. It also resets the
	 * activity's drawer and bottom-sheet flags and clears its webViewFragment reference, so the
	 * activity does not act on this page while it is paused.
	 */
	@Override
	public void onPause() {
		try {
			webView.onPause();

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((MainActivity) getActivity()).stopSpeech();
			stopWebJavascript();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			((MainActivity) getActivity()).isDrawerOpen = false;
			((MainActivity) getActivity()).isPaused = true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			((MainActivity) getActivity()).isBottomSheetShown = false;
			((MainActivity) getActivity()).webViewFragment = null;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		try {
			if (BaseValues.isLanguageSet()) {
				try {
					((MainActivity) getActivity()).updateScrollPanel(false, false, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			webView.onResume();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Video pages keep the toolbar and search view. For all other pages, both are hidden
		// whatever value hideToolbar has.
		if (!video) {
			try {
				if(!hideToolbar){
					((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
				}else{
					((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
				}
				((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Uses the title field, so on every resume it replaces any title set directly on the
			// activity during onViewCreated.
			getActivity().setTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			((MainActivity) getActivity()).appBar.setExpanded(true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
		try {
			Log.e("onResume", "webviewfragment");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.e("webview", "basevalues");
		try{
			((MainActivity) getActivity()).initTextToSpeech();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Shares the activity's BaseValues when the host is MainActivity, and otherwise builds a
		// fresh instance, so the database and parameter helpers used below are always available.
		try {
			if (getActivity() instanceof MainActivity) {
				baseValues = ((MainActivity) getActivity()).baseValues;
			} else {
				baseValues = new BaseValues(getActivity(), null, null);
			}
		} catch (Exception e1) {
			baseValues = new BaseValues(getActivity(), null, null);
		}
		// With no arguments, the exception leaves url null, and the fallback below takes over.
		try {
			url = this.getArguments().getString("url");
		} catch (Exception e1) {
		}
		
		// Tries the activity's last spoken text first, then the bundled search page. That page
		// carries handlebackpress=true, so it also sets the activity's busy flag further down.
		if (url == null || url.isEmpty()) {
			if (!((MainActivity) getActivity()).lastSpokenText.isEmpty()) {
				url = ((MainActivity) getActivity()).lastSpokenText;
			} else {
				url = "file:///android_asset/play/searchStandalone.html?saveinstance=true&enableappcache=true&handlebackpress=true" + baseValues.append_UrlParameters();
			}
		}
		try {
			((MainActivity) getActivity()).isFirstStart = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try{
			this.getArguments().getBoolean("cookingmode");
		} catch (Exception e) {
		}

		// When the params argument is set, one of two parameter strings is appended, chosen by
		// whether url already has a query ('?'). Package names containing thaiRecipesNew are left
		// out.
		try {
			boolean params = this.getArguments().getBoolean("params");
			if (!getContext().getPackageName().contains("thaiRecipesNew") && params) {
				url = url.contains("?") ? (url + baseValues.append_UrlParameters()) : (url + baseValues.getUrlParameters());
			}


			try {
				// Adds the app name saved under currentVideoAppName in the app's private
				// preferences, or an empty value if none is stored.
				if (url.contains("fromVideoPlan")) {
					url = url + "&appname=" + getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("currentVideoAppName", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
		}

		webView = view.findViewById(R.id.webView_main);

		progressWheel = view.findViewById(R.id.progress_wheel);
		// The cookie is set for the page URL before loadUrl, so the page can read the offline
		// categories on its first load.
		try {
			if (url.contains("requestofflinecats=true")) {
				CookieManager cookieManager = CookieManager.getInstance();

				cookieManager.setCookie(url, "offlineCats=" + baseValues.db_sqlite_operations_others.selectOfflineCategoriesAsString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Console output is swallowed here. This client is replaced further down on API 17 and
			// newer.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {

				}

				@Override
				public boolean onConsoleMessage(android.webkit.ConsoleMessage cmsg) {
					return true;
				}
			});

			configureWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Falls back to the app_name string when no title argument is given.
		try {
			if (this.getArguments().containsKey("title")) {
				title = this.getArguments().getString("title");
			} else {
				title = getString(com.garvatia.R.string.app_name);
			}
		} catch (Exception e1) {
		}

		try {
			if (this.getArguments().containsKey("video")) {
				video = this.getArguments().getBoolean("video");
			}
		} catch (Exception e1) {
		}

		try {
			if (this.getArguments().containsKey("tabbed")) {
				tabbed = this.getArguments().getBoolean("tabbed");
			}
		} catch (Exception e1) {
		}



		// Flags are found by plain substring match on the whole URL, so "bannerad=true" inside
		// another parameter's value also counts. Every check except handlebackpress is
		// case-sensitive.
		try {
			try {
				if (url.contains("saveinstance=true")) {
					// flag is recognised but currently has no effect
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
						try {
							if (url.contains("hidetoolbar=true")) {
								hideToolbar = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (url.contains("backstack=true")) {
								// flag is recognised but currently has no effect
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (url.contains("bannerad=true")) {
								bannerAd = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (url.contains("enableappcache=true")) {
								// url already includes any appended parameters at this point, so
								// the cache lookup uses the full string.
								if (baseValues.db_sqlite_operations_others.checkIfCacheurlExist( url)) {
									offline = true;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// busy is set to true only when the URL contains
							// "handlebackpress=true" (in any case), and is reset to false on
							// every other load, so a stale value from an earlier page is never
							// kept.
							if(url.toLowerCase().contains("handlebackpress=true")){
								((MainActivity) getActivity()).busy = true;
							}else{
								((MainActivity) getActivity()).busy = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The feedback page replaces url entirely: the decoded base address plus
						// the email and parameters. busy and offline are then worked out again,
						// because the checks above ran on the previous URL.
						try {
							if (this.getArguments().getBoolean("feedback")) {
								String emailAddress = BaseValues.possibleEmail;
								String encoded = "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9";
								byte[] valueDecoded;
								valueDecoded = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
								url = new String(valueDecoded) + emailAddress + baseValues.append_UrlParameters();
								((MainActivity) getActivity()).busy = url.toLowerCase().contains("handlebackpress=true");
								offline = url.contains("enableappcache=true") && baseValues.db_sqlite_operations_others.checkIfCacheurlExist(url);
								try{
									BaseValues.logAnalytics("Settings", "Feedback page loaded", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
									Map<String, String> params = new HashMap<>();
									params.put("url", url);
									params.put("country", BaseValues.simcountry);
									params.put("language", BaseValues.selected_language);
									params.put("email", BaseValues.user_email+" "+BaseValues.possibleEmail);
								}catch(Exception e){
									e.printStackTrace();
								}

								getActivity().setTitle(getString(R.string.helpCenterChatTitle));
							}
						} catch (Exception e) {
						}
						// The referral key and an empty social parameter are joined with '&', so
						// url is expected to carry a query already.
						try {
							boolean referral = this.getArguments().getBoolean("referal");
							if (referral) {
								if (BaseValues.referalId.isEmpty()) {
									((MainActivity) getActivity()).fetchReferral();
								}
							}
							if (referral) {
								try{
									BaseValues.logAnalytics("Referral", "User opened referal webview page", BaseValues.simcountry, false);
								}catch(Exception e){
									e.printStackTrace();
								}

								url = url + "&refKey=" + BaseValues.referalId;
								url = url + "&social=";

								try{
									BaseValues.logAnalytics("Referral", "Referal page loaded", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
									Map<String, String> params = new HashMap<>();
									params.put("url", url);
									params.put("country", BaseValues.simcountry);
									params.put("language", BaseValues.selected_language);
									params.put("email", BaseValues.user_email+" "+BaseValues.possibleEmail);
								}catch(Exception e){
									e.printStackTrace();
								}

								getActivity().setTitle(getString(R.string.helpCenterChatTitle));
							}
						} catch (Exception e) {
						}					

						// The client gets url before nameinapp is added below, together with the
						// offline flag, the NavController and this fragment.
						webView.setWebViewClient(new RecipeWebViewClient(getActivity(), url, webView, progressWheel, offline, baseValues, navController, this));
						try {
							// On API 17 and newer, the chrome client is replaced and media may
							// start playing without a user tap.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								webView.setWebChromeClient(new WebChromeClient() {

									@Override
									public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
										// Swallow all JavaScript console output
										return true;
									}

								});

								webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Added only when url already contains '&'. For example, the title
							// "Soup Ideas" adds "&nameinapp=Soup+Ideas". Any failure here leaves
							// url unchanged.
							String nameinapp = "&nameinapp=" + URLEncoder.encode(this.title);
							if (url.contains("&")) {
								url = url + nameinapp;
							}

						} catch (Exception e) {
						}

				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// On API 23 and newer, scrolling down (for example, scrollY rising from
						// 120 to 300) calls updateScrollPanel(true, ...). Scrolling up, or no
						// vertical change, calls it with false.
						webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
							@Override
							public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
								try {
									if (scrollY > oldScrollY) {
										((MainActivity) getActivity()).updateScrollPanel(true, false, true);
									} else {
										((MainActivity) getActivity()).updateScrollPanel(false, false, true);

									}
								} catch (Exception e) {
									try {
										e.printStackTrace();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						});
					}
				}catch(Exception e){
					e.printStackTrace();
				}


				// With no connection and no cached copy, tabbed pages only show the progress
				// wheel; other pages hide it and show the retry dialog. Otherwise the page loads.
				if (!BaseValues.isOnline(getActivity(), true) && !offline) {
							if (tabbed) {
								progressWheel.setVisibility(View.VISIBLE);
							} else {
								progressWheel.setVisibility(View.INVISIBLE);
								buildNoConnectionDialog(getString(R.string.no_internet)).show();
							}
						} else {
							webView.setVisibility(View.VISIBLE);
							webView.loadUrl(url);
						}

			} catch (Exception e) {
				// Any failure during setup that is not caught earlier sends the user back.
				try {
					getActivity().onBackPressed();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				e.printStackTrace();
			}


		// A banner is requested only for non-premium users without the remove-ads purchase, on
		// pages whose URL has bannerad=true, and only while online.
		if (!BaseValues.premium && !BaseValues.removeads_IAP && bannerAd) {
			try {
				if (BaseValues.isOnline(getActivity(), false)) {
					adView = view.findViewById(R.id.adView);
					// The ad view is made visible only once an ad has actually loaded.
					adView.setAdListener(new AdListener() {

						@Override
						public void onAdLoaded() {
							try {
								adView.setVisibility(View.VISIBLE);
								super.onAdLoaded();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE")
							.addTestDevice("608E23521B48662225994B2D30DA1641")
							.addTestDevice("317B55215BA668B286E20BBEA3BF94AD")
							.addTestDevice("4A2811467F200ABFDD19FC95BEFA22A2")
							.addTestDevice("873B432580CE0F050DA4FAE11A041C65")
							.addTestDevice("F1986DC6C1801896BEFB10665EEA2383")
							.addTestDevice("AE8A476A37DE5A2BD6A0EE2F5232C4B3")
							.build();
					adView.loadAd(adRequest);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
