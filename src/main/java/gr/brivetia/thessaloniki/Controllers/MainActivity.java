/*
 * Lists the top-level categories on the launcher screen. onCreate inflates the layout and asks
 * Manager to refresh the store in the background, and Manager calls setUpList back on the main
 * thread when that refresh ends, whether it worked or not. setUpList reads the parent categories
 * through DatabaseHelper, sorts them by ordering and wraps each one as a Mixed row for
 * ListControllerAdapter. The options menu adds one action that opens EventActivity.
 */
package gr.brivetia.thessaloniki.Controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.thessaloniki.Adapters.ListControllerAdapter;
import gr.brivetia.thessaloniki.Database.DatabaseHelper;
import gr.brivetia.thessaloniki.Models.Categories;
import gr.brivetia.thessaloniki.Models.Mixed;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.utils.Manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The launcher: refreshes the store from the site, then lists the parent categories that it holds.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Built while the fields are initialised, with the activity as context; in this class it is
     * only queried, from setUpList.
     */
    DatabaseHelper dbH = new DatabaseHelper(this);
    Manager manager = new Manager();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view_controller);
        // listView must be assigned before Content starts, because setUpList uses it when the
        // background refresh calls back.
        listView = findViewById(R.id.custom_list);
        manager.Content(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item carries its own Intent, so choosing it starts EventActivity without any code in
        // onOptionsItemSelected.
        menu.add(R.string.events).setIntent(new Intent(this, EventActivity.class))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    /**
     * Lists the stored parent categories in ascending ordering; a tap opens ListViewController.
     */
    public void setUpList() {
        ArrayList<Mixed> rows = new ArrayList<>();
        ArrayList<Categories> parents = dbH.GetParentCategories();
        // A null result leaves rows empty, so the empty view is shown instead of failing.
        if (parents != null) {
            Collections.sort(parents, new Comparator<Categories>() {
                @Override
                public int compare(Categories lhs, Categories rhs) {
                    // Ascending by ordering: orderings 2 and 5 compare as -3, so the category with
                    // 2 comes first.
                    return lhs.getOrdering() - rhs.getOrdering();
                }
            });
            for (Categories parent : parents) {
                Mixed row = new Mixed();
                row.setId(parent.getId());
                row.setName(parent.getName());
                row.setImage(parent.getImage());
                row.setType("category");
                rows.add(row);
            }
        }
        // Set before the adapter, so an empty row list shows emptyView at once.
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setAdapter(new ListControllerAdapter(this, rows));
    }
}
