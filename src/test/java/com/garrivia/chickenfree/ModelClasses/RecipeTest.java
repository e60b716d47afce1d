/*
 * Checks that Recipe keeps the server's trailing nutrition entry out of the scaled ingredient
 * list, yet still holds it. The nutrition data and the new serving count must both survive being
 * put into a Bundle, written to a Parcel and read back.
 */
package com.garrivia.chickenfree.ModelClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A recipe whose ingredients end with the nutrition entry the server adds. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

    /**
     * Escaped twice, so inside the JSON array text the object's quotes stay escaped and the whole
     * object is one string element.
     */
    private static final String NUTRITION = "{\\\"cal\\\":\\\"250\\\",\\\"fat\\\":\\\"1\\\",\\\"carb\\\":\\\"9\\\",\\\"prot\\\":\\\"3\\\"}";

    @Test
    public void theNutritionEntryStaysOutOfTheScaledListAndLastsASavedState() throws Exception {
        Recipe recipe = new Recipe();
        recipe.setIngredients("[\"3 bananas\",\"2 eggs\",\"" + NUTRITION + "\"]");

        // Scaling to 8 servings returns true, and the list keeps the two real ingredients without
        // the nutrition entry.
        assertTrue(recipe.setNewIngredientsServing("[\"6 bananas\",\"4 eggs\",\"" + NUTRITION + "\"]", 8));
        assertEquals(Arrays.asList("6 bananas", "4 eggs"), recipe.getIngredientsArrayList());

        Bundle state = new Bundle();
        state.putSerializable("recipe", recipe);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start before reading the bundle back.
        parcel.setDataPosition(0);
        // Recipe's class loader is passed so the serialized recipe can be resolved when the bundle
        // is read.
        Recipe restored = (Recipe) parcel.readBundle(Recipe.class.getClassLoader()).getSerializable("recipe");
        parcel.recycle();
        assertEquals("250", restored.getCalorieJsonObject().getString("cal"));
        // Servings come back as the string "8".
        assertEquals("8", restored.getServings());
    }
}
