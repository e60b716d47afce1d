/*
 * Shows a rating and feedback screen. Ratings above 3 send the user to the app's store page, lower
 * nonzero ratings reveal a text box and a submit button, and a "settings" entry hides the rating
 * and offers only feedback entry. Ratings are kept both in shared preferences and in the static
 * BaseValues.rating. SendFeedbackTask posts the message, rating, stored email, country, package
 * name and language as a URL-encoded form on a background thread. When asked to recommend, it
 * offers a chat fragment through the main activity's snackbar and leaves the screen, and a retry
 * dialog appears whenever no connection is detected.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.OtherFragments.NewSearchWebViewFragment;
import com.garrivia.russianrecipes.R;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends Fragment {

    /**
     * Taken from MainActivity when that is the host, otherwise built from the activity with two
     * nulls; SendFeedbackTask reads URL parameters from it.
     */
    BaseValues baseValues;
    /**
     * Builds a dialog that cannot be cancelled by back or outside taps. AlertDialog buttons close
     * their dialog on click, so Retry shows a fresh copy when the check still finds no connection.
     * Cancel backs out of the screen.
     */
    public AlertDialog createNoConnectionDialog() {
        return new AlertDialog.Builder(getActivity()).setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            if (!BaseValues.isOnline(getActivity(),true)) {
                                createNoConnectionDialog().show();
                            } else {
                                dialog.cancel();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).create();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback, container, false);
        try {
            BaseValues.logAnalytics("RevewPage","Review page loaded","Language- "+BaseValues.selected_language+" Country- "+BaseValues.simcountry,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default applies when there are no arguments or they carry no "from".
        String from = "slider";
        try {
            Bundle args = getArguments();
            from = args.getString("from", "slider");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A host that is not MainActivity, or any failure reading its field, falls back to a
            // newly built BaseValues.
            if(getActivity() instanceof MainActivity) baseValues = ((MainActivity) getActivity()).baseValues;
            else baseValues = new BaseValues(getActivity(),null,null);
        }
        catch (Exception e){
            baseValues = new BaseValues(getActivity(),null,null);
        }

        final CardView button = view.findViewById(R.id.feedback_button);
        final CardView settingsSubmitButton = view .findViewById(R.id.feedback_button_3);
        final CardView submitButton = view .findViewById(R.id.feedback_button_submit);
        final RatingBar ratingBar = view
                .findViewById(R.id.ratingBar_feedback);

        final EditText feedbackText = view.findViewById(R.id.editText_feedback);
        TextView headerText = view.findViewById(R.id.recipe_options_header);
        View headerLine = view.findViewById(R.id.line_view6);


        // Pre-fills the bar with the value in BaseValues.rating, which both buttons update after a
        // choice.
        ratingBar.setRating(BaseValues.rating);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Three-way split on the rating: above 3 (e.g. 4 or 5 stars) goes to the store,
                // above 0 up to 3 (e.g. 2.5) asks for written feedback, and 0 only shows a
                // reminder toast.
                if (ratingBar.getRating() > 3) {
                    Uri uri;
                    try {
                        BaseValues.logAnalytics("RevewPage","Rating high- redirected to store","Language- "+BaseValues.selected_language+" Country- "+BaseValues.simcountry,true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The market: scheme with this app's package name opens the store directly on
                    // its own listing.
                    uri = Uri.parse("market://details?id="
                            + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.review_on_play),
                            Toast.LENGTH_LONG).show();
                    // Without an app that handles the market link, the exception is swallowed, and
                    // the rating is still saved and the screen still closes.
                    try {
                        getActivity().startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                    }

                    // Saved under the "rating" key and mirrored in the static field, so both the
                    // next visit and other code see the new value.
                    BaseValues.prefs.edit().putFloat("rating", ratingBar.getRating())
                            .apply();
                    BaseValues.rating = ratingBar.getRating();
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ratingBar.getRating() > 0) {
                    // A low rating keeps the user here: the feedback box and submit button replace
                    // the rating button, and the rating is saved the same way as for a high one.
                    feedbackText.setVisibility(View.VISIBLE);
                    button.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                    BaseValues.prefs.edit().putFloat("rating", ratingBar.getRating())
                            .apply();
                    BaseValues.rating = ratingBar.getRating();

                } else {
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.rating_empty),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text does nothing. If the rating is raised above 3 after the switch, the
                // feedback is sent without the chat offer and the store still opens. A rating of 3
                // or less sends with recommend set, so the task offers the chat once the post
                // finishes.
                if(!feedbackText.getText().toString().equals("")) {
                    if (ratingBar.getRating() > 3) {
                        Uri uri;
                        try {
                            BaseValues.logAnalytics("RevewPage","Rating changed to high- redirected to store","Language- "+BaseValues.selected_language+" Country- "+BaseValues.simcountry,true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new SendFeedbackTask(feedbackText.getText().toString(), ratingBar.getRating() + "", Boolean.FALSE)
                                .execute();
                        uri = Uri.parse("market://details?id="
                                + getActivity().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(getActivity(),
                                getActivity().getString(R.string.review_on_play),
                                Toast.LENGTH_LONG).show();
                        try {
                            getActivity().startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                        }
                        BaseValues.prefs.edit().putFloat("rating", ratingBar.getRating())
                                .apply();
                        BaseValues.rating = ratingBar.getRating();
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            BaseValues.logAnalytics("RevewPage","Rating low- feedback","Language- "+BaseValues.selected_language+" Country- "+BaseValues.simcountry,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new SendFeedbackTask(feedbackText.getText().toString(),ratingBar.getRating() + "", Boolean.TRUE).execute();

                    }
                }
            }

        });
        // Entry from settings shows only the text box and its own submit button; that button sends
        // the rating as "-" with recommend set.
        if(from.equals("settings")){
            feedbackText.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            settingsSubmitButton.setVisibility(View.VISIBLE);
            feedbackText.setHint(getActivity().getString(R.string.type_feedback));
            ratingBar.setVisibility(View.GONE);
            headerText.setVisibility(View.GONE);
            headerLine.setVisibility(View.GONE);
            settingsSubmitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!feedbackText.getText().toString().equals("")) {

                            new SendFeedbackTask(feedbackText.getText().toString(),"-", Boolean.TRUE).execute();

                    }
                }
            });
        }
        // Connectivity is checked each time the view is created, and when offline the retry dialog
        // is shown over the finished screen.
        if(!BaseValues.isOnline(getActivity(),true)){
            createNoConnectionDialog().show();
        }

        return view;

    }

    /**
     * Sends one feedback form per execute. The text and rating are captured as strings at
     * construction, so later edits to the text box don't change what is sent.
     */
    public class SendFeedbackTask extends AsyncTask<Void, Void, Void> {


        String message;
        String rating;
        /**
         * Decides whether onPostExecute offers the chat and leaves the screen; false means the
         * post is sent with no follow-up on the screen.
         */
        Boolean recommend;
        public SendFeedbackTask(String message,String rating, Boolean recommend) {
            this.message = message;
            this.rating = rating;
            this.recommend = recommend;

        }

        // can use UI thread here
        protected void onPreExecute() {

        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {
            baseValues.getUrlParameters();
            baseValues.append_UrlParameters();
            // Any exception while building or sending, including one from reading the host
            // activity, is printed, and the task still returns normally, so onPostExecute runs
            // either way.
            try {

                HttpClient client = new DefaultHttpClient();
                // The capacity of 2 is only an initial size; the list grows to hold all seven
                // pairs added below.
                final List nameValuePairs = new ArrayList<>(
                        2);
                nameValuePairs.add(new BasicNameValuePair("feedback", "1"));
                // The message is placed as-is; the form entity URL-encodes it.
                nameValuePairs.add(new BasicNameValuePair("message", message));
                nameValuePairs.add(new BasicNameValuePair("rating", rating));
                nameValuePairs.add(new BasicNameValuePair("email", BaseValues.possibleEmail));
                nameValuePairs.add(new BasicNameValuePair("country", BaseValues.simcountry));
                nameValuePairs.add(new BasicNameValuePair("appname", getActivity().getPackageName()));
                nameValuePairs.add(new BasicNameValuePair("lang", BaseValues.selected_language));

                HttpPost post = new HttpPost("https://recipes-feedback.example/service/feedback.php");
                try {
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The response is not read; the request counts as done once execute returns or
                // throws.
                client.execute(post);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // can use UI thread here
        protected void onPostExecute(final Void unused) {
            try {
                // The chat URL joins a fixed Base64-encoded prefix, the stored email and the
                // appended URL parameters, and is passed to the fragment under the "url" argument.
                if(recommend){
                    Fragment fragment = null;
                    fragment = new NewSearchWebViewFragment();
                    String url = new String(
                            Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9jb29rYm9va3Byby9jaGF0LnBocD9zZW5kZXI9", Base64.DEFAULT))
                            +BaseValues.possibleEmail
                            +baseValues.append_UrlParameters();
                    Bundle args = new Bundle();
                    args.putString("url", url);
                    fragment.setArguments(args);
                    // The cast fails outside MainActivity; the snackbar is then skipped, but the
                    // back navigation below still runs.
                    try {
                        ((MainActivity) getActivity()).showSnackbar(getString(R.string.feedback_submitted),true,fragment,getString(R.string.view_chat),getString(R.string.feedback));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Hides the main activity's toolbar and search view, sets the title and expands the app bar
     * without animation. Any host that is not MainActivity skips all of it through the outer
     * catch, and super.onResume runs in every case.
     */
    public void onResume() {
        try {
            ((MainActivity) getActivity()).toolbar
                    .setVisibility(View.GONE);
            ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.review_title));
            try {
                ((MainActivity) getActivity()).appBar.setExpanded(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        super.onResume();

    }
}
