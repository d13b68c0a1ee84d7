/*
 * Reads the site on AsyncTask background threads and passes each result to the calling activity in
 * onPostExecute, on the main thread. Content reads three JSON lists one after another and replaces
 * the store only after all three have parsed; Events reads one list for a date range. fetch builds
 * each address by appending a path to Configuration.site_url. parseCategories and parseItems turn
 * JSON arrays into model objects. Both tasks log their errors and never rethrow them, so the
 * activity callback always runs.
 */
package gr.brivetia.thessaloniki.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import gr.brivetia.thessaloniki.Controllers.EventActivity;
import gr.brivetia.thessaloniki.Controllers.MainActivity;
import gr.brivetia.thessaloniki.Database.DatabaseHelper;
import gr.brivetia.thessaloniki.Models.Categories;
import gr.brivetia.thessaloniki.Models.Event;
import gr.brivetia.thessaloniki.Models.Items;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the site at Configuration.site_url in the background and hands the result to the screen
 * on the main thread.
 */
public class Manager {

    /**
     * Fetches the parent categories, categories and items and, once all three are read, replaces
     * the store's content with them. The launcher then lists the store, whether the site was
     * reached or not.
     */
    public void Content(final MainActivity activity) {
        // Created with the activity as context and then used only on the background thread.
        final DatabaseHelper dbH = new DatabaseHelper(activity);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // All three fetches and parses finish before cleanData, so a network or JSON
                    // failure in any of them throws before the store is touched and the previous
                    // content stays.
                    ArrayList<Categories> parents = parseCategories(fetch("parent_categories"));
                    ArrayList<Categories> categories = parseCategories(fetch("categories"));
                    ArrayList<Items> items = parseItems(fetch("items"));
                    // Once cleared, rows are saved one by one. A failure while saving is caught
                    // below, and the store then holds only the rows saved so far.
                    dbH.cleanData(dbH.getWritableDatabase());
                    for (Categories category : parents) {
                        // The same Categories shape goes to one of two tables, chosen by the name
                        // passed here.
                        dbH.saveCategories(category, "ParentCategories");
                    }
                    for (Categories category : categories) {
                        dbH.saveCategories(category, "Categories");
                    }
                    for (Items item : items) {
                        dbH.saveItems(item);
                    }
                } catch (Exception e) {
                    // Any Exception is logged and swallowed, including an HTTP error status, a
                    // malformed body or a database error; onPostExecute still runs.
                    Log.e("content", "the site could not be read: " + e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // This runs on the main thread, so setUpList can touch views. It lists whatever
                // the store holds after this attempt.
                activity.setUpList();
            }
        }.execute();
    }

    /**
     * Fetches the events that overlap from..to (yyyy-MM-dd). setUpList gets null when the site
     * could not be read.
     */
    public void Events(final EventActivity activity, final Context context, final String from, final String to) {
        new AsyncTask<Void, Void, ArrayList<Event>>() {
            @Override
            protected ArrayList<Event> doInBackground(Void... voids) {
                try {
                    // from and to are appended without URL-encoding, so they must be plain
                    // yyyy-MM-dd text. The body must be a JSON array.
                    JSONArray array = new JSONArray(fetch("events?from=" + from + "&to=" + to));
                    ArrayList<Event> events = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // optString turns a missing key into "", so no Event field is null.
                        events.add(new Event(o.optString("title"), o.optString("description"),
                                o.optString("start"), o.optString("end")));
                    }
                    return events;
                } catch (Exception e) {
                    // Returning null here, rather than an empty list, tells the activity that the
                    // read failed.
                    Log.e("events", "the site could not be read: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<Event> events) {
                // The activity and context are passed through unchanged.
                activity.setUpList(activity, context, events);
            }
        }.execute();
    }

    static String fetch(String path) throws IOException {
        // ignoreContentType lets Jsoup accept a JSON body, which it would otherwise reject as
        // non-HTML. maxBodySize(0) lifts the size limit so long lists are not cut short. By
        // default Jsoup throws for an HTTP error status.
        return Jsoup.connect(Configuration.site_url + path).ignoreContentType(true).maxBodySize(0)
                .execute().body();
    }

    static ArrayList<Categories> parseCategories(String json) throws JSONException {
        // Throws JSONException unless the whole body is a JSON array; an empty array gives an
        // empty list.
        JSONArray array = new JSONArray(json);
        ArrayList<Categories> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if any element is not an object, which fails the whole parse.
            JSONObject o = array.getJSONObject(i);
            Categories category = new Categories();
            category.setId(o.optString("id"));
            category.setName(o.optString("name"));
            category.setType(o.optString("type"));
            category.setLink(o.optString("link"));
            category.setImage(o.optString("image"));
            category.setExternal_id(o.optString("external_id"));
            category.setFeatures(o.optString("features"));
            category.setLeft_sibling(o.optString("left_sibling"));
            category.setRight_sibling(o.optString("right_sibling"));
            category.setLanguage(o.optString("language"));
            category.setParent(o.optString("parent"));
            // optInt also converts numeric text such as "3"; a missing or non-numeric value gives
            // 0.
            category.setOrdering(o.optInt("ordering"));
            list.add(category);
        }
        return list;
    }

    /**
     * extra_fields and extra_categories may come as JSON arrays; they are stored as their text.
     */
    static ArrayList<Items> parseItems(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<Items> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            Items item = new Items();
            item.setId(o.optString("id"));
            item.setName(o.optString("name"));
            item.setIntro_text(o.optString("intro_text"));
            item.setLink(o.optString("link"));
            item.setFull_text(o.optString("full_text"));
            item.setExternal_id(o.optString("external_id"));
            item.setAuthor(o.optString("author"));
            item.setCreated(o.optString("created"));
            item.setModified(o.optString("modified"));
            item.setMedia(o.optString("media"));
            // When the value is a JSON array, optString returns its JSON text, which
            // parseExtraFieldsWithObject parses again later.
            item.setExtra_fields(o.optString("extra_fields"));
            item.setExtra_categories(o.optString("extra_categories"));
            item.setStatus(o.optString("status"));
            item.setPure_text(o.optString("pure_text"));
            item.setCat_id(o.optString("cat_id"));
            item.setOrdering(o.optInt("ordering"));
            list.add(item);
        }
        return list;
    }
}
