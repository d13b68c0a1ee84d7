/*
 * Lists the subcategories and items of the category named by the cat_id extra, reading both from
 * DatabaseHelper. Without a live extra, a category with exactly one item and no subcategories
 * skips the list and opens ItemController directly; otherwise subcategories are sorted by ordering
 * and items by name. With live set, items are sorted by created, largest first. processList turns
 * both into Mixed rows for ListControllerAdapter and refreshes the menu, whose map entry appears
 * only when an item has coordinates and the id is outside a fixed set.
 */
package gr.brivetia.thessaloniki.Controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import gr.brivetia.thessaloniki.Adapters.ListControllerAdapter;
import gr.brivetia.thessaloniki.Database.DatabaseHelper;
import gr.brivetia.thessaloniki.Map.MapsActivity;
import gr.brivetia.thessaloniki.Models.Categories;
import gr.brivetia.thessaloniki.Models.Items;
import gr.brivetia.thessaloniki.Models.Mixed;
import gr.brivetia.thessaloniki.R;
import gr.brivetia.thessaloniki.utils.DataResult;
import gr.brivetia.thessaloniki.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListViewController extends AppCompatActivity {

    ArrayList<Items> items;
    ArrayList<Categories> categories;
    ArrayList<Mixed> rows;
    Mixed map;
    DatabaseHelper dbH=new DatabaseHelper(this);
    String id;
    String name;
    ListView listView;
    Context context=this;
    MiscUtils utils=new MiscUtils();
    TextView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_list_view_controller);
        rows=new ArrayList<>();
        id=getIntent().getStringExtra("cat_id");
        name=getIntent().getStringExtra("name");
        // The name extra must be present, since toUpperCase is called on it; ItemController passes
        // an empty string.
        getSupportActionBar().setTitle(name.toUpperCase());
        if(getIntent().getStringExtra("live")==null) {
            ArrayList<Categories> category = dbH.getCategory(id);
            final ArrayList<Items> item = dbH.getItems(id);
            if (item != null) {
                // Forwards the single item under the same extra keys ItemController.initialize
                // reads; finish drops this screen, so going back from the item skips the one-entry
                // list.
                if (item.size() == 1&&category==null) {
                    Intent i = new Intent(context, ItemController.class);
                    i.putExtra("title", item.get(0).getName());
                    i.putExtra("media", item.get(0).getMedia());
                    i.putExtra("text", item.get(0).getIntro_text());
                    i.putExtra("extra", item.get(0).getExtra_fields());
                    finish();
                    context.startActivity(i);
                } else {
                    if (category != null) {
                        Collections.sort(category, new Comparator<Categories>() {
                            @Override
                            public int compare(Categories lhs, Categories rhs) {
                                // Ascending by ordering, so ordering 1 lists before ordering 3.
                                return lhs.getOrdering() - rhs.getOrdering();
                            }
                        });
                    }
                    if (item != null) {
                        Collections.sort(item, new Comparator<Items>() {
                            @Override
                            public int compare(Items lhs, Items rhs) {
                                // String.compareTo is case-sensitive, so "Zoo" sorts before "bar".
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });
                    }

                    processList(category, item);
                }
            } else {
                // With no items, subcategories are listed in database order, unsorted.
                processList(category, item);

            }
        }
        else {
            ArrayList<Categories> category = dbH.getCategory(id);
            final ArrayList<Items> item = dbH.getItems(id);

            if(item!=null){
                Collections.sort(item, new Comparator<Items>() {
                    @Override
                    public int compare(Items lhs, Items rhs) {
                        // Comparing rhs to lhs reverses the order, so the largest created value
                        // comes first.
                        return rhs.getCreated().compareTo(lhs.getCreated());
                    }
                });
            }
            processList(category, item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(items!=null&&checkForCoordinates()&&not_map_categories()) {
            getMenuInflater().inflate(R.menu.map_menu, menu);
        }
        return true;
    }

    /**
     * Returns false for seven hard-coded category ids, which hides the map entry for them; id must
     * be non-null because equals is called on it.
     */
    boolean not_map_categories(){
        return !(id.equals("232") || id.equals("235") ||
                id.equals("334") || id.equals("309") ||
                id.equals("335") || id.equals("336") ||
                id.equals("87"));
    }

    /**
     * Returns true at the first item whose coordinates field parses non-empty, and false for an
     * empty list.
     */
    boolean checkForCoordinates(){
        for(int i=0;i<items.size();i++){
            String extra_fields= items.get(i).getExtra_fields();
            String latlong=utils.parseExtraFieldsWithObject( extra_fields,getResources().getString(R.string.extra_field_coordinates));

            if(!latlong.equals("")){
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if(id==R.id.action_map){
            openMap();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void openMap(){
        try {
            Intent intent = new Intent(context, MapsActivity.class);
            // The list reaches MapsActivity through the DataResult singleton rather than the
            // Intent, and is stored before startActivity so it is in place when the map starts.
            DataResult.getInstance().setData(items);
            intent.putExtra("name", name);
            startActivity(intent);
        }catch (Exception e){
            Log.e("error in open map", e.toString());
        }
    }
    /**
     * Appends subcategories first, then items, keeping the incoming order. rows is never
     * cleared here, so calling this twice would duplicate rows.
     */
    public void processList(ArrayList<Categories> category,ArrayList<Items> item){
        this.categories=category;
        this.items=item;

        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                map = new Mixed();
                map.setId(categories.get(i).getId());
                map.setName(categories.get(i).getName());
                map.setImage(categories.get(i).getImage());
                map.setType("category");
                rows.add(map);

            }
        }
        if(items!=null) {
            // Rows are built from unique_items, while the items field used for the map check and
            // MapsActivity keeps the full list.
            ArrayList<Items> uniqueItems=utils.unique_items(items);
            for (int i = 0; i < uniqueItems.size(); i++) {
                map = new Mixed();

                map.setId(uniqueItems.get(i).getId());
                map.setName(uniqueItems.get(i).getName());
                map.setMedia(uniqueItems.get(i).getMedia());
                map.setIntro_text(uniqueItems.get(i).getIntro_text());
                map.setCat_id(uniqueItems.get(i).getCat_id());
                map.setExtra_fields(uniqueItems.get(i).getExtra_fields());
                map.setType("item");
                rows.add(map);
            }

        }
        listView = findViewById(R.id.custom_list);
        emptyView = findViewById(R.id.emptyView);
        ListControllerAdapter adapter = new ListControllerAdapter(context,rows);
        // When no rows were added, the empty message is shown and registered as the list's empty
        // view.
        if(rows.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyView);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        invalidateOptionsMenu();

    }

}
