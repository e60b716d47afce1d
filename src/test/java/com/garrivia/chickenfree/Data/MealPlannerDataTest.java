/*
 * Tests mealplanner_SqlOperations on the Robolectric application's database: insert_mealplan
 * stores a plan with title, recipe, code, a dd/MM/yy date, a time and an image, and
 * getAllMealPlans reads plans back as mealplanner_Comment objects whose getActualDate combines
 * date and time. The first test dates plans relative to now to check ordering, the second uses a
 * fixed date to check the parsed value, then checkPlannerExist and delete_planner_single.
 */
package com.garrivia.chickenfree.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MealPlannerDataTest {

    /**
     * A long, because 30 days is 2,592,000,000 ms, more than an int holds.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void plansComeBackInDateOrderWithPastOnesBeforeNow() {
        // The same two-digit-year pattern the stored dates use; the English locale keeps the
        // digits plain.
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        mealplanner_SqlOperations plannerDb = new mealplanner_SqlOperations(RuntimeEnvironment.getApplication());
        plannerDb.open();
        plannerDb.insert_mealplan("Party", "Cake", "c1", date.format(new Date(now + 30 * DAY)), "18:30", "img1");
        plannerDb.insert_mealplan("Lunch", "Soup", "s1", date.format(new Date(now - 3 * DAY)), "12:00", "img2");
        plannerDb.insert_mealplan("Dinner", "Stew", "s2", date.format(new Date(now + 2 * DAY)), "20:00", "img3");
        // The read below comes after close(); the test expects getAllMealPlans to work without the
        // handle this test opened.
        plannerDb.close();

        List<mealplanner_Comment> plans = plannerDb.getAllMealPlans();

        // Plans inserted at +30, -3 and +2 days come back ascending: Lunch at -3, Dinner at +2,
        // Party at +30.
        assertEquals("Lunch", plans.get(0).getPlanner_title());
        assertEquals("Dinner", plans.get(1).getPlanner_title());
        assertEquals("Party", plans.get(2).getPlanner_title());
        // geturl returns the third argument given to insert_mealplan, "s2" for Dinner.
        assertEquals("s2", plans.get(1).geturl());
        assertTrue(plans.get(0).getActualDate().getTime() < now);
        assertTrue(plans.get(1).getActualDate().getTime() > now);
    }

    @Test
    public void existingTitleIsFoundAndDeleteRemovesThePlan() {
        mealplanner_SqlOperations plannerDb = new mealplanner_SqlOperations(RuntimeEnvironment.getApplication());
        plannerDb.insert_mealplan("Sunday brunch", "Pancakes", "p1", "01/02/30", "10:15", "img");

        assertTrue(plannerDb.checkPlannerExist("Sunday brunch"));
        // "01/02/30" is day, month, year, so with time 10:15 the plan falls on 1 February 2030 at
        // 10:15; Robolectric gives each test a fresh application, so this plan is the only row.
        assertEquals(new GregorianCalendar(2030, Calendar.FEBRUARY, 1, 10, 15).getTime(),
                plannerDb.getAllMealPlans().get(0).getActualDate());

        // Deleting matches both title and recipe.
        plannerDb.delete_planner_single("Sunday brunch", "Pancakes");
        assertFalse(plannerDb.checkPlannerExist("Sunday brunch"));
    }
}
