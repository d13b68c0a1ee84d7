/*
 * Robolectric tests for ListViewController. Each test seeds the store through DatabaseHelper, then
 * opens the activity with open(), which the list reads while it is being set up. The tests then
 * read the rows through MainActivityTest.rows, click rows and check the intent that was started,
 * or count the options menu. For the map, the intent from the map action is replayed into
 * MapsActivity, and the markers and camera it leaves on the map are checked.
 */
package gr.brivetia.thessaloniki.Controllers;

import static gr.brivetia.thessaloniki.Database.DatabaseHelperTest.category;
import static gr.brivetia.thessaloniki.Database.DatabaseHelperTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.gms.maps.GoogleMap;

import gr.brivetia.thessaloniki.Database.DatabaseHelper;
import gr.brivetia.thessaloniki.Map.MapsActivity;
import gr.brivetia.thessaloniki.Map.MapsActivityAccess;
import gr.brivetia.thessaloniki.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Jobs 2 and 3: browsing a category of the store and its map.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewControllerTest {

    /**
     * An extra_fields JSON array holding one "coordinates" field, given as "lat, lng" with a space
     * after the comma; the second item on the map test writes it without a space, so both forms
     * must parse.
     */
    static final String COORDINATES = "[{\"name\":\"coordinates\",\"value\":\"40.62, 22.94\"}]";

    /**
     * Writes through this helper reach the store that the activity reads, as every test below
     * relies on.
     */
    DatabaseHelper dbH = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * The "live" extra is added only when live is true, with the value "1". setup() runs the
     * activity through create, start and resume, so anything it starts on opening is already
     * queued when this returns.
     */
    static ListViewController open(String cat_id, boolean live) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewController.class)
                .putExtra("cat_id", cat_id).putExtra("name", "Αξιοθέατα");
        if (live) {
            intent.putExtra("live", "1");
        }
        return Robolectric.buildActivity(ListViewController.class, intent).setup().get();
    }

    /**
     * Lets the activity fill a fresh menu and counts the entries. In these tests, 1 means the map
     * action is offered and 0 means it is not.
     */
    static int menuSize(ListViewController activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.size();
    }

    @Test
    public void listsSubcategoriesByOrderingThenUniqueItemsByName() {
        // Subcategories are saved in reverse of their ordering, and item 100 is saved twice. The
        // expected rows show categories by ordering (1 before 2), then items by name, with the
        // duplicate listed once.
        dbH.saveCategories(category("10", "Μουσεία", "1", 2), "Categories");
        dbH.saveCategories(category("11", "Μνημεία", "1", 1), "Categories");
        dbH.saveItems(item("101", "Ροτόντα", "1", "[\"1\"]", "[]"));
        dbH.saveItems(item("100", "Λευκός Πύργος", "1", "[\"1\"]", "[]"));
        dbH.saveItems(item("100", "Λευκός Πύργος", "1", "[\"1\"]", "[]"));

        ListViewController activity = open("1", false);
        assertEquals(List.of("ΜΝΗΜΕΙΑ", "ΜΟΥΣΕΙΑ", "ΛΕΥΚΟΣ ΠΥΡΓΟΣ", "ΡΟΤΟΝΤΑ"), MainActivityTest.rows(activity));
        // The title is upper-cased but keeps its accent, unlike the row titles, which lose theirs.
        assertEquals("ΑΞΙΟΘΈΑΤΑ", activity.getSupportActionBar().getTitle());

        ListView list = activity.findViewById(R.id.custom_list);
        // Row 0 is the subcategory with ordering 1, so its click opens another list for id "11".
        list.getAdapter().getView(0, null, list).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListViewController.class.getName(), category.getComponent().getClassName());
        assertEquals("11", category.getStringExtra("cat_id"));
        // Row 2 is the first item row after the two categories. Its "text" extra is the intro_text
        // that item() wraps in <p> tags.
        list.getAdapter().getView(2, null, list).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemController.class.getName(), item.getComponent().getClassName());
        assertEquals("Λευκός Πύργος", item.getStringExtra("title"));
        assertEquals("<p>Λευκός Πύργος</p>", item.getStringExtra("text"));
    }

    @Test
    public void aCategoryWithOneItemOpensIt() {
        // A category whose only content is one item skips the list. ItemController is started at
        // once and the list finishes itself, with no wait needed after setup.
        dbH.saveItems(item("102", "Μουσείο", "10", "[\"10\"]", "[]"));
        ListViewController activity = open("10", false);
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemController.class.getName(), item.getComponent().getClassName());
        assertEquals("Μουσείο", item.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveListsNewestFirst() {
        // The items are saved out of order. The created value that item() builds ends in the id's
        // last digit, so in live mode 305, 303 and 301 come out newest first.
        dbH.saveItems(item("301", "Older", "3", "[\"3\"]", "[]"));
        dbH.saveItems(item("305", "Newest", "3", "[\"3\"]", "[]"));
        dbH.saveItems(item("303", "Newer", "3", "[\"3\"]", "[]"));
        assertEquals(List.of("NEWEST", "NEWER", "OLDER"), MainActivityTest.rows(open("3", true)));
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyView() {
        ListViewController activity = open("21", false);
        // rows() returns an empty list only because the adapter is still set when there is nothing
        // to show.
        assertEquals(List.of(), MainActivityTest.rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void theMapShowsAMarkerForEachItemWithCoordinates() {
        dbH.saveItems(item("100", "Λευκός Πύργος", "11", "[\"11\"]", COORDINATES));
        dbH.saveItems(item("101", "Ροτόντα", "11", "[\"11\"]",
                "[{\"name\":\"coordinates\",\"value\":\"40.63,22.95\"}]"));
        // The item without coordinates gets no marker, so two of the three items are expected on
        // the map.
        dbH.saveItems(item("102", "Χωρίς θέση", "11", "[\"11\"]", "[]"));

        ListViewController activity = open("11", false);
        assertEquals(1, menuSize(activity));
        shadowOf(activity).clickMenuItem(R.id.action_map);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());

        // Builds MapsActivity from the intent that the map action started, so the map sees the
        // same category.
        GoogleMap map = MapsActivityAccess.map(Robolectric.buildActivity(MapsActivity.class, intent).setup().get());
        assertEquals(2, map.markers.size());
        assertEquals("Λευκός Πύργος", map.markers.get(0).getTitle());
        // 22.94 comes from the second part of COORDINATES, so latitude is read first and longitude
        // second.
        assertEquals(22.94, map.markers.get(0).getPosition().longitude, 1e-9);
        // The bounds enclose both markers, so the north edge is the larger latitude: 40.63 rather
        // than 40.62.
        assertEquals(40.63, map.camera.bounds.northeast.latitude, 1e-9);
    }

    @Test
    public void noMapWithoutCoordinatesOrForTheCategoriesThatHaveNone() {
        // Both items in category 87 carry coordinates, yet no map action is expected. Whether the
        // map is offered therefore depends on the category id and not only on the items.
        dbH.saveItems(item("100", "Λευκός Πύργος", "87", "[\"87\"]", COORDINATES));
        dbH.saveItems(item("101", "Ροτόντα", "87", "[\"87\"]", COORDINATES));
        dbH.saveItems(item("102", "Χωρίς θέση", "12", "[\"12\"]", "[]"));
        // Category 12 covers both an empty JSON array and an empty string in extra_fields; neither
        // gives a map action.
        dbH.saveItems(item("103", "Ούτε εδώ", "12", "[\"12\"]", ""));
        assertEquals(0, menuSize(open("87", false)));
        assertEquals(0, menuSize(open("12", false)));
    }
}
