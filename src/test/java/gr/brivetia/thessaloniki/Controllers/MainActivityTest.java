/*
 * Robolectric tests for MainActivity, the launcher. With the local site server running on
 * stubs/site/content, the activity fetches the categories and items, stores them and lists the
 * parent categories. With no server answering, it falls back to what the store already holds, or
 * to the empty view. rows() is shared with ListViewControllerTest.
 */
package gr.brivetia.thessaloniki.Controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import gr.brivetia.thessaloniki.Database.DatabaseHelper;
import gr.brivetia.thessaloniki.Database.DatabaseHelperTest;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.SiteStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 1. The README's start command runs this class: it prints the rows of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Waits until the adapter has been set by the background load, then inflates each row and
     * reads its title. The list it prints is the launcher output.
     */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.custom_list);
        SiteStandIn.await(() -> list.getAdapter() != null);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.titleList)).getText().toString());
        }
        System.out.println(activity.getClass().getSimpleName() + " rows: " + rows);
        return rows;
    }

    @Test
    public void startFillsTheStoreFromTheSiteAndListsParentCategories() throws Exception {
        // Starts the server and points the app at it. The finally block destroys the process even
        // when an assertion fails.
        SiteStandIn site = new SiteStandIn(SiteStandIn.CONTENT);
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // The titles are upper-cased with their accents removed.
            assertEquals(List.of("ΦΑΓΗΤΟ", "ΑΞΙΟΘΕΑΤΑ", "ΝΕΑ"), rows(activity));
            // The store holds 4 categories, although only three parent rows are listed.
            assertEquals(4, activity.dbH.getAllCategory().size());
            // the item that the site lists twice is stored twice
            assertEquals(3, activity.dbH.getItems("20").size());

            ListView list = activity.findViewById(R.id.custom_list);
            // Row 1 is the sights category, and its click passes cat_id "1" to the list.
            list.getAdapter().getView(1, null, list).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(ListViewController.class.getName(), open.getComponent().getClassName());
            assertEquals("1", open.getStringExtra("cat_id"));

            MenuBuilder menu = new MenuBuilder(activity);
            activity.onCreateOptionsMenu(menu);
            assertEquals("Events", menu.getItem(0).getTitle());
            // The first menu entry, "Events", starts EventActivity.
            menu.performItemAction(menu.getItem(0), 0);
            assertEquals(EventActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            site.stop();
        }
    }

    @Test
    public void withoutTheSiteListsWhatTheStoreHolds() throws Exception {
        // Points the site URL at a port that was free a moment ago, so the fetch finds no server
        // and the category stored before setup is what gets listed.
        SiteStandIn.none();
        new DatabaseHelper(RuntimeEnvironment.getApplication())
                .saveCategories(DatabaseHelperTest.category("7", "Παραλίες", "0", 1), "ParentCategories");
        assertEquals(List.of("ΠΑΡΑΛΙΕΣ"), rows(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void withNothingStoredShowsTheEmptyView() throws Exception {
        SiteStandIn.none();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(List.of(), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
