/*
 * Tests CommentsDataSource as a shopping list: createComment adds one ingredient line under a
 * recipe name and code, UpdateComment sets one line's checked flag, and getAllComments folds lines
 * into one Comment per recipe whose text and flags are comma-joined in insertion order. The second
 * test covers checkDuplicate, checkRecipeInShoppingList and deleteComment.
 */
package com.garrivia.chickenfree.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListDataTest {

    @Test
    public void groupsIngredientsPerRecipeWithFlagsInTheSameOrder() {
        CommentsDataSource datasource = new CommentsDataSource(RuntimeEnvironment.getApplication());
        datasource.open();
        datasource.createComment("3 cups flour", "Banana Cake", "bc1");
        datasource.createComment("1 egg", "Omelette", "om2");
        // Banana Cake's lines are split by an Omelette line, yet still end up in one group.
        datasource.createComment("1/4 teaspoon salt", "Banana Cake", "bc1");
        datasource.createComment("2 teaspoons lemon juice", "Banana Cake", "bc1");
        // Flags the salt line by recipe and ingredient text.
        datasource.UpdateComment("Banana Cake", "1/4 teaspoon salt", "1");

        List<Comment> groups = datasource.getAllComments();

        assertEquals(2, groups.size());
        assertEquals("Banana Cake", groups.get(0).getCat());
        assertEquals("bc1", groups.get(0).geturl());
        assertEquals("3 cups flour,1/4 teaspoon salt,2 teaspoons lemon juice", groups.get(0).getComment());
        // Flags line up with lines: position two is the salt line set to "1", the others hold "0".
        assertEquals("0,1,0", groups.get(0).getCheck());
        assertEquals("1 egg", groups.get(1).getComment());
        assertEquals("0", groups.get(1).getCheck());
    }

    @Test
    public void duplicateChecksFollowAddsAndDeletes() {
        CommentsDataSource datasource = new CommentsDataSource(RuntimeEnvironment.getApplication());
        datasource.createComment("1 egg", "Omelette", "om2");

        // A duplicate needs both the ingredient and the recipe to match.
        assertTrue(datasource.checkDuplicate("1 egg", "Omelette"));
        assertFalse(datasource.checkDuplicate("1 egg", "Banana Cake"));
        assertTrue(datasource.checkRecipeInShoppingList("Omelette"));

        // deleteComment takes the recipe first and the ingredient second, the reverse of
        // checkDuplicate's order.
        datasource.deleteComment("Omelette", "1 egg");
        assertFalse(datasource.checkDuplicate("1 egg", "Omelette"));
        // Removing the recipe's only line leaves no trace of the recipe.
        assertFalse(datasource.checkRecipeInShoppingList("Omelette"));
    }
}
