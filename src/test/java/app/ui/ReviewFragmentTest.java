package app.ui;

import static com.garrivia.chickenfree.Screens.idle;
import static com.garrivia.chickenfree.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.ShadowAsyncHttpClient;
import com.garrivia.russianrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feedback page, opened with arguments that name no "from" (the rating page). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpClient.class, instrumentedPackages = "com.loopj.android.http")
public class ReviewFragmentTest {

    private static View rate(MainActivity main, float stars) {
        Bundle args = new Bundle();
        args.putString("title", "Rate us");
        main.navController.navigate(R.id.reviewFragmentDestination, args);
        idle();
        View page = screen(main).requireView();
        ((RatingBar) page.findViewById(R.id.ratingBar_feedback)).setRating(stars);
        page.findViewById(R.id.feedback_button).performClick();
        idle();
        return page;
    }

    @Test
    public void aRatingAboveThreeOpensTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        rate(main, 4);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertEquals(4f, main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getFloat("rating", 0), 0);
    }

    @Test
    public void aRatingOfThreeOpensTheFeedbackForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = rate(main, 3);

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.editText_feedback).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.feedback_button_submit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.feedback_button).getVisibility());
    }
}
