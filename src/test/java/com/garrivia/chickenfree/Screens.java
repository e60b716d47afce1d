package com.garrivia.chickenfree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.russianrecipes.R;

/** What the tests of MainActivity's screens do with them: find the screen shown, find and tap views by text. */
public class Screens {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the navigation graph shows. */
    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view with that text, or the nearest view around it that listens for taps. */
    public static void tap(View view, String text) {
        View found = withText(view, text);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        idle();
    }
}
