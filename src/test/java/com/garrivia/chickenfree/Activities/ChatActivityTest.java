/*
 * Starts ChatActivity under Robolectric and checks what it shows with no other setup: a TextView
 * with chat_title as the content, an up arrow in the action bar, and a parent intent naming
 * MainActivity.
 */
package com.garrivia.chickenfree.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.garrivia.russianrecipes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void theChatOpensWithAnUpArrowToTheMainScreen() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Assumes the first child of the content frame is the TextView itself; a wrapping layout
        // would make this cast fail.
        TextView shown = (TextView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(chat.getString(R.string.chat_title), shown.getText().toString());
        // Masking with DISPLAY_HOME_AS_UP tests that one bit, whatever other display options are
        // set.
        assertTrue((chat.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), chat.getParentActivityIntent().getComponent().getClassName());
    }
}
