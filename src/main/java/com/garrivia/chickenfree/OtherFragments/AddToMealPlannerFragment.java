/*
 * Lets the user turn a recipe into a named, dated meal-plan entry. onViewCreated reads the recipe
 * argument, creates the shared calendar and wires the views. The date card opens a date picker;
 * onDateSet stores the date and then opens the time picker, and onTimeSet stores the time, both
 * writing into the same calendar and the dateText and timeText fields. The cover image follows
 * keywords in the lowercase event name, otherwise the hour. Tapping the inside card validates,
 * rejects duplicate titles, inserts the row, schedules two reminder alarms from the calendar,
 * reports usage and analytics, and goes back.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.NotificationPublisher;
import com.garrivia.russianrecipes.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself as both picker listeners, so the pickers it opens call back into onDateSet and
 * onTimeSet on this same instance.
 */
public class AddToMealPlannerFragment extends Fragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Planned date and time, created in onViewCreated, then changed field by field by the two
     * picker callbacks and read by buildNotification and scheduleNotification, so none of those
     * can run before the view is created.
     */
    Calendar calendar;
    Recipe recipe;
    /**
     * Formatted picker results; each stays empty until its picker returns, and the save handler
     * refuses to insert while either is empty.
     */
    String timeText = "", dateText = "";
    mealplanner_SqlOperations plannerDb;
    ImageView coverImage;
    BaseValues baseValues;
    /**
     * Lowercased event name, updated on each edit and matched by substring against the cover-image
     * keywords.
     */
    String eventName = "";

    /**
     * Builds the reminder notification handed to the alarm, or returns null below API 16, and that
     * null is still passed on to scheduleNotification. The intent's message carries only the
     * calendar's hour, so a plan at 19:30 gives "name Time: 19".
     */
    private Notification buildNotification(String msg, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent resultIntent = new Intent(getActivity(), MainActivity.class);
            resultIntent.putExtra("deeplinkURL", "mealapp.example/mealplan");
            resultIntent.putExtra("message", name + " Time: " + calendar.get(Calendar.HOUR_OF_DAY));
            resultIntent.putExtra("tag", name);
            resultIntent.putExtra("notifyID", 192);
            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE is added only from API 23, where it exists; request code 0 is shared
            // by both reminders, so FLAG_UPDATE_CURRENT leaves them one content PendingIntent
            // holding the latest extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                pendingIntent = PendingIntent.getActivity(getActivity(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getActivity(getActivity(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Posts on the "Others" channel id, which on API 26 and later must already be
            // registered for the notification to appear.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "Others")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(name)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), com.garvatia.R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent);

            return builder.build();

        }
        return null;
    }

    /**
     * Sets a wake-up alarm that broadcasts the notification to NotificationPublisher at the
     * planned time shifted by alert hours. For example, a plan on 20/03 at 18:00 with alert -24
     * fires on 19/03 at 18:00, and with -1 at 17:00. Any exception, such as one from a detached
     * fragment with no activity, is printed and no alarm is set.
     */
    private void scheduleNotification(Notification notification, int delay, int alert) {

        try {
            Intent notificationIntent = new Intent(getActivity(), NotificationPublisher.class);
            // Every alarm carries the same notification id extra, 1.
            notificationIntent.putExtra("notification-id", 1);
            notificationIntent.putExtra("notification", notification);
            // The request code comes from the current time in milliseconds and the alert's offset,
            // so each scheduled alert gets its own PendingIntent, even when both are set within the
            // same millisecond. A shared code with FLAG_UPDATE_CURRENT would let the second alert
            // replace the first.
            int requestCode = (int) System.currentTimeMillis() + alert;
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                pendingIntent = PendingIntent.getBroadcast(getActivity(), requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getBroadcast(getActivity(), requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            long futureInMillis = SystemClock.elapsedRealtime() + delay;
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // offset from the planned time, without moving the planned time itself
            Calendar alertTime = (Calendar) calendar.clone();
            alertTime.add(Calendar.HOUR_OF_DAY, alert);

            Log.e("my_cal", "" + alertTime.getTimeInMillis());
            // The calendar gives wall-clock milliseconds, which is the time base RTC_WAKEUP
            // expects.
            alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime.getTimeInMillis(), pendingIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Stores the picked hour and minute into the shared calendar and formats timeText, so 7:05 pm
     * becomes "19:05"; seconds keep whatever value the calendar had when it was created. It then
     * re-picks the cover: keyword groups are tried in order and the first match wins, so "birthday
     * dinner" gets the birthday image, and since matching is by substring, "update" hits "date".
     * With no keyword, the hour decides.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            timeText = timeFormat.format(calendar.getTime());
//            set custom image
            if (eventName.contains("birthday") || eventName.contains("anniversary") || eventName.contains("wedding") || eventName.contains("get together")) {
                coverImage.setImageResource(R.drawable.planner_bday_shadow);
            } else if (eventName.contains("party") || eventName.contains("bbq") || eventName.contains("barbecue") || eventName.contains("barbeque") || eventName.contains("fun")) {
                coverImage.setImageResource(R.drawable.planner_bbq_party);
            } else if (eventName.contains("morning") || eventName.contains("wake up") || eventName.contains("early") || eventName.contains("breakfast") || eventName.contains("starter")) {
                coverImage.setImageResource(R.drawable.planner_morning);
            } else if (eventName.contains("dinner") || eventName.contains("supper") || eventName.contains("date")) {
                coverImage.setImageResource(R.drawable.planner_dinner);
            } else if (eventName.contains("lunch") || eventName.contains("meal") || eventName.contains("family")) {
                coverImage.setImageResource(R.drawable.planner_lunch);
            } else {
                // Reached only when no keyword matched; 11 to 15 gives lunch, 16 and later dinner,
                // before 11 morning, so every hour from 0 to 23 sets an image.
                if (hourOfDay >= 11 && hourOfDay < 16)
                    coverImage.setImageResource(R.drawable.planner_lunch);
                else if (hourOfDay >= 16)
                    coverImage.setImageResource(R.drawable.planner_dinner);
                else if (hourOfDay < 11)
                    coverImage.setImageResource(R.drawable.planner_morning);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the picked day into the shared calendar and formats dateText, so 5 March 2025 becomes
     * "05/03/25"; monthOfYear is zero-based like Calendar.MONTH, matching the value the picker was
     * opened with. It then opens the time picker at once, which is the only path to onTimeSet, so
     * the date is always chosen before the time. Unlike onTimeSet, the cover falls back to the
     * morning image whenever no keyword matches.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dateText = dateFormat.format(calendar.getTime());
            Calendar now = Calendar.getInstance();
            // Opens preset to the current time in 12-hour mode; the final false is the 24-hour
            // flag.
            TimePickerDialog.newInstance(
                    this,
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    false
            )
                    .show(getActivity().getFragmentManager(), "Datepickerdialog");
//            set custom image
            if (eventName.contains("birthday") || eventName.contains("anniversary") || eventName.contains("wedding") || eventName.contains("get together")) {
                coverImage.setImageResource(R.drawable.planner_bday_shadow);
            } else if (eventName.contains("party") || eventName.contains("bbq") || eventName.contains("barbecue") || eventName.contains("barbeque") || eventName.contains("fun")) {
                coverImage.setImageResource(R.drawable.planner_bbq_party);
            } else if (eventName.contains("morning") || eventName.contains("wake up") || eventName.contains("early") || eventName.contains("breakfast") || eventName.contains("starter")) {
                coverImage.setImageResource(R.drawable.planner_morning);
            } else if (eventName.contains("dinner") || eventName.contains("supper") || eventName.contains("date")) {
                coverImage.setImageResource(R.drawable.planner_dinner);
            } else if (eventName.contains("lunch") || eventName.contains("meal") || eventName.contains("family")) {
                coverImage.setImageResource(R.drawable.planner_lunch);
            } else
                coverImage.setImageResource(R.drawable.planner_morning);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes back presses to MainActivity.handleBackPress while this fragment is at least started,
     * because the callback is bound to the fragment's lifecycle. If the host is not a
     * MainActivity, the cast throws and the back press is only printed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
                requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        View rootview = inflater.inflate(R.layout.mealplanner_popup, container, false);
        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each host update sits in its own try, so a failed cast or a missing app bar does not skip
     * the others; the app bar is expanded without animation.
     */
    @Override
    public void onResume() {
        try {
            getActivity().setTitle(getString(R.string.schedule_meal_plan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).appBar.setExpanded(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainActivity) getActivity()).updateScrollPanel(true, false, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onResume();
    }


    /**
     * Sets up the whole screen. If anything in the inner block throws, the remaining views and
     * listeners stay unwired, while the page-load analytics below still run.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            getActivity().setTitle(getString(R.string.schedule_meal_plan));

            try {
                // Expects a serialized Recipe under "recipe"; with no arguments bundle this throws
                // and no listener gets attached.
                recipe = (Recipe) getArguments().getSerializable("recipe");
                try {
                    baseValues = ((MainActivity) getActivity()).baseValues;
                } catch (Exception e) {
                    // Used only when the cast to MainActivity throws; a null field on a
                    // MainActivity host stays null.
                    baseValues = new BaseValues(getActivity(), null, null);
                }
                plannerDb = new mealplanner_SqlOperations(getActivity());

                CardView insideCard, dateCard;
                EditText eventNameEdit;
                TextView eventNameText;
                eventNameEdit = view.findViewById(R.id.event_name_edittext);
                eventNameText = view.findViewById(R.id.event_name_text);
                coverImage = view.findViewById(R.id.planner_cover_image);
                insideCard = view.findViewById(R.id.card_view);
                dateCard = view.findViewById(R.id.card_view2);
                eventNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
                // The shared calendar starts at the current moment, so its date, time and seconds
                // are now until a picker changes them.
                calendar = Calendar.getInstance();
                int hrOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                // The first cover comes from the current hour, using the same ranges as
                // onTimeSet's fallback.
                if (hrOfDay < 11)
                    coverImage.setImageResource(R.drawable.planner_morning);
                else if (hrOfDay >= 11 && hrOfDay < 16)
                    coverImage.setImageResource(R.drawable.planner_lunch);
                else if (hrOfDay >= 16)
                    coverImage.setImageResource(R.drawable.planner_dinner);
                eventNameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Mirrors the typed text into the preview label and keeps the lowercased
                        // copy that the picker callbacks also match against; the chain below has
                        // no else, so text with no keyword keeps the previous image.
                        eventNameText.setText(eventNameEdit.getText().toString());
                        eventName = eventNameEdit.getText().toString().toLowerCase();
//            set custom image
                        if (eventName.contains("birthday") || eventName.contains("anniversary") || eventName.contains("wedding") || eventName.contains("get together")) {
                            coverImage.setImageResource(R.drawable.planner_bday_shadow);
                        } else if (eventName.contains("party") || eventName.contains("bbq") || eventName.contains("barbecue") || eventName.contains("barbeque") || eventName.contains("fun")) {
                            coverImage.setImageResource(R.drawable.planner_bbq_party);
                        } else if (eventName.contains("morning") || eventName.contains("wake up") || eventName.contains("early") || eventName.contains("breakfast") || eventName.contains("starter")) {
                            coverImage.setImageResource(R.drawable.planner_morning);
                        } else if (eventName.contains("dinner") || eventName.contains("supper") || eventName.contains("date")) {
                            coverImage.setImageResource(R.drawable.planner_dinner);
                        } else if (eventName.contains("lunch") || eventName.contains("meal") || eventName.contains("family")) {
                            coverImage.setImageResource(R.drawable.planner_lunch);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Opens the date picker preset to today; the time picker follows from onDateSet.
                dateCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Calendar now = Calendar.getInstance();
                            DatePickerDialog.newInstance(
                                    AddToMealPlannerFragment.this,
                                    now.get(Calendar.YEAR),
                                    now.get(Calendar.MONTH),
                                    now.get(Calendar.DAY_OF_MONTH)
                            )
                                    .show(getActivity().getFragmentManager(), "Datepickerdialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                insideCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Apostrophes and commas are removed for the empty check, the duplicate
                        // lookup and the insert. The analytics use the raw text.
                        String plannerTitle = eventNameEdit.getText().toString().replace("'", "").replace(",", "");
                        // Checks run in this order: date and time picked, then a non-empty cleaned
                        // title, then checkPlannerExist false for that title. Each failure shows a
                        // message and saves nothing.
                        if (dateText == null || dateText.isEmpty() || timeText == null || timeText.isEmpty()) {
                            Toast.makeText(getActivity(), "Please select a date and time", Toast.LENGTH_LONG).show();
                        } else if (!plannerTitle.equals("")) {
                            // The database is opened here and closed right after the insert.
                            plannerDb.open();
                            if (!plannerDb.checkPlannerExist(plannerTitle)) {
                                try {
                                    Log.e("meal plan times", dateText + timeText);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Stores the cleaned title with the recipe's name, short code and
                                // image URL, plus the date and time as the dd/MM/yy and HH:mm
                                // strings built by the pickers.
                                plannerDb.insert_mealplan(plannerTitle, recipe.getRecipeName(), recipe.getShortCode(), dateText, timeText, recipe.getImgUrl());
                                plannerDb.close();
                                try {
                                    // Two reminders taken from the planned time, one 24 hours
                                    // before and one 1 hour before, each titled with the raw,
                                    // uncleaned event name.
                                    scheduleNotification(buildNotification("Prepare for your planned meal", eventNameEdit.getText().toString()), 5000, -24);
                                    scheduleNotification(buildNotification("Your planned meal is coming up.", eventNameEdit.getText().toString()), 5000, -1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Static flag raised after each successful save.
                                BaseValues.mealPlanCreated = true;
                                Map<String, String> map = new HashMap<>();
                                map.put("planner title", eventNameEdit.getText().toString());
                                try {
                                    // The request URL is the decoded base string followed by query
                                    // parameters: the encoded event name, the date text, the
                                    // encoded time text, the recipe code and the parameters
                                    // appended by BaseValues.
                                    String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9dXNhZ2VfZGF0YV91cmw=", Base64.DEFAULT)) +
                                            "&mealplanner&event=" + URLEncoder.encode(eventNameEdit.getText().toString()) + "&eventdate=" + dateText + "&eventtime=" + URLEncoder.encode(timeText) + "&code=" + recipe.getShortCode() + "&ingredients=1" + baseValues.append_UrlParameters();
                                    baseValues.sendMealPlannerData(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("MealPlanner", "New mealplan created", eventNameEdit.getText().toString() + " #" + recipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Leaves the screen through the activity's back handling once
                                    // the plan is saved.
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else
                                Snackbar.make(v, getString(R.string.planner_exists), Snackbar.LENGTH_LONG).show();
                        } else
                            Snackbar.make(v, getString(R.string.planner_name_empty), Snackbar.LENGTH_LONG).show();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try {
                // Runs even when setup above failed; a null recipe throws here and the exception
                // is only printed.
                BaseValues.logAnalytics("MealPlanner", "Mealplanner page loaded", recipe.getRecipeName() + " #" + recipe.getShortCode(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
