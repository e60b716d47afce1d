/*
 * Drives the meal-planner flow under Robolectric. The schedule helper opens the add-to-planner
 * screen for a fixed recipe, types a name, delivers a date and a time straight to the fragment's
 * picker callbacks, then taps save. Each test then reads the saved plans back through the planner
 * database, inspects the alarms the save set, and checks the snackbar text. The field when is
 * shared by the helper and the assertions: schedule moves it to the chosen meal time so alarm
 * times can be checked against it.
 */
package com.garrivia.chickenfree.OtherFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.mealplanner_Comment;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.russianrecipes.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MealPlannerTest {

    /**
     * One hour in milliseconds, used to compare alarm trigger times.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * JUnit builds a new instance for each test method, so each test gets its own fully set-up
     * MainActivity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Starts at the current time. Each schedule call adds three days and sets 19:30, so a second
     * call in the same test moves it six days on.
     */
    private final Calendar when = Calendar.getInstance();

    /**
     * Runs all main-looper work that is due, so navigation, clicks and dialogs take effect before
     * the next line reads them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Navigation destinations live in the nav host's child fragment manager, so the shown screen
     * is its primary navigation fragment.
     */
    private Fragment screen() {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens "add to meal planner" for a recipe, names the meal, picks a date three days on at 19:30, and saves. */
    private void schedule(String name) {
        // Only the short code, name and an empty image URL are set. The test later expects the
        // short code back from the saved plan's geturl.
        Recipe recipe = new Recipe();
        recipe.setShortCode("bor12");
        recipe.setRecipeName("Borscht");
        recipe.setImgUrl("");
        Bundle args = new Bundle();
        args.putSerializable("recipe", recipe);
        main.navController.navigate(R.id.addtomealPlanFragmentDestination, args);
        idle();
        AddToMealPlannerFragment planner = (AddToMealPlannerFragment) screen();
        View view = planner.requireView();
        ((EditText) view.findViewById(R.id.event_name_edittext)).setText(name);

        // card_view2 opens the date picker, which is looked up on the activity's platform fragment
        // manager under the tag "Datepickerdialog".
        view.findViewById(R.id.card_view2).performClick();
        idle();
        DatePickerDialog datePicker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        assertTrue(datePicker.getDialog().isShowing());
        when.add(Calendar.DAY_OF_MONTH, 3);
        // The date goes straight to the fragment's listener instead of a tap on the calendar.
        // Calendar months are zero-based and are passed unchanged.
        planner.onDateSet(datePicker, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        idle();
        // The time picker is fetched under the same tag; the cast only succeeds if the dialog held
        // there after onDateSet is a TimePickerDialog.
        TimePickerDialog timePicker = (TimePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        planner.onTimeSet(timePicker, 19, 30, 0);
        // when gets the same hour and minute as the picker. Its seconds and milliseconds stay
        // those of the current time, which is why the alarm check allows a minute.
        when.set(Calendar.HOUR_OF_DAY, 19);
        when.set(Calendar.MINUTE, 30);

        // card_view is the save button. The tests below show what it does with a duplicate or
        // empty name.
        view.findViewById(R.id.card_view).performClick();
        idle();
    }

    /**
     * Opens a new database helper, reads every plan, and closes it, so each call sees what is
     * stored at that moment.
     */
    private List<mealplanner_Comment> plans() {
        mealplanner_SqlOperations plannerDb = new mealplanner_SqlOperations(main);
        plannerDb.open();
        List<mealplanner_Comment> plans = plannerDb.getAllMealPlans();
        plannerDb.close();
        return plans;
    }

    /**
     * Robolectric's shadow of the app's AlarmManager, which lists the alarms set and can fire one.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf(main.getSystemService(AlarmManager.class));
    }

    /**
     * Reads the snackbar currently shown through the Material library's own text id.
     */
    private String snackbarText() {
        return ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void aMealIsScheduledListedAndDeleted() {
        schedule("Mum's birthday");

        List<mealplanner_Comment> plans = plans();
        assertEquals(1, plans.size());
        // The stored title has the apostrophe removed: "Mum's birthday" comes back as "Mums
        // birthday".
        assertEquals("Mums birthday", plans.get(0).getPlanner_title());
        assertEquals("bor12", plans.get(0).geturl());
        assertEquals("19:30", plans.get(0).getTime());
        // reminders a day and an hour before the meal
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(2, set.size());
        // The order of the scheduled alarms is not relied on; min and max sort the two trigger
        // times.
        long first = Math.min(set.get(0).getTriggerAtMs(), set.get(1).getTriggerAtMs());
        long second = Math.max(set.get(0).getTriggerAtMs(), set.get(1).getTriggerAtMs());
        // For a meal at 19:30 three days on, the reminders fall at 19:30 the day before and at
        // 18:30 on the day, 23 hours apart.
        assertEquals(23 * HOUR, second - first);
        // The later reminder must be within a minute of one hour before when.
        assertTrue(Math.abs(when.getTimeInMillis() - HOUR - second) < 60_000);
        // Firing one alarm must post exactly one notification and leave navigation on the home
        // destination.
        alarms().fireAlarm(set.get(0));
        idle();
        assertEquals(1, shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().size());
        assertEquals(R.id.homeFragmentDestination, main.navController.getCurrentDestination().getId());

        // In the plan list's grid row, mealplanName shows the recipe name and dishname shows the
        // plan title.
        main.navController.navigate(R.id.mealPlanFragmentDestination);
        idle();
        GridView list = screen().requireView().findViewById(R.id.mainListView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Borscht", ((TextView) row.findViewById(R.id.mealplanName)).getText().toString());
        assertEquals("Mums birthday", ((TextView) row.findViewById(R.id.dishname)).getText().toString());

        // The card opens a dialog whose delete button removes the plan, shows the deleted snackbar
        // and reveals the empty hint.
        row.findViewById(R.id.grid_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_recipe).performClick();
        idle();
        assertEquals(0, plans().size());
        assertEquals(main.getString(R.string.mealplan_deleted), snackbarText());
        assertEquals(View.VISIBLE, screen().requireView().findViewById(R.id.emptyHint).getVisibility());
    }

    @Test
    public void aPlanWithAnExistingNameIsRefused() {
        schedule("Mum's birthday");
        // The second save moves when another three days, but it is refused: still one plan and
        // only the first save's two alarms.
        schedule("Mum's birthday");

        assertEquals(1, plans().size());
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals(main.getString(R.string.planner_exists), snackbarText());
    }

    @Test
    public void aPlanNeedsAName() {
        // With an empty name the add screen stays open, nothing is stored and no alarm is set.
        schedule("");

        assertNotNull(screen().getView());
        assertTrue(plans().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(main.getString(R.string.planner_name_empty), snackbarText());
    }
}
