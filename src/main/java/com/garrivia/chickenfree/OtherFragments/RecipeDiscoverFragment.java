/*
 * Builds an ingredient search from up to three entries typed one after another, then opens a new
 * MainActivity with the resulting search address. Pressing Enter on a non-empty entry copies its
 * text into a display field (edittext_a/b/c), hides the input and reveals the next step. Each
 * close icon undoes its own step and every later one. The search button joins the input texts with
 * commas, URL-encodes them, appends shared parameters and starts the activity with them as a
 * deeplink extra. Back presses go to MainActivity.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

import java.net.URLEncoder;

public class RecipeDiscoverFragment extends Fragment{

    /**
     * Registers a back handler tied to this fragment's lifecycle, so every back press while it is
     * active goes to MainActivity.handleBackPress.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_discover, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Passes true as the first argument, the same call OfflineCategoriesFragment makes after a
        // downward scroll, so the panel takes that state whenever this screen resumes.
        try {
            ((MainActivity) getActivity()).updateScrollPanel(true,false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // editText1..3 are the typing fields. editTextA..C hold the committed copies shown inside
        // textLayoutOne..Three, and editLayoutOne..Three wrap each step.
        Button buttonSearch = view.findViewById(R.id.buttonSearch);
        EditText editText1 = view.findViewById(R.id.edittext_one);
        EditText editText2 = view.findViewById(R.id.edittext_two);
        EditText editText3 = view.findViewById(R.id.edittext_three);
        ImageView closeOne = view.findViewById(R.id.closeone);
        ImageView closeTwo = view.findViewById(R.id.closeTwo);
        ImageView closeThree = view.findViewById(R.id.closeThree);
        final EditText editTextA = view.findViewById(R.id.edittext_a);
        final EditText editTextB = view.findViewById(R.id.edittext_b);
        final EditText editTextC = view.findViewById(R.id.edittext_c);


        final LinearLayout editLayoutOne = view.findViewById(R.id.editLayout_one);
        final LinearLayout editLayoutTwo = view.findViewById(R.id.editLayout_two);
        final LinearLayout editLayoutThree = view.findViewById(R.id.editLayout_three);

        final RelativeLayout textLayoutOne = view.findViewById(R.id.textView_layoutOne);
        final RelativeLayout textLayoutTwo = view.findViewById(R.id.textView_layouttwo);
        final RelativeLayout textLayoutThree = view.findViewById(R.id.textView_layoutthree);

        // Returning true consumes the Enter key-down only when it commits an entry; every other
        // key and any blank field return false, so normal handling continues.
        editText1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                try {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // The trim check keeps whitespace-only input from advancing, but the copy
                        // into editTextA keeps the untrimmed text.
                        if (!editText1.getText().toString().trim().isEmpty()) {
                            editLayoutTwo.setVisibility(View.VISIBLE);
                            editText1.setVisibility(View.GONE);
                            textLayoutOne.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Pulse)
                                    .duration(300)

                                    .playOn(textLayoutOne);
                            // The search button first appears once the first ingredient is
                            // committed; only closeOne hides it again.
                            buttonSearch.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInUp)
                                    .duration(700)
                                    .playOn(buttonSearch);
                            editTextA.setText(editText1.getText().toString());
                            editText2.setVisibility(View.VISIBLE);
                            // Focus moves to the second field so the next Enter is handled by its
                            // listener.
                            editText2.requestFocus();
                            handled = true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return handled;
            }
        });

        // Same step as the first field, but it reveals the third field and leaves the search
        // button as it is.
        editText2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                try {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (!editText2.getText().toString().trim().isEmpty()) {
                            editLayoutThree.setVisibility(View.VISIBLE);
                            editText2.setVisibility(View.GONE);
                            textLayoutTwo.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Pulse)
                                    .duration(300)
                                    .playOn(textLayoutTwo);

                            editTextB.setText(editText2.getText().toString());
                            editText3.setVisibility(View.VISIBLE);
                            editText3.requestFocus();
                            handled = true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return handled;
            }
        });
        // Last step: there is no further field to reveal, so the commit only swaps the input for
        // its display copy.
        editText3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                try {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (!editText3.getText().toString().trim().isEmpty()) {
                            editText3.setVisibility(View.GONE);
                            textLayoutThree.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Pulse)
                                    .duration(300)
                                    .playOn(textLayoutThree);
                            editTextC.setText(editText3.getText().toString());
                            handled = true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return handled;
            }
        });

        // Returns the form to the first step: hides all three display rows and the later steps,
        // clears editTextA and every input field, refocuses the first field and hides the search
        // button.
        closeOne.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      try {
                          textLayoutOne.setVisibility(View.GONE);
                          textLayoutTwo.setVisibility(View.GONE);
                          textLayoutThree.setVisibility(View.GONE);

                          editLayoutOne.setVisibility(View.VISIBLE);
                          editLayoutTwo.setVisibility(View.GONE);
                          editLayoutThree.setVisibility(View.GONE);

                          editText1.setVisibility(View.VISIBLE);
                          editText1.getText().clear();
                          editTextA.getText().clear();
                          editText2.getText().clear();
                          editText3.getText().clear();
                          editText1.requestFocus();
                          buttonSearch.setVisibility(View.GONE);
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                  }
                                        }
        );
        // Keeps the first ingredient and reopens the second step, clearing the second and third
        // inputs and the second display copy, so the third step has to be entered again.
        closeTwo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                textLayoutTwo.setVisibility(View.GONE);
                                                textLayoutThree.setVisibility(View.GONE);

                                                editLayoutTwo.setVisibility(View.VISIBLE);
                                                editLayoutThree.setVisibility(View.GONE);

                                                editText2.setVisibility(View.VISIBLE);
                                                editTextB.getText().clear();
                                                editText2.getText().clear();
                                                editText3.getText().clear();
                                                editText2.requestFocus();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
        );
        // Reopens only the third step; the first two committed ingredients stay as they are.
        closeThree.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              try {
                                                  textLayoutThree.setVisibility(View.GONE);
                                                  editLayoutThree.setVisibility(View.VISIBLE);
                                                  editText3.setVisibility(View.VISIBLE);
                                                  editTextC.getText().clear();
                                                  editText3.getText().clear();
                                                  editText3.requestFocus();
                                              } catch (Exception ex) {
                                                  ex.printStackTrace();
                                              }
                                          }

                                      }
        );
        // The query is built from the input fields editText1..3, not from the display copies,
        // because committing only hides an input and keeps its text.
        buttonSearch.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    String ingredients = "";

                                                    // Each part is added only when its field is
                                                    // non-empty before trimming. Example: "egg", "milk"
                                                    // and an empty third field give "egg,milk", and if
                                                    // only the second field holds "milk" the result is
                                                    // ",milk".
                                                    if (!editText1.getText().toString().isEmpty())
                                                        ingredients = ingredients +  editText1.getText().toString().trim();


                                                    if (!editText2.getText().toString().isEmpty())
                                                        ingredients = ingredients +"," +  editText2.getText().toString().trim();


                                                    if (!editText3.getText().toString().isEmpty())
                                                        ingredients =ingredients +"," + editText3.getText().toString().trim();
                                                    // URLEncoder.encode with UTF-8 turns "egg,milk" into
                                                    // "egg%2Cmilk" and spaces into "+", so the list fits
                                                    // inside the q parameter.
                                                    String url ="http://recipes.example/openurl2/file:///android_asset/play/searchStandalone.html?ingredients&q="+ URLEncoder.encode(ingredients, "UTF-8");
                                                             try {
                                                        // If the host is not MainActivity or appending
                                                        // fails, the error is logged and the search still
                                                        // opens without the extra parameters.
                                                        url = url + ((MainActivity) getActivity()).baseValues.append_UrlParameters();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                    // Starts a fresh MainActivity carrying the search
                                                    // address in "deeplinkURL" and the
                                                    // "secondmainactivity" flag set to true; this
                                                    // fragment does not finish its own activity.
                                                    Intent myIntent = new Intent(getActivity(), MainActivity.class);
                                                    myIntent.putExtra("deeplinkURL", url);
                                                    myIntent.putExtra("secondmainactivity", true);

                                                    startActivity(myIntent);
                                                    // Logs the joined ingredient list exactly as it was
                                                    // sent, before encoding.
                                                    Log.d("gaewwewe", ingredients);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                                }
        );
    }
}
