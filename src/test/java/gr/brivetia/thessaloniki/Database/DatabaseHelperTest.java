/*
 * Tests DatabaseHelper against the Robolectric store: saving categories and items, reading them
 * back, cleaning and upgrading. category() and item() build the models and are imported by the
 * controller tests too, so a change to their defaults changes what those tests see.
 */
package gr.brivetia.thessaloniki.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gr.brivetia.thessaloniki.Models.Categories;
import gr.brivetia.thessaloniki.Models.Items;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    DatabaseHelper dbH = new DatabaseHelper(RuntimeEnvironment.getApplication());

    public static Categories category(String id, String name, String parent, int ordering) {
        Categories category = new Categories();
        category.setId(id);
        category.setName(name);
        category.setParent(parent);
        category.setOrdering(ordering);
        return category;
    }

    /**
     * The intro text is the name inside <p> tags, and media is empty. The created string differs
     * only in its last character, which is the id's last digit, so the id must be non-empty and
     * ids ending in higher digits sort later.
     */
    public static Items item(String id, String name, String cat_id, String extra_categories, String extra_fields) {
        Items item = new Items();
        item.setId(id);
        item.setName(name);
        item.setCat_id(cat_id);
        item.setExtra_categories(extra_categories);
        item.setExtra_fields(extra_fields);
        item.setIntro_text("<p>" + name + "</p>");
        item.setMedia("");
        item.setCreated("2026-01-0" + id.charAt(id.length() - 1));
        return item;
    }

    @Test
    public void savesAndReadsCategoriesAndItems() {
        // The second argument chooses the table: the parent is saved under "ParentCategories", and
        // the two children under "Categories".
        dbH.saveCategories(category("1", "Sights", "0", 2), "ParentCategories");
        dbH.saveCategories(category("10", "Museums", "1", 1), "Categories");
        dbH.saveCategories(category("11", "Monuments", "1", 3), "Categories");
        dbH.saveItems(item("100", "Tower", "11", "[\"11\"]", "[]"));
        dbH.saveItems(item("101", "Gallery", "5", "[\"12\",\"10\"]", "[]"));
        dbH.saveItems(item("102", "Harbour", "5", "[\"110\"]", "[]"));
        dbH.saveItems(item("103", "Port", "8", null, "[]"));

        ArrayList<Categories> parents = dbH.GetParentCategories();
        assertEquals(1, parents.size());
        assertEquals("Sights", parents.get(0).getName());
        assertEquals(2, parents.get(0).getOrdering());
        // getCategory looks up children by parent id. Category "10" has no children and gives null
        // rather than an empty list.
        assertEquals(2, dbH.getCategory("1").size());
        assertNull(dbH.getCategory("10"));
        // All three categories were saved, but only the two in "Categories" are counted.
        assertEquals(2, dbH.getAllCategory().size());

        // by cat_id, and by a whole token of extra_categories, not by a part of one
        assertEquals("Tower", dbH.getItems("11").get(0).getName());
        assertEquals(1, dbH.getItems("11").size());
        assertEquals("Gallery", dbH.getItems("10").get(0).getName());
        // The id "1" occurs only as part of tokens such as "12", "10" and "110", so nothing
        // matches. Here the result is an empty list, while "7", which appears nowhere, gives null,
        // so callers meet both.
        assertEquals(0, dbH.getItems("1").size());
        assertNull(dbH.getItems("7"));
        // An item with null extra_categories is still found through its cat_id.
        assertEquals("Port", dbH.getItems("8").get(0).getName());
        // getNews looks an item up by its name and gives null when no item has it.
        assertEquals("102", dbH.getNews("Harbour").getId());
        assertNull(dbH.getNews("Nowhere"));
    }

    @Test
    public void cleansNewsAndData() {
        dbH.saveCategories(category("1", "Sights", "0", 1), "ParentCategories");
        dbH.saveItems(item("100", "Tower", "3", "[\"4\"]", "[]"));
        dbH.saveItems(item("101", "Fair", "4", "[\"4\"]", "[]"));
        // Removes the item whose cat_id is "3", even though its extra_categories name "4". The
        // item filed under "4" stays.
        dbH.cleanNews("3");
        dbH.getAllCategory();
        assertEquals(1, dbH.getAllItems().size());
        assertEquals("Fair", dbH.getAllItems().get(0).getName());

        // After cleanData, both reads give null rather than empty lists.
        dbH.cleanData(dbH.getWritableDatabase());
        assertNull(dbH.GetParentCategories());
        assertNull(dbH.getAllItems());
    }

    @Test
    public void upgradeDropsAndRecreatesTheTables() {
        dbH.saveCategories(category("1", "Sights", "0", 1), "ParentCategories");
        dbH.saveItems(item("100", "Tower", "1", "[\"1\"]", "[]"));
        // Closes the helper first, so the next helper reopens the store and its upgrade runs
        // because the version is now higher.
        dbH.close();
        int version = DatabaseHelper.getDatabaseVersion();
        DatabaseHelper.setDatabaseVersion(version + 1);
        try {
            DatabaseHelper upgraded = new DatabaseHelper(RuntimeEnvironment.getApplication());
            assertNull(upgraded.GetParentCategories());
            assertNull(upgraded.getItems("1"));
        } finally {
            // The version is static, so it is restored here to keep later tests on the original
            // schema.
            DatabaseHelper.setDatabaseVersion(version);
        }
    }
}
