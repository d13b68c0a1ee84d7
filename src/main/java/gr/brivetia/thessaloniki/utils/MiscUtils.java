package gr.brivetia.thessaloniki.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import gr.brivetia.thessaloniki.Models.Data;
import gr.brivetia.thessaloniki.Models.Event;
import gr.brivetia.thessaloniki.Models.Items;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: titles, links, extra fields, images and the events day strip.
 */
public class MiscUtils {

    /**
     * Drops repeated items (the same id), keeping the first of each.
     */
    public ArrayList<Items> unique_items(ArrayList<Items> items) {
        ArrayList<Items> unique = new ArrayList<>();
        HashSet<String> ids = new HashSet<>();
        for (Items item : items) {
            if (ids.add(item.getId())) {
                unique.add(item);
            }
        }
        return unique;
    }

    /**
     * Decodes HTML entities and drops the Greek accents, which an upper-cased title does not carry.
     */
    public String replace_special_chars(String text) {
        String decomposed = Normalizer.normalize(Parser.unescapeEntities(text, false), Normalizer.Form.NFD);
        return Normalizer.normalize(decomposed.replace("\u0301", ""), Normalizer.Form.NFC);
    }

    /**
     * The value of the named field of an extra_fields JSON array of {"name", "value"} objects, ""
     * when the field is absent or the text is missing or unreadable.
     */
    public String parseExtraFieldsWithObject(String extra, String name) {
        try {
            JSONArray fields = new JSONArray(extra);
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (name.equals(field.optString("name"))) {
                    return field.optString("value");
                }
            }
        } catch (Exception e) {
            Log.e("extra fields", e.toString());
        }
        return "";
    }

    /**
     * True for a link with a scheme of its own (http or https).
     */
    public boolean check_proper_link(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static String clean_html(String text) {
        return Jsoup.parse(text).text();
    }

    /**
     * Loads the named image into the view in the background. A name that is not a full link is
     * taken relative to Configuration.site_url. A failed load leaves the view as it is.
     */
    public void loadImageButton(Context context, final ImageView view, String name) {
        if (name == null || name.equals("")) {
            return;
        }
        final String url = check_proper_link(name) ? name : Configuration.site_url + name;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream is = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    Log.e("image", url + " " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    /**
     * The events ordered by start. null stays null.
     */
    public ArrayList<Event> sortSession(ArrayList<Event> events) {
        if (events != null) {
            Collections.sort(events, new Comparator<Event>() {
                @Override
                public int compare(Event lhs, Event rhs) {
                    return lhs.getStart().compareTo(rhs.getStart());
                }
            });
        }
        return events;
    }

    /**
     * Adds a day strip cell for the day of date unless the strip has one: the short month name in
     * the default locale, which EventActivity parses back, and the day of the month.
     */
    public void getDay_number(Date date, List<Data> data) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String month = new SimpleDateFormat("MMM", Locale.getDefault()).format(date);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        for (Data cell : data) {
            if (cell.month.equals(month) && cell.date.equals(day)) {
                return;
            }
        }
        data.add(new Data(month, day));
    }
}
